/*
 * Binds a horizontal image floor view, cast from the item view, when a different floor object
 * arrives. The global flag is forwarded only when true, so a false call keeps the view's earlier
 * value. Template name with position, then source, then data are set, and bindData runs last.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prirator.yohobuy.home.widget.HomeHorizontalImageWidget;

public class WhereFromFloorHolder extends RecyclerView.ViewHolder {
    private HomeHorizontalImageWidget floorView;
    private FloorBase floorData = null;

    public WhereFromFloorHolder(View itemView) {
        super(itemView);
        this.floorView = (HomeHorizontalImageWidget) itemView;
    }

    public void bind(WhereFromFloorHolder holder, FloorBase data, boolean globalFlag, int whereFrom, int floorPosition) {
        if (floorData != data) {
            floorData = data;
            if (globalFlag)
                holder.floorView.setGlobalFlag(globalFlag);
            holder.floorView.setFloorInfoSkip(data.getTemplate_name(), floorPosition, true);
            holder.floorView.setWhereFrom(whereFrom);
            holder.floorView.setData(data);
            holder.floorView.bindData();
        }
    }
}

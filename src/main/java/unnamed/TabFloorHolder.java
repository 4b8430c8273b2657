/*
 * Binds an eight-image floor view, cast from the item view, only when the floor object changes.
 * The global flag is forwarded only when true, so false leaves the view's setting alone. Source,
 * template name with position, and data are set before bindData runs last.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prirator.yohobuy.home.widget.HomeEightImageView;

public class TabFloorHolder extends RecyclerView.ViewHolder {
    private HomeEightImageView floorView;
    private FloorBase floorData = null;

    public TabFloorHolder(View itemView) {
        super(itemView);
        floorView = (HomeEightImageView) itemView;
    }

    public void bind(TabFloorHolder holder, FloorBase data, boolean globalFlag, int whereFrom, int floorPosition) {
        if (floorData != data) {
            floorData = data;
            if (globalFlag)
                holder.floorView.setGlobalFlag(globalFlag);
            holder.floorView.setWhereFrom(whereFrom);
            holder.floorView.setFloorInfoSkip(data.getTemplate_name(), floorPosition, true);
            holder.floorView.setData(data);
            holder.floorView.bindData();
        }
    }
}

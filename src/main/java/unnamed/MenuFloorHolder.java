/*
 * Binds an event floor view, cast from the item view itself, and rebinds only when the floor
 * object changes. setGlobalFlag is called only for true, leaving a reused view's flag untouched on
 * false. Source, template name with position, and data are set, then bindData runs last.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prirator.yohobuy.home.widget.HomeEventWidgetView;

public class MenuFloorHolder extends RecyclerView.ViewHolder {
    private HomeEventWidgetView floorView;
    private FloorBase floorData = null;

    public MenuFloorHolder(View itemView) {
        super(itemView);
        floorView = (HomeEventWidgetView) itemView;
    }

    public void bind(MenuFloorHolder holder, FloorBase data, boolean globalFlag, int whereFrom, int floorPosition) {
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

/*
 * Binds a global image floor view when a different floor object arrives, passing the template name
 * with position and then the data before calling bindData. Binding the same object again does
 * nothing.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SimpleFloorHolder extends RecyclerView.ViewHolder {
    private GlobalImageFloorView floorView;
    private FloorBase floorData = null;

    public SimpleFloorHolder(View itemView) {
        super(itemView);
        floorView = (GlobalImageFloorView) itemView;
    }

    public void bind(SimpleFloorHolder holder, FloorBase data, boolean globalFlag, int whereFrom, int floorPosition) {
        if (floorData != data) {
            floorData = data;
            holder.floorView.setFloorInfoSkip(data.getTemplate_name(), floorPosition, true);
            holder.floorView.setData(data);
            holder.floorView.bindData();
        }
    }
}

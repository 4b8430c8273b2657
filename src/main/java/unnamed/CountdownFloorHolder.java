/*
 * Wraps a grid floor view, cast from the item view itself, and binds each distinct floor object
 * once. bind passes the template name with position, the source and the data, and clears the
 * loading state. It calls bindData last so that call sees everything set before it.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prirator.yohobuy.home.widget.HomeGridWidgetView;

public class CountdownFloorHolder extends RecyclerView.ViewHolder {
    private HomeGridWidgetView floorView;
    private FloorBase floorData = null;

    public CountdownFloorHolder(View itemView) {
        super(itemView);
        floorView = (HomeGridWidgetView) itemView;
    }

    public void bind(CountdownFloorHolder holder, FloorBase data, boolean globalFlag, int whereFrom, int floorPosition) {
        if (floorData != data) {
            floorData = data;
            holder.floorView.setFloorInfoSkip(data.getTemplate_name(), floorPosition, true);
            holder.floorView.setWhereFrom(whereFrom);
            holder.floorView.setData(data);
            holder.floorView.clearLoading();
            holder.floorView.bindData();

        }
    }
}

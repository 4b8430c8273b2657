/*
 * Binds a grid floor view that also receives its floor position, cast from the item view itself.
 * The floor is bound only when a different floor object arrives. Source, template name with
 * position, and position are set before the data, and bindData runs last.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prirator.yohobuy.home.widget.HomeGridFloorView;

/**
 * 支持position的楼层
 */

public class FloorPositionHolder extends RecyclerView.ViewHolder {
    private HomeGridFloorView floorView;
    private FloorBase floorData = null;

    public FloorPositionHolder(View itemView) {
        super(itemView);
        floorView = (HomeGridFloorView) itemView;
    }

    public void bind(FloorPositionHolder holder, FloorBase data, int whereFrom, int floorPosition) {
        // Identity check: the same floor object bound again skips all the setters and bindData.
        if (floorData != data) {
            floorData = data;
            floorView.setWhereFrom(whereFrom);
            holder.floorView.setFloorInfoSkip(data.getTemplate_name(), floorPosition, true);
            floorView.setFloorPosition(floorPosition);
            holder.floorView.setData(data);
            holder.floorView.bindData();
        }
    }
}

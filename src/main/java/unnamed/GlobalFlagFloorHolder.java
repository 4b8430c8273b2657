/*
 * Holds a HomeGoodsBannerView row and pushes a floor's template name, position, origin and data
 * into it, then asks it to draw.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prirator.yohobuy.home.widget.HomeGoodsBannerView;

public class GlobalFlagFloorHolder extends RecyclerView.ViewHolder{
    private HomeGoodsBannerView floorView;
    private FloorBase floorData = null;

    public GlobalFlagFloorHolder(View itemView) {
        super(itemView);
        floorView = (HomeGoodsBannerView)itemView;
    }

    /**
     * Rebinding is skipped when the same FloorBase object comes back, for example when a row
     * scrolls into view again. setGlobalFlag is called only when global is true.
     */
    public void bindFloor(GlobalFlagFloorHolder holder, FloorBase data, boolean global, int from, int index){
        if(floorData != data){
            floorData = data;
            if(global)
                holder.floorView.setGlobalFlag(global);
            holder.floorView.setWhereFrom(from);
            holder.floorView.setFloorInfoSkip(data.getTemplate_name(),index, true);
            holder.floorView.setData(data);
            holder.floorView.bindData();
        }
    }
}

/*
 * Holds a HomeBannerWidgetView2 row and feeds it one floor's template name, position and data.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prirator.yohobuy.home.widget.HomeBannerWidgetView2;

public class SingleFloorHolder extends RecyclerView.ViewHolder{
    private HomeBannerWidgetView2 floorView;
    private FloorBase floorData = null;

    public SingleFloorHolder(View itemView) {
        super(itemView);
        floorView = (HomeBannerWidgetView2)itemView;
    }

    public void bindFloor(SingleFloorHolder temp, FloorBase data, int index){
        // The identity check skips the rebuild when the same FloorBase object is bound again. A
        // different object with equal content still rebuilds.
        if(floorData != data){
            floorData = data;
            temp.floorView.setFloorInfoSkip(data.getTemplate_name(), index, true);
            temp.floorView.setData(data);
            temp.floorView.bindData();
        }
    }
}

/*
 * Binds a FloorBase to a HomeBannerWidget row: clearLoading runs first, then floor info, data and
 * whereFrom are set and bindData renders.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prirator.yohobuy.home.widget.HomeBannerWidget;

public class HomeFlashSaleHolder extends RecyclerView.ViewHolder {

    private HomeBannerWidget widget;

    private FloorBase data = null;

    public HomeFlashSaleHolder(View itemView) {
        super(itemView);
        widget = (HomeBannerWidget)itemView;
    }


    public void bind(HomeFlashSaleHolder holder,FloorBase data,int whereFrom, int position) {
        // Runs only when the FloorBase object differs from the one stored here, so a new position
        // alone never reaches the widget.
        if(this.data!=data) {
            this.data =data;
            holder.widget.clearLoading();
            holder.widget.setFloorInfoSkip(data.getTemplate_name(),position,true);
            holder.widget.setData(data);
            holder.widget.setWhereFrom(whereFrom);
            holder.widget.bindData();
        }
    }
}

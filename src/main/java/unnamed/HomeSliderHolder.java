/*
 * Binds a FloorBase to a BannerImageGridWidget row with the same change check and setter order as
 * the other holders, and without a clearLoading step.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prirator.yohobuy.home.widget.BannerImageGridWidget;

public class HomeSliderHolder extends RecyclerView.ViewHolder {

    private BannerImageGridWidget widget;
    private FloorBase data = null;

    public HomeSliderHolder(View itemView) {
        super(itemView);
        widget = (BannerImageGridWidget)itemView;
    }

    public void bind(HomeSliderHolder holder,FloorBase data,boolean globalFlag,int whereFrom, int position) {
        // The stored reference is on this instance while the widget calls use holder, so the skip
        // tracks holder's widget only when holder is this.
        if(this.data!=data) {
            this.data = data;
            if(globalFlag){
                holder.widget.setGlobalFlag(globalFlag);
            }
            holder.widget.setFloorInfoSkip(data.getTemplate_name(),position,true);
            holder.widget.setWhereFrom(whereFrom);
            holder.widget.setData(data);
            holder.widget.bindData();
        }
    }

}

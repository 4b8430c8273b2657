/*
 * Wraps a HomeCountdownBannerView row and pushes a FloorBase into it through setFloorInfoSkip,
 * setData and bindData, skipping the work when the same object is bound again.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prirator.yohobuy.home.widget.HomeCountdownBannerView;

public class HomeCardHolder extends RecyclerView.ViewHolder {

    private HomeCountdownBannerView widget;
    private FloorBase data = null;

    public HomeCardHolder(View itemView) {
        super(itemView);
        widget = (HomeCountdownBannerView) itemView;
    }


    public void bind(HomeCardHolder holder,FloorBase data,int position) {
        // Identity check: the position is forwarded only on a real data change.
        if(this.data!=data) {
            this.data = data;
            holder.widget.setFloorInfoSkip(data.getTemplate_name(),position,true);
            holder.widget.setData(data);
            holder.widget.bindData();
        }
    }

}

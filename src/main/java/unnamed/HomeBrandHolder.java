/*
 * Binds a FloorBase to a row view cast to HomeBannerWidgetView, rebinding only when bind receives
 * a different FloorBase object than the one it last stored.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prirator.yohobuy.home.widget.HomeBannerWidgetView;

public class HomeBrandHolder extends RecyclerView.ViewHolder {

    private HomeBannerWidgetView widget;

    private FloorBase data = null;

    public HomeBrandHolder(View itemView) {
        super(itemView);
        widget = (HomeBannerWidgetView)itemView;
    }

    public void bind(HomeBrandHolder holder,FloorBase data,int position) {
        // The stored reference belongs to this instance, while the calls target holder's widget,
        // so the skip tracks holder's widget only when holder is this.
        if(this.data!=data) {
            this.data =data;
            holder.widget.setFloorInfoSkip(data.getTemplate_name(),position,true);
            holder.widget.setData(data);
            holder.widget.bindData();
        }
    }
}

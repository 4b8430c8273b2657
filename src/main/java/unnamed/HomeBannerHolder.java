/*
 * Binds a FloorBase to a RecyclerView row whose view must be a HomeIconGridWidget; the constructor
 * cast throws ClassCastException for any other view.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prirator.yohobuy.home.widget.HomeIconGridWidget;

public class HomeBannerHolder extends RecyclerView.ViewHolder {
    private HomeIconGridWidget widget;
    private FloorBase data = null;

    public HomeBannerHolder(View itemView) {
        super(itemView);
        widget = (HomeIconGridWidget)itemView;
    }

    public void bind(HomeBannerHolder holder,FloorBase data,boolean globalFlag,int whereFrom, int position) {
        // Compared by reference: binding the same object again is skipped, while an equal but
        // distinct object reruns every step; a null is skipped while nothing is cached yet.
        if(this.data!=data) {
            this.data = data;
            holder.widget.setFloorInfoSkip(data.getTemplate_name(),position,true);
            holder.widget.setWhereFrom(whereFrom);
            holder.widget.setData(data);
            holder.widget.clearLoading();
            holder.widget.bindData();
        }
    }

}

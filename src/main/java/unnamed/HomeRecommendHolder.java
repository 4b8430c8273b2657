/*
 * Binds a FloorBase to a HomeSingleImageView row, setting the global flag when true, then floor
 * info, whereFrom and data before bindData, and skipping repeat binds of the same object.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prirator.yohobuy.home.widget.HomeSingleImageView;

public class HomeRecommendHolder extends RecyclerView.ViewHolder {

    private HomeSingleImageView widget;

    private FloorBase data = null;

    public HomeRecommendHolder(View itemView) {
        super(itemView);
        widget = (HomeSingleImageView)itemView;
    }


    public void bind(HomeRecommendHolder holder,FloorBase data,boolean globalFlag,int whereFrom, int position) {
        if(this.data!=data) {
            this.data = data;
            // Only true is forwarded, so this call can switch the flag on but never back off.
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

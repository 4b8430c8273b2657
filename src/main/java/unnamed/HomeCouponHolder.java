/*
 * Binds a FloorBase to a HomeTxtTipsBannerWidget row, forwarding the global flag, whereFrom and
 * position before bindData renders it; a repeat bind of the same object does nothing.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prirator.yohobuy.home.widget.HomeTxtTipsBannerWidget;

public class HomeCouponHolder extends RecyclerView.ViewHolder {

    private HomeTxtTipsBannerWidget widget;

    private FloorBase data = null;

    public HomeCouponHolder(View itemView) {
        super(itemView);
        widget = (HomeTxtTipsBannerWidget)itemView;
    }


    public void bind(HomeCouponHolder holder,FloorBase data,boolean globalFlag,int whereFrom, int position) {
        if(this.data!=data) {
            this.data = data;
            // Only a true flag is pushed; false leaves whatever flag the widget already holds, for
            // example from an earlier bind of this reused view.
            if(globalFlag){
                holder.widget.setGlobalFlag(globalFlag);
            }
            holder.widget.setWhereFrom(whereFrom);
            holder.widget.setFloorInfoSkip(data.getTemplate_name(),position,true);
            holder.widget.setData(data);
            holder.widget.bindData();
        }
    }

}

/*
 * Binds a FloorBase to a HomeTwoImageView row; on a different data object it forwards a true
 * global flag, floor info, whereFrom and data, then calls bindData.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prirator.yohobuy.home.widget.HomeTwoImageView;

public class HomeSpecialHolder extends RecyclerView.ViewHolder {

    private HomeTwoImageView widget;

    private FloorBase data = null;

    public HomeSpecialHolder(View itemView) {
        super(itemView);
        widget = (HomeTwoImageView)itemView;
    }


    public void bind(HomeSpecialHolder holder,FloorBase data,boolean globalFlag,int whereFrom, int position) {
        if(this.data!=data) {
            this.data = data;
            if(globalFlag){
                holder.widget.setGlobalFlag(globalFlag);
            }
            // The position goes in together with the template name; a changed position alone does
            // not reach the widget.
            holder.widget.setFloorInfoSkip(data.getTemplate_name(),position,true);
            holder.widget.setWhereFrom(whereFrom);
            holder.widget.setData(data);
            holder.widget.bindData();
        }
    }


}

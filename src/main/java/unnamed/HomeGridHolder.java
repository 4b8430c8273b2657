/*
 * Binds a FloorBase to a HomeImageGridWidget row; on a new data object it sets the global flag
 * when true, then floor info, whereFrom and data, and finally clears loading and calls bindData.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prirator.yohobuy.home.widget.HomeImageGridWidget;

public class HomeGridHolder extends RecyclerView.ViewHolder {

    private HomeImageGridWidget widget;
    private FloorBase data = null;

    public HomeGridHolder(View itemView) {
        super(itemView);
        widget = (HomeImageGridWidget)itemView;

    }

    public void bind(HomeGridHolder holder,FloorBase data,boolean globalFlag,int whereFrom, int position) {
        if(this.data!=data) {
            this.data = data;
            // A false flag is never sent, so a reused view keeps the value from its earlier bind.
            if(globalFlag){
                holder.widget.setGlobalFlag(globalFlag);
            }
            holder.widget.setFloorInfoSkip(data.getTemplate_name(),position,true);
            holder.widget.setWhereFrom(whereFrom);
            holder.widget.setData(data);
            holder.widget.clearLoading();
            holder.widget.bindData();
        }
    }

}

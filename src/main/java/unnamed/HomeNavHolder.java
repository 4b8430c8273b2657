/*
 * Binds a FloorBase to a HomeImageGridView row; a new data object triggers the flag, whereFrom,
 * floor info and data setters, then clearLoading and bindData.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prirator.yohobuy.home.widget.HomeImageGridView;

public class HomeNavHolder extends RecyclerView.ViewHolder {

    private HomeImageGridView widget;

    private FloorBase data = null;

    public HomeNavHolder(View itemView) {
        super(itemView);
        widget = (HomeImageGridView)itemView;
    }


    public void bind(HomeNavHolder holder,FloorBase data,boolean globalFlag,int whereFrom, int position) {
        // Reference comparison: changes to position or whereFrom alone are ignored until a
        // different FloorBase is bound.
        if(this.data!=data) {
            this.data =data;
            if(globalFlag){
                holder.widget.setGlobalFlag(globalFlag);
            }
            holder.widget.setWhereFrom(whereFrom);
            holder.widget.setFloorInfoSkip(data.getTemplate_name(),position,true);
            holder.widget.setData(data);
            holder.widget.clearLoading();
            holder.widget.bindData();
        }
    }
}

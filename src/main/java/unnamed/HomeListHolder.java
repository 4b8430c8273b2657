/*
 * Binds a FloorBase to a HomeBigImageGridWidget row, rerunning floor info, whereFrom, data,
 * clearLoading and bindData only when a different FloorBase object arrives.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prirator.yohobuy.home.widget.HomeBigImageGridWidget;

public class HomeListHolder extends RecyclerView.ViewHolder {

    private HomeBigImageGridWidget widget;
    private FloorBase data = null;

    public HomeListHolder(View itemView) {
        super(itemView);
        widget = (HomeBigImageGridWidget)itemView;
    }

    public void bind(HomeListHolder holder,FloorBase data,boolean globalFlag,int whereFrom, int position) {
        if(this.data!=data) {
            // The flag is applied before the new reference is stored, but both happen inside the
            // same change check; a false flag is never forwarded.
            if(globalFlag){
                holder.widget.setGlobalFlag(globalFlag);
            }
            this.data = data;
            holder.widget.setFloorInfoSkip(data.getTemplate_name(),position,true);
            holder.widget.setWhereFrom(whereFrom);
            holder.widget.setData(data);
            holder.widget.clearLoading();
            holder.widget.bindData();
        }
    }

}

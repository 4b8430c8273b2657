/*
 * Binds a FloorBase to a ShopLoopWidgetView row, rebinding only on a different data object, and on
 * recycle asks the widget to reload its favorites.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prirator.yohobuy.home.widget.ShopLoopWidgetView;

public class HomeTabHolder extends RecyclerView.ViewHolder {

    private ShopLoopWidgetView widget;

    private FloorBase data = null;

    public HomeTabHolder(View itemView) {
        super(itemView);
        widget = (ShopLoopWidgetView)itemView;
    }


    public void bind(HomeTabHolder holder,FloorBase data,int position) {
        if(this.data!=data) {
            this.data =data;
            holder.widget.setFloorInfoSkip(data.getTemplate_name(),position,true);
            holder.widget.setData(data);
            holder.widget.bindData();
        }
    }

    public void recycle(HomeTabHolder viewHolder) {

        // A null holder or widget makes recycle a no-op instead of throwing.
        if(viewHolder==null || viewHolder.widget==null) return;
        viewHolder.widget.reloadFavorites();
    }
}

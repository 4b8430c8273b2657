/*
 * Binds a FloorBase to a HomeArticleWidgetView row; a new data object sends a true global flag,
 * whereFrom, floor info and data, then bindData renders it.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prirator.yohobuy.home.widget.HomeArticleWidgetView;

public class HomeVideoHolder extends RecyclerView.ViewHolder {

    private HomeArticleWidgetView widget;

    private FloorBase data = null;

    public HomeVideoHolder(View itemView) {
        super(itemView);
        widget = (HomeArticleWidgetView)itemView;
    }

    public void bind(HomeVideoHolder holder,FloorBase data,boolean globalFlag,int whereFrom, int position) {
        // Identity check: a fresh FloorBase with equal contents still rebinds, while the same
        // object rebinds nothing, even at a new position.
        if(this.data!=data) {
            this.data = data;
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

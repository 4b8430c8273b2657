/*
 * Binds a FloorBase to a MenuView row through setFloorInfoSkip, setData and bindData, skipping the
 * calls when the same object is bound again.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prirator.yohobuy.widget.MenuView;

public class HomeMenuHolder extends RecyclerView.ViewHolder {

    /**
     * Package-visible, unlike the private widgets of the other holders, so code in the same
     * package can reach it directly.
     */
    MenuView widget;

    private FloorBase data = null;

    public HomeMenuHolder(View itemView) {
        super(itemView);
        widget = (MenuView)itemView;
    }

    public void bind(HomeMenuHolder holder,FloorBase data,int position) {
        if(this.data!=data) {
            this.data = data;
            holder.widget.setFloorInfoSkip(data.getTemplate_name(), position, true);
            holder.widget.setData(data);
            holder.widget.bindData();
        }
    }

}

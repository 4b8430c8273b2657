/*
 * Keeps the row view as a HomeGenderBannerWidget and offers clear, which hides the close icon on
 * the given holder's widget rather than necessarily this one.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prirator.yohobuy.home.widget.HomeGenderBannerWidget;

public class HomeFooterHolder extends RecyclerView.ViewHolder {

    private HomeGenderBannerWidget widget;

    public HomeFooterHolder(View itemView) {
        super(itemView);
        widget = (HomeGenderBannerWidget)itemView;
    }

    public void clear(HomeFooterHolder holder) {
        holder.widget.hideCloseIcon();
    }
}

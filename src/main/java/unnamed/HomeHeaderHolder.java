/*
 * Wraps a row view as a HomeStickyWidget stored in a field; the constructor cast throws
 * ClassCastException for any other view type.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prirator.yohobuy.home.widget.HomeStickyWidget;

public class HomeHeaderHolder extends RecyclerView.ViewHolder {

    private HomeStickyWidget widget;
    private FloorBase data = null;

    public HomeHeaderHolder(View itemView) {
        super(itemView);
        widget = (HomeStickyWidget)itemView;

    }

}

/*
 * Holds the item view cast to a full-height floor view; this holder has no bind method.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prirator.yohobuy.home.widget.FullHeightFloorView;

public class WidgetFloorHolder extends RecyclerView.ViewHolder {
    private FullHeightFloorView widgetView;

    public WidgetFloorHolder(View itemView) {
        super(itemView);
        widgetView = (FullHeightFloorView) itemView;
    }
}

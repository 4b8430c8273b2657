/*
 * Holds a plain row view for RecyclerView, with no widget, cached data or binding.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HomeEmptyHolder extends RecyclerView.ViewHolder {

    public HomeEmptyHolder(View itemView) {
        super(itemView);
    }

}

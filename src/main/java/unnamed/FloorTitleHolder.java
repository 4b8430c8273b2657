/*
 * Holds the floor title view found by id in the item layout; this holder has no bind method.
 */
package unnamed;

import com.prirator.R;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prirator.yohobuy.home.widget.HomeFloorTitleView;

public class FloorTitleHolder extends RecyclerView.ViewHolder {
    private HomeFloorTitleView titleView;

    public FloorTitleHolder(View itemView) {
        super(itemView);
        titleView = (HomeFloorTitleView) itemView.findViewById(R.id.home_floor_title);
    }
}

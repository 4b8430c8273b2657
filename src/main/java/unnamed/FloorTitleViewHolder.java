/*
 * Wraps a list row that shows a floor title: the constructor looks up the title view once, and the
 * two apply methods set either the product-page default string or a caller-given title.
 */
package unnamed;

import com.prirator.R;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prirator.yohobuy.home.widget.HomeFloorTitleView;

public class FloorTitleViewHolder extends RecyclerView.ViewHolder
{
    private HomeFloorTitleView titleView;
    
    public FloorTitleViewHolder(View itemView)
    {
        super(itemView);
        titleView = (HomeFloorTitleView) itemView.findViewById(R.id.floorTitle);
    }
    
    /**
     * Reads the default string through this holder's view context but writes it to the title view
     * of the holder passed in, so that argument must not be null.
     */
    public void applyDefaultTitle(FloorTitleViewHolder titleViewHolder)
    {
        String defaultTitle = titleView.getContext().getResources().getString(R.string.home_page_product);
        titleViewHolder.titleView.setTitle(defaultTitle);
    }
    
    public void applyTitle(FloorTitleViewHolder titleViewHolder, String title)
    {
        titleViewHolder.titleView.setTitle(title);
        
    }
}

/*
 * Shows banner images in a ViewPager that can scroll without end when there are two or more items,
 * mapping each page position back onto the item list with a modulo. Each page is a new image view
 * that loads the item's picture sized to the screen width and a third of its height; tapping it
 * reports a tracking event and opens the item's URL.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {
	private List<HomeTemplateData.TemplateItem> items;
	private Context context;
	
	public BannerPagerAdapter(Context context, List<HomeTemplateData.TemplateItem> items) {
		this.context = context;
		this.items = items;
	}
	
	/**
	 * Two or more items report Integer.MAX_VALUE pages so the pager can keep scrolling; zero items
	 * report 0, so instantiateItem and its modulo are never reached.
	 */
	public int getCount() {
		int count = Integer.MAX_VALUE;
		if (items == null || items.size() == 0) {
			count = 0;
		} else if (items.size() == 1) {
			count = 1;
		}
		return count;
	}

	public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    /**
     * Position 7 with 3 items gives index 1; the tracking event reports index + 1, so it is
     * 1-based.
     */
    public Object instantiateItem(ViewGroup container, int position) {
    	YohobuyImageView imageView = new YohobuyImageView(context);
        final int index = position % (items.size());
        final HomeTemplateData.TemplateItem item = items.get(index);
        String url = ImageUrlUtil.getImageUrl(item.getSrc(), YohoBuyApplicationLike.SCREEN_W, YohoBuyApplicationLike.SCREEN_H / 3);
		imageView.setImageUrl(url);
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				EventTracker.reportEventWithParams(context, "YB_CATEGORY_BRAND_LIST_BAN", new Object[]{"BR_ID", index + 1});
				
				ActionIntentUtil.getInstance().openAction(context, item.getUrl());
			}
		});
		
		// The same view is returned as the page key, which isViewFromObject matches by identity
		// and destroyItem removes.
		container.addView(imageView, 0);
		return imageView;
    }
    
    public List<HomeTemplateData.TemplateItem> getItems() {
		return items;
	}
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
    }
}

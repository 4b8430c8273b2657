/*
 * Feeds an endlessly scrolling image pager. While it holds any items, the count is
 * Integer.MAX_VALUE and each page index is wrapped onto the item list with a modulo. Items are
 * copied into the adapter's own list, whose size is cached in itemCount for both the count and the
 * wrap. Every page is a full-size image view that consumes all touch events.
 */
package unnamed;

import cn.cyretix.util.Logger;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.LinkedList;
import java.util.List;

public class HomeImagePagerAdapter extends PagerAdapter {

private Context context;
public List<BannerData2.BannerItem> items = new LinkedList<BannerData2.BannerItem>();
/**
 * Only the constructors and setItems update this; editing the public list directly leaves the
 * cached count stale.
 */
private int itemCount;

public HomeImagePagerAdapter(Context context, List<BannerData2.BannerItem> items) {
    this.context = context;
    if (items != null) {
        this.items.addAll(items);
        this.itemCount = this.items.size();
    }
}

public HomeImagePagerAdapter(Context context) {
    this(context, null);
}

public void setItems(List<BannerData2.BannerItem> items) {
    // A null list is ignored and the current pages stay; an empty list clears them and the count
    // drops to 0.
    if (items != null) {
        this.items.clear();
        this.items.addAll(items);
        this.itemCount = this.items.size();
        this.notifyDataSetChanged();
    }
}

@Override
public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
}

@Override
public Object instantiateItem(ViewGroup container, int position) {
    // If loading fails, the container itself is returned and no view is added.
    View page = container;
    YohobuyImageView img = createImageView();

    img.setOnTouchListener(new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // 消费所有触摸事件
            return true;
        }
    });

    try {
        // Example: with 3 items, page 7 shows item 1.
        int pos = position % itemCount;
        Logger.d("HomeImgBackgroundAdapter", "instantiateItem list");

        img.setImageUrl(items.get(pos).getSrc());
        container.addView(img, 0);
        page = img;
    } catch (Exception e) {

    }

    return page;
}

@Override
public int getCount() {
    return itemCount == 0 ? 0 : Integer.MAX_VALUE;
}

@Override
public boolean isViewFromObject(View arg0, Object arg1) {
    return arg0 == arg1;
}

private YohobuyImageView createImageView() {
    YohobuyImageView img = new YohobuyImageView(context);
    img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    return img;
}
}

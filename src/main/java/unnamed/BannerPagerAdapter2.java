/*
 * Pages a list of ActivityImage entries as image views. Each page requests its image at screen
 * width and at a height kept to the 640:310 ratio, and a tap opens the item's URL through
 * ActionIntentUtil. instantiateItem creates pages and destroyItem removes them. isViewFromObject
 * compares by identity, which works because the page key returned is the view itself.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.main.model.ActivityBrand;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.List;

/**
 * 横幅图片翻页适配器
 */
public class BannerPagerAdapter2 extends PagerAdapter {

    private List<ActivityBrand.ActivityImage> items;
    private Context context;
    private int imageHeight;

    /**
     * The height is computed once, here. For a 1080-pixel screen width, imageHeight is 1080 * 310
     * / 640 = 523 after integer division.
     */
    public BannerPagerAdapter2(Context context,
                               List<ActivityBrand.ActivityImage> items) {
        this.items = items;
        this.context = context;
        // 按 640x310 的比例计算图片高度
        imageHeight = YohoBuyApplicationLike.SCREEN_W * 310 / 640;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object removed is the view that instantiateItem returned as the page key.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager asks for no items rather than failing.
        return items != null && items.size() != 0 ? items.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        final int realPosition = position % items.size();
        YohobuyImageView imageview = new YohobuyImageView(context);
        final ActivityBrand.ActivityImage item = items.get(position);
        imageview.loadImageUrl(ImageUrlUtil.getImageUrl(item.getmSrc(),
                YohoBuyApplicationLike.SCREEN_W, imageHeight));
        imageview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActionIntentUtil.getInstance().openActionWithFlag(context,
                        item.getmUrl(), true);
            }
        });
        container.addView(imageview, 0);
        return imageview;
    }

}

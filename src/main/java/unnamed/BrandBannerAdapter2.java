/*
 * Pages through a list of brand banners. Each page is a new image view loaded at screen width by a
 * height scaled from it, added to the container and returned as its own page key, which
 * isViewFromObject and destroyItem rely on. A tap logs a tracking event with the 1-based position,
 * appends type=7 to the banner URL, opens that action and passes the URL to the click listener.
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

public class BrandBannerAdapter2 extends PagerAdapter{

    private List<BannerData.BannerItem> banners;
    private OnBannerUrlListener clickListener;
    private Context context;
    private int imageHeight;
    public BrandBannerAdapter2(Context context, List<BannerData.BannerItem> banners) {
        super();
        this.banners = banners;
        this.context = context;
        // Integer math keeps the 310:640 ratio: a 640 px screen gives 310, and a 1080 px screen
        // gives 523.
        imageHeight = YohoBuyApplicationLike.SCREEN_W*310/640;
    }

    public interface OnBannerUrlListener {
        void onBannerUrlClick(String url);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return (null == banners || banners.size() == 0) ? 0 : banners.size();
    }

    public void setClickListener(OnBannerUrlListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final int pos = position % banners.size();
        YohobuyImageView img = new YohobuyImageView(context);
        // The lookup uses position directly; the count equals the list size, so position stays in
        // range.
        final BannerData.BannerItem banner = banners.get(position);
        img.setImageUrl(ImageUrlUtil.getImageUrl(banner.getSrc(), YohoBuyApplicationLike.SCREEN_W, imageHeight));
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onEvent(context, "YB_CATEGORY_BRAND_LIST_BAN", new Object[]{"BR_ID", Integer.valueOf(position+1)});
                String url = ActionIntentUtil.getInstance().putParam(banner.getUrl(), "type", "7");
                ActionIntentUtil.getInstance().openAction(context, url);
                // The listener is called with no null check, so setClickListener must run before
                // any tap.
                clickListener.onBannerUrlClick(url);
            }
        });

        container.addView(img, 0);
        return img;
    }
}

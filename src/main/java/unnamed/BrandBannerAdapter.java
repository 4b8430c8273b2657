/*
 * Feeds a ViewPager of banner images. setItems swaps the list and refreshes, instantiateItem
 * builds one image view per page from the item's src and url, and destroyItem removes that view.
 * The view itself serves as the page key, which is why isViewFromObject compares identity. Tapping
 * a banner logs an event with its 1-based index and opens its url when clicks are enabled.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.List;

public class BrandBannerAdapter extends PagerAdapter {

    private Context context;
    private List<BannerData.BannerItem> items;
    private String clickEnabledFlag;
    private int imageHeight ;

    public BrandBannerAdapter(Context context, String clickEnabled){
        this.context = context;
        this.clickEnabledFlag = clickEnabled;
        // Scaled from a 640-wide design in which the banner is 310 high: a 1080-pixel screen gives
        // 1080*310/640 = 523 after integer division.
        imageHeight = YohoBuyApplicationLike.SCREEN_W*310/640;
    }

    @Override
    public int getCount() {
        return items == null || items.size() == 0 ? 0 : items.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setItems(List<BannerData.BannerItem> data){
        items = data;
        notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // item is used only in the log line. src and url are read at position itself, so position
        // must stay below the list size.
        final int item = position % items.size();

        YohobuyImageView banner = new YohobuyImageView(context);
        final String src = items.get(position).getSrc();
        final String url = items.get(position).getUrl();
        String bannerUrl = ImageUrlUtil.getImageUrl(src, 640, 200);
        banner.setImageUrl(bannerUrl);

        AnalyticsLog.logDebug("TideBrandAdapter" , url + "/==/"
                + item + "==" + position + "=="+ bannerUrl);

        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.reportEventWithParams(context, "YB_CATEGORY_BRAND_LIST_BAN", new Object[]{"BR_ID",position + 1});
                if (!TextUtils.isEmpty(url) && clickEnabledFlag.equals("Y")) {
                    ActionIntentUtil.getInstance().openAction(context, url);
                }
            }
        });

        container.addView(banner, 0);
        return banner;
    }
}

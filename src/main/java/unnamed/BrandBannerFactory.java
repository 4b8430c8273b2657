/*
 * Builds and fills the image pages of a carousel banner. createView makes one image view per page,
 * and UpdateUI loads a template item's image into that view. It also wires a click that reports a
 * tracking event and opens the item's link. The gender given to the constructor is clamped into
 * 0–3 and is used only as a field of that event.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;
import com.prirator.yohoview.convenientbanner.CBPageAdapter.Holder;

/**
 * banner 适配器
 */
public class BrandBannerFactory implements Holder<HomeTemplateData.TemplateItem> {

    private YohobuyImageView imageView;
    private int gender;

    /**
     * Values 0, 1 and 2 are kept as they are; any other value, such as -1 or 7, becomes 3.
     */
    public BrandBannerFactory(int gender){
        if (0 == gender) {
            this.gender = 0;
        }else if(1 == gender) {
            this.gender = 1;
        }else if(2 == gender) {
            this.gender = 2;
        }else {
            this.gender = 3;
        }
    }

    @Override
    public View createView(Context context) {
        // The view is kept in a field, so UpdateUI draws into the view most recently made by
        // createView on this instance.
        imageView = new YohobuyImageView(context);
        return imageView;
    }

    @Override
    public void UpdateUI(final Context context, final int position, final HomeTemplateData.TemplateItem data) {
        // The image is requested at full screen width and one third of screen height.
        String url = ImageUrlUtil.getImageUrl(data.getSrc(),YohoBuyApplicationLike.SCREEN_W, YohoBuyApplicationLike.SCREEN_H/3);
        imageView.loadImage(url);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // BAN_NUM is one-based, so the page at position 0 reports 1.
                EventTracker.reportEventWithParams(context, "YB_CATEGORY_BRAND_LIST_BAN"
                        , new Object[]{"BAN_NUM", position + 1
                        , "TOURL", data.getUrl()
                        , "GDER", gender});
                ActionIntentUtil.getInstance().openAction(context, data.getUrl());
            }
        });
    }
}

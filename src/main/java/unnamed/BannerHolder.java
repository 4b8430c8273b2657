/*
 * Supplies the pages of a scrolling banner. createView builds one image view and keeps it in a
 * field. UpdateUI then loads the item's image into that same view and wires its tap, so UpdateUI
 * relies on createView having run first for this holder.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;
import com.prirator.yohoview.convenientbanner.CBPageAdapter.Holder;

/**
 * banner 滚动
 */

public class BannerHolder implements Holder<HomeTemplateData.TemplateItem> {
    private YohobuyImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new YohobuyImageView(context);

        return imageView;
    }

    @Override
    public void UpdateUI(final Context context, int position, final HomeTemplateData.TemplateItem data) {
        // The image is requested at full screen width and a third of the screen height, e.g. 1080
        // by 1920 gives 1080 by 640.
        imageView.setImageUrl(ImageUrlUtil.getImageUrl(data.getSrc(), YohoBuyApplicationLike.SCREEN_W, YohoBuyApplicationLike.SCREEN_H / 3));
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The tap uses the context and item captured at bind time. It reports the event
                // first, then opens the item's URL action.
                EventTracker.reportEvent(context, "YB_GLOBAL_PAY_SUCCESS_BANNER");
                ActionIntentUtil.getInstance().openAction(context, data.getUrl());
            }
        });
    }
}

/*
 * Drives the home-page focus banner. The constructor sizes a YohoBanner to the full screen width
 * at a 64:31 ratio and shows or hides a global prompt from a flag fixed at creation. Binding a new
 * focus data object loads its list into the banner with the template id, name and floor, then
 * installs a click listener. When the row's origin is 0, each image tap records an analytics event
 * carrying the floor, the template and the tapped image's URL and 1-based position.
 */
package com.prirator.yohobuy.home.adatper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import cn.prirator.analytics.trackers.Tracker;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.serverapi.model.home.HomeBaseData;
import com.prirator.yohobuy.serverapi.model.home.HomeDetailData;
import com.prirator.yohobuy.serverapi.model.home.HomeFoucsData;
import com.prirator.yohobuy.widget.banner.BannerType;
import com.prirator.yohobuy.widget.banner.BaseYohoBanner;
import com.prirator.yohobuy.widget.banner.YohoBanner;

import java.util.List;

public class HomeFocusHolder extends RecyclerView.ViewHolder {
    private HomeBaseData mData = null;
    private YohoBanner mTopBanner;
    private View mGlobalPropmptLayout;
    private Context mContext;

    public HomeFocusHolder(View itemView, boolean isGlobal) {
        super(itemView);
        int width = YohoBuyApplicationLike.SCREEN_W;
        // Multiplying before dividing means integer division loses at most a pixel: a 1080 px
        // screen gives 1080 * 31 / 64 = 33480 / 64 = 523.
        int height = YohoBuyApplicationLike.SCREEN_W * 31 / 64;
        mContext = itemView.getContext();
        mGlobalPropmptLayout = itemView.findViewById(R.id.global_prompt_layout);
        mTopBanner = (YohoBanner) itemView.findViewById(R.id.yoho_banner);
        // The same width and height are applied both as layout params and through setBannerSize.
        mTopBanner.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        mTopBanner.setBannerSize(width, height);

        // Visibility is decided once, here; the isGlobal argument of bindViewHolder only chooses
        // the event name.
        if (isGlobal) {
            mGlobalPropmptLayout.setVisibility(View.VISIBLE);
        } else {
            mGlobalPropmptLayout.setVisibility(View.GONE);
        }
    }

    public void bindViewHolder(final HomeFocusHolder holder, final HomeFoucsData data, final boolean isGlobal ,final int from, final int floor){
        // mData is compared by reference, so binding the same object again keeps the existing
        // banners and listener.
        if (this.mData != data) {
            this.mData = data;
            final String templateName = data.getTemplate_name();
            holder.mTopBanner.updateBanners(BannerType.home, data.getList(), data.getTemplate_id(),templateName,floor);
            holder.mTopBanner.setWidgetInfo(templateName,floor,true);
            holder.mTopBanner.setData(data);
            // The listener is attached to this holder's banner and captures from, isGlobal, floor
            // and templateName from this bind.
            mTopBanner.setOnImageClickListener(new BaseYohoBanner.OnImageClickListener<HomeDetailData>() {
                @Override
                public void onImageClick(View view, List<HomeDetailData> images, int position) {
                    // Only origin 0 is tracked; any other value falls to default and logs nothing.
                    switch (from) {
                        case 0:
                            // Indices are shifted to 1-based: floor 2 and the first image
                            // (position 0) report F_INDEX 3 and I_INDEX 1.
                            Tracker.onEvent(mContext,
                                    isGlobal?"YB_GLOBAL_MAIN_EVENT":"YB_MAIN_EVENT",
                                    new Object[]{
                                            "F_ID", mTopBanner.getTemplate_id(),
                                            "F_NAME", templateName,
                                            "F_URL", images.get(position).getUrl(),
                                            "F_INDEX", floor + 1,
                                            "I_INDEX", position + 1});
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }
}

/*
 * Shows one home-page floor as an auto-scrolling banner as wide as the screen and 20/64 of that
 * width high. onDataBound stores the bound HomeSingleImageData. bindData feeds its image list to
 * the banner once per loading cycle and installs a click listener that logs a tracking event, then
 * jumps to the clicked image's link. The event name and fields depend on setWhereFrom, setTabId
 * and the global-channel flag, so these should be set before a click happens.
 */
package com.prirator.yohobuy.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.prirator.analytics.trackers.Tracker;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.serverapi.model.home.HomeDetailData;
import com.prirator.yohobuy.serverapi.model.home.HomeSingleImageData;
import com.prirator.yohobuy.utils.jumpRule.ActionIntentUtil;
import com.prirator.yohobuy.widget.banner.BaseYohoBanner;
import com.prirator.yohobuy.widget.banner.YohoBanner;

import java.util.List;

public class SingleImageBanner extends ABaseHomeWidgetView {
    private HomeSingleImageData mSingleImageData;
    private int imgWidth;
    private int imgHeight;
    private YohoBanner vImage;
    private android.widget.LinearLayout.LayoutParams lp;
    private String mTabId;
    private int whereFrom;
    /**
     * Chooses the global event name when whereFrom is 0; stays false for the constructors that do
     * not take it.
     */
    private boolean mIsGlobalChannel;

    public SingleImageBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SingleImageBanner(Context context) {
        super(context);
        init();
    }

    public SingleImageBanner(Context context, String template_id, int position, boolean IsGlobalChannel) {
        super(context, template_id, position);
        this.mIsGlobalChannel = IsGlobalChannel;
        init();
    }

    public SingleImageBanner(Context context, boolean IsGlobalChannel) {
        super(context);
        this.mIsGlobalChannel = IsGlobalChannel;
        init();
    }

    private void init(){
        this.setOrientation(LinearLayout.VERTICAL);
        inflate(getContext(), R.layout.view_home_single_image, this);
        vImage = (YohoBanner) findViewById(R.id.homeSingleImage_imageView);
        imgWidth = YohoBuyApplicationLike.SCREEN_W;
        // With SCREEN_W 1080 the height is 21600/64 = 337 after truncation.
        imgHeight = YohoBuyApplicationLike.SCREEN_W * 20 / 64;
        lp = new android.widget.LinearLayout.LayoutParams(
                imgWidth,
                imgHeight);
        vImage.setLayoutParams(lp);
    }

    @Override
    public void onDataBound() {
        super.onDataBound();
        mSingleImageData = (HomeSingleImageData) data;
    }

    @Override
    public void recycle() {
        locked = true;
        vImage = null;
        mSingleImageData = null;
    }

    @Override
    public void bindData() {
        if (loading) {
            return;
        }
        // The list is captured here, so clicks keep using this bind's list even if new data is
        // bound later.
        final List<HomeDetailData> imgList = mSingleImageData.getImgList();
        vImage.setBannerSize(imgWidth,imgHeight);
        vImage.setAutoScroll(true);
        vImage.setBannerListWithExposure(imgList, getTemplate_id(), floorName, floorIndex);
        // Copied onto the banner after setBannerListWithExposure, which already received the same values.
        vImage.templateId = getTemplate_id();
        vImage.floorName = floorName;
        vImage.floorIndex = floorIndex;
        vImage.setOnImageClickListener(new BaseYohoBanner.OnImageClickListener() {
            @Override
            public void onImageClick(View view, List list, final int position) {
                // Ignores any position the banner reports beyond the captured list.
                if (position < imgList.size()){
                    String url = imgList.get(position).getUrl();
                    String imageUrl = imgList.get(position).getSrc();
                    String eventName = null;
                    Object[] param = null;
                    // Case 0 logs the main or global home event, case 1 the outlet event with
                    // mTabId, case 3 the second-channel event; any other value leaves eventName
                    // and param null when they reach Tracker.onEvent. F_INDEX and I_INDEX are both
                    // 1-based.
                    switch (whereFrom){
                        case 0:
                            eventName = mIsGlobalChannel?"YB_GLOBAL_MAIN_EVENT":"YB_MAIN_EVENT";
                            param = new Object[]{"F_ID", getTemplate_id(), "F_NAME", floorName, "F_URL", url, "F_INDEX", floorIndex+1, "I_INDEX", position+1 ,"IMAGE_URL", imageUrl};
                            break;
                        case 1:
                            eventName = "YB_OUTLET_FLR_C";
                            param = new Object[]{"TAB_ID", mTabId,"F_ID", getTemplate_id(), "F_NAME", floorName, "F_URL", url, "F_INDEX", floorIndex+1, "I_INDEX", position + 1, "IMAGE_URL",imageUrl};
                            break;
                        case 3:
                            eventName = "YB_SECOND_CHANNEL_HOME_FLR_C";
                            param = new Object[]{"F_ID", getTemplate_id(), "F_NAME", floorName, "F_URL", url, "F_INDEX", floorIndex+1, "I_INDEX", position + 1, "IMAGE_URL", imageUrl};
                            break;
                    }
                    Tracker.onEvent(getContext(),eventName,param);
                    ActionIntentUtil.getInstance().jumpToTarget(getContext(), url);
                }
            }
        });
        // Set last, so a repeat call returns at the guard until loading is reset to false.
        loading = true;
    }

    @Override
    public void clearLoading() {
        super.clearLoading();
    }

    /**
     * Also overwrites floorIndex, which feeds the exposure call in bindData and F_INDEX in the
     * click events.
     */
    public void setTabId(String tabId, int position) {
        this.mTabId = tabId;
        this.floorIndex = position;
    }

    public void setWhereFrom(int homeType) {
        whereFrom = homeType;
    }

}

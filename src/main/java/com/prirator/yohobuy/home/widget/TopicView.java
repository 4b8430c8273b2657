/*
 * Shows a home-page floor made of a titled banner of topic images with text tips; the title links
 * to a "more" URL. Each constructor inflates the layout and sizes the banner, and banner taps send
 * a tracking event chosen by mWhereFrom. Value 0 sends the main or global-main event depending on
 * the global flag, value 3 sends the second-level channel event with the title code and name, and
 * other values send nothing. onDataBound casts the base data, sets the title, and wires the title
 * tap. bindData then fills the banner once, guarded by loading. The setters must run before
 * onDataBound for the title event to carry their values.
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
import com.prirator.yohobuy.serverapi.model.home.HomeTrendgoodsTopicData;
import com.prirator.yohobuy.widget.banner.BannerType;
import com.prirator.yohobuy.widget.banner.BaseYohoBanner;
import com.prirator.yohobuy.widget.banner.YohoBannerIncludeTxtTips;

import java.util.List;

/**
 * 自选主题
 */
public class TopicView extends ABaseHomeWidgetView {

    private HomeTrendgoodsTopicData mTrendgoodsTopicData;
    private YohoBannerIncludeTxtTips mBannerIncludeTxtTips;
    private int mBannerImgWidth;
    private int mWhereFrom;
    private String mTitleName;
    private String mTitleCode;
    private boolean mIsGlobalChannel;

    public TopicView(Context context) {
        super(context);
        initWidget();
    }

    public TopicView(Context context, int templateFlag) {
        super(context, templateFlag);
        initWidget();
    }

    public TopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWidget();
    }

    public TopicView(Context context, String titleResourceFrom, int themeType) {
        super(context, titleResourceFrom, themeType);
        initWidget();
    }


    private void initWidget() {
        setOrientation(LinearLayout.VERTICAL);
        // Banner width is the screen width minus the margin on each side, since marginWidth
        // doubles the margin dimension.
        mBannerImgWidth = YohoBuyApplicationLike.SCREEN_W - marginWidth();
        inflate(getContext(), R.layout.topic_view, this);
        mBannerIncludeTxtTips = (YohoBannerIncludeTxtTips) findViewById(R.id.topic_view_yohoBannerIncludeTxtTips);
        // Aspect ratio is 72:49 with integer division; a width of 1000 px gives 49000 / 72 = 680
        // px.
        mBannerIncludeTxtTips.setBannerSize(mBannerImgWidth, mBannerImgWidth * 49 / 72);
        mBannerIncludeTxtTips.setOnImageClickListener(new BaseYohoBanner.OnImageClickListener<HomeDetailData>() {
            @Override
            public void onImageClick(View v, List<HomeDetailData> contents, int position) {
                // The fields are read at tap time, so setter calls made after construction still
                // take effect here; F_INDEX and I_INDEX are 1-based, so floor 2 and position 0 are
                // sent as 3 and 1.
                switch (mWhereFrom) {
                    case 0:
                        if (mIsGlobalChannel) {
                            Tracker.onEvent(getContext(), "YB_GLOBAL_MAIN_EVENT", new Object[]{"F_ID", getTemplate_id(), "F_NAME", floorName, "F_URL",contents.get(position).getUrl(), "F_INDEX",(floorIndex + 1), "I_INDEX",(position + 1), "IMAGE_URL", contents.get(position).getSrc()});
                        }else{
                            Tracker.onEvent(getContext(), "YB_MAIN_EVENT", new Object[]{"F_ID", getTemplate_id(), "F_NAME", floorName, "F_URL",contents.get(position).getUrl(), "F_INDEX",(floorIndex + 1), "I_INDEX",(position + 1), "IMAGE_URL", contents.get(position).getSrc()});
                        }
                        break;
                    case 3:
                        Tracker.onEvent(getContext(), "YB_SECOND_CHANNEL_HOME_FLR_C", new Object[]{"TITLE_CODE", mTitleCode, "TITLE_NAME", mTitleName, "F_ID", getTemplate_id(), "F_NAME", floorName, "F_URL",contents.get(position).getUrl(), "F_INDEX",(floorIndex + 1), "I_INDEX",(position + 1), "IMAGE_URL", contents.get(position).getSrc()});
                        break;
                }
            }
        });
    }

    private int marginWidth() {
        return getResources().getDimensionPixelSize(R.dimen.homeMayLike_margin) * 2;
    }

    @Override
    public void onDataBound() {
        super.onDataBound();
        // The floor's data must be a HomeTrendgoodsTopicData, or this cast throws
        // ClassCastException.
        mTrendgoodsTopicData = (HomeTrendgoodsTopicData) data;
        setHomeTitle(mTrendgoodsTopicData.getTitle());
        String eventId = null;
        Object[] values = null;
        // Unlike the banner listener, these values are captured once at bind time.
        switch (mWhereFrom) {
            case 0:
                eventId = mIsGlobalChannel ? "YB_GLOBAL_MAIN_EVENT" :"YB_MAIN_EVENT";
                // I_INDEX 0 marks a title tap, apart from the 1-based banner positions; the
                // IMAGE_URL slot carries the "more" name.
                values = new Object[]{"F_ID", getTemplate_id(), "F_NAME", floorName, "F_URL", mTrendgoodsTopicData.getMore_url(), "F_INDEX", (floorIndex + 1), "I_INDEX", 0, "IMAGE_URL", mTrendgoodsTopicData.getMore_name()};
                break;
            case 3:
                eventId = "YB_SECOND_CHANNEL_HOME_FLR_C";
                values = new Object[]{"TITLE_CODE", mTitleCode, "TITLE_NAME", mTitleName, "F_ID", getTemplate_id(), "F_NAME", floorName, "F_URL", mTrendgoodsTopicData.getMore_url(), "F_INDEX", (floorIndex + 1), "I_INDEX", 0, "IMAGE_URL", mTrendgoodsTopicData.getMore_name()};
                break;
        }
        // When mWhereFrom is neither 0 nor 3, eventId and values are still null when passed here.
        titleView.setOnClickListener(new ImgClickJumpToTargetListener(getContext(), eventId, mTrendgoodsTopicData.getMore_url(), values));
    }

    @Override
    public void recycle() {
        locked = true;
        if (mBannerIncludeTxtTips != null) {
            mBannerIncludeTxtTips.recyle();
        }
        mBannerIncludeTxtTips = null;
        mTrendgoodsTopicData = null;
    }

    @Override
    public void bindData() {
        // The list is appended only once, so repeated refreshes do not duplicate banner items. It
        // needs onDataBound to have run first and recyle not to have run.
        if (!loading) {
            mBannerIncludeTxtTips.updateBanners(BannerType.topic, mTrendgoodsTopicData.getList(), getTemplate_id(), floorName, floorIndex);
            loading = true;
        }
    }

    /**
     * Only 0 and 3 produce tracking events in this class.
     */
    public void setWhereFrom(int whereFrom) {
        mWhereFrom = whereFrom;
    }
    public void setSecLvParams(String titleCode, String titleName) {
        mTitleCode = titleCode;
        mTitleName = titleName;
    }

    @Override
    public void setGlobalFlag(boolean isGlobalChannel) {
        mIsGlobalChannel = isGlobalChannel;
    }
}

/*
 * Shows a single full-width image floor whose height is 20/64 of the screen width. onDataBound
 * keeps the bound HomeSingleNameImageData. bindData takes its single image to set the floor title,
 * load the picture, and attach a click listener that jumps to the image url with an analytics
 * event. The event name and parameters depend on mWhereFrom and, in the home case, on the
 * global-channel flag, so those setters must be called before bindData.
 */
package com.prirator.yohobuy.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.serverapi.model.home.HomeDetailData;
import com.prirator.yohobuy.serverapi.model.home.HomeSingleNameImageData;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

public class PlusAndStarView extends ABaseHomeWidgetView{

    private int mImgWidth;
    private int mImgHeight;
    private boolean mIsGlobalChannel;
    private String mTitleCode;
    private String mTitleName;
    private int mWhereFrom;

    private YohobuyImageView vImage;

    private HomeSingleNameImageData mSingleNameImageData;

    public PlusAndStarView(Context context) {
        super(context);
        init();
    }

    public PlusAndStarView(Context context, int height) {
        super(context,height);
        init();
    }

    public PlusAndStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlusAndStarView(Context context, String templateid, int whichplace) {
        super(context,templateid,whichplace);
        init();

    }

    private void init(){
        setOrientation(LinearLayout.VERTICAL);
        mImgWidth = YohoBuyApplicationLike.SCREEN_W;
        // Multiplying before dividing keeps precision: at SCREEN_W 750 the height is 15000 / 64 =
        // 234 after integer division.
        mImgHeight = 20 * mImgWidth / 64;

        View.inflate(getContext(), R.layout.view_home_plus_and_star,this);
        vImage = (YohobuyImageView) findViewById(R.id.homePlusStar_imageView_search);
        vImage.setLayoutParams(new LinearLayout.LayoutParams(mImgWidth, mImgHeight));
    }
    @Override
    public void onDataBound() {
        super.onDataBound();
        mSingleNameImageData = (HomeSingleNameImageData) data;
    }

    @Override
    public void recycle() {
        locked = true;
        vImage = null;
        mSingleNameImageData = null;
    }

    @Override
    public void bindData() {
        if(!loading){
            // onDataBound must have run, or mSingleNameImageData is null here.
            final HomeDetailData detailData = mSingleNameImageData.getSingleImage();
            // With no single image, nothing is shown or wired, yet loading is still set below, so
            // later calls do not retry.
            if(detailData != null){
                setHomeTitle(detailData.getTitle());
                vImage.requestImageURI(ImageUrlUtil.getImageUrl(detailData.getSrc(),mImgWidth,mImgHeight));
                Object[] params = null;
                String eventName = null;
                final String imgSrc = detailData.getSrc();
                // Only 0 (home) and 3 (second-level channel) fill in the event. Any other
                // mWhereFrom leaves eventName and params null when the listener is built.
                switch (mWhereFrom) {
                    //首页加号轮播图
                    case 0:
                        // The global channel and the main home report under different event names
                        // with the same parameters.
                        eventName = mIsGlobalChannel ? "YB_GLOBAL_MAIN_EVENT" : "YB_MAIN_EVENT";
                        params = new Object[]{"F_ID",
                                getTemplate_id(), "F_NAME", floorName, "F_URL",
                                detailData.getUrl(), "F_INDEX",
                                (floorIndex + 1), "I_INDEX", 1,"IMAGE_URL",imgSrc};
                        break;

                    //二级频道
                    case 3:
                        eventName = "YB_SECOND_CHANNEL_HOME_FLR_C";
                        // Uses mTitleCode and mTitleName, so setSecLvParams should be called
                        // before bindData for this case.
                        params = new Object[]{"TITLE_CODE",
                                mTitleCode, "TITLE_NAME", mTitleName,
                                "F_ID", getTemplate_id(),
                                "F_NAME", floorName,
                                "F_URL", detailData.getUrl(),
                                "F_INDEX", floorIndex + 1,
                                "I_INDEX", 1,"IMAGE_URL",imgSrc};
                        break;
                }
                vImage.setOnClickListener(new ImgClickJumpToTargetListener(getContext(), eventName, detailData.getUrl(), params));
            }
            loading = true;
        }
    }

    @Override
    public void setGlobalFlag(boolean isGlobalChannel) {
        // Read only by the home case in bindData, where it picks the event name.
        mIsGlobalChannel = isGlobalChannel;
    }

    public void setSecLvParams(String titleCode, String titleName) {
        mTitleCode = titleCode;
        mTitleName = titleName;
    }

    public void setWhereFrom(int whereFrom) {
        // Chooses the analytics branch in bindData, so set it before binding.
        this.mWhereFrom = whereFrom;
    }
}

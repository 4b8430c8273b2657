/*
 * Shows a home floor of up to five new-arrival images: one tall image on the left and four smaller
 * cells to its right, all sized from the screen width. Construction runs initWidget, which
 * computes the sizes before inflating the layout so the layout params can use them. onDataBound
 * takes the floor title, more-link and image list from the bound data. bindData then loads each
 * image at its slot's size and attaches exposure info and a click listener that passes url, image
 * source and 1-based position to handleClick.
 */
package com.prirator.yohobuy.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.prirator.analytics.core.YohoAppAgent;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.serverapi.model.home.HomeDetailData;
import com.prirator.yohobuy.serverapi.model.home.HomeNewArrivalData;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页C端模板之上新推荐
 */
public class NewArrivalView extends ABaseHomeWidgetView {

    private int mImageWidth;

    /**大图宽度*/
    private int mLeftBigImgWidth;
    /**大图高度*/
    private int mLeftBigImgHeight;

    /**其他小图宽度*/
    private int mOtherImgWidth;
    /**其他小图高度*/
    private int mOtherImgHeight;

    /** 列别图片*/
    private YohobuyImageView vLeftBigImg;
    private YohobuyImageView vRightTopLeftImg;
    private YohobuyImageView vRightTopRightImg;
    private YohobuyImageView vRightBottomLeftImg;
    private YohobuyImageView vRightBottomRightImg;
    private YohobuyImageView[] mCategoryImgs = new YohobuyImageView[5];

    private HomeNewArrivalData homeNewArrivalData;

    private List<HomeDetailData> imgList = new ArrayList<HomeDetailData>();

    /**
     * Passed to updateTitle in onDataBound, so setWhereFrom only affects the title if it is called
     * before data is bound; it defaults to 0.
     */
    private int mWhereFrom = 0;

    public NewArrivalView(Context context) {
        super(context);
        initWidget();
    }

    public NewArrivalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWidget();
    }

    public NewArrivalView(Context context, String templateid, int whichplace) {
        super(context, templateid, whichplace);
        initWidget();
    }

    private void initData(){
        // Integer arithmetic on a 750-wide design. At SCREEN_W 750 the big image is 315 x 420, and
        // each small cell gets half the leftover width, (750 - 315) / 2 = 217, and half the big
        // height, 210. At 1080 it is 453 x 604, with cells of 313 x 302.
        mLeftBigImgWidth = 315 * YohoBuyApplicationLike.SCREEN_W / 750;
        mLeftBigImgHeight = mLeftBigImgWidth * 420/315;
        mOtherImgWidth = (YohoBuyApplicationLike.SCREEN_W - mLeftBigImgWidth) / 2;
        mOtherImgHeight = mLeftBigImgHeight / 2;
    }

    private void initView(){
        View.inflate(getContext(), R.layout.view_home_new_arrival, this);
        vLeftBigImg = (YohobuyImageView) findViewById(R.id.newArrival_imageView_leftBig);
        vRightTopLeftImg = (YohobuyImageView) findViewById(R.id.newArrival_imageView_small_rightTopLeft);
        vRightTopRightImg = (YohobuyImageView) findViewById(R.id.newArrival_imageView_small_rightTopRight);
        vRightBottomLeftImg = (YohobuyImageView) findViewById(R.id.newArrival_imageView_small_rightBottomLeft);
        vRightBottomRightImg = (YohobuyImageView) findViewById(R.id.newArrival_imageView_small_rightBottomRight);

        // Slot order maps list indexes to views: index 0 is the big image, 1 and 2 are the top and
        // bottom of the left small column, and 3 and 4 are the top and bottom of the right small
        // column.
        mCategoryImgs[0] = vLeftBigImg;
        mCategoryImgs[1] = vRightTopLeftImg;
        mCategoryImgs[2] = vRightBottomLeftImg;
        mCategoryImgs[3] = vRightTopRightImg;
        mCategoryImgs[4] = vRightBottomRightImg;

        // Each small cell is one pixel wider and taller than the computed size. One LayoutParams
        // instance is shared by all four views, so changing it changes them all.
        LinearLayout.LayoutParams otherParams = new LinearLayout.LayoutParams(
                mOtherImgWidth + 1, mOtherImgHeight + 1);
        otherParams.setMargins(0, 0, 0, 0);
        vRightTopLeftImg.setLayoutParams(otherParams);
        vRightTopRightImg.setLayoutParams(otherParams);
        vRightBottomLeftImg.setLayoutParams(otherParams);
        vRightBottomRightImg.setLayoutParams(otherParams);

        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(mLeftBigImgWidth, mLeftBigImgHeight);
        vLeftBigImg.setLayoutParams(leftParams);
    }

    /**
     * initData must run before initView, because the layout params set in initView read the
     * computed sizes.
     */
    private void initWidget(){
        setOrientation(LinearLayout.VERTICAL);
        initData();
        initView();
    }

    @Override
    public void onDataBound() {
        super.onDataBound();
        // The cast assumes the bound data is a HomeNewArrivalData; any other type throws
        // ClassCastException.
        homeNewArrivalData = (HomeNewArrivalData) data;
        // imgList is replaced by the server list, so bindData needs this to have run first.
        imgList = homeNewArrivalData.getImgList();
        setHomeTitle(homeNewArrivalData.getTitle());
        updateTitle(homeNewArrivalData.getMore_url(),mWhereFrom);
    }

    @Override
    public void recycle() {
        vLeftBigImg = null;
        vRightTopLeftImg = null;
        vRightTopRightImg = null;
        vRightBottomLeftImg = null;
        vRightBottomRightImg = null;
        locked = true;
    }

    @Override
    public void bindData() {
        // Runs only while the inherited loading flag is false; this method does not set the flag
        // itself.
        if(!loading){
            super.bindData();
            int size = imgList.size();
            //目前最多只显示5张图片
            for(int i = 0; i < size; i++){
                // Entries past the fifth are skipped. With fewer than five, the remaining slots
                // are left untouched here.
                if(i < 5){
                    if(i == 0){
                        // Slot 0 requests the image at the big size and every other slot at the
                        // small cell size, so the URL built by ImageUrlUtil matches the view it
                        // fills.
                        mCategoryImgs[i].requestImageURI(ImageUrlUtil.getImageUrl(imgList.get(i).getSrc(), mLeftBigImgWidth, mLeftBigImgHeight));
                    }else{
                        mCategoryImgs[i].requestImageURI(ImageUrlUtil.getImageUrl(imgList.get(i).getSrc(), mOtherImgWidth, mOtherImgHeight));
                    }
                    // Indexes are 1-based: floor index is floorIndex + 1, item index is i + 1.
                    mCategoryImgs[i].setExposureInfo(new Object[]{"P_NAME",
                            "iFP_Home", "P_PARAM",
                            YohoAppAgent.C_NAME, "F_ID",
                            getTemplate_id(), "F_NAME",
                            floorName, "ACTION_URL",
                            imgList.get(i).getUrl(), "F_INDEX",
                            floorIndex + 1, "I_INDEX",
                            i + 1});
                    // The position passed here is 1-based, matching I_INDEX in the exposure info
                    // above.
                    mCategoryImgs[i].setOnClickListener(new ImgClickListener(imgList.get(i).getUrl(),i + 1,imgList.get(i).getSrc()));
                }
            }
        }
    }

    /**
     * Holds one slot's target url, 1-based position and image source so a click can report them.
     * handleClick takes them in url, image, position order.
     */
    class ImgClickListener implements OnClickListener {
        private String url;
        private int position;
        private String imageUrl;

        public ImgClickListener(String url, int position,String imageUrl) {
            this.url = url;
            this.position = position;
            this.imageUrl = imageUrl;
        }

        @Override
        public void onClick(View arg0) {
            handleClick(url,imageUrl, position);
        }
    }

    public void setWhereFrom(int mWhereFrom) {
        this.mWhereFrom = mWhereFrom;
    }
}

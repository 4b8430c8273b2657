/*
 * Shows a titled home floor with one full-width image above two half-width images. The
 * constructors size the three image views from the screen width. convertBaseDataToViewData casts
 * the bound data, sets the title and picks the tracking page name from mWhereFrom. It then calls
 * loadGlobalImageData, which requests each image at its slot's size and attaches a click listener
 * that jumps to the item's URL with floor and index parameters. Because the page name is chosen
 * during conversion, setWhereFrom has to be called before data is bound; refreshView reloads only
 * while not loading.
 */
package com.prirator.globalshop.home.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.globalshop.serviceapi.model.HomeGlobalImageGroupData;
import com.prirator.yohobuy.home.widget.ABaseHomeWidgetView;
import com.prirator.yohobuy.home.widget.ImgClickJumpToTargetListener;
import com.prirator.yohobuy.serverapi.model.home.HomeDetailData;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.List;

public class CostumeGlobalImageView extends ABaseHomeWidgetView {
    private TextView mTitleTxt;
    /**
     * 分类图片imageview
     */
    private YohobuyImageView mBigCategoryImg;
    private YohobuyImageView mCategoryFirstImg;
    private YohobuyImageView mCategorySecondImg;

    /**
     * Fixed slot order: index 0 is the big image, 1 the left half and 2 the right half, and list
     * item i always goes to slot i.
     */
    private YohobuyImageView[] mCategoryImgs;
    private HomeGlobalImageGroupData mHomeGlobalImageGroupData;

    private int mWhereFrom;//入口来源，决定埋点用的页面名（3 为二级频道）
    /**
     * Screen width in pixels, read once in initWidget; all other sizes derive from it.
     */
    private int mImageWidth;
    private int mRecCategoryImgWidth;
    private int mRecCategoryImgHeight;
    private int mOtherImgWidth;
    private int mOtherImgHeight;
    private String usePageName;

    public CostumeGlobalImageView(Context context) {
        super(context);
        mCategoryImgs = new YohobuyImageView[3];
        initWidget();
    }

    public CostumeGlobalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCategoryImgs = new YohobuyImageView[3];
        initWidget();
    }

    public CostumeGlobalImageView(Context context, String templateName, int floorPosition) {
        super(context, templateName, floorPosition);
        mCategoryImgs = new YohobuyImageView[3];
        initWidget();
    }

    public CostumeGlobalImageView(Context context, int floorStyle) {
        super(context, floorStyle);
        mCategoryImgs = new YohobuyImageView[3];
        initWidget();
    }

    public void setWhereFrom(int whereFrom) {
        this.mWhereFrom = whereFrom;
    }

    private void initWidget(){
        setOrientation(LinearLayout.VERTICAL);
        mImageWidth = YohoBuyApplicationLike.SCREEN_W;
        View.inflate(getContext(), R.layout.costume_global_view, this);

        mRecCategoryImgWidth = mImageWidth;
        // Example: on a 1080 px screen the big image is 1080x648 and each half image is 540x648,
        // so the lower row matches the banner's height.
        mRecCategoryImgHeight = mImageWidth * 3 / 5;
        mOtherImgWidth = mImageWidth / 2;
        mOtherImgHeight = mRecCategoryImgHeight;

        mTitleTxt = (TextView)findViewById(R.id.costume_view_textView_title);

        mBigCategoryImg = (YohobuyImageView)findViewById(R.id.costume_global_big_imageView);
        mCategoryFirstImg = (YohobuyImageView)findViewById(R.id.costume_global_left_imageView);
        mCategorySecondImg = (YohobuyImageView)findViewById(R.id.costume_global_right_imageView);

        mCategoryImgs[0] = mBigCategoryImg;
        mCategoryImgs[1] = mCategoryFirstImg;
        mCategoryImgs[2] = mCategorySecondImg;

        // layoutParams2 goes to the right image and adds a 1 px left margin as a divider from the
        // left image; both halves get 1 px top and bottom margins.
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(mOtherImgWidth, mOtherImgHeight);
        layoutParams2.setMargins(1, 1, 0, 1);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(mOtherImgWidth, mOtherImgHeight);
        layoutParams3.setMargins(0, 1, 0, 1);

        mBigCategoryImg.setLayoutParams(new LinearLayout.LayoutParams(mRecCategoryImgWidth, mRecCategoryImgHeight));
        mCategoryFirstImg.setLayoutParams(layoutParams3);
        mCategorySecondImg.setLayoutParams(layoutParams2);
    }

    private void loadGlobalImageData(){
        List<HomeDetailData> globalImageList = mHomeGlobalImageGroupData.getGlobalImageList();
        // Bounded by both the list size and the three slots: items past the third are ignored, and
        // with fewer items the remaining slots get no image or listener from this call.
        for(int i = 0; i < globalImageList.size() && i < mCategoryImgs.length; i++){
            if(i < 3){
                if(i == 0){
                    // The big slot asks for the image resized to its own dimensions; the half
                    // slots use the half-width size.
                    mCategoryImgs[i].requestImageURI(ImageUrlUtil.getImageUrl(globalImageList.get(i).getSrc(), mRecCategoryImgWidth, mRecCategoryImgHeight));
                }else{
                    mCategoryImgs[i].requestImageURI(ImageUrlUtil.getImageUrl(globalImageList.get(i).getSrc(), mOtherImgWidth, mOtherImgHeight));
                }
            }

            // Tracking extras use one-based positions: floorIndex + 1 for the floor and i + 1 for
            // the image, so the first image of the first floor reports 1 and 1.
            mCategoryImgs[i].setOnClickListener(new ImgClickJumpToTargetListener(getContext(), usePageName, globalImageList.get(i).getUrl(),
                    new Object[]{"F_NAME", floorName, "F_URL", globalImageList.get(i).getUrl(),
                    "F_INDEX", floorIndex + 1, "I_INDEX", i + 1, "IMAGE_URL", globalImageList.get(i).getSrc()}));
        }
    }


    @Override
    public void convertBaseDataToViewData() {
        super.convertBaseDataToViewData();
        // data is the inherited bound model; the cast requires that this widget only ever receives
        // HomeGlobalImageGroupData.
        mHomeGlobalImageGroupData = (HomeGlobalImageGroupData)data;

        mTitleTxt.setText(mHomeGlobalImageGroupData.getTitle());

        // Only the value 3 selects the second channel page name; every other value, including the
        // default 0, uses the global main event name.
        switch (mWhereFrom){
            case 3:
                usePageName = "YB_SECOND_CHANNEL_HOME_FLR_C";
                break;
            default:
                usePageName = "YB_GLOBAL_MAIN_EVENT";
                break;
        }
        loadGlobalImageData();
    }


    @Override
    public void recyle() {
        // Drops the direct view and data references, then sets the inherited locked flag.
        mBigCategoryImg = null;
        mCategoryFirstImg = null;
        mCategorySecondImg = null;
        mHomeGlobalImageGroupData = null;
        locked = true;
    }

    @Override
    public void refreshView() {
        // The inherited loading flag gates the reload; the parent's refreshView runs only after
        // the images are re-requested.
        if(!loading){
            loadGlobalImageData();
            super.refreshView();
        }
    }
}

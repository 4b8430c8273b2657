/*
 * Renders one sale-page floor made of an optional title row with a "more" button and up to four
 * images: one full-width top image, one tall left image and two short right images. init inflates
 * the layout, fixes each image's pixel size from the screen width, and records the same sizes in
 * two maps keyed by image slot. onDataBound casts the bound data to FaultCode and calls bindData.
 * bindData fills the title, attaches click listeners that send a tracking event and then jump to a
 * target URL, and requests each image at its recorded size.
 */
package com.prirator.yohobuy.sale.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.prirator.analytics.trackers.Tracker;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.home.widget.ABaseHomeWidgetView;
import com.prirator.yohobuy.sale.model.FaultCode;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.jumpRule.ActionIntentUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.nostra13.universalimageloader.core.ImageLoader;

public class FaultCodeView extends ABaseHomeWidgetView{
    /**标题container、标题、更多按钮*/
    private View vTitleContainer;
    private TextView vTitleTv;
    private ImageView vMoreImg;

    /**四张图片*/
    private ImageView vTopImg1;
    private ImageView vLeftImg2;//左边
    private ImageView vRightImg3;//右上
    private ImageView vRightImg4;//右下

    /**
     * These indices match the slots of imageViews and are the keys of imgHeightMap and
     * imgWidthMap, so bindData can look up an image's size by its list index.
     */
    private final int IMG_POSITION_TOP_B0 = 0;
    private final int IMG_POSITION_LEFT_B1 = 1;
    private final int IMG_POSITION_RIGHT_S2 = 2;
    private final int IMG_POSITION_RIGHT_S3 = 3;

    /**
     * Only the three-argument constructor sets these two fields. With the attribute constructors
     * they stay 0, so tracking then reports TAB_ID 0 and F_INDEX 1.
     */
    private int mCurrentChannel;
    private int mFloorPosition;//第几层
    private FaultCode faultCode;

    private ImageView[] imageViews = new ImageView[4];

    public FaultCodeView(Context context,int floorIndex,int currentChannel) {
        super(context);
        mFloorPosition = floorIndex;
        mCurrentChannel = currentChannel;
        init();
    }

    public FaultCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FaultCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Although declared after the constructors, these fields are initialized before any
     * constructor body runs, so init can fill them.
     */
    private Map<Integer, Integer> imgHeightMap = new HashMap<Integer, Integer>();
    private Map<Integer, Integer> imgWidthMap = new HashMap<Integer, Integer>();

    /**
     * Subtracts three 16dp margins from the screen width and halves the rest. With a 640px screen
     * and a 32px margin this is (640 - 96) / 2 = 272.
     */
    private int getLeftAndRightImgWidth() {
        return (YohoBuyApplicationLike.SCREEN_W - this.getResources().getDimensionPixelOffset(R.dimen.margin16dp) * 3) / 2;
    }

    private int getLeftImgHeight() {
        // Multiplying before dividing keeps integer precision: 272 * 296 / 275 = 80512 / 275,
        // which truncates to 292.
        return (getLeftAndRightImgWidth() * 296 / 275);
    }

    private int getRightImgHeight() {
        // The two right images plus the margin between them match the left height: (292 - 32) / 2
        // = 130, and 130 * 2 + 32 = 292.
        return (getLeftImgHeight() - this.getResources().getDimensionPixelOffset(R.dimen.margin16dp)) / 2;
    }

    private int getTopImgHeight() {
        // Keeps a 640:200 ratio to the screen width, so a 640px screen gives a height of 200px.
        return YohoBuyApplicationLike.SCREEN_W * 200/640;
    }

    private void init() {
        inflate(getContext(), R.layout.view_fault_code, this);
        vTitleContainer = findViewById(R.id.faultCodeView_layout_title);
        vTitleTv = (TextView) findViewById(R.id.faultCodeView_textView_title);
        vMoreImg = (ImageView) findViewById(R.id.faultCodeView_imageView_more);
        vTopImg1 = (ImageView) findViewById(R.id.faultCodeView_imageView_top1);
        vLeftImg2 = (ImageView) findViewById(R.id.faultCodeView_imageView_left2);
        vRightImg3 = (ImageView) findViewById(R.id.faultCodeView_imageView_right3);
        vRightImg4 = (ImageView) findViewById(R.id.faultCodeView_imageView_right4);

        /*******设置图片的大小******/
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getTopImgHeight());
        vTopImg1.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(getLeftAndRightImgWidth(), getLeftImgHeight());
        vLeftImg2.setLayoutParams(layoutParams1);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(getLeftAndRightImgWidth(), getRightImgHeight());
        vRightImg3.setLayoutParams(layoutParams2);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(getLeftAndRightImgWidth(), getRightImgHeight());
        vRightImg4.setLayoutParams(layoutParams3);

        imageViews[0] = vTopImg1;
        imageViews[1] = vLeftImg2;
        imageViews[2] = vRightImg3;
        imageViews[3] = vRightImg4;

        // The maps repeat the sizes just set on the views, so bindData can pass each slot's width
        // and height to ImageUrlUtil.getImageUrl.
        imgHeightMap.put(IMG_POSITION_TOP_B0, getTopImgHeight());
        imgHeightMap.put(IMG_POSITION_LEFT_B1, getLeftImgHeight());
        imgHeightMap.put(IMG_POSITION_RIGHT_S2, getRightImgHeight());
        imgHeightMap.put(IMG_POSITION_RIGHT_S3, getRightImgHeight());

        // The top image's recorded width is the full screen width, matching its MATCH_PARENT
        // layout width rather than the half width the other slots use.
        imgWidthMap.put(IMG_POSITION_TOP_B0, YohoBuyApplicationLike.SCREEN_W);
        imgWidthMap.put(IMG_POSITION_LEFT_B1, getLeftAndRightImgWidth());
        imgWidthMap.put(IMG_POSITION_RIGHT_S2, getLeftAndRightImgWidth());
        imgWidthMap.put(IMG_POSITION_RIGHT_S3, getLeftAndRightImgWidth());
    }

    @Override
    public void onDataBound() {
        super.onDataBound();
        // The bound data must be a FaultCode; any other type makes this cast throw
        // ClassCastException.
        faultCode = (FaultCode)data;
        bindData();
    }

    @Override
    public String getTemplate_id() {
        return super.getTemplate_id();
    }

    @Override
    public void recycle() {
        super.recycle();
    }

    @Override
    public void bindData() {
        // The loading guard binds data only once until clearLoading clears it, so listeners
        // and image loads are not repeated.
        if(!loading){
            super.bindData();
            // An empty or null name hides the whole title row, and in that case the more button
            // gets no listener.
            if (TextUtils.isEmpty(faultCode.getName())) {
                vTitleContainer.setVisibility(View.GONE);
            }else {
                // The more button is shown only when a more name is present, yet its listener is
                // attached either way.
                vMoreImg.setVisibility(TextUtils.isEmpty(faultCode.getMoreName()) ? View.GONE : View.VISIBLE);
                vTitleTv.setText(faultCode.getName());
                // The listener reads faultCode when tapped, so it uses whatever data is bound at
                // that moment. I_INDEX 0 marks the more button.
                vMoreImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        /**点击事件统计*/
                        Tracker.onEvent(getContext(), "YB_SALE_FLR_C", new Object[]{"TAB_ID",mCurrentChannel,"F_ID",faultCode.getTemplate_id(),
                                "F_NAME",faultCode.getTemplate_name(),"F_URL",faultCode.getMoreUrl(),"F_INDEX",mFloorPosition+1,
                                "I_INDEX",0});
                        ActionIntentUtil.getInstance().jumpToTarget(getContext(),faultCode.getMoreUrl());
                    }
                });
            }

            // The image list must hold at most four entries, one per slot. With fewer entries, the
            // remaining slots are left as they are.
            List<FaultCode.FaultCodeImg> imgSrcList = faultCode.getImgList();
            int size = imgSrcList.size();
            for(int i=0;i<size;i++){
                final String imgSrc = imgSrcList.get(i).getSrc();
                final String imgUrl = imgSrcList.get(i).getUrl();
                // The anonymous listener can only capture final locals, so the index and URLs are
                // copied into finals on each iteration. I_INDEX is finalI + 1, so the images
                // report 1 to 4.
                final int finalI = i;
                imageViews[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        /**点击事件统计*/
                        Tracker.onEvent(getContext(), "YB_SALE_FLR_C", new Object[]{"TAB_ID",mCurrentChannel,"F_ID",faultCode.getTemplate_id(),
                                "F_NAME",faultCode.getTemplate_name(),"F_URL",imgUrl,"F_INDEX",mFloorPosition+1,
                                "I_INDEX", finalI +1});
                        ActionIntentUtil.getInstance().jumpToTarget(getContext(),imgUrl);
                    }
                });
                // Entry i is loaded at the size recorded for slot i. For example, entry 1 goes to
                // the left image at 272 by 292 in the example above.
                ImageLoader.getInstance().displayImage(ImageUrlUtil.getImageUrl(imgSrc, imgWidthMap.get(i), imgHeightMap.get(i)), imageViews[i]);
            }
        }
    }

    @Override
    public void clearLoading() {
        super.clearLoading();
    }
}

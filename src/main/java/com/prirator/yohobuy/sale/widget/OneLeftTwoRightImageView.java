/*
 * Renders one outlet floor of three images: a tall image on the left and two short images stacked
 * on the right. init fixes each image's pixel size from the screen width and stores the same sizes
 * in maps keyed by slot index. onDataBound casts the bound data to OutletNL2RData and calls
 * bindData. bindData takes the first left entry and the first two right entries, attaches
 * listeners that send a tracking event and jump to the entry's URL, and loads each image at its
 * slot's size. setTabId supplies the tab id and floor index that those events report.
 */
package com.prirator.yohobuy.sale.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.prirator.analytics.trackers.Tracker;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.home.widget.ABaseHomeWidgetView;
import com.prirator.yohobuy.outlet.model.OutletNL2RData;
import com.prirator.yohobuy.outlet.model.OutletNL2RItemData;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.jumpRule.ActionIntentUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.nostra13.universalimageloader.core.ImageLoader;

public class OneLeftTwoRightImageView extends ABaseHomeWidgetView{
    private ImageView vLeftImg1;
    private ImageView vRightImg2;
    private ImageView vRightImg3;
    /**
     * Stays null until setTabId is called; until then TAB_ID is sent as null.
     */
    private String mTabId;
    /**
     * Slot indices shared by imageViews and the two size maps: 0 is the left image, and 1 and 2
     * are the right ones.
     */
    private final int IMG_POSITION_LEFT_B0 = 0;
    private final int IMG_POSITION_RIGHT_S1 = 1;
    private final int IMG_POSITION_RIGHT_S2 = 2;
    private OutletNL2RData outletData;
    private ImageView[] imageViews = new ImageView[3];

    public OneLeftTwoRightImageView(Context context) {
        super(context);
        init();
    }

    public OneLeftTwoRightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OneLeftTwoRightImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Initialized before any constructor body runs, despite being declared later, so init can fill
     * them.
     */
    private Map<Integer, Integer> imgHeightMap = new HashMap<Integer, Integer>();
    private Map<Integer, Integer> imgWidthMap = new HashMap<Integer, Integer>();

    /**
     * Removes three 16dp margins from the screen width and halves the rest. A 640px screen with a
     * 32px margin gives (640 - 96) / 2 = 272.
     */
    private int getLeftAndRightImgWidth() {
        return (YohoBuyApplicationLike.SCREEN_W - this.getResources().getDimensionPixelOffset(R.dimen.margin16dp) * 3) / 2;
    }

    private int getLeftImgHeight() {
        // 272 * 296 / 275 truncates to 292; multiplying first avoids losing precision to integer
        // division.
        return (getLeftAndRightImgWidth() * 296 / 275);
    }

    private int getRightImgHeight() {
        // (292 - 32) / 2 = 130, so the two right images and the margin between them add up to the
        // left height.
        return (getLeftImgHeight() - this.getResources().getDimensionPixelOffset(R.dimen.margin16dp)) / 2;
    }

    private void init() {
        inflate(getContext(), R.layout.view_one_left_two_right_image, this);
        vLeftImg1 = (ImageView) findViewById(R.id.oneLeftAndTwoRight_imageView_left0);
        vRightImg2 = (ImageView) findViewById(R.id.oneLeftAndTwoRight_imageView_right1);
        vRightImg3 = (ImageView) findViewById(R.id.oneLeftAndTwoRight_imageView_right2);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getLeftAndRightImgWidth(), getLeftImgHeight());
        vLeftImg1.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(getLeftAndRightImgWidth(), getRightImgHeight());
        vRightImg2.setLayoutParams(layoutParams1);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(getLeftAndRightImgWidth(), getRightImgHeight());
        vRightImg3.setLayoutParams(layoutParams2);

        imageViews[0] = vLeftImg1;
        imageViews[1] = vRightImg2;
        imageViews[2] = vRightImg3;

        imgHeightMap.put(IMG_POSITION_LEFT_B0, getLeftImgHeight());
        imgHeightMap.put(IMG_POSITION_RIGHT_S1, getRightImgHeight());
        imgHeightMap.put(IMG_POSITION_RIGHT_S2, getRightImgHeight());

        imgWidthMap.put(IMG_POSITION_LEFT_B0, getLeftAndRightImgWidth());
        imgWidthMap.put(IMG_POSITION_RIGHT_S1, getLeftAndRightImgWidth());
        imgWidthMap.put(IMG_POSITION_RIGHT_S2, getLeftAndRightImgWidth());
    }

    @Override
    public void onDataBound() {
        super.onDataBound();
        // The bound data must be an OutletNL2RData; otherwise this cast throws.
        outletData = (OutletNL2RData) data;
        bindData();
    }

    @Override
    public String getTemplate_id() {
        return super.getTemplate_id();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        System.out.println("view height=== oneLeft == " + getMeasuredHeight());
    }

    @Override
    public void recycle() {
        super.recycle();
    }

    @Override
    public void bindData() {
        if(!this.loading){
            super.bindData();
            List<OutletNL2RItemData> leftData = outletData.getLeft();
            // Exactly one left entry is read, so the left list must hold at least one item. Any
            // extra items are ignored.
            int leftSize = 1;
            for(int i=0;i<leftSize;i++){
                final String imgSrc  = leftData.get(i).getSrc();
                final String imgUrl = leftData.get(i).getUrl();
                // The listener reads mTabId, floorName and floorIndex when tapped rather than when
                // bound. It always reports I_INDEX 1 for the left image.
                imageViews[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        /**点击事件统计*/
                        Tracker.onEvent(getContext(), "YB_OUTLET_FLR_C", new Object[]{"TAB_ID",mTabId,"F_ID",getTemplate_id(),
                                "F_NAME",floorName,"F_URL",imgUrl,"F_INDEX",floorIndex+1,
                                "I_INDEX",1});
                        ActionIntentUtil.getInstance().jumpToTarget(getContext(), imgUrl);
                    }
                });
                ImageLoader.getInstance().displayImage(ImageUrlUtil.getImageUrl(imgSrc, imgWidthMap.get(i), imgHeightMap.get(i)), imageViews[i]);
            }

            List<OutletNL2RItemData> rightData = outletData.getRight();
            // Exactly two right entries are read, so the right list needs at least two. With
            // fewer, get throws IndexOutOfBoundsException.
            int rightSize = 2;
            for(int i=0;i<rightSize;i++){
                final String imgSrc  = rightData.get(i).getSrc();
                final String imgUrl = rightData.get(i).getUrl();
                // I_INDEX counts within the right list, so the two right images report 1 and 2.
                final int finIIndex = i;
                imageViews[i+1].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        /**点击事件统计*/
                        Tracker.onEvent(getContext(), "YB_OUTLET_FLR_C", new Object[]{"TAB_ID",mTabId,"F_ID",getTemplate_id(),
                                "F_NAME",floorName,"F_URL",imgUrl,"F_INDEX",floorIndex+1,
                                "I_INDEX",finIIndex+1});
                        ActionIntentUtil.getInstance().jumpToTarget(getContext(), imgUrl);
                    }
                });
                // Right entry i goes to slot i + 1, so both the view and its size lookup are
                // offset by one past the left image.
                ImageLoader.getInstance().displayImage(ImageUrlUtil.getImageUrl(imgSrc, imgWidthMap.get(i + 1), imgHeightMap.get(i + 1)), imageViews[i + 1]);
            }
        }
    }

    @Override
    public void clearLoading() {
        super.clearLoading();
    }

    /**
     * Must be called before the user taps, because the click statistics read mTabId and
     * floorIndex when clicked.
     */
    public void setTabId(String tabId,int position){
        mTabId = tabId;
        // floorIndex is an inherited field. The listeners add 1 to it, so position 0 reports
        // F_INDEX 1.
        this.floorIndex = position;
    }
}

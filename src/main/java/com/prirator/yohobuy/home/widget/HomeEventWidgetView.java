/*
 * Shows a promotion floor of up to six image slots in a fixed layout, plus a separate "more"
 * image. initViews sizes every slot from the screen width. onDataBound sets the title and wires
 * the more image's target and tracking. bindData then trims the floor list to six and binds each
 * slot with or without captions, once per loading cycle. whereFrom picks the tracking: 0 uses the
 * main tag (global or not, by globalFlag), 3 uses the second-channel tag and adds the title code
 * and name, and any other value leaves the tag, events and sensors null. whereFrom, globalFlag and
 * the title info are read in onDataBound and bindData, so they must be set before those run.
 */
package com.prirator.yohobuy.home.widget;

import com.prirator.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.utils.DensityUtils;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ExposureConstants;
import unnamed.FloorItem;
import unnamed.PromotionFloor;
import unnamed.TrackingKeys;

/**
 * 主页主题活动组件
 *
 */
public class HomeEventWidgetView extends ABaseHomeWidgetView {
    private YohobuyImageView image0, image1, image2, image3, image4, image5, moreImage;
    private TextView titleView0,titleView1,titleView2,titleView3,titleView4,titleView5;
    private PromotionFloor floorData;
    private int itemWidth;
    private int itemHeight;
    private int itemGap;
    private int titleHeight;
    private String titleName;
    private String titleCode;
    /**
     * The second constructor passes its whereFrom to the superclass. This field is set only
     * through setWhereFrom and otherwise stays 0.
     */
    private int whereFrom;
    private boolean globalFlag;
    /**
     * This is the click and tracking target for the more image when the floor gives no image
     * source for it.
     */
    private String attentionUrl = "www.baidu.com?openby:yohobuy={\"action\":\"go.attention\",\"params\":{\"actiontype\":\"1\"}}";
    /**
     * The two arrays are parallel: slot i pairs itemImages[i] with itemTitles[i]. Their fixed
     * length of 6 matches the limit applied in limitItems.
     */
    private YohobuyImageView[] itemImages = new YohobuyImageView[6];
    private TextView[] itemTitles = new TextView[6];


    public HomeEventWidgetView(Context context) {
        super(context);
        initViews();
    }

    public HomeEventWidgetView(Context context, String listActionParam, int whereFrom) {
        super(context, listActionParam, whereFrom);
        initViews();
    }

    @Override
    public void setGlobalFlag(boolean globalFlag) {
        this.globalFlag = globalFlag;
    }

    public void setWhereFrom(int whereFrom) {
        this.whereFrom = whereFrom;
    }

    public void setTitleInfo(String titleCode, String titleName) {
        this.titleCode = titleCode;
        this.titleName = titleName;
    }

    private void initViews() {
        setOrientation(VERTICAL);
        itemGap = 1;
        // With a 1080 px screen, (1080 - 3) / 4 = 269. Each slot is laid out itemWidth + itemGap =
        // 270 px wide, and four slots make exactly 1080.
        itemWidth = (YohoBuyApplicationLike.SCREEN_W-itemGap*3)/4;  //前后四张图需要铺满屏幕
        // The height keeps a 175:160 ratio: for a width of 269, 269 * 175 / 160 = 294 px after
        // truncation.
        itemHeight = itemWidth*175/160;
        titleHeight = com.prirator.yohobuy.utils.DensityUtils.dip2px(getContext(),20f);
        View.inflate(getContext(), R.layout.home_widget_event_layout, this);
        image0 = (YohobuyImageView) findViewById(R.id.image_0);
        image1 = (YohobuyImageView) findViewById(R.id.image_1);
        image2 = (YohobuyImageView) findViewById(R.id.image_2);
        image3 = (YohobuyImageView) findViewById(R.id.image_3);
        image4 = (YohobuyImageView) findViewById(R.id.image_4);
        image5 = (YohobuyImageView) findViewById(R.id.image_5);
        moreImage = (YohobuyImageView) findViewById(R.id.more_image);
        // The more image shows this placeholder until, or unless, an image URL is set on it.
        moreImage.setPlaceHolderImage(R.drawable.banner_default);
        titleView0 = (TextView) findViewById(R.id.title_0);
        titleView1 = (TextView) findViewById(R.id.title_1);
        titleView2 = (TextView) findViewById(R.id.title_2);
        titleView3 = (TextView) findViewById(R.id.title_3);
        titleView4 = (TextView) findViewById(R.id.title_4);
        titleView5 = (TextView) findViewById(R.id.title_5);
        itemImages[0] = image0;
        itemImages[1] = image1;
        itemImages[2] = image2;
        itemImages[3] = image3;
        itemImages[4] = image4;
        itemImages[5] = image5;
        itemTitles[0] = titleView0;
        itemTitles[1] = titleView1;
        itemTitles[2] = titleView2;
        itemTitles[3] = titleView3;
        itemTitles[4] = titleView4;
        itemTitles[5] = titleView5;
        int length = itemImages.length;
        // Every image and caption in a slot gets the same width, itemWidth plus the 1 px gap;
        // captions are a fixed 20 dp tall.
        for (int i = 0; i < length; i ++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth+itemGap, itemHeight);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(itemWidth+itemGap, titleHeight);
            itemImages[i].setLayoutParams(params);
            itemTitles[i].setLayoutParams(params1);
        }
    }

    @Override
    public void onDataBound() {
        super.onDataBound();
        // The bound data must be a PromotionFloor, or this cast throws ClassCastException.
        floorData = (PromotionFloor) data;
        setHomeTitle(floorData.getTitle());
        String moreSrc = floorData.getMoreImgSrc();
        String moreUrl = floorData.getMoreImgUrl();
        // With no more-image source, no URL is set, so the placeholder stays. The click goes to
        // attentionUrl, and tracking reports an empty IMAGE_URL. I_INDEX 7 places the more image
        // after the six slots.
        if (TextUtils.isEmpty(moreSrc)) {
            String tag = null;
            Object[] events = null;
            Object[] sensors = null;
            switch (whereFrom) {
                case 0:
                    tag = globalFlag?"YB_GLOBAL_MAIN_EVENT": "YB_MAIN_EVENT";
                    events = new Object[] {"F_ID", getTemplate_id(), "F_NAME", floorName, "F_URL", attentionUrl, "F_INDEX", floorIndex + 1, "I_INDEX", 7, "IMAGE_URL", ""};
                    sensors = new Object[]{TrackingKeys.productNameKey, Utils.getPageName(getContext()), TrackingKeys.productParamKey,
                            ExposureConstants.pageParam, TrackingKeys.filterIdKey, getTemplate_id(),
                            TrackingKeys.filterNameKey, floorName,TrackingKeys.actionUrlKey,attentionUrl,TrackingKeys.filterIndexKey,
                            floorIndex + 1, TrackingKeys.itemIndexKey, 7};
                    break;
                case 3:
                    tag = "YB_SECOND_CHANNEL_HOME_FLR_C";
                    events = new Object[] {"TITLE_CODE", titleCode, "TITLE_NAME", titleName, "F_ID", getTemplate_id(), "F_NAME", floorName, "F_URL", attentionUrl, "F_INDEX", floorIndex + 1, "I_INDEX", 7, "IMAGE_URL", ""};
                    sensors = new Object[]{TrackingKeys.productNameKey, Utils.getPageName(getContext()), TrackingKeys.productParamKey,
                            ExposureConstants.pageParam, TrackingKeys.filterIdKey, getTemplate_id(),
                            TrackingKeys.filterNameKey, floorName, TrackingKeys.actionUrlKey,attentionUrl, TrackingKeys.filterIndexKey,
                            floorIndex + 1, TrackingKeys.itemIndexKey, 7};
                    break;
                default:
                    break;
            }
            // For a whereFrom other than 0 or 3, sensors, tag and events are passed on as null.
            moreImage.setExposureInfo(sensors);
            moreImage.setOnClickListener(new ImgClickJumpToTargetListener(getContext(), tag, attentionUrl, events));

        } else {
            // The more image is requested at twice a slot's width and one slot's height.
            String imgUrl = ImageUrlUtil.getImageUrl(moreSrc, itemWidth*2, itemHeight);
            moreImage.setImageUrl(imgUrl);
            String tag = null;
            Object[] events = null;
            Object[] sensors = null;
            switch (whereFrom) {
                case 0:
                    tag = globalFlag?"YB_GLOBAL_MAIN_EVENT": "YB_MAIN_EVENT";
                    events = new Object[] {"F_ID", getTemplate_id(), "F_NAME", floorName, "F_URL", moreUrl, "F_INDEX", floorIndex + 1, "I_INDEX", 7, "IMAGE_URL", moreSrc};
                    sensors = new Object[]{TrackingKeys.productNameKey, Utils.getPageName(getContext()), TrackingKeys.productParamKey,
                            ExposureConstants.pageParam, TrackingKeys.filterIdKey, getTemplate_id(),
                            TrackingKeys.filterNameKey, floorName,TrackingKeys.actionUrlKey,moreUrl,TrackingKeys.filterIndexKey,
                            floorIndex + 1, TrackingKeys.itemIndexKey, 7};
                    break;
                case 3:
                    tag = "YB_SECOND_CHANNEL_HOME_FLR_C";
                    events = new Object[] {"TITLE_CODE", titleCode, "TITLE_NAME", titleName, "F_ID", getTemplate_id(), "F_NAME", floorName, "F_URL", moreUrl, "F_INDEX", floorIndex + 1, "I_INDEX", 7, "IMAGE_URL", moreSrc};
                    sensors = new Object[]{TrackingKeys.productNameKey, Utils.getPageName(getContext()), TrackingKeys.productParamKey,
                            ExposureConstants.pageParam, TrackingKeys.filterIdKey, getTemplate_id(),
                            TrackingKeys.filterNameKey, floorName, TrackingKeys.actionUrlKey,moreUrl, TrackingKeys.filterIndexKey,
                            floorIndex + 1, TrackingKeys.itemIndexKey, 7};
                    break;
                default:
                    break;
            }
            moreImage.setExposureInfo(sensors);
            // With a source image, the click goes to the floor's moreImgUrl rather than to
            // attentionUrl, and tracking reports moreImgUrl as F_URL.
            moreImage.setOnClickListener(new ImgClickJumpToTargetListener(getContext(), tag, moreUrl, events));
        }
    }

    @Override
    public void bindData() {
        if (!loading) {
            // The floor's show-name flag decides whether captions are filled in or hidden.
            boolean showFlag = floorData.isShowName();
            // Trimming to six keeps every index below the length of the six-element slot arrays.
            // Slots beyond the trimmed length are left as they were.
            List<FloorItem> temp = limitItems(floorData.getList());
            int length = temp.size();

            if (showFlag) {
                bindItemsWithTitles(temp, length);

            } else {
                bindItemsWithoutTitles(temp, length);
            }
            // The flag is set only after all slots are bound, so any later bindData call does
            // nothing until the flag is cleared.
            loading = true;
        }
    }

    private void bindItemsWithTitles(List<FloorItem> temp, int length) {
        // Slot positions are reported 1-based in both the click events and the exposure info: the
        // first slot is I_INDEX 1.
        for (int i = 0; i < length; i++) {
            itemImages[i].setImageUrl(ImageUrlUtil.getImageUrl(temp.get(i).getSrc(),
                    itemWidth, itemHeight));
            String actionUrl = temp.get(i).getUrl();
            String imageUrl = temp.get(i).getSrc();
            String tag = null;
            Object[] events = null;
            Object[] sensors = null;
            switch (whereFrom) {
                case 0:
                    tag = globalFlag?"YB_GLOBAL_MAIN_EVENT": "YB_MAIN_EVENT";
                    events = new Object[] {"F_ID", getTemplate_id(), "F_NAME", floorName, "F_URL", actionUrl, "F_INDEX", floorIndex + 1, "I_INDEX", i + 1, "IMAGE_URL", imageUrl};
                    sensors = new Object[]{TrackingKeys.productNameKey, Utils.getPageName(getContext()), TrackingKeys.productParamKey,
                            ExposureConstants.pageParam, TrackingKeys.filterIdKey, getTemplate_id(),
                            TrackingKeys.filterNameKey, floorName,TrackingKeys.actionUrlKey,actionUrl,TrackingKeys.filterIndexKey,
                            floorIndex + 1, TrackingKeys.itemIndexKey, i+1};
                    break;
                case 3:
                    tag = "YB_SECOND_CHANNEL_HOME_FLR_C";
                    events = new Object[] {"TITLE_CODE", titleCode, "TITLE_NAME", titleName, "F_ID", getTemplate_id(), "F_NAME", floorName, "F_URL", actionUrl, "F_INDEX", floorIndex + 1, "I_INDEX", i + 1, "IMAGE_URL", imageUrl};
                    sensors = new Object[]{TrackingKeys.productNameKey, Utils.getPageName(getContext()), TrackingKeys.productParamKey,
                            ExposureConstants.pageParam, TrackingKeys.filterIdKey, getTemplate_id(),
                            TrackingKeys.filterNameKey, floorName,TrackingKeys.actionUrlKey,actionUrl,TrackingKeys.filterIndexKey,
                            floorIndex + 1, TrackingKeys.itemIndexKey, i+1};
                    break;
                default:
                    break;
            }
            itemImages[i].setExposureInfo(sensors);
            itemImages[i].setOnClickListener(new ImgClickJumpToTargetListener(getContext(), tag, actionUrl, events));
            // The caption comes from the item's title; slots with no item keep their earlier text.
            itemTitles[i].setText(temp.get(i).getTitle());
        }
    }

    private void bindItemsWithoutTitles(List<FloorItem> temp, int length) {
        for (int i = 0; i < length; i++) {
            itemImages[i].setImageUrl(ImageUrlUtil.getImageUrl(temp.get(i).getSrc(),
                    itemWidth, itemHeight));
            String actionUrl = temp.get(i).getUrl();
            String imageUrl = temp.get(i).getSrc();
            String tag = null;
            Object[] events = null;
            Object[] sensors = null;
            switch (whereFrom) {
                case 0:
                    tag = globalFlag?"YB_GLOBAL_MAIN_EVENT": "YB_MAIN_EVENT";
                    events = new Object[] {"F_ID", getTemplate_id(), "F_NAME", floorName, "F_URL", actionUrl, "F_INDEX", floorIndex + 1, "I_INDEX", i + 1, "IMAGE_URL", imageUrl};
                    sensors = new Object[]{TrackingKeys.productNameKey, Utils.getPageName(getContext()), TrackingKeys.productParamKey,
                            ExposureConstants.pageParam, TrackingKeys.filterIdKey, getTemplate_id(),
                            TrackingKeys.filterNameKey, floorName,TrackingKeys.actionUrlKey,actionUrl,TrackingKeys.filterIndexKey,
                            floorIndex + 1, TrackingKeys.itemIndexKey, i+1};
                    break;
                case 3:
                    tag = "YB_SECOND_CHANNEL_HOME_FLR_C";
                    // For second-channel pages without captions, the click payload carries the
                    // action URL twice, as ACTION_URL and as F_URL.
                    events = new Object[] {"TITLE_CODE", titleCode, "TITLE_NAME", titleName, "F_ID", getTemplate_id(), "F_NAME", floorName, "ACTION_URL", actionUrl, "F_URL", actionUrl, "F_INDEX", floorIndex + 1, "I_INDEX", i + 1, "IMAGE_URL", imageUrl};
                    sensors = new Object[]{TrackingKeys.productNameKey, Utils.getPageName(getContext()), TrackingKeys.productParamKey,
                            ExposureConstants.pageParam, TrackingKeys.filterIdKey, getTemplate_id(),
                            TrackingKeys.filterNameKey, floorName,TrackingKeys.actionUrlKey,actionUrl,TrackingKeys.filterIndexKey,
                            floorIndex + 1, TrackingKeys.itemIndexKey, i+1};
                    break;
                default:
                    break;
            }
            itemImages[i].setOnClickListener(new ImgClickJumpToTargetListener(getContext(), tag, actionUrl, events));
            itemImages[i].setExposureInfo(sensors);
            // Captions are set to GONE, so they take no space and the images sit directly in their
            // rows.
            itemTitles[i].setVisibility(GONE);
        }
    }

    // 最多展示6张图片，多了截断
    private List<FloorItem> limitItems(List<FloorItem> originItems) {
        List<FloorItem> newItems = new ArrayList<>();
        // Items are copied in order until six are taken: 8 items give the first 6, 3 give all 3,
        // and an empty list gives an empty result, so nothing is bound.
        for (int i = 0; i < originItems.size() && newItems.size() < 6; i++) {
            newItems.add(originItems.get(i));
        }

        return newItems;
    }


    @Override
    public void recycle() {
        // After locking, the slot views, both arrays and the floor data are dropped, so nothing
        // that uses them can run again on this instance.
        locked = true;
        image0 = null;
        image1 = null;
        image2 = null;
        image3 = null;
        image4 = null;
        image5 = null;
        moreImage = null;
        itemImages = null;
        itemTitles = null;
        floorData = null;
    }

}

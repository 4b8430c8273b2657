/*
 * Shows two images side by side from the floor's small-image list, each sized from the screen
 * width and an optional width/height ratio. Each image gets a click listener that jumps to its
 * item's URL and carries an event name and params chosen by whereFrom, with cases 0 to 3 each
 * adding their own keys. Tab ids and title info come from setters and are read when bindData
 * builds the params, so those setters must run before it. bindData runs once per loading flag.
 */
package com.prirator.yohobuy.home.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.List;

import unnamed.FloorItem;
import unnamed.SmallPicFloor;

/**
 * <p>
 * 两图小视图
 * </p>
 * <p>Filename:     HomeTwoImageView.java</p>
 * <p>Package:      com.prirator.yohobuy.home.widget</p>
 */
public class HomeTwoImageView extends ABaseHomeWidgetView {

    private YohobuyImageView firstImage;
    private YohobuyImageView secondImage;
    SmallPicFloor widgetData;
    private int gapPx;
    /**
     * A zero ratio part means the default height of three fifths of the width is used.
     */
    private int ratioWidth = 0;
    private int ratioHeight = 0;
    private int itemWidth;
    private int itemHeight;

    private int whereFrom; // 来源页面类型
    /**
     * Only case 1 reports this id, while case 2 reports saleTabId.
     */
    private String tabId; // 奥莱页标签ID
    private int saleTabId; // 特卖页标签ID

    private boolean globalFlag12; // 为true时上报YB_GLOBAL_MAIN_EVENT

    private String titleCode; // 二级频道楼层信息
    private String titleName;

    public void setWhereFrom(int i){
        whereFrom = i;
    }

    public void setTitleInfo(String code,String name){
        titleCode = code;
        titleName = name;
    }

    /**
     * setPositionInfo and setTabInfo both overwrite floorIndex, so the last one called decides
     * F_INDEX.
     */
    public void setPositionInfo(int position,int tabId){
        this.floorIndex = position;
        this.saleTabId = tabId;
    }

    public void setTabInfo(String id,int i){
        this.tabId = id;
        this.floorIndex = i;
    }

    @Override
    public void setGlobalFlag(boolean globalFlag) {
        this.globalFlag12 = globalFlag;
    }

    public HomeTwoImageView(Context context) {
        super(context);
        initViews();
    }

    public HomeTwoImageView(Context context, int w, int h) {
        super(context);
        ratioWidth = w;
        ratioHeight = h;
        initViews();
    }

    public HomeTwoImageView(Context context, String template_code, int type) {
        super(context, template_code, type);
        initViews();
    }

    private void initViews() {
        setBackgroundResource(2130839718);
        View.inflate(getContext(), 2130969509, this);
        firstImage = (YohobuyImageView) findViewById(R.id.iv_one);
        secondImage = (YohobuyImageView) findViewById(R.id.iv_two);
        gapPx = getResources().getDimensionPixelOffset(2131362000);
        // Three gaps are taken from the screen width and the rest is split in two, e.g. 1080 px
        // with a 20 px gap gives (1080 - 60) / 2 = 510 px.
        itemWidth = (YohoBuyApplicationLike.SCREEN_W - gapPx * 3) / 2;
        if ( ratioWidth != 0 && ratioHeight != 0) {
            // Height is itemWidth times ratioWidth divided by ratioHeight, multiplied first and
            // then integer-divided, e.g. 4 and 3 give 510 * 4 / 3 = 680.
            itemHeight = itemWidth * ratioWidth / ratioHeight;
        } else {
            // The default is 510 * 3 / 5 = 306 for a 510 px width.
            itemHeight = itemWidth * 3 / 5;
        }
        LinearLayout.LayoutParams layoutParams = new LayoutParams(itemWidth, itemHeight);
        // Only the first image gets side margins, so the third gap is whatever screen width is
        // left after the second image.
        layoutParams.setMargins(gapPx, 0, gapPx, 0);
        firstImage.setLayoutParams(layoutParams);
        secondImage.setLayoutParams(new LayoutParams(itemWidth, itemHeight));
    }

    @Override
    public void recycle() {
        // Drops both image references, so bindData must not run after this.
        firstImage = null;
        secondImage = null;
    }

    @Override
    public void onDataBound() {
        super.onDataBound();
        // The bound data must be a SmallPicFloor, or this cast throws.
        widgetData = (SmallPicFloor) data;
    }

    @Override
    public void bindData() {
        if (loading) {
            return;
        }
        // Only items 0 and 1 are used, and any further items are ignored. With fewer than two
        // items, the missing image gets no URL or listener.
        List<FloorItem> items = widgetData.getSmallImageList();
        for (int i = 0; i < items.size(); i++) {
            if (i == 0) {
                firstImage.setImageUrl(ImageUrlUtil.getImageUrl(items.get(i).getSrc(), itemWidth, itemHeight));
                String eventName = null;
                Object[] params = null;
                String pageName = items.get(i).getSrc();
                // Only case 0 adds IMAGE_URL. Any whereFrom outside 0 to 3 leaves eventName and
                // params null.
                switch (whereFrom) {
                    case 0:
                    	eventName = globalFlag12 ? "YB_GLOBAL_MAIN_EVENT":"YB_MAIN_EVENT";
                    	// I_INDEX is 1-based, so the first image reports 1 and the second reports
                    	// 2.
                    	params = new Object[] { "F_ID", getTemplate_id(), "F_NAME",floorName,
                                "F_URL", items.get(i).getUrl(),
                                "F_INDEX",floorIndex + 1,
                                "I_INDEX",i + 1,
                                "IMAGE_URL",pageName } ;
                        break;
                    case 1:
                        eventName = "YB_OUTLET_FLR_C";
                        params = new Object[] { "TAB_ID", tabId,
                        		"F_ID", getTemplate_id(),
                        		"F_NAME",floorName,
                                "F_URL",items.get(i).getUrl(),
                                "F_INDEX",floorIndex + 1,
                                "I_INDEX",i + 1 } ;
                        break;
                    case 2:
                        eventName = "YB_SALE_FLR_C";
                        params = new Object[] { "TAB_ID", saleTabId,
                        		"F_ID", getTemplate_id(),
                        		"F_NAME",floorName,
                                "F_URL",items.get(i).getUrl(),
                                "F_INDEX",floorIndex + 1,
                                "I_INDEX",i + 1 } ;
                        break;
                    case 3:
                        eventName = "YB_SECOND_CHANNEL_HOME_FLR_C";
                        params = new Object[] { "TITLE_CODE", titleCode,
                                "TITLE_NAME", titleName,
                                "F_ID", getTemplate_id(),
                                "F_NAME",floorName,
                                "F_URL", items.get(i).getUrl(),
                                "F_INDEX",floorIndex + 1,
                                "I_INDEX",i + 1 } ;
                        break;
                }
                firstImage.setOnClickListener(new ImgClickJumpToTargetListener(getContext(),eventName,items.get(i).getUrl(),params));
            }
            // Same steps as the first image, but applied to item 1 and the second view.
            if (i == 1) {
                secondImage.setImageUrl(ImageUrlUtil.getImageUrl(items.get(i).getSrc(), itemWidth, itemHeight));
                String eventName = null;
                Object[] params = null;
                switch (whereFrom) {
                    case 0:
                    	eventName = globalFlag12 ? "YB_GLOBAL_MAIN_EVENT":"YB_MAIN_EVENT";
                    	params = new Object[] { "F_ID", getTemplate_id(), "F_NAME",floorName,
                                "F_URL", items.get(i).getUrl(),
                                "F_INDEX",floorIndex + 1,
                                "I_INDEX",i + 1,
                                "IMAGE_URL",items.get(i).getSrc() } ;
                        break;
                    case 1:
                        eventName = "YB_OUTLET_FLR_C";
                        params = new Object[] { "TAB_ID", tabId,
                        		"F_ID", getTemplate_id(),
                        		"F_NAME",floorName,
                                "F_URL",items.get(i).getUrl(),
                                "F_INDEX",floorIndex + 1,
                                "I_INDEX",i + 1 } ;
                        break;
                    case 2:
                        eventName = "YB_SALE_FLR_C";
                        params = new Object[] { "TAB_ID", saleTabId,
                        		"F_ID", getTemplate_id(),
                        		"F_NAME",floorName,
                                "F_URL",items.get(i).getUrl(),
                                "F_INDEX",floorIndex + 1,
                                "I_INDEX",i + 1 } ;
                        break;
                    case 3:
                        eventName = "YB_SECOND_CHANNEL_HOME_FLR_C";
                        params = new Object[] { "TITLE_CODE", titleCode,
                                "TITLE_NAME", titleName,
                                "F_ID", getTemplate_id(),
                                "F_NAME",floorName,
                                "F_URL", items.get(i).getUrl(),
                                "F_INDEX",floorIndex + 1,
                                "I_INDEX",i + 1 } ;
                        break;
                }
                secondImage.setOnClickListener(new ImgClickJumpToTargetListener(getContext(),eventName,items.get(i).getUrl(),params));
            }
        }
        loading = true;
    }
}

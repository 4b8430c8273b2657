/*
 * Renders an eight-cell image floor in which the first seven cells come from the floor's item list
 * and the eighth is a fixed cell that opens the floor's more-URL. The constructor inflates the
 * layout and mirrors the eight image and text views into two index-aligned arrays. onDataBound
 * casts the bound data, sets the title and wires the eighth cell's click. bindData then sizes all
 * eight cells and fills cells 0 to 6, guarded by the inherited loading flag. Each click listener
 * carries an event name and key/value params picked by whereFrom, and only cases 0 and 3 set them.
 */
package com.prirator.yohobuy.home.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.utils.DensityUtils;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import unnamed.FloorItem;
import unnamed.PromotionFloor;

/**
 * <p>
 * 八格图
 * </p>
 * <p>Filename:     {@link HomeEightImageView}.java</p>
 * <p>Package:      com.prirator.yohobuy.home.widget</p>
 */
public class HomeEightImageView extends ABaseHomeWidgetView {

    private YohobuyImageView image0, image1, image2, image3, image4, image5, image6, image7;
    private TextView text0, text1, text2, text3, text4, text5, text6, text7;

    /**
     * Index i of itemImages and itemTexts holds the same cell, so bindData can size and fill both
     * by one loop index.
     */
    private YohobuyImageView[] itemImages = new YohobuyImageView[8];
    private TextView[] itemTexts = new TextView[8];
    /**
     * Square cell edge: a quarter of the screen width after taking 3 px off, e.g. SCREEN_W 1080
     * gives (1080 - 3) / 4 = 269 px by integer division.
     */
    private int itemSize;

    private int itemPadding;
    private String moreUrl;
    private int titleHeight;
    private PromotionFloor widgetData;
    /**
     * One LayoutParams instance shared by all eight images, so every image gets the same itemSize
     * square.
     */
    private LayoutParams itemParams;

    private int whereFrom; // 来源页面类型
    /**
     * When set, case 0 reports YB_GLOBAL_MAIN_EVENT instead of YB_MAIN_EVENT, both for the more
     * cell and for item cells.
     */
    private boolean globalFlag13;

    private String titleCode; // 二级频道楼层信息
    private String titleName;

    @Override
    public void setGlobalFlag(boolean globalFlag) {
        this.globalFlag13 = globalFlag;
    }

    public void setWhereFrom(int i) {
        whereFrom = i;
    }

    public void setTitleInfo(String code, String name) {
        titleCode = code;
        titleName = name;
    }

    public HomeEightImageView(Context context) {
        super(context);
        initViews();
    }

    public HomeEightImageView(Context context, String template_code, int type) {
        super(context, template_code, type);
        initViews();
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        itemSize = (YohoBuyApplicationLike.SCREEN_W - 3) / 4;
        titleHeight = DensityUtils.dp2px(getContext(), 20);
        itemPadding = DensityUtils.dp2px(getContext(), 8);
        // Inflating with this as the root attaches the children here, which the findViewById calls
        // below rely on.
        View.inflate(getContext(), 2130969510, this);
        image0 = (YohobuyImageView) findViewById(R.id.iv_first);
        image1 = (YohobuyImageView) findViewById(R.id.iv_second);
        image2 = (YohobuyImageView) findViewById(R.id.iv_three);
        image3 = (YohobuyImageView) findViewById(R.id.iv_four);
        image4 = (YohobuyImageView) findViewById(R.id.iv_five);
        image5 = (YohobuyImageView) findViewById(R.id.iv_six);
        image6 = (YohobuyImageView) findViewById(R.id.iv_seven);
        image7 = (YohobuyImageView) findViewById(R.id.iv_eight);
        // The eighth image gets its look only from this placeholder, because bindData never sets
        // an image URL for index 7.
        image7.setPlaceHolderImage(2130837678);

        text0 = (TextView) findViewById(R.id.tv_first);
        text1 = (TextView) findViewById(R.id.tv_second);
        text2 = (TextView) findViewById(R.id.tv_three);
        text3 = (TextView) findViewById(R.id.tv_four);
        text4 = (TextView) findViewById(R.id.tv_five);
        text5 = (TextView) findViewById(R.id.tv_six);
        text6 = (TextView) findViewById(R.id.tv_seven);
        text7 = (TextView) findViewById(R.id.tv_eight);

        itemImages[0] = image0;
        itemImages[1] = image1;
        itemImages[2] = image2;
        itemImages[3] = image3;
        itemImages[4] = image4;
        itemImages[5] = image5;
        itemImages[6] = image6;
        itemImages[7] = image7;

        itemTexts[0] = text0;
        itemTexts[1] = text1;
        itemTexts[2] = text2;
        itemTexts[3] = text3;
        itemTexts[4] = text4;
        itemTexts[5] = text5;
        itemTexts[6] = text6;
        itemTexts[7] = text7;

        itemParams = new LinearLayout.LayoutParams(itemSize, itemSize);
    }

    @Override
    public void onDataBound() {
        super.onDataBound();
        // The bound data must be a PromotionFloor, or this cast throws ClassCastException.
        widgetData = (PromotionFloor) data;
        setHomeTitle(widgetData.getTitle());
        // The floor title is shown only when the app category is LIFE_STYLE and is hidden
        // otherwise.
        titleView.setVisibility(AppConfig.getCategory() == AppConfig.Category.LIFE_STYLE ? View.VISIBLE : View.GONE);
        moreUrl = widgetData.getMoreUrl();
        // The more-image source is what gets reported as IMAGE_URL for the eighth cell.
        String pageName = widgetData.getMoreImgSrc();
        String eventName = null;
        Object[] params = null;
        // Any whereFrom other than 0 or 3 leaves eventName and params null, but the listener still
        // gets moreUrl.
        switch (whereFrom) {
            case 0:
                eventName = globalFlag13 ? "YB_GLOBAL_MAIN_EVENT" : "YB_MAIN_EVENT";
                // I_INDEX 0 marks the more cell, while item cells report index + 1, which runs
                // from 1 to 7. F_INDEX is the 1-based floor position.
                params = new Object[]{"F_ID", getTemplate_id(), "F_NAME", floorName,
                        "F_URL", moreUrl,
                        "F_INDEX", floorIndex + 1,
                        "I_INDEX", 0,
                        "IMAGE_URL", pageName};
                break;
            case 3:
                eventName = "YB_SECOND_CHANNEL_HOME_FLR_C";
                params = new Object[]{"TITLE_CODE", titleCode,
                        "TITLE_NAME", titleName,
                        "F_ID", getTemplate_id(),
                        "F_NAME", floorName,
                        "F_URL", moreUrl,
                        "F_INDEX", floorIndex + 1,
                        "I_INDEX", 0,
                        "IMAGE_URL", pageName};
                break;
        }
        image7.setOnClickListener(new ImgClickJumpToTargetListener(getContext(), eventName, moreUrl, params));
    }

    @Override
    public void bindData() {
        // loading is set true at the end of this method, so repeat calls do nothing until the flag
        // is reset.
        if (loading) {
            return;
        }
        // At most eight items come back, and only the first seven are ever shown.
        List<FloorItem> iList = limitItems(widgetData.getList());
        for (int index = 0, size = itemImages.length; index < size; index++) {
            // A new LayoutParams per label, one pixel wider than the image and titleHeight (20 dp)
            // tall.
            LayoutParams textParams = new LinearLayout.LayoutParams(itemSize + 1, titleHeight);
            itemImages[index].setLayoutParams(itemParams);
            itemTexts[index].setLayoutParams(textParams);

            // Index 7 is skipped so the more cell keeps what onDataBound set. If the list has
            // fewer than seven items, the remaining cells keep their size but get no image, text
            // or listener.
            if (index <= 6) {
                if (index < iList.size()) {
                    // The image is requested at the cell's square pixel size, itemSize by
                    // itemSize.
                    itemImages[index].setImageUrl(ImageUrlUtil.getImageUrl(iList.get(index).getSrc(), itemSize, itemSize));
                    String eventName = null;
                    Object[] params = null;
                    String url = iList.get(index).getUrl();
                    String pageName = iList.get(index).getSrc();
                    switch (whereFrom) {
                        case 0:
                            eventName = globalFlag13 ? "YB_GLOBAL_MAIN_EVENT" : "YB_MAIN_EVENT";
                            params = new Object[]{"F_ID", getTemplate_id(),
                                    "F_NAME", floorName,
                                    "F_URL", url,
                                    "F_INDEX", floorIndex + 1,
                                    "I_INDEX", index + 1,
                                    "IMAGE_URL", pageName};
                            break;
                        case 3:
                            eventName = "YB_SECOND_CHANNEL_HOME_FLR_C";
                            params = new Object[]{"TITLE_CODE", titleCode,
                                    "TITLE_NAME", titleName,
                                    "F_ID", getTemplate_id(),
                                    "F_NAME", floorName,
                                    "F_URL", url,
                                    "F_INDEX", floorIndex + 1,
                                    "I_INDEX", index + 1,
                                    "IMAGE_URL", pageName};
                            break;
                    }
                    itemImages[index].setOnClickListener(new ImgClickJumpToTargetListener(getContext(), eventName, url, params));
                    itemTexts[index].setText(iList.get(index).getTitle());
                    // Padding is added only to cells that received an item.
                    itemImages[index].setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
                }
            }
        }
        loading = true;
    }

    /**
     * Returns the first up to eight items in their original order, e.g. 10 items give items 0 to 7
     * and 3 items give all 3. A null list throws on size().
     */
    private List<FloorItem> limitItems(List<FloorItem> items) {
        /*按顺序取出前8个*/
        List<FloorItem> rest = new ArrayList<FloorItem>();
        final int maxItem = 8;
        int size = items.size();
        Random rand = new Random();
        boolean[] flags = new boolean[size];

        for (int index = 0; index < size; index++) {
            final int pos = index;
            // Adds only while rest holds seven or fewer, which stops the copy at eight.
            if (rest.size() <= (maxItem - 1))
                rest.add(items.get(pos));
        }

        return rest;
    }

    @Override
    public void recycle() {
        // Marks the widget locked and drops the view arrays and data. bindData must not run after
        // this, since itemImages is then null.
        locked = true;
        image0 = null;
        image1 = null;
        image2 = null;
        image3 = null;
        image4 = null;
        image5 = null;
        image6 = null;
        itemImages = null;
        itemTexts = null;
        widgetData = null;
    }
}

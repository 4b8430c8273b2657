/*
 * Renders a hot-brand floor of six brand tiles plus a seventh "more" tile, and attaches click and
 * exposure tracking to each tile. Every constructor runs initWidget, which inflates the layout,
 * sizes the tiles from the screen width and fills the two six-slot arrays. onDataBound then casts
 * the bound data, sets the title and wires tile 7. bindData runs once per loading cycle: it takes
 * the first six list entries and passes them to showNameView or hideNameView, depending on the
 * data's show-name flag. setWhereFrom, setGlobalFlag and setSecLvParams pick the event name and
 * tag set, so they need to be called before binding.
 */
package com.prirator.yohobuy.home.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.prirator.analytics.core.YohoAppAgent;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.serverapi.model.home.HomeAppHotBrandsData;
import com.prirator.yohobuy.serverapi.model.home.HomeDetailData;
import com.prirator.yohobuy.utils.DensityUtil;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.ArrayList;
import java.util.List;

public class HotBrandView extends ABaseHomeWidgetView {
    /**
     * Tiles 1 to 6 are also reached through hotBrandImgs by index. Tile 7 is used directly by
     * initWidget, onDataBound and recycle.
     */
    private YohobuyImageView mImageView_1;
    private YohobuyImageView mImageView_2;
    private YohobuyImageView mImageView_3;
    private YohobuyImageView mImageView_4;
    private YohobuyImageView mImageView_5;
    private YohobuyImageView mImageView_6;
    private YohobuyImageView mImageView_7;


    /**
     * Name labels under tiles 1 to 6, reached through hotBrandTxts. showNameView fills them and
     * hideNameView sets them to GONE.
     */
    private TextView vTextView1;
    private TextView vTextView2;
    private TextView vTextView3;
    private TextView vTextView4;
    private TextView vTextView5;
    private TextView vTextView6;

    /**
     * Set by onDataBound from the inherited data field and read by bindData, so onDataBound has to
     * run before bindData.
     */
    private HomeAppHotBrandsData mHotBrandData;

    /*
        用以处理点击“更多”的广告位
     */
    private String ACTION_URL = "www.baidu.com?openby:yohobuy={\"action\":\"go.attention\",\"params\":{\"actiontype\":\"1\"}}";
    /**
     * 间距
     */
    private int mMarginLeft;

    /**
     * Tile width and height in pixels, computed once in initWidget from the screen width. They are
     * also passed to ImageUrlUtil.getImageUrl, so each requested image matches the tile it fills.
     */
    private int mImageWidth;
    private int mImageHeight;
    /**
     * Label height: 20dp converted to pixels for the current display density.
     */
    private int mTxtHeight;

    /**
     * Only tiles 1 to 6 go in these arrays; tile 7 is the "more" slot and is handled on its own in
     * onDataBound.
     */
    private YohobuyImageView[] hotBrandImgs = new YohobuyImageView[6];
    /**
     * Index i in this array pairs with index i in hotBrandImgs and with list position i in
     * showNameView and hideNameView.
     */
    private TextView[] hotBrandTxts = new TextView[6];

    /**
     * Selects the tracking scheme. 0 uses the main-page event names, and 3 uses the second-level
     * channel event with title code and name. Any other value leaves event and both tag arrays
     * null when the listeners are built.
     */
    private int mWhereFrom;
    /**
     * Read only in case 0, where it chooses between the global and the regular main event name.
     */
    private boolean mIsGlobalChannel;

    // 用于分区的参数
    private String mTitleCode;
    /**
     * Together with mTitleCode, this is set by setSecLvParams and read only when building the
     * case-3 tag arrays.
     */
    private String mTitleName;

    /**
     * Each constructor hands its arguments to the base class and then runs initWidget, so views,
     * arrays and sizes exist before any data arrives.
     */
    public HotBrandView(Context context) {
        super(context);
        initWidget();
    }

    public HotBrandView(Context context, int id) {
        super(context,id);
        initWidget();
    }

    public HotBrandView(Context context, String tabId, int i) {
        super(context,tabId,i);
        initWidget();
    }

    public HotBrandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWidget();
    }

    /**
     * @param listData 服务器下发的所有品牌
     * @return 按顺序取的前 6个
     */
    private List<HomeDetailData> getRandomData(List<HomeDetailData> listData) {
        // Takes entries in list order, not at random, and stops at six entries or at the end of
        // the list. A list of 9 gives entries 0 to 5, a list of 4 gives all 4, and an empty list
        // gives an empty result. listData must not be null, since size() is called on it.
        int i = 0;
        List<HomeDetailData> result = new ArrayList<HomeDetailData>();

        while (i < listData.size() && result.size() < 6) {
            result.add(listData.get(i));
            i++;
        }

        return result;
    }

    /**
     * Must complete before any binding, because every later method uses the arrays and sizes it
     * fills.
     */
    private void initWidget() {
        setOrientation(LinearLayout.VERTICAL);
        mMarginLeft = 1;
        // With SCREEN_W 1080: (1080 - 1 * 3) / 4 = 1077 / 4 = 269 in integer division. Then height
        // = 269 * 175 / 160 = 47075 / 160 = 294, keeping a 160:175 width-to-height ratio.
        // Multiplying before dividing avoids losing the fraction early.
        mImageWidth = (YohoBuyApplicationLike.SCREEN_W - mMarginLeft * 3) / 4;
        mImageHeight = mImageWidth * 175 / 160;
        mTxtHeight = DensityUtil.dip2px(getContext(), 20f);

        // Inflating has to come before the findViewById calls below, because they search the
        // children this adds.
        inflate(getContext(), R.layout.view_home_hot_brand, this);

        mImageView_1 = (YohobuyImageView)findViewById(R.id.hot_brand_view_layout_imageView_1);
        mImageView_2 = (YohobuyImageView)findViewById(R.id.hot_brand_view_layout_imageView_2);
        mImageView_3 = (YohobuyImageView)findViewById(R.id.hot_brand_view_layout_imageView_3);
        mImageView_4 = (YohobuyImageView)findViewById(R.id.hot_brand_view_layout_imageView_4);
        mImageView_5 = (YohobuyImageView)findViewById(R.id.hot_brand_view_layout_imageView_5);
        mImageView_6 = (YohobuyImageView)findViewById(R.id.hot_brand_view_layout_imageView_6);
        mImageView_7 = (YohobuyImageView)findViewById(R.id.hot_brand_view_layout_imageView_7);

        // Tile 7 shows this local drawable unless onDataBound loads a server image
        // over it.
        mImageView_7.setPlaceHolderImage(R.drawable.home_hotbrand_more);

        vTextView1 = (TextView) findViewById(R.id.hot_brand_view_layout_textView_1);
        vTextView2 = (TextView) findViewById(R.id.hot_brand_view_layout_textView_2);
        vTextView3 = (TextView) findViewById(R.id.hot_brand_view_layout_textView_3);
        vTextView4 = (TextView) findViewById(R.id.hot_brand_view_layout_textView_4);
        vTextView5 = (TextView) findViewById(R.id.hot_brand_view_layout_textView_5);
        vTextView6 = (TextView) findViewById(R.id.hot_brand_view_layout_textView_6);

        hotBrandImgs[0] = mImageView_1;
        hotBrandImgs[1] = mImageView_2;
        hotBrandImgs[2] = mImageView_3;
        hotBrandImgs[3] = mImageView_4;
        hotBrandImgs[4] = mImageView_5;
        hotBrandImgs[5] = mImageView_6;

        hotBrandTxts[0] = vTextView1;
        hotBrandTxts[1] = vTextView2;
        hotBrandTxts[2] = vTextView3;
        hotBrandTxts[3] = vTextView4;
        hotBrandTxts[4] = vTextView5;
        hotBrandTxts[5] = vTextView6;

        // Each image and each label gets the tile width plus the 1px margin. For SCREEN_W 1080
        // both are 270 px wide, images are 294 px high and labels are mTxtHeight high.
        int length = hotBrandImgs.length;
        for (int i = 0; i < length; i++ ) {
            LinearLayout.LayoutParams params = new LayoutParams(
                    mImageWidth + mMarginLeft, mImageHeight);

            LinearLayout.LayoutParams textViewparams = new LayoutParams(
                    mImageWidth + mMarginLeft, mTxtHeight);

            hotBrandImgs[i].setLayoutParams(params);
            hotBrandTxts[i].setLayoutParams(textViewparams);
        }
    }

    /**
     * 显示品牌名字的模板
     * @param list
     */
    private void showNameView(List<HomeDetailData> list, int effCount) {
        // effCount comes from bindData as the list size, which is at most 6, so i stays within
        // both the list and the six-slot arrays. Slots at or past effCount are not touched here.
        for (int i = 0; i < effCount; i++) {
            // The image URL is built for this tile's pixel size, using the same width and height
            // for every slot.
            hotBrandImgs[i].requestImageURI(ImageUrlUtil.getImageUrl(list
                    .get(i).getSrc(), mImageWidth, mImageHeight));

            String actionUrl = list.get(i).getUrl();
            String imgUrl = list.get(i).getSrc();

            String event = null;
            Object[] eventTags = null;
            Object[] exposeTags = null;

            // Builds one click tag array and one exposure tag array per slot. I_INDEX is 1-based,
            // so slot 0 reports 1, and F_INDEX is floorIndex + 1.
            switch (mWhereFrom) {
                case 0: // 首页
                    event = mIsGlobalChannel ? "YB_GLOBAL_MAIN_EVENT" : "YB_MAIN_EVENT";
                    eventTags = new Object[]{"F_ID", getTemplate_id(), // 模板id
                            "F_NAME", floorName, // 模板名称
                            "F_URL", actionUrl, // 点击楼层跳转的地址
                            "F_INDEX", floorIndex + 1, // 模板索引
                            "I_INDEX", i + 1, // 广告位索引
                            "IMAGE_URL", imgUrl // 图片地址
                    };

                    exposeTags = new Object[]{"P_NAME", "iFP_Home",
                            "P_PARAM", YohoAppAgent.C_NAME,
                            "F_ID", getTemplate_id(), // 模板id
                            "F_NAME", floorName, // 模板名称
                            "ACTION_URL", actionUrl, // 点击楼层跳转的地址
                            "F_INDEX", floorIndex + 1, // 模板索引
                            "I_INDEX", i + 1, // 广告位索引
                    };
                    break;
                case 3: // 二级频道
                    event = "YB_SECOND_CHANNEL_HOME_FLR_C";
                    eventTags = new Object[]{"TITLE_CODE", mTitleCode, // 请求楼层的code码
                            "TITLE_NAME", mTitleName, // 请求楼层的名称
                            "F_ID", getTemplate_id(), // 模板id
                            "F_NAME", floorName, // 模板名称
                            "F_URL", actionUrl, // 点击楼层跳转的地址
                            "F_INDEX", floorIndex + 1, // 模板索引
                            "I_INDEX", i + 1, // 广告位索引
                            "IMAGE_URL", imgUrl // 图片地址
                    };

                    exposeTags = new Object[]{"P_NAME", "iFP_Home",
                            "P_PARAM", YohoAppAgent.C_NAME,
                            "F_ID", getTemplate_id(), // 模板id
                            "F_NAME", floorName, // 模板名称
                            "ACTION_URL", actionUrl, // 点击楼层跳转的地址
                            "F_INDEX", floorIndex + 1, // 模板索引
                            "I_INDEX", i + 1, // 广告位索引
                    };
                    break;
            }


            // Exposure tags and the click listener are set per slot on every bind, so a rebind
            // replaces both.
            hotBrandImgs[i].setExposureInfo(exposeTags);
            hotBrandImgs[i].setOnClickListener(new ImgClickJumpToTargetListener(getContext(), event, actionUrl, eventTags));

            // The label shows the entry's title. Labels are only written in this template.
            hotBrandTxts[i].setText(list.get(i).getTitle());
        }
    }

    /**
     * 不显示品牌名字的模板
     * @param list
     * @param effCount 要显示的数量
     */
    private void hideNameView(List<HomeDetailData> list, int effCount) {
        // Same per-slot work as showNameView, bounded by effCount in the same way, but the label
        // is hidden instead of filled.
        for (int i = 0; i < effCount; i++) {
            hotBrandImgs[i].requestImageURI(ImageUrlUtil.getImageUrl(list
                    .get(i).getSrc(), mImageWidth, mImageHeight));

            String actionUrl = list.get(i).getUrl();
            String imgUrl = list.get(i).getSrc();

            String event = null;
            Object[] eventTags = null;
            Object[] exposeTags = null;

            // The case values and event names match showNameView, so both templates report under
            // the same events.
            switch (mWhereFrom) {
                case 0: // 首页
                    event = mIsGlobalChannel? "YB_GLOBAL_MAIN_EVENT" : "YB_MAIN_EVENT";
                    eventTags = new Object[] {"F_ID", getTemplate_id(), // 模板id
                            "F_NAME", floorName, // 模板名
                            "F_URL", actionUrl, // 点击楼层跳转的地址
                            "F_INDEX", floorIndex + 1, // 模板索引
                            "I_INDEX", i + 1, // 广告位索引
                            "IMAGE_URL", imgUrl // 图片地址
                    };

                    exposeTags = new Object[]{"P_NAME", "iFP_Home",
                            "P_PARAM", YohoAppAgent.C_NAME,
                            "F_ID", getTemplate_id(), // 模板id
                            "F_NAME", floorName, // 模板名称
                            "ACTION_URL", actionUrl, // 点击楼层跳转的地址
                            "F_INDEX", floorIndex + 1, // 模板索引
                            "I_INDEX", i + 1, // 广告位索引
                    };
                    break;
                case 3: // 二级频道
                    event = "YB_SECOND_CHANNEL_HOME_FLR_C";
                    eventTags = new Object[] {"P_NAME", "iFP_Home",
                            "P_PARAM", YohoAppAgent.C_NAME,
                            "TITLE_CODE", mTitleCode, // 请求楼层的code码
                            "TITLE_NAME", mTitleName, // 请求楼层的名称
                            "F_ID", getTemplate_id(), // 模板id
                            "F_NAME", floorName, // 模板名
                            "ACTION_URL", actionUrl, // 点击楼层跳转的地址
                            "F_URL", actionUrl, // 点击楼层跳转的地址
                            "F_INDEX", floorIndex + 1, // 模板索引
                            "I_INDEX", i + 1, // 广告位索引
                            "IMAGE_URL", imgUrl // 图片地址
                    };
                    exposeTags = new Object[]{"P_NAME", "iFP_Home",
                            "P_PARAM", YohoAppAgent.C_NAME,
                            "F_ID", getTemplate_id(), // 模板id
                            "F_NAME", floorName, // 模板名称
                            "ACTION_URL", actionUrl, // 点击楼层跳转的地址
                            "F_INDEX", floorIndex + 1, // 模板索引
                            "I_INDEX", i + 1, // 广告位索引
                    };
                    break;
            }



            hotBrandImgs[i].setOnClickListener(new ImgClickJumpToTargetListener(getContext(), event, actionUrl, eventTags));
            hotBrandImgs[i].setExposureInfo(exposeTags);

            // GONE removes the label from layout, so the row takes no label height.
            hotBrandTxts[i].setVisibility(View.GONE);
        }
    }


    /**
     * Casts the bound data to HomeAppHotBrandsData, so data of any other type throws
     * ClassCastException here. Only tile 7 is wired in this method; tiles 1 to 6 wait for
     * bindData.
     */
    @Override
    public void onDataBound() {
        super.onDataBound();
        mHotBrandData = (HomeAppHotBrandsData) data;
        setHomeTitle(mHotBrandData.getTitle());


        String imgSrc = mHotBrandData.getMoreImgSrc();
        final String actionUrl = mHotBrandData.getMoreImgUrl();

        // With no server image, tile 7 keeps the placeholder set in initWidget. Its listener and
        // tags then use the fixed ACTION_URL field, and IMAGE_URL is reported as an empty string.
        if (TextUtils.isEmpty(imgSrc)) {
            String event = null;
            Object[] eventTags = null;
            Object[] exposeTags = null;


            // I_INDEX is 0 for the more tile, which keeps it apart from slots 1 to 6 (reported as
            // 1 to 6).
            switch (mWhereFrom) {
                case 0: // 首页
                    event = mIsGlobalChannel ? "YB_GLOBAL_MAIN_EVENT" : "YB_MAIN_EVENT";
                    eventTags = new Object[] { "F_ID", getTemplate_id(), // 模板id
                            "F_NAME", floorName, // 模板名
                            "F_URL", ACTION_URL, // 点击楼层跳转的地址
                            "F_INDEX", floorIndex + 1, // 模板索引
                            "I_INDEX", 0, // 广告位索引
                            "IMAGE_URL", "" // 图片地址
                    };

                    exposeTags = new Object[]{"P_NAME", "iFP_Home",
                            "P_PARAM", YohoAppAgent.C_NAME,
                            "F_ID", getTemplate_id(), // 模板id
                            "F_NAME", floorName, // 模板名称
                            "ACTION_URL", ACTION_URL, // 点击楼层跳转的地址
                            "F_INDEX", floorIndex + 1, // 模板索引
                            "I_INDEX", 0, // 广告位索引
                    };
                    break;
                case 3: // 二级频道
                    event = "YB_SECOND_CHANNEL_HOME_FLR_C";
                    eventTags = new Object[] {"TITLE_CODE", mTitleCode, // 请求楼层的code码
                            "TITLE_NAME", mTitleName, // 请求楼层的名称
                            "F_ID", getTemplate_id(), // 模板id
                            "F_NAME", floorName, // 模板名
                            "F_URL", ACTION_URL, // 点击楼层跳转的地址
                            "F_INDEX", floorIndex + 1, // 模板索引
                            "I_INDEX", 0, // 广告位索引
                            "IMAGE_URL", "" // 图片地址
                    };
                    exposeTags = new Object[]{"P_NAME", "iFP_Home",
                            "P_PARAM", YohoAppAgent.C_NAME,
                            "F_ID", getTemplate_id(), // 模板id
                            "F_NAME", floorName, // 模板名称
                            "ACTION_URL", ACTION_URL, // 点击楼层跳转的地址
                            "F_INDEX", floorIndex + 1, // 模板索引
                            "I_INDEX", 0, // 广告位索引
                    };
                    break;
            }

            mImageView_7.setExposureInfo(exposeTags);

            mImageView_7.setOnClickListener(new ImgClickJumpToTargetListener(getContext(), event, ACTION_URL, eventTags));
        } else {
            // The more-tile image is requested at twice the tile width: for SCREEN_W 1080 that is
            // 538 x 294.
            int imageW = mImageWidth * 2;
            mImageView_7.requestImageURI(ImageUrlUtil.getImageUrl(imgSrc, imageW, mImageHeight));

            String event = null;
            Object[] eventTags = null;
            Object[] exposeTags = null;


            switch (mWhereFrom) {
                case 0: // 首页
                    event = mIsGlobalChannel ? "YB_GLOBAL_MAIN_EVENT" : "YB_MAIN_EVENT";
                    eventTags = new Object[] { "F_ID", getTemplate_id(), // 模板id
                            "F_NAME", floorName, // 模板名
                            "F_URL", actionUrl, // 点击楼层跳转的地址
                            "F_INDEX", floorIndex + 1, // 模板索引
                            "I_INDEX", 0, // 广告位索引
                            "IMAGE_URL", imgSrc // 图片地址
                    };

                    exposeTags = new Object[]{"P_NAME", "iFP_Home",
                            "P_PARAM", YohoAppAgent.C_NAME,
                            "F_ID", getTemplate_id(), // 模板id
                            "F_NAME", floorName, // 模板名称
                            "ACTION_URL", actionUrl, // 点击楼层跳转的地址
                            "F_INDEX", floorIndex + 1, // 模板索引
                            "I_INDEX", 0, // 广告位索引
                    };
                    break;
                case 3: // 二级频道
                    event = "YB_SECOND_CHANNEL_HOME_FLR_C";
                    eventTags = new Object[] {"TITLE_CODE", mTitleCode, // 请求楼层的code码
                            "TITLE_NAME", mTitleName, // 请求楼层的名称
                            "F_ID", getTemplate_id(), // 模板id
                            "F_NAME", floorName, // 模板名
                            "F_URL", actionUrl, // 点击楼层跳转的地址
                            "F_INDEX", floorIndex + 1, // 模板索引
                            "I_INDEX", 0, // 广告位索引
                            "IMAGE_URL", imgSrc // 图片地址
                    };
                    exposeTags = new Object[]{"P_NAME", "iFP_Home",
                            "P_PARAM", YohoAppAgent.C_NAME,
                            "F_ID", getTemplate_id(), // 模板id
                            "F_NAME", floorName, // 模板名称
                            "ACTION_URL", actionUrl, // 点击楼层跳转的地址
                            "F_INDEX", floorIndex + 1, // 模板索引
                            "I_INDEX", 0, // 广告位索引
                    };
                    break;
            }


            mImageView_7.setExposureInfo(exposeTags);

            // This branch navigates to the server-supplied link, which the tags built above also
            // report.
            mImageView_7.setOnClickListener(new ImgClickJumpToTargetListener(getContext(), event, actionUrl, eventTags));
        }
    }

    /**
     * mHotBrandData is cleared as well, so onDataBound has to run again before another bindData.
     */
    @Override
    public void recycle() {
        // The view arrays are nulled here, so bindData and the showNameView/hideNameView
        // methods must not run after this.
        locked = true;
        mImageView_1 = null;
        mImageView_2 = null;
        mImageView_3 = null;
        mImageView_4 = null;
        mImageView_5 = null;
        mImageView_6 = null;
        mImageView_7 = null;
        hotBrandImgs = null;
        hotBrandTxts = null;
        mHotBrandData = null;

    }

    @Override
    public void bindData() {
        // Binds tiles only once per refresh cycle. onDataBound must have set
        // mHotBrandData first.
        if (!loading) {
            // isShowName chooses the template: labels filled under the images, or labels hidden.
            boolean isShowName = mHotBrandData.isShowName();
            List<HomeDetailData> listLast = getRandomData(mHotBrandData.getList());
            int effectiveSize = listLast.size();
            if (isShowName) {
                showNameView(listLast, effectiveSize);
            } else {
                hideNameView(listLast, effectiveSize);
            }

            // Set only after the tiles are bound, so repeated bindData calls skip the work until
            // loading is false again.
            loading = true;
        }
    }

    /**
     * Only affects listeners built after this call, since the flag is read while the event names
     * are being chosen.
     */
    @Override
    public void setGlobalFlag(boolean isGlobalChannel) {
        this.mIsGlobalChannel = isGlobalChannel;
    }

    /**
     * Read while listeners are built, so it must be set before onDataBound and bindData to get the
     * intended tracking case.
     */
    public void setWhereFrom(int whereFrom) {
        this.mWhereFrom = whereFrom;
    }

    /**
     * Both values are copied into the case-3 tag arrays when the listeners are built; changing
     * them later does not update existing listeners.
     */
    public void setSecLvParams(String title_code, String title_name) {
        this.mTitleCode = title_code;
        this.mTitleName = title_name;
    }
}

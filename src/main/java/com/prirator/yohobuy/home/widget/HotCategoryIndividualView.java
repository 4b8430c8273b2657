/*
 * Shows a floor of category tiles in a four-column grid that does not scroll. Each tile is an
 * image with an optional sort-name label; tapping it jumps to the tile's URL and logs a tracking
 * event. initWidget sizes the tiles from the screen width and attaches the HotCategoryAdapter and
 * a click listener that reads from the adapter's list. onDataBound clears the adapter and stores
 * the new data, and bindData, once per loading cycle, appends the data's list to the adapter.
 * clearLoading reattaches the adapter while the grid still exists.
 */
package com.prirator.yohobuy.home.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prirator.analytics.trackers.Tracker;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.AbstractBaseAdapter;
import com.prirator.yohobuy.serverapi.model.home.HomeDetailData;
import com.prirator.yohobuy.serverapi.model.home.HomeHotCategoryIndivalData;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.jumpRule.ActionIntentUtil;
import com.prirator.yohobuy.widget.NoScrollGridView;
import com.prirator.yohobuy.widget.YohobuyImageView;

/**
 * 有个性横排
 *
 */
public class HotCategoryIndividualView extends ABaseHomeWidgetView {

    /**
     * Holds the tiles currently shown. The click listener indexes its mList by grid position, so
     * the list order must match the grid order.
     */
    private HotCategoryAdapter adapter;
    /**
     * Set by onDataBound and read by bindData, which appends its list to the adapter.
     */
    private HomeHotCategoryIndivalData mHotBrandGrilData = null;

    private NoScrollGridView vGridView;

    /**
     * Columns per row, and also the divisor used for the tile width.
     */
    private static final int COLUMN_COUNT = 4;

    /**
     * Selects tracking on tap. 0 is the main page, 1 adds TAB_ID and 3 adds title code and name.
     * Any other value passes a null event and null tags to Tracker.onEvent.
     */
    private int whereFrom;
    private String mTabId;

    /**
     * Read only in case 0. It can be set by two constructors and by setGlobalFlag, and the latest
     * value wins.
     */
    private boolean mIsGlobalChannel;


    /**
     * 宽
     */
    private int mImageWidth;

    /**
     * 高
     */
    private int mImageHeight;

    // 分区请求参数
    private String mTitleCode;
    private String mTitleName;

    public HotCategoryIndividualView(Context context) {
        super(context);
        initWidget();
    }

    public HotCategoryIndividualView(Context context, int id) {
        super(context, id);
        initWidget();
    }

    public HotCategoryIndividualView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWidget();
    }

    /**
     * The flag is stored before initWidget; later setGlobalFlag calls overwrite it.
     */
    public HotCategoryIndividualView(Context context, boolean isGlobalChannel) {
        super(context);
        this.mIsGlobalChannel = isGlobalChannel;
        initWidget();
    }

    public HotCategoryIndividualView(Context context, String tabId, int viewId, boolean isGlobalChannel) {
        super(context, tabId, viewId);
        this.mIsGlobalChannel = isGlobalChannel;
        initWidget();
    }

    private void initWidget() {
        setOrientation(LinearLayout.VERTICAL);
        inflate(getContext(), R.layout.hot_category_individal, this);

        // With SCREEN_W 1080: 1080 / 4 - 1 = 269 px wide. Height = 269 * 249 / 187 = 66981 / 187 =
        // 358 px, a 187:249 ratio.
        mImageWidth = YohoBuyApplicationLike.SCREEN_W / COLUMN_COUNT - 1;

        mImageHeight = mImageWidth * 249 / 187;

        vGridView = (NoScrollGridView) findViewById(R.id.girl_hot_category_view_gridView);
        adapter = new HotCategoryAdapter(getContext());
        vGridView.setAdapter(adapter);

        vGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {

                // Navigation happens before the tracking event is built. Both use the tapped
                // item's URL from adapter.mList.
                ActionIntentUtil
                        .getInstance()
                        .jumpToTarget(
                                getContext(),
                                adapter.mList.get(position).getUrl());

                String actionUrl = adapter.mList.get(position).getUrl();
                String imgUrl = adapter.mList.get(position).getSrc();

                String event = null;
                Object[] eventTags = null;

                // I_INDEX is 1-based, so position 0 reports 1. F_INDEX is floorIndex + 1, and
                // floorIndex can be set through setTabId.
                switch (whereFrom) {
                    case 0: // 首页
                        event = mIsGlobalChannel? "YB_GLOBAL_MAIN_EVENT" : "YB_MAIN_EVENT";
                        eventTags = new Object[] {"F_ID", getTemplate_id(), // 模板id
                                "F_NAME", floorName, // 模板名
                                "F_URL", actionUrl, // 点击楼层跳转的地址
                                "F_INDEX", floorIndex + 1, // 模板索引
                                "I_INDEX", position + 1, // 广告位索引
                                "IMAGE_URL", imgUrl // 图片地址
                        };
                        break;
                    case 1: // 奥莱
                        event = "YB_OUTLET_FLR_C";
                        eventTags = new Object[] {"TAB_ID", mTabId, // 请求楼层所在的tab的id
                                "F_ID", getTemplate_id(), // 楼层的最初id
                                "F_NAME", floorName, // 楼层的名称
                                "F_URL", actionUrl, // 点击楼层跳转的地址
                                "F_INDEX", floorIndex + 1, // 楼层所在的索引位置
                                "I_INDEX", position + 1, // 广告位索引
                                "IMAGE_URL", imgUrl // 图片地址
                        };
                        break;
                    case 3: // 二级频道
                        event = "YB_SECOND_CHANNEL_HOME_FLR_C";
                        eventTags = new Object[] {"TITLE_CODE", mTitleCode, // 请求楼层的code码
                                "TITLE_NAME", mTitleName, // 请求楼层的名称
                                "F_ID", getTemplate_id(), // 楼层的最初id
                                "F_NAME", floorName, // 楼层的名称
                                "F_URL", actionUrl, // 点击楼层跳转的地址
                                "F_INDEX", floorIndex + 1, // 楼层所在的索引位置
                                "I_INDEX", position + 1, // 广告位索引
                                "IMAGE_URL", imgUrl // 图片地址
                        };
                        break;
                }


                Tracker.onEvent(getContext(), event, eventTags);

            }
        });

    }

    @Override
    public void onDataBound() {
        super.onDataBound();
        // Clearing here lets the next bindData append the new list without keeping items from
        // the previous data.
        adapter.clear();
        mHotBrandGrilData = (HomeHotCategoryIndivalData) data;
        setHomeTitle(mHotBrandGrilData.getTitle());
    }

    @Override
    public void recycle() {
        // Only the grid reference is dropped; the adapter and data stay, and clearLoading checks
        // for the null grid.
        locked = true;
        vGridView = null;
    }

    @Override
    public void bindData() {
        if (!loading) {
            // Appends rather than replaces, so the list stays single only because
            // onDataBound cleared it and loading blocks repeats.
            adapter.appendToList(mHotBrandGrilData.getList());
            loading = true;
        }

    }

    /**
     * Setting the adapter again makes the grid rebuild its cells from the adapter's current list.
     * This is skipped once recycle has nulled the grid.
     */
    @Override
    public void clearLoading() {
        super.clearLoading();
        if (vGridView != null) {
            vGridView.setAdapter(adapter);
        }
    }

    @Override
    public void setGlobalFlag(boolean isGlobalChannel) {
        this.mIsGlobalChannel = isGlobalChannel;
    }

    public void setSecLvParams(String title_code, String title_name) {
        this.mTitleCode = title_code;
        this.mTitleName = title_name;
    }

    /**
     * Caches a cell's child views in its tag, so a reused cell skips the findView lookups.
     */
    static class ViewHolder {
        public YohobuyImageView vImageView;
        public RelativeLayout vRootContainer;
        public TextView vSortNameTxt;

        private ViewHolder() {}
    }

    /**
     * Also sets floorIndex, which feeds F_INDEX in the click tags.
     */
    public void setTabId(String tabId, int floorIndex) {
        this.mTabId = tabId;
        this.floorIndex = floorIndex;
    }

    /**
     * Read on each tap, so a change applies to later taps without rebinding.
     */
    public void setWhereFrom(int whereFrom) {
        this.whereFrom = whereFrom;
    }

    class HotCategoryAdapter extends AbstractBaseAdapter<HomeDetailData> {

        public HotCategoryAdapter(Context context) {
            super(context);
        }

        @Override
        protected View getExView(int position, View view, ViewGroup parent) {
            ViewHolder holder;

            // A cell is inflated and sized only when no view is offered for reuse. A reused cell
            // keeps its size and gets its holder back from the tag.
            if (view == null) {
                holder = new ViewHolder();
                // Inflated without a parent, so the root container is given an explicit tile size
                // just below.
                view = mInflater.inflate(R.layout.view_item_hot_categroy_individal, null);
                holder.vImageView = (YohobuyImageView) findView(view, R.id.grilHotCategroy_imageView_preview);
                holder.vRootContainer = (RelativeLayout) findView(view,
                        R.id.grilHotCategroy_layout_rootContainer);
                holder.vRootContainer.setLayoutParams(new LayoutParams(
                        mImageWidth, mImageHeight));

                holder.vSortNameTxt = (TextView) findView(view, R.id.sort_name_txt);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            HomeDetailData detail = mList.get(position);

            // The image is requested at the tile size: 269 x 358 for SCREEN_W 1080.
            String pickSrc = ImageUrlUtil.getImageUrl(detail.getSrc(), mImageWidth, mImageHeight);
            holder.vImageView.requestImageURI(pickSrc);

            // The label is written when a sort name exists and cleared otherwise, so a reused
            // cell does not keep the text from an earlier item.
            if (!TextUtils.isEmpty(detail.getSortName())) {
                String name = detail.getSortName();
                holder.vSortNameTxt.setText(name);
            } else {
                holder.vSortNameTxt.setText("");
            }

            return view;
        }

    }

}

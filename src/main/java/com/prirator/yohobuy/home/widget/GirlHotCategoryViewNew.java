/*
 * Shows a home-page floor as a four-column grid of category images, each with an optional caption,
 * built from the HomeHotBrandGrilData the base widget binds. onDataBound casts that data, empties
 * the adapter and sets the floor title; bindData then fills the adapter once, and clearLoading
 * hands the adapter back to the grid. Each cell requests its image at a size derived from the
 * screen width and carries exposure parameters. A tap opens the item's URL and reports a click
 * event. Both the exposure and click fields are chosen by whereFrom (0, 1 or 3), which adds the
 * tab id or the second-level title fields.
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

import cn.prirator.analytics.core.YohoAppAgent;
import cn.prirator.analytics.trackers.Tracker;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.AbstractBaseAdapter;
import com.prirator.yohobuy.serverapi.model.home.HomeDetailData;
import com.prirator.yohobuy.serverapi.model.home.HomeHotBrandGrilData;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.jumpRule.ActionIntentUtil;
import com.prirator.yohobuy.widget.NoScrollGridView;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.ArrayList;
import java.util.List;

public class GirlHotCategoryViewNew extends ABaseHomeWidgetView {
    /**
     * Divides the screen width into cell widths; the grid layout itself is inflated from
     * R.layout.girl_hot_category_view_new.
     */
    private static final int COLUMN_COUNT = 4;

    private NoScrollGridView vGridView;
    private HotCategoryAdapter adapter;
    /**
     * Holds each cell view the adapter inflates; clearLoading empties it.
     */
    List lstView = new ArrayList();
    HomeHotBrandGrilData mHotBrandGrilData = null;
    /**
     * Picks the event set: 0 is the main or global home, 1 adds mTabId, and 3 adds the
     * second-level title code and name; other values match no case.
     */
    private int whereFrom;
    private String mTabId;
    private int mImageWidth;
    private int mImageHeight;
    /**
     * When whereFrom is 0, this chooses between YB_GLOBAL_MAIN_EVENT and YB_MAIN_EVENT; it is set
     * by two constructors or by setGlobalFlag.
     */
    private boolean mIsGlobalChannel;// 是否是新全球站

    private String mTitleCode; //二级栏目提交数据
    private String mTitleName;

    public GirlHotCategoryViewNew(Context context) {
        super(context);
        initWidget();
    }

    public GirlHotCategoryViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWidget();
    }

    public GirlHotCategoryViewNew(Context context, int defStyleAttr) {
        super(context, defStyleAttr);
        initWidget();
    }

    public GirlHotCategoryViewNew(Context context, String name, int index, boolean isGlobalChannel) {
        super(context, name, index);
        this.mIsGlobalChannel = isGlobalChannel;
        initWidget();
    }

    public GirlHotCategoryViewNew(Context context, boolean isGlobalChannel) {
        super(context);
        this.mIsGlobalChannel = isGlobalChannel;
        initWidget();
    }

    /**
     * The tab id is reported only when whereFrom is 1; floorIndex is a base-class field and is
     * reported 1-based.
     */
    public void setTabId(String tabId, int floorIndex) {
        mTabId = tabId;
        this.floorIndex = floorIndex;

    }

    /**
     * These values are reported only in the whereFrom 3 click and have no effect on the other
     * cases.
     */
    public void setSecLvParams(String code, String name) {
        this.mTitleCode = code;
        this.mTitleName = name;
    }

    private void initWidget() {
        setOrientation(LinearLayout.VERTICAL);
        // Example: with SCREEN_W 1080, 1080/4 - 1 = 269, so the four cells take 1076 px, which is
        // less than the screen width.
        mImageWidth = YohoBuyApplicationLike.SCREEN_W / COLUMN_COUNT - 1;
        // Keeps a 187:249 width-to-height ratio with integer division: 269*249/187 = 66981/187,
        // truncated to 358.
        mImageHeight = mImageWidth * 249 / 187;
        View.inflate(getContext(), R.layout.girl_hot_category_view_new, this);
        vGridView = (NoScrollGridView) findViewById(R.id.girl_hot_category_view_gridView);
        adapter = new HotCategoryAdapter(getContext());
        vGridView.setAdapter(adapter);
        vGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The jump runs before the event is built, and position indexes adapter.mList, the
                // same list the grid renders.
                ActionIntentUtil.getInstance().jumpToTarget(getContext(), adapter.mList.get(position).getUrl());
                String actionUrl = adapter.mList.get(position).getUrl();
                String url = adapter.mList.get(position).getSrc();
                String enentId=null;
                Object[] eventParams=null;
                switch (whereFrom) {
                    case 0:
                        enentId=(mIsGlobalChannel ? "YB_GLOBAL_MAIN_EVENT" : "YB_MAIN_EVENT");
                        // F_INDEX and I_INDEX are 1-based; for example, floorIndex 2 and the third
                        // cell give 3 and 3.
                        eventParams=new Object[]{"F_ID", getTemplate_id(), "F_NAME",
                                floorName, "F_URL", actionUrl, "F_INDEX", (floorIndex + 1), "I_INDEX", position + 1, "IMAGE_URL", url};
                        break;
                    case 1:
                        enentId="YB_OUTLET_FLR_C";
                        eventParams=new Object[]{"TAB_ID", mTabId, "F_ID", getTemplate_id(), "F_NAME",
                                floorName, "F_URL", actionUrl, "F_INDEX", (floorIndex + 1), "I_INDEX", position + 1, "IMAGE_URL", url};
                        break;
                    case 3:
                        enentId="YB_SECOND_CHANNEL_HOME_FLR_C";
                        eventParams=new Object[]{"TITLE_CODE", mTitleCode, "TITLE_NAME",
                                mTitleName, "F_ID", getTemplate_id(), "F_NAME",
                                floorName, "F_URL", actionUrl, "F_INDEX", (floorIndex + 1), "I_INDEX", position + 1, "IMAGE_URL", url};
                        break;
                }
                // The event id and parameters come from the switch above.
                Tracker.onEvent(getContext(),enentId,eventParams);
            }
        });
    }

    @Override
    public void onDataBound() {
        super.onDataBound();
        // The adapter is emptied here, and bindData refills it only while loading is false.
        adapter.clear();
        // The bound data must be a HomeHotBrandGrilData, or the cast throws ClassCastException.
        mHotBrandGrilData = (HomeHotBrandGrilData) this.data;
        setHomeTitle(mHotBrandGrilData.getTitle());
    }

    /**
     * 回收内存
     */
    @Override
    public void recycle() {
        locked = true;
        // Once recycled, the grid is dropped; clearLoading checks it for null before reusing it.
        vGridView = null;
    }

    @Override
    public void bindData() {
        // loading becomes true after the append, so later calls add nothing until another step
        // resets the flag.
        if (!loading) {
            adapter.appendToList(mHotBrandGrilData.getList());
            loading = true;
        }
    }

    @Override
    public void clearLoading() {
        super.clearLoading();
        lstView.clear();
        if (vGridView != null) {
            // Setting the adapter again makes the grid rebuild its cells from the adapter's
            // current list.
            vGridView.setAdapter(adapter);
        }
    }

    @Override
    public void setGlobalFlag(boolean isGlobalChannel) {
        this.mIsGlobalChannel = isGlobalChannel;
    }


    public void setWhereFrom(int whereFrom) {
        this.whereFrom = whereFrom;
    }

    class HotCategoryAdapter extends AbstractBaseAdapter<HomeDetailData> {

        public HotCategoryAdapter(Context context) {
            super(context);
        }

        @Override
        protected View getExView(int position, View view, ViewGroup parent) {
            ViewHolder holder = null;
            if (view == null) {
                holder = new ViewHolder();
                view = mInflater.inflate(R.layout.view_item_girl_hot_categroy, null);
                holder.vImageView = (YohobuyImageView) findView(view, R.id.grilHotCategroy_imageView_preview);
                holder.vRootContainer = (RelativeLayout) findView(view, R.id.grilHotCategroy_layout_rootContainer);
                // Fixes every cell at the computed size, for example 269 by 358 px.
                holder.vRootContainer.setLayoutParams(new LinearLayout.LayoutParams(mImageWidth, mImageHeight));
                holder.vSortNameTxt = (TextView) findView(view, R.id.sort_name_txt);
                view.setTag(holder);
                // Only newly inflated views are recorded here, not reused ones.
                lstView.add(view);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            HomeDetailData detailData = mList.get(position);
            // Both size arguments are mImageWidth, so the URL requests an image of cell width by
            // cell width, for example 269 by 269.
            holder.vImageView.requestImageURI(ImageUrlUtil.getImageUrl(detailData.getSrc(), mImageWidth, mImageWidth));
            String actionUrl = adapter.mList.get(position).getUrl();
            String url = adapter.mList.get(position).getSrc();
            Object[] eventParams=null;
            switch (whereFrom) {
                case 0:
                    // All three cases name the page iFP_Home with YohoAppAgent.C_NAME as its
                    // parameter; they differ in the extra tab or index fields.
                    eventParams=new Object[]{"P_NAME", "iFP_Home", "P_PARAM", YohoAppAgent.C_NAME,
                            "F_ID", getTemplate_id(), "F_NAME", floorName, "ACTION_URL",
                            actionUrl, "F_INDEX", (floorIndex + 1), "I_INDEX", position + 1};
                    break;
                case 1:
                    eventParams=new Object[]{"P_NAME", "iFP_Home", "P_PARAM", YohoAppAgent.C_NAME,
                            "TAB_ID", mTabId, "F_ID", getTemplate_id(), "F_NAME", floorName, "ACTION_URL",
                            actionUrl, "F_INDEX", (floorIndex + 1), "I_INDEX", position + 1};
                    break;
                case 3:
                    eventParams=new Object[]{"P_NAME", "iFP_Home",
                            "P_PARAM", YohoAppAgent.C_NAME, "F_ID", getTemplate_id(), "F_NAME", floorName, "ACTION_URL", actionUrl, "F_INDEX", (floorIndex + 1), "F_INDEX", (floorIndex + 1), "I_INDEX", position + 1};
                    break;
            }
            //女神推荐板块名称
            if (!TextUtils.isEmpty(detailData.getTitle())) {
                holder.vSortNameTxt.setText(detailData.getTitle());
                holder.vSortNameTxt.setVisibility(VISIBLE);
            } else{
                holder.vSortNameTxt.setVisibility(GONE);
            }
            //设置曝光信息
            holder.vImageView.setExposureInfo(eventParams);

            return view;
        }
    }

    /**
     * Caches the cell's child views in the view tag so a reused cell skips the findView lookups.
     */
    static class ViewHolder {
        public YohobuyImageView vImageView;
        public TextView vSortNameTxt;
        public RelativeLayout vRootContainer;
    }
}

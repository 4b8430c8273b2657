/*
 * Shows a floor of icon tiles in a four-column grid sized from the screen width. Each tap opens
 * the tile's URL and reports a click event whose id and fields depend on whereFrom. onDataBound
 * clears the adapter and reads the BrandFloor, and bindData fills the adapter only while loading
 * is false. Each cell sets its image's exposure parameters when bound, also shaped by whereFrom.
 * Newly inflated cells collect in views until clearLoading empties the list and attaches the
 * adapter again.
 */
package com.prirator.yohobuy.home.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseListAdapter;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.NoScrollGridView;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionIntentUtil;
import unnamed.BrandFloor;
import unnamed.EventTracker;
import unnamed.ExposureConstants;
import unnamed.FloorItem;
import unnamed.TrackingKeys;

/**
 * 首页图标宫格楼层控件
 */
public class HomeIconGridWidget extends ABaseHomeWidgetView {
    private int itemWidth;
    private int itemHeight;

    private NoScrollGridView gridView;
    private IconGridAdapter adapter;
    private String tabId;
    /**
     * Selects the tracking layout. Only 0, 1 and 3 are handled; any other value leaves the event
     * id and params null.
     */
    private int whereFrom;
    /**
     * Chooses between the global and main event id when whereFrom is 0.
     */
    private boolean globalFlag;
    private String titleCode;
    private String titleName;
    List<View> views=new ArrayList<View>();
    BrandFloor floorData=null;
    public HomeIconGridWidget(Context context) {
        super(context);
        initView(context);
    }

    public HomeIconGridWidget(Context context, String template_id, int pageType, boolean globalFlag) {
        super(context, template_id, pageType);
        this.globalFlag = globalFlag;
        initView(context);
    }
    public HomeIconGridWidget(Context context, boolean globalFlag) {
        super(context);
        this.globalFlag = globalFlag;
        initView(context);
    }

    public void setWhereFrom(int whereFrom) {
        this.whereFrom = whereFrom;
    }

    public void setTabInfo(String tabId, int floorIndex) {
        this.tabId = tabId;
        this.floorIndex = floorIndex;
    }

    @Override
    public void setGlobalFlag(boolean flag) {
        this.globalFlag = flag;
    }

    public void setTitleInfo(String titleCode, String titleName) {
        this.titleCode = titleCode;
        this.titleName = titleName;
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        // Four columns with 1 px taken per column. For example, on a 1080 px screen itemWidth =
        // 270 - 1 = 269 and itemHeight = 269 * 249 / 187 = 358.
        itemWidth = YohoBuyApplicationLike.SCREEN_W / 4 - 1;//间隔1
        itemHeight = itemWidth * 249 / 187;
        View.inflate(context, R.layout.v_home_icongrid, this);

        gridView = (NoScrollGridView) findViewById(R.id.home_icongrid_content);
        adapter = new IconGridAdapter(context);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The action opens before the event is reported; floor index and item position are
                // sent 1-based.
                ActionIntentUtil.getInstance().openAction(context, adapter.items.get(position).getUrl());
                String url = adapter.items.get(position).getUrl();
                String src = adapter.items.get(position).getSrc();
                String eventId = null;
                Object[] params = null;
                switch (whereFrom) {
                    case 0:
                        eventId = globalFlag ? "YB_GLOBAL_MAIN_EVENT" : "YB_MAIN_EVENT";
                        params = new Object[]{"F_ID", getTemplate_id(), "F_NAME", floorName, "F_URL", url, "F_INDEX", floorIndex + 1, "I_INDEX", position + 1, "IMAGE_URL", src};
                        break;
                    case 3:
                        eventId = "YB_SECOND_CHANNEL_HOME_FLR_C";
                        params = new Object[]{"TITLE_CODE", titleCode, "TITLE_NAME", titleName, "F_ID", getTemplate_id(), "F_NAME", floorName, "F_URL", url, "F_INDEX", floorIndex + 1, "I_INDEX", position + 1, "IMAGE_URL", src};
                        break;
                    case 1:
                        eventId = "YB_OUTLET_FLR_C";
                        params = new Object[]{"TAB_ID", tabId, "F_ID", getTemplate_id(), "F_NAME", floorName, "F_URL", url, "F_INDEX", floorIndex + 1, "I_INDEX", position + 1, "IMAGE_URL", src};
                        break;
                }
                EventTracker.reportEventWithParams(context, eventId, params);
            }
        });
    }
    @Override
    public void onDataBound() {
       super.onDataBound();
       // Clears before reading the new floor so that bindData appends to an empty list.
       adapter.clearItems();
        floorData = (BrandFloor) data;
        setHomeTitle(floorData.getTitle());
    }

    @Override
    public void clearLoading() {
        super.clearLoading();
        views.clear();
        if (gridView != null) {
            // Setting the adapter again makes the grid rebuild its cells.
            gridView.setAdapter(adapter);
        }
    }

    @Override
    public void bindData() {
        // Adds the floor's items only while loading is false, then sets it so a repeated call adds
        // nothing.
        if (!loading) {
            adapter.addItems(floorData.getList());
            loading = true;
        }
    }

    @Override
    public void recycle() {
        // Only the grid reference is dropped.
        locked = true;
        gridView = null;

    }

    class IconGridAdapter extends BaseListAdapter<FloorItem> {

        public IconGridAdapter(Context context) {
            super(context);
        }

        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent) {
            IconViewHolder holder;
            if (null == convertView) {
                holder = new IconViewHolder();
                // Each cell gets a fixed itemWidth by itemHeight container, so every grid cell has
                // the size computed in initView.
                convertView = inflater.inflate(R.layout.item_home_iconbox, null);
                holder.image = (YohobuyImageView) findView(convertView, R.id.iconitem_img);
                holder.container = (RelativeLayout) findView(convertView, R.id.icongrid_item_rl_youlook);
                holder.container.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight));
                holder.title = (TextView) findView(convertView, R.id.iconitem_content);
                convertView.setTag(holder);
                // Every newly inflated cell is kept in views until clearLoading releases the old cells.
                views.add(convertView);
            } else {
                holder = (IconViewHolder) convertView.getTag();
            }
            FloorItem item = items.get(position);
            // The image is requested square at itemWidth by itemWidth.
            holder.image.setImageUrl(ImageUrlUtil.getImageUrl(item.getSrc(), itemWidth, itemWidth));
            String url = adapter.items.get(position).getUrl();
            adapter.items.get(position).getSrc();
            Object[] params = null;
            // Exposure keys follow the same whereFrom cases as the click event; for any other
            // value params stays null.
            switch (whereFrom) {
                case 0:
                    params = new Object[]{TrackingKeys.productNameKey, Utils.getPageName(getContext()), TrackingKeys.productParamKey, ExposureConstants.EXPOSURE_PARAM, TrackingKeys.filterIdKey,
                            getTemplate_id(), "F_NAME", floorName, TrackingKeys.actionUrlKey, url, "F_INDEX",
                            floorIndex + 1, TrackingKeys.itemIndexKey, position + 1};
                    break;
                case 3:
                    params = new Object[]{TrackingKeys.productNameKey, Utils.getPageName(getContext()), TrackingKeys.productParamKey, ExposureConstants.EXPOSURE_PARAM, TrackingKeys.filterIdKey,
                            getTemplate_id(), TrackingKeys.filterNameKey, floorName, TrackingKeys.actionUrlKey, url, "F_INDEX",
                            floorIndex + 1, TrackingKeys.filterIndexKey, floorIndex + 1, TrackingKeys.itemIndexKey, position + 1};
                    break;
                case 1:
                    params = new Object[]{TrackingKeys.productNameKey, Utils.getPageName(getContext()), TrackingKeys.productParamKey, ExposureConstants.EXPOSURE_PARAM,
                            TrackingKeys.tabIdKey, tabId, "F_ID", getTemplate_id(), TrackingKeys.filterNameKey,
                            floorName, TrackingKeys.actionUrlKey, url, "F_INDEX",
                            floorIndex + 1, TrackingKeys.itemIndexKey, position + 1};
                    break;
            }
            // The title view is hidden when the title is empty, so a reused cell shows no text
            // from an earlier item.
            if (!TextUtils.isEmpty(item.getTitle())) {
                holder.title.setText(item.getTitle());
                holder.title.setVisibility(View.VISIBLE);
            } else {
                holder.title.setVisibility(View.GONE);
            }
            //曝光日志
            holder.image.setExposureInfo(params);

            return convertView;
        }
    }

    /**
     * Stored in each cell's tag so a reused cell skips the view lookups.
     */
    private static class IconViewHolder {
        public RelativeLayout container;
        public YohobuyImageView image;
        public TextView title;
    }
}

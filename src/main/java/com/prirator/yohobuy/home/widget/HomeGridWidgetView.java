/*
 * Shows a grid of category cells whose items come from the floor's list in bindData. Clicking a
 * cell opens its URL through ActionIntentUtil and then reports a click event. The event tag and
 * payload depend on whereFrom: 0 is the main page (global or not by globalFlag), 1 adds tabId
 * under the outlet tag, and 3 adds the title code and name under the second-channel tag.
 * onDataBound empties the adapter before new floor data arrives, and clearLoading reattaches the
 * adapter so the grid rebuilds its cells.
 */
package com.prirator.yohobuy.home.widget;

import com.prirator.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseListAdapter;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.NoScrollGridView;
import com.prirator.yohobuy.widget.YohobuyImageView;

import unnamed.ActionIntentUtil;
import unnamed.EventTracker;
import unnamed.FloorItem;
import unnamed.HotCategoryFloor;

/**
 * 分类组件
 *
 */
public class HomeGridWidgetView extends ABaseHomeWidgetView{
    private NoScrollGridView gridView;
    private GridItemAdapter adapter;
    private int itemHeight;
    private int itemWidth;
    private HotCategoryFloor floorData = null;
    private String tabId;
    private int whereFrom;
    private boolean globalFlag;
    private String titleName;
    private String titleCode;
    /**
     * The holder is stored on each cell view with setTag, so a recycled view reuses its looked-up
     * children.
     */
    private static class GridItemViewHolder {
        public YohobuyImageView image;
        public TextView title;
        public RelativeLayout container;
    }

    public HomeGridWidgetView(Context context) {
        super(context);
        initViews();
    }

    public void setWhereFrom(int whereFrom) {
        this.whereFrom = whereFrom;
    }

    @Override
    public void setGlobalFlag(boolean globalFlag) {
        this.globalFlag = globalFlag;
    }

    private void initViews() {
        setOrientation(VERTICAL);
        // Four columns of cells: with a 1080 px screen, itemWidth is 1080 / 4 - 1 = 269 px.
        itemWidth = YohoBuyApplicationLike.SCREEN_W /4 - 1;
        // The height keeps a 249:187 ratio: 269 * 249 / 187 = 66981 / 187 = 358 px after
        // truncation.
        itemHeight = itemWidth * 249/187;
        View.inflate(getContext(), R.layout.home_widget_grid_layout, this);
        gridView = (NoScrollGridView) findViewById(R.id.grid_list);
        adapter = new GridItemAdapter(getContext());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The action is opened before tracking, and both use the adapter's item at the
                // clicked position, so the event describes the cell that was shown.
                ActionIntentUtil.getInstance().openAction(getContext(),adapter.items.get(position).getUrl());
                String action = adapter.items.get(position).getUrl();
                String imageUrl = adapter.items.get(position).getSrc();
                String tag = null;
                Object[] events = null;
                switch (whereFrom) {
                    case 0:
                        tag = globalFlag?"YB_GLOBAL_MAIN_EVENT": "YB_MAIN_EVENT";
                        events = new Object[] {"F_ID", getTemplate_id(), "F_NAME", floorName, "F_URL", action, "F_INDEX", floorIndex + 1, "I_INDEX", position + 1, "IMAGE_URL", imageUrl};
                        break;
                    case 1:
                        tag = "YB_OUTLET_FLR_C";
                        events = new Object[] {"TAB_ID", tabId, "F_ID", getTemplate_id(), "F_NAME", floorName, "F_URL", action, "F_INDEX", floorIndex + 1, "I_INDEX", position + 1, "IMAGE_URL", imageUrl};
                        break;
                    case 3:
                        tag = "YB_SECOND_CHANNEL_HOME_FLR_C";
                        events = new Object[] {"TITLE_CODE", titleCode, "TITLE_NAME", titleName, "F_ID", getTemplate_id(), "F_NAME", floorName, "F_URL", action, "F_INDEX", floorIndex + 1, "I_INDEX", position + 1, "IMAGE_URL", imageUrl};
                        break;
                    default:
                        break;
                }

                // For a whereFrom other than 0, 1 or 3, this call still runs, with a null tag and
                // null events.
                EventTracker.reportEventWithParams(getContext(), tag, events);
            }
        });
    }

    @Override
    public void onDataBound() {
        super.onDataBound();
        // Clearing here matters because bindData only appends items; without it, items from a
        // previous floor would stay in the grid.
        adapter.clearItems();
        floorData = (HotCategoryFloor) data;
        setHomeTitle(floorData.getTitle());
    }

    @Override
    public void clearLoading() {
        super.clearLoading();
        if (gridView != null) {
            // Setting the adapter again makes the grid drop its current cell views and ask the
            // adapter for them afresh.
            gridView.setAdapter(adapter);
        }
    }

    @Override
    public void bindData() {
        if (!loading) {
            // This appends to whatever the adapter holds, which onDataBound has emptied.
            adapter.addItems(floorData.getList());
            loading = true;
        }
    }

    @Override
    public void recycle() {
        locked = true;
        gridView = null;
    }

    class GridItemAdapter extends BaseListAdapter<FloorItem> {

        public GridItemAdapter(Context context) {
            super(context);
    }

        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent) {
            GridItemViewHolder holder = null;
            if (convertView == null) {
                holder = new GridItemViewHolder();
                // The item is inflated without a parent, so its container size is set explicitly
                // on the next lines.
                convertView = inflater.inflate(R.layout.home_widget_grid_item_layout, null);
                holder.image = (YohobuyImageView) findView(convertView, R.id.image);
                holder.container = (RelativeLayout) findView(convertView, R.id.image_container);
                // The image container is fixed at the computed cell size, and images are requested
                // at that same size.
                holder.container.setLayoutParams(new LinearLayout.LayoutParams(itemWidth,itemHeight));
                holder.title = (TextView) findView(convertView, R.id.title);
                convertView.setTag(holder);
            } else {
                holder = (GridItemViewHolder) convertView.getTag();
            }

            // items is the adapter's backing list, filled by addItems and emptied by clearItems.
            FloorItem item = items.get(position);
            holder.image.setImageUrl(ImageUrlUtil.getImageUrl(item.getSrc(),
                    itemWidth, itemHeight));

            // An empty sort name clears the text, so a recycled row does not show the previous
            // item's title.
            if (!TextUtils.isEmpty(item.getSortName())) {
                holder.title.setText(item.getSortName());
            } else {
                holder.title.setText("");
            }

            return convertView;
        }
    }


}

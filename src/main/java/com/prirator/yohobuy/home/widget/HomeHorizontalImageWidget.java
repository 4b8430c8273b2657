/*
 * Shows a floor as a horizontal row of square images, with click tracking and per-item exposure
 * info. initViews derives the item size from the screen width and a spacing dimension, then
 * installs the click handler. onDataBound clears the adapter, casts the data to BrandFloor and
 * sets the title. bindData appends the floor's items unless the base class is loading. The adapter
 * rebuilds the exposure parameters on every getItemView call, so recycled views always carry their
 * current position.
 */
package com.prirator.yohobuy.home.widget;

import com.prirator.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseListAdapter;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.YohoHorizontalListview;
import com.prirator.yohobuy.widget.YohobuyImageView;

import unnamed.ActionIntentUtil;
import unnamed.BrandFloor;
import unnamed.EventTracker;
import unnamed.ExposureConstants;
import unnamed.FloorItem;
import unnamed.TrackingKeys;

public class HomeHorizontalImageWidget extends ABaseHomeWidgetView {

    private YohoHorizontalListview listView;
    /**
     * Holds the single image view of a row cell, stored in the view tag for reuse.
     */
    class ViewHolder {
        YohobuyImageView image;
    };
    private HorizontalImageAdapter adapter;
    private BrandFloor homeData;
    private int itemSize;
    private int spacing;
    /**
     * This widget keeps its own flag instead of the inherited one; it chooses the global or the
     * main event name on clicks.
     */
    private boolean isGlobal;
    private int whereFrom;
    private String titleCode, titleName;

    public HomeHorizontalImageWidget(Context context) {
        super(context);
        initViews();
    }

    public HomeHorizontalImageWidget(Context context, String floorName, int floorIndex) {
        super(context, floorName, floorIndex);
        initViews();
    }

    @Override
    public void setGlobalFlag(boolean isGlobal) {
        this.isGlobal = isGlobal;
    }

    public void setWhereFrom(int whereFrom){
        this.whereFrom = whereFrom;
    }

    public void setTitleInfo(String titleCode, String titleName){
        this.titleCode = titleCode;
        this.titleName = titleName;
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.transparent));
        spacing = getResources().getDimensionPixelOffset(R.dimen.home_product_spacing);
        // Four spacings are taken from the screen width and two sevenths of the rest is used. For
        // example, with 1080 and spacing 10: (1080 - 40) * 2 / 7 = 2080 / 7 = 297, so about three
        // and a half items fit across.
        itemSize = (YohoBuyApplicationLike.SCREEN_W - spacing * 4) * 2 / 7;
        inflate(getContext(), R.layout.v_home_horizontal_images, this);
        listView = (YohoHorizontalListview) findViewById(R.id.listview);
        adapter = new HorizontalImageAdapter(getContext());
        // The gap between items equals the spacing dimension.
        listView.setDividerWidth(spacing);
        listView.setAdapter(adapter);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout
                .LayoutParams.MATCH_PARENT,
                itemSize);
        // The row is one item tall, with a left margin and a bottom margin of one spacing each.
        params.setMargins(spacing, 0, 0, spacing);
        listView.setLayoutParams(params);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter's items, which bindData fills from
                // homeData.getList().
                String url = adapter.items.get(position).getUrl();
                String src = adapter.items.get(position).getSrc();
                ActionIntentUtil.getInstance().openAction(getContext(), url);
                switch (whereFrom){
                    case 0:
                        // There is no leading image in this floor, so items are numbered from 1
                        // (position + 1).
                        EventTracker.reportEventWithParams(getContext(), isGlobal ? "YB_GLOBAL_MAIN_EVENT" : "YB_MAIN_EVENT", "F_ID",
                                getTemplate_id(), "F_NAME", floorName, "F_URL",
                                url, "F_INDEX", floorIndex + 1, "I_INDEX",
                                position + 1, "IMAGE_URL", src);
                        break;
                    case 3:
                        EventTracker.reportEventWithParams(getContext(), "YB_SECOND_CHANNEL_HOME_FLR_C", "TITLE_CODE",
                                titleCode, "TITLE_NAME", titleName, "F_ID",
                                getTemplate_id(), "F_NAME", floorName, "F_URL",
                                url, "F_INDEX", floorIndex + 1, "I_INDEX",
                                position + 1, "IMAGE_URL", src);
                        break;
                }

            }
        });
    }

    @Override
    public void onDataBound() {
        super.onDataBound();
        adapter.clearItems();
        // The title is set here, not in bindData, so it appears even while the base class is
        // loading.
        homeData = (BrandFloor) data;
        setHomeTitle(homeData.getTitle());
    }

    @Override
    public void bindData() {

        // While loading, the adapter stays empty after onDataBound cleared it.
        if(loading)  return;
        adapter.addItems(homeData.getList());
        super.bindData();
    }

    class HorizontalImageAdapter extends BaseListAdapter<FloorItem> {

        public HorizontalImageAdapter(Context context) {
            super(context);
        }


        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // The image view itself is the whole cell, so the holder and the cell refer to the
                // same object.
                YohobuyImageView params = new YohobuyImageView(HomeHorizontalImageWidget.this.getContext());
                convertView = params;
                LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(itemSize,itemSize);
                // A fixed 10-pixel right margin, not scaled by screen density.
                linearLayoutParams.rightMargin=10;
                convertView.setLayoutParams(linearLayoutParams);
                holder.image = params;
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            FloorItem item = items.get(position);
            // Exposure info carries the page name and floor parameter keys plus the same floor and
            // item fields as the click event. It is rebuilt on each call because a recycled view
            // can show a different position.
            holder.image.setExposureInfo(new Object[]{
                    TrackingKeys.productNameKey, Utils.getPageName(HomeHorizontalImageWidget.this.getContext()),
                    TrackingKeys.productParamKey, ExposureConstants.floorParam,
                    "F_ID", getTemplate_id(), "F_NAME", floorName,
                    "F_URL", item.getUrl(), "F_INDEX", floorIndex + 1, "I_INDEX",
                    position + 1, "IMAGE_URL", item.getSrc()
            });
            // Requested at the square item size, for example 297 x 297.
            holder.image.setImageUrl(ImageUrlUtil.getImageUrl(item.getSrc(), itemSize, itemSize));
            return convertView;
        }
    }

    @Override
    public void recycle() {
        // Marks the base class locked and releases the list, adapter and data.
        locked = true;
        listView = null;
        adapter = null;
        homeData = null;
    }
}

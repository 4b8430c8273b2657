/*
 * Shows a floor made of a wide banner image above a grid of square images four across, and reports
 * clicks on both. initViews sizes the cells and banner from the screen width and installs the grid
 * click handler. onDataBound clears the adapter and casts the data to RecommendContentThreeFloor.
 * bindData loads the first big image with its click listener, appends the small images and then
 * sets loading itself rather than calling the base bindData. A later bindData therefore returns at
 * once until loading is cleared.
 */
package com.prirator.yohobuy.home.widget;

import com.prirator.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseListAdapter;
import com.prirator.yohobuy.utils.DensityUtils;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.NoScrollGridView;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.List;

import unnamed.ActionIntentUtil;
import unnamed.EventTracker;
import unnamed.FloorItem;
import unnamed.RecommendContentThreeFloor;

public class HomeImageGridWidget extends ABaseHomeWidgetView {

    private YohobuyImageView bigImageView;
    private NoScrollGridView gridView;
    private int itemWidth, itemHeight;
    private GridImageAdapter adapter;
    private RecommendContentThreeFloor homeData;
    /**
     * Own flag that chooses the global or the main event name when whereFrom is 0.
     */
    private boolean isGlobal;
    /**
     * Only 0 and 3 have tracking branches. With other values, clicks open the target but report
     * nothing, and the banner listener gets a null event and args.
     */
    private int whereFrom;
    private String titleCode, titleName;

    public HomeImageGridWidget(Context context) {
        super(context);
        initViews();
    }

    public HomeImageGridWidget(Context context, String floorName, int floorIndex) {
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

        // One density pixel is subtracted from the screen width before splitting it into four. For
        // example, 1080 with a 3-pixel dp gives (1080 - 3) / 4 = 269.
        itemWidth = (YohoBuyApplicationLike.SCREEN_W - DensityUtils.dp2px(getContext(), 1.0F)) / 4;
        // Cells are square; itemHeight sizes the container and itemWidth the image.
        itemHeight = itemWidth;
        inflate(getContext(), R.layout.v_home_three_layout, this);
        bigImageView = (YohobuyImageView) findViewById(R.id.big_image);
        gridView = (NoScrollGridView) findViewById(R.id.other_images);
        adapter = new GridImageAdapter(getContext());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The url of the clicked item is read straight from the adapter's items at click
                // time.
                ActionIntentUtil.getInstance().openAction(getContext(), adapter.items.get(position)
                        .getUrl());
                switch (whereFrom){
                    case 0:
                        // Grid items are numbered position + 1 because the banner is reported as
                        // 0.
                        EventTracker.reportEventWithParams(getContext(), isGlobal ? "YB_GLOBAL_MAIN_EVENT" : "YB_MAIN_EVENT","F_ID",
                                getTemplate_id(), "F_NAME", floorName, "F_URL",
                                adapter.items.get(position).getUrl(), "F_INDEX", floorIndex + 1, "I_INDEX",
                                (position + 1), "IMAGE_URL", adapter.items.get(position).getSrc());
                        break;
                    case 3:
                        EventTracker.reportEventWithParams(getContext(), "YB_SECOND_CHANNEL_HOME_FLR_C", "TITLE_CODE", titleCode, "TITLE_NAME", titleName, "F_ID",
                                getTemplate_id(), "F_NAME", floorName, "F_URL",
                                adapter.items.get(position).getUrl(), "F_INDEX", floorIndex + 1, "I_INDEX",
                                (position + 1), "IMAGE_URL", adapter.items.get(position).getSrc());
                        break;
                }

            }
        });

        // The banner is full width and SCREEN_W * 20 / 64 tall: 1080 * 20 / 64 = 21600 / 64 = 337
        // after truncation.
        LinearLayout.LayoutParams paramsBig = new LinearLayout.LayoutParams(YohoBuyApplicationLike.SCREEN_W, (YohoBuyApplicationLike.SCREEN_W * 20 / 64));
        bigImageView.setLayoutParams(paramsBig);
    }

    @Override
    public void onDataBound() {
        super.onDataBound();

        // Cleared here because bindData appends; otherwise a rebind would keep the old cells.
        adapter.clearItems();
        // The base class's data must be a RecommendContentThreeFloor, or this cast throws.
        homeData = (RecommendContentThreeFloor) data;
    }

    @Override
    public void clearLoading() {
        super.clearLoading();
        // Reattaching the adapter makes the grid rebuild its cells. The null check covers the
        // state after recycle, which drops gridView.
        if (null != gridView)
            gridView.setAdapter(adapter);
    }

    @Override
    public void bindData() {

        if (loading) return;
        List<FloorItem> others = homeData.getSmallImageList();
        List<FloorItem> bigImages = homeData.getBigImage();

        // Both a null list and an empty list skip the banner. Only the first entry is ever shown.
        if (bigImages != null && bigImages.size() >= 1) {
            String src = bigImages.get(0).getSrc();
            String url = bigImages.get(0).getUrl();
            // The image is requested at the same size as the banner's layout params.
            bigImageView.setImageUrl(ImageUrlUtil.getImageUrl(src,
                    YohoBuyApplicationLike.SCREEN_W,
                    (YohoBuyApplicationLike.SCREEN_W * 20 / 64)));
            String event = null;
            Object[] args = null;
            switch (whereFrom){
                case 0:
                    event = isGlobal ? "YB_GLOBAL_MAIN_EVENT" : "YB_MAIN_EVENT";
                    args = new Object[]{
                            "F_ID", getTemplate_id(), "F_NAME", floorName, "F_URL",
                            url, "F_INDEX", floorIndex + 1, "I_INDEX", 0,
                            "IMAGE_URL", src};
                    break;
                case 3:
                    event = "YB_SECOND_CHANNEL_HOME_FLR_C";
                    args = new Object[]{
                            "TITLE_CODE", titleCode, "TITLE_NAME", titleName, "F_ID", getTemplate_id(), "F_NAME", floorName, "F_URL",
                            url, "F_INDEX", floorIndex + 1, "I_INDEX", 0,
                            "IMAGE_URL", src};
                    break;
            }
            bigImageView.setOnClickListener(new ImgClickJumpToTargetListener(getContext(),
                    event,
                    url,
                    args));
        }

        adapter.addItems(others);
        // Setting loading here stops the next bindData at its first line. The banner listener and
        // grid items stay as bound.
        loading = true;

    }

    class GridImageAdapter extends BaseListAdapter<FloorItem> {

        public GridImageAdapter(Context context) {
            super(context);
        }


        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // Each cell is inflated from its own layout using the adapter's inflater. It has
                // no parent, so the sizes below are set explicitly.
                convertView = inflater.inflate(R.layout.v_home_one_image, null);
                holder.image = (YohobuyImageView) findView(convertView, R.id.medium_image);
                holder.container = (RelativeLayout) findView(convertView, R.id.container);
                // The image and its container are both itemWidth square, since itemHeight equals
                // itemWidth.
                holder.image.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemWidth));
                holder.container.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            FloorItem item = items.get(position);
            // The image is requested at the cell size, for example 269 x 269.
            holder.image.setImageUrl(ImageUrlUtil.getImageUrl(item.getSrc(),
                    itemWidth,
                    itemWidth));
            return convertView;
        }
    }

    private static class ViewHolder {
        public YohobuyImageView image;
        public RelativeLayout container;
    }


    @Override
    public void recycle() {
        // Marks the base class locked and drops the views and data. The adapter is kept, and
        // clearLoading's null check skips the released grid.
        locked = true;
        bigImageView = null;
        gridView = null;
        homeData = null;
    }
}

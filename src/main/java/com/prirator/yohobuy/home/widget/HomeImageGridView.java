/*
 * A home-page floor that shows the floor's images in a two-column grid that does not scroll, with
 * each cell half the screen wide. onDataBound clears the adapter and stores the floor. bindData
 * sets the title, works out how many items to show from the floor's line count, adds the list and
 * then calls the base bindData. The adapter reports that computed count rather than the list size,
 * which caps the number of rows. A tap opens the item's URL and reports an event chosen by
 * whereFrom, and exposure info is attached only when whereFrom is 0.
 */
package com.prirator.yohobuy.home.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseListAdapter;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.NoScrollGridView;
import com.prirator.yohobuy.widget.YohobuyImageView;

import unnamed.ActionIntentUtil;
import unnamed.EventTracker;
import unnamed.ExposureConstants;
import unnamed.FloorItem;
import unnamed.SixLinesFloor;
import unnamed.TrackingKeys;

public class HomeImageGridView extends ABaseHomeWidgetView {

    //数据项
    private SixLinesFloor data2;
    private NoScrollGridView gridView;
    private ImageGridAdapter adapter;
    private boolean globalFlag2;
    private int itemWidth;
    private final int columns = 2;
    /**
     * Number of grid rows to show; 0 means every item. It is read from the floor in bindData.
     */
    private int imageLines = 1;
    private int itemHeight;
    /**
     * Item count reported by the adapter; it can be smaller than the list it holds.
     */
    private int itemCount;
    private int whereFrom;
    private String titleCode;
    private String titleName;

    public HomeImageGridView(Context context) {
        super(context);
        initView(getContext());
    }

    @Override
    public void setGlobalFlag(boolean globalFlag) {
        this.globalFlag2 = globalFlag;
    }

    public void setWhereFrom(int whereFrom) {
        this.whereFrom = whereFrom;
    }

    public void setTitles(String titleCode, String titleName) {
        this.titleCode = titleCode;
        this.titleName = titleName;
    }


    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.lightGray));
        View.inflate(getContext(), R.layout.view_grid_item, this);

        /**
         * 计算图片样式
         */
        itemWidth = YohoBuyApplicationLike.SCREEN_W / columns;
        // Cell height is 180/375 of the cell width. On a 1080 screen, the width is 540 and the
        // height 97200/375 = 259.
        itemHeight = itemWidth * 180 / 375;


        gridView = (NoScrollGridView) findViewById(R.id.item_gridview);
        adapter = new ImageGridAdapter(getContext());
        gridView.setAdapter(adapter);
        // A transparent selector, so pressed cells show no highlight.
        gridView.setSelector(new ColorDrawable(0));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // getCount never exceeds the list size, so every tapped position indexes a real
                // item.
                ActionIntentUtil.getInstance().openAction(getContext(), adapter.items.get(position).getUrl());
                // Values of whereFrom other than 0 and 3 open the link without reporting an event.
                // The indexes sent are 1-based.
                switch (whereFrom) {
                    case 0:
                        EventTracker.reportEventWithParams(getContext(), globalFlag2 ? "YB_GLOBAL_MAIN_EVENT" : "YB_MAIN_EVENT",
                                new Object[]{
                                        "F_ID", getTemplate_id(),
                                        "F_NAME", floorName,
                                        "F_URL", adapter.items.get(position).getUrl(),
                                        "F_INDEX", floorIndex + 1,
                                        "I_INDEX", position + 1,
                                        "IMAGE_URL",adapter.items.get(position).getSrc()
                                });
                        break;
                    case 3:
                        EventTracker.reportEventWithParams(getContext(), "YB_SECOND_CHANNEL_HOME_FLR_C",
                                new Object[]{
                                        "TITLE_CODE", titleCode,
                                        "TITLE_NAME", titleName,
                                        "F_ID", getTemplate_id(),
                                        "F_NAME", floorName,
                                        "F_URL", adapter.items.get(position).getUrl(),
                                        "F_INDEX", floorIndex + 1,
                                        "I_INDEX", position + 1
                                });
                        break;
                }
            }
        });
    }

    @Override
    public void onDataBound() {
        super.onDataBound();
        // Clearing here keeps addItems in bindData from appending to the previous floor's images.
        this.adapter.clearItems();
        this.data2 = (SixLinesFloor) this.data;
    }

    /**
     * Setting the adapter again makes the grid rebuild its cells after the loading state is
     * cleared. The null check covers a view that has already been recycled.
     */
    @Override
    public void clearLoading() {
        super.clearLoading();
        if (this.gridView != null) {
            this.gridView.setAdapter(adapter);
        }
    }

    @Override
    public void bindData() {
        if (loading) //不重复加载
            return;

        setGlobalFlag(globalFlag2);
        setHomeTitle(this.data2.getName());
        updateTitle(this.data2.getMore_url(), whereFrom);
        //显示几行，0 表示全部显示
        imageLines = data2.getImgLines();
        // For example, with 5 images: imgLines 2 gives min(4, 5) = 4 cells, imgLines 3 gives
        // min(6, 5) = 5, and 0 gives all 5.
        if (imageLines == 0) {
            itemCount = data2.getList().size();
        } else {
            itemCount = imageLines * columns > data2.getList().size() ? data2.getList().size() : imageLines * columns;
        }
        // itemCount is set before the items are added, so the adapter already reports the capped
        // count.
        this.adapter.addItems(data2.getList());
        super.bindData();
    }

    @Override
    public void recycle() {
        // Dropping gridView lets the null check in clearLoading skip a recycled view.
        locked = true;
        this.gridView = null;
        this.adapter = null;
    }

    class ImageItemHolder {
        YohobuyImageView image;
    }

    /**
     * Views are reused through the holder stored in the view's tag, so the image view is looked up
     * only once per cell.
     */
    class ImageGridAdapter extends BaseListAdapter<FloorItem> {
        public ImageGridAdapter(Context context) {
            super(context);
        }

        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent) {
            ImageItemHolder holder;
            if (convertView == null) {
                holder = new ImageItemHolder();
                convertView = inflater.inflate(R.layout.widget_img_grid, null);
                holder.image = (YohobuyImageView) convertView.findViewById(R.id.item_gridimg_image);

                convertView.setTag(holder);
            } else {
                holder = (ImageItemHolder) convertView.getTag();
            }

            FloorItem item = items.get(position);

            // The cell is 2 px taller than the requested image height, and FIT_XY stretches the
            // image to fill it.
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(itemWidth, itemHeight+2);
            // Exposure tracking is attached only on the home page, with 1-based floor and image
            // indexes.
            if (whereFrom == 0) {
                holder.image.exposureEnabled = true;
                holder.image.setExposureInfo(new Object[]{
                        TrackingKeys.PAGE_NAME, Utils.getPageName(HomeImageGridView.this.getContext()),
                        TrackingKeys.PAGE_TYPE, ExposureConstants.PAGE_HOME,
                        TrackingKeys.FLOOR_ID, getTemplate_id(),
                        TrackingKeys.FLOOR_NAME, floorName,
                        TrackingKeys.FLOOR_URL, adapter.items.get(position).getUrl(),
                        TrackingKeys.FLOOR_INDEX, floorIndex + 1,
                        TrackingKeys.IMAGE_INDEX, position + 1
                });
            }
            holder.image.setLayoutParams(layoutParams);
            holder.image.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
            holder.image.setImageUrl(ImageUrlUtil.getImageUrl(item.getSrc(), itemWidth, itemHeight));

            return convertView;
        }

        /**
         * Returns the capped count from bindData, not items.size(), so items beyond imgLines * 2
         * are never shown.
         */
        @Override
        public int getCount() {
            return itemCount;
        }
    }
}

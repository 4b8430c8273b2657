/*
 * Shows a titled grid of category images, four per row, inside a home-style floor widget.
 * initWidget sizes square cells from the screen width, inflates the grid and wires item clicks to
 * jump to the item's URL and send a tracking event. The base class drives the data flow:
 * onDataBound clears the adapter and stores the new CategoryListData, then bindData appends its
 * items once until loading is reset. HotCategoryAdapter reuses cell views through a ViewHolder tag
 * and requests each image at the cell size.
 */
package com.prirator.yohobuy.outlet.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cn.prirator.analytics.trackers.Tracker;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.AbstractBaseAdapter;
import com.prirator.yohobuy.home.widget.ABaseHomeWidgetView;
import com.prirator.yohobuy.outlet.model.CategoryListData;
import com.prirator.yohobuy.outlet.model.CategoryListItemData;
import com.prirator.yohobuy.utils.DensityUtil;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.jumpRule.ActionIntentUtil;
import com.prirator.yohobuy.widget.NoScrollGridView;
import com.prirator.yohobuy.widget.YohobuyImageView;

public class OutRecommendCategoryView extends ABaseHomeWidgetView {
    /**
     * Cell edge in pixels: one dp is taken off the screen width and the rest split four ways, e.g.
     * a 1080 px screen with 1 dp = 3 px gives (1080 - 3) / 4 = 269.
     */
    private int mImageWidth;
    private static final int COLUMN_COUNT = 4;
    private int mRootContainerHeight;
    /**
     * Chooses between the global and main tracking event names on item click.
     */
    private boolean mIsGlobalChannel;

    public OutRecommendCategoryView(Context context) {
        super(context);
        initWidget(); 
    }
    
    public OutRecommendCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWidget(); 
    }
    private NoScrollGridView vGridView;
    private HotCategoryAdapter adapter ;
    
    private void initWidget() {
        setOrientation(LinearLayout.VERTICAL);
        mImageWidth = (YohoBuyApplicationLike.SCREEN_W - DensityUtil.dip2px(getContext(), 1)) / COLUMN_COUNT;
        mRootContainerHeight = mImageWidth;
    
        View.inflate(getContext(), R.layout.girl_hot_category_view_new, this);
        vGridView = (NoScrollGridView)findViewById(R.id.girl_hot_category_view_gridView);
        adapter = new HotCategoryAdapter(getContext());
        vGridView.setAdapter(adapter);
        vGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // The clicked position indexes the adapter's list directly, so it has to match the
                // items currently shown.
                ActionIntentUtil.getInstance().jumpToTarget(getContext(),adapter.mList.get(position).getUrl());
                // Floor and item indices are logged 1-based; the floor name and index come from
                // the base widget state.
                Tracker.onEvent(getContext(), mIsGlobalChannel ? "YB_GLOBAL_MAIN_EVENT" : "YB_MAIN_EVENT", new Object[]{"F_ID",getTemplate_id(),"F_NAME",floorName,"F_URL",adapter.mList.get(position).getUrl(),"F_INDEX",floorIndex + 1,"I_INDEX",(position+1)});
            }
        });
    }
    
    /**
     * Set by onDataBound and read by bindData, so bindData needs onDataBound to have run first or
     * it dereferences null.
     */
    CategoryListData mCategoryListData = null;
    /**
     * Empties the adapter and caches the new data and title; items reappear only once bindData
     * runs.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onDataBound() {
        super.onDataBound();
        // Clears the old items before new data arrives; bindData appends them again only while
        // loading is false.
        adapter.clear();
        mCategoryListData = (CategoryListData)data;
        // The title comes from the category data itself, not from the floor template.
        setHomeTitle(mCategoryListData.getTitle());
    }

    /**
     * Marks the widget locked and drops the grid reference; the adapter and its items are left in
     * place.
     */
    @Override
    public void recycle() {
        locked = true;
        vGridView = null;
    }

    @Override
    public void bindData() {
        // loading guards the append so repeated refresh calls do not duplicate items.
        if (!loading) {
            adapter.appendToList(mCategoryListData.getListData());
            loading = true;
        }
    }
    
    /**
     * Fills grid cells from the adapter's list of CategoryListItemData, one square image per cell.
     */
    class HotCategoryAdapter extends AbstractBaseAdapter<CategoryListItemData> {

        public HotCategoryAdapter(Context context) {
            super(context);
        }

        @Override
        protected View getExView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Sizing and lookups happen only for a freshly inflated cell; recycled cells carry
            // their holder in the tag and keep the sizes set then.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.view_item_girl_hot_categroy, null);
                viewHolder.vImageView = findView(convertView, R.id.grilHotCategroy_imageView_preview);
                viewHolder.vRootContainer = findView(convertView, R.id.grilHotCategroy_layout_rootContainer);
                //图片为正方形，边长是屏幕宽度按列数均分
                LayoutParams params = new LayoutParams(mImageWidth, mImageWidth);
                viewHolder.vImageView.setLayoutParams(params);
                /**格子容器与图片同宽同高*/
                AbsListView.LayoutParams params2 = new AbsListView.LayoutParams(mImageWidth, mRootContainerHeight);
                viewHolder.vRootContainer.setLayoutParams(params2);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            CategoryListItemData data = mList.get(position);
            // The image URL is requested at the cell size, so a 269 px cell asks for a 269 by 269
            // image.
            viewHolder.vImageView.requestImageURI((ImageUrlUtil.getImageUrl(data.getNavigateImageSrcApp(), mImageWidth, mImageWidth)));
            return convertView;

        }
    }
    
    /**
     * Caches a cell's container and image view so rebinding skips findView lookups.
     */
    static class ViewHolder {
        public LinearLayout vRootContainer;
        public YohobuyImageView vImageView;
    }

}

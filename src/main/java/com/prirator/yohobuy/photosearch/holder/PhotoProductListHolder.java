/*
 * Shows photo-search results in a two-column grid. initView creates a RecyclerView whose span
 * lookup gives the first item, and one item after the product list, a full row. refreshView takes
 * the image path and result data from the map and replaces missing lists with empty ones. It then
 * attaches a RecycleViewAdapter built from the product list, the you-may-like list and the path.
 * Tapping an item opens ProductDetailActivity and records a tracking event with the item's SKN.
 */
package com.prirator.yohobuy.photosearch.holder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.prirator.analytics.trackers.Tracker;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.photosearch.adapter.RecycleViewAdapter;
import com.prirator.yohobuy.photosearch.model.SearchProductDetailInfo;
import com.prirator.yohobuy.photosearch.model.SearchProductResultInfo;
import com.prirator.yohobuy.photosearch.ui.PhotoSearchResultActivity;
import unnamed.ActivityProvider;
import com.prirator.yohobuy.product.ui.ProductDetailActivity;

import java.util.ArrayList;
import java.util.Map;

/**
 * 根据图片搜索商品列表
 *
 */
public class PhotoProductListHolder extends BaseHolder<Map<String, SearchProductResultInfo.Data>> {
    private RecycleViewAdapter adapter;
    private String imgPath;
    private SearchProductResultInfo.Data value;
    /**
     * Set in refreshView and read by the span lookup, so the grid's spans follow the lists from
     * the latest refresh.
     */
    private ArrayList<SearchProductDetailInfo> productList, mayLikeList;
    /**
     * 初始化返回一个RecycleView
     */
    @Override
    protected View initView() {
        RecyclerView recyclerView = new RecyclerView(ActivityProvider.getAppContext());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(ActivityProvider.getAppContext(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                int type;
                if (position == 0) {
                    type = 2;// 首项占满一行
                } else if (position == ((productList.size()%2==0)?productList.size()+1:productList.size() + 2)) {
                    // The full-row position is the product count rounded up to an even number,
                    // plus one, so it starts a new row after the header and product rows. For 3
                    // products it is 3+2=5: positions 1 to 4 fill two rows. For 4 products it is
                    // 4+1=5.
                    type = 2;// 商品列表之后的这一项占满一行
                } else {
                    type = 1;
                }
                return type;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        return recyclerView;
    }

    /**
     * 刷新界面
     */
    @Override
    protected void refreshView() {
        // Only the last map entry is kept, with its key as the image path; an empty map leaves the
        // values from the previous refresh.
        for (Map.Entry<String, SearchProductResultInfo.Data> entry : data.entrySet()) {
            imgPath = entry.getKey();
            value = entry.getValue();
        }
        if (value != null) {
            // Both lists come through getPhotoListData and getYouLikeData, and a null product_list
            // in either becomes an empty list, so the adapter and the span lookup get non-null
            // lists.
            productList = value.getPhotoListData().getProduct_list();
            mayLikeList = value.getYouLikeData().getProduct_list();
            if (productList == null) productList = new ArrayList<SearchProductDetailInfo>();
            if (mayLikeList == null) mayLikeList = new ArrayList<SearchProductDetailInfo>();
            // When both lists are missing or both are empty, no adapter is set and the
            // RecyclerView stays blank. A missing list is treated as an empty one.
            if ((productList == null && mayLikeList == null) || (productList.size() == 0 && mayLikeList.size() == 0))
                ;
            else {
                RecyclerView recyclerView = (RecyclerView) contentView;
                // A new adapter replaces any earlier one on each refresh that has data.
                adapter = new RecycleViewAdapter(ActivityProvider.getAppContext(), productList, mayLikeList, imgPath);

                adapter.setmOnItemClickLitener(new RecycleViewAdapter.OnItemClickListener() {

                    // The two-argument callback is left empty; navigation uses the overload that
                    // carries productID and productSKN.
                    @Override
                    public void onItemClick(View view, int position) {
                    }

                    @Override
                    public void onItemClick(View view, int position, String productID, String productSKN) {

                        Bundle bundle = new Bundle();
                        bundle.putString("ProductID", productID);
                        bundle.putString("ProductSKN", productSKN);
                        Intent intent = new Intent();
                        intent.setClass(PhotoSearchResultActivity.instance, ProductDetailActivity.class);
                        intent.putExtras(bundle);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // FLAG_ACTIVITY_NEW_TASK lets the start work even when instance is not
                        // an activity; the slide transition is applied only when it is one.
                        PhotoSearchResultActivity.instance.startActivity(intent);
                        if (PhotoSearchResultActivity.instance instanceof Activity) {
                            ((Activity) PhotoSearchResultActivity.instance).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }
                        // Logged after the detail screen is started, with the event name followed
                        // by a PRD_SKN key and the tapped SKN.
                        Tracker.onEvent(YohoBuyApplicationLike.getContext(), "YB_PHOTO_SHOPPING_LIST_C", new Object[]{"PRD_SKN", productSKN});
                    }
                });
                recyclerView.setAdapter(adapter);

            }
        }


    }
}

/*
 * Shows a product list in a GoodspreferredListView under a header built from a local image.
 * refreshView takes the image path and the list from the data map. It builds a header with that
 * image, a fixed caption and a click listener on item_search_help_iv that shows a dialog, then
 * attaches a RecyclerListViewAdapter carrying that header. Tapping an item opens
 * ProductDetailActivity with the item's ProductID and ProductSKN.
 */
package com.prirator.yohobuy.photosearch.holder;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.photosearch.model.SearchProductDetailInfo;
import com.prirator.yohobuy.photosearch.ui.PhotoSearchResultActivity;
import unnamed.ActivityProvider;
import com.prirator.yohobuy.product.ui.ProductDetailActivity;
import com.prirator.yohobuy.publicadapter.RecyclerListViewAdapter;
import com.prirator.yohobuy.widget.GoodspreferredListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * 未搜到，展示推荐列表holder
 *
 */
public class MayLikeListHolder extends BaseHolder<Map<String, ArrayList<SearchProductDetailInfo>>> {

    private GoodspreferredListView listView;
    private String imgPath;
    private ArrayList<SearchProductDetailInfo> youLikeList;

    @Override
    protected View initView() {
        View view = ActivityProvider.inflateLayout(R.layout.holder_photo_search_no_result);
        // listView has no field initializer, so this assignment, made while the superclass
        // constructor runs, survives.
        listView = (GoodspreferredListView) view.findViewById(R.id.holder_photo_no_result_listview);
        return view;
    }

    @Override
    protected void refreshView() {


        // Only the last map entry is kept: its key becomes the image path and its value the list.
        // An empty map leaves imgPath and youLikeList at their previous values, which are null on
        // the first call.
        for (Map.Entry<String, ArrayList<SearchProductDetailInfo>> entry : data.entrySet()) {
            imgPath = entry.getKey();
            youLikeList = entry.getValue();
        }
        if (youLikeList != null) {
            View view = ActivityProvider.inflateLayout(R.layout.item_photo_search_head_holder);
            view.findViewById(R.id.view_line1).setVisibility(View.GONE);
            view.findViewById(R.id.item_search_help_iv).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view1) {
                    ActivityProvider.showDialog(PhotoSearchResultActivity.instance);
                }
            });
            ImageView image = (ImageView) view.findViewById(R.id.item_photo_search_icon);
            // The image is set whenever the file exists, even when it is empty, whereas HeadHolder
            // also requires a non-zero length.
            File file = new File(imgPath);
            if (file.exists()) {
                image.setImageURI(Uri.fromFile(file));
            }
            TextView textView = (TextView) view.findViewById(R.id.item_search_result_success_tv);
            textView.setText("猜您喜欢");
            RecyclerListViewAdapter adapter = new RecyclerListViewAdapter(ActivityProvider.getAppContext(), youLikeList);
            listView.setTitleVisiable(View.VISIBLE);
            adapter.setmOnItemClickLitener(new RecyclerListViewAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(View view, int position) {
                    // The item is read from the youLikeList field at tap time, so a later refresh
                    // changes what a tap opens. Any exception while building or starting the
                    // intent is caught, and the tap then does nothing.
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("ProductID", youLikeList.get(position).getProduct_id());
                        bundle.putString("ProductSKN", youLikeList.get(position).getProduct_skn());
                        Intent intent = new Intent();
                        intent.setClass(ActivityProvider.getAppContext(), ProductDetailActivity.class);
                        intent.putExtras(bundle);
                        // Needed because the start goes through a context returned by
                        // ActivityProvider.getAppContext() rather than an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ActivityProvider.getAppContext().startActivity(intent);
                    } catch (Throwable e) {

                    }
                }
            });

            // The header goes to the adapter before the adapter is attached to the list.
            adapter.setvHeadView(view);
            listView.setmAdapter(adapter);
        }

    }
}

/*
 * Shows photo-search results and recommendations in a two-column grid. createView builds the
 * RecyclerView with a span lookup and an exposure hook on scroll. updateView takes the map key and
 * the result data from the bound map, then builds and attaches a PhotoProductAdapter, passing the
 * key as the adapter's imagePath argument. The span lookup reads firstProducts, which updateView
 * sets before it attaches the adapter.
 */
package unnamed;

import com.prirator.yohobuy.photosearch.model.SearchProductDetailInfo;
import com.prirator.yohobuy.photosearch.model.SearchProductResultInfo;

import com.prirator.yhexposure.ExposureManager;

import com.prirator.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.photosearch.ui.PhotoSearchResultActivity;
import com.prirator.yohobuy.product.ui.ProductDetailActivity;

import java.util.ArrayList;
import java.util.Map;

public class PhotoProductSection extends BaseSearchSection<Map<String, SearchProductResultInfo.Data>> {
    /**
     * This holds the key of the last map entry seen by updateView.
     */
    private String pageName;
    private SearchProductResultInfo.Data pageData;
    private PhotoProductAdapter adapter;
    private ArrayList<SearchProductDetailInfo> firstProducts;
    private ArrayList<SearchProductDetailInfo> secondProducts;

    @Override
    protected View createView() {
        final RecyclerView recyclerView = new RecyclerView(ActivityProvider.getAppContext());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(ActivityProvider.getAppContext(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The photo header and the "may like" title take the full row.
                if (position == 0 || position == (firstProducts.size() % 2 == 0 ? firstProducts
                        .size() + 1 : firstProducts.size() + 2)) {
                    // The title position uses the same padding formula as
                    // PhotoProductAdapter.getBaseItemCount, so it matches for any list size. An
                    // empty list puts the title at 1.
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Exposure checks run on every scroll callback, not only when scrolling stops.
                ExposureManager.exposeView();
            }
        });

        return recyclerView;
    }

    @Override
    protected void updateView() {
        // Only the last entry survives the loop. An empty map leaves pageName and pageData with
        // their values from the previous bind.
        for (Map.Entry<String, SearchProductResultInfo.Data> entry : data.entrySet()) {
            pageName = entry.getKey();
            pageData = entry.getValue();
        }
        if (pageData != null) {
            firstProducts = pageData.getPhotoListData().getProduct_list();
            secondProducts = pageData.getYouLikeData().getProduct_list();
            // Null lists become empty so that the adapter and the span lookup can call size().
            if (firstProducts == null) firstProducts = new ArrayList<>();
            if (secondProducts == null) secondProducts = new ArrayList<>();
            // The adapter is attached only when at least one list has items; otherwise the grid
            // keeps any earlier adapter.
            if ((firstProducts != null || secondProducts != null) && (firstProducts.size() != 0 ||
                    secondProducts.size() != 0)) {
                RecyclerView recyclerView = (RecyclerView)rootView;
                adapter = new PhotoProductAdapter(ActivityProvider.getAppContext(), firstProducts,
                        secondProducts, pageName);
                // This fixed name replaces the adapter's fallback page name in the exposure info.
                adapter.setPageName("aFP_PhotoSearchProList");
                adapter.setProductClickListener(new PhotoProductAdapter.OnProductClickListener() {
                    // A plain tap does nothing extra here; navigation happens in onProductClick.
                    @Override
                    public void onItemClick(View view, int position) {

                    }

                    @Override
                    public void onProductClick(View view, int position, String productId, String
                            productSkn) {
                        // Opens product detail from the result activity instance, with the id and
                        // SKN as extras. It then slides the new screen in from the right and
                        // reports the click event with the SKN.
                        Bundle bundle = new Bundle();
                        bundle.putString("ProductID", productId);
                        bundle.putString("ProductSKN", productSkn);
                        Intent intent = new Intent();
                        intent.setClass(PhotoSearchResultActivity.instance, ProductDetailActivity
                                .class);
                        intent.putExtras(bundle);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        (PhotoSearchResultActivity.instance).startActivity(intent);

                        if (PhotoSearchResultActivity.instance instanceof Activity) {
                            ((Activity) (PhotoSearchResultActivity.instance))
                                    .overridePendingTransition(R.anim.in_from_right, R.anim
                                            .out_to_left);
                        }
                        EventTracker.reportEventWithParams(YohoBuyApplicationLike.getContext(),
                                "YB_PHOTO_SHOPPING_LIST_C", new Object[] {
                                        "PRD_SKN", productSkn });
                    }
                });
                recyclerView.setAdapter(adapter);
            }
        }
    }
}

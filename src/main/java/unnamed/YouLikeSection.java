/*
 * Shows recommended products under a header that holds the searched photo. createView inflates the
 * list and runs exposure checks on scroll. updateView reads the path and product list from the
 * bound map, builds a header with the photo, a fixed title and a placeholder that opens a dialog,
 * and installs a ChooseForYouAdapter whose taps open product detail.
 */
package unnamed;

import com.prirator.yhexposure.ExposureManager;

import com.prirator.R;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.yohobuy.photosearch.ui.PhotoSearchResultActivity;
import com.prirator.yohobuy.product.ui.ProductDetailActivity;
import com.prirator.yohobuy.widget.GoodspreferredListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class YouLikeSection extends BaseSearchSection<Map<String, ArrayList<ProductItem>>> {
    private GoodspreferredListView listView;
    private ArrayList<ProductItem> productList;
    private String imagePath;

    @Override
    protected View createView() {
        View v = ActivityProvider.inflateLayout(R.layout.brand_guess_fragment);
        listView = (GoodspreferredListView)v.findViewById(R.id.goods_list);
        listView.setmOnScrollYListener(new GoodspreferredListView.OnScrollYListener() {
            @Override
            public void onScrollY(int distanceY) {
                // Exposure checks run on every vertical scroll report from the list.
                ExposureManager.exposeView();
            }
        });
        return v;
    }

    @Override
    protected void updateView() {
        // The map holds a single entry: image path to recommended products.
        for (Map.Entry<String, ArrayList<ProductItem>> entry : data.entrySet()) {
            // Only the last entry is kept. An empty map leaves the previous path and list in
            // place.
            imagePath = entry.getKey();
            productList = entry.getValue();

        }

        // A null list skips all setup and leaves any previous adapter on the list.
        if (productList != null) {
            // A fresh header is inflated on every bind, so its divider visibility and click
            // handler are set up again each time.
            View placeholder = ActivityProvider.inflateLayout(R.layout.search_item_one);
            placeholder.findViewById(R.id.photo_title_divider).setVisibility(View.GONE);
            placeholder.findViewById(R.id.placeholder_image).setOnClickListener(new View
                    .OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityProvider.showDialog(PhotoSearchResultActivity.instance);
                }
            });

            ImageView photo = (ImageView)placeholder.findViewById(R.id.photo_image);
            // The map key must be non-null, because new File throws on a null path. A missing file
            // leaves the photo unset.
            File img = new File(imagePath);
            if (img.exists()) {
                photo.setImageURI(Uri.fromFile(img));
            }
            TextView title = (TextView)placeholder.findViewById(R.id.photo_title);
            title.setText("猜您喜欢");

            final ChooseForYouAdapter chooseAdapter = new ChooseForYouAdapter(ActivityProvider
                    .getAppContext(), productList);
            chooseAdapter.setSource("aFP_PhotoSearchProList");
            listView.setTitleVisiable(View.VISIBLE);
            chooseAdapter.setItemClickListener(new ChooseForYouAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Uses productList.get(position) directly, which assumes the adapter reports
                    // positions without its header offset. Any failure is logged.
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("ProductID", productList.get(position).getProduct_id());
                        bundle.putString("ProductSKN", productList.get(position).getProduct_skn());
                        Intent intent = new Intent();
                        intent.setClass(ActivityProvider.getAppContext(), ProductDetailActivity.class);
                        intent.putExtras(bundle);
                        // This flag lets startActivity work even when getAppContext returns a
                        // context that is not an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ActivityProvider.getAppContext().startActivity(intent);
                    } catch (Throwable t) {
                        Log.w("YouLikeSection", "Failed to open product at position " + position, t);
                    }
                }
            });
            chooseAdapter.setHeaderView(placeholder);
            listView.setmAdapter(chooseAdapter);
        }
    }
}

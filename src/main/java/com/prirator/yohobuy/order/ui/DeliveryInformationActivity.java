/*
 * Shows an order's goods split into delivery packages and opens a product's detail page when one
 * of its items is tapped. The package list and total delivery cost arrive as intent extras and go
 * to a grouped adapter in initData. The click listener then reads back into that same list by
 * group index and item position.
 */
package com.prirator.yohobuy.order.ui;

import com.prirator.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.product.ui.ProductDetailActivity;
import com.prirator.yohobuy.publicmodel.GoodsListItem;
import com.prirator.yohobuy.publicmodel.ShoppingPackage;

import java.util.List;

import unnamed.GoodsGroupAdapter;
import unnamed.GoodsListAdapter2;

public class DeliveryInformationActivity extends BaseActivity {
    private ListView listView;
    private List<ShoppingPackage> deliveryGroups;
    private GoodsGroupAdapter adapter;
    private String totalDeliveryCost;

    public DeliveryInformationActivity() {
        super(R.layout.activity_delivery_information);
    }

    @Override
    protected void initViews() {
        listView = (ListView) findView(R.id.delivery_list);
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The extra is expected to be a serializable List of ShoppingPackage; the cast is
            // unchecked, so a different element type would only fail when an element is read.
            deliveryGroups = (List<ShoppingPackage>) bundle.getSerializable("delivery_goods_list");
            totalDeliveryCost = bundle.getString("total_delivery_cost");
        }
        // With no extras or an empty list no adapter is set, so the list stays blank and item taps
        // are never wired.
        if (deliveryGroups != null && deliveryGroups.size() > 0) {
            adapter = new GoodsGroupAdapter(activityContext, deliveryGroups, totalDeliveryCost);
            listView.setAdapter(adapter);
            adapter.setItemClickListener(new GoodsListAdapter2.OnGoodsItemClickListener() {
                @Override
                public void onItemClick(View view, int defGroupId, int position) {
                    // Both indices are checked against the current sizes first, so an index at or
                    // past the end of the package list or of that package's goods is ignored
                    // instead of throwing.
                    if (deliveryGroups.size() > defGroupId && deliveryGroups.get(defGroupId).getGoods_list().size() > position) {
                        Bundle bundle = new Bundle();
                        // The detail page gets the tapped item's SKN and product id under the
                        // "ProductSKN" and "ProductID" keys.
                        bundle.putString("ProductSKN", deliveryGroups.get(defGroupId).getGoods_list().get(position).getProduct_skn());
                        bundle.putString("ProductID", deliveryGroups.get(defGroupId).getGoods_list().get(position).getProduct_id());
                        Intent intent = new Intent();
                        intent.setClass(activityContext, ProductDetailActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            });
        }
    }
}

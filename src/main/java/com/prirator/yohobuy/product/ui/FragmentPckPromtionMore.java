/*
 * Shows a compact preview of one bundle on the product detail screen: the bundle name, its savings
 * label and a horizontal list of its products. newInstance copies the product list, bundle info
 * and name out of packData at position, and onActivityCreated fills the views from them. Tapping
 * the preview row or any product opens PackPromotionNewActivity with the whole packData, the skn,
 * the bundle id, the position and, when present, the host's selected SKU JSON. A product tap also
 * reports a tracking event first.
 */
package com.prirator.yohobuy.product.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.publicmodel.GoodsGroupResponse;

import java.util.List;

import com.prirator.yohobuy.product.adpter.ProductPromotionAdapter;
import unnamed.EventTracker;

public class FragmentPckPromtionMore extends BaseFragment{
    private TextView moreTitleView;
    private RecyclerView recyclerView;
    private LinearLayout bottomLayout;
    List<GoodsGroupResponse.ProductEntry> productList;
    private String skn;
    TextView subPriceView;
    GoodsGroupResponse.BundleInfo bundleInfo;
    GoodsGroupResponse packData;
    int position;
    private TextView bundleNameView;
    private RelativeLayout clickLayout;
    private String bundleId;
    private String bundleName;

    public static FragmentPckPromtionMore newInstance( GoodsGroupResponse packData, int position, String skn,
                                                      String bundleId){
        FragmentPckPromtionMore instance = new FragmentPckPromtionMore();
        instance.setProductList(packData.getData().get(position).getProductList());
        instance.setBundleInfo(packData.getData().get(position).getBundleInfo());
        instance.setPackData(packData);
        instance.setSkn(skn);
        instance.setBundleId(bundleId);
        // The name falls back to fixed default text when the bundle has no bundle info.
        instance.setBundleName(packData.getData().get(position).getBundleInfo() == null ? "优惠套装" : packData.getData().get(position).getBundleInfo().getBundleName());
        instance.setPosition(position);
        return instance;
    }

    public FragmentPckPromtionMore() {
        super(2130969571);

    }

    @Override
    protected void initComponents() {
        super.initComponents();
        moreTitleView = (TextView) findView(R.id.promotion_more_title);
        recyclerView = (RecyclerView)findView(R.id.promotion_more_list);
        bottomLayout = (LinearLayout) findView(R.id.ll_more_bottom);
        subPriceView = (TextView)findView(R.id.promotion_more_title);
        clickLayout = (RelativeLayout)findView(R.id.rl_promotion_more);
        bundleNameView = (TextView)findView(R.id.promotion_more_bundle_name);
        // Products scroll sideways in a single row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        clickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPackPromotion();
            }
        });
    }

    /**
     * The host must be a ProductDetailActivity, because it is cast to read selectedSkuJson.
     */
    private void openPackPromotion() {
        Intent intent = new Intent(getActivity(), PackPromotionNewActivity.class);
        Bundle bundle = new Bundle();
        // packData is passed whole as a Serializable, so the opened screen gets every bundle
        // together with the position to show.
        bundle.putSerializable("bundle_list", packData);
        bundle.putString("bundle_skn", skn);
        bundle.putString("bundle_id", bundleId);
        bundle.putInt("bundle_position", position);
        // bundle_json_list is added only when the host has a selected SKU JSON.
        if(((ProductDetailActivity)getActivity()).selectedSkuJson != null) {
            bundle.putString("bundle_json_list", ((ProductDetailActivity) getActivity()).selectedSkuJson.toString());
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void setProductList(List<GoodsGroupResponse.ProductEntry> productList) {
        this.productList = productList;
    }

    private void setBundleInfo(GoodsGroupResponse.BundleInfo bundleInfo) {
        this.bundleInfo = bundleInfo;
    }

    private void setPackData(GoodsGroupResponse packData) {
        this.packData = packData;
    }

    private void setPosition(int position) {
        this.position = position;
    }

    private void setSkn(String skn) {
        this.skn = skn;
    }

    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bundleNameView.setText(bundleName);
        // A missing bundle info, or a sub price of exactly "0", hides the savings label.
        if (bundleInfo == null || "0".equals(bundleInfo.getSubPrice())) {
            subPriceView.setVisibility(View.GONE);
        } else {
            subPriceView.setVisibility(View.VISIBLE);
            subPriceView.setText("立省¥" + bundleInfo.getSubPrice());
        }
        ProductPromotionAdapter moreAdapter = new ProductPromotionAdapter(getActivity(), productList);
        recyclerView.setAdapter(moreAdapter);
        moreAdapter.setAdapterInterface(new ProductPromotionAdapter.PromationAdapterInterface() {
            @Override
            public void onClick() {
                //埋点
                EventTracker.reportEventWithParams(mContext, "YB_GDS_PACKAGE_C", new Object[]{
                        "PRD_ID", bundleId,
                        "PACKAGE_ID", bundleInfo == null ? 0 : bundleInfo.getBundleId(),
                });
                openPackPromotion();
            }
        });
    }
}

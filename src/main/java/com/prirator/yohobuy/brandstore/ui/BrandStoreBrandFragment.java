/*
 * Lists a shop's brands and opens a brand's goods list on tap, reporting a tracking event with the
 * shop, brand and search keyword. The first list comes from the brandList the host
 * BrandStoreCategoryActivity received through its intent. The network request through
 * brandCallback runs only when the failure layout is tapped. showBrands handles both sources,
 * switching the status layout between no-data and content.
 */
package com.prirator.yohobuy.brandstore.ui;

import com.prirator.R;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.brand.ui.BrandDetailListActivity;
import com.prirator.yohobuy.widget.StatusSwitchLayout;

import java.util.HashMap;
import java.util.List;

import unnamed.BrandListResponse;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.ActionIntentUtil;
import unnamed.HttpStateTask;
import unnamed.AbstractTaskCallback;
import unnamed.EventTracker;

/**
 * 品牌列表
 */
public class BrandStoreBrandFragment extends BaseFragment {

    private ListView brandListView;
    private BrandAdapter brandAdapter;
    private StatusSwitchLayout statusLayout;
    /**
     * keyword and fromWhere stay empty strings unless KEY_WORD is present in the application map.
     */
    private String keyword = "";
    private String fromWhere = "";

    public BrandStoreBrandFragment() {
        super(R.layout.fragment_brand_brand);
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        statusLayout = (StatusSwitchLayout) findView(R.id.layout_status);
        brandListView = (ListView) findView(R.id.listview_brand);
        // The status layout swaps the list with its loading, failure and no-data views.
        statusLayout.setContentView(brandListView);
        bindRetryButton();
        // The host must be a BrandStoreCategoryActivity. A null brandList shows the no-data state
        // rather than starting a request.
        showBrands(((BrandStoreCategoryActivity) activity).brandList);

        if (YohoBuyApplicationLike.mHashMap.containsKey("KEY_WORD")) {
            keyword = (String) YohoBuyApplicationLike.mHashMap.get("KEY_WORD");
            // An empty keyword gives an empty FROM_WHERE; any other keyword gives "1".
            fromWhere = TextUtils.equals("", keyword) ? "" : "1";
        }
    }

    //重载
    private void bindRetryButton() {
        statusLayout.getFailureLayout().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                statusLayout.showLoading();
                loadBrands();
            }
        });
    }

    private void loadBrands() {
        // Runs without parameters, because the callback reads the shop id from the host activity.
        new HttpStateTask.Builder(activity).setListener(brandCallback).build().executeOnPool();
    }

    private AbstractTaskCallback<ApiResult> brandCallback = new AbstractTaskCallback<ApiResult>() {

        @Override
        public ApiResult onInBackground(Object... params) {
            return requestBrands(params);
        }

        @Override
        public void onResultFail(ApiResult result) {
            handleFailure(result);
        }

        @Override
        public void onInvalidNetWork() {
            statusLayout.showFailure();
        }

        @Override
        public void onResultSuccess(ApiResult result) {
            handleSuccess(result);
        }

        public ApiResult requestBrands(Object... params) {
            // The shop id is read from the host activity at request time, and "aFP_StoreMain" is
            // passed unchanged.
            return ApiServiceFactory.getStatApi().getShopBrands(((BrandStoreCategoryActivity) activity).shopId, "aFP_StoreMain");
        }

        public void handleSuccess(ApiResult result) {
            // The result is cast to BrandListResponse, so any other result type would throw a
            // ClassCastException here.
            showBrands((BrandListResponse) result);
        }

        public void handleFailure(ApiResult result) {
            statusLayout.showFailure();
        }
    };

    private void showBrands(BrandListResponse listResult) {
        List<BrandListResponse.Brand> brands = null;
        if (listResult != null) {
            brands = listResult.getData();
        }
        // Null or empty data shows no-data with a button that opens the "go.new" action. Otherwise
        // a new adapter replaces the old one.
        if (brands == null || brands.size() == 0) {
            statusLayout.showNoData(true, true);
            statusLayout.setNoDataButtonListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ActionIntentUtil.getInstance().openActionWithParams(getActivity(), "go.new", new HashMap<String, String>(), false);
                }
            });
        } else {
            statusLayout.showContent();
            brandAdapter = new BrandAdapter(brands);
            brandListView.setAdapter(brandAdapter);
        }
    }

    private class BrandAdapter extends BaseAdapter {

        private List<BrandListResponse.Brand> brands;

        public BrandAdapter(List<BrandListResponse.Brand> brands) {
            this.brands = brands;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return brands != null ? brands.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return brands != null ? brands.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are reused through a ViewHolder kept in the view's tag, so only a new row is
            // inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflated with the application context and no parent.
                convertView = LayoutInflater.from(YohoBuyApplicationLike.getContext()).inflate(R.layout.item_brand_brand, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.text_brand_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (brands == null) {
                return convertView;
            }

            final BrandListResponse.Brand brand = brands.get(position);
            if (brand == null) {
                return convertView;
            }

            // Any Throwable from setting the name is swallowed, leaving the recycled text in
            // place.
            try {
                holder.nameView.setText(brand.getBrand_name());
            } catch (Throwable e) {
                // ignore
            }

            // A new listener is set on every bind, so a recycled row opens the brand now at this
            // position.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The keyword is read again at click time, so a KEY_WORD change made after
                    // initComponents is reported.
                    if (YohoBuyApplicationLike.mHashMap.containsKey("KEY_WORD")) {
                        keyword = (String) YohoBuyApplicationLike.mHashMap.get("KEY_WORD");
                        fromWhere = TextUtils.equals("", keyword) ? "" : "1";
                    }
                    EventTracker.reportEventWithParams(activity,
                            "YB_BSN_BRYL_BR",
                            new Object[] {"SHOP_ID",
                            ((BrandStoreCategoryActivity) BrandStoreBrandFragment.this.activity).shopId, "BR_ID",
                            brand.getBrand_id(), "KEY_WORD", keyword, "FROM_WHERE", fromWhere});
                    // The detail screen receives the brand name, brand id and shop id under the
                    // same extra keys that BrandStoreBaseModelActivity reads.
                    Intent intent = new Intent(getActivity(), BrandDetailListActivity.class);
                    intent.putExtra("brandName", brand.getBrand_name());
                    intent.putExtra("brandId", brand.getBrand_id());
                    intent.putExtra("brandstore_shop_id", ((BrandStoreCategoryActivity) activity).shopId);
                    BrandStoreBrandFragment.this.startActivity(intent);
                }
            });

            return convertView;
        }

        private class ViewHolder {
            TextView nameView;
        }
    }

}

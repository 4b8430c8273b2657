/*
 * Shows one page of a product bundle: its price labels and a vertical list of its products, read
 * from packData at pagePosition once the activity exists. Tapping a product's attribute control
 * fetches that product's detail and opens a single-button SKU dialog. Choosing a SKU writes sku,
 * color, size, image and tracking fields back into that product entry and redraws its row. The
 * submit button posts the bundle to the cart only once every entry has a sku, and a successful
 * post reports a tracking event built from those stored fields. newInstance must supply packData
 * and position before onActivityCreated reads them.
 */
package com.prirator.yohobuy.product.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.publicmodel.InstalmentPlanListResponse;
import com.prirator.yohobuy.publicmodel.GoodsGroupResponse;
import com.prirator.yohobuy.publicmodel.ProductDetailResponse;
import com.prirator.yohobuy.utils.FormatUtils;
import com.prirator.yohobuy.utils.UiUtil;
import com.prirator.yohobuy.utils.NetHelper;
import com.prirator.yohobuy.widget.YohobuyImageView;
import com.prirator.yohobuy.widget.GoodsSkuDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.prirator.yohobuy.product.adpter.ProductPromotionDetailAdapter;
import unnamed.ApiServiceFactory;
import unnamed.HttpStateTask;
import unnamed.ApiResult;
import unnamed.AbstractTaskCallback;
import de.greenrobot.event.EventBus;
import unnamed.EventTracker;

public class FragmentPackDetailPager extends BaseFragment {
    private RecyclerView recyclerView;
    private Button submitButton;
    private TextView subPriceView;
    private TextView discountPriceView;
    private TextView salesPriceView;
    /**
     * Index into packData.getData() of the bundle this page shows.
     */
    int pagePosition;
    GoodsGroupResponse packData;
    ProductPromotionDetailAdapter adapter;
    /**
     * Entries of the shown bundle; SKU choices are written into these objects, and the cart
     * request and tracking read them back.
     */
    List<GoodsGroupResponse.ProductEntry> productList;
    GoodsGroupResponse.BundleInfo bundleInfo;
    /**
     * Optional color, size and sku already chosen for the first product; applied to entry 0 in
     * onActivityCreated.
     */
    private JSONObject selectedJson;
    /**
     * Replaced by a new dialog whenever the previous one is null or no longer showing.
     */
    private GoodsSkuDialog attrDialog;
    /**
     * Built on the first preview and reused for later ones.
     */
    private android.app.Dialog imageDialog;

    public FragmentPackDetailPager(){
        super(2130968739);
    }

    /**
     * Values are stored through setters into fields of this instance, not into a fragment
     * arguments Bundle.
     */
    public static FragmentPackDetailPager newInstance( GoodsGroupResponse packData, int position, JSONObject jsonObject) {
        FragmentPackDetailPager instance = new FragmentPackDetailPager();
        instance.setPagePosition(position);
        instance.setSelectedJson(jsonObject);
        instance.setPackData(packData);
        return instance;
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        recyclerView = (RecyclerView) findView(R.id.pack_detail_list);
        submitButton = (Button) findView(R.id.pack_detail_btn_add);
        // Products are stacked vertically, one row per bundle entry.
        LinearLayoutManager LinearLayoutManager = new LinearLayoutManager(getActivity());
        LinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(LinearLayoutManager);
        subPriceView = (TextView) findView(R.id.pack_detail_price_sub);
        salesPriceView = (TextView) findView(R.id.pack_detail_price_s);
        discountPriceView = (TextView) findView(R.id.pack_detail_price_d);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Must run after onActivityCreated creates the adapter, because it registers callbacks on it.
     */
    private void bindListeners(){
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sku check runs before any network call; the loading dialog opened in the
                // else branch is closed by each of addPackageToCart's four result callbacks.
                if(!isAllSkuSelected()){
                    UiUtil.showToast("请选择商品属性!");
                }else{
                    showLoadingDialog();
                    addPackageToCart();
                }

            }
        });
        adapter.setBundleAdapterCallBack(new ProductPromotionDetailAdapter.BundleAdapterCallBack() {
            @Override
            public void changeInfo(int position, GoodsGroupResponse.ProductEntry entry) {
                // The row position is carried through to showAttrDialog so the chosen SKU is
                // written back to the same entry.
                loadSkuAttributes(position, entry.getProduct_skn());
            }
        });
        adapter.setItemMainCallBack(new ProductPromotionDetailAdapter.BundleMainItemClick() {
            @Override
            public void onItemCick(GoodsGroupResponse.ProductEntry result, int index) {
                // tabId stays 0 when the activity is gone or finishing; otherwise the host is cast
                // to PackPromotionNewActivity.
                int tabId = 0;
                if(getActivity() != null && !getActivity().isFinishing()){
                    tabId = ((PackPromotionNewActivity)getActivity()).onPageShown();
                }
                // PRD_ID and PACKAGE_ID come from the package item this page shows.
                EventTracker.reportEventWithParams(mContext, "YB_GDS_PACKAGE_GOODS_C", new Object[]{
                        "PRD_ID", packData.getData().get(pagePosition).getParentSkn(),
                        "PACKAGE_GOODS", result.getProduct_id(),
                        "PACKAGE_INDEX", index + 1,
                        "TAB_ID", tabId,
                        "PACKAGE_ID", packData.getData().get(pagePosition).getBundleInfo().getBundleId()
                });
                Bundle bundle = new Bundle();
                // The same index is reported one-based as PACKAGE_INDEX, so the first row (index
                // 0) is sent as 1.
                bundle.putString("ProductID", productList.get(index).getProduct_id());
                bundle.putString("ProductSKN", productList.get(index).getProduct_skn());
                Intent intent = new Intent();
                intent.setClass(mContext, ProductDetailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Fetches the product detail for skn on a background task and opens the SKU dialog on success;
     * every callback returns early when mContext is null, so late results are dropped.
     */
    private void loadSkuAttributes(final int position, final String skn) {
        Map<String, String> params = new HashMap<>();
        params.put("product_skn", skn);
        HttpStateTask task = new HttpStateTask.Builder(mContext)
                .setListener(new AbstractTaskCallback() {
                    @Override
                    public Object onInBackground(Object... args) {
                        return ApiServiceFactory.getUserApi().getProductDetail(skn, "", "", (NetHelper.RequestCallback) null, "aFP_ShopCart");
                    }

                    @Override
                    public void onResultSuccess(Object o) {
                        ApiResult result = (ApiResult) o;
                        if (mContext == null) {
                            return;
                        }
                        try {
                            // Any exception from the cast or from building the dialog is caught
                            // here, and then no dialog appears.
                            ProductDetailResponse response = (ProductDetailResponse) result;
                            showAttrDialog(position, response);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onResultFail(Object o) {
                        ApiResult result = (ApiResult) o;
                        if(mContext == null){
                            return;
                        }
                        showToast(result.getMessage());
                    }

                    @Override
                    public void onResultNoData(Object o) {
                        if(mContext == null){
                            return;
                        }
                    }

                    @Override
                    public void onResultExcepiton() {
                        if(mContext == null){
                            return;
                        }
                        // A task exception shows a toast with a string resource; a no-data result
                        // does nothing.
                        showToast(getResources().getString(2131298311) );
                    }
                }).build();
        task.start();
    }

    /**
     * Builds the cart request from the logged-in uid, the stored shopping key, the bundle id and
     * one sku per entry, then posts it on a background task.
     */
    private void addPackageToCart() {
        final Map<String, String> params = new HashMap<>();
        // uid stays the empty string unless a logged-in user with a non-empty uid exists.
        String uid = "";
        params.put("uid", uid);
        if (AppConfig.getLoginUser() != null && !TextUtils.isEmpty(AppConfig.getLoginUser().getUid())) {
            uid = AppConfig.getLoginUser().getUid();
            params.put("uid", uid);
        }
        params.put("shopping_key", AppConfig.getShoppingKey(mContext));
        params.put("activity_id", bundleInfo.getBundleId());
        // Each entry becomes an object with type "bundle", its sku and buy_number 1; two products
        // give a two-element array serialized into product_sku_list.
        JSONArray jsonArray = new JSONArray();
        try {
            for (int i = 0; i < productList.size(); i++) {
                JSONObject json = new JSONObject();
                json.put("type", "bundle");
                json.put("sku", productList.get(i).getSku());
                json.put("buy_number", 1);
                jsonArray.put(json);
            }
        } catch (Exception e) {

        }
        params.put("product_sku_list", jsonArray.toString());
        HttpStateTask task = new HttpStateTask.Builder(mContext)
                .setListener(new AbstractTaskCallback() {
                    @Override
                    public Object onInBackground(Object... args) {
                        return ApiServiceFactory.getUserApi().addBundleToCart(params);
                    }

                    @Override
                    public void onResultSuccess(Object o) {
                        ApiResult result = (ApiResult) o;
                        // The loading dialog is closed first; a success with no data keeps the
                        // current shopping key.
                        dismissLoadingDialog();
                        if (result == null)
                            return;
                        // Tracking runs only for a non-null result, before the response body is
                        // parsed.
                        trackSelectedItems();
                        try {
                            // Empty mData is parsed as "{}", so optString returns an empty
                            // shopping_key and the stored key is written back unchanged.
                            JSONObject data = new JSONObject(TextUtils.isEmpty(result.getmData()) ? "{}" : result.getmData());
                            AppConfig.setShoppingKey(mContext, TextUtils
                                    .isEmpty(data.optString("shopping_key")) ? AppConfig
                                    .getShoppingKey(mContext) : data
                                    .optString("shopping_key"));
                            // Subscribers to the "refresh_cart" string event on the default
                            // EventBus are told to reload.
                            EventBus.getDefault().post("refresh_cart");
                            UiUtil.showToast(YohoBuyApplicationLike.getContext(), YohoBuyApplicationLike.getContext()
                                    .getString(2131296442));
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onResultFail(Object o) {
                        dismissLoadingDialog();
                        UiUtil.showToast(mContext, "套餐购买失败了，重试一下");
                    }

                    @Override
                    public void onResultNoData(Object o) {
                        dismissLoadingDialog();
                        super.onResultNoData(o);
                    }

                    @Override
                    public void onResultExcepiton() {
                        super.onResultExcepiton();
                        dismissLoadingDialog();
                    }
                }).build();

        task.start();

    }

    /**
     * Joins each tracking field across all entries into one comma-separated value per key; entries
     * with skc A and B give PRD_SKC "A,B".
     */
    private void trackSelectedItems() {
        StringBuilder skcId = new StringBuilder();
        StringBuilder sizeId = new StringBuilder();
        StringBuilder stockLevel = new StringBuilder();
        StringBuilder productId = new StringBuilder();
        StringBuilder productSkn = new StringBuilder();
        StringBuilder productSku = new StringBuilder();

        for (GoodsGroupResponse.ProductEntry entry : productList) {
            skcId.append(entry.getTrackSkc());
            skcId.append(",");

            sizeId.append(entry.getTrackSize());
            sizeId.append(",");

            stockLevel.append(entry.getTrackLeft());
            stockLevel.append(",");

            productId.append(entry.getTrackId());
            productId.append(",");

            productSkn.append(entry.getTrackSkn());
            productSkn.append(",");

            productSku.append(entry.getTrackSku());
            productSku.append(",");
        }
        // Strips the separator appended after the last entry.
        trimTrailingComma(skcId);
        trimTrailingComma(sizeId);
        trimTrailingComma(stockLevel);
        trimTrailingComma(productId);
        trimTrailingComma(productSkn);
        trimTrailingComma(productSku);
        //埋点
        EventTracker.reportEventWithParams(YohoBuyApplicationLike.getContext(), "YB_GDS_DT_SEL",
                new Object[]{
                        "PRD_SKC",  skcId.toString(),
                        "SIZE_ID", sizeId.toString(),
                        "STORAGE_LEFT", stockLevel.toString(),
                        "PRD_ID", productId.toString(),
                        "PRD_SKN", productSkn.toString(),
                        "PRD_SKU", productSku.toString(),
                        "POS_ID", 101,
                        "PACKAGE_ID", bundleInfo.getBundleId(),
                        "CART_TYPE", 1

                });
    }

    /**
     * Deletes the last character only when the builder holds more than one; an empty builder (from
     * an empty product list) is left as is.
     */
    private void trimTrailingComma(StringBuilder stringBuilder) {
        if (stringBuilder.length() > 1) {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
    }

    /**
     * Returns false at the first entry with a blank sku; an empty list, or any exception during
     * the scan, yields true.
     */
    private boolean isAllSkuSelected() {
        try {
            for (int i = 0; i < productList.size(); i++) {
                if (FormatUtils.isBlank(productList.get(i).getSku())) {
                    return false;
                }
            }
        } catch (Exception e) {
            return true;
        }
        return true;
    }

    /**
     * Does nothing when the response or its data is null, or while a dialog is already showing, so
     * a second tap on an open dialog is ignored.
     */
    private void showAttrDialog(final int position, final ProductDetailResponse response) {
        if (response == null || response.getData() == null)
            return;
        if (attrDialog == null || !attrDialog.isShowing()) {
            attrDialog = new GoodsSkuDialog(mContext);
            attrDialog.show();
            attrDialog.setGoodsList(response.getData().getGoods_list());
            attrDialog.setProductName(response.getData().getProduct_name());
            attrDialog.setPriceInfo(response.getData());
            // Single-button mode with the count hidden routes the selection through onBuyNow, the
            // only callback here that changes state.
            attrDialog.setSingleButtonMode(true);
            attrDialog.setBuyCountVisible(false);
            attrDialog.setSkuSelectListener(new GoodsSkuDialog.SkuSelectListener() {

                @Override
                public void onImagePreview(String imageUrl) {
                    showImageDialog(imageUrl);
                }


                @Override
                public void onImageChanged(String imageUrl) {

                }

                @Override
                public void onAddToCart(int buyCount, String sizeId, ProductDetailResponse.ProductColor color, ProductDetailResponse.ProductSize size) {

                }

                @Override
                public void onBuyNow(String skn, int buyCount, String sku, ProductDetailResponse.ProductColor color, ProductDetailResponse.ProductSize size, String cashOnDelivery, InstalmentPlanListResponse.InstalmentPlanItem item) {
                    // Writes the chosen SKU and its display fields into the entry at the tapped
                    // row; isAllSkuSelected and addPackageToCart later read this sku.
                    productList.get(position).setSku(sku);
                    productList.get(position).setColor(color.getFactory_goods_name());
                    productList.get(position).setDefault_images(color.getColor_image());
                    productList.get(position).setSize(size.getSize_name());
                    // The row is redrawn after the entry is updated, so it shows the new color,
                    // size and image.
                    attrDialog.dismiss();
                    adapter.notifyItemChanged(position);
                    //记录埋点信息
                    productList.get(position).setTrackSkc(color.getProduct_skc());
                    productList.get(position).setTrackSize(size.getSize_id());
                    // buyCount is stored as text, so a count of 1 becomes "1"; these tracking
                    // fields feed trackSelectedItems.
                    productList.get(position).setTrackLeft(buyCount + "");
                    productList.get(position).setTrackId(response.getData().getProduct_id());
                    productList.get(position).setTrackSkn(response.getData().getProduct_skn());
                    productList.get(position).setTrackSku(sku);

                }
            });
        }
    }

    /**
     * The first call builds a full-screen dialog; later calls only reuse it, updating the image
     * when it is hidden and doing nothing while it is visible.
     */
    private void showImageDialog(String imageUrl) {
        if (mContext == null)
            return;
        if (imageDialog != null) {
            if (!imageDialog.isShowing()) {
                imageDialog.show();
                ((YohobuyImageView) imageDialog.findViewById(R.id.sku_pop_image)).setImageUrl(imageUrl);
            }
            return;
        }
        imageDialog = new android.app.Dialog(mContext, 2131427573);
        imageDialog.setContentView(2130968913);
        imageDialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = imageDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        imageDialog.show();
        // The window size is applied after show, stretching it to the stored screen width and
        // height.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = YohoBuyApplicationLike.SCREEN_W;
        lp.height = YohoBuyApplicationLike.SCREEN_H;
        dialogWindow.setAttributes(lp);

        YohobuyImageView imgView = (YohobuyImageView) imageDialog.findViewById(R.id.sku_pop_image);
        imgView.setImageUrl(imageUrl);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imgView.getLayoutParams();
        params.width = YohoBuyApplicationLike.SCREEN_W;
        // Height is four thirds of the width with integer division: a width of 1080 gives 1440.
        params.height = YohoBuyApplicationLike.SCREEN_W * 4 / 3;
        imgView.setLayoutParams(params);
        // Tapping the image closes the dialog; touches outside it do not.
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageDialog.dismiss();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // packData and pagePosition must already be set, because the page's bundle is read from
        // them here.
        productList = packData.getData().get(pagePosition).getProductList();
        bundleInfo = packData.getData().get(pagePosition).getBundleInfo();
        discountPriceView.setText(FormatUtils.formatPrice(bundleInfo.getDiscountPrice()));
        // A sub price of exactly "0" hides the savings label; any other value is shown after the
        // fixed prefix.
        if ("0".equals(bundleInfo.getSubPrice())) {
            subPriceView.setVisibility(View.GONE);
        } else {
            subPriceView.setVisibility(View.VISIBLE);
            subPriceView.setText("立省¥" + bundleInfo.getSubPrice());
        }
        String priceCashOnDelivery = getResources().getString(2131298034);
        // The formatted sales price is placed into a format string from resources.
        salesPriceView.setText(String.format(priceCashOnDelivery, FormatUtils.formatPrice(bundleInfo.getSalesPrice())));
        if (selectedJson != null) {
            try {
                // Keys are read in order, so a JSON with color and size but no sku sets color and
                // size on entry 0, then throws, and the sku stays as it was.
                productList.get(0).setColor(selectedJson.getString("color"));
                productList.get(0).setSize(selectedJson.getString("size"));
                productList.get(0).setSku(selectedJson.getString("sku"));
            } catch (Exception e) {

            }
        }
        // The adapter receives selectedJson as well as the list that was just seeded.
        adapter = new ProductPromotionDetailAdapter(getActivity(), productList, selectedJson);
        recyclerView.setAdapter(adapter);
        // Listeners are bound only now, because they need the adapter created above.
        bindListeners();

    }

    public void setPackData( GoodsGroupResponse packData) {
        this.packData = packData;
    }

    public void setPagePosition(int pagePosition) {
        this.pagePosition = pagePosition;
    }

    public void setSelectedJson(JSONObject selectedJson) {
        this.selectedJson = selectedJson;
    }
}

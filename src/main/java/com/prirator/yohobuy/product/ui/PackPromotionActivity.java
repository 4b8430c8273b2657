/*
 * Shows the products of one bundle promotion, picked by index from a serialized
 * GoodsGroupResponse, together with its prices. The user must pick a SKU for each product before
 * buying. Tapping a product's SKU area fetches its product detail and opens a GoodsSkuDialog; the
 * chosen SKU, color, size and image are written back into products and that row is refreshed. Buy
 * now requires every product to have a SKU; a user who is not logged in is sent to login, and a
 * later "login" string on EventBus resumes the order, which launches TakeOrderActivity with a JSON
 * SKU list and the bundle id.
 */
package com.prirator.yohobuy.product.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.order.ui.TakeOrderActivity;
import com.prirator.yohobuy.publicmodel.GoodsGroupResponse;
import com.prirator.yohobuy.publicmodel.GoodsGroupResponse.BundleInfo;
import com.prirator.yohobuy.publicmodel.GoodsGroupResponse.ProductEntry;
import com.prirator.yohobuy.publicmodel.InstalmentPlanListResponse;
import com.prirator.yohobuy.publicmodel.ProductDetailResponse;
import com.prirator.yohobuy.utils.FormatUtils;
import com.prirator.yohobuy.utils.NetHelper;
import com.prirator.yohobuy.utils.UiUtil;
import com.prirator.yohobuy.widget.GoodsSkuDialog;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import de.greenrobot.event.EventBus;
import unnamed.EventTracker;
import unnamed.HttpStateTask;
import unnamed.PackProductAdapter;

public class PackPromotionActivity extends BaseActivity {

    private RecyclerView recyclerView ;
    private Button buyButton ;
    /**
     * products, bunndleList, bundleInfo and bundlePosition are filled in initData from the intent;
     * bundlePosition indexes bunndleList.getData() and is reused for tracking.
     */
    List<ProductEntry> products ;
    int bundlePosition ;
    PackProductAdapter productAdapter ;
    GoodsGroupResponse bunndleList ;
    /**
     * Optional preset selection parsed from the "bundle_json_list" extra, read for its color, size
     * and sku keys; it stays null when the extra is absent or is not valid JSON.
     */
    private JSONObject bundleJson ;
    BundleInfo bundleInfo ;
    private TextView subPriceView,salesPriceView ,discountPriceView;
    private ImageButton backButton ;

    /**
     * Set on every buy press that passes the SKU check, and cleared only after TakeOrderActivity
     * has been started.
     */
    private boolean waitingLogin ;//等待登陆后跳转到下单
    /**
     * Self-reference used as the Context inside the anonymous listeners.
     */
    PackPromotionActivity activity ;
    private GoodsSkuDialog skuDialog ;
    private Dialog imageDialog ;
    public PackPromotionActivity() {
        super(R.layout.fragment_pack_detail);
        activity = this;
        // Registered at construction and unregistered in onDestroy, so the login notice can reach
        // onEventMainThread for the activity's whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initViews() {
        recyclerView = (RecyclerView) findView(R.id.pack_promotion_detail_recyclerview);
        buyButton = (Button) findView(R.id.pack_promotion_buy_now);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        subPriceView = (TextView) findView(R.id.pack_promotion_subtract_price_tv);
        backButton = (ImageButton) findView(R.id.pack_promotion_back_btn);
        salesPriceView = (TextView) findView(R.id.pack_promotion_price_tv);
        discountPriceView = (TextView) findView(R.id.pack_promotion_discount_price_tv);
    }

    @Override
    protected void bindListeners() {
        buyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A logged-in user goes straight to the order step; otherwise waitingLogin carries
                // the intent over until the "login" event arrives.
                if (allSkuSelected()) {
                    waitingLogin = true ;
                    if(!AppConfig.isLoggedIn()){
                        Intent loginIntent = new Intent(activity.getApplicationContext(), LoginAndRegisterActivity.class);
                        activity.startActivity(loginIntent);
                    }else{
                        onPageShown();
                    }
                } else {
                    UiUtil.showToast("请选择商品属性!");
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    
    /**
     * Receives every EventBus post as Object. Only the exact string "login" acts, and only while
     * waitingLogin is set, so a login without a prior buy press starts no order.
     */
    public void onEventMainThread(Object object) {
        if (object instanceof String) {
            String tips = (String)object;
            if (TextUtils.equals(tips, "login")) {
                if(waitingLogin){
                    onPageShown();
                }
            }

        }
    }

    /**
     * Reports the buy tracking event, then builds one JSON entry per product with type "bundle",
     * that product's sku and buy_number 1. Two products therefore yield a two-element array,
     * passed as product_sku_list along with bundle_id.
     */
    private void onPageShown(){
        initReceivers();
        Intent intent = new Intent();
        intent.putExtra("bundle_product_type", true);
        intent.setClass(activity, TakeOrderActivity.class);
        JSONArray array = new JSONArray();
        try {
            for (int i = 0 ;i<products.size();i++) {
                JSONObject object = new JSONObject();
                object.put("type", "bundle");
                object.put("sku", products.get(i).getSku());
                object.put("buy_number", 1);
                array.put(object);

            }
            intent.putExtra("product_sku_list", array.toString());
            intent.putExtra("bundle_id", bundleInfo.getBundleId());
            startActivity(intent);
            // If building the JSON or starting the activity throws, this line is skipped, so
            // waitingLogin stays set and a toast is shown instead.
            waitingLogin = false;
        } catch (Exception e) {
            showShortToast("create jsonobjetc error ");
        }
    }

    private void initReceivers() {

        // Product ids are joined with a trailing comma, which is then removed; for example, ids 11
        // and 22 give "11,22," and then "11,22". With no products the string stays empty.
        StringBuilder packages = new StringBuilder();
        for(ProductEntry product : products){
            packages.append(product.getProduct_id()).append(",");
        }

        if(packages.length()>1){
            packages.deleteCharAt(packages.length() - 1);
        }
        
        EventTracker.reportEventWithParams(activity, "YB_GDS_PACKAGE_BUY_NOW_C", 
                new Object[]{"PRD_ID",((GoodsGroupResponse.ProductGroup)bunndleList.getData().get(bundlePosition)).getParentSkn(),"PACKAGE_GOODS",packages.toString()});
    }

    /**
     * 判断单品sku是否都被加载一遍
     */
    private boolean allSkuSelected() {
        // Returns false at the first product whose SKU is blank; an empty product list passes.
        try {
            for (int i =0 ;i<products.size();i++) {
                if (FormatUtils.isBlank(products.get(i).getSku())) {
                    return false;
                }
            }
        } catch (Exception e) {
        }
        return true ;
    }

    @Override
    protected void initData() {
        if (getIntent().getExtras()!=null) {
            // bundle_list holds the serialized GoodsGroupResponse, and bundle_position selects the
            // group whose product list and bundle info this screen shows.
            bunndleList =(GoodsGroupResponse) getIntent().getExtras().getSerializable("bundle_list");
            bundlePosition = getIntent().getExtras().getInt("bundle_position");
            products = ((GoodsGroupResponse.ProductGroup)bunndleList.getData().get(bundlePosition)).getProductList();
            bundleInfo = ((GoodsGroupResponse.ProductGroup)bunndleList.getData().get(bundlePosition)).getBundleInfo();
            if(getIntent().getExtras().containsKey("bundle_json_list")){
                try {
                    bundleJson = new JSONObject(getIntent().getExtras().getString("bundle_json_list"));
                } catch (Exception e) {
                }
            }
        }
        // The savings line is hidden only when the sub price is exactly "0"; otherwise "20", for
        // example, shows as "立省¥20".
        if("0".equals(bundleInfo.getSubPrice())){
            subPriceView.setVisibility(View.GONE);
        }else{
            subPriceView.setVisibility(View.VISIBLE);
            subPriceView.setText("立省¥"+bundleInfo.getSubPrice());
        }
        discountPriceView.setText(FormatUtils.formatPrice(bundleInfo.getDiscountPrice()));
        String salesPriceText = getResources().getString(R.string.pack_promotion_sales_price_tv);
        // The formatted sales price is inserted into the pack_promotion_sales_price_tv format
        // string.
        salesPriceView.setText(String.format(salesPriceText, FormatUtils.formatPrice(bundleInfo.getSalesPrice())));

        if (bundleJson!=null) {
            try {
                // The preset color, size and SKU are applied to the group's first product, as
                // FragmentPackDetailPager does; bundlePosition only picks the group.
                products.get(0).setColor(bundleJson.getString("color"));
                products.get(0).setSize(bundleJson.getString("size"));
                products.get(0).setSku(bundleJson.getString("sku"));
            } catch (Exception e) {
            }
        }
        // The adapter also receives bundleJson, which may be null.
        productAdapter = new PackProductAdapter(this, products,bundleJson);
        recyclerView.setAdapter(productAdapter);
        productAdapter.setOnSkuClickListener(new PackProductAdapter.OnSkuClickListener() {
            
            @Override
            public void onSkuClick(final int position, ProductEntry product) {
                // The row position travels through the request so that the dialog result updates
                // the same product.
                loadSkuDetail(position, product.getProduct_skn());

            }
        });
        productAdapter.setOnProductClickListener(new PackProductAdapter.OnProductClickListener() {
            
            @Override
            public void onProductClick(ProductEntry product, int position) {
                // PACKAGE_INDEX is one-based; the tap then opens ProductDetailActivity for the
                // product at that row, passing its id and SKN.
                EventTracker.reportEventWithParams(activity, "YB_GDS_PACKAGE_GOODS_C",
                       new Object[]{"PRD_ID",((GoodsGroupResponse.ProductGroup)bunndleList.getData().get(bundlePosition)).getParentSkn()
                          ,"PACKAGE_GOODS",product.getProduct_id(),"PACKAGE_INDEX",position+1});
                  Bundle bundle = new Bundle();
                  bundle.putString("ProductID", products.get(position).getProduct_id());
                  bundle.putString("ProductSKN", products.get(position).getProduct_skn());
                  Intent intent = new Intent();
                  intent.setClass(activity, ProductDetailActivity.class);
                  intent.putExtras(bundle);
                  activity.startActivity(intent);
            }
        });
    }

    /**
     * Fetches the product detail for one SKN on a background task and routes the outcome to
     * handleSuccess, handleNoData, handleFail or handleExeption.
     */
    private void loadSkuDetail(final int position,final String productSkn){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("product_skn", productSkn);
        HttpStateTask task = new HttpStateTask.Builder(activity)
        .setListener(new AbstractTaskCallback() {
            
            @Override
            public Object onInBackground(Object... params) {
                // The task's return value is what the result callbacks receive, cast to ApiResult.
                return ApiServiceFactory.getUserApi().getProductDetail(productSkn,"","", (NetHelper.RequestCallback) null,"aFP_ShopCart");
            }
            
            @Override
            public void onResultSuccess(Object result) {
                handleSuccess(position, (ApiResult) result);
                
            }
            
            @Override
            public void onResultNoData(Object result) {
                handleNoData((ApiResult) result);
            }
            
            @Override
            public void onResultFail(Object result) {
                handleFail((ApiResult) result);
            }
            
            @Override
            public void onResultExcepiton() {
                handleExeption();
            }
        })
        .build();
        task.start();
    }
    protected void handleSuccess(int position, ApiResult result) {
        if (activity == null) {
            return;
        }
        try {
            // A result that is not a ProductDetailResponse, or any error while building the
            // dialog, is swallowed, and no dialog appears.
            ProductDetailResponse response = (ProductDetailResponse) result;
            showSkuSelector(position,response);
        } catch (Exception e) {
            
        }
        
    };

    protected void handleNoData(ApiResult result) {
        if (activity == null) {
            return;
        }
    };

    protected void handleFail(ApiResult result) {
        if (activity == null) {
            return;
        }
        // Failure shows the server's message; an exception in the task shows the generic
        // load_data_fail string instead.
        showShortToast(result.getMessage());
    }

    protected void handleExeption() {
        if (activity == null) {
            return;
        }
        showShortToast(getResources().getString(R.string.load_data_fail));
    }
    protected void showSkuSelector(final int position, ProductDetailResponse response){
        if (response == null || response.getData() == null) {
            return;
        }
        // A new dialog is built only when none is showing, so a second response that arrives while
        // the dialog is open is ignored.
        if (skuDialog == null || !skuDialog.isShowing()) {
            skuDialog = new GoodsSkuDialog(activity);
            skuDialog.show();
            skuDialog.setGoodsList(response.getData().getGoods_list());
            skuDialog.setImageUrl(response.getData().getProduct_name());
            skuDialog.setPriceInfo(response.getData());
            skuDialog.setAlternateBuyText(true);
            skuDialog.setDividerVisible(false);
            skuDialog.setSkuSelectListener(new GoodsSkuDialog.SkuSelectListener() {
                
                @Override
                public void onImagePreview(String imageurl) {
                    showImageDialog(imageurl);
                }
                
                @Override
                public void onImageChanged(String newImageUrl) {
                    
                }
                
                @Override
                public void onBuyNow(String productSkn, int amount, String sku, ProductDetailResponse.ProductColor color, 
                        ProductDetailResponse.ProductSize size, String location, InstalmentPlanListResponse.InstalmentPlanItem selectedPlan) {
                    // In this dialog the buy action does not buy. It stores the chosen sku, color
                    // name, color image and size on the product at position, closes the dialog and
                    // refreshes only that row; amount, location and plan are not used.
                    products.get(position).setSku(sku);
                    products.get(position).setColor(color.getFactory_goods_name());
                    products.get(position).setDefault_images(color.getColor_image());
                    products.get(position).setSize(size.getSize_name());
                    skuDialog.dismiss();
                    productAdapter.notifyItemChanged(position);

                }
                
                @Override
                public void onAddToCart(int amount, String sku, ProductDetailResponse.ProductColor color, ProductDetailResponse.ProductSize size) {
                    
                }
            });
        }
    }

    /**
     * The first call builds a full-screen dialog, and later calls reuse it, reloading the image
     * only when it is not already showing.
     */
    private void showImageDialog(String imageurl) {

        if (activity == null) {
            return;
        }
        if (imageDialog != null) {
            if (!imageDialog.isShowing()) {
                imageDialog.show();
                YohobuyImageView imageView = (YohobuyImageView) imageDialog.findViewById(R.id.image);
                imageView.loadImage(imageurl);
            }
        } else {
            imageDialog = new Dialog(activity, R.style.dialog_transparent_full);
            imageDialog.setContentView(R.layout.show_640_640_image);
            imageDialog.setCanceledOnTouchOutside(false);
            Window window = imageDialog.getWindow();
            window.setGravity(Gravity.CENTER);
            imageDialog.show();

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = YohoBuyApplicationLike.SCREEN_W;
            lp.height = YohoBuyApplicationLike.SCREEN_H;
            window.setAttributes(lp);

            YohobuyImageView imageView = (YohobuyImageView) imageDialog.findViewById(R.id.image);
            imageView.loadImage(imageurl);
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            param.width = YohoBuyApplicationLike.SCREEN_W;
            // The image is as wide as the screen and four thirds as tall; for example, a width of
            // 1080 gives a height of 1440.
            param.height = YohoBuyApplicationLike.SCREEN_W * 4 / 3;
            imageView.setLayoutParams(param);

            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The dialog closes only by tapping the image, since touches outside it do not
                    // cancel it.
                    imageDialog.dismiss();
                }
            });
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in the constructor.
        EventBus.getDefault().unregister(this);
    }
}

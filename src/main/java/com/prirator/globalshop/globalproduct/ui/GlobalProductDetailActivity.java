/*
 * Shows a global-shop product detail page on top of BaseProductDetailActivity, which calls the
 * hooks overridden here. Once the product is loaded, initReceivers reflects its favorite and stock
 * state in the buttons and records a view event. A buy click opens one reused size selector.
 * Confirming a choice posts an add-to-cart request in the background and then stores the returned
 * shopping key. Tapping an image in the selector opens a full-screen image dialog, which is also
 * reused after it is first built.
 */
package com.prirator.globalshop.globalproduct.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.product.ui.BaseProductDetailActivity;
import com.prirator.yohobuy.publicmodel.ProductDetailResponse;
import com.prirator.yohobuy.publicmodel.ShoppingCartResponse2;
import com.prirator.yohobuy.shoppingcart.ui.ShoppingcartActivity;
import com.prirator.yohobuy.shoppingcartOld.ui.ShoppingcartActivityOld;
import com.prirator.yohobuy.widget.GoodsSizeSelector;
import com.prirator.yohobuy.widget.YohobuyImageView;

import unnamed.AbstractTaskCallback;
import unnamed.ApiFactory;
import unnamed.ApiResult;
import unnamed.AppModeHelper;
import unnamed.EventTracker;
import unnamed.HttpStateTask;
import unnamed.UserSession;

/**
 * Both dialogs are built lazily on first use and kept for the life of the activity.
 */
public class GlobalProductDetailActivity extends BaseProductDetailActivity {
    private Dialog imageDialog;
    protected GoodsSizeSelector skuDialog;
    @Override
    protected void onPageShown() {
        // The base class is expected to host this fragment as the detail content; the buy label
        // reads "buy now" rather than add-to-cart.
        productFragment = new FragmentGlobalProductImp();
        buyButton.setText(R.string.dialog_button_buynow);
    }

    @Override
    protected void initReceivers() {
        // Only "Y" marks the product as favorited; any other value, including null, leaves the
        // button and flag as the base class set them.
        if ("Y".equals(product.getIs_collect())) {
            favoriteButton.setImageResource(R.drawable.browse_favorites_favorited);
            favorited = true;
        }
        // A total stock of zero makes the button unclickable and shows the sold-out label and
        // background; any other count, even a negative one, keeps it clickable.
        if (product.getStorage_sum() == 0) {
            buyButton.setClickable(false);
            buyButton.setBackgroundResource(R.drawable.no_buy);
            buyButton.setText(R.string.product_outbid_day);
        } else {
            buyButton.setClickable(true);
        }
        trackDetailInfo();
    }

    @Override
    protected void onBuyClick() {
        EventTracker.reportEvent(activityContext, "YB_GLOBAL_GDS_DT_SEL");
        onPrepare();
    }

    @Override
    protected void trackDetailInfo() {
        // With a null product the event is still sent, with an empty SKN, so the view is counted
        // either way.
        String id;
        if (product != null) {
            id = product.getProduct_skn();
        } else {
            id = "";
        }
        EventTracker.reportEventWithParams(activityContext, "YB_GLOBAL_GDS_DT", "PRD_SKN", id);
    }

    @Override
    protected void onAddFavorite() {
        // FAVTYPE 1 marks an add and 0 (in onRemoveFavorite) a removal, under the same event name.
        EventTracker.reportEventWithParams(activityContext, "YB_GLOBAL_GDS_DT_FAV", "PRD_ID", product.getProduct_skn(), "FAVTYPE", 1);
    }

    @Override
    protected void onRemoveFavorite() {
        EventTracker.reportEventWithParams(activityContext, "YB_GLOBAL_GDS_DT_FAV", "PRD_ID", product.getProduct_skn(), "FAVTYPE", 0);
    }

    @Override
    protected void onPrepare() {
        // Colors, price and name are set only when the selector is first created. Later clicks
        // reshow the same instance with its earlier state, so a changed product would not be
        // reflected.
        if (skuDialog == null) {
            skuDialog = new GoodsSizeSelector(activityContext);
            skuDialog.show();
            skuDialog.setColors(product.getGoods_list());
            skuDialog.setPriceInfo(product);
            skuDialog.setProductName(product.getProduct_name());
        } else {
            skuDialog.show();
        }
        // The listener is replaced on every open, so only one confirm or image callback is active,
        // and it always uses the current addToCart and image dialog.
        skuDialog.setOnAddToCartListener(new GoodsSizeSelector.SizeChangeListener() {
            @Override
            public void onConfirm(int quantity, String skn, String skc,
                    ProductDetailResponse.ProductColor color, ProductDetailResponse.ProductSize size) {
                addToCart(skn, skc, quantity, size);
            }

            @Override
            public void onImageClick(String url) {
                notifyFavoriteChanged(url);
            }

        });
    }

    /**
     * Despite its name, this shows the tapped image at full size in a dialog. Nothing happens
     * without a context, or if the dialog is already showing.
     */
    private void notifyFavoriteChanged(String url) {
        if (null != activityContext) {
            if (null != imageDialog) {
                if (!imageDialog.isShowing()) {
                    imageDialog.show();
                    YohobuyImageView imageview = (YohobuyImageView) imageDialog
                            .findViewById(R.id.bighead_image);
                    imageview.loadImage(url);
                }
            } else {
                // First-time build. The dialog must be shown before its window attributes are
                // changed, or the screen-sized width and height may be reset when it appears.
                imageDialog = new Dialog(activityContext, R.style.finishSalesDialog);
                imageDialog.setContentView(R.layout.global_bighead_item_layout);
                imageDialog.setCanceledOnTouchOutside(false);
                Window window = imageDialog.getWindow();
                window.setGravity(Gravity.CENTER);
                imageDialog.show();
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.width = YohoBuyApplicationLike.SCREEN_W;
                layoutParams.height = YohoBuyApplicationLike.SCREEN_H;
                window.setAttributes(layoutParams);
                YohobuyImageView imageview = (YohobuyImageView) imageDialog
                        .findViewById(R.id.bighead_image);
                imageview.loadImage(url);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageview.getLayoutParams();
                params.width = YohoBuyApplicationLike.SCREEN_W;
                // The image keeps a 3:4 width-to-height shape: with SCREEN_W 1080 the view is 1080
                // by 1440. These params persist, so the reuse branch above only needs to load a
                // new URL.
                params.height = YohoBuyApplicationLike.SCREEN_W * 4 / 3;
                imageview.setLayoutParams(params);
                imageview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the image is the only way to close it inside the dialog, since
                        // outside touches do not cancel it.
                        imageDialog.dismiss();
                    }
                });
            }
        }
    }

    @Override
    protected ApiResult buildAddFavoriteRequest() {
        return  ApiFactory.getGlobalApi().cancelOrderWithReason("product", product.getProduct_skn());
    }

    @Override
    protected ApiResult buildRemoveFavoriteRequest() {
        return ApiFactory.getGlobalApi().cancelOrderExtra("product", product.getProduct_skn(),
                "aFP_ProductDetail");
    }

    @Override
    protected void onCartIntent(Intent intent) {
        // The mode flag chooses which cart screen's extra key to use: "N" uses the new cart
        // activity's key and any other value the old one. The value 2 is stored in either case.
        if (AppModeHelper.getInstance(YohoBuyApplicationLike.getContext()).getModeFlag().equals("N")) {
            intent.putExtra(ShoppingcartActivity.formFlagKey, 2);
        } else {
            intent.putExtra(ShoppingcartActivityOld.formFlagKey, 2);
        }
    }

    private void addToCart(final String skn, final String skc, final int quantity,
            final ProductDetailResponse.ProductSize size) {
        // SIZE_ID and PRD_SKU are both filled from skn, and STORAGE_LEFT from the chosen size. A
        // null size would throw here, before any request is made.
        EventTracker.reportEventWithParams(activityContext, "YB_GLOBAL_GDS_DT_BUY",
                "PRD_SKN", product.getProduct_skn(),
                "PRD_SKC",skc,
                "SIZE_ID",skn,
                "STORAGE_LEFT",size.getStorage_number(),
                "PRD_SKU",skn);
        new HttpStateTask.Builder(activityContext).setListener(new AbstractTaskCallback() {

            @Override
            public void onResultSuccess(Object t) {
                handleSuccess((ApiResult) t);

            }

            @Override
            public void onResultNoData(Object t) {
                handleNoData((ApiResult) t);
            }

            @Override
            public void onResultExcepiton() {
                super.onResultExcepiton();
                skuDialog.dismiss();
            }

            @Override
            public void onResultFail(Object t) {
                handleFail((ApiResult) t);
            }

            @Override
            public Object onInBackground(Object[] params) {
                // Runs off the main thread. The request sends the current shopping key, the
                // product SKN, the chosen SKC and skn, and the quantity as a decimal string.
                return loadInBackground(params);
            }

            public ApiResult loadInBackground(Object... params) {
                return ApiFactory.getGlobalApi()
                        .postOrderExtra(AppConfig.getShoppingKey(getApplicationContext()),
                                product.getProduct_skn(), skc, skn, quantity + "");
            }

            public void handleSuccess(ApiResult resp) {
                // On success the selector closes, and the server's shopping key replaces the
                // stored one and is mirrored into UserSession before the cart badge is reloaded,
                // so later requests use the same cart.
                skuDialog.dismiss();
                ShoppingCartResponse2 cart = (ShoppingCartResponse2) resp;
                showShortToast(resp.getMessage());
                AppConfig.setShoppingKey(getApplicationContext(), cart.getData().getShopping_key());
                UserSession.setChannel(cart.getData().getShopping_key());
                loadCartCount();
            }

            public void handleFail(ApiResult resp) {
                showShortToast(resp.getMessage());
                skuDialog.dismiss();
            }

            public void handleNoData(ApiResult resp) {
                showShortToast(resp.getMessage());
                skuDialog.dismiss();
            }
        }).setRefreshView(null).build().execute();
    }


}

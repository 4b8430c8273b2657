/*
 * Fetches one product's detail on a background HTTP task, opens a size and colour selector with
 * it, and posts the confirmed choice to the cart through the global API. The detail success
 * callback passes the response to showSelector, which stores the product in goods. addToCart later
 * reads goods for the SKN, so it only works after showSelector has run. Tapping an image in the
 * selector opens a full-screen preview dialog that is built once and then reused. A successful
 * cart post saves the returned shopping key in AppConfig and UserSession and posts "refresh_cart"
 * on the EventBus.
 */
package com.prirator.yohobuy.product.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.publicmodel.ProductDetailResponse;
import com.prirator.yohobuy.publicmodel.ShoppingCartResponse2;
import com.prirator.yohobuy.widget.YohobuyImageView;
import com.prirator.yohobuy.widget.GoodsSizeSelector;
import com.prirator.yohobuy.widget.ToastHelper;

import unnamed.ApiServiceFactory;
import unnamed.AppContextHolder;
import unnamed.ApiFactory;
import unnamed.ApiResult;
import unnamed.AbstractTaskCallback;
import de.greenrobot.event.EventBus;
import unnamed.EventTracker;
import unnamed.HttpStateTask;
import unnamed.UserSession;

public class ProductBuyPresenter {

    private Context context;
    /**
     * Preview dialog, created on the first showPreview call and kept so that later previews reuse
     * the same window.
     */
    private Dialog dialog;
    /**
     * Product data from the latest detail shown in the selector; addToCart reads its SKN for both
     * the event and the request.
     */
    private ProductDetailResponse.ProductInfo goods;
    /**
     * The selector currently or last shown; the cart callbacks dismiss it whatever the outcome.
     */
    private GoodsSizeSelector selectorDialog;
    private int position;

    public ProductBuyPresenter(Context context) {
        this.context = context;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Returns at once; the selector appears later, only if the detail request succeeds with data.
     */
    public void requestDetail(String goodId) {
        fetchDetail(goodId);
    }

    private void fetchDetail(String goodsId) {
        // The argument given to execute becomes params[0] in onInBackground, so the goods id
        // reaches loadDetail through the task.
        new HttpStateTask.Builder(context)
                .setListener(new AbstractTaskCallback() {

                    @Override
                    public Object onInBackground(Object[] params) {
                        return loadDetail(params);
                    }

                    @Override
                    public void onResultNoData(Object result) {
                        onDetailEmpty((ApiResult) result);
                    }

                    @Override
                    public void onResultFail(Object result) {
                        onDetailFailed((ApiResult) result);
                    }

                    @Override
                    public void onResultSuccess(Object result) {
                        onDetailLoaded((ApiResult) result);
                    }

                    public ApiResult loadDetail(Object[] params) {
                        // params[0] is the goodsId passed to execute; the second argument is a
                        // fixed tag sent with every detail request.
                        return ApiServiceFactory.getUserApi().getProductDetail(params[0].toString(),
                                "aFP_ProductDetail");
                    }

                    public void onDetailLoaded(ApiResult result) {
                        // With a null context nothing is shown.
                        if (context == null)
                            return;
                        // The cast assumes this call yields a ProductDetailResponse; any other
                        // ApiResult subtype would throw ClassCastException here.
                        ProductDetailResponse detailResponse = (ProductDetailResponse) result;

                        showSelector(detailResponse);
                    }

                    public void onDetailFailed(ApiResult result) {
                        if (context != null) {
                            showToast(result.getMessage());
                        }
                    }

                    @Override
                    public void onResultExcepiton() {
                        if (context != null) {
                            // The connection-failure text comes from the application context's
                            // resources, not the stored context.
                            showToast(YohoBuyApplicationLike.getContext().getResources()
                                    .getString(R.string.connect_fail));
                        }
                    }

                    // An empty result shows no selector and no message.
                    public void onDetailEmpty(ApiResult result) {
                        if (context == null) {
                            return;
                        }
                    }
                })
                .build()
                .execute(goodsId);

    }

    private void showSelector(ProductDetailResponse detail) {
        // A detail arriving while a selector is open is dropped, so two selectors never stack.
        if(selectorDialog != null && selectorDialog.isShowing()) {
            return;
        }

        if(detail == null || detail.getData() == null) {
            return;
        }

        // Overwritten on each new selector, so a later add-to-cart always uses the product last
        // shown.
        goods = detail.getData();

        selectorDialog = new GoodsSizeSelector(context);
        // show() comes before the setters because Android runs a Dialog's onCreate during its
        // first show().
        selectorDialog.show();
        selectorDialog.setColors(goods.getGoods_list());
        selectorDialog.setPriceInfo(goods);
        selectorDialog.setProductName(goods.getProduct_name());
        selectorDialog.setOnAddToCartListener(new GoodsSizeSelector.SizeChangeListener() {
            @Override
            public void onConfirm(int quantity, String userSizeNumber, String colorNumber,
                                    ProductDetailResponse.ProductColor colorInfo,
                                    ProductDetailResponse.ProductSize sizeInfo) {
                // The parameter order changes here, and colorInfo is not passed on; the size
                // number also serves as the SKU in the tracked event.
                addToCart(userSizeNumber, colorNumber, quantity, sizeInfo);
            }

            @Override
            public void onImageClick(String url) {
                showPreview(url);
            }
        });
    }

    /**
     * Requires goods to be set by showSelector and sizeInfo to be non-null, because both are
     * dereferenced before any request is made.
     */
    private void addToCart(final String size, final String color, final int quantity, ProductDetailResponse.ProductSize sizeInfo) {
        EventTracker.reportEventWithParams(context, "YB_GLOBAL_GDS_DT_BUY",
                new Object[]{"PRD_SKN", goods.getProduct_skn(),
                "PRD_SKC", color,
                "SIZE_ID", size,
                "STORAGE_LEFT", sizeInfo.getStorage_number(),
                "PRD_SKU", size});

        new HttpStateTask.Builder(context).setListener(new AbstractTaskCallback() {

            @Override
            public Object onInBackground(Object[] params) {
                return loadAddToCart(params);
            }

            @Override
            public void onResultNoData(Object result) {
                onAddToCartEmpty((ApiResult) result);
            }

            @Override
            public void onResultFail(Object result) {
                onAddToCartFailed((ApiResult) result);
            }

            @Override
            public void onResultSuccess(Object result) {
                onAddToCartSuccess((ApiResult) result);
            }

            public ApiResult loadAddToCart(Object[] params) {
                // The key is read when the request runs, so it is the one saved by the most recent
                // successful add.
                String key = AppConfig.getShoppingKey(AppContextHolder.getAppContext());
                // quantity is sent as a string, so 2 becomes "2".
                return ApiFactory.getGlobalApi().postOrderExtra(key, goods.getProduct_skn(), color, size, quantity + "");
            }

            // Assumes the result is a ShoppingCartResponse2 with non-null data; the new key
            // replaces the stored one and becomes the session channel before the cart refresh is
            // broadcast.
            public void onAddToCartSuccess(ApiResult result) {
                selectorDialog.dismiss();
                ShoppingCartResponse2 response = (ShoppingCartResponse2) result;
                showToast(result.getMessage());
                String key = response.getData().getShopping_key();
                AppConfig.setShoppingKey(AppContextHolder.getAppContext(), key);
                UserSession.setChannel(key);
                EventBus.getDefault().post("refresh_cart");
            }

            // Failure and empty results both show the server message and close the selector, so
            // the user has to reopen it to try again.
            public void onAddToCartFailed(ApiResult result) {
                showToast(result.getMessage());
                selectorDialog.dismiss();
            }

            public void onAddToCartEmpty(ApiResult result) {
                showToast(result.getMessage());
                selectorDialog.dismiss();
            }

            @Override
            public void onResultExcepiton() {
                // The base class handles the exception first; the selector is then closed, as in
                // the other outcomes.
                super.onResultExcepiton();
                selectorDialog.dismiss();
            }
        }).build().executeOnPool();

    }


    /**
     * If the dialog exists and is already showing, the new url is ignored; if it exists but is
     * hidden, it is shown again with the new image.
     */
    private void showPreview(String url) {
        if (context == null) {
            return;
        }
        if (dialog != null) {
            if (!dialog.isShowing()) {
                dialog.show();
                YohobuyImageView imageView = (YohobuyImageView) dialog.findViewById(R.id.product_preview_image);
                imageView.loadImage(url);
            }
        } else {
            dialog = new Dialog(context, R.style.BuySelector);
            dialog.setContentView(R.layout.image_preview);
            dialog.setCanceledOnTouchOutside(false);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            // Window attributes are sized after show(), using the screen size held by the
            // application class.
            dialog.show();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = YohoBuyApplicationLike.SCREEN_W;
            params.height = YohoBuyApplicationLike.SCREEN_H;
            window.setAttributes(params);
            final YohobuyImageView imageView = (YohobuyImageView) dialog.findViewById(R.id.product_preview_image);
            imageView.loadImage(url);
            RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) imageView
                    .getLayoutParams();
            imageParams.width = YohoBuyApplicationLike.SCREEN_W;
            // Height is four thirds of the width, so a 1080-pixel width gives 1080 * 4 / 3 = 1440.
            imageParams.height = YohoBuyApplicationLike.SCREEN_W * 4 / 3;
            imageView.setLayoutParams(imageParams);
            // Tapping the image only dismisses the dialog, so the same object is reused by the
            // next preview.
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Contexts that are not Activities always get the toast; an Activity that is finishing gets
     * none.
     */
    protected void showToast(String message) {
        if (context != null
                && (!(context instanceof Activity) || !((Activity) context).isFinishing()))
            ToastHelper.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}

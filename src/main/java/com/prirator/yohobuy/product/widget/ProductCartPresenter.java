/*
 * Loads a product's detail in the background, shows a spec dialog for choosing colour, size and
 * quantity, and adds the chosen SKU to the cart through the user API. The detail callback hands
 * the response to showSelector, whose add-to-cart listener starts a second HTTP task for each
 * confirmation. That task's success handler saves any returned shopping key, tracks the selection,
 * broadcasts a cart refresh and, unless fromCart is set, refreshes the cart page as well.
 * fromCart, position and cartType are read only when an add succeeds, so their setters must run
 * before the user confirms. Image taps open a full-screen preview dialog that is built once and
 * then reused.
 */
package com.prirator.yohobuy.product.widget;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.publicmodel.ProductDetailResponse;
import com.prirator.yohobuy.publicmodel.ShoppingCartResponse2;
import com.prirator.yohobuy.shoppingcart.ui.ShoppingcartActivity;
import com.prirator.yohobuy.shoppingcart.ui.ShoppingcartFragment;
import com.prirator.yohobuy.widget.GoodsSpecDialog;
import com.prirator.yohobuy.widget.ToastHelper;
import com.prirator.yohobuy.widget.YohobuyImageView;

import unnamed.ApiServiceFactory;
import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import de.greenrobot.event.EventBus;
import unnamed.EventTracker;
import unnamed.HttpStateTask;

public class ProductCartPresenter {

    private BaseActivity activity;
    /**
     * Created on the first preview and kept for reuse; tapping its image dismisses it.
     */
    private Dialog previewDialog;
    /**
     * A new spec dialog is created for each selector opening; the add-to-cart callbacks dismiss
     * the current one.
     */
    private GoodsSpecDialog selectorDialog;

    // reported as POS_ID when a selection is tracked
    private int position;
    // reported as CART_TYPE when a selection is tracked
    private int cartType;
    // when false, the cart is refreshed after adding
    private boolean fromCart;

    public void setFromCart(boolean fromCart) {
        this.fromCart = fromCart;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setCartType(int cartType) {
        this.cartType = cartType;
    }

    /**
     * Every dialog, task and toast uses this activity; the detail callbacks, showPreview and
     * showToast return early when it is null.
     */
    public ProductCartPresenter(BaseActivity activity) {
        this.activity = activity;
    }

    public void requestDetail(String goodId) {
        fetchDetail(goodId);
    }

    private void fetchDetail(String goodsId) {
        // execute(goodsId) supplies params[0] to onInBackground, which is how the id reaches
        // loadDetail.
        new HttpStateTask.Builder(getActivity())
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
                        // The goods id is sent with fixed extra arguments and the same tag used
                        // for the add-to-cart request.
                        return ApiServiceFactory.getUserApi().getProductDetail(params[0].toString(),
                                "N", "", null, "aFP_ProductDetail");
                    }

                    public void onDetailLoaded(ApiResult result) {
                        // With no activity, the response is dropped.
                        if (getActivity() == null)
                            return;
                        ProductDetailResponse detailResponse = (ProductDetailResponse) result;

                        showSelector(detailResponse);
                    }

                    public void onDetailFailed(ApiResult result) {
                        if (getActivity() != null) {
                            showToast(result.getMessage());
                        }
                    }

                    @Override
                    public void onResultExcepiton() {
                        if (getActivity() != null) {
                            showToast(YohoBuyApplicationLike.getContext().getResources()
                                    .getString(R.string.connect_fail));
                        }
                    }

                    // An empty result shows neither a selector nor a message.
                    public void onDetailEmpty(ApiResult result) {
                        if (getActivity() == null) {
                            return;
                        }
                    }
                })
                .build()
                .execute(goodsId);

    }

    private void showSelector(final ProductDetailResponse detail) {
        // A detail arriving while a selector is open is ignored, so only one selector shows at a
        // time.
        if (selectorDialog != null && selectorDialog.isShowing()) {
            return;
        }

        if (detail == null || detail.getData() == null) {
            return;
        }

        selectorDialog = new GoodsSpecDialog(getActivity());
        // show() precedes the setters because Android runs a Dialog's onCreate during its first
        // show().
        selectorDialog.show();
        selectorDialog.setColors(detail.getData().getGoods_list());
        selectorDialog.setPriceInfo(detail.getData());
        selectorDialog.setOnAddToCartListener(new GoodsSpecDialog.OnAddToCartListener() {
            @Override
            public void onAddToCart(final int quantity, final String userSizeNumber, final ProductDetailResponse.ProductColor colorInfo,
                                    final ProductDetailResponse.ProductSize sizeInfo) {
                // A confirmation with no size number or a zero quantity sends no request and
                // leaves the dialog open.
                if (TextUtils.isEmpty(userSizeNumber) || quantity == 0) {
                    return;
                }
                // Each confirmation starts its own task, which captures the quantity, size and
                // colour as final locals.
                new HttpStateTask.Builder(getActivity()).setListener(new AbstractTaskCallback() {

                    @Override
                    public Object onInBackground(Object[] params) {
                        return loadAddToCart(params);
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
                        // The size number serves as the SKU, the quantity is sent as a string, for
                        // example 3 becomes "3", and the stored shopping key goes with the
                        // request.
                        return ApiServiceFactory.getUserApi().addToCart(null, AppConfig.getShoppingKey(getActivity()),
                                userSizeNumber, quantity + "", null, null, "aFP_ProductDetail");
                    }

                    public void onAddToCartSuccess(ApiResult result) {
                        // Reading the key sits in a try block, so an unexpected result type or
                        // null data only skips saving the key; the toast, tracking and refresh
                        // still run.
                        try {
                            String key = ((ShoppingCartResponse2) result).getData().getShopping_key();
                            // An empty key leaves the stored key unchanged.
                            if (!TextUtils.isEmpty(key)) {
                                AppConfig.setShoppingKey(YohoBuyApplicationLike.getContext(), key);
                            }
                        } catch (Exception e) {
                            // do nothing
                        }

                        showToast(result.getMessage());
                        selectorDialog.dismiss();
                        // quantity fills trackSelection's sizeLeft slot, so STORAGE_LEFT reports
                        // the amount added; colorInfo and sizeInfo must be non-null here.
                        trackSelection(colorInfo.getProduct_skc(), userSizeNumber, sizeInfo.getSize_id(), quantity, detail);
                        // "refresh_cart" is posted on every success; the extra refresh below runs
                        // only when fromCart is false, calling the cart activity directly if it is
                        // the host and posting a CartEvent otherwise.
                        EventBus.getDefault().post("refresh_cart");
                        if (!fromCart) {
                            if (getActivity() instanceof ShoppingcartActivity) {
                                ((ShoppingcartActivity) getActivity()).onPageShown();
                            } else {
                                EventBus.getDefault().post(new ShoppingcartFragment.CartEvent("refresh"));
                            }
                        }
                    }

                    // Shows the server message and closes the selector; the user has to reopen it
                    // to retry.
                    public void onAddToCartFailed(ApiResult result) {
                        showToast(result.getMessage());
                        selectorDialog.dismiss();
                    }

                }).build().executeOnPool();
            }

            @Override
            public void onMessage(String image) {
                // The image string from the spec dialog is passed on as the preview url.
                showPreview(image);
            }
        });
    }

    /**
     * If the dialog exists and is showing, the new url is ignored; if it is hidden, it is shown
     * again with the new image.
     */
    private void showPreview(String url) {
        if (getActivity() == null) {
            return;
        }
        if (previewDialog != null) {
            if (!previewDialog.isShowing()) {
                previewDialog.show();
                YohobuyImageView imageView = (YohobuyImageView) previewDialog.findViewById(R.id.product_preview_image);
                imageView.loadImage(url);
            }
        } else {
            previewDialog = new Dialog(getActivity(), R.style.BuySelector);
            previewDialog.setContentView(R.layout.image_preview);
            previewDialog.setCanceledOnTouchOutside(false);
            Window window = previewDialog.getWindow();
            window.setGravity(Gravity.CENTER);
            // The window is sized after show() to the full screen dimensions held by the
            // application class.
            previewDialog.show();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = YohoBuyApplicationLike.SCREEN_W;
            params.height = YohoBuyApplicationLike.SCREEN_H;
            window.setAttributes(params);
            final YohobuyImageView imageView = (YohobuyImageView) previewDialog.findViewById(R.id.product_preview_image);
            imageView.loadImage(url);
            RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) imageView
                    .getLayoutParams();
            imageParams.width = YohoBuyApplicationLike.SCREEN_W;
            // Height is four thirds of the width, so a width of 720 gives 720 * 4 / 3 = 960.
            imageParams.height = YohoBuyApplicationLike.SCREEN_W * 4 / 3;
            imageView.setLayoutParams(imageParams);
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    previewDialog.dismiss();
                }
            });
        }
    }

    public BaseActivity getActivity() {
        return activity;
    }

    /**
     * No toast is shown when there is no activity or the activity is finishing.
     */
    protected void showToast(String message) {
        if (getActivity() != null
                && (!(getActivity() instanceof Activity) || !getActivity().isFinishing()))
            ToastHelper.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * track a user's selection of product
     */
    void trackSelection(final String color,
                        final String size,
                        final int sizeId,
                        final int sizeLeft,
                        final ProductDetailResponse productDetail) {
        // position and cartType are read at call time, and productDetail.getData() must be
        // non-null, which showSelector already checked before opening the dialog.
        EventTracker.reportEventWithParams(YohoBuyApplicationLike.getContext(),
                "YB_GDS_DT_SEL",
                new Object[]{"PRD_SKC", color,
                "SIZE_ID", sizeId,
                "STORAGE_LEFT", sizeLeft,
                "PRD_ID", productDetail.getData().getProduct_id(),
                "PRD_SKN", productDetail.getData().getProduct_skn(),
                "PRD_SKU", size,
                "POS_ID", position,
                "CART_TYPE", cartType});
    }
}

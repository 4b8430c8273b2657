/*
 * Lists the gift promotions passed in the intent as an expandable list with every group open, and
 * lets the user take a gift. Tapping a gift fetches its product detail by skn and promotion id,
 * and a successful answer opens a spec dialog. Confirming a count above zero submits the chosen
 * skc, count, promotion id and a gift key taken from the intent's promotion type. A successful
 * submit sets RESULT_OK and closes the screen with a custom transition, while failures show
 * toasts. Tapping the picture in the spec dialog opens a reusable full-screen image dialog.
 */
package com.prirator.yohobuy.shoppingcartOld.ui;

import android.app.Dialog;
import android.app.ExpandableListActivity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.publicmodel.ProductDetailResponse;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.GoodsSpecDialog;
import com.prirator.yohobuy.widget.MessageDialog;
import com.prirator.yohobuy.widget.ToastHelper;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.GiftExpandableAdapter;
import unnamed.GiftPromotion3;
import unnamed.HttpStateTask;
import unnamed.ServiceProvider;

public class ShoppingcartPromotionActivity extends ExpandableListActivity {

    /**
     * The type extra is compared with the EXTRA_GIFT and EXTRA_NEEDPAY values, so callers pass one
     * of those strings as the EXTRA_TYPE value.
     */
    public static String EXTRA_DATA = "promotion_data";
    public static String EXTRA_TYPE = "promotion_type";
    public static String EXTRA_GIFT = "promotion_gift";
    public static String EXTRA_NEEDPAY = "promotion_needpay";

    private ExpandableListView listView;
    private GiftExpandableAdapter adapter;
    private List<GiftPromotion3> promotions;
    private TextView titleView;
    private ImageButton closeButton;
    private View bottomBar;
    private GoodsSpecDialog promotionDialog;
    private Dialog imageDialog;
    /**
     * Set once in initData and sent by submitPromotion: price_gift for EXTRA_NEEDPAY, gift for
     * anything else.
     */
    private String giftKey;
    private String promotionType;
    private int hasPromotion = 0;
    private int selectedCount = 0;

    public MessageDialog loadingDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before initViews and initData, which look up views and fill the title
        // and adapter, and before bindListeners attaches click handlers.
        setContentView(2130968811);
        initViews();
        initData();
        bindListeners();
        // Created up front so showPromotionDialog can check isShowing on its first call.
        promotionDialog = new GoodsSpecDialog(this);
        super.onCreate(savedInstanceState);
    }

    private void initViews() {
        listView = getExpandableListView();
        closeButton = (ImageButton) findViewById(R.id.close_button);
        titleView = (TextView) findViewById(R.id.title);
        bottomBar = findViewById(R.id.key_channel_bottom_layout);
        bottomBar.setBackgroundResource(Utils.getChannelIconRes());
    }

    private void initData() {
        try {
            // promotions comes from the serialized EXTRA_DATA extra; when it is absent no adapter
            // is set.
            promotions = (List<GiftPromotion3>) getIntent().getSerializableExtra(EXTRA_DATA);
            promotionType = getIntent().getStringExtra(EXTRA_TYPE);
            // An unknown or missing type falls back to the same title and key as EXTRA_GIFT.
            if (EXTRA_GIFT.equals(promotionType)) {
                titleView.setText(getString(2131297065));
                giftKey = "gift";
            } else if (EXTRA_NEEDPAY.equals(promotionType)) {
                titleView.setText(getString(2131297626));
                giftKey = "price_gift";
            } else {
                titleView.setText(getString(2131297065));
                giftKey = "gift";
            }
            if (promotions != null) {
                adapter = new GiftExpandableAdapter(ShoppingcartPromotionActivity.this, promotions);
                listView.setAdapter(adapter);
                // Every group is expanded so all gifts show without tapping group headers.
                for (int i = 0; i < promotions.size(); i++) {
                    listView.expandGroup(i);
                }
            }
        } catch (Throwable e) {        }
    }

    private void bindListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // finish runs the overridden version, so closing here also plays the exit
                // transition.
                finish();
            }
        });
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition,
                                        int childPosition, long id) {
                // The tapped child's skn and its group's promotion start the detail request;
                // returning false leaves the click unconsumed.
                requestGiftSelection(adapter.getChildItem(groupPosition, childPosition).getmProductSkn(),
                        adapter.getGroupItem(groupPosition));
                return false;
            }
        });
    }

    private void showPromotionDialog(final ProductDetailResponse response, final GiftPromotion3 promotion) {
        // While a dialog is showing, further detail results are dropped; otherwise a fresh dialog
        // replaces the old instance so no listener or state carries over.
        if (promotionDialog.isShowing()==false) {
            promotionDialog = new GoodsSpecDialog(this);
            promotionDialog.show();
            // Colors, price and name all come from the detail response's data object.
            promotionDialog.setColors(response.getData().getGoods_list());
            promotionDialog.setPriceInfo(response.getData());
            promotionDialog.showMessage(response.getData().getProduct_name());
            // Both known promotion types put the dialog in read-only mode.
            if (EXTRA_GIFT.equals(promotionType) || EXTRA_NEEDPAY.equals(promotionType)) {
                hasPromotion = 1;
                promotionDialog.setReadOnly(true);
            }
            promotionDialog.setOnAddToCartListener(new GoodsSpecDialog.OnAddToCartListener() {

                @Override
                public void onAddToCart(int count, String productSkc, ProductDetailResponse.ProductColor color,
                                        ProductDetailResponse.ProductSize size) {
                    // A zero count only shows a toast; no submit request is sent.
                    if (count>0) {
                        // The count is passed on as a decimal string.
                        submitPromotion(productSkc, ""+count, promotion);
                    } else {
                        ToastHelper.makeText(ShoppingcartPromotionActivity.this,getResources().getString(2131296936), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onMessage(String imageUrl) {
                    // The dialog's onMessage callback hands over an image url that opens the image
                    // dialog.
                    showGiftImage(imageUrl);
                }
            });
        }
    }

    private void showGiftImage(final String imageUrl) {
        // Nothing is shown once the activity is finishing.
        if (ShoppingcartPromotionActivity.this != null && !isFinishing()) {
            if (null != imageDialog) {
                // A reused dialog is only reopened and reloaded when it is closed, so a second
                // call while it shows does nothing.
                if (!imageDialog.isShowing()) {
                    imageDialog.show();
                    YohobuyImageView openImage = (YohobuyImageView)imageDialog.findViewById(R.id.iv_open_image);
                    openImage.loadImage(imageUrl);
                }
            } else {
                imageDialog = new Dialog(ShoppingcartPromotionActivity.this, 2131427573);
                imageDialog.setContentView(2130968913);

                imageDialog.setCanceledOnTouchOutside(false);
                Window imageDialogWindow = imageDialog.getWindow();
                imageDialogWindow.setGravity(Gravity.CENTER);
                imageDialog.show();
                // The window is stretched to the full screen size after show.
                WindowManager.LayoutParams imageLp = imageDialogWindow.getAttributes();
                imageLp.width = YohoBuyApplicationLike.SCREEN_W;
                imageLp.height = YohoBuyApplicationLike.SCREEN_H;
                imageDialogWindow.setAttributes(imageLp);
                YohobuyImageView openImage = (YohobuyImageView)imageDialog.findViewById(R.id.iv_open_image);
                openImage.loadImage(imageUrl);
                RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams)openImage.getLayoutParams();
                rl.width = YohoBuyApplicationLike.SCREEN_W;
                // The image keeps a 3:4 ratio at full width: on a 1080 px screen it is 1080 by
                // 1440.
                rl.height = YohoBuyApplicationLike.SCREEN_W*4/3;
                openImage.setLayoutParams(rl);
                openImage.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // Dismiss keeps the dialog object, so later calls take the reuse branch.
                        imageDialog.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Asks the primary service for the gift's product detail; handleSuccess turns the answer into
     * the spec dialog, a failure shows the server message and an exception shows a generic error
     * toast.
     */
    private void requestGiftSelection(final String productSkn, final GiftPromotion3 promotion) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("product_skn", productSkn);
        params.put("promotion_id", promotion.getmPromotionId());
        HttpStateTask.Builder builder = new HttpStateTask.Builder(ShoppingcartPromotionActivity.this);
                builder.setListener(new AbstractTaskCallback<ApiResult>() {

                    @Override
                    public void onResultFail(ApiResult data) {
                        handleFail(data);
                    }

                    @Override
                    public ApiResult onInBackground(Object... params) {
                        return fetchInBackground(params);
                    }

                    @Override
                    public void onResultExcepiton() {
                        if (ShoppingcartPromotionActivity.this != null) {
                            ToastHelper.makeText(ShoppingcartPromotionActivity.this, getResources().getString(2131297631), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResultSuccess(ApiResult data) {
                        handleSuccess(data);
                    }

                    @Override
                    public void onResultNoData(ApiResult data) {
                        handleNoData(data);
                    }

                    public ApiResult fetchInBackground(Object... params) {
                        // The request uses the skn and promotion id captured from the tapped item.
                        return ServiceProvider.getPrimaryService().getPromotionGift(productSkn,
                                promotion.getmPromotionId(), "aFP_Gift");
                    }

                    public void handleSuccess(ApiResult data) {
                        if (ShoppingcartPromotionActivity.this != null) {
                            try {
                                // A response that is not a ProductDetailResponse fails the cast.
                                // The user is then shown an error toast and no dialog appears.
                                ProductDetailResponse response = (ProductDetailResponse) data;
                                showPromotionDialog(response, promotion);
                            } catch (Exception ex) {
                                ToastHelper.makeText(ShoppingcartPromotionActivity.this, getResources().getString(2131297631), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    public void handleNoData(ApiResult data) {
                        if (ShoppingcartPromotionActivity.this == null) {
                            return;
                        }
                    }

                    public void handleFail(ApiResult data) {
                        if (ShoppingcartPromotionActivity.this != null) {
                            // The server's message from the failed result is shown as the toast
                            // text.
                            ToastHelper.makeText(ShoppingcartPromotionActivity.this, data.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }).build().executeOnPool();
    }

    /**
     * Submits the chosen gift under the current shopping key; on success the screen closes with
     * RESULT_OK, otherwise it stays open with a toast.
     */
    private void submitPromotion(final String productSkc, final String productCount, final GiftPromotion3 promotion) {
        // The loading dialog is shown first; the success, fail and exception callbacks each hide
        // it.
        showLoading();
        HttpStateTask.Builder builder = new HttpStateTask.Builder(ShoppingcartPromotionActivity.this);
        builder.setListener(new AbstractTaskCallback<ApiResult>() {

            @Override
            public void onResultFail(ApiResult data) {
                handleFail(data);
            }

            @Override
            public ApiResult onInBackground(Object... params) {
                return fetchInBackground(params);
            }

            @Override
            public void onResultExcepiton() {
                if (ShoppingcartPromotionActivity.this != null) {
                    hideLoading();
                    ToastHelper.makeText(ShoppingcartPromotionActivity.this, getResources().getString(2131297631), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResultSuccess(ApiResult data) {
                handleSuccess(data);
            }

            public ApiResult fetchInBackground(Object... params) {
                // Sends the stored shopping key with the chosen skc, count, promotion id and the
                // giftKey picked in initData.
                return ServiceProvider.getPrimaryService().submitGiftSelection(
                        AppConfig.getShoppingKey(getApplicationContext()), productSkc, productCount,
                        promotion.getmPromotionId(), giftKey);
            }

            public void handleSuccess(ApiResult data) {
                if (ShoppingcartPromotionActivity.this != null) {
                    // Loading is hidden before the screen closes.
                    hideLoading();
                    // RESULT_OK tells the launching screen a gift was submitted before this one
                    // closes.
                    ShoppingcartPromotionActivity.this.setResult(RESULT_OK);
                    finish();
                }
            }

            public void handleFail(ApiResult data) {
                if (ShoppingcartPromotionActivity.this != null) {
                    hideLoading();
                    // The loading dialog is dismissed and the screen stays open so another count
                    // can be tried.
                    ToastHelper.makeText(ShoppingcartPromotionActivity.this, data.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

        }).build().executeOnPool();
    }

    @Override
    public void finish() {
        super.finish();
        // Applies to every close, including the close button and a successful submit.
        overridePendingTransition(2131034190, 2131034194);
    }

    public void showLoading() {
        // Created lazily once and reused by later calls; the message and cancelable flag are reset
        // on each call.
        if (null == loadingDialog) {
            loadingDialog = new MessageDialog(this,2131427762);
        }
        loadingDialog.setMessage(getResources().getString(2131296885));
        loadingDialog.setCancelable(true);
        // A dialog already showing is not shown again.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        // Does nothing if showLoading was never called.
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
    }
}

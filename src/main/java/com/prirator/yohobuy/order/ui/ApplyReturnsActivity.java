/*
 * Runs the screen where a user applies to return (order type 1) or exchange (order type 2) goods
 * from one order. Launch extras set the order type, the payment type and the order code. The
 * matching loader fetches the goods list and the reasons; for returns it also fetches the refund
 * modes and banks, and for exchanges the address and the send ways. Each goods item then gets its
 * own inflated row. In exchange mode the loaded address feeds a second request for send ways, and
 * each row can open a colour and size picker built from product details fetched for that item.
 * Ticking rows in return mode recomputes the refund amount through a separate request. On submit,
 * checkSubmitData validates every ticked row and turns the rows and payment details into JSON
 * fields, which the submit task sends before a success dialog offers to leave or open the status
 * screen.
 */
package com.prirator.yohobuy.order.ui;

import com.prirator.R;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyretix.basetask.widget.StateOptions;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.tencent.open.utils.Util;
import com.prirator.ApiConfig;
import com.prirator.AppConfig;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.common.util.AppConstants;
import com.prirator.yohobuy.ListenerRegistry;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.product.ui.PickerImgActivity;
import com.prirator.yohobuy.publicmodel.ProductDetailResponse;
import com.prirator.yohobuy.publicmodel.ProductDetailResponse.ProductColor;
import com.prirator.yohobuy.publicmodel.ProductDetailResponse.ProductInfo;
import com.prirator.yohobuy.publicmodel.ProductDetailResponse.ProductSize;
import com.prirator.yohobuy.publicmodel.DeliveryAddress;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.utils.FormatUtils;
import com.prirator.yohobuy.utils.DeviceUtils;
import com.prirator.yohobuy.utils.UiUtil;
import com.prirator.yohobuy.utils.KeyboardUtil;
import com.prirator.yohobuy.utils.FormatUtil;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.NetHelper;
import com.prirator.yohobuy.utils.DensityUtil;
import com.prirator.yohobuy.widget.AutoSplitTextView;
import com.prirator.yohobuy.widget.MineMenuItem;
import com.prirator.yohobuy.widget.YohoBuyActionBar;
import com.prirator.yohobuy.widget.YohoBuyActionBar.MoreActionListener;
import com.prirator.yohobuy.widget.YohobuyImageView;
import com.prirator.yohobuy.widget.GoodsSpecDialog;
import com.prirator.yohobuy.widget.GoodsSpecDialog.OnAddToCartListener;
import com.prirator.yohobuy.widget.ConfirmDialog5;
import com.prirator.yohobuy.widget.imgPickerAShow.ThumbnailImgShowView;
import com.prirator.yohobuy.widget.imgPickerAShow.ThumbnailImgShowView.SelectImgWayListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActionIntentUtil;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.AbstractTaskCallback;
import com.prirator.yohobuy.order.model.RefundReturnPayment;
import unnamed.AnalyticsLog;
import unnamed.ApplyResponse;
import unnamed.CartGoodsInfo;
import unnamed.CartItem;
import de.greenrobot.event.EventBus;
import unnamed.ExchangeApplyInfo;
import unnamed.HttpStateTask;
import unnamed.ImgSelectEvent;
import unnamed.ReturnAmountOptions;
import unnamed.ReturnAmountResponse;
import unnamed.ReturnAmountResponse.ReturnAmount;
import unnamed.ReturnApplyForm;
import unnamed.ReturnApplyResponse;
import unnamed.ReturnOptions;
import unnamed.ReturnOptions.ReturnGoods;

/**
 * Holds every piece of state for one application. The fields are filled in stages by the launch
 * extras, the load callbacks and the user's choices, and are read together only when the form is
 * checked and submitted.
 */
public class ApplyReturnsActivity extends BaseActivity {
    private YohoBuyActionBar actionBar;
    private LinearLayout bankInfoLayout;
    private LinearLayout otherPayLayout;
    private LinearLayout goodsContainer;
    private TextView descriptionText;
    private TextView amountText;
    private MineMenuItem refundModeItem;
    private TextView bankNameText;

    private EditText bankCardEdit;
    private EditText accountNameEdit;

    private LinearLayout refundOnlyLayout;
    private LinearLayout exchangeOnlyLayout;

    private MineMenuItem sendWayItem;
    private RelativeLayout addressLayout;
    private TextView consigneeNameText;
    private TextView consigneePhoneText;
    private TextView consigneeAddressText;
    private DeliveryAddress addressInfo;
    private String consigneeMobile;
    /**
     * Order type: initTypeViews shows 1 as a refund application and 2 as an exchange.
     * readIntentExtras overwrites this starting value and falls back to 1 when the extra is
     * missing.
     */
    private int orderType = 2;
    /**
     * Payment type parsed from the "pay_type" extra. Only the value 2 turns on the bank and
     * other-account sections and their checks before submit.
     */
    private int payType = 2;
    /**
     * Position of the chosen bank in both bankNames and bankList. The bank dialog uses it to open
     * on the current choice.
     */
    private int bankIndex;
    /**
     * Position in sendWayNames and sendWayList. It is set from the server's default flag or by the
     * user, and at submit it picks the send way id, so the names array and the list must keep the
     * same order.
     */
    private int sendWayIndex;
    /**
     * Position in amountModeNames. At submit it also indexes amountModeList to get the refund mode
     * id, so both must be built from the same list in the same order, as returnDataCallback does.
     */
    private int amountModeIndex;
    /**
     * Only the response that matches orderType gets filled. checkSubmitData reads the goods list
     * from that one, by the same row index used for goodsViews.
     */
    private ReturnApplyResponse returnData;
    private ReturnOptions exchangeData;
    /**
     * These JSON strings are written by checkSubmitData and read by the submit task. They hold
     * stale or null values until checkSubmitData returns 1 for the current form.
     */
    private String returnGoodsJson;
    private String exchangeGoodsJson;
    /**
     * Despite the name, it carries the refund payment details serialized from RefundReturnPayment,
     * not a delivery address.
     */
    private String addressJson;
    private String orderCode;
    private String[] bankNames;
    private String[] returnReasonNames, specialReasonNames;
    private String[] sendWayNames;
    private String[] amountModeNames;
    private String[] payModeNames;
    /**
     * Both start at "0", so updateAmountView takes its no-amount branch until the refundable goods
     * response supplies real values.
     */
    private String couponAmount = "0";
    private String yohoCoinNum = "0";
    /**
     * Refund modes from the refundable goods response. Its order matches amountModeNames, and it
     * is null until that load succeeds.
     */
    private List<ReturnAmountOptions.AmountMode> amountModeList;
    /**
     * Banks from the same response. Titles are copied into bankNames in list order, so one index
     * serves both.
     */
    private List<ReturnApplyResponse.BranchOption> bankList;
    /**
     * Normal and special reasons for the current order type. Reason items store an index into one
     * of these lists: the special list for limited goods, the normal list otherwise.
     */
    private List<ReturnOptions.ReturnReason> returnReasons, specialReasons;
    /**
     * Send ways from the send-way request. This stays null until that request succeeds; the
     * resource names used as a fallback have no entries here.
     */
    private List<ReturnAmountOptions.AmountMode> sendWayList;
    private EditText subbranchEdit;
    private RelativeLayout subbranchLayout;
    private String[] reasonCategoryNames;
    private EditText extraFieldOneEdit;
    private EditText extraFieldTwoEdit;
    private LinearLayout hintLayout;
    private TextView hintText;
    /**
     * Loading options built in initData, with a retry button, and passed to both order loaders.
     * submitApply and the ship fee confirm replace it with default options before each submit.
     */
    private StateOptions progressDialog;
    private ImageView bankSelectIcon;
    private LinearLayout addressEmptyLayout;
    private TextView addAddressText;
    private RelativeLayout helpLayout;
    /**
     * Created on the first enlargement request and reused after that. Only the image URL changes
     * on later calls.
     */
    private Dialog previewDialog;
    private GoogleApiClient appIndexClient;
    /**
     * Product details keyed by SKN, filled by loadProductDetail. The colour and size picker of
     * each exchange row reads from this map.
     */
    private HashMap<String, ProductDetailResponse> productDetailMap = new HashMap<String, ProductDetailResponse>();
    private HashMap<String, ProductDetailResponse> productDetailCache = new HashMap<String, ProductDetailResponse>();
    /**
     * Goods ticked in return mode, in tick order. loadReturnAmount sends this list to compute the
     * refund amount.
     */
    private ArrayList<ReturnGoods> selectedGoods = new ArrayList<ReturnGoods>();
    private RelativeLayout returnAmountLayout;
    private TextView returnAmountText;
    private TextView assetDescText;
    private ImageView amountHelpIcon;
    /**
     * Inflated rows in the same order as the goods list they came from. checkSubmitData pairs
     * goodsViews.get(i) with goodsList.get(i), so the two must stay aligned.
     */
    private List<android.view.View> goodsViews;
    /**
     * Bank picked in the bank dialog. It stays null until the user picks one, and checkSubmitData
     * then falls back to the first entry of bankList.
     */
    private ReturnApplyResponse.BranchOption selectedBank;

    /**
     * File passed to the camera as its output. onActivityResult adds it to the active grid for
     * request code 100.
     */
    private File cameraFile;
    /**
     * Output file of the crop request. onActivityResult adds it to the active grid for request
     * code 102.
     */
    private Uri cropUri;
    /**
     * Image grid of the row whose picker was opened last. Camera, crop and ImgSelectEvent results
     * all go to this grid.
     */
    private ThumbnailImgShowView thumbnailView;

    /**
     * 是否有运费说明，true 时提交前先弹出确认框
     */
    private boolean hasShipFeeDescription;
    /**
     * Text shown in the ship fee confirm dialog. hasShipFeeDescription is derived from it once the
     * refundable goods load.
     */
    private String shipFeeDescription;

    public ApplyReturnsActivity() {
        // Hands the layout to BaseActivity, which findView relies on in initViews.
        super(R.layout.order_apply_return);
    }

    @Override
    protected void initViews() {
        // Only looks up views here. Nothing in this method depends on loaded data or launch
        // extras.
        actionBar = (YohoBuyActionBar) findView(R.id.actionbar);
        bankInfoLayout = (LinearLayout) findView(R.id.select_bank_layout);
        otherPayLayout = (LinearLayout) findView(R.id.deliver_pay_layout);
        descriptionText = (TextView) findView(R.id.title_description);
        amountText = (TextView) findView(R.id.title_amount);
        refundModeItem = (MineMenuItem) findView(R.id.item_refund_mode);
        goodsContainer = (LinearLayout) findView(R.id.goods_list_layout);

        refundOnlyLayout = (LinearLayout) findView(R.id.refund_reason_layout);
        exchangeOnlyLayout = (LinearLayout) findView(R.id.exchange_extra_layout);
        sendWayItem = (MineMenuItem) findView(R.id.item_sendway);
        addressLayout = (RelativeLayout) findView(R.id.address_layout);
        consigneeNameText = (TextView) findView(R.id.text_consignee_name);
        consigneePhoneText = (TextView) findView(R.id.text_consignee_phone);
        consigneeAddressText = (TextView) findView(R.id.text_address);
        bankCardEdit = (EditText) findView(R.id.edit_bank_code);
        accountNameEdit = (EditText) findView(R.id.edit_bank_name);
        extraFieldOneEdit = (EditText) findView(R.id.edit_extra_account);
        extraFieldTwoEdit = (EditText) findView(R.id.edit_extra_name);
        bankNameText = (TextView) findView(R.id.select_bank);
        subbranchEdit = (EditText) findView(R.id.edit_subbranch_name);
        bankSelectIcon = (ImageView) findView(R.id.select_bank_icon);
        subbranchLayout = (RelativeLayout) findView(R.id.layout_subbranch);
        hintText = (TextView) findView(R.id.title_hint);
        hintLayout = (LinearLayout) findView(R.id.layout_hint);
        addressEmptyLayout = (LinearLayout) findView(R.id.linearlayout_address_empty);
        addAddressText = (TextView) findView(R.id.address_add_address_text);
        helpLayout = (RelativeLayout) findView(R.id.layout_who_are_you);
        amountHelpIcon = (ImageView) findView(R.id.amount_help_icon);
        assetDescText = (TextView) findView(R.id.asset_title);
        returnAmountText = (TextView) findView(R.id.asset_amount);
        returnAmountLayout = (RelativeLayout) findView(R.id.layout_return_amount);
    }

    @Override
    protected void bindListeners() {
        // Default send way names from resources. A successful send-way request replaces them, and
        // a failed one restores them.
        sendWayNames = getResources().getStringArray(R.array.order_sendway);
        reasonCategoryNames = getResources().getStringArray(R.array.order_special_reason_category);

        actionBar.setActionBarMoreActionListener(new MoreActionListener() {
            @Override
            public void onMoreClick() {
                // The action bar's extra action is the submit button.
                submitApply();
            }
        });
        refundModeItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                KeyboardUtil.hideKeyboard(actionBar);
                // The dialog lists amountModeNames. These are the server's refund mode names once
                // the refundable goods have loaded, and the resource names before that. The
                // selected index is stored and applied through setRefundMode.
                UiUtil.showSingleChoiceDialog(ApplyReturnsActivity.this, amountModeNames,
                        amountModeIndex, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                amountModeIndex = which;
                                setRefundMode(amountModeNames[amountModeIndex]);
                            }
                        });
            }
        });
        sendWayItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                KeyboardUtil.hideKeyboard(actionBar);
                UiUtil.showThirdChoiceDialog(ApplyReturnsActivity.this, sendWayNames, sendWayIndex,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Only the index and the label change here. The send way id is
                                // read from sendWayList at submit time.
                                sendWayIndex = which;
                                sendWayItem.setSubTips(sendWayNames[which]);
                            }
                        });
            }
        });
        addressLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                KeyboardUtil.hideKeyboard(actionBar);
                try {
                    // "0" is passed when no address id is known. Any exception from opening the
                    // picker is logged instead of thrown.
                    String addressId = "0";
                    if (addressInfo != null
                            && !Util.isEmpty(addressInfo.getmAddressID())) {
                        addressId = addressInfo.getmAddressID();
                    }
                    Utils.openAddressSelect(ApplyReturnsActivity.this, addressId, true);
                } catch (Throwable e) {
                    AnalyticsLog.logError("ApplyReturnsActivity", "onClick error");
                }
            }
        });
        addAddressText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                KeyboardUtil.hideKeyboard(actionBar);
                try {
                    // Used when no address is shown yet, so the picker is always opened with "0".
                    Utils.openAddressSelect(ApplyReturnsActivity.this, "0", true);
                } catch (Throwable e) {
                    AnalyticsLog.logError("ApplyReturnsActivity", "onClick error");
                }
            }
        });
        bankSelectIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                KeyboardUtil.hideKeyboard(actionBar);
                UiUtil.showSecondChoiceDialog(ApplyReturnsActivity.this, bankNames, bankIndex,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The index and the bank object are stored together so the dialog
                                // and checkSubmitData agree on the choice.
                                bankIndex = which;
                                bankNameText.setText(bankList.get(which).getTitle());
                                selectedBank = bankList.get(which);
                                // Banks whose subbranch flag is "Y" show the subbranch field and
                                // focus it. checkSubmitData then sends that typed text instead of
                                // the bank title.
                                if ("Y".equals(bankList.get(which).getNeedSubbranch())) {
                                    subbranchLayout.setVisibility(android.view.View.VISIBLE);
                                    subbranchEdit.requestFocus();
                                } else {
                                    subbranchLayout.setVisibility(android.view.View.GONE);
                                }
                            }
                        });
            }
        });

        bindFocusListeners();
        helpLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the help page at the endpoint, with the common request parameters appended
                // by NetHelper.
                UiUtil.openHelpInfo(activityContext, getString(R.string.title_who_are_you),
                        NetHelper.appendCommonParams(ApiConfig.Endpoints.antiFraudUrl, null));
            }
        });

        amountHelpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = getString(R.string.order_refund_amount_desc);
                String title = "退款金额说明";
                // Shows the refund amount explanation from resources under a fixed title.
                showTipDialog(title,content);
            }
        });
    }

    /**
     * Shows a one-button information dialog with a custom layout. The button only dismisses the
     * dialog.
     */
    private void showTipDialog(String title, String content) {
        final AlertDialog dialog = new AlertDialog.Builder(activityContext).create();
        dialog.show();
        Window window = dialog.getWindow();
        // The custom layout is set on the window after show(), so the views found below belong to
        // that layout.
        window.setContentView(R.layout.common_alert_dialog_layout);

        TextView title_tv = (TextView) window.findViewById(R.id.dialog_title);
        title_tv.setText(title);

        AutoSplitTextView content_tv = (AutoSplitTextView) window.findViewById(R.id.dialog_des);
        // Empty content hides the body view. setText still runs afterwards with the empty string.
        if(TextUtils.isEmpty(content)){
            content_tv.setVisibility(View.GONE);
        }
        content_tv.setText(content);

        TextView tv = (TextView) window.findViewById(R.id.dialog_yes);
        tv.setText("我知道了");
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialog != null){
                    dialog.dismiss();
                }
            }
        });
    }

    private void initInputHints() {
        // Groups the card number as it is typed. checkSubmitData strips all spaces from this field
        // before sending it.
        FormatUtils.addSpaceGroupingWatcher(bankCardEdit);
        // When the flag is off, the help entry is hidden and cannot be opened.
        if (!AppConstants.enabled) {
            helpLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Type 0 listeners give the bank account hint and type 1 listeners give the extra account
     * hint, both in the shared hint area.
     */
    private void bindFocusListeners() {
        bankCardEdit.setOnFocusChangeListener(new FocusHintListener(0));
        accountNameEdit.setOnFocusChangeListener(new FocusHintListener(0));
        subbranchEdit.setOnFocusChangeListener(new FocusHintListener(0));
        extraFieldOneEdit.setOnFocusChangeListener(new FocusHintListener(1));
        extraFieldTwoEdit.setOnFocusChangeListener(new FocusHintListener(1));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The client is only built here. onStart connects it and onStop disconnects it.
        appIndexClient = new GoogleApiClient.Builder(this)
            .addApi(AppIndex.API).build();
    }

    /**
     * Builds the completed view action that describes this page. onStart and onStop both call it,
     * so start and end report the same page.
     */
    public Action onPageShown() {
        Thing thing = new Thing.Builder()
            .setName("ApplyReturns Page")
            .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]")).build();

        return new Action.Builder(Action.TYPE_VIEW)
            .setObject(thing)
            .setActionStatus(Action.STATUS_TYPE_COMPLETED)
            .build();
    }
    @Override
    public void onStart() {
        super.onStart();
        // The client is connected before start is reported.
        appIndexClient.connect();
        AppIndex.AppIndexApi.start(appIndexClient, onPageShown());
    }

    @Override
    public void onStop() {
        super.onStop();
        // End is reported while the client is still connected; only then does it disconnect.
        AppIndex.AppIndexApi.end(appIndexClient, onPageShown());
        appIndexClient.disconnect();
    }
    @Override
    protected void initData() {
        progressDialog = new StateOptions.Builder().setTipsText(
                getString(R.string.order_submit_return_progress))
                .setDisplayMode(StateOptions.DisplayMode.dialog).setShowButton(true)
                .setTipsImageRes(R.drawable.bg_loading)
                .setBtnTextRes(R.string.network_retry_button_text).build();

        // Order matters. The extras must be read before initTypeViews and loadOrderData, since
        // both branch on orderType and payType and the loaders need orderCode.
        registerEventBus();
        readIntentExtras();
        initTypeViews();
        updateAmountView();
        loadOrderData();
        initInputHints();
    }

    private void loadOrderData() {
        // Type 2 fetches changeable goods. Every other value fetches refundable goods.
        if (orderType == 2) {
            loadExchangeData();
        } else {
            loadReturnData();
        }
    }

    /**
     * Fetches the product details for one SKN so the exchange row for that item can offer its
     * colours and sizes. Results are only stored; no view is updated when they arrive.
     */
    private void loadProductDetail(final String productSkn) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("product_skn", productSkn);
        new HttpStateTask.Builder(this).setListener(new AbstractTaskCallback() {
        	@Override
        	public Object onInBackground(Object... params) {
        		return ApiServiceFactory.getUserApi().getSeckillProductData(productSkn, "", "", null, "aFP_Refunding");
        	}

            @Override
            public void onResultSuccess(Object object) {
                onProductLoaded((ApiResult) object);
            }

            private void onProductLoaded(ApiResult result) {
                // Responses that arrive while the activity is finishing are dropped.
                if (isFinishing()) {
                    return;
                }

                ProductDetailResponse response = null;
                // A failed cast is swallowed and the maps stay unchanged for this SKN. The picker
                // on that row then finds no product info and does nothing.
                try {
                    response = (ProductDetailResponse)result;
                    productDetailMap.put(productSkn, response);
                    productDetailCache.put(productSkn, response);
                } catch (Exception e) {
                }
            }

            @Override
            public void onResultFail(Object object) {
                onProductFail((ApiResult) object);
            }

            private void onProductFail(ApiResult result) {
                if (isFinishing()) {
                    return;
                }
                // On failure, the server message is shown as a short toast.
                showShortToast(result.getMessage());
            }

            @Override
            public void onResultExcepiton() {
                if (isFinishing()) {
                    return;
                }
                // Network exceptions show the generic invalid-network message.
                showShortToast(getResources().getString(R.string.network_invalid_network));
            }


            @Override
            public void onResultNoData(Object object) {
                onProductNoData((ApiResult) object);
            }

            private void onProductNoData(ApiResult result) {
                if (isFinishing()) {
                    // An empty response is ignored apart from the finishing check.
                    return;
                }
            }
        }).build().execute();
    }

    /**
     * Shows the account hint that matches the field that gets focus. Losing focus changes nothing,
     * so the last hint stays visible.
     */
    private class FocusHintListener implements OnFocusChangeListener {
        private int hintType;

        public FocusHintListener(int type) {
            this.hintType = type;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Only gaining focus acts. Type 0 picks the bank account text and any other type picks
            // the extra account text.
            if (hasFocus) {
                hintLayout.setVisibility(View.VISIBLE);
                if (hintType == 0) {
                    hintText.setText(YohoBuyApplicationLike.getContext().getResources()
                            .getText(R.string.order_refund_account_desc));
                } else {
                    hintText.setText(YohoBuyApplicationLike.getContext().getResources()
                            .getText(R.string.order_refund_extra_account_desc));
                }

            }
        }

    }

    private void registerEventBus() {
        // Pairs with the unregister call in onDestroy, and lets onEventMainThread receive image
        // selection events.
        EventBus.getDefault().register(this);
    }

    private void readIntentExtras() {
        // Defaults to 1 when the extra is missing.
        orderType = getIntent().getIntExtra("com.prirator.yohobuy.order.processname", 1);
        // parseInt throws NumberFormatException if the "pay_type" extra is absent or is not a
        // number.
        payType = Integer.parseInt(getIntent().getStringExtra("pay_type"));
        orderCode = getIntent().getStringExtra("order_code");
    }

    private void initTypeViews() {
        // Local names used until the refundable goods response replaces amountModeNames with
        // server names.
        amountModeNames = getResources().getStringArray(R.array.order_changeway);
        payModeNames = getResources().getStringArray(R.array.order_refund_pay);
        // Type 1 shows the refund section and type 2 shows the exchange section. Type 2 also fills
        // the address area, which shows the empty-address prompt until an address is loaded.
        if (orderType == 1) {
            actionBar.setTitle(getString(R.string.order_apply_refund_title));
            descriptionText.setText(String.format(getString(R.string.order_refund_description),
                    getString(R.string.order_refund)));
            refundOnlyLayout.setVisibility(android.view.View.VISIBLE);
            exchangeOnlyLayout.setVisibility(android.view.View.GONE);
        } else if (orderType == 2) {
            actionBar.setTitle(getString(R.string.order_apply_change_title));
            descriptionText.setText(String.format(getString(R.string.order_refund_description),
                    getString(R.string.order_change)));
            refundOnlyLayout.setVisibility(android.view.View.GONE);
            exchangeOnlyLayout.setVisibility(android.view.View.VISIBLE);
            fillAddressView();
        }

        // Payment type 2 starts with the first pay mode name, while other types start with the
        // first refund mode name. The index is reset to 0 in both cases.
        if (payType == 2) {
            amountModeIndex = 0;
            bankInfoLayout.setVisibility(android.view.View.VISIBLE);
            otherPayLayout.setVisibility(android.view.View.GONE);
            // The bank section is forced visible first. setRefundMode then adjusts it by name, so
            // a first pay mode that is neither bank nor other hides both sections.
            setRefundMode(payModeNames[amountModeIndex]);
        } else {
            amountModeIndex = 0;
            setRefundMode(amountModeNames[amountModeIndex]);
        }
    }

    private void fillAddressView() {
        // With an address, the consignee views are filled and shown. Without one, the empty prompt
        // is shown so the user can add an address.
        if (addressInfo != null) {
            consigneeNameText.setText(addressInfo.getmName());
            consigneeMobile = addressInfo.getmMobile();
            // The view shows the mobile number after Utils.identity, while the raw value is kept
            // in consigneeMobile for the exchange submit.
            consigneePhoneText.setText(Utils.identity(addressInfo.getmMobile()));
            consigneeAddressText.setText(addressInfo.getmAreaName()
                    + addressInfo.getmAddress());
            // amountText follows the presence of the address here, in exchange mode.
            amountText.setVisibility(android.view.View.VISIBLE);
            addressLayout.setVisibility(android.view.View.VISIBLE);
            addressEmptyLayout.setVisibility(android.view.View.GONE);
        } else {
            amountText.setVisibility(android.view.View.GONE);
            addressLayout.setVisibility(android.view.View.GONE);
            addressEmptyLayout.setVisibility(android.view.View.VISIBLE);
        }
    }

    /**
     * Updates the label and the payment sections together, so the shown mode and the visible
     * inputs stay in step.
     */
    private void setRefundMode(String modeName) {
        refundModeItem.setSubTips(modeName);
        updatePayLayouts(modeName);
    }

    /**
     * Matching is by display name and only applies to payment type 2. For example, a mode named
     * like order_bank_pay shows the bank fields, one named like order_other_pay shows the extra
     * account fields, and any other name hides both.
     */
    private void updatePayLayouts(String modeName) {
        if (payType == 2) {
            if (TextUtils.equals(modeName, getString(R.string.order_bank_pay))) {
                bankInfoLayout.setVisibility(android.view.View.VISIBLE);
                otherPayLayout.setVisibility(android.view.View.GONE);
            } else if (TextUtils.equals(modeName, getString(R.string.order_other_pay))) {
                bankInfoLayout.setVisibility(android.view.View.GONE);
                otherPayLayout.setVisibility(android.view.View.VISIBLE);
            } else {
                bankInfoLayout.setVisibility(android.view.View.GONE);
                otherPayLayout.setVisibility(android.view.View.GONE);
            }
        }
    }

    /**
     * In return mode this rebuilds the amount line from couponAmount and yohoCoinNum. In exchange
     * mode it shows a fixed description.
     */
    private void updateAmountView() {
        if (orderType == 1) {
            // The first bank title is shown as the default. This matches checkSubmitData, which
            // falls back to bankList.get(0) when no bank was picked.
            if (bankNames != null) {
                bankNameText.setText(bankNames[0]);
            }
            // Picks a template by which amounts are non-zero according to Utils.isZeroPrice. For
            // example, coupon "0" with coin "50" takes the coin-only branch, and both non-zero
            // take the combined template.
            if (!Utils.isZeroPrice(couponAmount)
                    && !Utils.isZeroPrice(yohoCoinNum)) {
                amountText.setText(String.format(getString(R.string.order_refund_amount_text_both),
                        FormatUtil.formatPriceDisplay(yohoCoinNum), couponAmount));
                amountText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            } else if (!Utils.isZeroPrice(couponAmount)) {
                amountText.setText(String.format(getString(R.string.order_refund_amount_text),
                        couponAmount));
                amountText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            } else if (!Utils.isZeroPrice(yohoCoinNum)) {
                amountText.setText(String.format(
                        getString(R.string.order_refund_amount_text_yoho_coin),
                        FormatUtil.formatPriceDisplay(yohoCoinNum)));
                amountText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            } else {
                // -1 is MATCH_PARENT. With no amount to show, the view keeps a fixed small height
                // as spacing instead of wrapping text.
                amountText.setLayoutParams(new LinearLayout.LayoutParams(-1, getResources()
                        .getDimensionPixelSize(R.dimen.spaceheight_15)));
            }
        } else {
            amountText.setText(R.string.title_apply_return_description);
        }
    }

    private void loadRefundData() {
        // Requests the send ways for the current address. It is built without setOptions, unlike
        // the two order loaders below.
        new HttpStateTask.Builder(this).setListener(refundDataCallback).build()
                .execute();
    }

    private void loadExchangeData() {
        // Exchange data load; its success chains into loadRefundData.
        new HttpStateTask.Builder(this).setListener(exchangeDataCallback).setOptions(progressDialog)
                .build().execute();
    }

    private void loadReturnData() {
        // Return data load; it fills the reasons, refund modes and banks.
        new HttpStateTask.Builder(this).setListener(returnDataCallback).setOptions(progressDialog)
                .build().execute();
    }

    /**
     * Send-way callback. It needs addressInfo for the area code, so it is only started after an
     * address has been applied or picked.
     */
    private AbstractTaskCallback<ApiResult> refundDataCallback = new AbstractTaskCallback<ApiResult>() {

        @Override
        public ApiResult onInBackground(Object... params) {
            return loadInBackground(params);
        }

        private ApiResult loadInBackground(Object[] params) {
            ReturnAmountOptions result = null;
            try {
                // A null addressInfo or a failing call throws here. The throwable is logged and
                // the returned result is null.
                result = ApiServiceFactory.getSearchApi()
                        .getExchangeReturnModes(AppConfig.getLoginUser().getUid(),
                                addressInfo.getmAreaCode(), "aFP_Refunding");
                sendWayList = result.getData();
                if (sendWayList != null) {
                    String[] sendWayNames = new String[sendWayList.size()];
                    for (int i = 0; i < sendWayNames.length; i++) {
                        sendWayNames[i] = result.getData().get(i).getName();
                        // Comparison ignores case. For example, flags "n", "Y", "n" give
                        // sendWayIndex 1; if several are flagged, the last flagged entry wins.
                        if (TextUtils.equals(result.getData().get(i).getIs_default().toLowerCase(), "y")) {
                            sendWayIndex = i;
                        }
                    }
                    // The names are replaced only when the list is non-null. Otherwise the
                    // previous names stay in place.
                    ApplyReturnsActivity.this.sendWayNames = sendWayNames;
                }
            } catch (Throwable e) {
                AnalyticsLog.logError("ApplyReturnsActivity","getSendWayListListener error");
            }

            return result;
        }

        @Override
        public void onResultSuccess(ApiResult result) {
            onDataSuccess(result);
        }

        private void onDataSuccess(ApiResult result) {
            // Shows the default or previously chosen send way from the freshly loaded names.
            sendWayItem.setSubTips(sendWayNames[sendWayIndex]);
        }

        @Override
        public void onResultFail(ApiResult result) {
            onDataFail(result);
        }

        private void onDataFail(ApiResult result) {

            setDefaultSendWay();
        }

        @Override
        public void onInvalidNetWork() {

            setDefaultSendWay();
        }

        // Failure and no-network both fall back to the first resource name. sendWayList keeps
        // whatever value it had before.
        private void setDefaultSendWay() {
            try {
                sendWayIndex = 0;
                sendWayNames = getResources().getStringArray(R.array.order_sendway);
                sendWayItem.setSubTips(sendWayNames[sendWayIndex]);
            } catch (Throwable e) {
                AnalyticsLog.logError("ApplyReturnsActivity","setDefWay error");
            }
        }

    };

    /**
     * Refundable-goods callback for return mode. Its background step turns the response lists into
     * the name arrays used by the dialogs.
     */
    private AbstractTaskCallback<ApiResult> returnDataCallback = new AbstractTaskCallback<ApiResult>() {

        @Override
        public ApiResult onInBackground(Object... params) {
            return loadInBackground(params);
        }

        private ApiResult loadInBackground(Object[] params) {
            ReturnApplyResponse result = null;
            try {
                result = ApiServiceFactory.getSearchApi()
                        .getRefundableGoods(orderCode, AppConfig.getLoginUser().getUid(),
                                "aFP_Refunding");
                // A response without data throws here. The throwable is logged, and later fields
                // keep their old values.
                returnReasons = result.getData().getReturn_reason();
                specialReasons = result.getData().getSpecial_return_reason();

                // Names are built in list order, so a dialog index can be used directly on
                // returnReasons and specialReasons.
                if (returnReasons != null) {
                    String[] reasonNames = new String[returnReasons.size()];
                    for (int i = 0; i < reasonNames.length; i++) {
                        reasonNames[i] = returnReasons.get(i).getName();
                    }
                    returnReasonNames = reasonNames;
                }

                if (specialReasons != null) {
                    String[] reasonNames = new String[specialReasons.size()];
                    for (int i = 0; i < reasonNames.length; i++) {
                        reasonNames[i] = specialReasons.get(i).getName();
                    }
                    specialReasonNames = reasonNames;
                }

                amountModeList = result.getData().getReturn_amount_mode();
                if (amountModeList != null) {
                    String[] returnMode = new String[amountModeList.size()];
                    for (int i = 0; i < returnMode.length; i++) {
                        ReturnAmountOptions.AmountMode mode = amountModeList.get(i);
                        returnMode[i] = mode.getName();
                        // The last mode flagged "y", ignoring case, becomes the preselected refund
                        // mode.
                        if (TextUtils.equals(amountModeList.get(i).getIs_default().toLowerCase(), "y")) {
                            amountModeIndex = i;
                        }
                    }
                    amountModeNames = returnMode;
                }

                bankList = result.getData().getReturn_bank_mode();
                // bankNames is replaced only when at least one bank is returned.
                if (bankList != null && bankList.size() > 0) {
                    String[] bankTitles = new String[bankList.size()];
                    for (int i = 0; i < bankTitles.length; i++) {
                        ReturnApplyResponse.BranchOption branch = bankList.get(i);
                        bankTitles[i] = branch.getTitle();
                    }
                    bankNames = bankTitles;
                }
            } catch (Throwable e) {
                AnalyticsLog.logError("ApplyReturnsActivity","getReturnsGoodsListListener error");
            }

            return result;
        }

        @Override
        public void onResultSuccess(ApiResult result) {
            onDataSuccess(result);
        }

        private void onDataSuccess(ApiResult result) {
            try {
                returnData = (ReturnApplyResponse) result;
                // Re-applies the refund mode, now using the server's mode names and default index.
                setRefundMode(amountModeNames[amountModeIndex]);
                List<ReturnGoods> goodsList = returnData.getData().getGoods_list();
                addGoodsViews(goodsList);
                couponAmount = returnData.getData().getCoupon_amount();
                yohoCoinNum = returnData.getData().getYoho_coin_num();
                shipFeeDescription = returnData.getData().getRefundShipFeeDescription();
                // Any non-empty ship fee text makes submitApply show the confirm dialog before
                // sending.
                hasShipFeeDescription = !TextUtils.isEmpty(shipFeeDescription);
                // Reruns now that the amounts and bank names are known.
                updateAmountView();
            } catch (Throwable e) {
                AnalyticsLog.logError("ApplyReturnsActivity","onResultSuccess error");
            }
        }

        @Override
        public void onResultFail(ApiResult result) {
            onDataFail(result);
        }

        private void onDataFail(ApiResult result) {
            // Failure and empty responses both show the server message as a toast.
            UiUtil.showToast(result.getMessage());
        }

        @Override
        public void onResultNoData(ApiResult result) {
            onDataNoData(result);
        }

        private void onDataNoData(ApiResult result) {
            UiUtil.showToast(result.getMessage());
        }

        @Override
        public void onDoSomething() {
            // Opens the "go.new" action with no parameters. The exchange callback does the same.
            ActionIntentUtil.getInstance().openActionWithParams(ApplyReturnsActivity.this,
                    "go.new", new HashMap<String, String>(), false);
        }

    };

    /**
     * Changeable-goods callback for exchange mode. It also starts the product detail loads and
     * parses the exchange reasons.
     */
    private AbstractTaskCallback<ApiResult> exchangeDataCallback = new AbstractTaskCallback<ApiResult>() {

        @Override
        public ApiResult onInBackground(Object... params) {
            return loadInBackground(params);
        }

        private ApiResult loadInBackground(Object[] params) {
            ReturnOptions result = null;
            try {
                result = ApiServiceFactory.getSearchApi().getChangeableGoods(orderCode, AppConfig.getLoginUser().getUid(),
                        "aFP_Exchanging");
                // Starts one product-detail task per goods item before the reasons are parsed, so
                // each row's picker can work once its task completes.
                loadGoodsDetails(result.getData().getGoods_list());
                // Exchange reasons go into the same fields as return reasons, so the reason dialog
                // and checkSubmitData serve both modes without branching.
                returnReasons = result.getData().getExchange_reason();
                specialReasons = result.getData().getSpecial_exchange_reason();

                if (returnReasons != null) {
                    String[] reasonNames = new String[returnReasons.size()];
                    for (int i = 0; i < reasonNames.length; i++) {
                        reasonNames[i] = returnReasons.get(i).getName();
                    }
                    returnReasonNames = reasonNames;
                }

                if (specialReasons != null) {
                    String[] reasonNames = new String[specialReasons.size()];
                    for (int i = 0; i < reasonNames.length; i++) {
                        reasonNames[i] = specialReasons.get(i).getName();
                    }
                    specialReasonNames = reasonNames;
                }
            } catch (Throwable e) {
                AnalyticsLog.logError("ApplyReturnsActivity","getReturnsGoodsListListener error");
            }


            return result;
        }

        @Override
        public void onResultSuccess(ApiResult result) {
            onDataSuccess(result);
        }

        private void onDataSuccess(ApiResult result) {
            try {
                exchangeData = (ReturnOptions) result;
                // The address must be applied before loadRefundData, because the send-way request
                // reads its area code from addressInfo.
                applyAddress(exchangeData.getData().getAddress());
                List<ReturnGoods> goodsList = exchangeData.getData().getGoods_list();
                addGoodsViews(goodsList);
                loadRefundData();
            } catch (Throwable e) {
                AnalyticsLog.logError("ApplyReturnsActivity","onResultSuccess error");
            }

        }

        @Override
        public void onResultFail(ApiResult result) {
            onDataFail(result);
        }

        private void onDataFail(ApiResult result) {
            UiUtil.showToast(result.getMessage());
        }

        @Override
        public void onResultNoData(ApiResult result) {
            onDataNoData(result);
        }

        private void onDataNoData(ApiResult result) {
            UiUtil.showToast(result.getMessage());
        }

        @Override
        public void onDoSomething() {
            ActionIntentUtil.getInstance().openActionWithParams(ApplyReturnsActivity.this,
                    "go.new", new HashMap<String, String>(), false);
        }

    };

    /**
     * Asks for confirmation when the refundable goods response carried ship fee text. The right
     * button submits and the left one only closes the dialog.
     */
    private void showShipFeeConfirm() {
        final ConfirmDialog5 dialog = new ConfirmDialog5(this, getString(R.string.order_ship_fee_refund),
            shipFeeDescription.replace("\n", "<br />"), getString(R.string.rush_leave), getString(R.string.continue_submit));
        dialog.setRightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Default options replace the loading options from initData for the submit task.
                progressDialog = new StateOptions.Builder().build();
                new HttpStateTask.Builder(activityContext).setListener(submitCallback)
                        .setOptions(progressDialog).build().execute();
                dialog.dismiss();
            }
        });
        dialog.setLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The styling calls below run after show(), the same order used for the other
        // ConfirmDialog5 instances in this class.
        dialog.setCancelable(true);
        dialog.show();
        dialog.setContentPadding(40, 40, 40, 40);
        dialog.setContentTextSize(14);
        dialog.getContentView().setMaxLines(6);
        dialog.getContentView().setGravity(Gravity.NO_GRAVITY);
        dialog.setButtonTextColors(getResources().getColor(R.color.red_ben), 0);

    }

    /**
     * Copies the server address into addressInfo and refreshes the address views. A null address
     * leaves everything unchanged.
     */
    private void applyAddress(ReturnOptions.Address address) {
        if (address == null) {
            return;
        }
        if (addressInfo == null) {
            // A new object is created only when none exists. Otherwise the existing one is
            // overwritten field by field.
            addressInfo = new DeliveryAddress();
        }

        addressInfo.setmAddressID(address.getAddress_id());
        addressInfo.setmAddress(address.getAddress());
        addressInfo.setmUserID(address.getUid());
        addressInfo.setmName(address.getConsignee());
        addressInfo.setmAreaCode(address.getArea_code());
        addressInfo.setmAreaName(address.getArea());
        addressInfo.setmZipCode(address.getZip_code());
        addressInfo.setmPhone(address.getPhone());
        addressInfo.setmMobile(address.getMobile());
        fillAddressView();
    }

    /**
     * Starts one product-detail request per goods item. A null list starts none.
     */
    private void loadGoodsDetails(List<ReturnGoods> goodsList) {
        if (goodsList == null) {
            return;
        }

        int count = goodsList.size();
        for (int i = 0; i < count; i++) {
            loadProductDetail(goodsList.get(i).getProduct_skn());
        }
    }

    /**
     * One flag shared by all rows. checkReasonSkuLock and the reason dialog write it, and the
     * colour and size picker passes its inverse to setExcludedSku. It starts as true.
     */
    private boolean skuLocked = true;

    /**
     * Inflates one row per goods item, wires all listeners for that row and appends it to
     * goodsContainer and goodsViews in list order.
     */
    private void addGoodsViews(final List<ReturnGoods> goodsList) {
        int count = 0;
        if (goodsList != null) {
            count = goodsList.size();
        }
        // goodsViews is rebuilt on each call, so its indexes match the list passed in this time.
        goodsViews = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            final ReturnGoods goods = goodsList.get(i);
            final View goodsView = getLayoutInflater().inflate(R.layout.goods_detail_refund_item, null);
            final CheckBox checkBox = (CheckBox) goodsView.findViewById(
                    R.id.goods_detail_checkBox);
            final YohobuyImageView goodsImageView = (YohobuyImageView) goodsView.findViewById(R.id.order_goods_image);
            TextView goodsTypeText = (TextView) goodsView.findViewById(R.id.goods_type);
            TextView productNameText = (TextView) goodsView.findViewById(R.id.goods_name);
            TextView colorNameText = (TextView) goodsView.findViewById(R.id.color_name);
            TextView sizeNameText = (TextView) goodsView.findViewById(R.id.size_name);
            TextView priceText = (TextView) goodsView.findViewById(R.id.goods_price);
            TextView quantityText = (TextView) goodsView.findViewById(R.id.quantity_text);
            final View limitLineView = goodsView.findViewById(R.id.limit_line);
            final TextView limitHintText = (TextView) goodsView.findViewById(R.id.special_hint);
            final EditText descriptionEdit = (EditText) goodsView.findViewById(R.id.goods_detail_description);
            final TextView noteTextView = (TextView) goodsView.findViewById(R.id.goods_detail_checkbox_unchecked_note);
            View divideLineView = goodsView.findViewById(R.id.divide_line);
            final View bottomLineView = goodsView.findViewById(R.id.seperate_line_long3);
            final View topLineView = goodsView.findViewById(R.id.seperate_line_long4);
            final LinearLayout descriptionLayout = (LinearLayout) goodsView.findViewById(R.id.layout_goods_detail_description);
            final MineMenuItem reasonItem = (MineMenuItem) goodsView.findViewById(R.id.skilled_item_reason);
            final View lineView3 = goodsView.findViewById(R.id.divide_line3);
            final LinearLayout skuLayout = (LinearLayout) goodsView.findViewById(R.id.goods_color_size_layout);
            final TextView colorText = (TextView) goodsView.findViewById(R.id.color);
            final TextView sizeText = (TextView) goodsView.findViewById(R.id.size);
            final TextView skuHintText = (TextView) goodsView.findViewById(R.id.goods_color_size_hint);
            final LinearLayout uploadLayout = (LinearLayout) goodsView.findViewById(R.id.goods_detail_layout_refund_upload);
            final ThumbnailImgShowView imageGrid = (ThumbnailImgShowView) goodsView.findViewById(R.id.goods_detail_description_image_grid);

            // Only "N", in any case, counts as an unlimited item. Any other value hides the
            // checkbox and shows the special-goods hint, which opens an explanation dialog.
            if (goods.getIs_limit_skn().equalsIgnoreCase("N")) {
                bottomLineView.setVisibility(android.view.View.VISIBLE);
                topLineView.setVisibility(android.view.View.GONE);
            } else {
                checkBox.setVisibility(android.view.View.GONE);
                limitHintText.setVisibility(android.view.View.VISIBLE);
                limitLineView.setVisibility(android.view.View.VISIBLE);
                bottomLineView.setVisibility(android.view.View.GONE);
                topLineView.setVisibility(android.view.View.VISIBLE);
                limitHintText.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        final ConfirmDialog5 dialog = new ConfirmDialog5(
                                ApplyReturnsActivity.this, getString(R.string.order_special_goods),
                                getString(R.string.order_special_goods_hint),
                                getString(R.string.button_ok), null);
                        dialog.show();
                        dialog.setContentPadding(40, 10, 40, 20);
                        dialog.setContentTextSize(14);
                        dialog.setContentText(getString(R.string.order_special_goods_hint));
                        dialog.setButtonTextColors(getResources().getColor(R.color.gray_aaa), 0);
                        dialog.setButtonBackgrounds(R.drawable.refund_triangle, 0);
                    }
                });
            }

            // Row dividers: only the first row keeps the top divider and the last row loses its
            // bottom line. For example, with three rows, rows 1 and 2 hide the divider and row 2
            // hides the bottom line.
            if (i != 0) {
                divideLineView.setVisibility(android.view.View.GONE);
            }
            if (i == count - 1) {
                bottomLineView.setVisibility(android.view.View.GONE);
            }
            // Type 2 uses the exchange reason title and hint. Every other type uses the refund
            // wording.
            if (orderType == 2) {
                reasonItem.setTitle(getString(R.string.order_change_reason));
                descriptionEdit.setHint(R.string.order_return_description_hint);
            } else {
                reasonItem.setTitle(getString(R.string.order_return_reason));
                descriptionEdit.setHint(R.string.order_refund_description_hint);
            }
            productNameText.setText(goods.getProduct_name());
            colorNameText.setText(goods.getFactory_color_name());
            sizeNameText.setText(goods.getSize_name());
            priceText.setText(String.format(getString(R.string.money_sign_flag), goods.getLast_price()));
            // The quantity is always shown as "1"; price and names come from the goods item.
            quantityText.setText(String.format(getString(R.string.quantity_number_flag), "1"));
            goodsImageView.setImageUrl(ImageUrlUtil.getImageUrl(goods.getGoods_image(), 90, 120));
            // The row tag records whether goods_type is "gift". checkSubmitData reads it to skip
            // the reason checks for gifts in return mode.
            if(TextUtils.equals("gift", goods.getGoods_type())){
            	goodsView.setTag(true);
            }else{
            	goodsView.setTag(false);
            }
            UiUtil.setGoodsTypeLabel(goodsTypeText, goods.getGoods_type());

            // The row index is kept on the checkbox to tell whether this row is the last one.
            checkBox.setTag(i);
            checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // In return mode every tick change updates selectedGoods and requests the
                    // refund amount again. remove drops the first equal item.
                    if (orderType == 1) {
                        if (isChecked) {
                            selectedGoods.add(goods);
                        } else {
                            selectedGoods.remove(goods);
                        }
                        loadReturnAmount();
                    }

                    // 退货时赠品不需要填写原因
                    if(TextUtils.equals("gift", goods.getGoods_type()) && orderType == 1){
                    	return;
                    }
                    if (isChecked) {
                        descriptionLayout.setVisibility(android.view.View.VISIBLE);
                        bottomLineView.setVisibility(android.view.View.GONE);

                        if (goods.getIs_limit_skn().equalsIgnoreCase("Y")) {
                            topLineView.setVisibility(android.view.View.GONE);
                            limitLineView.setVisibility(android.view.View.VISIBLE);
                            limitHintText.setVisibility(android.view.View.VISIBLE);

                        }
                        // The unchecked-note line is shown for every ticked row except the last.
                        if ((Integer) checkBox.getTag() != goodsList.size() - 1) {
                            noteTextView.setVisibility(android.view.View.VISIBLE);
                        }
                        // Only exchange rows offer the colour and size picker.
                        if (orderType == 2) {
                            skuLayout.setVisibility(android.view.View.VISIBLE);
                            lineView3.setVisibility(android.view.View.VISIBLE);
                        }

                        reasonItem.getSubTips();
                        // When a reason was already chosen, upload visibility is re-evaluated from
                        // that reason's id, using the special list for limited goods and the
                        // normal list otherwise.
                        if (reasonItem.getTag() != null) {

                            if (goods.getIs_limit_skn().equalsIgnoreCase("Y")) {
                                if (checkReasonSkuLock(specialReasons.get((Integer) reasonItem.getTag()).getId())) {
                                    uploadLayout.setVisibility(android.view.View.VISIBLE);
                                }

                            } else {
                                if (checkReasonSkuLock(returnReasons.get((Integer) reasonItem.getTag()).getId())) {
                                    uploadLayout.setVisibility(android.view.View.VISIBLE);
                                }
                            }
                        }
                    } else {
                        // Unticking hides the keyboard and collapses the row's description, upload
                        // and note areas. The image grid's contents are not cleared.
                        KeyboardUtil.hideKeyboard(actionBar);
                        uploadLayout.setVisibility(android.view.View.GONE);
                        descriptionLayout.setVisibility(android.view.View.GONE);
                        noteTextView.setVisibility(android.view.View.GONE);

                        if (goods.getIs_limit_skn().equalsIgnoreCase("Y")) {
                            topLineView.setVisibility(android.view.View.VISIBLE);
                            limitLineView.setVisibility(android.view.View.GONE);
                            limitHintText.setVisibility(android.view.View.GONE);
                        } else {

                            if ((Integer) checkBox.getTag() != goodsList.size() - 1) {
                                bottomLineView.setVisibility(android.view.View.VISIBLE);
                            }
                        }
                    }
                }
            });

            descriptionEdit.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // While the description field is touched, the parent is asked not to
                    // intercept, so the field can scroll its own text. The request is released on
                    // ACTION_UP.
                    if (v.getId() == R.id.goods_detail_description) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        // ACTION_MASK drops the pointer index bits, so the comparison works for
                        // multi-touch events too.
                        switch (event.getAction() & MotionEvent.ACTION_MASK) {
                            case MotionEvent.ACTION_UP:
                                v.getParent().requestDisallowInterceptTouchEvent(false);
                                break;
                        }
                    }
                    // Returning false lets the EditText handle the touch as usual.
                    return false;
                }
            });

            reasonItem.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    KeyboardUtil.hideKeyboard(actionBar);
                    String title = orderType == 1 ? getString(R.string.order_refund_reason_dialog_title) : getString(R.string.order_change_reason_dialog_title);
                    // Any item not marked "N" gets the special reason names, and the others get
                    // the normal ones. The chosen index is then used on the matching list.
                    UiUtil.showListDialog(ApplyReturnsActivity.this, title,
                            !goods.getIs_limit_skn().equalsIgnoreCase("N") ? specialReasonNames : returnReasonNames,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    /**
                                     * 选择原因处理，如果 checkReasonSkuLock 返回true
                                     * 则显示上传容器，否则判断是否已经选中了 颜色/尺寸 则去掉
                                     */
                                    if (goods.getIs_limit_skn().equalsIgnoreCase("N")) {
                                        if (checkReasonSkuLock(returnReasons.get(which).getId())) {
                                            uploadLayout.setVisibility(android.view.View.VISIBLE);
                                        } else {
                                            // With a reason that does not lock the size, an
                                            // already picked replacement equal to the original SKU
                                            // is cleared. The user sees a toast and has to pick
                                            // again.
                                            if (skuLayout.getTag() != null
                                                    && ((CartItem) skuLayout.getTag()).getSku().equals(goods.getProduct_sku())) {
                                                showShortToast(DensityUtil.getStringById(R.string.change_goods_for_not_select_sku));
                                                colorText.setVisibility(android.view.View.GONE);
                                                sizeText.setVisibility(android.view.View.GONE);
                                                skuHintText.setVisibility(android.view.View.VISIBLE);
                                                skuLayout.setTag(null);
                                            }

                                            skuLocked = false;
                                            uploadLayout.setVisibility(android.view.View.GONE);
                                        }
                                        // The tag keeps the chosen index. checkSubmitData and the
                                        // checkbox listener read it back as an index into the same
                                        // reason list.
                                        reasonItem.setSubTips(returnReasonNames[which]);
                                        reasonItem.setTag(which);
                                    } else {
                                        if (checkReasonSkuLock(specialReasons.get(which).getId())) {
                                            uploadLayout.setVisibility(android.view.View.VISIBLE);
                                        } else {
                                            if (skuLayout.getTag() != null
                                                    && ((CartItem) skuLayout.getTag()).getSku().equals(goods.getProduct_sku())) {
                                                showShortToast(DensityUtil.getStringById(R.string.change_goods_for_not_select_sku));
                                                colorText.setVisibility(android.view.View.GONE);
                                                sizeText.setVisibility(android.view.View.GONE);
                                                skuHintText.setVisibility(android.view.View.VISIBLE);
                                                skuLayout.setTag(null);
                                            }

                                            skuLocked = false;
                                            uploadLayout.setVisibility(android.view.View.GONE);
                                        }
                                        reasonItem.setSubTips(specialReasonNames[which]);
                                        reasonItem.setTag(which);
                                    }
                                }
                            });
                }
            });

            skuLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                KeyboardUtil.hideKeyboard(actionBar);

                ProductInfo productInfo = null;
                try {
                    // A missing map entry throws here, and the exception is swallowed. Until the
                    // product details arrive, tapping does nothing.
                    productInfo = productDetailMap.get(goods.getProduct_skn()).getData();
                } catch (Exception e){
                }

                if(productInfo != null){
                    final GoodsSpecDialog specDialog = new GoodsSpecDialog(ApplyReturnsActivity.this);
                    specDialog.show();
                    specDialog.setSizeGuideVisible(false);
                    // When the current reason does not lock the size, the dialog is given the
                    // original SKU together with a true flag.
                    specDialog.setExcludedSku(!skuLocked, goods.getProduct_sku());
                    specDialog.setMessage(productInfo.getProduct_name());
                    // Colours are cloned so the dialog works on copies rather than the objects
                    // held in productDetailMap.
                    ArrayList<ProductColor> colors = new ArrayList<ProductColor>();
                    for(ProductColor color : productInfo.getGoods_list()){
                        colors.add(color.clone());
                    }
                    specDialog.setColors(colors);
                    specDialog.setPriceInfo(productInfo);

                    specDialog.setOnAddToCartListener(new OnAddToCartListener() {

                        @Override
                        public void onAddToCart(int number, String productSku, ProductColor selectedColor, ProductSize selectedSize) {
                            // Without a size, the dialog stays open and shows a toast.
                            if(selectedSize == null){
                                UiUtil.showToast(R.string.goods_spec_size_invalid_toast);
                                return;
                            }
                            specDialog.dismiss();
                            // After dismissing, empty size names, empty SKUs or a missing colour
                            // are ignored, and no choice is stored.
                            if(TextUtils.equals(selectedSize.getSize_name(), "") || TextUtils.equals(productSku, "") || selectedColor == null){
                                return;
                            }

                            CartItem item = new CartItem();
                            item.setSku(productSku);
                            item.setGoods(selectedColor);

                            // The CartItem in the tag is what checkSubmitData requires for each
                            // ticked exchange row and what supplies its new SKU and goods id.
                            skuLayout.setTag(item);
                            colorText.setText(getString(R.string.colors_colon) + selectedColor.getFactory_goods_name());
                            sizeText.setText(getString(R.string.sizes_colon) + selectedSize.getSize_name());

                            colorText.setVisibility(android.view.View.VISIBLE);
                            sizeText.setVisibility(android.view.View.VISIBLE);
                            skuHintText.setVisibility(android.view.View.GONE);
                        }

                        @Override
                        public void onMessage(String url) {
                            // Image requests from the picker open the enlarged preview.
                            showLargeImage(url);

                        }
                    });
                }
                }
            });

            imageGrid.setOnSelectImgWayListener(new SelectImgWayListener() {
                @Override
                public void onSelect(ThumbnailImgShowView view) {
                    KeyboardUtil.hideKeyboard(actionBar);
                    // Remembers this row's grid so the camera, crop and album results land in it.
                    thumbnailView = view;
                    showImagePicker();
                }
            });
            // Rows are added to the container and to goodsViews in the same order, which keeps the
            // two aligned for checkSubmitData.
            goodsContainer.addView(goodsView);
            goodsViews.add(goodsView);
        }
    }

    /**
     * Sends the ticked return goods to the refund calculation. Each goods item becomes a
     * CartGoodsInfo with price, type id, SKC, SKN and SKU.
     */
    private void loadReturnAmount() {
        Gson gson = new Gson();
        List<CartGoodsInfo> goodsInfoList = new ArrayList<CartGoodsInfo>();
        for (ReturnGoods goods : selectedGoods) {
            CartGoodsInfo goodsInfo = new CartGoodsInfo();
            goodsInfo.setLast_price(goods.getLast_price());
            goodsInfo.setGoods_type(goods.getGoods_type_id());
            goodsInfo.setProduct_skc(goods.getProduct_skc());
            goodsInfo.setProduct_skn(goods.getProduct_skn());
            goodsInfo.setProduct_sku(goods.getProduct_sku());
            goodsInfoList.add(goodsInfo);
        }
        // An empty selection still sends "[]", and the server computes on that.
        String goodsJson = gson.toJson(goodsInfoList);

        Map<String, String> params = new HashMap<String, String>();
        params.put("order_code", orderCode);
        params.put("goods", goodsJson);
        params.put("app_type", "0");

        new HttpStateTask.Builder(activityContext)
            .setListener(returnAmountCallback)
            .build().execute(params);
    }

    private AbstractTaskCallback returnAmountCallback = new AbstractTaskCallback() {

        @Override
        public Object onInBackground(Object... params) {
            return ApiServiceFactory.getSearchApi().computeRefund((Map<String, String>) params[0]);
        }

        @Override
        public void onResultFail(Object object) {
            // A failed calculation hides the amount row rather than showing an old value.
            returnAmountLayout.setVisibility(android.view.View.GONE);
        }

        @Override
        public void onResultSuccess(Object object) {
            if (object == null) {
                returnAmountLayout.setVisibility(android.view.View.GONE);
                return;
            }

            ReturnAmountResponse amountResponse = (ReturnAmountResponse) object;
            if (amountResponse == null) {
                returnAmountLayout.setVisibility(android.view.View.GONE);
                return;
            }
            // The amount row and its description are shown only for return orders.
            returnAmountLayout.setVisibility(orderType == 1 ? android.view.View.VISIBLE : android.view.View.GONE);

            ReturnAmount amount = amountResponse.getData();
            returnAmountText.setText(!TextUtils.isEmpty(amount.getReturn_amount()) ? FormatUtils.formatPrice(amount.getReturn_amount()) : "");
            assetDescText.setVisibility(orderType == 1 ? android.view.View.VISIBLE : android.view.View.GONE);
            // The asset description is wrapped in parentheses. For example, "abc" is shown as
            // "(abc)", and an empty value shows nothing.
            assetDescText.setText(!TextUtils.isEmpty(amount.getReturn_asset_desc()) ? "(" + amount.getReturn_asset_desc() + ")" : "");
        }

    };

    /**
     * Shows an image full screen in a reusable dialog. The dialog is built on the first call and
     * only refilled on later ones.
     */
    private void showLargeImage(String url) {
        if(activityContext == null){
            return;
        }
        if(previewDialog != null){
            // An existing dialog is refilled only when it is hidden. While it is showing, the new
            // URL is ignored.
            if(!previewDialog.isShowing()){
                previewDialog.show();
                YohobuyImageView imageView = (YohobuyImageView) previewDialog.findViewById(R.id.image_view);
                imageView.setImageUrl(url);
            }
        }else{
            previewDialog = new Dialog(activityContext, R.style.dialog);
            previewDialog.setContentView(R.layout.find_product_detail_image);
            previewDialog.setCanceledOnTouchOutside(false);
            Window window = previewDialog.getWindow();
            window.setGravity(Gravity.CENTER);
            previewDialog.show();

            WindowManager.LayoutParams lap = window.getAttributes();
            // Width and height use the application's screen size once the window exists, which is
            // after show().
            lap.width = YohoBuyApplicationLike.SCREEN_W;
            lap.height = YohoBuyApplicationLike.SCREEN_H;
            window.setAttributes(lap);

            YohobuyImageView imageView = (YohobuyImageView) previewDialog.findViewById(R.id.image_view);
            imageView.setImageUrl(url);

            RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.width = YohoBuyApplicationLike.SCREEN_W;
            // The image keeps a 3:4 width-to-height box. For example, a width of 1080 gives a
            // height of 1440.
            layoutParams.height = YohoBuyApplicationLike.SCREEN_W * 4 / 3;
            imageView.setLayoutParams(layoutParams);
            // Outside touches do not close the dialog, so tapping the image is the way to dismiss
            // it.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    previewDialog.dismiss();
                }
            });
        }
    }

    private void submitApply() {
        KeyboardUtil.hideKeyboard(actionBar);
        // checkSubmitData returns 0 for missing input, 3 for images still uploading and 1 when the
        // JSON fields are ready.
        int result = checkSubmitData();
        if (result == 0) {
            UiUtil.showToast(String.format(getString(R.string.order_return_submit_null),
                    orderType == 2 ? getString(R.string.order_change) : getString(R.string.order_refund)));
        } else if (result == 3) {
            UiUtil.showToast(R.string.order_return_image_uploading_null);
        } else if (hasShipFeeDescription) {
            showShipFeeConfirm();
        } else {
            // Fresh default options are used for the submit task.
            progressDialog = new StateOptions.Builder().build();
            new HttpStateTask.Builder(this).setListener(submitCallback).setOptions(progressDialog)
                    .build().execute();
        }
    }

    /**
     * Sends the application built by checkSubmitData. It reads the JSON fields that call wrote, so
     * it must only start after a result of 1.
     */
    private AbstractTaskCallback<ApiResult> submitCallback = new AbstractTaskCallback<ApiResult>() {
        @Override
        public ApiResult onInBackground(Object... params) {
            return submitInBackground(params);
        }

        @Override
        public void onResultFail(ApiResult result) {
            onSubmitFail(result);
        }

        @Override
        public void onResultNoData(ApiResult result) {
            onSubmitNoData(result);
        }

        @Override
        public void onResultSuccess(ApiResult result) {
            onSubmitSuccess(result);
        }

        public ApiResult submitInBackground(Object... params) {
        	ApplyResponse result;
			try {
				// Return mode sends the goods JSON and the payment JSON.
				if (orderType == 1) {
                    result = ApiServiceFactory.getSearchApi().submitRefund(orderCode, AppConfig.getLoginUser().getUid(),
                            returnGoodsJson, addressJson, "aFP_Refunding");
                } else {
	                    // Exchange mode sends the goods JSON with the consignee fields, the raw
	                    // mobile number, the send way id from sendWayList and the address id.
	                    result = ApiServiceFactory.getSearchApi().submitExchange(orderCode, AppConfig.getLoginUser().getUid(),
							exchangeGoodsJson,
							consigneeNameText.getText().toString(), addressInfo.getmAreaCode(),
							addressInfo.getmAddress(), consigneeMobile,
							addressInfo.getmZipCode(),
							sendWayList.get(sendWayIndex).getId(),
							addressInfo.getmAddressID(), "aFP_Exchanging");
				}
			} catch (Throwable e) {
				// Any throwable is logged and null is returned from the background step.
				AnalyticsLog.logError("ApplyReturnsActivity","submitGoodsListListener error");
				result = null;
			}
			return result;
        }

        public void onSubmitSuccess(ApiResult result) {
            final ApplyResponse response = (ApplyResponse) result;
            // Tells registered listeners to refresh "mine.info.num" and posts "RefreshOrder" on
            // the default EventBus before showing the result dialog.
            ListenerRegistry.getInstance().notifyListeners("mine.info.num");

            EventBus.getDefault().post("RefreshOrder");
            final ConfirmDialog5 dialog = new ConfirmDialog5(ApplyReturnsActivity.this, String.format(
                    getString(R.string.apply_refund_success),
                    orderType == 1 ? getString(R.string.order_refund) : getString(R.string.order_change)),
                    getResources().getString(R.string.refund_back), getResources().getString(R.string.refund_status));
            dialog.setLeftClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                }
            });
            dialog.setRightClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Intent intent = new Intent(ApplyReturnsActivity.this, ReturnsStatusActivity.class);
                    // The extra key is spelled "order_tyle", and the apply id from the response
                    // goes under "order_code".
                    intent.putExtra("order_tyle", orderType);
                    intent.putExtra("order_code", response.getData().getApply_id());
                    startActivity(intent);
                    finish();
                }
            });
            // The dialog cannot be cancelled, so the user must choose one of the two buttons, and
            // both finish this activity.
            dialog.setCancelable(false);
            dialog.show();
        }

        public void onSubmitFail(ApiResult result) {
            UiUtil.showToast(result.getMessage());
        }

        public void onSubmitNoData(ApiResult result) {
            UiUtil.showToast(result.getMessage());
        }

        @Override
        public void onInvalidNetWork() {
            // No network gives a fixed toast instead of a server message.
            UiUtil.showToast(R.string.network_invalid_network);
        }
    };

    /**
     * Validates the form and, when it passes, writes exchangeGoodsJson or returnGoodsJson and
     * addressJson. The first failing check ends the call, so a later row is never looked at.
     */
    private int checkSubmitData() {
        boolean hasSelected = false;
        try {
            // Before any goods have loaded there are no rows, so the form counts as incomplete.
            if (goodsViews == null) {
                return 0;
            }

            int count = goodsViews.size();
            Gson gson = new Gson();
            // Only return orders with payment type 2 check the account fields. Empty bank card or
            // name fails for the bank mode, and empty extra fields fail for the other mode.
            if (payType == 2 && orderType == 1) {
                if (TextUtils.equals(refundModeItem.getSubTips(), getString(R.string.order_bank_pay))) {
                    if (TextUtils.equals(bankCardEdit.getText(), "")
                            || TextUtils.equals(accountNameEdit.getText(), "")) {
                        return 0;
                    }
                } else if (TextUtils.equals(refundModeItem.getSubTips(), getString(R.string.order_other_pay))) {
                    if (TextUtils.equals(extraFieldTwoEdit.getText(), "")
                            || TextUtils.equals(extraFieldOneEdit.getText(), "")) {
                        return 0;
                    }
                }
            }
            List<ReturnApplyForm> returnList = null;
            List<ExchangeApplyInfo> exchangeList = null;
            if (orderType == 2) {
                exchangeList = new ArrayList<ExchangeApplyInfo>();
            } else {
                returnList = new ArrayList<ReturnApplyForm>();
            }

            // The goods list comes from the response that matches orderType, and its index i pairs
            // with goodsViews.get(i).
            List<ReturnGoods> goodsList = orderType == 2 ? exchangeData.getData()
                .getGoods_list() : returnData.getData().getGoods_list();
            for (int i = 0; i < count; i++) {
                View goodsView = goodsViews.get(i);
                CheckBox checkBox = (CheckBox) goodsView.findViewById(
                        R.id.goods_detail_checkBox);
                MineMenuItem reasonItem = (MineMenuItem) goodsView.findViewById(R.id.skilled_item_reason);
                LinearLayout skuLayout = (LinearLayout) goodsView.findViewById(R.id.goods_color_size_layout);
                EditText descriptionEdit = (EditText) goodsView.findViewById(R.id.goods_detail_description);
                LinearLayout uploadLayout = (LinearLayout) goodsView.findViewById(R.id.goods_detail_layout_refund_upload);
                ThumbnailImgShowView imageGrid = (ThumbnailImgShowView) goodsView.findViewById(R.id.goods_detail_description_image_grid);
                // Unticked rows add nothing and are not checked.
                if (checkBox.isChecked()) {
                    if (orderType == 2) {
                        // An exchange row needs a picked colour and size, and a complete consignee
                        // name, phone and address.
                        if (skuLayout.getTag() == null) { // CartItem
                            return 0;
                        }
                        if (TextUtils.equals(consigneeNameText.getText().toString(), "")
                                || TextUtils.equals(consigneePhoneText.getText().toString(), "")
                                || TextUtils.equals(consigneeAddressText.getText().toString(), "")) {
                            return 0;
                        }
                        // The placeholder label means no send way was chosen. The same placeholder
                        // string is used for the reason check below.
                        if (TextUtils.equals(sendWayItem.getSubTips(), getString(R.string.apply_refund_select_address_hint))) {
                            return 0;
                        }
                    }

					// gift 不需要填写原因
					if(!(Boolean) goodsView.getTag() || orderType != 1) {
                    if (TextUtils.equals(reasonItem.getSubTips(), getResources().getString(R.string.apply_refund_select_address_hint))) {
                        return 0;
                    }

                    // When the upload area is visible, a description and at least one image are
                    // required. Images still uploading return 3 instead of 0.
                    if (uploadLayout.getVisibility() == android.view.View.VISIBLE) {
                        if (TextUtils.equals(descriptionEdit.getText(), "")) {
                            return 0;
                        } else if (imageGrid.hasImgs() == false) {
                            return 0;
                        } else if (imageGrid.isAllImgsUploaded() == false) {
                            return 3;
                        }
                    }
					}

                    ReturnGoods goods = goodsList.get(i);

                    // -1 marks a row without a chosen reason. checkReasonSkuLock treats it as not
                    // locking, so no description or images are sent for that row.
                    int returnReasonId = -1;
                    if (reasonItem.getTag() != null) {
                        if (goods.getIs_limit_skn().equalsIgnoreCase("Y")) {
                            returnReasonId = specialReasons.get((Integer) reasonItem.getTag()).getId();
                        } else {
                            returnReasonId = returnReasons.get((Integer) reasonItem.getTag()).getId();
                        }
                    }

                    // This call also rewrites the shared skuLocked flag.
                    boolean hasReason = checkReasonSkuLock(returnReasonId);

                    if (orderType == 2) {
                        String goodsId = null;
                        try {
                            // A missing CartItem leaves the goods id and SKU null. Ticked exchange
                            // rows have already been required to have one.
                            goodsId = ((CartItem)skuLayout.getTag()).getGoods().getGoods_id();
                        } catch (Throwable e) {
                        }
                        String sku = null;
                        try {
                            sku = ((CartItem)skuLayout.getTag()).getSku();
                        } catch (Throwable e) {
                        }

                        ExchangeApplyInfo info = new ExchangeApplyInfo(returnReasonId, goods.getProduct_skn(),
                                goods.getProduct_skc(), goods.getProduct_sku(), goods.getLast_price(), goodsId,
                                sku, hasReason? descriptionEdit.getText().toString() : "",
                                hasReason? imageGrid.getUploadedImgUrls() : null,
                                goods.getGoods_type_id());
                        exchangeList.add(info);
                    } else {
                        // 退货时赠品的原因 id 固定为 3
                        ReturnApplyForm info = new ReturnApplyForm(goods.getProduct_skn(), goods.getProduct_skc(),
                                goods.getProduct_sku(), goods.getGoods_type_id(), goods.getLast_price(),
                                isGiftGoods(goods) ? 3 : returnReasonId,
                                hasReason? descriptionEdit.getText().toString() : "",
                                hasReason? imageGrid.getUploadedImgUrls() : null);
                        returnList.add(info);
                    }

                    hasSelected = true;
                }
            }
            if (hasSelected == true) {
                if (orderType == 2) {
                    exchangeGoodsJson = gson.toJson(exchangeList);
                } else {
                    returnGoodsJson = gson.toJson(returnList);
                    // The refund mode id comes from amountModeList at the current index. If that
                    // list never loaded, the lookup throws, the throwable is caught, and the
                    // result is 0.
                    String changeWay = amountModeList.get(amountModeIndex).getId();
                    boolean isBankPay = isBankMethod(changeWay);
                    boolean isCustomPay = isInfoRequiredMethod(changeWay);
                    String subName = "";
                    String bankId = "";
                    // Without a picked bank, the first bank is used. This matches the default
                    // title shown by updateAmountView.
                    if (selectedBank == null && bankList != null && !bankList.isEmpty()) {
                        selectedBank = bankList.get(0);
                    }
                    if (isBankPay && selectedBank != null) {
                        bankId = selectedBank.getId();
                        // Banks flagged "Y" send the typed subbranch text, trimmed; other banks
                        // send their own title in that place.
                        subName = "Y".equals(selectedBank.getNeedSubbranch())
                                ? subbranchEdit.getText().toString().trim() : selectedBank.getTitle();
                    }

                    String areaCode = addressInfo == null ? "" : addressInfo.getmAreaCode();
                    String consigneeName = isBankPay ? accountNameEdit.getText().toString() : "";
                    String consigneeAddress = isBankPay ? subName: "";
                    // All spaces are removed. For example, "6222 0000 1111" is sent as
                    // "622200001111".
                    String bankNumber = isBankPay ? bankCardEdit.getText().toString().replace(" ", "").trim() : "";
                    String customName = isCustomPay
                        ? extraFieldTwoEdit.getText().toString() : "";
                    String customNumber = isCustomPay
                        ? extraFieldOneEdit.getText().toString() : "";
					// Account details go through RefundReturnPayment. Bank fields are filled only when the
					// mode id is "2" and the extra fields only when it is "3"; all others stay
					// empty strings.
					addressJson = gson.toJson(new RefundReturnPayment("", areaCode, consigneeName,
							consigneeAddress, bankNumber, "",
							"", customNumber,
							customName, changeWay,
                        isBankPay? selectedBank.getTitle() : "",
                        isBankPay? bankId : ""));
                }
                // A successful build returns here. The final return below reports 0, also when an
                // exception was thrown after a row had been accepted.
                return 1;
            }
        } catch (Throwable e) {
            AnalyticsLog.logError("ApplyReturnsActivity", "complete data error");
        }

        return 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 6 brings a picked address, 100 a camera photo, 101 an image to crop and
        // 102 a cropped image.
        switch (requestCode) {
            case 6:
                if (data == null) {
                    break;
                }
                Bundle b = data.getExtras();
                // The address is read as a serializable DeliveryAddress under "addressInfo".
                // Missing data or a null value changes nothing.
                if (b != null && b.containsKey("addressInfo")) {
                    DeliveryAddress address = (DeliveryAddress) b.getSerializable("addressInfo");
                    if (address != null) {
                        addressInfo = address;
                        fillAddressView();
                        // A new address can change the area code, so the send ways are fetched
                        // again for it.
                        loadRefundData();
                    }
                }
                break;
            case 100: {
                // -1 is Activity.RESULT_OK. Cancelled captures add nothing to the grid.
                if (cameraFile != null && resultCode == -1) {
                    thumbnailView.addImgPath(Uri.fromFile(cameraFile).toString());
                }
            }
                break;

            case 101:
                if (data != null && resultCode == -1) {
                    // The returned image URI is handed to cropImage, which reports back under code
                    // 102.
                    cropImage(data.getData());
                }
                break;

            case 102:
                if (cropUri != null && resultCode == -1) {
                    thumbnailView.addImgPath(cropUri.toString());
                }
                break;
        }
    }

    /**
     * Offers camera or album for the active grid in thumbnailView.
     */
    private void showImagePicker() {
        UiUtil.showBottomDialogWithColor(this, R.color.picker_img_dialog_bg, R.string.title_camera,
                R.string.title_album, new UiUtil.ViewClickCallback() {

                    @Override
                    public void onViewClick(View v) {
                        switch (v.getId()) {
                            case R.id.relative_btn_1:
                                Intent i = new Intent("android.media.action.IMAGE_CAPTURE");
                                cameraFile = DeviceUtils.createImageFile();
                                // No capture starts when the image file cannot be created.
                                if (cameraFile != null) {
                                    i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                                    startActivityForResult(i, 100);
                                }
                                break;
                            case R.id.relative_btn_2:
                                // The album picker receives the grid's current checked count and a
                                // total of 4. It is started with startActivity, so no request code
                                // for it reaches onActivityResult.
                                Intent intent = new Intent(activityContext, PickerImgActivity.class);
                                intent.putExtra("currentCheckedImgCount",
                                        thumbnailView.getCheckedImgCount());
                                intent.putExtra("total_img_count", 4);
                                activityContext.startActivity(intent);
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Requests a square crop of CROP_IMAGE_SIZE on both sides, written as JPEG to a new file. With
     * return-data false, the image is read from cropUri instead of the intent.
     */
    private void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", AppConfig.CROP_IMAGE_SIZE);
        intent.putExtra("outputY", AppConfig.CROP_IMAGE_SIZE);
        intent.putExtra("return-data", false);
        File file = DeviceUtils.createImageFile();
        // No crop starts when the output file cannot be created, and cropUri then keeps its
        // earlier value.
        if (file != null) {
            cropUri = Uri.fromFile(file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            startActivityForResult(intent, 102);
        }
    }

    /**
     * Picker results reach the grid that was last tapped: a removal event deletes the thumbnails
     * at the given indexes, any other event replaces its images with the checked paths.
     */
    public void onEventMainThread(ImgSelectEvent event) {
        if (event.isRemove()) {
            List<Integer> checkedIds = event.getRemoveIndexes();
            // Events that arrive before any grid was tapped are ignored.
            if (thumbnailView != null) {
                thumbnailView.removeImgsAt(checkedIds);
            }
        } else {
            List<String> checkedPaths = event.getCheckedImgPaths();
            if (thumbnailView != null) {
                thumbnailView.setCheckedImgPath(checkedPaths);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the subscription made in initData.
        EventBus.getDefault().unregister(this);
    }

    /**
     * gift 商品: goods_id 为 "2" 或者 goods_type 为 "gift"
     */
    private boolean isGiftGoods(ReturnGoods goods){
    	// Used only for the reason id of return rows. The row tag used to skip the reason checks
    	// looks at goods_type alone.
    	return TextUtils.equals(goods.getGoods_id(), "2") || TextUtils.equals(goods.getGoods_type(), "gift");
    }
    /**
     * 原因 id 为 4、6、8 时返回 true，并锁定颜色/尺寸为当前商品
     */
    private boolean checkReasonSkuLock(int reasonCode) {
        // The shared flag is reset on every call, so the most recent call decides its value for
        // all rows.
        skuLocked = false;
        if (reasonCode == 4 || reasonCode == 6 || reasonCode == 8) {
            skuLocked = true;
            return true;
        } else {
            return false;
        }
    }

    /**
     * 退款方式 id 为 "2" 时需要填写银行卡信息
     */
    private boolean isBankMethod(String changeWay) {
        return TextUtils.equals(changeWay, "2");
    }

    private boolean isInfoRequiredMethod(String changeWay) {
        // Checked on the same mode id as isBankMethod, so at most one of the two is true for any
        // id.
        return TextUtils.equals(changeWay, "3");
    }

}

/*
 * Runs the checkout screen for either a deposit (advance) order or a regular cart order. It loads
 * a settlement snapshot, then binds the address, goods, delivery, payment, coin, envelope, invoice
 * and price rows from it. Each user choice writes into the shared orderRequest, and the selection
 * handlers then call computeOrderPrice, which re-prices on a pool thread and rebinds the price
 * rows from the new computeResult. The three list adapters also write their checked item back into
 * orderRequest as they draw. Submitting checks the required ids, posts through
 * mOrderSubmitCallback, and opens a completion or online payment screen depending on payment type
 * and amount.
 */
package com.prirator.yohobuy.order.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.app.community.home.ui.H5Activity;
import com.prirator.common.util.SharedPrefUtil;
import com.prirator.yohobuy.ListenerRegistry;
import com.prirator.yohobuy.addressmanager.AddressEditActivity;
import com.prirator.yohobuy.addressmanager.AddressSelectManagerActivity;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.coupon.ui.OrderSelectCouponActivity;
import com.prirator.yohobuy.mine.ui.PromoCodeActivity;
import com.prirator.yohobuy.publicmodel.CheckoutInfo;
import com.prirator.yohobuy.publicmodel.ContentData;
import com.prirator.yohobuy.publicmodel.DeliveryAddress;
import com.prirator.yohobuy.publicmodel.DeliveryTime;
import com.prirator.yohobuy.publicmodel.DeliveryWay;
import com.prirator.yohobuy.publicmodel.InstalmentPlan;
import com.prirator.yohobuy.publicmodel.InvoiceType;
import com.prirator.yohobuy.publicmodel.PaymentWay;
import com.prirator.yohobuy.publicmodel.ResultInfo;
import com.prirator.yohobuy.publicmodel.ShoppingPackage;
import com.prirator.yohobuy.utils.DensityUtils;
import com.prirator.yohobuy.utils.FormatUtil;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.utils.ViewUtil;
import com.prirator.yohobuy.widget.CustomScrollView;
import com.prirator.yohobuy.widget.NoScrollListview;
import com.prirator.yohobuy.widget.ToastHelper;
import com.prirator.yohobuy.widget.ConfirmDialog2;
import com.prirator.yohobuy.widget.TipDialog2;
import com.prirator.yohobuy.widget.togglebutton.ToggleButton;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.HttpStateTask;
import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.EventTracker;
import unnamed.BaseListAdapter2;
import unnamed.CartResponse;
import unnamed.CountResponse;
import unnamed.GoodsAdapter3;
import com.prirator.yohobuy.order.model.InvoiceInfo;
import unnamed.StringUtil;
import unnamed.OrderPayResponse;
import unnamed.OrderPriceInfo;
import unnamed.OrderSubmitParams;
import unnamed.PriceAdapter;
import unnamed.ShoppingCartGoodsInfo;

/**
 * 结算页面
 */
public class TakeOrderActivity extends BaseActivity {

    /**
     * Replaced by each successful settlement load and cleared in onDestroy. It stays null until
     * the first load returns, so the handlers that open other screens, price the order or fill the
     * coin help dialog check it first. Being public and static, it can be read without a reference
     * to this activity.
     */
    public static CheckoutInfo orderInfo;//订单信息

    public TakeOrderActivity() {
        super(2130968737);
    }

    /**
     * Looks up every view the page uses. initData, the listeners and the load callbacks all
     * dereference these fields without null checks, so this must run before any of them.
     */
    @Override
    protected void initViews() {

        mBackBtn = (ImageButton) findViewById(2131756183);
        headerBackground = (RelativeLayout) findViewById(2131756182);
        mCommitOrderBtn = (Button) findViewById(2131755603);
        mConsignee = (TextView) findViewById(2131755580);
        mAddressTxt = (TextView) findViewById(2131755585);
        mPhoneTxt = (TextView) findViewById(2131755581);
        deliveryCostText = (TextView) findViewById(2131756196);
        timeRow = (RelativeLayout) findViewById(2131756201);
        cardRow = (RelativeLayout) findViewById(2131756187);
        couponRow = (RelativeLayout) findViewById(2131756210);
        envelopeRow = (RelativeLayout) findViewById(2131756220);
        mAddressCard = (LinearLayout) findViewById(2131755576);
        mNoAddressLayout = (RelativeLayout) findViewById(2131755572);
        goodsListView = (NoScrollListview) findViewById(2131755589);
        deliveryTimeText = (TextView) findViewById(2131756204);
        paymentTypeText = (TextView) findViewById(2131756190);
        yohoCoinText = (TextView) findViewById(2131756226);
        mOrderAmtTxt = (TextView) findViewById(2131755599);
        titleText = (TextView) findViewById(2131756253);
        promoText = (TextView) findViewById(2131755574);
        couponText = (TextView) findViewById(2131756214);
        envelopeText = (TextView) findViewById(2131756223);
        instalmentText = (TextView) findView(2131756252);
        printPriceRow = (RelativeLayout) findViewById(2131756236);
        printPriceText = (TextView) findViewById(2131756237);
        setNoPrintPriceHint(printPriceText);
        printPriceToggle = (ToggleButton) findViewById(2131756238);
        wayRow = (RelativeLayout) findViewById(2131756194);
        timeList = (LinearLayout) findViewById(2131756205);
        deliveryWayLabel = (TextView) findViewById(2131756195);
        invoiceToggle = (ToggleButton) findViewById(2131756230);
        invoiceContent = (LinearLayout) findViewById(2131756231);
        invoiceRow = (RelativeLayout) findViewById(2131756232);
        invoiceText = (TextView) findViewById(2131756233);
        envelopeToggle = (ToggleButton) findViewById(2131756222);
        yohoCoinToggle = (ToggleButton) findViewById(2131756228);
        wayListView = (NoScrollListview) findViewById(2131756199);
        timeListView = (NoScrollListview) findViewById(2131756208);
        paymentListView = (NoScrollListview) findViewById(2131756192);
        wayList = (LinearLayout) findViewById(2131756198);
        cardList = (LinearLayout) findViewById(2131756191);
        divider = findViewById(com.facebook.react.R.id.line1);
        bottomDivider = findViewById(2131756200);
        remarkEdit = (EditText) findViewById(2131756235);
        wayArrow = (ImageView) findViewById(2131756197);
        cardArrow = (ImageView) findViewById(2131756189);
        timeArrow = (ImageView) findViewById(2131756203);
        priceListView = (NoScrollListview) findViewById(2131756239);
        paymentDivider = findViewById(2131756215);
        promoIcon = (ImageView) findViewById(2131756213);
        promoCodeRow = (RelativeLayout) findViewById(2131756216);
        promoCodeText = (TextView) findViewById(2131756219);
        promoArrow = (ImageView) findViewById(2131756218);
        titleText = (TextView) findViewById(2131756253);
        couponHint = (TextView) findViewById(2131756212);
        bottomBar = findViewById(2131755621);

        packageRow = (RelativeLayout) findView(2131756209);
        packageTitle = (TextView) findView(2131756151);
        gainCoinContainer = (LinearLayout) findView(2131756240);
        gainCoinText = (TextView) findView(2131756241);

        mScrollView = (CustomScrollView) findView(2131756185);
        mAddressFloatingLayout = (RelativeLayout) findView(2131756248);
        mAddressDetailTxt = (TextView) findView(2131756249);

        tailPayPhoneEdit = (EditText) findView(2131756245);
        tailPayContainer = (LinearLayout) findView(2131756242);
        tailPayPriceTxt = (TextView) findView(2131756244);

        checkBoxAgreement = (CheckBox) findView(2131756250);
        textViewAgreementLink = (TextView) findView(2131756251);

        advanceContainer = (LinearLayout) findView(2131756186);

        yoho_coin_help = (ImageView) findView(2131756227);

        // Re-reads the address card's measured height before every draw, so mHeaderHeight follows
        // the card when its content changes size. Returning true lets the draw go ahead.
        mAddressCard.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mHeaderHeight = mAddressCard.getMeasuredHeight();
                return true;
            }
        });

        // Shows the floating address bar once the page has scrolled at least the card's height.
        // For example, with a 300 px card it appears at scrollY 300 and hides again at 299.
        mScrollView.setOnScrollListener(new CustomScrollView.ScrollListener() {
            @Override
            public void onScrolled(int scrollYPos, boolean isScrollToBottom) {
                if(scrollYPos >= mHeaderHeight){
                    mAddressFloatingLayout.setVisibility(View.VISIBLE);
                }
                else{
                    mAddressFloatingLayout.setVisibility(View.GONE);
                }
            }
        });

        // Sets the submit button's first background from isAdvance and the agreement checkbox,
        // using the same rule the checkbox listener applies later.
        changeBottomButtonStyle();
    }

    /**
     * Builds the print-price label as a spannable. Characters from index 5 to the end, the
     * bracketed hint, get a size of 13 passed through DensityUtils.dip2px and a light grey colour;
     * the first five characters keep the TextView's own style. SPAN_EXCLUSIVE_INCLUSIVE means any
     * text appended at the end would take the same styling.
     */
    private void setNoPrintPriceHint(TextView priceHintTxt) {
        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append("不打印价格(送朋友的商品可不打印价格哦)");

        style.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(activityContext, 13.0F)), 5, style.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#b0b0b0")), 5, style.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        priceHintTxt.setText(style);
    }

    /**
     * Wires every interactive row. Handlers only change orderRequest, the option lists or panel
     * visibility. The selection handlers then delegate to computeOrderPrice, so the price rows are
     * rebound only in that method's callback.
     */
    @Override
    protected void bindListeners() {
        remarkEdit.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // After a 300 ms delay, scrolls the page to 400 px short of the bottom of its
                // content. For example, content 2000 px tall gives scrollTo(0, 1600). Returning
                // false below lets the EditText still take the touch and focus.
                mScrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mScrollView.scrollTo(0, mScrollView.getChildAt(0).getHeight() - 400);
                    }
                }, 300L);

                ViewUtil.setExpanded(printPriceRow, true);
                return false;
            }
        });
        // The toggle is the reverse of the request flag, because the label offers not printing: on
        // sends is_print_price N and off sends Y.
        printPriceToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    orderRequest.setIs_print_price("N");
                } else {
                    orderRequest.setIs_print_price("Y");
                }
            }
        });

        mBackBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only opens once settlement data has loaded. It hands over the code the user last typed,
        // and the result comes back in onActivityResult as request code 2.
        promoCodeRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (orderInfo != null) {
                    Intent intent = new Intent(TakeOrderActivity.this, PromoCodeActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("promo_code_name_by_user_enter", userPromoCode);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2);
                }
            }
        });
        // Sends the current invoiceInfo with invoice_type 1. The edited object returns as request
        // code 102, which also sets invoiceChosen so that later address changes stop overwriting
        // the invoice phone.
        invoiceRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TakeOrderActivity.this, InvoiceActivity.class);
                intent.putExtra("invoice_type", 1);
                intent.putExtra("invoice_info", invoiceInfo);
                startActivityForResult(intent, 102);
            }
        });
        invoiceToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // Hides the keyboard only when the remark box is the current input target, so
                // toggling from another field leaves it alone.
                InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // 统计--申请开发票
                EventTracker.reportEvent(activityContext, "YB_SC_INVOICE_ISSUE_CLICK");
                if (m != null && remarkEdit.isInputMethodTarget()) {
                    m.hideSoftInputFromWindow(remarkEdit.getWindowToken(), 0);
                }

                // No flag is stored here. At submit time the panel's visibility alone decides
                // openInvoice.
                if (on) {
                    ViewUtil.setExpanded(invoiceContent, true);
                } else {
                    ViewUtil.setExpanded(invoiceContent, false);
                }
            }
        });
        // The time, way and card lists act as an accordion: opening one collapses whichever of the
        // other two is showing, and tapping an open one just closes it. This row forces both
        // dividers visible whichever way the list moves.
        timeRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (timeList.isShown()) {
                    ViewUtil.setExpanded(timeList, false);
                    ViewUtil.setExpanded(timeArrow, false);

                } else {
                    ViewUtil.setExpanded(timeList, true);
                    ViewUtil.setExpanded(timeArrow, true);

                    if (wayList.isShown()) {
                        ViewUtil.setExpanded(wayList, false);
                        ViewUtil.setExpanded(wayArrow, false);
                    }
                    if (cardList.isShown()) {
                        ViewUtil.setExpanded(cardList, false);
                        ViewUtil.setExpanded(cardArrow, false);
                    }
                }
                divider.setVisibility(View.VISIBLE);
                bottomDivider.setVisibility(View.VISIBLE);

            }
        });
        // Same accordion as the time row, but bottomDivider is hidden while the way list is open
        // and shown again when it closes; divider is always shown.
        wayRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (wayList.isShown()) {
                    ViewUtil.setExpanded(wayList, false);
                    ViewUtil.setExpanded(wayArrow, false);
                    bottomDivider.setVisibility(View.VISIBLE);
                } else {
                    ViewUtil.setExpanded(wayList, true);
                    ViewUtil.setExpanded(wayArrow, true);
                    if (timeList.isShown()) {
                        ViewUtil.setExpanded(timeList, false);
                        ViewUtil.setExpanded(timeArrow, false);
                    }
                    if (cardList.isShown()) {
                        ViewUtil.setExpanded(cardList, false);
                        ViewUtil.setExpanded(cardArrow, false);
                    }
                    bottomDivider.setVisibility(View.GONE);
                }
                divider.setVisibility(View.VISIBLE);
            }
        });
        // Accordion for the card list. Here divider hides while this list is open and returns when
        // it closes, while bottomDivider is always shown.
        cardRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (cardList.isShown()) {
                    ViewUtil.setExpanded(cardList, false);
                    ViewUtil.setExpanded(cardArrow, false);
                    divider.setVisibility(View.VISIBLE);
                } else {
                    ViewUtil.setExpanded(cardList, true);
                    ViewUtil.setExpanded(cardArrow, true);
                    if (timeList.isShown()) {
                        ViewUtil.setExpanded(timeList, false);
                        ViewUtil.setExpanded(timeArrow, false);
                    }
                    if (wayList.isShown()) {
                        ViewUtil.setExpanded(wayList, false);
                        ViewUtil.setExpanded(wayArrow, false);
                    }
                    divider.setVisibility(View.GONE);
                }
                bottomDivider.setVisibility(View.VISIBLE);
            }
        });
        wayListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // With no address, an alert is shown instead. Otherwise the click is ignored only
                // when it lands on a way with id "2" that is already current (selected after a
                // manual choice, or default before one) while the address does not support it. A
                // non-current id "2" way on an unsupported address shows an alert; any other
                // in-range click becomes the new selection.
                if (deliveryAddress == null) {
                    showAlertDialog(getResources().getString(2131298178), getResources().getString(2131296741));
                } else if (deliveryWays != null && position < deliveryWays.size()
                        // 已选中且地址不支持的方式，再次点击时不处理
                        && (!"2".equals(deliveryWays.get(position).getDelivery_way_id())
                        || (deliveryWayChosen ? !deliveryWays.get(position).isSelected()
                        : !"Y".equalsIgnoreCase(deliveryWays.get(position).getIsDefault()))
                        || deliveryAddress.isIs_support())) {
                    if ("2".equals(deliveryWays.get(position).getDelivery_way_id()) && !deliveryAddress
                            .isIs_support()) {
                        showAlertDialog(getResources().getString(2131297686),
                                getResources().getString(2131297685));
                    } else {
                        // Marks exactly one way as selected in deliveryWays.
                        // applyDeliveryWayDefault later matches against this list to carry the
                        // choice over into the re-priced list.
                        orderRequest.setDeliveyWayID(deliveryWays.get(position).getDelivery_way_id());
                        //计算其他默认项
                        ////////修改delivery_way_list////////
                        for (int i = 0; i < deliveryWays.size(); i++) {
                            deliveryWays.get(i).setIsSelected(false);
                        }
                        deliveryWays.get(position).setIsSelected(true);
                        // From now on the way adapter and applyDeliveryWayDefault follow
                        // isSelected instead of the server's isDefault flags, for the rest of the
                        // screen's life.
                        deliveryWayChosen = true;

                        // Coin use is reset to "0" and showCurrentToggle is false, so if coins are
                        // still usable the price callback turns an on coin toggle off and shows
                        // the available balance.
                        orderRequest.setUseYohoCoin("0");
                        computeOrderPrice(orderRequest, cartType, paymentIndex, false);
                    }
                }
            }
        });
        timeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Out-of-range positions are ignored, and an address is required before a time can
                // be chosen.
                if (deliveryTimes != null && position < deliveryTimes.size()) {
                    if (deliveryAddress == null) {
                        showAlertDialog(getResources().getString(2131298178), getResources().getString(2131296741));
                        return;
                    }
                    // The chosen time becomes the only one flagged Y. The time adapter reads that
                    // flag to bind the summary text and the request's time id. showCurrentToggle
                    // true keeps the coin toggle as the user left it.
                    orderRequest.setDeliveryTimeID(deliveryTimes.get(position).getDelivery_time_id());
                    //计算其他默认项
                    ////////修改delivery_time_list////////
                    for (int i = 0; i < deliveryTimes.size(); i++) {
                        deliveryTimes.get(i).setIsDefault("N");
                    }
                    deliveryTimes.get(position).setIsDefault("Y");
                    computeOrderPrice(orderRequest, cartType, paymentIndex, true);
                }
            }
        });
        // A way whose isSupport is not Y, in any case, shows its own message and is not applied.
        // An exception inside the check, such as a null isSupport, is swallowed and the click goes
        // ahead.
        paymentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (paymentWays != null && position < paymentWays.size()) {
                    if (deliveryAddress == null) {
                        showAlertDialog(getResources().getString(2131298178), getResources().getString(2131296741));
                        return;
                    }
                    //检查支付方式是否支持收货方式
                    try {
                        if (!paymentWays.get(position).getIsSupport().equalsIgnoreCase("Y")) {
                            showAlertDialog(getResources().getString(2131297688), paymentWays
                                    .get(position).getIs_support_message());
                            return;
                        }
                    } catch (Throwable e) {

                    }

                    // The position is only a candidate here. paymentIndex and the default flag
                    // change only in the price callback, and only when the new result does not
                    // mark this way unsupported.
                    computeOrderPrice(orderRequest, cartType, position, true);
                }
            }
        });
        envelopeToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

            @Override
            public void onToggle(boolean on) {

                // Without a network the toggle is flipped back to its previous state, so what it
                // shows still matches what was last priced.
                if (!isNetworkAvailable()) {
                    showNoNetworkToast();
                    if (on) {
                        envelopeToggle.toggleOff();
                    } else {
                        envelopeToggle.toggleOn();
                    }
                    return;
                }

                // On sends orderInfo's envelope price and off sends an empty string. Both reset
                // coin use to "0" and recompute with showCurrentToggle false.
                if (on) {
                    orderRequest.setUseYohoCoin("0");
                    orderRequest.setEnvelopePrice(orderInfo.getEnvelopePrice());
                    computeOrderPrice(orderRequest, cartType, paymentIndex, false);
                } else {
                    orderRequest.setUseYohoCoin("0");
                    orderRequest.setEnvelopePrice("");
                    computeOrderPrice(orderRequest, cartType, paymentIndex, false);

                }
            }
        });
        yohoCoinToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

            @Override
            public void onToggle(boolean on) {
                try {
                    // Same network revert as the envelope toggle. Before the first load completes,
                    // orderInfo or orderRequest may be null and the toggle then has no effect on
                    // the request.
                    if (!isNetworkAvailable()) {
                        showNoNetworkToast();
                        if (on) {
                            yohoCoinToggle.toggleOff();
                        } else {
                            yohoCoinToggle.toggleOn();
                        }
                        return;
                    }
                    if (orderInfo == null || orderRequest == null) {
                        return;
                    }
                    if (on) {
                        // Sends yohoCoinBalance, the balance from the last load or price result,
                        // as the amount to use; off sends an empty string. showCurrentToggle true
                        // keeps the toggle where the user put it. Any exception in this handler is
                        // swallowed.
                        orderRequest.setUseYohoCoin(yohoCoinBalance);
                        computeOrderPrice(orderRequest, cartType, paymentIndex, true);

                    } else {
                        orderRequest.setUseYohoCoin("");
                        computeOrderPrice(orderRequest, cartType, paymentIndex, true);
                    }
                } catch (Throwable e) {

                }
            }
        });
        remarkEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Copies the remark on every keystroke, so submit never has to read the EditText
                // itself.
                orderRequest.setRemark(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mAddressCard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens address selection in select mode with the current address id. A picked
                // address returns as request code 6 under addressInfo.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isSelect", true);
                bundle.putString("address_id", String.valueOf(orderRequest.getAddressId()));
                intent.putExtras(bundle);
                intent.setClass(TakeOrderActivity.this, AddressSelectManagerActivity.class);
                startActivityForResult(intent, 6);
            }
        });

        couponRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens coupon selection once data has loaded; the result arrives as request code
                // 1.
                if (orderInfo != null) {
                    Intent intent = new Intent(TakeOrderActivity.this, OrderSelectCouponActivity.class);
                    startActivityForResult(intent, 1);
                }
            }
        });

        textViewAgreementLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the agreement page in H5Activity, with its title taken from resources.
                Intent intent = new Intent(activityContext, H5Activity.class);
                intent.putExtra("title", getResources().getString(2131298682));
                intent.putExtra("url", "http://cdn.shop.example/app-webview/pre-sell/agreement.html");
                startActivity(intent);
            }
        });

        checkBoxAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only keeps the button's look in step with the checkbox. The real gate is the
                // isAdvance check in the submit handler, so the button stays clickable either way.
                if (isChecked) {
                    mCommitOrderBtn.setBackground(getResources().getDrawable(2130841052));
                } else {
                    mCommitOrderBtn.setBackground(getResources().getDrawable(2130841114));
                }
            }
        });
        mCommitOrderBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks run in a fixed order and stop at the first failure: agreement (advance
                // only), network, a submit already in flight, an address id below 0, then empty
                // payment type, delivery way and delivery time ids. Each failure shows a toast or
                // alert and leaves submitting false.
                if (isAdvance) {
                    if (!checkBoxAgreement.isChecked()) {
                        showLongToastRes(2131298095);
                        return;
                    }
                }

                if (!isNetworkAvailable()) {
                    showNoNetworkToast();
                    return;
                }

                if (submitting) {
                    showLongToastRes(2131297816);
                    return;
                }
                if (orderRequest.getAddressId() < 0) {
                    showLongToastRes(2131296741);
                    return;
                }
                if (StringUtil.isEmpty(orderRequest.getPaymentTypeId())) {
                    showLongToastRes(2131297733);
                    return;
                }
                if (StringUtil.isEmpty(orderRequest.getDeliveyWayID())) {
                    showLongToastRes(2131297732);
                    return;
                }
                if (StringUtil.isEmpty(orderRequest.getDeliveryTimeID())) {
                    showLongToastRes(2131297731);
                    return;
                }
                if (isAdvance) {
                    // The tail-pay phone is copied only when the field is non-blank. Otherwise the
                    // value loaded from orderInfo stays in the request.
                    if (tailPayPhoneEdit != null && !StringUtil.isEmpty(tailPayPhoneEdit.getText().toString().trim())) {
                        orderRequest.setTail_pay_notice_phone(tailPayPhoneEdit.getText().toString().trim());

                    }
                }
                // Repeats the way-list guard at submit time, because choosing a new address does
                // not re-price or recheck the selected way.
                if (deliveryAddress != null && !deliveryAddress.isIs_support() && "2".equals(orderRequest
                        .getDeliveyWayID())) {
                    showAlertDialog(getResources().getString(2131297686),
                            getResources().getString(2131297685));
                    return;
                }
                // openInvoice follows the invoice panel's visibility, not the toggle's state.
                if (invoiceContent.isShown()) {
                    orderRequest.setOpenInvoice(true);
                } else {
                    orderRequest.setOpenInvoice(false);
                }
                onLoginStateChanged(getResources().getString(2131296885));
                // Set only after every check passes. Each outcome of mOrderSubmitCallback clears
                // it again, so a second tap in between gets a toast instead of a duplicate order.
                submitting = true;
                submitOrder(orderRequest);
            }
        });
        mNoAddressLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Goes straight to the address editor, flagged as coming from selection. It shares
                // request code 6 with the picker, so both land in the same onActivityResult
                // branch.
                Intent intent = new Intent();
                intent.setClass(TakeOrderActivity.this, AddressEditActivity.class);
                intent.putExtra("fromSelectAddr", true);
                startActivityForResult(intent, 6);
            }
        });

        packageRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                Intent intent = new Intent(TakeOrderActivity.this, DeliveryInformationActivity.class);
                // Passes packageList and deliveryCost as they stand. Both are refreshed whenever a
                // checked delivery way row binds or a default is applied, and packageList is first
                // filled only when the load reports multiple packages.
                bundle.putSerializable("delivery_goods_list", (Serializable) packageList);
                bundle.putString("total_delivery_cost", deliveryCost);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        tailPayPhoneEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The first backspace pressed while the trimmed number is shorter than 11
                // characters clears the whole field and consumes the key. For example, with 10
                // digits typed the field empties at once. backspaceAllowed then stays false for
                // the screen's life, so later backspaces delete one character normally.
                if (keyCode == KeyEvent.KEYCODE_DEL && backspaceAllowed == true && tailPayPhoneEdit.getText()
                        .toString().trim().length() < 11) {
                    backspaceAllowed = false;
                    tailPayPhoneEdit.setText("");
                    return true;
                }
                return false;
            }
        });


        yoho_coin_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the dialog first, then builds four lines: a fixed one and three formatted
                // with the pay rule's num limit or max pay rate description. Empty strings are
                // used when orderInfo or its rule has not loaded.
                TipDialog2 dialog = new TipDialog2(TakeOrderActivity.this, 2131427774);
                dialog.show();
                ContentData data1 = new ContentData();
                data1.setContetn(getString(2131298495));
                ContentData data2 = new ContentData();
                data2.setContetn(String.format(getResources().getString(2131298497),
                        orderInfo != null && orderInfo.getYoho_coin_pay_rule() != null
                                ? orderInfo.getYoho_coin_pay_rule().getNum_limit() : ""));
                ContentData data3 = new ContentData();
                data3.setContetn(String.format(getResources().getString(2131298496),
                        orderInfo != null && orderInfo.getYoho_coin_pay_rule() != null
                                ? "" + orderInfo.getYoho_coin_pay_rule().getMax_pay_rate_desc() : ""));
                ContentData data4 = new ContentData();
                data4.setContetn(String.format(getResources().getString(2131298494),
                        orderInfo != null && orderInfo.getYoho_coin_pay_rule() != null
                                ? orderInfo.getYoho_coin_pay_rule().getNum_limit() : ""));
                ArrayList<ContentData> datas = new ArrayList<ContentData>();

                datas.add(data1);
                datas.add(data2);
                datas.add(data3);
                datas.add(data4);

                // bindList gets the first entry on its own as well as the whole list of four.
                dialog.bindList(datas.get(0), datas);
            }
        });
    }

    /**
     * 根据是否需要同意预售协议，改变底部按钮样式
     */
    private void changeBottomButtonStyle() {
        // Only an advance order with the agreement unchecked gets the second drawable. Every other
        // case gets the drawable the checkbox listener uses when checked.
        if (isAdvance && !checkBoxAgreement.isChecked()) {
            mCommitOrderBtn.setBackground(getResources().getDrawable(2130841114));
        } else {
            mCommitOrderBtn.setBackground(getResources().getDrawable(2130841052));
        }
    }

    /**
     * Scans a freshly priced payment list for paymentId. It returns null when the way is supported
     * (Y, any case), the way's message when it is not, and null when the id is absent, the list is
     * null or any element throws. The first matching id decides; later duplicates are never
     * examined.
     */
    private String findPaymentUnsupportedMessage(String paymentId, List<PaymentWay> paymentWays) {
        try {
            if (paymentWays != null) {
                int size = paymentWays.size();
                for (int i = 0; i < size; i++) {
                    if (TextUtils.equals(paymentId, paymentWays.get(i).getPayment_id())) {
                        if (paymentWays.get(i).getIsSupport().equalsIgnoreCase("Y")) {
                            return null;
                        } else {
                            return paymentWays.get(i).getIs_support_message();
                        }
                    }
                }
            }
        } catch (Throwable e) {
            return null;
        }
        return null;
    }

    private void showAlertDialog(String title, String message) {
        // show() is called first, and the custom layout is then set on the dialog's window,
        // replacing its default content. An empty message hides its TextView, and the single
        // button only dismisses.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(2130968884);
        TextView titleText = (TextView) window.findViewById(2131756955);
        titleText.setText(title);
        TextView messageText = (TextView) window.findViewById(2131756956);
        if (StringUtil.isEmpty(message)) {
            messageText.setVisibility(View.GONE);
        }
        messageText.setText(message);
        TextView sureButton = (TextView) window.findViewById(2131756957);
        sureButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Reads the entry mode from the intent: cart_type plus three flags for advance, limit-product
     * and bundle orders. Several rows are shown, hidden or disabled from these before any data
     * loads.
     */
    @Override
    protected void initData() {

        // Starts with a default invoice of type id 1. loadOrderDetail replaces it once a
        // settlement with both invoice defaults and an address arrives.
        invoiceInfo = new InvoiceInfo("1", getString(2131297349), getString(2131297340), "", "", "1",
                getString(2131297327), "", "", 0);
        orderRequest = new OrderSubmitParams();
        if (getIntent() != null) {
            cartType = getIntent().getStringExtra("cart_type");
            limitProduct = getIntent().getBooleanExtra("limit_product_type", false);
            isAdvance = getIntent().getBooleanExtra("advance_product_type", false);
            bundleProduct = getIntent().getBooleanExtra("bundle_product_type", false);

        }
        // Advance orders hide coupons, show the deposit block, and need the sku that both the
        // deposit settlement and its price calls are built from.
        if (isAdvance) {
            couponRow.setVisibility(View.GONE);
            advanceContainer.setVisibility(View.VISIBLE);

            //商品规格
            productSku = getIntent().getStringExtra("sku");
        }
        // Limit-product orders disable the coupon and promo rows and show fixed texts.
        // loadCouponCount leaves couponText alone in this mode, and the sku list and bill term are
        // sent with every settlement and price call.
        if (limitProduct) {
            couponRow.setEnabled(false);
            couponText.setText(2131298470);
            promoCodeRow.setEnabled(false);
            promoCodeText.setText(2131298484);
            couponHint.setVisibility(View.GONE);
            productSkuList = getIntent().getStringExtra("product_sku_list");
            yohoBillTerm = getIntent().getStringExtra("yoho_bill_term");
            orderRequest.setLimitProductParam(productSkuList);
        }
        // Bundle orders send the bundle id as activity_id and reuse product_sku_list as the
        // limit-product parameter.
        if (bundleProduct) {
            productSkuList = getIntent().getStringExtra("product_sku_list");
            orderRequest.setLimitProductParam(productSkuList);
            bundleId = getIntent().getStringExtra("bundle_id");
            orderRequest.setActivity_id(bundleId);
        }
        // Clickable is reset to true first, so only bundle mode ends up with an unclickable coupon
        // row.
        couponRow.setClickable(true);

        // 组合商品不能选择优惠券

        if (bundleProduct) {
            couponRow.setClickable(false);
        }

        // A cart type of "advance" hides the coupon row whatever isAdvance says. Otherwise the row
        // is shown unless isAdvance already hid it above.
        if (cartType != null && "advance".equals(cartType)) {
            couponRow.setVisibility(View.GONE);
            paymentDivider.setVisibility(View.GONE);
        } else {
            if (!isAdvance) {
                couponRow.setVisibility(View.VISIBLE);
            }
            paymentDivider.setVisibility(View.VISIBLE);
        }
        // Both bars take their background from Utils.getChannelIconRes().
        headerBackground.setBackgroundResource(Utils.getChannelIconRes());
        bottomBar.setBackgroundResource(Utils.getChannelIconRes());
        // The three requests are started before the adapters exist. The adapters are built from
        // the lists as they are now, null on first entry, and get real data through setItems when
        // the load succeeds.
        initReceivers();
        loadOrderDetail();
        if(!bundleProduct){
            loadCouponCount();
        }

        timeAdapter = new DeliveryTimeAdapter(this, deliveryTimes);
        timeListView.setAdapter(timeAdapter);

        wayAdapter = new DeliveryWayAdapter(this, deliveryWays);
        wayListView.setAdapter(wayAdapter);


        paymentAdapter = new PaymentWayAdapter(this, paymentWays);
        paymentListView.setAdapter(paymentAdapter);

        goodsAdapter = new GoodsAdapter3(this, goodsList, isAdvance);
        goodsListView.setAdapter(goodsAdapter);

        priceAdapter = new PriceAdapter(this, priceDetails);
        priceListView.setAdapter(priceAdapter);

        // Envelope use starts on, matching the envelope price that loadOrderDetail puts into
        // orderRequest.
        envelopeToggle.toggleOn();
        invoiceText.setText(String.format(getString(2131297334), getString(2131297327), getString(2131297349)));
    }

    /**
     * Fetches the address list and copies the first address's mobile into expressPhone and into
     * the invoice's express phone; an empty list changes nothing. It runs on entry and again after
     * an address change while the invoice is still untouched.
     */
    private void initReceivers() {
        new HttpStateTask.Builder(this).setListener(new AbstractTaskCallback<ApiResult>() {
            @Override
            public ApiResult onInBackground(Object... params) {
                return ApiServiceFactory.getTopicApi().getAddressList();
            }

            @Override
            public void onResultSuccess(ApiResult result) {
                if (isFinishing() || TextUtils.isEmpty(result.getmData())) {
                    return;
                }
                try {
                    JSONArray array = new JSONArray(result.getmData());
                    // Only element 0 is read, and a malformed body is just logged.
                    if (array.length() > 0) {
                        DeliveryAddress address = new DeliveryAddress(array.optJSONObject(0));
                        expressPhone = address.getmMobile();
                        invoiceInfo.setExpressPhone(expressPhone);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResultFail(ApiResult result) {
                // Address-list failures only show a toast. The page keeps whatever phone it
                // already had.
                showShortToast(result.getMessage());
            }

            @Override
            public void onResultExcepiton() {
                showShortToast(getResources().getString(2131297628));
            }
        }).build()

          .executeOnPool();
    }

    /**
     * Loads the checkout detail once on entry and binds the whole page from it. The block is
     * wrapped in a catch-all, so a failure part way through, such as a null orderInfo after a
     * parse error, leaves the remaining views unbound and shows an error message.
     */
    private void loadOrderDetail() {
        onLoginStateChanged(getResources().getString(2131296885));
        new HttpStateTask.Builder(this).setListener(new AbstractTaskCallback<ApiResult>() {
            @Override
            public ApiResult onInBackground(Object... params) {
                // Advance orders load the deposit settlement for the single productSku. All other
                // modes pass cart type, sku list, bundle id and bill term, any of which may be
                // null.
                if (isAdvance) {
                    return ApiServiceFactory.getTopicApi().getDepositSettlement(productSku);
                } else {
                    return ApiServiceFactory.getTopicApi().getPaymentSettlement(cartType, productSkuList, bundleId, yohoBillTerm);
                }
            }

            @Override
            public void onResultSuccess(ApiResult result) {
                try {
                    hideLoading();
                    // hideLoading runs before the finishing check, so the loading state is cleared
                    // even when the screen is closing.
                    if (isFinishing()) {
                        return;
                    }

                    if (result == null || TextUtils.isEmpty(result.getmData())) {
                        return;
                    }
                    ResultInfo<CheckoutInfo> orderDetail = new ResultInfo<>();
                    if (!TextUtils.isEmpty(result.getmData())) {
                        try {
                            JSONObject jsonObject = new JSONObject(result.getmData());
                            orderInfo = new CheckoutInfo(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    orderDetail.setInfo(orderInfo);
                    orderDetail.setSuccess(true);
                    orderDetail.setFailInfo(result.getMessage());


                    // An address counts as missing when it is null or its name is empty. In that
                    // case a dialog offers the address editor under request code 6, and the rest
                    // of the page still binds.
                    deliveryAddress = orderInfo.getDelivery_address();
                    computeResult = orderInfo.getmComputeResultInfo();

                    if (deliveryAddress == null || deliveryAddress.getmName() == null || "".equals(deliveryAddress
                            .getmName())) {
                        if (!isFinishing()) {
                            new AlertDialog.Builder(TakeOrderActivity.this)

                                    .setTitle(2131298178)
                                    .setMessage(2131297814)
                                    .setPositiveButton(2131297811, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent();
                                            intent.setClass(TakeOrderActivity.this, AddressEditActivity.class);
                                            startActivityForResult(intent, 6);
                                        }
                                    }).setNegativeButton(2131297812, null).show();

                        }

                    }

                    // refreshAddressView is the only place the address id enters orderRequest, so
                    // submit's address check depends on it.
                    refreshAddressView();

                    //算发票
                    com.prirator.yohobuy.publicmodel.InvoiceInfo invoiceContent = null;
                    // With both an address and invoice defaults, the invoice is rebuilt as type id
                    // 2 with the address mobile and id and the current expressPhone, which may
                    // still be null if the address list has not returned. A stored user_config
                    // value sei of "0" (default "1") switches it back to type id 1.
                    if (deliveryAddress != null && orderInfo != null) {
                        invoiceContent = orderInfo.getInvoices();
                        if (invoiceContent != null) {
                            if (deliveryAddress != null) {
                                invoiceInfo = new InvoiceInfo("2", getString(2131297347), getString(2131297340),
                                        deliveryAddress.getmMobile(), "", invoiceContent.getDefContentId(),
                                        invoiceContent.getDefContent(),
                                        deliveryAddress.getmAddressID(), expressPhone, invoiceContent
                                        .getCheckedPosition());
                            } else {
                                invoiceInfo = new InvoiceInfo("2", getString(2131297347), getString(2131297340),
                                        "", "", invoiceContent.getDefContentId(), invoiceContent.getDefContent(), "",
                                        expressPhone,
                                        invoiceContent.getCheckedPosition());
                            }
                            if (TextUtils.equals("0", SharedPrefUtil.getInstance(activityContext, "user_config")
                                    .getString("sei", "1"))) {
                                invoiceInfo.setTypeId("1");
                                invoiceInfo.setType(getString(2131297349));
                            }

                        }
                    }
                    // The summary shows the invoice's default content and type, formatted with the
                    // same template initData used.
                    if (invoiceContent != null && invoiceInfo != null) {
                        invoiceText.setText(String.format(getString(2131297334), invoiceContent
                                .getDefContent(), invoiceInfo.getType()));
                    }
                    // All binding below needs computeResult; without it, only the address and
                    // invoice rows are filled in.
                    if (computeResult != null) {

                        String isContainsMultiPackage = orderInfo.getmComputeResultInfo() == null ? "" : orderInfo
                                .getmComputeResultInfo().getIs_multi_package();
                        // The package row appears only for an exact "Y". packageList is kept for
                        // the package screen opened from that row.
                        if (!StringUtil.isEmpty(isContainsMultiPackage) && "Y".equals(isContainsMultiPackage)) {
                            packageRow.setVisibility(View.VISIBLE);
                            packageTitle.setText(orderInfo.getmComputeResultInfo().getPackage_title());
                            packageList = orderInfo.getmComputeResultInfo().getPackage_list();
                        }
                        // Seeds computeResult's used coin and envelope values from orderInfo, and
                        // copies envelope price, tail-pay phone and sku into orderRequest, so the
                        // first re-price sends them.
                        computeResult.setUse_yoho_coin(orderInfo.getUsed_yoho_coin());
                        computeResult.setEnvelopePrice(orderInfo.getUsed_envelopePrice());
                        orderRequest.setEnvelopePrice(orderInfo.getEnvelopePrice());
                        orderRequest.setTail_pay_notice_phone(orderInfo.getTail_pay_notice_phone());
                        orderRequest.setProduct_sku(productSku);
                        priceDetails = computeResult.getPriceDetails();
                        if (priceDetails != null) {
                            priceAdapter.setItems(priceDetails);
                        }
                        // Advance orders show the deposit due now; all others show the final order
                        // amount, each after the same prefix string.
                        if (isAdvance) {
                            mOrderAmtTxt.setText(getString(2131298219) + computeResult
                                    .getOrder_deposit_amount());
                        } else {
                            mOrderAmtTxt.setText(getString(2131298219) + computeResult
                                    .getLast_order_amount());
                        }
                        if (computeResult.getInstalment() != null) {
                            instalmentText.setVisibility(View.VISIBLE);
                            InstalmentPlan instalmentPlan = computeResult.getInstalment();
                            // Shown only for a non-zero term. The text joins the term string and
                            // the per-term amount string.
                            if (null != instalmentPlan && instalmentPlan.getTerm() != 0) {
                                instalmentText.setVisibility(View.VISIBLE);
                                instalmentText.setText(getString(2131298686, instalmentPlan.getTerm()) +
                                                       (getString(2131298685, instalmentPlan
                                                               .getPlan_amount_per())));
                            } else {
                                instalmentText.setVisibility(View.GONE);
                            }
                        }
                        // The toggle is locked when the total coin count is below the rule's num
                        // limit. An unparsable count becomes -1 and an unparsable limit 100, so 80
                        // coins under a limit of 100 shows the shortfall text. This dereferences
                        // the pay rule directly; a null rule ends in the outer catch.
                        yohoCoinBalance = orderInfo.getYoho_coin();
                        yohoCoinNum = StringUtil.toInt(orderInfo.getTotal_yoho_coin_num(), -1);
                        if (yohoCoinNum < StringUtil.toInt(orderInfo.getYoho_coin_pay_rule().getNum_limit(), 100)) {
                            yohoCoinText.setText(String.format(getResources().getString(2131298498),
                                    String.valueOf(yohoCoinNum), orderInfo.getYoho_coin_pay_rule().getNum_limit()));
                            yohoCoinToggle.setClickable(false);
                        } else {
                            //orderInfo 不为空算出来的结果才有意义
                            double cointBalance = orderInfo != null ? StringUtil.toInt(orderInfo.getYoho_coin(), -1) : 0;
                            // A balance of zero or less, including an unparsable one read as -1,
                            // forces the toggle off and locks it. Otherwise the text shows the
                            // used amount while on and the available balance while off.
                            if (cointBalance <= 0) {
                                yohoCoinText.setText(2131298477);
                                if (yohoCoinToggle.isToggleOn()) {
                                    yohoCoinToggle.toggleOff();
                                }
                                yohoCoinToggle.setClickable(false);
                            } else {
                                yohoCoinToggle.setClickable(true);
                                if (yohoCoinToggle.isToggleOn()) {
                                    yohoCoinText.setText(getString(2131297166) + FormatUtil
                                            .formatPriceDisplay(
                                                    orderInfo.getUsed_yoho_coin()));
                                } else {
                                    yohoCoinText.setText(getString(2131297506) +
                                                         FormatUtil.formatPriceDisplay(
                                                                 orderInfo.getYoho_coin()));
                                }
                            }
                        }
                        if (orderInfo.getmComputeResultInfo() != null) {
                            String gainCoinNum = orderInfo.getmComputeResultInfo().getGain_yoho_coin();
                            // Hidden only for null or exactly "0"; any other string, even "0.0",
                            // shows the container.
                            if (gainCoinNum == null || TextUtils.equals("0", gainCoinNum)) {
                                gainCoinContainer.setVisibility(View.GONE);
                            } else {
                                gainCoinContainer.setVisibility(View.VISIBLE);
                                gainCoinText.setText(getString(2131297803,
                                        gainCoinNum));
                            }
                        } else {
                            gainCoinContainer.setVisibility(View.GONE);
                        }
                        if (orderInfo.getTail_pay_notice_phone() != null) {
                            tailPayPhoneEdit.setText(orderInfo.getTail_pay_notice_phone());
                        }
                        // The tail-pay row appears only for advance orders whose tail amount
                        // StringUtil.isEmptyAmount does not treat as empty.
                        if (isAdvance && orderInfo.getmComputeResultInfo() != null && !StringUtil.isEmptyAmount(orderInfo
                                .getmComputeResultInfo().getOrder_tail_pay_amount())) {
                            tailPayContainer.setVisibility(View.VISIBLE);
                            tailPayPriceTxt.setText(getString(2131298219) + orderInfo
                                    .getmComputeResultInfo()
                                    .getOrder_tail_pay_amount());
                        }
                        // hasEnvelopePrice decides first, then cart type "advance" and
                        // limit-product orders force the row hidden, overriding the server flag.
                        if (!orderInfo.isHasEnvelopePrice()) {
                            envelopeRow.setVisibility(View.GONE);
                        } else {
                            envelopeRow.setVisibility(View.VISIBLE);
                        }
                        if ("1".equals(orderInfo.getPromo_code_enabled())) {
                            promoCodeRow.setVisibility(View.VISIBLE);
                        } else {
                            promoCodeRow.setVisibility(View.GONE);
                        }
                        if (cartType != null && "advance".equals(cartType)) {
                            envelopeRow.setVisibility(View.GONE);
                        }
                        if (limitProduct) {
                            envelopeRow.setVisibility(View.GONE);
                        }
                        envelopeText.setText(getString(2131297166) + FormatUtil
                                .formatPriceDisplay
                                        (orderInfo.getUsed_envelopePrice()));
                        // The option lists are taken from the snapshot and bound.
                        // applyDefaultSelections then writes each list's first Y entry into
                        // orderRequest, and the adapters write their Y rows again as they draw.
                        deliveryTimes = orderInfo.getDelivery_time_list();
                        timeAdapter.setItems(deliveryTimes);

                        deliveryWays = orderInfo.getDelivery_way_list();
                        wayAdapter.setItems(deliveryWays);

                        paymentWays = orderInfo.getPayment_way_list();
                        paymentAdapter.setItems(paymentWays);

                        goodsList = orderInfo.getGoods_list();
                        goodsAdapter.setItems(goodsList);

                        applyDefaultSelections(deliveryTimes, deliveryWays, paymentWays);

                    }
                } catch (Throwable e) {
                    // Any exception while binding leaves the rest of the page as it was and shows
                    // a generic error toast.
                    showShortToast(getResources().getString(2131297628));
                }
            }

            @Override
            public void onResultFail(ApiResult result) {
                // A failed or exceptional load closes the screen, while a no-data result below
                // only hides loading and leaves the page unbound.
                hideLoading();
                showShortToast(result.getMessage());
                finish();
            }

            @Override
            public void onResultExcepiton() {
                hideLoading();
                showShortToast(getResources().getString(2131297628));
                finish();
            }

            @Override
            public void onResultNoData(ApiResult result) {
                hideLoading();
            }
        }).build()

          .executeOnPool();
    }

    /**
     * 加载优惠券个数
     * 进入页面时优惠券的个数
     */
    private void loadCouponCount() {
        // Fetches the usable coupon count once. The count is shown only when it is non-empty and
        // not "0", and couponCount is reused by onActivityResult whenever the coupon text is
        // reset. Limit-product mode keeps its fixed text in both the success and failure paths.
        new HttpStateTask.Builder(activityContext).setListener(new AbstractTaskCallback<ApiResult>() {
            @Override
            public ApiResult onInBackground(Object... params) {
                return ApiServiceFactory.getTopicApi().getUsableCouponCount();
            }

            @Override
            public void onResultFail(ApiResult result) {
                if (!limitProduct) {
                    couponText.setTextColor(YohoBuyApplicationLike.getContext().getResources().getColor(2131689851));
                    couponText.setText(YohoBuyApplicationLike.getContext().getResources().getString(2131296866));

                }
            }

            @Override
            public void onResultSuccess(ApiResult result) {
                // A null result or missing data leaves couponCount unset, so onActivityResult
                // later falls back to the no-count text.
                CountResponse data = (CountResponse) result;
                if (data != null && data.getData() != null) {
                    couponCount = data.getData().getCount();
                    if (!StringUtil.isEmpty(couponCount) && !limitProduct && !TextUtils.equals("0", couponCount)) {
                        couponText.setText(YohoBuyApplicationLike.getContext().getResources().getString(2131296865,
                                couponCount));
                        couponText.setTextColor(YohoBuyApplicationLike.getContext().getResources().getColor(2131689851));
                    }
                }
            }
        }).build()
          .executeOnPool();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Creates the shared mWXApi through WXAPIFactory and registers it only when no earlier
        // instance has, before super.onCreate runs.
        if (YohoBuyApplicationLike.mWXApi == null) {
            YohoBuyApplicationLike.mWXApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
            YohoBuyApplicationLike.mWXApi.registerApp("YOUR_WECHAT_APP_ID");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private boolean limitProduct = false;
    private boolean bundleProduct = false;
    private List<ShoppingCartGoodsInfo> goodsList;
    private DeliveryTimeAdapter timeAdapter;
    private DeliveryWayAdapter wayAdapter;

    private String couponCount;

    private PaymentWayAdapter paymentAdapter;

    private GoodsAdapter3 goodsAdapter;

    private ImageButton mBackBtn;
    private Button mCommitOrderBtn;
    private TextView mConsignee;
    private TextView mAddressTxt;
    private TextView mPhoneTxt;
    private TextView mOrderAmtTxt;
    private LinearLayout mAddressCard;
    private RelativeLayout mNoAddressLayout;
    private TextView instalmentText;
    private View bottomBar;
    /**
     * The address currently shown, from the settlement or the picker. Several handlers block any
     * choice until it is non-null.
     */
    private DeliveryAddress deliveryAddress;

    private RelativeLayout headerBackground;
    private NoScrollListview priceListView;
    private PriceAdapter priceAdapter;
    private String productSkuList;
    private String yohoBillTerm;
    private View paymentDivider;
    private ImageView promoArrow;
    /**
     * The single request object that every handler, adapter and load callback writes into. It is
     * sent whole to the price and submit calls.
     */
    private OrderSubmitParams orderRequest;
    private RelativeLayout cardRow;
    private RelativeLayout timeRow;
    private RelativeLayout wayRow;
    private RelativeLayout couponRow;
    private RelativeLayout promoCodeRow;
    private LinearLayout timeList;
    private LinearLayout wayList;
    private LinearLayout invoiceContent;
    private LinearLayout cardList;
    private TextView invoiceText;

    private ToggleButton invoiceToggle;

    private View divider;
    private View bottomDivider;
    private String couponCode;
    /**
     * Index into paymentWays of the last payment way the price callback accepted. It starts at 0,
     * so re-prices before any payment choice check the first way.
     */
    private int paymentIndex;

    private ImageView wayArrow;
    private ImageView cardArrow;
    private ImageView timeArrow;
    private TextView yohoCoinText;
    private NoScrollListview goodsListView;
    private ToggleButton yohoCoinToggle;
    /**
     * False until the user picks a delivery way. Until then the server's isDefault flags decide
     * which way is checked; afterwards isSelected does.
     */
    private boolean deliveryWayChosen = false;
    private List<DeliveryWay> deliveryWays;
    private List<DeliveryTime> deliveryTimes;
    private List<PaymentWay> paymentWays;
    private ToggleButton envelopeToggle;
    private RelativeLayout envelopeRow;
    /**
     * Coin amount, kept as a string, that is sent as use_yoho_coin when the coin toggle turns on.
     * It is refreshed from each load and price result.
     */
    private String yohoCoinBalance;
    private TextView titleText;

    private RelativeLayout printPriceRow;
    private TextView printPriceText;
    private EditText remarkEdit;
    private ToggleButton printPriceToggle;
    private NoScrollListview wayListView, timeListView, paymentListView;
    private TextView deliveryTimeText, paymentTypeText, couponText, promoText, envelopeText, couponHint;
    private RelativeLayout invoiceRow;
    private List<CartResponse.PromotionItem> priceDetails;
    /**
     * The latest price result. The load sets it from the snapshot, and each successful re-price
     * replaces it.
     */
    private OrderPriceInfo computeResult;
    private RelativeLayout packageRow;
    private TextView packageTitle;

    private List<ShoppingPackage> packageList;
    private String deliveryCost;

    private TextView promoCodeText;
    private ImageView promoIcon;
    private String promoCodeKey;
    private String promoCodeName;
    private TextView deliveryWayLabel;
    private TextView deliveryCostText;
    private LinearLayout gainCoinContainer;
    private TextView gainCoinText;

    private CustomScrollView mScrollView;
    private RelativeLayout mAddressFloatingLayout;
    /**
     * Measured height of the address card in px, compared with the scroll position to show the
     * floating bar.
     */
    int mHeaderHeight = 0;

    private LinearLayout tailPayContainer;
    private EditText tailPayPhoneEdit;
    private TextView tailPayPriceTxt;

    private CheckBox checkBoxAgreement;
    private TextView textViewAgreementLink;

    private LinearLayout advanceContainer;
    private boolean isAdvance;
    private String productSku;
    private ImageView yoho_coin_help;
    private TextView mAddressDetailTxt;
    /**
     * One-shot flag for the tail-pay phone field's clear-on-backspace behaviour.
     */
    private boolean backspaceAllowed = true;

    private String bundleId;

    /**
     * Set just before submitOrder and cleared by every outcome of mOrderSubmitCallback, so a
     * second tap while a submit is in flight only shows a toast.
     */
    private boolean submitting = false;

    /**
     * Total coin count from the last load or price result, -1 when unparsable, compared with the
     * pay rule's num limit.
     */
    int yohoCoinNum;

    /**
     * Shared by every submission, including the resubmit from showLimitDialog. hintConfirmed is
     * read on the background call, so a retry sends Y. Advance orders use the deposit endpoint,
     * which takes neither cart type nor the hint flag.
     */
    private AbstractTaskCallback<ApiResult> mOrderSubmitCallback = new AbstractTaskCallback<ApiResult>() {

        @Override
        public ApiResult onInBackground(Object... params) {
            if (isAdvance) {
                return ApiServiceFactory.getTopicApi().submitDepositOrder((OrderSubmitParams) params[0], invoiceInfo);
            } else {
                return ApiServiceFactory.getTopicApi().submitOrder((OrderSubmitParams) params[0], invoiceInfo, cartType,
                        productSkuList, hintConfirmed ? "Y" : "N", yohoBillTerm);
            }
        }

        @Override
        public void onResultSuccess(ApiResult result) {
            hideLoading();

            // Every outcome except onInvalidNetWork notifies the listeners registered under
            // mine.info.num.
            ListenerRegistry.getInstance().notifyListeners("mine.info.num");

            OrderPayResponse orderResponse = (OrderPayResponse) result;
            // A response without data shows an error toast and closes the screen.
            if (orderResponse == null || orderResponse.getData() == null) {
                showLongToastRes(2131298490);
                finish();
                submitting = false;
                return;
            }
            // The server asked for confirmation instead of confirming the order. The dialog
            // appears only when hint info is present, and submitting is cleared so that the
            // dialog's resubmit, or a new tap, can go ahead.
            if ("Y".equals(orderResponse.getData().getIs_hint())) {
                OrderPayResponse.ReceiptHint orderHintInfo = orderResponse.getData().getHintInfo();
                String prifixs = "";
                String productName = "";
                String suffixs = "";
                String lastLine = "";
                if (orderHintInfo != null) {
                    prifixs = orderHintInfo.getPrefix();
                    productName = orderHintInfo.getProductName();
                    suffixs = orderHintInfo.getSuffix();
                    lastLine = orderHintInfo.getLastLine();
                    showLimitDialog(prifixs, productName, suffixs, lastLine);
                }
                hintConfirmed = false;
                submitting = false;
                return;
            }

            //统计--提交订单
            String skns = "";
            String ids = "";
            String sku_list = "";
            String productList = "";
            // Builds comma-joined id, sku and skn lists from orderInfo's goods, with no trailing
            // comma: two goods give "a,b". productList is the first product's name, or the order
            // code when no goods are available.
            if (orderInfo != null && orderInfo.getGoods_list() != null && orderInfo.getGoods_list().size() > 0 &&
                orderInfo.getGoods_list().get(0) != null) {
                productList = orderInfo.getGoods_list().get(0).getmProductName();
                for (int i = 0; i < orderInfo.getGoods_list().size(); i++) {
                    ids = ids + orderInfo.getGoods_list().get(i).getmProductId();
                    sku_list = sku_list + orderInfo.getGoods_list().get(i).getmProductSku();
                    skns = skns + orderInfo.getGoods_list().get(i).getmProductSkn();
                    if (i < orderInfo.getGoods_list().size() - 1) {
                        ids = ids + ",";
                        sku_list = sku_list + ",";
                        skns = skns + ",";
                    }
                }
                // Stores the skn and sku lists and the advance flag in the application-wide map
                // under fixed keys.
                YohoBuyApplicationLike.mHashMap.put("buy_already_buy_product_skn", skns.toString());
                YohoBuyApplicationLike.mHashMap.put("isDeposit", isAdvance);
                YohoBuyApplicationLike.mHashMap.put("skn_list", skns.toString());
                YohoBuyApplicationLike.mHashMap.put("sku_list", sku_list.toString());
            } else {
                productList = orderResponse.getData().getOrder_code();
            }
            Object[] params =
                    new Object[]{"ORD_NUM", orderResponse.getData().getOrder_code(), "PRD_ID", ids, "PRD_SKN",
                                 skns, "PRD_SKU", sku_list};
            EventTracker.reportEventPairs(activityContext, "YB_SC_ORD", params);

            //上报订单号
            EventTracker.reportOrderCode(activityContext, orderResponse.getData().getOrder_code());
            Intent i = new Intent();
            // Payment type "2", an order amount of exactly "0", or an advance order whose payment
            // amount parses to 0 or less goes straight to PaymentDoneActivity. Payment type "1"
            // goes to OnlinePaymentActivity, and any other type just closes the screen. An advance
            // order paying "0.00" takes the first branch even with type "1".
            if ("2".equals(orderRequest.getPaymentTypeId()) || "0".equals(orderResponse.getData().getOrder_amount())
                || (isAdvance && (Double.parseDouble(orderResponse.getData().getPayment_amount()) <= 0.0))) {
                // 统计--支付完成
                EventTracker.reportEventWithParams(activityContext, "YB_SC_PAY", new Object[]{"ORD_NUM",
                        orderResponse.getData().getOrder_code(), "PAY_TYPE", 3});
                i.putExtra("order_tyle", 3);
                i.putExtra("order_amount", orderResponse.getData().getOrder_amount());
                i.putExtra("order_code", orderResponse.getData().getOrder_code());
                // Only payment type "2" adds the platform label and payment type extras; the
                // zero-amount cases go without them.
                if ("2".equals(orderRequest.getPaymentTypeId())) {
                    i.putExtra("Payment_platform", getString(2131297853));
                    i.putExtra("Payment_type", 2);
                }
                i.setClass(TakeOrderActivity.this, PaymentDoneActivity.class);
                startActivity(i);
                finish();

            } else if ("1".equals(orderRequest.getPaymentTypeId())) {
                // For advance orders the amount comes from computeResult's deposit amount, not
                // from the response, and a tips string is added.
                if (isAdvance) {
                    i.putExtra("order_pay_type_tips", getString(2131297786));
                    i.putExtra("order_amount", computeResult.getOrder_deposit_amount());
                } else {
                    i.putExtra("order_amount", orderResponse.getData().getOrder_amount());
                }
                i.putExtra("order_code", orderResponse.getData().getOrder_code());
                i.putExtra("pay_expire", orderResponse.getData().getPay_expire());
                i.putExtra("order_name", productList);
                i.setClass(TakeOrderActivity.this, OnlinePaymentActivity.class);
                startActivity(i);
                finish();
            } else {
                finish();
            }
            submitting = false;
        }

        @Override
        public void onResultFail(ApiResult result) {
            hideLoading();
            ListenerRegistry.getInstance().notifyListeners("mine.info.num");
            final Context context = YohoBuyApplicationLike.getContext();
            // Uses the application context, so the toast still shows after the finish that
            // follows.
            ToastHelper.makeCenteredText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
            finish();
            submitting = false;
        }

        @Override
        public void onResultNoData(ApiResult result) {
            hideLoading();
            ListenerRegistry.getInstance().notifyListeners("mine.info.num");
            showShortToast(result.getMessage());
            finish();
            submitting = false;
        }

        @Override
        public void onInvalidNetWork() {
            // The only failure that keeps the screen open and does not notify listeners, so submit
            // can be tapped again once connected.
            hideLoading();
            showShortToastRes(2131297630);
            submitting = false;
        }

        @Override
        public void onResultExcepiton() {
            // Calls the base handler first, then hides loading, shows an error toast and closes
            // like the other failures.
            super.onResultExcepiton();
            hideLoading();
            ListenerRegistry.getInstance().notifyListeners("mine.info.num");
            showShortToastRes(2131298491);
            finish();
            submitting = false;
        }
    };
    private List<InvoiceType> contentInfo = null;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared after the base teardown, so the next checkout does not start from this snapshot.
        orderInfo = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bundle bundle = null;
        // Runs for every request code. The coupon text colour is reset first even when nothing
        // came back, and resultCode is never checked, so any returned extras are handled as a
        // choice.
        couponText.setTextColor(YohoBuyApplicationLike.getContext().getResources().getColor(2131689846));
        if (data != null) {
            bundle = data.getExtras();
        }
        switch (requestCode) {
            case 1:
                try {
                    // Coupon result. Coupon and promo code are kept mutually exclusive in the
                    // request: a coupon code clears the promo key, and every other case clears
                    // both.
                    if (bundle == null) {
                        return;
                    }

                    couponText.setTextColor(activityContext.getResources().getColor(2131689851));
                    couponCode = bundle.getString("couponCode");
                    String couponTitle = bundle.getString("couponTitle");

                    // Example: returning a coupon code shows its title, blanks the promo key and
                    // resets the promo row text.
                    if (!StringUtil.isEmpty(couponCode)) {
                        couponText.setTextColor(activityContext.getResources().getColor(2131689493));
                        orderRequest.setCouponCode(couponCode);
                        couponText.setText(couponTitle);
                        couponHint.setVisibility(View.GONE);

                        promoCodeKey = "";
                        orderRequest.setPromoCode(promoCodeKey);
                        promoCodeText.setText(2131298487);

                    } else if (StringUtil.isEmpty(promoCodeKey) && StringUtil.isEmpty(couponCode)) {
                        // No coupon and no promo key: the coupon text falls back to the count, or
                        // to the no-count text when couponCount is empty.
                        if (!TextUtils.isEmpty(couponCount)) {
                            couponText.setText(activityContext.getResources().getString(2131296865, couponCount));
                        } else {
                            couponText.setText(activityContext.getResources().getString(2131296866));
                        }
                        couponHint.setVisibility(View.GONE);

                        promoCodeText.setText(2131298492);
                        orderRequest.setPromoCode("");
                        orderRequest.setCouponCode("");
                    } else {
                        orderRequest.setCouponCode("");
                        orderRequest.setPromoCode("");
                        promoCodeText.setText(2131298492);
                        if (!TextUtils.isEmpty(couponCount)) {
                            couponText.setText(activityContext.getResources().getString(2131296865, couponCount));
                        } else {
                            couponText.setText(activityContext.getResources().getString(2131296866));
                        }
                        couponHint.setVisibility(View.GONE);

                    }
                    if (yohoCoinToggle.isToggleOn() && orderInfo != null) {
                        orderRequest.setUseYohoCoin("");
                    }
                    // Coin use is cleared once data has loaded, and the envelope price is re-sent
                    // only while its toggle is on. The recompute uses showCurrentToggle false, so
                    // coins usable in the result turn the toggle off.
                    if (orderInfo != null) {
                        orderRequest.setUseYohoCoin("");
                    }
                    if (envelopeToggle.isToggleOn() && orderInfo != null) {
                        orderRequest.setEnvelopePrice(orderInfo.getEnvelopePrice());
                    }

                    computeOrderPrice(orderRequest, cartType, paymentIndex, false);

                } catch (Throwable e) {
                }
                break;
            case 2:
                try {
                    // Promo result, ignored unless promo_code_key is present. userPromoCode is
                    // kept so the promo screen can be reopened with what the user typed.
                    if (bundle == null || !bundle.containsKey("promo_code_key")) {
                        return;
                    }

                    couponText.setTextColor(activityContext.getResources().getColor(2131689851));
                    promoCodeKey = bundle.getString("promo_code_key");
                    promoCodeName = bundle.getString("promo_code_name");
                    userPromoCode = bundle.getString("promo_code_name_by_user_enter");
                    orderRequest.setPromoCode(promoCodeKey);
                    // A non-empty key clears the coupon code and shows the promo name. An empty
                    // key clears both codes whether or not a coupon was set, so returning an empty
                    // key also drops a chosen coupon.
                    if (!StringUtil.isEmpty(promoCodeKey)) {
                        couponCode = "";
                        orderRequest.setCouponCode(couponCode);
                        if (!TextUtils.isEmpty(couponCount)) {
                            couponText.setText(activityContext.getResources().getString(2131296865, couponCount));
                        } else {
                            couponText.setText(activityContext.getResources().getString(2131296866));
                        }
                        couponHint.setVisibility(View.GONE);
                        promoCodeText.setText(promoCodeName);
                    } else if (StringUtil.isEmpty(promoCodeKey) && StringUtil.isEmpty(couponCode)) {
                        if (!TextUtils.isEmpty(couponCount)) {
                            couponText.setText(activityContext.getResources().getString(2131296865, couponCount));
                        } else {
                            couponText.setText(activityContext.getResources().getString(2131296866));
                        }
                        promoCodeText.setText(2131298492);
                        orderRequest.setPromoCode("");
                        orderRequest.setCouponCode("");
                        couponHint.setVisibility(View.GONE);

                    } else {
                        promoCodeText.setText(2131298492);
                        if (!TextUtils.isEmpty(couponCount)) {
                            couponText.setText(activityContext.getResources().getString(2131296865, couponCount));
                        } else {
                            couponText.setText(activityContext.getResources().getString(2131296866));
                        }
                        orderRequest.setCouponCode("");
                        orderRequest.setPromoCode("");
                        couponHint.setVisibility(View.GONE);
                    }
                    if (yohoCoinToggle.isToggleOn() && orderInfo != null) {
                        orderRequest.setUseYohoCoin("");
                    }
                    if (orderInfo != null) {
                        orderRequest.setUseYohoCoin("");
                    }
                    if (envelopeToggle.isToggleOn() && orderInfo != null) {
                        orderRequest.setEnvelopePrice(orderInfo.getEnvelopePrice());
                    }
                    computeOrderPrice(orderRequest, cartType, paymentIndex, false);
                } catch (Throwable e) {

                }
                break;
            // 重新从地址列表选择地址,
            case 6:
                // A returned address replaces deliveryAddress. Unless the user has edited the
                // invoice, its phone follows the new mobile and initReceivers refreshes the
                // express phone. The price is not recomputed here.
                if (bundle != null && bundle.containsKey("addressInfo")) {
                    DeliveryAddress address = (DeliveryAddress) bundle.getSerializable("addressInfo");
                    if (address != null) {
                        deliveryAddress = address;
                        if (!invoiceChosen) {
                            invoiceInfo.setPhone(deliveryAddress.getmMobile());
                            initReceivers();
                        }
                    }
                    refreshAddressView();
                }
                break;
            case 102:
                // Any returned data marks the invoice as chosen for the rest of the screen and
                // replaces invoiceInfo with the edited copy.
                if (data != null) {
                    invoiceChosen = true;
                    invoiceInfo = (InvoiceInfo) data.getSerializableExtra("invoice_info");
                    invoiceText.setText(String.format(getString(2131297334), invoiceInfo
                            .getContent(), invoiceInfo.getType()));
                }
                break;
            default:
                break;
        }
    }

    private String userPromoCode;
    private boolean invoiceChosen;
    private InvoiceInfo invoiceInfo;
    private String expressPhone;

    private void refreshAddressView() {
        // An address needs a non-empty name to count. Without one, the card and floating bar hide,
        // the add prompt shows, and orderRequest keeps its previous address id.
        if (deliveryAddress == null || deliveryAddress.getmName() == null || "".equals(deliveryAddress.getmName())) {
            mAddressCard.setVisibility(View.GONE);
            mAddressFloatingLayout.setVisibility(View.GONE);
            mNoAddressLayout.setVisibility(View.VISIBLE);
        } else {
            mNoAddressLayout.setVisibility(View.GONE);
            mAddressCard.setVisibility(View.VISIBLE);
            // Both the card and the floating bar show the area name followed directly by the
            // street address, with no separator between them.
            mAddressTxt.setText(deliveryAddress.getmAreaName() + deliveryAddress.getmAddress());
            mAddressDetailTxt.setText(getResources().getString(2131298310,
                            deliveryAddress.getmAreaName() + deliveryAddress.getmAddress())
            );
            mConsignee.setText(deliveryAddress.getmName());
            mPhoneTxt.setText(Utils.formatPhone(deliveryAddress.getmMobile()));
            orderRequest.setAddressId(deliveryAddress.getmAddressID());
        }
    }

    /**
     * Carries the delivery way choice across a re-price. The old list says which way was picked,
     * and the way with the same id in the new list is marked, written into orderRequest and shown
     * with its cost. For example, old [A selected, B] and new [B, A] marks A at index 1. Its
     * caller ignores the returned list.
     */
    private List<DeliveryWay> applyDeliveryWayDefault(List<DeliveryWay> beforeDeliveryWays, List<DeliveryWay>
            currentDeliveryWays) {
        if (beforeDeliveryWays != null && currentDeliveryWays != null) {
            try {
                for (int i = 0; i < beforeDeliveryWays.size(); i++) {
                    // After a manual choice, only the first selected old way counts; if its id is
                    // missing from the new list, nothing new is marked.
                    if (deliveryWayChosen) {

                        if (beforeDeliveryWays.get(i).isSelected()) {
                            for (int j = 0; j < currentDeliveryWays.size(); j++) {
                                if (TextUtils.equals(beforeDeliveryWays.get(i).getDelivery_way_id(),
                                        currentDeliveryWays.get(j).getDelivery_way_id())) {
                                    currentDeliveryWays.get(j).setIsSelected(true);
                                    orderRequest.setDeliveyWayID(currentDeliveryWays.get(j).getDelivery_way_id());
                                    deliveryWayLabel.setText(currentDeliveryWays.get(j).getDelivery_way_name() + ":");
                                    deliveryCostText.setText(getString(2131298368) + currentDeliveryWays.get
                                            (j).getDelivery_way_cost());
                                    deliveryCost = currentDeliveryWays.get(j).getDelivery_way_cost();
                                    packageList = computeResult.getPackage_list();
                                    return currentDeliveryWays;
                                }
                            }
                            return currentDeliveryWays;
                        }

                    } else {
                        // Before any manual choice, the index walks the old list but reads the new
                        // list at the same position for the Y default. A shorter new list throws,
                        // and the catch below handles that.
                        if ("Y".equalsIgnoreCase(currentDeliveryWays.get(i).getIsDefault())) {
                            orderRequest.setDeliveyWayID(currentDeliveryWays.get(i).getDelivery_way_id());
                            deliveryWayLabel.setText(currentDeliveryWays.get(i).getDelivery_way_name() + ":");
                            deliveryCostText.setText(getString(2131298368) + currentDeliveryWays.get
                                    (i).getDelivery_way_cost());
                            deliveryCost = currentDeliveryWays.get(i).getDelivery_way_cost();
                            packageList = computeResult.getPackage_list();
                            return currentDeliveryWays;
                        }
                    }
                }
            } catch (Throwable e) {

                //如果发生错误就默认选第一个
                if (currentDeliveryWays != null && currentDeliveryWays.size() > 0) {
                    currentDeliveryWays.get(0).setIsSelected(true);
                }
            }
        }
        return currentDeliveryWays;
    }

    /**
     * For each list, the first entry flagged Y (any case) fills orderRequest and the summary text.
     * A list without a Y leaves the earlier request values, which submit rejects if they are still
     * empty.
     */
    private void applyDefaultSelections(List<DeliveryTime> deliveryTimes, List<DeliveryWay> deliveryWays,
                                        List<PaymentWay> paymentWays) {
        if (deliveryTimes != null) {
            for (int i = 0; i < deliveryTimes.size(); i++) {
                if ("Y".equalsIgnoreCase(deliveryTimes.get(i).getIsDefault())) {
                    orderRequest.setDeliveryTimeID(deliveryTimes.get(i).getDelivery_time_id());
                    deliveryTimeText.setText(deliveryTimes.get(i).getDelivery_time_string());
                    break;
                }
            }
        }
        if (deliveryWays != null) {
            for (int i = 0; i < deliveryWays.size(); i++) {
                if ("Y".equalsIgnoreCase(deliveryWays.get(i).getIsDefault())) {
                    orderRequest.setDeliveyWayID(deliveryWays.get(i).getDelivery_way_id());
                    deliveryWayLabel.setText(deliveryWays.get(i).getDelivery_way_name() + ":");
                    deliveryCostText.setText(getString(2131298368) + deliveryWays.get(i)
                            .getDelivery_way_cost());
                    deliveryCost = deliveryWays.get(i).getDelivery_way_cost();
                    break;
                }
            }
        }
        if (paymentWays != null) {
            for (int i = 0; i < paymentWays.size(); i++) {
                if ("Y".equalsIgnoreCase(paymentWays.get(i).getIsDefault())) {
                    // Both the payment way id and the payment type id are set. Submit checks the
                    // type id, and the success routing branches on it.
                    orderRequest.setPaymentWayID(paymentWays.get(i).getPayment_id());
                    orderRequest.setPaymentTypeId(paymentWays.get(i).getPayment_type());
                    paymentTypeText.setText(paymentWays.get(i).getPayment_type_name());
                    break;
                }
            }
        }
    }

    /**
     * Re-prices the current request. paymentIndex is a candidate payment way, committed only if
     * the new result does not mark it unsupported. With showCurrentToggle false, an on coin toggle
     * is switched off in the result when coins are still usable; the callers that reset coin use
     * pass false.
     */
    private void computeOrderPrice(final OrderSubmitParams params, final String productType, final int
            paymentIndex, final boolean showCurrentToggle) {
        onLoginStateChanged(getResources().getString(2131296885));
        new HttpStateTask.Builder(this).setListener(new AbstractTaskCallback<ApiResult>() {

            // Written on the pool thread and read in onResultSuccess. Each call builds a new
            // callback, so values never carry over between computations.
            String unsupportedMessage;

            OrderPriceInfo parsedResult = computeResult;

            @Override
            public ApiResult onInBackground(Object... params1) {
                ApiResult result;
                if (isAdvance) {
                    // Advance orders use the deposit price endpoint with the request alone; the
                    // rest also pass product type, sku list and bill term.
                    result = ApiServiceFactory.getTopicApi().getDepositPriceCompute(params);
                } else {
                    result = ApiServiceFactory.getTopicApi().getPriceCompute(params, productType, productSkuList,
                            yohoBillTerm);
                }
                if (result == null || TextUtils.isEmpty(result.getmData())) {
                    return result;
                }
                ResultInfo<OrderPriceInfo> orderDetail = new ResultInfo<>();
                if (!TextUtils.isEmpty(result.getmData())) {
                    try {
                        JSONObject jsonObject = new JSONObject(result.getmData());
                        // This runs on the background thread and parses into a local result, which
                        // the UI callback then stores as computeResult. If parsing fails, the
                        // previous result stays.
                        parsedResult = new OrderPriceInfo(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                orderDetail.setInfo(parsedResult);
                orderDetail.setSuccess(true);
                orderDetail.setFailInfo(result.getMessage());

                //检查支付方式是否支持收货方式
                if (paymentWays != null && paymentWays.size() > paymentIndex) {
                    unsupportedMessage = findPaymentUnsupportedMessage(paymentWays.get(paymentIndex)
                            .getPayment_id(), parsedResult.getPayment_way_list());
                }

                return result;
            }

            @Override
            public void onResultSuccess(ApiResult result) {
                if (TakeOrderActivity.this == null) {
                    return;
                }

                hideLoading();

                if (result == null || TextUtils.isEmpty(result.getmData())) {
                    return;
                }
                // computeResult is replaced even when the candidate way turns out unsupported, but
                // then only the alert shows and no row is rebound.
                computeResult = parsedResult;

                if (!TextUtils.isEmpty(unsupportedMessage)) {
                    showAlertDialog(getResources().getString(2131297688),
                            unsupportedMessage);
                } else {

                    // Commits the index and makes that way the only default, so PaymentWayAdapter
                    // writes its type and id into orderRequest as it redraws.
                    TakeOrderActivity.this.paymentIndex = paymentIndex;
                    if (paymentWays != null) {
                        orderRequest.setPaymentWayID(paymentWays.get(paymentIndex) == null ? "" : paymentWays.get
                                (paymentIndex).getPayment_id());

                        for (int i = 0; i < paymentWays.size(); i++) {
                            paymentWays.get(i).setIsDefault("N");
                        }
                        if (paymentWays.get(paymentIndex) != null) {
                            paymentWays.get(paymentIndex).setIsDefault("Y");
                        }
                    }
                    paymentAdapter.setItems(paymentWays);
                    timeAdapter.setItems(deliveryTimes);
                    if (computeResult != null) {
                        // The way rows are rebound from the new result's list, with the prior
                        // choice carried over. The deliveryWays field is not replaced, so later
                        // clicks and carry-overs still work on the list from the first load.
                        applyDeliveryWayDefault(deliveryWays, computeResult.getDelivery_way_list());

                        if (computeResult.getDelivery_way_list() != null) {
                            wayAdapter.setItems(computeResult.getDelivery_way_list());
                        }
                        priceDetails = computeResult.getPriceDetails();
                        if (priceDetails != null) {
                            priceAdapter.setItems(priceDetails);
                        }
                        if (isAdvance) {
                            mOrderAmtTxt.setText(getString(2131298219) + computeResult
                                    .getOrder_deposit_amount());
                            // The tail-pay text is set without the price prefix used at load time.
                            tailPayPriceTxt.setText(computeResult.getOrder_tail_pay_amount());
                        } else {
                            mOrderAmtTxt.setText(getString(2131298219) + computeResult
                                    .getLast_order_amount());
                        }
                        yohoCoinBalance = computeResult.getYoho_coin();
                        yohoCoinNum = StringUtil.toInt(computeResult.getTotal_yoho_coin_num(), -1);
                        if (yohoCoinNum < StringUtil.toInt(computeResult.getYoho_coin_pay_rule().getNum_limit(), 100)) {
                            yohoCoinText.setText(String.format(getResources().getString(2131298498),
                                    String.valueOf(yohoCoinNum), computeResult.getYoho_coin_pay_rule().getNum_limit()));
                            yohoCoinToggle.setClickable(false);
                        } else {
                            //orderInfo 不为空算出来的结果才有意义
                            double cointNum = orderInfo != null ? StringUtil.toInt(computeResult.getYoho_coin(), -1) : 0;
                            if (cointNum <= 0) {
                                if (yohoCoinToggle.isToggleOn()) {
                                    yohoCoinToggle.toggleOff();
                                }
                                yohoCoinText.setText(2131298477);
                                yohoCoinToggle.setClickable(false);
                            } else {
                                yohoCoinToggle.setClickable(true);
                                // The toggle is switched off before the text is chosen, so the
                                // text then shows the available balance instead of the used
                                // amount.
                                if (!showCurrentToggle && yohoCoinToggle.isToggleOn()) {
                                    yohoCoinToggle.toggleOff();
                                }
                                if (yohoCoinToggle.isToggleOn()) {
                                    yohoCoinText.setText(getString(2131297166) +
                                                         FormatUtil.formatPriceDisplay(
                                                                 computeResult.getUse_yoho_coin()));
                                } else {
                                    yohoCoinText.setText(getString(2131297506) +
                                                         FormatUtil.formatPriceDisplay(
                                                                 computeResult.getYoho_coin()));
                                }
                            }
                        }
                        // On shows the used envelope amount from the new result; off shows
                        // orderInfo's full envelope price as available.
                        if (envelopeToggle.isToggleOn()) {
                            envelopeText.setText(getString(2131297166) + FormatUtil
                                    .formatPriceDisplay(computeResult.getUsedEnvelopePrice()));
                        } else {
                            envelopeText.setText(getString(2131297506) + FormatUtil
                                    .formatPriceDisplay(orderInfo.getEnvelopePrice()));
                        }

                        String gainCoinNum = computeResult.getGain_yoho_coin();
                        if (gainCoinNum == null || TextUtils.equals("0", gainCoinNum)) {
                            gainCoinContainer.setVisibility(View.GONE);
                        } else {
                            gainCoinContainer.setVisibility(View.VISIBLE);
                            gainCoinText.setText(getString(2131297803,
                                    gainCoinNum));
                        }
                        // As at load time, a non-null plan with term 0 hides the text. With no
                        // plan at all, the text keeps its earlier visibility.
                        if (computeResult.getInstalment() != null) {
                            instalmentText.setVisibility(View.VISIBLE);
                            InstalmentPlan instalmentPlan = computeResult.getInstalment();
                            if (null != instalmentPlan && instalmentPlan.getTerm() != 0) {
                                instalmentText.setVisibility(View.VISIBLE);
                                instalmentText.setText(getString(2131298686, instalmentPlan.getTerm()) +
                                                       (getString(2131298685, instalmentPlan
                                                               .getPlan_amount_per())));
                            } else {
                                instalmentText.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }

            @Override
            public void onResultFail(ApiResult result) {
                if (TakeOrderActivity.this == null) {
                    return;
                }

                hideLoading();

                // Failures leave computeResult and every row unchanged, while orderRequest already
                // holds the new choice that triggered the call.
                ToastHelper.makeText(TakeOrderActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResultNoData(ApiResult result) {
                if (TakeOrderActivity.this == null) {
                    return;
                }

                hideLoading();
            }

            @Override
            public void onResultExcepiton() {
                if (TakeOrderActivity.this == null) {
                    return;
                }

                hideLoading();

                ToastHelper.makeText(TakeOrderActivity.this, getResources().getString(2131297631),
                        Toast.LENGTH_SHORT).show();
            }
        }).build().executeOnPool();
    }

    private void submitOrder(OrderSubmitParams params) {
        onLoginStateChanged(getResources().getString(2131296885));
        // Unlike the other requests, this uses execute rather than executeOnPool and passes
        // params, which the callback reads as params[0].
        new HttpStateTask.Builder(activityContext).setListener(mOrderSubmitCallback).build().execute
                (params);
    }

    /**
     * Sent as Y on the next regular submission after the hint dialog's cancel button is pressed;
     * reset to false whenever a hint comes back.
     */
    private boolean hintConfirmed = false;

    /*
     * 提示信息是Y的时候，弹出提示对话框
     * 两个按钮的回调函数提交参数的isHint不同
     */
    private void showLimitDialog(String prifixs, String productName, String suffixs, String lastLine) {
        final ConfirmDialog2 dialog = new ConfirmDialog2(this, 2131427762);
        // The message joins prefix and product name directly; the subtitle appends the full-width
        // comma and stop around the last line.
        dialog.setMessage(prifixs + productName);
        dialog.setSubtitle(suffixs + "，" + lastLine + "。");
        dialog.setCanceledOnTouchOutside(false);
        // The confirm button clears hintConfirmed and closes the screen, while the cancel button
        // sets it and resubmits the same orderRequest. Touches outside the dialog do not dismiss
        // it.
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintConfirmed = false;
                dialog.dismiss();
                finish();
            }
        });
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintConfirmed = true;
                submitOrder(orderRequest);
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Binding has a side effect: each row flagged Y updates the time summary and orderRequest's
     * time id, so the last Y row drawn wins. items8 is only used to hide the last row's divider.
     * The constructor leaves it null, so every row keeps its divider until setItems runs.
     */
    public class DeliveryTimeAdapter extends BaseListAdapter2<DeliveryTime> {

        public DeliveryTimeAdapter(Context context, List<DeliveryTime> items) {
            super(context, items);
        }

        private List<DeliveryTime> items8;

        @Override
        public void setItems(List<DeliveryTime> items) {
            super.setItems(items);
            this.items8 = items;
        }

        @Override
        protected void bindView(View convertView, DeliveryTime t, int position) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if ("Y".equalsIgnoreCase(t.getIsDefault())) {
                holder.checkIcon.setImageResource(2130837726);
                deliveryTimeText.setText(t.getDelivery_time_string());
                orderRequest.setDeliveryTimeID(t.getDelivery_time_id());
            } else {
                holder.checkIcon.setImageResource(2130837727);
            }
            if (items8 != null && position == items8.size() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
            holder.title.setText(t.getDelivery_time_string());
        }

        @Override
        protected int getLayoutResId() {
            return 2130969114;
        }

        @Override
        protected void initViewHolder(View convertView) {
            ViewHolder holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(2131757787);
            holder.priceText = (TextView) convertView.findViewById(2131757788);
            holder.checkIcon = (ImageView) convertView.findViewById(2131757790);
            holder.divider = convertView.findViewById(2131756207);
            convertView.setTag(holder);
        }

    }

    public class DeliveryWayAdapter extends BaseListAdapter2<DeliveryWay> {

        public DeliveryWayAdapter(Context context, List<DeliveryWay> items) {
            super(context, items);
            items9 = items;
        }

        private List<DeliveryWay> items9;

        @Override
        public void setItems(List<DeliveryWay> items) {
            super.setItems(items);
            this.items9 = items;
        }

        @Override
        protected void bindView(View convertView, DeliveryWay t, int position) {
            ViewHolder holder = (ViewHolder) convertView.getTag();

            // The checked row follows isSelected after a manual choice and the Y default before
            // one. The checked row writes label, cost, deliveryCost, packageList and way id back
            // into the activity and orderRequest.
            if (deliveryWayChosen) {
                if (t.isSelected()) {
                    holder.checkIcon.setImageResource(2130837726);
                    deliveryWayLabel.setText(t.getDelivery_way_name() + ":");
                    deliveryCostText.setText(getString(2131298368) + t.getDelivery_way_cost());
                    deliveryCost = t.getDelivery_way_cost();
                    packageList = computeResult.getPackage_list();
                    orderRequest.setDeliveyWayID(t.getDelivery_way_id());
                } else {
                    holder.checkIcon.setImageResource(2130837727);
                }
            } else {
                if ("Y".equalsIgnoreCase(t.getIsDefault())) {
                    holder.checkIcon.setImageResource(2130837726);
                    deliveryWayLabel.setText(t.getDelivery_way_name() + ":");
                    deliveryCostText.setText(getString(2131298368) + t.getDelivery_way_cost());
                    deliveryCost = t.getDelivery_way_cost();
                    packageList = computeResult.getPackage_list();
                    orderRequest.setDeliveyWayID(t.getDelivery_way_id());
                } else {
                    holder.checkIcon.setImageResource(2130837727);
                }
            }
            // items9 is set in both the constructor and setItems, so the last row's divider is
            // hidden from the first bind.
            if (items9 != null && position == items9.size() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
            holder.title.setText(t.getDelivery_way_name() + ":");
            // Rows with id "2" get an extra tip text; all others clear it, so recycled row views
            // never keep a stale tip.
            if ("2".equals(t.getDelivery_way_id())) {
                holder.tipText.setText(2131296895);
            } else {
                holder.tipText.setText("");
            }
            holder.priceText.setText(getString(2131298368) + t.getDelivery_way_cost());
        }

        @Override
        protected int getLayoutResId() {
            return 2130969114;
        }

        @Override
        protected void initViewHolder(View convertView) {
            ViewHolder holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(2131757787);
            holder.priceText = (TextView) convertView.findViewById(2131757788);
            holder.checkIcon = (ImageView) convertView.findViewById(2131757790);
            holder.tipText = (TextView) convertView.findViewById(2131757789);
            holder.divider = convertView.findViewById(2131756207);
            convertView.setTag(holder);
        }

    }

    public class PaymentWayAdapter extends BaseListAdapter2<PaymentWay> {

        public PaymentWayAdapter(Context context, List<PaymentWay> items) {
            super(context, items);
            items10 = items;
        }

        private List<PaymentWay> items10;

        @Override
        public void setItems(List<PaymentWay> items) {
            super.setItems(items);
            this.items10 = items;
        }

        @Override
        protected void bindView(View convertView, PaymentWay t, int position) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            // The Y row writes payment type and way id into orderRequest and the summary text.
            // This is how the default change made in computeOrderPrice's callback reaches the
            // request.
            if ("Y".equalsIgnoreCase(t.getIsDefault())) {
                holder.checkIcon.setImageResource(2130837726);
                paymentTypeText.setText(t.getPayment_type_name());
                orderRequest.setPaymentTypeId(t.getPayment_type());
                orderRequest.setPaymentWayID(t.getPayment_id());
            } else {
                holder.checkIcon.setImageResource(2130837727);
            }
            if (items10 != null && position == items10.size() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
            holder.title.setText(t.getPayment_type_name());
        }

        @Override
        protected int getLayoutResId() {
            return 2130969114;
        }

        @Override
        protected void initViewHolder(View convertView) {
            ViewHolder holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(2131757787);
            holder.priceText = (TextView) convertView.findViewById(2131757788);
            holder.checkIcon = (ImageView) convertView.findViewById(2131757790);
            holder.subtitle = (TextView) convertView.findViewById(2131757789);
            holder.divider = convertView.findViewById(2131756207);
            convertView.setTag(holder);
        }

    }

    /**
     * Shared by all three adapters over the same row layout. Fields an adapter does not look up
     * stay null, for example tipText outside DeliveryWayAdapter.
     */
    class ViewHolder {
        TextView title;
        TextView tipText;
        ImageView checkIcon;
        TextView subtitle;
        View divider;
        TextView priceText;
    }
}

/*
 * Renders the advance section of a shopping cart as a list and turns user actions on it into cart
 * requests. onCartChanged takes the advance cart from CartData2 and copies its goods, then its
 * sold-out goods, into goodsList. That list feeds CartProductAdapter2, and the same call refreshes
 * the promotion footer, the totals, the select-all box and the last-deleted bar. Selection, delete
 * and move-to-favorites actions turn rows into JSON and pass them to ShoppingcartActivityOld when
 * that is the host; otherwise they post a ShoppingcartFragmentOld.CartEvent on EventBus. Quantity
 * changes and SKU swaps run as HttpStateTask requests, then ask the host to reload. The last
 * deleted item is kept in the shared application mHashMap under cancelDataKey so the user can add
 * it back.
 */
package com.prirator.yohobuy.shoppingcartOld.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.AppConfig;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.home.widget.ProductRecommendWidget;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.order.ui.TakeOrderActivity;
import com.prirator.yohobuy.product.ui.ProductDetailActivity;
import com.prirator.yohobuy.publicmodel.ProductDetailResponse;
import com.prirator.yohobuy.utils.FormatUtils;
import com.prirator.yohobuy.widget.StatusSwitchLayout;
import com.prirator.yohobuy.widget.YohobuyImageView;
import com.prirator.yohobuy.widget.GoodsSpecDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.CartData2;
import unnamed.CartGoodsInfo2;
import unnamed.CartProductAdapter2;
import de.greenrobot.event.EventBus;
import unnamed.EventTracker;
import unnamed.HttpStateTask;
import cn.cyretix.util.Logger;
import unnamed.StringUtil;
import unnamed.OrderGoodsItem;
import unnamed.ServiceProvider;
import unnamed.ShoppingCart4;

/**
 * Builds on BaseShoppingcartFragment, which supplies rootView, context, activity, autoRefresh,
 * listToJson, productToJson and the hooks overridden here. The base class calls onCartChanged with
 * new cart data, and the edit toggle arrives through onVisibilityChanged.
 */
public class AdvanceShoppingcartFragment extends BaseShoppingcartFragment {

    private LayoutInflater inflater;
    private StatusSwitchLayout statusLayout;
    private LinearLayout normalGoodsLayout;
    /**
     * Latest advance cart taken from onCartChanged. The promotion footer, the pay flow and the
     * gift and price-promotion screens read it. It stays null until the first cart arrives, so
     * every reader checks for null first.
     */
    private ShoppingCart4 advanceCart;
    private ListView goodsListView;// 商品列表
    /**
     * Created in initViews and handed to the adapter only when the adapter is first built in
     * onCartChanged. initViews must therefore run before any cart data arrives.
     */
    private CartProductAdapter2.ItemActionListener itemActionListener;

    private View headerView;
    private View giftPromotionView;// 赠送活动
    private View pricePromotionView;// 满减活动
    private CheckBox selectAllCheckBox;// 是否全选
    /**
     * Rows in display order: regular goods first, then sold-out goods. onCartChanged replaces it
     * with a new list on each update. ListView positions index it directly because the list has no
     * header views.
     */
    private List<CartGoodsInfo2> goodsList;
    private CartProductAdapter2 goodsAdapter;
    private TextView moreContentsText; // 更新后活动
    private TextView promotionFormulaText; // 活动计算
    private Button payButton; // 结算
    private TextView totalText;// 一共
    private TextView payNumText;// 合计
    private Button favoriteButton; // 移入储藏箱
    private Button deleteButton; // 删除

    /**
     * Recomputed in updatePromotionInfo from the regular goods only. Sold-out rows do not count
     * toward it.
     */
    private boolean allSelected;// 是否全部勾选

    /**
     * Written by the spec dialog's add callback and read on the worker thread when the replace
     * request body is built.
     */
    private String newSku;// 新的sku
    /**
     * Captured in onPropertyClick before the product detail loads. It becomes old_product_sku in
     * the replace request.
     */
    private String oldSku;// 原来的sku

    /**
     * Quantity chosen in the spec dialog. Zero closes the dialog without sending anything.
     */
    private int buyNumber = 0;
    /**
     * Check state of the row being re-specced. It is sent as selected Y or N so the swapped item
     * keeps its check mark.
     */
    private boolean keepSelected;// 转换之后是否勾选 true:被勾选，false:不被勾选
    private View loginTipView;// 提示用户登录的view
    private TextView loginText;// 登录
    /**
     * Set only by onVisibilityChanged. While it is true, tapping a row does not open product
     * detail.
     */
    private boolean editMode;// 是否编辑模式
    private View giftLayout;// 更新后赠送活动

    private View lastDeletedLayout;// 查看最新删除的item
    private TextView lastDeletedName;// 【新】产品名称
    private TextView lastDeletedPrice;// 【新】购物车价格
    private TextView reAddText; // 【新】取消
    /**
     * True only while a single non-gift delete is in flight, so that its success can show the
     * re-add bar. Success, failure and unparsable input all reset it.
     */
    private boolean cancelLatest;// 取消最新的一个
    /**
     * Row most recently chosen for deletion. It mirrors the entry stored in the shared map under
     * cancelDataKey and the host's pendingCartItem.
     */
    private CartGoodsInfo2 lastDeletedItem;// 最新删除的商品
    private View dividerView;// 分割线
    private RelativeLayout recommendContainer;// 猜你喜欢
    private ProductRecommendWidget recommendWidget; // 推荐widget
    /**
     * Created on the first image message and reused for later ones.
     */
    private Dialog imageDialog; // 图片浮层
    private RelativeLayout selectAllLayout;// 全选按钮
    /**
     * Replaced with a new instance each time showPromotionDialog opens, so the listener and data
     * always belong to the product currently shown.
     */
    private GoodsSpecDialog specDialog;

    /**
     * Inflates and wires the views only on the first call; later calls reuse rootView. The view is
     * first detached from any old parent, because a view can have only one parent and adding it
     * again would throw.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {
            this.inflater = inflater;
            rootView = inflater.inflate(R.layout.fragment_cart_advance, container, false);

            initViews();
            bindListeners();
        }
        final ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Registers on every view creation. This is balanced by the unregister in onDestroyView,
        // so registration follows the view's lifetime and not the fragment's.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the view is torn down, so String events such as cancel_delete are not
        // delivered to views that are gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    protected void onLoadStateChanged(boolean isEditMode) {
        payButton.setVisibility(View.VISIBLE);
        payNumText.setVisibility(View.VISIBLE);
        totalText.setVisibility(View.VISIBLE);
        favoriteButton.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        if (null != goodsAdapter) {
            goodsAdapter.setEditMode(isEditMode);
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        try {
            if (visible) {
                payButton.setVisibility(View.GONE);
                payNumText.setVisibility(View.GONE);
                totalText.setVisibility(View.GONE);
                favoriteButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);

                // Row taps read this field, so it must match the adapter's mode.
                editMode = visible;

                if (null != goodsAdapter) {
                    goodsAdapter.setEditMode(visible);
                    goodsAdapter.notifyDataSetChanged();
                }
            } else {
                payButton.setVisibility(View.VISIBLE);
                payNumText.setVisibility(View.VISIBLE);
                totalText.setVisibility(View.VISIBLE);
                favoriteButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);

                editMode = visible;
                // Leaving edit mode is where local check changes made during editing are
                // committed. Nothing is sent if there is no adapter or it has no items yet.
                if (null != goodsAdapter && goodsAdapter.getItems() != null) {
                    goodsAdapter.setEditMode(visible);

                    // Holds a quoted token; only whether it equals the quoted Y matters when the
                    // item's selected value is set below.
                    String select = "\"N\"";
                    List<OrderGoodsItem> products = new ArrayList<OrderGoodsItem>();
                    int length = goodsAdapter.getItems().size();
                    for (int i = 0; i < length; i++) {
                        // Starts from the row's check state in the adapter; the stock rule below
                        // can then force it off. Example: a row with goods number 3 and storage 2
                        // is sent as N even if it is checked. Values that do not parse count as 0.
                        if (goodsAdapter.getItems().get(i).isBuy()) {
                            select = "\"Y\"";
                        } else {
                            select = "\"N\"";
                        }

                        // 购买数大于库存数时不勾选
                        if (goodsList.size() > i && goodsList.get(i) != null
                                && StringUtil.parseIntOr(goodsList.get(i).getmGoodsNum(), 0)
                                > StringUtil.parseIntOr(goodsList.get(i).getmCurStorageNum(), 0)) {
                            select = "\"N\"";
                        }

                        // Each row becomes one OrderGoodsItem: SKU and count parsed to int (0 if
                        // unparsable), its own promotion id and its goods type. Gson then writes
                        // the whole list as one JSON array.
                        OrderGoodsItem product = new OrderGoodsItem();
                        product.setProduct_sku(FormatUtils.parseIntOr(goodsList.get(i).getmProductSku(), 0));
                        product.setSelected("\"Y\"".equals(select) ? "Y" : "N");
                        product.setBuy_number(FormatUtils.parseIntOr(goodsList.get(i).getmGoodsNum(), 0));
                        product.setPromotion_id(goodsList.get(i).getmPromotion_id());
                        product.setGoods_type(goodsList.get(i).getmGoodsType());
                        products.add(product);
                    }
                    Gson gson = new Gson();
                    String skuList = gson.toJson(products);

                    // Clears the base class's advance-edit flag before the batch is handed off.
                    // autoRefresh is set here and not read in this class.
                    autoRefresh = false;
                    // Uses the host activity directly when it is ShoppingcartActivityOld;
                    // otherwise posts a select CartEvent for whichever subscriber handles cart
                    // actions. The other batch paths in this class route the same way.
                    if (getActivity() instanceof ShoppingcartActivityOld) {
                        ((ShoppingcartActivityOld) getActivity()).removeProductSkus(skuList);
                    } else {
                        EventBus.getDefault().post(new ShoppingcartFragmentOld.CartEvent("select", skuList));
                    }
                }
            }
        } catch (Exception e) {
            // Any exception during the toggle is logged and swallowed, leaving whatever visibility
            // changes were already applied.
            Logger.error("*****ACME ERROR***** ", e.toString());
        }
    }

    /**
     * Must run after rootView and inflater are set, which onCreateView does. It looks up every
     * view, builds the promotion header that is added to the list as a footer, and creates the row
     * listener the adapter uses later.
     */
    public void initViews() {
        recommendWidget = new ProductRecommendWidget(context, false, true);
        specDialog = new GoodsSpecDialog(getActivity());

        statusLayout = (StatusSwitchLayout) rootView.findViewById(R.id.status_layout);
        normalGoodsLayout = (LinearLayout) rootView.findViewById(R.id.normal_goods_layout);
        goodsListView = (ListView) rootView.findViewById(R.id.shopping_cart_listview);
        selectAllCheckBox = (CheckBox) rootView.findViewById(R.id.advance_shopping_bottom_choice);
        payNumText = (TextView) rootView.findViewById(R.id.bottom_pay_num);

        // Inflated without a parent, so the ListView gives it layout parameters when it is added
        // as a footer.
        headerView = inflater.inflate(R.layout.item_shopping_cart_header_advance, null);
        moreContentsText = (TextView) headerView.findViewById(R.id.more_contents);
        giftLayout = headerView.findViewById(R.id.sctr_gift_layout);
        dividerView = rootView.findViewById(R.id.cc_rl_okok);
        payButton = (Button) rootView.findViewById(R.id.iv_cc_bottom_jiesuan);
        totalText = (TextView) rootView.findViewById(R.id.activity_calculate);
        favoriteButton = (Button) rootView.findViewById(R.id.advance_removefav);
        deleteButton = (Button) rootView.findViewById(R.id.advance_delete_button);

        promotionFormulaText = (TextView) headerView.findViewById(R.id.activity_on);// 活动 ON
        loginTipView = rootView.findViewById(R.id.login_tip_layout);
        loginText = (TextView) rootView.findViewById(R.id.tv_login);// 登录

        lastDeletedLayout = rootView.findViewById(R.id.cc_lastest_delete_item_layout);
        lastDeletedName = (TextView) rootView.findViewById(R.id.cc_lastest_delete_product_name);
        lastDeletedPrice = (TextView) rootView.findViewById(R.id.cc_lastest_delete_product_unit_price);
        reAddText = (TextView) rootView.findViewById(R.id.cc_lastest_delete_re_add);

        giftPromotionView = headerView.findViewById(R.id.login_tip_2);// 赠送
        giftPromotionView.setVisibility(View.GONE);
        pricePromotionView = headerView.findViewById(R.id.login_tip_2_2); // 满减
        pricePromotionView.setVisibility(View.GONE);

        statusLayout.setContentView(normalGoodsLayout);
        statusLayout.setNoDataImgRes(R.drawable.icon_cart);

        recommendContainer = (RelativeLayout) headerView.findViewById(R.id.cc_header_rec);
        recommendWidget.setRec_pos("100003");
        recommendWidget.setWhereFrom(4);
        // The promotion header goes in as a footer, so it appears after all goods rows. Item click
        // and long-click handlers must therefore ignore positions at or past goodsList.size().
        goodsListView.addFooterView(headerView);

        statusLayout.reset();

        selectAllLayout = (RelativeLayout) rootView.findViewById(R.id.cart_advance_bottom_rl_click);
        if (View.GONE == selectAllLayout.getVisibility()) {
            selectAllLayout.setVisibility(View.VISIBLE);
        }

        // Row callbacks from CartProductAdapter2. A row either opens the spec dialog, changes its
        // quantity by one, or syncs its check state.
        itemActionListener = new CartProductAdapter2.ItemActionListener() {
            @Override
            public void onPropertyClick(CartGoodsInfo2 goodsInfo) {
                if (goodsInfo != null) {
                    // Saves the current SKU and check state before the detail request starts, so
                    // the later replace request can name the old SKU and keep the selection.
                    oldSku = goodsInfo.getmProductSku();
                    keepSelected = goodsInfo.isBuy();
                    loadSkuDetail(goodsInfo.getmProductSkn());
                }
            }

            @Override
            public void onDecrease(CartGoodsInfo2 goodsInfo) {
                // buyNum is null, so changeGoodsNumber steps by 1 using the decrease method. No
                // promotion id is sent.
                changeGoodsNumber(false, goodsInfo.getmProductSku(), null, null, false);
            }

            @Override
            public void onIncrease(CartGoodsInfo2 goodsInfo) {
                changeGoodsNumber(true, goodsInfo.getmProductSku(), null, null, false);
            }

            @Override
            public void onCheckChanged(CartGoodsInfo2 goodsInfo) {
                // Rows can report a check change before the adapter has data; in that case the
                // change is ignored.
                if (goodsAdapter == null || goodsAdapter.getItems() == null) {
                    return;
                }
                // 编辑状态下
                if (goodsAdapter.getEditMode()) {
                    // In edit mode nothing is sent to the server; the select-all box only mirrors
                    // whether every adapter row is checked. Example: rows [checked, unchecked]
                    // turn the box off at the second row and stop the scan.
                    boolean flag = true;
                    int len = goodsAdapter.getItems().size();
                    for (int i = 0; i < len; i++) {
                        if (!goodsAdapter.getItems().get(i).isBuy()) {
                            selectAllCheckBox.setChecked(false);
                            flag = false;
                            break;
                        }
                    }
                    if (flag) {
                        selectAllCheckBox.setChecked(true);
                    }
                } else {
                    // 非编辑状态
                    if (goodsInfo != null) {
                        // Outside edit mode the single row is sent at once as a one-item batch.
                        // Its promotion id is fixed to "0", while the batch paths send each row's
                        // own id.
                        OrderGoodsItem product = new OrderGoodsItem();
                        product.setProduct_sku(FormatUtils.parseIntOr(goodsInfo.getmProductSku(), 0));
                        product.setSelected(goodsInfo.isBuy() ? "Y" : "N");
                        product.setBuy_number(FormatUtils.parseIntOr(goodsInfo.getmGoodsNum(), 0));
                        product.setPromotion_id("0");
                        product.setGoods_type(goodsInfo.getmGoodsType());
                        List<OrderGoodsItem> products = new ArrayList<OrderGoodsItem>();
                        products.add(product);
                        Gson gson = new Gson();
                        String skuList = gson.toJson(products);

                        if (getActivity() instanceof ShoppingcartActivityOld) {
                            ((ShoppingcartActivityOld) getActivity()).removeProductSkus(skuList);
                        } else {
                            EventBus.getDefault().post(new ShoppingcartFragmentOld.CartEvent("select", skuList));
                        }
                    }
                }
            }
        };
        dividerView.setVisibility(View.VISIBLE);
    }

    /**
     * Attaches handlers to views found in initViews, so it must run after initViews.
     */
    public void bindListeners() {

        // 恢复
        reAddText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 查看、取消最新删除的数据源
                if (YohoBuyApplicationLike.mHashMap.containsKey(ShoppingcartActivityOld.cancelDataKey)) {
                    CartGoodsInfo2 cancelData = (CartGoodsInfo2) YohoBuyApplicationLike.mHashMap
                            .get(ShoppingcartActivityOld.cancelDataKey);
                    if (cancelData != null) {
                        changeGoodsNumber(true, cancelData.getmProductSku(), null, cancelData.getmPromotion_id(),
                                true);
                        lastDeletedLayout.setVisibility(View.GONE);
                        YohoBuyApplicationLike.mHashMap.remove(ShoppingcartActivityOld.cancelDataKey);
                        lastDeletedItem = null;

                        if (getActivity() instanceof ShoppingcartActivityOld) {
                            ((ShoppingcartActivityOld) getActivity()).pendingCartItem = null;
                        }

                        // onEventMainThread below receives this and hides the bar. Other
                        // registered fragments receive it too.
                        EventBus.getDefault().post("cancel_delete");
                    }
                }
            }

        });

        // 登录
        loginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //登录
                EventTracker.reportEvent(getActivity(), "YB_SC_LOGIN");
                startActivity(new Intent(getActivity(), LoginAndRegisterActivity.class));
                // The slide animation needs the host activity; it is skipped when activity is
                // null.
                if (activity != null) {
                    activity.overridePendingTransition(R.anim.login_slide_in_from_right,
                            R.anim.login_slide_out_to_left);
                }
            }
        });

        // 删除
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog dialog = new AlertDialog.Builder(getActivity())
                        .setMessage(getResources().getString(R.string.shopping_cart_remove_alert_back))
                        .setPositiveButton(getResources().getString(R.string.dialog_button_ok),
                                new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Deletes the checked rows as one batch. An empty JSON array from
                                // listToJson shows the nothing-selected toast instead of a
                                // request.
                                if (goodsList != null) {
                                    String skuList = listToJson(goodsList);

                                    // 记录最新删除的商品
                                    int lenSize = goodsList.size();
                                    // Every checked non-gift row overwrites lastDeletedItem, so
                                    // after the loop it holds the last such row in list order.
                                    // deleteSkus keeps the map entry only for a one-element,
                                    // non-gift batch, so for multi-row deletes the entry is
                                    // removed again.
                                    for (int i = 0; i < lenSize; i++) {
                                        if (goodsList.get(i) != null && goodsList.get(i).isBuy()
                                                && !"gift".equals(goodsList.get(i).getmGoodsType())) {
                                            lastDeletedItem = goodsList.get(i);

                                            if (getActivity() instanceof ShoppingcartActivityOld) {
                                                ((ShoppingcartActivityOld) getActivity()).pendingCartItem =
                                                        lastDeletedItem;
                                            }

                                            YohoBuyApplicationLike.mHashMap.put(ShoppingcartActivityOld.cancelDataKey,
                                                    lastDeletedItem);
                                        }
                                    }

                                    // Tracking reports the batch flag and the full SKU JSON before
                                    // the delete is routed.
                                    EventTracker.reportEventWithParams(context, "YB_SC_DEL", new Object[]{
                                            "IS_BATCH", "Y", "PRD_ARR", skuList});
                                    if ("[]".equals(skuList)) {
                                        showToastRes(R.string.shopping_cart_remove_prompt_nonselect);
                                    } else {
                                        deleteSkus(skuList, false);
                                    }

                                }
                            }
                        }).setNegativeButton(getResources().getString(R.string.dialog_button_cancel),
                                new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).create();
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        });

        // 移入储藏箱
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 收藏商品到心愿单
                AlertDialog dialog = new AlertDialog.Builder(getActivity())
                        .setMessage(getResources().getString(R.string.confirm_add_to_favorite))
                        .setPositiveButton(getResources().getString(R.string.dialog_button_ok),
                                new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Without a logged-in account the login screen opens and nothing
                                // is sent. Moving to favorites needs an account, while deleting
                                // does not.
                                if (!AppConfig.isLoggedIn()) {
                                    // 首先判断是否登录账号
                                    startActivity(new Intent(getActivity(), LoginAndRegisterActivity.class));
                                } else {
                                    String skuList = listToJson(goodsList);
                                    EventTracker.reportEventWithParams(context, "YB_SC_COL", new Object[]{
                                            "IS_BATCH", "Y", "PRD_ARR", skuList});

                                    if ("[]".equals(skuList)) {
                                        showToastRes(R.string.shopping_cart_remove_prompt_nonselect);
                                    } else {
                                        addToFavorites(skuList);
                                    }
                                }
                            }
                        }).setNegativeButton(getResources().getString(R.string.dialog_button_cancel),
                                new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).create();
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();

            }
        });

        // 点击结算
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checkout needs at least one checked row that is not isInValidation. Any checked,
                // non-isInValidation row whose count exceeds its storage aborts at once with the
                // shortage toast. Example: A checked 2 of 5, B checked 3 of 1: the toast fires at
                // B and nothing opens.
                if (goodsList != null && goodsList.size() != 0) {
                    EventTracker.reportEvent(getActivity(), "YB_SC_TOPAY");
                    // 只要有一个勾选就可以进行结算
                    boolean isSelect = false;

                    if (goodsList != null) {
                        int lenSize = goodsList.size();

                        for (int i = 0; i < lenSize; i++) {
                            if (goodsList.get(i) == null) {
                                continue;
                            }

                            if (goodsList.get(i).isBuy()) {
                                if (StringUtil.parseIntOr(goodsList.get(i).getmGoodsNum(), 0) > StringUtil.parseIntOr(
                                        goodsList.get(i)
                                                .getmCurStorageNum(), 0) && !goodsList.get(i).isInValidation()) {
                                    showToastRes(R.string.shopping_cart_stock_shortage);
                                    // 立即返回
                                    return;
                                }

                                if (!goodsList.get(i).isInValidation()) {
                                    isSelect = true;
                                }
                            }

                        }
                    }

                    // Reaching here with no qualifying row means every checked row was
                    // isInValidation, or none was checked.
                    if (!isSelect) {
                        showToastRes(R.string.shopping_cart_remove_prompt_nonselect);

                    } else {
                        // If the cart has free gifts, a dialog first offers to view them
                        // (promotion screen, request code 33) or go on to pay. Going on opens
                        // order entry with cart_type advance when logged in, or the login screen
                        // otherwise.
                        if (advanceCart != null && advanceCart.getmFreeGifts() != null
                                && advanceCart.getmFreeGifts().size() > 0) {
                            AlertDialog gsDialog = new AlertDialog.Builder(getActivity())
                                    .setMessage(getResources().getString(R.string.dialog_msg_giveaway_present_order))
                                    .setPositiveButton(getResources().getString(R.string.dialog_msg_goto_see),
                                            new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    if (advanceCart != null && advanceCart.getmFreeGifts() != null) {

                                                        Intent intent = new Intent(getActivity(),
                                                                ShoppingcartPromotionActivity.class);
                                                        Bundle bundle = new Bundle();
                                                        bundle.putString(ShoppingcartPromotionActivity.EXTRA_TYPE,
                                                                ShoppingcartPromotionActivity.EXTRA_GIFT);
                                                        bundle.putSerializable(ShoppingcartPromotionActivity.EXTRA_DATA,
                                                                (Serializable) advanceCart.getmFreeGifts());
                                                        intent.putExtras(bundle);
                                                        startActivityForResult(intent, 33);
                                                    }

                                                }
                                            }).setNegativeButton(getResources().getString(R.string.dialog_msg_goto_pay),
                                            new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    Intent intent2;
                                                    if (AppConfig.isLoggedIn()) {
                                                        intent2 = new Intent(getActivity(), TakeOrderActivity.class);
                                                        intent2.putExtra("cart_type", "advance");
                                                    } else {
                                                        intent2 = new Intent(getActivity().getApplicationContext(),
                                                                LoginAndRegisterActivity.class);
                                                    }
                                                    startActivity(intent2);
                                                }
                                            }).create();
                            gsDialog.setCanceledOnTouchOutside(true);
                            gsDialog.show();
                        } else {
                            // With no gifts the dialog is skipped and the same login-dependent
                            // target opens directly.
                            Intent intent3;
                            if (AppConfig.isLoggedIn()) {
                                intent3 = new Intent(getActivity(), TakeOrderActivity.class);
                                intent3.putExtra("cart_type", "advance");
                            } else {
                                intent3 = new Intent(getActivity().getApplicationContext(),
                                        LoginAndRegisterActivity.class);
                            }
                            startActivity(intent3);
                        }
                    }

                } else {
                    showToastRes(R.string.shopping_cart_remove_prompt_nonselect);
                }
            }
        });

        goodsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int positon, long id) {
                // No navigation happens in edit mode.
                if (editMode) {
                    return;
                }

                if (goodsList == null) {
                    return;
                }

                // 最后一个有可能是footer view
                if (positon > 0 && (positon == goodsList.size())) {
                    return;
                }

                if (positon >= goodsList.size()) {
                    return;
                }

                Bundle bundle = new Bundle();
                CartGoodsInfo2 cur = goodsList.get(positon);
                if (cur != null) {
                    // Sold-out goods open no detail page; they only show a toast.
                    if (cur.ismIsOffShelvesGoods()) {
                        showToastRes(R.string.shopping_cart_item_offshelves);
                    } else {
                        bundle.putString("ProductSKN", cur.getmProductSkn());
                        bundle.putString("ProductID", cur.getmProductId());
                        Intent intent = new Intent();
                        // fromFlag is stored in the shared map before the detail screen starts, so
                        // it is already present when that screen reads it.
                        YohoBuyApplicationLike.mHashMap.put("fromFlag", "shopping_cart");
                        intent.setClass(context, ProductDetailActivity.class);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                        EventTracker.reportEventWithParams(context, "YB_SC_PRD", new Object[]{"PRD_ID",
                                cur.getmProductId()});
                    }
                }
            }

        });

        goodsListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Long presses can land on the footer; the size check keeps them off goodsList.
                // Returning true consumes the press, so no item click follows it.
                if (position < goodsList.size()) {
                    showDeleteDialog(goodsList.get(position));
                }
                return true;

            }
        });

        // 赠送活动
        giftPromotionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the promotion screen in gift mode with the cart's free-gift list. The list
                // is cast to Serializable for the bundle.
                if (advanceCart != null && advanceCart.getmFreeGifts() != null) {
                    Intent intent = new Intent(getActivity(), ShoppingcartPromotionActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(ShoppingcartPromotionActivity.EXTRA_TYPE,
                            ShoppingcartPromotionActivity.EXTRA_GIFT);
                    bundle.putSerializable(ShoppingcartPromotionActivity.EXTRA_DATA,
                            (Serializable) advanceCart.getmFreeGifts());
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 33);
                }
            }
        });

        // 满减
        pricePromotionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same screen as gifts, but in price-promotion mode with the cart's price-gift
                // list.
                if (advanceCart != null && advanceCart.getmPriceGifts() != null) {
                    Intent intent = new Intent(getActivity(), ShoppingcartPromotionActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(ShoppingcartPromotionActivity.EXTRA_TYPE,
                            ShoppingcartPromotionActivity.EXTRA_NEEDPAY);
                    bundle.putSerializable(ShoppingcartPromotionActivity.EXTRA_DATA,
                            (Serializable) advanceCart.getmPriceGifts());
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 33);
                }

            }
        });

        // 全选
        selectAllCheckBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Select-all needs an adapter with items and a goods list; without them a tap
                // changes only the box itself.
                if (null == context || goodsAdapter == null || goodsAdapter.getItems() == null) {
                    return;
                }

                if (goodsList == null) {
                    return;
                }
                try {
                    EventTracker.reportEvent(context, "YB_SC_SELALL");

                    boolean flag = false;
                    if (selectAllCheckBox.isChecked()) {
                        flag = true;
                    } else {
                        flag = false;
                    }

                    String select = "\"N\"";
                    //编辑模式
                    if (goodsAdapter.getEditMode()) {
                        int len = goodsAdapter.getItems().size();
                        for (int i = 0; i < len; i++) {
                            goodsAdapter.getItems().get(i).setBuy(flag);
                        }

                        goodsAdapter.notifyDataSetChanged();
                    } else {
                        if (flag) {
                            select = "\"Y\"";
                        } else {
                            select = "\"N\"";
                        }

                        int len = goodsList.size();
                        List<OrderGoodsItem> products = new ArrayList<OrderGoodsItem>();
                        int donwCount = 0;
                        // Builds a batch for every row with the box's state, except rows that are
                        // not isInValidation and whose count exceeds storage. Those are sent as N
                        // and counted in donwCount.
                        for (int i = 0; i < len; i++) {
                            if (goodsList.get(i) == null) {
                                continue;
                            }
                            String itemSelect = select;
                            // 购买数大于库存数的商品不勾选
                            if (StringUtil.parseIntOr(goodsList.get(i).getmGoodsNum(), 0) > StringUtil
                                    .parseIntOr
                                            (goodsList.get(i).getmCurStorageNum(), 0) && !goodsList.get(i).isInValidation()) {
                                itemSelect = "\"N\"";
                                donwCount = donwCount + 1;
                            }

                            OrderGoodsItem product = new OrderGoodsItem();
                            product.setProduct_sku(FormatUtils.parseIntOr(goodsList.get(i).getmProductSku(), 0));
                            product.setSelected("\"Y\"".equals(itemSelect) ? "Y" : "N");
                            product.setBuy_number(FormatUtils.parseIntOr(goodsList.get(i).getmGoodsNum(), 0));
                            product.setPromotion_id(goodsList.get(i).getmPromotion_id());
                            product.setGoods_type(goodsList.get(i).getmGoodsType());
                            products.add(product);
                        }
                        Gson gson = new Gson();
                        String skuList = gson.toJson(products);

                        if (selectAllCheckBox.isChecked()) {
                            // 弹出超卖提示
                            if (donwCount > 0) {
                                showToastRes(R.string.cartproductitem_down);
                                selectAllCheckBox.setChecked(false);
                                return;
                            }
                        }

                        if (getActivity() instanceof ShoppingcartActivityOld) {
                            ((ShoppingcartActivityOld) getActivity()).removeProductSkus(skuList);
                        } else {
                            EventBus.getDefault().post(new ShoppingcartFragmentOld.CartEvent("select", skuList));
                        }
                    }

                } catch (Exception e) {
                    // Exceptions are printed and swallowed, so a failed tap leaves the box in
                    // whatever state the user set.
                    e.printStackTrace();
                }

            }
        });

    }

    @Override
    public void onResume() {
        // Checked again on every resume, so coming back from login hides the tip.
        if (AppConfig.isLoggedIn()) {
            loginTipView.setVisibility(View.GONE);
        } else {
            loginTipView.setVisibility(View.VISIBLE);
        }

        if (specDialog.isShowing()) {
        }

        super.onResume();
    }

    /**
     * Refills the promotion footer from advanceCart: formula text, the total line and the
     * select-all box. The three promotion views are hidden first on every call.
     */
    private void updatePromotionInfo() {
        pricePromotionView.setVisibility(View.GONE);
        this.giftPromotionView.setVisibility(View.GONE);
        this.giftLayout.setVisibility(View.GONE);

        StringBuilder promotionText = new StringBuilder();
        if (advanceCart != null) {
            if (advanceCart.getShoppingcartPromotionInfo() != null) {
                for (int i = 0; i < advanceCart.getShoppingcartPromotionInfo().size(); i++) {
                    promotionText
                            .append(". " + advanceCart.getShoppingcartPromotionInfo().get(i).getmPromotionTitle() + "\n");
                }
            }
            promotionFormulaText.setText(advanceCart.getmPromotionFormula());

            // 一共、合计
            totalText.setText(getString(R.string.shopping_cart_total) + "￥" + advanceCart.getmLastAmount() + " "
                    + "(" + advanceCart.getmSelectedGoodsCount() + "件)");

            // 判断是否全部勾选
            allSelected = true;
            if (advanceCart.getmGoodsList() != null) {
                for (int i = 0; i < advanceCart.getmGoodsList().size(); i++) {
                    if (!advanceCart.getmGoodsList().get(i).isBuy()) {
                        allSelected = false;
                        break;
                    }
                }

            }

            if (allSelected) {
                selectAllCheckBox.setChecked(true);
            } else {
                selectAllCheckBox.setChecked(false);
            }

        }
    }

    /**
     * Long-press menu for one row. The positive button moves it to favorites (login required). The
     * negative button deletes it and saves it first as the add-back candidate.
     */
    private void showDeleteDialog(final CartGoodsInfo2 goods) {
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setMessage(getResources().getString(R.string.shopping_cart_remove_alert_advance))
                .setPositiveButton(getResources().getString(R.string.confirm_add_to_favorite),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 首先判断是否登录账号
                                if (!AppConfig.isLoggedIn()) {
                                    startActivity(new Intent(getActivity(), LoginAndRegisterActivity.class));
                                } else {
                                    // 收藏商品到心愿单
                                    addToFavorites(productToJson(goods));
                                    EventTracker.reportEventWithParams(context, "YB_SC_COL", new Object[]{
                                            "IS_BATCH", "N", "PRD_SKU", goods.getmProductSku()});
                                }

                            }
                        }).setNegativeButton(getResources().getString(R.string.shopping_cart_remove_alert_back),
                        new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (null != goods && null != getActivity()) {
                            lastDeletedItem = goods;

                            if (getActivity() instanceof ShoppingcartActivityOld) {
                                ((ShoppingcartActivityOld) getActivity()).pendingCartItem = goods;
                            }

                            YohoBuyApplicationLike.mHashMap.put(ShoppingcartActivityOld.cancelDataKey, lastDeletedItem);
                            // Gift rows pass isGift, so deleteSkus drops the add-back entry just
                            // stored and no add-back bar appears for gifts.
                            deleteSkus(productToJson(goods), "gift".equals(goods.getmGoodsType()));
                            EventTracker.reportEventWithParams(context, "YB_SC_DEL", new Object[]{
                                    "IS_BATCH", "N", "PRD_ARR", goods.getmProductSku()});
                        }

                    }
                }).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    // 收藏选中的商品
    private void addToFavorites(String mstr) {
        // 请求中
        ((BaseActivity) getActivity()).showLongToast(getResources().getString(R.string.yohoprogress_cancel));

        Map<String, String> params = new HashMap<String, String>();
        if (!StringUtil.isBlank(AppConfig.getShoppingKey(getActivity()
                .getApplicationContext()))) {
            params.put("shopping_key", AppConfig.getShoppingKey(getActivity()
                    .getApplicationContext()));
        }
        params.put("product_sku_list", mstr);

        if (getActivity() instanceof ShoppingcartActivityOld) {
            ((ShoppingcartActivityOld) getActivity()).clearProductSkus(mstr);
        } else {
            EventBus.getDefault().post(new ShoppingcartFragmentOld.CartEvent("addfav", mstr));
        }

    }

    // 删除商品
    private void deleteSkus(String mstr, boolean isGift) {

        try {
            JSONArray productsArray = new JSONArray(mstr);
            if (productsArray.length() == 1 && !isGift) {
                cancelLatest = true;
            } else {
                cancelLatest = false;
                YohoBuyApplicationLike.mHashMap.remove(ShoppingcartActivityOld.cancelDataKey);
            }
        } catch (Exception e) {
            cancelLatest = false;
            YohoBuyApplicationLike.mHashMap.remove(ShoppingcartActivityOld.cancelDataKey);
        }

        Map<String, String> params = new HashMap<String, String>();
        if (!StringUtil.isBlank(AppConfig.getShoppingKey(getActivity().getApplicationContext()))) {
            params.put("shopping_key", AppConfig.getShoppingKey(getActivity().getApplicationContext()));
        }
        params.put("product_sku_list", mstr);

        // Both routes carry a callback with the same logic, so the add-back outcome is the same
        // whether the host or an EventBus subscriber performs the delete.
        if (getActivity() instanceof ShoppingcartActivityOld) {
            ((ShoppingcartActivityOld) getActivity()).removeSkusWithCallback(mstr,
                    new ShoppingcartActivityOld.CartOperationCallback() {
                        @Override
                        public void onSuccess() {
                            // 显示最新删除的商品
                            if (cancelLatest) {
                                refreshPendingBar();
                                cancelLatest = false;
                            }

                            //删除请求成功，则重置
                            cancelLatest = false;
                        }

                        @Override
                        public void onFailure() {
                            cancelLatest = false;
                        }
                    });
        } else {
            EventBus.getDefault().post(new ShoppingcartFragmentOld.CartEvent("delete", mstr.toString(),
                    new ShoppingcartFragmentOld.CartActionCallback() {
                @Override
                public void onSuccess() {
                    // 显示最新删除的商品
                    if (cancelLatest) {
                        refreshPendingBar();
                        cancelLatest = false;
                    }

                    //删除请求成功，则重置
                    cancelLatest = false;
                }

                @Override
                public void onFailure() {
                    cancelLatest = false;
                }
            }));
        }
    }

    @Override
    protected void onCartChanged(CartData2 cartData) {
        if (isAdded() && cartData != null && cartData.getmAdvanceCart() != null) {
            advanceCart = cartData.getmAdvanceCart();

            if (goodsList != null) {
                goodsList.clear();
            }

            //所有商品
            goodsList = new ArrayList<CartGoodsInfo2>();
            if (advanceCart.getmGoodsList() != null) {
                goodsList.addAll(advanceCart.getmGoodsList());
            }
            //把下架的商品也放进去
            if (advanceCart.getmSoldOutGoodsList() != null) {
                goodsList.addAll(advanceCart.getmSoldOutGoodsList());
            }
            if (goodsAdapter == null) {
                goodsAdapter = new CartProductAdapter2(getActivity(), goodsList, itemActionListener, true, false);
                goodsListView.setAdapter(goodsAdapter);
            } else {
                goodsAdapter.setItems(goodsList);
            }

            // Hidden first and then re-evaluated from the shared map, so the bar stays only while
            // an add-back item is stored.
            lastDeletedLayout.setVisibility(View.GONE);
            refreshPendingBar();
            updatePromotionInfo();

            //添加 猜你还喜欢
            recommendContainer.removeAllViews();
            if (recommendWidget != null) {

                // 只在还没有数据时加载第一页
                if (recommendWidget.getAdatper() != null && recommendWidget.getAdatper().getCount() == 0) {
                    recommendWidget.loadFirstPage();
                }
                recommendContainer.addView(recommendWidget);
            }
        }
    }

    /**
     * Fetches product detail for the SKN on a pool thread and opens the spec dialog on success. A
     * failure shows the server's message; an exception shows a generic load-failure toast. Every
     * callback first checks that the fragment still has an activity.
     */
    private void loadSkuDetail(final String productSkn)  {

        Map<String, String> params = new HashMap<String, String>();
        params.put("product_skn", productSkn);

        new HttpStateTask.Builder(getActivity()).setListener(new AbstractTaskCallback() {
            @Override
            public Object onInBackground(Object[] params) {

                return ServiceProvider.getPrimaryService().queryProductDetail(productSkn, "", "", null,
                        "aFP_ShopCart");
            }

            @Override
            public void onResultSuccess(Object obj) {
                handleSuccess((ApiResult) obj);
            }

            @Override
            public void onResultFail(Object obj) {
                handleFail((ApiResult) obj);

            }

            @Override
            public void onResultNoData(Object obj) {
                handleNoData((ApiResult) obj);

            }

            @Override
            public void onResultExcepiton() {
                if (getActivity() != null) {
                    showToast(getResources().getString(R.string.failure_tips_load_data));
                }
            }

            private void handleSuccess(ApiResult apiResult) {
                if (getActivity() != null) {
                    try {
                        // A result that is not a ProductDetailResponse is dropped without a
                        // message, because the cast failure is caught.
                        ProductDetailResponse productDetial = (ProductDetailResponse) apiResult;
                        showPromotionDialog(productDetial);
                    } catch (Exception e) {

                    }
                }

            }

            private void handleFail(ApiResult apiResult) {
                if (getActivity() != null) {
                    showToast(apiResult.getMessage());
                }
            }

            private void handleNoData(ApiResult apiResult) {
                if (getActivity() != null) {

                }
            }
        }).build().executeOnPool();
    }

    // 显示商品选项
    private void showPromotionDialog(final ProductDetailResponse productDetial) {
        // Opens only when no spec dialog is showing and detail data exists. A fresh dialog is
        // built each time and filled with colors, name, price and the add-to-cart listener.
        if (!specDialog.isShowing() && null != productDetial) {
            if (null != productDetial.getData()) {
                specDialog = new GoodsSpecDialog(getActivity());
                specDialog.show();
                specDialog.setColors(productDetial.getData().getGoods_list());
                specDialog.showMessage(productDetial.getData().getProduct_name());
                specDialog.setPriceInfo(productDetial.getData());
                specDialog.setOnAddToCartListener(new GoodsSpecDialog.OnAddToCartListener() {
                    @Override
                    public void onAddToCart(int num, String productSku, ProductDetailResponse.ProductColor color,
                            ProductDetailResponse.ProductSize size) {
                        buyNumber = num;
                        newSku = productSku;
                        // A zero quantity just closes the dialog. An empty chosen SKU keeps the
                        // dialog open with the spec alert. Otherwise the swap request runs with a
                        // progress message.
                        if (buyNumber == 0) {
                            specDialog.dismiss();
                        } else if (TextUtils.isEmpty(newSku) || buyNumber == 0) {
                            showToast(getResources().getString(R.string.di_spec_alert));
                            return;
                        } else {
                            showMessage(getResources().getString(R.string.yohoprogress_cancel));
                            new HttpStateTask.Builder(context).setListener(new AbstractTaskCallback() {

                                @Override
                                public Object onInBackground(Object[] params) {
                                    Object obj = null;

                                    // The request body is built by hand: old and new SKU unquoted,
                                    // the count, and selected as quoted Y or N from keepSelected.
                                    // Example: oldSku 101, newSku 102, count 1, checked gives
                                    // [{"old_product_sku":101,"new_product_sku":102,"buy_number":1,"selected":"Y"}].
                                    StringBuilder singleProduct = new StringBuilder();
                                    singleProduct.append("[");
                                    singleProduct.append("{");
                                    singleProduct.append("\"old_product_sku\":").append(oldSku).append(",");
                                    singleProduct.append("\"new_product_sku\":").append(newSku).append(",");
                                    singleProduct.append("\"buy_number\":").append(buyNumber).append(",");
                                    singleProduct.append("\"selected\":").append(keepSelected ? "\"Y\"" : "\"N\"");
                                    singleProduct.append("}");
                                    singleProduct.append("]");

                                    String shoppingkey = AppConfig.getShoppingKey(getActivity()
                                            .getApplicationContext());

                                    // Runs on the worker thread, reading oldSku, newSku, buyNumber
                                    // and keepSelected as they are when the task starts running.
                                    obj = ServiceProvider.getPrimaryService().replaceCartItem(null,
                                            shoppingkey, singleProduct.toString());
                                    return obj;
                                }

                                @Override
                                public void onResultSuccess(Object obj) {
                                    handleSuccess((ApiResult) obj);
                                }

                                @Override
                                public void onResultFail(Object obj) {
                                    handleFail((ApiResult) obj);
                                }

                                private void handleSuccess(ApiResult apiResult) {
                                    // On success the dialog closes and the host reloads the page,
                                    // or a refresh event is posted, so the swapped row arrives
                                    // through onCartChanged.
                                    hideLoading();
                                    specDialog.dismiss();
                                    if (getActivity() instanceof ShoppingcartActivityOld) {
                                        ((ShoppingcartActivityOld) getActivity()).onPageShown();
                                    } else {
                                        EventBus.getDefault().post(new ShoppingcartFragmentOld.CartEvent("refresh"));
                                    }
                                }

                                private void handleFail(ApiResult apiResult) {
                                    // On failure the dialog closes with no message to the user.
                                    hideLoading();
                                    specDialog.dismiss();
                                }
                            }).build().executeOnPool();
                        }
                    }

                    @Override
                    public void onMessage(String message) {
                        // The dialog's message callback is treated as an image URL and shown full
                        // screen.
                        showImageDialog(message);
                    }
                });
            }
        }
    }

    private void showImageDialog(String imgUrl) {
        // The dialog is built once and reused. Later calls show it and set the URL only when it is
        // not already visible, so a URL that arrives while it is open is not shown.
        if (context != null) {
            if (imageDialog != null) {
                if (!imageDialog.isShowing()) {
                    imageDialog.show();
                    YohobuyImageView imageView = (YohobuyImageView) imageDialog
                            .findViewById(R.id.yohobuy_product_item_image);
                    imageView.setImageUrl(imgUrl);
                }
            } else {

                imageDialog = new Dialog(context, R.style.yohobuy_dialog);
                imageDialog.setContentView(R.layout.product_item_image);
                // Outside taps do not close it; tapping the image does, through the listener set
                // below.
                imageDialog.setCanceledOnTouchOutside(false);
                WindowManager.LayoutParams params;
                Window window = imageDialog.getWindow();
                window.setGravity(Gravity.CENTER);
                imageDialog.show();
                params = window.getAttributes();
                // The window is sized to the full screen after show().
                params.width = YohoBuyApplicationLike.SCREEN_W;
                params.height = YohoBuyApplicationLike.SCREEN_H;
                window.setAttributes(params);
                YohobuyImageView imageView = (YohobuyImageView) imageDialog
                        .findViewById(R.id.yohobuy_product_item_image);
                imageView.setImageUrl(imgUrl);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                layoutParams.width = YohoBuyApplicationLike.SCREEN_W;
                // Image height is width times 4/3, multiplied before dividing to keep integer
                // precision. Example: width 1080 gives 4320 / 3 = 1440.
                layoutParams.height = YohoBuyApplicationLike.SCREEN_W * 4 / 3;
                imageView.setLayoutParams(layoutParams);
                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        imageDialog.dismiss();
                    }
                });
            }
        }
    }

    private void changeGoodsNumber(boolean isIncrease, String sku, String buyNum, String promotionId,
            boolean changedNum) {
        // 请求中
        ((BaseActivity) getActivity()).showLongToast(getResources().getString(R.string.yohoprogress_cancel));

        Map<String, String> params = new HashMap<String, String>();
        if (!StringUtil.isBlank(AppConfig.getShoppingKey(getActivity().getApplicationContext()))) {
            params.put("shopping_key", AppConfig.getShoppingKey(getActivity().getApplicationContext()));
        }
        params.put("product_sku", sku);
        if (!TextUtils.isEmpty(promotionId)) {
            params.put("promotion_id", promotionId);
        }
        if (changedNum) {
            params.put("method", "app.Shopping.add");
            params.put("buy_number", buyNum == null ? "1" : (buyNum + ""));
        } else {
            params.put("method", isIncrease ? "app.Shopping.increase" : "app.Shopping.decrease");
            params.put(isIncrease ? "increase_number" : "decrease_number",
                    buyNum == null ? "1" : (buyNum + ""));
        }
        params.put("fromPage", "aFP_ShopCart");

        new HttpStateTask.Builder(getActivity()).setListener(new AbstractTaskCallback() {
            @Override
            public Object onInBackground(Object[] params) {
                Object obj = null;
                // The map arrives as params[0] because execute(params) below passes it as the
                // task's only argument.
                obj = ServiceProvider.getCartApi().calculateCart((Map<String, String>) params[0]);
                return obj;
            }

            @Override
            public void onResultSuccess(Object obj) {
                handleSuccess((ApiResult) obj);
            }

            @Override
            public void onResultFail(Object obj) {
                handleFail((ApiResult) obj);
            }

            @Override
            public void onResultNoData(Object obj) {
                handleNoData((ApiResult) obj);
            }

            @Override
            public void onResultExcepiton() {
                if (getActivity() != null) {
                    showToast(getResources().getString(R.string.failure_tips_load_data));
                    ((BaseActivity) getActivity()).hideLoading();
                }
            }

            // Clears the saved add-back item after any successful quantity change, including the
            // add-back itself, then asks the host to reload. On the next onCartChanged,
            // refreshPendingBar hides the bar.
            private void handleSuccess(ApiResult apiResult) {
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).hideLoading();
                }

                // 重置取消内容
                if (YohoBuyApplicationLike.mHashMap.containsKey(ShoppingcartActivityOld.cancelDataKey)) {
                    YohoBuyApplicationLike.mHashMap.remove(ShoppingcartActivityOld.cancelDataKey);
                }

                if (getActivity() != null) {

                    if (getActivity() instanceof ShoppingcartActivityOld) {
                        ((ShoppingcartActivityOld) getActivity()).onPageShown();
                    } else {
                        EventBus.getDefault().post(new ShoppingcartFragmentOld.CartEvent("refresh"));
                    }
                }
            }

            private void handleFail(ApiResult apiResult) {
                if (getActivity() != null) {
                    showToast(apiResult.getMessage());
                    ((BaseActivity) getActivity()).hideLoading();
                }
            }

            // An empty result is handled like success: loading ends, the add-back entry is cleared
            // and the page reloads.
            private void handleNoData(ApiResult apiResult) {
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).hideLoading();
                }

                // 重置取消内容
                if (YohoBuyApplicationLike.mHashMap.containsKey(ShoppingcartActivityOld.cancelDataKey)) {
                    YohoBuyApplicationLike.mHashMap.remove(ShoppingcartActivityOld.cancelDataKey);
                }

                if (getActivity() != null) {
                    if (getActivity() instanceof ShoppingcartActivityOld) {
                        ((ShoppingcartActivityOld) getActivity()).onPageShown();
                    } else {
                        EventBus.getDefault().post(new ShoppingcartFragmentOld.CartEvent("refresh"));
                    }
                }

            }
        }).build().execute(params);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows the bar with the item's name and a ￥-prefixed last price when the shared map holds an
     * entry, and hides it when the key is absent. Example: last price 128.00 shows ￥128.00. A key
     * mapped to null leaves the bar as it was.
     */
    private void refreshPendingBar() {
        if (!YohoBuyApplicationLike.mHashMap.containsKey(ShoppingcartActivityOld.cancelDataKey)) {
            //查看、取消最新删除的数据源
            lastDeletedLayout.setVisibility(View.GONE);
        } else {
            CartGoodsInfo2 cancelData = (CartGoodsInfo2) YohoBuyApplicationLike.mHashMap
                    .get(ShoppingcartActivityOld.cancelDataKey);
            if (cancelData != null) {
                lastDeletedLayout.setVisibility(View.VISIBLE);
                lastDeletedName.setText(cancelData.getmProductName());
                lastDeletedPrice.setText("￥" + cancelData.getmLastPrice());
            }
        }
    }

    // 恢复成功之后的处理
    public void onEventMainThread(String event) {
        if (TextUtils.equals(event, "cancel_delete")) {
            lastDeletedLayout.setVisibility(View.GONE);
            refreshPendingBar();
        }
    }
}

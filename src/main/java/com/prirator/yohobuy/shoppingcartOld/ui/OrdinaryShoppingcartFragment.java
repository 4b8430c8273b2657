/*
 * Shows the ordinary-goods cart as a list with per-item select, quantity, spec-change, collect and
 * delete actions, a footer with gift bars, promotion text and recommendations, a bottom bar with
 * the total and checkout, and an undo bar for the last deletion. User actions become either a
 * direct request through HttpStateTask (selection, quantity, spec swap) or a hand-off to the host
 * (collect, delete, single selection). After each such request the screen asks for a refresh
 * rather than editing its own copy of the cart. The item that can be undone is shared through
 * YohoBuyApplicationLike.mHashMap under ShoppingcartActivityOld.cancelDataKey. It is written just
 * before a delete and removed on undo or after a successful quantity request. onCreateView runs
 * initViews before setListeners because the listeners attach to views and to the adapter listener
 * that initViews creates.
 */
package com.prirator.yohobuy.shoppingcartOld.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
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

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.home.widget.ProductRecommendWidget;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.order.ui.TakeOrderActivity;
import com.prirator.yohobuy.product.ui.ProductDetailActivity;
import com.prirator.yohobuy.publicmodel.ProductDetailResponse;
import com.prirator.yohobuy.widget.StatusSwitchLayout;
import com.prirator.yohobuy.widget.YohobuyImageView;
import com.prirator.yohobuy.widget.ProductSelectDialog;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import unnamed.CartProductAdapter2;
import unnamed.ShoppingCart4;
import unnamed.CartGoodsInfo2;
import unnamed.GiftPromotion3;
import unnamed.CartData2;
import unnamed.ServiceProvider;
import unnamed.HttpStateTask;
import unnamed.ApiResult;
import unnamed.AbstractTaskCallback;
import de.greenrobot.event.EventBus;
import unnamed.EventTracker;
import unnamed.StringUtil;

/**
 * Cart page for ordinary goods. Every cart change goes either straight to ShoppingcartActivityOld
 * or, when hosted elsewhere, out as a ShoppingcartFragmentOld.CartEvent posted through EventBus, and
 * the screen is redrawn only when a new cart arrives in onCartChanged.
 */
public class OrdinaryShoppingcartFragment extends BaseShoppingcartFragment {

    // =========================================================================
    // UI Components
    // =========================================================================

    private LayoutInflater inflater;
    /**
     * Switches between showing contentLayout and the empty-page image set in initViews.
     */
    private StatusSwitchLayout statusLayout;
    private LinearLayout contentLayout;
    private ListView listView;
    private CheckBox selectAllBox;
    private TextView editToggleText;
    private Button checkoutButton;
    private TextView totalText;
    private Button collectButton;
    private Button deleteButton;
    private RelativeLayout emptyLayout;

    /**
     * Promotion, formula and gift-bar views are found inside footerView, not rootView, so they
     * scroll with the list as its footer.
     */
    private View promotionLayout;
    private TextView promotionFormula;
    private TextView promotionText;
    private View freeGiftBar;
    private View priceGiftBar;

    /**
     * Shown by onResume only while the user is logged out; its text opens the login screen.
     */
    private View loginBar;
    private TextView loginText;
    /**
     * Undo bar for the pending deletion; refreshPendingDelete fills its name and price texts from
     * the shared map.
     */
    private View pendingDeleteBar;
    private TextView pendingNameText;
    private TextView pendingPriceText;
    private TextView undoDeleteText;

    /**
     * Holds recommendView; onCartChanged empties it and adds the widget back after each new cart.
     */
    private RelativeLayout footerContainer;

    // =========================================================================
    // State
    // =========================================================================

    private ShoppingCart4 cartData;
    /**
     * Created on the first onCartChanged and then only given new items, so it stays null until the
     * first cart arrives; every use checks for that.
     */
    private CartProductAdapter2 cartAdapter;
    /**
     * Built in initViews and passed to the adapter when it is created, so initViews must run
     * before the first onCartChanged.
     */
    private CartProductAdapter2.ItemActionListener itemListener;
    /**
     * Goods followed by sold-out goods, in list order; list positions and the loops in this class
     * index into it directly. Null until the first cart arrives.
     */
    private List<CartGoodsInfo2> goodsList;

    /**
     * SKU of the item whose spec dialog is open; sent as old_product_sku in the swap request.
     */
    private String oldSku;
    /**
     * SKU chosen in the spec dialog, set in onPurchase and read later by the background swap
     * request.
     */
    private String newSku;
    /**
     * Selection state of the item being re-specced, so the swapped item keeps the same "Y" or "N".
     */
    private boolean selectedFlag;
    /**
     * Created in initViews so isShowing can be called before any spec dialog has been opened;
     * showSpecDialog replaces it with a new instance each time.
     */
    private ProductSelectDialog goodsDialog;
    /**
     * Created on the first image request and reused; later calls only reload the image when it is
     * not already showing.
     */
    private Dialog imageDialog;

    /**
     * The item most recently stored for undo; cleared when the undo is applied.
     */
    private CartGoodsInfo2 pendingItem;
    /**
     * Set by deleteGoods when exactly one non-gift item is deleted, cleared by a failed delete and
     * always cleared by onCartChanged.
     */
    private boolean isSingleDelete;
    /**
     * Recomputed by updateSummary on each new cart to drive the select-all box.
     */
    private boolean allSelected;
    /**
     * True while the edit layout (collect and delete buttons) is shown; list taps that open
     * product details are ignored while it is set.
     */
    private boolean editMode;

    private View headerView;
    /**
     * Recommendation strip placed in the footer by onCartChanged.
     */
    private ProductRecommendWidget recommendView;
    /**
     * Inflated without a parent and added to the list as its footer, so its position in the list
     * equals goodsList.size().
     */
    private View footerView;

    // =========================================================================
    // Counters
    // =========================================================================

    private int selectedNumber = 0;

    // =========================================================================
    // Fragment Lifecycle
    // =========================================================================

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across view re-creations; inflating and wiring only once stops
        // listeners and the list footer from being added twice.
        if (rootView == null) {
            this.inflater = inflater;
            rootView = inflater.inflate(R.layout.fragment_ordinary_shoppingcart, container, false);
            initViews();
            setListeners();
        }

        // A kept view may still be attached to the old container, and Android throws
        // IllegalStateException when a view with a parent is added again, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        // Registers for EventBus events such as "cancel_delete" delivered to onEventMainThread; the
        // matching unregister(this) in onDestroyView keeps registration paired with each created view.
        EventBus.getDefault().register(this);
        return rootView;
    }

    /**
     * No request code is handled here, including the one used to open the promotion picker; every
     * result goes only to the superclass.
     */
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
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Whatever isLoaded is, the bottom bar is reset to the normal layout (checkout, edit toggle
     * and total shown, collect and delete hidden); only the adapter's edit flag follows isLoaded.
     */
    @Override
    protected void onLoadStateChanged(boolean isLoaded) {
        if (checkoutButton != null) {
            checkoutButton.setVisibility(View.VISIBLE);
        }
        if (editToggleText != null) {
            editToggleText.setVisibility(View.VISIBLE);
        }
        if (totalText != null) {
            totalText.setVisibility(View.VISIBLE);
        }
        if (collectButton != null) {
            collectButton.setVisibility(View.GONE);
        }
        if (deleteButton != null) {
            deleteButton.setVisibility(View.GONE);
        }
        if (cartAdapter != null) {
            cartAdapter.setEditMode(isLoaded);
        }
    }

    /**
     * Switches between edit mode and normal mode; leaving edit mode submits the current selection.
     */
    @Override
    public void onVisibilityChanged(boolean isVisible) {
        try {
            if (isVisible) {
                // Entering edit mode swaps the checkout controls for collect and delete and
                // redraws rows in edit style; nothing is sent to the server.
                checkoutButton.setVisibility(View.GONE);
                editToggleText.setVisibility(View.GONE);
                totalText.setVisibility(View.GONE);
                collectButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
                editMode = isVisible;
                if (cartAdapter != null) {
                    cartAdapter.setEditMode(isVisible);
                    cartAdapter.notifyDataSetChanged();
                }
            } else {
                checkoutButton.setVisibility(View.VISIBLE);
                editToggleText.setVisibility(View.VISIBLE);
                totalText.setVisibility(View.VISIBLE);
                collectButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
                editMode = isVisible;
                // In edit mode checkbox taps change only the local isBuy flags, so the final
                // selection is sent here in one batch when edit mode ends.
                if (cartAdapter != null && cartAdapter.getItems() != null
                        && goodsList != null) {
                    cartAdapter.setEditMode(isVisible);
                    StringBuilder sb = new StringBuilder();
                    sb.append("[");
                    int listSize = cartAdapter.getItems().size();
                    boolean shouldSelect;
                    for (int i = 0; i < listSize; i++) {
                        shouldSelect = cartAdapter.getItems().get(i).isBuy();
                        String selectFlag = shouldSelect ? "\"Y\"" : "\"N\"";
                        // An item whose requested count is above its stock is sent as unselected
                        // whatever its checkbox says; for example "3" wanted with "2" in stock
                        // gives "N". Values that do not parse count as 0.
                        if (goodsList.size() > i
                                && StringUtil.parseIntOrDefault(goodsList.get(i).getmGoodsNum(), 0) > StringUtil
                                        .parseIntOrDefault(goodsList.get(i).getmCurStorageNum(), 0)) {
                            selectFlag = "\"N\"";
                        }
                        // Produces entries such as
                        // {"product_sku":123,"selected":"Y","buy_number":2,"goods_type":"x"}: sku
                        // and count go in unquoted, the type is quoted, and no promotion_id is
                        // written on this path.
                        sb.append("{").append("\"product_sku\":").append(cartAdapter.getItems().get(i).getmProductSku())
                                .append(",").append("\"selected\":").append(selectFlag).append(",").append("\"buy_number\":")
                                .append(cartAdapter.getItems().get(i).getmGoodsNum()).append(",").append("\"goods_type\":")
                                .append("\"" + cartAdapter.getItems().get(i).getmGoodsType() + "\"").append("}");
                        if (i < listSize - 1) {
                            sb.append(",");
                        }
                    }
                    sb.append("]");
                    // Cleared before the request; every callback of updateSelection sets it back
                    // to true.
                    autoRefresh = false;
                    updateSelection(sb.toString(), true);
                }
            }
        } catch (Exception e) {
            // Any exception during the switch is printed and the remaining steps of the switch are
            // skipped.
            e.printStackTrace();
        }
    }

    // =========================================================================
    // View Initialization
    // =========================================================================

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void initViews() {
        // Made here so onResume and showSpecDialog can call isShowing on it before any spec dialog
        // exists.
        goodsDialog = new ProductSelectDialog(getActivity());
        recommendView = new ProductRecommendWidget(context, true, true);

        statusLayout = (StatusSwitchLayout) rootView.findViewById(R.id.cartlist_ssl_status_layout);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.cartlist_ll_cart_layout);
        listView = (ListView) rootView.findViewById(R.id.cart_lv_cart_list);
        selectAllBox = (CheckBox) rootView.findViewById(R.id.cart_bt_select_all);
        editToggleText = (TextView) rootView.findViewById(R.id.txt_cartadapter_edit);
        // Inflated without a parent because the ListView becomes its parent in addFooterView
        // below.
        footerView = inflater.inflate(R.layout.cart_footer_layout, null);
        footerContainer = (RelativeLayout) footerView.findViewById(R.id.rl_cart_price_and_pay_layout);
        promotionText = (TextView) footerView.findViewById(R.id.txt_fav_info);
        promotionLayout = footerView.findViewById(R.id.ll_cart_promotion_info_layout);
        headerView = rootView.findViewById(R.id.cartlist_rl_list_header);
        checkoutButton = (Button) rootView.findViewById(R.id.cart_bt_pay_now);
        totalText = (TextView) rootView.findViewById(R.id.cart_txt_all_price);
        collectButton = (Button) rootView.findViewById(R.id.cart_bt_collect_all_goods);
        deleteButton = (Button) rootView.findViewById(R.id.cart_bt_delete_all_goods);
        promotionFormula = (TextView) footerView.findViewById(R.id.txt_privilege_info_multiple);
        loginBar = rootView.findViewById(R.id.layout_cart_login_layout);
        loginText = (TextView) rootView.findViewById(R.id.txt_cart_login_layout);
        pendingDeleteBar = rootView.findViewById(R.id.calcel_last_delete_layout);
        pendingNameText = (TextView) rootView.findViewById(R.id.txt_cancel_delete_product_name);
        pendingPriceText = (TextView) rootView.findViewById(R.id.txt_cancel_delete_product_price);
        undoDeleteText = (TextView) rootView.findViewById(R.id.txt_cancel_last_delete);
        freeGiftBar = footerView.findViewById(R.id.free_favor_bar);
        // Both gift bars start hidden; updateSummary shows them once the cart has gifts of that
        // kind.
        freeGiftBar.setVisibility(View.GONE);

        priceGiftBar = footerView.findViewById(R.id.payed_favor_bar);
        priceGiftBar.setVisibility(View.GONE);

        // The status layout needs its content view before showContent can switch to it.
        statusLayout.setContentView(contentLayout);
        statusLayout.setNoDataImgRes(R.drawable.icon_cart_empty_page);

        emptyLayout = (RelativeLayout) rootView.findViewById(R.id.cart_rl_no_goods_empty_layout);
        if (8 == emptyLayout.getVisibility()) {
            emptyLayout.setVisibility(View.VISIBLE);
        }
        statusLayout.showContent();

        // The footer is added now, before onCartChanged sets the adapter, because older ListView
        // versions reject footers added after setAdapter.
        listView.addFooterView(footerView);
        recommendView.setRec_pos("100003");
        recommendView.setWhereFrom(4);

        // One listener is shared by all rows; each callback gets the row's item.
        itemListener = new CartProductAdapter2.ItemActionListener() {
            @Override
            public void onCheckChanged(CartGoodsInfo2 item) {
                if (cartAdapter == null || cartAdapter.getItems() == null) {
                    return;
                }
                // In edit mode a checkbox change only syncs the select-all box: the first
                // unchecked item clears it, and if none is unchecked it is set; nothing is sent.
                if (cartAdapter.getEditMode()) {
                    int size = cartAdapter.getItems().size();
                    boolean buy = true;
                    for (int i = 0; i < size; i++) {
                        buy = cartAdapter.getItems().get(i).isBuy();
                        if (!buy) {
                            selectAllBox.setChecked(false);
                            return;
                        }
                    }
                    selectAllBox.setChecked(true);
                    return;
                }

                // Outside edit mode the change is sent at once, so a null item has nothing to
                // send.
                if (item == null) {
                    return;
                }

                // Builds a one-element array for just this item, for example
                // [{"product_sku":123,"selected":"N","buy_number":1,"promotion_id":"p","goods_type":"x"}];
                // unlike the batch paths it includes the promotion id.
                StringBuilder sb = new StringBuilder();
                sb.append("[");
                boolean buy = item.isBuy();
                String selectFlag = buy ? "\"Y\"" : "\"N\"";
                sb.append("{").append("\"product_sku\":").append(item.getmProductSku())
                        .append(",").append("\"selected\":").append(selectFlag)
                        .append(",").append("\"buy_number\":").append(item.getmGoodsNum())
                        .append(",").append("\"promotion_id\":")
                        .append("\"" + item.getmPromotion_id() + "\"")
                        .append(",").append("\"goods_type\":")
                        .append("\"" + item.getmGoodsType() + "\"").append("}");
                sb.append("]");

                if (getActivity() == null) {
                    return;
                }

                // Inside the old cart activity the array goes to that activity; in any other host
                // it is posted as a "select" event for the listening page to apply.
                if (getActivity() instanceof ShoppingcartActivityOld) {
                    ((ShoppingcartActivityOld) getActivity()).removeProductSkus(sb.toString());
                } else {
                    EventBus.getDefault().post(new ShoppingcartFragmentOld.CartEvent("select", sb.toString()));
                }
            }

            // Remembers the current SKU and selection before loading specs, because the swap
            // request built in showSpecDialog reads both.
            @Override
            public void onPropertyClick(CartGoodsInfo2 item) {
                if (item == null) return;
                oldSku = item.getmProductSku();
                selectedFlag = item.isBuy();
                fetchSpecDetail(item.getmProductSkn(), item);
            }

            // A null number means a step of one, so each tap changes the count by exactly one.
            @Override
            public void onDecrease(CartGoodsInfo2 item) {
                changeCartNumber(false, item.getmProductSku(), null, null, false);
            }

            @Override
            public void onIncrease(CartGoodsInfo2 item) {
                changeCartNumber(true, item.getmProductSku(), null, null, false);
            }
        };
    }

    // =========================================================================
    // Listener Setup
    // =========================================================================

    public void setListeners() {

        // Undo of the last deletion; it does nothing when no deleted item is stored in the shared
        // map.
        undoDeleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!YohoBuyApplicationLike.mHashMap.containsKey(ShoppingcartActivityOld.cancelDataKey)) {
                    return;
                }

                // Both branches do the same re-add; inside the old cart activity its own
                // pendingCartItem is cleared too.
                if (getActivity() instanceof ShoppingcartActivityOld) {
                    CartGoodsInfo2 pending = (CartGoodsInfo2) YohoBuyApplicationLike.mHashMap
                            .get(ShoppingcartActivityOld.cancelDataKey);

                    if (pending != null) {
                        // Re-adds the item with app.Shopping.add, buy_number 1 and its promotion
                        // id, then clears the stored item at once. Posting "cancel_delete" lets
                        // every registered cart page hide its undo bar as well.
                        changeCartNumber(true, pending.getmProductSku(), null, pending.getmPromotion_id(), true);
                        pendingDeleteBar.setVisibility(View.GONE);
                        YohoBuyApplicationLike.mHashMap.remove(ShoppingcartActivityOld.cancelDataKey);
                        pendingItem = null;
                        ((ShoppingcartActivityOld) getActivity()).pendingCartItem = null;
                        EventBus.getDefault().post("cancel_delete");
                    }
                } else {
                    CartGoodsInfo2 pending = (CartGoodsInfo2) YohoBuyApplicationLike.mHashMap.get(ShoppingcartActivityOld.cancelDataKey);

                    if (pending != null) {
                        changeCartNumber(true, pending.getmProductSku(), null, pending.getmPromotion_id(), true);
                        pendingDeleteBar.setVisibility(View.GONE);
                        YohoBuyApplicationLike.mHashMap.remove(ShoppingcartActivityOld.cancelDataKey);
                        pendingItem = null;
                        EventBus.getDefault().post("cancel_delete");
                    }
                }
            }
        });

        loginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the login tap before opening the login screen; the slide animation is
                // applied only when the base class holds an activity.
                EventTracker.reportEvent(getActivity(), "YB_SC_LOGIN");
                startActivity(new Intent(getActivity(), LoginAndRegisterActivity.class));

                if (activity != null) {
                    activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                }
            }
        });

        // Batch delete in edit mode, confirmed through a dialog.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog dialog = new AlertDialog.Builder(getActivity())
                        .setMessage(getResources().getString(R.string.cart_delete_txt))
                        .setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (goodsList != null) {
                                    if (getActivity() instanceof ShoppingcartActivityOld) {
                                        String jsonArray = listToJson(goodsList);
                                        int size = goodsList.size();
                                        // Each selected non-gift item overwrites pendingItem and
                                        // the map entry in turn, so the last one in list order
                                        // becomes the undo target; with selected items A (gift), B
                                        // and C, C is stored.
                                        for (int i = 0; i < size; i++) {
                                            if (goodsList.get(i) != null && goodsList.get(i).isBuy()) {
                                                if (!"gift".equals(goodsList.get(i).getmGoodsType())) {
                                                    pendingItem = goodsList.get(i);
                                                    ((ShoppingcartActivityOld) getActivity()).pendingCartItem = pendingItem;
                                                    YohoBuyApplicationLike.mHashMap.put(ShoppingcartActivityOld.cancelDataKey, pendingItem);
                                                }
                                            }
                                        }
                                        // The event is reported before the empty check, so a tap
                                        // with nothing selected is reported too.
                                        EventTracker.reportEventWithParams(context, "YB_SC_DEL", "IS_BATCH", "Y",
                                                "PRD_ARR", jsonArray);
                                        // listToJson returning "[]" means nothing is
                                        // selected, and then no delete request is sent.
                                        if ("[]".equals(jsonArray)) {
                                            showToastRes(R.string.cart_no_selected_goods);
                                        } else {
                                            deleteGoods(jsonArray, false);
                                        }
                                    } else {
                                        String jsonArray = listToJson(goodsList);
                                        int size = goodsList.size();
                                        for (int i = 0; i < size; i++) {
                                            if (goodsList.get(i) != null && goodsList.get(i).isBuy()) {
                                                if (!"gift".equals(goodsList.get(i).getmGoodsType())) {
                                                    pendingItem = goodsList.get(i);
                                                    YohoBuyApplicationLike.mHashMap.put(ShoppingcartActivityOld.cancelDataKey, pendingItem);
                                                }
                                            }
                                        }
                                        EventTracker.reportEventWithParams(context, "YB_SC_DEL", "IS_BATCH", "Y",
                                                "PRD_ARR", jsonArray);
                                        if ("[]".equals(jsonArray)) {
                                            showToastRes(R.string.cart_no_selected_goods);
                                        } else {
                                            deleteGoods(jsonArray, false);
                                        }
                                    }
                                }
                            }
                        })
                        .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Do nothing
                            }
                        }).create();
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        });

        // Batch collect; the login check runs only after the user confirms, and a logged-out user
        // is sent to the login screen with nothing collected.
        collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog dialog = new AlertDialog.Builder(getActivity())
                        .setMessage(getResources().getString(R.string.cart_catch_txt))
                        .setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (!AppConfig.isLoggedIn()) {
                                    startActivity(new Intent(getActivity(), LoginAndRegisterActivity.class));
                                    return;
                                }

                                if (goodsList != null) {
                                    // Collect does not touch the pending-deletion entry, so no
                                    // undo is offered for items moved to favorites.
                                    String jsonArray = listToJson(goodsList);
                                    EventTracker.reportEventWithParams(context, "YB_SC_COL", "IS_BATCH", "Y",
                                            "PRD_ARR", jsonArray);
                                    if ("[]".equals(jsonArray)) {
                                        showToastRes(R.string.cart_no_selected_goods);
                                    } else {
                                        addToFavorites(jsonArray);
                                    }
                                }
                            }
                        })
                        .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Do nothing
                            }
                        }).create();

                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        });

        checkoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null goodsList means no cart has arrived yet; it is assigned only in
                // onCartChanged, right after cartData, so past this check cartData is set.
                if (goodsList == null || goodsList.size() == 0) {
                    showToastRes(R.string.cart_no_selected_goods);
                    return;
                }

                EventTracker.reportEvent(getActivity(), "YB_SC_TOPAY");
                int selectedCount = 0;
                int size = goodsList.size();
                // Counts selected items that are not flagged invalid; the first such item asking
                // for more than its stock stops checkout with a toast. For example A selected 2 of
                // 5 in stock and B selected but invalid gives a count of 1.
                for (int i = 0; i < size; i++) {
                    if (goodsList.get(i).isBuy()) {
                        if ((StringUtil.parseIntOrDefault(goodsList.get(i).getmGoodsNum(), 0) >
                                StringUtil.parseIntOrDefault(goodsList.get(i).getmCurStorageNum(), 0))
                                && !goodsList.get(i).isInValidation()) {
                            showToastRes(R.string.goods_out_of_stock);
                            return;
                        }
                        if (!goodsList.get(i).isInValidation()) {
                            selectedCount++;
                        }
                    }
                }

                if (selectedCount == 0) {
                    showToastRes(R.string.cart_no_selected_goods);
                } else {
                    // When free gifts are on offer the user is asked first: confirming opens the
                    // gift picker, declining goes on to the order screen as if there were no
                    // gifts.
                    if (cartData.getmFreeGifts() != null && cartData.getmFreeGifts().size() > 0) {
                        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                                .setMessage(getResources().getString(R.string.cart_pay_promotion_hint))
                                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (cartData != null && cartData.getmFreeGifts() != null) {
                                            Intent intent = new Intent(getActivity(), ShoppingcartPromotionActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putString(ShoppingcartPromotionActivity.EXTRA_TYPE,
                                                    ShoppingcartPromotionActivity.EXTRA_GIFT);
                                            bundle.putSerializable(ShoppingcartPromotionActivity.EXTRA_DATA,
                                                    (Serializable) cartData.getmFreeGifts());
                                            intent.putExtras(bundle);
                                            startActivityForResult(intent, 33);
                                        }
                                    }
                                })
                                .setNegativeButton(getResources().getString(R.string.cart_favor_pass), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = null;
                                        if (AppConfig.isLoggedIn()) {
                                            intent = new Intent(getActivity(), TakeOrderActivity.class);
                                            intent.putExtra("cart_type", "ordinary");
                                        } else {
                                            intent = new Intent(getActivity().getApplicationContext(), LoginAndRegisterActivity.class);
                                        }
                                        startActivity(intent);
                                    }
                                }).create();
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.show();

                        return;
                    }

                    Intent intent = null;
                    // Checkout needs a login; a logged-out user is sent to the login screen
                    // instead of the order screen.
                    if (AppConfig.isLoggedIn()) {
                        intent = new Intent(getActivity(), TakeOrderActivity.class);
                        intent.putExtra("cart_type", "ordinary");
                    } else {
                        intent = new Intent(getActivity().getApplicationContext(), LoginAndRegisterActivity.class);
                    }
                    startActivity(intent);
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer's position equals goodsList.size(), so with three goods a tap on
                // position 3 returns here; taps are also ignored in edit mode.
                if (editMode || goodsList == null || goodsList.size() == 0 || position > 0 && position >= goodsList.size()) {
                    return;
                }

                Bundle bundle = new Bundle();
                CartGoodsInfo2 selectedProduct = goodsList.get(position);
                if (selectedProduct == null) {
                    return;
                }
                // Off-shelf goods stay in the list but cannot open a detail page.
                if (selectedProduct.ismIsOffShelvesGoods()) {
                    showToastRes(R.string.goods_off_shelves);
                    return;
                }
                bundle.putString("ProductSKN", selectedProduct.getmProductSkn());
                bundle.putString("ProductID", selectedProduct.getmProductId());

                Intent intent = new Intent();
                // Marks in the shared map that the detail page was opened from the cart before it
                // starts.
                YohoBuyApplicationLike.mHashMap.put("fromFlag", "shopping_cart");
                intent.setClass(context, ProductDetailActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);

                EventTracker.reportEventWithParams(context, "YB_SC_PRD", "PRD_ID",
                        selectedProduct.getmProductId());
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer position is not below goodsList.size(), so long-pressing it shows
                // nothing; returning true consumes the press so no item click follows.
                if (position < goodsList.size()) {
                    showDeleteDialog(goodsList.get(position));
                }

                return true;
            }
        });

        // Opens the free-gift picker with the cart's free gift promotions.
        freeGiftBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cartData != null && cartData.getmFreeGifts() != null) {
                    Intent intent = new Intent(getActivity(), ShoppingcartPromotionActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(ShoppingcartPromotionActivity.EXTRA_TYPE, ShoppingcartPromotionActivity.EXTRA_GIFT);
                    bundle.putSerializable(ShoppingcartPromotionActivity.EXTRA_DATA, (Serializable) cartData.getmFreeGifts());
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 33);
                }
            }
        });

        // Same picker as the free-gift bar but typed as paid gifts and given the paid gift
        // promotions.
        priceGiftBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cartData != null && cartData.getmPriceGifts() != null) {
                    Intent intent = new Intent(getActivity(), ShoppingcartPromotionActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(ShoppingcartPromotionActivity.EXTRA_TYPE, ShoppingcartPromotionActivity.EXTRA_NEEDPAY);
                    bundle.putSerializable(ShoppingcartPromotionActivity.EXTRA_DATA, (Serializable) cartData.getmPriceGifts());
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 33);
                }
            }
        });

        selectAllBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context == null || cartAdapter == null || cartAdapter.getItems() == null) {
                    return;
                }

                try {
                    EventTracker.reportEvent(context, "YB_SC_SELALL");
                    // Read after the click has toggled the box, so this is the state the user
                    // asked for; it shadows the field of the same name.
                    boolean allSelected = selectAllBox.isChecked();

                    // In edit mode select-all only flips every local isBuy flag and redraws; the
                    // change is sent when edit mode ends.
                    if (cartAdapter.getEditMode()) {
                        int size = cartAdapter.getItems().size();
                        for (int i = 0; i < size; i++) {
                            cartAdapter.getItems().get(i).setBuy(allSelected);
                        }

                        cartAdapter.notifyDataSetChanged();
                    } else {
                        // Outside edit mode the whole cart is sent at once; a valid item asking
                        // for more than its stock is always sent as "N", and the out-of-stock
                        // toast is shown.
                        String selectFlag = allSelected ? "\"Y\"" : "\"N\"";
                        boolean hasOutOfStock = false;
                        StringBuilder sb = new StringBuilder();

                        sb.append("[");

                        int size = goodsList.size();

                        for (int i = 0; i < size; i++) {
                            String itemFlag;
                            if ((StringUtil.parseIntOrDefault(goodsList.get(i).getmGoodsNum(), 0) > StringUtil
                                    .parseIntOrDefault(goodsList.get(i).getmCurStorageNum(), 0))
                                    && !goodsList.get(i).isInValidation()) {
                                hasOutOfStock = true;
                                itemFlag = "\"N\"";
                            } else {
                                itemFlag = selectFlag;
                            }

                            sb.append("{").append("\"product_sku\":").append(goodsList.get(i).getmProductSku())
                                    .append(",").append("\"selected\":").append(itemFlag)
                                    .append(",").append("\"buy_number\":").append(goodsList.get(i).getmGoodsNum())
                                    .append(",").append("\"promotion_id\":")
                                    .append("\"" + goodsList.get(i).getmPromotion_id() + "\"")
                                    .append(",").append("\"goods_type\":")
                                    .append("\"" + goodsList.get(i).getmGoodsType() + "\"").append("}");
                            if (i < size - 1) {
                                sb.append(",");
                            }
                        }

                        sb.append("]");
                        // The box is put back to its state before the click (checked after the tap
                        // becomes unchecked and the reverse); updateSummary sets the real state
                        // when the refreshed cart arrives.
                        if (selectAllBox.isChecked()) {
                            if (hasOutOfStock) {
                                showToastRes(R.string.cart_out_of_stock);
                            }
                            selectAllBox.setChecked(false);
                        } else {
                            if (hasOutOfStock) {
                                showToastRes(R.string.cart_out_of_stock);
                            }
                            selectAllBox.setChecked(true);
                        }

                        // Same hand-off as a single checkbox change, but with every item in one
                        // array.
                        if (getActivity() instanceof ShoppingcartActivityOld) {
                            ((ShoppingcartActivityOld) getActivity()).removeProductSkus(sb.toString());
                        } else {
                            EventBus.getDefault().post(new ShoppingcartFragmentOld.CartEvent("select", sb.toString()));
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void onResume() {
        // Checked on every resume so the bar hides after the user logs in on another screen.
        if (AppConfig.isLoggedIn()) {
            loginBar.setVisibility(View.GONE);
        } else {
            loginBar.setVisibility(View.VISIBLE);
        }

        if (goodsDialog.isShowing()) {
        }

        super.onResume();
    }

    // =========================================================================
    // Data Rendering
    // =========================================================================

    private void updateSummary() {
        // Needs cartData with non-null gift and promotion lists; it is called only from
        // onCartChanged after cartData is set.
        if (cartData.getmPriceGifts().size() > 0) {
            priceGiftBar.setVisibility(View.VISIBLE);
            TextView countText = (TextView) footerView.findViewById(R.id.cart_payed_gift_text);
            // The number shown is the total count of gift goods across all paid gift promotions,
            // not the number of promotions.
            countText.setText("" + countGifts(true));
        } else {
            priceGiftBar.setVisibility(View.GONE);
        }

        if (cartData.getmFreeGifts().size() > 0) {
            freeGiftBar.setVisibility(View.VISIBLE);
            TextView countText = (TextView) footerView.findViewById(R.id.cart_gift_text);
            countText.setText("" + countGifts(false));
        } else {
            freeGiftBar.setVisibility(View.GONE);
        }

        StringBuilder sb = new StringBuilder();
        // Titles are joined with a newline after each one, then the last newline is cut off;
        // titles A and B give "A\nB\n" and then "A\nB".
        for (int i = 0; i < cartData.getShoppingcartPromotionInfo().size(); i++) {
            sb.append(cartData.getShoppingcartPromotionInfo().get(i).getmPromotionTitle() + "\n");
        }

        if (cartData.getShoppingcartPromotionInfo().size() > 0) {
            promotionText.setText(sb.substring(0, sb.length() - 1).toString());
            promotionLayout.setVisibility(View.VISIBLE);
        } else {
            promotionLayout.setVisibility(View.GONE);
        }

        promotionFormula.setText(cartData.getmPromotionFormula());
        // Shows the label, then ￥, the amount and the selected count, for example label + "￥199
        // (2件)".
        totalText.setText(getString(R.string.goods_total_price2) + "￥"
                + cartData.getmLastAmount() + " (" + cartData.getmSelectedGoodsCount() + "件)");
        allSelected = true;

        // Select-all stays checked when every item is selected or is a valid item asking for more
        // than its stock; with A selected and B unselected but wanting 3 of 1 in stock, the box is
        // checked. Stock is read from goodsList at the same index.
        for (int i = 0; i < cartData.getmGoodsList().size(); i++) {
            boolean outOfStock = false;
            if (StringUtil.parseIntOrDefault(goodsList.get(i).getmGoodsNum(), 0) > StringUtil.parseIntOrDefault(goodsList.get(i).getmCurStorageNum(), 0)) {
                if (!goodsList.get(i).isInValidation()) {
                    outOfStock = true;
                }
            }
            if (!cartData.getmGoodsList().get(i).isBuy() && !outOfStock) {
                allSelected = false;
                break;
            }
        }

        if (allSelected) {
            selectAllBox.setChecked(true);
        } else {
            selectAllBox.setChecked(false);
        }
    }

    /**
     * Sums the sizes of each promotion's gift goods list, counting null lists as zero; promotions
     * with 2, none and 3 gifts give 5.
     */
    private int countGifts(boolean isPayedGift) {
        int count = 0;
        List<GiftPromotion3> promotions =
                isPayedGift ? cartData.getmPriceGifts() : cartData.getmFreeGifts();
        for (GiftPromotion3 promotion : promotions) {
            count = promotion.getGiftGoods() == null ? count : (count + promotion.getGiftGoods().size());
        }
        return count;
    }

    // =========================================================================
    // Dialogs & Operations
    // =========================================================================

    private void showDeleteDialog(final CartGoodsInfo2 item) {
        // Offered on a long press: the positive button collects the single item and the negative
        // button deletes it.
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).setMessage(getResources().getString(R.string.cart_delete_or_catch))
                .setPositiveButton(getResources().getString(R.string.cart_catch_txt), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!AppConfig.isLoggedIn()) {
                            startActivity(new Intent(getActivity(), LoginAndRegisterActivity.class));
                            return;
                        }

                        // Collect needs a login and is reported with IS_BATCH "N" and the item's
                        // SKU.
                        addToFavorites(productToJson(item));
                        EventTracker.reportEventWithParams(context, "YB_SC_COL", "IS_BATCH", "N",
                                "PRD_ARR", item.getmProductSku());
                    }
                })
                .setNegativeButton(getResources().getString(R.string.cart_delete_txt), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (item == null || getActivity() == null) {
                            return;
                        }

                        if (getActivity() instanceof ShoppingcartActivityOld) {
                            // The item is stored for undo before the delete is handed off; a gift
                            // item is passed with isGift true so deleteGoods does not mark it a
                            // single delete.
                            pendingItem = item;
                            ((ShoppingcartActivityOld) getActivity()).pendingCartItem = item;
                            YohoBuyApplicationLike.mHashMap.put(ShoppingcartActivityOld.cancelDataKey, pendingItem);
                            deleteGoods(productToJson(item), "gift".equals(item.getmGoodsType()));
                            EventTracker.reportEventWithParams(context, "YB_SC_DEL", "IS_BATCH", "N",
                                    "PRD_ARR", item.getmProductSku());
                        } else {
                            pendingItem = item;
                            YohoBuyApplicationLike.mHashMap.put(ShoppingcartActivityOld.cancelDataKey, pendingItem);
                            deleteGoods(productToJson(item), "gift".equals(item.getmGoodsType()));
                            EventTracker.reportEventWithParams(context, "YB_SC_DEL", "IS_BATCH", "N",
                                    "PRD_ARR", item.getmProductSku());
                        }
                    }
                }).create();

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Sends a JSON array of SKU selections to the cart update API, adding shopping_key only when
     * one is stored. Every callback sets autoRefresh back to true and hides loading. Success and
     * no-data both trigger a refresh through the host activity or a "refresh" event, failure shows
     * the server message, and an exception shows a generic error.
     */
    private void updateSelection(String productSkus, boolean isBatch) {
        ((BaseActivity) getActivity()).showLongToast(getResources().getString(R.string.please_wait_txt));
        Map<String, String> params = new HashMap<>();
        if (!StringUtil.isEmpty(AppConfig.getShoppingKey(getActivity().getApplicationContext()))) {
            params.put("shopping_key", AppConfig.getShoppingKey(getActivity().getApplicationContext()));
        }
        params.put("product_sku_list", productSkus);

        HttpStateTask task = new HttpStateTask.Builder(getActivity())
                .setListener(new AbstractTaskCallback() {
                    @Override
                    public void onResultSuccess(Object obj) {
                        ApiResult result = (ApiResult) obj;
                        handleSuccess(result);
                    }

                    @Override
                    public Object onInBackground(Object[] params) {
                        return requestInBackground(params);
                    }

                    @Override
                    public void onResultNoData(Object obj) {
                        ApiResult result = (ApiResult) obj;
                        handleNoData(result);
                    }

                    @Override
                    public void onResultFail(Object obj) {
                        ApiResult result = (ApiResult) obj;
                        handleFailure(result);
                    }

                    @Override
                    public void onResultExcepiton() {
                        if (getActivity() != null) {
                            // Each callback checks getActivity first because the fragment may be
                            // detached when the request ends.
                            autoRefresh = true;
                            ((BaseActivity) getActivity()).hideLoading();
                            showToast(getResources().getString(R.string.system_error));
                        }
                    }

                    public ApiResult requestInBackground(Object... params) {
                        return ServiceProvider.getCartApi().updateCart((Map<String, String>) params[0]);
                    }

                    public void handleSuccess(ApiResult result) {
                        if (getActivity() != null) {
                            autoRefresh = true;
                            ((BaseActivity) getActivity()).hideLoading();

                            if (getActivity() instanceof ShoppingcartActivityOld) {
                                ((ShoppingcartActivityOld) getActivity()).onPageShown();
                            } else {
                                EventBus.getDefault().post(new ShoppingcartFragmentOld.CartEvent("refresh"));
                            }
                        }
                    }

                    public void handleFailure(ApiResult result) {
                        if (getActivity() != null) {
                            autoRefresh = true;
                            ((BaseActivity) getActivity()).hideLoading();
                            showToast(result.getMessage());
                        }
                    }

                    public void handleNoData(ApiResult result) {
                        if (getActivity() != null) {
                            autoRefresh = true;
                            ((BaseActivity) getActivity()).hideLoading();

                            if (getActivity() instanceof ShoppingcartActivityOld) {
                                ((ShoppingcartActivityOld) getActivity()).onPageShown();
                            } else {
                                EventBus.getDefault().post(new ShoppingcartFragmentOld.CartEvent("refresh"));
                            }
                        }
                    }
                })
                .build();
        task.execute(params);
    }

    /**
     * Takes the ordinary part of a new cart and rebuilds the list, the summary, the undo bar and
     * the footer; it does nothing if the fragment is not added or there is no ordinary cart.
     */
    @Override
    protected void onCartChanged(CartData2 cartData2) {
        if (!isAdded() || cartData2 == null || cartData2.getmOrdinaryCart() == null) {
            return;
        }

        cartData = cartData2.getmOrdinaryCart();

        // Empties the list object the adapter currently holds before the new list replaces it.
        if (goodsList != null) {
            goodsList.clear();
        }

        // Sold-out goods are added after the normal goods, so they appear at the end of the list
        // and list positions index into the combined list.
        goodsList = cartData.getmGoodsList();
        goodsList.addAll(cartData.getmSoldOutGoodsList());

        // The adapter is made only once; later carts just replace its items.
        if (cartAdapter == null) {
            cartAdapter = new CartProductAdapter2(getActivity(), goodsList, itemListener, false, false);
            listView.setAdapter(cartAdapter);
        } else {
            cartAdapter.setItems(goodsList);
        }
        // Hides the undo bar and then shows it again only if a deleted item is still stored, so a
        // cleared entry leaves it hidden.
        pendingDeleteBar.setVisibility(View.GONE);
        refreshPendingDelete();
        updateSummary();

        if (isSingleDelete) {
            refreshPendingDelete();
            isSingleDelete = false;
        }

        // Reset on every new cart so a later cart does not act on a delete that has already been
        // shown.
        isSingleDelete = false;

        // The recommendation widget is taken out and put back each time, and its first page is
        // loaded only while its adapter is empty.
        footerContainer.removeAllViews();
        if (recommendView != null) {
            if (recommendView.getAdatper() != null && recommendView.getAdatper().getCount() == 0) {
                recommendView.loadFirstPage();
            }
            footerContainer.addView(recommendView);
        }
    }

    /**
     * Loads the product detail for the SKN and opens the spec dialog on success. A failure shows
     * the server message and an exception a prompt, while a result that cannot be read as a
     * product detail is ignored.
     */
    private void fetchSpecDetail(final String productSkn, final CartGoodsInfo2 item) {
        HashMap<String, String> params = new HashMap<>();
        params.put("product_skn", productSkn);
        HttpStateTask task = new HttpStateTask.Builder(getActivity())
                .setListener(new AbstractTaskCallback() {
                    @Override
                    public void onResultSuccess(Object obj) {
                        ApiResult result = (ApiResult) obj;
                        handleSuccess(result);
                    }

                    @Override
                    public Object onInBackground(Object[] params) {
                        return requestInBackground(params);
                    }

                    @Override
                    public void onResultNoData(Object obj) {
                        ApiResult result = (ApiResult) obj;
                        handleNoData(result);
                    }

                    @Override
                    public void onResultFail(Object obj) {
                        ApiResult result = (ApiResult) obj;
                        handleFailure(result);
                    }

                    @Override
                    public void onResultExcepiton() {
                        if (getActivity() != null) {
                            showToast(getResources().getString(R.string.product_detail_prompt));
                        }
                    }

                    public ApiResult requestInBackground(Object... params) {
                        return ServiceProvider.getPrimaryService().getProductDetail(
                                productSkn, "", "", null, "aFP_ShopCart");
                    }

                    public void handleSuccess(ApiResult result) {
                        if (getActivity() != null) {
                            try {
                                ProductDetailResponse response = (ProductDetailResponse) result;
                                showSpecDialog(response, item);
                            } catch (Exception e) {
                            }
                        }
                    }

                    public void handleFailure(ApiResult result) {
                        if (getActivity() != null) {
                            showToast(result.getMessage());
                        }
                    }

                    public void handleNoData(ApiResult result) {
                        if (getActivity() == null) {
                        }
                    }
                })
                .build();

        task.executeOnPool();
    }

    /**
     * Opens the spec dialog for one cart item, refusing while one is already showing or when the
     * detail carries no data.
     */
    private void showSpecDialog(ProductDetailResponse response, CartGoodsInfo2 item) {
        if (goodsDialog.isShowing()) {
            return;
        }

        if (response == null || response.getData() == null) {
            return;
        }

        // A new dialog is built for each item so no choice from an earlier item carries over.
        goodsDialog = new ProductSelectDialog(getActivity());
        goodsDialog.show();
        // The dialog gets the cart item so it can apply that item's buy limit.
        goodsDialog.setBuyLimit(item);
        goodsDialog.setProductData(response.getData().getGoods_list());
        goodsDialog.setNotice(response.getData().getProduct_name());
        goodsDialog.setPriceInfo(response.getData());
        goodsDialog.setPurchaseListener(new ProductSelectDialog.PurchaseListener() {
            @Override
            public void onPurchase(int quantity, String sku,
                    ProductDetailResponse.ProductColor color,
                    ProductDetailResponse.ProductSize size) {
                selectedNumber = quantity;
                newSku = sku;
                // A quantity of zero just closes the dialog and sends nothing.
                if (OrdinaryShoppingcartFragment.this.selectedNumber == 0) {
                    goodsDialog.dismiss();
                    return;
                }

                // An empty SKU means no color or size was picked, so the user is asked to choose
                // before any request is sent.
                if (TextUtils.isEmpty(
                        OrdinaryShoppingcartFragment.this.newSku)
                        || OrdinaryShoppingcartFragment.this.selectedNumber == 0) {
                    showToast(getResources().getString(R.string.please_selet_color_size));
                } else {
                    showLoadingMessage(getResources().getString(R.string.please_wait_txt));
                    HttpStateTask task = new HttpStateTask.Builder(context)
                            .setListener(new AbstractTaskCallback() {
                                @Override
                                public void onResultSuccess(Object obj) {
                                    ApiResult result = (ApiResult) obj;
                                    handleSuccess(result);
                                }

                                @Override
                                public Object onInBackground(Object[] params) {
                                    return requestInBackground(params);
                                }

                                @Override
                                public void onResultFail(Object obj) {
                                    ApiResult result = (ApiResult) obj;
                                    handleFailure(result);
                                }

                                // Reads the fields at request time and builds one swap entry, for
                                // example
                                // [{"old_product_sku":111,"new_product_sku":222,"buy_number":1,"selected":"Y"}].
                                public ApiResult requestInBackground(Object... params) {
                                    StringBuilder sb = new StringBuilder();
                                    sb.append("[{").append("\"old_product_sku\":")
                                            .append(oldSku).append(",")
                                            .append("\"new_product_sku\":")
                                            .append(newSku).append(",")
                                            .append("\"buy_number\":")
                                            .append(selectedNumber).append(",")
                                            .append("\"selected\":")
                                            .append(selectedFlag ? "\"Y\"" : "\"N\"")
                                            .append("}]");
                                    return ServiceProvider.getPrimaryService()
                                            .swapCartProduct(null, AppConfig.getShoppingKey(
                                                    getActivity().getApplicationContext()),
                                                    sb.toString());
                                }

                                // On success the dialog closes and the cart is refreshed; on
                                // failure it closes without a refresh or message.
                                public void handleSuccess(ApiResult result) {
                                    hideLoading();
                                    goodsDialog.dismiss();

                                    if (getActivity() instanceof ShoppingcartActivityOld) {
                                        ((ShoppingcartActivityOld) getActivity()).onPageShown();
                                    } else {
                                        EventBus.getDefault().post(new ShoppingcartFragmentOld.CartEvent("refresh"));
                                    }
                                }

                                public void handleFailure(ApiResult result) {
                                    hideLoading();
                                    goodsDialog.dismiss();
                                }
                            })
                            .build();
                    task.executeOnPool();
                }
            }

            @Override
            public void onMessage(String message) {
                // Messages from the spec dialog are shown as a full-screen image.
                showImageDialog(message);
            }
        });
    }

    /**
     * Shows a picture in a full-screen dialog, doing nothing without a context.
     */
    private void showImageDialog(String url) {
        if (context == null) {
            return;
        } else if (imageDialog != null) {
            // A reused dialog that is already showing keeps its current image; the new URL is
            // ignored.
            if (!imageDialog.isShowing()) {
                imageDialog.show();

                YohobuyImageView image = (YohobuyImageView) imageDialog.findViewById(R.id.dialog_item);
                image.setImageUrl(url);
            }
        } else {
            imageDialog = new Dialog(context, R.style.image_dialog);
            imageDialog.setContentView(R.layout.image_dialog);
            imageDialog.setCanceledOnTouchOutside(false);

            Window window = imageDialog.getWindow();
            window.setGravity(Gravity.CENTER);

            imageDialog.show();

            // Window size can be set only after show; the window is stretched to the stored screen
            // width and height.
            WindowManager.LayoutParams attr = window.getAttributes();
            attr.width = YohoBuyApplicationLike.SCREEN_W;
            attr.height = YohoBuyApplicationLike.SCREEN_H;
            window.setAttributes(attr);

            YohobuyImageView image = (YohobuyImageView) imageDialog.findViewById(R.id.dialog_item);
            image.setImageUrl(url);

            ViewGroup.LayoutParams params = image.getLayoutParams();
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) params;
            param.width = YohoBuyApplicationLike.SCREEN_W;
            // The image is screen-wide and 4:3 tall; a 1080-pixel screen width gives 1440 pixels.
            param.height = YohoBuyApplicationLike.SCREEN_W * 4 / 3;

            image.setLayoutParams(param);
            // Tapping the image is the only way to close it, since outside taps are turned off
            // above.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageDialog.dismiss();
                }
            });
        }
    }

    /**
     * Sends one quantity change through the cart calculation API. Undo uses app.Shopping.add with
     * buy_number, otherwise increase or decrease with the matching count parameter, and a null
     * number means 1. Success and no-data both remove the stored deleted item and refresh the
     * cart; failure and exceptions show a toast.
     */
    private void changeCartNumber(final boolean isIncrease, String productSku, final String number, String promotionId,
            final boolean isUndo) {

        ((BaseActivity) getActivity()).showLongToast(getResources().getString(R.string.please_wait_txt));
        Map<String, String> params = new HashMap<>();
        if (!StringUtil.isEmpty(AppConfig.getShoppingKey(getActivity().getApplicationContext()))) {
            params.put("shopping_key", AppConfig.getShoppingKey(getActivity().getApplicationContext()));
        }

        params.put("product_sku", productSku);
        // The promotion id is sent only when present; the undo path passes the deleted item's id.
        if (!TextUtils.isEmpty(promotionId)) {
            params.put("promotion_id", promotionId);
        }
        if (isUndo) {
            params.put("method", "app.Shopping.add");
            params.put("buy_number", (number == null ? "1" : ("" + number)));
        } else {
            params.put("method", isIncrease ? "app.Shopping.increase" : "app.Shopping.decrease");
            params.put((isIncrease ? "increase_number" : "decrease_number"), (number == null ? "1" : ("" + number)));
        }

        params.put("fromPage", "aFP_ShopCart");
        HttpStateTask task = new HttpStateTask.Builder(getActivity())
                .setListener(new AbstractTaskCallback() {
                    @Override
                    public void onResultSuccess(Object obj) {
                        ApiResult result = (ApiResult) obj;
                        handleSuccess(result);
                    }

                    @Override
                    public Object onInBackground(Object[] params) {
                        return requestInBackground(params);
                    }

                    @Override
                    public void onResultFail(Object obj) {
                        ApiResult result = (ApiResult) obj;
                        handleFailure(result);
                    }

                    @Override
                    public void onResultNoData(Object obj) {
                        ApiResult result = (ApiResult) obj;
                        handleNoData(result);
                    }

                    @Override
                    public void onResultExcepiton() {
                        if (getActivity() != null) {
                            showToast(getResources().getString(R.string.system_error));
                            ((BaseActivity) getActivity()).hideLoading();
                        }
                    }

                    public ApiResult requestInBackground(Object... params) {
                        return ServiceProvider.getCartApi().calculateCart((Map<String, String>) params[0]);
                    }

                    public void handleSuccess(ApiResult result) {
                        if (getActivity() != null) {
                            ((BaseActivity) getActivity()).hideLoading();

                            // Any change in quantity ends the chance to undo, so the stored
                            // deleted item is dropped.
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
                    }

                    public void handleFailure(ApiResult result) {
                        if (getActivity() != null) {
                            showToast(result.getMessage());
                            ((BaseActivity) getActivity()).hideLoading();
                        }
                    }

                    public void handleNoData(ApiResult result) {
                        if (getActivity() != null) {
                            ((BaseActivity) getActivity()).hideLoading();
                        }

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
                })
                .build();
        task.execute(params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows the undo bar with the stored item's name and price, or hides it when no item is
     * stored. A key holding null leaves the bar as it is.
     */
    private void refreshPendingDelete() {

        if (!YohoBuyApplicationLike.mHashMap.containsKey(ShoppingcartActivityOld.cancelDataKey)) {
            pendingDeleteBar.setVisibility(View.GONE);
            return;
        }

        CartGoodsInfo2 pending =
                (CartGoodsInfo2) YohoBuyApplicationLike.mHashMap.get(ShoppingcartActivityOld.cancelDataKey);

        if (pending != null) {
            pendingDeleteBar.setVisibility(View.VISIBLE);
            pendingNameText.setText(pending.getmProductName());
            pendingPriceText.setText("￥" + pending.getmLastPrice());
        }
    }

    /**
     * Called by EventBus on the main thread when another screen undoes a deletion; the bar is hidden
     * and then rebuilt from the map, which has been cleared by then.
     */
    public void onEventMainThread(String event) {
        // Every String posted on the bus reaches this method; only "cancel_delete" is acted on.
        if (TextUtils.equals(event, "cancel_delete")) {
            pendingDeleteBar.setVisibility(View.GONE);
            refreshPendingDelete();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Shows the wait toast and passes the SKU array on: to the old cart activity, or otherwise as
     * an "addfav" event.
     */
    private void addToFavorites(final String productSkuArray) {
        ((BaseActivity) getActivity()).showLongToast(getResources().getString(R.string.please_wait_txt));
        Map<String, String> params = new HashMap<>();
        if (!StringUtil.isEmpty(AppConfig.getShoppingKey(getActivity().getApplicationContext()))) {
            params.put("shopping_key", AppConfig.getShoppingKey(getActivity().getApplicationContext()));
        }
        params.put("product_sku_list", productSkuArray);

        if (getActivity() instanceof ShoppingcartActivityOld) {
            ((ShoppingcartActivityOld) getActivity()).clearProductSkus(productSkuArray);
        } else {
            EventBus.getDefault().post(new ShoppingcartFragmentOld.CartEvent("addfav", productSkuArray.toString()));
        }
    }

    /**
     * Passes a delete on to the host and records whether it is a single non-gift delete for
     * onCartChanged.
     */
    private void deleteGoods(final String productSkuArray, final boolean isGift) {
        try {
            // A one-element array that is not a gift counts as a single delete; two elements, a
            // gift or text that does not parse as a JSON array does not.
            JSONArray array = new JSONArray(productSkuArray);
            if (array.length() == 1 && !isGift) {
                isSingleDelete = true;
            } else {
                isSingleDelete = false;
            }
        } catch (Exception e) {
            isSingleDelete = false;
        }
        Map<String, String> params = new HashMap<>();

        if (!StringUtil.isEmpty(AppConfig.getShoppingKey(getActivity().getApplicationContext()))) {
            params.put("shopping_key", AppConfig.getShoppingKey(getActivity().getApplicationContext()));
        }
        params.put("product_sku_list", productSkuArray);

        // Inside the old cart activity the delete goes to it with a callback; elsewhere a "delete"
        // event carries the same array and callback. In both, only failure clears the
        // single-delete flag.
        if (getActivity() instanceof ShoppingcartActivityOld) {
            ((ShoppingcartActivityOld) getActivity()).removeSkusWithCallback(productSkuArray, new ShoppingcartActivityOld.CartOperationCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure() {
                    isSingleDelete = false;
                }
            });
        } else {
            EventBus.getDefault().post(new ShoppingcartFragmentOld.CartEvent("delete", productSkuArray.toString(), new ShoppingcartFragmentOld.CartActionCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure() {
                    isSingleDelete = false;
                }
            }));
        }
    }
}

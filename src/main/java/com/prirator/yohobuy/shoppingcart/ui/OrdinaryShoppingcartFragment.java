/*
 * Shows the in-stock part of the shopping cart as one flat ListView and turns row actions such as
 * select, quantity, size, delete and favorite into cart requests. bindCartData flattens the server
 * CartData into displayItems in a fixed order, copies it into cartItems and hands that list to
 * CartProductAdapter. Requests are JSON arrays built by hand: some go straight to the server,
 * others go to the host, which is ShoppingcartActivity or, otherwise, a tab container reached
 * through EventBus CartEvents. The undo-delete item is shared across screens in mHashMap under
 * cancelDataKey.
 */
package com.prirator.yohobuy.shoppingcart.ui;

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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.common.util.ContentCodeStore;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.home.widget.ProductRecommendWidget;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.order.ui.TakeOrderActivity;
import com.prirator.yohobuy.product.ui.ProductDetailActivity;
import com.prirator.yohobuy.publicmodel.ProductDetailResponse;
import com.prirator.yohobuy.shoppingcart.widget.CartRecommendView;
import com.prirator.yohobuy.utils.NetHelper;
import com.prirator.yohobuy.widget.StatusSwitchLayout;
import com.prirator.yohobuy.widget.YohobuyImageView;
import com.prirator.yohobuy.widget.GoodsSpecDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.CartData;
import unnamed.CartGoodsAdapter;
import unnamed.CartProductAdapter;
import unnamed.CartPromotionSummary;
import de.greenrobot.event.EventBus;
import unnamed.EventTracker;
import com.prirator.yhexposure.ExposureManager;
import unnamed.GiftPromotion;
import unnamed.HttpStateTask;
import unnamed.StringUtil;
import unnamed.SalePool;
import unnamed.ShoppingCart2;
import unnamed.ShoppingCartGoodsInfo;
import unnamed.SubPool;

/**
 * 购物车现货购物车
 */
public class OrdinaryShoppingcartFragment extends BaseShoppingcartFragment {

    private ListView cartListView;
    private Button checkoutButton;
    private CheckBox selectAllCheckBox;
    private TextView totalPriceText;
    private TextView settlementCountText;
    private Button batchDeleteButton;
    private Button batchFavoriteButton;
    /**
     * The ordinary-cart part of the last CartData bound. It is null until the first bindCartData;
     * the gift handlers check for that, while the price-down click and hasMatchGiftIds read it
     * directly.
     */
    private ShoppingCart2 cartData;
    private LayoutInflater inflater;
    private LinearLayout footerContainer;
    private View footerDividerTop;
    private View footerDividerBottom;
    private View footerEmptyView;
    private View headerView;
    /**
     * Undo bar for a deleted row: refreshPendingDelete shows it, and it is hidden on every bind,
     * on undo and on the cancel_delete event.
     */
    private View pendingDeleteBar;
    private TextView pendingDeleteName;
    private ProductRecommendWidget productRecommendView;
    /**
     * Full-screen image dialog, created on first use by showImageDialog and reused afterwards.
     */
    private Dialog giftDialog;
    private TextView pendingDeletePrice;
    private TextView undoDeleteButton;
    /**
     * Row callbacks for selection, spec change, quantity steps, clear-out and gift entry; built in
     * initViews and passed to the adapter when bindCartData first creates it.
     */
    private CartProductAdapter.CartActionListener itemListener;
    private TextView loginButton;
    private List<ShoppingCartGoodsInfo> soldOutItems;
    private View loginPrompt;
    /**
     * Spec picker; initViews creates one so onResume can call isShowing, and showSpecDialog
     * replaces it with a fresh instance each time it opens.
     */
    private GoodsSpecDialog sizeSelectDialog;
    private RelativeLayout recommendContainer;
    /**
     * Values for the size swap: the chosen count and SKU are set in onAddToCart, the old SKU and
     * buy state in onPropertyClick, and all four are read when the swap request body is built.
     */
    private int selectedNum = 0;
    private String selectedNewSku;
    private String oldSku;
    private boolean selectedBuyState;
    private RelativeLayout cartContainer;
    private RelativeLayout recommendTitleBar;
    private TextView footerTitleText;
    private RelativeLayout priceDownBar;
    private TextView priceDownText;
    private ImageView priceDownCloseIcon;
    /**
     * Starts true and is set false only by the close icon, so once closed the price-down prompt
     * stays hidden for this fragment instance and refreshPriceDownPrompt falls back to the
     * shipping prompt.
     */
    private boolean priceDownPromptVisible = true;

    /**
     * Result of refreshSelectAllState, used only to set the select-all checkbox.
     */
    private boolean allSelected;
    /**
     * Set by deleteCartItems for a single non-gift delete and cleared on failure; the next
     * bindCartData reads it to show the undo bar through refreshPendingDelete, then resets it.
     */
    private boolean reloadAfterDelete;
    /**
     * Package callbacks: find-similar adds a SKU to the cart, item click and package tap step a
     * package count up and down, and buy change updates package selection.
     */
    private CartProductAdapter.CartItemListener actionListener;
    private CartProductAdapter cartAdapter;
    private TextView clearCartHintText;
    /**
     * Footer inflated in initViews and added to the list before any adapter is set; it holds the
     * recommendation container and the clear hint text.
     */
    private View footerView;    //底部推荐
    /**
     * Rows given to CartProductAdapter. Cleared and refilled in place by bindCartData; its indices
     * match ListView positions because the list has no header views, which the click and
     * long-click handlers rely on.
     */
    public List<ShoppingCartGoodsInfo> cartItems;
    /**
     * Staging list rebuilt by bindCartData before its rows are added to cartItems; both lists hold
     * the same row objects.
     */
    public List<ShoppingCartGoodsInfo> displayItems;
    /**
     * Rows the clear-out action deletes: members of sold-out packages plus sold-out goods from the
     * last bind.
     */
    private List<ShoppingCartGoodsInfo> poolSoldItems;
    private StatusSwitchLayout statusLayout;
    private LinearLayout contentLayout;
    private CartGoodsAdapter goodsAdapter;
    /**
     * Copy of the edit state set by onEditModeChange; list item clicks are ignored while it is
     * true.
     */
    private boolean editMode;
    /**
     * Row most recently stored for undo by a single or batch delete; undo sets it back to null.
     */
    private ShoppingCartGoodsInfo pendingDeleteItem;

    //相似品推荐
    CartRecommendView similarRecommendView;

    /**
     * Builds the view once and reuses it on later calls; initViews must run before bindListeners,
     * because the listeners are attached to views that initViews looks up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView outlives the view, so a second onCreateView skips inflation and keeps the
        // existing listeners instead of attaching them twice.
        if (rootView == null) {
            this.inflater = inflater;
            rootView = inflater.inflate(R.layout.shopping_cart_list, container, false);
            initViews();
            bindListeners();
        }
        // A reused rootView may still be attached to its previous container, and a View can have
        // only one parent; detaching it avoids an IllegalStateException when the fragment manager
        // adds it again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Registered on every view creation and unregistered in onDestroyView; greenrobot EventBus
        // rejects a second register of the same subscriber, so these two calls must stay paired.
        // Registration lets onEventMainThread receive String events.
        EventBus.getDefault().register(this);
        return rootView;
    }

    /**
     * No request code is handled; results from the promotion screen, opened with request code 33,
     * only reach the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            default:
                break;
        }
    }

    /**
     * Empties the row lists when the view goes away. CartProductAdapter.flatItems is static, so
     * clearing it here empties it for every reader, and bindCartData appends nothing from it until
     * it is filled again. Unregistering pairs with the register in onCreateView.
     */
    @Override
    public void onDestroyView() {
        if (displayItems != null && displayItems.size() > 0) {
            displayItems.clear();
        }
        if (cartItems != null && cartItems.size() > 0) {
            cartItems.clear();
        }
        if (CartProductAdapter.flatItems != null && CartProductAdapter.flatItems.size() > 0) {
            CartProductAdapter.flatItems.clear();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Puts the bottom bar back into its checkout layout and passes the flag to both adapters as
     * their edit mode, without refreshing them and without changing the editMode field.
     */
    @Override
    protected void onCheckedChange(boolean checked) {
        if (checkoutButton != null) {
            checkoutButton.setVisibility(View.VISIBLE);
        }
        if (settlementCountText != null) {
            settlementCountText.setVisibility(View.VISIBLE);
        }
        if (totalPriceText != null) {
            totalPriceText.setVisibility(View.VISIBLE);
        }
        if (batchDeleteButton != null) {
            batchDeleteButton.setVisibility(View.GONE);
        }
        if (batchFavoriteButton != null) {
            batchFavoriteButton.setVisibility(View.GONE);
        }
        if (goodsAdapter != null) {
            goodsAdapter.setEditMode(checked);
        }
        if (cartAdapter != null) {
            cartAdapter.setEditMode(checked);
        }

    }

    /**
     * Switches the bottom bar between checkout and batch actions. Selection changes made while
     * editing stay on the local rows; leaving edit mode sends the whole selection list through
     * requestCartUpdate, whose reply rebinds the cart. Exceptions, such as views not yet found,
     * are printed and dropped.
     */
    @Override
    public void onEditModeChange(boolean isEdit) {
        try {
            if (isEdit) {
                checkoutButton.setVisibility(View.GONE);
                settlementCountText.setVisibility(View.GONE);
                totalPriceText.setVisibility(View.GONE);
                batchDeleteButton.setVisibility(View.VISIBLE);
                batchFavoriteButton.setVisibility(View.VISIBLE);
                editMode = isEdit;
                if (goodsAdapter != null) {
                    goodsAdapter.setEditMode(isEdit);
                    goodsAdapter.notifyDataSetChanged();
                }
                if (cartAdapter != null) {
                    cartAdapter.setEditMode(isEdit);
                    cartAdapter.notifyDataSetChanged();
                }
                // The footer blank and the clear hint are hidden while editing and shown again on
                // exit.
                footerEmptyView.setVisibility(View.GONE);
                clearCartHintText.setVisibility(View.GONE);
            } else {
                footerEmptyView.setVisibility(View.VISIBLE);
                clearCartHintText.setVisibility(View.VISIBLE);
                checkoutButton.setVisibility(View.VISIBLE);
                settlementCountText.setVisibility(View.VISIBLE);
                totalPriceText.setVisibility(View.VISIBLE);
                batchDeleteButton.setVisibility(View.GONE);
                batchFavoriteButton.setVisibility(View.GONE);
                editMode = isEdit;
                // Without rows there is nothing to send, so edit mode ends here without a server
                // request.
                if (cartAdapter == null || cartAdapter.getItems() == null) {
                    return;
                }
                if (cartAdapter != null) {
                    cartAdapter.setEditMode(isEdit);
                    // Each row becomes an object such as
                    // {"product_sku":1001,"selected":"Y","buy_number":2,...}; sku and count are
                    // written unquoted, so they form JSON numbers only when the strings are
                    // numeric, while the other values are quoted.
                    StringBuilder productSkus = new StringBuilder();
                    productSkus.append("[");
                    int length = cartAdapter.getItems().size();
                    for (int i = 0; i < length; ++i) {
                        // Synthetic rows that bindCartData creates without an SKN, such as
                        // promotion, gift, clear-out and summary rows, are left out of the
                        // request.
                        if (TextUtils.isEmpty(cartItems.get(i).getmProductSkn())) {
                            continue;
                        }
                        String isSelected = cartAdapter.getItems().get(i).isBuy() ? "\"Y\"" : "\"N\"";
                        // A row whose count exceeds its stock is sent unselected whatever its
                        // checkbox says: count 3 with stock 2 gives "N".
                        if (cartItems.size() > i && StringUtil.toInt(cartItems.get(i).getmGoodsNum(), 0) > StringUtil.toInt(cartItems.get(i).getmCurStorageNum(), 0)) {
                            isSelected = "\"N\"";
                        }
                        productSkus.append("{")
                                .append("\"product_sku\":")
                                .append(cartAdapter.getItems().get(i).getmProductSku()).append(",")
                                .append("\"selected\":")
                                .append(isSelected).append(",")
                                .append("\"buy_number\":")
                                .append(cartAdapter.getItems().get(i).getmGoodsNum()).append(",")
                                .append("\"goods_type\":")
                                .append("\"" + cartAdapter.getItems().get(i).getmGoodsType() + "\"").append(",")
                                .append("\"promotion_id\":")
                                .append("\"" + cartAdapter.getItems().get(i).getmPromotion_id() + "\"").append(",")
                                .append("\"activity_id\":")
                                .append("\"" + cartAdapter.getItems().get(i).getBundle_activity_id() + "\"").append(",")
                                .append("\"batch_no\":")
                                .append("\"" + cartAdapter.getItems().get(i).getBatch_no() + "\"")
                                .append("}");
                        // A comma is added after every row except the last index. A trailing comma
                        // left by skipped rows is removed after the loop.
                        if (i < length - 1) {
                            productSkus.append(",");
                        }
                    }
                    if (productSkus.charAt(productSkus.length() - 1) == ',') {
                        productSkus.setLength(productSkus.length() - 1);
                    }
                    productSkus.append("]");
                    selected = false;
                    // The reply is bound through bindCartData, so the local edit-mode selection is
                    // replaced by what the server returns.
                    requestCartUpdate(productSkus.toString(), true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Looks up the views, builds the two recommendation widgets and the list footer, and creates
     * the two listener objects that bindCartData hands to the adapter, so it must run before the
     * first bind.
     */
    public void initViews() {
        priceDownBar = (RelativeLayout) rootView.findViewById(R.id.price_down_bar);
        priceDownText = (TextView) rootView.findViewById(R.id.price_down_text);
        priceDownCloseIcon = (ImageView) rootView.findViewById(R.id.price_down_bar_close);

        // Created here so onResume can call isShowing even before any spec dialog has been opened.
        sizeSelectDialog = new GoodsSpecDialog(getActivity());
       // 购物车推荐商品
        productRecommendView = new ProductRecommendWidget((BaseActivity) getActivity(), true, true, true);
        productRecommendView.setShowSimilar(true);
        //相似品推荐
        similarRecommendView = new CartRecommendView((BaseActivity) getActivity(), true, true, true);
        similarRecommendView.setShowSimilar(true);
        cartContainer = (RelativeLayout) rootView.findViewById(R.id.cart_listview_container);
        statusLayout = (StatusSwitchLayout) rootView.findViewById(R.id.cart_status_layout);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.ordinary_cart_content_layout);
        cartListView = (ListView) rootView.findViewById(R.id.shopping_cart_listview);
        selectAllCheckBox = (CheckBox) rootView.findViewById(R.id.shopping_cart_select_checkbox);
        settlementCountText = (TextView) rootView.findViewById(R.id.shopping_cart_total);
        // Inflated without a parent, so the footer's root layout attributes are ignored and the
        // ListView supplies its own layout params.
        footerView = inflater.inflate(R.layout.shopping_cart_list_footer, null);
        footerContainer = (LinearLayout) footerView.findViewById(R.id.footer_container);
        recommendContainer = (RelativeLayout) footerView.findViewById(R.id.product_recommend_container);
        recommendTitleBar = (RelativeLayout) footerView.findViewById(R.id.product_recommend_titlebar);
        footerTitleText = (TextView) footerView.findViewById(R.id.product_recommend_text);

        footerEmptyView = footerView.findViewById(R.id.footer_empty_view);
        headerView = rootView.findViewById(R.id.cart_header_layout);
        checkoutButton = (Button) rootView.findViewById(R.id.shopping_cart_checkout_button);
        totalPriceText = (TextView) rootView.findViewById(R.id.shopping_cart_total_price);

        batchDeleteButton = (Button) rootView.findViewById(R.id.shopping_cart_batch_delete_button);
        batchFavoriteButton = (Button) rootView.findViewById(R.id.shopping_cart_batch_favorite_button);
        clearCartHintText = (TextView) footerView.findViewById(R.id.footer_tip_text);

        loginPrompt = rootView.findViewById(R.id.cart_login_prompt);
        loginButton = (TextView) rootView.findViewById(R.id.cart_login_button);

        pendingDeleteBar = rootView.findViewById(R.id.cart_pending_delete_bar);
        pendingDeleteName = (TextView) rootView.findViewById(R.id.cart_pending_delete_name);
        pendingDeletePrice = (TextView) rootView.findViewById(R.id.cart_pending_delete_price);
        undoDeleteButton = (TextView) rootView.findViewById(R.id.cart_pending_delete_undo);

        footerDividerTop = footerView.findViewById(R.id.footer_divider_top);
        footerDividerTop.setVisibility(View.GONE);
        footerDividerBottom = footerView.findViewById(R.id.footer_divider_bottom);
        footerDividerBottom.setVisibility(View.GONE);
        statusLayout.setContentView(contentLayout);
        statusLayout.setNoDataImgRes(R.drawable.shopping_cart_empty_icon);
        // Added before any adapter is set, which older Android releases require for footer views;
        // the footer then sits at position cartItems.size().
        cartListView.addFooterView(footerView);
        productRecommendView.setRec_pos("100003");
        productRecommendView.setWhereFrom(4);
        similarRecommendView.setRec_pos("100003");
        itemListener = new CartProductAdapter.CartActionListener() {
            @Override
            public void onSelectChange(ShoppingCartGoodsInfo mShoppingCartGoodsInfo) {
                if (cartAdapter == null || cartAdapter.getItems() == null) {
                    return;
                }
                // In edit mode nothing is sent: the box is checked only if every row is marked
                // bought, so rows Y, N, Y leave it unchecked at the second row. Outside edit mode
                // this one row's selection goes to the host.
                if (cartAdapter.getEditMode()) {
                    //判断下全选状态
                    int length = cartAdapter.getItems().size();
                    for (int i = 0; i < length; ++i) {
                        if (!cartAdapter.getItems().get(i).isBuy()) {
                            selectAllCheckBox.setChecked(false);
                            return;
                        }

                    }
                    selectAllCheckBox.setChecked(true);
                } else {
                    submitSingleSelection(mShoppingCartGoodsInfo);
                }
            }

            // The clear-out row's button asks before deleting all sold-out rows.
            @Override
            public void onClearOutClick(ShoppingCartGoodsInfo mShoppingCartGoodsInfo) {
                confirmBatchDelete();
            }

            @Override
            public void onPropertyClick(ShoppingCartGoodsInfo mShoppingCartGoodsInfo) {
                // Stores the old SKU and buy state for the later swap request, then loads the
                // product's specs to open the size picker.
                if (mShoppingCartGoodsInfo != null) {
                    oldSku = mShoppingCartGoodsInfo.getmProductSku();
                    selectedBuyState = mShoppingCartGoodsInfo.isBuy();
                    loadProductSpec(mShoppingCartGoodsInfo.getmProductSkn(), mShoppingCartGoodsInfo);
                }
            }

            @Override
            public void onDecreaseQuantity(ShoppingCartGoodsInfo mShoppingCartGoodsInfo) {
                // Quantity steps pass a null quantity, which updateCartQuantity turns into a step
                // of 1 through the decrease or increase method.
                updateCartQuantity(false, mShoppingCartGoodsInfo.getmProductSku(), null, null, false, mShoppingCartGoodsInfo);
            }

            @Override
            public void onIncreaseQuantity(ShoppingCartGoodsInfo mShoppingCartGoodsInfo) {
                updateCartQuantity(true, mShoppingCartGoodsInfo.getmProductSku(), null, null, false, mShoppingCartGoodsInfo);
            }

            @Override
            public void onGiftClick(int flag) {
                //1.赠品点击  2.加购点击
                if (1 == flag) {
                    // Flag 1 opens the free-gift picker with the cart's matching gift ids; flag 2
                    // opens the paid add-on picker with the promotion id of every priced gift,
                    // collected in list order. Both use request code 33.
                    EventTracker.reportEventWithParams(context, "YB_SC_GIFT", new Object[]{
                            "AB_TYPE", ContentCodeStore.getInstance(context).getUserType()});
                    if (cartData == null || cartData.getmFreeGifts() == null) {
                        return;
                    }
                    Intent promotionIntent = new Intent(getActivity(), ShoppingcartPromotionActivity.class);
                    Bundle b = new Bundle();
                    b.putString(ShoppingcartPromotionActivity.EXTRA_PROMOTION_TYPE, ShoppingcartPromotionActivity.EXTRA_PROMOTION_GIFT);
                    promotionIntent.putStringArrayListExtra("promotion_id", cartData.getMatch_gift_ids());
                    promotionIntent.putExtras(b);
                    startActivityForResult(promotionIntent, 33);
                } else if (2 == flag) {
                    EventTracker.reportEventWithParams(context, "YB_SC_DOUBUY", new Object[]{
                            "AB_TYPE", ContentCodeStore.getInstance(context).getUserType()});
                    if (cartData == null || cartData.getmPriceGifts() == null) {
                        return;
                    }
                    Intent promotionIntent = new Intent(getActivity(), ShoppingcartPromotionActivity.class);
                    Bundle b = new Bundle();
                    b.putString(ShoppingcartPromotionActivity.EXTRA_PROMOTION_TYPE, ShoppingcartPromotionActivity.EXTRA_PROMOTION_NEEDPAY);
                    List<GiftPromotion> priceGifts = cartData.getmPriceGifts();
                    ArrayList<String> promotionIdList = new ArrayList<String>();
                    for (int i = 0; i < priceGifts.size(); i++) {
                        promotionIdList.add(priceGifts.get(i).getmPromotionId());
                    }
                    promotionIntent.putStringArrayListExtra("promotion_id", promotionIdList);
                    promotionIntent.putExtras(b);
                    startActivityForResult(promotionIntent, 33);
                }
            }
        };
        actionListener = new CartProductAdapter.CartItemListener() {
            @Override
            public void onFindSimilar(String mGoodsColorId, String mGoodsSkuId, String mProductName) {
                // onFindSimilar adds the given SKU to the cart, while onItemClick and onPackageTap
                // change the row's package count by one, up and down respectively.
                changeSku(mGoodsColorId, mGoodsSkuId, mProductName);
            }

            @Override
            public void onItemClick(ShoppingCartGoodsInfo item) {
                increaseItem(item);
            }

            @Override
            public void onPackageTap(ShoppingCartGoodsInfo item) {
                decreaseItem(item);
            }

            @Override
            public void onBuyChange(ShoppingCartGoodsInfo item) {
                if (cartAdapter == null || cartAdapter.getItems() == null) {
                    return;
                }
                // In edit mode selection stays on the local rows: the select-all box follows them,
                // and package members of the same pool take the package row's buy flag. Outside
                // edit mode the whole package selection is sent.
                if (cartAdapter.getEditMode()) {
                   //判断下多码组合全选状态
                        int length = cartAdapter.getItems().size();
                        for (int i = 0; i < length; ++i) {
                            if (!cartAdapter.getItems().get(i).isBuy()) {
                                selectAllCheckBox.setChecked(false);
                                return;
                            }
                        }
                    selectAllCheckBox.setChecked(true);

                    //当组合下其余多码  设为选中时  同时更新item
                        for (int i = 0; i < cartItems.size(); ++i) {
                            // Members are the type 2 rows that bindCartData tagged with the
                            // package's PoolInfo; matching on pool_id updates each member of this
                            // package, so deselecting a package header also deselects its members.
                            ShoppingCartGoodsInfo tempItem = cartItems.get(i);
                            if (tempItem.getPackageInfo() != null &&
                                    tempItem.getPackageInfo().getPool_id().equals(item.getPackageInfo().getPool_id())) {
                                if (2 == cartItems.get(i).getType()) {
                                    cartItems.get(i).setBuy(item.isBuy());
                                }

                            }
                        }

                } else {
                    submitPackageSelection(item);
                }
            }
        };
    }

    /**
     * Sends one entry per package member, all using the package row's buy flag, so a package is
     * selected or cleared as a whole. A row without PoolInfo sends nothing; the reply is bound
     * through requestCartUpdate.
     */
    private void submitPackageSelection(ShoppingCartGoodsInfo item) {
        if (item.getPackageInfo() != null) {
            StringBuilder productSkus = new StringBuilder();
            productSkus.append("[");
            List<ShoppingCartGoodsInfo> items = item.getPackageInfo().getGoodsInfoList();
            int length = items.size();
            for (int i = 0; i < length; ++i) {
                // Members without an SKN are left out of the request.
                if (TextUtils.isEmpty(items.get(i).getmProductSkn())) {
                    continue;
                }
                String isSelected = item.isBuy() ? "\"Y\"" : "\"N\"";
                // The stock check reads the package member itself.
                if (StringUtil.toInt(items.get(i).getmGoodsNum(), 0) > StringUtil.toInt(items.get(i).getmCurStorageNum(), 0)) {
                    isSelected = "\"N\"";
                }
                productSkus.append("{")
                        .append("\"product_sku\":")
                        .append(items.get(i).getmProductSku()).append(",")
                        .append("\"selected\":")
                        .append(isSelected).append(",")
                        .append("\"buy_number\":")
                        .append(items.get(i).getmGoodsNum()).append(",")
                        .append("\"goods_type\":")
                        .append("\"" +items.get(i).getmGoodsType() + "\"").append(",")
                        .append("\"promotion_id\":")
                        .append("\"" +items.get(i).getmPromotion_id() + "\"").append(",")
                        .append("\"activity_id\":")
                        .append("\"" +items.get(i).getBundle_activity_id() + "\"").append(",")
                        .append("\"batch_no\":")
                        .append("\"" +items.get(i).getBatch_no() + "\"")
                        .append("}");
                if (i < length - 1) {
                    productSkus.append(",");
                }
            }
            productSkus.append("]");
            requestCartUpdate(productSkus.toString(), true);
        }

    }

    /**
     * Builds a one-entry selection array for a row and hands it to the host rather than calling
     * the server: ShoppingcartActivity.selectItems when hosted there, otherwise a "select"
     * CartEvent for the tab container. A null row or a detached fragment sends nothing.
     */
    private void submitSingleSelection(ShoppingCartGoodsInfo item) {
        if(item == null){
            return;
        }
        StringBuilder productSkus = new StringBuilder();
        productSkus.append("[");
        // Key order differs from the other builders, which JSON objects do not depend on; sku and
        // count again go in unquoted.
        productSkus.append("{").append("\"product_sku\":").append(item.getmProductSku()).append(",").append("\"selected\":")
                .append(item.isBuy() ? "\"Y\"" : "\"N\"").append(",")
                .append("\"buy_number\":").append(item.getmGoodsNum()).append(",")
                .append("\"promotion_id\":")
                .append("\"" +item.getmPromotion_id() + "\"").append(",")
                .append("\"goods_type\":")
                .append("\"" +item.getmGoodsType() + "\"").append(",")
                .append("\"activity_id\":")
                .append("\"" +item.getBundle_activity_id() + "\"").append(",")
                .append("\"batch_no\":")
                .append("\"" +item.getBatch_no() + "\"")
                .append("}");
        productSkus.append("]");
        if (getActivity() != null) {
            if(getActivity() instanceof ShoppingcartActivity){
                ((ShoppingcartActivity)getActivity()).selectItems(productSkus.toString());
            }else {
                EventBus.getDefault().post(new ShoppingcartFragment.CartEvent("select",productSkus.toString()));
            }

        }
    }

    /**
     * Attaches click, scroll and long-press handlers to views found in initViews, which must run
     * first.
     */
    public void bindListeners() {
        priceDownText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps only while the price-down prompt is the one showing; when the bar shows
                // the shipping prompt, taps do nothing. The position comes from bindCartData and
                // equals a list position because there are no header views.
                if (priceDownPromptVisible &&
                        !TextUtils.isEmpty(cartData.getProductPriceDownPrompt())) {
                    int pos = cartData.getFirstPriceDownProductPosition();
                    cartListView.setSelectionFromTop(pos, 0);
                }
            }
        });
        priceDownCloseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the price-down prompt for the rest of this fragment's life; the bar then
                // shows the shipping prompt if there is one, or disappears.
                priceDownPromptVisible = false;
                refreshPriceDownPrompt();
            }
        });
        undoDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The undo item lives in the application-wide map under cancelDataKey. Undo
                // adds it back with the "add" method, count 1, and its promotion id.
                if (YohoBuyApplicationLike.mHashMap.containsKey(ShoppingcartActivity.cancelDataKey)) {
                    // From ShoppingcartActivity the host's cancelItem is cleared too; in a tab the
                    // stored item is null-checked first. Both re-add the item, hide the bar, drop
                    // the map entry right away instead of after the request, and post
                    // cancel_delete so subscribers such as onEventMainThread here hide their bars.
                    if (getActivity() instanceof ShoppingcartActivity) {
                        ShoppingCartGoodsInfo deletedItem = (ShoppingCartGoodsInfo) YohoBuyApplicationLike.mHashMap.get(ShoppingcartActivity.cancelDataKey);
                        updateCartQuantity(true, deletedItem.getmProductSku(), null, deletedItem.getmPromotion_id(), true, deletedItem);
                        pendingDeleteBar.setVisibility(View.GONE);
                        YohoBuyApplicationLike.mHashMap.remove(ShoppingcartActivity.cancelDataKey);
                        pendingDeleteItem = null;
                        ((ShoppingcartActivity) getActivity()).cancelItem = null;
                        EventBus.getDefault().post("cancel_delete");
                    } else {  //此处是tab
                        ShoppingCartGoodsInfo deletedItem = (ShoppingCartGoodsInfo) YohoBuyApplicationLike.mHashMap.get(ShoppingcartActivity.cancelDataKey);
                        if (deletedItem != null) {
                            updateCartQuantity(true, deletedItem.getmProductSku(), null, deletedItem.getmPromotion_id(), true, deletedItem);
                            pendingDeleteBar.setVisibility(View.GONE);
                            YohoBuyApplicationLike.mHashMap.remove(ShoppingcartActivity.cancelDataKey);
                            pendingDeleteItem = null;
                            EventBus.getDefault().post("cancel_delete");
                        }

                    }
                }
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.reportEvent(getActivity(), "YB_SC_LOGIN");
                Intent i = new Intent(getActivity(), LoginAndRegisterActivity.class);
                startActivity(i);
                // The slide animation is applied to the inherited hostActivity only when it is
                // set.
                if (hostActivity != null) {
                    hostActivity.overridePendingTransition(R.anim.slide_left_start,
                            R.anim.slide_left_end);
                }
            }
        });
        batchFavoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This button confirms with the delete message and then deletes the selected rows;
                // the array comes from toBuyJsonArray, and "[]" means nothing is selected, which
                // shows a toast instead.
                AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                        .setMessage(getResources().getString(R.string.shopping_cart_delete))
                        .setPositiveButton(getResources().getString(R.string.determine),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        if (cartItems != null) {
                                            if (getActivity() instanceof ShoppingcartActivity) {
                                                String isBatch = toBuyJsonArray(cartItems);
                                                int length = cartItems.size();
                                                for (int j = 0; j < length; j++) {
                                                    if (cartItems.get(j) == null) {
                                                        continue;
                                                    }
                                                    // After the loop pendingDeleteItem is the last
                                                    // selected non-gift row, and mHashMap receives a row
                                                    // only if it belongs to a package;
                                                    // ShoppingcartActivity hosts also get it as
                                                    // cancelItem.
                                                    if (cartItems.get(j).isBuy() && !"gift".equals(cartItems.get(j).getmGoodsType())) {
                                                        pendingDeleteItem = cartItems.get(j);
                                                        if (pendingDeleteItem.getPackageInfo() != null) {
                                                            ((ShoppingcartActivity) getActivity()).cancelItem = pendingDeleteItem;
                                                            YohoBuyApplicationLike.mHashMap.put(ShoppingcartActivity.cancelDataKey, pendingDeleteItem);
                                                        }
                                                    }
                                                }
                                                EventTracker.reportEventWithParams(context, "YB_SC_DEL", new Object[]{
                                                        "IS_BATCH", "Y",
                                                        "PRD_ARR", isBatch
                                                });
                                                if ("[]".equals(isBatch)) {
                                                    showToast(R.string.shopping_cart_empty);
                                                } else {
                                                    // isGift is false, so deleteCartItems arms the undo
                                                    // bar only when the array holds exactly one entry.
                                                    deleteCartItems(isBatch, false);
                                                }
                                            } else {    //tab的删除
                                                String isBatch = toBuyJsonArray(cartItems);
                                                int length = cartItems.size();
                                                for (int j = 0; j < length; j++) {
                                                    if (cartItems.get(j) == null) {
                                                        continue;
                                                    }
                                                    if (cartItems.get(j).isBuy() && !"gift".equals(cartItems.get(j).getmGoodsType())) {
                                                        pendingDeleteItem = cartItems.get(j);
                                                        if (pendingDeleteItem.getPackageInfo() != null) {

                                                            YohoBuyApplicationLike.mHashMap.put(ShoppingcartActivity.cancelDataKey, pendingDeleteItem);
                                                        }
                                                    }
                                                }
                                                EventTracker.reportEventWithParams(context, "YB_SC_DEL", new Object[]{
                                                        "IS_BATCH", "Y",
                                                        "PRD_ARR", isBatch
                                                });
                                                if ("[]".equals(isBatch)) {
                                                    showToast(R.string.shopping_cart_empty);
                                                } else {
                                                    deleteCartItems(isBatch, false);
                                                }
                                            }

                                        }
                                    }
                                })
                        .setNegativeButton(getResources().getString(R.string.cancel),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                    }
                                }).create();
                alertDialog.setCanceledOnTouchOutside(true);
                alertDialog.show();
            }
        });

        batchDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This button confirms with the add-to-favorites message; logged-out users go to
                // login first, otherwise the selected rows go to addToFavorites, or a toast
                // appears when "[]" comes back.
                AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                        .setMessage(getResources().getString(R.string.shopping_cart_add_to_fav_batch))
                        .setPositiveButton(getResources().getString(R.string.determine),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        if (!AppConfig.isLoggedIn()) {
                                            Intent intent = new Intent(getActivity(),
                                                    LoginAndRegisterActivity.class);
                                            startActivity(intent);
                                            return;
                                        }

                                        if (cartItems != null) {
                                            String isBatch = toBuyJsonArray(cartItems);
                                            EventTracker.reportEventWithParams(context, "YB_SC_COL", new Object[]{
                                                    "IS_BATCH", "Y",
                                                    "PRD_ARR", isBatch
                                            });
                                            if ("[]".equals(isBatch)) {
                                                showToast(R.string.shopping_cart_empty);
                                            } else {
                                                addToFavorites(isBatch);
                                            }
                                        }

                                    }
                                })
                        .setNegativeButton(getResources().getString(R.string.cancel),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                    }
                                }).create();

                alertDialog.setCanceledOnTouchOutside(true);
                alertDialog.show();
            }
        });

        checkoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checkout needs rows; the scan below then stops at any selected, still-valid row
                // whose count exceeds stock, such as count 2 with stock 1, and shows the
                // out-of-stock toast.
                if (cartItems == null || cartItems.size() == 0) {
                    showToast(R.string.shopping_cart_empty);
                    return;
                }
                EventTracker.reportEvent(getActivity(), "YB_SC_TOPAY");
                // Stays true unless some selected row is still valid, so a cart with nothing
                // selected, or with only invalid rows selected, gets the empty-cart toast.
                boolean allSkuSoldOut = true;    //所有skn售罄
                for (int i = 0; i < cartItems.size(); i++) {
                    if (cartItems.get(i).isBuy()) {
                        if (StringUtil.toInt(cartItems.get(i).getmGoodsNum(), 0) > StringUtil.toInt(cartItems.get(i).getmCurStorageNum(), 0) &&
                                !cartItems.get(i).isInValidation()) {
                            showToast(R.string.shopping_cart_has_outof_stock_buy);
                            return;
                        }
                        if (!cartItems.get(i).isInValidation()) {
                            allSkuSoldOut = false;
                        }
                    }
                }
                if (allSkuSoldOut) {
                    showToast(R.string.shopping_cart_empty);
                } else {
                    // When the cart has matching gift ids the user may first pick gifts, opening
                    // the promotion screen with request code 33, or go straight on to checkout.
                    if (hasMatchGiftIds()) {
                        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                                .setMessage(getResources().getString(R.string.checkout_prompt))
                                .setPositiveButton(getResources().getString(R.string.checkout_gift), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        if (cartData == null || cartData.getmFreeGifts() == null) {
                                            return;
                                        }
                                        Intent promotionIntent = new Intent(getActivity(), ShoppingcartPromotionActivity.class);
                                        Bundle b = new Bundle();
                                        b.putString(ShoppingcartPromotionActivity.EXTRA_PROMOTION_TYPE, ShoppingcartPromotionActivity.EXTRA_PROMOTION_GIFT);
                                        promotionIntent.putStringArrayListExtra("promotion_id", cartData.getMatch_gift_ids());
                                        promotionIntent.putExtras(b);
                                        startActivityForResult(promotionIntent, 33);
                                    }
                                })
                                .setNegativeButton(getResources().getString(R.string.checkout), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        //根据用户是否登录，跳至不同页面(登录上直接后跳至结算页)
                                        Intent checkoutIntent;
                                        // Logged-in users go to TakeOrderActivity with cart_type
                                        // "ordinary"; others go to the login screen, started from
                                        // the application context.
                                        if (AppConfig.isLoggedIn()) {
                                            checkoutIntent = new Intent(getActivity(), TakeOrderActivity.class);
                                            checkoutIntent.putExtra("cart_type", "ordinary");
                                        } else {
                                            checkoutIntent = new Intent(getActivity().getApplicationContext(),
                                                    LoginAndRegisterActivity.class);
                                        }
                                        startActivity(checkoutIntent);
                                    }
                                }).create();
                        alertDialog.setCanceledOnTouchOutside(true);
                        alertDialog.show();
                    } else {
                        //根据用户是否登录，跳至不同页面(登录上直接后跳至结算页)
                        Intent checkoutIntent;
                        if (AppConfig.isLoggedIn()) {
                            checkoutIntent = new Intent(getActivity(), TakeOrderActivity.class);
                            checkoutIntent.putExtra("cart_type", "ordinary");
                        } else {
                            checkoutIntent = new Intent(getActivity().getApplicationContext(),
                                    LoginAndRegisterActivity.class);
                        }
                        startActivity(checkoutIntent);
                    }

                }
            }
        });

        cartListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            // CartProductAdapter.selectedPosition is static, and any value other than -1 means a
            // reload is pending. getAdapter returns the footer-wrapping adapter, so count includes
            // the footer: with a row plus footer the reload fires when the first visible position
            // is 1, with only the footer at any position above 0. Resetting to -1 makes it fire
            // once.
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (cartListView.getAdapter() != null && CartProductAdapter.selectedPosition != -1) {
                    int count = cartListView.getAdapter().getCount();
                    boolean selectedInVisiblePos = false;
                    if (count > 1) {
                        if (firstVisibleItem == 1) {
                            selectedInVisiblePos = true;
                        }
                    } else {
                        if (firstVisibleItem > 0) {
                            selectedInVisiblePos = true;
                        }
                    }

                    if (selectedInVisiblePos) {
                        if (getActivity() instanceof ShoppingcartActivity)
                            ((ShoppingcartActivity) getActivity()).onPageShown();
                        else
                            EventBus.getDefault().post(new ShoppingcartFragment.CartEvent("refresh"));

                        CartProductAdapter.selectedPosition = -1;


                    }

                }
                // ExposureManager.exposeView runs on every scroll callback, whether or not a
                // reload fired.
                ExposureManager.exposeView();
            }
        });

        //listview item 单击事件
        cartListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps open product details only outside edit mode and only for rows with an SKN;
                // off-shelf rows show a toast instead.
                if (editMode) {
                    return;
                }
                if (cartItems == null || cartItems.size() == 0) {
                    return;
                }
                // Positions at or past cartItems.size() belong to the footer and are ignored.
                if (position > 0 && position >= cartItems.size()) {
                    return;
                }
                final Bundle bundle = new Bundle();
                ShoppingCartGoodsInfo mShoppingCartGoodsInfo = cartItems.get(position);
                if (mShoppingCartGoodsInfo == null || TextUtils.isEmpty(mShoppingCartGoodsInfo.getmProductSkn())) {
                    return;
                }
                //根据off_shelves字段来控制， 是否下架 boolean值控制
                if (mShoppingCartGoodsInfo.ismIsOffShelvesGoods() || "1".equals(mShoppingCartGoodsInfo.getOff_shelves())) {
                    showToast(R.string.product_off_shelves_msg);
                    return;
                }
                bundle.putString("ProductSKN", mShoppingCartGoodsInfo.getmProductSkn());
                bundle.putString("ProductID", mShoppingCartGoodsInfo.getmProductId());
                // Call intent to open page
                Intent intent = new Intent();
                // fromFlag is set to "shopping_cart" in mHashMap before the detail screen is
                // started with the row's SKN and product id.
                YohoBuyApplicationLike.mHashMap.put("fromFlag", "shopping_cart");
                intent.setClass(context,
                        ProductDetailActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
                // 发送购物车进商品详情事件的埋点
                EventTracker.reportEventWithParams(context, "YB_SC_PRD", new Object[]{
                        "PRD_ID", mShoppingCartGoodsInfo.getmProductId()
                });
            }
        });

        //列表长按删除
        cartListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Long press opens the delete dialog only for rows within cartItems that have an
                // image; returning true consumes the gesture so no item click follows.
                if (position < cartItems.size()) {
                    if (!TextUtils.isEmpty(cartItems.get(position).getmGoodsImage())) {
                        showDeleteDialog(cartItems.get(position));
                    }
                }
                return true;
            }
        });

        // An empty listener makes the divider clickable, so taps on it are consumed instead of
        // acting as a click on the footer item.
        footerDividerBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        //全选
        selectAllCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CheckBox has already toggled when onClick runs, so isChecked is the requested
                // state. Any exception is swallowed without a message.
                if (context == null || cartAdapter == null || cartAdapter.getItems() == null)
                    return;
                try {

                    EventTracker.reportEvent(context, "YB_SC_SELALL");

                    int length;
                    boolean checked = false;
                    if (selectAllCheckBox.isChecked()) {
                        checked = true;
                    } else {
                        checked = false;
                    }
                    // In edit mode the choice is applied to the row flags only, skipping the type
                    // 4 summary row and setting each package selection to "Y" or "N".
                    if (cartAdapter.getEditMode()) {
                        length = cartAdapter.getItems().size();
                        for (int i = 0; i < length; ++i) {
                            if (4 == cartItems.get(i).getType()) {
                                continue;
                            }
                            cartAdapter.getItems().get(i).setBuy(checked);
                            if (cartAdapter.getItems().get(i).getPackageInfo() != null) {
                                cartAdapter.getItems().get(i).getPackageInfo().setSelected(checked ? "Y" : "N");
                            }
                        }
                        cartAdapter.notifyDataSetChanged();
                    } else {
                        // Outside edit mode a selection array is built for the host, skipping
                        // types 1, 3 and 4, which bindCartData uses for promotion rows, package
                        // headers and the summary row.
                        String isSelected = checked ? "\"Y\"" : "\"N\"";
                        int noBuyCount = 0;
                        StringBuilder productSkus = new StringBuilder();
                        productSkus.append("[");
                        length = cartItems.size();
                        for (int i = 0; i < length; ++i) {
                            if(3 == cartItems.get(i).getType() || 1 == cartItems.get(i).getType() || 4 == cartItems.get(i).getType()){
                                continue;
                            } else {
                                // Valid rows over stock go out as "N" and are counted: with
                                // checked true, a row of count 3 and stock 2 sends "N" and raises
                                // noBuyCount to 1, which later shows the out-of-stock toast.
                                if (StringUtil.toInt(cartItems.get(i).getmGoodsNum(), 0) > StringUtil.toInt(cartItems.get(i).getmCurStorageNum(), 0) &&
                                        !cartItems.get(i).isInValidation()) {
                                    isSelected = "\"N\"";
                                    noBuyCount++;
                                } else {
                                    isSelected = checked ? "\"Y\"" : "\"N\"";
                                }
                                // orZero sends empty SKU, count, promotion, type and activity
                                // values as "0".
                                productSkus.append("{")
                                        .append("\"product_sku\":")
                                        .append(orZero(cartItems.get(i).getmProductSku())).append(",")
                                        .append("\"selected\":")
                                        .append(orZero(isSelected)).append(",")
                                        .append("\"buy_number\":")
                                        .append(orZero(cartItems.get(i).getmGoodsNum())).append(",")
                                        .append("\"promotion_id\":")
                                        .append("\"" +orZero(cartItems.get(i).getmPromotion_id()) + "\"").append(",")
                                        .append("\"goods_type\":")
                                        .append("\"" +orZero(cartItems.get(i).getmGoodsType()) + "\"").append(",")
                                        .append("\"activity_id\":")
                                        .append("\"" + orZero(cartAdapter.getItems().get(i).getBundle_activity_id()) + "\"").append(",")
                                        .append("\"batch_no\":")
                                        .append("\"" + cartAdapter.getItems().get(i).getBatch_no() + "\"")
                                        .append("}");
                                if (i < length - 1) {
                                    productSkus.append(",");
                                }
                            }
                        }
                        if (productSkus.charAt(productSkus.length() - 1) == ',') {
                            productSkus.setLength(productSkus.length() - 1);
                        }
                        productSkus.append("]");
                        // The box is flipped back to its old state here; the state shown after the
                        // next bind comes from refreshSelectAllState.
                        if (selectAllCheckBox.isChecked()) {
                            if (noBuyCount > 0) {
                                showToast(R.string.shopping_cart_select_outof_stock);
                            }
                            selectAllCheckBox.setChecked(false);
                        } else {
                            selectAllCheckBox.setChecked(true);
                        }
                        if (getActivity() instanceof ShoppingcartActivity)
                            ((ShoppingcartActivity) getActivity()).selectItems(productSkus.toString());
                        else
                            EventBus.getDefault().post(new ShoppingcartFragment.CartEvent("select", productSkus.toString()));
                    }
                } catch (Exception e) {
                }

            }
        });
    }

    /**
     * Returns "0" for null or empty input, so "" becomes "0" and "12" stays "12".
     */
    private String orZero(String num) {
        return TextUtils.isEmpty(num) ? "0" : num;
    }

    @Override
    public void onResume() {
        // The login prompt follows the current login state on each resume, such as after returning
        // from the login screen.
        if (AppConfig.isLoggedIn()) {
            loginPrompt.setVisibility(View.GONE);
        } else {
            loginPrompt.setVisibility(View.VISIBLE);
        }
        // Closes a spec dialog left open when the user went away.
        if (sizeSelectDialog.isShowing()) {
            sizeSelectDialog.dismiss();
        }
        super.onResume();
    }

    private void refreshSelectAllState() {
        // The total line is the yuan tag, then ￥, the last amount and the selected count, for
        // example ￥199.00 (2件).
        totalPriceText.setText(getString(R.string.shoppingcart_yuan_tag) + "￥" + cartData.getmLastAmount() + " (" + cartData.getmSelectedGoodsCount() + "件)");
        // Starts true and becomes false at the first buyable row that is not selected; buyable
        // means it has an SKN, is valid, has a count within stock and is not a sold-out package
        // member.
        allSelected = true;
        int length = cartItems.size();
        for (int i = 0; i < length; ++i) {
            if (!TextUtils.isEmpty(cartItems.get(i).getmProductSkn()) && !cartItems.get(i).isInValidation() && StringUtil.toInt(cartItems.get(i).getmGoodsNum(), 0) <= StringUtil.toInt(cartItems.get(i).getmCurStorageNum(), 0) && !cartItems.get(i).isYohopackage()) {
                if (!cartItems.get(i).isBuy()) {
                    allSelected = false;
                    break;
                }
            }
        }

        // Second pass: counts invalid rows, sold-out package members and sold-out package titles.
        // Once that count plus one equals the row count the box is cleared; with 3 rows and the
        // first two unbuyable, 2 + 1 = 3.
        int noBuyCount = 0;
        for (int i = 0; i < cartItems.size(); i++) {
            if (cartItems.get(i).isInValidation() || cartItems.get(i).isYohopackage() || cartItems.get(i).isPackageSoldTitle()) {
                noBuyCount++;
            }
            if (noBuyCount != 0 && (noBuyCount + 1 == cartItems.size())) {
                allSelected = false;
            }
        }

        for (int i = 0; i < cartItems.size(); i++) {
            if (cartItems.get(i).isBuy()) {
                break;
            }
        }
        if (allSelected) {
            selectAllCheckBox.setChecked(true);
        } else {
            selectAllCheckBox.setChecked(false);
        }
    }

    private void showDeleteDialog(final ShoppingCartGoodsInfo item) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The right button reads a confirm label for rows in a package and the delete label
        // otherwise; for non-bundles the left button adds the row to favorites after a login
        // check.
        builder.setMessage(getResources().getString(R.string.cartproduct_delete));
        // A bundle is any non-empty activity id other than "0". Bundles get a
        // cancel button instead of add-to-favorites, and deleting one deletes every package member
        // with no undo.
        final boolean isBundle = !TextUtils.isEmpty(item.getBundle_activity_id()) && !"0".equals(item.getBundle_activity_id());
        String left = isBundle ? "取消" : YohoBuyApplicationLike.getContext().getResources().getString(R.string.shopping_cart_add_to_fav_batch);
        String right = item.getPackageInfo() != null?"确认":YohoBuyApplicationLike.getContext().getResources().getString(R.string.shopping_cart_delete);
        builder.setPositiveButton(left, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,
                                int which) {
                        if(isBundle){
                            dialog.dismiss();
                        }else {
                            //先登录
                            if (!AppConfig.isLoggedIn()) {
                                Intent intent = new Intent(getActivity(),
                                        LoginAndRegisterActivity.class);
                                startActivity(intent);
                                return;
                            }
                            addToFavorites(toJsonObject(item));
                            EventTracker.reportEventWithParams(context, "YB_SC_COL", new Object[]{
                                    "IS_BATCH", "N",
                                    "PRD_ARR", item.getmProductSku()
                            });
                        }
                    }
        });
        builder.setNegativeButton(right, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,
                                int which) {
                if (item == null || getActivity() == null) {
                    return;
                }

                if (getActivity() instanceof ShoppingcartActivity) {
                    if(isBundle){
                        YohoBuyApplicationLike.mHashMap.remove(ShoppingcartActivity.cancelDataKey);
                        // Bundles delete every package member in one array and drop any pending
                        // undo item; gift rows pass isGift, which keeps the undo bar from showing.
                        deleteCartItems(toJsonArray(item.getPackageInfo().getGoodsInfoList()),"gift".equals(item.getmGoodsType()));
                    }else {
                        pendingDeleteItem = item;
                        ((ShoppingcartActivity) getActivity()).cancelItem = item;
                        // Single deletes store the item under cancelDataKey;
                        // refreshPendingDelete shows it in the undo bar after the next rebind.
                        YohoBuyApplicationLike.mHashMap.put(ShoppingcartActivity.cancelDataKey, pendingDeleteItem);
                        deleteCartItems(toJsonObject(item),"gift".equals(item.getmGoodsType()));
                        EventTracker.reportEventWithParams(context, "YB_SC_DEL", new Object[]{
                                "IS_BATCH", "N",
                                "PRD_ARR", item.getmProductSku()
                        });
                    }
                } else {  //删除是在tab
                    if(isBundle){  //组合
                        YohoBuyApplicationLike.mHashMap.remove(ShoppingcartActivity.cancelDataKey);
                        deleteCartItems(toJsonArray(item.getPackageInfo().getGoodsInfoList()),"gift".equals(item.getmGoodsType()));
                    } else {
                        // The tab branch matches the activity branch except that there is no host
                        // cancelItem to set.
                        pendingDeleteItem = item;
                        YohoBuyApplicationLike.mHashMap.put(ShoppingcartActivity.cancelDataKey, pendingDeleteItem);
                        deleteCartItems(toJsonObject(item),"gift".equals(item.getmGoodsType()));
                        EventTracker.reportEventWithParams(context, "YB_SC_DEL", new Object[]{
                                "IS_BATCH", "N",
                                "PRD_ARR", item.getmProductSku()
                        });
                    }
                }

            }
        });
        AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(true);
        alert.show();
    }

    /**
     * Sends the whole selection list to the server and rebinds the cart from the returned data.
     * Every result path sets selected back to true, which onEditModeChange cleared before
     * calling.
     */
    private void requestCartUpdate(String productSkus, boolean unselectAll) {
        ((BaseActivity) getActivity()).showLongToast(getResources().getString(R.string.loading_prompt));
        // shopping_key is added only when AppConfig has a non-empty one.
        Map<String, String> map = new HashMap<String, String>();
        if (!StringUtil.isEmpty(AppConfig.getShoppingKey(getActivity().getApplicationContext()))) {
            map.put("shopping_key", AppConfig.getShoppingKey(getActivity().getApplicationContext()));
        }
        map.put("product_sku_list", productSkus);
        new HttpStateTask.Builder(getActivity())
                .setListener(new AbstractTaskCallback<ApiResult>() {
                    @Override
                    public ApiResult onInBackground(Object... params) {
                        // The map is passed through execute and read back as params[0] in the
                        // background call.
                        return ApiServiceFactory.getAddressApi().selectAndQueryCart((Map<String, String>) params[0]);
                    }

                    @Override
                    public void onResultSuccess(ApiResult result) {
                        // Each callback first checks the fragment is still attached, since the
                        // reply can arrive after it was detached.
                        if (getActivity() != null) {
                            selected = true;
                            ((BaseActivity) getActivity()).dismissLoadingDialog();
                            if (result != null) {
                                try {
                                    // The reply data is a JSON string; it is parsed into CartData
                                    // with code and message copied across, then bound. Parse
                                    // errors are printed and the list stays as it was.
                                    if (!TextUtils.isEmpty(result.getmData())) {
                                        JSONObject jsonObject = new JSONObject(result.getmData());
                                        if (jsonObject != null) {
                                            CartData cartResult = new CartData(jsonObject);
                                            cartResult.setCode(jsonObject.optInt("code"));
                                            cartResult.setMessage(jsonObject.optString("message"));
                                            bindCartData(cartResult);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onResultFail(ApiResult apiResult) {
                        if (getActivity() != null) {
                            selected = true;
                            ((BaseActivity) getActivity()).dismissLoadingDialog();
                            showMessage(apiResult.getMessage());
                        }
                    }

                    @Override
                    public void onResultExcepiton() {
                        if (getActivity() != null) {
                            selected = true;
                            ((BaseActivity) getActivity()).dismissLoadingDialog();
                            showMessage(getResources().getString(R.string.cart_update_fail));
                        }
                    }

                    @Override
                    public void onResultNoData(ApiResult apiResult) {
                        // With no data the host is asked to reload the whole cart instead.
                        if (getActivity() != null) {
                            selected = true;
                            ((BaseActivity) getActivity()).dismissLoadingDialog();
                            if (getActivity() instanceof ShoppingcartActivity) {
                                ((ShoppingcartActivity) getActivity()).onPageShown();
                            } else {
                                EventBus.getDefault().post(new ShoppingcartFragment.CartEvent("refresh"));
                            }
                        }
                    }
                }).build().execute(map);
    }

    @Override
    protected void onCartUpdate(CartData data) {
        // Binds the fresh data; an empty flatItems together with an empty similar-recommendation
        // container then starts a similar-items load, so it does not repeat once the container has
        // children.
        bindCartData(data);
        if(CartProductAdapter.flatItems!= null && CartProductAdapter.flatItems.size() == 0
                && similarRecommendView != null && similarRecommendView.getRecommondContainer() != null && similarRecommendView.getRecommondContainer().getChildCount() == 0 ){
            similarRecommendView.loadRecommend(1,cartAdapter);
        }
    }

    private void refreshPriceDownPrompt() {
        // Chooses the bar content: the price-down prompt with a close icon while not dismissed,
        // else the shipping-cost prompt with no close icon, else no bar. After closing, a cart
        // with only a shipping prompt shows that prompt.
        if (cartData != null && priceDownPromptVisible &&
                !TextUtils.isEmpty(cartData.getProductPriceDownPrompt())) {
            priceDownBar.setVisibility(View.VISIBLE);
            priceDownCloseIcon.setVisibility(View.VISIBLE);
            priceDownText.setText(cartData.getProductPriceDownPrompt());
        } else if (cartData != null &&
                !TextUtils.isEmpty(cartData.getShippingCostPrompt())) {
            priceDownBar.setVisibility(View.VISIBLE);
            priceDownCloseIcon.setVisibility(View.GONE);
            priceDownText.setText(cartData.getShippingCostPrompt());
        } else {
            priceDownBar.setVisibility(View.GONE);
        }
    }

    private void bindCartData(CartData data) {
        // Rebuilds every row from CartData, then refreshes the adapter, select-all box, undo bar
        // and recommendations. Returns early when the fragment is not added, since its views may
        // be gone.
        if (!isAdded()) {
            return;
        }
        if (View.GONE == cartContainer.getVisibility()) {
            cartContainer.setVisibility(View.VISIBLE);
        }
        // Only the ordinary cart part of the reply is used.
        cartData = data.getmOrdinaryCart();

        refreshPriceDownPrompt();
        // Lists are cleared in place and created only when null, so cartItems stays the same list
        // object that was handed to the adapter.
        if (null != soldOutItems) {
            soldOutItems.clear();
        }
        if (null != displayItems) {
            displayItems.clear();
        }
        if (null == displayItems) {
            displayItems = new ArrayList<>();
        }
        if(null != cartItems){
            cartItems.clear();
        }
        if(null == cartItems){
            cartItems = new ArrayList<>();
        }
        //进行有效商品处理  组合商品区
        if(cartData.getShoppingGoodsPooListItems().size() > 0){
            // Pools by type: 2 gives promotion rows with sub-pool goods, 3 gives a package header
            // and its members, and any other pool with goods gives plain branded goods.
            for(int i=0;i<cartData.getShoppingGoodsPooListItems().size();i++){
                SalePool p = cartData.getShoppingGoodsPooListItems().get(i);
                //小计模块
                if(2 == p.getPool_type()){
                    // A type 1 row carries the pool's main promotions; each sub-pool with
                    // promotions adds another type 1 row before its goods.
                    ShoppingCartGoodsInfo sr = new ShoppingCartGoodsInfo();
                    sr.setType(1);
                    sr.setmPoolMainPromotionList(p.getPromotion_list());
                    displayItems.add(sr);
                    if(p.getSub_pooList() != null && p.getSub_pooList().size() > 0){
                        for(int j=0;j<p.getSub_pooList().size();j++){
                            SubPool sp = p.getSub_pooList().get(j);
                            if(sp.getPromotion_list() != null && sp.getPromotion_list().size()>0){
                                ShoppingCartGoodsInfo sri = new ShoppingCartGoodsInfo();
                                sri.setType(1);
                                sri.setmPoolSubPromotionList(sp.getPromotion_list());
                                displayItems.add(sri);
                            }
                            if(sp.getGoods_List() != null && sp.getGoods_List().size()>0){
                                displayItems.addAll(sp.getGoods_List());
                            }
                        }
                    }
                    //增加尾部分割线
                    int tempLength = displayItems.size();
                    // Only the last index matches, so this flags the last row added so far, which
                    // is the pool's last row; with 5 rows, index 4 is flagged.
                    for(int t=0;t<tempLength;t++){
                        if(t == tempLength - 1){
                            displayItems.get(t).setLastPoolGoods(true);
                        }
                    }
                }else if(3 == p.getPool_type()){    //组合
                    // The package header row is type 3 and shares one PoolInfo with its members;
                    // its buy flag is true only when the pool's selected is "Y".
                    ShoppingCartGoodsInfo sr = new ShoppingCartGoodsInfo();
                    sr.setType(3);
                    ShoppingCartGoodsInfo.PoolInfo packageInfo = new ShoppingCartGoodsInfo.PoolInfo();
                    packageInfo.setSelected(p.getSelected());
                    packageInfo.setPool_buy_number(p.getPool_buy_number());
                    packageInfo.setPool_id(p.getPool_id());
                    packageInfo.setPool_title(p.getPool_title());
                    packageInfo.setGoodsInfoList(p.getGoods_List());
                    packageInfo.setPool_storage_num(p.getPool_storage_num());
                    packageInfo.setBatch_no(p.getPool_batch_no());
                    sr.setPackageInfo(packageInfo);
                    sr.setBuy("Y".equals(packageInfo.getSelected()));
                    sr.setIsFirstBrand(true);
                    sr.setLastPoolGoods(false);
                    sr.setLastSubPoll(true);
                    displayItems.add(sr);
                    int length = p.getGoods_List().size();
                        // Members become type 2 rows pointing at the same PoolInfo; only the last
                        // gets lastSubPoll true, so members 0, 1, 2 get false, false, true.
                        for(int j=0;j<length;j++){
                            ShoppingCartGoodsInfo sp = p.getGoods_List().get(j);
                            sp.setPackageInfo(packageInfo);
                            sp.setLastSubPoll(false);
                            sp.setType(2);
                            if(j==p.getGoods_List().size()-1){
                                sp.setLastSubPoll(true);
                                break;
                            }
                        }
                    displayItems.addAll(p.getGoods_List());
                } else if(p.getGoods_List() != null && p.getGoods_List().size()>0){
                    //加入现货商品  每个品牌的首商品加一个标志位   用于品牌标题
                    p.getGoods_List().get(0).setIsFirstBrand(true);
                    // The first goods row starts a brand section and the last closes the pool.
                    int tempLength = p.getGoods_List().size();
                    for(int t=0;t<tempLength;t++){
                        if(t == tempLength - 1){
                            p.getGoods_List().get(t).setLastPoolGoods(true);
                            break;
                        }
                    }
                    displayItems.addAll(p.getGoods_List());
                }
            }

        }
        //现货
        if(cartData.getmGoodsList().size()>0){
            // Ordinary goods outside any pool follow the pools.
            displayItems.addAll(cartData.getmGoodsList());
        }

        // Each is set when every gift of its kind has status "30"; either one keeps the adapter
        // out of compact mode.
        boolean isGiftFreeOutStock = false;
        boolean isGiftPriceOutStock = false;
        //进行赠品处理
        if(cartData.getmFreeGifts().size()>0){
            // One synthetic row stands for all free gifts. Any gift with status "10" sets outGift
            // false; all gifts at "20" set giftAllout. Statuses 20, 20 set giftAllout, while 30,
            // 10 only set outGift false.
            ShoppingCartGoodsInfo sr = new ShoppingCartGoodsInfo();
            List<GiftPromotion > p = cartData.getmFreeGifts();
            for(GiftPromotion m : p){
                if("10".equals(m.getStatus())){
                    sr.setOutGift(false);
                    break;
                }
            }
            //判断赠品是否全部售罄
            List<GiftPromotion> tempList = new ArrayList<>();
            for(int i=0;i<p.size();i++)
            {
                if("20".equals(p.get(i).getStatus())){
                    tempList.add(p.get(i));
                }
            }
            if(tempList.size() == p.size()){
                sr.setGiftAllout(true);
            }

            //判断活动是否结束  30
            List<GiftPromotion> tempList3 = new ArrayList<>();
            for(int i=0;i<p.size();i++)
            {
                if("30".equals(p.get(i).getStatus())){
                    tempList3.add(p.get(i));
                }
            }
            if(tempList3.size() == p.size()){
                isGiftFreeOutStock = true;
            }
            sr.setIsGiftGood(true);
            sr.setmFreeGifts(cartData.getmFreeGifts());
            displayItems.add(sr);
        }

        //加购赠品 详情字段判断是否售罄  status字段判断赠品状态
        if(cartData.getmPriceGifts().size()>0){
            // Priced gifts get the same treatment through outPrice, priceAllout and
            // isGiftPriceOutStock, in their own synthetic row.
            ShoppingCartGoodsInfo sr = new ShoppingCartGoodsInfo();
            List<GiftPromotion > p = cartData.getmPriceGifts();
            for(GiftPromotion m : p){
                if("10".equals(m.getStatus())){
                    sr.setOutPrice(false);
                    break;
                }
            }
            //判断赠品是否全部售罄 20 代表售罄
            List<GiftPromotion> tempList = new ArrayList<>();
            for(int i=0;i<p.size();i++)
            {
                if("20".equals(p.get(i).getStatus())){
                    tempList.add(p.get(i));
                }
            }
            if(tempList.size() == p.size()){
                sr.setPriceAllout(true);
            }

            //判断活动是否结束  30
            List<GiftPromotion> tempList3 = new ArrayList<>();
            for(int i=0;i<p.size();i++)
            {
                if("30".equals(p.get(i).getStatus())){
                    tempList3.add(p.get(i));
                }
            }
            if(tempList3.size() == p.size()){
                isGiftPriceOutStock = true;
            }

            sr.setIsPriceGood(true);
            sr.setmPriceGifts(cartData.getmPriceGifts());
            displayItems.add(sr);
        }


        //现货售罄 处理
            boolean isSkuOut = false;
            boolean isPackageOut = false;
        //套装售罄
            if(cartData.getShoppingSoldPooList() != null && cartData.getShoppingSoldPooList().size()>0){
                // Sold-out packages come first, then sold-out goods; both feed poolSoldItems,
                // which the clear-out action deletes.
                if(null == poolSoldItems){
                    poolSoldItems = new ArrayList<>();
                }
                if(poolSoldItems.size() >0){
                    poolSoldItems.clear();
                }
                for(int i=0;i<cartData.getShoppingSoldPooList().size();i++){
                    SalePool p = cartData.getShoppingSoldPooList().get(i);
                    // Only type 3 pools become rows; the header is flagged as a sold-out title and
                    // members as sold-out package members, which refreshSelectAllState treats as
                    // unbuyable.
                    if(3 == p.getPool_type()){
                        ShoppingCartGoodsInfo sr = new ShoppingCartGoodsInfo();
                        sr.setType(3);
                        ShoppingCartGoodsInfo.PoolInfo packageInfo = new ShoppingCartGoodsInfo.PoolInfo();
                        packageInfo.setSelected(p.getSelected());
                        packageInfo.setPool_buy_number(p.getPool_buy_number());
                        packageInfo.setPool_id(p.getPool_id());
                        packageInfo.setPool_title(p.getPool_title());
                        packageInfo.setBatch_no(p.getPool_batch_no());
                        packageInfo.setGoodsInfoList(p.getGoods_List());
                        packageInfo.setPoolOut(true);
                        sr.setPackageInfo(packageInfo);
                        sr.setLastPoolGoods(false);
                        sr.setBuy("Y".equals(packageInfo.getSelected()));
                        sr.setIsFirstBrand(true);
                        sr.setLastSubPoll(true);
                        sr.setPackageSoldTitle(true);

                        displayItems.add(sr);
                        int length = p.getGoods_List().size();
                        for(int j=0;j<length;j++){
                            p.getGoods_List().get(j).setLastSubPoll(false);
                            p.getGoods_List().get(j).setYohopackage(true);
                            p.getGoods_List().get(j).setType(2);
                            if(j ==  length - 1){
                                p.getGoods_List().get(j).setLastSubPoll(true);
                                break;
                            }
                        }
                        displayItems.addAll(p.getGoods_List());
                        poolSoldItems.addAll(p.getGoods_List());
                    }
                }
                // Set whenever the sold-out pool list is non-empty, even if none of its pools was
                // type 3.
                isPackageOut = true;
            }

        //现货售罄
            if(cartData.getmSoldOutGoodsList() != null && cartData.getmSoldOutGoodsList().size() > 0){
                // poolSoldItems is reset here only when the package step did not run, so package
                // members collected above are kept.
                if(!isPackageOut){
                    if(null == poolSoldItems){
                        poolSoldItems = new ArrayList<>();
                    }
                    if(poolSoldItems.size() >0){
                        poolSoldItems.clear();
                    }
                }
                poolSoldItems.addAll(cartData.getmSoldOutGoodsList());
                // The first sold-out row marks the start of the sold-out section.
                cartData.getmSoldOutGoodsList().get(0).setIsFirstSold(true);
                displayItems.addAll(cartData.getmSoldOutGoodsList());
                isSkuOut = true;
            }



        // A clear-out row with an empty SKN follows the sold-out sections; its button leads to
        // confirmBatchDelete.
        if(isSkuOut || isPackageOut){
            ShoppingCartGoodsInfo sr = new ShoppingCartGoodsInfo();
            sr.setmProductSkn("");
            sr.setIsClearOut(true);
            displayItems.add(sr);
        }

        // The type 4 summary row with promotion info and formula is added on every bind, so
        // displayItems is never empty afterwards.
        ShoppingCartGoodsInfo sr = new ShoppingCartGoodsInfo();
        CartPromotionSummary summary = new CartPromotionSummary();
        summary.setPromotionInfoList(cartData.getShoppingcartPromotionInfo());
        summary.setPromotionFormula(cartData.getmPromotionFormula());
        sr.setShoppingPriceInfo(summary);
        sr.setmProductSkn("");
        sr.setType(4);
        displayItems.add(sr);

        //找到第一个降价商品的位置
        int cartDataLength = displayItems.size();
        // Records the first row whose price_down parses above zero; values "", "0", "5.0" give
        // position 2. When none qualifies, no position is set.
        for(int z=0;z<cartDataLength;z++){
            ShoppingCartGoodsInfo temp = displayItems.get(z);
            if(TextUtils.isEmpty(temp.getPrice_down()) || StringUtil.toFloat(temp.getPrice_down(),0.0f)<=0){

            } else {
                cartData.setFirstPriceDownProductPosition(z);
                break;
            }
        }


        // The static flatItems rows go after the summary row, and cartItems then receives the
        // whole sequence.
        displayItems.addAll(CartProductAdapter.flatItems);
        cartItems.addAll(displayItems);

        // The adapter is created once with itemListener and later only gets new rows through
        // setItems.
        if (cartAdapter == null) {
            cartAdapter = new CartProductAdapter(getActivity(), cartItems, itemListener, false, false);
            cartAdapter.setShowArrivalTime(false);
            cartAdapter.setItemListener(actionListener);
            cartAdapter.setShippingInfo(cartData);
            // Compact mode needs both gift kinds present and neither kind entirely at status "30".
            if(cartData.getmPriceGifts().size()>0 && cartData.getmFreeGifts().size()>0){
                cartAdapter.setCompactMode(true);
                if(isGiftPriceOutStock || isGiftFreeOutStock){
                    cartAdapter.setCompactMode(false);
                }
            }else {
                cartAdapter.setCompactMode(false);
            }
            cartListView.setAdapter(cartAdapter);
        } else {
            cartAdapter.setShowArrivalTime(false);
            cartAdapter.setItemListener(actionListener);
            cartAdapter.setShippingInfo(cartData);
            if(cartData.getmPriceGifts().size()>0 && cartData.getmFreeGifts().size()>0){
                cartAdapter.setCompactMode(true);
                if(isGiftPriceOutStock || isGiftFreeOutStock){
                    cartAdapter.setCompactMode(false);
                }
            }else {
                cartAdapter.setCompactMode(false);
            }
            cartAdapter.setItems(cartItems);
        }

        // The undo bar is hidden on every bind and shown again only when a single delete armed
        // reloadAfterDelete.
        pendingDeleteBar.setVisibility(View.GONE);
        refreshSelectAllState();

        if (reloadAfterDelete) {
            refreshPendingDelete();
            reloadAfterDelete = false;
        }

        reloadAfterDelete = false;
        // Removing all views first detaches the reused widget, since a View can have only one
        // parent; the widget loads its first page only while its adapter is empty.
        recommendContainer.removeAllViews();
        if (productRecommendView != null) {
            if (productRecommendView.getAdatper() != null && productRecommendView.getAdatper().getCount() == 0) {
                productRecommendView.setCartType(1);
                productRecommendView.loadFirstPage();
            }
            recommendContainer.addView(productRecommendView);
        }
    }

    private void loadProductSpec(final String productSkn, final ShoppingCartGoodsInfo goods) {
        // Loads product details for the SKN and opens the spec dialog. A reply that is not a
        // ProductDetailResponse, or any error while showing, is ignored silently, and a no-data
        // reply does nothing.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("product_skn", productSkn);
        new HttpStateTask.Builder(getActivity())
                .setListener(new AbstractTaskCallback<ApiResult>() {
                    @Override
                    public ApiResult onInBackground(Object... params) {
                        return ApiServiceFactory.getUserApi().getSeckillProductData(
                                productSkn,
                                "",
                                "",
                                (NetHelper.RequestCallback) null,
                                "aFP_ShopCart"
                        );
                    }

                    @Override
                    public void onResultSuccess(ApiResult result) {
                        if (getActivity() == null )
                            return;
                        try{
                            ProductDetailResponse response = (ProductDetailResponse) result;
                            showSpecDialog(response,goods);
                        }catch(Exception e){}

                    }

                    @Override
                    public void onResultFail(ApiResult apiResult) {
                        if (getActivity() == null)
                            return;
                        showMessage(apiResult.getMessage());
                    }

                    @Override
                    public void onResultNoData(ApiResult apiResult) {
                        if (getActivity() == null)
                            return;
                    }

                    @Override
                    public void onResultExcepiton() {
                        if (getActivity() == null)
                            return;
                        showMessage(getResources().getString(R.string.product_spec_fail));
                    }
                }).build().executeOnPool();
    }

    /**
     * 显示尺码选择对话框
     *
     * @param response
     * @param goods
     */
    private void showSpecDialog(final ProductDetailResponse response, final ShoppingCartGoodsInfo goods) {
        // Opens only when no dialog is showing and the reply has data; each opening makes a new
        // dialog.
        if (!sizeSelectDialog.isShowing() && response != null && response.getData() != null) {
            sizeSelectDialog = new GoodsSpecDialog(getActivity());
            sizeSelectDialog.show();
            sizeSelectDialog.setBuyLimit(goods);
            sizeSelectDialog.setSizeGuideVisible(true);
            //组合不展示尺码表
            if(!TextUtils.isEmpty(goods.getBundle_activity_id()) && !"0".equals(goods.getBundle_activity_id())){
                // Uses the same bundle test as showDeleteDialog: a non-empty activity id other
                // than "0".
                sizeSelectDialog.setSizeGuideVisible(false);
            }
            sizeSelectDialog.setColors(response.getData().getGoods_list());
            sizeSelectDialog.showMessage(response.getData().getProduct_name());
            sizeSelectDialog.setPriceInfo(response.getData());
            sizeSelectDialog.setOnAddToCartListener(new GoodsSpecDialog.OnAddToCartListener() {
                @Override
                public void onAddToCart(int num, String productSku, ProductDetailResponse.ProductColor mProductColor, ProductDetailResponse.ProductSize mProductSize) {
                    // A count of 0 just closes the dialog; an empty SKU asks the user to choose;
                    // otherwise the row is swapped to the new SKU with the stored buy state, and
                    // on success its selection is resent through submitSingleSelection.
                    selectedNum = num;
                    selectedNewSku = productSku;
                    if (selectedNum == 0) {
                        sizeSelectDialog.dismiss();
                    } else if (TextUtils.isEmpty(selectedNewSku) || selectedNum == 0) {
                        showMessage(getResources().getString(R.string.shopping_cart_select_num));
                    } else {
                        //先修改 尺码 再选中
                        showLoadingDialog(getResources().getString(R.string.loading_prompt));

                        new HttpStateTask.Builder(context)
                                .setListener(new AbstractTaskCallback<ApiResult>() {
                                    @Override
                                    public ApiResult onInBackground(Object... params) {

                                        StringBuilder productSkus = new StringBuilder();
                                        productSkus.append("[");
                                        // For old 1001, new 1002, count 2 and selected, the body
                                        // is
                                        // [{"old_product_sku":1001,"new_product_sku":1002,"buy_number":2,"selected":"Y",...}];
                                        // the fields are read when the background call runs.
                                        productSkus.append("{").append("\"old_product_sku\":").append(oldSku).append(",").append("\"new_product_sku\":").append(selectedNewSku).append(",").append("\"buy_number\":").append(selectedNum).append(",").append("\"selected\":").append(selectedBuyState ? "\"Y\"" : "\"N\"").append(",").append("\"activity_id\":").append("\""+goods.getBundle_activity_id()+"\"").append(",").append("\"batch_no\":").append("\"" + goods.getBatch_no() + "\"").append("}]");
                                        return ApiServiceFactory.getUserApi().swapCartItem(null, AppConfig.getShoppingKey(getActivity().getApplicationContext()), productSkus.toString());
                                    }

                                    @Override
                                    public void onResultSuccess(ApiResult result) {
                                        hideLoading();
                                        sizeSelectDialog.dismiss();
                                        submitSingleSelection(goods);
                                    }

                                    @Override
                                    public void onResultFail(ApiResult apiResult) {
                                        // A failed swap closes the dialog without a message.
                                        hideLoading();
                                        sizeSelectDialog.dismiss();
                                    }
                                }).build().executeOnPool();
                    }
                }

                @Override
                public void onMessage(String url) {
                    // Image taps in the spec dialog open the full-screen viewer.
                    showImageDialog(url);
                }
            });
        }
    }


    private void showImageDialog(String url) {
        // Shows a full-screen image viewer, built on first use and reused after; a reused dialog
        // that is already showing ignores the new URL.
        if (context == null) {
            return;
        }
        if (giftDialog != null) {
            if (!giftDialog.isShowing()) {
                giftDialog.show();
                YohobuyImageView bigImage = (YohobuyImageView) giftDialog.findViewById(R.id.loading_image);
                bigImage.loadImage(url);
            }
        } else {
            giftDialog = new Dialog(context, R.style.MyBottomDialog);
            giftDialog.setContentView(R.layout.product_detail_biger_image);
            giftDialog.setCanceledOnTouchOutside(false);
            Window window = giftDialog.getWindow();
            window.setGravity(Gravity.CENTER);
            giftDialog.show();
            // The window is sized to the full screen after show() has been called.
            WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
            p.width = YohoBuyApplicationLike.SCREEN_W;
            p.height = YohoBuyApplicationLike.SCREEN_H;
            window.setAttributes(p);

            YohobuyImageView bigImage = (YohobuyImageView) giftDialog.findViewById(R.id.loading_image);
            bigImage.loadImage(url);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bigImage.getLayoutParams();
            params.width = YohoBuyApplicationLike.SCREEN_W;
            // The image is screen-wide with height four thirds of the width: a screen width of
            // 1080 gives a height of 1440.
            params.height = YohoBuyApplicationLike.SCREEN_W * 4 / 3;
            bigImage.setLayoutParams(params);
            // Tapping the image is the way to close the viewer, since outside touches do not
            // cancel it.
            bigImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    giftDialog.dismiss();
                }
            });
        }
    }

    /**
     * Sends one quantity change for a SKU. With isRepeate the add method is used with buy_number,
     * as undo does; otherwise increase or decrease with the matching count key. A null quantity
     * means 1, so an increment sends increase_number 1. promotion_id is added only when non-empty.
     */
    private void updateCartQuantity(boolean incrementFlag, final String productSKU, final String quantity, String promotionId,final boolean isRepeate, final ShoppingCartGoodsInfo item) {

        ((BaseActivity) getActivity()).showLongToast(getResources().getString(R.string.loading_prompt));
        Map<String, String> map = new HashMap<String, String>();
        if (!StringUtil.isEmpty(AppConfig.getShoppingKey(getActivity().getApplicationContext()))) {
            map.put("shopping_key", AppConfig.getShoppingKey(getActivity().getApplicationContext()));
        }
        map.put("product_sku", productSKU);
        if(!TextUtils.isEmpty(promotionId)){
            map.put("promotion_id",promotionId);
        }
        if (isRepeate) {
            map.put("method", "app.Shopping.add");
            map.put("buy_number", quantity == null ? "1" : "" + quantity);
        } else {
            map.put("method", incrementFlag ? "app.Shopping.increase" : "app.Shopping.decrease");
            map.put(incrementFlag ? "increase_number" : "decrease_number", quantity == null ? "1" : "" + quantity);
        }

        map.put("fromPage", "aFP_ShopCart");

        new HttpStateTask.Builder(getActivity())
                .setListener(new AbstractTaskCallback<ApiResult>() {
                    @Override
                    public ApiResult onInBackground(Object... params) {
                        return ApiServiceFactory.getAddressApi().updateCartItem((Map<String, String>) params[0]);
                    }

                    @Override
                    public void onResultSuccess(ApiResult result) {
                        if (getActivity() != null) {
                            ((BaseActivity) getActivity()).dismissLoadingDialog();
                            // On success any pending undo item is dropped and the row's selection
                            // is resent through submitSingleSelection.
                            if (YohoBuyApplicationLike.mHashMap.containsKey(ShoppingcartActivity.cancelDataKey)) {
                                YohoBuyApplicationLike.mHashMap.remove(ShoppingcartActivity.cancelDataKey);
                            }
                            if(getActivity() != null){
                                submitSingleSelection(item);
                            }
                        }
                    }

                    @Override
                    public void onResultFail(ApiResult apiResult) {
                        if (getActivity() != null) {
                            showMessage(apiResult.getMessage());
                            ((BaseActivity) getActivity()).dismissLoadingDialog();
                        }
                    }

                    @Override
                    public void onResultExcepiton() {
                        if (getActivity() != null) {
                            showMessage(getResources().getString(R.string.cart_update_fail));
                            ((BaseActivity) getActivity()).dismissLoadingDialog();
                        }
                    }

                    @Override
                    public void onResultNoData(ApiResult apiResult) {
                        if (getActivity() != null) {
                            ((BaseActivity) getActivity()).dismissLoadingDialog();
                        }
                        // A no-data reply also drops the undo item, even when the fragment is
                        // detached, and asks the host to reload when attached.
                        if (YohoBuyApplicationLike.mHashMap.containsKey(ShoppingcartActivity.cancelDataKey)) {
                            YohoBuyApplicationLike.mHashMap.remove(ShoppingcartActivity.cancelDataKey);
                        }
                        if (getActivity() != null) {
                            if (getActivity() instanceof ShoppingcartActivity) {
                                ((ShoppingcartActivity) getActivity()).onPageShown();
                            } else {
                                EventBus.getDefault().post(new ShoppingcartFragment.CartEvent("refresh"));
                            }
                        }
                    }
                }).build().execute(map);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    private void refreshPendingDelete() {
        // Shows the undo bar with the stored item's name and price when mHashMap holds a valid
        // item under cancelDataKey; with no entry it hides the bar, and with a null or invalid
        // item it leaves the bar as it is.
        if (!YohoBuyApplicationLike.mHashMap.containsKey(ShoppingcartActivity.cancelDataKey)) {
            pendingDeleteBar.setVisibility(View.GONE);
            return;
        } else {
            ShoppingCartGoodsInfo deletedItem = (ShoppingCartGoodsInfo) YohoBuyApplicationLike.mHashMap.get(ShoppingcartActivity.cancelDataKey);
            if (deletedItem != null && !deletedItem.isInValidation()) {
                pendingDeleteBar.setVisibility(View.VISIBLE);
                pendingDeleteName.setText(deletedItem.getmProductName());
                pendingDeletePrice.setText("￥" + deletedItem.getmLastPrice());
            }
            return;
        }
    }

    /**
     * greenrobot EventBus calls methods named onEventMainThread on the main thread for posted
     * events of the parameter type, here any String. Only cancel_delete is handled; other strings
     * such as refresh_cart are ignored.
     */
    public void onEventMainThread(String event) {
        //接收撤销删除通知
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
     * Hands the SKU array to the host: ShoppingcartActivity.addToFavorites when hosted there,
     * otherwise an "addfav" CartEvent.
     */
    private void addToFavorites(String productSkus) {
        ((BaseActivity) getActivity()).showLongToast(getResources().getString(R.string.loading_prompt));
        Map<String, String> map = new HashMap<String, String>();
        if (!StringUtil.isEmpty(AppConfig.getShoppingKey(getActivity().getApplicationContext()))) {
            map.put("shopping_key", AppConfig.getShoppingKey(getActivity().getApplicationContext()));
        }

        map.put("product_sku_list", productSkus);
        if (getActivity() instanceof ShoppingcartActivity)
            ((ShoppingcartActivity) getActivity()).addToFavorites(productSkus);
        else
            EventBus.getDefault().post(new ShoppingcartFragment.CartEvent("addfav",productSkus.toString()));

    }

    private void deleteCartItems(String productSkns, boolean isGift) {
        // Arms the undo bar only for a one-entry JSON array that is not a gift: [{...}] sets true,
        // while two entries or input that fails to parse as an array set false.
        try {
            if (new JSONArray(productSkns).length() == 1 && !isGift) {
                reloadAfterDelete = true;
            } else {
                reloadAfterDelete = false;
            }
        } catch (Exception e) {
            reloadAfterDelete = false;
        }
        Map<String, String> map = new HashMap<String, String>();
        if (!StringUtil.isEmpty(AppConfig.getShoppingKey(getActivity().getApplicationContext()))) {
            map.put("shopping_key", AppConfig.getShoppingKey(getActivity().getApplicationContext()));
        }
        map.put("product_sku_list", productSkns);
        // The host performs the delete; its failure callback disarms the flag so a failed delete
        // shows no undo bar on the next bind.
        if(getActivity() instanceof ShoppingcartActivity){
            ((ShoppingcartActivity)getActivity()).deleteItemsWithCallback(productSkns,new ShoppingcartActivity.RemoveCallback(){
                @Override
                public void onSuccess() {
                }
                //失败回调
                @Override
                public void onFailure() {
                    reloadAfterDelete = false;
                }
            });
        }else {
            EventBus.getDefault().post(new ShoppingcartFragment.CartEvent("delete",productSkns.toString(),new ShoppingcartFragment.ActionCallback(){
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    reloadAfterDelete = false;
                }
            }));
        }
    }

    public void confirmBatchDelete() {
        // Asks before deleting every row in poolSoldItems; does nothing when no sold-out rows were
        // collected.
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setMessage(getResources().getString(R.string.shopping_cart_delete_expired))
                .setPositiveButton(getResources().getString(R.string.determine),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if (poolSoldItems != null) {
                                    if (getActivity() instanceof ShoppingcartActivity) {
                                        String isBatch = toSkuJsonArray(poolSoldItems);
                                        int length = poolSoldItems.size();
                                        for (int j = 0; j < length; j++) {
                                            if (poolSoldItems.get(j) == null) {
                                                continue;
                                            }
                                            // The last non-gift sold-out row ends up as the undo
                                            // item, and for ShoppingcartActivity hosts also as
                                            // cancelItem.
                                            if (!"gift".equals(poolSoldItems.get(j).getmGoodsType())) {
                                                pendingDeleteItem = poolSoldItems.get(j);
                                                ((ShoppingcartActivity) getActivity()).cancelItem = pendingDeleteItem;
                                                YohoBuyApplicationLike.mHashMap.put(ShoppingcartActivity.cancelDataKey, pendingDeleteItem);

                                            }
                                        }
                                        EventTracker.reportEventWithParams(context, "YB_SC_DEL", new Object[]{
                                                "IS_BATCH", "Y",
                                                "PRD_ARR", isBatch
                                        });
                                        if ("[]".equals(isBatch)) {
                                            showToast(R.string.shopping_cart_empty);
                                        } else {
                                            // isGift is false, so a single sold-out row arms the
                                            // undo bar.
                                            deleteCartItems(isBatch, false);
                                        }
                                    } else {//tab的批量删除
                                        String isBatch = toSkuJsonArray(poolSoldItems);
                                        int length = poolSoldItems.size();
                                        for (int j = 0; j < length; j++) {
                                            if (poolSoldItems.get(j) == null) {
                                                continue;
                                            }
                                            if (!"gift".equals(poolSoldItems.get(j).getmGoodsType())) {
                                                pendingDeleteItem = poolSoldItems.get(j);
                                                YohoBuyApplicationLike.mHashMap.put(ShoppingcartActivity.cancelDataKey, pendingDeleteItem);

                                            }
                                        }
                                        EventTracker.reportEventWithParams(context, "YB_SC_DEL", new Object[]{
                                                "IS_BATCH", "Y",
                                                "PRD_ARR", isBatch
                                        });
                                        if ("[]".equals(isBatch)) {
                                            showToast(R.string.shopping_cart_empty);
                                        } else {
                                            deleteCartItems(isBatch, false);
                                        }
                                    }
                                }
                            }
                        })
                .setNegativeButton(getResources().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                            }
                        }).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    private boolean hasMatchGiftIds() {
        // True when the cart lists at least one matching gift id; reads cartData, so a cart must
        // have been bound first.
        return (cartData.getMatch_gift_ids() != null && cartData.getMatch_gift_ids().size() > 0);
    }

    private void changeSku(String mGoodsColorId, final String mGoodsSkuId, final String mProductName) {
        // Adds the SKU passed by find-similar to the cart with the product name sent along, then
        // posts refresh_cart and asks the host to reload.
        new HttpStateTask.Builder(getActivity())
                .setListener(new AbstractTaskCallback<ApiResult>() {
                    @Override
                    public ApiResult onInBackground(Object... params) {
                        return ApiServiceFactory.getUserApi().addToCart(
                                null,
                                AppConfig.getShoppingKey(getActivity()),
                                mGoodsSkuId,
                                "" + mProductName,
                                null,
                                null,
                                "aFP_ProductDetail"
                        );

                    }

                    @Override
                    public void onResultSuccess(ApiResult result) {
                        EventBus.getDefault().post("refresh_cart");
                        if (getActivity() instanceof ShoppingcartActivity)
                            ((ShoppingcartActivity) getActivity()).onPageShown();
                        else
                            EventBus.getDefault().post(new ShoppingcartFragment.CartEvent("refresh"));
                    }

                    @Override
                    public void onResultFail(ApiResult apiResult) {
                        showMessage(apiResult.getMessage());
                    }

                }).build().executeOnPool();
    }

    private void increaseItem(ShoppingCartGoodsInfo mShoppingCartGoodsInfo) {
        // Steps this row's package count up by one.
        changeBundleQuantity(mShoppingCartGoodsInfo,null,true);
    }

    private void decreaseItem(ShoppingCartGoodsInfo mShoppingCartGoodsInfo) {
        // Steps this row's package count down by one.
        changeBundleQuantity(mShoppingCartGoodsInfo, null, false);
    }

    /**
     * 修改组合商品个数
     */
    private void changeBundleQuantity(final ShoppingCartGoodsInfo item,String number, boolean incrementFlag) {
        ((BaseActivity) getActivity()).showLongToast(getResources().getString(R.string.loading_prompt));
        // Changes a package count through the bundle methods, keyed by the package's pool id as
        // activity_id and its batch_no, so the row must carry PoolInfo. A null number means a step
        // of 1.
        HashMap<String, String> map = new HashMap<String, String>();
        if (!StringUtil.isEmpty(AppConfig.getShoppingKey(getActivity().getApplicationContext()))) {
            map.put("shopping_key", AppConfig.getShoppingKey(getActivity().getApplicationContext()));
        }
        map.put("activity_id", item.getPackageInfo().getPool_id());
        map.put("batch_no", item.getPackageInfo().getBatch_no());
        map.put("method", incrementFlag ? "app.Shopping.incrBundle" : "app.Shopping.decrBundle");
        map.put(incrementFlag ? "increase_number" : "decrease_number", number == null ? "1" : "" + number);
        map.put("fromPage", "aFP_ShopCart");
        new HttpStateTask.Builder(getActivity())
                .setListener(new AbstractTaskCallback<ApiResult>() {
                    @Override
                    public ApiResult onInBackground(Object... params) {
                        return ApiServiceFactory.getAddressApi().updateComboCount((HashMap<String, String>) params[0]);
                    }

                    @Override
                    public void onResultSuccess(ApiResult result) {
                        if (getActivity() != null) {
                            ((BaseActivity) getActivity()).dismissLoadingDialog();
                            // Success drops any pending undo item and resends the package
                            // selection through submitPackageSelection.
                            if (YohoBuyApplicationLike.mHashMap.containsKey(ShoppingcartActivity.cancelDataKey)) {
                                YohoBuyApplicationLike.mHashMap.remove(ShoppingcartActivity.cancelDataKey);
                            }
                            if(getActivity() != null){
                                submitPackageSelection(item);
                            }
                        }
                    }

                    @Override
                    public void onResultFail(ApiResult apiResult) {
                        if (getActivity() != null) {
                            showMessage(apiResult.getMessage());
                            ((BaseActivity) getActivity()).dismissLoadingDialog();
                        }
                    }

                    @Override
                    public void onResultExcepiton() {
                        if (getActivity() != null) {
                            showMessage(getResources().getString(R.string.cart_update_fail));
                            ((BaseActivity) getActivity()).dismissLoadingDialog();
                        }
                    }

                    @Override
                    public void onResultNoData(ApiResult apiResult) {
                        if (getActivity() != null) {
                            ((BaseActivity) getActivity()).dismissLoadingDialog();
                        }
                        // As in updateCartQuantity, a no-data reply drops the undo item and asks
                        // the host to reload when attached.
                        if (YohoBuyApplicationLike.mHashMap.containsKey(ShoppingcartActivity.cancelDataKey)) {
                            YohoBuyApplicationLike.mHashMap.remove(ShoppingcartActivity.cancelDataKey);
                        }
                        if (getActivity() != null) {
                            if (getActivity() instanceof ShoppingcartActivity) {
                                ((ShoppingcartActivity) getActivity()).onPageShown();
                            } else {
                                EventBus.getDefault().post(new ShoppingcartFragment.CartEvent("refresh"));
                            }
                        }
                    }
                }).build().execute(map);

    }
}

/*
 * Drives the advance-cart page from the cart data it is handed. updateCart flattens the advance
 * cart into one ordered row list for CartProductAdapter: pool goods, sold-out goods with a
 * clear-out marker, a promotion row of type 4, then CartProductAdapter.flatItems. Row actions
 * (select, quantity, spec swap, delete, favorite, gift picking, checkout) turn the affected rows
 * into JSON and ask for a cart refresh, whose result returns through onCartUpdate. Single-item
 * undo shares state across three places: YohoBuyApplicationLike.mHashMap under
 * ShoppingcartActivity.cancelDataKey, ShoppingcartActivity.cancelItem, and pendingRemove.
 * pendingRemove decides whether the undo bar reappears after a successful delete.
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

import com.google.gson.Gson;
import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.home.widget.ProductRecommendWidget;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.order.ui.TakeOrderActivity;
import com.prirator.yohobuy.product.ui.ProductDetailActivity;
import com.prirator.yohobuy.publicmodel.ProductDetailResponse;
import com.prirator.yohobuy.shoppingcart.widget.CartRecommendView;
import com.prirator.yohobuy.utils.FormatUtils;
import com.prirator.yohobuy.utils.NetHelper;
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
import unnamed.ApiServiceFactory;
import unnamed.CartGoodsAdapter;
import unnamed.CartProductAdapter;
import unnamed.CartGoodsRequest;
import unnamed.CartPromotionSummary;
import unnamed.ShoppingCart2;
import unnamed.ShoppingCartGoodsInfo;
import unnamed.SalePool;
import unnamed.CartData;
import unnamed.HttpStateTask;
import de.greenrobot.event.EventBus;
import unnamed.EventTracker;
import cn.cyretix.util.Logger;
import com.prirator.yhexposure.ExposureManager;
import unnamed.StringUtil;

/**
 * Cart screen for the advance (pre-sale) cart. It renders goods, sold-out goods and a promotion
 * row, and it routes every cart change through the host. When the host is a ShoppingcartActivity
 * its methods are called directly; otherwise a ShoppingcartFragment.CartEvent is posted on the
 * EventBus.
 */
public class AdvanceShoppingcartFragment extends BaseShoppingcartFragment {
    
    /**
     * Kept from the first onCreateView because initViews inflates the list footer with it; it is
     * not refreshed when a cached rootView is reused.
     */
    private LayoutInflater inflater;
    private ListView listView;
    /**
     * The adapter actually attached to listView. It is created on the first updateCart that
     * carries an advance cart and afterwards only fed new items through setItems.
     */
    private CartProductAdapter cartAdapter;
    
    /**
     * Rebuilt in every updateCart as a copy of displayItems. Its indexes therefore line up with
     * list positions, which the item click, long-click and footer checks rely on.
     */
    private List<ShoppingCartGoodsInfo> cartItems; // 所有商品
    private Button payButton;
    private Button favButton;
    private Button deleteButton;
    
    private RelativeLayout promoLayout;
    private LinearLayout footerLayout;
    private TextView footerText;
    private TextView footerPriceText;
    
    private TextView loginText;
    private View noGoodsView;
    private View freeGiftView;
    private View priceGiftView;
    
    private CheckBox selectAllBox;
    private TextView summaryText;
    private TextView amountText;
    /**
     * oldSku and selectedFlag are captured when a row's property is tapped. newSku and buyNumber
     * are set by the spec dialog. The swap request reads all four when its background task runs.
     */
    private String newSku;
    private String oldSku;
    private int buyNumber = 0;
    private boolean selectedFlag;
    
    /**
     * Created in initViews so that onResume's isShowing check always has an instance.
     * showSkuDialog replaces it with a fresh dialog each time it opens one.
     */
    private GoodsSpecDialog promotionDialog;
    /**
     * Built lazily on the first image message and reused after that; the tap-to-dismiss listener
     * is attached only at creation.
     */
    private Dialog imageDialog;
    /**
     * The last advance cart received. It stays null until the first successful updateCart, so
     * every gift launcher and the pay flow null-check it.
     */
    private ShoppingCart2 advanceCart;
    /**
     * Assembled in updateCart in display order and cleared in onDestroyView; cartItems is filled
     * from it.
     */
    public List<ShoppingCartGoodsInfo> displayItems;
    
    private RelativeLayout recommendLayout; // 推荐商品
    /**
     * Loaded from onCartUpdate only while CartProductAdapter.flatItems is empty. recommendView, by
     * contrast, is the widget placed into the footer's recommendLayout.
     */
    CartRecommendView recommendWidget;
    private ProductRecommendWidget recommendView;
    /**
     * Mirrors the last onEditModeChange value. The item click listener reads it to suppress
     * product navigation while editing.
     */
    private boolean editMode; // 编辑模式
    private View contentView;
    /**
     * Set by deleteItems only for a single non-gift deletion. The delete success callback consumes
     * it to decide whether to show the undo bar.
     */
    private boolean pendingRemove; // 等待删除
    
    /**
     * itemListener serves CartGoodsAdapter rows through listAdapter; adapterListener serves the
     * CartProductAdapter that is actually installed on listView.
     */
    private CartGoodsAdapter.CartActionListener itemListener;
    private CartProductAdapter.CartActionListener adapterListener;
    private List<ShoppingCartGoodsInfo> tempItems;
    
    /**
     * Copy of the advance cart's sold-out list from the latest update; confirmDeleteSoldOut builds
     * its batch delete from it.
     */
    private List<ShoppingCartGoodsInfo> soldOutItems; // 库存不足
    /**
     * Recomputed in refreshSelectAllState. It stays true unless some selectable row is unselected
     * without being over stock.
     */
    private boolean allChecked;
    private LinearLayout contentLayout;
    private StatusSwitchLayout statusSwitch;
    private RelativeLayout topLayout;
    private TextView topText;
    private ImageView topImage;
    private TextView cancelDeleteText;
    /**
     * The row most recently staged for undo. The delete and sold-out flows overwrite it per
     * qualifying row, so it ends up holding the last one.
     */
    private ShoppingCartGoodsInfo selectedItem;
    
    /**
     * Undo bar showing the deleted product's name and price. refreshDeleteBar and the cancel text
     * control it.
     */
    private View deleteBar;
    private TextView deleteProductName;
    private TextView deleteProductPrice;
    private View loginBar;
    
    private CartGoodsAdapter listAdapter;
    private RelativeLayout bottomBar;
    /**
     * The single list footer. It hosts the promotion container, the gift entries, the no-goods
     * view, the footer price text and the recommendation slot, which is why several views are
     * looked up on it rather than on rootView.
     */
    private View footerView;
    
    /**
     * Inflates and wires the page only once per fragment instance. Later calls reuse the cached
     * rootView after detaching it from any old parent, and always register for EventBus.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflation, view lookup and listener binding run only on the first call. Repeated view
        // creation therefore keeps the existing adapter and listeners.
        if (rootView == null) {
            this.inflater = inflater;
            
            rootView = inflater.inflate(R.layout.cart_listview_page, container, false);
            initViews();
            bindListeners();
        }
        // A View can have only one parent. The cached rootView must be removed from its previous
        // container before it is returned, or the framework would throw when attaching it again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        
        // Registered on every view creation and unregistered in onDestroyView, so the subscription
        // follows the view's lifetime; onEventMainThread receives the posted strings.
        EventBus.getDefault().register(this);

        return rootView;
    }

    /**
     * Gift pickers are started with request code 33, but the switch has only a default branch.
     * Results do nothing here beyond what the superclass does.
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
     * Unregisters first, then empties the row lists. The adapter and rootView survive, so the next
     * updateCart rebuilds their contents.
     */
    @Override
    public void onDestroyView() {
        // unregister eventbus
        EventBus.getDefault().unregister(this);
        
        if (displayItems != null && displayItems.size() > 0) {
            displayItems.clear();
        }
        if (cartItems != null && cartItems.size() > 0) {
            cartItems.clear();
        }
        
        // flatItems is a static list on CartProductAdapter that updateCart appends after the
        // promotion row. Clearing it here empties it for every user of that static list.
        if (CartProductAdapter.flatItems != null && CartProductAdapter.flatItems.size() > 0) {
            CartProductAdapter.flatItems.clear();
        }
        
        super.onDestroyView();
    }
    
    /**
     * Whatever the checked value, this restores the normal footer (pay button, summary, amount)
     * and hides the edit buttons. Only listAdapter receives the flag.
     */
    @Override
    protected void onCheckedChange(boolean checked) {
        payButton.setVisibility(View.VISIBLE);
        summaryText.setVisibility(View.VISIBLE);
        amountText.setVisibility(View.VISIBLE);
        
        favButton.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        if (listAdapter != null) {
            listAdapter.setEditMode(checked);
        }
    }


    /**
     * Switches the footer between checkout and edit controls. Leaving edit mode pushes each row's
     * selection to the cart, so selections toggled locally while editing take effect. Any
     * exception is logged and swallowed.
     */
    @Override
    public void onEditModeChange(boolean enable) {
        try {
            // Entering edit mode only changes visibility and adapter flags. Row selections changed
            // from now on stay local until edit mode ends.
            if (enable) {
                payButton.setVisibility(View.GONE);
                summaryText.setVisibility(View.GONE);
                amountText.setVisibility(View.GONE);
                
                favButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
                editMode = enable;
                if (listAdapter != null) {
                    listAdapter.setEditMode(enable);
                    listAdapter.notifyDataSetChanged();
                }
                
                if (cartAdapter != null) {
                    cartAdapter.setEditMode(enable);
                    cartAdapter.notifyDataSetChanged();
                }
                
                noGoodsView.setVisibility(View.GONE);
                footerPriceText.setVisibility(View.GONE);
                
            } else {
                // Leaving edit mode restores the checkout footer and then sends one batch select
                // covering every row.
                noGoodsView.setVisibility(View.VISIBLE);
                footerPriceText.setVisibility(View.VISIBLE);
                
                payButton.setVisibility(View.VISIBLE);
                summaryText.setVisibility(View.VISIBLE);
                amountText.setVisibility(View.VISIBLE);
                
                favButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
                editMode = enable;
                
                if (cartAdapter != null && cartAdapter.getItems() != null) {
                    cartAdapter.setEditMode(enable);
                    
                    List<CartGoodsRequest> oparray = new ArrayList<CartGoodsRequest>();
                    
                    int m = cartAdapter.getItems().size();
                    
                    for (int j = 0; j < m; j++) {
                        // Rows with an empty product SKN are skipped. The promotion row built in
                        // updateCart has SKN "", so it is never sent.
                        if (!TextUtils.isEmpty(cartItems.get(j).getmProductSkn())) {
                            
                            // The flag is kept as a quoted string and only converted to plain Y or
                            // N when the request object is filled.
                            String flag = "\"Y\"";
                            if (cartAdapter.getItems().get(j).isBuy()) {
                                flag = "\"Y\"";
                            } else {
                                flag = "\"N\"";
                            }
                            
                            // Unparsable counts become 0. A row whose goods number exceeds current
                            // storage is forced to N even if selected. For example, goods num "3"
                            // with storage "2" gives 3 > 2, so the row is sent as N.
                            int s = StringUtil.toInt(cartItems.get(j).getmGoodsNum(), 0);
                            int q = StringUtil.toInt(cartItems.get(j).getmCurStorageNum(), 0);
                            boolean fx1 = (s > q);
                            if (cartItems.size() > j && cartItems.get(j) != null && fx1) {
                                flag = "\"N\"";
                            }
                            
                            CartGoodsRequest cgr = new CartGoodsRequest(); 
                            cgr.setProduct_sku(FormatUtils.parseInt(cartItems.get(j).getmProductSku(), 0)); 
                            cgr.setSelected("\"Y\"".equals(flag) ? "Y" : "N");
                            cgr.setBuy_number(FormatUtils.parseInt(cartItems.get(j).getmGoodsNum(), 0));
                            cgr.setPromotion_id(cartItems.get(j).getmPromotion_id());
                            cgr.setGoods_type(cartItems.get(j).getmGoodsType());
                            
                            oparray.add(cgr);
                        }
                    }
                    
                    // Gson serialises the request list into the JSON array string handed to the
                    // host's select action.
                    String oparrayStr = new Gson().toJson(oparray);
                    selected = false;
                    if(getActivity() instanceof ShoppingcartActivity) {
                        ((ShoppingcartActivity)getActivity()).selectItems(oparrayStr);
                    } else {
                        EventBus.getDefault().post(new ShoppingcartFragment.CartEvent("select", oparrayStr));
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("*****YOHO ERROR***** ", e.toString());
        }
        
    }
    
    /**
     * init views
     */
    public void initViews() {
        
        // Looks up every view and builds the two row listeners. bindListeners dereferences these
        // fields, so this must run first.
        topLayout = (RelativeLayout) rootView.findViewById(R.id.nodata_layout);
        topText = (TextView) rootView.findViewById(R.id.nodata_text);
        topImage = (ImageView) rootView.findViewById(R.id.nodata_image);
        
        bottomBar = (RelativeLayout) rootView.findViewById(R.id.bottom_layout);
        
        // The recommendation widgets take a BaseActivity, so this fragment must be hosted by one;
        // the cast fails otherwise.
        recommendView = new ProductRecommendWidget((BaseActivity) getActivity(), false, true, true);
        recommendView.setShowSimilar(true);
        recommendWidget = new CartRecommendView((BaseActivity) getActivity(), false, true, true);
        recommendWidget.setShowSimilar(true);
        // Initial dialog instance, so that onResume can call isShowing before any spec dialog has
        // been opened.
        promotionDialog = new GoodsSpecDialog(getActivity());
        
        statusSwitch = (StatusSwitchLayout) rootView.findViewById(R.id.status_switch);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.tab_cart_layout);
        listView = (ListView) rootView.findViewById(R.id.listView);
        selectAllBox = (CheckBox) rootView.findViewById(R.id.select_all_checkbox);
        summaryText = (TextView) rootView.findViewById(R.id.cart_summary);
        
        // The footer views come from this separately inflated layout; lookups for them must use
        // footerView, not rootView.
        footerView = inflater.inflate(R.layout.abs_cart_listview_footer_item, null);
        footerLayout = (LinearLayout) footerView.findViewById(R.id.full_content);
        footerText = (TextView) footerView.findViewById(R.id.cart_dis_text);
        
        noGoodsView = footerView.findViewById(R.id.otherdata_layout);
        contentView = rootView.findViewById(R.id.contentview);
        payButton = (Button) rootView.findViewById(R.id.payment_btn);
        amountText = (TextView) rootView.findViewById(R.id.cart_sum_amount);
        favButton = (Button) rootView.findViewById(R.id.edit_fav_btn);
        deleteButton = (Button) rootView.findViewById(R.id.edit_delete_btn);
        
        footerPriceText = (TextView) footerView.findViewById(R.id.cart_pr_text);
        loginBar = rootView.findViewById(R.id.cart_login_layout);
        loginText = (TextView) rootView.findViewById(R.id.cart_login_text);
        
        deleteBar = rootView.findViewById(R.id.cart_delete_layout);
        deleteProductName = (TextView) rootView.findViewById(R.id.delete_product_name);
        deleteProductPrice = (TextView) rootView.findViewById(R.id.delete_product_price);
        
        cancelDeleteText = (TextView) rootView.findViewById(R.id.cancel_delete_text);
        
        // Both gift entries start hidden, and refreshSelectAllState hides them again on every cart
        // update.
        freeGiftView = footerView.findViewById(R.id.fx_cart_freebie_layout);
        freeGiftView.setVisibility(View.GONE);
        priceGiftView = footerView.findViewById(R.id.price_discount_layout);
        priceGiftView.setVisibility(View.GONE);
        
        // statusSwitch toggles between its loading, no-data and content states around
        // contentLayout.
        statusSwitch.setContentView(contentLayout);
        statusSwitch.setNoDataImgRes(R.drawable.no_list_cart_img);
        
        recommendLayout = (RelativeLayout) footerView.findViewById(R.id.recommend_layout);
        promoLayout = (RelativeLayout) footerView.findViewById(R.id.accessory_container);
        
        // Both widgets get the same recommendation position string. Only recommendView also gets a
        // whereFrom value.
        recommendView.setRec_pos("100003");
        recommendView.setWhereFrom(4);
        
        recommendWidget.setRec_pos("100003");
        // The footer is added before any adapter is set; updateCart calls setAdapter later. Older
        // Android versions reject addFooterView after setAdapter.
        listView.addFooterView(footerView);
        
        // The loading state stays until the first updateCart that carries an advance cart calls
        // showContent.
        statusSwitch.showLoading();
        itemListener = new CartGoodsAdapter.CartActionListener() {
            
            // In edit mode this only syncs the select-all box, unchecking it at the first
            // unselected row. With rows [Y, N, Y] it stops at index 1 and unchecks the box.
            // Outside edit mode it sends a one-row select request instead.
            @Override
            public void onSelectChanged(ShoppingCartGoodsInfo item) {
                if (listAdapter != null && listAdapter.getItems() != null) {
                    if (listAdapter.isEditMode()) {
                        int totalCount = listAdapter.getItems().size();
                        for (int k = 0; k < totalCount; k++) {
                            if (!listAdapter.getItems().get(k).isBuy()) {
                                selectAllBox.setChecked(false);
                                return;
                            }
                        }
                        
                        selectAllBox.setChecked(true);
                    } else {
                        // The single-row request always carries promotion_id "0", unlike the batch
                        // paths that send the row's own promotion id.
                        if (item != null) {
                            CartGoodsRequest cgr = new CartGoodsRequest();
                            cgr.setProduct_sku(FormatUtils.parseInt(item.getmProductSku(), 0));
                            cgr.setSelected(item.isBuy() ? "Y" : "N");
                            cgr.setBuy_number(FormatUtils.parseInt(item.getmGoodsNum(), 0));
                            cgr.setPromotion_id("0");
                            cgr.setGoods_type(item.getmGoodsType());
                            
                            List<CartGoodsRequest> opList = new ArrayList<CartGoodsRequest>();
                            opList.add(cgr);
                            
                            String select = new Gson().toJson(opList);
                            if(getActivity() instanceof ShoppingcartActivity) {
                                ((ShoppingcartActivity)getActivity()).selectItems(select);
                            } else {
                                EventBus.getDefault().post(new ShoppingcartFragment.CartEvent("select", select));
                            }
                        }
                    }
                }
            }
            
            // Remembers the current SKU and selection before fetching product data, so the later
            // swap request keeps the row's selected state.
            @Override
            public void onPropertyClick(ShoppingCartGoodsInfo item) {
                if (item != null) {
                    oldSku = item.getmProductSku();
                    selectedFlag = item.isBuy();
                    requestSkuInfo(item.getmProductSkn(), item);
                }
            }
            
            // Both quantity buttons change the count by one: updateQuantity turns a null quantity
            // into "1".
            @Override
            public void onDecrease(ShoppingCartGoodsInfo item) {
                updateQuantity(false, item.getmProductSku(), null, null, false);
            }
            
            @Override
            public void onIncrease(ShoppingCartGoodsInfo item) {
                updateQuantity(true, item.getmProductSku(), null, null, false);
            }
            
        };
        
        adapterListener = new CartProductAdapter.CartActionListener() {

            // Same select-all sync as itemListener in edit mode. Outside edit mode the one-row
            // JSON is built by hand rather than with Gson.
            @Override
            public void onSelectChange(ShoppingCartGoodsInfo item) {
                if (cartAdapter != null && cartAdapter.getItems() != null) {
                    if (cartAdapter.getEditMode()) {
                        int totalCount = cartAdapter.getItems().size();
                        
                        for (int k = 0; k < totalCount; k++) {
                            if (!cartAdapter.getItems().get(k).isBuy()) {
                                selectAllBox.setChecked(false);
                                return;
                            }
                        }
                        
                        selectAllBox.setChecked(true);
                    } else {
                        if (item != null) {
                            
                        	// product_sku and buy_number are appended unquoted and the other
                        	// fields quoted. SKU "123", selected, count "2", promotion "7" and
                        	// type "gift" give
                        	// [{"product_sku":123,"selected":"Y","buy_number":2,"promotion_id":"7","goods_type":"gift"}].
                        	StringBuilder itemOpBuilder = new StringBuilder(); 
                            itemOpBuilder.append("[");
                            itemOpBuilder.append("{").append("\"product_sku\":").append(item.getmProductSku()).append(",")
                                    .append("\"selected\":").append(item.isBuy() ? "\"Y\"" : "\"N\"").append(",")
                                    .append("\"buy_number\":").append(item.getmGoodsNum()).append(",")
                                    .append("\"promotion_id\":").append("\"" + item.getmPromotion_id() + "\"").append(",")
                                    .append("\"goods_type\":").append("\"" + item.getmGoodsType() + "\"")
                                    .append("}");
                            itemOpBuilder.append("]");
                            
                            // The callback can fire after the fragment is detached. Without a host
                            // activity the request is dropped.
                            if(null != getActivity()) {
                                if(getActivity() instanceof ShoppingcartActivity) {
                                	((ShoppingcartActivity)getActivity()).selectItems(itemOpBuilder.toString()); 
                                } else {
                                	EventBus.getDefault().post(new ShoppingcartFragment.CartEvent("select", itemOpBuilder.toString()));  
                                }
                            }
                        }
                    }
                }
            }

            // Tapping the clear-out row produced by updateCart asks to delete every sold-out item
            // at once.
            @Override
            public void onClearOutClick(ShoppingCartGoodsInfo item) {
                confirmDeleteSoldOut();
            }

            @Override
            public void onPropertyClick(ShoppingCartGoodsInfo item) {
                if (item != null) {
                    oldSku = item.getmProductSku();
                    selectedFlag = item.isBuy();
                    requestSkuInfo(item.getmProductSkn(), item);
                }
            }

            @Override
            public void onDecreaseQuantity(ShoppingCartGoodsInfo item) {
                updateQuantity(false, item.getmProductSku(), null, null, false);
            }

            @Override
            public void onIncreaseQuantity(ShoppingCartGoodsInfo item) {
                updateQuantity(true, item.getmProductSku(), null, null, false);
            }

            // Index 1 opens the picker with the free gifts and index 2 with the price gifts; any
            // other index is ignored. Each branch needs advanceCart and its list to be non-null.
            @Override
            public void onGiftClick(int index) {
                // intent to pickout goods
                if (1 == index) {
                    if(null != advanceCart && null != advanceCart.getmFreeGifts()) {
                        Intent goPickout = new Intent(getActivity(), ShoppingcartPromotionActivity.class);
                        
                        Bundle args = new Bundle();
                        args.putString(ShoppingcartPromotionActivity.EXTRA_PROMOTION_TYPE, ShoppingcartPromotionActivity.EXTRA_PROMOTION_GIFT);
                        // The gift list is cast to Serializable for the Bundle; a runtime list
                        // that is not Serializable would throw ClassCastException here.
                        args.putSerializable(ShoppingcartPromotionActivity.EXTRA_PROMOTION_DATA, (Serializable) advanceCart.getmFreeGifts());
                        goPickout.putExtras(args);
                        startActivityForResult(goPickout, 33);
                    }
                } else if (2 == index) {
                    if(null != advanceCart && null != advanceCart.getmPriceGifts()) {
                        Intent goPickout = new Intent(getActivity(), ShoppingcartPromotionActivity.class);
                        
                        Bundle args = new Bundle();
                        args.putString(ShoppingcartPromotionActivity.EXTRA_PROMOTION_TYPE, ShoppingcartPromotionActivity.EXTRA_PROMOTION_NEEDPAY);
                        args.putSerializable(ShoppingcartPromotionActivity.EXTRA_PROMOTION_DATA, (Serializable) advanceCart.getmPriceGifts()); 
                        goPickout.putExtras(args);
                        startActivityForResult(goPickout, 33);
                    }
                }
            }
            
        };
        
        contentView.setVisibility(View.VISIBLE);
    }
    
    /**
     * Attaches all click, scroll and dialog handlers to the views found in initViews. It runs
     * once, right after initViews, in onCreateView.
     */
    public void bindListeners() {
        
        cancelDeleteText.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The undo bar relies on the item stored under cancelDataKey in the
                // application-wide map. Undo re-adds it with quantity 1 via app.Shopping.add.
                if(YohoBuyApplicationLike.mHashMap.containsKey(ShoppingcartActivity.cancelDataKey)) {
                    // Undo does not restore the old row in place. It asks the server to add the
                    // SKU again with the saved promotion id, and the refresh after that call
                    // redraws the cart.
                    ShoppingCartGoodsInfo itemService = (ShoppingCartGoodsInfo)
                            YohoBuyApplicationLike.mHashMap.get(ShoppingcartActivity.cancelDataKey);
                    
                    if(null != itemService) {
                        updateQuantity(true, itemService.getmProductSku(), null, 
                                itemService.getmPromotion_id(), true);
                        
                        // The bar and the shared key are cleared at once, so a second tap cannot
                        // re-add the item while the add request is still running.
                        deleteBar.setVisibility(View.GONE);
                        YohoBuyApplicationLike.mHashMap.remove(ShoppingcartActivity.cancelDataKey);
                        
                        selectedItem = null;
                        if(getActivity() instanceof ShoppingcartActivity) {
                            ((ShoppingcartActivity)getActivity()).cancelItem = null;
                        }
                        
                        // Any registered subscriber handling this string hides its own undo bar,
                        // including this fragment through onEventMainThread.
                        EventBus.getDefault().post("cancel_delete");
                    }
                }
            }
        });
        
        loginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.reportEvent(getActivity(), "YB_SC_LOGIN");
                Intent intent = new Intent(getActivity(), LoginAndRegisterActivity.class);
                startActivity(intent);
                
                // activity is an inherited field; the slide transition is applied only when it is
                // set.
                if (null != activity) {
                    activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
            }
        });
        
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog alert = new AlertDialog.Builder(getActivity())
                .setMessage(getResources().getString(R.string.cart_dialog_confirm_delete))
                .setPositiveButton(getResources().getString(R.string.yoho_button_ok), new DialogInterface.OnClickListener() {
                    // toBuyJsonArray builds the selected rows. Each selected non-gift row is
                    // staged for undo, and the last one wins. With one staged row the undo bar
                    // follows the delete; a larger batch is cleared by deleteItems.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (cartItems != null) {
                            String oparrayStr = toBuyJsonArray(cartItems);
                            
                            int totalCount = cartItems.size();
                            for(int k = 0; k < totalCount; k++ ) {
                                if((null != cartItems.get(k)) && cartItems.get(k).isBuy() &&
                                        !"gift".equals(cartItems.get(k).getmGoodsType())) {
                                    selectedItem = cartItems.get(k);
                                    if(getActivity() instanceof ShoppingcartActivity) {
                                        ((ShoppingcartActivity)getActivity()).cancelItem = selectedItem;
                                    }
                                    YohoBuyApplicationLike.mHashMap.put(ShoppingcartActivity.cancelDataKey, selectedItem);
                                }
                            }
                            
                            EventTracker.reportEventWithParams(context,
                                    "YB_SC_DEL", 
                                    new Object[]{"IS_BATCH", "Y", "PRD_ARR", oparrayStr});
                            
                            // An empty array means nothing is selected, so no request is sent and
                            // a hint toast appears.
                            if ("[]".equals(oparrayStr)) {
                                showToast(R.string.cart_edit_dialog_info);
                            } else {
                                deleteItems(oparrayStr, false);
                            }
                        }
                    }
                }).setNegativeButton(getResources().getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        
                    }
                }).create();
                
                alert.setCanceledOnTouchOutside(true);
                alert.show();
                
            }
        });
        
        favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog alert = new AlertDialog.Builder(getActivity())
                .setMessage(getResources().getString(R.string.cart_dialog_confirm_collect))
                .setPositiveButton(getResources().getString(R.string.yoho_button_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 判断是否登陆，没有登陆的话，先登陆
                        if (!AppConfig.isLoggedIn()) {
                        	// When logged out, the user is sent to log in and nothing is
                        	// favorited; they must confirm again afterwards.
                        	Intent intent = new Intent(getActivity(), LoginAndRegisterActivity.class);
                            startActivity(intent);
                        } else {
                        	final String oparrayStr = toBuyJsonArray(cartItems);
                        	EventTracker.reportEventWithParams(context,
                                    "YB_SC_COL", 
                                    new Object[]{"IS_BATCH", "Y", "PRD_ARR", oparrayStr});
    						
                        	if ("[]".equals(oparrayStr)) {
                        		showToast(R.string.cart_edit_dialog_info);
                            } else {
                            	addToFavorite(oparrayStr);
                            }
                        }   
                        
                    }
                }).setNegativeButton(getResources().getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create();
                
                alert.setCanceledOnTouchOutside(true);
                alert.show();
            }
        });
        
        payButton.setOnClickListener(new View.OnClickListener() {
            // Checks the selected rows before checkout. It aborts on the first row, among those
            // whose isInValidation is false, that is over stock, and it requires at least one such
            // row.
            @Override
            public void onClick(View v) {
                
                if (cartItems != null && cartItems.size() != 0) {
                    // report
                    EventTracker.reportEvent(getActivity(), "YB_SC_TOPAY");
                    
                    // Example: A selected with 1 of 5 in stock gives canPay true; B selected with
                    // 4 of 2 in stock shows a toast and returns. Rows with isInValidation true are
                    // ignored entirely.
                    int totalCount = cartItems.size();
                    
                    boolean canPay = false;
                    for (int k = 0; k < totalCount; k++) {
                        if ((cartItems.get(k) != null) && cartItems.get(k).isBuy()) {
                            
                            int s = StringUtil.toInt(cartItems.get(k).getmGoodsNum(), 0);
                            int q = StringUtil.toInt(cartItems.get(k).getmCurStorageNum(), 0);
                            
                            boolean fx2 = (s > q);
                            //不是过期商品，数量大于库存，alert
                            if (fx2 && !cartItems.get(k).isInValidation()) {
                                showToast(R.string.cart_operation_error_info);
                                return;
                            }else if(!cartItems.get(k).isInValidation()){
                                canPay = true;
                            }
                        }
                    }
                    
                    // 全是过期商品，alert
                    if (!canPay) {
                        showToast(R.string.cart_edit_dialog_info);
                    } else {
                        // When free gifts exist, the user chooses between picking them first and
                        // checking out directly. Otherwise checkout starts at once.
                        if(null != advanceCart && null != advanceCart.getmFreeGifts() && advanceCart.getmFreeGifts().size() > 0) {
                            AlertDialog alert = new AlertDialog.Builder(getActivity())
                            .setMessage(getResources().getString(R.string.cart_pick_dialog_message))
                            .setPositiveButton(getResources().getString(R.string.cart_dialog_gift_to_pick), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if(null != advanceCart && null != advanceCart.getmFreeGifts()) {
                                        Intent goPickout = new Intent(getActivity(), ShoppingcartPromotionActivity.class);
                                        
                                        Bundle args = new Bundle();
                                        args.putString(ShoppingcartPromotionActivity.EXTRA_PROMOTION_TYPE, ShoppingcartPromotionActivity.EXTRA_PROMOTION_GIFT);
                                        args.putSerializable(ShoppingcartPromotionActivity.EXTRA_PROMOTION_DATA, (Serializable) advanceCart.getmFreeGifts());  
                                        goPickout.putExtras(args);
                                        startActivityForResult(goPickout, 33);
                                    }
                                }
                            }).setNegativeButton(getResources().getString(R.string.cart_dialog_gift_to_ignore), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent goPayActivity;
                                    // Logged-in users reach the order screen with the cart_type
                                    // extra set to "advance"; others are sent to log in.
                                    if (AppConfig.isLoggedIn()) {
                                        goPayActivity =  new Intent(getActivity(), TakeOrderActivity.class);
                                        goPayActivity.putExtra("cart_type", "advance");
                                    } else {
                                        goPayActivity = new Intent(getActivity().getApplicationContext(),
                                                LoginAndRegisterActivity.class);
                                    }
                                    startActivity(goPayActivity);
                                }
                            }).create();
                            
                            alert.setCanceledOnTouchOutside(true);
                            alert.show();
                        } else {
                            Intent goPayActivity;
                            if (AppConfig.isLoggedIn()) {
                                goPayActivity =  new Intent(getActivity(), TakeOrderActivity.class);
                                goPayActivity.putExtra("cart_type", "advance");
                            } else {
                                goPayActivity = new Intent(getActivity().getApplicationContext(),
                                        LoginAndRegisterActivity.class);
                            }
                            startActivity(goPayActivity);
                        }
                    }
                } else {
                    showToast(R.string.cart_edit_dialog_info);
                }
            }
        });
        
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                
            }
            
            // Every scroll callback, not only the settled state, asks ExposureManager to record
            // visible views.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                ExposureManager.exposeView();             
            }
        });
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Item clicks are ignored while editing. A click opens product detail only for an
            // index inside cartItems, so footer positions never index the list.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(!editMode) { // 非编辑模式
                    if (cartItems != null && (position <= 0 || position != cartItems.size()) &&
                            position < cartItems.size()) {
                        Bundle bundleGoodsDetail = new Bundle();
                        ShoppingCartGoodsInfo selected = cartItems.get(position);
                        if(null != selected) {
                            if(selected.ismIsOffShelvesGoods()) {
                                showToast(R.string.cart_operation_offshelves_info);
                            } else {
                                bundleGoodsDetail.putString("ProductSKN", selected.getmProductSkn());
                                bundleGoodsDetail.putString("ProductID", selected.getmProductId());
                                Intent intentArgs = new Intent();
                                // fromFlag is put in the application-wide map before the detail
                                // screen starts, so that screen can see where it was opened from.
                                YohoBuyApplicationLike.mHashMap.put("fromFlag", "shopping_cart");
                                intentArgs.setClass(context, ProductDetailActivity.class);
                                intentArgs.putExtras(bundleGoodsDetail);
                                context.startActivity(intentArgs);
                                
                                EventTracker.reportEventWithParams(context,
                                        "YB_SC_PRD", 
                                        new Object[]{"PRD_ID", selected.getmProductId()});
                            }
                        }
                    }
                }
            }
        });
        
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            // Always consumes the long press, so no normal click follows it. The index must be
            // inside cartItems to open the keep-or-delete dialog.
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if(position < cartItems.size()) {
                    confirmDeleteItem(cartItems.get(position));
                }
                return true;
            }
        });
        
        freeGiftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != advanceCart && null != advanceCart.getmFreeGifts()) {
                    Intent goPickout = new Intent(getActivity(), ShoppingcartPromotionActivity.class);
                    
                    Bundle args = new Bundle();
                    args.putString(ShoppingcartPromotionActivity.EXTRA_PROMOTION_TYPE, ShoppingcartPromotionActivity.EXTRA_PROMOTION_GIFT);
                    args.putSerializable(ShoppingcartPromotionActivity.EXTRA_PROMOTION_DATA, (Serializable) advanceCart.getmFreeGifts());  
                    goPickout.putExtras(args);
                    startActivityForResult(goPickout, 33);
                }
            }
        });
        
        priceGiftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != advanceCart && null != advanceCart.getmPriceGifts()) {
                    Intent goPickout = new Intent(getActivity(), ShoppingcartPromotionActivity.class);
                    
                    Bundle args = new Bundle();
                    args.putString(ShoppingcartPromotionActivity.EXTRA_PROMOTION_TYPE, ShoppingcartPromotionActivity.EXTRA_PROMOTION_NEEDPAY);
                    args.putSerializable(ShoppingcartPromotionActivity.EXTRA_PROMOTION_DATA, (Serializable) advanceCart.getmPriceGifts());
                    goPickout.putExtras(args);
                    startActivityForResult(goPickout, 33);
                }
            }
        });
        
        selectAllBox.setOnClickListener(new View.OnClickListener() {
            // Needs both adapter and rows. In edit mode it only marks every non-promotion row
            // (type other than 4) locally and redraws. Otherwise it sends one batch select for all
            // those rows.
            @Override
            public void onClick(View v) {
                if (context != null && cartAdapter != null && cartAdapter.getItems() != null && cartItems != null) {
                    
                    try {
                        // report
                        EventTracker.reportEvent(context, "YB_SC_SELALL");
                        
                        boolean selectAll = false;
                        if (selectAllBox.isChecked()) {
                            selectAll = true;
                        }
                        
                        if (cartAdapter.getEditMode()) {
                            
                            int totalCount = cartAdapter.getItems().size();
                            for (int k = 0; k < totalCount; k++) {
                                if (4 != cartItems.get(k).getType()) {
                                    cartAdapter.getItems().get(k).setBuy(selectAll);
                                }
                            }
                            
                            cartAdapter.notifyDataSetChanged();
                            
                        } else {
                            // The flag starts as the box's checked state and applies to every row
                            // except over-stock rows whose isInValidation is false. Those are
                            // always sent as N and counted in invalidTime.
                            String flag = "\"Y\"";
                            if (selectAll) {
                                flag = "\"Y\"";
                            } else {
                                flag = "\"N\"";
                            }
                            
                            int totalCount = cartItems.size();
                            
                            List<CartGoodsRequest> oparray = new ArrayList<CartGoodsRequest>();
                            int invalidTime = 0;
                            for (int k = 0; k < totalCount; k++) {
                                if (4 != cartItems.get(k).getType()) {
                                    if (cartItems.get(k) != null) {
                                        int s = StringUtil.toInt(cartItems.get(k).getmGoodsNum(), 0);
                                        int q = StringUtil.toInt(cartItems.get(k).getmCurStorageNum(), 0);
                                        boolean fx1 = (s > q);
                                        String itemFlag;
                                        if (fx1 && !cartItems.get(k).isInValidation()) {
                                            invalidTime++;
                                            itemFlag = "\"N\"";
                                        } else {
                                            itemFlag = flag;
                                        }
                                        
                                        CartGoodsRequest cgr = new CartGoodsRequest();
                                        cgr.setProduct_sku(FormatUtils.parseInt(cartItems.get(k).getmProductSku(), 0));
                                        cgr.setSelected("\"Y\"".equals(itemFlag) ? "Y" : "N"); 
                                        cgr.setBuy_number(FormatUtils.parseInt(cartItems.get(k).getmGoodsNum(), 0));
                                        cgr.setPromotion_id(cartItems.get(k).getmPromotion_id());
                                        cgr.setGoods_type(cartItems.get(k).getmGoodsType());
                                        oparray.add(cgr);
                                    }
                                }
                            }
                            
                            String oparrayStr = new Gson().toJson(oparray);
                            if (selectAllBox.isChecked()) {
                                // When the user tried to select all and at least one row had to
                                // stay N because of stock, a toast says not everything could be
                                // chosen.
                                if (invalidTime > 0) {
                                    showToast(R.string.cart_operation_choose_all_error);
                                }
                                selectAllBox.setChecked(false);
                            } else {
                                selectAllBox.setChecked(true);
                            }
                            
                            if(getActivity() instanceof ShoppingcartActivity) {
                            	((ShoppingcartActivity)getActivity()).selectItems(oparrayStr); 
                            } else {
                            	EventBus.getDefault().post(new ShoppingcartFragment.CartEvent("select", oparrayStr));  
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while building or sending the batch is only printed; the
                        // checkbox may already have changed.
                        e.printStackTrace();
                    }
                }
            }
        });
        
    }
    
    /**
     * Runs before super.onResume. It shows the login bar only for logged-out users and closes a
     * spec dialog left open when leaving the page.
     */
    @Override
    public void onResume() {
        
        if (AppConfig.isLoggedIn()) {
            loginBar.setVisibility(View.GONE);
        } else {
            loginBar.setVisibility(View.VISIBLE);
        }
        
        if (promotionDialog.isShowing()) {
            promotionDialog.dismiss();
        }
        
        super.onResume();
    }
    
    /**
     * Hides both gift entries, writes the total line and syncs the select-all box. It does nothing
     * more while advanceCart is null.
     */
    private void refreshSelectAllState() {
        priceGiftView.setVisibility(View.GONE);
        freeGiftView.setVisibility(View.GONE);
        
        // The text reads as the total label, then ￥, the last amount, and the selected count.
        // Amount "299.00" with count 2 reads "…￥299.00 (2件)".
        StringBuilder sb = new StringBuilder();
        if (advanceCart != null) {
            sb.append(this.getString(R.string.yoho_cart_total));
            
            sb.append("￥");
            sb.append(advanceCart.getmLastAmount());
            sb.append(" (");
            sb.append(advanceCart.getmSelectedGoodsCount());
            sb.append("件");
            sb.append(")");
            
            amountText.setText(sb.toString());
            
            // Rows with an empty SKN, such as the promotion row, are skipped. Unselected rows that
            // are over stock do not count against select-all. So [selected, unselected with 3 of 1
            // in stock] leaves allChecked true.
            allChecked = true;
            
            for (int index = 0; index < cartItems.size(); index++) {
                if (!TextUtils.isEmpty(cartItems.get(index).getmProductSkn())) {
                    boolean flag = StringUtil.toInt(cartItems.get(index).getmGoodsNum(), 0) > StringUtil.toInt(
                            cartItems.get(index).getmCurStorageNum(), 0);
                    if (!cartItems.get(index).isBuy() && !flag) {
                        allChecked = false;
                        break;
                    }
                }
            }
            
            if (allChecked) {
                selectAllBox.setChecked(true);
            } else {
                selectAllBox.setChecked(false);
            }
        }
    }
    
    /**
     * Long-press dialog offering either to favorite the row (positive) or delete it (negative).
     * Favoriting requires login, and deleting stages the row for undo.
     */
    private void confirmDeleteItem(final ShoppingCartGoodsInfo item) {
        AlertDialog alert = new AlertDialog.Builder(getActivity())
        .setMessage(getResources().getString(R.string.cart_dialog_message_keep))
        .setPositiveButton(getResources().getString(R.string.cart_dialog_confirm_collect), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(!AppConfig.isLoggedIn()){
                    Intent intent = new Intent(getActivity(), LoginAndRegisterActivity.class);
                    startActivity(intent);
                    return;
                }
                addToFavorite(toJsonObject(item));
                
                EventTracker.reportEventWithParams(context,
                        "YB_SC_COL", 
                        new Object[]{"IS_BATCH", "N", "PRD_SKU", item.getmProductSku()});  
            }
        }).setNegativeButton(getResources().getString(R.string.cart_dialog_confirm_delete), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(null != item && null != getActivity()) {
                    selectedItem = item;
                    
                    if(getActivity() instanceof ShoppingcartActivity) {
                        ((ShoppingcartActivity)getActivity()).cancelItem = item;
                    }
                    
                    YohoBuyApplicationLike.mHashMap.put(ShoppingcartActivity.cancelDataKey, selectedItem);
                    // Gift rows pass isGift true, so deleteItems drops the undo state for them;
                    // only ordinary single deletions can be undone.
                    deleteItems(toJsonObject(item), "gift".equals(item.getmGoodsType()));
                    
                    EventTracker.reportEventWithParams(context,
                            "YB_SC_DEL", 
                            new Object[]{"IS_BATCH", "N", "PRD_ARR", item.getmProductSku()});  
                }
            }
        }).create();
        
        alert.setCanceledOnTouchOutside(true);
        alert.show();
    }
    
    /**
     * Shows the loading dialog through the BaseActivity host and forwards the SKU list as an
     * "addfav" action. The argument map built here is not sent.
     */
    private void addToFavorite(String objectStr) {
    	((BaseActivity)getActivity()).showLoadingDialog(getResources().getString(R.string.loading));
    	Map<String, String> inraArgs = new HashMap<String, String>();
    	if(!StringUtil.isEmpty(AppConfig.getShoppingKey(getActivity().getApplicationContext()))) {
    		inraArgs.put("shopping_key", AppConfig.getShoppingKey(getActivity().getApplicationContext()));
    	}
        inraArgs.put("product_sku_list", objectStr);

        if(getActivity() instanceof ShoppingcartActivity) {
            ((ShoppingcartActivity)getActivity()).addToFavorites(objectStr);
        } else {
            EventBus.getDefault().post(new ShoppingcartFragment.CartEvent("addfav", objectStr));
        }
    }
    
    /**
     * Decides undo eligibility from the payload, then forwards the delete with a callback. A
     * one-entry non-gift array keeps the staged undo item; anything else, including unparsable
     * JSON, removes it.
     */
    private void deleteItems(final String objectStr, boolean isGift) {
        
        try {
            // Example: [{...}] with isGift false gives pendingRemove true; [{...},{...}] gives
            // false and clears cancelDataKey.
            JSONArray jsonArray = new JSONArray(objectStr);
            if(jsonArray.length() == 1 && !isGift) {
                pendingRemove = true;
            } else {
                pendingRemove = false;
                YohoBuyApplicationLike.mHashMap.remove(ShoppingcartActivity.cancelDataKey);
            }
        }catch (Exception e) {
            pendingRemove = false;
            YohoBuyApplicationLike.mHashMap.remove(ShoppingcartActivity.cancelDataKey);
        }
        
        Map<String, String> inraArgs = new HashMap<String, String>();
        
        if(!StringUtil.isEmpty(AppConfig.getShoppingKey(getActivity().getApplicationContext()))) {
            inraArgs.put("shopping_key", AppConfig.getShoppingKey(getActivity().getApplicationContext()));
        }
        inraArgs.put("product_sku_list", objectStr);
        
        // Both callbacks reset pendingRemove. Only success with a pending single delete calls
        // refreshDeleteBar, which reads the staged item from the shared map.
        if(getActivity() instanceof ShoppingcartActivity) {
            ((ShoppingcartActivity)getActivity()).deleteItemsWithCallback(objectStr, new ShoppingcartActivity.RemoveCallback() {
                
                @Override
                public void onSuccess() {
                    if (pendingRemove) {
                        refreshDeleteBar();
                        pendingRemove = false;
                    }
                    pendingRemove = false;
                    
                }
                
                @Override
                public void onFailure() {
                    pendingRemove = false;
                }
            });
        } else {
            EventBus.getDefault().post(new ShoppingcartFragment.CartEvent("delete", objectStr.toString(), new ShoppingcartFragment.ActionCallback() {
                
                @Override
                public void onSuccess() {
                    if (pendingRemove) {
                        refreshDeleteBar();
                        pendingRemove = false;
                    }
                    pendingRemove = false;
                    
                }
                
                @Override
                public void onError() {
                    pendingRemove = false;
                }
            }));
        }
    }
    
    /**
     * After rebuilding the rows, recommendations are loaded into recommendWidget only while
     * flatItems is empty and the widget's container holds no children, so repeat updates do not
     * load them again.
     */
    @Override
    protected void onCartUpdate(CartData cartDatas) {
        updateCart(cartDatas);
        
        if(null != CartProductAdapter.flatItems && CartProductAdapter.flatItems.size() == 0
                && null != recommendWidget && null != recommendWidget.getRecommondContainer()
                && recommendWidget.getRecommondContainer().getChildCount() == 0) {
            recommendWidget.loadRecommend(2, cartAdapter);
        }
    }
    
    /**
     * Hides the no-data layout that initViews looked up from rootView.
     */
    private void hideNoDataLayout() {
        topLayout.setVisibility(View.GONE);
    }
    
    /**
     * Rebuilds every row list from the cart data and refreshes adapter, undo bar, totals and
     * footer recommendations. It returns early when detached or when no advance cart is present,
     * leaving the old rows on screen.
     */
    private void updateCart(CartData cartDatas) {
        if(!isAdded()) {
            return;
        }
        
        // The bottom bar is revealed even when the update returns early below for lack of data.
        if(View.GONE == bottomBar.getVisibility()) {
            bottomBar.setVisibility(View.VISIBLE);
        }
        
                // 组装所有商品
                if(null == cartDatas) {
                    return;
                }
                
                if(null == cartDatas.getmAdvanceCart()) {
                    return;
                }
                
                advanceCart = cartDatas.getmAdvanceCart();
                // Only reached with an advance cart: the no-data layout is hidden and the status
                // switch leaves its initial loading state.
                hideNoDataLayout();
                // The page shows its loading state from its creation until its first cart.
                statusSwitch.showContent();
                
                // clear
                if(null != tempItems) {
                    // The lists are cleared and reused rather than replaced, so any holder of
                    // displayItems or cartItems sees the new contents.
                    tempItems.clear();
                }
                
                if(null != displayItems) {
                    displayItems.clear();
                }
                
                if(null == displayItems) {
                    displayItems = new ArrayList<ShoppingCartGoodsInfo>();
                }
                
                if(null != cartItems) {
                    cartItems.clear();
                }
                
                if(null == cartItems) {
                    cartItems = new ArrayList<ShoppingCartGoodsInfo>();
                }
                
                // 1.添加商品数据
                // 2.添加促销数据
                // 3.添加推荐数据
                int length = advanceCart.getShoppingGoodsPooListItems().size();
                // Each pool's first goods row is flagged as the first of its brand group. Pools
                // with null or empty goods lists add nothing.
                if(length > 0) {
                    for(int cycle=0; cycle<length; cycle++) {
                        SalePool itemHeader = advanceCart.getShoppingGoodsPooListItems().get(cycle);
                        if(null != itemHeader.getGoods_List() && itemHeader.getGoods_List().size() > 0) {
                            itemHeader.getGoods_List().get(0).setIsFirstBrand(true);
                            displayItems.addAll(itemHeader.getGoods_List());
                        }
                    }
                }
                
                // Sold-out goods follow the pools. The first of them is flagged first-sold, and a
                // blank row flagged clear-out closes the group; its tap triggers
                // confirmDeleteSoldOut.
                if (advanceCart.getmSoldOutGoodsList() != null && advanceCart.getmSoldOutGoodsList().size() > 0) {
                    if(null == soldOutItems) {
                        soldOutItems = new ArrayList<ShoppingCartGoodsInfo>();
                    }
                    
                    if(soldOutItems.size() > 0) {
                        soldOutItems.clear();
                    }
                    
                    soldOutItems.addAll(advanceCart.getmSoldOutGoodsList());
                    advanceCart.getmSoldOutGoodsList().get(0).setIsFirstSold(true);
                    displayItems.addAll(advanceCart.getmSoldOutGoodsList());
                    ShoppingCartGoodsInfo itemClearout = new ShoppingCartGoodsInfo(); 
                    itemClearout.setIsClearOut(true);
                    displayItems.add(itemClearout);
                }
                
                // A synthetic promotion row carries the promotion info and formula. Its empty SKN
                // and type 4 keep it out of the selection and select-all requests.
                ShoppingCartGoodsInfo promotion = new ShoppingCartGoodsInfo();
                CartPromotionSummary summary = new CartPromotionSummary();
                summary.setPromotionInfoList(advanceCart.getShoppingcartPromotionInfo());
                summary.setPromotionFormula(advanceCart.getmPromotionFormula());
                promotion.setShoppingPriceInfo(summary);
                promotion.setmProductSkn("");
                promotion.setType(4);
                
                displayItems.add(promotion); // 促销栏添加
                displayItems.addAll(CartProductAdapter.flatItems);
                // Row order for two pools of 2 and 1 goods, one sold-out item and no flat items: 3
                // goods, 1 sold-out, clear-out, promotion, giving 6 rows.
                cartItems.addAll(displayItems);
                
                if (cartAdapter == null) {
                    cartAdapter = new CartProductAdapter(getActivity(), cartItems, adapterListener, true, false);
                    cartAdapter.setShowArrivalTime(true);
                    cartAdapter.setShippingInfo(advanceCart);
                    // Compact mode is on only when both the price-gift and free-gift lists are
                    // non-empty.
                    if(advanceCart.getmPriceGifts().size() > 0 && advanceCart.getmFreeGifts().size() > 0){
                        cartAdapter.setCompactMode(true);
                    } else {
                        cartAdapter.setCompactMode(false);
                    }
                    
                    listView.setAdapter(cartAdapter);
                } else {
                    cartAdapter.setShowArrivalTime(true);
                    cartAdapter.setShippingInfo(advanceCart);
                    if(advanceCart.getmPriceGifts().size() > 0 && advanceCart.getmFreeGifts().size() > 0){
                        cartAdapter.setCompactMode(true);
                    } else {
                        cartAdapter.setCompactMode(false);
                    }
                    cartAdapter.setItems(cartItems);
                    
                }
                // The bar is hidden first, then shown again by refreshDeleteBar if an undo item is
                // still staged in the shared map.
                deleteBar.setVisibility(View.GONE);
                
                refreshDeleteBar();
                refreshSelectAllState();
                // Clearing the container first detaches recommendView from its previous add, so it
                // can be added again without a parent conflict.
                recommendLayout.removeAllViews();
                if(null != recommendView) {
                    // The first recommendation page is requested only when the widget has an
                    // adapter and that adapter is empty.
                    if( null != recommendView.getAdatper() && recommendView.getAdatper().getCount() == 0) {
                        recommendView.setCartType(2);
                        recommendView.loadFirstPage();
                    }
                    recommendLayout.addView(recommendView);
                }
    }
    
    /**
     * Fetches product data for the SKN on a pool thread and opens the spec dialog with it.
     * Failures show the API message or a default error.
     */
    private void requestSkuInfo(final String skn, ShoppingCartGoodsInfo item) {
        
        Map<String, String> inraArgs = new HashMap<String, String>();
        inraArgs.put("product_skn", skn);
        
        new HttpStateTask.Builder(getActivity())
            .setListener(new AbstractTaskCallback(){
                
                @Override
                public void onResultNoData(Object data) {
                    if (getActivity() == null) {
                        return;
                    }
                }

                @Override
                public Object onInBackground(Object[] args) {
                    String fromPage = "aFP_ShopCart";

                    return ApiServiceFactory.getUserApi().getSeckillProductData(skn, "", "", (NetHelper.RequestCallback) null, fromPage);
                }

                // A response that is not a ProductDetailResponse, or any error while building the
                // dialog, is swallowed silently.
                @Override
                public void onResultSuccess(Object data) {
                    if (getActivity() != null) {
                        try {
                            ProductDetailResponse response = (ProductDetailResponse) data;
                            showSkuDialog(response);
                        } catch (Exception e) {
                        }
                    }
                }

                @Override
                public void onResultFail(Object data) {
                    if (getActivity() != null) {
                        ApiResult result = (ApiResult) data;
                        
                        showToast(result.getMessage());
                    }
                }

                @Override
                public void onResultExcepiton() {
                    if (getActivity() != null) {
                        showToast(getResources().getString(R.string.default_error_msg));
                    }   
                }
                
        }).build().executeOnPool();
    }
    
    /**
     * Opens a fresh spec dialog only when none is showing and the response has data. Choosing a
     * spec swaps oldSku for the new SKU in the cart and then refreshes.
     */
    private void showSkuDialog(ProductDetailResponse detail) {
        
        if (!promotionDialog.isShowing() && detail != null && detail.getData() != null) {
        	promotionDialog = new GoodsSpecDialog(getActivity());
            promotionDialog.show();
           
            promotionDialog.setColors(detail.getData().getGoods_list());
            promotionDialog.showMessage(detail.getData().getProduct_name());
            promotionDialog.setPriceInfo(detail.getData());
            
            promotionDialog.setOnAddToCartListener(new GoodsSpecDialog.OnAddToCartListener() {
                
                @Override
                public void onAddToCart(int buy_number, String newSku2, ProductDetailResponse.ProductColor color,
                        ProductDetailResponse.ProductSize size) {
                    buyNumber = buy_number;
                    newSku = newSku2;
                    
                    // A zero count just closes the dialog. An empty new SKU keeps it open with a
                    // pick-colour toast; only a non-empty SKU with a count above zero sends the
                    // swap.
                    if (buyNumber == 0) {
                        promotionDialog.dismiss();
                    } else if (TextUtils.isEmpty(newSku) || buyNumber == 0) {
                    	showToast(getResources().getString(R.string.product_desailed_check_color));
                    } else {
                    	showLoadingDialog(getResources().getString(R.string.loading));
                    	new HttpStateTask.Builder(context).setListener(new AbstractTaskCallback() {

                            @Override
                            public Object onInBackground(Object[] args) {
                                // The body is built from fields when the task runs. oldSku 111,
                                // newSku 222, count 1, selected gives
                                // [{"old_product_sku":111,"new_product_sku":222,"buy_number":1,"selected":"Y"}].
                                StringBuilder s = new StringBuilder();
                                s.append("[{").append("\"old_product_sku\":").append(oldSku)
                                        .append(",").append("\"new_product_sku\":").append(newSku)
                                        .append(",").append("\"buy_number\":").append(buyNumber)
                                        .append(",").append("\"selected\":").append(selectedFlag ? "\"Y\"" : "\"N\"")
                                        .append("}]");
                                
                                return ApiServiceFactory.getUserApi().swapCartItem(null, AppConfig.getShoppingKey(getActivity().getApplicationContext()), s.toString());
                            }

                            @Override
                            public void onResultSuccess(Object data) {
                                // On success the dialog closes and the cart is reloaded, and the
                                // new row arrives through onCartUpdate. On failure the dialog only
                                // closes, with no message.
                                dismissLoading();
                                promotionDialog.dismiss();
                                // refresh
                                if(getActivity() instanceof ShoppingcartActivity) {
                                    ((ShoppingcartActivity)getActivity()).onPageShown();
                                } else{
                                    EventBus.getDefault().post(new ShoppingcartFragment.CartEvent("refresh"));
                                }
                            }

                            @Override
                            public void onResultFail(Object data) {
                                dismissLoading();
                                promotionDialog.dismiss();
                            }
                        }).build().executeOnPool();
                    }
                }

                // The dialog reports an image through onMessage; the string is used directly as
                // the image URL.
                @Override
                public void onMessage(String msg) {
                	showImageDialog(msg);
                }
            });
        }
        
    }
    
	/**
	 * Shows a full-screen image dialog for the URL. Later calls reuse the dialog and only load a
	 * new image when it is not already showing.
	 */
	private void showImageDialog(String msg) {
        if (context != null) {
            if (null != imageDialog) {
                if (!imageDialog.isShowing()) {
                    imageDialog.show();
                    YohobuyImageView imageView = (YohobuyImageView) imageDialog
                            .findViewById(R.id.image_image);
                    imageView.setImageUrl(msg);
                }
            } else {
                imageDialog = new Dialog(context, R.style.dialog_translucent);
                imageDialog.setContentView(R.layout.dialog_image_view);
                imageDialog.setCanceledOnTouchOutside(false);
                Window dialogWindow = imageDialog.getWindow();
                dialogWindow.setGravity(Gravity.CENTER);
                imageDialog.show();
                // The window fills the screen, and the image is screen-wide with a 4:3 height. A
                // width of 1080 gives 1080 × 4 / 3 = 1440.
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = YohoBuyApplicationLike.SCREEN_W;
                lp.height = YohoBuyApplicationLike.SCREEN_H;
                dialogWindow.setAttributes(lp);

                YohobuyImageView imageView = (YohobuyImageView) imageDialog
                        .findViewById(R.id.image_image);
                imageView.setImageUrl(msg);
                
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                params.width = YohoBuyApplicationLike.SCREEN_W;
                params.height = YohoBuyApplicationLike.SCREEN_W * 4 / 3;
                imageView.setLayoutParams(params);

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imageDialog.dismiss();
                    }
                });
         
            }
        }
    }
    
    /**
     * Changes one row's quantity on the server and reloads the cart on success. op picks increase
     * or decrease, buyMode switches to add for undo, and a null quantity means 1.
     */
    private void updateQuantity(final boolean op, final String orignalSku, final String quantity, final String promotionId, final boolean buyMode) {
    	((BaseActivity)getActivity()).showLoadingDialog(getResources().getString(R.string.loading));
    	Map<String, String> inraArgs = new HashMap<String, String>();
    	if(!StringUtil.isEmpty(AppConfig.getShoppingKey(getActivity().getApplicationContext()))) {
    		inraArgs.put("shopping_key", AppConfig.getShoppingKey(getActivity().getApplicationContext()));
    	}
        inraArgs.put("product_sku", orignalSku);
        // promotion_id is sent only when non-empty; quantity buttons pass null, so they never send
        // it.
        if(!TextUtils.isEmpty(promotionId))
            inraArgs.put("promotion_id", promotionId);
        // Undo uses app.Shopping.add with buy_number; otherwise the method and the count key both
        // follow op. Example: op false sends app.Shopping.decrease with decrease_number "1".
        if(buyMode) {
            inraArgs.put("method", "app.Shopping.add");
            inraArgs.put("buy_number", null == quantity ? "1" : "" + quantity);
        } else {
            inraArgs.put("method", op ? "app.Shopping.increase" : "app.Shopping.decrease");
            inraArgs.put(op ? "increase_number" : "decrease_number", null == quantity ? "1" : "" + quantity);
        }
        inraArgs.put("fromPage", "aFP_ShopCart");
        
        // The map is passed to execute and arrives as args[0] in onInBackground, so nothing is
        // read from fields on the background thread.
        new HttpStateTask.Builder(getActivity())
        .setListener(new AbstractTaskCallback(){
            
            // No-data and success are handled identically: close the loading dialog, drop any
            // staged undo item, and reload the cart.
            @Override
            public void onResultNoData(Object data) {
            	if(null != getActivity()) {
            	    ((BaseActivity)getActivity()).dismissLoadingDialog();
            	}
            	if(YohoBuyApplicationLike.mHashMap.containsKey(ShoppingcartActivity.cancelDataKey)) {
            	    YohoBuyApplicationLike.mHashMap.remove(ShoppingcartActivity.cancelDataKey);
	            }
            	if(null != getActivity()) {
                	if(getActivity() instanceof ShoppingcartActivity) {
                        ((ShoppingcartActivity)getActivity()).onPageShown();
                    } else{
                        EventBus.getDefault().post(new ShoppingcartFragment.CartEvent("refresh"));
                    }
            	}
            }

            @Override
            public Object onInBackground(Object[] args) {
                return ApiServiceFactory.getAddressApi().updateCartItem((Map<String, String>) args[0]);
            }

            @Override
            public void onResultSuccess(Object data) {
            	if(null != getActivity()) {
            	    ((BaseActivity)getActivity()).dismissLoadingDialog();
            	}
            	if(YohoBuyApplicationLike.mHashMap.containsKey(ShoppingcartActivity.cancelDataKey)) {
            	    YohoBuyApplicationLike.mHashMap.remove(ShoppingcartActivity.cancelDataKey);
	            }
            	if(null != getActivity()) {
                	if(getActivity() instanceof ShoppingcartActivity) {
                        ((ShoppingcartActivity)getActivity()).onPageShown();
                    } else{
                        EventBus.getDefault().post(new ShoppingcartFragment.CartEvent("refresh"));
                    }
            	}
            }

            // Failures keep the undo item and skip the refresh, showing the server message or a
            // default error.
            @Override
            public void onResultFail(Object data) {
            	if(null != getActivity()) {
            	    ApiResult result = (ApiResult) data;
            	    showToast(result.getMessage());
            	    ((BaseActivity)getActivity()).dismissLoadingDialog();
            	}
            }

            @Override
            public void onResultExcepiton() {
            	if(null != getActivity()) {
                    showToast(getResources().getString(R.string.default_error_msg));
                    ((BaseActivity)getActivity()).dismissLoadingDialog();
            	}
            }

        }).build().execute(inraArgs);
    }
    
    /**
     * Only delegates to the superclass; all cleanup happens in onDestroyView.
     */
    @Override
    public void onDestroy() {
    	super.onDestroy();
    }
    
	/**
	 * Shows the undo bar only when the shared map holds a staged item whose isInValidation is
	 * false. A missing key hides the bar; a staged item that fails the check leaves the bar as it
	 * was.
	 */
	private void refreshDeleteBar() {
    	if(!YohoBuyApplicationLike.mHashMap.containsKey(ShoppingcartActivity.cancelDataKey)) {
            deleteBar.setVisibility(View.GONE);
        } else {
            ShoppingCartGoodsInfo goods = (ShoppingCartGoodsInfo) YohoBuyApplicationLike.mHashMap.get(ShoppingcartActivity.cancelDataKey);
            
            if(null != goods && !goods.isInValidation()) {
                deleteBar.setVisibility(View.VISIBLE);
                
                // Example: a staged item named "Tee" with last price 99 shows "Tee" and "￥99".
                deleteProductName.setText(goods.getmProductName());
                deleteProductPrice.setText("￥" + goods.getmLastPrice());
            }
        }
    }
    
    /**
     * Confirms, then deletes all sold-out rows in one batch. The two branches differ only in
     * whether ShoppingcartActivity.cancelItem is also updated.
     */
    public void confirmDeleteSoldOut() {
        AlertDialog alert = new AlertDialog.Builder(getActivity())
        .setMessage(getResources().getString(R.string.cart_dialog_confirm_delete_sold))
        .setPositiveButton(getResources().getString(R.string.yoho_button_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (soldOutItems != null) {
                    if(getActivity() instanceof ShoppingcartActivity) {
                        // Every non-gift sold-out row is staged in turn, and the last one wins.
                        // deleteItems keeps that staged item only when the batch holds exactly one
                        // entry.
                        String oparrayStr = toSkuJsonArray(soldOutItems);
                        
                        int totalCount = soldOutItems.size();
                        for(int k = 0; k < totalCount; k++ ) {
                            if((null != soldOutItems.get(k)) && 
                            		!"gift".equals(soldOutItems.get(k).getmGoodsType())) {
                                selectedItem = soldOutItems.get(k);
                                ((ShoppingcartActivity)getActivity()).cancelItem = selectedItem;
                                
                                YohoBuyApplicationLike.mHashMap.put(ShoppingcartActivity.cancelDataKey, selectedItem);
                            }
                        }
                        
                        EventTracker.reportEventWithParams(context,
                                "YB_SC_DEL", 
                                new Object[]{"IS_BATCH", "Y", "PRD_ARR", oparrayStr});  
                        
                        if ("[]".equals(oparrayStr)) {
                            showToast(R.string.cart_edit_dialog_info);
                        } else {
                            deleteItems(oparrayStr, false);
                        }
                    } else {
                        String oparrayStr = toSkuJsonArray(soldOutItems);
                        
                        int totalCount = soldOutItems.size();
                        for(int k = 0; k < totalCount; k++ ) {
                            if((null != soldOutItems.get(k)) && 
                            		!"gift".equals(soldOutItems.get(k).getmGoodsType())) {
                                selectedItem = soldOutItems.get(k);
                                YohoBuyApplicationLike.mHashMap.put(ShoppingcartActivity.cancelDataKey, selectedItem);
                            }
                        }
                        
                        EventTracker.reportEventWithParams(context,
                                "YB_SC_DEL", 
                                new Object[]{"IS_BATCH", "Y", "PRD_ARR", oparrayStr});
                        
                        if ("[]".equals(oparrayStr)) {
                            showToast(R.string.cart_edit_dialog_info);
                        } else {
                            deleteItems(oparrayStr, false);
                        }
                    }
                }
            }
        }).setNegativeButton(getResources().getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                
            }
        }).create();
        
        alert.setCanceledOnTouchOutside(true);
        alert.show();
    }
    
    /**
     * EventBus delivers posted String events here on the main thread. Only "cancel_delete" is
     * handled: the bar is hidden, then refreshed from the shared map, which the undo click has
     * already cleared.
     */
    public void onEventMainThread(String event) {
        if(TextUtils.equals(event, "cancel_delete")) {
            deleteBar.setVisibility(View.GONE);
            refreshDeleteBar();
        }
    }

	/**
	 * Only delegates to the superclass.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**
	 * Only delegates to the superclass.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
	}
}

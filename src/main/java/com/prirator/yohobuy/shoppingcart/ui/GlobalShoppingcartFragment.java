/*
 * Shows the global-purchase shopping cart and turns taps on it into server requests. onCartUpdate
 * flattens the cart's grouped goods into one row list, adding a synthetic title row per group,
 * divider rows between groups, and sold-out goods at the end, then hands that list to a
 * ProductListAdapter3 whose callbacks go to itemListener. Outside edit mode each selection change
 * is sent at once as a hand-built JSON array through updateBuyState. In edit mode selections stay
 * local until edit mode is left, or until they feed a batch delete or collect. Each successful
 * request then asks the hosting ShoppingcartActivity to reload (onPageShown), or posts a "refresh"
 * CartEvent when hosted elsewhere. The delete tip reads an entry in the shared
 * YohoBuyApplicationLike.mHashMap stored under ShoppingcartActivity.cancelDataKey.
 */
package com.prirator.yohobuy.shoppingcart.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.globalshop.globalproduct.ui.GlobalProductDetailActivity;
import com.prirator.globalshop.order.ui.GlobalTakeOrderActivity;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.home.widget.ProductRecommendWidget;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.publicmodel.ProductDetailResponse;
import com.prirator.yohobuy.utils.FormatUtils;
import com.prirator.yohobuy.utils.FormatUtil;
import com.prirator.yohobuy.widget.StatusSwitchLayout;
import com.prirator.yohobuy.widget.YohobuyImageView;
import com.prirator.yohobuy.widget.GoodsSizeSelector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.CartData;
import de.greenrobot.event.EventBus;
import unnamed.EventTracker;
import com.prirator.yhexposure.ExposureManager;
import unnamed.HttpStateTask;
import cn.cyretix.util.Logger;
import unnamed.StringUtil;
import unnamed.ProductListAdapter3;
import unnamed.ShoppingCart;
import unnamed.ShoppingCartGoodsInfo;

/**
 * 全球购购物车
 */
public class GlobalShoppingcartFragment extends BaseShoppingcartFragment {


    /**
     * Mirrors the adapter's edit mode. While it is true, row taps do not open product details.
     */
    private boolean editMode;

    /**
     * In edit mode this box flips every row locally. Outside edit mode it sends the new state for
     * all goods that are not sold out.
     */
    private CheckBox selectAllCheckBox;
    /**
     * The pay button shows outside edit mode. Collect and delete show only in edit mode, and each
     * of those two acts on every row whose isBuy is set.
     */
    private Button  payButton, collectButton, deleteButton;

    /**
     * Holds the tariff line built by refreshTotal from the cart's tariff string. It is hidden
     * together with the pay bar in edit mode.
     */
    private TextView tariffView;

    private TextView totalPriceView, loginTextView;

    /**
     * Built in initViews and passed to the adapter when the first cart arrives, so it must exist
     * before onCartUpdate runs.
     */
    private ProductListAdapter3.OnProductActionListener itemListener;

    /**
     * Stays null until the first cart arrives, which is why every callback checks it before
     * reading rows.
     */
    private ProductListAdapter3 adapter;

    private ListView    cartListView;
    private View        loginBar;
    private LinearLayout      listContainer;
    private StatusSwitchLayout statusSwitchLayout;
    private RelativeLayout    cartContentLayout;

    /**
     * A shallow clone of the cart's SparseArray. The per-group lists inside it are the cart's own
     * lists.
     */
    private SparseArray<List<ShoppingCart.CartGoodsInfo>> groupedGoods;
    /**
     * The flattened rows in list order: for each group a title row, its goods and a divider, then
     * the sold-out goods. Its indexes match list-view positions because no header views are added.
     * The footer sits at index size(), which the click handlers filter out.
     */
    private List<ShoppingCart.CartGoodsInfo> cartItems;

    /**
     * The last cart received. refreshTotal reads its amounts, so it must be set before
     * refreshTotal is called.
     */
    private ShoppingCart globalCart;

    /**
     * buyNumber and selectedSku are written by the SKU selector's confirm callback. The update
     * request reads buyNumber when it builds its body.
     */
    private int buyNumber = 0;
    private String selectedSku;
    /**
     * Holds the isBuy state of the row whose SKU is being changed, captured in onItemRemoved. It
     * is sent as "selected" in after_update so the replacement SKU keeps the old selection.
     */
    private boolean selectedFlag;

    /**
     * Created in initViews so that onResume can always call isShowing. showSkuDialog replaces it
     * with a fresh selector each time it opens one.
     */
    private GoodsSizeSelector skuDialog;

    /**
     * Set by deleteGoods only when the list string holds no comma, and cleared by every outcome of
     * that delete. While it is set, a successful delete also calls showDeleteTip.
     */
    private boolean needRefresh;

    private View deleteTipView;
    private TextView deleteProductNameView;
    private TextView deletePriceView;
    private TextView noticeView;

    /**
     * Created on first use by showImageDialog and reused after that.
     */
    private Dialog imageDialog;

    /**
     * Lives inside the list footer. The recommendation widget is removed from it and added back on
     * every cart update.
     */
    private ViewGroup recommendContainer;

    private ProductRecommendWidget recommendWidget;

    private View footerView;

    /**
     * The root view is inflated and wired only once. initViews and bindListeners need
     * layoutInflater and rootView, so they run in that order right after inflation.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (null == rootView) {
            this.layoutInflater = inflater;
            rootView = inflater.inflate(R.layout.fragment_shoppingcart_global, container, false);
            initViews();
            bindListeners();
        }
        // A cached rootView may still be attached to the container of an earlier view, and a view
        // can have only one parent. It is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Registers each time a view is created and pairs with the unregister in onDestroyView.
        // This keeps exactly one EventBus registration while the view exists.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Unlike onEditModeChange(false), this path sends no selection to the server and does not ask
     * the adapter to redraw.
     */
    @Override
    protected void onCheckedChange(boolean isChecked) {
        // Leaving edit mode through this path restores the pay bar and hides the batch buttons.
        // The adapter's mode and editMode follow the flag.
        payButton.setVisibility(View.VISIBLE);
        tariffView.setVisibility(View.VISIBLE);
        totalPriceView.setVisibility(View.VISIBLE);
        collectButton.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        editMode = isChecked;
        if (null != adapter)
            adapter.setEditMode(isChecked);
    }

    /**
     * Entering edit mode swaps the pay bar for the batch buttons and redraws the rows. Leaving it
     * uploads every real row's isBuy state, because toggles made in edit mode were only local.
     */
    @Override
    public void onEditModeChange(boolean isChecked) {
        try {
            if (isChecked) {
                payButton.setVisibility(View.GONE);
                tariffView.setVisibility(View.GONE);
                totalPriceView.setVisibility(View.GONE);
                collectButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
                editMode = isChecked;
                if (null != adapter) {
                    adapter.setEditMode(isChecked);
                    adapter.notifyDataSetChanged();
                }
            } else {
                payButton.setVisibility(View.VISIBLE);
                tariffView.setVisibility(View.VISIBLE);
                totalPriceView.setVisibility(View.VISIBLE);
                collectButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
                editMode = isChecked;
                // The whole upload is skipped when there is no adapter or no rows, and in that
                // case selected stays untouched.
                if (null != adapter && adapter.getItems() != null) {
                    adapter.setEditMode(isChecked);
                    // 退出编辑模式时把当前各商品的选中状态提交到服务端
                    StringBuilder sb = new StringBuilder();
                    sb.append("[");
                    // Builds one object per goods row, including sold-out rows, for example
                    // [{"product_skn":"101","product_sku":"202","product_skc":"303","selected":"Y"}].
                    for (int i = 0; i < adapter.getItems().size(); i++) {
                        ShoppingCart.CartGoodsInfo data = adapter.getItems().get(i);
                        if (data != null && !data.isTile() && !data.isLine()) {//排除标题和分割线
                            // After only "[" the length is 1, so no comma is added. Once the first
                            // object is appended the length exceeds 2, so every later object gets
                            // a leading comma.
                            if (sb.length() > 2) {
                                sb.append(",");
                            }
                            sb.append("{")//单品
                                    .append("\"product_skn\":").append("\"" + data.getProduct_skn() + "\"").append(",")
                                    .append("\"product_sku\":").append("\"" + data.getProduct_sku() + "\"").append(",")
                                    .append("\"product_skc\":").append("\"" + data.getProduct_skc() + "\"").append(",")
                                    .append("\"selected\":").append(data.isBuy() ? "\"Y\"" : "\"N\"")
                                    .append("}");
                        }
                    }
                    sb.append("]");
                    // Clears the base-class selected flag before the request. Every outcome
                    // handler in updateBuyState sets it back to true.
                    this.selected =false;
                    updateBuyState(sb.toString(), true);


                }
            }
        } catch (Exception e) {
            Logger.error("*****YOHO ERROR***** " , e.toString());
        }

    }

    /**
     * Runs from onCreateView once rootView and layoutInflater are set. It creates the SKU
     * selector, the recommendation footer, view references and the row callbacks, but not the
     * adapter.
     */
    public void initViews() {

        skuDialog = new GoodsSizeSelector(getActivity());

        //猜你喜欢
        recommendWidget = new ProductRecommendWidget(context, false, true);
        recommendWidget.setShowSimilar(true);

        // The footer is inflated without a parent and added to the list here, before onCartUpdate
        // sets the adapter.
        footerView  = layoutInflater.inflate(R.layout.foot_yoho_product,null);
        statusSwitchLayout = (StatusSwitchLayout) rootView.findViewById(R.id.statusSwitchLayout);
        listContainer = (LinearLayout)rootView.findViewById(R.id.list_container);
        cartListView = (ListView) rootView.findViewById(R.id.list);
        cartListView.addFooterView(footerView);
        selectAllCheckBox = (CheckBox) rootView.findViewById(R.id.select_all_cb);
        tariffView = (TextView) rootView.findViewById(R.id.tariff_txt);
        payButton = (Button) rootView.findViewById(R.id.take_order_btn);
        totalPriceView = (TextView) rootView.findViewById(R.id.total_price);
        collectButton = (Button) rootView.findViewById(R.id.collect_all_btn);
        deleteButton = (Button) rootView.findViewById(R.id.delete_all_btn);

        loginBar = rootView.findViewById(R.id.login_bar);
        loginTextView = (TextView) rootView.findViewById(R.id.login_btn);
        deleteTipView = rootView.findViewById(R.id.delete_tip_container);
        deleteProductNameView = (TextView) rootView.findViewById(R.id.delete_product_name);
        deletePriceView = (TextView) rootView.findViewById(R.id.delete_product_price);
        noticeView = (TextView)rootView.findViewById(R.id.notice);
        cartContentLayout = (RelativeLayout)rootView.findViewById(R.id.cart_bottom);

        // listContainer is what the switch layout shows as content. bg_empty_bag is its
        // empty-state image.
        statusSwitchLayout.setContentView(listContainer);
        statusSwitchLayout.setNoDataImgRes(R.drawable.bg_empty_bag);
        statusSwitchLayout.showLoadingView();

        recommendContainer  = (ViewGroup) footerView.findViewById(R.id.recommend_container);
        recommendWidget.setRec_pos("100003");
        recommendWidget.setWhereFrom(4);
        itemListener = new ProductListAdapter3.OnProductActionListener() {

            // In edit mode this recomputes the item's group title check and the select-all box
            // from local rows. Outside edit mode it sends only this item's current state.
            @Override
            public void onItemChanged(ShoppingCart.CartGoodsInfo item) {
                if (null != adapter && adapter.getItems() != null) {
                    if (adapter.getEditMode()) {
                        boolean allCK = true;
                        int len = adapter.getItems().size();
                        // Finds any normal row in the same source group whose isBuy is false. One
                        // such row leaves the group title unchecked.
                        for (int i = 0; i < adapter.getItems().size(); i++) {
                            if (null != adapter && null != adapter.getItems().get(i)
                                    && !adapter.getItems().get(i).isBuy() && adapter.getItems().get(i).isNormal()
                                    && TextUtils.equals(adapter.getItems().get(i).getProduct_source_content(), item.getProduct_source_content())) {
                                allCK = false;
                                break;
                            }
                        }
                        // Only the first title row with the same product_source_content takes the
                        // group result. Example: a group with one bought and one unbought row gets
                        // an unchecked title.
                        for (int i = 0; i < adapter.getItems().size(); i++) {
                            if (null != adapter && null != adapter.getItems().get(i) && adapter.getItems().get(i).isTile()
                                    && TextUtils.equals(adapter.getItems().get(i).getProduct_source_content(), item.getProduct_source_content())) {
                                if (allCK) {
                                    adapter.getItems().get(i).setIsBuy(true);
                                } else {
                                    adapter.getItems().get(i).setIsBuy(false);
                                }
                                break;
                            }
                        }
                        allCK = true;
                        // Select-all is cleared by any goods row that is not bought, whether or
                        // not it is sold out. Title and divider rows are skipped.
                        for (int i = 0; i < len; i++) {
                            if (null != adapter && null != adapter.getItems().get(i) && !adapter.getItems().get(i).isBuy() && !adapter.getItems().get(i).isLine() && !adapter.getItems().get(i).isTile()) {
                                allCK = false;
                                break;
                            }
                        }
                        selectAllCheckBox.setChecked(allCK);
                        adapter.notifyDataSetChanged();
                    } else {
                        // A one-element array carries the item's own isBuy, so only that row
                        // changes on the server.
                        if (item != null) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("[");
                            sb.append("{")
                                    .append("\"product_skn\":").append("\"" + item.getProduct_skn() + "\"").append(",")
                                    .append("\"product_sku\":").append("\"" + item.getProduct_sku() + "\"").append(",")
                                    .append("\"product_skc\":").append("\"" + item.getProduct_skc() + "\"").append(",")
                                    .append("\"selected\":").append(item.isBuy() ? "\"Y\"" : "\"N\"")
                                    .append("}");
                            sb.append("]");
                            updateBuyState(sb.toString(), false);
                        }
                    }
                }
            }

            // Remembers the row's selection, then fetches its product detail. On success the SKU
            // selector opens for it.
            @Override
            public void onItemRemoved(ShoppingCart.CartGoodsInfo item) {
                if (null != item) {
                    selectedFlag = item.isBuy();
                    loadSkuInfo(item);
                }
            }

            // An unparsable buy number counts as 1. So "3" sends "2", and an unreadable value
            // sends "0", to the decrease endpoint.
            @Override
            public void onQuantityDecreased(ShoppingCart.CartGoodsInfo item) {
                int num = StringUtil.parseInt(item.getBuy_number(), 1);
                changeBuyNumber(false, item, "" + (num - 1), null, false);
            }

            @Override
            public void onQuantityIncreased(ShoppingCart.CartGoodsInfo item) {
                // Same parsing as for decrease: "3" sends "4", and an unreadable value sends "2".
                int num = StringUtil.parseInt(item.getBuy_number(), 1);
                changeBuyNumber(true, item, "" + (num + 1), null, false);
            }

            // Treats isChecked as applying to the item's whole source group. In edit mode every
            // normal row with the same product_source_content is set locally. Otherwise the
            // group's state goes to the server.
            @Override
            public void onBuyChanged(ShoppingCart.CartGoodsInfo item, boolean isChecked) {
                if (null != adapter && adapter.getItems() != null) {
                    if (adapter.getEditMode()) {
                        if (isChecked) {
                            for (int i = 0; i < adapter.getItems().size(); i++) {
                                ShoppingCart.CartGoodsInfo data = adapter.getItems().get(i);
                                if (data != null && data.isNormal()) {
                                    if (TextUtils.equals(data.getProduct_source_content(), item.getProduct_source_content())) {
                                        adapter.getItems().get(i).setIsBuy(true);
                                    }
                                }
                            }
                        } else {
                            for (int i = 0; i < adapter.getItems().size(); i++) {
                                ShoppingCart.CartGoodsInfo data = adapter.getItems().get(i);
                                if (data != null && data.isNormal()) {
                                    if (TextUtils.equals(data.getProduct_source_content(), item.getProduct_source_content())) {
                                        adapter.getItems().get(i).setIsBuy(false);
                                    }
                                }
                            }
                        }
                        // Recomputed over all goods rows after the group change, so one unbought
                        // row anywhere, sold out or not, leaves select-all unchecked.
                        boolean isAllCK = true;
                        for (int i = 0; i < adapter.getItems().size(); i++) {
                            if (null != adapter.getItems().get(i) && !adapter.getItems().get(i).isBuy() && !adapter.getItems().get(i).isLine() && !adapter.getItems().get(i).isTile()) {
                                isAllCK = false;
                                break;
                            }
                        }
                        selectAllCheckBox.setChecked(isAllCK);
                        adapter.notifyDataSetChanged();
                    } else {
                        updateTileSelection(item, isChecked);
                    }
                }
            }
        };
    }

    /**
     * Sends every non-title row whose product_source_content equals the item's, all with the same
     * isChecked value rather than each row's own state. Sold-out rows with that source content are
     * included.
     */
    private void updateTileSelection(ShoppingCart.CartGoodsInfo item, boolean isChecked) {
        if (adapter != null && adapter.getItems() != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("[");
            for (int i = 0; i < adapter.getItems().size(); i++) {
                ShoppingCart.CartGoodsInfo data = adapter.getItems().get(i);
                if (data != null && !data.isTile()) {
                    if (TextUtils.equals(data.getProduct_source_content(), item.getProduct_source_content())) {
                        if (sb.length() > 2) {
                            sb.append(",");
                        }
                        sb.append("{")
                                .append("\"product_skn\":").append("\"" + data.getProduct_skn() + "\"").append(",")
                                .append("\"product_sku\":").append("\"" + data.getProduct_sku() + "\"").append(",")
                                .append("\"product_skc\":").append("\"" + data.getProduct_skc() + "\"").append(",")
                                .append("\"selected\":").append(isChecked ? "\"Y\"" : "\"N\"")
                                .append("}");
                    }
                }
            }
            sb.append("]");
            updateBuyState(sb.toString(), false);
        }
    }

    /**
     * Wires click, scroll and selection handlers to the views found in initViews, so it must run
     * after initViews.
     */
    public void bindListeners() {

        // Setting a listener makes the notice clickable, so taps on it are consumed with no
        // action.
        noticeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        loginTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.reportEvent(GlobalShoppingcartFragment.this.getActivity(),"YB_GLOBAL_SC_LOGIN");
                startActivity(new Intent(GlobalShoppingcartFragment.this.getActivity(), LoginAndRegisterActivity.class));
                // activity is a base-class field. The slide-up transition is applied only when it
                // is set.
                if (activity != null) {
                    activity.overridePendingTransition(R.anim.slide_up_in, R.anim.slide_up_out);
                }
            }
        });

        // After confirmation, collects every non-title row with isBuy set into an array without a
        // "selected" key and deletes them in one request.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).setMessage(
                        getResources().getString(R.string.delete))
                        .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                if (null != adapter && adapter.getItems() != null) {
                                    StringBuilder sb = new StringBuilder();
                                    sb.append("[");
                                    for (int i = 0; i < adapter.getItems().size(); i++) {
                                        ShoppingCart.CartGoodsInfo data = adapter.getItems().get(i);
                                        if (data != null && !data.isTile()) {
                                            if (data.isBuy()) {
                                                if (sb.length() > 2) {
                                                    sb.append(",");
                                                }
                                                sb.append("{")
                                                        .append("\"product_skn\":").append("\"" + data.getProduct_skn() + "\"").append(",")
                                                        .append("\"product_sku\":").append("\"" + data.getProduct_sku() + "\"").append(",")
                                                        .append("\"product_skc\":").append("\"" + data.getProduct_skc() + "\"")
                                                        .append("}");
                                            }
                                        }

                                    }
                                    sb.append("]");
                                    // The tracking event is reported before the empty check, so an
                                    // empty selection is reported as "[]".
                                    EventTracker.reportEventWithParams(context, "YB_SC_DEL", new Object[]{"IS_BATCH", "Y", "PRD_SKU", sb.toString()});
                                    // The string equals "[]" exactly when no row matched, since
                                    // then only the brackets were appended.
                                    if ("[]".equals(sb.toString())) {//未选择商品
                                        GlobalShoppingcartFragment.this.showToast(R.string.select_product);
                                    } else {
                                        deleteGoods(sb.toString());
                                    }
                                }
                            }
                        })
                        .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        })
                        .create();
                alertDialog.setCanceledOnTouchOutside(true);
                alertDialog.show();
            }
        });

        // Same selection walk as delete, but it moves the goods to the collection. It first
        // requires a login.
        collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).setMessage(getResources().getString(R.string.collect))
                        .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {



                                // When logged out, the login screen opens and nothing is
                                // collected. The batch selection stays as it was.
                                if (!AppConfig.isLoggedIn()) {
                                    Intent intent = new Intent(GlobalShoppingcartFragment.this.getActivity(), LoginAndRegisterActivity.class);
                                    startActivity(intent);
                                    return;
                                }

                                if (null != adapter && adapter.getItems() != null) {
                                    StringBuilder sb = new StringBuilder();
                                    sb.append("[");
                                    for (int i = 0; i < adapter.getItems().size(); i++) {
                                        ShoppingCart.CartGoodsInfo data = adapter.getItems().get(i);
                                        if (data != null && !data.isTile()) {
                                            if (data.isBuy()) {
                                                if (sb.length() > 2) {
                                                    sb.append(",");
                                                }
                                                sb.append("{")
                                                        .append("\"product_skn\":").append("\"" + data.getProduct_skn() + "\"").append(",")
                                                        .append("\"product_sku\":").append("\"" + data.getProduct_sku() + "\"").append(",")
                                                        .append("\"product_skc\":").append("\"" + data.getProduct_skc() + "\"")
                                                        .append("}");
                                            }
                                        }

                                    }
                                    sb.append("]");
                                    EventTracker.reportEventWithParams(context, "YB_SC_COL", new Object[]{"IS_BATCH", "Y", "PRD_SKU", sb.toString()});
                                    if ("[]".equals(sb.toString())) {
                                        GlobalShoppingcartFragment.this.showToast(R.string.select_product);
                                    } else {
                                        collectGoods(sb.toString());
                                    }
                                }
                            }
                        })
                        .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        })
                        .create();
                alertDialog.setCanceledOnTouchOutside(true);
                alertDialog.show();
            }
        });

        // Checks the selected rows of cartItems before opening checkout. The first selected row
        // whose buy number exceeds its storage stops the whole action.
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != cartItems && cartItems.size() != 0) {
                    EventTracker.reportEvent(GlobalShoppingcartFragment.this.getActivity(),"YB_GLOBAL_SC_TOPAY");
                    // Holds the selected skns joined by commas, for example "11,22". Selected
                    // sold-out rows are appended as well, because the append comes before the
                    // stock check.
                    String products_skn = ""; //去结算的商品skn
                    boolean hasAvailable = false;//是否存在未售罄的选中商品
                    //判断编辑商品数量是否大于其最大库存
                    for (int i = 0; i < cartItems.size(); i++) {
                        if (null != cartItems.get(i) && cartItems.get(i).isBuy() && !cartItems.get(i).isTile() && !cartItems.get(i).isLine()) {

                            if (products_skn.length() > 0) {
                                products_skn += ",";
                            }
                            products_skn += cartItems.get(i).getProduct_skn(); //拼接下单的商品

                            // Example: buy "3" with storage "2" on a row not sold out shows
                            // storage_not_enough and returns. Storage "-1" exempts a row from this
                            // check.
                            if (StringUtil.parseInt(cartItems.get(i).getBuy_number(), 0)
                                    > StringUtil.parseInt(cartItems.get(i).getStorage_number(), 0) && !cartItems.get(i).isSoldOut() && !"-1".equals(cartItems.get(i).getStorage_number())) {

                                GlobalShoppingcartFragment.this.showToast(R.string.storage_not_enough);
                                return;
                            } else if (!cartItems.get(i).isSoldOut()) {
                                hasAvailable = true;
                            }
                        }
                    }
                    // Checkout needs at least one selected row that is not sold out and passed the
                    // stock check.
                    if (!hasAvailable) {
                        GlobalShoppingcartFragment.this.showToast(R.string.select_product);
                    } else {
                        Intent intent;
                        // Logged-in users go to the order page with the skn list. Others go to the
                        // login screen without it.
                        if (AppConfig.isLoggedIn())
                        {
                            intent = new Intent(GlobalShoppingcartFragment.this.getActivity(), GlobalTakeOrderActivity.class);
                            intent.putExtra("ProductSKN", products_skn);
                        }
                        else
                        {
                            intent = new Intent(GlobalShoppingcartFragment.this.getActivity().getApplicationContext(), LoginAndRegisterActivity.class);
                        }
                        startActivity(intent);
                    }
                } else {
                    GlobalShoppingcartFragment.this.showToast(R.string.select_product);
                }

            }
        });

        cartListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Runs on every scroll callback, which fires many times during a fling.
                ExposureManager.exposeView();

            }
        });

        cartListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes cartItems directly because the list has no headers. The
                // footer's position equals cartItems.size(), so taps on it are ignored.
                if (!editMode && (position >= 0 && position < cartItems.size()) && cartItems.get(position) != null) {

                    // A row that is not normal opens its detail only when it is sold out. Any
                    // other such row ignores the tap.
                    if (!cartItems.get(position).isNormal()) {
                        if (!cartItems.get(position).isSoldOut()) {
                            return;
                        }
                    }
                    Bundle b = new Bundle();
                    b.putString("ProductSKN", cartItems.get(position).getProduct_skn());
                    Intent intent = new Intent();
                    // The detail page reads its origin from the shared application map, so this
                    // entry is written before the page starts.
                    YohoBuyApplicationLike.mHashMap.put("fromFlag", "shopping_cart");
                    intent.setClass(context, GlobalProductDetailActivity.class);
                    intent.putExtras(b);
                    startActivity(intent);
                    EventTracker.reportEventWithParams(context, "YB_GLOBAL_SC_PRD", new Object[]{"PRD_ID", cartItems.get(position).getProduct_skn()});
                }
            }
        });

        cartListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                // Long press works whether or not edit mode is on. The footer and rows that are
                // not normal get no dialog.
                if (position < cartItems.size() && cartItems.get(position).isNormal()) {
                    showItemActionDialog(cartItems.get(position));
                }
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });

        selectAllCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The CheckBox has already toggled when onClick runs, so isChecked() here is the
                // new state.
                if (context != null && null != adapter && adapter.getItems() != null) {
                    try {
                        EventTracker.reportEvent(context, "YB_SC_SELALL");
                        boolean isAllChecked = true;
                        if (selectAllCheckBox.isChecked()) {
                            isAllChecked = true;
                        } else {
                            isAllChecked = false;
                        }
                        // Edit mode sets every row, title and divider rows included, and sends
                        // nothing.
                        if (adapter.getEditMode()) { //编辑模式下，所有条目跟随全选状态
                            int len = adapter.getItems().size();
                            for (int i = 0; i < len; i++) {
                                adapter.getItems().get(i).setIsBuy(isAllChecked);
                            }
                            adapter.notifyDataSetChanged();
                        } else { //非编辑模式下，把未售罄商品的选中状态提交到服务端
                            StringBuilder sb = new StringBuilder();
                            sb.append("[");
                            boolean soldOutFlag = false; //是否存在可选商品
                            // Despite its name, this counts rows whose buy number exceeds storage,
                            // with storage "-1" exempt. Example: buy 2 of 5 and buy 4 of 3 give a
                            // count of 1.
                            int soldOutCount = 0; //购买数量超过库存的商品数量
                            for (int i = 0; i < adapter.getItems().size(); i++) {
                                ShoppingCart.CartGoodsInfo data = adapter.getItems().get(i);
                                if (data != null && !data.isTile() && !data.isLine() && !data.isSoldOut()) {//排除标题和分割线和售罄的商品
                                    if (sb.length() > 2) {
                                        sb.append(",");
                                    }
                                    soldOutFlag = true;
                                    if (FormatUtils.parseIntOr(data.getBuy_number(), 0) > StringUtil.parseInt(data.getStorage_number(), 0)
                                            && !"-1".equals(data.getStorage_number())) {
                                        soldOutCount++;
                                    }

                                    sb.append("{")//单品
                                            .append("\"product_skn\":").append("\"" + data.getProduct_skn() + "\"").append(",")
                                            .append("\"product_sku\":").append("\"" + data.getProduct_sku() + "\"").append(",")
                                            .append("\"product_skc\":").append("\"" + data.getProduct_skc() + "\"").append(",")
                                            .append("\"selected\":").append(isAllChecked ? "\"Y\"" : "\"N\"")
                                            .append("}");
                                }
                            }
                            sb.append("]");
                            // Checking all with any over-stock row shows a toast and unticks the
                            // box, and nothing is sent. Unchecking sends "N" for every row
                            // regardless of stock.
                            if (selectAllCheckBox.isChecked() && soldOutCount > 0) { //全选且存在库存不足的商品
                                Toast.makeText(context, getResources().getString(R.string.store_over_the_number), Toast.LENGTH_SHORT).show();
                                selectAllCheckBox.setChecked(false);
                            } else if (soldOutFlag) {
                                updateBuyState(sb.toString(), true);
                            } else {
                                selectAllCheckBox.setChecked(false);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        });

    }

    /**
     * Login state may change while the cart is off screen, so the login bar is recomputed on each
     * resume. A SKU selector left open is closed.
     */
    @Override
    public void onResume() {
        if (AppConfig.isLoggedIn()) {
            loginBar.setVisibility(View.GONE);
        } else {
            loginBar.setVisibility(View.VISIBLE);
        }
        if (skuDialog.isShowing()) {
            skuDialog.dismiss();
        }
        super.onResume();
    }

    /**
     * Must run after globalCart and the adapter rows are set. The price text combines the
     * formatted order amount with the selected goods count.
     */
    private void refreshTotal() {
        totalPriceView.setText(getResources().getString(R.string.global_product_total_price, FormatUtil.formatGoodsPrice(globalCart.getmOrderAmount()), globalCart.getmSelectedGoodsCount() + ""));
        // When the tariff string is empty the tariff view keeps its earlier text. When the select
        // flag is not "Y", the none text fills the same format string.
        if (!TextUtils.isEmpty(globalCart.getmTariffAmountStr())) {
            if ("Y".equals(globalCart.getmTariffAmountSelect())) {
                tariffView.setText(getResources().getString(R.string.global_product_tariff_true, globalCart.getmTariffAmountStr()));
            } else {
                tariffView.setText(getResources().getString(R.string.global_product_tariff_true, getResources().getString(R.string.global_product_tariff_none)));
            }
        }
        boolean allCK = true;
        if (null != adapter && adapter.getItems() != null) {
            for (int i = 0; i < adapter.getItems().size(); i++) {
                // Sold-out rows are ignored here, unlike in the itemListener recomputation. The
                // first unbought, in-stock goods row unticks select-all and returns.
                if (null != adapter && null != adapter.getItems() && !adapter.getItems().get(i).isBuy() && !adapter.getItems().get(i).isLine() && !adapter.getItems().get(i).isTile() && !adapter.getItems().get(i).isSoldOut()) {
                    selectAllCheckBox.setChecked(false);
                    return;
                }
            }
        }
        // Reaching this line means no such row was found, so select-all is ticked. This also
        // happens when there are no rows at all.
        selectAllCheckBox.setChecked(allCK);
    }

    /**
     * Offers collect on the positive button and delete on the negative button for a single row.
     * Each action sends a one-object array built from that row's skn, sku and skc.
     */
    private void showItemActionDialog(final ShoppingCart.CartGoodsInfo item) {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).setMessage(getResources().getString(R.string.shopping_action_options))
                .setPositiveButton(getResources().getString(R.string.collect), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (!AppConfig.isLoggedIn()) {
                            Intent intent = new Intent(GlobalShoppingcartFragment.this.getActivity(), LoginAndRegisterActivity.class);
                            startActivity(intent);
                        } else if (null != item) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("[");
                            sb.append("{")
                                    .append("\"product_skn\":").append("\"" + item.getProduct_skn() + "\"").append(",")
                                    .append("\"product_sku\":").append("\"" + item.getProduct_sku() + "\"").append(",")
                                    .append("\"product_skc\":").append("\"" + item.getProduct_skc() + "\"")
                                    .append("}");
                            sb.append("]");
                            collectGoods(sb.toString());
                            // The request is started before tracking, and tracking records only
                            // the sku.
                            EventTracker.reportEventWithParams(context, "YB_SC_COL", new Object[]{"IS_BATCH", "N", "PRD_SKU", item.getProduct_sku()});
                        }

                    }
                })
                .setNegativeButton(getResources().getString(R.string.delete), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (null != item) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("[");
                            sb.append("{")
                                    .append("\"product_skn\":").append("\"" + item.getProduct_skn() + "\"").append(",")
                                    .append("\"product_sku\":").append("\"" + item.getProduct_sku() + "\"").append(",")
                                    .append("\"product_skc\":").append("\"" + item.getProduct_skc() + "\"")
                                    .append("}");
                            sb.append("]");
                            deleteGoods(sb.toString());
                            EventTracker.reportEventWithParams(context, "YB_SC_DEL", new Object[]{"IS_BATCH", "N", "PRD_SKU", item.getProduct_sku()});
                        }
                    }
                })
                .create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    /**
     * Uploads a selection array with the shopping key. Every outcome sets selected back to true
     * and hides the loading view when the fragment still has an activity.
     */
    private void updateBuyState(final String skubuystate, final boolean needControlPanel) {
        new HttpStateTask.Builder(getActivity()).setListener(new AbstractTaskCallback() {

            // The task is started without arguments, so requestData ignores datas and uses the
            // captured string.
            @Override
            public Object onInBackground(Object[] datas) {
                return requestData(datas);
            }

            @Override
            public void onResultSuccess(Object obj) {
                handleSuccess((ApiResult) obj);
            }

            @Override
            public void onResultFail(Object obj) {
                handleFailure((ApiResult) obj);
            }

            @Override
            public void onResultExcepiton() {
                if (getActivity() != null) {
                    GlobalShoppingcartFragment.this.selected = true;
                    ((BaseActivity) getActivity()).hideLoading();
                    GlobalShoppingcartFragment.this.showMessage(getResources().getString(R.string.net_error));
                }
            }


            @Override
            public void onResultNoData(Object obj) {
                handleNoData((ApiResult) obj);
            }

            public ApiResult requestData(Object... datas) {
                return ApiServiceFactory.getAddressApi().selectGlobalCartItems(skubuystate, AppConfig.getShoppingKey(context));
            }

            public void handleSuccess(ApiResult rVO) {
                if (getActivity() != null) {
                    GlobalShoppingcartFragment.this.selected = true;
                    ((BaseActivity) getActivity()).hideLoading();

                    // When hosted by ShoppingcartActivity the cart is reloaded directly. Any other
                    // host learns of the change through the "refresh" CartEvent.
                    if (getActivity() instanceof ShoppingcartActivity) {
                        ((ShoppingcartActivity) getActivity()).onPageShown();
                    } else {
                        EventBus.getDefault().post(new ShoppingcartFragment.CartEvent("refresh"));
                    }
                }
            }

            public void handleFailure(ApiResult rVO) {
                if (getActivity() != null) {
                    GlobalShoppingcartFragment.this.selected = true;
                    ((BaseActivity) getActivity()).hideLoading();
                    // The server message from the failed result is shown as it is.
                    GlobalShoppingcartFragment.this.showMessage(rVO.getMessage());
                }
            }

            public void handleNoData(ApiResult rVO) {
                if (getActivity() != null) {
                    GlobalShoppingcartFragment.this.selected = true;
                    ((BaseActivity) getActivity()).hideLoading();
                    if (getActivity() instanceof ShoppingcartActivity) {
                        ((ShoppingcartActivity) getActivity()).onPageShown();
                    } else {
                        EventBus.getDefault().post(new ShoppingcartFragment.CartEvent("refresh"));
                    }
                }
            }

        }).build().executeOnPool();
    }

    /**
     * Moves the listed goods to the collection. The list goes in a map under "move_goods_list",
     * passed to execute, and read back as datas[0]. Unlike the other requests, no shopping key is
     * sent.
     */
    private void collectGoods(final String move_products_list) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("move_goods_list", move_products_list);

        new HttpStateTask.Builder(getActivity()).setListener(new AbstractTaskCallback() {

            @Override
            public Object onInBackground(Object[] datas) {
                return requestData(datas);
            }

            @Override
            public void onResultSuccess(Object obj) {
                handleSuccess((ApiResult) obj);
            }

            @Override
            public void onResultFail(Object obj) {
                handleFailure((ApiResult) obj);
            }

            // Unlike updateBuyState, none of these handlers touch the selected flag.
            @Override
            public void onResultExcepiton() {
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).hideLoading();
                    GlobalShoppingcartFragment.this.showMessage(getResources().getString(R.string.net_error));
                }
            }


            @Override
            public void onResultNoData(Object obj) {
                handleNoData((ApiResult) obj);
            }

            public ApiResult requestData(Object... datas) {
                return ApiServiceFactory.getAddressApi().moveGlobalCartToCollect((Map<String, String>) datas[0]);
            }

            public void handleSuccess(ApiResult rVO) {
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).hideLoading();
                    if (getActivity() instanceof ShoppingcartActivity) {
                        ((ShoppingcartActivity) getActivity()).onPageShown();
                    } else {
                        EventBus.getDefault().post(new ShoppingcartFragment.CartEvent("refresh"));
                    }
                }
            }

            public void handleFailure(ApiResult rVO) {
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).hideLoading();
                    GlobalShoppingcartFragment.this.showMessage(rVO.getMessage());
                }
            }

            public void handleNoData(ApiResult rVO) {
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).hideLoading();
                    if (getActivity() instanceof ShoppingcartActivity) {
                        ((ShoppingcartActivity) getActivity()).onPageShown();
                    } else {
                        EventBus.getDefault().post(new ShoppingcartFragment.CartEvent("refresh"));
                    }
                }
            }

        }).build().execute(params);
    }

    /**
     * Deletes the listed goods. needRefresh decides whether the delete tip shows once the delete
     * succeeds.
     */
    private void deleteGoods(final String delete_products_list) {
        // Only a string without any comma sets needRefresh. Any other list drops the shared undo
        // entry, so showDeleteTip has nothing to show.
        if (!delete_products_list.contains(",")) {
            needRefresh = true;
        } else {
            YohoBuyApplicationLike.mHashMap.remove(ShoppingcartActivity.cancelDataKey);
        }

        final Map<String, String> params = new HashMap<>();
        params.put("del_goods_list", delete_products_list);

        new HttpStateTask.Builder(getActivity()).setListener(new AbstractTaskCallback() {

            @Override
            public Object onInBackground(Object[] datas) {
                return requestData(datas);
            }

            @Override
            public void onResultSuccess(Object obj) {
                handleSuccess((ApiResult) obj);
            }

            @Override
            public void onResultFail(Object obj) {
                handleFailure((ApiResult) obj);
            }

            @Override
            public void onResultExcepiton() {
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).hideLoading();
                    // Every failing outcome clears needRefresh, so a later delete starts without
                    // it.
                    needRefresh = false;
                    GlobalShoppingcartFragment.this.showMessage(getResources().getString(R.string.net_error));
                }
            }


            @Override
            public void onResultNoData(Object obj) {
                handleNoData((ApiResult) obj);
            }

            public ApiResult requestData(Object... datas) {
                return ApiServiceFactory.getAddressApi().removeGlobalCartItems((Map<String, String>) datas[0], AppConfig.getShoppingKey(context));
            }

            public void handleSuccess(ApiResult rVO) {
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).hideLoading();
                    if (getActivity() instanceof ShoppingcartActivity) {
                        ((ShoppingcartActivity) getActivity()).onPageShown();
                    } else {
                        EventBus.getDefault().post(new ShoppingcartFragment.CartEvent("refresh"));
                    }
                    // The tip is shown after the reload is requested, and the flag is cleared on
                    // every success path.
                    if (needRefresh) {
                        GlobalShoppingcartFragment.this.showDeleteTip();
                        needRefresh = false;
                    }
                    needRefresh = false;
                }
            }

            public void handleFailure(ApiResult rVO) {
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).hideLoading();
                    needRefresh = false;
                    GlobalShoppingcartFragment.this.showMessage(rVO.getMessage());
                }
            }

            public void handleNoData(ApiResult rVO) {
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).hideLoading();
                    if (getActivity() instanceof ShoppingcartActivity) {
                        ((ShoppingcartActivity) getActivity()).onPageShown();
                    } else {
                        EventBus.getDefault().post(new ShoppingcartFragment.CartEvent("refresh"));
                    }
                    if (needRefresh) {
                        GlobalShoppingcartFragment.this.showDeleteTip();
                        needRefresh = false;
                    }
                    needRefresh = false;
                }
            }

        }).build().execute(params);
    }

    /**
     * Rebuilds the row list from a new cart. isAdded guards the view and resource access. A null
     * cart or null global cart leaves the screen as it was, still loading if no cart came before.
     */
    @Override
    protected void onCartUpdate(CartData cartData) {
        if (isAdded()) {
            if (cartData != null && cartData.getmGlobalCart() != null) {
                if (View.GONE == cartContentLayout.getVisibility()) {
                    cartContentLayout.setVisibility(View.VISIBLE);
                }
                globalCart = cartData.getmGlobalCart();
                // The page shows its loading state from its creation until its first cart.
                statusSwitchLayout.showContent();
                // The clone only copies the key-to-list mapping. The groups are then looked up
                // with get(i), which takes a key, for i from 0 to size()-1.
                groupedGoods = globalCart.getmGoodsList().clone();
                // The same list object is cleared and refilled, so the adapter is handed the same
                // instance each time.
                if (cartItems == null) {
                    cartItems = new ArrayList<ShoppingCart.CartGoodsInfo>();
                } else {
                    cartItems.clear();
                }
                for (int i = 0; i < groupedGoods.size(); i++) {
                    List<ShoppingCart.CartGoodsInfo> items = groupedGoods.get(i);
                    // Empty groups add no rows, not even a title or divider.
                    if (items.size() > 0) {
                        ShoppingCart.CartGoodsInfo tileGoods = new ShoppingCart.CartGoodsInfo();
                        tileGoods.setIsTile(true);
                        // The title row takes the source content and country name from the group's
                        // first item. The click and selection code matches rows to their group by
                        // that source content.
                        tileGoods.setProduct_source_content(items.get(0).getProduct_source_content());
                        tileGoods.setCountry_name(items.get(0).getCountry_name());
                        cartItems.add(tileGoods);
                        int titleIndex = cartItems.size() - 1;
                        boolean isAll = true;
                        for (int j = 0; j < items.size(); j++) {
                            cartItems.add(items.get(j));
                            if (!items.get(j).isBuy()) {
                                isAll = false;
                            }
                        }
                        // The title starts checked only when every item of its group is bought.
                        // Example: groups of 2 and 1 rows give [title, a, b, divider, title, c],
                        // then the sold-out rows.
                        if (isAll) {
                            cartItems.get(titleIndex).setIsBuy(true);
                        }
                        ShoppingCart.CartGoodsInfo lineGoods = new ShoppingCart.CartGoodsInfo();
                        lineGoods.setIsLine(true);
                        if (i < groupedGoods.size() - 1) { // 最后一组不需要分割线
                            cartItems.add(lineGoods);
                        }
                    }

                }
                // Sold-out goods come last with no title or divider of their own.
                for (int i = 0; i < globalCart.getmSoldOutGoodsList().size(); i++) {
                    cartItems.add(globalCart.getmSoldOutGoodsList().get(i));
                }

                // The adapter is created once, with itemListener. Later carts only replace its
                // items.
                if (null == adapter) {
                    adapter = new ProductListAdapter3(getActivity(), cartItems, itemListener, false, false);
                    cartListView.setAdapter(adapter);
                } else {
                    adapter.setItems(cartItems);
                }

                // Called after the adapter has its items, because the select-all check reads them.
                refreshTotal();

                // The widget is removed and then added back so it never ends up added to the
                // container twice.
                recommendContainer.removeAllViews();

                if (null != recommendWidget) {
                    // The first page of recommendations is requested only while the widget's
                    // adapter exists and is empty, so later cart updates do not reload it.
                    if (recommendWidget.getAdatper() != null && recommendWidget.getAdatper().getCount() == 0) {
                        recommendWidget.setCartType(3);
                        recommendWidget.loadFirstPage();
                    }
                    recommendContainer.addView(recommendWidget);
                }
            }
        }
    }

    /**
     * Fetches the product detail for the row's skn. On success, showSkuDialog opens with the
     * fetched data and the original row.
     */
    private void loadSkuInfo(final ShoppingCart.CartGoodsInfo cartItemInfo) {
        new HttpStateTask.Builder(getActivity()).setListener(new AbstractTaskCallback() {

            @Override
            public Object onInBackground(Object[] datas) {
                return requestData(datas);
            }

            @Override
            public void onResultSuccess(Object obj) {
                handleSuccess((ApiResult) obj);
            }

            @Override
            public void onResultFail(Object obj) {
                handleFailure((ApiResult) obj);
            }

            @Override
            public void onResultExcepiton() {
                if (getActivity() != null) {
                    GlobalShoppingcartFragment.this.showMessage(getResources().getString(R.string.loading_product_failed));
                }
            }


            @Override
            public void onResultNoData(Object obj) {
                handleNoData((ApiResult) obj);
            }

            public ApiResult requestData(Object... datas) {
                // The second argument is a fixed source string passed through to the API.
                return ApiServiceFactory.getUserApi().getGlobalProductDetail(cartItemInfo.getProduct_skn(), "aFP_ShopCart");
            }

            public void handleSuccess(ApiResult rVO) {
                if (getActivity() != null) {
                    try {
                        // Any exception from the cast or from opening the selector is swallowed,
                        // so nothing appears.
                        ProductDetailResponse dataObject = (ProductDetailResponse) rVO;
                        showSkuDialog(dataObject, cartItemInfo);
                    } catch (Exception e) {
                    }
                }
            }

            public void handleFailure(ApiResult rVO) {
                if (getActivity() != null) {
                    GlobalShoppingcartFragment.this.showMessage(rVO.getMessage());
                }
            }

            // A no-data result shows nothing and leaves the selector closed.
            public void handleNoData(ApiResult rVO) {
                if (getActivity() == null) {
                }
            }

        })

                .build().executeOnPool();
    }

    /**
     * Opens a new selector only when none is showing and the detail has data. Confirming replaces
     * the cart row's SKU with the chosen one.
     */
    private void showSkuDialog(final ProductDetailResponse dataObject, final ShoppingCart.CartGoodsInfo cartItem) {
        if (!skuDialog.isShowing() && dataObject != null && dataObject.getData() != null) {
            skuDialog = new GoodsSizeSelector(getActivity());
            skuDialog.show();
            skuDialog.setColors(dataObject.getData().getGoods_list());
            skuDialog.setProductName(dataObject.getData().getProduct_name());
            skuDialog.setPriceInfo(dataObject.getData());
            skuDialog.setOnAddToCartListener(new GoodsSizeSelector.SizeChangeListener() {
                @Override
                public void onConfirm(int num, final String sku, String size, final ProductDetailResponse.ProductColor color, ProductDetailResponse.ProductSize sizeObject) {
                    buyNumber = num;
                    selectedSku = sku;

                    // Confirming a quantity of 0 just closes the selector. An empty SKU shows the
                    // not-enough-stock message and keeps the selector open.
                    if (buyNumber == 0) {
                        skuDialog.dismiss();
                    } else if (TextUtils.isEmpty(selectedSku) || buyNumber == 0) {
                        GlobalShoppingcartFragment.this.showMessage(getResources().getString(R.string.product_storage_notenough));
                    } else {
                        new HttpStateTask.Builder(context).setListener(new AbstractTaskCallback() {

                            @Override
                            public Object onInBackground(Object[] datas) {
                                return requestData(datas);
                            }

                            @Override
                            public void onResultSuccess(Object obj) {
                                handleSuccess((ApiResult) obj);
                            }

                            @Override
                            public void onResultFail(Object obj) {
                                handleFailure((ApiResult) obj);
                            }

                            @Override
                            public void onResultExcepiton() {
                                skuDialog.dismiss();
                            }

                            @Override
                            public void onResultNoData(Object obj) {
                                handleNoData((ApiResult) obj);
                            }



                            public ApiResult requestData(Object... datas) {
                                StringBuilder sb = new StringBuilder();
                                // Sends one object pairing the new choice with the row it
                                // replaces. Example:
                                // [{"after_update":{"product_skn":"101","product_skc":"304","product_sku":"205","buy_number":"2","selected":"Y"},"before_update":{"product_skn":"101","product_skc":"303","product_sku":"202"}}].
                                sb.append("[")
                                        .append("{")
                                        .append("\"after_update\":").append("{")
                                        .append("\"product_skn\":").append("\"" + dataObject.getData().getProduct_skn() + "\"").append(",")
                                        .append("\"product_skc\":").append("\"" + color.getProduct_skc() + "\"").append(",")
                                        .append("\"product_sku\":").append("\"" + sku + "\"").append(",")
                                        .append("\"buy_number\":").append("\"" + buyNumber + "\"").append(",")
                                        .append("\"selected\":").append(selectedFlag ? "\"Y\"" : "\"N\"")
                                        .append("},")
                                        .append("\"before_update\":").append("{")
                                        .append("\"product_skn\":").append("\"" + cartItem.getProduct_skn() + "\"").append(",")
                                        .append("\"product_skc\":").append("\"" + cartItem.getProduct_skc() + "\"").append(",")
                                        .append("\"product_sku\":").append("\"" + cartItem.getProduct_sku() + "\"")
                                        .append("}")
                                        .append("}");
                                sb.append("]");

                                return ApiServiceFactory.getUserApi().updateCartItems(sb.toString(), AppConfig.getShoppingKey(context));
                            }

                            // Every outcome closes the selector. Only success reloads the cart.
                            public void handleSuccess(ApiResult rVO) {
                                skuDialog.dismiss();
                                if (getActivity() instanceof ShoppingcartActivity) {
                                    ((ShoppingcartActivity) getActivity()).onPageShown();
                                } else {
                                    EventBus.getDefault().post(new ShoppingcartFragment.CartEvent("refresh"));
                                }
                            }

                            public void handleFailure(ApiResult rVO) {
                                skuDialog.dismiss();
                            }

                            public void handleNoData(ApiResult rVO) {
                                skuDialog.dismiss();
                            }

                        }).build().executeOnPool();
                    }
                }

                // Tapping an image in the selector opens it enlarged in a separate dialog.
                @Override
                public void onImageClick(String imageUrl) {
                    showImageDialog(imageUrl);
                }
            });

        }
    }


    /**
     * Shows the image full screen. The dialog is built on the first call and reused later. If it
     * is already showing, nothing changes.
     */
    private void showImageDialog(String url) {
        if (null != context) {
            if (null == imageDialog) {
                imageDialog = new Dialog(context, R.style.order_done_pay_pwd_dialog_style_main);
                imageDialog.setContentView(R.layout.dialog_image_view);
                imageDialog.setCanceledOnTouchOutside(false);
                Window window = imageDialog.getWindow();
                window.setGravity(Gravity.CENTER);
                imageDialog.show();

                // The window is sized to the full screen after show(). The image gets screen width
                // and 4/3 of that as height, for example 1080 wide becomes 1440 high.
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = YohoBuyApplicationLike.SCREEN_W;
                params.height = YohoBuyApplicationLike.SCREEN_H;
                window.setAttributes(params);

                final YohobuyImageView imageView = (YohobuyImageView) imageDialog.findViewById(R.id.image_view);
                imageView.setImageUrl(url);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                layoutParams.width = YohoBuyApplicationLike.SCREEN_W;
                layoutParams.height = YohoBuyApplicationLike.SCREEN_W * 4 / 3;
                imageView.setLayoutParams(layoutParams);
                // A tap on the image closes the dialog, because outside touches do not cancel it.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imageDialog.dismiss();
                    }
                });
            } else if (!imageDialog.isShowing()) {
                // A reused dialog only has its image URL replaced before it is shown again.
                imageDialog.show();
                final YohobuyImageView imageView = (YohobuyImageView) imageDialog.findViewById(R.id.image_view);
                imageView.setImageUrl(url);
            }
        }
    }

    /**
     * Sends the row's skn, skc and sku with the new quantity to the increase or decrease endpoint,
     * chosen by isPlus. An empty count is sent as "1".
     */
    private void changeBuyNumber(final boolean isPlus, final ShoppingCart.CartGoodsInfo item, final String buyCount, final String skcOld, final boolean needControlPanel) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("product_skn", item.getProduct_skn());
        params.put("product_skc", item.getProduct_skc());
        params.put("product_sku", item.getProduct_sku());
        params.put("buy_number", TextUtils.isEmpty(buyCount) ? "1" : buyCount);

        new HttpStateTask.Builder(getActivity()).setListener(new AbstractTaskCallback() {
            @Override
            public Object onInBackground(Object[] datas) {
                return requestData(datas);
            }

            @Override
            public void onResultSuccess(Object obj) {
                handleSuccess((ApiResult) obj);
            }

            @Override
            public void onResultFail(Object obj) {
                handleFailure((ApiResult) obj);
            }

            @Override
            public void onResultExcepiton() {
                if (getActivity() != null) {
                    GlobalShoppingcartFragment.this.showMessage(getResources().getString(R.string.net_error));
                    ((BaseActivity) getActivity()).hideLoading();
                }
            }

            @Override
            public void onResultNoData(Object obj) {
                handleNoData((ApiResult) obj);
            }

            public ApiResult requestData(Object... datas) {
                return isPlus ? ApiServiceFactory.getAddressApi().increaseGlobalBuyNumber((Map<String, String>) datas[0], AppConfig.getShoppingKey(context)) : ApiServiceFactory.getAddressApi().decreaseGlobalBuyNumber((Map<String, String>) datas[0], AppConfig.getShoppingKey(context));
            }

            public void handleSuccess(ApiResult rVO) {
                // A successful quantity change drops any pending undo entry from the shared map
                // before the cart reloads.
                if (YohoBuyApplicationLike.mHashMap.containsKey(ShoppingcartActivity.cancelDataKey)) {
                    YohoBuyApplicationLike.mHashMap.remove(ShoppingcartActivity.cancelDataKey);
                }

                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).hideLoading();
                    if (getActivity() instanceof ShoppingcartActivity) {
                        ((ShoppingcartActivity) getActivity()).onPageShown();
                    } else {
                        EventBus.getDefault().post(new ShoppingcartFragment.CartEvent("refresh"));
                    }
                }
            }

            public void handleFailure(ApiResult rVO) {
                if (getActivity() != null) {
                    GlobalShoppingcartFragment.this.showMessage(rVO.getMessage());
                    ((BaseActivity) getActivity()).hideLoading();
                }
            }

            public void handleNoData(ApiResult rVO) {
                if (YohoBuyApplicationLike.mHashMap.containsKey(ShoppingcartActivity.cancelDataKey)) {
                    YohoBuyApplicationLike.mHashMap.remove(ShoppingcartActivity.cancelDataKey);
                }
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).hideLoading();
                    if (getActivity() instanceof ShoppingcartActivity) {
                        ((ShoppingcartActivity) getActivity()).onPageShown();
                    } else {
                        EventBus.getDefault().post(new ShoppingcartFragment.CartEvent("refresh"));
                    }
                }
            }

        }).build().execute(params);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows the undo tip for the goods stored under cancelDataKey in the shared map, with the
     * price prefixed by "￥", for example "199" shows as "￥199". Nothing happens when the entry is
     * absent or null.
     */
    private void showDeleteTip(){
        if(YohoBuyApplicationLike.mHashMap.containsKey(ShoppingcartActivity.cancelDataKey)){
            Object o = YohoBuyApplicationLike.mHashMap.get(ShoppingcartActivity.cancelDataKey);
            ShoppingCartGoodsInfo goodsInfo = (ShoppingCartGoodsInfo) o;
            if (null != goodsInfo) {
                deleteTipView.setVisibility(View.VISIBLE);
                deleteProductNameView.setText(goodsInfo.getmProductName());
                deletePriceView.setText("￥" + goodsInfo.getmLastPrice());
            }
        }
    }

    /**
     * Receives String events posted on the default EventBus, on the main thread. Only
     * "cancel_delete" acts: it hides the tip, then shows it again if the shared entry is still
     * present.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(String str) {
        if (TextUtils.equals(str, "cancel_delete")) {
            deleteTipView.setVisibility(View.GONE);
            showDeleteTip();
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
}

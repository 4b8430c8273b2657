/*
 * Runs the cross-border shopping cart screen. It turns the grouped cart passed to onCartChanged
 * into one flat list of tile headers, goods, divider lines and sold-out goods, shows that list
 * through ProductListAdapter4, and keeps the totals and the select-all box in step with it. Taps
 * from the adapter listener, the buttons and the list become hand-built JSON arrays of
 * product_skn/sku/skc objects, which HttpStateTask sends to the cart or product API. On success
 * each cart-changing request asks for a reload, either through the host ShoppingcartActivityOld's
 * onPageShown or by posting a CartEvent("refresh"), and the new cart comes back through
 * onCartChanged. In gift mode, selection changes stay local until onVisibilityChanged(false)
 * submits them all in one batch.
 */
package com.prirator.yohobuy.shoppingcartOld.ui;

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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.AppConfig;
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

import unnamed.ProductListAdapter4;
import unnamed.ShoppingCart;
import unnamed.ShoppingCart.CartGoodsInfo;
import unnamed.CartGoodsInfo2;
import unnamed.CartData2;
import unnamed.ServiceProvider;
import unnamed.HttpStateTask;
import unnamed.ApiResult;
import unnamed.AbstractTaskCallback;
import de.greenrobot.event.EventBus;
import unnamed.EventTracker;
import cn.cyretix.util.Logger;
import unnamed.StringUtil;

/**
 * Fields used here but not declared here, such as rootView, inflater, context, activity and
 * autoRefresh, come from BaseShoppingcartFragment. That base class also calls onCartChanged,
 * onLoadStateChanged and onVisibilityChanged.
 */
public class GlobalShoppingcartFragment extends BaseShoppingcartFragment {
	private StatusSwitchLayout statusLayout;
	private ListView cartListView;
	private View footerView;
	
	private Button deleteButton;
	private Button collectButton;
	private Button checkoutButton;
	private CheckBox selectAllBox;
	private TextView tariffText;
	private TextView totalText;
	private TextView loginText;
	private View loginTipView;
    private ProductListAdapter4 cartAdapter;
	/**
	 * Rows in display order. onCartChanged rebuilds this list in place and passes the same list
	 * object to the adapter. The click listeners index it by list position, so its order must
	 * match the adapter's rows.
	 */
	private List<CartGoodsInfo> flatGoods;
	/**
	 * A copy of the cart's grouped goods. onCartChanged reads it with get(j) for j from 0 to
	 * size()-1, so it finds groups only under keys 0 upward with no gaps.
	 */
	private SparseArray<List<CartGoodsInfo>> goodsGroups;
	private View productLayout;
	private TextView productNameText;
	private TextView productPriceText;
	private TextView noticeText;
	private RelativeLayout contentLayout;
	private LinearLayout contentContainer;

	private ViewGroup footerContainer;
	private GoodsSizeSelector skuDialog;
	/**
	 * The SKU string chosen in the size picker; it is sent as the after_update product_sku.
	 */
	private String selectedSpec;
	/**
	 * Quantity chosen in the picker. Zero closes the picker without a request.
	 */
	private int selectedNumber=0;
	/**
	 * The edited row's isBuy, captured when its number is tapped. modifyGoods sends it as
	 * "selected" so the replaced row keeps its selection.
	 */
	private boolean selectedBuyFlag;
	private Dialog imageDialog;
	/**
	 * True from onVisibilityChanged(true) until onVisibilityChanged(false). While it is set, item
	 * clicks open nothing.
	 */
	private boolean editMode;

	private ProductRecommendWidget recommendView;
	/**
	 * Set by deleteGoods when the JSON holds a single object. Its success and no-data callbacks
	 * read it to show the undo tip, and every callback that runs with the activity attached clears
	 * it.
	 */
	private boolean pendingSingleDelete;
	/**
	 * The last global cart received in onCartChanged. refreshSummary reads totals and tariff from
	 * it, so refreshSummary must only run after a cart has arrived.
	 */
	private ShoppingCart cartModel;
	/**
	 * Built in initViews before any adapter exists. onCartChanged passes it to the adapter's
	 * constructor.
	 */
	private ProductListAdapter4.OnGoodsActionListener itemListener;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated and wired only once. Later calls reuse rootView, so the list, the
		// adapter and the listeners survive recreation of the view.
		if (rootView == null) {
			this.inflater = inflater;
			rootView = inflater.inflate(R.layout.layout_global_shoppingcart,
					container, false);
			initViews();
			bindListeners();
		}
		// A reused rootView may still sit in its previous container. The framework refuses to add
		// a view that already has a parent, so it is detached first.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		// Registered on every view creation and unregistered in onDestroyView, so
		// onEventMainThread receives events only while a view exists.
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

	@Override
    protected void onLoadStateChanged(boolean isLogin) {
		// Whatever isLogin is, this restores the checkout bar and hides the delete and collect
		// buttons. The login flag becomes the adapter's gift mode.
		checkoutButton.setVisibility(View.VISIBLE);
		tariffText.setVisibility(View.VISIBLE);
		totalText.setVisibility(View.VISIBLE);
		collectButton.setVisibility(View.GONE);
		deleteButton.setVisibility(View.GONE);
    	if(cartAdapter != null){
    		cartAdapter.setGiftMode(isLogin);
    	}
	}
	
	@Override
	public void onVisibilityChanged(boolean flag) {
		// Any exception thrown while switching is logged and swallowed, leaving the bar in
		// whatever state it had reached.
		try{
		// true swaps checkout, tariff and total for delete and collect. It also puts the adapter
		// in gift mode, where buy toggles change only local flags.
		if (flag) {
			checkoutButton.setVisibility(View.GONE);
			tariffText.setVisibility(View.GONE);
			totalText.setVisibility(View.GONE);
			collectButton.setVisibility(View.VISIBLE);
			deleteButton.setVisibility(View.VISIBLE);
			editMode = flag;
			if(cartAdapter != null){
				cartAdapter.setGiftMode(flag);
				cartAdapter.notifyDataSetChanged();
			}
		} else {
			checkoutButton.setVisibility(View.VISIBLE);
			tariffText.setVisibility(View.VISIBLE);
			totalText.setVisibility(View.VISIBLE);
			collectButton.setVisibility(View.GONE);
			deleteButton.setVisibility(View.GONE);
			editMode = flag;
			// Leaving edit mode submits the local selection of every real row (tiles and lines
			// skipped) as one batch. For example, row A bought and row B not bought give
			// [{..A.."selected":"Y"},{..B.."selected":"N"}].
			if(cartAdapter != null&& cartAdapter.getItems()!=null ){
				cartAdapter.setGiftMode(flag);
				StringBuilder jsonProducts = new StringBuilder();
				jsonProducts.append("[");
				for (int i = 0; i < cartAdapter.getItems().size(); i++) {
					CartGoodsInfo tempBean = cartAdapter.getItems().get(i);
					if (tempBean != null && !tempBean.isTile() && !tempBean.isLine()) {
						// Until the first object is added the builder holds only "[", which has
						// length 1. A length above 2 therefore means an earlier object exists and
						// a comma must come first.
						if (jsonProducts.length() > 2) {
							jsonProducts.append(",");
						}
						jsonProducts.append("{")
								.append("\"product_skn\":")
								.append("\"" + tempBean.getProduct_skn()
										+ "\"").append(",")
								.append("\"product_sku\":")
								.append("\"" + tempBean.getProduct_sku()
										+ "\"").append(",")
								.append("\"product_skc\":")
								.append("\"" + tempBean.getProduct_skc()
										+ "\"").append(",")
								.append("\"selected\":")
								.append(tempBean.isBuy() ? "\"Y\"" : "\"N\"")
								.append("}");
					}
				}
				jsonProducts.append("]");
				// autoRefresh stays false until one of submitSelection's callbacks sets it back to
				// true.
				autoRefresh=false;
				submitSelection(jsonProducts.toString(), true);
			}
		}
		}catch(Exception e){
			Logger.print("*****YOHO ERROR***** ",e.toString());
		}
	}

	public void initViews() {
		// skuDialog is created here so that onResume can call isShowing on it without a null
		// check; showSkuPopup replaces it later. This method needs rootView and inflater, so
		// onCreateView calls it after inflating.
		skuDialog = new GoodsSizeSelector(getActivity());
		recommendView = new ProductRecommendWidget(context, false,true);
		footerView = inflater.inflate(R.layout.layout_recommend_container, null);
		statusLayout = (StatusSwitchLayout) rootView.findViewById(R.id.sl_layout);
		contentContainer=(LinearLayout) rootView.findViewById(R.id.ll_content_container);
		cartListView = (ListView) rootView.findViewById(R.id.lv_cart);
		// The recommendation footer takes list positions at and beyond flatGoods.size(). The click
		// listeners check for those positions before indexing.
		cartListView.addFooterView(footerView);
		selectAllBox = (CheckBox) rootView.findViewById(R.id.cb_select_all);
		tariffText = (TextView) rootView.findViewById(R.id.tv_tariff_new);
		checkoutButton = (Button) rootView.findViewById(R.id.btn_check_out);
		totalText = (TextView) rootView.findViewById(R.id.tv_total_value);
		collectButton = (Button) rootView.findViewById(R.id.btn_collect);
		deleteButton = (Button) rootView.findViewById(R.id.btn_delete);
		loginTipView=rootView.findViewById(R.id.ll_collect);
		loginText=(TextView) rootView.findViewById(R.id.tv_login_now);
		productLayout=rootView.findViewById(R.id.rl_prod_info);
		productNameText=(TextView) rootView.findViewById(R.id.tc_prod_name);
		productPriceText=(TextView) rootView.findViewById(R.id.tv_prod_price);
		noticeText=(TextView) rootView.findViewById(R.id.tv_delete_notice);
		contentLayout=(RelativeLayout) rootView.findViewById(R.id.rl_content);
		if(View.GONE==contentLayout.getVisibility()){
			contentLayout.setVisibility(View.VISIBLE);
		}
		// The status layout shows loading over contentContainer until the first onCartChanged
		// calls showContent.
		statusLayout.setContentView(contentContainer);
		statusLayout.setNoDataImgRes(R.drawable.product_empty_one_b);
		statusLayout.showLoading();
		// The footer's inner container is emptied and refilled with recommendView on every cart
		// update.
		footerContainer = (ViewGroup) footerView.findViewById(R.id.ll_container);
		recommendView.setRec_pos("100003");
		recommendView.setWhereFrom(4);
		itemListener = new ProductListAdapter4.OnGoodsActionListener() {
			@Override
			public void onNumberEdited(CartGoodsInfo tempBean) {
				if (tempBean != null) {
					selectedBuyFlag=tempBean.isBuy();
					fetchSkuDetail(tempBean);
				}
			}
			@Override
			public void onIncrease(CartGoodsInfo tempBean) {
				// A buy number that cannot be parsed counts as 1, so "3" becomes "4" and a bad
				// value becomes "2". Increases go to updateCartWithTag.
				int number=StringUtil.parseInt(tempBean.getBuy_number(),1) + 1;
				changeBuyNumber(true, tempBean, number+"",null,false);
			}
			@Override
			public void onDecrease(CartGoodsInfo tempBean) {
				// Parsed the same way, then reduced by one: "3" becomes "2" and a bad value
				// becomes "0". Decreases go to deleteCartWithTag.
				int number=StringUtil.parseInt(tempBean.getBuy_number(),1) - 1;
				changeBuyNumber(false, tempBean, number+"",null,false);
			}
			@Override
			public void onTileBuyToggled(CartGoodsInfo tempBean,boolean checked) {
				boolean isSelectAllBought = false;
				if (cartAdapter != null && cartAdapter.getItems() != null) {
					// In gift mode the change is only local. Every normal row in the group takes
					// the tile's checked state, then select-all is recomputed.
					if(cartAdapter.isGiftMode()){
						if(checked){
							for(int j = 0; j < cartAdapter.getItems().size();j++){
								CartGoodsInfo temp = cartAdapter.getItems().get(j);
						   		if(temp != null&&temp.isNormal() && TextUtils.equals(temp.getProduct_source_content(), tempBean.getProduct_source_content())){
						   			cartAdapter.getItems().get(j).setIsBuy(true);
								}
							}
						}else{
							for(int j = 0; j < cartAdapter.getItems().size();j++){
								CartGoodsInfo temp = cartAdapter.getItems().get(j);
						   		if(temp != null&&temp.isNormal() && TextUtils.equals(temp.getProduct_source_content(), tempBean.getProduct_source_content())){
						   			cartAdapter.getItems().get(j).setIsBuy(false);
								}
							}
						}
						isSelectAllBought = true;
					   	// Select-all is checked only when no row other than a tile or line is
					   	// unbought. Sold-out rows are not skipped here.
					   	for(int i = 0; i < cartAdapter.getItems().size();i++){
						   	if(cartAdapter.getItems().get(i) != null && !cartAdapter.getItems().get(i).isBuy()&&!cartAdapter.getItems().get(i).isLine()&&!cartAdapter.getItems().get(i).isTile()){
						   		isSelectAllBought = false;
						   		break;
					   		}
					   	}
					   	selectAllBox.setChecked(isSelectAllBought);
					   	cartAdapter.notifyDataSetChanged();
			    	}else{
			    		// Outside gift mode nothing changes locally. Every row in the group is
			    		// sent with the checked value, and the reload shows the result.
			    		setItemSelected(tempBean, checked);
			    	}
				}
			}


			@Override
			@SuppressWarnings("ResourceType")
			public void onBuyToggled(CartGoodsInfo tempBean) {
				boolean isSelectAllBought = false;
				if (cartAdapter != null && cartAdapter.getItems() != null) {
					// The first pass finds whether every normal row sharing this row's
					// product_source_content is bought.
					if(cartAdapter.isGiftMode()){
						int itemCount = cartAdapter.getItems().size();
						isSelectAllBought = true;
					   	for(int i = 0; i < cartAdapter.getItems().size(); i++){
						   	if(cartAdapter.getItems().get(i) != null && !cartAdapter.getItems().get(i).isBuy() &&cartAdapter.getItems().get(i).isNormal() && TextUtils.equals(cartAdapter.getItems().get(i).getProduct_source_content(), tempBean.getProduct_source_content())){
						   		isSelectAllBought = false;
						   		break;
					   		}
					   }
					   // The group's tile takes that result, and the break stops at the first
					   // matching tile. For example, rows A bought and B unbought leave the tile
					   // unchecked.
					   for(int j = 0; j < cartAdapter.getItems().size();j++){
						   CartGoodsInfo temp = cartAdapter.getItems().get(j);
						   if(temp != null&&temp.isTile() && TextUtils.equals(temp.getProduct_source_content(), tempBean.getProduct_source_content())){
						   		if(isSelectAllBought){
						   			cartAdapter.getItems().get(j).setIsBuy(true);
						   		}else{
						   			cartAdapter.getItems().get(j).setIsBuy(false);
						   		}
						   	break;
						   }
					   }
					   // Select-all is then recomputed over all real rows, the same way as in
					   // onTileBuyToggled.
					   isSelectAllBought = true;
					   for(int i = 0; i < itemCount;i++){
						   	if(cartAdapter.getItems().get(i) != null && !cartAdapter.getItems().get(i).isBuy()&& !cartAdapter.getItems().get(i).isLine()&& !cartAdapter.getItems().get(i).isTile()){
						   		isSelectAllBought = false;
						   		break;
					   		}
					   }
					   selectAllBox.setChecked(isSelectAllBought);
					   cartAdapter.notifyDataSetChanged();
			    	}else{
						// Outside gift mode only this row is sent, with its current isBuy as
						// "selected", and the cart reloads on success.
						if(tempBean != null){
							StringBuilder jsonProducts = new StringBuilder();
							jsonProducts.append("[");
							jsonProducts.append("{").append("\"product_skn\":").append("\"" + tempBean.getProduct_skn() + "\"").append(",")
									.append("\"product_sku\":").append("\"" + tempBean.getProduct_sku() + "\"").append(",")
									.append("\"product_skc\":").append("\"" + tempBean.getProduct_skc() + "\"").append(",")
									.append("\"selected\":").append(tempBean.isBuy() ? "\"Y\"" : "\"N\"")
									.append("}");
							jsonProducts.append("]");
							submitSelection(jsonProducts.toString(), false);
						}
			    	}
				}
			}
		};
    }

	/**
	 * Builds one object for each non-tile row whose product_source_content equals tempBean's, all
	 * with the same checked value, and submits them together. Rows already in that state are sent
	 * as well.
	 */
	private void setItemSelected(CartGoodsInfo tempBean, boolean checked) {
		if (cartAdapter != null && cartAdapter.getItems() != null) {
			StringBuilder jsonProducts = new StringBuilder();
			jsonProducts.append("[");
			for (int i = 0; i < cartAdapter.getItems().size(); i++) {
				CartGoodsInfo tempBean1 = cartAdapter.getItems().get(i);
				if (tempBean1 != null&&!tempBean1.isTile() && TextUtils.equals(tempBean1.getProduct_source_content(), tempBean.getProduct_source_content())) {
					if (jsonProducts.length() > 2) {
						jsonProducts.append(",");
					}
					jsonProducts.append("{")
							.append("\"product_skn\":")
							.append("\"" + tempBean1.getProduct_skn()
									+ "\"").append(",")
							.append("\"product_sku\":")
							.append("\"" + tempBean1.getProduct_sku()
									+ "\"").append(",")
							.append("\"product_skc\":")
							.append("\"" + tempBean1.getProduct_skc()
									+ "\"").append(",")
							.append("\"selected\":")
							.append(checked ? "\"Y\"" : "\"N\"")
							.append("}");
				}
			}
			jsonProducts.append("]");
			submitSelection(jsonProducts.toString(), false);
		}
	}


	/**
	 * Must run after initViews, because it attaches listeners to the views found there.
	 */
	public void bindListeners() {
		//啥也不点
		noticeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		loginText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reports the tap, then opens login with a slide transition.
				EventTracker.reportEvent(getActivity(), "YB_GLOBAL_SC_LOGIN");
				startActivity(new Intent(getActivity(),
						LoginAndRegisterActivity.class));
				// activity can be null while the fragment is detached. The transition is applied
				// only when it is set.
				if(activity != null){
					activity.overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
				}
			}
		});
		/**
		 * 删除
		 */
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AlertDialog tempDialog = new AlertDialog.Builder(getActivity())
						.setMessage(getResources().getString(R.string.text_delete))
						.setPositiveButton(getResources().getString(R.string.text_confirm),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										if (cartAdapter != null&& cartAdapter.getItems() != null) {
											StringBuilder jsonProducts = new StringBuilder();
											jsonProducts.append("[");
											for (int i = 0; i < cartAdapter.getItems().size(); i++) {
												CartGoodsInfo tempBean = cartAdapter.getItems().get(i);
												// Collects bought rows other than tiles. Objects in
												// the delete list carry no "selected" field.
												if (tempBean != null&&!tempBean.isTile() && tempBean.isBuy()) {
													if (jsonProducts.length() > 2) {
														jsonProducts.append(",");
													}
													jsonProducts.append("{")
															.append("\"product_skn\":").append("\"" + tempBean.getProduct_skn() + "\"").append(",")
															.append("\"product_sku\":").append("\"" + tempBean.getProduct_sku() + "\"").append(",")
															.append("\"product_skc\":").append("\"" + tempBean.getProduct_skc() + "\"")
															.append("}");
												}
											}
											jsonProducts.append("]");
											// The event is reported before the empty check, so an
											// empty "[]" selection is reported too.
											EventTracker.reportEventWithParams(context, "YB_SC_DEL",
													new Object[]{"IS_BATCH", "Y", "PRD_SKU", jsonProducts.toString()});
												// Exactly "[]" means no row qualified. Any other
												// string goes to deleteGoods, which tells a single
												// delete from a batch by looking at it.
												if ("[]".equals(jsonProducts.toString())) {
													showToast(R.string.select_least_one);
												} else {
													deleteGoods(jsonProducts.toString());
												}
										}
									}
								})
						.setNegativeButton(getResources().getString(R.string.text_cancel),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {

									}
								}).create();
				tempDialog.setCanceledOnTouchOutside(true);
				tempDialog.show();

			}
		});

		/**
		 * 收藏
		 */
		collectButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AlertDialog tempDialog = new AlertDialog.Builder(getActivity()).setMessage(
						getResources().getString(R.string.text_collection))
						.setPositiveButton(getResources().getString(R.string.text_confirm),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// A user who is not logged in is sent to login, and no
										// request is made.
										if (!AppConfig.isLoggedIn()) {
											startActivity(new Intent(getActivity(),LoginAndRegisterActivity.class));
										} else {
											if (cartAdapter != null&& cartAdapter.getItems() != null) {
												StringBuilder jsonProducts = new StringBuilder();
												jsonProducts.append("[");
												for (int i = 0; i < cartAdapter.getItems().size(); i++) {
													CartGoodsInfo tempBean = cartAdapter.getItems().get(i);
													if (tempBean != null&&!tempBean.isTile() && tempBean.isBuy()) {
														if (jsonProducts.length() > 2) {
															jsonProducts.append(",");
														}
														jsonProducts.append("{")
																.append("\"product_skn\":").append("\"" + tempBean.getProduct_skn() + "\"").append(",")
																.append("\"product_sku\":").append("\"" + tempBean.getProduct_sku() + "\"").append(",")
																.append("\"product_skc\":").append("\"" + tempBean.getProduct_skc() + "\"")
																.append("}");
													}
												}
												jsonProducts.append("]");
												EventTracker.reportEventWithParams(context, "YB_SC_COL",
														new Object[]{"IS_BATCH", "Y", "PRD_SKU", jsonProducts.toString()});
												if ("[]".equals(jsonProducts.toString())) {
													showToast(R.string.select_least_one);
												} else {
													// nullToEmpty sends these rows to confirmCart under
													// "move_goods_list".
													nullToEmpty(jsonProducts.toString());
												}
											}
										}
									}
								})
						.setNegativeButton(getResources().getString(R.string.text_cancel),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {

									}
								}).create();
				tempDialog.setCanceledOnTouchOutside(true);
				tempDialog.show();
			}
		});
		/**
		 * 结算
		 */
		checkoutButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A cart that is empty or not yet loaded stops here with the select-at-least-one
				// toast.
				if(flatGoods == null||flatGoods.size()==0){
					showToast(R.string.select_least_one);
					return;
				}
				EventTracker.reportEvent(getActivity(), "YB_GLOBAL_SC_TOPAY");
				boolean isSelectedEnabled = false;
				String productSkns = "";
				boolean canContinue=true;
				for (int i = 0; i < flatGoods.size(); i++) {
				   	// Collects the SKNs of bought, real goods, separated by commas.
				   	if(flatGoods.get(i) != null&& flatGoods.get(i).isBuy()&&!flatGoods.get(i).isTile()&&!flatGoods.get(i).isLine()){
							if (productSkns.length() > 0) {
								productSkns += ",";
							}
							productSkns += flatGoods.get(i).getProduct_skn();
							// A row fails when its buy number exceeds its stock, unless it is sold
							// out or its stock is "-1"; numbers that cannot be parsed count as 0.
							// For example, buying 3 with stock 2 shows out_of_limit and stops the
							// whole checkout.
							if(StringUtil.parseInt(flatGoods.get(i).getBuy_number(),0)>StringUtil.parseInt(flatGoods.get(i).getStorage_number(),0)
									&&!flatGoods.get(i).isSoldOut()&&!("-1").equals(flatGoods.get(i).getStorage_number())){
								canContinue=false;
								showToast(R.string.out_of_limit);
								break;
							}
							// At least one bought row that is not sold out is needed to continue.
							// Sold-out rows have already added their SKN to productSkns.
							if (!flatGoods.get(i).isSoldOut()) {
								isSelectedEnabled = true;
							}
			   		}
				}
				if (canContinue){
					if (!isSelectedEnabled) {
						showToast(R.string.select_least_one);
					} else {
						Intent i=null;
						// Logged-in users go to order taking with the comma-joined SKNs, for
						// example "101,102". Other users go to login, started from the application
						// context.
						if (AppConfig.isLoggedIn()){
							i = new Intent(getActivity(),GlobalTakeOrderActivity.class);
							i.putExtra("ProductSKN", productSkns);
						}else{
							i = new Intent(getActivity().getApplicationContext(), LoginAndRegisterActivity.class);
						}
						startActivity(i);
					}
				}
			}
		});
		/**
		 * 点击item，进入商品详情页
		 */
		cartListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				if(editMode){
					return;
				}
				// Positions at or past flatGoods.size() belong to the footer. Only rows that are
				// normal or sold out open the detail page.
				if(position >= 0 && position < flatGoods.size() && null != flatGoods.get(position)
						&& (flatGoods.get(position).isNormal() || flatGoods.get(position).isSoldOut())){
						Bundle data = new Bundle();
						data.putString("ProductSKN", flatGoods.get(position).getProduct_skn());
						Intent intent = new Intent();
						// The "fromFlag" entry in the application-wide map is set just before the
						// detail page starts.
						YohoBuyApplicationLike.mHashMap.put("fromFlag", "shopping_cart");
						intent.setClass(context,GlobalProductDetailActivity.class);
						intent.putExtras(data);
						startActivity(intent);
						EventTracker.reportEventWithParams(context, "YB_GLOBAL_SC_PRD", new Object[] { "PRD_ID", flatGoods.get(position).getProduct_skn() });
				}
			}
		});
		/**
		 * 长按删除或收藏
		 */
		cartListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
				// Returning true in every case consumes the long press, so no click follows it.
				// Rows that are not normal get no dialog.
				if(position < flatGoods.size()){
					if(!flatGoods.get(position).isNormal()){
						return true;
					}
					final CartGoodsInfo temp = flatGoods.get(position);
					showItemActionDialog(temp);
				}
				return true;
			}
		});
		/**
		 * 全选
		 */
		selectAllBox.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("ResourceType")
			@Override
			public void onClick(View view) {
				if (context == null || cartAdapter == null || cartAdapter.getItems() == null) {
					return;
				}
				try{
					EventTracker.reportEvent(context, "YB_SC_SELALL");
					boolean select = true;
					// A CheckBox toggles before its click listener runs, so select takes the box's
					// new state.
					if (selectAllBox.isChecked()) {
						select = true;
					} else {
						select = false;
					}
					// In gift mode every row, tiles and lines included, takes the flag locally,
					// and no request is sent.
					if (cartAdapter.isGiftMode()) {
						int itemCount = cartAdapter.getItems().size();
						for (int i = 0; i < itemCount; i++) {
							cartAdapter.getItems().get(i).setIsBuy(select);
						}
						cartAdapter.notifyDataSetChanged();
					}else
					{
						// number of goods whose buy number exceeds the stock
						int buyProduct=0;
						boolean hasProduct=false;
						StringBuilder jsonProducts = new StringBuilder();
						jsonProducts.append("[");
						for (int i = 0; i < cartAdapter.getItems().size(); i++) {
							CartGoodsInfo tempBean = cartAdapter.getItems().get(i);
							// Outside gift mode, every row that is not a tile, a line or sold out
							// is sent with the new flag.
							if (tempBean != null&&!tempBean.isTile() && !tempBean.isLine()&&!tempBean.isSoldOut()) {
								if (jsonProducts.length() > 2) {
									jsonProducts.append(",");
								}
								// Counts rows whose buy number is over stock, skipping stock "-1".
								// For example, buy 5 with stock 3 adds one.
								if(FormatUtils.toInt(tempBean.getBuy_number(),0)>StringUtil.parseInt(tempBean.getStorage_number(),0)
										&&!("-1").equals(tempBean.getStorage_number())){
									buyProduct++;
								}
								jsonProducts.append("{")
										.append("\"product_skn\":").append("\"" + tempBean.getProduct_skn() + "\"").append(",")
										.append("\"product_sku\":").append("\"" + tempBean.getProduct_sku() + "\"").append(",")
										.append("\"product_skc\":").append("\"" + tempBean.getProduct_skc() + "\"").append(",")
										.append("\"selected\":").append(select ? "\"Y\"" : "\"N\"")
										.append("}");
								hasProduct=true;
							}
						}
						jsonProducts.append("]");
						// Checking all while any row is over stock shows product_out_of_number and
						// unchecks the box without a request. A cart with no sendable rows just
						// unchecks. Unchecking all is otherwise always submitted.
						if(selectAllBox.isChecked()&&buyProduct>0){
							Toast.makeText(context,getResources().getString(R.string.product_out_of_number),Toast.LENGTH_SHORT).show();
							selectAllBox.setChecked(false);
						}else{
							if (!hasProduct) {
								selectAllBox.setChecked(false);
							}else{
								submitSelection(jsonProducts.toString(), true);
							}
						}
					}
				}catch(Exception e){
						// Any exception is only printed, and the box keeps its toggled state.
						e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onResume() {
		// The login tip follows the login state each time the page resumes.
		if (AppConfig.isLoggedIn()) {
			loginTipView.setVisibility(View.GONE);
		} else {
			loginTipView.setVisibility(View.VISIBLE);
		}
		// A size picker left open while the page was hidden is closed on return.
		if(skuDialog.isShowing()){
			skuDialog.dismiss();
		}
		super.onResume();
	}

	private void refreshSummary() {
		boolean isSelectAllBought = false;
		// The total text combines the formatted order amount with the selected goods count.
		totalText.setText(getResources().getString(R.string.total_with_number, FormatUtil.formatGoodsPrice(cartModel.getmOrderAmount()),
				cartModel.getmSelectedGoodsCount() + ""));
		//设置关税等内容
		if(!TextUtils.isEmpty(cartModel.getmTariffAmountStr())){
			if ("Y".equals(cartModel.getmTariffAmountSelect())) {
				tariffText.setText(getResources().getString(R.string.delivery_size, cartModel.getmTariffAmountStr()));
			} else {
				tariffText.setText(getResources().getString(R.string.delivery_size, getResources().getString(R.string.hasnodelivery)));
			}
		}
		// Select-all is unchecked at the first row that is real, not sold out and not bought.
		// Otherwise, including an empty or missing list, it ends checked.
		if (cartAdapter != null&& cartAdapter.getItems() != null) {
			int ItemCount = cartAdapter.getItems().size();
			for (int i = 0; i < ItemCount; i++) {
				if(cartAdapter.getItems() != null && !cartAdapter.getItems().get(i).isBuy()&&!cartAdapter.getItems().get(i).isLine()&&!cartAdapter.getItems().get(i).isTile()&&!cartAdapter.getItems().get(i).isSoldOut()){
					selectAllBox.setChecked(isSelectAllBought);
					return;
				}
			}
		}
		isSelectAllBought = true;
		selectAllBox.setChecked(isSelectAllBought);
	}

	/**
	 * The positive button collects this one row, which needs login; the negative button deletes
	 * it, which does not.
	 */
	private void showItemActionDialog(final CartGoodsInfo tempGoodsBean) {
		AlertDialog tempDialog = new AlertDialog.Builder(getActivity()).setMessage(
				getResources().getString(R.string.delete_or_collection))
				.setPositiveButton(getResources().getString(R.string.text_collection),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (!AppConfig.isLoggedIn()) {
									startActivity(new Intent(getActivity(),LoginAndRegisterActivity.class));
								} else {
									if (tempGoodsBean != null) {
										StringBuilder jsonProducts = new StringBuilder();
										jsonProducts.append("[");
											jsonProducts.append("{")
													.append("\"product_skn\":").append("\"" + tempGoodsBean.getProduct_skn() + "\"").append(",")
													.append("\"product_sku\":").append("\"" + tempGoodsBean.getProduct_sku() + "\"").append(",")
													.append("\"product_skc\":").append("\"" + tempGoodsBean.getProduct_skc() + "\"")
													.append("}");
										jsonProducts.append("]");
										// Only the row's SKU is reported, not the JSON.
										nullToEmpty(jsonProducts.toString());
										EventTracker.reportEventWithParams(context, "YB_SC_COL",
												new Object[]{"IS_BATCH", "N", "PRD_SKU", tempGoodsBean.getProduct_sku()});
									}
								}
							}
						})
				.setNegativeButton(getResources().getString(R.string.text_delete),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (tempGoodsBean != null) {
									StringBuilder jsonProducts = new StringBuilder();
									jsonProducts.append("[");
										jsonProducts.append("{")
												.append("\"product_skn\":").append("\"" + tempGoodsBean.getProduct_skn() + "\"").append(",")
												.append("\"product_sku\":").append("\"" + tempGoodsBean.getProduct_sku() + "\"").append(",")
												.append("\"product_skc\":").append("\"" + tempGoodsBean.getProduct_skc() + "\"")
												.append("}");
										jsonProducts.append("]");
									// A one-object array, so deleteGoods treats it as a single
									// delete and shows the undo tip on success.
									deleteGoods(jsonProducts.toString());
									EventTracker.reportEventWithParams(context, "YB_SC_DEL",
											new Object[]{"IS_BATCH", "N", "PRD_SKU", tempGoodsBean.getProduct_sku()});
								}
							}
						}).create();
		tempDialog.setCanceledOnTouchOutside(true);
		tempDialog.show();
	}

	@SuppressWarnings("deprecation")
	private void submitSelection(final String json, final boolean batch) {
		new HttpStateTask.Builder(getActivity()).setListener(new AbstractTaskCallback() {
			@Override
			public Object onInBackground(Object[] params) {
				return callApi(params);
			}

			@Override
			public void onResultFail(Object res) {
				handleFailure((ApiResult) res);
			}

			@Override
			public void onResultNoData(Object res) {
				handleNoData((ApiResult) res);
			}

			@Override
			public void onResultSuccess(Object res) {
				handleSuccess((ApiResult) res);
			}

			public ApiResult callApi(Object... params) {
					return ServiceProvider.getCartApi()
							.requestCartForUser(json, AppConfig.getShoppingKey(context));
			}

			public void handleSuccess(ApiResult res) {
				if(getActivity() != null) {
					autoRefresh=true;
					((BaseActivity) getActivity()).hideLoading();
					// Inside ShoppingcartActivityOld the activity reloads directly. In any other
					// host a CartEvent("refresh") is posted instead.
					if (getActivity() instanceof ShoppingcartActivityOld) {
						((ShoppingcartActivityOld) getActivity()).onPageShown();
					} else{
						EventBus.getDefault().post(new ShoppingcartFragmentOld.CartEvent("refresh"));
					}
				}
			}

			public void handleFailure(ApiResult res) {
				if(getActivity() != null){
					autoRefresh=true;
					((BaseActivity) getActivity()).hideLoading();
					// A failure leaves the local rows as they were and only shows the server's
					// message.
					showMessage(res.getMessage());
				}
			}

			@Override
			public void onResultExcepiton() {
				if(getActivity() != null){
					autoRefresh=true;
					((BaseActivity) getActivity()).hideLoading();
					showMessage(getResources().getString(R.string.service_exception));
				}
			}

			public void handleNoData(ApiResult res) {
				if(getActivity() != null) {
					autoRefresh=true;
					((BaseActivity) getActivity()).hideLoading();
					if (getActivity() instanceof ShoppingcartActivityOld) {
						((ShoppingcartActivityOld) getActivity()).onPageShown();
					} else{
						EventBus.getDefault().post(new ShoppingcartFragmentOld.CartEvent("refresh"));
					}
				}
			}
		}).build().start();
	}

	/**
	 * Sends the JSON under "move_goods_list" to confirmCart. The map goes through execute(params),
	 * so callApi reads it as params[0]. Unlike submitSelection, it does not touch autoRefresh.
	 */
	private void nullToEmpty(final String json) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("move_goods_list", json);
			new HttpStateTask.Builder(getActivity()).setListener(new AbstractTaskCallback() {
				@Override
				public Object onInBackground(Object[] params) {
					return callApi(params);
				}

				@Override
				public void onResultFail(Object res) {
					handleFailure((ApiResult) res);
				}

				@Override
				public void onResultNoData(Object res) {
					handleNoData((ApiResult) res);
				}

				@Override
				public void onResultSuccess(Object res) {
					handleSuccess((ApiResult) res);
				}

				public ApiResult callApi(Object... params) {
						return ServiceProvider.getCartApi().confirmCart(
								(Map<String, String>) params[0]);
				}

				public void handleSuccess(ApiResult res) {
					if(getActivity() != null) {
						((BaseActivity) getActivity()).hideLoading();
						// 请求成功
						if (getActivity() instanceof ShoppingcartActivityOld) {
							((ShoppingcartActivityOld) getActivity()).onPageShown();
						} else{
							EventBus.getDefault().post(new ShoppingcartFragmentOld.CartEvent("refresh"));
						}
					}
				}

				public void handleFailure(ApiResult res) {
					if(getActivity() != null){
						((BaseActivity) getActivity()).hideLoading();
						showMessage(res.getMessage());
					}
				}

				@Override
				public void onResultExcepiton() {
					if(getActivity() != null){
						((BaseActivity) getActivity()).hideLoading();
						showMessage(getResources().getString(R.string.service_exception));
					}
				}

				public void handleNoData(ApiResult res) {
					if(getActivity() != null) {
						((BaseActivity) getActivity()).hideLoading();
						if (getActivity() instanceof ShoppingcartActivityOld) {
							((ShoppingcartActivityOld) getActivity()).onPageShown();
						} else{
							EventBus.getDefault().post(new ShoppingcartFragmentOld.CartEvent("refresh"));
						}
					}
				}
			}).build().execute(params);
	}

	private void deleteGoods(final String json) {
		// A JSON list with no "},{" separator holds one object, so this flags a single-item
		// delete. Only a single delete shows the undo tip after success. A batch delete drops any
		// stored cancelled-goods entry.
		if(!json.contains("},{")){
			pendingSingleDelete = true;
		}else{
			YohoBuyApplicationLike.mHashMap.remove(ShoppingcartActivityOld.cancelDataKey);
		}
		// submitCartWithTag receives the list under "del_goods_list" together with the shopping
		// key.
		Map<String, String> params = new HashMap<String, String>();
		params.put("del_goods_list", json);
			new HttpStateTask.Builder(getActivity()).setListener(new AbstractTaskCallback() {
				@Override
				public Object onInBackground(Object[] params) {
					return callApi(params);
				}

				@Override
				public void onResultFail(Object res) {
					handleFailure((ApiResult) res);
				}

				@Override
				public void onResultNoData(Object res) {
					handleNoData((ApiResult) res);
				}

				@Override
				public void onResultSuccess(Object res) {
					handleSuccess((ApiResult) res);
				}

				public ApiResult callApi(Object... params) {
						return ServiceProvider.getCartApi().submitCartWithTag(
								(Map<String, String>) params[0], AppConfig.getShoppingKey(context));
				}

				public void handleSuccess(ApiResult res) {
					if(getActivity() != null) {
						((BaseActivity) getActivity()).hideLoading();
						// 请求成功
						if (getActivity() instanceof ShoppingcartActivityOld) {
							((ShoppingcartActivityOld) getActivity()).onPageShown();
						} else{
							EventBus.getDefault().post(new ShoppingcartFragmentOld.CartEvent("refresh"));
						}
						// The undo tip is refreshed after the reload has been requested.
						// refreshDeleteTip shows it only if a cancelled item is stored.
						if(pendingSingleDelete){
							refreshDeleteTip();
							pendingSingleDelete=false;
						}
						pendingSingleDelete=false;
					}
				}

				public void handleFailure(ApiResult res) {
					if(getActivity() != null){
						((BaseActivity) getActivity()).hideLoading();
						// Failure and exception clear the flag, so a later batch delete cannot
						// show a stale tip.
						pendingSingleDelete=false;
						showMessage(res.getMessage());
					}
				}

				@Override
				public void onResultExcepiton() {
					if(getActivity() != null){
						((BaseActivity) getActivity()).hideLoading();
						pendingSingleDelete=false;
						showMessage(getResources().getString(R.string.service_exception));
					}
				}

				public void handleNoData(ApiResult res) {
					if(getActivity() != null) {
						((BaseActivity) getActivity()).hideLoading();
						if (getActivity() instanceof ShoppingcartActivityOld) {
							((ShoppingcartActivityOld) getActivity()).onPageShown();
						} else {
							EventBus.getDefault().post(new ShoppingcartFragmentOld.CartEvent("refresh"));
						}
						if(pendingSingleDelete){
							refreshDeleteTip();
							pendingSingleDelete=false;
						}
						pendingSingleDelete=false;
					}
				}
			}).build().execute(params);
	}

    @Override
    protected void onCartChanged(CartData2 data) {
        // Ignored when the fragment is detached or the data holds no global cart, so the previous
        // rows stay on screen.
        if(!isAdded()||data == null||data.getmGlobalCart() == null) {
            return;
        }
		cartModel = data.getmGlobalCart();
		// The page shows its loading state from its creation until its first cart.
		statusLayout.showContent();
		// SparseArray.clone copies the key-to-list mapping only, so the lists themselves are still
		// shared with cartModel.
		goodsGroups = cartModel.getmGoodsList().clone();
		// Cleared in place rather than replaced, and this same list object is passed to the
		// adapter.
		if(flatGoods == null) {
			flatGoods = new ArrayList<CartGoodsInfo>();
		} else {
			flatGoods.clear();
		}
		for(int j = 0; j < goodsGroups.size();j++) {
			List<CartGoodsInfo> tempList = goodsGroups.get(j);
			// Each non-empty group becomes a tile copied from its first row, then the group's
			// rows, then a line unless it is the last group. For example, groups of 2 and 1 give
			// tile, g1, g2, line, tile, g3, followed by the sold-out rows.
			if(tempList.size() > 0) {
				CartGoodsInfo tile = new CartGoodsInfo();
				tile.setIsTile(true);
				tile.setProduct_source_content(tempList.get(0).getProduct_source_content());
				tile.setCountry_name(tempList.get(0).getCountry_name());
				flatGoods.add(tile);
				int tempIndex = 0;
				boolean isPartBought = true;
				tempIndex = flatGoods.size() - 1;
				for (int i = 0; i < tempList.size();i++) {
					flatGoods.add(tempList.get(i));
					if(!tempList.get(i).isBuy()){
						isPartBought = false;
                    }
                }
				// The tile starts checked only when every row in its group is bought. Otherwise it
				// keeps the default of a new CartGoodsInfo.
				if(isPartBought){
					flatGoods.get(tempIndex).setIsBuy(true);
				}
				CartGoodsInfo line = new CartGoodsInfo();
				line.setIsLine(true);
				if(j < goodsGroups.size() - 1) {
					flatGoods.add(line);
				}
			}
		}
		// Sold-out goods are appended after all groups, with no tile of their own.
		for (int k = 0; k < cartModel.getmSoldOutGoodsList().size(); k++) {
			flatGoods.add(cartModel.getmSoldOutGoodsList().get(k));
		}
		if(cartAdapter == null) {
			cartAdapter = new ProductListAdapter4(getActivity(),
					flatGoods, itemListener,false,false);
			cartListView.setAdapter(cartAdapter);
		} else {
			cartAdapter.setItems(flatGoods);
		}
		// Runs after the adapter holds the new rows, because it reads them back to set select-all.
		refreshSummary();
		footerContainer.removeAllViews();
		if (recommendView != null) {
			// Recommendations are loaded only while the widget's adapter exists and is empty. The
			// widget itself is re-added on every update.
			if(recommendView.getAdatper() != null&&recommendView.getAdatper().getCount() == 0){
				recommendView.loadFirstPage();
			}
			footerContainer.addView(recommendView);
		}
    }
	/**
	 * 商品规格修改调用详情页接口
	 */
    private void fetchSkuDetail(final CartGoodsInfo tempBean) {
        new HttpStateTask.Builder(getActivity())
            .setListener(new AbstractTaskCallback() {
                @Override
                public Object onInBackground(Object[] params) {
                    return callApi(params);
                }

                @Override
                public void onResultFail(Object res) {
                    handleFailure((ApiResult)res);
                }

                @Override
                public void onResultNoData(Object res) {
                    handleNoData((ApiResult)res);
                }

                @Override
                public void onResultSuccess(Object res) {
                    handleSuccess((ApiResult)res);
                }

                public ApiResult callApi(Object... params){
                    // Product details are requested by SKN with the "aFP_ShopCart" tag. On success
                    // the size picker opens, and any exception while opening it is dropped.
                    return ServiceProvider.getPrimaryService().getProductDetail(tempBean.getProduct_skn(), "aFP_ShopCart");
                }

                public void handleSuccess(ApiResult res) {
                    if(getActivity() != null) {
                    	try{
	                        ProductDetailResponse detailResponse = (ProductDetailResponse) res;
	                        showSkuPopup(detailResponse, tempBean);
                    	}catch(Exception e){
                    		
                    	}
                    }
                }

                public void handleFailure(ApiResult res) {
                    if(getActivity() != null){
                        // A failure shows the server message, and no picker opens. No data does
                        // nothing.
                        showMessage(res.getMessage());
                    }
                }

                @Override
                public void onResultExcepiton() {
                    if(getActivity() != null) {
                        showMessage(getResources().getString(R.string.server_query_failed));
                    }
                }

                public void handleNoData(ApiResult res) {
                    if(getActivity() == null) {
                        return;
                    }
                }
            }).build().start();
    }
	/**
	 * 商品规格选择对话框
	 */
    private void showSkuPopup(final ProductDetailResponse productDetail, final CartGoodsInfo tempBean) {
        // Nothing happens while a picker is open, so repeated taps lead to one picker. Each
        // opening builds a fresh GoodsSizeSelector.
        if(!skuDialog.isShowing()){
            if(productDetail == null || productDetail.getData() == null) {
                return;
            }
            this.skuDialog = new GoodsSizeSelector(getActivity());
			this.skuDialog.show();
			skuDialog.setColors(productDetail.getData().getGoods_list());
			skuDialog.setProductName(productDetail.getData().getProduct_name());
			skuDialog.setPriceInfo(productDetail.getData());
			skuDialog.setOnAddToCartListener(new GoodsSizeSelector.SizeChangeListener() {
				@Override
				public void onConfirm(int gNumber, final String colorbs, String colourSkc, final ProductDetailResponse.ProductColor color, ProductDetailResponse.ProductSize size) {
					selectedNumber = gNumber;
					selectedSpec = colorbs;
					// A zero quantity closes the picker without a request. After that, the second
					// check can only catch an empty SKU.
					if(selectedNumber == 0){
						skuDialog.dismiss();
						return;
					}
					if(TextUtils.isEmpty(selectedSpec) || selectedNumber == 0){
						showMessage(getResources().getString(R.string.pls_select_property));
						return;
					}
					new HttpStateTask.Builder(context).setListener(new AbstractTaskCallback() {
						@Override
						public Object onInBackground(Object[] params) {
							return callApi(params);
						}

						@Override
						public void onResultSuccess(Object res) {
							handleSuccess((ApiResult) res);
						}

						@Override
						public void onResultFail(Object res) {
							handleFailure((ApiResult) res);
						}

						@Override
						public void onResultExcepiton() {
							skuDialog.dismiss();
						}

						@Override
						public void onResultNoData(Object res) {
							handleNoData((ApiResult) res);
						}

						public ApiResult callApi(Object... params){
							// One after_update/before_update pair is sent: the chosen SKN, SKC,
							// SKU, quantity and saved selection, against the row's old SKN, SKC
							// and SKU.
							StringBuilder jsonProducts = new StringBuilder();
							jsonProducts.append("[")
									.append("{\"after_update\":{")
										.append("\"product_skn\":").append("\"" + productDetail.getData().getProduct_skn()+ "\"").append(",")
										.append("\"product_skc\":").append("\"" + color.getProduct_skc() + "\"").append(",")
										.append("\"product_sku\":").append("\"" + colorbs + "\"").append(",")
										.append("\"buy_number\":").append("\"" + selectedNumber + "\"").append(",")
										.append("\"selected\":").append(selectedBuyFlag ? "\"Y\"" : "\"N\"")
									.append("},")
										.append("\"before_update\":{")
										.append("\"product_skn\":").append("\"" + tempBean.getProduct_skn() + "\"").append(",")
										.append("\"product_skc\":").append("\"" + tempBean.getProduct_skc() + "\"").append(",")
										.append("\"product_sku\":").append("\"" + tempBean.getProduct_sku() + "\"")
									.append("}}")
									.append("]");
							return ServiceProvider.getPrimaryService().modifyGoods(jsonProducts.toString(), AppConfig.getShoppingKey(context));
						}
						public void handleSuccess(ApiResult res) {
							// Only success asks for a reload. Failure, no data and exception just
							// close the picker.
							skuDialog.dismiss();
							if (getActivity() instanceof ShoppingcartActivityOld) {
								((ShoppingcartActivityOld) getActivity()).onPageShown();
							} else{
								EventBus.getDefault().post(new ShoppingcartFragmentOld.CartEvent("refresh"));
							}
						}
						public void handleFailure(ApiResult res) {
							skuDialog.dismiss();
						}
						
						public void handleNoData(ApiResult res) {
							skuDialog.dismiss();
						}
					}).build().start();
				}

				@Override
				public void onImageClick(String imgUrl) {
					showImageDialog(imgUrl);
				}
			});
            
        }
    }
    
	private void showImageDialog(String url) {
		if(context == null){
			return;
		}
		// The dialog is built once and then reused. Later calls reload the image only if the
		// dialog is not already showing.
		if (this.imageDialog != null) {
			if (!this.imageDialog.isShowing()) {
				this.imageDialog.show();
				YohobuyImageView imageView = (YohobuyImageView) this.imageDialog
						.findViewById(R.id.iv_sku);
				imageView.loadImage(url);
			}
		} else {
			this.imageDialog = new Dialog(context, R.style.SizeDialogStyle);
			this.imageDialog.setContentView(R.layout.layout_sku_image_view);

			this.imageDialog.setCanceledOnTouchOutside(false);
			Window window = this.imageDialog.getWindow();
			window.setGravity(Gravity.CENTER);
			this.imageDialog.show();

			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = YohoBuyApplicationLike.SCREEN_W;
			lp.height = YohoBuyApplicationLike.SCREEN_H;
			window.setAttributes(lp);
			YohobuyImageView imageView = (YohobuyImageView) this.imageDialog
					.findViewById(R.id.iv_sku);
			imageView.loadImage(url);
			RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) imageView
					.getLayoutParams();
			rl.width = YohoBuyApplicationLike.SCREEN_W;
			// The image fills the screen width at a 3:4 ratio. For example, width 1080 gives
			// height 1440.
			rl.height = YohoBuyApplicationLike.SCREEN_W * 4 / 3;
			imageView.setLayoutParams(rl);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Tapping the image closes the dialog, and touches outside it do not.
					imageDialog.dismiss();
				}
			});
		}
	}
	/**
	 * 更改商品数量
	 */
    private void changeBuyNumber(final boolean increase, final CartGoodsInfo tempBean,
                                 final String number, final String tariff, final boolean flag) {
        // Sends SKN, SKC, SKU and the new count, using "1" when number is empty. increase picks
        // updateCartWithTag; otherwise deleteCartWithTag is called.
        Map<String, String> params = new HashMap<String, String>();
        params.put("product_skn", tempBean.getProduct_skn());
        params.put("product_skc", tempBean.getProduct_skc());
        params.put("product_sku", tempBean.getProduct_sku());
		params.put("buy_number", (TextUtils.isEmpty(number) ? "1" : number));
            new HttpStateTask.Builder(getActivity())
                .setListener(new AbstractTaskCallback() {
                    @Override
                    public Object onInBackground(Object[] params) {
                        return callApi(params);
                    }

                    @Override
                    public void onResultFail(Object res) {
                        handleFailure((ApiResult)res);
                    }

                    @Override
                    public void onResultNoData(Object res) {
                        handleNoData((ApiResult)res);
                    }

                    @Override
                    public void onResultSuccess(Object res) {
                        handleSuccess((ApiResult)res);
                    }

                    public ApiResult callApi(Object... params){
                        return increase ? ServiceProvider.getCartApi().updateCartWithTag(
                                (Map<String, String>)params[0], AppConfig.getShoppingKey(context)) : ServiceProvider
                                .getCartApi().deleteCartWithTag((Map<String, String>)params[0], AppConfig.getShoppingKey(context));
                    }

                    public void handleSuccess(ApiResult res) {
                        if(getActivity() != null) {
                            ((BaseActivity)getActivity()).hideLoading();
                        }
						// A quantity change drops any stored cancelled item, so a later
						// refreshDeleteTip no longer shows it.
						if(YohoBuyApplicationLike.mHashMap.containsKey(ShoppingcartActivityOld.cancelDataKey)){
							YohoBuyApplicationLike.mHashMap.remove(ShoppingcartActivityOld.cancelDataKey);
						}
                        if(getActivity() != null){
                            if(getActivity() instanceof ShoppingcartActivityOld) {
                                ((ShoppingcartActivityOld)getActivity()).onPageShown();
                            }  else{
                                EventBus.getDefault().post(new ShoppingcartFragmentOld.CartEvent("refresh"));
                            }
                        }

                    }

                    public void handleFailure(ApiResult res) {
                        if(getActivity() != null) {
                            // A failure keeps the old count on screen and only shows the message.
                            showMessage(res.getMessage());
                            ((BaseActivity)getActivity()).hideLoading();
                        }
                    }

					@Override
                    public void onResultExcepiton() {
                        if(getActivity() != null) {
                            showMessage(getResources().getString(R.string.service_exception));
                            ((BaseActivity)getActivity()).hideLoading();
                        }
                    }

                    public void handleNoData(ApiResult res) {
                        if(getActivity() != null) {
                            ((BaseActivity)getActivity()).hideLoading();
                        }
						if(YohoBuyApplicationLike.mHashMap.containsKey(ShoppingcartActivityOld.cancelDataKey)){
							YohoBuyApplicationLike.mHashMap.remove(ShoppingcartActivityOld.cancelDataKey);
						}
                        if(getActivity() != null) {
                            if (getActivity() instanceof ShoppingcartActivityOld) {
                                ((ShoppingcartActivityOld) getActivity()).onPageShown();
                            } else{
                                EventBus.getDefault().post(new ShoppingcartFragmentOld.CartEvent("refresh"));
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
	 * Shows the removed product's name and price only when a CartGoodsInfo2 is stored under
	 * cancelDataKey. If nothing is stored, the tip view is left as it is.
	 */
	private void refreshDeleteTip(){
		// The entry is read with a cast to CartGoodsInfo2, so only that type may be stored under
		// cancelDataKey.
		if(YohoBuyApplicationLike.mHashMap.containsKey(ShoppingcartActivityOld.cancelDataKey)){
			CartGoodsInfo2 tempBean=(CartGoodsInfo2) YohoBuyApplicationLike.mHashMap.get(ShoppingcartActivityOld.cancelDataKey);
			if(tempBean!=null){
				productLayout.setVisibility(View.VISIBLE);
				productNameText.setText(tempBean.getmProductName());
				productPriceText.setText("￥"+tempBean.getmLastPrice());
			}
		}
	}
	/**
	 * EventBus calls this on the main thread for String events while the fragment is registered.
	 */
	@SuppressWarnings("unused")
	public void onEventMainThread(String content){
		// The tip is hidden first. refreshDeleteTip then shows it again only if an entry is still
		// stored under cancelDataKey.
		if(TextUtils.equals(content, "cancel_delete")){
			productLayout.setVisibility(View.GONE);
			refreshDeleteTip();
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

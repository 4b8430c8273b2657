/*
 * Shows the shared shopping cart held by ShoppingcartManager as a list, with a footer of gift,
 * extra-pay and common promotion rows, a price total, a select-all button and an undo bar for the
 * last deleted item. Each change runs as an AsyncTask: selecting, select-all, deleting, undoing a
 * delete, moving to favourites, and returning from the promotion, product or order screens. The
 * task calls ShoppingcartManager in doInBackground and then refreshView on the UI thread, which
 * rereads the cart and redraws every part. The fragment reads the static
 * ShoppingcartManager.mShoppingcart directly, so it draws whatever cart state the manager last
 * loaded. The host activity is cast to ShoppingcartActivity for login and for updating its total
 * count.
 */
package com.prirator.yohobuy.Activity.ShoppintCart;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.prirator.R;
import com.prirator.yohobuy.shoppingcart.ui.ShoppingcartPromotionActivity;
import com.prirator.yohobuy.Activity.Index.NewProductActivity;
import com.prirator.yohobuy.Activity.MainFrameActivity;
import com.prirator.yohobuy.Activity.Order.TakeOrderActivity;
import com.prirator.yohobuy.product.ui.ProductDetailActivity;
import com.prirator.yohobuy.Activity.ShoppintCart.NewShoppingcartAdapter.ShoppingCarCallBack;
import com.prirator.yohobuy.ConfigManager;
import com.prirator.yohobuy.Model.Shoppingcart;
import com.prirator.yohobuy.Model.YOHOShoppingcartGoodsInfo;
import com.prirator.yohobuy.Model.YOHOShoppingcartPromotion;
import com.prirator.yohobuy.Request.BaseRequest;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.YohoBuyApplication;
import com.prirator.yohobuy.controller.ShoppingcartManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonShoppingcartFragment extends Fragment implements OnClickListener{
	
	/**
	 * Request code for the product detail and promotion screens; on RESULT_OK the cart is resynced
	 * with click type 0, which the sync task treats like any per-item change.
	 */
	private final int REQUEST_ADD = 1;
	/**
	 * Request code for the order screen; on RESULT_OK the cart is resynced with click type 2, so
	 * the select-all state is recomputed from the goods.
	 */
	private final int REQUEST_SETTLE = 2;
	
	private Context mContext = null;
	/** 购物车列表 */
	private ListView vShoppingList;
	private LinearLayout vLayoutEmpty;// 空视图
	private LinearLayout vLayoutNetError;// 网络错误
	
	private Button vTryRefreshBtn;
	private Button vGoAnyWhereBtn;
	private Button vSettlementBtn;// 去结算按钮


	/** 赠品 */
	private RelativeLayout vRelativeLayoutGift;
	/** 省钱宝提示 */
	private RelativeLayout vRelativeLayoutNeedPay;
	/** 活动提示 */
	private RelativeLayout vRelativeLayoutCommonPromotion;
	
	private TextView vTextPromotionInfo;
	/** 赠品已选标示 */
	private TextView vTextGiftSelectFlag;
	/** 赠品数量标示 */
	private TextView vTextGiftNum;
	/** 省钱宝已选标示 */
	private TextView vTextNeedPaySelectFlag;
	/** 省钱宝数量标示 */
	private TextView vTextNeedPayNum;
	/** 金额总计 */
	private TextView vTextTotalPrice;
	
	
	/** 未登录提示布局 */
	private LinearLayout notlogin;
	private Button chooseAllBtn;			// 选择全部	
	private TextView mpriceTextview;		// 显示价格信息
	private TextView productNum;			// 已选商品个数
	private RelativeLayout deleteGoodsInfoLayout;			// 删除商品信息
	private RelativeLayout settlementLayout;			    // 结算信息
	private Button loginBtn;			// 登录按钮


	private Shoppingcart mShoppingcart;
	//有商品的商品信息列表
	private List<YOHOShoppingcartGoodsInfo> mShoppingcartGoods;

	private NewShoppingcartAdapter mAdapter = null;
	private ShoppingCarCallBack mChooseCallBack;

	private View vListFoot;//购物车listview的底部

	private GetShoppingcartInfoTask mGetShoppingcartInfoTask;

	private ShoppingcartManager mShoppingcartManager;
	private String mShoppingKey = null;
	/**
	 * Written by checkChooseAllState and toggled by SynchronizeShoppingcartInfoTask; only the
	 * value 1 changes the select-all button background in doUpadateViews.
	 */
	private int chooseAllState = 0;// 选中全部的状态,0:部分选择,1:选中所有,2:全部没有选中
	/**
	 * Set only from the first parameter of SynchronizeShoppingcartInfoTask; 1 toggles select-all,
	 * any other value recomputes the state from the goods.
	 */
	private int chooseClickType = 1;// 1:点击全选;其他:选中状态改变
	
	/**
	 * Both request codes reload the shopping key from ConfigManager before resyncing, so the sync
	 * uses the current key. Without network only the error layout is shown and nothing is sent.
	 * Other result codes leave the cart untouched.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_ADD:
			if (resultCode == Activity.RESULT_OK) {
				if(Utils.isNetworkAvailable(mContext)){
					vLayoutNetError.setVisibility(View.GONE);
					mShoppingKey = ConfigManager.getmShoppingKey(mContext);
					new SynchronizeShoppingcartInfoTask().execute(0);
				}else{
					vLayoutNetError.setVisibility(View.VISIBLE);
				}
			}
			break;
		case REQUEST_SETTLE:
			if (resultCode == Activity.RESULT_OK) {
				if(Utils.isNetworkAvailable(mContext)){
					vLayoutNetError.setVisibility(View.GONE);
					mShoppingKey = ConfigManager.getmShoppingKey(mContext);
					new SynchronizeShoppingcartInfoTask().execute(2);
				}else{
					vLayoutNetError.setVisibility(View.VISIBLE);
				}
			}
			break;
		default:
			break;
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The attached activity is kept as the Context for every dialog, toast, intent and network
		// check in this fragment and its tasks.
		mContext = activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
	    // The view is inflated without attaching to the container, because the fragment manager
	    // adds it. findViews must run before init and setListeners, since both use the views it
	    // assigns.
	    View view = inflater.inflate(R.layout.activity_shoppingcart, container, false); 
	    findViews(inflater,view);
	    init();
		setListeners();
	    return view;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	protected void findViews(LayoutInflater inflater, View view) {
		vShoppingList = (ListView) view.findViewById(R.id.shoppingcart_list);
		// The list starts hidden; refreshView or doUpadateViews shows it once cart data is known.
		vShoppingList.setVisibility(View.GONE);
		
		loginBtn = (Button) view.findViewById(R.id.loginBtn);
		notlogin = (LinearLayout) view.findViewById(R.id.notlogin);
		// The footer is inflated without a parent and added to the list in init. The price text
		// and the three promotion rows live inside it, so they are looked up in vListFoot rather
		// than in the fragment view.
		vListFoot = inflater.inflate(R.layout.shoppingcart_foot, null);
		
		chooseAllBtn = (Button) view.findViewById(R.id.chooseAll);
		mpriceTextview = (TextView) vListFoot.findViewById(R.id.price_textview);
		vSettlementBtn = (Button) view.findViewById(R.id.settlementBtn);
		vTextTotalPrice = (TextView) view.findViewById(R.id.text_total_price);
		productNum = (TextView)view.findViewById(R.id.num);
		
		vRelativeLayoutGift = (RelativeLayout) vListFoot.findViewById(R.id.gift_relativelayout);
		vTextGiftSelectFlag = (TextView) vListFoot.findViewById(R.id.text_gift_selected_flag);
		vTextGiftNum = (TextView) vListFoot.findViewById(R.id.text_gift_num);
		vRelativeLayoutNeedPay = (RelativeLayout) vListFoot.findViewById(R.id.need_pay_relativelayout);  
		vTextNeedPaySelectFlag = (TextView) vListFoot.findViewById(R.id.text_needpay_selected_flag);
		vTextNeedPayNum = (TextView) vListFoot.findViewById(R.id.text_needpay_num);
		vRelativeLayoutCommonPromotion = (RelativeLayout) vListFoot.findViewById(R.id.common_promotion_relativelayout);
		vTextPromotionInfo = (TextView) vListFoot.findViewById(R.id.promotion_common_text);
		vLayoutEmpty = (LinearLayout) view.findViewById(R.id.layout_empty);
		vGoAnyWhereBtn = (Button) view.findViewById(R.id.goanywhereBtn);
		vLayoutNetError = (LinearLayout) view.findViewById(R.id.layout_network_error);
		vTryRefreshBtn = (Button) view.findViewById(R.id.tryrefreshbtn);
		deleteGoodsInfoLayout = (RelativeLayout) view.findViewById(R.id.delete_goods_info);
		settlementLayout = (RelativeLayout)view.findViewById(R.id.settlementLayout);

	}
	
	@Override
	public void onPause() {
		super.onPause();
		//离开页面时清空最近删除的商品，并隐藏撤销删除的布局
		mShoppingcartManager.saveLastestDeletedGoods(null);
		deleteGoodsInfoLayout.setVisibility(View.GONE);

	}

	/**
	 * Reads the cart already held by ShoppingcartManager and draws it when the network is up; no
	 * request is sent here. The adapter gets the same goods list object the cart returns.
	 */
	protected void init() {
		mShoppingcartManager = ShoppingcartManager.getInstance();
		
		// 读取购物车信息
		mShoppingcart = ShoppingcartManager.mShoppingcart;
		mShoppingKey = ConfigManager.getmShoppingKey(mContext);
		mShoppingcartGoods = mShoppingcart.getmShoppingcartGoods();	
		
		// The adapter reports row actions through these callbacks. A selection change resyncs with
		// type 2. Delete and move-to-favourites start their own tasks, and each task refreshes the
		// view when it ends.
		mChooseCallBack = new ShoppingCarCallBack(){

			@Override
			public void chooseCallback() {
				new SynchronizeShoppingcartInfoTask().execute(2);
			}

			@Override
			public void deleteCallback(YOHOShoppingcartGoodsInfo mGoods) {
				// The fields string is passed unchanged to
				// ShoppingcartManager.deleteGoodsFromShoppingcart by DeleteGoodsTask.
				String fields = "total_num,total_cost";
				DeleteGoodsTask deleteTask = new DeleteGoodsTask();
				deleteTask.execute(mGoods,fields);
			}

			@Override
			public void moveToFavCallback(String mCartGoodsId) {
				new MoveToFavTask().execute(mCartGoodsId);
			}
			
			
		};
		
		//初始化adapter
		mAdapter = new NewShoppingcartAdapter(mContext,mShoppingcartGoods,mChooseCallBack,false,false);
		// 添加底部视图
		vShoppingList.addFooterView(vListFoot);
		// 设置adapter
		vShoppingList.setAdapter(mAdapter);
		
		//统计点击购物车事件
		MobclickAgent.onEvent(mContext, "ShoppingCart");
		
		// The cached cart is drawn only when the network is available; otherwise the error layout
		// waits for the retry button, which fetches the cart again.
		if(Utils.isNetworkAvailable(mContext)){
			vLayoutNetError.setVisibility(View.GONE);
			refreshView();
		}else{
			vLayoutNetError.setVisibility(View.VISIBLE);
		}
	}
	
	protected void setListeners() {

		// The footer sits at position size(), so that position is skipped. Product data reaches
		// ProductDetailActivity through the static YohoBuyApplication.mHashMap, not through intent
		// extras. The map is created on first use, and each click overwrites the same keys. The
		// REQUEST_ADD result then resyncs the cart.
		vShoppingList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//点击底部视图时不处理
                if(mShoppingcartGoods != null && position != mShoppingcartGoods.size()){
                        	YOHOShoppingcartGoodsInfo mYOHOShoppingcartInfo = mShoppingcartGoods.get(position);
                            if(mYOHOShoppingcartInfo != null ){
                            	String mProductID = mYOHOShoppingcartInfo.getmProductId();
        						String mColorName = mYOHOShoppingcartInfo.getmColorName();
        						String mSizeName = mYOHOShoppingcartInfo.getmSizeName();
        						String mGoodsNum = mYOHOShoppingcartInfo.getmGoodsNum();
        						String mCartGoodsID = mYOHOShoppingcartInfo.getmCartGoodsId();
        						Intent intent = new Intent(mContext,
										ProductDetailActivity.class);
									if (YohoBuyApplication.mHashMap == null) {
										YohoBuyApplication.mHashMap = new HashMap<String, Object>();
									}
									YohoBuyApplication.mHashMap.put(
											"ProductID", mProductID);
									YohoBuyApplication.mHashMap.put(
											"fromFlag", 0);
									
									// 之前购物车的颜色大小数量信息
									YohoBuyApplication.mHashMap.put(
											"colorName",
											mColorName);
									YohoBuyApplication.mHashMap.put(
											"sizeName",
											mSizeName);
									YohoBuyApplication.mHashMap.put(
											"goodsNum",
											mGoodsNum);

									YohoBuyApplication.mHashMap.put(
											"cartgoodsid",
											mCartGoodsID);
									startActivityForResult(intent, REQUEST_ADD);
                            }
                }
			}
		});

		// The activity's own onClick handles every one of these views by id. The common promotion
		// row is disabled here, and onClick has no case for its id.
		vRelativeLayoutGift.setOnClickListener(this);
		vRelativeLayoutNeedPay.setOnClickListener(this);
		vRelativeLayoutCommonPromotion.setOnClickListener(this);
		vRelativeLayoutCommonPromotion.setEnabled(false);
		vSettlementBtn.setOnClickListener(this);
		vGoAnyWhereBtn.setOnClickListener(this);
		vTryRefreshBtn.setOnClickListener(this);
		chooseAllBtn.setOnClickListener(this);
		// A long press on a goods row asks for confirmation and then deletes the item in the same
		// way as the adapter's delete callback. The item is captured when the long press happens,
		// so the dialog acts on that item even if the list changes.
		vShoppingList.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(mShoppingcartGoods != null && position != mShoppingcartGoods.size()){
					final YOHOShoppingcartGoodsInfo mYOHOShoppingcartInfo = mShoppingcartGoods.get(position);
					new AlertDialog.Builder(mContext).setTitle(R.string.remind)
					.setMessage("确定要删除该商品？")
					.setPositiveButton(R.string.Ensure,
							new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									String fields = "total_num,total_cost";
									DeleteGoodsTask deleteTask = new DeleteGoodsTask();
									deleteTask.execute(mYOHOShoppingcartInfo,fields);
								}
							}).setNegativeButton(R.string.Cancel, null).show();
				}
				// Returning true consumes the long press, so the item click does not fire too.
				return true;
			}
			
		});
		loginBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((ShoppingcartActivity)getActivity()).startLogin();
			}
		});
	}
	
	/**
	 * Redraws the promotion rows, then the totals and the select-all button, then the login hint.
	 * With a total count of zero the list and settlement bar are hidden, and the price texts keep
	 * their old values. The header badge uses the count across all carts, not only this one.
	 */
	private void doUpadateViews() {

		// 处理促销信息
		dealPromotion();
		if(mShoppingcart.getmTotalNum() > 0){
			vShoppingList.setVisibility(View.VISIBLE);
			settlementLayout.setVisibility(View.VISIBLE);
			vTextTotalPrice.setText("￥" + mShoppingcart.getmCommonTotalCost());
			int mSelectedGoodsNum = mShoppingcart.getmSelectedGoodsNum();
			productNum.setText(getResources().getString(R.string.shoppingcar_totalnum, mSelectedGoodsNum));
			// Fills the footer price line from three cart values, formatted as strings into the
			// shopping_price_information resource: cost price, activity price and common total
			// cost.
			mpriceTextview.setText(getResources().getString(R.string.shopping_price_information, mShoppingcart.getmCostPrice() + "",mShoppingcart.getmActivityPrice()+"",mShoppingcart.getmCommonTotalCost() + ""));
		}else{
			vShoppingList.setVisibility(View.GONE);
			settlementLayout.setVisibility(View.GONE);
		}
		
		MainFrameActivity.setShoppingcartTotalNum(mShoppingcartManager.getTotalNumInAllShoppingcarts());		
		//根据选中状态设置全选按钮的背景图片
		checkChooseAllState();
		if(chooseAllState == 1){
			chooseAllBtn.setBackgroundResource(R.drawable.cart_checkall_active_03);
		}else {
			chooseAllBtn.setBackgroundResource(R.drawable.cart_button_checkall_press);
		}
		if(ConfigManager.getUser() ==null){
			notlogin.setVisibility(View.VISIBLE);
		}else{
			notlogin.setVisibility(View.GONE);
		}

	}

	
	/**
	 * 判断是否有促销信息
	 * 
	 * @param mPromotionList
	 * @return
	 */
	private boolean hasPromotion(List<YOHOShoppingcartPromotion> mPromotionList) {
		// Returns false for both a null and an empty list, so callers may pass the cart getters
		// straight in.
		boolean flag = true;
		if (mPromotionList == null || mPromotionList.size() == 0) {
			flag = false;
		}
		return flag;
	}

	/**
	 * 处理促销信息
	 */
	private void dealPromotion() {
		// Counts unselected entries, those whose getmIsSelected equals "N". Any other value, null
		// included, counts as selected. Example: three gifts with one "N" shows the badge "1" and
		// keeps the row enabled. With no "N", the selected flag shows and the row is disabled, so
		// the promotion screen cannot be reopened from it.
		int unSelectCount = 0;
		int giftTotalCount = 0;
		List<YOHOShoppingcartPromotion> giftList = null;
		if (hasPromotion(mShoppingcart.getmShoppingcartGiftPromotion())) {
			vRelativeLayoutGift.setVisibility(View.VISIBLE);
			giftList = mShoppingcart.getmShoppingcartGiftPromotion();
			giftTotalCount = giftList.size();
			for (int i = 0; i < giftTotalCount; i++) {
				if ("N".equals(giftList.get(i).getmIsSelected())) {
					unSelectCount++;
				}
			}
			if (unSelectCount != 0) {
				vTextGiftSelectFlag.setVisibility(View.GONE);
				vTextGiftNum.setVisibility(View.VISIBLE);
				vTextGiftNum.setText(unSelectCount + "");
				vRelativeLayoutGift.setEnabled(true);
			} else {
				vTextGiftNum.setVisibility(View.GONE);
				vTextGiftSelectFlag.setVisibility(View.VISIBLE);
				vRelativeLayoutGift.setEnabled(false);
			}

		} else {
			vRelativeLayoutGift.setVisibility(View.GONE);
		}

		if (hasPromotion(mShoppingcart.getmShoppingcartNeedPayPromotion())) {
			vRelativeLayoutNeedPay.setVisibility(View.VISIBLE);
			List<YOHOShoppingcartPromotion> needpayList = mShoppingcart
					.getmShoppingcartNeedPayPromotion();
			int needpayCount = needpayList.size();
			// The counter is reset before reuse, because it still holds the gift count from above.
			unSelectCount = 0;
			for (int i = 0; i < needpayCount; i++) {
				if ("N".equals(needpayList.get(i).getmIsSelected())) {
					unSelectCount++;
				}
			}
			if (unSelectCount != 0) {
				vTextNeedPaySelectFlag.setVisibility(View.GONE);
				vTextNeedPayNum.setVisibility(View.VISIBLE);
				vTextNeedPayNum.setText(unSelectCount + "");
				vRelativeLayoutNeedPay.setEnabled(true);
			} else {
				vTextNeedPayNum.setVisibility(View.GONE);
				vTextNeedPaySelectFlag.setVisibility(View.VISIBLE);
				vRelativeLayoutNeedPay.setEnabled(false);
			}
		} else {
			vRelativeLayoutNeedPay.setVisibility(View.GONE);
		}

		// Each common promotion name becomes a line prefixed with "■ ". trim then drops the
		// newline after the last entry; for two names the text is "■ A\n■ B".
		if (hasPromotion(mShoppingcart.getmShoppingcartCommonPromotion())) {
			vRelativeLayoutCommonPromotion.setVisibility(View.VISIBLE);
			List<YOHOShoppingcartPromotion> commonPromotionList = mShoppingcart
					.getmShoppingcartCommonPromotion();
			StringBuilder promotionInfoSb = new StringBuilder();
			for (YOHOShoppingcartPromotion yohoShoppingcartPromotion : commonPromotionList) {
				promotionInfoSb.append(
						"■ " + yohoShoppingcartPromotion.getmPromotionName())
						.append("\n");
			}
			vTextPromotionInfo.setText(promotionInfoSb.toString().trim());
		} else {
			vRelativeLayoutCommonPromotion.setVisibility(View.GONE);
		}
	}

	/**
	 * The goods list is reread on each resume because tasks and other screens may have replaced it
	 * in the cart. mAdapter is null only before onCreateView has run init.
	 */
	@Override
	public void onResume() {
		super.onResume();
		mShoppingcartGoods = mShoppingcart.getmShoppingcartGoods();
		if(mShoppingcartGoods==null || mShoppingcartGoods.size()==0){
			vLayoutEmpty.setVisibility(View.VISIBLE);
			settlementLayout.setVisibility(View.GONE);
			deleteGoodsInfoLayout.setVisibility(View.GONE);
		}
		if (mAdapter != null) {
			mAdapter.setDataSource(mShoppingcartGoods);
			refreshView();
		}
	}

	

	/**
	 * Counts the goods with isBuy set; null entries count as unselected. All chosen gives 1, none
	 * gives 2, and anything else gives 0. An empty list matches the first test (0 == 0) and gives
	 * 1. A null list leaves the state unchanged.
	 */
	private void checkChooseAllState(){
		if(mShoppingcartGoods != null){
			int choose = 0;
			for(int i=0; i< mShoppingcartGoods.size(); i++){
				YOHOShoppingcartGoodsInfo goods = mShoppingcartGoods.get(i);
				if(goods != null && goods.isBuy()){
					choose ++;
				}
			}
			if(choose == mShoppingcartGoods.size()){
				chooseAllState = 1;
			}
			else if(choose == 0){
				chooseAllState = 2;
			}
			else{
				chooseAllState = 0;
			}
		}
	}

	/**
	 * Public, so the host activity can redraw after its own changes. doUpadateViews runs before
	 * the adapter gets the new list. The empty check comes after it and overrides the list and
	 * settlement visibility it set.
	 */
	public void refreshView() {
		mShoppingcartGoods = mShoppingcart.getmShoppingcartGoods();
		vLayoutNetError.setVisibility(View.GONE);
		vShoppingList.setVisibility(View.VISIBLE);
		if(mShoppingcartGoods!=null){
			vLayoutEmpty.setVisibility(View.GONE);
			doUpadateViews();
			mAdapter.setDataSource(mShoppingcartGoods);
		}
		if(mShoppingcartGoods == null || mShoppingcartGoods.size() == 0){
			vLayoutEmpty.setVisibility(View.VISIBLE);
			vShoppingList.setVisibility(View.GONE);			
			settlementLayout.setVisibility(View.GONE);
		}
		//更新头部的商品总数目
		MainFrameActivity.setShoppingcartTotalNum(mShoppingcartManager.getTotalNumInAllShoppingcarts());
		
		//最近删除商品信息不是空、商品状态正常才做如下界面更新操作
		YOHOShoppingcartGoodsInfo deleteGoodsInfo = mShoppingcartManager.getmLastestDeletedGoods();
		// The undo bar is shown only for a recorded deletion whose goods type is "1". When the
		// settlement bar is hidden, the undo bar is aligned to the parent bottom instead.
		if(deleteGoodsInfo != null && "1".equals(deleteGoodsInfo.getmGoodsType())){
			RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams)deleteGoodsInfoLayout.getLayoutParams();
		
			deleteGoodsInfoLayout.setVisibility(View.VISIBLE);
			if(settlementLayout.getVisibility()==View.GONE){
				lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			}
			// The undo bar's child views are looked up on every refresh, because the bar is part
			// of the fragment layout and is not bound by findViews.
			TextView vUndoTextGoodsName = (TextView) deleteGoodsInfoLayout.findViewById(R.id.goods_name);
			TextView vUndoTextGoodsColor = (TextView) deleteGoodsInfoLayout.findViewById(R.id.text_color);
			TextView vUndoTextGoodsSize = (TextView) deleteGoodsInfoLayout.findViewById(R.id.text_size);
			TextView vUndoTextGoodsAmount = (TextView) deleteGoodsInfoLayout.findViewById(R.id.text_amount);
			TextView vUndoTextGoodsCurrentPrice = (TextView) deleteGoodsInfoLayout.findViewById(R.id.text_current_price);
			TextView vUndoTextGoodsOldPrice = (TextView) deleteGoodsInfoLayout.findViewById(R.id.text_old_price);
			TextView vUndopreTime=(TextView) deleteGoodsInfoLayout.findViewById(R.id.time);
			Button vUndoDeleteBtn = (Button) deleteGoodsInfoLayout.findViewById(R.id.undodeleteBtn);
			ImageView vUndoVipImageview=(ImageView) deleteGoodsInfoLayout.findViewById(R.id.vip_imageview);
			
			vUndoTextGoodsName.setText(deleteGoodsInfo.getmProductName());
			vUndoTextGoodsColor.setText(deleteGoodsInfo.getmColorName());
			vUndoTextGoodsSize.setText(deleteGoodsInfo.getmSizeName());
			vUndoTextGoodsAmount.setText(deleteGoodsInfo.getmGoodsNum());
			vUndoTextGoodsCurrentPrice.setText(deleteGoodsInfo.getmLastPrice());
			vUndoTextGoodsOldPrice.setText(deleteGoodsInfo.getmCostPrice());
			vUndopreTime.setVisibility(View.GONE);
			//是VIP则显示VIP标志
			if(deleteGoodsInfo.isVip()){
				vUndoVipImageview.setVisibility(View.VISIBLE);
			}else{
				vUndoVipImageview.setVisibility(View.GONE);
			}
			
			//如果删除的商品的当前价格和吊牌价相等，则删除商品中对原价信息控件不显示出来
			if(deleteGoodsInfo.getmLastPrice().equals(deleteGoodsInfo.getmCostPrice())){
				vUndoTextGoodsOldPrice.setVisibility(View.GONE);
				
			}else{
				vUndoTextGoodsOldPrice.setVisibility(View.VISIBLE);
			}
			// The listener is set again on each refresh. It reads the manager's undo record at
			// click time, not the item drawn here, and does nothing if the record was cleared
			// meanwhile.
			vUndoDeleteBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mShoppingcartManager.getmLastestDeletedGoods() != null){
						new RevertDeletedGoodsTask().execute(mShoppingcartManager.getmLastestDeletedGoods());
					}
				}
			});
	
		}else{
			deleteGoodsInfoLayout.setVisibility(View.GONE);
		}
		
	}

	/**
	 * One handler for every view registered in setListeners, chosen by view id.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.backbtn:
			getActivity().finish();
			break;
		case R.id.tryrefreshbtn:
			// The retry button runs a full cart fetch with only the shopping key, unlike the sync
			// task, which also sends the selected ids.
			if(Utils.isNetworkAvailable(mContext)){
				mGetShoppingcartInfoTask = new GetShoppingcartInfoTask();
				mGetShoppingcartInfoTask.execute();
			}else{
				Toast.makeText(mContext, R.string.net_work_error, Toast.LENGTH_SHORT).show();
			}
				
			break;
		case R.id.goanywhereBtn:
			Intent intent = new Intent(mContext,NewProductActivity.class);
			startActivity(intent);
			break;
		case R.id.chooseAll:
			// Click type 1 makes the sync task toggle between selecting all goods and selecting
			// none.
			new SynchronizeShoppingcartInfoTask().execute(1);
			break;
		case R.id.settlementBtn:
			// Settlement needs a logged-in user, then a cart that does not need a gift chosen,
			// then at least one selected item. getSelectedInfoes returns a pair: index 0 is the
			// selected goods list and index 1 is the id string passed as buy_ids. Both a null pair
			// and an empty list show the same toast.
			if(ConfigManager.getUser() == null){
				((ShoppingcartActivity)getActivity()).startLogin();
			}else{
				if(!mShoppingcart.isNeedSelectGift()){//不用选赠品，需要可以判断是否有商品被选择购买后才能跳转到下一页结算
					Object[] objs = mShoppingcartManager.getSelectedInfoes(mShoppingcartGoods);
					if(objs != null){
						List<YOHOShoppingcartGoodsInfo> goodsList =(List<YOHOShoppingcartGoodsInfo>)objs[0];
						String buy_ids = (String)objs[1];
						if(goodsList != null && goodsList.size() >0){
							intent = new Intent(mContext,TakeOrderActivity.class);
							intent.putExtra("shoppingkey",mShoppingKey);
							intent.putExtra("buy_goods", (Serializable) goodsList);
							intent.putExtra("buy_ids", buy_ids);
							startActivityForResult(intent, REQUEST_SETTLE);
						}else{
							Toast.makeText(mContext, R.string.no_selected_goods, Toast.LENGTH_SHORT).show();
						}	
					}else{
						Toast.makeText(mContext, R.string.no_selected_goods, Toast.LENGTH_SHORT).show();
					}
								
				}else if(mShoppingcart.isNeedSelectGift()){
					Toast.makeText(mContext, R.string.select_gift, Toast.LENGTH_SHORT).show();
				}
			}
			
			break;
		case R.id.gift_relativelayout:
			// Opens the promotion screen in gift mode "1"; the need-pay row below uses mode "2".
			// Both return through REQUEST_ADD, so the cart resyncs when either screen finishes
			// with RESULT_OK.
			intent = new Intent(mContext,ShoppingcartPromotionActivity.class);
			intent.putExtra("mType", "1");
			intent.putExtra("shoppingkey", mShoppingKey);
			startActivityForResult(intent, REQUEST_ADD);
			break;
		case R.id.need_pay_relativelayout:
			intent = new Intent(mContext,ShoppingcartPromotionActivity.class);
			intent.putExtra("mType", "2");
			intent.putExtra("shoppingkey", mShoppingKey);
			startActivityForResult(intent, REQUEST_ADD);
			break;
		}
	}
	
	/**
	 * Reloads the cart with the shopping key alone, behind a cancelable spinner, then redraws and
	 * updates the host total. Cancelling the dialog only hides it; the fetch keeps running.
	 */
	class GetShoppingcartInfoTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog mProgressDialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.setMessage(getResources().getString(R.string.data_loading));
			mProgressDialog.setCancelable(true);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			mShoppingcartManager.getShoppingcartInfo(mShoppingKey);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			refreshView();
			((ShoppingcartActivity)getActivity()).setTotalNum();
		}
	}
	
	
	/**
	 * 同步购物车的信息到服务器端
	 *
	 *	挑选商品 1，选择全部|全部不选--1：选择全部
	 *			 2，选择一个或者多个--其他值：选中或取消选中
	 */
	class SynchronizeShoppingcartInfoTask extends AsyncTask<Integer, Void, Void> {
		private ProgressDialog mProgressDialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.setMessage(getResources().getString(R.string.data_loading));
			mProgressDialog.setCancelable(true);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.show();
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			refreshView();
			((ShoppingcartActivity) getActivity()).setTotalNum();		
		}
		
		/**
		 * Builds the comma-joined ids to mark as bought and sends them with the key to
		 * ShoppingcartManager.getShoppingcartInfo. Example with A, B and C where only B is
		 * selected: select-all at state 0 becomes 1 and sends "A,B,C". Pressing it again turns 1
		 * into 2, and state 2 always sends "". Nothing is sent when the goods list is null.
		 */
		@Override
		protected Void doInBackground(Integer... params) {
			if(mShoppingKey == null){
				mShoppingKey = ConfigManager.getmShoppingKey(mContext);
			}
			if(mShoppingcartGoods != null){
				// For any click type other than 1, the goods' isBuy flags already reflect the
				// change, so the state is only recomputed from them.
				chooseClickType = params[0];
				if(chooseClickType == 1){
					if(chooseAllState == 1){//当前全部选中
						chooseAllState = 2;//则改为全部不选
					}else{
						chooseAllState = 1;//否则选中所有商品
					}
				}else{
					//如果点击的是选中或取消选中则判断外面的这个判断条件是否应该改其对应数据
					//1 当选中到非一件时，对应的条件为部分选中，状态变量初始化为0
					//2 当点击选中时，由于全部选中按钮在其他两种状态下显示是一样的，所以每次点击去判断是否为全部选中，（因为如果是全部选中，全选标志应该显示另外一个选中标志，而不是这个弹复选框）
					checkChooseAllState();
				}
				
				StringBuffer sb = new StringBuffer();
				Map<String, String> cancelIdMap = new HashMap<String,String>();
				List<String> selectIds = new ArrayList<String>();
				for(int i=0; i< mShoppingcartGoods.size(); i++){
					YOHOShoppingcartGoodsInfo goods = mShoppingcartGoods.get(i);
					// While state is 1, every item is added whatever its isBuy flag. Otherwise
					// unselected items go into cancelIdMap, which filters them out of the id
					// string below.
					if((goods != null && goods.isBuy()) || chooseAllState == 1){
						selectIds.add(goods.getmCartGoodsId());
					}else if(goods != null){
						cancelIdMap.put(goods.getmCartGoodsId(), goods.getmCartGoodsId());
					}
				}
				for(int i=0; i< selectIds.size(); i++){
					String id = selectIds.get(i);
					if(id != null && !"".equals(id) && !cancelIdMap.containsKey(id)){
						sb.append(id+",");
					}
				}
				
				String buyIds = "";
				// The trailing comma is cut off. Under state 2 the string is discarded and "" is
				// sent, which deselects everything.
				if(sb.length() > 2 && chooseAllState != 2){
					buyIds = sb.substring(0, sb.length() - 1);
				}
				mShoppingcartManager.getShoppingcartInfo(mShoppingKey,buyIds,false);
				return null;
			}else{
				return null;
			}
	
		}

		
	}
	/**
	 * Moves one cart item, given by its cart goods id, to favourites and then reloads the cart
	 * with the ids ShoppingcartManager.currentCommonBuyIds holds, so the current selection is
	 * kept. Without a logged-in user no request is made, and onPostExecute starts login.
	 */
	class MoveToFavTask extends AsyncTask<String, Void, Boolean> {

		private BaseRequest request;
		private ProgressDialog mProgressDialog;
		@Override
		protected Boolean doInBackground(String... params) {
			boolean result = false;
			if (ConfigManager.getUser() == null) {
				result = false;
			} else {
				// The reload runs only when the move succeeded. Its boolean decides whether
				// onPostExecute redraws.
				request = mShoppingcartManager.moveToFav(params[0],mShoppingKey);
				if(request.success()){
					result = mShoppingcartManager.getShoppingcartInfo(mShoppingKey, ShoppingcartManager.currentCommonBuyIds,false);
				}else{
					result = false;
				}
			}
			return result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.setCancelable(true);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.show();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			if(ConfigManager.getUser() == null && request == null){
				((ShoppingcartActivity)getActivity()).startLogin();
			}else if(!request.success()){
				Toast.makeText(mContext, request.getErrorInfo(), Toast.LENGTH_SHORT).show();
			}else if(result){
				refreshView();
				((ShoppingcartActivity)getActivity()).setTotalNum();
			}
		}
	
		
	}
	
	/**
	 * Restores the item from the undo bar, then reloads the cart with the ids currentCommonBuyIds
	 * holds. The restored id is appended if it was selected, e.g. "11,12" becomes "11,12,13". The
	 * undo record is cleared only after a successful revert, so a failed one can be retried.
	 */
	class RevertDeletedGoodsTask extends AsyncTask<YOHOShoppingcartGoodsInfo, Void, Boolean> {

		private BaseRequest request;
		private ProgressDialog mProgressDialog;
		@Override
		protected Boolean doInBackground(YOHOShoppingcartGoodsInfo... params) {
			boolean result = false;
			
			request = mShoppingcartManager.revertDeletedGoods(mShoppingKey,params[0]);
			if(request.success()){
				String buy_ids = ShoppingcartManager.currentCommonBuyIds;
				if(params[0].isBuy()){
					buy_ids = buy_ids+","+params[0].getmCartGoodsId();
				}
				result = mShoppingcartManager.getShoppingcartInfo(mShoppingKey,buy_ids,false);
			}else{
				result = false;
			}
			return result;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.setCancelable(true);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.show();
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			if(!request.success()){
				Toast.makeText(mContext, request.getErrorInfo(), Toast.LENGTH_SHORT).show();
			}else{
				//撤销删除成功后，把刚才保存的删除的商品信息清空，以免进到其他界面时再次重置删除商品的界面显示
				mShoppingcartManager.saveLastestDeletedGoods(null);
				if(result){
					refreshView();
					((ShoppingcartActivity)getActivity()).setTotalNum();
				}
			}
		}

		
	}
	/**
	 * Takes the goods to remove and the fields string as its two parameters. Because onPostExecute
	 * receives Void, the outcome is kept in two fields. The reload with the current selected ids
	 * runs only when the delete succeeded, and the view redraws only when both calls succeeded.
	 */
	class DeleteGoodsTask extends AsyncTask<Object, Void, Void> {
		private ProgressDialog mProgressDialog;
		private boolean deletedSuccess;
		private boolean getShoppingcartInfoSuccess;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.setCancelable(true);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.show();
		}
		
		@Override
		protected Void doInBackground(Object... params) {
			YOHOShoppingcartGoodsInfo deletedGoods =(YOHOShoppingcartGoodsInfo)params[0];
			String fileds = (String)params[1];
			deletedSuccess = mShoppingcartManager.deleteGoodsFromShoppingcart(deletedGoods,fileds,mShoppingKey);
			if (deletedSuccess) {
				getShoppingcartInfoSuccess = mShoppingcartManager.getShoppingcartInfo(mShoppingKey,ShoppingcartManager.currentCommonBuyIds , false);
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			if (!deletedSuccess) {
				Toast.makeText(mContext, "移除购物车失败", Toast.LENGTH_SHORT).show();
			} else {
				if (getShoppingcartInfoSuccess) {
					refreshView();
					((ShoppingcartActivity)getActivity()).setTotalNum();
				}
			}
		}
	}

	/**
	 * Gives the host activity access to the adapter that shows this fragment's goods.
	 */
	public NewShoppingcartAdapter getmAdapter(){
		return this.mAdapter;
	}

	/**
	 * Lets the host show or hide the undo bar; the value is one of the View visibility constants.
	 */
	public void setDeleteGoodsInfoLayout(int viewVisable){
		deleteGoodsInfoLayout.setVisibility(viewVisable);
	}
	public void setSelectAllViewVISABLEOrGONE(int viewVisable){
		chooseAllBtn.setVisibility(viewVisable);
	}
	/**
	 * Enables or disables the settlement button and swaps its background to match, so the button
	 * looks disabled whenever it cannot be pressed.
	 */
	public void setSettlementBtnEnable(boolean enabled){
		vSettlementBtn.setEnabled(enabled);
		if(enabled){
			vSettlementBtn.setBackgroundResource(R.drawable.cart_checkall_active);
		}else{
			vSettlementBtn.setBackgroundResource(R.drawable.cart_checkall_disable);
		}
	}
}

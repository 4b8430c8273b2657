/*
 * Shows the order confirmation screen: it loads the buyer's default address and the cart being
 * checked out in the background. The user can change address, delivery time, payment method,
 * invoice, YOHO coins and coupon through sub-screens opened for result. Each sub-screen's answer
 * lands in onActivityResult, which only stores fields; onResume, which Android runs right after
 * it, recomputes freight, the payable amount and the price breakdown from those fields. Submitting
 * with Alipay first checks the secure pay plugin, whose handler message then starts SubmitOrder;
 * cash on delivery submits directly. After a successful submit, the amount the server returns
 * decides between the done screen and Alipay.
 */
package com.prirator.yohobuy.Activity.Order;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.yohoutils.HttpUtil;
import cn.yohoutils.StringUtil;

import com.umeng.analytics.MobclickAgent;
import com.prirator.R;
import com.prirator.yohobuy.Activity.BaseActivity;
import com.prirator.yohobuy.Activity.Mine.AddressManagerActivity;
import com.prirator.yohobuy.Activity.ShoppintCart.ShoppingcartAdapter;
import com.prirator.yohobuy.ConfigManager;
import com.prirator.yohobuy.Model.AddressInfo;
import com.prirator.yohobuy.Model.Shoppingcart;
import com.prirator.yohobuy.Model.YOHOShoppingcartGoodsInfo;
import com.prirator.yohobuy.Request.Manager;
import com.prirator.yohobuy.Request.MineManager;
import com.prirator.yohobuy.Request.SubmitOrderRequest;
import com.prirator.yohobuy.widget.NoScrollListview;
import com.prirator.yohobuy.utils.zhifubao.AlipayManager;
import com.prirator.yohobuy.utils.zhifubao.MobileSecurePayHelper;
import com.prirator.yohobuy.YohoBuyApplication;
import com.prirator.yohobuy.controller.ShoppingcartManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TakeOrderActivity extends BaseActivity {
	public final static int OK = 200;
	/**
	 * Request codes passed to startActivityForResult; onActivityResult switches on them to tell
	 * which sub-screen answered, so each must stay distinct.
	 */
	private static final int REQUEST_COUPON = 1;
	private static final int REQUEST_DELIVER = 2;
	private static final int REQUEST_PAYWAY = 3;
	private static final int REQUEST_RECEIPT = 4;
	private static final int REQUEST_YOHOCOIN = 5;
	private static final int REQUEST_ADDRESS = 6;
	private RelativeLayout vRlSendTime;
	private RelativeLayout vRlPayWay;
	private RelativeLayout vRlYOHOCoin;
	private RelativeLayout vRlReceipt;
	private RelativeLayout vRlCoupon;
	private RelativeLayout vRlCustomerInfo;
	private Button vMakeSure;
	private ImageButton vBack;
	private TextView vCustomerName, vCustomerAddress, vCustomerCode;
	private TextView vShowTime;
	private TextView vPayWayShow;
	private TextView vYohoCoin;
	private TextView vGetReceipt, vFormula, vFinalTotalPrice, vGainYOHOCoin;
	private TextView vFreight;
	private NoScrollListview vListProduct;
	private TextView vTextAddress, vCouponValue;
	private ShoppingcartAdapter mAdapterOrderProduct;
	private GetDefaultAddressTask mGetDefaultAddressTask;

	/**
	 * Extra key sent as true to the address manager so it opens in selection mode for this screen.
	 */
	public static String IS_SELECT_TYPE = "isSelect";

	/** 优惠券code */
	private String mCouponCode = "点击使用";
	/** 优惠券价格 **/
	private double mCouponPrice;
	/** 优惠券type **/
	private String mCouponType;
	/** 实际支付价格 **/
	private double mPayPrice;
	/** 购物车总价 **/
	private double mTotalPrice;
	/** 实时运费 **/
	private double mFreight;
	/** 一般情况运费 **/
	private double mCommonFreight;
	/** 商品活动价 **/
	private double mActionPrice;

	private Shoppingcart mShoppingCart;

	/**
	 * Goods chosen for checkout, taken from the launching Intent; they fill the product list, and
	 * their count is subtracted from the cart total after a successful order.
	 */
	private List<YOHOShoppingcartGoodsInfo> buyGoods;

	/**
	 * Preferences file "orderTrace", opened in init; it keeps the last delivery choice across
	 * visits to this screen.
	 */
	private SharedPreferences mShare;
	private SharedPreferences.Editor mEditor;

	/**
	 * Payment choice: onResume labels 2 as cash on delivery and 3 as Alipay, and the default is
	 * Alipay. SubmitOrder sends 2 as payment type 2, and both 1 and 3 as payment type 1.
	 */
	private int pay_way_select = 3;
	/**
	 * Delivery window: 1 is weekdays only, 2 is every day, 3 is weekends and holidays only. Init
	 * replaces this default with the saved value.
	 */
	private int delivery_way_select = 2;
	/**
	 * Sent as shipping_manner; no code in this class changes it.
	 */
	private int freight_way_select = 1;
	/**
	 * Text form of the applied coin count, handed to the coin screen; onResume overwrites it from
	 * myohoce.
	 */
	private String mYohoCoin = "点击使用";
	/** 可获得YOHO币数 **/
	private int mGetYohoCoinNum;
	/**
	 * Invoice title and type; an invoice is requested only when both are non-empty, as checked in
	 * onResume. The type is stored as the decimal text of the int the receipt screen returns.
	 */
	private String mReceiptTopic = "";
	private String mReceiptType = "";
	private boolean mReceipt = false;
	/**
	 * Number of YOHO coins applied, subtracted one for one from the payable price. The totals code
	 * may lower it so the price never drops below zero.
	 */
	private int myohoce = 0;
	/**
	 * Filled from the server reply in SubmitOrder and read in its onPostExecute to choose the next
	 * screen.
	 */
	private String order_code = "";
	private String order_amount = "";
	/**
	 * Id of the displayed address, copied by setAddressInfo; it is sent as addrId and handed to
	 * the address manager.
	 */
	private String mAddressId = "";
	/**
	 * Receives the secure pay plugin check result; see handleMessage in onCreate.
	 */
	private Handler handler;

	/**
	 * Set by the background default-address lookup or by the address screen's result; null means
	 * no address is shown yet.
	 */
	private AddressInfo mAddressInfo;

	/**
	 * Cart line ids from the launching Intent; they are used to load the cart, to query coupons
	 * and to submit the order.
	 */
	private String buy_ids;

	/**
	 * True for pre-sale goods: this selects the pre-sale cart and blocks opening the payment
	 * method screen.
	 */
	private boolean isPreSell = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_order_take);
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// the secure pay plugin check has finished
				case 111:
					// The flag lives on the application object; when it is unset no order is sent,
					// and the method returns before super.handleMessage.
					if (YohoBuyApplication.payed) {
						new SubmitOrder().execute("");
					} else {
						return;
					}
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
		super.onCreate(savedInstanceState);
	}

	/**
	 * Runs after onActivityResult whenever a sub-screen returns, so every stored choice is turned
	 * into labels and totals here. It uses mShare and the views without null checks, so init and
	 * findViews must have run first.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (delivery_way_select == 1) {
			vShowTime.setText("只工作日送(双休日和节假日不送)");
		} else if (delivery_way_select == 2) {
			vShowTime.setText("工作日，双休日和节假日均送");
		} else if (delivery_way_select == 3) {
			vShowTime.setText("只双休日，节假日送(工作日不送)");
		}
		if (pay_way_select == 2) {
			vPayWayShow.setText("货到付款");
			vMakeSure.setText("确认订单");
		} else if (pay_way_select == 3) {
			vPayWayShow.setText("支付宝支付");
			vMakeSure.setText("确认付款");
		}

		// Freight is shown truncated to whole units.
		vFreight.setText("￥" + (int) mFreight);
		// Saves the delivery choice so init restores it the next time this screen opens.
		mEditor = mShare.edit();
		mEditor.putInt("delivery_way_select", delivery_way_select);
		mEditor.commit();

		if (!"".equals(mReceiptTopic) && !"".equals(mReceiptType)) {
			mReceipt = true;
			vGetReceipt.setText("是");
		} else {
			mReceipt = false;
			vGetReceipt.setText("否");
		}

		// Payable = cart total − activity discount − coupon + freight − coins. For example, 300 −
		// 20 − 50 + 10 − 260 = −20, so coins drop to (int) 240 = 240 and the price becomes 0.
		mPayPrice = mTotalPrice - mActionPrice - mCouponPrice + mFreight
				- myohoce;
		if (mPayPrice < 0) {
			myohoce = (int) (mTotalPrice - mActionPrice - mCouponPrice + mFreight);
			mPayPrice = 0;
			// If the amount before coins truncates to 0, no coins are needed at all. For example,
			// 100 − 100 − 0 + 0 − 5 = −5, so coins become 0 and the user is told coins are not
			// needed.
			if (mPayPrice == myohoce) {
				myohoce = 0;
				Toast.makeText(getApplicationContext(), "您无需使用YOHO币", Toast.LENGTH_SHORT).show();
			}
		}
		vFinalTotalPrice.setText("￥" + mPayPrice);
		if (myohoce == 0) {
			vYohoCoin.setText("点击使用");
		} else {
			vYohoCoin.setText("" + myohoce);
		}

		mYohoCoin = myohoce + "";
		// Must follow the coin adjustment above so the breakdown matches the shown price.
		setInitFormula(mPayPrice, mTotalPrice, mActionPrice, myohoce,
				mCouponPrice, mFreight);
		if (mGetYohoCoinNum > 0) {
			vGainYOHOCoin.setText(getResources().getString(
					R.string.success_buy_get_yohocoin, mGetYohoCoinNum));
			vGainYOHOCoin.setVisibility(View.VISIBLE);

		} else {
			vGainYOHOCoin.setVisibility(View.GONE);
		}
		setAddressInfo();
		// A zero coupon price with type "m" means a free-shipping coupon whose value went into
		// freight, so the label reports that instead of a price.
		if (mCouponPrice == 0.0) {
			if ("m".equals(mCouponType)) {
				vCouponValue.setText("已使用免邮券");
			} else {
				vCouponValue.setText("点击使用");
			}
		} else {
			vCouponValue.setText("￥" + (int) mCouponPrice);
		}
	}

	@Override
	protected void findViews() {
		vBack = (ImageButton) findViewById(R.id.order_take_back);
		vMakeSure = (Button) findViewById(R.id.make_sure_order);
		vCustomerName = (TextView) findViewById(R.id.order_take_name);
		vCustomerAddress = (TextView) findViewById(R.id.order_take_address);
		vCustomerCode = (TextView) findViewById(R.id.order_take_code);
		vFreight = (TextView) findViewById(R.id.tv_freight);
		vRlSendTime = (RelativeLayout) findViewById(R.id.rl_send_time);
		vRlPayWay = (RelativeLayout) findViewById(R.id.rl_payway);
		vRlYOHOCoin = (RelativeLayout) findViewById(R.id.rl_yoho_coin);
		vRlReceipt = (RelativeLayout) findViewById(R.id.rl_receipt);
		vRlCoupon = (RelativeLayout) findViewById(R.id.rl_coupon);
		vRlCustomerInfo = (RelativeLayout) findViewById(R.id.rl_customer_address);
		vListProduct = (NoScrollListview) findViewById(R.id.list_order_product);
		vShowTime = (TextView) findViewById(R.id.tv_show_time);
		vPayWayShow = (TextView) findViewById(R.id.tv_payway_show);
		vYohoCoin = (TextView) findViewById(R.id.tv_yoho_coin);
		vGetReceipt = (TextView) findViewById(R.id.tv_get_receipt);
		vFormula = (TextView) findViewById(R.id.formula);
		vFinalTotalPrice = (TextView) findViewById(R.id.final_total_price);
		vGainYOHOCoin = (TextView) findViewById(R.id.gain_yoho_coin);
		vTextAddress = (TextView) findViewById(R.id.tv_send_addres);
		vCouponValue = (TextView) findViewById(R.id.coupon_value);
	}

	@Override
	protected void init() {
		// The Intent carries the pre-sale flag, the cart line ids and the serialized goods list;
		// without an Intent these keep their defaults.
		Intent intent = getIntent();
		if (intent != null) {
			isPreSell = intent.getBooleanExtra("isPreSell", false);
			buy_ids = intent.getStringExtra("buy_ids");
			buyGoods = (List<YOHOShoppingcartGoodsInfo>) intent
					.getSerializableExtra("buy_goods");
		}

		// The address lookup runs only when online, whereas the cart load below starts in either
		// case.
		if (yohoIsNetworkAvailable()) {
			mGetDefaultAddressTask = new GetDefaultAddressTask();
			mGetDefaultAddressTask.execute();
		} else {
			Toast.makeText(getApplicationContext(), R.string.net_work_error, Toast.LENGTH_SHORT)
					.show();
		}

		vTextAddress.setFocusable(true);
		vTextAddress.setFocusableInTouchMode(true);
		vTextAddress.requestFocus();
		// Its onPostExecute fills the totals, freight and breakdown once the cart has loaded.
		new GetShoppingcartInfoTask().execute();

		// Restores the delivery choice that onResume saved, defaulting to 2 (every day).
		mShare = getSharedPreferences("orderTrace", Context.MODE_PRIVATE);
		delivery_way_select = mShare.getInt("delivery_way_select", 2);
		MobclickAgent.onEvent(TakeOrderActivity.this, "ConfirmOrder");
	}

	@Override
	protected void setListeners() {
		vBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		vMakeSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Alipay first verifies the secure pay plugin through handler; methods 1 and 2
				// submit at once. Any other value sends nothing but still logs the PayOrder event.
				if (yohoIsNetworkAvailable()) {

					if (pay_way_select == 3) {
						MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(
								TakeOrderActivity.this);
						mspHelper.detectMobile_sp(handler);
					} else if (pay_way_select == 1 || pay_way_select == 2) {
						new SubmitOrder().execute("");
					}

					MobclickAgent.onEvent(TakeOrderActivity.this, "PayOrder");
				} else {
					Toast.makeText(TakeOrderActivity.this,
							R.string.net_work_error, Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		vRlCustomerInfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putBoolean(TakeOrderActivity.IS_SELECT_TYPE, true);
				// Passes the current address id to the manager; the chosen AddressInfo comes back
				// under "addressInfo".
				bundle.putString("address_id", mAddressId);
				intent.putExtras(bundle);
				intent.setClass(TakeOrderActivity.this,
						AddressManagerActivity.class);
				startActivityForResult(intent, REQUEST_ADDRESS);
			}
		});
		vRlSendTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(TakeOrderActivity.this,
						DeliverTimeTypeActivity.class);
				// The current choice goes out as sendType, and the new one comes back under the
				// same key.
				intent.putExtra("sendType", delivery_way_select);
				startActivityForResult(intent, REQUEST_DELIVER);

			}
		});
		vRlPayWay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Pre-sale orders keep the default online payment, so the payment screen is not
				// opened.
				if (isPreSell) {
					Toast.makeText(getApplicationContext(), "预售商品只支持在线支付", Toast.LENGTH_SHORT)
							.show();
				} else {
					Intent intent = new Intent();
					intent.setClass(TakeOrderActivity.this,
							PayWayActivity.class);
					intent.putExtra("payType", pay_way_select);
					startActivityForResult(intent, REQUEST_PAYWAY);
				}

			}
		});
		vRlYOHOCoin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(TakeOrderActivity.this,
						UseYOHOCoinActivity.class);
				intent.putExtra("yohoCoin", mYohoCoin);
				// cost is the amount due before coins, the same expression onResume uses without
				// myohoce.
				intent.putExtra("cost", mTotalPrice + mFreight - mActionPrice
						- mCouponPrice);
				startActivityForResult(intent, REQUEST_YOHOCOIN);
			}
		});
		vRlReceipt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(TakeOrderActivity.this, ReceiptActivity.class);
				intent.putExtra("receipt_topic", mReceiptTopic);
				intent.putExtra("receipt_type",
						StringUtil.valueOfInt(mReceiptType, 0));
				startActivityForResult(intent, REQUEST_RECEIPT);
			}
		});
		vRlCoupon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(TakeOrderActivity.this, CouponActivity.class);
				intent.putExtra("CouponPrice", mCouponPrice);
				intent.putExtra("CouponCode", mCouponCode);
				intent.putExtra("CouponType", mCouponType);
				// Sends the current coupon state and the cart ids; the reply returns CouponCode,
				// CouponPrice and CouponType.
				intent.putExtra("buy_ids", buy_ids);
				startActivityForResult(intent, REQUEST_COUPON);
			}
		});
	}

	/**
	 * Shows the address or, when none is known, a prompt to choose one, and hides the name and
	 * phone lines. It also records mAddressId, so the submit and the address screen use the
	 * displayed address. Both the address task and onResume call it.
	 */
	private void setAddressInfo() {
		if (mAddressInfo != null) {
			vCustomerCode.setVisibility(View.VISIBLE);
			vCustomerName.setVisibility(View.VISIBLE);
			vCustomerAddress.setText(mAddressInfo.getmAddress());
			vCustomerName.setText(mAddressInfo.getmName());
			// The second line reads area code, a comma, then mobile number.
			vCustomerCode.setText(new StringBuilder().append(
					mAddressInfo.getmAreaCode()).append(",").append(
					mAddressInfo.getmMobile()).toString());
			mAddressId = mAddressInfo.getmAddressID();
		} else {
			vCustomerAddress.setText("请选择收货地址");
			vCustomerCode.setVisibility(View.GONE);
			vCustomerName.setVisibility(View.GONE);
		}

	}

	/**
	 * Copies totals from the cart that ShoppingcartManager holds in a static field, pre-sale or
	 * normal according to isPreSell. If that cart is null, the prices keep their previous values
	 * (zero on first load) and the list stays empty.
	 */
	private void setShoppingInfo() {
		if (isPreSell) {
			mShoppingCart = ShoppingcartManager.mPreSellShoppingcart;
		} else {
			mShoppingCart = ShoppingcartManager.mShoppingcart;
		}

		if (mShoppingCart != null) {
			mTotalPrice = mShoppingCart.getmCostPrice();
			mGetYohoCoinNum = mShoppingCart.getmGainYOHOCoinNum();
			mCommonFreight = mShoppingCart.getmCommonShippingCost();
			mActionPrice = mShoppingCart.getmActivityPrice();
			if (buyGoods != null) {
				mAdapterOrderProduct = new ShoppingcartAdapter(this, buyGoods,
						false);
				if (mAdapterOrderProduct != null) {
					vListProduct.setAdapter(mAdapterOrderProduct);
				}
			}
		}
	}

	/**
	 * Looks up the user's addresses off the UI thread and takes the first one flagged as default;
	 * if none is flagged, mAddressInfo stays as it was.
	 */
	class GetDefaultAddressTask extends AsyncTask<Void, Void, Void> {

		private MineManager mMineManager;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Fetched by name on the UI thread before doInBackground uses it.
			mMineManager = (MineManager) Manager.get("MineManager");
		}

		@Override
		protected Void doInBackground(Void... params) {

			List<AddressInfo> infoList = mMineManager.getAddressInfoList();
			if (infoList != null && infoList.size() > 0) {
				int size = infoList.size();
				for (int i = 0; i < size; i++) {
					AddressInfo info = infoList.get(i);
					if (info.ismIsDefault()) {
						// Written on the background thread; onPostExecute then shows it on the UI
						// thread.
						mAddressInfo = info;

						return null;
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			setAddressInfo();
		}

	}

	/**
	 * Loads the cart for buy_ids behind a cancelable spinner, then computes totals, payable price
	 * and breakdown the same way onResume does.
	 */
	class GetShoppingcartInfoTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(TakeOrderActivity.this);
			mProgressDialog.setMessage(getResources().getString(
					R.string.data_loading));
			mProgressDialog.setCancelable(true);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.show();

		}

		@Override
		protected Void doInBackground(Void... params) {
			String shoppingKey = ConfigManager
					.getmShoppingKey(TakeOrderActivity.this);
			ShoppingcartManager shoppingcartManager = ShoppingcartManager
					.getInstance();
			// Stores the cart in ShoppingcartManager; setShoppingInfo reads it back from the
			// static fields afterwards.
			shoppingcartManager.getShoppingcartInfo(shoppingKey, buy_ids);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			setShoppingInfo();
			// Freight starts at the common rate; a coupon's freight effect is applied only when a
			// coupon result arrives.
			mFreight = mCommonFreight;
			vFreight.setText("￥" + (int) mFreight);
			mPayPrice = mTotalPrice - mActionPrice - mCouponPrice + mFreight
					- myohoce;

			if (mPayPrice < 0) {
				myohoce = (int) (mTotalPrice - mActionPrice - mCouponPrice + mFreight);
				mPayPrice = 0;
				if (mPayPrice == myohoce) {
					myohoce = 0;
					Toast.makeText(getApplicationContext(), "您无需使用YOHO币", Toast.LENGTH_SHORT)
							.show();
				}
			}
			vFinalTotalPrice.setText("￥" + mPayPrice);
			if (myohoce == 0) {
				vYohoCoin.setText("点击使用");
			} else {
				vYohoCoin.setText("" + myohoce);
			}

			mYohoCoin = myohoce + "";
			setInitFormula(mPayPrice, mTotalPrice, mActionPrice, myohoce,
					mCouponPrice, mFreight);
			if (mGetYohoCoinNum > 0) {
				vGainYOHOCoin.setText(getResources().getString(
						R.string.success_buy_get_yohocoin, mGetYohoCoinNum));
				vGainYOHOCoin.setVisibility(View.VISIBLE);

			} else {
				vGainYOHOCoin.setVisibility(View.GONE);
			}
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
		}
	}

	/**
	 * Stores each sub-screen's answer by request code. A null Intent or a missing key leaves the
	 * old choice in place. No display work is done here; onResume follows and redraws from these
	 * fields.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bundle bundle = null;
		if (data != null) {
			bundle = data.getExtras(); // data为B中回传的Intent
		}
		switch (requestCode) {
		case REQUEST_ADDRESS:
			if (bundle != null && bundle.containsKey("addressInfo")) {
				mAddressInfo = (AddressInfo) bundle.getSerializable("addressInfo");
			}
			break;
		case REQUEST_COUPON:
			// Code, price and type are replaced together; the presence of the price key marks a
			// real answer.
			if (bundle != null && bundle.containsKey("CouponPrice")) {
				mCouponCode = bundle.getString("CouponCode");
				mCouponPrice = bundle.getDouble("CouponPrice");
				mCouponType = bundle.getString("CouponType");
				if ("m".equals(mCouponType)) {
					// A coupon of type "m" takes 10 off the common freight, so picking an "m"
					// coupon again gives the same freight. The floor below keeps freight from
					// going negative.
					mFreight = mCommonFreight - 10;
				} else {
					mFreight = mCommonFreight;
				}
				if (mFreight < 0) {
					mFreight = 0;
				}

			}
			break;
		case REQUEST_DELIVER:
			if (bundle != null && bundle.containsKey("sendType")) {
				delivery_way_select = bundle.getInt("sendType");

			}
			break;
		case REQUEST_PAYWAY:
			if (bundle != null && bundle.containsKey("payType")) {
				pay_way_select = bundle.getInt("payType");

			}
			break;
		case REQUEST_RECEIPT:
			if (bundle != null && bundle.containsKey("receipt_topic")) {
				mReceiptTopic = bundle.getString("receipt_topic");

			}
			if (bundle != null && bundle.containsKey("receipt_type")) {
				// The int type is kept as decimal text, the form sent later as invoicesType.
				mReceiptType = bundle.getInt("receipt_type") + "";

			}
			break;
		case REQUEST_YOHOCOIN:
			if (bundle != null && bundle.containsKey("yohoCoin")) {
				mYohoCoin = bundle.getString("yohoCoin");
				// The count is parsed from the returned text through StringUtil.valueOfInt with 0
				// as the default argument; onResume may lower it further.
				myohoce = StringUtil.valueOfInt(mYohoCoin, 0);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Fills the price breakdown, where a is the activity discount, b the coins, c the coupon and d
	 * the freight. The four branches cover every zero/non-zero mix of coins and coupon, each using
	 * a template that leaves out the zero terms. Amounts go in as the text of the doubles, e.g.
	 * "300.0".
	 */
	public void setInitFormula(double finalCost, double total, double a,
			double b, double c, double d) {

		String totalPrice = total + "";
		String action = a + "";
		String yohoCoin = b + "";
		String coupon = c + "";
		String freight = d + "";
		if (b == 0 && c == 0) {
			vFormula.setText(getResources().getString(R.string.order_formula_one,
					finalCost, totalPrice, action, freight));

		} else if (b != 0 && c == 0) {
			vFormula.setText(getResources().getString(
					R.string.order_formula_four, finalCost, totalPrice, action,
					freight, yohoCoin));

		} else if (b == 0 && c != 0) {
			vFormula.setText(getResources().getString(R.string.order_formula_five,
					finalCost, totalPrice, action, coupon, freight));
		} else if (b != 0 && c != 0) {
			vFormula.setText(getResources().getString(R.string.order_formula_seven,
					finalCost, totalPrice, action, coupon, freight, yohoCoin));

		}
	}

	/**
	 * Posts the order in the background and routes on the reply. It reads the activity's choice
	 * fields and writes order_code and order_amount back to them.
	 */
	class SubmitOrder extends AsyncTask<Object, Object, Boolean> {
		ProgressDialog mProgressDialog;
		JSONObject jsonObject = null;
		int code = 0;
		String message = "";
		int payWay = 1;
		int orderType = 1;
		private String mPayExpire, mExternToken;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = ProgressDialog.show(TakeOrderActivity.this, "",
					getResources().getString(R.string.data_loading));
			mProgressDialog.setCancelable(true);
		}

		@Override
		protected Boolean doInBackground(Object... params) {

			// Maps the screen choice to the API payment type: 2 stays 2, while 1 and 3 become 1.
			// Any other value keeps the initial 1.
			if (pay_way_select == 2) {
				payWay = 2;

			} else if (pay_way_select == 1 || pay_way_select == 3) {
				payWay = 1;

			}

			Map<String, String> param = new HashMap<String, String>();
			param.put("fields", "orderCode,orderAmount");
			param.put("isPreSell", isPreSell ? "Y" : "N");
			param.put("buy_ids", buy_ids);
			param.put("shipping_manner", freight_way_select + "");
			param.put("addrId", mAddressId);
			param.put("shippingTimespan", delivery_way_select + "");
			param.put("paymentType", payWay + "");
			param.put("useYohocoinNum", myohoce + "");
			// The placeholder label means no coupon was chosen, so an empty code is sent.
			if ("点击使用".equals(mCouponCode)) {
				param.put("couponCode", "");
			} else {
				param.put("couponCode", mCouponCode);
			}

			if (mReceipt) {
				param.put("isInvoice", "Y");
			} else {
				param.put("isInvoice", "N");
			}
			param.put("invoicesType", mReceiptType);
			param.put("invoicesPayable", mReceiptTopic);
			param.put("isPrintPrice", "Y");
			param.put("remark", "remark");

			SubmitOrderRequest submitOrderRequest = new SubmitOrderRequest(
					param);

			HttpUtil httpUtil = new HttpUtil();

			httpUtil.post("https://v5.shop.example/", submitOrderRequest);
			// On success, the reply's order JSON supplies the amount, code, payment expiry and
			// access token. On failure, only the error text is kept for the toast.
			boolean success = submitOrderRequest.success();
			if (success) {
				jsonObject = submitOrderRequest.getOrderDetial();
				code = submitOrderRequest.getOrderStatus();

				order_amount = jsonObject.optString("order_amount");
				order_code = jsonObject.optString("order_code");
				mPayExpire = jsonObject.optString("cancel_remaining_time");
				mExternToken = jsonObject.optString("access_token");
			} else {
				message = submitOrderRequest.getEroInfo();
			}
			return success;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (mProgressDialog != null) {
				mProgressDialog.cancel();
			}
			if (result) {
				ShoppingcartManager shoppingcartManager = ShoppingcartManager
						.getInstance();
				// Lowers the cart count by the number of goods entries bought.
				if (buyGoods != null && buyGoods.size() > 0) {
					shoppingcartManager
							.reduceTotalNumInAllShoppingcart(buyGoods.size());
				}
				Intent intent = new Intent();

				// Nothing is left to pay: cash on delivery is marked type 3 with amount 0, online
				// payment type 1, and the done screen opens directly.
				if (Double.parseDouble(order_amount) <= 0) {
					if (payWay == 2) {
						orderType = 3;
						intent.putExtra("order_amount", "0");
					} else if (payWay == 1 || payWay == 3) {
						orderType = 1;

					}
					intent.putExtra("order_tyle", orderType);
					intent.putExtra("order_code", order_code);
					intent.setClass(TakeOrderActivity.this,
							OrderDoneActivity.class);
					startActivity(intent);
					finish();
				} else {
					// An amount is due: cash on delivery shows the done screen with the amount,
					// and Alipay opens payment with the code, expiry and token. Any other value
					// starts nothing, and the screen stays open.
					switch (pay_way_select) {
					case 2:
						intent.putExtra("order_tyle", 3);
						intent.putExtra("order_amount", order_amount);
						intent.putExtra("order_code", order_code);
						intent.setClass(TakeOrderActivity.this,
								OrderDoneActivity.class);
						startActivity(intent);
						finish();
						break;
					case 3:
						AlipayManager.callAlipay(TakeOrderActivity.this,
								order_code, "yoho", order_code, order_amount,
								mPayExpire, mExternToken, 1, 1, null);
						break;

					default:
						break;
					}

				}

			} else {
				Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * Cancel listener that turns a dialog cancel into a back key press on the given activity,
	 * passing no KeyEvent.
	 */
	public static class AlixOnCancelListener implements DialogInterface.OnCancelListener {
		Activity mcontext;

		public AlixOnCancelListener(Activity context) {
			mcontext = context;
		}

		public void onCancel(DialogInterface dialog) {
			mcontext.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		}
	}

}

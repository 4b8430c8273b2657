/*
 * Collects a phone number and a payment choice for one virtual product, then submits it as an
 * order. init reads the product, size id, quantity and a "￥"-prefixed total from the launching
 * intent's "productBuy" bundle. The pay-way and coin screens return their choices through
 * onActivityResult, and onResume redraws the labels from those fields. Confirming checks the
 * number; pay type 3 hands the Handler to MobileSecurePayHelper and submits only when message 111
 * arrives with YohoBuyApplication.payed set, while types 1 and 2 submit at once.
 * SubmitVirtualOrder posts the order off the main thread and opens either the order-done screen or
 * the Alipay call.
 */
package com.prirator.yohobuy.Activity.Order;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.yohoutils.HttpUtil;
import cn.yohoutils.StringUtil;

import com.umeng.analytics.MobclickAgent;
import com.prirator.R;
import com.prirator.yohobuy.Activity.BaseActivity;
import com.prirator.yohobuy.Model.Product;
import com.prirator.yohobuy.Request.SubmitVirtualOrderRequest;
import com.prirator.yohobuy.utils.zhifubao.AlipayManager;
import com.prirator.yohobuy.utils.zhifubao.MobileSecurePayHelper;
import com.prirator.yohobuy.Widget.AsyncImageView;
import com.prirator.yohobuy.YohoBuyApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TakeVirtualOrderActivity extends BaseActivity {
	private ImageButton vBack;
	private Button vMakeSure;
	private TextView vTotalPrice;
	private RelativeLayout vRlPayWay;
	private RelativeLayout vRlYOHOCoin;
	/**
	 * Shown total: the parsed launch price minus the chosen coin count, e.g. "￥120.0" with 20
	 * coins gives 100.0.
	 */
	private float mTotalCost;
	private TextView vPayWayShow;
	private TextView vYohoCoin;
	private AsyncImageView vImageIcon;// 商品图片icon
	private TextView vIconSign;// 促销icon
	private TextView vShopName;// 商品名称
	private TextView vShopSize;// 商品尺码
	private TextView vShopMount;// 商品数量
	private TextView vOnsalePrice;// 商品价格
	private EditText vMobileNum;
	/**
	 * Raw text last returned by the coin screen; it is sent back to that screen so it can prefill
	 * its field.
	 */
	private String mYohoCoin = "点击使用";
	private int mYohoCount = 0;
	/**
	 * Pay type codes as used here: 1 and 2 submit directly, 2 also gets the cash-on-delivery label
	 * and done screen, and 3 (the default) goes through the secure-pay helper and then Alipay.
	 */
	private int pay_way_select = 3; // 选择支付方式
	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them to tell the two
	 * child screens apart.
	 */
	private static final int PAYWAY = 3;
	private static final int YOHOCOIN = 5;
	private String mSkc_id = "";
	private long mSize_id;
	private Product mProduct;
	private String mNum = "";
	private String order_amount = "";
	private String order_code = "";
	private String mTotalPrice = "";
	private String mProductId = "";
	private String mobileNum = "";

	private static final String ZERO = "0";

	public Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_order_virtual_take);
		// Message 111 with payed true breaks out of the switch and so still reaches
		// super.handleMessage; with payed false the return skips both the submission and super.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 111:
					if (YohoBuyApplication.payed) {
						new SubmitVirtualOrder().execute("");
						break;
					}
					return;
				}
				super.handleMessage(msg);
			}
		};
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// onActivityResult runs before onResume, so these labels always show the latest
		// child-screen results; a pay type other than 2 or 3 leaves the pay label unchanged.
		if (pay_way_select == 2) {
			vPayWayShow.setText("货到付款");
			vMakeSure.setText("确认订单");
		} else if (pay_way_select == 3) {
			vPayWayShow.setText("支付宝支付");
			vMakeSure.setText("确认付款");
		}
		if (mYohoCount == 0) {
			vYohoCoin.setText("点击使用");
		} else {
			vYohoCoin.setText("" + mYohoCount);
		}

		// 设置总价格
		vTotalPrice.setText("￥" + mTotalCost);

	}

	@Override


	protected void findViews() {
		vBack = (ImageButton) findViewById(R.id.vorder_take_back);
		vMakeSure = (Button) findViewById(R.id.vmake_sure_order);
		vTotalPrice = (TextView) findViewById(R.id.vtext_total_price);
		vRlPayWay = (RelativeLayout) findViewById(R.id.vrl_payway);
		vRlYOHOCoin = (RelativeLayout) findViewById(R.id.vrl_yoho_coin);
		vPayWayShow = (TextView) findViewById(R.id.vtv_payway_show);
		vYohoCoin = (TextView) findViewById(R.id.vtv_yoho_coin);
		vImageIcon = (AsyncImageView) findViewById(R.id.virtual_goods_image);
		vIconSign = (TextView) findViewById(R.id.virtual_promotion_flag);
		vShopName = (TextView) findViewById(R.id.virtual_goods_name);
		vShopSize = (TextView) findViewById(R.id.text_virtual_size);
		vShopMount = (TextView) findViewById(R.id.text_virtual_amount);
		vOnsalePrice = (TextView) findViewById(R.id.text_virtual_current_price);
		vMobileNum = (EditText) findViewById(R.id.vrl_yoho_mobileNum);
	}

	@Override
	protected void init() {
		Bundle bundle = getIntent().getBundleExtra("productBuy");
		if (bundle != null) {
			this.mSkc_id = bundle.getString("skc_id");
			this.mSize_id = bundle.getLong("size_id");
			this.mProduct = (Product) bundle.getSerializable("product");
			if (mProduct != null) {
				this.mProductId = mProduct.getmProductID();
			}
			this.mTotalPrice = bundle.getString("totalPrice");
			this.mNum = bundle.getString("shoppingCartNum");

			// If "￥" is missing, indexOf gives -1 and substring(0) keeps the whole string; "￥99.5"
			// becomes "99.5" and then 99.5f.
			int start = mTotalPrice.indexOf("￥");
			String price = mTotalPrice.substring(start + 1);
			mTotalCost = StringUtil.valueOfFloat(price, 0);

			// 显示商品信息
			vShopSize.setText("" + mSize_id);
			vShopMount.setText(mNum);
			vImageIcon.setSource(mProduct.getmDefaultImg(), 0, false);
			vIconSign.setText("虚拟商品");
			vIconSign.setBackgroundColor(getResources().getColor(
	
					R.color.virtualback));
			vShopName.setText("【虚拟商品】" + mProduct.getmProductName());
			vOnsalePrice.setText(mProduct.getmPrice().getmNowPrice());
		}

		MobclickAgent.onEvent(this, "VirtualConfirmOrder");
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
				// 判断是否为虚拟商品，号码是否为空，是否为11位有效数字
				mobileNum = vMobileNum.getText().toString();
				// An skc id of "0" takes this empty branch, so the click does nothing at all.
				if (ZERO.equals(mSkc_id)) {
				} else if (yohoIsNetworkAvailable()) {
					if ("".equals(mobileNum)) {
						Toast.makeText(getApplicationContext(),
								R.string.fill_mobile, Toast.LENGTH_SHORT)
								.show();
					} else if (mobileNum.length() != 11
							|| !mobileNum.startsWith("1")) {
						Toast.makeText(getApplicationContext(),
								R.string.seven_mobileNum, Toast.LENGTH_SHORT)
								.show();
					} else {
						if (pay_way_select == 3) {
							// 支付宝支付
							MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(
									TakeVirtualOrderActivity.this);
							// On the Alipay path the order is not posted here; submission waits
							// for the helper to post message 111 to handler.
							mspHelper.detectMobile_sp(handler);
						} else if (pay_way_select == 1
								|| pay_way_select == 2) {
							new SubmitVirtualOrder().execute("");
						}

						// Logged for every confirm that passes validation, whichever pay path was
						// taken.
						MobclickAgent.onEvent(TakeVirtualOrderActivity.this,
								"VirtualPayOrder");
					}
				} else {
					Toast.makeText(TakeVirtualOrderActivity.this,
							R.string.net_work_error, Toast.LENGTH_SHORT).show();
				}

			}
		});

		vRlPayWay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(TakeVirtualOrderActivity.this,
						PayWayActivity.class);
				// The current type goes along so the pay-way screen can show it; the choice comes
				// back under PAYWAY.
				intent.putExtra("payType", pay_way_select);
				intent.putExtra("orderType", "virtual");
				startActivityForResult(intent, PAYWAY);
			}
		});

		vRlYOHOCoin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(TakeVirtualOrderActivity.this,
						UseYOHOCoinActivity.class);
				intent.putExtra("yohoCoin", mYohoCoin);
				// The coin limit is computed from the original launch price, not mTotalCost, so
				// coins already applied do not lower it.
				int start = mTotalPrice.indexOf("￥");
				String price = mTotalPrice.substring(start + 1);
				double cost = StringUtil.valueOfFloat(price, 0);
				intent.putExtra("cost", cost);
				startActivityForResult(intent, YOHOCOIN);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bundle bundle = null;
		// A screen closed without data leaves the choices unchanged; resultCode is not checked, so
		// any returned bundle holding the key is applied.
		if (data != null)
			bundle = data.getExtras();
		switch (requestCode) {
		case PAYWAY:
			if (bundle != null && bundle.containsKey("payType"))
				this.pay_way_select = bundle.getInt("payType");
			break;
		case YOHOCOIN:
			if (bundle != null && bundle.containsKey("yohoCoin")) {
				mYohoCoin = bundle.getString("yohoCoin");
				// Coin text that is not a number counts as 0, and that count is what gets sent
				// with the order.
				mYohoCount = StringUtil.valueOfInt(mYohoCoin, 0);
				int start = mTotalPrice.indexOf("￥");
				String price = mTotalPrice.substring(start + 1);
				// Each choice is subtracted from the original price, so a new choice replaces the
				// earlier one instead of stacking: "￥80" with 30 coins gives 50, then 10 coins
				// gives 70.
				mTotalCost = (StringUtil.valueOfFloat(price, 0) - mYohoCount);
			}
			break;
		}

	}

	/**
	 * Returns false when it has already left the screen or hit a JSON error, which makes
	 * onPostExecute only close the dialog.
	 */
	class SubmitVirtualOrder extends AsyncTask<Object, Object, Boolean> {

		JSONObject json = null;
		ProgressDialog mProgressDialog = null;
		/**
		 * code stays 0 when the request fails, which routes the outcome to the error-message
		 * toast.
		 */
		int code = 0;
		String message = "";
		private String mExternToken;// access_token
		private String mPayExpire;// 手机支付过期时间

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = ProgressDialog.show(TakeVirtualOrderActivity.this,
					"", getResources().getString(R.string.data_loading));// 弹出访问网络提示
			mProgressDialog.setCancelable(true);
		}

		@Override
		protected Boolean doInBackground(Object... params) {
			Map<String, String> param = new HashMap<String, String>();

			param.put("skc_id", mSkc_id);
			param.put("size_id", Long.toString(mSize_id));
			param.put("buy_num", mNum);
			// This sends the coin count parsed from UseYOHOCoinActivity's result, which is 0 if
			// no coins were chosen.
			param.put("useYohocoinNum", "" + mYohoCount);
			param.put("mobile", mobileNum);
			SubmitVirtualOrderRequest submitVirtualRequest = new SubmitVirtualOrderRequest(
					param);
			new HttpUtil().post("https://api.shop.example/",
					submitVirtualRequest);
			// Data and status are read only from a successful request; otherwise json stays null.
			boolean success = submitVirtualRequest.success();
			if (success) {
				json = submitVirtualRequest.getData();
				code = submitVirtualRequest.getStatus();
			}
			if (json != null && code == 200) {
				try {
					order_amount = json.getString("order_amount");
					order_code = json.getString("order_code");
					mPayExpire =   json.optString("cancel_remaining_time");
					mExternToken  =  json.optString("access_token");
					// A total of zero or less needs no payment, so the done screen opens with
					// order_tyle 2 and this screen finishes from the background thread.
					if (Double.parseDouble(order_amount) <= 0) {
						Intent intent = new Intent();
						intent.putExtra("order_tyle", 2);
						intent.putExtra("order_code", order_code);
						intent.setClass(TakeVirtualOrderActivity.this,
								OrderDoneActivity.class);
						startActivity(intent);
						TakeVirtualOrderActivity.this.finish();
						return false;
					}
				} catch (JSONException e) {

					e.printStackTrace();

					return false;
				}
			} else if (code != 200) {
				message = submitVirtualRequest.getErrorInfo();
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (null != mProgressDialog) {
				mProgressDialog.cancel();
			}
			// With result true and status 200, pay type 2 opens the done screen with order_tyle 3,
			// type 3 calls Alipay with the order code, amount, expiry and token, and type 1 gets
			// no further step here.
			if (result) {
				if (code != 200) {
					Toast.makeText(getApplicationContext(), message,
							Toast.LENGTH_SHORT).show();
				} else {
					switch (pay_way_select) {
					case 2:// 货到付款
						Intent intent = new Intent();
						intent.putExtra("order_tyle", 3);
						intent.putExtra("order_amount", order_amount);
						intent.putExtra("order_code", order_code);
						intent.setClass(TakeVirtualOrderActivity.this,
								OrderDoneActivity.class);
						startActivity(intent);
						TakeVirtualOrderActivity.this.finish();
						break;
					case 3:// 支付宝支付
						AlipayManager.callAlipay(
								TakeVirtualOrderActivity.this,
								order_code, "yoho", order_code, order_amount,
								mPayExpire, mExternToken,2, 1,null);
						break;
					}
				}
			}
		}
	}
}

/*
 * Shows the details of one order, identified by the "order_code" extra, and offers paying,
 * cancelling, opening the product, showing a QR code and calling service. init fetches the order
 * JSON through MineManager in GetOrderDetailTask. On success, upDateUI has dealData copy the JSON
 * fields into string members, then sets the texts and decides which buttons and sections are
 * visible from the status flags. The pay button hands AlipayManager an amount parsed from the
 * displayed total. Cancelling asks for confirmation, runs CancelOrderTask and closes the screen if
 * the server accepts; onDestroy cancels a pending cancel task and its progress dialog.
 */
package com.prirator.yohobuy.Activity.Mine;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.R;
import com.prirator.yohobuy.Activity.BaseActivity;
import com.prirator.yohobuy.product.ui.ProductDetailActivity;
import com.prirator.yohobuy.Model.ProductGoods;
import com.prirator.yohobuy.Request.Manager;
import com.prirator.yohobuy.Request.MineManager;
import com.prirator.yohobuy.utils.YOHOBuyPublicFunction;
import com.prirator.yohobuy.utils.zhifubao.AlipayManager;
import com.prirator.yohobuy.Widget.AsyncImageView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class VirtualOrderDetailActivity extends BaseActivity implements
		OnClickListener {
	private ImageView vImageBack;
	private Button vPayBtn;

	private LinearLayout vLayoutActualPay;
	private TextView vTextActualPay;
	private TextView vTextTotalPrice;
	private TextView vTextOrderStatus;
	private TextView vTextOrderTime;
	private TextView vTextOrderCode;

	private AsyncImageView vImageGoods;
	private TextView vTextGoodsName;
	private TextView vTextGoodsSize;
	private TextView vTextGoodsAmount;
	private TextView vTextCurrentPrice;
	private TextView vTextOldPrice;
	private Button vGetQRcodeBtn;
	private Button vCancelOrderBtn;
	private RelativeLayout vRelativeLayoutCall;
	private RelativeLayout vRelativeLayoutGood;

	private MineManager mMineManager;
	/**
	 * Plain number derived in upDateUI from the actual-pay text; it is passed to the payment call.
	 */
	private String order_amount;

	private String mOrderCode;
	private String mOrderCreateTime;
	private String mOrderActualPay;
	private String mOrderPrice;
	private String mOrderState;
	private ProductGoods mGoods;
	private CancelOrderTask mCancelOrderTask;
	private String mOrderIsCancel;
	private String mPaymentTypeId;
	private String mPaymentStatus;
	private String mPayExpire;
	private String mExternToken;
	private String mOrderIsPayed;
	private String mOrderStatus;
	private GetOrderDetailTask mGetOrderDetailTask;
	/**
	 * Written by GetOrderDetailTask's background step; upDateUI runs only when it is non-null.
	 */
	private JSONObject order_detail_data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so it is in place while the base class's
		// onCreate runs.
		setContentView(R.layout.activity_virtual_order_detail);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mCancelOrderTask != null) {
			// cancel(false) lets a running server call finish but replaces onPostExecute with
			// onCancelled, so no toast or finish follows once the screen is gone; the progress
			// dialog is dismissed as well.
			mCancelOrderTask.cancel(false);
			if (mCancelOrderTask.mProgressDialog != null) {
				mCancelOrderTask.mProgressDialog.cancel();
			}
		}
	}

	@Override
	protected void findViews() {
		vImageBack = (ImageView) findViewById(R.id.imageback);
		vPayBtn = (Button) findViewById(R.id.paybutton);

		vLayoutActualPay = (LinearLayout) findViewById(R.id.layout_actual_pay);
		vTextActualPay = (TextView) findViewById(R.id.text_actual_pay);
		vTextTotalPrice = (TextView) findViewById(R.id.text_totalPrice);
		vTextOrderStatus = (TextView) findViewById(R.id.order_status);
		vTextOrderTime = (TextView) findViewById(R.id.text_order_time);
		vTextOrderCode = (TextView) findViewById(R.id.text_order_code);

		vImageGoods = (AsyncImageView) findViewById(R.id.goods_image);
		vTextGoodsName = (TextView) findViewById(R.id.goods_name);
		vTextGoodsSize = (TextView) findViewById(R.id.text_size);
		vTextGoodsAmount = (TextView) findViewById(R.id.text_amount);
		vTextCurrentPrice = (TextView) findViewById(R.id.text_current_price);
		vTextOldPrice = (TextView) findViewById(R.id.text_old_price);
		vGetQRcodeBtn = (Button) findViewById(R.id.get_qrcode_btn);
		vCancelOrderBtn = (Button) findViewById(R.id.cancel_order_btn);
		vRelativeLayoutCall = (RelativeLayout) findViewById(R.id.layout_call);
		vRelativeLayoutGood = (RelativeLayout) findViewById(R.id.relative_good);
	}

	@Override
	protected void init() {
		Intent intent = getIntent();
		// The order code keys both the detail request and the cancel call.
		mOrderCode = intent.getExtras().getString("order_code");
		// MineManager is looked up from a shared registry by name.
		mMineManager = (MineManager) Manager.get("MineManager");
		// Without a network, only the no-network dialog appears and the fields stay empty.
		if (yohoIsNetworkAvailable()) {
			mGetOrderDetailTask = (GetOrderDetailTask) new GetOrderDetailTask()
					.execute();
		} else {
			yohoNoNetDialogShow();
		}
	}

	@Override
	protected void setListeners() {
		vImageBack.setOnClickListener(this);
		vPayBtn.setOnClickListener(this);
		vGetQRcodeBtn.setOnClickListener(this);
		vCancelOrderBtn.setOnClickListener(this);
		vRelativeLayoutCall.setOnClickListener(this);
		vRelativeLayoutGood.setOnClickListener(this);
	}

	/**
	 * 
	 * 描述：更新UI 返回类型： void
	 */
	private void upDateUI() {
		// dealData must run first, because the visibility helpers and the texts below read the
		// fields it fills.
		dealData();
		setPayButton();
		setCancelButtonVisible();
		setActualLayout();
		// Drops everything up to and including the yuan sign and removes thousands separators:
		// "￥1,299.00" gives "1299.00". Without the sign, indexOf returns -1, so the substring
		// starts at 0 and the whole text is kept minus its commas.
		order_amount = mOrderActualPay.substring(
				mOrderActualPay.indexOf("￥") + 1).replace(",", "");
		vTextActualPay.setText(mOrderActualPay);
		vTextTotalPrice.setText(mOrderPrice);
		vTextOrderStatus.setText(mOrderState);
		vTextOrderTime.setText(getResources().getString(R.string.order_create_time,
				mMineManager.getCreate_Date(Long.parseLong(mOrderCreateTime))));
		vTextOrderCode.setText(getResources().getString(R.string.order_code_value,
				mOrderCode));

		vImageGoods.setSource(mGoods.getColor_image(),
				R.drawable.search_loading_default, false);
		vTextGoodsName.setText("【虚拟商品】" + mGoods.getProduct_name());
		vTextGoodsSize.setText(mGoods.getSize_name());
		vTextGoodsAmount.setText(mGoods.getNum() + "件");

		String currentPrice = mGoods.getGoods_amount();
		String oldPrice = mGoods.getGoods_price();
		vTextCurrentPrice.setText(currentPrice);
		// The list price is shown struck through only when it differs from the paid price;
		// otherwise its view is hidden.
		if (!currentPrice.equals(oldPrice)) {
			vTextOldPrice.setText(mGoods.getGoods_price());
			vTextOldPrice.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		} else {
			vTextOldPrice.setVisibility(View.GONE);
		}
		// The QR code button shows only for status "6".
		if (!"6".equals(mOrderStatus)) {
			vGetQRcodeBtn.setVisibility(View.GONE);
		} else {
			vGetQRcodeBtn.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Visible only when is_cancel is "N", status is "0" and payment_status is "N"; every other
	 * combination hides it.
	 */
	private void setCancelButtonVisible() {
		if (!"N".equals(mOrderIsCancel)) {
			vCancelOrderBtn.setVisibility(View.GONE);
		} else {
			if ("0".equals(mOrderStatus)) {
				if ("N".equals(mPaymentStatus)) {
					vCancelOrderBtn.setVisibility(View.VISIBLE);
				} else {
					vCancelOrderBtn.setVisibility(View.GONE);
				}
			} else {
				vCancelOrderBtn.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Visible only when is_cancel is "N", payment_type_id is "1", and both payment_status and
	 * is_payed are "N".
	 */
	private void setPayButton() {

		if (!"N".equals(mOrderIsCancel)) {
			vPayBtn.setVisibility(View.GONE);
		} else {
			if ("1".equals(mPaymentTypeId) && "N".equals(mPaymentStatus)) {
				if (!"N".equals(mOrderIsPayed)) {
					vPayBtn.setVisibility(View.GONE);
				} else {
					vPayBtn.setVisibility(View.VISIBLE);
				}
			} else {
				vPayBtn.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Visible only when is_cancel is "N", payment_type_id is "1" and payment_status is anything
	 * other than "N".
	 */
	private void setActualLayout() {
		if (!"N".equals(mOrderIsCancel)) {
			vLayoutActualPay.setVisibility(View.GONE);
		} else {
			if ("N".equals(mPaymentStatus)) {
				vLayoutActualPay.setVisibility(View.GONE);
			} else {
				if ("1".equals(mPaymentTypeId)) {
					vLayoutActualPay.setVisibility(View.VISIBLE);
				} else {
					vLayoutActualPay.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * 
	 * 描述：解析服务器返回值
	 * 
	 * @返回类型： void
	 */
	private void dealData() {
		// optString yields an empty string for a missing key, so absent fields become "" rather
		// than null.
		mOrderActualPay = order_detail_data.optString("amount");
		mOrderPrice = order_detail_data.optString("goods_total_amount");
		mOrderState = order_detail_data.optString("status_name");
		mOrderCreateTime = order_detail_data.optString("create_time");
		mPaymentStatus = order_detail_data.optString("payment_status");
		mPaymentTypeId = order_detail_data.optString("payment_type_id");
		mOrderStatus = order_detail_data.optString("status");
		mOrderIsCancel = order_detail_data.optString("is_cancel");
		mOrderIsPayed = order_detail_data.optString("is_payed");
		mPayExpire = order_detail_data.optString("cancel_remaining_time");
		mExternToken = order_detail_data.optString("access_token");
		// Only the first entry of the goods object is read and turned into a ProductGoods; an
		// empty object leaves mGoods as it was.
		JSONObject goods_json = order_detail_data.optJSONObject("goods");
		Iterator<String> iter = goods_json.keys();
		if (iter.hasNext()) {
			String key = iter.next();
			JSONObject goodsItem = goods_json.optJSONObject(key);
			mGoods = new ProductGoods(goodsItem);
		}
	}

	public void onClick(View v) {
		int vId = v.getId();
		switch (vId) {
		case R.id.paybutton:
			// Passes the order code in two positions, followed by the parsed amount and the expiry
			// and access token taken from the order JSON.
			AlipayManager.callAlipay(this, mOrderCode, "yoho", mOrderCode,
					order_amount, mPayExpire, mExternToken, 2, 0, null);
			break;
		case R.id.cancel_order_btn:
			if (!yohoIsNetworkAvailable()) {
			yohoNoNetDialogShow();
			} else {
			// The cancel request runs only after the user confirms; the task is kept so onDestroy
			// can stop it.
			new AlertDialog.Builder(this)
					.setTitle(R.string.remind)
					.setMessage("确定取消此订单？")
					.setPositiveButton(R.string.Ensure,
							new DialogInterface.OnClickListener() {

								public void onClick(
										DialogInterface dialog,
										int which) {
									mCancelOrderTask = (CancelOrderTask) new CancelOrderTask()
											.execute();
								}
							}).setNegativeButton(R.string.Cancel, null).show();
			
			}
			break;
		case R.id.imageback:
			finish();
			break;
		case R.id.relative_good:
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// The product screen opens even when goods data is missing, just without a ProductID
			// extra.
			if (mGoods != null) {
				bundle.putString("ProductID", mGoods.getProduct_id());
				intent.putExtras(bundle);
			}
			intent.setClass(this, ProductDetailActivity.class);
			startActivity(intent);
			break;
		case R.id.get_qrcode_btn:
			if (!yohoIsNetworkAvailable()) {
				yohoNoNetDialogShow();
			} else {
				Bundle bundle1 = new Bundle();
				// Goods name and quantity are added only when goods were parsed; the order code is
				// always sent.
				if (mGoods != null) {
					String goodsName = mGoods.getProduct_name();
					String goodsNum = mGoods.getNum();
					bundle1.putString("goods_name", goodsName);
					bundle1.putString("goods_num", goodsNum);
				}
				bundle1.putString("order_code", mOrderCode);
				Intent intent1 = new Intent(this, ShowQRCodeActivity.class);
				intent1.putExtras(bundle1);
				startActivity(intent1);
			}
			break;
		case R.id.layout_call:
			YOHOBuyPublicFunction.callServer(this);
			break;
		}
	}

	/**
	 * Fetches the order JSON off the main thread, with the request parameters built in
	 * onPreExecute on the UI thread.
	 */
	class GetOrderDetailTask extends AsyncTask<Void, Void, Void> {

		private Map<String, String> mapParams;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mapParams = new HashMap<String, String>();
			mapParams.put("order_code", mOrderCode);
		}

		@Override
		protected Void doInBackground(Void... params) {
			order_detail_data = mMineManager.getOrederDetialInfo(mapParams);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// A null response leaves the screen unfilled and shows no message.
			if (order_detail_data != null) {
				upDateUI();
			}
		}

	}

	/**
	 * 
	 * CancelOrderTask.java 描述： 取消虚拟订单 线程
	 *
	 */
	class CancelOrderTask extends AsyncTask<Void, Void, Boolean> {
		/**
		 * Package-visible so onDestroy can dismiss it.
		 */
		ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = ProgressDialog.show(
					VirtualOrderDetailActivity.this, "", getResources()
							.getString(R.string.data_loading));
			// Back can close the dialog, but the request keeps running and onPostExecute still
			// acts on its result.
			mProgressDialog.setCancelable(true);
		}

		@Override
		protected Boolean doInBackground(Void... arg0) {
			return mMineManager.cancelOrder(mOrderCode);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (mProgressDialog != null) {
				mProgressDialog.cancel();
			}
			// Success closes the screen; failure shows a toast and keeps it open.
			if (result) {
				Toast.makeText(VirtualOrderDetailActivity.this,
						"订单已取消", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(VirtualOrderDetailActivity.this,
						"订单取消失败", Toast.LENGTH_SHORT).show();
			}
		}

	}
}

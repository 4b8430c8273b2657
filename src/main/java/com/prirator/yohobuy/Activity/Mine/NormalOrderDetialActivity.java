/*
 * Shows one order's details from the "order_code" intent extra. Two background tasks fetch the
 * order record and its logistics trace and fill the views. Status flags from the order decide
 * whether the pay, cancel, price and express rows appear. The order task writes shared fields such
 * as mproduct and mExpressCode that the logistics task reads when it finishes, so which task
 * completes first changes what it sees. Buttons copy the tracking number and then open the
 * tracking page, cancel the order after confirmation, call service, or hand the amount and token
 * to AlipayManager.
 */
package com.prirator.yohobuy.Activity.Mine;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.R;
import com.prirator.yohobuy.Activity.BaseActivity;
import com.prirator.yohobuy.product.ui.ProductDetailActivity;
import com.prirator.yohobuy.Model.Logistics;
import com.prirator.yohobuy.Model.ProductGoods;
import com.prirator.yohobuy.Request.Manager;
import com.prirator.yohobuy.Request.MineManager;
import com.prirator.yohobuy.widget.NoScrollListview;
import com.prirator.yohobuy.utils.YOHOBuyPublicFunction;
import com.prirator.yohobuy.utils.zhifubao.AlipayManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NormalOrderDetialActivity extends BaseActivity
{
	private ImageButton vOrderBack;
	private TextView vTotalPrice;
	private TextView vLogisticsPrice;
	private TextView vTradeStatus;
	private TextView vOrderId;
	private RelativeLayout vRelativeSendTime;
	private TextView vSendSecond;
	private TextView vExpressCompany;
	private TextView vExpressCode;
	private TextView vCustomerName;
	private TextView vCustomerPhone;
	private TextView vCustomerAddressStreet;
	private ImageView vCheckLogisticsImage;
	private TextView vCheckLogisticsText;

	private NoScrollListview vListLogistic;
	private NoScrollListview vListShopDetial;
	private TextView vMakeTime;
	private RelativeLayout vRlCall;
	private Button vCancelOrderBtn;
	private Button vPayBtn;
	private Button vCopyLogistics;
	private TextView vPayTotal;
	private TableRow vTPayPrice;

	
	/**
	 * Holds the single "order_code" parameter sent with both the order and logistics requests.
	 */
	private MineManager mMineManager = null;
	private Map<String, String> mHashMap = null;
	private JSONObject mJsonObject = null;
	private List<Logistics> mlogistic = null;
	private List<ProductGoods> mproduct = null;
	private OrderProductAdapter mOrderProductAdapter = null;
	private LogisticsProductAdapter mLogisticsProductAdapter = null;
	private ProgressDialog mProgressBar = null;
	/**
	 * Kept in a field so onDestroy can cancel a cancellation that is still running and close its
	 * dialog.
	 */
	private CancelOrderTask mCancelOrderTask;
	private RelativeLayout vRlExpressCompany;
	private RelativeLayout vRlExpressCode;
	/**
	 * Tracks whether the logistics list is expanded; it starts collapsed and flips on each tap of
	 * the check-logistics text.
	 */
	private boolean mLogisticsShow = false;
	private String mOrderCode = "";
	private String mLogticsUrl;
	/**
	 * Amount passed to the payment call, set by GetAsyncOrderInfo with the currency sign and
	 * commas removed; empty until the order loads.
	 */
	private String order_amount = "";
	private String mPaymentTypeId;
	private String mPaymentStatus;
	private String mPayExpire;
	private String mExternToken;
	private String mOrderStatus;
	/**
	 * Starts empty and stays empty if the order fetch fails; when the order has no express info it
	 * holds placeholder text instead.
	 */
	private String mExpressCode = "";
	private String mOrderIsCancel;
	private String mOrderIsPayed;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The layout is attached before the base class's onCreate runs, so it is already in place
		// during that call.
		setContentView(R.layout.activity_normal_order_detial);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy()
	{
		// Dialogs still showing when the activity is destroyed would leak their windows, so both
		// progress dialogs are closed here.
		super.onDestroy();
		if (mProgressBar != null)
		{
			mProgressBar.cancel();
		}
		if (mCancelOrderTask != null)
		{
			// Passing false lets a cancel request that is already on the network finish; only the
			// UI callbacks are suppressed.
			mCancelOrderTask.cancel(false);
			if (mCancelOrderTask.mProgressDialog != null)
			{
				mCancelOrderTask.mProgressDialog.cancel();
			}
		}
	}

	protected void findViews()
	{
		vOrderBack = (ImageButton) findViewById(R.id.order_detial_back);
		vPayBtn = (Button) findViewById(R.id.paybutton);
		vTotalPrice = (TextView) findViewById(R.id.total_price);
		vLogisticsPrice = (TextView) findViewById(R.id.logistics_price);
		vTradeStatus = (TextView) findViewById(R.id.trade_status);
		vOrderId = (TextView) findViewById(R.id.order_id);
		vRelativeSendTime = (RelativeLayout) findViewById(R.id.layout_send_time);
		vSendSecond = (TextView) findViewById(R.id.shop_sendtime_second);
		vMakeTime = (TextView) findViewById(R.id.shop_maketime_second);
		vExpressCompany = (TextView) findViewById(R.id.express_company);
		vExpressCode = (TextView) findViewById(R.id.express_code);
		vCustomerName = (TextView) findViewById(R.id.customer_name);
		vCustomerPhone = (TextView) findViewById(R.id.customer_phone);
		vCustomerAddressStreet = (TextView) findViewById(R.id.customer_address_street);
		vCheckLogisticsImage = (ImageView) findViewById(R.id.logistics_show_icon);
		vCheckLogisticsText = (TextView) findViewById(R.id.check_logistics);
		vListLogistic = (NoScrollListview) findViewById(R.id.list_logistics_detial);
		vListShopDetial = (NoScrollListview) findViewById(R.id.list_detial_product);
		vRlCall = (RelativeLayout) findViewById(R.id.rl_order_call);
		vCancelOrderBtn = (Button) findViewById(R.id.cancel_order_btn);
		vCopyLogistics = (Button) findViewById(R.id.copy_logistics_code);
		vPayTotal = (TextView) findViewById(R.id.pay_price);
		vTPayPrice = (TableRow) findViewById(R.id.normal_pay_price);
		vRlExpressCompany = (RelativeLayout) findViewById(R.id.rl_express_company);
		vRlExpressCode = (RelativeLayout) findViewById(R.id.rl_express_code);
	}

	protected void init()
	{
		Bundle bundle = this.getIntent().getExtras();
		if (bundle.containsKey("order_code"))
		{
			mOrderCode = bundle.getString("order_code");
		}
		// Moving focus to the price view gives focus to a view at the top instead of a list.
		vTotalPrice.setFocusable(true);  
		vTotalPrice.setFocusableInTouchMode(true);  
		vTotalPrice.requestFocus();
		mOrderProductAdapter = new OrderProductAdapter(this);
		mLogisticsProductAdapter = new LogisticsProductAdapter(getApplicationContext());
		vListShopDetial.setAdapter(mOrderProductAdapter);
		vListLogistic.setAdapter(mLogisticsProductAdapter);
		mHashMap = new HashMap<String, String>();
		// The manager is looked up by name from a shared registry and cast; both tasks and the
		// cancel task use it.
		mMineManager = (MineManager) Manager.get("MineManager");
		mHashMap.put("order_code", mOrderCode);
		// Without a network neither task runs, so the views keep their layout defaults and the
		// status fields stay null.
		if (yohoIsNetworkAvailable())
		{
			// Both tasks are started together and write shared fields; nothing orders their
			// completion.
			new GetAsyncOrderInfo().execute("");
			new GetAsyncLogisticsInfo().execute("");
		}
		else
		{
			Toast.makeText(getApplicationContext(), R.string.net_work_error, Toast.LENGTH_SHORT).show();
		}

	}

	protected void setListeners()
	{
		vListShopDetial.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The row position indexes mproduct, which fills the adapter in the same order; if
				// the order has not loaded, the product page opens without a ProductID.
				if (mproduct != null)
				{
					bundle.putString("ProductID", mproduct.get(arg2).getProduct_id());
					intent.putExtras(bundle);
				}
				intent.setClass(NormalOrderDetialActivity.this, ProductDetailActivity.class);
				startActivity(intent);
			}
		});

		vCheckLogisticsText.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mLogisticsShow = !mLogisticsShow;
				if (mLogisticsShow)
				{
					vListLogistic.setVisibility(View.VISIBLE);
					vCheckLogisticsImage.setImageResource(R.drawable.shopping_up_ico);
				}
				else
				{
					vListLogistic.setVisibility(View.GONE);
					vCheckLogisticsImage.setImageResource(R.drawable.shopping_under_ico);
				}
			}
		});

		vCopyLogistics.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The button is a two-step control keyed on its own label: the first press copies
				// the number and relabels the button, the next press opens the tracking URL.
				if ("复制单号".equals(vCopyLogistics.getText().toString().trim()))
				{
					if (null != mExpressCode && !"".equals(mExpressCode))
					{
						vCopyLogistics.setText("查看物流");
						vCopyLogistics.setBackgroundResource(R.drawable.product_save_btn_bg);
						// This uses the older text clipboard API, whose setText takes a plain
						// string.
						ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						clip.setText(mExpressCode);
						Toast.makeText(getApplicationContext(), "单号已复制", Toast.LENGTH_SHORT).show();
					}
					else
					{
						Toast.makeText(getApplicationContext(), "复制失败", Toast.LENGTH_SHORT).show();
					}

				}
				else
				{
					if ("查看物流".equals(vCopyLogistics.getText().toString().trim()))
					{
						if (null != mLogticsUrl && !"".equals(mLogticsUrl))
						{
							Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(mLogticsUrl));
							// The view intent is pinned to the stock browser component; if that
							// activity is absent, the intent is sent to any handler instead.
							it.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
							try
							{
								startActivity(it);
							}
							catch (ActivityNotFoundException e)
							{
								// Clearing the component turns the explicit intent back into a
								// plain view intent, so any installed browser can handle the URL.
								it.setComponent(null);
								startActivity(it);
							}
						}
						else
						{
							Toast.makeText(getApplicationContext(), "暂无物流信息", Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		});

		vOrderBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		vCancelOrderBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Without a network a dialog is shown instead and no confirmation is offered.
				if (!yohoIsNetworkAvailable())
				{
					yohoNoNetDialogShow();
				}
				else
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(NormalOrderDetialActivity.this);
					builder.setTitle(R.string.remind).setMessage("确定取消此订单？").setPositiveButton(R.string.Ensure, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							// A new task is made on each confirm because an AsyncTask can be
							// executed only once.
							mCancelOrderTask = new CancelOrderTask();
							mCancelOrderTask.execute();
						}

					}).setNegativeButton(R.string.Cancel, null).show();
				}
			}
		});

		vRlCall.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				YOHOBuyPublicFunction.callServer(NormalOrderDetialActivity.this);
			}
		});

		vPayBtn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{

				// The order code is sent twice, with a fixed "yoho" argument. Before the order
				// loads, order_amount is empty and the expiry and token are null.
				AlipayManager.callAlipay(NormalOrderDetialActivity.this, mOrderCode, "yoho", mOrderCode, order_amount, mPayExpire, mExternToken, 1, 0, null);

			}
		});
	}

	/**
	 * Shows the cancel button only when is_cancel is "N", status is "0" and payment_status is "N".
	 * Any other value, or null before loading, hides it; for example, status "1" hides it even
	 * when unpaid.
	 */
	private void setCancelButtonVisible()
	{
		if (!"N".equals(mOrderIsCancel))
		{
			vCancelOrderBtn.setVisibility(View.GONE);
		}
		else
		{
			if ("0".equals(mOrderStatus))
			{
				if ("N".equals(mPaymentStatus))
				{
					vCancelOrderBtn.setVisibility(View.VISIBLE);
				}
				else
				{
					vCancelOrderBtn.setVisibility(View.GONE);
				}
			}
			else
			{
				vCancelOrderBtn.setVisibility(View.GONE);
			}
		}
		
	}
	
	
	/**
	 * Chooses among three layouts: a cancelled order (is_cancel not "N") hides all three views.
	 * Payment type "1" with payment_status "N" shows the pay button only when is_payed is "N",
	 * otherwise it shows the paid-price rows. Every other case hides the pay button and shows the
	 * price rows only when payment_status is not "N".
	 */
	private void setPayButton()
	{
		if(!"N".equals(mOrderIsCancel))
		{
			vPayBtn.setVisibility(View.GONE);
			vTPayPrice.setVisibility(View.GONE);
			vLogisticsPrice.setVisibility(View.GONE);
		}
		else if ("1".equals(mPaymentTypeId) && "N".equals(mPaymentStatus))
		{
			if (!"N".equals(mOrderIsPayed))
			{
				vPayBtn.setVisibility(View.GONE);
				vTPayPrice.setVisibility(View.VISIBLE);
				vLogisticsPrice.setVisibility(View.VISIBLE);
			}
			else
			{
				vPayBtn.setVisibility(View.VISIBLE);
				vTPayPrice.setVisibility(View.GONE);
				vLogisticsPrice.setVisibility(View.GONE);
			}

		}
		else
		{
			vPayBtn.setVisibility(View.GONE);
			if ("N".equals(mPaymentStatus))
			{
				vTPayPrice.setVisibility(View.GONE);
				vLogisticsPrice.setVisibility(View.GONE);
			}
			else
			{
				vTPayPrice.setVisibility(View.VISIBLE);
				vLogisticsPrice.setVisibility(View.VISIBLE);
			}
		}
	}
	
	
	/**
	 * Loads the logistics trace for the order and either fills the expandable list or falls back
	 * to the copy button.
	 */
	class GetAsyncLogisticsInfo extends AsyncTask<Object, Object, Object>
	{
		@Override
		protected Object doInBackground(Object... params)
		{
			// The network is checked again because it may have dropped since the task was queued;
			// if it has, mlogistic keeps its old value.
			if (yohoIsNetworkAvailable())
			{
				mlogistic = mMineManager.getLogisticsDetialInfo(mHashMap);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result)
		{
			super.onPostExecute(result);
			if (null != mlogistic && mlogistic.size() != 0)
			{
				vCheckLogisticsText.setVisibility(View.VISIBLE);
				mLogisticsProductAdapter.setDataSource(mlogistic);
			}
			else
			{
				// A null mproduct means the order task has not finished yet, so the copy button is
				// shown for now; that task's onPostExecute hides it again if the express code
				// turns out to be empty or placeholder text.
				if (null == mproduct || !("".equals(mExpressCode) || "暂无详细信息".equals(mExpressCode)))
				{
					vCopyLogistics.setVisibility(View.VISIBLE);
				}
				// With no trace entries there is nothing to expand, so the arrow is hidden while
				// keeping its space in the layout.
				vCheckLogisticsImage.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Fetches the order record, parses it off the UI thread into local strings and activity
	 * fields, then writes them to the views and runs the visibility rules.
	 */
	class GetAsyncOrderInfo extends AsyncTask<Object, Object, Object>
	{
		/**
		 * Each local value defaults to empty so a failed fetch clears the views rather than
		 * leaving null text.
		 */
		private String mActualPay = "";
		private String mTotalPrice = "";
		private String mLogisticsPrice = "";
		private String mOrderId = "";
		private String mMakeTime = "";
		private String mTradeStatus = "";
		private String mShipmentTime = "";
		private String mSendSecond = "";
		private String mPhone = "";
		private String mExpressCompany = "";
		private String mCustomerName = "";
		private String mCustomerAddressStreet = "";
		private JSONObject arry = new JSONObject();
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// The loading dialog appears only while no products have been loaded yet.
			if (mproduct == null)
			{
				mProgressBar = ProgressDialog.show(NormalOrderDetialActivity.this, "", getResources().getString(R.string.data_loading));
				mProgressBar.setCancelable(true);
			}
		}
		@Override
		protected Object doInBackground(Object... params)
		{
			if (yohoIsNetworkAvailable())
			{
				mJsonObject = mMineManager.getOrederDetialInfo(mHashMap);
				if (mJsonObject != null)
				{
					mShipmentTime = mJsonObject.optString("shipment_time");
					// Both "0" and an empty value mean the order has not shipped, and the
					// send-time row is later hidden for them.
					if ("0".equals(mShipmentTime) || "".equals(mShipmentTime))
					{
						mSendSecond = "暂无详细信息";
					}
					else
					{
						// Parsing throws NumberFormatException on a non-numeric
						// "shipment_time"; "0" and an empty value are routed around it. Example:
						// "1400000000" is passed on as a long.
						mSendSecond = mMineManager.getCreate_Date(Long.parseLong(mJsonObject.optString("shipment_time")));
					}
					// create_time is parsed without a guard, unlike shipment_time.
					mMakeTime = mMineManager.getCreate_Date(Long.parseLong(mJsonObject.optString("create_time")));
					mTotalPrice = mJsonObject.optString("goods_total_amount");
					mActualPay = mJsonObject.optString("amount");	
					// strip the currency sign and thousands separators for the payment call
					order_amount = mActualPay.substring(mActualPay.indexOf("￥") + 1).replace(",", "");
					mPayExpire = mJsonObject.optString("cancel_remaining_time");
					mExternToken = mJsonObject.optString("access_token");
					mLogisticsPrice = mJsonObject.optString("shipping_cost");
					mOrderId = mJsonObject.optString("order_code");
					mPaymentStatus = mJsonObject.optString("payment_status");
					mOrderStatus = mJsonObject.optString("status");
					mPaymentTypeId = mJsonObject.optString("payment_type_id");
					mOrderIsCancel = mJsonObject.optString("is_cancel");
					mOrderIsPayed = mJsonObject.optString("is_payed");
					// When express_info is absent the URL is left unset, so the view-logistics
					// press reports no logistics.
					if(mJsonObject.optJSONObject("express_info") != null)
					{
						mExpressCompany = mJsonObject.optJSONObject("express_info").optString("express_name");
						mExpressCode = mJsonObject.optJSONObject("express_info").optString("express_number");
						mLogticsUrl = mJsonObject.optJSONObject("express_info").optString("express_url");
					}
					else
					{
						mExpressCompany = "暂无详细信息";
						mExpressCode = "暂无详细信息";
					}
					
					mCustomerName = mJsonObject.optString("user_name");
					mPhone = mJsonObject.optString("mobile");
					mCustomerAddressStreet = mJsonObject.optString("address");
					mTradeStatus = mJsonObject.optString("status_name");
					// Products arrive as an object keyed by entry rather than an array;
					// getOrderProduct turns its values into the list.
					arry = mJsonObject.optJSONObject("goods");
					mproduct = getOrderProduct(arry);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result)
		{
			super.onPostExecute(result);
			vTotalPrice.setText(mTotalPrice);
			vPayTotal.setText(mActualPay);
			vLogisticsPrice.setText("(含快递：" + mLogisticsPrice + ")");
			vOrderId.setText(mOrderId);
			vSendSecond.setText(mSendSecond);
			vMakeTime.setText(mMakeTime);
			vExpressCompany.setText(mExpressCompany);
			vExpressCode.setText(mExpressCode);
			vCustomerName.setText(mCustomerName);
			vCustomerPhone.setText(mPhone);
			vCustomerAddressStreet.setText(mCustomerAddressStreet);
			vTradeStatus.setText(mTradeStatus);
			// The adapter is refreshed even when the fetch failed, in which case mproduct may
			// still be null.
			mOrderProductAdapter.setDataSource(mproduct);
			setPayButton();
			setCancelButtonVisible();
			// Matches the test in doInBackground: the send-time row shows only for a real shipment
			// time.
			if (null != mShipmentTime && !"0".equals(mShipmentTime) && !"".equals(mShipmentTime))
			{
				vRelativeSendTime.setVisibility(View.VISIBLE);
			}
			else
			{
				vRelativeSendTime.setVisibility(View.GONE);
			}

			// Only status codes 4, 5 and 6 show the express company and number rows; every other
			// status hides them.
			if ("4".equals(mOrderStatus) || "5".equals(mOrderStatus) || "6".equals(mOrderStatus))
			{
				vRlExpressCompany.setVisibility(View.VISIBLE);;
				vRlExpressCode.setVisibility(View.VISIBLE);
			}
			else
			{
				vRlExpressCompany.setVisibility(View.GONE);
				vRlExpressCode.setVisibility(View.GONE);
			}
			
			// With no usable tracking number, both logistics controls are hidden, overriding
			// anything the logistics task showed earlier.
			if("".equals(mExpressCode) || "暂无详细信息".equals(mExpressCode) )
			{
				vCopyLogistics.setVisibility(View.GONE);
				vCheckLogisticsText.setVisibility(View.GONE);
			}
			if (null != mProgressBar)
			{
				mProgressBar.cancel();
			}

		}
	}

	/**
	 * Builds one ProductGoods per value of the goods object, in the order its keys iterate. A
	 * value that is not a JSON object throws inside the loop, so that entry is skipped and the
	 * rest are still read. An empty object yields an empty list.
	 */
	public List<ProductGoods> getOrderProduct(JSONObject json)
	{
		List<ProductGoods> listOrderProduct = new ArrayList<ProductGoods>();
		Iterator<?> iter = json.keys();
		while (iter.hasNext())
		{
			String str = (String) iter.next();
			try
			{
				ProductGoods product = new ProductGoods(json.getJSONObject(str));
				listOrderProduct.add(product);
			}
			catch (JSONException e)
			{
			}
		}

		return listOrderProduct;
	}

	/**
	 * Sends the cancel request for mOrderCode in the background and closes the activity on
	 * success.
	 */
	class CancelOrderTask extends AsyncTask<Void, Void, Boolean>
	{
		/**
		 * Package-visible so onDestroy can close this dialog if the activity goes away
		 * mid-request.
		 */
		ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			mProgressDialog = ProgressDialog.show(NormalOrderDetialActivity.this, "", getResources().getString(R.string.data_loading));
			mProgressDialog.setCancelable(true);
		}

		@Override
		protected Boolean doInBackground(Void... params)
		{
			boolean bSuccess = mMineManager.cancelOrder(mOrderCode);
			return bSuccess;
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			if (null != mProgressDialog)
			{
				mProgressDialog.cancel();
			}
			// On success the screen closes because the order shown is no longer current; on
			// failure the user stays and may try again.
			if (result)
			{
				Toast.makeText(NormalOrderDetialActivity.this, "订单已取消", Toast.LENGTH_SHORT).show();
				finish();
			}
			else
			{
				Toast.makeText(NormalOrderDetialActivity.this, "订单取消失败", Toast.LENGTH_SHORT).show();
			}

		}
	}
}

/*
 * Lets the user enter how many coins to apply to an order, checking the entry against the account
 * balance and the order cost. The launching intent supplies the coin text chosen earlier and the
 * cost. init prefills the field, starts GetUserYohoCoin to fetch the balance into mTotalYohoCoin,
 * and opens the keyboard. A TextWatcher parses each change in onTextChanged and clears entries
 * that are too large in afterTextChanged. Confirm returns the trimmed text under "yohoCoin"; back
 * finishes with no result.
 */
package com.prirator.yohobuy.Activity.Order;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.yohoutils.HttpUtil;
import cn.yohoutils.StringUtil;

import com.prirator.R;
import com.prirator.yohobuy.Activity.BaseActivity;
import com.prirator.yohobuy.Request.GetUserYoHoCoinRequest;

import java.util.HashMap;
import java.util.Map;

public class UseYOHOCoinActivity extends BaseActivity {
	private ImageButton vCoinBack;
	private Button vCoinMakeSure;
	private TextView vTotalCoin;
	private EditText vUsedCoin;
	private ProgressDialog mProgressDialog;
	private String mTotalYohoCoin;
	private String mUsedYohoCoin; // 上个页面传递过来，已经使用的YOHO币的数量
	/**
	 * Compared as an int, so the fraction is dropped: a cost of 99.9 allows at most 99 coins.
	 */
	private double cost; // 订单的总价
	private InputMethodManager imm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.use_yoho_coin);
		Intent intent = getIntent();
		mUsedYohoCoin = intent.getStringExtra("yohoCoin");
		cost = intent.getDoubleExtra("cost", 0);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStop() {
		super.onStop();
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard whenever the screen stops; finish does the same for a normal exit.
		imm.hideSoftInputFromWindow(vUsedCoin.getWindowToken(), 0);

	}
	
	@Override
	public void finish() {
		super.finish();
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(vUsedCoin.getWindowToken(), 0);
	}

	@Override
	protected void findViews() {
		vTotalCoin = (TextView) findViewById(R.id.tv_yoho_coin);
		vUsedCoin = (EditText) findViewById(R.id.et_used_yoho_coin);
		vCoinBack = (ImageButton) findViewById(R.id.yoho_coin_back);
		vCoinMakeSure = (Button) findViewById(R.id.make_sure_yoho_coin);
	}

	@Override
	protected void init() {
		int yohoCoin = StringUtil.valueOfInt(mUsedYohoCoin, 0);
		// A previous choice of 0 or non-numeric text shows an empty field; a nonzero one is
		// prefilled with the cursor placed at the end.
		if(yohoCoin!=0){
			vUsedCoin.setText(mUsedYohoCoin);
			// 将光标移动到文字最后
			Editable etext = vUsedCoin.getText();
			Selection.setSelection(etext, etext.length());
		}else{
			vUsedCoin.setText("");
		}
		
		if (yohoIsNetworkAvailable()) {
			new GetUserYohoCoin().execute("");
		} else {
			Toast.makeText(getApplicationContext(), R.string.net_work_error,
					Toast.LENGTH_SHORT).show();
			// Offline, the balance is set to 0, so any positive entry is rejected as too many
			// coins.
			mTotalYohoCoin = "0";
		}
		
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
		imm.showSoftInput(vUsedCoin, 2); 
		imm.toggleSoftInput(2, 2); 
	}

	@Override
	protected void setListeners() {
		vCoinBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		vCoinMakeSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mUsedYohoCoin = vUsedCoin.getText().toString().trim();

				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("yohoCoin", mUsedYohoCoin);
				intent.putExtras(bundle);
				// 0 equals RESULT_CANCELED, but the order screen reads the bundle without checking
				// the result code.
				setResult(0, intent);
				finish();
			}
		});
		//判断YOHO币不能超出限制的个数
		vUsedCoin.addTextChangedListener(new TextWatcher() {
			
			// num keeps its value between edits, so afterTextChanged always checks the most recent
			// parse.
			int num=0;
			int totalNum = 0;
			int userCost = 0;
			
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				try {
					
					if(s!=null && s.length()>0){
						// num keeps its previous value when the text is empty. Text that fails to
						// parse, such as a value outside the int range, counts as the largest int.
						num = Integer.parseInt( s.toString( ) );
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
					num = Integer.MAX_VALUE;
				}
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				if(s!=null && s.length()>0){
				    
				    		
						try {
							// mTotalYohoCoin is null until the fetch finishes. It then counts as a
							// balance of 0, so any positive entry counts as "not enough coins".
							totalNum = StringUtil.valueOfInt(mTotalYohoCoin, 0);
							userCost = (int) cost;
							// Zero or negative entries are left alone; a value over the balance is
							// cleared with the "not enough" toast, and otherwise one over the cost
							// cap is cleared. E.g. balance 50, cost 30.5: 40 passes the balance
							// check but exceeds 30 and is cleared. Clearing fires the watcher
							// again with empty text, which this method skips.
							if ( num <= 0 || num>totalNum) {
								
								//当前余额不足
								if(num>totalNum)
								{
									Toast.makeText(UseYOHOCoinActivity.this,"您的YOHO币不足",Toast.LENGTH_SHORT).show();
									vUsedCoin.setText("");
								}
							}else if(num > userCost){
								Toast.makeText(UseYOHOCoinActivity.this, "您最多使用"+userCost+"个YOHO币",Toast.LENGTH_SHORT).show();
								vUsedCoin.setText("");
							}
					
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}	
				}
			}
		});
	}

	class GetUserYohoCoin extends AsyncTask<Object, Object, Object> {
		String uid;
		Map<String, String> param;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = ProgressDialog.show(UseYOHOCoinActivity.this,
					"", getResources().getString(R.string.data_loading));// 弹出访问网络提示
			mProgressDialog.setCancelable(true);
		}

		@Override
		protected Object doInBackground(Object... params) {
			this.param = new HashMap<String, String>();
			param.put("fields", "curYohocoin");
			GetUserYoHoCoinRequest getUserYoHoCoinRequest = new GetUserYoHoCoinRequest(
					param);
			new HttpUtil().post("https://api.shop.example/",
					getUserYoHoCoinRequest);
			boolean success = getUserYoHoCoinRequest.success();
			if (success) {
				// Stays null when the request fails; onPostExecute still shows whatever value it
				// holds.
				mTotalYohoCoin = getUserYoHoCoinRequest.getOrderDetial();
				
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// The dialog is cancelable, so the user can dismiss it before the balance arrives and
			// start typing against a null balance.
			vTotalCoin.setText(mTotalYohoCoin);
			if (null != mProgressDialog) {
				mProgressDialog.cancel();
			}
		}
	}

}

/*
 * Lets the user pick a listed coupon or type a coupon code for an order, and returns the choice to
 * the calling screen. init reads the current price, code, type and buy_ids from the starting
 * intent. GetCouponAsync then loads unused coupons into mListCoupon and checks the one whose code
 * matches the current code. Tapping a row or pressing the confirm button runs checkCoupon in the
 * background. A valid code finishes the activity; an invalid one resets price, code and type and
 * shows the server's error. finish is overridden so that every exit, back included, returns price,
 * code and type with result code 1.
 */
package com.prirator.yohobuy.Activity.Order;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.yohoutils.HttpUtil;
import cn.cyretix.util.Logger;

import com.prirator.R;
import com.prirator.yohobuy.Activity.BaseActivity;
import com.prirator.yohobuy.Model.Coupon;
import com.prirator.yohobuy.Request.GetCheckCouponRequest;
import com.prirator.yohobuy.Request.GetCouponRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponActivity extends BaseActivity
{
	private LayoutInflater layoutInflater;

	private Button vMakeSure;
	private EditText vEditCouponCode;
	private ImageView vEditDel;
	private ListView vlistCoupon;
	private ImageButton vBack;
	private Button vClear;
	
	/**
	 * Shared with the adapter by reference. Each coupon's status flag is its check mark, and a row
	 * tap leaves at most one flag true.
	 */
	private ArrayList<Coupon> mListCoupon;
	private CouponBaseAdapter mCouponBaseAdapter;
	/**
	 * mCouponPrice, mCouponCode and mCouponType form the current selection that finish returns.
	 */
	private double mCouponPrice;
	private String  mCouponCode;/*优惠券号码*/
	private String mCouponType;/*优惠券类型*/
	/**
	 * Filled by checkCoupon when a check fails, then shown in a toast.
	 */
	private String mErrorInfo;
	/**
	 * Optional. It is sent with the check request only when non-empty.
	 */
	private String buy_ids = null;
	
	/* 脚布局 */
	private LinearLayout vFoot;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.use_yoho_coupon);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void findViews()
	{
		layoutInflater = getLayoutInflater();
		// Footer holding the code entry field and its delete icon; these views are looked up
		// inside vFoot.
		vFoot = (LinearLayout) layoutInflater.inflate(R.layout.activity_makeoder_coupon_foot, null);
		vEditCouponCode = (EditText) vFoot.findViewById(R.id.ed_coupon);
		vEditDel = (ImageView) vFoot.findViewById(R.id.del_image);
		vlistCoupon = (ListView) findViewById(R.id.listView_coupon);
		vMakeSure = (Button) findViewById(R.id.make_sure_yoho_coin);
		// The footer takes the position after the last coupon, which the item click handler has to
		// skip.
		vlistCoupon.addFooterView(vFoot);
		vBack = (ImageButton) findViewById(R.id.coupon_back);
		vClear = (Button) findViewById(R.id.clearBtn);
		
	}

	@Override
	protected void init()
	{
		Intent intent = new Intent();
		intent = getIntent();
		mCouponPrice = intent.getDoubleExtra("CouponPrice",0.0);
		mCouponCode = intent.getStringExtra("CouponCode");
		mCouponType = intent.getStringExtra("CouponType");
		buy_ids = intent.getStringExtra("buy_ids");
		// Stays disabled until afterTextChanged sees a non-empty code.
		vMakeSure.setEnabled(false);
		/**
		 * 获取优惠券的列表
		 */
		mListCoupon = new ArrayList<Coupon>();
		// The adapter wraps the same list object; it is attached to the ListView only after
		// loading finishes.
		mCouponBaseAdapter = new CouponBaseAdapter(mListCoupon);
		
		new GetCouponAsync().execute("");
	}

	@Override
	protected void setListeners()
	{


		vlistCoupon.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				int length = mListCoupon.size();
				// Ignores a tap on the footer row. For example, with 3 coupons the footer is
				// position 3.
				if (position >= length)
				{
					return;
				}
				for (int i = 0; i < length; i++)
				{
					if (i == position)
					{
						// Tapping the already-checked row unchecks it and clears the selection
						// without contacting the server.
						if (mListCoupon.get(i).status)
						{
							mListCoupon.get(i).status = false;
							mCouponPrice = 0.0;
							mCouponCode = "";
							mCouponType = "";
							mCouponBaseAdapter.notifyDataSetChanged();
							return;
						}
						else
						{
							mListCoupon.get(i).status = true;
						}
					}
					else
					{
						mListCoupon.get(i).status = false;
					}
				}
				mCouponBaseAdapter.notifyDataSetChanged();
				// The price taken from the list here is replaced by the server's reply inside
				// checkCoupon.
				mCouponPrice = mListCoupon.get(position).couponValue;
				
				mCouponCode = mListCoupon.get(position).coupons_code;
				
				vEditCouponCode.clearFocus();
				cn.cyretix.util.Logger.i("mCouponCode makeSureClick:", "mCouponCode setOnItemClickListener: " + mListCoupon.get(position).coupons_code);
				// checkCoupon runs its network request in the background and sets price and type
				// from the reply; a valid code then ends the activity with those results.
				new AsyncTask<String, Object, Boolean>()
				{
					@Override
					protected Boolean doInBackground(String... params)
					{
						return checkCoupon(params[0]);
					}

					@Override
					protected void onPostExecute(Boolean status)
					{
						if(status){
							
							finish();
							
						}else{
							
							mCouponPrice = 0.0;
							mCouponCode = "";
							mCouponType = "";
							Toast.makeText(getApplicationContext(), mErrorInfo, Toast.LENGTH_SHORT).show();
							// On failure the tapped row is unchecked again, so no check mark
							// remains.
							mListCoupon.get(position).status = false;
							mCouponBaseAdapter.notifyDataSetChanged();
						}
					}
				}.execute(mListCoupon.get(position).coupons_code);
				
				
				return;
			}
		});

		vEditCouponCode.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				// While the field has focus the confirm button shows; otherwise the clear button
				// shows in its place.
				if (hasFocus)
				{
					vMakeSure.setVisibility(View.VISIBLE);
					vClear.setVisibility(View.GONE);
				}
				else
				{
					vMakeSure.setVisibility(View.GONE);
					vClear.setVisibility(View.VISIBLE);
				}

			}
		});
		vEditCouponCode.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				vMakeSure.requestFocus();
			}
		});
		vEditCouponCode.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// Every edit overwrites mCouponCode, so typing replaces a list selection, but any
				// check mark in the list stays.
				mCouponCode = s.toString();
				
				// The delete icon is shown only while the field holds text.
				if (s != null && !"".equals(s.toString()))
				{
					int iCount = s.length();
					if (iCount > 0)
					{
						vEditDel.setVisibility(View.VISIBLE);

					}
					else
					{
						vEditDel.setVisibility(View.GONE);

					}
					cn.cyretix.util.Logger.i("mCouponCode makeSureClick:", "mCouponCode onTextChanged: " + mCouponCode);
					
				}
				else
				{
					vEditDel.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// Confirm is enabled only for a non-empty code.
				if(mCouponCode != null &&
						!"".equals(mCouponCode)){
					vMakeSure.setEnabled(true);
				}else{
					vMakeSure.setEnabled(false);
				}
				cn.cyretix.util.Logger.i("mCouponCode makeSureClick:", "mCouponCode afterTextChanged: " + mCouponCode);
			}

		});
		
		vMakeSure.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				cn.cyretix.util.Logger.i("mCouponCode makeSureClick:", "mCouponCode makeSureClick: " + mCouponCode);
				// The code is re-read from the field at click time, so the value checked is
				// exactly what is typed.
				mCouponCode = vEditCouponCode.getText().toString();
				new AsyncTask<String, Object, Boolean>()
				{
					@Override
					protected Boolean doInBackground(String... params)
					{
						return checkCoupon(params[0]);
					}

					@Override
					protected void onPostExecute(Boolean status)
					{
						if(status){
							
							finish();
							
						}else{
							
							mCouponPrice = 0.0;
							mCouponCode = "";
							mCouponType = "";
							Toast.makeText(getApplicationContext(), mErrorInfo, Toast.LENGTH_SHORT).show();
						}
					}
				}.execute(mCouponCode);
				
			}
		});
		
		vBack.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		
		vEditDel.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Setting empty text triggers the watcher, which hides the icon and disables
				// confirm.
				vEditCouponCode.setText("");
			}
		});
		
		vClear.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Clears the text, the selection values and every check mark; the activity stays
				// open.
				vEditCouponCode.setText("");
				mCouponPrice = 0.0;
				mCouponCode = "";
				mCouponType = "";
				if(mListCoupon!=null){
					int iLen = mListCoupon.size();
					for(int iLoop = 0; iLoop < iLen;iLoop++){
						mListCoupon.get(iLoop).status = false;
					}
					mCouponBaseAdapter.notifyDataSetChanged();
				}
			}
		});
		
	}
	
	@Override
	public void finish(){
		// After a failed check the callers have already reset these values, so the caller receives
		// price 0 and an empty code and type.
		Intent intent = new Intent();
		intent.putExtra("CouponPrice", mCouponPrice);
		intent.putExtra("CouponCode", mCouponCode);
		intent.putExtra("CouponType", mCouponType);
		CouponActivity.this.setResult(1, intent);
		super.finish();
	}
	
	
    /**
     * 向服务器校验优惠券
     * @param couponCode 优惠券号码
     */
    public boolean checkCoupon(String couponCode){
    	// Blocks on the network post, so it is only called from doInBackground. The result is the
    	// request's success flag.
    	boolean status = false;
    	cn.cyretix.util.Logger.i("mCouponCode makeSureClick:", "mCouponCode checkCoupon: " + couponCode);
    	Map<String, String> param = new HashMap<String, String>();
    	param.put("couponCode", couponCode);
    	if(buy_ids != null && buy_ids.length() > 0){
    		param.put("buy_ids", buy_ids);
    	}
    	
    	GetCheckCouponRequest ycr = new GetCheckCouponRequest(param);
    	
    	HttpUtil client = new HttpUtil();
    	client.post("http://api.shop.example/", ycr);
    	
    	boolean success = ycr.success(); 
         
         if(success){
        	 status = true;
         }else{
        	 mErrorInfo = ycr.getErrorInfo();
         }
         
         // Price and type are taken from the reply even when the check fails; callers then reset
         // the price, code and type themselves.
         mCouponPrice = ycr.getCheckCoupon();
         mCouponType = ycr.getCouponType();
         
         return status;
    }

	class GetCouponAsync extends AsyncTask<Object, Object, Object>
	{

		ArrayList<Coupon> asyncCoupon;
		GetCouponRequest getCouponRequest;
		ProgressDialog mProgressDialog;

		@Override
		protected Object doInBackground(Object... params)
		{
			// Asks for unused coupons, first page, without paging.
			Map<String, String> param = new HashMap<String, String>();
			param.put("isUse", "N");
			param.put("page", "1");
			param.put("isPaging", "N");

			getCouponRequest = new GetCouponRequest(param);

			HttpUtil client = new HttpUtil();
			client.post("http://api.shop.example/", getCouponRequest);

			boolean success = getCouponRequest.success();

			if (success)
			{
				asyncCoupon = getCouponRequest.getArrayCoupons();
				if (asyncCoupon.size() != 0)
				{
					// Appended to mListCoupon; this task is started only once, from init.
					mListCoupon.addAll(asyncCoupon);
				}
				mCouponBaseAdapter.setAdapterData(mListCoupon);
			}
			return null;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// A cancelable loading dialog, closed in onPostExecute.
			mProgressDialog = ProgressDialog.show(CouponActivity.this, "", CouponActivity.this.getResources().getString(R.string.data_loading));
			mProgressDialog.setCancelable(true);
		}

		@Override
		protected void onPostExecute(Object result)
		{
			super.onPostExecute(result);
			if (mProgressDialog != null)
			{
				mProgressDialog.cancel();
			}

			vlistCoupon.setAdapter(mCouponBaseAdapter);
			int length = mListCoupon.size();
			boolean judge=false;
			// Checks the coupon whose code equals the code passed in. If none matches, the field
			// is cleared when the price is 0 and otherwise shows the code, so a typed code
			// reappears. For example, code "X" with price 0 leaves the field empty.
			if (mListCoupon.size() != 0)
			{
				for (int i = 0; i < length; i++)
				{
					if (mListCoupon.get(i).coupons_code.equals(mCouponCode))
					{
						mListCoupon.get(i).status = true;
						judge=true;
					}
					else
					{
						mListCoupon.get(i).status = false;
					}
				}
				if(judge)
				{
					mCouponBaseAdapter.notifyDataSetChanged();
				}else if(mCouponPrice == 0 ){
					vEditCouponCode.setText("");
				}
				else
				{
					vEditCouponCode.setText(mCouponCode);
				}
			}
			
		}
	}

	/**
	 * Draws each coupon's caption, with the check image visible only when status is true.
	 */
	class CouponBaseAdapter extends BaseAdapter
	{
		List<Coupon> coupons = new ArrayList<Coupon>();

		public CouponBaseAdapter(ArrayList<Coupon> coupons)
		{
			this.coupons = coupons;
		}

		@Override
		public int getCount()
		{
			return coupons.size();
		}

		@Override
		public Object getItem(int position)
		{
			return coupons.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return 2130903046L;
		}
		class Holder{
			 TextView VTvCoupon;
			 ImageView VChose;
		}
		/**
		 * Reuses convertView and its Holder tag when one is given, inflating a new row only
		 * otherwise.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			 Holder holder ;
			 if(convertView==null){

				 holder = new Holder();
				 convertView = getLayoutInflater().inflate(R.layout.activity_makeoder_coupon_item, null);
				 holder.VTvCoupon=(TextView) convertView.findViewById(R.id.coupon_context);
				 holder.VChose=(ImageView) convertView.findViewById(R.id.imagebutton);
				 convertView.setTag(holder);
			}
			 else
			 {
				 holder=(Holder)convertView.getTag();
			 }
			 holder.VTvCoupon.setText(coupons.get(position).coupon_caption);
			if (coupons.get(position).status)
			 {
				 holder.VChose.setVisibility(View.VISIBLE);
			 }
			 else
			 {
				 holder.VChose.setVisibility(View.INVISIBLE);
			 }
			return convertView;
		}
		
		/**
		 * Replaces the list reference; here it is given the same mListCoupon it already holds.
		 */
		public void setAdapterData(ArrayList<Coupon> coupons){
			this.coupons = coupons;
		}
	}
}

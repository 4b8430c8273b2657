/*
 * Builds one group of a reminder list: a header with a sale time above a non-scrolling list of
 * product rows. The list constructor stores the items and reads the header time from the first one
 * before initView inflates the layout and attaches ProductAdapter. The adapter and the row click
 * listener both read that same list by position. A tap opens the limited-product detail screen
 * when logged in, or the login screen otherwise.
 */
package com.prirator.yohobuy.restrictedchannel.ui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.ConfigManager;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.product.ui.LimitProductDetailActivity;
import com.prirator.yohobuy.restrictedchannel.model.MyRemindItemParams;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.NoScrollListview;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.List;

public class MyRemindItemView extends LinearLayout{

	private NoScrollListview vListView;
	private TextView vTime;
	private ProductAdapter productAdapter;
	
	/**
	 * Starts empty, so the header formats an empty time when no list or no first item is given.
	 */
	private String mSaleTime = "";
	/**
	 * Shared with ProductAdapter and the click listener. It stays null when the view is built from
	 * XML, so getCount returns 0.
	 */
	private List<MyRemindItemParams> mMyRemindListData;
	
	public MyRemindItemView(Context context,List<MyRemindItemParams> lists) {
		super(context);
		this.mMyRemindListData = lists;
		// Only the first entry's sale time is shown. A null list, an empty list or a null first
		// entry keeps the empty default.
		if(mMyRemindListData!=null&&!mMyRemindListData.isEmpty()&&mMyRemindListData.get(0)!=null){
			mSaleTime = mMyRemindListData.get(0).getSaleTime();
		}
		initView();
	}

	/**
	 * Inflation constructor: no list is set, so the header shows the sale_time string with an
	 * empty time and the list has no rows.
	 */
	public MyRemindItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	private void initView(){
		this.setOrientation(LinearLayout.VERTICAL);
		inflate(getContext(), R.layout.my_remind_item_view,this);
		vTime = (TextView) findViewById(R.id.time);
		vListView = (NoScrollListview) findViewById(R.id.my_remind_listview);
		vTime.setFocusable(true);
		vTime.setFocusableInTouchMode(true);
		vTime.setText(getContext().getString(R.string.sale_time, mSaleTime));
		productAdapter = new ProductAdapter();
		vListView.setAdapter(productAdapter);
		
		vListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// The position indexes mMyRemindListData directly, matching the adapter rows. When
				// logged out, the detail intent is still built and stored in the application-wide
				// map under intentLogin, and only the login screen is started here.
				if(ConfigManager.isLogined()){
					Intent intent = new Intent(getContext(),LimitProductDetailActivity.class);
					intent.putExtra("limit_product_code", mMyRemindListData.get(position).getLimitProductCode());
					getContext().startActivity(intent);
				}else{
					Intent loginIntent = new Intent(getContext(), LoginAndRegisterActivity.class);
					Intent intent = new Intent(getContext(),LimitProductDetailActivity.class);
					intent.putExtra("limit_product_code", mMyRemindListData.get(position).getLimitProductCode());
					YohoBuyApplicationLike.mHashMap.put("intentLogin", intent);
					getContext().startActivity(loginIntent);
				}
			}
		});
	}

	class ProductAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			if (MyRemindItemView.this.mMyRemindListData == null) {
				return 0;
			}
			return MyRemindItemView.this.mMyRemindListData.size();
		}

		@Override
		public Object getItem(int position) {
			
			// Returns null for every position; the click listener reads entries from the list
			// itself instead.
			return null;
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// rows are always inflated fresh, never recycled
			if (true) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(
						MyRemindItemView.this.getContext()).inflate(
						R.layout.my_remind_item, null);
				holder.pro_img = (YohobuyImageView) convertView
						.findViewById(R.id.pro_img);
				holder.pro_name = (TextView) convertView
						.findViewById(R.id.pro_name);
				holder.pro_price = (TextView) convertView
						.findViewById(R.id.pro_price);
				holder.my_remind_item_line = convertView
						.findViewById(R.id.my_remind_item_line);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String defaultUrl = MyRemindItemView.this.mMyRemindListData
					.get(position).getDefaultUrl();

			// The image address goes through ImageUrlUtil.getImageUrl with the fixed values 220
			// and 138 before loading.
			holder.pro_img.requestImageURI(ImageUrlUtil.getImageUrl(
					defaultUrl, 220, 138));

			holder.pro_name.setText(MyRemindItemView.this.mMyRemindListData
					.get(position).getProductName());

			String productSkn = MyRemindItemView.this.mMyRemindListData
					.get(position).getProductSkn();

			// A null or empty product SKN gives the price the tab_normal color; any other value
			// gives grey_background.
			if (productSkn == null || "".equals(productSkn)) {
				holder.pro_price
						.setTextColor(MyRemindItemView.this
								.getContext()
								.getResources()
								.getColor(R.color.tab_normal));
			} else {
				holder.pro_price
						.setTextColor(MyRemindItemView.this
								.getContext()
								.getResources()
								.getColor(R.color.grey_background));
			}
			holder.pro_price
					.setText(MyRemindItemView.this.mMyRemindListData.get(
							position).getPrice());
			// Hides the divider of the last row only. With 3 items, position 2 loses its line
			// while positions 0 and 1 keep theirs.
			if (position == (getCount() - 1)) {
				holder.my_remind_item_line.setVisibility(View.GONE);
			}
			return convertView;
		}

		class ViewHolder {
			YohobuyImageView pro_img;
			TextView pro_name;
			TextView pro_price;
			View my_remind_item_line;
		}
	}
}

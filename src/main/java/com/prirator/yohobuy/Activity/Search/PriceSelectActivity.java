/*
 * Offers fixed price ranges for a search and hands the chosen bounds back as strings under "lower"
 * and "upper". init builds eight labels, starting with "ALL" and ending with the open-ended top
 * range. Tapping a row clears mIsBack, parses the label into bounds and finishes; finish returns
 * the bounds only after such a tap, so a back-button exit gives no result.
 */
package com.prirator.yohobuy.Activity.Search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.Activity.BaseActivity;
import com.prirator.yohobuy.Widget.EfficientAdapter;

import java.util.ArrayList;
import java.util.List;

public class PriceSelectActivity extends BaseActivity {
	/**
	 * Extra keys for the returned bounds.
	 */
	private static String LOWER_PRICE = "lower";
	private static String UPPER_PRICE = "upper";
	private ImageButton vBack;
	private ListView vPriceSelectListView;
	private TextView vTitle;

	/**
	 * An empty string means that side has no bound; "ALL" returns both empty.
	 */
	private String mLowerPrice = "";
	private String mUpperPrice = "";

	private PriceSelectAdapter mPriceSelectAdapter = null;
	private ArrayList<String> mDataList = null;
	private boolean mIsBack = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_search_select);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViews() {
		vBack = (ImageButton) findViewById(R.id.backbutton);
		vPriceSelectListView = (ListView) findViewById(R.id.selectlist);
		vTitle = (TextView) findViewById(R.id.title);
	}

	@Override
	protected void init() {
		mDataList = new ArrayList<String>();
		// The click rules depend on this order: index 0 is "ALL" and the last index is the
		// open-ended range.
		mDataList.add("ALL");
		mDataList.add("0~200");
		mDataList.add("200~500");
		mDataList.add("500~1000");
		mDataList.add("1000~2000");
		mDataList.add("2000~5000");
		mDataList.add("5000~10000");
		mDataList.add("10000以上");
		vTitle.setText("价格区间");
		mPriceSelectAdapter = new PriceSelectAdapter(
				PriceSelectActivity.this.getApplicationContext(), mDataList);
		vPriceSelectListView.setAdapter(mPriceSelectAdapter);
	}

	@Override
	public void finish() {
		if (!mIsBack) {
			Intent intent = new Intent();
			intent.putExtra(LOWER_PRICE, mLowerPrice);
			intent.putExtra(UPPER_PRICE, mUpperPrice);
			setResult(RESULT_OK, intent);
		}
		super.finish();
	}

	@Override
	protected void setListeners() {
		vBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PriceSelectActivity.this.finish();

			}
		});
		vPriceSelectListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						mIsBack = false;
						if (position == 0) {
							PriceSelectActivity.this.finish();
						} else if (position == mDataList.size() - 1) {
							mLowerPrice = "10000";
							mUpperPrice = "";
							PriceSelectActivity.this.finish();
						} else {
							String data = mDataList.get(position);
							if (data == null) {
								PriceSelectActivity.this.finish();
							} else {
								// "200~500" splits into ["200", "500"], giving lower 200 and upper
								// 500.
								String[] price = data.split("~");
								if (price != null && price.length != 0) {
									// A label without "~" would give the whole label as the lower
									// bound and no upper bound.
									if (price.length == 1) {
										mLowerPrice = price[0];
										mUpperPrice = "";
									} else if (price.length >= 2) {
										mLowerPrice = price[0];
										mUpperPrice = price[1];
									}
									PriceSelectActivity.this.finish();
								} else {
									PriceSelectActivity.this.finish();
								}
							}
						}
					}
				});
	}

	/**
	 * 价格区间列表适配器
	 * 
	 */
	private class PriceSelectAdapter extends EfficientAdapter<String> {

		public PriceSelectAdapter(Context context, List<String> dataList) {
			super(context, dataList);
		}

		@Override
		protected int getItemLayout() {
			return R.layout.scan_history_list_item;
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; the click listener uses position only.
			return 0;
		}

		@Override
		protected void initView(View v) {
			ViewHolder holder = new ViewHolder();
			// Each row is a single text view from this layout, showing the range label.
			holder.itemData = (TextView) v
					.findViewById(R.id.new_arrivals_gv_item_tv_scantime);
			v.setTag(holder);
		}

		@Override
		protected void bindView(View v, String data, int pos) {
			ViewHolder holder = (ViewHolder) v.getTag();
			String info = data;
			if (info != null) {
				holder.itemData.setText(info);
			}
		}

		private class ViewHolder {
			TextView itemData;
		}
	}
}

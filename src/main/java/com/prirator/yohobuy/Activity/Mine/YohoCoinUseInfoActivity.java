/*
 * Shows the user's coin balance and a paged history of coin changes, and loads further pages in
 * the background as the list is scrolled to its end. init and the retry button request page 1. The
 * scroll listener increments mCurPageNum and starts another DownCoinUseInfoTask. That task merges
 * the page into mYohhoCoinList off the UI thread, then updates the total, the list and the blank
 * layout in onPostExecute. The listener and the task share mIsLoading and mHaveMore, which stop a
 * page request from starting while one is running or after the last page.
 */
package com.prirator.yohobuy.Activity.Mine;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.Activity.BaseActivity;
import com.prirator.yohobuy.Model.YohoCoinInfo;
import com.prirator.yohobuy.Model.YohoCoinPageInfo;
import com.prirator.yohobuy.Request.Manager;
import com.prirator.yohobuy.Request.MineManager;
import com.prirator.yohobuy.Widget.EfficientAdapter;

import java.util.ArrayList;
import java.util.List;

public class YohoCoinUseInfoActivity extends BaseActivity {
	/**
	 * Fetched by name from the Manager registry the first time init runs; later calls keep the
	 * same instance.
	 */
	private MineManager mMineManager = null;
	
	private ImageButton vBack = null;
	private TextView vTotalCoin = null;
	private ListView vList = null;
	private LinearLayout vBlankLayout;
	private ImageView vBlankImage;
	private Button vTryRefresh;
	
	private YohoCoinPageInfo mInfo = null;
	private List<YohoCoinInfo> mYohhoCoinList = null;
	/**
	 * 1-based page number. It is incremented before a scroll load, and the task rolls it back when
	 * that page returns nothing.
	 */
	private int mCurPageNum = 1;
	private CoinUseInfoAdapter mAdapter = null;
	/**
	 * Stays false until a loaded page reports more pages than the current one, so scrolling
	 * triggers no loads before the first result.
	 */
	private boolean mHaveMore = false;
	
	/**
	 * Set in onPreExecute and cleared in onPostExecute, both on the UI thread, so the scroll
	 * listener sees a consistent value.
	 */
	private boolean mIsLoading = false;
	private View mFooterView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mine_coinuseinfo);
		
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void findViews() {
		vBack = (ImageButton) findViewById(R.id.backbtn);
		vTotalCoin = (TextView) findViewById(R.id.coin_total);
		vList = (ListView) findViewById(R.id.coinlist);
		
		// The footer is added as non-selectable. onPostExecute removes it once no further pages
		// exist, and nothing adds it back.
		mFooterView = getLayoutInflater().inflate(R.layout.view_load_more, null);
    	vList.addFooterView(mFooterView, null, false); 
    	
    	vBlankLayout = (LinearLayout) findViewById(R.id.layout_blank);
    	vBlankImage = (ImageView) findViewById(R.id.image_blank);
		vTryRefresh = (Button) findViewById(R.id.tryrefreshbtn);
	}

	@Override
	protected void init() {
		
		if(mMineManager == null) {
			mMineManager = (MineManager) Manager.get("MineManager");
		}
		
		// The adapter starts with no data; the task supplies the accumulated list through
		// setDataSource.
		mAdapter = new CoinUseInfoAdapter(getApplicationContext(), null);
		vList.setAdapter(mAdapter);
		
		// Status 1 shows the no-network image with a retry button; status 2 shows the loading
		// image.
		if (!yohoIsNetworkAvailable()) {
			yohoNoNetDialogShow();
			setBlakLayoutStatus(1);
		} else {
			setBlakLayoutStatus(2);
			
			new DownCoinUseInfoTask().execute();
		}
	}

	@Override
	protected void setListeners() {
		vBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		vTryRefresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!yohoIsNetworkAvailable()) {
					yohoNoNetDialogShow();
				} else {
					setBlakLayoutStatus(2);
					
					new DownCoinUseInfoTask().execute();
				}
			}
			
		});
		
		vList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Fires when the last visible row is the last row, footer included. For example,
				// first 10 + visible 5 == total 15 starts a load.
				if (!mIsLoading && mHaveMore && 
					(firstVisibleItem + visibleItemCount == totalItemCount)) {
					if (!yohoIsNetworkAvailable()) {
						yohoNoNetDialogShow();
					} else {
						// The page is advanced before the task runs; the task decrements it again
						// if the page fails.
						mCurPageNum++;
						new DownCoinUseInfoTask().execute();
					}
				}
			}
		
		});
		
	}
	public class CoinUseInfoAdapter extends EfficientAdapter<YohoCoinInfo> {
		private ViewHolder holder;
		
		public CoinUseInfoAdapter(Context context, List<YohoCoinInfo> dataList) {
			super(context, dataList);
		}

		@Override
		protected void initView(View v) {
			// The holder is stored as the row's tag, and bindView reads it back from there rather
			// than from this field.
			holder = new ViewHolder();
			holder.vExplain = (TextView) v.findViewById(R.id.explain);
			holder.vTime = (TextView) v.findViewById(R.id.time);
			holder.vUseType = (TextView) v.findViewById(R.id.usetype);
			v.setTag(holder);
		}

		@Override
		protected void bindView(View v, YohoCoinInfo data, int pos) {
			ViewHolder holder = (ViewHolder)v.getTag();
			YohoCoinInfo mInfo = data;
			holder.vExplain.setText(mInfo.getmTypeInfo());
			holder.vTime.setText(mInfo.getmCreateTime());
			
			// An amount starting with "-" is a deduction and is drawn in black; any other amount
			// is drawn in red.
			if( mInfo.getmCurrency().startsWith("-")){
				holder.vUseType.setTextColor(getResources().getColor(R.color.black));
			}else{
				holder.vUseType.setTextColor(getResources().getColor(R.color.red));
			}
			holder.vUseType.setText(mInfo.getmCurrency());
		}

		@Override
		protected int getItemLayout() {
			return R.layout.coin_use_item;
		}
	}

	class ViewHolder {
		TextView vExplain;
		TextView vTime;
		TextView vUseType;
	}
	
	private class DownCoinUseInfoTask extends AsyncTask<Void, Void, Void> {
		
		@Override
		protected void onPreExecute() {
			mIsLoading = true;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs on a background thread and writes shared fields that onPostExecute reads
			// afterwards.
			YohoCoinPageInfo info = mMineManager.getYohoCoinUseInfo(mCurPageNum);
			// A failed page after the first rolls the counter back so the next scroll retries it.
			// For example, page 3 returning null resets mCurPageNum to 2 while mHaveMore keeps its
			// old value.
			if ((info == null || info.getmYohoCoinInfoList() == null) && mCurPageNum > 1) {
				mCurPageNum--;
			}
			if (info != null) {
				mInfo = info;
				List<YohoCoinInfo> infoList = info.getmYohoCoinInfoList();
				if (infoList != null) {
					// With 3 total pages and current page 3, mHaveMore becomes false.
					if (info.getmTotalPageNum() <= mCurPageNum) {
						mHaveMore = false;
					} else {
						mHaveMore = true;
					}
					
					// Page 1 replaces the list, as on a retry; later pages are appended in order
					// to the end.
					if (mCurPageNum == 1) {
						mYohhoCoinList = infoList;
					} else {
						if (mYohhoCoinList == null) {
							mYohhoCoinList = new ArrayList<YohoCoinInfo>();
						}
						
						for(int i = 0; i < infoList.size(); i++) {
							mYohhoCoinList.add(mYohhoCoinList.size(), infoList.get(i));
						}
					}
					
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (mInfo != null) {
				vTotalCoin.setText(mInfo.getmTotal());
			}
			
			// An empty result shows status 3 and leaves the adapter's data as it was.
			if (mYohhoCoinList == null || mYohhoCoinList.size() == 0) {
				setBlakLayoutStatus(3);
			} else {
				mAdapter.setDataSource(mYohhoCoinList);
				
				setBlakLayoutStatus(0);
			}
			
			mIsLoading = false;

			// The footer goes once no more pages remain or nothing was loaded.
			if (!mHaveMore || mYohhoCoinList == null || mYohhoCoinList.size() == 0) {
				vList.removeFooterView(mFooterView);
			}
		}
		
	}

	/**
	 * Status 0 and 3 both hide the blank layout. Status 3 also shows the total with a currency
	 * sign prefix.
	 */
	private void setBlakLayoutStatus(int status) {
		switch(status) {
		case 0:
			vBlankLayout.setVisibility(View.GONE);
			break;
		case 1:
			vBlankLayout.setVisibility(View.VISIBLE);
			vBlankImage.setBackgroundResource(R.drawable.share_unlink);
			vTryRefresh.setVisibility(View.VISIBLE);
			break;
		case 2:
			vBlankLayout.setVisibility(View.VISIBLE);
			vBlankImage.setBackgroundResource(R.drawable.share_loading);
			vTryRefresh.setVisibility(View.GONE);
			break;
		case 3:
			vBlankLayout.setVisibility(View.GONE);
			vTryRefresh.setVisibility(View.GONE);
			if (mInfo != null) {
				vTotalCoin.setText("￥"+mInfo.getmTotal());
			}
			break;
		}
	}
}

/*
 * Shows a user's orders as a paged list with the same layout and flow as SubmitFragment. The
 * differences are that each page comes from the overridable loadPage and the adapter is built with
 * a different first flag. onCreate must run first, because it sets up the manager, the user id
 * from the host activity's intent extras, the list and the adapter. onResume and the retry button
 * start a load, and reaching the end of the list requests the next page. Each path runs
 * OrderSuccessInfoTask, which merges results into mOrderList, updates the placeholder panel and
 * drops the footer after the last page. A tapped row opens a detail screen chosen by its product
 * attribute.
 */
package com.prirator.yohobuy.Activity.Mine;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.prirator.R;
import com.prirator.yohobuy.Model.Order;
import com.prirator.yohobuy.Model.OrderSubmit;
import com.prirator.yohobuy.Request.Manager;
import com.prirator.yohobuy.Request.MineManager;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.Widget.OrderListAdapter;

import java.util.ArrayList;
import java.util.List;

public class SuccessFragment extends Fragment implements View.OnClickListener {
	
	
	/**
	 * Latest response, written in doInBackground; onPostExecute reads it to tell a failed fetch
	 * from an empty one.
	 */
	private OrderSubmit mOrderSuccessInfo = null;
	private MineManager mMineManager = null;
	
	private String mUser_id = null;
	private List<Order> mOrderList;
	private ListView mListView = null;
	private OrderListAdapter mAdapter = null;

	/**
	 * 1-based page number; onScroll raises it before a fetch and onPostExecute lowers it again
	 * when that fetch returns null.
	 */
	private int mCurrentPage = 1;
	/**
	 * Mirrors whether the last response's total page count exceeded the current page; without it,
	 * onScroll stops loading and the footer is removed.
	 */
	private boolean mHaveMore = false;
	/**
	 * Guards onScroll, which fires repeatedly at the list end, so that only one task runs at a
	 * time.
	 */
	private boolean mIsLoading = false;

	private View mFooterView = null;

	private LinearLayout vBlankLayout;
	private ImageView vBlankImage;
	private Button vTryRefresh;

	public SuccessFragment() {

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (mMineManager == null)
			mMineManager = (MineManager) Manager.get("MineManager");
		mMineManager.setContext(getActivity().getApplicationContext());
		// Throws if the host activity was started without extras; every page request carries this
		// id.
		mUser_id = getActivity().getIntent().getExtras().getString("user_id");
		mAdapter = new OrderListAdapter(getActivity(), null, false, false);
		mOrderList = new ArrayList<Order>();
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_order_submit, container,
				false);

		mListView = (ListView) view.findViewById(R.id.order_submit);
		vBlankLayout = (LinearLayout) view.findViewById(R.id.layout_blank);
		vBlankImage = (ImageView) view.findViewById(R.id.image_blank);
		vTryRefresh = (Button) view.findViewById(R.id.tryrefreshbtn);

		mFooterView = getActivity().getLayoutInflater().inflate(
				R.layout.view_load_more, null);
		// Added before setAdapter, because older Android versions do not accept a footer after the
		// adapter is set.
		mListView.addFooterView(mFooterView, null, false);
		mListView.setAdapter(mAdapter);
		mListView.setOnScrollListener(new ScrollListener());
		mListView.setOnItemClickListener(new ItemClickListenr());

		vTryRefresh.setOnClickListener(new RefreshClickListenr());
		return view;
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Status 0 hides the panel; 1 shows the offline image plus retry; 2 the loading image; 3 the
	 * no-orders image. Other values change nothing.
	 */
	private void setBlakLayoutStatus(int status) {
		switch (status) {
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
			vBlankLayout.setVisibility(View.VISIBLE);
			vBlankImage.setBackgroundResource(R.drawable.mine_order_null);
			vTryRefresh.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void onResume() {

		if (!Utils.isNetworkAvailable(getActivity())) {
			setBlakLayoutStatus(1);
			Toast.makeText(getActivity(), R.string.net_work_error,
					Toast.LENGTH_SHORT).show();

		} else {
			// Resuming always restarts at page 1, so the loaded list is replaced rather than
			// extended.
			mCurrentPage = 1;
			// show the loading placeholder only when nothing is displayed yet
			if (mOrderList == null || mOrderList.size() == 0) {
				setBlakLayoutStatus(2);
			}
			
			new OrderSuccessInfoTask().execute();
			
	
		}
		super.onResume();
	}

	@Override
	public void onClick(View v) {

	}

	private class OrderSuccessInfoTask extends AsyncTask<Void, Void, Void> {
		
		@Override
		protected void onPreExecute() {
			mIsLoading = true;
			
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Going through loadPage lets a subclass change the request without copying the task.
			mOrderSuccessInfo = loadPage(mMineManager, mUser_id, mCurrentPage);
			
			if (mOrderSuccessInfo != null) {
				List<Order> infoList = mOrderSuccessInfo.getmOrder();

				// Example: a total of 4 pages with page 2 loaded sets mHaveMore to true; at page 4
				// it turns false. A non-numeric total throws NumberFormatException.
				int pages = Integer.parseInt(mOrderSuccessInfo.getTotalPageNum());
				if (pages <= mCurrentPage) {
					mHaveMore = false;

				} else {
					mHaveMore = true;

				}

				// The first page swaps in the response's list; later pages are appended in order.
				// Example: 10 orders plus a page of 7 gives 17.
				if (mCurrentPage == 1) {
					
					mOrderList = infoList;

				} else {
					if (mOrderList == null) {
						mOrderList = new ArrayList<Order>();
					}

					final int size = infoList.size();
					for (int i = 0; i < size; i++) {
						mOrderList.add(mOrderList.size(), infoList.get(i));

					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			mIsLoading = false;
			// A failed later page returns mCurrentPage to the last good page, so the next scroll
			// retries it; a failed first page leaves the current list.
			if (mOrderSuccessInfo == null && mCurrentPage > 1) {
				mCurrentPage--;
			}
			
			// The no-orders image appears both for a truly empty result and for a failed first
			// load when nothing was shown.
			if (mOrderList == null || mOrderList.size() == 0) {
				setBlakLayoutStatus(3);
			} else {
				mAdapter.setDataSource(mOrderList);
				setBlakLayoutStatus(0);
			}
			if (mHaveMore == false) {
				mListView.removeFooterView(mFooterView);
			}
		}
	}

	class ItemClickListenr implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
			
			// Clicks only arrive for order rows, since the footer is non-selectable. An order with
			// no goods only triggers the offline toast.
			int size = mOrderList.get(index).getOrderGoods().size();
			if (size == 0) {
				if (!Utils.isNetworkAvailable(getActivity())) {
					Toast.makeText(getActivity(), R.string.net_work_error,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				if (!Utils.isNetworkAvailable(getActivity())) {
					Toast.makeText(getActivity(), R.string.net_work_error,
							Toast.LENGTH_SHORT).show();
				} else {
					Bundle bundle = new Bundle();
					Intent intent = null;
					bundle.putString("order_code", mOrderList.get(index).getOrder_code());
					String mProductAttribute = mOrderList.get(index).getmProductAttribute();
					// "1" and "5" open the normal detail screen and "3" the virtual one. Other
					// values leave intent null and the click does nothing.
					if ("1".equals(mProductAttribute)) {
						intent = new Intent(getActivity(),NormalOrderDetialActivity.class);
						intent.putExtras(bundle);
					} else if ("3".equals(mProductAttribute)) {
						intent = new Intent(getActivity(),VirtualOrderDetailActivity.class);
						intent.putExtras(bundle);
					}else if ("5".equals(mProductAttribute)) {
						intent = new Intent(getActivity(),NormalOrderDetialActivity.class);
						intent.putExtras(bundle);
					}

					if (intent != null) {
						startActivity(intent);
						getActivity().overridePendingTransition(
								R.anim.yohobuy_right_in,R.anim.yohobuy_left_out);
					}
				}

			}

		}

	}

	class RefreshClickListenr implements View.OnClickListener
	{

		@Override
		public void onClick(View v) {
			// Retry reloads whatever page mCurrentPage holds instead of resetting to page 1.
			if(Utils.isNetworkAvailable(getActivity()))
			{
				setBlakLayoutStatus(2);
				
				new OrderSuccessInfoTask().execute();
				
			}else
			{
				setBlakLayoutStatus(1);
				Toast.makeText(getActivity(), "无法连接到网络,请检查网络", Toast.LENGTH_SHORT).show();
			}
		}
		
	}

	class ScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// load the next page once the list is scrolled to the end
			if (!mIsLoading && mHaveMore && (firstVisibleItem + visibleItemCount == totalItemCount)) {
				
					// Raised before execute because doInBackground reads this field to choose the
					// page.
					mCurrentPage++;
					
					new OrderSuccessInfoTask().execute();
					

				}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

	}


	/** One page of the tab's orders; the cancelled-orders tab asks for its own list. */
	protected OrderSubmit loadPage(MineManager manager, String userId, int page) {
		// Sends the page number with a fixed "6" argument; the task treats a null result as a
		// failed fetch.
		return manager.getOrderSuccessInfo(userId, page,"6");
	}
}

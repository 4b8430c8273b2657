/*
 * Shows a user's orders as a paged list, fetching each page from the shared MineManager in a
 * background task and switching a placeholder panel between offline, loading, empty and hidden
 * states. onCreate must run before onCreateView and onResume, because it sets up the manager, the
 * user id from the host activity's intent extras, the list and the adapter that the later steps
 * use. onResume and the retry button start a load, and the scroll listener asks for the next page
 * once the end is reached. Every path runs OrderInfoTask, which merges the page into mOrderList
 * and hands the list to the adapter. Tapping a row opens a detail screen chosen by the order's
 * product attribute.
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

public class SubmitFragment extends Fragment implements View.OnClickListener{
	
		
	/**
	 * Latest response; the background thread writes it and onPostExecute reads it to detect a
	 * failed fetch.
	 */
	private OrderSubmit mOrderInfo =null;
	private MineManager mMineManager = null;
	private  String mUser_id=null;
	private  List<Order> mOrderList;
	private   ListView mListView=null;
	private   OrderListAdapter mAdapter=null;
	
	
	/**
	 * 1-based page being requested; the scroll listener increments it before a fetch, and it is
	 * rolled back when that fetch returns null.
	 */
	private int mCurrentPage=1;
	/**
	 * True while the last response reported more pages than mCurrentPage; it gates the
	 * scroll-triggered load and keeps the footer in place.
	 */
	private boolean mHaveMore =false;
	/**
	 * Set in onPreExecute and cleared in onPostExecute, so repeated onScroll callbacks at the end
	 * of the list start only one fetch.
	 */
	private boolean mIsLoading =false;

	/**
	 * Loading row added as a non-selectable footer and removed once no pages remain.
	 */
	private View mFooterView = null;
	
	private LinearLayout  vBlankLayout;
	private  ImageView vBlankImage;
	private  Button vTryRefresh;
	
	public SubmitFragment() {
		
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(mMineManager==null)
		 mMineManager = (MineManager)Manager.get("MineManager");
		mMineManager.setContext(getActivity().getApplicationContext());
		// Throws if the host activity was started without extras; the id is sent with every page
		// request.
		mUser_id =getActivity().getIntent().getExtras().getString("user_id");
		
		mOrderList = new ArrayList<Order>();
		// Starts with no data; setDataSource fills it after the first load that returns orders.
		mAdapter = new OrderListAdapter(getActivity(), null, true, false);
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_order_submit, container, false);
	    
		mListView = (ListView)view.findViewById(R.id.order_submit);
		
		vBlankLayout = (LinearLayout)view.findViewById(R.id.layout_blank);
        vBlankImage=(ImageView)view.findViewById(R.id.image_blank);
        vTryRefresh =(Button)view.findViewById(R.id.tryrefreshbtn);
        
		mFooterView = getActivity().getLayoutInflater().inflate(R.layout.view_load_more, null);
		// Added before setAdapter, because older Android versions reject footers added after an
		// adapter is set.
		mListView.addFooterView(mFooterView, null, false);
		
		mListView.setAdapter(mAdapter);
		
		mListView.setOnScrollListener(new ScrollListener());
		mListView.setOnItemClickListener(new ItemClickListenr());
		
		vTryRefresh.setOnClickListener(new RefreshClickListenr());
		return view;
	}
	
	/**
	 * Maps a status code to the placeholder panel: 0 hides it, 1 shows the offline image with the
	 * retry button, 2 the loading image and 3 the no-orders image. Any other value leaves the
	 * panel unchanged.
	 */
	private void setBlakLayoutStatus(int status)
	{
		switch(status)
		{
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
			// Each resume starts again from the first page, so the task replaces the list instead
			// of appending to it.
			mCurrentPage = 1;
			// show the loading placeholder only when nothing is displayed yet
			if(mOrderList==null||mOrderList.size()==0){
			setBlakLayoutStatus(2);
			}
			new OrderInfoTask().execute();
		}
		super.onResume();
	}
	@Override
	public void onClick(View v) {

	}
	
	private class OrderInfoTask extends AsyncTask<Void, Void, Void> {
		
		@Override
		protected void onPreExecute() {
			mIsLoading = true;
			
		}

		@Override
		protected Void doInBackground(Void... params) {
			mOrderInfo = mMineManager.getOrderInfo(mUser_id, mCurrentPage);
			if (mOrderInfo != null) {
				 List<Order> infoList =mOrderInfo.getmOrder();
				
				// Throws NumberFormatException if the total is not a plain integer string.
				// Example: with a total of 3, page 2 sets mHaveMore to true and page 3 sets it to
				// false.
				int pages = Integer.parseInt(mOrderInfo.getTotalPageNum());
				if (pages <= mCurrentPage) {
					mHaveMore = false;

				} else {
					mHaveMore = true;

				}
					
					// Page 1 takes the response's own list object; later pages append each order
					// at the end. Example: 10 shown orders plus a 10-order page 2 gives 20.
					if (mCurrentPage == 1) {
						
					    mOrderList = infoList;
                       
					} else {
						if (mOrderList == null) {
							mOrderList = new ArrayList<Order>();
						}
						
						final int size = infoList.size();
						for(int i=0;i<size;i++)
						{
							mOrderList.add(mOrderList	.size(), infoList.get(i));
							
						}
					}
				}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			mIsLoading = false;
			// A null response on a later page undoes the scroll's increment, so the same page is
			// requested next time. On page 1 the old list stays.
			if (mOrderInfo == null && mCurrentPage > 1) {
				mCurrentPage--;
			}
			// An empty list after the fetch, including a failed first load with nothing shown,
			// brings up the no-orders image.
			if(mOrderList==null||mOrderList.size()==0)
			{
				setBlakLayoutStatus(3);
			}
			else{
			mAdapter.setDataSource(mOrderList);
			setBlakLayoutStatus(0); }		
			// Once the last page has loaded, the list no longer ends with the loading row.
			if (mHaveMore == false) {
				mListView.removeFooterView(mFooterView);
			}
		}
	}
	
	class ItemClickListenr implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int index,
				long id) {	
			// The footer is non-selectable, so index points at an order row. An order with no
			// goods only gets the offline toast and never opens details.
			int size = mOrderList.get(index).getOrderGoods().size();
			if(size==0)
			{
			
				if (!Utils.isNetworkAvailable(getActivity())) {
					Toast.makeText(getActivity(), R.string.net_work_error,
							Toast.LENGTH_SHORT).show();
					}
			}else{
			
				if (!Utils.isNetworkAvailable(getActivity())) {
					 Toast.makeText(getActivity(), R.string.net_work_error,
							 Toast.LENGTH_SHORT).show();
					 } else{
				Bundle bundle = new Bundle();
				Intent intent =null;
				bundle.putString("order_code", mOrderList.get(index).getOrder_code());
				String mProductAttribute=mOrderList.get(index).getmProductAttribute();
				// Attributes "1" and "5" open the normal detail screen and "3" the virtual one.
				// Any other value leaves intent null, so nothing starts.
				if("1".equals(mProductAttribute))
				{
				intent = new Intent(getActivity(),
				NormalOrderDetialActivity.class);
				intent.putExtras(bundle);
				}else if("3".equals(mProductAttribute)){
					 intent = new Intent(getActivity(),
								VirtualOrderDetailActivity.class);
						intent.putExtras(bundle);
				}else if("5".equals(mProductAttribute)){
					intent = new Intent(getActivity(),
							NormalOrderDetialActivity.class);
					intent.putExtras(bundle);
				}
			
				 if(intent!=null){
					 startActivity(intent);
					 getActivity().overridePendingTransition(R.anim.yohobuy_right_in,R.anim.yohobuy_left_out);
				 }
			}
			
			}
		}
		
	}
	
	class RefreshClickListenr implements View.OnClickListener
	{

		@Override
		public void onClick(View v) {
			// Retry keeps mCurrentPage as it is, whereas onResume resets it to 1.
			if(Utils.isNetworkAvailable(getActivity()))
			{
				setBlakLayoutStatus(2);
				new OrderInfoTask().execute();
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
			if (!mIsLoading && mHaveMore
					&& (firstVisibleItem + visibleItemCount == totalItemCount)) {
				// Bumped before the task starts, because doInBackground reads mCurrentPage to pick
				// the page.
				mCurrentPage++;
				new OrderInfoTask().execute();

			}
		}
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			
		}
	}
	
	

}

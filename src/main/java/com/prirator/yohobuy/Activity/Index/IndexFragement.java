/*
 * Shows one paged product grid, either the on-sale list (mtype 1) or one new-product tab (mtype
 * 2), and opens the detail screen for a tapped item. onAttach reads the arguments, and
 * onCreateView restores the saved tab labels, reports them to the host and starts loading.
 * New-product tabs first run AsyncNewProductData to fetch and save the labels, and that task then
 * chains IndexAsyncTask. On-sale lists start IndexAsyncTask directly. IndexAsyncTask fetches page
 * mCurrentNum in the background and merges it into mTotoallistProduct, which backs both the
 * adapter and the click handler.
 */
package com.prirator.yohobuy.Activity.Index;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyretix.util.Logger;

import com.prirator.R;
import com.prirator.yohobuy.product.ui.ProductDetailActivity;
import com.prirator.yohobuy.Model.Product;
import com.prirator.yohobuy.Model.ProductPage;
import com.prirator.yohobuy.Request.IndexManager;
import com.prirator.yohobuy.Request.Manager;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.Request.SearchManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndexFragement extends Fragment {
	private GridView vGridView;
	private IndexAdapter indexApapter;
	private OnIndexChose mindexChose=null;
    private int mtype;//1表示特卖，2表示新品
    /**
     * Sent as the p_d request parameter for on-sale lists; it stays empty unless the arguments
     * carry p_d.
     */
    private String mp_d = "";
    private Context mContext=null;
    private List<Product> mlistProduct = null;
    /**
     * Every page loaded so far; the adapter and the click handler both index into this list, so
     * grid positions match list positions.
     */
    private List<Product> mTotoallistProduct = null;
    public IndexManager mIndexManager = null;
	private SearchManager mSearchManager = null;
	private Map<String, String> mRequestParams = null;
	/**
	 * Number of the next page to request, starting at 1; IndexAsyncTask raises it after each page
	 * that comes back.
	 */
	private int mCurrentNum =1;
    /**
     * Total page count from the last response, which bounds scroll-triggered loads.
     */
    private int mTotalNum;
    /**
     * Shown while a scroll-triggered page loads and hidden in IndexAsyncTask.onPostExecute; the
     * scroll listener starts a load only while it is hidden, so scrolling cannot start a second
     * load before the first one finishes.
     */
    private TextView text;
    private Map<String, String> mSearchConditons;
    private LinearLayout vBlankLayout;
	private ImageView vBlankImage;
	private Button vTryRefresh;
	/**
	 * Raw tab labels: four entries read from the preferences, replaced by the server list with
	 * "all" appended when AsyncNewProductData gets a non-empty one.
	 */
	private List<String> mData;//保存新品的标签
	private SharedPreferences share;
	/**
	 * Index into mData that picks the label sent as the day parameter; NewProductActivity passes 0
	 * to 3.
	 */
	private int mdata;//新品的标签切换情况
	
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext=activity;
        // The host activity must implement OnIndexChose or this cast throws ClassCastException,
        // and the fragment must have arguments, because the bundle is read without a null check.
        mindexChose=(OnIndexChose) mContext;
        Bundle bundle=getArguments();
        mtype=bundle.getInt("ActType");
        mIndexManager  = (IndexManager)Manager.get("IndexManager");
        mRequestParams = new HashMap<String, String>();
    	mlistProduct = new ArrayList<Product>();
        mTotoallistProduct =new ArrayList<Product>();
        // p_d and data are optional; without them mp_d stays empty and mdata stays 0.
        if(bundle.containsKey("p_d")){
        	mp_d = bundle.getString("p_d");
        }
        if(bundle.containsKey("data")){
        	mdata = bundle.getInt("data");
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);    
        indexApapter=new IndexAdapter(mContext);
        indexApapter.setmType(mtype);
        mSearchManager = (SearchManager)Manager.get("SearchManager");
        mData = new ArrayList<String>();
    }

    @Override
    public void onDestroy() {
    	// Detaching the adapter and nulling the field makes a task that finishes later skip
    	// binding, because IndexAsyncTask checks the adapter for null.
    	super.onDestroy(); 
    	if(vGridView != null)
    		vGridView.setAdapter(null);
    	indexApapter = null;
    	if(mlistProduct != null)
    		mlistProduct.clear();
    	mlistProduct = null;
    	if(mTotoallistProduct != null)
    		mTotoallistProduct.clear();
    	mTotoallistProduct = null;
    	if(mRequestParams != null)
    		mRequestParams.clear();
    }
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.activity_index_grid, container,false);
		vGridView=(GridView)view.findViewById(R.id.indexgrid);
		text = (TextView)view.findViewById(R.id.text);
		vBlankLayout = (LinearLayout)view.findViewById(R.id.layout_blank);
		vBlankImage = (ImageView)view.findViewById(R.id.image_blank);
		vTryRefresh = (Button)view.findViewById(R.id.tryrefreshbtn);
		vGridView.setAdapter(indexApapter);
		share = mContext.getSharedPreferences("data",mContext.MODE_PRIVATE);
		if(share!=null){
			// The keys are the ones AsyncNewProductData writes.
			mData.add(share.getString("one", ""));
			mData.add(share.getString("two", ""));
			mData.add(share.getString("three", ""));
			mData.add(share.getString("four", ""));
		}
		// Missing keys read as empty strings, so mData has four entries here and the host gets
		// four labels; on a first run all four are empty.
		mindexChose.setType(cutListString(mData));
		if ( Utils.isNetworkAvailable(mContext) ) {
			// State 2 shows the loading image until IndexAsyncTask replaces it.
			setBlakLayoutStatus(2);
			//这里请求活动数据和新品数据
			if (mtype == OnIndexChose.ONSALEACTIVITY) {
				mCurrentNum = 1;
		    	new IndexAsyncTask().execute();
				
			}else {
				if (mtype == OnIndexChose.NEWPRODUCTACTIVITY) {
					mCurrentNum = 1;
					// Labels are fetched first and that task starts the list request when it
					// finishes, so the day parameter comes from fresh labels whenever the label
					// request succeeds.
					new AsyncNewProductData().execute("");
				}
			}
		}else{
			Toast.makeText(mContext, R.string.net_work_error, Toast.LENGTH_SHORT).show();
        	setBlakLayoutStatus(1);
        }
		
		vGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			String id = "";
			Bundle bundle = null;
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent();
				intent.setClass(mContext, ProductDetailActivity.class);
				// arg2 is the tapped position, and it is valid in mTotoallistProduct because the
				// adapter shows that same list.
				id = mTotoallistProduct.get(arg2).getmProductID();
				bundle = new Bundle();
				bundle.putString("ProductID", id);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		//设置滚动监听
		vGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			// Set when the last item becomes visible and cleared once a load starts, so each
			// arrival at the end triggers at most one load.
			boolean test = false;
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				//test:如果滚动到了底部，就赋为true
				//scrollState==0:表示静止的状态
				//text.getVisibility()==View.GONE:未出现状态标签的时候
				//mCurrentNum <= mTotalNum：保证当前接口的页数不超过数据总共的页数
				System.out.println("scrollState:" + scrollState);
				// Example: after page 3 of 3 loads, mCurrentNum is 4 and mTotalNum is 3, so
				// scrolling to the end starts no further request.
				if (test && scrollState == 0 && text.getVisibility() == View.GONE && mCurrentNum <= mTotalNum) {
					text.setVisibility(View.VISIBLE);
					// The task chooses the on-sale or the new-product request from mtype, so one
					// call serves both list types.
					new IndexAsyncTask().execute("");
					test = false;
					cn.cyretix.util.Logger.d("~~~", "999999异步线程执行");
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				System.out.println("firstVisibleItem" + firstVisibleItem + ";visibleItemCount" + visibleItemCount + ";totalItemCount" + totalItemCount);
				// The totalItemCount check keeps an empty grid, where 0 + 0 == 0, from counting as
				// scrolled to the end.
				if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0) {
					test = true;
				}
			}
		});
		//设置刷新button的监听
		vTryRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button is shown only in state 1, after a failed network check; pressing it
				// repeats the initial load for this list type.
				if ( Utils.isNetworkAvailable(mContext) ) {
                    setBlakLayoutStatus(2);
                    //重新请求
                    if (mtype == OnIndexChose.ONSALEACTIVITY) {
        				mCurrentNum = 1;
        				new IndexAsyncTask().execute();
        			}else {
        				if (mtype == OnIndexChose.NEWPRODUCTACTIVITY) {
        					new AsyncNewProductData().execute("");
        				}
        			}
				}else{
					Toast.makeText(mContext, R.string.net_work_error, Toast.LENGTH_SHORT).show();
		        	setBlakLayoutStatus(1);
		        }
			}
		});
		return view;
	}
	
	//这个接口主要是搜索完前端要刷新数据时使用
	public void searchRefreshData( Map<String,String> searchConditons ) {
		if ( Utils.isNetworkAvailable(mContext) ) {
			// Restarting at page 1 makes IndexAsyncTask.onPostExecute replace the list instead of
			// appending to it.
			mCurrentNum = 1;
            setBlakLayoutStatus(2);
            // For on-sale lists, IndexAsyncTask overwrites this field with
            // OnSaleAreaActivity.mLastSearchConditons before it builds the request.
            mSearchConditons = searchConditons;
            new IndexAsyncTask().execute();
		}else{
			Toast.makeText(mContext, R.string.net_work_error, Toast.LENGTH_SHORT).show();
        	setBlakLayoutStatus(1);
        }
	}
	
	//获得本次筛选条件
	public Map<String,String> getCurSearchConditons(){		
		return mSearchConditons;
	}
	
	/**
	 * Fetches the new-product tab labels with empty page and day parameters, saves them and
	 * reports them to the host, then starts IndexAsyncTask for the product list.
	 */
	class AsyncNewProductData extends AsyncTask<Object, Object, Object>{
		ProductPage p;
		SharedPreferences.Editor editor;
		@Override
		protected Object doInBackground(Object... params) {
			mRequestParams.put("page", "");
			mRequestParams.put("day", "");
			p
			=mIndexManager.getNewShopInfo(mRequestParams);
			if(p!=null){
				// The label list becomes the response's own list object.
				mData = p.mTimeList;
			}
			// Saving reads indexes 0 to 2, so the response must have at least three entries; "all"
			// is stored and appended as the fourth, so a three-entry response gives cutListString
			// the four entries it needs, and any other length makes it report an empty list.
			if(p!=null&&mData.size()>0){
				editor = share.edit();
				editor.putString("one", mData.get(0));
				editor.putString("two", mData.get(1));
				editor.putString("three", mData.get(2));
				editor.putString("four", "all");
				editor.commit();
				mData.add("all");
				// This runs on the background thread, so the host's setType must move view changes
				// to the main thread, as NewProductActivity does through its Handler.
				mindexChose.setType(cutListString(mData));
			}
			return null;
		}
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Runs whether or not labels came back; the list request then uses mData as it stands.
			new IndexAsyncTask().execute("");
		}
	}
	
	/**
	 * Loads page mCurrentNum of this list type in the background and merges it into the grid on
	 * the main thread.
	 */
	class IndexAsyncTask extends AsyncTask<Object, Object, Object>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... params) {
			// Cleared on each run so that parameters from the previous request, such as search
			// conditions, do not carry over.
			mRequestParams.clear();
			cn.cyretix.util.Logger.d("~", "!!!!!!!!!!");
			if(mlistProduct == null)
			mlistProduct = new ArrayList<Product>();
			synchronized (mlistProduct) {
			// Stays null when no page comes back, so onPostExecute neither appends an earlier
			// page again nor moves on to the next page number.
			mlistProduct = null;
			if(mtype==OnIndexChose.ONSALEACTIVITY){//特卖
				mRequestParams.put("page", mCurrentNum+"");
				mRequestParams.put("p_d", mp_d);
				mSearchConditons = OnSaleAreaActivity.mLastSearchConditons;
				if(mSearchConditons!=null){
					// Added after page and p_d, so a condition with either key replaces that
					// value.
					mRequestParams.putAll(mSearchConditons);
				}
				ProductPage p = mSearchManager.search(mRequestParams,mCurrentNum);
				if(p!=null){
					mlistProduct = p.mProductList;
					mTotalNum = p.mTotalPageNum;
				}
			}else if(mtype==OnIndexChose.NEWPRODUCTACTIVITY){//新品
				mRequestParams.put("page", mCurrentNum+"");
				// Sends the full saved label, not the cut display text; the fourth tab sends "all"
				// once the labels have been saved.
				mRequestParams.put("day", mData.get(mdata));
				
				ProductPage p =
				mIndexManager.getNewShopInfo(mRequestParams);
				if(p!=null){
					mlistProduct = p.mProductList;
					mTotalNum = p.mTotalPageNum;
				}
			}
				return params;
			}
		}
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Page 1 replaces the whole list; later pages are appended. A failed request leaves
			// mlistProduct null, so nothing is appended.
			if ( mTotoallistProduct == null || mCurrentNum == 1 ) {
				// On page 1 the total list becomes the response's page list object itself, and
				// later pages are added to that same object.
				mTotoallistProduct = mlistProduct;
			}else {
				if ( mlistProduct!=null && mCurrentNum > 1 ) {
					mTotoallistProduct.addAll(mlistProduct);
				}
			}
			// State 3 shows the no-data image; state 0 hides the overlay and reveals the grid.
			if ( mTotoallistProduct == null || mTotoallistProduct.size() == 0 ) {
				setBlakLayoutStatus(3);
			}else{
				setBlakLayoutStatus(0);
			}
			
			if(indexApapter != null){
				indexApapter.setDataSource(mTotoallistProduct);
				text.setVisibility(View.GONE);
				cn.cyretix.util.Logger.d("~~~", "999999第"+mCurrentNum+"次赋值！   " + mData.get(mdata));
				// Increased only when the adapter exists and a page came back, so the page is not
				// skipped after the fragment is destroyed or its request failed.
				if(mlistProduct != null)
					mCurrentNum++;
			}
		}
	}
	
	/**
	 * 显示空下拉刷新页面状态 0 隐藏  1处于网络异常情况 2处于加载状态 3无数据时
	 * @param tag_status
	 */
	private void setBlakLayoutStatus(int tag_status) {
		// Values outside 0 to 3 leave the overlay as it is.
		switch (tag_status) {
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
			vBlankImage.setBackgroundResource(R.drawable.search_null);
			vTryRefresh.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 将时间字符串截取成标签文字，最后一项保持不变
	 * 列表不是4项时返回空列表
	 */
	public List<String > cutListString(List<String> data){
		int length = data.size();
		List<String> widData = new ArrayList<String>();
		if(data.size()==4){
			// Example: ["abcdefg", "ab", "", "all"] gives ["cdefg", "ab", "", "all"]; only the
			// first three entries go through cutString.
			for(int i=0;i<length-1;i++){
				widData.add(i,cutString(data.get(i)));
			}
			widData.add(length-1,data.get(length-1));
		}
		return widData;
	}
	
	/**
	 * 超过5个字符时只保留末尾的5个字符
	 */
	public String cutString(String s){
		// Empty strings and strings of five or fewer characters come back unchanged; "abcdefg"
		// becomes substring(2, 7), which is "cdefg".
		if(!"".equals(s)){
			if(s.length()>5){
				s = s.substring(s.length()-5,s.length());
				return s;
			}
		}
		return s;
	}
	
	/**
	 * Returns null after onDestroy.
	 */
	public IndexAdapter getIndexApapter() {
		return indexApapter;
	}

}

/*
 * Shows a two-level product category list in an expandable list and, depending on the "isSearch"
 * extra, either opens SortActivity for the tapped category or returns the picked category to the
 * caller. init() first fills the list from the locally cached Sort list and then, when online,
 * starts CategoryInfoTask to fetch a fresh hierarchy. resolveSortData flattens mSortList into the
 * group and child map lists that the adapter renders. The task replaces mSortList only when the
 * fetch returns data, rebuilds those same map lists, refreshes the adapter and writes the list
 * back to the cache. A blank layout with four states covers the offline, loading and empty cases.
 */
package com.prirator.yohobuy.Activity.Sort;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.R;
import com.prirator.yohobuy.Activity.BaseActivity;
import com.prirator.yohobuy.ConfigManager;
import com.prirator.yohobuy.Model.Sort;
import com.prirator.yohobuy.Request.Manager;
import com.prirator.yohobuy.Request.SortManager;
import com.prirator.yohobuy.Widget.YOHOListAdapter;
import com.prirator.yohobuy.widget.YohoListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分类： 一级跟二级
 */
public class NewCategoryActivity extends BaseActivity {

	private List<Sort> mSortList = null;
	
	private YohoListView listview = null;
	
	private YOHOListAdapter mAdapter = null;
	
	private List<Map<String,String>> mGroupDatas; 
	
	private List<List<Map<String,String>>> mChildDatas;
	
	private SortManager mSortManager;
	
	private LinearLayout vBlankLayout;
	private ImageView vBlankImage;
	private Button vTryRefresh;
	
	private  String mGender = null;
	private boolean isSearch =false;
	
	private ImageButton isBack = null;
	private TextView mTitle = null;
	 

	protected  void onCreate(Bundle savedInstanceState) {
	 setContentView(R.layout.pinlei);
	 super.onCreate(savedInstanceState);
	}

	
	 
	protected  void findViews() {
		listview = (YohoListView) findViewById(R.id.yoho_list);
		isBack = (ImageButton) findViewById(R.id.backbtn);
		mTitle = (TextView) findViewById(R.id.title);

		vBlankLayout = (LinearLayout) findViewById(R.id.layout_blank);
		vBlankImage = (ImageView) findViewById(R.id.image_blank);
		vTryRefresh = (Button) findViewById(R.id.tryrefreshbtn);
	}

	
	 
	protected  void init() {
		
		// getExtras() must be non-null, so the starting intent has to carry extras; a missing
		// "isSearch" key reads as false.
		isSearch = getIntent().getExtras().getBoolean("isSearch");
		
		if(isSearch){
			isBack.setVisibility(View.VISIBLE);
			mTitle.setText("选择品类");
		}else{
			isBack.setVisibility(View.GONE);
		}
		
		if(mSortManager == null){
			mSortManager = (SortManager)(Manager.get("SortManager"));
		}
		mSortManager.setContext(getApplicationContext());
		
		mGroupDatas = new ArrayList<Map<String,String>>();
		mChildDatas = new ArrayList<List<Map<String,String>>>();
		mSortList = new ArrayList<Sort>();
		// Read once here and used later as the cache key when the task saves fresh data.
		mGender = ConfigManager.getGenderString();

		
		// The cached list is chosen by gender type and search mode, so the screen can show data
		// before any network call.
		mSortList = SortManager.getCategoryLocalDada(ConfigManager.getGenderType(),isSearch);
		if(mSortList != null && mSortList.size()>0){
			resolveSortData(mSortList, isSearch);
		}else{
			// The offline state is shown only when there is nothing cached to display.
			if(!yohoIsNetworkAvailable()){
			setBlakLayoutStatus(1);
			}
		}
		
		// A refresh is requested even when cached data was shown, so the cache is updated on each
		// visit that is online.
		if(yohoIsNetworkAvailable()){
			new CategoryInfoTask().execute();
		}else{
			yohoNoNetDialogShow();
		}
		
		listview.setHeaderView(getLayoutInflater().inflate(R.layout.group_header, listview,false));
		// The group keys "gn"/"g" and child keys "c"/"cn" match the keys written by
		// resolveSortData. initData and initFilter clear and refill these same list objects rather
		// than assigning new ones.
		mAdapter = new YOHOListAdapter(this, listview, mGroupDatas, R.layout.group, new String[]{"gn"}, new String[]{"g"}, new int[]{R.id.groupName}, mChildDatas, R.layout.child, new String[]{"c"}, new String[]{"cn"}, new int[]{R.id.childto});
		listview.setAdapter(mAdapter);
	}
	
	
	 
	protected void setListeners() {
		
		isBack.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				finish();
			}
		});
	
		listview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener(){

			public boolean onGroupClick(ExpandableListView parent, View v,int groupPosition, long id) {			
				// In search mode the first group means "no category": an empty first-level id and
				// name are returned, and the screen finishes.
				if(groupPosition ==0 && isSearch ){
					parent.collapseGroup(groupPosition);
					Bundle bundle = new Bundle();

					Intent intent = new Intent();
					Bundle bundle2 = new Bundle();
					bundle2.putString("mFristId", "");
					bundle2.putString("mFristName", "");
					intent.putExtras(bundle2);
					NewCategoryActivity.this.setResult(RESULT_OK, intent);
					NewCategoryActivity.this.finish();
				}else{
					int iLen = mAdapter.getGroupCount();
                    
					// Outside search, group 0 is the all-goods entry and opens SortActivity with a
					// null categoryId. The loop below starts at 1, so group 0 is never expanded.
					if(groupPosition ==0){
						Bundle bundle = new Bundle();
						bundle.putString("categoryId", null);
						bundle.putString("categoryName",getResources().getString(R.string.all_goods));
						Intent intent = new Intent(NewCategoryActivity.this,SortActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
					}
					// Accordion behaviour: the tapped group toggles according to the adapter's
					// click status (0 collapsed, 1 expanded), and every other group from 1 up is
					// collapsed and reset to 0. For example, with groups 0..3 and group 1 open,
					// tapping 2 collapses 1, expands 2 and collapses 3.
					for(int i=1;i<iLen;i++){  
						 if(i == groupPosition){
						        //判断i的状态   
						        if(mAdapter.getGroupClickStatus(groupPosition)==0){   
						                //如果为0就展开  
						                parent.expandGroup(groupPosition);  
						                //使组件最顶部显示已经展开的Group   
						                parent.setSelectedGroup(groupPosition);  
						                mAdapter.setGroupClickStatus(groupPosition, 1);   
						        }else{   
						                //否则就隐藏  
						                parent.collapseGroup(i);   
						                mAdapter.setGroupClickStatus(groupPosition, 0);     
						        }  
	
						 }else{  
						        //否则就隐藏  
						        parent.collapseGroup(i);   
						        mAdapter.setGroupClickStatus(i, 0);  
	
						        parent.setSelectedGroup(groupPosition);   
						 }
					}  
				}
				// Returning true marks the click as handled, so the list does not also run its own
				// expand or collapse on top of the code above.
				return true;
			}
		});
		
		listview.setOnChildClickListener(new ExpandableListView.OnChildClickListener(){

			public boolean onChildClick(ExpandableListView parent, View v,int groupPosition, int childPosition, long id) {
				if(!isSearch){
					Bundle bundle = new Bundle();
					String ParentId = mSortList.get(groupPosition).getSub().get(childPosition).getParent_id();
					// A child whose parent_id is "0" stands for its whole top-level category, so
					// it is sent with a null categoryId and the top-level name.
					if("0".equals(ParentId)){
						bundle.putString("categoryId", null);
						bundle.putString("categoryName",mSortList.get(groupPosition).getSort_name());
					}else{
						bundle.putString("categoryId", mSortList.get(groupPosition).getSub().get(childPosition).getId());
						bundle.putString("categoryName",mSortList.get(groupPosition).getSub().get(childPosition).getSort_name());
					}

					// The top-level id is always passed, whichever branch chose the category
					// fields.
					bundle.putString("categoryMostId", mSortList.get(groupPosition).getId());

					Intent intent = new Intent(NewCategoryActivity.this,SortActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}else{
		
			String mSecondName = mSortList.get(groupPosition).getSub().get(childPosition).getSort_name();
			String mSecondId = mSortList.get(groupPosition).getSub().get(childPosition).getId();
			Sort sort = mSortList.get(groupPosition);
			String msortName = sort.getSort_name();
			String msortId = sort.getId();
			Bundle bundle = new Bundle();
			
			Intent intent = new Intent();
			// A child named "ALL" returns only the first-level id and name. Any other child also
			// returns the second-level id and name.
			if("ALL".equals(mSecondName)){
				bundle.putString("mFristId",msortId);
				bundle.putString("mFristName",msortName);
			}else{
				
				bundle.putString("mFristId",msortId);
				bundle.putString("mFristName",msortName);
				bundle.putString("mSecondId", mSecondId);
				bundle.putString("mSecondName", mSecondName);
			}
			intent.putExtras(bundle);
			NewCategoryActivity.this.setResult(RESULT_OK, intent);
			NewCategoryActivity.this.finish();
				}
				return true;
			}
		});
		
		vTryRefresh.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				if (yohoIsNetworkAvailable()) {
					// Shows the loading state before retrying. When still offline, the offline
					// state stays up and a toast is shown.
					setBlakLayoutStatus(2);
					new CategoryInfoTask().execute();
				} else {
					setBlakLayoutStatus(1);
					Toast.makeText(NewCategoryActivity.this, R.string.net_work_error,Toast.LENGTH_SHORT).show();
				}
			}
			
		});
	}
	
	/**
	 * Clears the old group and child maps only when mSortList has entries, then rebuilds them. For
	 * an empty list resolveSortData returns at once, so nothing changes.
	 */
	public  void initData(){
		if(mSortList != null){
			if(mSortList != null && mSortList.size()>0){
				if(mGroupDatas != null && mGroupDatas.size() >0){
					mGroupDatas.clear();
				}
				if(mChildDatas != null && mChildDatas.size() >0){
					mChildDatas.clear();
				}
			}
			resolveSortData(mSortList, isSearch);
		}
	}
	
	/**
	 * Same rebuild as initData, used in search mode.
	 */
	public  void initFilter(){
		if(mSortList != null){
			if(mSortList != null && mSortList.size()>0){
				mGroupDatas.clear();
				mChildDatas.clear();
			}
			resolveSortData(mSortList, isSearch);
		}
	}
	
	/**
	 * Builds one group map per top-level Sort, and exactly one child list per group, so index i in
	 * mChildDatas always lines up with group i.
	 */
	private void resolveSortData(List<Sort> sortList,boolean bSearch) {
		
		if (sortList == null || sortList.size() == 0) {
			return;
		}		
		
		int startIndex = 0;
		for(int i = startIndex;i<mSortList.size();i++){
			Map<String,String> newGroup = new HashMap<String,String>();
			List<Map<String,String>> newChild;
			List<Sort> subList = mSortList.get(i).getSub();
			List<Sort> hotSub=mSortList.get(i).getSort_hotsub();
			// Hot subcategory names go into the group map under "0", "1", … next to "g" and "gn".
			// For example, two hot subs add the keys "0" and "1".
			if((hotSub!=null)&&(hotSub.size()>0)){
				int size=hotSub.size();
				for(int k=0;k<size;k++){
					newGroup.put(""+k, hotSub.get(k).getSort_name());
				}
			}
			// Outside search, an entry with no sub list becomes the all-goods group with an empty
			// image.
			if(subList == null&&!bSearch){
				newGroup.put("g", "");
				newGroup.put("gn", getResources().getString(R.string.all_goods));
			}else{
			newGroup.put("g", mSortList.get(i).getSort_img());
			newGroup.put("gn", mSortList.get(i).getSort_name());
			}
			
			mGroupDatas.add(newGroup);
			newChild = new ArrayList<Map<String,String>>();
			if(subList != null){
				for(int j = 0;j<subList.size();j++){
					Map<String,String> newChilddata = new HashMap<String,String>();
					// "cn" holds the hot flag as the text "true" or "false".
					newChilddata.put("cn", subList.get(j).isIs_hot()+"");
					newChilddata.put("c", subList.get(j).getSort_name());
					newChild.add(newChilddata);
				}
				mChildDatas.add(newChild);
			}else{
				// A group with no subs still gets one empty placeholder child, which keeps group
				// and child indices aligned.
				Map<String,String> newChilddata = new HashMap<String,String>();
				newChilddata.put("cn", "");
				newChilddata.put("c", "");
				newChild.add(newChilddata);
				mChildDatas.add(newChild);
			}
		}
	}
	
	
	 

	/**
	 * State 0 hides the blank layout. State 1 is used when offline and state 3 when the fetched
	 * and cached lists are both empty; both show the retry button. State 2 shows the loading image
	 * and hides retry.
	 */
	private void setBlakLayoutStatus(int state) {
		switch (state) {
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
			vBlankImage.setBackgroundResource(R.drawable.data_null);
			vTryRefresh.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	
	/**
	 * Fetches the category hierarchy in the background and applies it to the list on the main
	 * thread.
	 */
	private class CategoryInfoTask extends AsyncTask<Void, Void, Void> {
		
		private List<Sort> mLoadedList = null;
		
		 
		protected void onPreExecute() {
			// The loading state is shown only when nothing is already on screen, so cached data
			// stays visible during the refresh.
			if (mSortList == null || mSortList.size() == 0)
				setBlakLayoutStatus(2);
		}
		
		 
		protected Void doInBackground(Void... params) {
			List<Sort> sortlist = null;
			// The argument names the fields requested for each category.
			sortlist = mSortManager.getCategroyHierarchy("id,sort_name,sort_ico,parent_id,is_hot");
			// An empty or failed result leaves mLoadedList null, so the cached list is kept.
			if(sortlist!= null&& sortlist.size()>0){
				mLoadedList = sortlist;
			}
			if(mSortList==null){
			}
			return null;
		}
		
		 
		protected void onPostExecute(Void result) {
			if(mLoadedList != null && mLoadedList.size()>0){
				mSortList = mLoadedList;
			}
			if(mSortList!=null&&mSortList.size()!=0){
				if(!isSearch){
					initData();
				}else{
					initFilter();
				}
				setBlakLayoutStatus(0);
				mAdapter.notifyDataSetChanged();
				// The refreshed list is saved under the gender string read in init, together with
				// the search flag.
				SortManager.setCategoryLocalDada(mSortList, mGender,isSearch);
				
			}else
				setBlakLayoutStatus(3);
		}
	}
	
}

/*
 * Runs the search screen: a text box whose content filters stored search records, a list of those
 * records with a clear footer, and actions that open the results screen. Every text change reloads
 * the list through setListData, using the full history when the box is empty and a keyword match
 * otherwise. Enter or the Done action calls search, which builds a keyword condition, moves or
 * inserts it at the top of the in-memory list, persists it through SearchManager and starts
 * SearchResultActivity. Tapping a record reorders and re-stamps it the same way. On finish, the
 * current text is returned to the caller as "keyWords".
 */
package com.prirator.yohobuy.Activity.Search;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.prirator.R;
import com.prirator.yohobuy.Activity.BaseActivity;
import com.prirator.yohobuy.Model.SearchCondition;
import com.prirator.yohobuy.Request.Manager;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.Widget.EfficientAdapter;
import com.prirator.yohobuy.Request.SearchManager;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class SearchActivity extends BaseActivity {
	
	// 取消按钮
	private Button vBtnCancel;
	// 输入框
	private EditText vSearchEdit;
	// 清除
	private ImageView vImageDel;
	// 最近搜索列表
	private ListView vSearchList;
	// 搜索记录尾
	private View vFootView;
	// 清除搜索记录
	private Button vClearSearchRecord;
	
	/**
	 * Records currently shown, newest first; null until loaded and again after the history is
	 * cleared, which makes the next search start a new list.
	 */
	private List<SearchCondition> searchRecords;
	
	private SearchRecordAdapter mSearchRecordAdapter;
	
	private SearchManager mSearchManager;
	
	/**
	 * Fires on every edit, including the delete icon's setText(""), so the list keeps following
	 * the box content.
	 */
	private TextWatcher mTextWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
			if (s == null || "".equals(s.toString())) {
				vImageDel.setVisibility(View.GONE);
			}
			
			int iCount = s.length();
			if (mSearchManager == null) {
				mSearchManager = (SearchManager) Manager.get("SearchManager");
			}
		
			// The delete icon shows only while the box has text.
			if (iCount > 0) {
				vImageDel.setVisibility(View.VISIBLE);
			} else {
				vImageDel.setVisibility(View.GONE);
			}
			
			setListData(s.toString());
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	
	private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			
			boolean res = false;
			
			// Only the key-down of Enter is handled and consumed; other keys and key-up events
			// return false so the text box still receives them.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					
					 EditText vEditText = (EditText) v;
					 String keyWord = vEditText.getText().toString().trim();
					 
					 if (keyWord == null || keyWord.length() == 0) {
						 Toast.makeText(getApplicationContext(), "请输入要查询的关键字", Toast.LENGTH_SHORT).show();
					 }
					 // 查询--> 打开搜索结果列表页
					 InputMethodManager  imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					 if(imm.isActive()){ 
						 imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0); 
					 }
					 
					 search(keyWord);
					 
				     res = true;
				    
				     return res;
				} 
			} 
				
			return res;

		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		setContentView(R.layout.activity_search_record);
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void findViews() {
		
		vBtnCancel = (Button) findViewById(R.id.btncancel);
		vSearchEdit = (EditText) findViewById(R.id.searchedit);
		vImageDel = (ImageView) findViewById(R.id.del_image);
		vSearchList = (ListView) findViewById(R.id.searchlist);
		
		vFootView = getLayoutInflater().inflate(R.layout.clearsearchview,null);
		vClearSearchRecord = (Button)vFootView.findViewById(R.id.clearbtn);
		
	}

	@Override
	protected void init() {
		
		mSearchManager = (SearchManager) Manager.get("SearchManager");

		mSearchRecordAdapter = new SearchRecordAdapter(getApplicationContext(), null);
		
		// The footer is added before setAdapter and sits after the last record, so its list
		// position equals the record count.
		vSearchList.addFooterView(vFootView);
		vSearchList.setAdapter(mSearchRecordAdapter);
		
		Intent intent  = getIntent();
		Bundle bundle = intent.getExtras();
		// A keyword passed in by the caller is placed in the box; onResume then loads the records
		// filtered by it.
		if (bundle != null && bundle.containsKey("keyWords")) {
			String keyWords = bundle.getString("keyWords");
			if (keyWords != null && keyWords.length() > 0) {
				vSearchEdit.setText(keyWords);
			}
		}
		
		MobclickAgent.onEvent(this, "SearchPage");
	}

	@Override
	protected void setListeners() {
		vBtnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		vImageDel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				vSearchEdit.setText("");
				vImageDel.setVisibility(View.GONE);
			}
		});
		
		vClearSearchRecord.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				new AlertDialog.Builder(SearchActivity.this).setTitle(R.string.remind).setMessage("确定要清空历史记录？")
				.setPositiveButton(R.string.Ensure, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						//清空搜索历史记录
						mSearchManager.clearSearchHistory(getApplicationContext());
						
						// Nulling the list after clearing makes the next search take the
						// first-search branch, which builds a new list and shows the footer again.
						searchRecords.clear();
						searchRecords = null;
						
						vFootView.setVisibility(View.GONE);
						vSearchList.setFooterDividersEnabled(false);
						mSearchRecordAdapter.notifyDataSetChanged();
					}
				}).setNegativeButton(R.string.Cancel, null).show();
			}
		});
		
		vSearchEdit.addTextChangedListener(mTextWatcher);
		vSearchEdit.setOnKeyListener(onKeyListener);
		
		// Same flow as the Enter key listener, triggered by the keyboard's Done action; other
		// actions are left unhandled.
		vSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				
				boolean res = false;
				
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					
					 EditText vEditText = (EditText) v;
					 String keyWord = vEditText.getText().toString().trim();
					 
					 if (keyWord == null || keyWord.length() == 0) {
						 Toast.makeText(getApplicationContext(), "请输入要查询的关键字", Toast.LENGTH_SHORT).show();
					 }

					 InputMethodManager  imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					 if(imm.isActive()){ 
						 imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0); 
					 }
					 
					 search(keyWord);
					 
				     res = true;
				}
				
				return res;
			}
		});
		
		//搜索记录item点击事件
		vSearchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// The footer follows the records, so a tap on it arrives with a position past the
				// last record and is ignored here, as is any tap while no records are loaded.
				if (searchRecords == null || position >= searchRecords.size()) {
					return;
				}
				
				if (!Utils.isNetworkAvailable(getApplicationContext())) {
					Toast.makeText(getApplicationContext(), R.string.net_work_error, Toast.LENGTH_SHORT).show();
				} else {
					
					// Example: tapping position 2 of [a, b, c] gives [c, a, b]; c gets the current
					// time in milliseconds as its creation time, which is saved before the results
					// open.
					SearchCondition mSearchCondition = searchRecords.get(position);
					searchRecords.remove(position);
					searchRecords.add(0, mSearchCondition);
					mSearchCondition.setCreateTime(System.currentTimeMillis()+"");
					mSearchManager.updateCreateTime(getApplicationContext(), mSearchCondition);
					
					mSearchRecordAdapter.notifyDataSetChanged();
					
					startQueryActivity(mSearchCondition);
				}
			}
		});
	}
	
	@Override
	public void finish() {
		// On every finish, including the cancel button, the caller receives the untrimmed box text
		// under "keyWords" with RESULT_OK.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		
		String key = vSearchEdit.getText().toString();
		bundle.putString("keyWords", key);
		
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		super.finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Reloading here rebuilds the list from storage for the current box text each time the
		// screen returns to the front.
		String keyword = vSearchEdit.getText().toString();
		
		setListData(keyword);
	}
	
	private void setListData(String keyword) {
		
		if (mSearchManager == null) {
			mSearchManager = (SearchManager) Manager.get("SearchManager");
		}
	
		if (keyword == null || keyword.length() == 0) {
			searchRecords = mSearchManager.getSearchRecordList(getApplicationContext());
		} else {
			searchRecords = mSearchManager.getSearchRecordListByKeyword(getApplicationContext(), keyword);
		}
		
		mSearchRecordAdapter.setDataSource(searchRecords);
		
		// The clear footer is shown only when at least one record matches; the count is read from
		// the adapter after the new data is set.
		if (mSearchRecordAdapter.getCount() > 0) {
			vFootView.setVisibility(View.VISIBLE);
			vSearchList.setFooterDividersEnabled(true);
		} else {
			vFootView.setVisibility(View.GONE);
			vSearchList.setFooterDividersEnabled(false);
		}
	}
	
	/**
	 * @Description 查询
	 */
	private void search(String keyWord) {
		
		// Empty or null keywords do nothing; both callers have already trimmed the text.
		if (keyWord == null || "".equals(keyWord)) {
			
		} else {
			
			if (!Utils.isNetworkAvailable(getApplicationContext())) {
				Toast.makeText(getApplicationContext(), R.string.net_work_error, Toast.LENGTH_SHORT).show();
			} else {
			
				SearchCondition.Builder builder = new SearchCondition.Builder();
				
				builder.setQueryKeyWord(keyWord);
				builder.setCreateTime(System.currentTimeMillis()+"");
				// Query type 0 marks a plain keyword search, which the row adapter shows as the
				// keyword alone.
				builder.setQueryType(0);
				
				SearchCondition mSearchCondition = builder.build();
				
				//按照创建时间倒序放入历史列表中，重复的搜索key则更新创建时间
				if (mSearchManager == null) {
					mSearchManager = (SearchManager) Manager.get("SearchManager");
				}
				
				if (searchRecords != null) {
					
					int size = searchRecords.size();
					boolean isExist = false;
					// Matching uses SearchCondition.equals; on a match the new condition takes the
					// stored id so the update below refers to the existing record, and remove then
					// drops the old entry through the same equality.
					for(int i = 0; i < size; i++) {
						SearchCondition searchCondition = searchRecords.get(i);
						if (mSearchCondition.equals(searchCondition)) {
							mSearchCondition.setId(searchCondition.getId());
							isExist = true;
							break;
						}	
					}
					
					if (isExist) {
						// 已有相同的搜索条件的情况下需要更新时间
						searchRecords.remove(mSearchCondition);
						searchRecords.add(0, mSearchCondition);
						
						mSearchRecordAdapter.setDataSource(searchRecords);
						
						mSearchManager.updateCreateTime(getApplicationContext(), mSearchCondition);
						
					} else {
						// 插入搜索记录,且插入到历史记录的顶部
						searchRecords.add(0, mSearchCondition);
						mSearchRecordAdapter.setDataSource(searchRecords);
						
						mSearchManager.saveSearchRecord(getApplicationContext(), mSearchCondition);
					}
				} else {
					
					//第一次搜索,before searchRecords = null;
					searchRecords = new LinkedList<SearchCondition>();
					searchRecords.add(mSearchCondition);
					
					vFootView.setVisibility(View.VISIBLE);
					vSearchList.setFooterDividersEnabled(true);
					
					mSearchRecordAdapter.setDataSource(searchRecords);
					
					mSearchManager.saveSearchRecord(getApplicationContext(), mSearchCondition);
				}
				
				// Results open only after the record has been saved or updated.
				startQueryActivity(mSearchCondition);
			}
		}
	}

	/**
	 * @Description 打开搜索结果列表页
	 * @param mSearchCondition
	 */
	private void startQueryActivity(SearchCondition mSearchCondition) {
		
		HashMap<String,String> map_parms = new HashMap<String,String>();
		map_parms = mSearchManager.getMapParms(mSearchCondition);
		
		// Gender defaults to all three values only when the condition has none; otherwise the map
		// is left as getMapParms built it.
		String gender = mSearchCondition.getmGender();
		if (gender == null || "".equals(gender)) {
			map_parms.put("gender", "1,2,3");
		}
		
		Intent intent = new Intent(getApplicationContext(),SearchResultActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("map_parms", map_parms);
		// The keyword is passed as the results screen's title.
		bundle.putString("title", mSearchCondition.getmQueryKeyWord());
		intent.putExtras(bundle);
		
		startActivity(intent);
	}
	
	class SearchRecordAdapter extends EfficientAdapter<SearchCondition> {

		public SearchRecordAdapter(Context context, List<SearchCondition> dataList) {
			super(context, dataList);
		}

		@Override
		protected int getItemLayout() {
			return R.layout.searchrecordlist_item;
		}

		@Override
		protected void initView(View v) {
			ViewHolder holder = new ViewHolder();

			holder.vTextKeyWord = (TextView) v.findViewById(R.id.search_keyword);
			holder.vTextSearchBrandName = (TextView) v.findViewById(R.id.search_brand_category_name);
			holder.vTextSearchInfoes = (TextView) v.findViewById(R.id.search_condition_info);

			v.setTag(holder);
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void bindView(View v, SearchCondition data, int pos) {
			if ( data != null) {

				ViewHolder holder = (ViewHolder) v.getTag();

				SearchCondition searchCondtion = data;

				String mKeyWord = searchCondtion.getmQueryKeyWord();
	
				int queryType = searchCondtion.getmQueryType();
				
				// Type 0 rows show only the keyword; type 1 rows hide it and show a
				// brand-and-category line plus a conditions line. Other types, and type 0 with an
				// empty keyword, leave the recycled row's views as they were.
				if (queryType == 0) {
					if (mKeyWord != null && !"".equals(mKeyWord)) {
						holder.vTextSearchBrandName.setVisibility(View.GONE);
						holder.vTextSearchInfoes.setVisibility(View.GONE);
						holder.vTextKeyWord.setVisibility(View.VISIBLE);
						holder.vTextKeyWord.setText(mKeyWord);
					}
				} else if (queryType == 1) {
					
					holder.vTextSearchBrandName.setVisibility(View.VISIBLE);
					holder.vTextSearchInfoes.setVisibility(View.VISIBLE);
					holder.vTextKeyWord.setVisibility(View.GONE);
					
					StringBuilder brandAndCategory = new StringBuilder();
					StringBuilder moreCondition = new StringBuilder();
					
					String sortName = searchCondtion.getmSortName();
					String misortName = searchCondtion.getmMisortName();
					String mSortName = searchCondtion.getmMsortName();
					String brandName = searchCondtion.getmBrandName();
					String color = searchCondtion.getmColorName();
					String lowPrice = searchCondtion.getmLowPrice();
					String highPrice = searchCondtion.getmHighPrice();
					String ms_p = searchCondtion.getMs_p();
					String ms_n = searchCondtion.getMs_n();
					String ms_t = searchCondtion.getMs_t();
					
					String categroyTemp = "";
					
					// Category uses the first non-empty of sortName, misortName and mSortName, in
					// that order.
					if (sortName != null && !"".equals(sortName)) {
						categroyTemp = sortName;
					} else if (misortName != null && !"".equals(misortName)) {
						categroyTemp = misortName;
					}else if (mSortName != null && !"".equals(mSortName)){
						categroyTemp = mSortName;
					}
					
					// Example: category "Shirts" with brand "X" gives "Shirts , X"; neither gives
					// the "all" string; a brand alone gives just the brand.
					if ("".equals(categroyTemp) && (brandName == null || "".equals(brandName))) {
						CharSequence all = getText(R.string.all);
						brandAndCategory.append(all);
					} else if (!"".equals(categroyTemp) && (brandName != null && !"".equals(brandName))){
						brandAndCategory.append(categroyTemp).append(" , ").append(brandName);
					} else if (!"".equals(categroyTemp)){
						brandAndCategory.append(categroyTemp);
					} else {
						brandAndCategory.append(brandName);
					}
					
					holder.vTextSearchBrandName.setText(brandAndCategory);
					
					boolean lowboolean = false;
					boolean highboolean = false;
					if (color != null && !"".equals(color)) {
						moreCondition.append(color);
					}
					if (lowPrice != null && !"".equals(lowPrice)) {
						lowboolean = true;
					}
					if (highPrice != null && !"".equals(highPrice)) {
						highboolean = true;
					}
					
					// Example: low 100 and high 300 append " , 100 - 300"; only low gives " , 100
					// - "; only high gives " , 0 - 300".
					if(lowboolean && highboolean) {
						moreCondition.append(" , ").append(lowPrice).append(" - ").append(highPrice);
					} else if (lowboolean) {
						moreCondition.append(" , ").append(lowPrice).append(" - ");
					} else if (highboolean) {
						moreCondition.append(" , ").append("0").append(" - ").append(highPrice);
					}
					
					CharSequence csq = "";
					// A non-empty ms_p takes precedence even when it is neither "desc" nor "asc";
					// then no sort label is shown and ms_n and ms_t are not checked.
					if (ms_p != null && !"".equals(ms_p)) {
						if ("desc".equals(ms_p)) {
							csq = getText(R.string.price_sort_desc);
						} else if ("asc".equals(ms_p)) {
							csq = getText(R.string.price_sort_asc);
						}
					} else if (ms_n != null && !"".equals(ms_n)) {
						csq = getText(R.string.sales_sort);
					} else if (ms_t != null && !"".equals(ms_t)) {
						csq = getText(R.string.new_sort);
					}
					
					// A separator is added only when a sort label is set. A leading " , "
					// is stripped below, so price and sort only with no color gives "100 - 300 , "
					// plus the sort label.
					if (csq.length() > 0) {
						moreCondition.append(" , ").append(csq);
					}
					
					String moreConditionStr = moreCondition.toString();
					// Example: no color, low price 100 and no sort builds " , 100 - ", which
					// becomes "100 - "; a color alone, such as "Red", stays unchanged.
					if (moreConditionStr.startsWith(" , ")) {
						moreConditionStr = moreConditionStr.substring(3);
					}
					holder.vTextSearchInfoes.setText(moreConditionStr);
					
				}
				
			}
		}

		private class ViewHolder {
			private TextView vTextKeyWord;
			private TextView vTextSearchBrandName;
			private TextView vTextSearchInfoes;
		}
	}
	
	
}

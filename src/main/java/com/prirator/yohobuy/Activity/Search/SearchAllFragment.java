/*
 * Keeps a newest-first search history and starts searches for the search tab. A keyword typed and
 * confirmed with Enter or the IME Done action goes through search(), which skips blanks, needs a
 * network connection, moves a matching record to the top or inserts a new one, saves it through
 * SearchManager, then opens SearchResultActivity. The in-memory searchRecords list is the data
 * shown by the nested SearchRecordAdapter. It is reloaded from SearchManager in every onResume and
 * set to null when the user clears the history.
 */
package com.prirator.yohobuy.Activity.Search;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.R;
import com.prirator.yohobuy.qrcode.ui.ScanCodeActivity;
import com.prirator.yohobuy.Model.SearchCondition;
import com.prirator.yohobuy.Request.Manager;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.Widget.EfficientAdapter;
import com.prirator.yohobuy.Request.SearchManager;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class SearchAllFragment extends Fragment implements View.OnClickListener{
	
	private EditText vSearchEdit;
	private ImageView vImageDel;
	private Button vClearSearchRecord;
	private ImageView vImageQRScanner;
	private ListView vSearchList;
	private View vFootView;
	
	private SearchManager mSearchManager;
	private SearchRecordAdapter mSearchRecordAdapter;
	
	/**
	 * History in display order, newest at index 0, so a list position is also a record index; null
	 * means no history is held, and search() then builds a fresh list.
	 */
	private List<SearchCondition> searchRecords;
	/**
	 * Shows the delete icon only while the box holds at least one character.
	 */
	private TextWatcher mTextWatcher = new TextWatcher() 
	{
	    public void onTextChanged(CharSequence s, int start, int before, int count)
	    {
	        if (s==null || "".equals(s.toString())) 
	        {
	        	vImageDel.setVisibility(View.GONE);
	        }
	        int iCount = s.length();
	        if (iCount > 0) {
	        	vImageDel.setVisibility(View.VISIBLE);
	        } else {
	        	vImageDel.setVisibility(View.GONE);
	        }
	    }

	    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	    public void afterTextChanged(Editable s) {}
		};
		
		
		
		/**
		 * Handles the hardware Enter key: acts on key-down only, so the matching key-up does not
		 * start a second search, and returns true so the key is consumed.
		 */
		private View.OnKeyListener onKeyListener =  new View.OnKeyListener() {
     
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event)
        {
            boolean flag = false;
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) 
            {
                EditText vEditText = (EditText)v;
                String keyWord = vEditText.getText().toString().trim();
                
                // Hides the soft keyboard before leaving for the results screen.
                InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow( v.getApplicationWindowToken(),0);
                }
                search(keyWord);
                flag = true;
            }
            return flag;
        }
		};
		
	/**
	 * Blank keywords and offline states end here with nothing saved; otherwise the record is
	 * stored and the results screen is opened.
	 */
	private void search(String keyWord)
	{
	    if (keyWord == null || "".equals(keyWord)) {
	        return;
	    }
	    if (!Utils.isNetworkAvailable(getActivity())) {
	        Toast.makeText(getActivity(), R.string.net_work_error, Toast.LENGTH_SHORT).show() ;
	        return;
	    }
	    // Type 0 marks a plain keyword search, which is the branch SearchRecordAdapter.bindView
	    // renders as a single keyword line.
	    SearchCondition.Builder builder = new SearchCondition.Builder();
	    builder.setQueryKeyWord(keyWord);
	    builder.setCreateTime(System.currentTimeMillis()+"");
	    builder.setQueryType(0);
	    SearchCondition mSearchCondition = builder.build();
	    
	    // Fetched again here in case onCreate's lookup returned null.
	    if (mSearchManager == null) {
	        mSearchManager = (SearchManager) Manager.get("SearchManager");
	    }
	    
	    if (searchRecords != null)
	    {
	        boolean isExist = false;
	        //如果列表中已经有了对应的记录，则恢复该记录数据（主要是为了保存原记录的ID）
	        //最后删除原来的记录，重新存放在表的第一条记录，即：this.searchRecords.add(0,mSearchCondition);
	        int size = searchRecords.size();
	        for (int i = 0; i < size; i++)
	        {
	            SearchCondition searchCondition = searchRecords.get(i);
	            // Matching relies on SearchCondition.equals; the stored record's id is copied onto
	            // the new one so updateCreateTime acts on the row already saved rather than adding
	            // a duplicate.
	            if (mSearchCondition.equals(searchCondition))
	            {
	                isExist = true;
	                mSearchCondition.setId(searchCondition.getId());
	                break;
	            }
	        }
	        if (isExist) {
	            // remove(Object) also goes through equals, so it drops the old matching entry
	            // before the new one goes first; for example [A, B, C] with B searched again
	            // becomes [B', A, C].
	            searchRecords.remove(mSearchCondition);
	            searchRecords.add(0,mSearchCondition);
	            mSearchRecordAdapter.setDataSource(searchRecords);
	            mSearchManager.updateCreateTime(getActivity(), mSearchCondition);
	        } else {
	            searchRecords.add(0,mSearchCondition);
	            mSearchRecordAdapter.setDataSource(searchRecords);
	            mSearchManager.saveSearchRecord(getActivity(), mSearchCondition); 
	        }
	    } else {
	        // No list yet (nothing loaded or history just cleared), so this first record also
	        // makes the footer with the clear button visible again.
	        searchRecords = new LinkedList<SearchCondition>();
	        searchRecords.add(mSearchCondition);
	        vFootView.setVisibility(View.VISIBLE);
	        vSearchList.setFooterDividersEnabled(true);
	        mSearchRecordAdapter.setDataSource(searchRecords);
	        mSearchManager.saveSearchRecord(getActivity(), mSearchCondition);
	    }
	    
	    startQueryActivity(mSearchCondition);
	}
	
	
	
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
	}
	
	/**
	 * The adapter starts with no data; onResume supplies the list.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		mSearchManager =(SearchManager) Manager.get("SearchManager");
		mSearchRecordAdapter = new SearchRecordAdapter(getActivity(), null);
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.fragment_search_all,
				container, false);
		
		init(view,inflater);
		
		return view;
	}
	
	private void init(View view,LayoutInflater inflater)
	{
		vSearchEdit = (EditText)view.findViewById(R.id.searchedit);
		vImageDel = (ImageView)view.findViewById(R.id.del_image);
		vImageQRScanner = (ImageView)view.findViewById(R.id.qrcodeImage);
		vSearchList = (ListView)view.findViewById(R.id.searchlist);
		// The footer holding the clear button is inflated without a parent and is added before
		// setAdapter, which older ListView versions require.
		vFootView = inflater.inflate(R.layout.clearsearchview, null);
		vClearSearchRecord = (Button)vFootView.findViewById(R.id.clearbtn);
		vSearchList.addFooterView(vFootView);
		vSearchList.setAdapter(mSearchRecordAdapter);
		setListeners();
		
	}
	
	private void setListeners()
	{
	    vImageDel.setOnClickListener(this);
	    vImageQRScanner.setOnClickListener(this);
	    vClearSearchRecord.setOnClickListener(this);
	    vSearchEdit.addTextChangedListener(mTextWatcher);
	    vSearchEdit.setOnKeyListener(onKeyListener);
	    // The IME Done action takes the same path as the Enter key: read the trimmed text, hide
	    // the keyboard, search.
	    vSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener()
	    {
	        
	        @Override
	        public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	        {
	            boolean flag = false;
	            if (actionId == EditorInfo.IME_ACTION_DONE)
	            {
	                EditText vEditText = (EditText)v;
                    String keyWord = vEditText.getText().toString().trim();
                    
                    InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow( v.getApplicationWindowToken(),0);
                    }
                    search(keyWord);
                    flag = true;
	            }
	            return flag;
	        }
	    });
	    // A tapped history entry is moved to the top, gets a fresh create time that is persisted,
	    // and then runs again without going through search().
	    vSearchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
            {
                if (!Utils.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), R.string.net_work_error, Toast.LENGTH_SHORT).show() ;
                    return;
                }
                
                SearchCondition mSearchCondition = searchRecords.get(position);
                searchRecords.remove(position);
                searchRecords.add(0,mSearchCondition);
                mSearchCondition.setCreateTime(System.currentTimeMillis()+"");
                mSearchManager.updateCreateTime(getActivity(), mSearchCondition);
                mSearchRecordAdapter.notifyDataSetChanged();
                startQueryActivity(mSearchCondition);
                
            }
        });
	}
	
	/**
	 * Reloads the history every time the fragment becomes visible, so records saved elsewhere
	 * appear, and shows the footer and its divider only when there is at least one row.
	 */
	@Override
    public void onResume()
    {
        super.onResume();
        searchRecords = mSearchManager.getSearchRecordList(getActivity());
        mSearchRecordAdapter.setDataSource(searchRecords);
        
        if (mSearchRecordAdapter.getCount() > 0) {
            vFootView.setVisibility(View.VISIBLE);
            vSearchList.setFooterDividersEnabled(true);
        } else {
            vFootView.setVisibility(View.GONE);
            vSearchList.setFooterDividersEnabled(false);
        }
    }
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		
		int viewId = v.getId();
		
		switch(viewId)
		{
		// Empties the box; the icon is also hidden directly instead of relying on the text
		// watcher.
		case R.id.del_image:
		    vSearchEdit.setText("");
		    vImageDel.setVisibility(View.GONE);
			break;
		case R.id.clearbtn:
		    // Asks before wiping; only the positive button changes anything.
		    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());  
            builder.setTitle(R.string.remind).setMessage("确定要清空历史记录？")  
                    .setPositiveButton(R.string.Ensure, new DialogInterface.OnClickListener() {  
                        public void onClick(DialogInterface dialog, int which) 
                        {   
                            // The stored history is wiped first and then the in-memory list;
                            // setting the field to null makes the next search() take the branch
                            // that creates a new list and shows the footer again.
                            mSearchManager.clearSearchHistory(getActivity());
                            searchRecords.clear();
                            searchRecords = null;
                            vFootView.setVisibility(View.GONE);
                            vSearchList.setFooterDividersEnabled(false);
                            mSearchRecordAdapter.notifyDataSetChanged();
                        }  
                        
                    }).setNegativeButton(R.string.Cancel, null).show();
			break;
        case R.id.qrcodeImage:
            
            // Opens the QR scanner as a plain activity; no result is read back.
            Intent intent = new Intent(getActivity(),ScanCodeActivity.class);
            startActivity(intent);
            
            break;
		}
	}
	
	/**
	 * Renders each history record using the three EfficientAdapter hooks: a layout id, a one-time
	 * ViewHolder setup per inflated row, and bindView for every record shown in that row.
	 */
	class SearchRecordAdapter extends EfficientAdapter<SearchCondition>
    {
    	        
        public SearchRecordAdapter(Context context,List<SearchCondition> dataList)
        {
            super(context, dataList);
            
        }
        
        @Override
        protected int getItemLayout()
        {
            return R.layout.searchrecordlist_item;
        }
    
        @Override
        protected void initView(View v)
        {
            ViewHolder holder = new ViewHolder();
            holder.vTextKeyWord = (TextView)v.findViewById(R.id.search_keyword);
            holder.vTextSearchBrandName = (TextView)v.findViewById(R.id.search_brand_category_name);
            holder.vTextSearchInfoes = (TextView)v.findViewById(R.id.search_condition_info);
            v.setTag(holder);
        }
        
        @Override
        protected void bindView(View v, SearchCondition data, int pos)
        {
            if (data != null)
            {
                ViewHolder holder = (ViewHolder)v.getTag();
                SearchCondition searchCondtion =  data;
                String mKeyWord = searchCondtion.getmQueryKeyWord();
                int queryType = searchCondtion.getmQueryType();
                // Type 0 shows only the keyword line; type 1 shows the category/brand line and the
                // filter details line; rows of any other type are left as they are.
                if (queryType == 0) 
                {
                    if (mKeyWord == null || "".equals(mKeyWord)) {
                        return;
                    }
                    holder.vTextSearchBrandName.setVisibility(View.GONE);
                    holder.vTextSearchInfoes.setVisibility(View.GONE);
                    holder.vTextKeyWord.setVisibility(View.VISIBLE);
                    holder.vTextKeyWord.setText(mKeyWord);
                } 
                else if (queryType == 1)
                {
                    holder.vTextSearchBrandName.setVisibility(View.VISIBLE);
                    holder.vTextSearchInfoes.setVisibility(View.VISIBLE);
                    holder.vTextKeyWord.setVisibility(View.GONE);
                    
                    StringBuilder brandAndCategory = new StringBuilder();
                    StringBuilder moreCondition = new StringBuilder();
                    //品牌及分类名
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
                    
                    // The first non-empty name among sort, misort and msort becomes the category
                    // label.
                    String categroyTemp = "";
                    if(sortName != null && !"".equals(sortName)){
                        categroyTemp = sortName;
                    }else if(misortName != null && !"".equals(misortName)){
                        categroyTemp = misortName;
                    }else if(mSortName != null && !"".equals(mSortName)){
                        categroyTemp = mSortName;
                    }
                    
                    // With neither category nor brand the line reads the "all" string; for example
                    // category "Shirts" with brand "Acme" gives "Shirts , Acme".
                    if ("".equals(categroyTemp) && (brandName == null || "".equals(brandName)))
                    {
                        CharSequence all = getText(R.string.all);
                        brandAndCategory.append(all);
                    } 
                    else if ( !"".equals(categroyTemp)
                            && brandName != null && !"".equals(brandName))
                    {
                        brandAndCategory.append(categroyTemp).append(" , ").append(brandName); 
                    } 
                    else if ( !"".equals(categroyTemp))
                    {
                        brandAndCategory.append(categroyTemp);
                    } else {
                        brandAndCategory.append(brandName);
                    }
                    
                    holder.vTextSearchBrandName.setText(brandAndCategory);
                    
                    boolean lowboolean = (lowPrice != null && !"".equals(lowPrice));
                    boolean highboolean = (highPrice != null && !"".equals(highPrice));
                    if (color != null && !"".equals(color)) {
                        moreCondition.append(color);
                    }
                    // Price ranges without a low bound start at "0", and a low bound with no high
                    // bound ends in an open dash, e.g. "100 - ".
                    if (lowboolean && highboolean) {
                        moreCondition.append(" , ").append(lowPrice).append(" - ").append(highPrice);
                    } else if (lowboolean) {
                        moreCondition.append(" , ").append(lowPrice).append(" - ");
                    } else if (highboolean) {
                        moreCondition.append(" , ").append("0 - ").append(highPrice);
                    }
                        
                    CharSequence csq = "";
                    // The price sort direction wins over sales order, which wins over newest
                    // order; with none of them set the sort text is empty.
                    if (ms_p != null && !"".equals(ms_p)) {
                        if("desc".equals(ms_p)){
                            csq = getText(R.string.price_sort_desc);
                        }else if("asc".equals(ms_p)){
                            csq = getText(R.string.price_sort_asc);
                        }
                    } else if (ms_n != null && !"".equals(ms_n)) {
                        csq = getText(R.string.sales_sort);
                    } else if(ms_t != null && !"".equals(ms_t)){
                        csq = getText(R.string.new_sort);
                    }
                    
                    moreCondition.append(" , ").append(csq);
                    
                    String moreConditionStr = moreCondition.toString();
                    // Each part is prefixed with " , ", so when no colour is set the leading
                    // separator is cut; for example empty colour, high price 300 and price sort
                    // "desc" give "0 - 300 , " followed by the descending-price text.
                    if (moreConditionStr.startsWith(" , ")) {
                        moreConditionStr  = moreConditionStr.substring(3);
                    }
                    holder.vTextSearchInfoes.setText(moreConditionStr);
                    
                    
                }
            }
            
        }
        
        private class ViewHolder
        {
            private TextView vTextKeyWord;
            private TextView vTextSearchBrandName;
            private TextView vTextSearchInfoes;
        }
    }
	
	/**
	 * Turns the record into request parameters through SearchManager, defaults gender to "1,2,3"
	 * when the record has none, and passes the map plus the keyword as the title to
	 * SearchResultActivity.
	 */
	private void startQueryActivity(SearchCondition mSearchCondition)
	{
	    HashMap<String, String> mapParms = new HashMap<String, String>();
        mapParms = mSearchManager.getMapParms(mSearchCondition);
        String gender = mSearchCondition.getmGender();
        if (gender == null || "".equals(gender)) {
            mapParms.put("gender", "1,2,3");
        }
        
	    Intent intent = new Intent(getActivity(), SearchResultActivity.class);
	    Bundle bundle = new Bundle();
	    bundle.putSerializable("map_parms", mapParms);
	    bundle.putString("title", mSearchCondition.getmQueryKeyWord());
	    intent.putExtras(bundle);
	    startActivity(intent);
	}
	
}

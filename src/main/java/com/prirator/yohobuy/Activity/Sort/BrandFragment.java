/*
 * Lists brands under letter headings, with a tappable index column and a keyword search. onCreate
 * shows a cached list from SortManager at once and, when online, starts BrandListTask. That task
 * fetches brands grouped by key, sorts them by their getPinYinHeadChar form, inserts title rows,
 * caches the result to a file and builds the index entries. onPostExecute then swaps these into
 * the fragment's fields and adapters on the main thread. Three ListViews share the screen: the
 * brand list, the index column that scrolls it, and a search result list that replaces both while
 * the search box holds text. Taps on brand rows open SortActivity with the brand's id and name.
 */
package com.prirator.yohobuy.Activity.Sort;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyretix.util.Logger;
import cn.yohoutils.StorageUtil;

import com.prirator.R;
import com.prirator.yohobuy.ConfigManager;
import com.prirator.yohobuy.Model.Brand;
import com.prirator.yohobuy.Model.BrandList;
import com.prirator.yohobuy.Request.Manager;
import com.prirator.yohobuy.Request.SortManager;
import com.prirator.yohobuy.utils.YOHOBuyPublicFunction;
import com.prirator.yohobuy.Widget.EfficientAdapter;
import com.prirator.yohobuy.Request.SearchManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * 品牌列表页
 * 
 */
public class BrandFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener,
AbsListView.OnScrollListener {
	private BrandAdapter mAdapter = null;
	private BrandTitleAdapter mTitleAdapter = null;
	/**
	 * Last successfully fetched list, title rows included; it is set only in onPostExecute.
	 */
	private List<Brand> mBrandLists = null;
	private ListView mShowList = null;
	private ListView mSearchList = null;
	/**
	 * Index column entries from the last fetch; while it is null, the title adapter is given null.
	 */
	private List<String> mListTitle = null;
	/**
	 * The same rows as mBrandLists, held as an array and scanned by binSearch when an index entry
	 * is tapped; null until a fetch succeeds.
	 */
	private Brand[] array = null;
	private String brandName = null;
	private Long brandId = null;
	/**
	 * The list the main adapter shows: the cached list from onCreate, replaced by mBrandLists
	 * after a non-empty fetch. Brand taps and searches read this list first.
	 */
	private List<Brand> mBrandList = null;
	private ListView vSearchResultList = null;
	private EditText vSearchEdit = null;
	/**
	 * Current search matches; the result click listener indexes into this list by position, so it
	 * must stay the result adapter's data.
	 */
	private List<Brand> mSearchResultList = null;
	private BrandAdapter mResultAdapter = null;
	private Button vTryRefresh;
	private LinearLayout vBlankLayout;
	private ImageView vBlankImage;
	private SearchManager mSearchManager;
	/**
	 * Each edit refilters. A non-blank trimmed keyword shows only the result list, while a blank
	 * one restores the brand list and index column; the result list keeps its old data while
	 * hidden.
	 */
	private TextWatcher searchEditTextWatcher = new TextWatcher() {

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String keyword = null;
            if (vSearchEdit.getText() != null)
                keyword = vSearchEdit.getText().toString();

            if (null != keyword)
                keyword = keyword.trim();
            cn.cyretix.util.Logger.i("wq", "keyword: " + keyword);
            if (keyword != null && !keyword.equals("")) {
                vSearchResultList.setVisibility(View.VISIBLE);
                mShowList.setVisibility(View.GONE);
                mSearchList.setVisibility(View.GONE);
                mSearchResultList = getBrandListByKeyWord(keyword);
                mResultAdapter.setDataSource(mSearchResultList);
            } else {
                mShowList.setVisibility(View.VISIBLE);
                mSearchList.setVisibility(View.VISIBLE);
                vSearchResultList.setVisibility(View.GONE);
                
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    
    /**
     * A search result tap opens SortActivity with the brand id as a decimal string, the name, and
     * isbrand set to true, then hides the soft keyboard. Offline taps only show a toast.
     */
    private AdapterView.OnItemClickListener resultOnclick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (!yohoIsNetworkAvailable()) {
                Toast.makeText(getActivity(), R.string.net_work_error, Toast.LENGTH_SHORT).show();
            } else {
                if (mSearchResultList != null && mSearchResultList.size() != 0) {
                    Brand brandInfo = mSearchResultList.get(position);
                    if (brandInfo != null && !mSearchResultList.get(position).isTitle()) {
                        long brandID = brandInfo.getmBrandID();
                        String name = brandInfo.getmBrandName();
                        Bundle bundle = new Bundle();
                        bundle.putString("brandId", new StringBuilder().append(brandID)
                                .toString());
                        bundle.putString("brandName", name);
						bundle.putBoolean("isbrand", true);
						Intent intent = new Intent(getActivity(), SortActivity.class);
                        intent.putExtras(bundle);
						startActivity(intent);
                        InputMethodManager imm = (InputMethodManager) getActivity()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(vSearchEdit.getWindowToken(), 0);
                    }
                }
            }
        }
    };
    
	/**
	 * Orders brands by the lower-cased getPinYinHeadChar form of their trimmed names. Arrays.sort
	 * on objects is stable, so brands with equal keys keep the order in which they were fetched.
	 */
	private static Comparator<Brand> ComparatorUser = new Comparator<Brand>() {

		@Override
		public int compare(Brand Brand, Brand otherBrand) {

			String Fristname = Brand.getmBrandName().trim();
			String SecondName = otherBrand.getmBrandName().trim();
			Fristname = YOHOBuyPublicFunction.getPinYinHeadChar(Fristname);
			SecondName = YOHOBuyPublicFunction.getPinYinHeadChar(SecondName);
			
			int flag = Fristname.toLowerCase().compareTo(SecondName.toLowerCase());

			return flag;
			
		}
	};

	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(mSearchManager == null) {
        	mSearchManager = (SearchManager) Manager.get("SearchManager");
        }
        mAdapter = new BrandAdapter(getActivity(), null);
        mResultAdapter = new BrandAdapter(getActivity(), null);
        mTitleAdapter = new BrandTitleAdapter(getActivity(), null);
        // The cached list is shown before any fetch so the screen has data while offline;
        // mBrandList is null when SortManager returns no cached list.
        mBrandList = SortManager.getBrandLocalDada();
        if(mBrandList != null) {
        	mAdapter.setDataSource(mBrandList);
        }
        // The fetch starts here and again from the retry button; each run that returns data
        // replaces the lists.
        if(yohoIsNetworkAvailable()) {
			new BrandListTask().execute();
		} else {
			Toast.makeText(getActivity().getApplication(), R.string.net_work_error, Toast.LENGTH_SHORT).show();
		}
    }

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_brand_list, container, false);
		mShowList = (ListView)view.findViewById(R.id.list);
		mSearchList = (ListView)view.findViewById(R.id.search_listview);
		vSearchResultList = (ListView) view.findViewById(R.id.searchresultlist);
		vSearchEdit = (EditText) view.findViewById(R.id.searchedit);
		vBlankLayout = (LinearLayout) view.findViewById(R.id.layout_blank);
		vBlankImage = (ImageView) view.findViewById(R.id.image_blank);
		vTryRefresh = (Button) view.findViewById(R.id.tryrefreshbtn);
		vTryRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yohoIsNetworkAvailable()) {
                	setBlakLayoutStatus(2);
                    new BrandListTask().execute();
                } else {
                	setBlakLayoutStatus(1);
                    Toast.makeText(getActivity().getApplication(), R.string.net_work_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
		mShowList.setAdapter(mAdapter);
		mSearchList.setAdapter(mTitleAdapter);
		vSearchResultList.setAdapter(mResultAdapter);
		
		mSearchList.setDivider(null);
		mSearchList.setOnItemClickListener(this);
		mShowList.setOnItemClickListener(new ItemClickListener());
		vSearchEdit.addTextChangedListener(searchEditTextWatcher);
		vSearchResultList.setOnItemClickListener(resultOnclick);
		// The blank layout starts as loading when online, or as the network error page with a
		// retry button when offline. It is hidden only after a fetch leaves a non-empty list.
		if(yohoIsNetworkAvailable()) {
			setBlakLayoutStatus(2);
		}else {
			setBlakLayoutStatus(1);
		}
        return view;
    }

	/**
	 * Switches the blank overlay between hidden (0), network error with retry (1), loading without
	 * retry (2) and no data with retry (3); any other value changes nothing.
	 */
	private void setBlakLayoutStatus(int status) {
		switch (status) {
        case 0: // 隐藏空白页
        	vBlankLayout.setVisibility(View.GONE);
            break;
        case 1: // 网络错误，可刷新
        	vBlankLayout.setVisibility(View.VISIBLE);
        	vBlankImage.setBackgroundResource(R.drawable.share_unlink);
        	vTryRefresh.setVisibility(View.VISIBLE);
            break;
        case 2: // 加载中
        	vBlankLayout.setVisibility(View.VISIBLE);
        	vBlankImage.setBackgroundResource(R.drawable.share_loading);
        	vTryRefresh.setVisibility(View.GONE);
            break;
        case 3: // 无数据
        	vBlankLayout.setVisibility(View.VISIBLE);
        	vBlankImage.setBackgroundResource(R.drawable.mine_address_null);
        	vTryRefresh.setVisibility(View.VISIBLE);
            break;
        
        default:
            break;
        }
	}
	
	/**
	 * Matches the keyword, ignoring case, against the brand name or its pinyin initials. Title
	 * rows are excluded. Returns null when the keyword is empty or no brands have been loaded
	 * yet.
	 */
	private List<Brand> getBrandListByKeyWord(String keyword) {
        List<Brand> list = null;
        // The search uses the displayed list when there is one, else the last fetch. For example,
        // the keyword "AD" is lower-cased to "ad" and matches a name containing "Adidas".
        List<Brand> source = mBrandList != null ? mBrandList : mBrandLists;
        if (keyword != null && !keyword.equals("") && source != null){
        	keyword = keyword.toLowerCase();
        	list = new ArrayList<Brand>();
            for (int i = 0; i < source.size(); i++) {
            	Brand brandinfo = source.get(i);
                if (brandinfo != null) {
                	String brandName = brandinfo.getmBrandName();
                	String PY_Name=YOHOBuyPublicFunction.getPinYinHeadChar(brandName); 
                	if ((brandName != null && brandName.toLowerCase().indexOf(keyword) >= 0)||(PY_Name != null && PY_Name.toLowerCase().indexOf(keyword) >= 0)) {
                    	if (!brandinfo.isTitle()) {
                    		list.add(brandinfo);
                    	}
                    }
                }
            }
        }
        return list;
    }
	
	/**
	 * Counts as online only when an active network reports both isConnected and the CONNECTED
	 * state; a missing ConnectivityManager counts as offline.
	 */
	protected boolean yohoIsNetworkAvailable() {
		ConnectivityManager cwjManager;
		cwjManager = (ConnectivityManager) getActivity().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		if (cwjManager != null) {
			final NetworkInfo info = cwjManager.getActiveNetworkInfo();
			if (info != null && info.isConnected()
					&& info.getState() == NetworkInfo.State.CONNECTED) {
				return true;
			}
		}
		return false;
	}
	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
	}
	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
	}
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long arg3) {
		// The tapped index row's text is looked up in array and the brand list jumps to that row.
		// When no row matches, or no fetch has succeeded yet, the list goes to the top.
		String text = ((TextView)view).getText().toString();
		int localPosition = binSearch(array, text);
		if(localPosition != -1) {
			mShowList.requestFocusFromTouch();
			mShowList.setSelection(localPosition);
		}else {
			mShowList.setSelection(0);
		}
		
	}
	/**
	 * Scans linearly from the start for the first row whose raw name's first character equals key,
	 * ignoring case. Tapping "B" therefore lands on the "B" title row unless an earlier name
	 * starts with b. Returns -1 when array is null or nothing matches.
	 */
	public static int binSearch(Brand[] array, String key) { 
		if(array != null) {
			for (int i = 0; i < array.length; i++) {
				if (key.equalsIgnoreCase(array[i].getmBrandName().charAt(0)+"")) {
					return i;
				}
				
			}
		}else {
			return -1;
		}
        return -1; 
	}
	class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View arg1,
				int position, long arg3) {
			Bundle bundle = new Bundle();
			if(!yohoIsNetworkAvailable()) {
        		Toast.makeText(getActivity(), R.string.net_work_error, Toast.LENGTH_SHORT).show();
        		return;
        	}
			// The position indexes the list the adapter shows: the cached one until a fetch
			// succeeds, and then the freshly fetched list. Title rows open nothing.
			if (mBrandList != null && mBrandList.get(position) != null) {
				if (!mBrandList.get(position).isTitle()) {
                    brandName =  mBrandList.get(position).getmBrandName();
                    brandId = mBrandList.get(position).getmBrandID();
                    // The id is sent as a decimal string under "brandId", with the same keys the
                    // search result click uses.
                    bundle.putString("brandId", ""+String.valueOf(brandId));
                    bundle.putString("brandName", brandName);
    				bundle.putBoolean("isbrand", true);
    				Intent intent = new Intent(getActivity(), SortActivity.class);
                    intent.putExtras(bundle);
    				startActivity(intent);
				}
			}else{
				if (!mBrandLists.get(position).isTitle()) {
                    brandName = mBrandLists.get(position).getmBrandName();
                    brandId = mBrandLists.get(position).getmBrandID();
                    bundle.putString("brandId", ""+String.valueOf(brandId));
                    bundle.putString("brandName", brandName);
                    bundle.putBoolean("isbrand", true);
                    Intent intent = new Intent(getActivity(), SortActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
				}
			}
		}

	}
	
	@Override
	public void onClick(View v) {
		
	}
	
	/**
	 * Loads brands off the main thread and keeps the results in its own fields until
	 * onPostExecute, so the fragment's lists are only replaced on the main thread.
	 */
	private class BrandListTask extends AsyncTask<Void, Void, Void> {
		private List<Brand> mTaskBrands = null;
		private List<String> mTaskTitles = null;
		private Brand[] mTaskArray = null;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {
        	// A null BrandList leaves the task fields null, so onPostExecute keeps the previous
        	// lists.
        	BrandList brandList = mSearchManager.getBrandList("id,brand_name,brand_ico,is_hot");
        	if(brandList != null) {
        		List<Brand> brandLists = new ArrayList<Brand>();
        		
        		//每次加载新建索引列表，在onPostExecute中替换mListTitle
        		List<String> listTitle = new ArrayList<String>();
        		
        		Set<String> key_sets = brandList.brands.keySet();
        		// Keys are visited in natural String order, which also sets the order in which
        		// brands enter brandLists before sorting.
        		SortedSet<String> sortedset = new TreeSet<String>(key_sets);
        		Iterator<String> it = sortedset.iterator();
        		while (it.hasNext()) {
        			String key = it.next();
        			listTitle.add(key);
        			for (int i = 0; i < listTitle.size(); i++) {
        				// When "0" is the only entry so far, as when it is the first sorted key,
        				// it is replaced by "#".
        				if("0".equals(key)) {
        					listTitle.remove(0);
        					listTitle.add("#");
        				}
        				// Keys "2", "5" and "7" get no entry in the index column, though their
        				// brands are still added to the brand list.
        				if("2".equals(key) ||
        				   "5".equals(key) ||
        				   "7".equals(key)){
        					listTitle.remove("2");
        					listTitle.remove("5");
        					listTitle.remove("7");
        				}
        			}
        			List<Brand> br = brandList.brands.get(key);
        			for(int i = 0; i < br.size(); i++) {
        				brandLists.add(br.get(i));
        			}
        		}
        		
        		//排列顺序
        		List<Brand> mNewBrandLists = sortResult(brandLists);
            	brandLists = addTitleForResult(mNewBrandLists);
            	Brand[] brandArray = new Brand[brandLists.size()];
				for(int i = 0; i < brandLists.size(); i++) {
					brandArray[i] = brandLists.get(i);
				}
				
				// The list with title rows is serialized to brandBoyList.bin under
				// ConfigManager.YOHOBUY_ROOT.
				String cacheFile = ConfigManager.YOHOBUY_ROOT+"brandBoyList.bin";
				//缓存文件到本地
				if(brandLists != null) {
					StorageUtil.SerializeToFile(brandLists, cacheFile);
				}
				mTaskBrands = brandLists;
				mTaskTitles = listTitle;
				mTaskArray = brandArray;
        	} 
        	return null;
        }

	    @Override
	    protected void onPostExecute(Void result) {
	    	// A failed fetch leaves the previous mBrandLists in place, so an earlier non-empty
	    	// list still counts as data.
	    	if(mTaskBrands != null) {
	    		mBrandLists = mTaskBrands;
	    		mListTitle = mTaskTitles;
	    		array = mTaskArray;
	    	}
	    	// An empty list after the fetch shows the no-data page; mBrandList is only replaced by
	    	// a non-empty list.
	    	if(mBrandLists != null && mBrandLists.size() != 0) {
				setBlakLayoutStatus(0);
				mAdapter.setDataSource(mBrandLists);
				mBrandList = mBrandLists;
			}else {
				setBlakLayoutStatus(3);
			}
			// The index column is reset even when the fetch fails, to the previous titles or to
			// null.
			mTitleAdapter.setDataSource(mListTitle);
		} 
	}
	
	/**
	 * Inserts a title row, named by the current character, before each brand whose upper-cased
	 * first getPinYinHeadChar character differs from the previous brand's, provided either
	 * character lies between 'A' and 'z'. Consecutive brands starting with digits or symbols
	 * therefore share one group. The first brand gets a "其他" title only when its first character
	 * is below 'A' or above 'z'. Returns null for a null or empty list.
	 */
	public List<Brand> addTitleForResult(List<Brand> result) {
        List<Brand> data = null;
        if (result != null && result.size() != 0) {
            int iSize = result.size();
            data = new ArrayList<Brand>();
            for(int i = 0;i < iSize;i ++) {
            	Brand tideBrandUnit = new Brand();
            	if(i ==0) {
            		String nickName = result.get(i).getmBrandName();
            		nickName = YOHOBuyPublicFunction.getPinYinHeadChar(nickName);
                    char firstChar = nickName.charAt(0);
                    if(firstChar > 'z' || firstChar < 'A') {
                    	tideBrandUnit.setTitle(true);
						tideBrandUnit.setmBrandName("其他");
                        data.add(tideBrandUnit);
                    }
            	}else {
					int oldIndex = i -1;
					String oldNickName = result.get(oldIndex).getmBrandName().trim();
					oldNickName = YOHOBuyPublicFunction
							.getPinYinHeadChar(oldNickName);
					char oldFirstChar = oldNickName.charAt(0);
					oldFirstChar = Character.toUpperCase(oldFirstChar);

					String nickName = result.get(i).getmBrandName().trim();
					nickName = YOHOBuyPublicFunction.getPinYinHeadChar(nickName);
					char firstChar = nickName.charAt(0);
					firstChar = Character
							.toUpperCase(firstChar);

					// For example, a previous '3' and a current 'A' add the title "A", while a
					// previous '3' and a current '5' add nothing.
					if ((oldFirstChar <= 'z' && oldFirstChar >= 'A')
							|| (firstChar <= 'z' && firstChar >= 'A')) {
						if (oldFirstChar != firstChar) {
							tideBrandUnit.setTitle(true);
							tideBrandUnit.setmBrandName(firstChar + "");
							data.add(tideBrandUnit);
						}
            		}
            	}
            	data.add(result.get(i));
            }
        }
        
        return data;
    }
	
	/**
	 * Copies the list into an array, sorts it with ComparatorUser and copies it into a new list,
	 * leaving the input list in its original order.
	 */
	private List<Brand> sortResult(List<Brand> result) {
        List<Brand> data = new ArrayList<Brand>();
        Brand [] array = new Brand[result.size()];
        for(int i = 0; i < result.size(); i++) {
        	array[i] = result.get(i);
        }
        Arrays.sort(array, ComparatorUser);
        for(int i = 0; i < array.length; i++) {
        	data.add(array[i]);
        }
        return data;
    }
	

	class BrandAdapter extends EfficientAdapter<Brand> {

		public BrandAdapter(Context context, List<Brand> dataList) {
			super(context, dataList);
		}

		@Override
		protected int getItemLayout() {
			return R.layout.tide_brand_list_item;
		}

		@Override
		protected void initView(View v) {
			ViewHolder holder = new ViewHolder();
			holder.firstCharHintTextView = (TextView) v
					.findViewById(R.id.list_title);
			holder.linear = (LinearLayout)v.findViewById(R.id.linear_item);
			holder.vLogo = (ImageView) v.findViewById(R.id.hot_title);
			holder.vName = (TextView) v.findViewById(R.id.brand_name);
			v.setTag(holder);

		}

		@Override
		protected void bindView(View v, Brand data, int pos) {
			ViewHolder holder = (ViewHolder) v.getTag();
			if (data != null) {
				String logoName = data.getmBrandName();
				String logoHot = data.getmIsHot();
				if(data.isTitle()){
					holder.firstCharHintTextView.setText(logoName);
					holder.firstCharHintTextView.setVisibility(View.VISIBLE);
					holder.linear.setVisibility(View.GONE);
				}else{
					if("Y".equals(logoHot)) {
						holder.vLogo.setVisibility(View.VISIBLE);
					}else {
						holder.vLogo.setVisibility(View.GONE);
					}
					holder.vName.setText(logoName);
					holder.firstCharHintTextView.setVisibility(View.GONE);
					holder.linear.setVisibility(View.VISIBLE);
				}
			}
		}

		private class ViewHolder {
			private TextView firstCharHintTextView;
			private TextView vName;
			private LinearLayout linear;
			private ImageView vLogo;
		}
	}
	class BrandTitleAdapter extends EfficientAdapter<String> {

		public BrandTitleAdapter(Context context, List<String> dataList) {
			super(context, dataList);
		}

		@Override
		protected int getItemLayout() {
			return R.layout.tide_brand_title_list_item;
		}

		@Override
		protected void initView(View v) {
			ViewHolder holder = new ViewHolder();
			holder.vName = (TextView) v.findViewById(R.id.brand_title_name);
			v.setTag(holder);

		}

		@Override
		protected void bindView(View v, String data, int pos) {
			ViewHolder holder = (ViewHolder) v.getTag();
			if (data != null) {
				String logoName = data;
				// Text size follows the screen height in pixels: 8 below 800, 9 at exactly 800 or
				// 854, 17 above 1000, and 12 otherwise. For example, a height of 960 gives 12 and
				// 1280 gives 17.
				DisplayMetrics dm =  getResources().getDisplayMetrics();
				int hight = dm.heightPixels;
				if(hight == 800 || hight == 854) {
					holder.vName.setTextSize(9f);
				}else if(hight < 800){
					holder.vName.setTextSize(8f);
				}else if(hight > 1000){
					holder.vName.setTextSize(17);
				}else {
					holder.vName.setTextSize(12f);
				}
				holder.vName.setText(logoName);
				
			}
		}

		private class ViewHolder {
			private TextView vName;
		}
	}


}

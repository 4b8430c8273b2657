/*
 * Shows a brand picker list and returns the chosen brand to the caller. For gender setting "1,3"
 * or "2,3", a stored brand list is shown at once and copied into array. SearchBrandListTask then
 * fetches brands grouped by key and flattens them. It sorts them by pinyin head, puts an ALL entry
 * first, inserts letter title rows, writes the result to a per-gender file and swaps it into the
 * adapter. A side letter bar looks up rows through binSearch on array and shows a floating letter
 * overlay that a delayed Runnable hides. Tapping a brand row fills brandName and brandId and
 * clears mIsBack, so finish() returns them as RESULT_OK extras.
 */
package com.prirator.yohobuy.Activity.Sort;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.yohoutils.StorageUtil;

import com.prirator.R;
import com.prirator.yohobuy.Activity.BaseActivity;
import com.prirator.yohobuy.ConfigManager;
import com.prirator.yohobuy.Model.Brand;
import com.prirator.yohobuy.Model.BrandList;
import com.prirator.yohobuy.Request.Manager;
import com.prirator.yohobuy.utils.YOHOBuyPublicFunction;
import com.prirator.yohobuy.Widget.EfficientAdapter;
import com.prirator.yohobuy.Widget.MyLetterListView;
import com.prirator.yohobuy.Request.SearchManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

public class SearchBrandActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

	/**
	 * Orders brands by the lowercased pinyin head of the trimmed name. Heads that do not start
	 * with a char in 'A'..'z' sort before all others and keep their input order among themselves
	 * (Arrays.sort on objects is stable).
	 */
	static private Comparator<Brand> ComparatorUser = new Comparator<Brand>() {
		public int compare(Brand brand1, Brand brand2) {

			// 首字母比较的方式
			String Fristname = brand1.getmBrandName().trim();
			String SecondName = brand2.getmBrandName().trim();

			Fristname = YOHOBuyPublicFunction.getPinYinHeadChar(Fristname);
			SecondName = YOHOBuyPublicFunction.getPinYinHeadChar(SecondName);
			int flag = Fristname.toLowerCase().compareTo(
					SecondName.toLowerCase());
			// Both heads must be non-empty, since charAt(0) is read from each.
			char first=Fristname.charAt(0);
			char second=SecondName.charAt(0);
			boolean firstLetter=(first<='z')&&(first>='A');
			boolean secondLetter=(second<='z')&&(second>='A');
			// Example: heads "3cc" and "abc" give firstLetter false and secondLetter true, so flag
			// is -1 and "3cc" sorts first whatever compareTo said.
			if(firstLetter!=secondLetter){
				flag=firstLetter?1:-1;
			}else if(!firstLetter){
				flag=0;
			}
			return flag;
		}

	};

	private ImageButton mBack = null;
	private View mHeaderView = null;
	private ListView mListView = null;
	private ListView mSearchList = null;
	private List<String> mListTitle = null;
	private SearchBrandAdapter mAdapter = null;
	private List<Brand> mBrandLists = null;
	private List<Brand> mBrandList = null;
	private Brand[] array = null;
	private BrandTitleAdapter mTitleAdapter = null;

	private String brandName = null;
	private Long brandId = null;
	private boolean mIsBack = true;
	private SearchManager mSearchManager;
	private MyLetterListView mNewSearchList = null;
	
	// 快速搜索
	private TextView overlay; // 对话框首字母TextView
	private OverlayThread overlayThread; // 显示首字母对话框
	private Handler handler;
	private String mGender = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_sort_searchbrand_list);
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void findViews() {
		mBack = (ImageButton) findViewById(R.id.backbtn);
		mListView = (ListView) findViewById(R.id.search_brand_list);
		mNewSearchList = (MyLetterListView) findViewById(R.id.search_listview);

		// The overlay is inflated with no parent because it is never part of the layout; init adds
		// it to the window manager as its own window.
		overlay = (TextView) LayoutInflater.from(this).inflate(
				R.layout.overlay, null);
		overlay.setVisibility(View.INVISIBLE);
		mHeaderView = getLayoutInflater().inflate(
				R.layout.view_search_brandlist_head, null);
		// The header is not selectable and takes list position 0, so every data index is the list
		// position minus one.
		mListView.addHeaderView(mHeaderView, null, false);
	}

	@Override
	protected void init() {
		// The overlay window is neither touchable nor focusable, so touches and keys still reach
		// the list beneath it.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlay, lp);
		if (mSearchManager == null) {
			mSearchManager = (SearchManager) Manager.get("SearchManager");
		}
		mGender = ConfigManager.getGenderString();
		mAdapter = new SearchBrandAdapter(this, null);
		mTitleAdapter = new BrandTitleAdapter(this, null);

		handler = new Handler();
		overlayThread = new OverlayThread();

		mListView.setAdapter(mAdapter);
		// Only these two gender values load a stored list; any other value leaves mBrandList null,
		// and the task then shows its progress dialog.
		if("1,3".equals(mGender)){
			mBrandList = SearchManager
					.getSearchBrandLocalDada();
		}else if("2,3".equals(mGender)){
			mBrandList = SearchManager
					.getSearchBrandGrilLocalDada();
		}
				
		// array mirrors the shown rows so letter lookups work before the network result arrives.
		if (mBrandList != null) {
			this.array = new Brand[mBrandList.size()];
			for (int i = 0; i < mBrandList.size(); i++) {
				array[i] = mBrandList.get(i);
			}
			mAdapter.setDataSource(mBrandList);

		}
		mNewSearchList.setOnTouchingLetterChangedListener(new LetterListViewListener());
		// The task runs even when a stored list was shown, and it replaces that list when it
		// succeeds.
		new SearchBrandListTask().execute();
	}

	@Override
	public void finish() {
		// mIsBack is still true when leaving through the back button, so no result is set in that
		// case.
		if (!mIsBack) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();

			// For the ALL row brandId is null, so string concatenation stores the text "null".
			bundle.putString("brandId", "" + this.brandId);
			bundle.putString("brandName", this.brandName);
			intent.putExtras(bundle);
			this.setResult(RESULT_OK, intent);
		}
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// The overlay is removed only if it is attached, because it is added in init and not at
		// inflation.
		if (overlay != null && overlay.getParent() != null) {
			((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(overlay);
		}
		super.onDestroy();
	}

	@Override
	protected void setListeners() {
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SearchBrandActivity.this.finish();
			}
		});
		// position counts the header row, so position - 1 is the data index.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// mBrandList is used when present, either the stored list or the task result that
				// onPostExecute copies into it; otherwise the fetched mBrandLists is read.
				if ((mBrandList != null)&&(mBrandList.get(position-1)!=null)) {
					if (mBrandList.get(position - 1).isTitle()) {
						return;
					}
					// Position 1 is the first data row, which reports no brand: null name and null
					// id.
					if(position==1){
						brandName = null;
						brandId = null;
					}else{
					brandName = mBrandList.get(position - 1).getmBrandName();
					brandId = mBrandList.get(position - 1).getmBrandID();
					}
				}else{
					if (mBrandLists.get(position - 1).isTitle()) {
						return;
					}
					if(position==1){
						brandName = null;
						brandId = null;
					}else{
					brandName = mBrandLists.get(position - 1).getmBrandName();
					brandId = mBrandLists.get(position - 1).getmBrandID();
					}
				}
				// Set only once a brand or ALL was chosen, so a title tap is not reported as a
				// selection.
				mIsBack = false;
				finish();

			}
		});
	}

	/**
	 * Each row shows either a section title or a brand. Views are recycled, so bindView sets the
	 * visibility of both parts on every call.
	 */
	class SearchBrandAdapter extends EfficientAdapter<Brand> {

		public SearchBrandAdapter(Context context, List<Brand> dataList) {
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
			holder.linear = (LinearLayout) v.findViewById(R.id.linear_item);
			holder.vLogo = (ImageView) v.findViewById(R.id.hot_title);
			holder.vName = (TextView) v.findViewById(R.id.brand_name);
			v.setTag(holder);
		}

		@Override
		protected void bindView(View v, Brand data, int pos) {
			ViewHolder holder = (ViewHolder) v.getTag();
			if (null != data) {
				String logoName = data.getmBrandName();
				String logoHot=data.getmIsHot();
				if (data.isTitle()) {
					holder.firstCharHintTextView.setText(logoName);
					holder.firstCharHintTextView.setVisibility(View.VISIBLE);
					holder.linear.setVisibility(View.GONE);
				}else{
					// The hot marker is shown only when getmIsHot returns exactly "Y".
					if("Y".equals(logoHot)){
						holder.vLogo.setVisibility(View.VISIBLE);
					}else{
						holder.vLogo.setVisibility(View.GONE);
					}
					holder.vName.setText(logoName);
					holder.firstCharHintTextView.setVisibility(View.GONE);
					holder.linear.setVisibility(View.VISIBLE);
				}

			}
		}

		private class ViewHolder {
			private ImageView vLogo;
			private TextView vName;
			private LinearLayout linear;
			private TextView firstCharHintTextView;
		}
	}

	/**
	 * Binds each title string into the brand_title_name view of its row.
	 */
	class BrandTitleAdapter extends EfficientAdapter<String> {

		public BrandTitleAdapter(Context context, List<String> dataList) {
			super(context, dataList);
		}

		@Override
		protected int getItemLayout() {
			return R.layout.tide_search_brand_title_list_item;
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
			if (null != data) {
				String logoName = data;
				holder.vName.setText(logoName);
			}
		}

		private class ViewHolder {
			private TextView vName;
		}
	}

	/**
	 * Despite the name, this is a linear scan. It returns the index of the first entry whose name
	 * starts with key, compared case-insensitively on the raw first char and not the pinyin head.
	 * It returns -1 when nothing matches or array is null.
	 */
	public static int binSearch(Brand[] array, String key) {

		if (array == null)
			return -1;
		// "#" always maps to index 1, without looking at the array.
		if (("#".equals(key))) {

			return 1;
		} else {
			for (int i = 0; i < array.length; i++) {
				if (key.equalsIgnoreCase(array[i].getmBrandName().charAt(0)
						+ "")) {

					return i;
				}
			}
		}
		return -1;

	}

	/**
	 * Expects a list already sorted by pinyin head. It returns a new list with a title Brand
	 * placed before each group, or null when the input is null or empty.
	 */
	public List<Brand> addTitleForResult(List<Brand> result) {
		if (result == null || result.size() == 0) {
			return null;
		}
		int iSize = result.size();
		List<Brand> data = new ArrayList<Brand>();

		for (int i = 0; i < iSize; i++) {
			// A fresh Brand is built on every pass but is added only when a title is needed.
			Brand tideBrandUnit = new Brand();
			if (i == 0) {
				String nickName = result.get(i).getmBrandName();
				char firstChar = YOHOBuyPublicFunction.getPinYinHeadChar(
						nickName).charAt(0);

				// At the start of the list, a title "其他" is added only when the first head char
				// falls outside 'A'..'z'.
				if ((firstChar > 'z') || (firstChar < 'A')) {
					tideBrandUnit.setTitle(true);

					tideBrandUnit.setmBrandName("其他");
					data.add(tideBrandUnit);
				}
			} else {
				int oldIndex = i - 1;
				String oldNickName = result.get(oldIndex).getmBrandName().trim();
				char oldFirstChar = YOHOBuyPublicFunction.getPinYinHeadChar(
						oldNickName).charAt(0);
				oldFirstChar = Character.toUpperCase(oldFirstChar);

				String nickName = result.get(i).getmBrandName().trim();
				nickName = YOHOBuyPublicFunction.getPinYinHeadChar(nickName);
				char firstChar = nickName.charAt(0);
				firstChar = Character.toUpperCase(firstChar);
				// A head of exactly "004" always gets a "其他" title before that item, even inside a
				// run of such heads.
				if (nickName.equals("004")) {
					tideBrandUnit.setTitle(true);

					tideBrandUnit.setmBrandName("其他");
					data.add(tideBrandUnit);
				} else if ((((oldFirstChar <= 'z') && (oldFirstChar >= 'A')) || ((firstChar <= 'z') && (firstChar >= 'A')))
						&& (oldFirstChar != firstChar)) {
					tideBrandUnit.setTitle(true);

					tideBrandUnit.setmBrandName(firstChar + "");
					data.add(tideBrandUnit);
				}
			}
			data.add(result.get(i));
		}

		return data;
	}

	/**
	 * Fetches, orders and stores the full brand list on a background thread, then publishes it on
	 * the main thread.
	 */
	private class SearchBrandListTask extends AsyncTask<Void, Void, Void> {

		ProgressDialog progressDialog = null;

		@Override
		protected void onPreExecute() {
			// The spinner appears only when there was no stored list to show meanwhile.
			if (mBrandList == null) {
				progressDialog = new ProgressDialog(SearchBrandActivity.this);
				progressDialog
						.setMessage(getResources().getString(R.string.data_loading));
				progressDialog.setCancelable(true);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.show();
				progressDialog.setCancelable(true);
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			BrandList brandList = mSearchManager.getBrandList("id,brand_name,brand_ico,is_hot");

			if (brandList != null) {
				if (mBrandLists == null) {
					mBrandLists = new ArrayList<Brand>();
				}

				if (mListTitle == null) {
					mListTitle = new ArrayList<String>();
				}
				// The TreeSet walks the keys in natural string order.
				Set<String> key_sets = brandList.brands.keySet();
				SortedSet<String> sortedset = new TreeSet<String>(key_sets);

				Iterator<String> it = sortedset.iterator();

				// 根据 key 遍历
				while (it.hasNext()) {
					String key = it.next();
					// Each key becomes a title. A key "0" is turned into "#" by dropping the first
					// title and appending "#", and keys "2", "5" and "7" are removed again.
					mListTitle.add(key);
					for (int i = 0; i < mListTitle.size(); i++) {
						if ("0".equals(key)) {
							mListTitle.remove(0);
							mListTitle.add("#");
						}
						if (("2".equals(key)) || ("5".equals(key))
								|| ("7".equals(key))) {
							mListTitle.remove("2");
							mListTitle.remove("5");
							mListTitle.remove("7");
						}
					}
					// Brands are flattened in key order; the later sort decides the final order.
					List<Brand> br = brandList.brands.get(key);
					for (int i = 0; i < br.size(); i++) {
						mBrandLists.add(br.get(i));
					}
				}

				// 按首字母排序
				List<Brand> mNewBrandLists = sortResult(mBrandLists);
				// ALL, with id -1, is inserted after sorting so it always stays the first data
				// row.
				Brand brand = new Brand();
				brand.setmBrandID(Long.valueOf("-1"));
				brand.setmBrandName("ALL");
				mNewBrandLists.add(0, brand);
				mBrandLists = addTitleForResult(mNewBrandLists);
				
				// array is rebuilt to match the titled list that binSearch will scan.
				array = new Brand[mBrandLists.size()];
				for (int i = 0; i < mBrandLists.size(); i++) {
					array[i] = mBrandLists.get(i);
				}
				// One file name per gender setting; for any other value cacheFile stays null.
				String cacheFile = null;
				if("1,3".equals(mGender)){
					cacheFile = new StringBuilder()
					.append(ConfigManager.YOHOBUY_BrandCategory)
					.append("searchBrandBoyList")
					.append(".bin").toString();
				}else if("2,3".equals(mGender)){
					cacheFile = new StringBuilder()
					.append(ConfigManager.YOHOBUY_BrandCategory)
					.append("searchBrandGrilList")
					.append(".bin").toString();
				}
				
				if (mBrandLists != null)
					StorageUtil.SerializeToFile(mBrandLists, cacheFile);
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// When the fetch returned nothing, mBrandLists stays null and any stored list stays on
			// screen.
			if (mBrandLists != null) {
				mAdapter.setDataSource(mBrandLists);
				mBrandList = mBrandLists;
			}

			mTitleAdapter.setDataSource(mListTitle);
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}

	}

	/**
	 * Copies into an array because Arrays.sort works on arrays. The sort is stable for objects and
	 * returns a new list, leaving the input unchanged.
	 */
	private List<Brand> sortResult(List<Brand> result) {
		List<Brand> data = new ArrayList<Brand>();
		Brand[] array = new Brand[result.size()];
		for (int i = 0; i < result.size(); i++) {

			array[i] = result.get(i);
		}

		Arrays.sort(array, ComparatorUser);

		for (int i = 0; i < array.length; i++) {
			data.add(array[i]);
		}
		return data;
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	/**
	 * Scrolls the brand list to the letter in the tapped TextView. The +1 offsets the header; with
	 * no match it jumps to list position 2.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String s = ((TextView) view).getText().toString();
		int pos = binSearch(array, s);
		if (pos != -1) {
			mListView.requestFocusFromTouch();
			mListView.setSelection(pos+1);
		} else {
			mListView.setSelection(2);
		}
	}
	/**
	 * Each letter change shows that letter in the overlay and scrolls the list to it.
	 */
	private class LetterListViewListener implements MyLetterListView.OnTouchingLetterChangedListener {
		@Override
		public void onTouchingLetterChanged(final String s) {
			overlay.setText(s);
			overlay.setVisibility(View.VISIBLE);
			int pos = binSearch(array, s);
			if (pos != -1) {
				// "A" selects pos itself, while other letters add 1 for the header.
				if("A".equals(s)){
					mListView.setSelection(pos);
				}else{
					mListView.setSelection(pos+1);
				}
				
				// Removing before posting restarts the timer, so the overlay hides 500 ms after
				// the last letter change, not the first.
				handler.removeCallbacks(overlayThread);
				handler.postDelayed(overlayThread, 500);
			} else {
				// A letter with no match scrolls to the top; the overlay is hidden after 500 ms.
				mListView.setSelection(0);
				handler.removeCallbacks(overlayThread);
				handler.postDelayed(overlayThread, 500);
			}
		}
	}
	/**
	 * A Runnable posted on the main-thread handler, not a thread of its own; it hides the overlay
	 * with GONE.
	 */
	private class OverlayThread implements Runnable {

		@Override
		public void run() {
			overlay.setVisibility(View.GONE);
		}
	}

}

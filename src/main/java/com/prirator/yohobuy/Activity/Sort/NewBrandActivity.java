/*
 * Shows a brand catalogue as one alphabetized list with letter header rows, a side letter index,
 * and a search box that filters by name or pinyin initials. init adds a floating letter bubble to
 * the window manager, shows any cached list for the current gender at once, and starts
 * BrandListTask when online. The task fetches brands, sorts them by pinyin initial, inserts header
 * rows and writes the result to a cache file for that gender. Back on the UI thread, the result
 * becomes the list behind the main adapter, the search filter and the index lookup. Tapping a
 * brand row opens SortActivity with the brand's id and name, and onDestroy removes the bubble
 * again.
 */
package com.prirator.yohobuy.Activity.Sort;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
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
import com.prirator.yohobuy.Activity.BaseActivity;
import com.prirator.yohobuy.ConfigManager;
import com.prirator.yohobuy.Model.Brand;
import com.prirator.yohobuy.Model.BrandList;
import com.prirator.yohobuy.Request.Manager;
import com.prirator.yohobuy.Request.SortManager;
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

/** 品牌库 */
@SuppressLint("DefaultLocale")
public class NewBrandActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
	private BrandAdapter mAdapter = null;
	private BrandTitleAdapter mTitleAdapter = null;
	/**
	 * Full list (brands plus inserted header rows) as last built by BrandListTask; null until a
	 * load succeeds.
	 */
	private List<Brand> mBrandLists = null;
	private ListView mShowList = null;
	private MyLetterListView mSearchList = null;
	private List<String> mListTitle = null;
	private String brandName = null;
	private Long brandId = null;
	/**
	 * List used for display, search and letter lookup: the gender's cached list at start, then the
	 * same object as mBrandLists after each successful load.
	 */
	private List<Brand> mBrandList = null;

	private ListView vSearchResultList = null;
	private EditText vSearchEdit = null;
	private SearchManager mSearchManager;
	private List<Brand> mSearchResultList = null;
	private BrandAdapter mResultAdapter = null;

	private LinearLayout vBlankLayout;
	private ImageView vBlankImage;
	private Button vTryRefresh;

	private String mGender = null;
	private TextView mShowTest = null;

	MyLetterListView.OnTouchingLetterChangedListener onTouchingLetterChangedListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be in place before findViews looks up its views by id.
		setContentView(R.layout.activity_sort_brand_list);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViews() {

		// The bubble is inflated without a parent because init adds it straight to the window
		// manager, not to this layout.
		overlay = (TextView) LayoutInflater.from(this).inflate(
				R.layout.overlay, null);
		overlay.setVisibility(View.INVISIBLE);
		mShowList = (ListView) findViewById(R.id.list);
		mSearchList = (MyLetterListView) findViewById(R.id.search_listview);
		vSearchResultList = (ListView) findViewById(R.id.searchresultlist);
		vSearchEdit = (EditText) findViewById(R.id.searchedit);

		vBlankLayout = (LinearLayout) findViewById(R.id.layout_blank);
		vBlankImage = (ImageView) findViewById(R.id.image_blank);
		vTryRefresh = (Button) findViewById(R.id.tryrefreshbtn);

		mShowTest = (TextView) findViewById(R.id.showText);

	}

	@Override
	protected void init() {
		// 加到窗口管理器
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		windowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlay, lp);
		if (mSearchManager == null) {
			mSearchManager = (SearchManager) Manager.get("SearchManager");
		}
		mGender = ConfigManager.getGenderString();
		mAdapter = new BrandAdapter(this, null);
		mResultAdapter = new BrandAdapter(this, null);
		mTitleAdapter = new BrandTitleAdapter(this, null);
		handler = new Handler();
		overlayThread = new OverlayThread();
		// Only the gender strings "1,3" and "2,3" have a cache; any other value leaves mBrandList
		// null, so the list stays empty until the network load finishes.
		if ("1,3".equals(mGender)) {
			mBrandList = SortManager.getBrandLocalDada();
		} else if ("2,3".equals(mGender)) {
			mBrandList = SortManager.getBrandGrilLocalDada();
		}

		mShowList.setAdapter(mAdapter);
		vSearchResultList.setAdapter(mResultAdapter);
		vSearchEdit.addTextChangedListener(searchEditTextWatcher);
		vSearchResultList.setOnItemClickListener(resultOnclick);
		mSearchList
				.setOnTouchingLetterChangedListener(new LetterListViewListener());

		// Cached rows are shown right away. With no cache and no network, the no-network blank
		// page is shown instead.
		if (mBrandList != null && mBrandList.size() > 0) {
			mAdapter.setDataSource(mBrandList);
		} else if (!yohoIsNetworkAvailable()) {
			setBlakLayoutStatus(1);
		}

		// When online, the list is fetched even if a cache was shown, so cached rows are
		// refreshed.
		if (yohoIsNetworkAvailable()) {
			new BrandListTask().execute();
		} else {
			yohoNoNetDialogShow();
		}
	}

	@Override
	protected void setListeners() {
		vTryRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (yohoIsNetworkAvailable()) {
					// Shows the loading image and hides the retry button while the task runs.
					setBlakLayoutStatus(2);
					new BrandListTask().execute();
				} else {
					setBlakLayoutStatus(1);
					Toast.makeText(NewBrandActivity.this,
							R.string.net_work_error, Toast.LENGTH_SHORT).show();
				}
			}
		});
		// Header rows are skipped. Any other row opens SortActivity, passing the brand id as a
		// string plus the name and an isbrand flag set to true. Offline, only a toast is shown.
		mShowList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!yohoIsNetworkAvailable()) {
					Toast.makeText(NewBrandActivity.this,
							R.string.net_work_error, Toast.LENGTH_SHORT).show();
				} else if (mBrandList == null || mBrandList.get(position) == null) {
					if (mBrandLists.get(position).isTitle()) {
						return;
					}
					brandName = mBrandLists.get(position).getmBrandName();
					brandId = mBrandLists.get(position).getmBrandID();
					Bundle bundle = new Bundle();
					bundle.putString("brandId", "" + String.valueOf(brandId));
					bundle.putString("brandName", brandName);
					bundle.putBoolean("isbrand", true);
					Intent intent = new Intent(NewBrandActivity.this,
							SortActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				} else if (mBrandList.get(position).isTitle()) {
					return;
				} else {
					brandName = mBrandList.get(position).getmBrandName();
					brandId = mBrandList.get(position).getmBrandID();
					Bundle bundle = new Bundle();
					bundle.putString("brandId", "" + String.valueOf(brandId));
					bundle.putString("brandName", brandName);
					bundle.putBoolean("isbrand", true);
					Intent intent = new Intent(NewBrandActivity.this,
							SortActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});

	}

	// 0: 隐藏, 1: 无网络, 2: 加载中, 3: 无数据
	private void setBlakLayoutStatus(int nStatus) {
		// Any value other than 0 to 3 leaves the blank layout as it is.
		switch (nStatus) {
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
	 * The download and sort run off the UI thread. Results are held in the task's own fields and
	 * only published to the activity in onPostExecute, which runs on the UI thread.
	 */
	private class BrandListTask extends AsyncTask<Void, Void, Void> {

		private boolean loaded = false;
		private List<Brand> loadedBrands = null;
		private List<String> loadedTitles = null;

		@Override
		protected void onPreExecute() {
			// The loading image is shown only when nothing is cached, so a cached list stays
			// visible during a refresh.
			if (mBrandList == null || mBrandList.size() == 0) {
				setBlakLayoutStatus(2);
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The argument names the fields requested for each brand. A null reply leaves loaded
			// false, so onPostExecute keeps whatever was shown before.
			BrandList brandList = mSearchManager
					.getBrandList("id,brand_name,brand_ico,is_hot");
			if (brandList != null) {
				// Copies of mBrandLists and mListTitle are built here, not cleared, so each run
				// appends to whatever an earlier run left in them.
				List<Brand> brands = (mBrandLists == null) ? new ArrayList<Brand>()
						: new ArrayList<Brand>(mBrandLists);
				List<String> titles = (mListTitle == null) ? new ArrayList<String>()
						: new ArrayList<String>(mListTitle);
				Set<String> key_sets = brandList.brands.keySet();
				// TreeSet orders the section keys by natural String order, so digit keys come
				// before letters. Brands are appended in that key order, then fully re-sorted by
				// sortResult.
				SortedSet<String> sortedset = new TreeSet<String>(key_sets);
				Iterator<String> it = sortedset.iterator();
				while (it.hasNext()) {
					String key = it.next();
					titles.add(key);
					for (int i = 0; i < titles.size(); i++) {
						if ("0".equals(key)) {
							titles.remove(0);
							titles.add("#");
						}
						// Sections keyed "2", "5" or "7" are dropped from the title list, but
						// their brands are still appended below.
						if ("2".equals(key) || "5".equals(key) || "7".equals(key)) {
							titles.remove("2");
							titles.remove("5");
							titles.remove("7");
						}
					}
					List<Brand> br = brandList.brands.get(key);
					for (int i = 0; i < br.size(); i++) {
						brands.add(br.get(i));
					}
				}
				// Sorting must come before addTitleForResult, which inserts a header wherever the
				// initial changes between neighbours and so needs the rows already grouped.
				List<Brand> mNewBrandLists = sortResult(brands);
				List<Brand> result = addTitleForResult(mNewBrandLists);
				String cacheFile = null;
				if ("1,3".equals(mGender)) {
					cacheFile = ConfigManager.YOHOBUY_BrandCategory
							+ "brandBoyList.bin";
				} else if ("2,3".equals(mGender)) {
					cacheFile = ConfigManager.YOHOBUY_BrandCategory
							+ "brandGrilList.bin";
				}
				// An empty download gives a null result, so nothing is written to the cache in
				// that case.
				if (result != null) {
					StorageUtil.SerializeToFile(result, cacheFile);
				}
				loadedBrands = result;
				loadedTitles = titles;
				loaded = true;
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// On failure the previous lists are kept. Status 3 (no data) appears only when there
			// is still nothing to show.
			if (loaded) {
				mBrandLists = loadedBrands;
				// Search and the letter index read mBrandList, so it is pointed at the freshly
				// built list as well.
				mBrandList = mBrandLists;
				mListTitle = loadedTitles;
			}
			if (mBrandLists == null || mBrandLists.size() == 0) {
				setBlakLayoutStatus(3);
			} else {
				setBlakLayoutStatus(0);
				mAdapter.setDataSource(mBrandLists);
			}
			mTitleAdapter.setDataSource(mListTitle);
		}
	}

	private TextWatcher searchEditTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String keyword = null;
			if (vSearchEdit.getText() != null) {
				keyword = vSearchEdit.getText().toString();
			}
			// A blank or whitespace-only entry restores the full list and the letter index and
			// hides both the results and the no-result text.
			keyword = (null != keyword) ? keyword.trim() : null;
			cn.cyretix.util.Logger.i("wq", "keyword:" + " " + keyword);
			if (null == keyword || keyword.equals("")) {

				mShowList.setVisibility(View.VISIBLE);
				mSearchList.setVisibility(View.VISIBLE);
				vSearchResultList.setVisibility(View.GONE);
				mShowTest.setVisibility(View.GONE);

			} else {

				mShowList.setVisibility(View.GONE);
				mSearchList.setVisibility(View.GONE);

				// A null or empty result shows the mShowTest text instead of the result list.
				mSearchResultList = getBrandListByKeyWord(keyword);
				if (mSearchResultList == null || mSearchResultList.size() == 0) {

					mShowTest.setVisibility(View.VISIBLE);
					vSearchResultList.setVisibility(View.GONE);

				} else {
					mShowTest.setVisibility(View.GONE);
					vSearchResultList.setVisibility(View.VISIBLE);
					mResultAdapter.setDataSource(mSearchResultList);
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

		private List<Brand> getBrandListByKeyWord(String keyword) {
			List<Brand> list = null;
			// Returns null, not an empty list, for an empty keyword or when no list is loaded. The
			// caller treats both alike as no match.
			if (keyword == null || keyword.equals("") || mBrandList == null) {
				return list;
			}
			keyword = keyword.toLowerCase();
			list = new ArrayList<Brand>();

			for (int i = 0; i < mBrandList.size(); i++) {
				Brand brandinfo = mBrandList.get(i);
				if (brandinfo != null) {
					String brandName = brandinfo.getmBrandName();
					String PY_Name = YOHOBuyPublicFunction.getPinYinHeadChar(brandName);
					// Case-insensitive substring match on either the name or its pinyin initials.
					// For example, keyword "NI" becomes "ni" and matches the brand "Nike" through
					// its name.
					if ((brandName != null && brandName.toLowerCase().indexOf(keyword) >= 0) || (PY_Name != null && PY_Name.toLowerCase().indexOf(keyword) >= 0)) {
						// Header rows are left out, so every result row is a real brand.
						if (!brandinfo.isTitle()) {
							list.add(brandinfo);
						}
					}
				}
			}
			return list;
		}
	};

	private AdapterView.OnItemClickListener resultOnclick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			if (!yohoIsNetworkAvailable()) {
				Toast.makeText(NewBrandActivity.this, R.string.net_work_error,
						Toast.LENGTH_SHORT).show();
			} else {
				if (mSearchResultList == null || mSearchResultList.size() == 0) {
					return;
				}
				// The position indexes mSearchResultList because that list is the result adapter's
				// data source.
				Brand brandInfo = mSearchResultList.get(position);
				if (brandInfo != null) {
					if (mSearchResultList.get(position).isTitle()) {
						return;
					}
					long brandID = brandInfo.getmBrandID();
					String name = brandInfo.getmBrandName();
					Bundle bundle = new Bundle();
					bundle.putString("brandId", String.valueOf(brandID));
					bundle.putString("brandName", name);
					bundle.putBoolean("isbrand", true);
					Intent intent = new Intent(NewBrandActivity.this,
							SortActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
					// The keyboard is hidden after SortActivity is launched, so it is not left
					// open over the results.
					InputMethodManager imm = (InputMethodManager) getSystemService(NewBrandActivity.this.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(vSearchEdit.getWindowToken(), 0); // 隐藏键盘
				}
			}
		}

	};

	class BrandAdapter extends EfficientAdapter<Brand> {

		public BrandAdapter(Context context, List<Brand> dataList) {
			super(context, dataList);
		}

		@Override
		protected void bindView(View v, Brand data, int pos) {
			// Reads the holder that initView stored as the view's tag.
			ViewHolder holder = (ViewHolder) v.getTag();
			if (data != null) {
				String logoName = data.getmBrandName();
				String logoHot = data.getmIsHot();
				// A header row shows only its letter text. A brand row hides the header text and
				// shows the name, with the hot icon only when the hot flag is exactly "Y".
				if (data.isTitle()) {
					holder.firstCharHintTextView.setText(logoName);
					holder.firstCharHintTextView.setVisibility(View.VISIBLE);
					holder.linear.setVisibility(View.GONE);
				} else {
					if ("Y".equals(logoHot)) {
						holder.vLogo.setVisibility(View.VISIBLE);
					} else {
						holder.vLogo.setVisibility(View.GONE);
					}
					holder.vName.setText(logoName);
					holder.firstCharHintTextView.setVisibility(View.GONE);
					holder.linear.setVisibility(View.VISIBLE);
				}

			}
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

		private class ViewHolder {
			private TextView firstCharHintTextView;
			private LinearLayout linear;
			private ImageView vLogo;
			private TextView vName;
		}
	}

	/* 展示title的数据的adapter */
	class BrandTitleAdapter extends EfficientAdapter<String> {

		public BrandTitleAdapter(Context context, List<String> dataList) {
			super(context, dataList);
		}

		@Override
		protected void bindView(View v, String data, int pos) {
			ViewHolder holder = (ViewHolder) v.getTag();
			if (data != null) {
				String logoName = data;
				DisplayMetrics dm = getResources().getDisplayMetrics();
				int hight = dm.heightPixels;
				// Letter size follows the screen height in pixels: 800 or 854 gives 9, below 800
				// gives 8, above 1000 gives 17, and anything else gives 12. For example, 960 or
				// exactly 1000 falls through to 12.
				if (hight == 800 || hight == 854) {
					holder.vName.setTextSize(9);
				} else if (hight < 800) {
					holder.vName.setTextSize(8);
				} else if (hight > 1000) {
					holder.vName.setTextSize(17);
				} else {
					holder.vName.setTextSize(12);
				}
				holder.vName.setText(logoName);
			}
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

		private class ViewHolder {
			private TextView vName;

		}

	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected boolean yohoIsNetworkAvailable() {
		// Returns true only when an active network exists, reports isConnected, and is in state
		// CONNECTED.
		ConnectivityManager cwjManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cwjManager != null) {
			NetworkInfo info = cwjManager.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				if (info.getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The clicked row view must be a TextView. Its text is used as the letter to jump to.
		String s = ((TextView) view).getText().toString();
		int localPosition = binSearch(mBrandList, s);
		if (localPosition != -1) {
			mShowList.requestFocusFromTouch();
			mShowList.setSelection(localPosition);
		} else {
			mShowList.setSelection(0);
		}
	}

	private WindowManager windowManager;
	private TextView overlay;
	private OverlayThread overlayThread;
	private Handler handler;

	/**
	 * Not a thread: it is a Runnable posted to the main-thread Handler that hides the letter
	 * bubble.
	 */
	private class OverlayThread implements Runnable {
		@Override
		public void run() {
			overlay.setVisibility(View.GONE);
		}
	}

	@SuppressLint("DefaultLocale")
	private class LetterListViewListener implements
			MyLetterListView.OnTouchingLetterChangedListener {
		@SuppressLint("DefaultLocale")
		@Override
		public void onTouchingLetterChanged(final String s) {
			// The bubble shows the touched letter while the list jumps to that letter's first row.
			overlay.setText(s);
			overlay.setVisibility(View.VISIBLE);
			int position = binSearch(mBrandList, s);

			if (position != -1) {
				mShowList.setSelection(position);
			} else {
				mShowList.setSelection(0);
			}
			// The bubble is hidden 500 ms after the last letter touched. A letter with no
			// match jumps to the top.
			handler.removeCallbacks(overlayThread);
			handler.postDelayed(overlayThread, 500);
		}
	}

	// 查找名称首字母与s相同的第一个品牌的位置，"#"返回0，找不到返回-1
	public static int binSearch(List<Brand> string, String s) {
		// The scan is linear and returns the first match. Header rows hold their letter as their
		// name, so when a header comes before its brands, a letter matches the header row. A brand
		// name that is empty would fail on charAt(0).
		int flag = -1;
		if (string == null || s == null || s.length() == 0) {
			return flag;
		}
		if ("#".equals(s)) {
			flag = 0;
			return flag;
		}
		for (int i = 0; i < string.size(); i++) {
			if (s.equalsIgnoreCase(string.get(i).getmBrandName().charAt(0) + ""))
			{
				flag = i;
				return flag;
			}
		}
		return flag;
	}

	/**
	 * Returns null for a null or empty input. Otherwise every input row is copied in order, with a
	 * header Brand (isTitle true) placed before any row whose initial group differs from the
	 * previous row's.
	 */
	public List<Brand> addTitleForResult(List<Brand> result) {
		List<Brand> data = null;
		if (result == null || result.size() == 0) {
			return data;
		}
		int iSize = result.size();
		Brand tideBrandUnit;
		data = new ArrayList<Brand>();
		for (int i = 0; i < iSize; i++) {
			tideBrandUnit = new Brand();
			// The first row gets a "其他" header when its pinyin initial falls outside
			// 'A'..'z'. A letter-led first row gets its uppercase letter as header.
			if (i == 0) {
				String nickName = result.get(i).getmBrandName();
				char firstChar = YOHOBuyPublicFunction.getPinYinHeadChar(nickName)
						.charAt(0);
				if (firstChar > 'z' || firstChar < 'A') {// 判断是否为特殊
															// 或者English
					tideBrandUnit.setTitle(true);
					tideBrandUnit.setmBrandName("其他");
					data.add(tideBrandUnit);
				} else {
					tideBrandUnit.setTitle(true);
					tideBrandUnit.setmBrandName(Character.toUpperCase(firstChar) + "");
					data.add(tideBrandUnit);
				}
			} else {
				// Later rows compare uppercased initials of the previous and current rows. For
				// example, previous 'a' and current 'B' become 'A' and 'B', so a header "B" is
				// inserted. When both initials fall outside 'A'..'z', as with '3' followed by '5',
				// no header is added, and such rows stay under the first header.
				int oldIndex = i - 1;
				String oldNickName = result.get(oldIndex).getmBrandName().trim();
				char oldFirstChar = YOHOBuyPublicFunction.getPinYinHeadChar(oldNickName).charAt(
						0);
				oldFirstChar = Character.toUpperCase(oldFirstChar);
				String nickName = result.get(i).getmBrandName().trim();
				char firstChar = YOHOBuyPublicFunction.getPinYinHeadChar(nickName).charAt(0);
				firstChar = Character.toUpperCase(firstChar);
				// A header is needed only when at least one side is a letter. Going from '3' to
				// 'A' still adds a header "A".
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
		return data;
	}

	/**
	 * Compares the pinyin initial strings of the trimmed brand names, not the full names.
	 */
	private static Comparator<Brand> ComparatorUser = new Comparator<Brand>() {
		@Override
		public int compare(Brand name, Brand otherName) {
			String Fristname = name.getmBrandName().trim();
			String SecondName = otherName.getmBrandName().trim();
			Fristname = YOHOBuyPublicFunction.getPinYinHeadChar(Fristname);
			SecondName = YOHOBuyPublicFunction.getPinYinHeadChar(SecondName);

			// Initials are compared ignoring case. Rows whose initial falls outside 'A'..'z'
			// come before all others and compare equal among themselves, and because Arrays.sort
			// is stable for objects, such rows keep their input order.
			int flag = Fristname.toLowerCase().compareTo(SecondName.toLowerCase());
			char first = Fristname.charAt(0);
			char second = SecondName.charAt(0);
			boolean firstOther = first > 'z' || first < 'A';
			boolean secondOther = second > 'z' || second < 'A';
			if (firstOther || secondOther) {
				// With one side outside 'A'..'z', that side gets 0 and the other gets 1. For
				// example, '3' against 'A' gives 0 - 1 = -1, so '3' sorts first.
				flag = (firstOther ? 0 : 1) - (secondOther ? 0 : 1);
			}
			return flag;
		}
	};

	/**
	 * Returns a new sorted list and leaves the input list unchanged. Arrays.sort on objects is
	 * stable, which the comparator's ties depend on.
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
	protected void onPause() {
		super.onPause();
		// Cancels a pending hide of the bubble before the activity leaves the foreground.
		overlay.removeCallbacks(overlayThread);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addView in init. The bubble lives in the window manager, not in the layout,
		// so it has to be removed explicitly.
		windowManager.removeView(overlay);
	}

}

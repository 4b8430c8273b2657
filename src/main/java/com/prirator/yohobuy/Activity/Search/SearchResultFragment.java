/*
 * Shows product search results in a two-column grid and loads them one page at a time. A
 * background task sends the shared condition map and the current page number to SearchManager.
 * Page 1 replaces the list and later pages are appended. The page counter goes back to 1 whenever
 * the sort changes, and it advances only after a non-empty page arrives. Scrolling to the end arms
 * a flag, and the next idle scroll fetches another page. A Handler slides the sort header in and
 * out, and a blank layout shows the loading, offline and empty states.
 */
package com.prirator.yohobuy.Activity.Search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyretix.util.Logger;

import com.prirator.R;
import com.prirator.yohobuy.product.ui.ProductDetailActivity;
import com.prirator.yohobuy.Model.Product;
import com.prirator.yohobuy.Model.ProductPage;
import com.prirator.yohobuy.Model.SearchCondition;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.Widget.AsyncImageView;
import com.prirator.yohobuy.Widget.EfficientAdapter;
import com.prirator.yohobuy.YohoBuyApplication;
import com.prirator.yohobuy.Request.SearchManager;
import com.prirator.yohobuy.db.DbHelper;
import com.prirator.yohobuy.db.dao.ProductDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索结果页
 */
public class SearchResultFragment extends Fragment {

	/**
	 * Set in onAttach by casting the host. findView reads this activity's mMore view, and the
	 * touch listener posts to its myHandler.
	 */
	private SearchResultActivity mSearchResultActivity;
	private GridView mGridView = null;
	/**
	 * Last page received. onScroll compares its mTotalPageNum with mCurrentNum to decide whether
	 * another page exists. It starts as an empty ProductPage from onCreate.
	 */
	private ProductPage mProductPage = null;
	private String mGender = null;
	public String mSecondId = "";
	/**
	 * 1-based number of the next page to request. For example, after pages 1 and 2 have loaded it
	 * holds 3.
	 */
	private int mCurrentNum = 1;
	/**
	 * Data source shown by the adapter. Item clicks index into it by position, so it must stay the
	 * same list the adapter displays.
	 */
	private List<Product> list = null;
	private CategoryContentAdapter mAdapter = null;
	private View mMore = null;
	LinearLayout mLinHeadView= null;
	/**
	 * True while the header is shown. Handler message 1 sets it and message 0 clears it.
	 */
	private boolean isPlay= false;
	/**
	 * Set by onScroll when the last item is visible and pages remain. onScrollStateChanged
	 * consumes it once scrolling stops.
	 */
	private boolean isRefreshFoot = false;
	private RadioGroup vRadioGroup;
	private RadioButton vRadioPrice, vRadioSales, vRadioNew;
	/**
	 * Touch Y at ACTION_DOWN (y1) and at ACTION_UP (y2). Comparing them gives the swipe direction.
	 */
	private int y1 = 0;
	private int y2 = 0;
	/**
	 * Query parameters taken from the "map_parms" argument. The sort keys s_p, s_n and s_t are
	 * swapped in place, and the whole map goes with every request. If the argument is missing it
	 * stays null and init sends nothing.
	 */
	private Map<String, String> searchCondition;
	private SearchManager mSearchManager;
	/**
	 * Current sort choice. It is turned into a map by GetSearchConditionMap and merged into
	 * searchCondition.
	 */
	private SearchCondition initSearchCondition;
	private LinearLayout vBlankLayout;
	private ImageView vBlankImage;
	private Button vTryRefresh;
	/**
	 * The launching intent's "url" extra. When it is non-empty, each loaded page stores it with
	 * the first product's picture through ProductDao.
	 */
	private String mDecodeSer = null;
	/**
	 * Set by an upward swipe and cleared by a downward one. While it is set, reaching the top does
	 * not bring the header back.
	 */
	private boolean isup = false;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle!=null) {
			Object obj = bundle.get("map_parms");
			// Keys and values are assumed to be strings. Any other argument type leaves
			// searchCondition null.
			if (obj instanceof Map<?,?>) {
				searchCondition = (Map<String, String>)obj;
			}
		}

		mSearchManager = SearchManager.getInstance();
		mProductPage = new ProductPage();
		list = new ArrayList<Product>();
	}

	@Override
	public void onAttach(Activity activity) {
		mSearchResultActivity = (SearchResultActivity)activity;
		super.onAttach(activity);
	}

	@Override
	public Animation onCreateAnimation(int transit, boolean enter,
			int nextAnim) {
		return super.onCreateAnimation(transit, enter, nextAnim);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_search_result, container, false);
		// The order matters. Listeners need the found views, and init calls
		// setBlakLayoutStatus(2), which posts to myHandler, and myHandler only exists after
		// setListener.
		findView(view);
		setListener();
		init();
		return view;
	}
	
	private void findView(View view) {
		mGridView = (GridView) view.findViewById(R.id.grid_list);
		mLinHeadView = (LinearLayout) view.findViewById(R.id.linheadview);
		// mMore belongs to the activity's layout, so showing or hiding it here changes the host
		// screen.
		mMore = mSearchResultActivity.mMore;
		vRadioGroup = (RadioGroup) view.findViewById(R.id.radiogroup);
		vRadioPrice = (RadioButton) view.findViewById(R.id.price_radio);
		vRadioSales = (RadioButton) view.findViewById(R.id.sales_radio);
		vRadioNew = (RadioButton) view.findViewById(R.id.new_radio);
		vBlankLayout = (LinearLayout) view.findViewById(R.id.layout_blank);
		vBlankImage = (ImageView) view.findViewById(R.id.image_blank);
		vTryRefresh = (Button) view.findViewById(R.id.tryrefreshbtn);
		
	}

	private void init() {
        Intent intent = getActivity().getIntent();
        // Requires the launching intent to carry extras. A missing "url" key gives null, which
        // skips the database step in onPostExecute.
        mDecodeSer = intent.getExtras().getString("url");
		mAdapter = new CategoryContentAdapter(getActivity(),list);
		mGridView.setAdapter(mAdapter); //给GridView设置适配器
		mMore.setVisibility(View.GONE);

		mLinHeadView.setVisibility(View.GONE);

		// Default sort is newest first, matching the "s_t"="desc" entry added below.
		SearchCondition.Builder builder = new SearchCondition.Builder();
		builder.setQueryType(0);
		builder.setMs_t("desc");
		initSearchCondition = builder.build();

		if (Utils.isNetworkAvailable(getActivity())) {
			setBlakLayoutStatus(2);
			if (searchCondition != null){
				searchCondition.put("s_t", "desc");
				new CategoryContentInfoTask().execute(searchCondition);
			}
		} else {
			setBlakLayoutStatus(1);
			Toast.makeText(getActivity(),"无法连接到网络,请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	private void setListener() {
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			String CateId = null;
			Bundle bundle = null;
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes list, which must match what the adapter shows.
				CateId = list.get(position).getmProductID();
				bundle = new Bundle();
				bundle.putString("ProductID",CateId);
				Intent intent = new Intent();
				intent.setClass(getActivity(),ProductDetailActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loading starts only when scrolling stops and only while mMore is GONE. That
				// makes mMore a guard against a second request, until onPostExecute hides it after
				// a non-empty page.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					if (isRefreshFoot) {
						if (mMore.getVisibility()==View.GONE) {
							mMore.setVisibility(View.VISIBLE);
							new CategoryContentInfoTask().execute(searchCondition);
							isRefreshFoot = false;
                        }
					}
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Example: firstVisibleItem 16 plus 4 visible equals a total of 20, so the last
				// row is on screen.
				if(firstVisibleItem+visibleItemCount == totalItemCount) {//滑动到gridview的最下面
					if (mProductPage != null) {
						// mCurrentNum is the next page, so >= means that page still exists. With 3
						// total pages and pages 1 and 2 loaded, mCurrentNum is 3 and loading is
						// armed; after page 3 it is 4 and it is not.
						if (mProductPage.mTotalPageNum >= mCurrentNum) {
							isRefreshFoot = true;
						} else {
							isRefreshFoot = false;
						}

					}
				} else {
					isRefreshFoot = false;
				}

				if(firstVisibleItem == 0) {//滑动到gridview的最上面
                    // The header slides in only if it is hidden and the last swipe was not upward.
                    if(!isPlay && !isup && myHandler != null){
                        myHandler.sendEmptyMessage(1);
                    }
				}
			}

		});

		mGridView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction()== MotionEvent.ACTION_MOVE) {

					System.out.println("aaaa");

				}else if (event.getAction() == MotionEvent.ACTION_DOWN) {

					y1 = (int) event.getY();
					System.out.println("y1"+y1);

				}
				else if (event.getAction() == MotionEvent.ACTION_UP) {
					y2 = (int) event.getY();

					System.out.println("y2"+y2);
					// Screen Y grows downward, so a smaller Y at release means the finger moved
					// up. The host handler gets 2 for up and 3 for down.
					if(y1>y2){	//上滑

						isup=true;
						mSearchResultActivity.myHandler.sendEmptyMessage(2);

						if(isPlay){//headview显示时，上滑隐藏headview

							myHandler.sendEmptyMessage(0);

						}

					}else if (y1<y2) {	//下滑

						isup=false;
						mSearchResultActivity.myHandler.sendEmptyMessage(3);

					}
				}
				// Returning false lets the grid still handle the touch and scroll.
				return false;
			}
		});

		vRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// All three sort keys are removed first, so only the newly chosen sort's key is
				// sent after the merge.
				searchCondition.remove("s_p");
				searchCondition.remove("s_n");
				searchCondition.remove("s_t");

				switch (checkedId) {
				case R.id.sales_radio:
					initSearchCondition.setMs_p(null);
					initSearchCondition.setMs_n("desc");
					initSearchCondition.setMs_t(null);

					vRadioPrice.setText(R.string.price_unchecked);

					searchCondition.putAll(GetSearchConditionMap(initSearchCondition));
					// A new sort starts again at page 1, and onPostExecute then replaces the list
					// instead of appending.
					mCurrentNum = 1;
					new CategoryContentInfoTask().execute(searchCondition);
					break;
				case R.id.new_radio:
					initSearchCondition.setMs_p(null);
					initSearchCondition.setMs_n(null);
					initSearchCondition.setMs_t("desc");

					vRadioPrice.setText(R.string.price_unchecked);

					searchCondition.putAll(GetSearchConditionMap(initSearchCondition));
					mCurrentNum = 1;
					new CategoryContentInfoTask().execute(searchCondition);

					break;

				// Choosing price only clears the other sort fields. The request is sent by the
				// vRadioPrice click listener, which also cycles the direction.
				case R.id.price_radio:

					initSearchCondition.setMs_n(null);
					initSearchCondition.setMs_t(null);

					break;
				default:
					break;
				}
			}
		});

		vRadioPrice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String price_sort = initSearchCondition.getMs_p();
				// The direction cycles: unset goes to asc, asc goes to desc, and desc goes back to
				// asc. Every click reloads from page 1.
				if (price_sort==null || "".equals(price_sort)) {
					initSearchCondition.setMs_p("asc");
					vRadioPrice.setText(R.string.price_asc);
				} else if("asc".equals(price_sort)){
					initSearchCondition.setMs_p("desc");
					vRadioPrice.setText(R.string.price_desc);
				} else if("desc".equals(price_sort)){
					initSearchCondition.setMs_p("asc");
					vRadioPrice.setText(R.string.price_asc);
				}

				searchCondition.putAll(GetSearchConditionMap(initSearchCondition));
				mCurrentNum = 1;
				new CategoryContentInfoTask().execute(searchCondition);
			}
		});

		vTryRefresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Utils.isNetworkAvailable(getActivity())) {
					setBlakLayoutStatus(2);
					// Retries with the map as it stands, keeping the current sort and page
					// counter.
					if (searchCondition != null){
						new CategoryContentInfoTask().execute(searchCondition);
					}
				} else {
					setBlakLayoutStatus(1);
					Toast.makeText(getActivity(),"无法连接到网络,请检查网络", Toast.LENGTH_SHORT).show();
				}

			}
		});

		// Message 0 hides the header by sliding it up by its own height (Y from 0 to -1 relative
		// to self). Message 1 slides it from -1 to 0 and shows it. Both take 200 ms.
		myHandler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {

				case 0:

					showaction = new TranslateAnimation(Animation.RELATIVE_TO_SELF,

							0,Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0,

							Animation.RELATIVE_TO_SELF, -1);// 由原来默认的初始化动画位置y变为up

					showaction.setDuration(200);

					showaction.setInterpolator(new AccelerateInterpolator());	//加速

					mLinHeadView.setVisibility(View.GONE);

					mLinHeadView.startAnimation(showaction);

					isPlay=false;

					break;



				case 1:

					showaction = new TranslateAnimation(Animation.RELATIVE_TO_SELF,

							0,Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,-1,

							Animation.RELATIVE_TO_SELF, 0);

					showaction.setDuration(200);

					showaction.setInterpolator(new AccelerateInterpolator());

					mLinHeadView.startAnimation(showaction);

					mLinHeadView.setVisibility(View.VISIBLE);

					isPlay=true;

					break;
				}
			}
		};
	}

	private Animation showaction;
	private Handler myHandler;

    /**
     * The empty HashMap is replaced at once by the map SearchManager builds from the condition.
     */
    public Map<String, String> GetSearchConditionMap(SearchCondition searchCondition){
		Map<String,String> map = new HashMap<String,String>();
		map = mSearchManager.getMapParms(searchCondition);
		return map;
	}

	/**
	 * Status 0 hides the blank layout. 1 means offline and shows the retry button. 2 means loading
	 * and also hides the header. 3 means no results.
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
			myHandler.sendEmptyMessage(0);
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

	private class CategoryContentInfoTask extends AsyncTask<Map<String,String>, Void, Void>
	{
		private ProductPage mPage;

		@Override
		protected void onPreExecute() {
			// Only the first page shows the full loading layout. Later pages rely on the mMore
			// view shown by the scroll listener.
			if (mCurrentNum==1) {
				setBlakLayoutStatus(2);
			}

		}

		@Override
		protected Void doInBackground(Map<String, String>...params) {
			// Runs off the UI thread and keeps the page in this task; onPostExecute hands it to the
			// shared page field that the scroll listener reads. mCurrentNum is read here but only
			// advanced in onPostExecute, so two tasks started before either finishes request the
			// same page.
			mPage = mSearchManager.search(params[0],mCurrentNum);
			Log.v("map", "map---"+params[0]);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Replaced even when the search returned null, so onScroll then skips its page check.
			mProductPage = mPage;
			if (mProductPage!=null) {
				List<Product> listContent = mProductPage.mProductList;
				if( listContent != null && listContent.size() > 0) {
					// Page 1 replaces the whole list, so rows from an earlier sort are dropped.
					// Later pages append only while within the total page count.
					if (mCurrentNum == 1) {
						list = listContent;
					} else {
						if (mProductPage.mTotalPageNum >= mCurrentNum) {
							if (list == null) {
								list = listContent;
							}
							list.addAll(listContent);
						}
					}
					if (mAdapter!=null) {
						mAdapter.setDataSource(list);
                        // Only when launched with a "url" extra. list.get(0) is safe here because
                        // this branch runs only after a non-empty page.
                        if(mDecodeSer!=null && mDecodeSer.length()>0){
                            String url = list.get(0).getmDefaultPic();
                            DbHelper.getInstance().openDb(getActivity());
                            ProductDao pd = new ProductDao();
                            pd.insetProductList(mDecodeSer,url);
                        }
					}
					if (list==null || list.size() == 0) {
						setBlakLayoutStatus(3);
					} else {
						setBlakLayoutStatus(0);
					}
					mMore.setVisibility(View.GONE);
					cn.cyretix.util.Logger.d("~~~", "999999" + "第" + mCurrentNum + "次赋值！");
					// Advanced only after a non-empty page, so an empty or failed response leaves
					// the same page to be requested again.
					mCurrentNum++;
				}
				// Runs for every non-null page. An empty page 2 keeps the loaded rows and status
				// 0, while an empty first search shows the no-results image.
				if (list==null || list.size() == 0) {
					setBlakLayoutStatus(3);
				} else {
					setBlakLayoutStatus(0);
				}
			}
		}
	}

	class CategoryContentAdapter extends EfficientAdapter<Product> {

		public CategoryContentAdapter(Context context, List<Product> dataList) {
			super(context, dataList);
		}

		@Override
		protected int getItemLayout() {
			return R.layout.activity_sort_gridview;
		}

		@Override
		protected void initView(View v) {
			ViewHolder holder = new ViewHolder();
			holder.vPic = (AsyncImageView) v.findViewById(R.id.gv_item_img);
			holder.vName = (TextView) v.findViewById(R.id.tv_product_name);
			holder.vNowPrice = (TextView) v.findViewById(R.id.tv_price_now);
			holder.vMarketPrice = (TextView) v.findViewById(R.id.tv_price_market);

			v.setTag(holder);
		}

		private int w_item;
		private int h_item;


		@Override
		protected void bindView(View v, Product data, int pos) {
			ViewHolder holder = (ViewHolder) v.getTag();
			if(data != null){
				// Example: with SCREEN_W 1080 the cell is (1080-2)/2 = 539 wide and 539*4/3 = 718
				// high after integer division.
				w_item = (YohoBuyApplication.SCREEN_W - 2) / 2;
	            h_item = w_item * 4 / 3;
				String categoryName = data.getmProductName();
				String categoryNowPrice = data.getmPrice().getmSalesPrice();
				String categoryMarketPrice = data.getmPrice().getmMarketPrice();
                holder.vName.setText(categoryName);
                holder.vNowPrice.setText(categoryNowPrice);
                if (categoryMarketPrice != null &&categoryNowPrice != null) {
                	// The market price is hidden when it is "0" or equals the sale price.
                	// Otherwise it is shown struck through with anti-aliasing.
                	if ("0".equals(categoryMarketPrice) || categoryNowPrice.equals(categoryMarketPrice)) {
                		holder.vMarketPrice.setVisibility(View.GONE);
					}else {
						holder.vMarketPrice.setVisibility(View.VISIBLE);
						holder.vMarketPrice.setText(categoryMarketPrice);
						holder.vMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG| Paint.ANTI_ALIAS_FLAG);
					}
				}
				holder.vPic.setLayoutParams(new RelativeLayout.LayoutParams(w_item, h_item));
				holder.vPic.setSource(data.getmDefaultPic(), R.drawable.share_loading_small_ico, false);
			}
		}

		private class ViewHolder {
			private AsyncImageView vPic;
			private TextView vName;
			private TextView vNowPrice;
			private TextView vMarketPrice; 
		}

	}

	@Override
	public void onDestroy() {
		// Detaches the adapter and clears the list and the condition map before the fragment goes
		// away.
		if (mGridView != null) {
			mGridView.setAdapter(null);
		}
		mAdapter = null;
		if (list != null) {
			list.clear();
		}
		list = null;
		mProductPage = null;
        if(searchCondition != null){
            searchCondition.clear();
        }
        searchCondition = null;
		super.onDestroy();
		cn.cyretix.util.Logger.i("s", "SearchResult onDestroy");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	
}

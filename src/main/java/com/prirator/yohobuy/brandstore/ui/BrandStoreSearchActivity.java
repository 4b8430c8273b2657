/*
 * Offers a keyword search limited to one brand shop. initData reads the shop id and the
 * brandstore_is_home flag from the intent, attaches both adapters and shows the soft keyboard
 * after 500 ms. Typing switches the suggestion list and clear button on and off. Pressing done or
 * enter, or tapping a suggestion, builds a type-0 SearchCondition and opens SearchResultActivity
 * with the query and, when present, the shop id. ConditionAdapter turns saved conditions into
 * short summaries, and finish always returns the current input text to the caller as "keyWords".
 */
package com.prirator.yohobuy.brandstore.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.search.model.SearchCondition;
import com.prirator.yohobuy.search.model.SearchResult;
import com.prirator.yohobuy.search.ui.SearchResultActivity;
import com.prirator.yohobuy.utils.Utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AbstractTaskCallback;
import unnamed.AdpBridge;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.BaseListAdapter2;
import unnamed.EventTracker;
import unnamed.SearchKeywordAdapter;
import com.prirator.yohobuy.controller.SearchManager;
import com.prirator.yohobuy.controller.Manager;

/**
 * Description:品牌馆搜索入口
 */
public class BrandStoreSearchActivity extends BaseActivity {

	private LinearLayout container;
	private Button backButton;
	private EditText searchInput;
	private ImageView clearButton;
	private ListView conditionList;
	private ConditionAdapter conditionAdapter;
	/**
	 * Read by the condition list's click handler. Item positions match list positions because the
	 * only extra row is a footer after the items.
	 */
	private List<SearchCondition> conditions;
	private ListView resultList;
	private SearchKeywordAdapter resultAdapter;
	private View footerView;
	private Button clearHistoryButton;
	/**
	 * Holds the last keyword response stored by keywordCallback; the suggestion click handler
	 * reads its items by row position.
	 */
	private SearchResult searchResult;
	private String shopId;
	private SearchManager searchManager;
	/**
	 * When true, each search that is opened is also reported to EventTracker under SEARCHS_IN.
	 */
	private boolean fromHome;

	public BrandStoreSearchActivity(){
		super(R.layout.activity_brand_store_search);
	}

	@Override
	protected void initViews() {
		container = (LinearLayout) findViewById(R.id.act_search_container);
		backButton = (Button) findViewById(R.id.act_search_back);
		searchInput = (EditText) findViewById(R.id.act_search_keyword);
		clearButton = (ImageView) findViewById(R.id.act_search_clear);
		conditionList = (ListView) findViewById(R.id.search_conditions_list);
		resultList = (ListView) findViewById(R.id.search_recommend_list);
		footerView = getLayoutInflater().inflate(R.layout.search_condition_footer, null);
		clearHistoryButton = (Button) footerView.findViewById(R.id.clear_condition);
		findViewById(R.id.search_select_bar).setVisibility(View.GONE);
	}

	@Override
	protected void initData() {
		searchManager = (SearchManager) Manager.get("SearchManager");
		// Both adapters start with a null list, so both lists are empty until items are set.
		conditionAdapter = new ConditionAdapter(getApplicationContext(), null);
		resultAdapter = new SearchKeywordAdapter(getApplicationContext(), null);
		// The footer is added before setAdapter, which older Android versions require for ListView
		// footers.
		conditionList.addFooterView(footerView);
		conditionList.setAdapter(conditionAdapter);
		resultList.setAdapter(resultAdapter);
		Bundle bundle = getIntent().getExtras();
		searchInput.setHint(R.string.tips_keyword_search);
		if (bundle != null) {
			shopId = bundle.getString("brandstore_shop_id");
			fromHome = bundle.getBoolean("brandstore_is_home", false);
		}
		searchInput.requestFocus();
		// The keyboard request runs 500 ms after requestFocus, so the input is laid out and
		// focused when showSoftInput is called.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(searchInput, 0);
			}
		}, 500);

		AdpBridge.instance.sendEvent(this, "SearchPage");
		onPageShown();
	}

	@Override
	protected void bindListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		clearButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the text also fires searchWatcher, which hides both lists.
				searchInput.setText("");
				clearButton.setVisibility(View.GONE);
			}
		});
		searchInput.addTextChangedListener(searchWatcher);
		searchInput.setOnKeyListener(keyListener);
		searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the done action is handled; other IME actions return false and get default
				// handling. A blank entry shows a hint and stops here, before the keyboard is
				// hidden.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					String word = ((EditText) v).getText().toString().trim();
					if (null == word || word.length() == 0) {
						showShortToastRes(R.string.tips_input_keyword_hint);
						return true;
					}
					// The keyboard is hidden before the results screen opens, and only when the
					// input method is active.
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}
					doSearch(word);
					return true;
				}
				return false;
			}
		});
		conditionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!Utils.isNetworkConnected(getApplicationContext())) {
					showShortToastRes(R.string.toast_network_error);
				} else {
					// conditions is never assigned here, so a tap on the footer, the list's only
					// row, opens nothing.
					if (conditions != null && position < conditions.size()) {
						SearchCondition condition = conditions.get(position);
						openSearchResult(condition);
					}
				}
			}
		});

		resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!Utils.isNetworkConnected(getApplicationContext())) {
					showShortToastRes(R.string.toast_network_error);
				} else {
					// The row position indexes searchResult's data directly, since resultList has
					// no header rows.
					SearchResult.Item item = searchResult.getData().get(position);
					searchShopKeyword(item.getKeyword());
				}

			}
		});
	}

	@Override
	public void finish() {
		// Every exit, the back button included, returns the current input to the caller with
		// RESULT_OK, even when it is empty.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		String keyword = searchInput.getText().toString();
		bundle.putString("keyWords", keyword);
		intent.putExtras(bundle);
		setResult(Activity.RESULT_OK, intent);
		super.finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		String keyword = searchInput.getText().toString();
	}

	private TextWatcher searchWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Non-empty text shows the suggestion list and the clear button. Empty text hides both
			// lists, so the condition list stays hidden either way.
			if (s == null || "".equals(s.toString())) {
				clearButton.setVisibility(View.GONE);
			}

			if (s.length() > 0) {
				clearButton.setVisibility(View.VISIBLE);
				resultList.setVisibility(View.VISIBLE);
				conditionList.setVisibility(View.GONE);
			} else {
				clearButton.setVisibility(View.GONE);
				resultList.setVisibility(View.GONE);
				conditionList.setVisibility(View.GONE);
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	private View.OnKeyListener keyListener = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Enter is handled on key down. A blank word shows the hint and still reaches
			// doSearch, which ignores empty strings.
			if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
				String word = ((EditText) v).getText().toString().trim();
				if (null == word || word.length() == 0) {
					showShortToastRes(R.string.tips_input_keyword_hint);
				}
				InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				}
				doSearch(word);
				return true;
			}
			return false;
		}
	};

	// Loads keyword suggestions into the result list
	private AbstractTaskCallback<ApiResult> keywordCallback = new AbstractTaskCallback() {

		@Override
		public Object onInBackground(Object[] params) {
			return loadKeywords(params);
		}

		@Override
		public void onResultFail(Object result) {
			onKeywordsFailed((ApiResult) result);
		}

		@Override
		public void onResultSuccess(Object result) {
			onKeywordsLoaded((ApiResult) result);
		}

		public ApiResult loadKeywords(Object... params) {
			// Runs in the background and uses the first parameter's string form as the
			// fuzzy-search text, with a fixed source tag.
			return ApiServiceFactory.getSearchApi().fuzzySearch(params[0].toString(), "aFP_Search");
		}

		public void onKeywordsLoaded(ApiResult result) {
			// A missing or empty data list clears the adapter, so suggestions from an earlier
			// query stay off screen.
			searchResult = (SearchResult) result;
			if (searchResult.getData() != null && searchResult.getData().size() > 0) {
				resultAdapter.setItems(searchResult.getData());
			} else {
				resultAdapter.clearItems();
			}
		}

		public void onKeywordsFailed(ApiResult result) {
		}

		@Override
		public void onAgainTask() {
		}
	};

	/**
	 * Renders one saved SearchCondition per row. Type 0 shows only the keyword; type 1 shows a
	 * category and brand line plus a colour, price and sort line.
	 */
	class ConditionAdapter extends BaseListAdapter2<SearchCondition> {

		public ConditionAdapter(Context context, List<SearchCondition> list) {
			super(context, list);
		}

		@Override
		protected int getLayoutResId() {
			return R.layout.search_conditon_item;
		}

		@Override
		protected void initViewHolder(View view) {
			ConditionViewHolder holder = new ConditionViewHolder();
			holder.keywordText = (TextView) view.findViewById(R.id.search_keyword_text);
			holder.conditionText = (TextView) view.findViewById(R.id.search_condition_txt);
			holder.priceText = (TextView) view.findViewById(R.id.search_price_text);
			view.setTag(holder);
		}

		@Override
		protected void bindView(View view, SearchCondition condition, int position) {
			if (null != condition) {
				ConditionViewHolder holder = (ConditionViewHolder) view.getTag();
				String keyword = condition.getmQueryKeyWord();
				int type = condition.getmQueryType();
				// A type-0 row with a null or empty keyword leaves the row's views as they were.
				if (type == 0) {
					if (null != keyword && !"".equals(keyword)) {
						holder.conditionText.setVisibility(View.GONE);
						holder.priceText.setVisibility(View.GONE);
						holder.keywordText.setVisibility(View.VISIBLE);
						holder.keywordText.setText(keyword);
					}
				} else if (type == 1) {
					holder.conditionText.setVisibility(View.VISIBLE);
					holder.priceText.setVisibility(View.VISIBLE);
					holder.keywordText.setVisibility(View.GONE);
					StringBuilder sb = new StringBuilder();
					StringBuilder priceBuilder = new StringBuilder();
					String sortName = condition.getmSortName();
					String misortName = condition.getmMisortName();
					String msortName = condition.getmMsortName();
					String brandName = condition.getmBrandName();
					String colorName = condition.getmColorName();
					String lowPrice = condition.getmLowPrice();
					String highPrice = condition.getmHighPrice();
					String msp = condition.getMs_p();
					String msn = condition.getMs_n();
					String mst = condition.getMs_t();
					// The sort name falls back to misortName, then msortName, then "". For
					// example, sortName "", misortName "Shoes" and brandName "Nike" give "Shoes ,
					// Nike". With neither sort nor brand, the row shows the all-goods text.
					if (null == sortName || "".equals(sortName)) {
                        if (null != misortName && !"".equals(misortName)) {
                            sortName = misortName;
                        } else if (null != msortName && !"".equals(msortName)) {
                            sortName = msortName;
                        } else {
                            sortName = "";
                        }
                    }
					if ("".equals(sortName) && (null == brandName || "".equals(brandName))) {
                        sb.append(getText(R.string.all_goods));
                    } else if (!"".equals(sortName) && null != brandName && !"".equals(brandName)) {
                        sb.append(sortName).append(" , ").append(brandName);
                    } else if (!"".equals(sortName)) {
                        sb.append(sortName);
                    } else {
                        sb.append(brandName);
                    }
					holder.conditionText.setText(sb);
					if (null != colorName && !"".equals(colorName)) {
                        priceBuilder.append(colorName);
                    }
					boolean hasLowPrice = false;
					boolean hasHighPrice = false;
					if (null != lowPrice && !"".equals(lowPrice)) {
						hasLowPrice = true;
					}
					if (null != highPrice && !"".equals(highPrice)) {
                        hasHighPrice = true;
                    }
					// Each price part starts with " , ". For example, lowPrice "100" and highPrice
					// "300" give "100 - 300", only "100" gives "100 - ", and only "300" gives "0 -
					// 300".
					if (hasLowPrice && hasHighPrice) {
						priceBuilder.append(" , ").append(lowPrice).append(" - ").append(highPrice);
					} else if (hasLowPrice) {
						priceBuilder.append(" , ").append(lowPrice).append(" - ");
					} else if (hasHighPrice) {
                        priceBuilder.append(" , ").append("0 - ").append(highPrice);
                    }
					CharSequence sortType = "";
					// msp takes precedence over msn, which takes precedence over mst. An msp other
					// than "desc" or "asc" adds no sort text.
					if (msp != null && !"".equals(msp)) {
						if ("desc".equals(msp)) {
							sortType = getText(R.string.price_high_low);
						} else if ("asc".equals(msp)) {
							sortType = getText(R.string.price_low_high);
						}
					} else if (msn != null && !"".equals(msn)) {
						sortType = getText(R.string.sort_price_2);
					} else if (mst != null && !"".equals(mst)) {
						sortType = getText(R.string.sort_by_new_product);
					}
					// The separator is added only when a sort order is present.
					if (sortType.length() > 0) {
						priceBuilder.append(" , ").append(sortType);
					}
					String content = priceBuilder.toString();
					// Strips the leading separator when there is no colour, e.g. " , 100 - 300"
					// becomes "100 - 300". A condition with no colour, price or sort leaves the
					// line empty.
					if (content.startsWith(" , ")) {
						content = content.substring(3);
					}
					holder.priceText.setText(content);
				}
			}
		}

		private class ConditionViewHolder {
			private TextView keywordText;
			private TextView conditionText;
			private TextView priceText;
		}
	}

	/**
	 * Event name for the keyword report sent from openSearchResult when the screen was opened from
	 * the shop home.
	 */
	private static final String SEARCHS_IN = "YB_BSN_SKW";

	private void doSearch(String keyword) {
		// A null or empty keyword is ignored without feedback. With no network a toast appears
		// instead of the results screen.
		if (keyword != null && !"".equals(keyword)) {
			if (!Utils.isNetworkConnected(getApplicationContext())) {
				showShortToastRes(R.string.toast_network_error);
			} else {
				SearchCondition condition = new SearchCondition();
				condition.setmQueryKeyWord(keyword);
				condition.setCreateTime(System.currentTimeMillis());
				condition.setmQueryType(0);
				openSearchResult(condition);
			}
		}
	}

	private void openSearchResult(SearchCondition condition) {
		if (null != condition) {
			// Any exception while reporting the event or starting the activity is swallowed, so
			// the tap then does nothing visible.
			try {
				if (fromHome) {
					EventTracker.reportEventWithParams(this, SEARCHS_IN, new Object[]{"KW", condition.getmQueryKeyWord()});
				}
				Map<String, String> mapParms = new HashMap<>();
				// The extras are map_parms with query and an optional shop_id, act_title set to
				// the keyword, and search_type_where fixed at 1.
				mapParms.put("query", condition.getmQueryKeyWord());
				if (!TextUtils.isEmpty(shopId)) {
					mapParms.put("shop_id", shopId);
				}
				Intent intent = new Intent(getApplicationContext(), SearchResultActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("map_parms", (Serializable)mapParms);
				bundle.putString("act_title", condition.getmQueryKeyWord());
				bundle.putInt("search_type_where", 1);
				intent.putExtras(bundle);
				startActivity(intent);
			} catch (Exception e) {
			}
		}
	}

	public void onPageShown() {
		// The background comes from Utils.getChannelIconRes() and is set once, from initData.
		container.setBackgroundResource(Utils.getChannelIconRes());
	}

	/**
	 * Builds the same condition as doSearch but skips the network check, which the suggestion
	 * click handler has already made.
	 */
	private void searchShopKeyword(final String keyword){
		if (!TextUtils.isEmpty(keyword)) {
			SearchCondition condition = new SearchCondition();
			condition.setmQueryKeyWord(keyword);
			condition.setCreateTime(System.currentTimeMillis());
			condition.setmQueryType(0);
			openSearchResult(condition);
		}
	}
}

/*
 * Runs a keyword search screen. On start it fetches hot and recommended terms and a default hint,
 * shows stored search history as tags, and requests live suggestions while the user types. Each
 * chosen keyword is stored before results open. History rows live in a local database through
 * DataSupport and are mirrored in the conditions field: loadHistory refills it, and search and
 * saveKeyword check it to decide between updating a row and inserting one. Every search path ends
 * in searchAndTrack, which reports events and calls openSearchResult; that asks for a keyword
 * banner and either opens its app URL or falls back to startResultActivity.
 */
package com.prirator.yohobuy.search.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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

import com.facebook.react.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.search.model.HotKeywords;
import com.prirator.yohobuy.search.model.SearchBannerResponse;
import com.prirator.yohobuy.search.model.SearchCondition;
import com.prirator.yohobuy.search.model.SearchResult;
import com.prirator.yohobuy.utils.DeviceUtils;
import com.prirator.yohobuy.utils.FormatUtils;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.FlowLayout;
import com.prirator.yohobuy.widget.TagAdapter;
import com.prirator.yohobuy.widget.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import unnamed.AdpBridge;
import com.prirator.yohobuy.controller.Manager;
import com.prirator.yohobuy.controller.SearchManager;
import org.litepal.crud.DataSupport;
import unnamed.SearchKeywordAdapter;
import unnamed.ApiServiceFactory;
import unnamed.ActionIntentUtil;
import unnamed.HttpStateTask;
import unnamed.ApiResult;
import unnamed.AbstractTaskCallback;
import unnamed.EventTracker;
import unnamed.BaseListAdapter2;

public class SearchActivity extends BaseActivity {

	private Button backButton;
	private EditText searchEditText;
	private ImageView clearButton;
	private TextWatcher searchTextWatcher;
	private ListView historyListView;
	private ListView suggestListView;
	private Button clearHistoryButton;
	private SearchManager searchManager;
	private HistoryAdapter historyAdapter;
	private View footerView;
	private LinearLayout rootLayout;
	private TagFlowLayout historyTagLayout;
	private TagFlowLayout guessTagLayout;
	/**
	 * History rows as last loaded by loadHistory, in the order the clicks index into. It is set to
	 * null after the history is cleared, and search and saveKeyword treat null as no history yet
	 * and replace it with a new one-element list.
	 */
	private List<SearchCondition> conditions;
	private View clearHistoryView;
	private View guessContainer;
	private View historyContainer;
	/**
	 * 搜索提示
	 */
	private SearchKeywordAdapter suggestAdapter;
	/**
	 * Last hot-keyword response; fillDefaultHint reads its default terms from here.
	 */
	private HotKeywords hotTermsResult;
	/**
	 * Last suggestion response accepted by suggestCallback; clicks in the suggestion list index
	 * into its data by position.
	 */
	private SearchResult suggestResult;
	/**
	 * 热门搜索
	 */
	private List<String> hotTerms;
	/**
	 * Terms behind the tags of guessTagLayout, read by tag position on click. Which server list
	 * fills this field and which fills hotTerms depends on termsType.
	 */
	private List<String> guessTerms;
	/**
	 * First non-empty default term from the server, shown as the hint and searched when an empty
	 * box is submitted; it stays null if none arrived.
	 */
	private String defaultKeyWord;
	/**
	 * Read from the launch extras; when set it is passed to the result screen as shop_id.
	 */
	private String brandShopId;
	/**
	 * When true, searchAndTrack also reports the YB_BSN_SKW event.
	 */
	private boolean brandstoreHome;
	/**
	 * 1 for an even UDID suffix code, 2 for an odd one, and 0 until the hot-keyword reply arrives.
	 * It is sent as TYPE_ID with events and decides which click paths report YB_CHOOSE_FOR_YOU.
	 */
	private int termsType;
	private TextView hotTitleView;
	private TextView guessTitleView;
	private LinearLayout guessLayout;
	/**
	 * Token made for each exposure report; the same value is sent with later YB_CHOOSE_FOR_YOU
	 * click events.
	 */
	private String recId;
	/**
	 * Sent as REC_POSE with every YB_CHOOSE_FOR_YOU event.
	 */
	private int recPose = 100016;
	/**
	 * Read from the launch extras; getInt gives 0 when the key is absent.
	 */
	private int searchTypeWhere = 0;

	/**
	 * Acts on the Enter key only on key down. A blank trimmed box falls back to defaultKeyWord, or
	 * shows a toast when there is none, and the soft keyboard is then hidden in every case.
	 */
	private View.OnKeyListener searchKeyListener = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
				String keyword = ((EditText) v).getText().toString().trim();
				if (keyword == null || keyword.length() == 0) {
					if (TextUtils.isEmpty(defaultKeyWord)) {
						showShortToastRes(R.string.search_hit_input_one_keyword);
					} else {
						search(defaultKeyWord);
					}
				} else {
					search(keyword);
				}
				InputMethodManager inputMethodManager = (InputMethodManager) v
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				if (inputMethodManager.isActive()) {
					inputMethodManager.hideSoftInputFromWindow(v
							.getApplicationWindowToken(), 0);
				}
				// Consuming the key-down keeps the EditText from acting on Enter itself; key-up
				// and other keys return false and pass through.
				return true;
			}
			return false;
		}
	};

	/**
	 * Hands the screen's layout resource to the base class constructor.
	 */
	public SearchActivity() {
		super(R.layout.activity_search);
	}

	@Override
	protected void initViews() {
		backButton = (Button) findViewById(R.id.next);
		searchEditText = (EditText) findViewById(R.id.et_search_text);
		clearButton = (ImageView) findViewById(R.id.iv_search_clear);
		historyListView = (ListView) findViewById(R.id.lv_history);
		suggestListView = (ListView) findViewById(R.id.lv_suggest);
		// The footer is inflated without a parent and attached in initData. Its clear button lives
		// inside the footer, so it is looked up there and not on the activity.
		footerView = getLayoutInflater().inflate(
				R.layout.search_history_footerview, null);
		clearHistoryButton = (Button) footerView
				.findViewById(R.id.bt_clear_history);
		rootLayout = (LinearLayout) findViewById(R.id.search_rootlayout);
		historyTagLayout = (TagFlowLayout) findViewById(R.id.id_flowlayout);
		guessTagLayout = (TagFlowLayout) findViewById(R.id.id_flowlayout_hot);
		clearHistoryView = findViewById(R.id.tv_clear_hitory);
		historyContainer = findViewById(R.id.ll_history_title);
		guessContainer = findViewById(R.id.ll_guess_view);
		hotTitleView = (TextView) findView(R.id.tv_hot_title);
		guessTitleView = (TextView) findView(R.id.tv_guess_title);
		guessLayout = (LinearLayout) findView(R.id.ll_guess_layout);
		// Fake bold draws the guess title bold without needing a bold typeface.
		guessTitleView.getPaint().setFakeBoldText(true);
	}

	@Override
	protected void initData() {
		// initData and bindListeners use views that only initViews assigns, so it has to run
		// before them.
		searchManager = (SearchManager) Manager.get("SearchManager");
		// Both adapters start empty; loadHistory and suggestCallback fill them later.
		historyAdapter = new HistoryAdapter(getApplicationContext(), null);
		suggestAdapter = new SearchKeywordAdapter(getApplicationContext(), null);
		// The footer is added before setAdapter, which ListView on older platform versions
		// requires.
		historyListView.addFooterView(footerView);
		historyListView.setAdapter(historyAdapter);
		suggestListView.setAdapter(suggestAdapter);
		Bundle bundle = getIntent().getExtras();
		// A missing or empty keyWords extra leaves the box empty.
		if (bundle != null && bundle.containsKey("keyWords")) {
			String key_words = bundle.getString("keyWords");
			if (key_words != null && key_words.length() > 0) {
				searchEditText.setText(key_words);
			}
		}
		if (bundle != null) {
			brandShopId = bundle.getString("brandstore_shop_id");
			brandstoreHome = bundle.getBoolean("brandstore_is_home", false);
			searchTypeWhere = bundle.getInt("search_type_where");
		}
		searchEditText.requestFocus();
		// Reports the page under the name SearchPage.
		AdpBridge.INSTANCE.sendEvent(this, "SearchPage");
		initReceivers();
		// Starts the hot-keyword request each time the data is initialised.
		onPageShown();
	}

	/**
	 * Fetches hot keywords on a pool thread and splits them between two sections. For an even
	 * code, the server's hot terms become hotTerms, shown as rows in guessLayout, and its guess
	 * terms become guessTerms, shown as tags. For an odd code the two lists change places. A
	 * failure or exception hides both sections.
	 */
	public void onPageShown() {
		new HttpStateTask.Builder(this).setListener(new AbstractTaskCallback<ApiResult>() {

			@Override
			public ApiResult onInBackground(Object[] params) {
				return ApiServiceFactory.getSearchApi().getHotKeywords();
			}

			@Override
			public void onResultSuccess(ApiResult apiResult) {
				// Only the parity matters. For example, code 7 gives 7 % 2 = 1, so termsType is 2
				// and the server's hot terms go into guessTerms.
				int code = FormatUtils.getUdidSuffixCode();
				hotTermsResult = (HotKeywords) apiResult;
				// A reply without data leaves both sections as they were and sends no exposure
				// report.
				if (hotTermsResult != null && hotTermsResult.getData()!=null) {
					fillDefaultHint();
					if (code % 2 == 0) {
						termsType = 1;
						hotTerms = new ArrayList<String>();
						for (HotKeywords.HotTerm hotTerm : hotTermsResult.getData().getHotTerms()) {
							hotTerms.add(hotTerm.getContent());
						}
						guessTerms = hotTermsResult.getData().getGuessTerms();
					}else {
						termsType = 2;
						guessTerms = new ArrayList<String>();
						for (HotKeywords.HotTerm hotTerm : hotTermsResult.getData().getHotTerms()) {
							guessTerms.add(hotTerm.getContent());
						}
						hotTerms = hotTermsResult.getData().getGuessTerms();
					}
					// code%2 also picks each section's title. With 0 the rows are titled hot
					// keywords and the tags guess; with 1 the rows are titled guess and the tags
					// hot.
					showGuessTerms(hotTerms,code%2);
					showHotTerms(guessTerms,code%2);
					// The exposure report always lists the server's guess terms, whichever section
					// shows them.
					reportRecommendExposure(hotTermsResult.getData().getGuessTerms());// 上报曝光点
				}
			}

			@Override
			public void onResultExcepiton() {
				setHotVisible(false);
				setGuessVisible(false);
			}

			@Override
			public void onResultFail(ApiResult apiResult) {
				setHotVisible(false);
				setGuessVisible(false);
			}

		}).build().executeOnPool();
	}

	/**
	 * Joins the terms with commas, dropping the trailing one, so [a, b] becomes "a,b". It sends
	 * them once as PRD_ID with a fresh recId and ACTION_ID 0. A null or empty list sends nothing
	 * and keeps the previous recId.
	 */
	private void reportRecommendExposure(List<String> recommends) {
		if (recommends == null || recommends.size() == 0) {
			return;
		}
		StringBuilder recommendsBuilder = new StringBuilder();
		for (String r : recommends) {
			recommendsBuilder.append(r).append(",");
		}
		if (recommendsBuilder != null && recommendsBuilder.length() >= 1) {
			recId = DeviceUtils.generateToken();
			String productsIds = recommendsBuilder.deleteCharAt(recommendsBuilder.length() - 1).toString();
			EventTracker.reportEventWithParams(this, "YB_CHOOSE_FOR_YOU", "REC_POSE", recPose,"REC_ID",recId,"PRD_ID",productsIds,"ACTION_ID",0,"TYPE_ID",termsType);
		}
	}

	/**
	 * Takes only the first default term. If the list is missing or empty, or its first content is
	 * empty, the hint and defaultKeyWord keep their earlier values.
	 */
	private void fillDefaultHint() {
		if (hotTermsResult.getData().getDefaultTerms() != null&&hotTermsResult.getData().getDefaultTerms().size()>0 && !TextUtils.isEmpty(hotTermsResult.getData().getDefaultTerms().get(0).getContent())) {
			defaultKeyWord = hotTermsResult.getData().getDefaultTerms().get(0).getContent();
			searchEditText.setHint(defaultKeyWord);
		}
	}

	/**
	 * Fills the tag section, guessTagLayout, with one inflated TextView per term; a null or empty
	 * list hides the section. The tag click handler in bindListeners reads the guessTerms field
	 * rather than this parameter, so both have to hold the same list.
	 */
	private void showHotTerms(final List<String> guessTerms, int code) {
		if (guessTerms == null || guessTerms.size() == 0) {
			setHotVisible(false);
			return;
		}
		if (code == 1) {
			hotTitleView.setText(R.string.search_hot);
		}else {
			hotTitleView.setText(R.string.search_guess);
		}
		setHotVisible(true);
		guessTagLayout.setAdapter(new TagAdapter<String>(guessTerms) {

			@Override
			public View getView(FlowLayout parent, int position, String t) {
				// Inflating against guessTagLayout with attachToRoot false gives the tag the
				// parent's layout params without adding it to the parent.
				TextView textView = (TextView) getLayoutInflater().inflate(R.layout.activity_search_tv,
						guessTagLayout, false);
				textView.setText(t);
				return textView;
			}
		});
	}

	/**
	 * Appends one inflated row per term to guessLayout, each with its own click handler; a null or
	 * empty list hides the section. Rows are appended, not replaced, so each call adds to the rows
	 * already present.
	 */
	private void showGuessTerms(final List<String> hotTerms, int code) {
		if (hotTerms == null || hotTerms.size() == 0) {
			setGuessVisible(false);
			return;
		}
		setGuessVisible(true);
		if (code == 0) {
			guessTitleView.setText(R.string.search_hot_keywords);
		}else {
			guessTitleView.setText(R.string.search_guess);
		}
		setGuessVisible(true);
		int guessSize = hotTerms.size();
		for (int i = 0; i < guessSize; i++) {
			// Copied into a final local so the anonymous listener captures this row's index.
			final int position = i;
			View hot_recommond_view = LayoutInflater.from(activityContext).inflate(R.layout.guess_history_view, null);
			TextView textView = (TextView) hot_recommond_view.findViewById(R.id.title);
			textView.setText(hotTerms.get(i));
			hot_recommond_view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// When offline, the toast is shown and the keyword is neither saved nor
					// opened.
					if (!Utils.isNetworkConnected(getApplicationContext())) {
						showShortToastRes(R.string.network_conection_disable);
						return;
					}
					// Reads the hotTerms field at click time, not the method parameter.
					String keyword = SearchActivity.this.hotTerms.get(position);
					saveKeyword(keyword);
					// POS_ID is 1 + termsType, so 2 for even codes and 3 for odd ones. FLR_INDEX
					// is one-based.
					EventTracker.reportEventWithParams(SearchActivity.this, "YB_HOME_KEYWORD_SEARCH_C", "KEYWORD",
							keyword, "POS_ID", 1+termsType, "FLR_INDEX", position+1,"TYPE_ID",termsType);
					// Rows report YB_CHOOSE_FOR_YOU only when termsType is 2, the case where they
					// hold the server's guess terms.
					if (termsType==2) {
						EventTracker.reportEventWithParams(SearchActivity.this, "YB_CHOOSE_FOR_YOU", "REC_POSE", recPose,"REC_ID",recId,"PRD_ID",keyword,"ACTION_ID",1,"TYPE_ID",termsType);
					}
				}
			});
			guessLayout.addView(hot_recommond_view);
		}
	}

	/**
	 * Wires every click, key and text listener; all handlers read fields set by initViews and
	 * initData.
	 */
	@Override
	protected void bindListeners() {

		/**
		 * 返回键
		 */
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Goes through the overridden finish, so the current text is returned to the
				// caller.
				SearchActivity.this.finish();
			}

		});

		/**
		 * 清除输入框
		 */
		clearButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Setting empty text also fires the watcher, which switches back to history.
				searchEditText.setText("");
				clearButton.setVisibility(View.GONE);
			}

		});

		searchTextWatcher = new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s == null || "".equals(s.toString())) {
					clearButton.setVisibility(View.GONE);
				}

				// Every non-empty edit starts a new suggestion request. A response is shown only
				// if the text that triggered it is still the current text.
				if (s.length() > 0) {
					clearButton.setVisibility(View.VISIBLE);
					suggestListView.setVisibility(View.VISIBLE);
					historyListView.setVisibility(View.GONE);
					requestSuggest(s.toString());
				} else {
					clearButton.setVisibility(View.GONE);
					suggestListView.setVisibility(View.GONE);
					historyListView.setVisibility(View.VISIBLE);
					// With empty text, loadHistory reloads the ten newest rows.
					loadHistory(s.toString());
				}
			}
		};

		searchEditText.addTextChangedListener(searchTextWatcher);

		// Enter is handled by the key listener here, and the keyboard's Done action by the editor
		// listener below.
		searchEditText.setOnKeyListener(searchKeyListener);
		
		searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				 // Same handling as searchKeyListener, triggered by the keyboard's Done action.
				 if (actionId == EditorInfo.IME_ACTION_DONE) {
					String keyword = ((EditText) v).getText().toString().trim();
					if (keyword == null || keyword.length() == 0) {
						
						if (TextUtils.isEmpty(defaultKeyWord)) {
							showShortToastRes(R.string.search_hit_input_one_keyword);
						}else {
							SearchActivity.this.search(defaultKeyWord);
						}
					} else {
						search(keyword);
					}
					InputMethodManager inputMethodManager = (InputMethodManager) v
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					if (inputMethodManager.isActive()) {
						inputMethodManager.hideSoftInputFromWindow(v
								.getApplicationWindowToken(), 0);
					}
					return true;
				}
				return false;
			}
		});
		
		// Online, it moves the clicked row's createTime to now in the database, so the row sorts
		// first on the next load, and then searches it. Offline, only a toast is shown.
		historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!Utils.isNetworkConnected(getApplicationContext())) {
					showShortToastRes(R.string.network_conection_disable);
				} else {
					SearchCondition condition = conditions.get(position);
					condition.setCreateTime(System.currentTimeMillis());
					// update with an id writes the changed fields to the row with that id.
					condition.update(condition.getId());
					historyAdapter.notifyDataSetChanged();
					searchAndTrack(condition);
					// POS_ID "0" and FLR_INDEX "0" mark a history-list click; both values are sent
					// as strings here.
					EventTracker.reportEventWithParams(SearchActivity.this, "YB_HOME_KEYWORD_SEARCH_C", "KEYWORD",
							condition.getmQueryKeyWord(), "POS_ID", "0", "FLR_INDEX", 0+"","TYPE_ID",termsType);
				}
			}
		});

		suggestListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!Utils.isNetworkConnected(getApplicationContext())) {
					showShortToastRes(R.string.network_conection_disable);
				} else {
					// The position indexes the last accepted suggestResult, which is the data the
					// adapter shows.
					SearchResult.KeywordItem item = suggestResult.getData().get(
							position);
					// Stores the keyword and starts the search before the event below is sent.
					saveKeyword(item.getKeyword());
					if(item != null){
						String keyword = item.getKeyword();
						boolean isDefault = false;
						if(!TextUtils.isEmpty(keyword)){
							// IS_DEF is 1 only when the chosen suggestion equals the default hint
							// term.
							isDefault = keyword.equals(defaultKeyWord);
						}
						EventTracker.reportEventWithParams(SearchActivity.this, "YB_HOME_KEYWORD_SEARCH_C", "KEYWORD",
								item.getKeyword(), "POS_ID", "0", "FLR_INDEX", "0","TYPE_ID",termsType,"IS_DEF",isDefault ? 1 : 0);
					}
				}
			}
		});
		// 点击历史
		historyTagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
			
			// Same steps as the history-list click, but POS_ID is 1 and FLR_INDEX is one-based.
			@Override
			public boolean onTagClick(View view, int position, FlowLayout parent) {
				if (!Utils.isNetworkConnected(getApplicationContext())) {
					showShortToastRes(R.string.network_conection_disable);
				} else {
					SearchCondition condition = conditions.get(position);
					condition.setCreateTime(System.currentTimeMillis());
					condition.update(condition.getId());
					historyAdapter.notifyDataSetChanged();
					searchAndTrack(condition);
					EventTracker.reportEventWithParams(SearchActivity.this, "YB_HOME_KEYWORD_SEARCH_C", "KEYWORD",
							condition.getmQueryKeyWord(), "POS_ID", "1", "FLR_INDEX", position+1,"TYPE_ID",termsType);
				}
				return true;
			}
		});
		
		guessTagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
			
			@Override
			public boolean onTagClick(View view, int position, FlowLayout parent) {
				if (!Utils.isNetworkConnected(getApplicationContext())) {
					showShortToastRes(R.string.network_conection_disable);
				} else {
					// Reads guessTerms, the list handed to the tag adapter in showHotTerms, so the
					// positions line up.
					String keyword = guessTerms.get(position);
					saveKeyword(keyword);
					// POS_ID is 3 when termsType is 1 and 2 otherwise.
					EventTracker.reportEventWithParams(SearchActivity.this, "YB_HOME_KEYWORD_SEARCH_C", "KEYWORD",
							keyword, "POS_ID", termsType==1 ? 3 : 2, "FLR_INDEX", position+1,"TYPE_ID",termsType);
					// Tags report YB_CHOOSE_FOR_YOU only when termsType is 1, the case where they
					// hold the server's guess terms.
					if (termsType==1) {
						EventTracker.reportEventWithParams(SearchActivity.this, "YB_CHOOSE_FOR_YOU", "REC_POSE", recPose,"REC_ID",recId,"PRD_ID",keyword,"ACTION_ID",1,"TYPE_ID",termsType);
					}
				}
				return true;
			}
		});

		/**
		 * 清空历史记录
		 */
		clearHistoryView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Asks for confirmation first; cancel does nothing.
				new AlertDialog.Builder(SearchActivity.this)
							   .setTitle(R.string.search_clear_search_histroy)
							   .setMessage(getResources().getString(R.string.search_clear_search_histroy_comfirm_warning))
							   .setPositiveButton(R.string.search_clear_search_histroy_comfirm_confirm, new DialogInterface.OnClickListener(){
									@Override
									public void onClick(DialogInterface dialog,int which) {
										// Deletes every stored SearchCondition row, not only the
										// loaded ones.
										DataSupport.deleteAll(SearchCondition.class);
										if (conditions != null){
											conditions.clear();
										}
										// null rather than an empty list is the marker that search
										// and saveKeyword check for.
										conditions = null;
										footerView.setVisibility(View.GONE);
										historyListView.setFooterDividersEnabled(false);
										historyAdapter.notifyDataSetChanged();
										historyTagLayout.getAdapter().notifyDataChanged();
										setHistoryVisible(false);
									}
								})
								.setNegativeButton(R.string.search_clear_search_histroy_comfirm_cancel, null)
							   .show();
			}
			
		});

	}

	/**
	 * Every call returns RESULT_OK with the box's current text under keyWords.
	 */
	@Override
	public void finish() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("keyWords", searchEditText.getText().toString());
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		super.finish();
	}

	/**
	 * Requests the soft keyboard 500 ms after resuming instead of at once, then reloads history
	 * for the current text.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// 显示输入法并加载搜索历史
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager inputMethodManager = (InputMethodManager) searchEditText
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				
					inputMethodManager
						.showSoftInput(searchEditText, 0);
			}
		}, 500);

		// With text present, this loads the matching history rows, not the newest ten.
		loadHistory(searchEditText.getText().toString());
	}

	/**
	 * An empty keyword loads the ten newest rows by createTime. Otherwise it loads every row whose
	 * keyword contains the text, newest first and with no limit; for example, "shoe" matches "red
	 * shoes". The result replaces conditions. The list view is hidden on every call, so only the
	 * tag layout shows history from here.
	 */
	private void loadHistory(String keyword) {
		if (keyword == null || keyword.length() == 0) {
			conditions = DataSupport.order("createTime desc").limit(10).find(
					SearchCondition.class);
		} else {
			// The text is bound as a query parameter between % wildcards.
			conditions = DataSupport.where("mQueryKeyWord like ?", "%" + keyword + "%").order("createTime desc").find(
					SearchCondition.class);
		}
		historyAdapter.setItems(conditions);
		historyListView.setVisibility(View.GONE);
		// With no rows, the whole history section is hidden.
		if (historyAdapter.getCount() > 0) {
			setHistoryVisible(true);
			historyTagLayout.setAdapter(new TagAdapter<SearchCondition>(conditions) {

				@Override
				public View getView(FlowLayout parent, int position, SearchCondition t) {
					TextView textView = (TextView) getLayoutInflater().inflate(R.layout.activity_search_tv,
							historyTagLayout, false);
					textView.setText(t.getmQueryKeyWord());
					return textView;
				}
			});
		} else {
			setHistoryVisible(false);
		}
	}

	/**
	 * Returns on null or empty input and shows a toast when offline. If conditions holds an equal
	 * keyword, that row's id gets the new time through update; if not, a new row is saved. If
	 * conditions is null, a new list with just this condition is set up and the footer is shown.
	 * It then searches and reports the event with IS_DEF.
	 */
	private void search(String keyword) {
		if (keyword == null || "".equals(keyword)) {
			return;
		}
		if (!Utils.isNetworkConnected(getApplicationContext())) {
			showShortToastRes(R.string.network_conection_disable);
			return;
		}
		SearchCondition condition = new SearchCondition();
		condition.setmQueryKeyWord(keyword);
		condition.setCreateTime(System.currentTimeMillis());
		// Query type 0 marks a plain keyword, which HistoryAdapter draws as a single line.
		condition.setmQueryType(0);
		// 判断历史记录中是否已存在，如果存在就更新更新时间，否则就添加一条记录
		if (conditions != null) {
			boolean found = false;
			for (SearchCondition temp : conditions) {
				if (keyword.equals(temp.getmQueryKeyWord())) {
					// update with the found id writes this new object's fields onto the existing
					// row in place.
					condition.update(temp.getId());
					found = true;
					break;
				}
			}
			if (!found) {
				condition.save();
			}
		}else {
			conditions = new LinkedList<SearchCondition>();
			conditions.add(condition);
			footerView.setVisibility(View.VISIBLE);
			historyListView.setFooterDividersEnabled(true);
			historyAdapter.setItems(conditions);
			condition.save();
		}
		searchAndTrack(condition);
		boolean isDefault = false;
		// keyword is already non-empty here; equals gives false when defaultKeyWord is null.
		if(!TextUtils.isEmpty(keyword)){
			isDefault = keyword.equals(defaultKeyWord);
		}
		EventTracker.reportEventWithParams(SearchActivity.this, "YB_HOME_KEYWORD_SEARCH_C", "KEYWORD",
				condition.getmQueryKeyWord(), "POS_ID", "0", "FLR_INDEX", "0","TYPE_ID",termsType,"IS_DEF",isDefault ? 1 : 0);
	}

	/**
	 * Reports YB_BSN_SKW, only from the brand-store home, and YB_MAIN_S with the keyword, then
	 * opens results. An exception from these calls is caught and ignored, and the user stays on
	 * this screen. A null condition does nothing.
	 */
	private void searchAndTrack(SearchCondition condition) {
		if (condition != null) {
			try {
				if(brandstoreHome){
					EventTracker.reportEventWithParams(this, "YB_BSN_SKW", "KW",
							condition.getmQueryKeyWord());
				}
				EventTracker.reportEventWithParams(this, "YB_MAIN_S", "KW",
					condition.getmQueryKeyWord());
				openSearchResult(condition);
				
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Draws history rows for historyListView. Type 0 rows show only the keyword. Type 1 rows show
	 * a sort line and a filter line built from the stored condition fields.
	 */
	class HistoryAdapter extends BaseListAdapter2<SearchCondition> {
		/**
		 * Holds one row's three text views; initViewHolder stores it in the view's tag for
		 * bindView.
		 */
		private class HistoryViewHolder {
			private TextView keywordView;

			private TextView sortView;
			private TextView filterView;

		}

		public HistoryAdapter(Context context, List<SearchCondition> items) {
			super(context, items);
		}

		@Override
		protected int getLayoutResId() {
			return R.layout.history_listview_item;
		}

		@Override
		protected void initViewHolder(View view) {
			HistoryViewHolder holder = new HistoryViewHolder();
			holder.keywordView = (TextView) view.findViewById(R.id.keyword);
			holder.sortView = (TextView) view.findViewById(R.id.sort_value);
			holder.filterView = (TextView) view.findViewById(R.id.filter_value);
			view.setTag(holder);
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void bindView(View view, final SearchCondition condition,
				final int position) {
			// A null row, or a type 0 row with an empty keyword, leaves the recycled view showing
			// whatever it showed last.
			if (condition == null) {
				return;
			}
			HistoryViewHolder holder = (HistoryViewHolder) view.getTag();
			String keyword = condition.getmQueryKeyWord();
			int queryType = condition.getmQueryType();
			if (queryType == 0) {
				if (keyword == null || "".equals(keyword)) {
					return;
				}
				holder.sortView.setVisibility(View.GONE);
				holder.filterView.setVisibility(View.GONE);
				holder.keywordView.setVisibility(View.VISIBLE);
				holder.keywordView.setText(keyword);
			} else if (queryType == 1) {
				holder.sortView.setVisibility(View.VISIBLE);
				holder.filterView.setVisibility(View.VISIBLE);
				holder.keywordView.setVisibility(View.GONE);
				StringBuilder sbSort = new StringBuilder();
				StringBuilder sbFilter = new StringBuilder();
				String brandName = condition.getmBrandName();
				String msortName = condition.getmMsortName();
				String misortName = condition.getmMisortName();
				String sortName = condition.getmSortName();
				String colorName = condition.getmColorName();
				String lowPrice = condition.getmLowPrice();
				String highPrice = condition.getmHighPrice();
				String ms_p = condition.getMs_p();
				String ms_n=condition.getMs_n();
				String ms_t=condition.getMs_t();
				// The sort name falls back to the misort name, then the msort name, then empty.
				// For example, empty sort and misort names with msort "Shoes" give "Shoes".
				if (sortName == null || "".equals(sortName)) {
					if (misortName != null && !"".equals(misortName)) {
						sortName = misortName;
					} else if (msortName != null && !"".equals(msortName)) {
						sortName = msortName;
					} else {
						sortName = "";
					}
				}
				// No sort and no brand gives the no-sort text; both give "sort , brand"; otherwise
				// the one that is present is shown alone.
				if ("".equals(sortName)
						&& (brandName == null || "".equals(brandName))) {
					sbSort.append(SearchActivity.this.getText(R.string.search_result_no_sort));
				} else if (!"".equals(sortName)
						&& (brandName != null && !"".equals(brandName))) {
					sbSort.append(sortName).append(" , ").append(brandName);
				} else if (!"".equals(sortName)) {
					sbSort.append(sortName);
				} else {
					sbSort.append(brandName);
				}
				holder.sortView.setText(sbSort);
				if (colorName != null && !"".equals(colorName)) {
					sbFilter.append(colorName);
				}
				boolean isLowPrice = false, isHighPrice = false;
				if (lowPrice != null && !"".equals(lowPrice)) {
					isLowPrice = true;
				}
				if (highPrice != null && !"".equals(highPrice)) {
					isHighPrice = true;
				}
				// Both prices give " , 10 - 20", only a low price gives " , 10 - ", and only a
				// high price gives " , 0 - 20".
				if (isLowPrice && isHighPrice) {
					sbFilter.append(" , ")
							.append(lowPrice)
							.append(" - ")
							.append(highPrice);
				}else if (isLowPrice) {
					sbFilter.append(" , ")
							.append(lowPrice)
							.append(" - ");
				}else if (isHighPrice) {
					sbFilter.append(" , ")
					        .append("0 - ")
							.append(highPrice);
				}
				// ms_p takes precedence over ms_n, which takes precedence over ms_t. An ms_p other
				// than desc or asc gives no label, and ms_n and ms_t are then not checked.
				CharSequence ms_p_price = "";
				if (ms_p != null && !"".equals(ms_p)) {
					if ("desc".equals(ms_p)) {
						ms_p_price = SearchActivity.this.getText(
								R.string.search_result_sort_desc);
					} else if ("asc".equals(ms_p)) {
						ms_p_price = SearchActivity.this.getText(
								R.string.search_result_sort_asc);
					}
				}else if (ms_n != null && !"".equals(ms_n)) {
					ms_p_price = SearchActivity.this.getText(R.string.search_result_sort_new);
				}else if (ms_t != null && !"".equals(ms_t)) {
					ms_p_price = SearchActivity.this.getText(R.string.search_result_sort_hot);
				}
				// The separator is added only when a sort label applies. For example, with no
				// color and no sort label the text is " , 10 - 20", trimmed below to "10 - 20".
				if (ms_p_price.length() > 0) {
					sbFilter.append(" , ").append(ms_p_price);
				}
				String filterStr = sbFilter.toString();
				if (filterStr.startsWith(" , ")) {
					filterStr = filterStr.substring(3);
				}
				holder.filterView.setText(filterStr);
			}
		}
	}

	/**
	 * Wraps suggestCallback for one request. Success is forwarded after comparing the request text
	 * with the box; failure and retry are always forwarded. The text is handed to execute, and the
	 * background step of suggestCallback reads params[0].
	 */
	public void requestSuggest(final String keyword) {
		new HttpStateTask.Builder(this).setListener(new AbstractTaskCallback<ApiResult>() {

			@Override
			public ApiResult onInBackground(Object[] params) {
				return suggestCallback.onInBackground(params);
			}

			@Override
			public void onResultSuccess(ApiResult apiResult) {
				// The comparison uses the untrimmed current text. For example, after typing "ab"
				// and then "abc", the "ab" reply is dropped if it arrives last.
				if (keyword.equals(searchEditText.getText().toString())) {
					suggestCallback.onResultSuccess(apiResult);
				}
			}

			@Override
			public void onAgainTask() {
				suggestCallback.onAgainTask();
			}

			@Override
			public void onResultFail(ApiResult apiResult) {
				suggestCallback.onResultFail(apiResult);
			}
		}).build()
				.execute(keyword);
	}

	/**
	 * Shared by every suggestion request. It fetches suggestions for params[0] with a fixed second
	 * argument, stores the reply in suggestResult, and fills or clears the adapter. Fail and retry
	 * do nothing, so earlier suggestions stay visible.
	 */
	private AbstractTaskCallback<ApiResult> suggestCallback = new AbstractTaskCallback<ApiResult>() {

		@Override
		public ApiResult onInBackground(Object[] params) {
			return ApiServiceFactory.getSearchApi().getSearchSuggestions(params[0].toString(), "aFP_Search");
		}

		@Override
		public void onResultSuccess(ApiResult apiResult) {
			suggestResult = (SearchResult) apiResult;
			// An empty reply clears the list instead of keeping the old suggestions.
			if (suggestResult.getData() != null && suggestResult.getData().size() > 0) {
				suggestAdapter.setItems(suggestResult.getData());
			} else {
				suggestAdapter.clearItems();
			}
		}

		@Override
		public void onAgainTask() {

		}

		@Override
		public void onResultFail(ApiResult apiResult) {

		}
	};

	/**
	 * Only sets the root background; no receiver is registered here.
	 */
	public void initReceivers() {
		rootLayout.setBackgroundResource(Utils.getChannelIconRes());

	}
	
	/**
	 * Each of these helpers looks its section up on every call instead of caching it.
	 */
	private void setHistoryVisible(boolean isVisible) {
		findViewById(R.id.ll_history_view).setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}

	private void setHotVisible(boolean isVisible) {
		findViewById(R.id.ll_hot_view).setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}

	private void setGuessVisible(boolean isVisible) {
		findViewById(org.apache.cordova.R.id.top_view).setVisibility(isVisible ? View.VISIBLE : View.GONE);;
	}

	/**
	 * The same store-then-search steps as search, used for taps on suggestions and terms. It has
	 * no network check and sends no IS_DEF event; every caller checks the network and reports
	 * first. An empty keyword does nothing.
	 */
	private void saveKeyword(String keyword) {
		if (!TextUtils.isEmpty(keyword)) {
			SearchCondition condition = new SearchCondition();
			condition.setmQueryKeyWord(keyword);
			condition.setCreateTime(System.currentTimeMillis());
			condition.setmQueryType(0);
			// 判断历史记录中是否已存在，如果存在就更新更新时间，否则就添加一条记录
			if (conditions != null) {
				boolean found = false;
				for (SearchCondition temp : conditions) {
					if (keyword.equals(temp.getmQueryKeyWord())) {
						condition.update(temp.getId());
						found = true;
						break;
					}
				}
				if (!found) {
					condition.save();
				}
			} else {
				conditions = new LinkedList<SearchCondition>();
				conditions.add(condition);
				footerView.setVisibility(View.VISIBLE);
				historyListView.setFooterDividersEnabled(true);
				historyAdapter.setItems(conditions);
				condition.save();
			}
			searchAndTrack(condition);
		}
	}
	/**
	 * 跳转至搜索结果
	 * @param condition
	 */
	public void openSearchResult(final SearchCondition condition) {
		// An empty keyword does nothing. Otherwise loading is shown, and a banner reply with a
		// non-empty app URL opens that URL after the keyword is stored in the shared map under
		// KEY_WORD. A missing piece, failure, exception, no-data reply or invalid network falls
		// back to startResultActivity. Each callback checks isFinishing before acting.
		final String keyword = condition.getmQueryKeyWord();
		if (!TextUtils.isEmpty(keyword)) {
			showLoading();
			HttpStateTask task = new HttpStateTask.Builder(this).setListener(new AbstractTaskCallback<ApiResult>() {
				@Override
				public ApiResult onInBackground(Object[] params) {
					return ApiServiceFactory.getUserApi().getSearchBanner(keyword);
				}

				@Override
				public void onResultSuccess(ApiResult apiResult) {
					if(!isFinishing()){
						dismissLoading();
						SearchBannerResponse result = (SearchBannerResponse) apiResult;
						if (result == null || result.getData() == null || result.getData().getUrlobj() == null || TextUtils.isEmpty(result.getData().getUrlobj().getAppUrl())) {
							startResultActivity(condition);
						}else {
							YohoBuyApplicationLike.mHashMap.put("KEY_WORD", keyword);
							ActionIntentUtil.getInstance().openAction(SearchActivity.this, result.getData().getUrlobj().getAppUrl());
						}
					}
				}

				@Override
				public void onResultFail(ApiResult apiResult) {
					if(!isFinishing()){
						dismissLoading();
						startResultActivity(condition);
					}
				}

				@Override
				public void onResultExcepiton() {
					if(!isFinishing()){
						dismissLoading();
						startResultActivity(condition);
					}
				}

				@Override
				public void onResultNoData(ApiResult apiResult) {
					// The base handler runs first, then the same fallback as on failure.
					super.onResultNoData(apiResult);
					if(!isFinishing()){
						dismissLoading();
						startResultActivity(condition);
					}
				}

				@Override
				public void onInvalidNetWork() {
					if(!isFinishing()){
						dismissLoading();
						startResultActivity(condition);
					}
				}
			}).build();
	    	task.executeOnPool();
		}
	}

	/**
	 * Puts the query, plus shop_id when brandShopId is set, into a serializable map under
	 * map_parms. search_type_where is always 4 here, not the value read in initData, and act_title
	 * carries the keyword as well.
	 */
	private void startResultActivity(SearchCondition condition) {
		HashMap<String, String> params = new HashMap<>();
		params.put("query", condition.getmQueryKeyWord());
		if (!TextUtils.isEmpty(brandShopId)) {
			params.put("shop_id", brandShopId);
		}
		Intent intent = new Intent(getApplicationContext(), SearchResultActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("map_parms", params);
		bundle.putSerializable("search_type_where", 4);
		bundle.putString("act_title", condition.getmQueryKeyWord());
		intent.putExtras(bundle);
		startActivity(intent);
	}
}

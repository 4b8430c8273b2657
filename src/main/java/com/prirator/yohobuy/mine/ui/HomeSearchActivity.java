/*
 * Screen for searching help-center questions. A text field drives an adapter-backed result list,
 * Enter submits a background search, and a second background task started on open loads FAQ
 * categories into the same adapter. Each text edit updates the shared keyword field and switches
 * between the result list and an empty-state message, and searchHelpers copies that keyword into
 * searchKeyword for the search request. Both task callbacks fill the adapter, and the FAQ
 * callbacks fall back to FAQs passed in the launching intent when the category load yields
 * nothing. Touching the field installs a keyboard watcher that shows the help entry while the
 * keyboard is up and hides it otherwise.
 */
package com.prirator.yohobuy.mine.ui;

import android.content.Context;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyretix.basetask.widget.NormalStateView;
import cn.cyretix.basetask.widget.StateOptions;

import com.prirator.yohobuy.R;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.utils.UiUtil;

import java.util.List;

import unnamed.SoftKeyboardWatcher;
import unnamed.HelpListAdapter;
import com.prirator.yohobuy.mine.model.FAQInfoDetail;
import unnamed.HelpCenterData;
import unnamed.FaqResponse;
import unnamed.HelpSearchResponse;
import unnamed.ApiServiceFactory;
import unnamed.HttpStateTask;
import unnamed.ApiResult;
import unnamed.AbstractTaskCallback;

public class HomeSearchActivity extends BaseActivity {
    private HelpListAdapter adapter;
    private Button cancelButton;
    private ImageView clearIcon;
    private EditText searchInput;
    private StateOptions dialogConfig;
    private ListView resultList;
    private LinearLayout emptyLayout;
    private LinearLayout helpLayout;
    private LinearLayout rootLayout;
    private TextView emptyText;
    private TextView feedbackText;
    private LinearLayout searchBar;
    /**
     * Latest text of the search field, written by textWatcher on every edit and null until the
     * first one; also fills the empty-state message.
     */
    private String keyword = null;
    /**
     * Keyword captured by searchHelpers when a search starts; volatile because searchHelps reads
     * it from onInBackground while the UI thread may keep editing keyword.
     */
    private volatile String searchKeyword = null;
    private NormalStateView stateView;
    /**
     * FAQ data from the launching intent's "helper_faq" extra, possibly null; it is the fallback
     * list when the category request fails or returns no categories.
     */
    private HelpCenterData faqData;
    /**
     * Created on the first touch of the search field and kept, so at most one watcher is
     * installed.
     */
    private SoftKeyboardWatcher watcher;

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the field rather than s and trims it, then shows the empty-state panel when
            // the trimmed text is blank and the result list otherwise; an all-space entry formats
            // the message with an empty string.
            if(searchInput.getText()!=null){
                keyword = searchInput.getText().toString();
            }
            if(keyword != null){
                keyword = keyword.trim();
            }
            if(keyword == null || keyword.equals("")){
                resultList.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                emptyText.setText(String.format(getString(R.string.searchEmpty),keyword));
            }else{
                emptyLayout.setVisibility(View.GONE);
                resultList.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Overwrites the trimmed value from onTextChanged with the raw text, so for input "
            // faq " both the keyword field and the adapter end up with "  faq ", spaces kept.
            if(searchInput.getText()!=null){
                keyword = searchInput.getText().toString();
            }
            adapter.setKeyword(keyword);
        }

    };

    private View.OnKeyListener keyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int code, KeyEvent keyEvent) {
            // Only ACTION_DOWN is handled, so Enter starts one search per press; the matching
            // ACTION_UP and all other keys fall through to return false and keep their default
            // handling.
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                switch (code) {
                case KeyEvent.KEYCODE_ENTER:
                    String keywords = ((EditText) v).getText().toString().trim();
                    // When the field's trimmed text is blank, the stored keyword gets a second
                    // check, and only when that is blank too is the hint toast shown instead of a
                    // search.
                    if (keywords == null || keywords.length() == 0) {
                    	if(keyword == null || TextUtils.isEmpty(keyword.trim())){
                    		showShortToastRes(R.string.search_hint);
                    	}else{
                    		searchHelpers();
                    	}
                    } else {
                        searchHelpers();
                    }
                    // 隐藏键盘
                    InputMethodManager manager = (InputMethodManager) v.getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden after either outcome, using the field's application
                    // window token.
                    if (manager.isActive()) {
                        IBinder ib = v.getApplicationWindowToken();
                        manager.hideSoftInputFromWindow(ib, 0);
                    }
                    // Returning true consumes Enter so the field does not handle the key any
                    // further.
                    return true;
                }
            }

            return false;
        }
    };

    /**
     * Callback for the search request: onInBackground makes the network call, and its ApiResult
     * goes to showSearchResult on success or to showSearchFailure on failure.
     */
    private AbstractTaskCallback<ApiResult> searchTask = new AbstractTaskCallback() {

        @Override
        public Object onInBackground(Object[] objects) {
            return searchHelps(objects);
        }

        @Override
        public void onResultSuccess(Object result) {
            showSearchResult((ApiResult) result);
        }

        @Override
        public void onResultFail(Object result) {
            showSearchFailure((ApiResult) result);
        }

        public ApiResult searchHelps(Object[] objects) {
            ApiResult ret = null;

            // Only the keyword is sent; every other argument is null. The keyword captured when
            // the search was submitted is used, so later edits do not change what is searched.
            ret = ApiServiceFactory.getPayApi().searchHelp(searchKeyword,null,null,null,null,null,null,null,null,null);

            return ret;
        }

        public void showSearchResult(ApiResult result) {
            HelpSearchResponse response = (HelpSearchResponse) result;
            List<FAQInfoDetail> data = response.getData().getHelper_list();

            // A non-empty helper_list replaces the adapter's data; a null or empty list hides the
            // list and shows the empty-state message, formatted with the current keyword rather
            // than the searched one.
            if(data!=null && data.size()>0){
                adapter.setFaqs(data);
            }else{
                resultList.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                emptyText.setText(String.format(getString(R.string.searchEmpty),keyword));
            }
        }
        public void showSearchFailure(ApiResult result) {
            // Only the message text changes on failure; which of the list or the empty panel is
            // visible stays as the last text edit left it.
            emptyText.setText(String.format(getString(R.string.searchEmpty),keyword));
        }

    };


    /**
     * Callback for the FAQ category request started from initData; both outcomes write into the
     * same adapter that the search uses.
     */
    private AbstractTaskCallback<ApiResult> faqTask = new AbstractTaskCallback() {

        @Override
        public Object onInBackground(Object[] objects) {
            return loadFaqData(objects);
        }

        @Override
        public void onResultSuccess(Object result) {
            showFaqs((ApiResult) result);
        }

        @Override
        public void onResultFail(Object result) {
            showFaqFailure((ApiResult) result);
        }

        public ApiResult loadFaqData(Object[] objects) {
            ApiResult ret = null;

            ret = ApiServiceFactory.getPayApi().homeCategoryFaq();

            return ret;
        }

        public void showFaqs(ApiResult result) {
            FaqResponse faqs = (FaqResponse) result;

            // Categories are shown only when the response, its data and a non-empty category list
            // are all present; otherwise the intent-supplied faqData is used, and if that is null
            // the adapter is left as it was.
            if (faqs != null&&faqs.getData()!=null&&faqs.getData().getCategorys()!=null&&faqs.getData().getCategorys().size()>0) {
                adapter.setCategories(faqs.getData().getCategorys());
            } else {
                if (faqData != null) {
                    adapter.setFaqs(faqData.getFaqs());
                }
            }
        }

        public void showFaqFailure(ApiResult result) {
            if (faqData != null) {
                adapter.setFaqs(faqData.getFaqs());
            }
        }
    };

    public HomeSearchActivity() {
        super(R.layout.activity_home_search);
    }

    @Override
    protected void initViews() {
        stateView = findView(R.id.vw_loading);
        searchBar = (LinearLayout) findViewById(R.id.line_search);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        resultList = (ListView) findViewById(R.id.lst_search);
        emptyLayout = (LinearLayout) findViewById(R.id.line_empty);
        clearIcon = (ImageView) findViewById(R.id.btn_clear);
        searchInput = (EditText) findViewById(R.id.txt_search);
        emptyText = (TextView) findViewById(R.id.txt_empty);
        rootLayout = (LinearLayout) findViewById(R.id.root);
        feedbackText=(TextView)findViewById(R.id.txtFeedback);
        helpLayout=(LinearLayout)findViewById(R.id.line_helpcenter);
    }

    @Override
    protected void bindListeners() {
        initReceivers();
    }

    @Override
    protected void initData() {
        // One dialog-mode state configuration is shared by the search and FAQ tasks, so both show
        // their loading state the same way.
        dialogConfig = new StateOptions.Builder().setHeight(R.dimen.prompt_height)
                .setHeightValue(R.dimen.prompt_dialog_height).setDisplayMode(StateOptions.DisplayMode.dialog)
                .setHasMargin(true).setShowDefault(true).build();

        // Read before loadFaqs starts, because the FAQ callbacks fall back to it.
        faqData = (HelpCenterData) getIntent().getSerializableExtra("helper_faq");

        // onPageShown creates the adapter, so it must run before loadFaqs and before any text
        // edit, since their callbacks all call into adapter.
        this.onPageShown();
        loadFaqs();
    }

    private void onPageShown() {
        searchInput.requestFocus();
        cancelButton.setVisibility(View.VISIBLE);
        searchInput.addTextChangedListener(this.textWatcher);
        searchInput.setOnKeyListener(this.keyListener);
        adapter = new HelpListAdapter(this);
        resultList.setAdapter(adapter);
    }

    private void initReceivers() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing true hides the keyboard and the help entry before the screen closes.
                setKeyboardVisible(true);
                finish();
            }
        });
        clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        searchInput.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent arg1) {
                // Returning false lets the touch still reach the EditText for focus and cursor
                // handling; the only side effect is installing the keyboard watcher once.
                watchKeyboard();

                return false;
            }
        });
        helpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The help entry and the feedback text both open the same online service screen.
                UiUtil.openOnlineService(activityContext);
            }
        });

        feedbackText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UiUtil.openOnlineService(activityContext);
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
        // Called after finish so the exit uses the left-in/right-out animation instead of the
        // default one.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    private void searchHelpers() {
        // The keyword is copied before the task starts, and searchHelps reads only this copy, so
        // edits made during the request don't change what is searched.
        searchKeyword = keyword;
        HttpStateTask task = new HttpStateTask.Builder(this).setStateView(stateView).setListener(searchTask)
                .setOptions(dialogConfig).build();
        task.execute();
    }

    /**
     * 加载常见问题
     */
    private void loadFaqs() {
        HttpStateTask task = new HttpStateTask.Builder(this).setStateView(stateView).setListener(faqTask)
                .setOptions(dialogConfig).build();
        task.execute();
    }

    private void watchKeyboard() {
        // Later touches return here, keeping a single watcher for the activity.
        if (watcher != null) {
            return;
        }
        watcher = new SoftKeyboardWatcher(rootLayout);
        watcher.addListener(new SoftKeyboardWatcher.KeyboardListener() {

            @Override
            public void onKeyboardShown(int keyboardHeightInPx) {
                // With setKeyboardVisible's inverted flag, the help entry appears while the
                // keyboard is up and disappears when it goes down.
                setKeyboardVisible(false);
            }

            @Override
            public void onKeyboardHidden() {
                setKeyboardVisible(true);
            }
        });
    }

    /**
     * 切换键盘与帮助入口的显示
     *
     * @param visible true 时收起键盘并隐藏帮助入口，false 时弹出键盘并显示帮助入口
     */
    private void setKeyboardVisible(boolean visible) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (visible) {
            imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
            helpLayout.setVisibility(View.GONE);
        } else {
            imm.showSoftInput(searchInput, 0);
            helpLayout.setVisibility(View.VISIBLE);
        }
    }

}

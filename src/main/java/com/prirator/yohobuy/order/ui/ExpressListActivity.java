/*
 * Lets the user pick an express company from a list fetched from the server, with a search box
 * that filters by Chinese name or by pinyin prefix. initData binds the adapter to an initial empty
 * result and calls onPageShown. That shows the loading view and runs an HTTP task whose callback
 * sends success to handleExpressResult and every other outcome to an error state of the loading
 * view. Each text change posts a filter pass that swaps the adapter's items. Tapping a row returns
 * that company to the caller as the activity result and closes the screen.
 */
package com.prirator.yohobuy.order.ui;

import com.prirator.R;

import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.widget.YohoLoadingView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.CompanyIndexAdapter;
import unnamed.ExpressCompany;
import unnamed.ExpressCompanyList;
import unnamed.HttpStateTask;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.PinyinHelper;

public class ExpressListActivity extends BaseActivity {
    private EditText searchEdit;
    private ListView expressListView;
    private TextView emptyView;
    private ImageView clearButton;
    private List<ExpressCompany> expressList;
    private CompanyIndexAdapter expressAdapter;
    /**
     * Starts as an empty result so the adapter has a list to bind before the request returns;
     * handleExpressResult replaces it.
     */
    private ExpressCompanyList expressResult = new ExpressCompanyList();
    private YohoLoadingView loadingView; // loading 以及有网的异常提示 定义
    /**
     * Set up in initData with tones stripped; toPinyin relies on it, so filtering must not run
     * before initData.
     */
    private HanyuPinyinOutputFormat pinyinFormat;

    public ExpressListActivity() {
        super(R.layout.express_list_layout);
    }

    @Override
    protected void initViews() {
        searchEdit = (EditText) findViewById(R.id.edt_express_company);
        expressListView = (ListView) findViewById(R.id.lv_express_company);
        emptyView = (TextView) findViewById(R.id.tv_empty_view);
        clearButton = (ImageView) findViewById(R.id.btn_clear);
        loadingView = (YohoLoadingView) findViewById(R.id.loading_view);
    }

    @Override
    protected void bindListeners() {
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button shows only while the box has text; INVISIBLE keeps its layout
                // space when hidden.
                if (s != null && s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                // The filter runs from a 10 ms delayed post rather than inline, and reads the
                // Editable when the runnable fires, so it sees the text as it is at that moment.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        filterExpressList(s.toString());
                    }
                }, 10);
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher, which filters with an empty string and so
                // restores the full list.
                searchEdit.setText("");
            }
        });

        expressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The row is read from the adapter's current items, which after a search are the
                // filtered ones, so the position matches what was shown; the company object itself
                // is passed as a Serializable extra.
                intent.putExtra("Express_Company_Name", (Serializable) ((CompanyIndexAdapter) parent.getAdapter()).getItems().get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // The loading view's refresh button repeats the whole request.
        loadingView.getvRefreshBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPageShown();
            }
        });
    }

    @Override
    protected void initData() {
        pinyinFormat = new HanyuPinyinOutputFormat();
        pinyinFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        expressList = expressResult.getmExpressList();
        expressAdapter = new CompanyIndexAdapter(activityContext, expressList);
        expressListView.setAdapter(expressAdapter);

        onPageShown();
    }

    /**
     * Builds the search key one character at a time: a Chinese character becomes its first
     * toneless pinyin reading and any other character is kept as is. For example, a two-character
     * name read "shun" and "feng" becomes "shunfeng", so typing "shun" matches it.
     */
    private String toPinyin(String cn) {
        StringBuilder pinyin = new StringBuilder();
        for (int i = 0; i < cn.length(); i++) {
            String tempStr = charToPinyin(cn.charAt(i), pinyinFormat);
            if (tempStr == null) {
                pinyin.append(cn.charAt(i));
            } else {
                pinyin.append(tempStr);
            }
        }
        return pinyin.toString();
    }

    /**
     * An empty query shows the full list and hides the empty view; otherwise matches go into a new
     * list given to the adapter, and the empty view shows only when nothing matched. A null list
     * does nothing.
     */
    private void filterExpressList(String text) {
        if (expressList == null)
            return;
        List<ExpressCompany> filterList = new ArrayList<ExpressCompany>();

        if (TextUtils.isEmpty(text)) {
            filterList = expressList;
            emptyView.setVisibility(View.GONE);
        } else {
            filterList.clear();
            // a company matches when its name contains the text or its pinyin starts with it
            for (ExpressCompany company : expressList) {
                String name = company.getCompany_name();
                if (name.indexOf(text.toString()) != -1 || toPinyin(name).startsWith(text.toString())) {
                    filterList.add(company);
                }
            }
        }
        expressAdapter.setItems(filterList);
        if (filterList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    private String charToPinyin(char c, HanyuPinyinOutputFormat pinyinFormat) {
        String pinyin = null;
        try {
            // For a character with no pinyin the library returns null, so indexing it throws; the
            // catch turns that into a null return, which toPinyin treats as keep the character. A
            // character with several readings uses only the first.
            pinyin = PinyinHelper.toHanyuPinyinStringArray(c, pinyinFormat)[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pinyin;
    }

    /**
     * Shows the loading view and starts loading the express companies.
     */
    private void onPageShown() {
        loadingView.showEmpty(0);
        loadingView.setVisibility(View.VISIBLE);
        // Each call starts a new task; expressLoadCallback receives its outcome.
        new HttpStateTask.Builder(activityContext).setListener(expressLoadCallback).build().executeOnPool();
    }

    private AbstractTaskCallback<ApiResult> expressLoadCallback = new AbstractTaskCallback<ApiResult>() {

        @Override
        public ApiResult onInBackground(Object... p) {
            return loadExpressList(p);
        }

        @Override
        public void onAgainTask() {
        }

        @Override
        public void onResultFail(ApiResult result) {
            handleFailResult(result);

        }

        @Override
        public void onResultSuccess(ApiResult result) {
            handleExpressResult(result);

        }

        @Override
        public void onResultNoData(ApiResult result) {
            handleNoDataResult(result);

        }

        @Override
        public void onResultExcepiton() {
            loadingView.showLoadError(0);

        }

        @Override
        public void onInvalidNetWork() {
            loadingView.showNetworkError(0);
        }
    };

    private ApiResult loadExpressList(Object... p) {
        return ApiServiceFactory.getTopicApi().requestExpressCompanies("aFP_ProductEvaluate");
    }

    public void handleExpressResult(ApiResult result) {
        // The result is cast to ExpressCompanyList. A non-null result gives the adapter its list
        // and hides the loading view, while a null one shows the load-error state.
        expressResult = (ExpressCompanyList) result;
        if (expressResult != null) {
            expressList = expressResult.getmExpressList();
            expressAdapter.setItems(expressList);
            // A "#" entry is appended to the side bar index list when the result carries one.
            if (expressResult.getSideBarNumList() != null) {
                expressResult.getSideBarNumList().add("#");
            }
            loadingView.setVisibility(View.GONE);
        } else {
            loadingView.showLoadError(0);
        }
    }

    public void handleFailResult(ApiResult result) {
        loadingView.showLoadError(0);
    }

    public void handleNoDataResult(ApiResult result) {
        loadingView.showLoadError(0);
    }
}

/*
 * Lists the products of one order that still need a comment, collects the text typed for each
 * through ProductInputAdapter and submits it as a JSON object string. initData reads the order
 * code and entry source, then onPageShown loads the list via loadCallback. Submitting runs
 * submitCallback, which on success reloads, notifies listeners, posts RefreshOrder and closes.
 * onDestroy posts RefreshOrder only while fromConfirm is still true, and the success path clears
 * it so the event is not posted twice.
 */
package com.prirator.yohobuy.mine.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshListView;

import com.prirator.R;
import com.prirator.yohobuy.ListenerRegistry;
import com.prirator.yohobuy.base.BaseActivity;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

import unnamed.AbstractTaskCallback;
import unnamed.ApiServiceFactory;
import unnamed.ApiResult;
import unnamed.HttpStateTask;
import de.greenrobot.event.EventBus;
import unnamed.ProductCommentList;
import unnamed.ProductInputAdapter;

/**
 * 评价Activity
 */
public class EvaluationActivity extends BaseActivity implements View.OnClickListener {

    private ListView listView; // 列表
    private ProductInputAdapter adapter; // 适配器
    private PullToRefreshListView refreshListView; // 刷新
    private ProductCommentList evaluationList; // 评价列表数据
    private boolean fromConfirm; // 是否从确认页进入
    private String orderCode; // 订单号
    private String anonymousFlag; // 查询标识

    private TextView titleText; // 头部标题
    private ImageButton backButton; // 返回键
    private Button submitButton; // 提交

    private View stateView;//加载状态View
    private View emptyView; //空页面

    public EvaluationActivity() {
        super(R.layout.activity_evaluation);
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.tv_title_content); // 标题
        backButton = (ImageButton) findViewById(R.id.tv_title_back); // 左上角返回
        submitButton = (Button) findViewById(R.id.bt_evaluat_submit); // 提交

        refreshListView =
                (PullToRefreshListView) findViewById(R.id.lv_evaluation);
        emptyView = findViewById(R.id.order_info_empty_view);
        listView = refreshListView.getRefreshableView();
        listView.setDivider(getResources().getDrawable(R.drawable.shape_divier_height_5));
        // Pull-to-refresh is turned off; the widget serves only as a list container.
        refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);

        stateView = findViewById(R.id.dialog_fail_view);
        // Kept hidden; loading is shown through onLoginStateChanged and hideLoading instead.
        stateView.setVisibility(View.GONE);
    }

    @Override
    protected void bindListeners() {
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        // A missing order_code leaves orderCode null, and it is still sent in both requests.
        if ((bundle != null) && bundle.containsKey("order_code")) {
            orderCode = bundle.getString("order_code"); // 订单号
        }

        if ((bundle != null) && bundle.containsKey("fromFlag")) {
            String fromFlag = bundle.getString("fromFlag");
            // Any other value, or no fromFlag at all, keeps fromConfirm false.
            fromConfirm = "confirm".equals(fromFlag);
        }

        titleText.setText(getResources().getString(R.string.comment_buy));
        submitButton.setText(getResources().getString(R.string.submit_evaluation));

        // Fixed to "N" and sent with the list query.
        anonymousFlag = "N";

        adapter = new ProductInputAdapter(this);
        listView.setAdapter(adapter);

        onPageShown();
    }

    public void onPageShown() {
        // Shows the loading text first; each outcome of loadCallback calls hideLoading.
        onLoginStateChanged(getResources().getString(R.string.comon_loading));
        new HttpStateTask.Builder(this)
                .setListener(loadCallback).build()
                .executeOnPool();
    }

    /**
     * 提交评价
     */
    public void initReceivers() {
        onLoginStateChanged(getResources().getString(R.string.comon_loading));
        new HttpStateTask.Builder(this)
                .setListener(submitCallback).build()
                .executeOnPool();
    }

    @Override
    protected void onDestroy() {
        if (fromConfirm) {
            EventBus.getDefault().post("RefreshOrder");
        }

        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_back: // 返回键
                finish();
                break;

            case R.id.bt_evaluat_submit:// 提交补评
                // An empty input map only shows a toast and sends nothing.
                if (adapter.getInputValues().size() <= 0) {
                    showShortToast(getResources().getString(R.string.tip_fill_in_evaluation));
                } else {
                    initReceivers();
                }

                break;

            default:
                break;
        }
    }

    private AbstractTaskCallback<ApiResult> loadCallback = new AbstractTaskCallback() {
        @Override
        public Object onInBackground(Object[] params) {
            return loadEvaluations(params);
        }

        @Override
        public void onAgainTask() {
        }

        @Override
        public void onResultSuccess(Object result) {
            handleLoadSuccess((ApiResult) result);
        }

        @Override
        public void onResultFail(Object result) {
            handleLoadFailure((ApiResult) result);
        }

        @Override
        public void onResultExcepiton() {
            emptyView.setVisibility(View.VISIBLE);
            hideLoading();
            super.onResultExcepiton();
        }

        @Override
        public void onResultNoData(Object result) {
            handleLoadNoData((ApiResult) result);
        }

        // Runs on the task's background thread, reading orderCode and anonymousFlag set in
        // initData.
        private ApiResult loadEvaluations(Object... param) {
            return ApiServiceFactory.getSearchApi().getProductsToComment(orderCode, anonymousFlag);
        }

        private void handleLoadSuccess(ApiResult result) {
            hideLoading();

            evaluationList = (ProductCommentList) result;
            // Null or empty data shows the empty view and leaves the adapter as it was.
            if ((evaluationList.getData() != null) && (evaluationList.getData().size() != 0)) {
                emptyView.setVisibility(View.GONE);
                adapter.setItems(evaluationList.getData());
                adapter.notifyDataSetChanged();
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }

        private void handleLoadFailure(ApiResult result) {
            emptyView.setVisibility(View.VISIBLE);
            hideLoading();
        }

        private void handleLoadNoData(ApiResult result) {
            emptyView.setVisibility(View.VISIBLE);
            hideLoading();
            super.onResultNoData(result);
        }
    };

    /**
     * Success, failure and exception each hide the loading text; no-data has no override here.
     */
    private AbstractTaskCallback<ApiResult> submitCallback = new AbstractTaskCallback() {
        @Override
        public Object onInBackground(Object[] params) {
            return submitEvaluation(params);
        }

        @Override
        public void onAgainTask() {

        }

        @Override
        public void onResultSuccess(Object result) {
            handleSubmitSuccess((ApiResult) result);
        }

        @Override
        public void onResultFail(Object result) {
            handleSubmitFailure((ApiResult) result);
        }

        @Override
        public void onResultExcepiton() {
            hideLoading();
            super.onResultExcepiton();
        }

        private ApiResult submitEvaluation(Object... param) {
            // Builds the JSON by hand from the adapter's map, with commas only between entries.
            // Example: a single entry with key k1 and value He said "hi" gives {"k1":"He said
            // \"hi\""}; an empty map would give {}, but onClick never submits one.
            StringBuilder evaluationValue = new StringBuilder();
            evaluationValue.append("{");

            Iterator<Map.Entry<String, String>> iterator =
                    adapter.getInputValues().entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                // 键和值按 JSON 规则转义
                evaluationValue.append(JSONObject.quote(entry.getKey()))
                        .append(":").append(JSONObject.quote(entry.getValue()));
                if (iterator.hasNext()) {
                    evaluationValue.append(",");
                }
            }
            evaluationValue.append("}");

            return ApiServiceFactory.getSearchApi().addProductComment(orderCode, evaluationValue.toString());
        }

        private void handleSubmitSuccess(ApiResult result) {
            hideLoading();

            showShortToast(result.getMessage().toString());
            // Starts a fresh list load even though the activity finishes right after.
            onPageShown();
            ListenerRegistry.getInstance().notifyListeners("mine.info.num");

            EventBus.getDefault().post("RefreshOrder");
            // Cleared after posting RefreshOrder here so onDestroy does not post it a second time.
            fromConfirm = false;

            finish();
        }

        private void handleSubmitFailure(ApiResult result) {
            hideLoading();

            // Failure keeps the screen open with the typed input, so the user can submit again.
            showShortToast(result.getMessage().toString());
        }
    };
}

/*
 * Shows one help question: the title from the launching intent goes to the action bar and into a
 * formatted heading, and the answer text is fetched in the background by question id and put into
 * the content view. HttpStateTask runs the request through requestCallback, whose success path
 * casts the result to ItemDataResponse.
 */
package com.prirator.yohobuy.mine.ui;

import android.widget.TextView;

import cn.cyretix.basetask.widget.StateOptions;

import com.prirator.yohobuy.R;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.widget.YohoBuyActionBar;

import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.AbstractTaskCallback;
import unnamed.HttpStateTask;
import unnamed.ItemDataResponse;
import cn.cyretix.util.Logger;

public class OnlineServiceQuestionDetailActivity extends BaseActivity {

    private YohoBuyActionBar actionBar;

    private TextView titleView;
    private TextView contentView;

    private StateOptions requestTask;

    private int questionId;

    public OnlineServiceQuestionDetailActivity() {
        super(R.layout.activity_question_detail);
    }

    @Override
    protected void initViews() {
        actionBar = (YohoBuyActionBar) findView(R.id.question_detail_action_bar);
        titleView = (TextView) findView(R.id.question_detail_title);
        contentView = (TextView) findView(R.id.question_detail_content);
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void initData() {
        String title = getIntent().getStringExtra("question_title");
        // Defaults to -1 when the extra is missing; that value is still sent to the API.
        questionId = getIntent().getIntExtra("question_id", -1);

        actionBar.setTitle(title);

        requestTask = new StateOptions.Builder().build();

        // The title is inserted into the question_contact_title format string; a missing title
        // gives null, which String.format prints as the text null.
        titleView.setText(String.format(getString(R.string.question_contact_title), title));

        onPageShown();
    }

    private void onPageShown() {
        HttpStateTask task = new HttpStateTask.Builder(this).setListener(requestCallback).setOptions(requestTask).build();
        task.executeOnPool();
    }

    /**
     * onInBackground runs the request off the main thread; the fail and success hooks receive its
     * result.
     */
    private AbstractTaskCallback<ApiResult> requestCallback = new AbstractTaskCallback() {
        @Override
        public Object onInBackground(Object[] params) {
            return loadDetail(params);
        }

        @Override
        public void onResultFail(Object result) {
            onLoadFailed((ApiResult) result);
        }

        @Override
        public void onResultSuccess(Object result) {
            showDetail((ApiResult) result);
        }


        public ApiResult loadDetail(Object[] params) {
            return ApiServiceFactory.getSearchApi().getHelpQuestionDetail(questionId, "aFP_QuestionListController");
        }

        // Failures leave the content view empty and show no message.
        public void onLoadFailed(ApiResult result) {

        }

        public void showDetail(ApiResult result) {
            try {
                // A result that is not an ItemDataResponse, or that has no data, throws and is
                // reported with a toast instead.
                ItemDataResponse res = (ItemDataResponse) result;
                contentView.setText(res.getData().getContent());
            } catch (Throwable e) {
                Logger.error("OnlineServiceQuestionDetailActivity", "onResultSuccess error: " + e);
                showShortToastRes(R.string.load_data_failed);
            }
        }
    };

}

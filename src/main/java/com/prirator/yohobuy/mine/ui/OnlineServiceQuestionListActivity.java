/*
 * Lists the help questions under the id passed in the intent and opens
 * OnlineServiceQuestionDetailActivity for a tapped one. initData sets the action bar title and
 * starts an HttpStateTask whose callback fetches the list with getHelpList in the background and,
 * on success, wraps the returned data in a TitleAdapter2 for the ListView. Item clicks read the
 * row object back from the list and forward its title and id under the same extra keys this screen
 * itself reads.
 */
package com.prirator.yohobuy.mine.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.cyretix.basetask.widget.StateOptions;

import com.prirator.yohobuy.R;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.widget.YohoBuyActionBar;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.HttpStateTask;
import unnamed.ItemListResponse4;
import unnamed.ItemResponse;
import cn.cyretix.util.Logger;
import unnamed.TitleAdapter2;

public class OnlineServiceQuestionListActivity extends BaseActivity {
    private YohoBuyActionBar actionBar;

    private ListView listView;

    private StateOptions requestTask;

    private TitleAdapter2 questionAdapter;
    private int questionId;

    public OnlineServiceQuestionListActivity() {
        super(R.layout.activity_question_list);
    }

    @Override
    protected void initViews() {
        actionBar = (YohoBuyActionBar) findView(R.id.question_list_tab_action_bar);
        listView = (ListView) findView(R.id.question_list_tab_list);

    }

    @Override
    protected void bindListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(OnlineServiceQuestionListActivity.this, OnlineServiceQuestionDetailActivity.class);
                // The cast expects each row from the adapter to be an
                // ItemResponse.ItemResponseData.
                ItemResponse.ItemResponseData data = (ItemResponse.ItemResponseData) parent.getItemAtPosition(position);
                intent.putExtra("question_title", data.getTitle());
                intent.putExtra("question_id", data.getId());
                startActivity(intent);
            }
        });

    }

    @Override
    protected void initData() {
        String title = getIntent().getStringExtra("question_title");
        // Defaults to -1 when no id is passed; the request is made with it anyway.
        questionId = getIntent().getIntExtra("question_id", -1);

        actionBar.setTitle(title);

        requestTask = new StateOptions.Builder().build();

        onPageShown();
    }

    private void onPageShown() {
        HttpStateTask task = new HttpStateTask.Builder(this).setListener(requestCallback).setOptions(requestTask).build();
        task.executeOnPool();
    }

    private AbstractTaskCallback<ApiResult> requestCallback = new AbstractTaskCallback() {
        @Override
        public Object onInBackground(Object[] params) {
            return loadList(params);
        }

        @Override
        public void onResultFail(Object result) {
            onLoadFailed((ApiResult) result);
        }

        @Override
        public void onResultSuccess(Object result) {
            showList((ApiResult) result);
        }

        public ApiResult loadList(Object[] params) {
            return ApiServiceFactory.getSearchApi().getHelpList(questionId, "aFP_QuestionListController");
        }

        // A failed request shows nothing and leaves the list empty.
        public void onLoadFailed(ApiResult result) {

        }

        public void showList(ApiResult result) {
            try {
                ItemListResponse4 res = (ItemListResponse4) result;
                // A new adapter replaces any earlier one, so each successful load redraws the
                // whole list; a wrong response type is caught below and reported with a toast.
                questionAdapter = new TitleAdapter2(OnlineServiceQuestionListActivity.this, res.getData());
                listView.setAdapter(questionAdapter);
            } catch (Throwable e) {
                Logger.error("OnlineServiceQuestionListActivity", "onResultSuccess error: " + e);
                showShortToastRes(R.string.load_data_failed);
            }

        }

    };
}

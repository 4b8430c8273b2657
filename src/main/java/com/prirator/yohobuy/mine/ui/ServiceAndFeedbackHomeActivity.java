/*
 * Help and feedback screen that fills itself from three network requests and routes taps to
 * search, online service, feedback, phone and question pages. `initData` builds one shared loading
 * style, attaches empty adapters, then starts three `HttpStateTask` requests: help-center FAQ
 * data, a question-page URL, and online-service configuration. Each request's callback object
 * either fills the adapters, shows or hides the question entry, or stores an online-service type
 * in the "online_config" preferences. The click handlers read `helperData` and `questionH5Url`,
 * which only these callbacks assign, so a tap made before the matching request succeeds passes
 * null along.
 */
package com.prirator.yohobuy.mine.ui;

import com.prirator.R;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyretix.basetask.widget.NormalStateView;
import cn.cyretix.basetask.widget.StateOptions;

import com.prirator.common.util.SharedPrefUtil;
import com.prirator.im.ui.widget.CallConfirmDialog;
import com.prirator.im.ui.widget.HelpCenterItem;
import com.prirator.yohobuy.widget.NoScrollListview;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.stroll.ui.StrollLabelActivity;
import com.prirator.yohobuy.utils.UiUtil;

import java.util.HashMap;

import unnamed.AbstractTaskCallback;
import unnamed.ApiServiceFactory;
import unnamed.ApiResult;
import unnamed.CategoryAdapter2;
import unnamed.FaqResponse;
import unnamed.HelpCenterData;
import unnamed.HttpStateTask;
import cn.cyretix.util.Logger;
import unnamed.OnlineServiceInfo;
import unnamed.QuestionEntryResponse;

public class ServiceAndFeedbackHomeActivity extends BaseActivity{
    private NoScrollListview categoryList, faqList, hotQuestionList;
    private CategoryAdapter2 categoryAdapter;
    /**
     * Help-center data from the last successful FAQ request; handed to the search screen as the
     * "helper_faq" extra, and null until that request succeeds.
     */
    private HelpCenterData helperData;
    private CategoryAdapter2.ContentItemAdapter faqAdapter;
    private LinearLayout helpLayout, onlineServiceLayout, feedbackLayout;
    private FrameLayout searchLayout;
    private EditText searchInput;
    private TextView searchHint;
    private HelpCenterItem callItem, feedbackItem, phoneItem, questionItem;
    private NormalStateView stateView;
    private StateOptions loadingConfig;
    /**
     * Assigned only when the question request returns a non-empty URL; sent to
     * `StrollLabelActivity` as the "url" entry of the "banner_map" extra.
     */
    private String questionH5Url;

    /**
     * The layout resource id is handed to `BaseActivity` rather than set here.
     */
    public ServiceAndFeedbackHomeActivity() {
        super(R.layout.activity_service_and_feedback_home_layout);
    }

    /**
     * Every later method dereferences these fields, so they must be assigned before
     * `bindListeners` and `initData` touch them.
     */
    @Override
    protected void initViews() {
        helpLayout = (LinearLayout) findViewById(R.id.help_layout);
        searchLayout = (FrameLayout) findViewById(R.id.search_layout);
        searchInput = (EditText) findViewById(R.id.search_input);
        searchHint = (TextView) findViewById(R.id.search_hint);
        onlineServiceLayout = (LinearLayout) findViewById(R.id.online_service_layout);
        feedbackLayout = (LinearLayout) findViewById(R.id.feedback_layout);
        categoryList = (NoScrollListview) findViewById(R.id.category_list);
        faqList = (NoScrollListview) findViewById(R.id.faq_list);
        hotQuestionList = (NoScrollListview) findViewById(R.id.hot_question_list);
        phoneItem = (HelpCenterItem) findViewById(R.id.phone_layout);
        feedbackItem = (HelpCenterItem) findViewById(R.id.feedback_layout_item);
        callItem = (HelpCenterItem) findViewById(R.id.call_layout);
        questionItem = (HelpCenterItem) findViewById(R.id.question_layout);
        stateView = (NormalStateView) findView(R.id.stateview);
    }

    @Override
    protected void bindListeners() {
        bindClickListeners();
    }

    @Override
    protected void initData() {
        // Built once and passed to all three requests below, so it must exist before any of them
        // starts.
        loadingConfig = new StateOptions.Builder()
                .setHeight(R.color._00000000)
                .setHeightValue(R.color._fcfcfc)
                .setDisplayMode(StateOptions.DisplayMode.dialog).setHasMargin(true)
                .setShowDefault(true).build();
        // Adapters are attached before the requests so the success callbacks find
        // `categoryAdapter` and `faqAdapter` non-null.
        initReceivers();
        // Of the three requests, only this one is given the state view.
        requestHelperData();
        onPageShown();
        // Online-service configuration; both its failure and its exception callbacks store type 3
        // and open `OnlineServiceContactActivity`.
        new HttpStateTask.Builder(this).setListener(onlineTask)
                .setOptions(loadingConfig).build().execute();
    }

    /**
     * Starts the request whose result decides whether `questionItem` is visible and supplies
     * `questionH5Url`.
     */
    private void onPageShown(){
        new HttpStateTask.Builder(this).setListener(questionTask)
                .setOptions(loadingConfig).build().execute();
    }

    /**
     * The search box is shown as a static hint with the input hidden; real text entry happens in
     * `HomeSearchActivity`, opened by the `searchLayout` click.
     */
    private void initReceivers(){
        searchInput.setVisibility(View.GONE);
        searchHint.setVisibility(View.VISIBLE);
        categoryAdapter = new CategoryAdapter2(this);
        categoryList.setAdapter(categoryAdapter);
        faqAdapter = new CategoryAdapter2.ContentItemAdapter(this);
        faqAdapter.expand();
        faqList.setAdapter(faqAdapter);
        CategoryAdapter2 hotQuestionAdapter = new CategoryAdapter2(this);
        hotQuestionList.setAdapter(hotQuestionAdapter);
    }

    private void bindClickListeners(){
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSearch();
            }
        });
        phoneItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This item opens the online service through `UiUtil`; dialing a number is handled
                // by `callItem` instead.
                UiUtil.openOnlineService(activityContext);
            }
        });
        feedbackItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intents = new Intent(view.getContext(), FeedBackActivity.class);
                startActivity(intents);
            }
        });
        callItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCallDialog();
            }
        });
        questionItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A `HashMap` is used because it is `Serializable`, which `putSerializable`
                // requires; the URL is null if the question request has not succeeded yet.
                HashMap<String, String> map = new HashMap<>();
                map.put("url", questionH5Url);
                Intent intent = new Intent(ServiceAndFeedbackHomeActivity.this, StrollLabelActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("banner_map", map);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * `overridePendingTransition` must come right after `finish()` for the exit animation to apply
     * to this activity.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.widget_hold, R.anim.yoho_push_right_out);
    }

    /**
     * Confirm dismisses the dialog and then dials, cancel only dismisses, and
     * `setCancelable(true)` lets Back close it as well.
     */
    private void showCallDialog(){
        final CallConfirmDialog dialog = new CallConfirmDialog(this, R.style.Dialog);
        dialog.setMessage(getResources().getString(R.string.TEL_DIALOG_CONTENT));
        dialog.setTitle("确认拨打电话");
        dialog.getConfirmButton().setText(R.string.call_confirm_message);
        dialog.setCancelable(true);
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                callPhone();
            }
        });
        dialog.show();
    }

    /**
     * Passes the FAQ data loaded by `helperTask` so the search screen can use it without
     * requesting it again.
     */
    private void openSearch(){
        Intent intent = new Intent(this, HomeSearchActivity.class);
        Bundle b = new Bundle();
        intent.putExtra("helper_faq", helperData);
        startActivity(intent);
        overridePendingTransition(R.anim.yoho_push_right_in, R.anim.yoho_push_left_out);
    }

    private void requestHelperData(){
        new HttpStateTask.Builder(this).setStateView(stateView).setListener(helperTask)
                .setOptions(loadingConfig).build().execute();
    }

    /**
     * `ACTION_DIAL` opens the dialer with the number filled in rather than placing the call.
     * `resolveActivity` skips the start on devices with no dialer, and any other `Throwable` is
     * logged instead of crashing the screen.
     */
    private void callPhone(){
        try{
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:4000000000"));
            if(intent.resolveActivity(getPackageManager()) != null){
                startActivity(intent);
            }
        }catch (Throwable t){
            Logger.error("ServiceAndFeedbackHomeActivity", "call phone error");
        }
    }

    /**
     * Runs the FAQ request, then routes the result to `applyHelpCenter` or `showFailMessage`.
     */
    private AbstractTaskCallback<ApiResult> helperTask = new AbstractTaskCallback<ApiResult>() {
        @Override
        public ApiResult onInBackground(Object... args) {
            return fetchHelpCenter(args);
        }

        @Override
        public void onResultSuccess(ApiResult result) {
            applyHelpCenter(result);
        }

        @Override
        public void onResultFail(ApiResult result) {
            showFailMessage(result);
        }

        public ApiResult fetchHelpCenter(Object... args){
            return ApiServiceFactory.getPayApi().homeCategoryFaq();
        }

        public void applyHelpCenter(ApiResult result){
            // The cast assumes this endpoint returns a `FaqResponse`; categories and FAQ items
            // come from the same data object that is kept for search.
            HelpCenterData data = ((FaqResponse) result).getData();
            helperData = data;
            categoryAdapter.setCategories(helperData.getCategorys());
            faqAdapter.setData(data.getFaqs());
        }

        // Shows the server's message from the failed result as a toast.
        public void showFailMessage(ApiResult result){
            showShortToast(result.getMessage());
        }
    };

    private AbstractTaskCallback<ApiResult> questionTask = new AbstractTaskCallback<ApiResult>() {
        @Override
        public ApiResult onInBackground(Object... objects) {
            return fetchQuestionEntry(objects);
        }

        @Override
        public void onResultSuccess(ApiResult result) {
            handleQuestionEntry(result);
        }

        @Override
        public void onResultFail(ApiResult apiResult) {
            handleQuestionEntryFail(apiResult);
        }

        public ApiResult fetchQuestionEntry(Object[] objects){
            return ApiServiceFactory.getPayApi().getQuestionH5Url();
        }

        // The entry is shown only for a non-null response with a non-empty URL; in every other
        // case it is hidden.
        public void handleQuestionEntry(ApiResult result){
            QuestionEntryResponse reponse = (QuestionEntryResponse)result;
            if(null != reponse && !TextUtils.isEmpty(reponse.getData().getQuestionH5Url())){
                questionItem.setVisibility(View.VISIBLE);
                questionH5Url = reponse.getData().getQuestionH5Url();
            } else {
                questionItem.setVisibility(View.GONE);
            }
        }

        // A failed question request leaves both `questionItem` visibility and `questionH5Url`
        // unchanged.
        public void handleQuestionEntryFail(ApiResult apiResult){

        }
    };

    /**
     * Stores the server's online-service type under "online_type"; when the request fails or
     * throws, the value 3 is stored and the contact page is opened instead.
     */
    private AbstractTaskCallback<ApiResult> onlineTask = new AbstractTaskCallback<ApiResult>() {
        @Override
        public ApiResult onInBackground(Object... objects) {
            return fetchOnlineConfig(objects);
        }

        @Override
        public void onResultSuccess(ApiResult result) {
            saveOnlineType(result);
        }

        @Override
        public void onResultFail(ApiResult apiResult) {
            openContactPage(apiResult);
        }

        // Same outcome as `openContactPage`, but reached through the exception path rather than a
        // failed result.
        @Override
        public void onResultExcepiton() {
            super.onResultExcepiton();
            SharedPrefUtil.getInstance(activityContext, "online_config").putIntAndCommit("online_type", 3);
            Intent intent = new Intent(ServiceAndFeedbackHomeActivity.this, OnlineServiceContactActivity.class);
            startActivity(intent);
        }

        public ApiResult fetchOnlineConfig(Object... objects){
            return ApiServiceFactory.getSearchApi().getOnlineServiceInfo();
        }

        // `putIntAndCommit` saves the type from the response data into "online_config"; the cast
        // assumes an `OnlineServiceInfo` result.
        public void saveOnlineType(ApiResult result){
            OnlineServiceInfo info = (OnlineServiceInfo) result;
            SharedPrefUtil.getInstance(activityContext, "online_config")
                    .putIntAndCommit("online_type", info.getData().getType());
        }

        public void openContactPage(ApiResult result){
            SharedPrefUtil.getInstance(activityContext, "online_config").putIntAndCommit("online_type", 3);
            Intent intent = new Intent(ServiceAndFeedbackHomeActivity.this, OnlineServiceContactActivity.class);
            startActivity(intent);
        }
    };


}

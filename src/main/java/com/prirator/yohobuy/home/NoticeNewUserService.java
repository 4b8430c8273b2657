/*
 * Checks whether the current user is new and, if the server's message is "N", decides from a
 * stored JSON PromptRecord when to open NewUserPromptActivity and with which step. The status
 * request runs on a pool task. Its success result leads to showNewUserPrompt, which reads and
 * updates the record in the "user_config" preferences. The static PromptState.promptShowing flag
 * keeps a launch from happening while a prompt is already showing.
 */
package com.prirator.yohobuy.home;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.common.util.SharedPrefUtil;
import com.prirator.yohobuy.home.ui.NewUserPromptActivity;
import com.prirator.yohobuy.utils.DateUtils;

import unnamed.PromptState;
import unnamed.ApiServiceFactory;
import unnamed.HttpStateTask;
import unnamed.ApiResult;
import unnamed.AbstractTaskCallback;
import unnamed.JsonUtil;
import unnamed.ExposureConstants;

public class NoticeNewUserService extends IntentService {
    private static final String NEW_USER_PROMPT_PREF = "NEW_USER_PROMPT_PREF";

    public NoticeNewUserService() {
        super("NoticeNewUser");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        final String userId = ExposureConstants.getUserId();
        new HttpStateTask.Builder(YohoBuyApplicationLike.getContext()).setListener(
                new AbstractTaskCallback<ApiResult>() {
                    @Override
                    public ApiResult onInBackground(Object... objects) {
                        return fetchStatus(objects);
                    }

                    @Override
                    public void onResultSuccess(ApiResult apiResult) {
                        onStatusResult(apiResult);
                    }

                    @Override
                    public void onResultFail(ApiResult apiResult) {
                        onStatusFail(apiResult);
                    }

                    private ApiResult fetchStatus(Object... objects){
                        return ApiServiceFactory.getMessageApi().getNewUserStatus(userId);
                    }

                    private void onStatusResult(ApiResult apiResult){
                        // Any other message, or a null result, leaves the record untouched and
                        // shows nothing.
                        if(null != apiResult && TextUtils.equals(apiResult.getMessage(), "N")){
                            showNewUserPrompt();
                        }
                    }

                    private void onStatusFail(ApiResult apiResult){

                    }
                }
        ).build().executeOnPool();
    }

    private void showNewUserPrompt(){
        String promptJson = SharedPrefUtil.getInstance(YohoBuyApplicationLike.getContext(), "user_config")
                .getString(NEW_USER_PROMPT_PREF, "");
        if(!TextUtils.isEmpty(promptJson)){
            try {
                final PromptRecord record = JsonUtil.parseObjectAs(promptJson, PromptRecord.class);
                // A record that was not stamped today starts a new day. It moves to the next step,
                // shows it after 30 s and resets state to 1.
                if(!isInPromptWindow(record.timestamp)){ // 非提示窗口期
                    final int next = nextStep(record.step);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showPrompt(next);
                        }
                    }, 30000L);
                    record.state = 1;
                    record.timestamp = System.currentTimeMillis();
                    record.step = next;
                    savePromptRecord(record);
                } else { // 在提示窗口期
                    // Same day with state 1 gives one more prompt two minutes later and sets state
                    // 2. With state 2, nothing more happens that day. So at most two prompts are
                    // shown per day.
                    if(record.state == 1){
                        final int next = nextStep(record.step);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showPrompt(next);
                            }
                        }, 2 * 60 * 1000);
                        record.state = 2;
                        record.step = next;
                        record.timestamp = System.currentTimeMillis();
                        savePromptRecord(record);
                    }
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        } else {
            // First run ever: step 0 is saved and shown after 30 s, with state 1 so a second
            // prompt can follow the same day.
            PromptRecord record = new PromptRecord();
            record.state = 1;
            record.timestamp = System.currentTimeMillis();
            record.step = 0;
            savePromptRecord(record);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showPrompt(0);
                }
            }, 30000L);
        }
    }

    private boolean isInPromptWindow(long timestamp){
        boolean r = false;
        // A zero or negative timestamp never counts as today. The bounds are strict, so a
        // timestamp exactly at today's start or end also falls outside.
        if(timestamp > 0){
            final long start = DateUtils.getTodayStart();
            final long end = DateUtils.getTodayEnd();
            if(timestamp > start && timestamp < end){
                r = true;
            }
        }
        return r;
    }

    private void showPrompt(int step){
        // The flag is set before launching, so a second delayed post cannot open a duplicate
        // prompt.
        if(!PromptState.promptShowing){
            PromptState.promptShowing = true;
            NewUserPromptActivity.start(this, NewUserPromptActivity.class, step);
        }
    }

    private void savePromptRecord(PromptRecord record){
        SharedPrefUtil prefUtil = SharedPrefUtil.getInstance(YohoBuyApplicationLike.getContext(), "user_config");
        prefUtil.putStringAndCommit(
                NEW_USER_PROMPT_PREF,
                JsonUtil.toJsonString(record)
        );
        prefUtil.commitChanges();
    }

    private int nextStep(int step){
        int next = step + 1;
        // Steps cycle from 1 to 4 once past the first: 3 goes to 4, and 4 gives 5, which becomes 5
        // % 4 = 1, so step 0 never comes back.
        if(next > 4){
            next = next % 4;
        }
        return next;
    }

    /**
     * Stored as JSON. state is 1 after the first prompt of a day and 2 after the second, timestamp
     * is when the last prompt was scheduled, and step is the step last scheduled.
     */
    static class PromptRecord {
        public int state;
        public long timestamp;
        public int step;
    }
}

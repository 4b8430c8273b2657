/*
 * Lets the user edit their nickname. initData fills the field from the intent and reads the
 * logged-in uid, and the action bar's more action checks the trimmed text and starts a save task.
 * The nickname field is shared by the click handler, the background save and the success handler.
 * On success the handler writes the new name into the cached user info, notifies "userLogined"
 * listeners, returns the name to the caller as RESULT_OK and finishes.
 */
package com.prirator.yohobuy.mine.ui;

import android.content.Intent;

import cn.cyretix.basetask.widget.NormalStateView;
import cn.cyretix.basetask.widget.StateOptions;

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.yohobuy.ListenerRegistry;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.widget.YohoBuyActionBar;
import com.prirator.yohobuy.widget.YohoBuyEditText;

import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.AbstractTaskCallback;
import unnamed.HttpStateTask;
import cn.cyretix.util.Logger;
import com.prirator.yohobuy.serverapi.model.ProfilesInfo;

/**
 * 修改昵称
 */
public class ModifyNickNameActivity extends BaseActivity {


    // 网络Fail布局
    private NormalStateView stateView;

    private YohoBuyEditText nicknameEdit;
    private YohoBuyActionBar actionBar;

    /**
     * Stays null when no user is logged in and is sent as null in that case.
     */
    private String uid;
    /**
     * Holds the intent's value at first, then the trimmed text from the latest save attempt, which
     * the background task reads when it runs.
     */
    private String nickname;

    /**
     * 各个状态展示配置
     */
    private StateOptions dialogConfig;

    public ModifyNickNameActivity() {
        super(2130968721);
    }

    @Override
    protected void initViews() {
        stateView = (NormalStateView) findView(R.id.stateView);
        nicknameEdit = (YohoBuyEditText) findView(R.id.nickname);
        actionBar = (YohoBuyActionBar) findView(R.id.modify_nick_name_actionBar);
    }

    @Override
    protected void bindListeners() {
        actionBar.setActionBarMoreActionListener(new YohoBuyActionBar.MoreActionListener() {
            @Override
            public void onMoreClick() {
                // An empty or whitespace-only name stops here with a toast and no request.
                nickname = nicknameEdit.getText().toString().trim();
                if (nickname == null || "".equals(nickname)) {
                    showShortToast("昵称不能为空！");
                    return;
                } else {
                    onPageShown();
                }
            }
        });
    }

    @Override
    protected void initData() {
        nickname = getIntent().getStringExtra("nickname");

        if (AppConfig.getLoginUser() != null) {
            uid = AppConfig.getLoginUser().getUid();
        }

        dialogConfig = new StateOptions.Builder()
                .setHeight(2131298159)
                .setHeightValue(2131298158)
                .setDisplayMode(StateOptions.DisplayMode.dialog)
                .build();

        // show nickname
        nicknameEdit.setText(nickname);
    }


    private void onPageShown() {
        new HttpStateTask.Builder(this).setStateView(stateView)
                .setListener(saveCallback)
                .setOptions(dialogConfig)
                .build().execute();
    }

    private AbstractTaskCallback<ApiResult> saveCallback = new AbstractTaskCallback<ApiResult>() {
        @Override
        public ApiResult onInBackground(Object... args) {
            return saveNickname(args);
        }

        public ApiResult saveNickname(Object... args) {
            ProfilesInfo userInfo = AppConfig.getUserInfo();
            if (userInfo != null) {
                ProfilesInfo.Profile data = userInfo.getData();
                if (data != null) {
                    // Gender and birthday come from the cached profile, so the update call resends
                    // them unchanged along with the new nickname.
                    String gender = data.getGender();
                    String birthday = data.getBirthday();
                    return ApiServiceFactory.getCouponApi().fetch(uid, nickname, gender, birthday, "aFP_ModifyNickName");
                }
            }

            // Without a cached profile, no request is made and a bare result carrying a string
            // resource message is returned instead.
            ApiResult apiResult = new ApiResult();
            apiResult.setMessage(getResources().getString(2131298205));
            return apiResult;
        }

        @Override
        public void onResultSuccess(ApiResult result) {
            onSaveSuccess(result);
        }

        public void onSaveSuccess(ApiResult result) {
            try {
                // Both nickname and profile_name are updated in the cached profile, so readers of
                // either field see the new value. A missing profile is only logged and the flow
                // continues.
                AppConfig.getUserInfo().getData().setNickname(nickname);
                AppConfig.getUserInfo().getData().setProfile_name(nickname);
            }catch (Throwable e) {
                Logger.error("ModifyNickNameActivity", "setNickname error");
            }
            // Listeners registered under "userLogined" are notified before the screen closes.
            ListenerRegistry.getInstance().notifyListeners("userLogined");

            Intent i = new Intent();
            // The caller receives the saved name under "nickname".
            i.putExtra("nickname", nickname);
            setResult(RESULT_OK, i);
            finish();
        }

        @Override
        public void onResultFail(ApiResult failResult) {
            onSaveFailed(failResult);
        }

        public void onSaveFailed(ApiResult failResult) {
            // The screen stays open with the typed text so the user can try again.
            showShortToast(failResult.getMessage());
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the action bar's bus registration when the screen is destroyed.
        actionBar.unregisterBus();
    }


}

/*
 * Handles a scanned login code. When no user is logged in and no askuid is stored, it queues a
 * LoginPcActivity intent that carries the code under intentLogin and opens login. Otherwise it
 * hands the code to LoginRouter, but only when the caller is a BaseActivity. It returns at once
 * when the context is null or its activity is finishing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.prirator.AppConfig;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.common.util.SharedPrefUtil;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.loginandregister.ui.LoginPcActivity;

import java.util.HashMap;

/**
 * @desc:APP扫码登录
 */
public class LoginPcAction extends BaseAction2 {

    private Intent intent = new Intent();

    public LoginPcAction(Context context) {
        super(context);
    }

    @Override
    void prepare() {
    }

    @Override
    void execute(boolean isH5) {

        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return; // 页面无效时不跳转，直接返回
        }
        // Starting an activity from a context that is not an Activity requires the new-task flag.
        // H5 launches get the flag too.
        if (isH5 || !(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Read from shared preferences, and empty when absent.
        String askuid = (new SharedPrefUtil(context, "yohobuy")).getString("askuid", "");
        String loginPcUrl = paramMap.get("loginpcqr_url");
        // Both conditions must hold. A stored askuid alone is enough to skip login and go straight
        // to LoginRouter.
        if (!AppConfig.isLoggedIn() && TextUtils.isEmpty(askuid)) {
            intent.setClass(context, LoginPcActivity.class);
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("codeStr", loginPcUrl);
            map.put("isConfrim", "0");
            Bundle b = new Bundle();
            b.putSerializable("banner_map", map);
            intent.putExtras(b);
            YohoBuyApplicationLike.mHashMap.put("intentLogin", intent);
            startLogin(isH5);
        } else {
            // In this branch a context that is not a BaseActivity does nothing.
            if (context != null && (context instanceof BaseActivity)) {
                new LoginRouter((BaseActivity) context, loginPcUrl).startLogin();
            }
        }
    }

    private void startLogin(boolean isH5) {
        Intent loginIntent = new Intent(context, LoginAndRegisterActivity.class);
        if (isH5 || !(context instanceof Activity)) {
            loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(loginIntent);
    }

}

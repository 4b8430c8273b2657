/*
 * Opens LoginPcActivity with codeStr, first sending the user through LoginAndRegisterActivity when
 * not logged in. In that case the prepared LoginPcActivity intent is not started; it is stored in
 * a shared application map under intentLogin. Both paths finish the calling activity.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import com.prirator.AppConfig;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.loginandregister.ui.LoginPcActivity;

import java.util.HashMap;

public class LoginRouter {
    private BaseActivity activity;
    private String codeStr;

    public LoginRouter(BaseActivity activity, String codeStr) {
        this.activity = activity;
        this.codeStr = codeStr;
    }

    public void startLogin() {
        if (!AppConfig.isLoggedIn()) {
            startLoginForResult();
        } else {
            startPcLogin(codeStr);
        }
    }

    private void startLoginForResult() {
        Intent loginIntent = new Intent(activity, LoginPcActivity.class);
        // Both paths send the same extras: a serializable map under banner_map holding codeStr,
        // with isConfrim set to 0.
        HashMap hashMap = new HashMap();
        hashMap.put("codeStr", codeStr);
        hashMap.put("isConfrim", "0");
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("banner_map", hashMap);
        loginIntent.putExtras(mBundle);
        YohoBuyApplicationLike.mHashMap.put("intentLogin", loginIntent);
        Intent intent = new Intent(activity, LoginAndRegisterActivity.class);
        activity.startActivityForResult(intent, 1003);
        // Finishing right away removes the calling activity from the back stack.
        activity.finish();
    }

    private void startPcLogin(String code) {
        Intent checkoutIntent = new Intent(activity, LoginPcActivity.class);
        HashMap hashMap = new HashMap();
        hashMap.put("codeStr", code);
        hashMap.put("isConfrim", "0");
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("banner_map", hashMap);
        checkoutIntent.putExtras(mBundle);
        activity.startActivity(checkoutIntent);
        activity.finish();
    }
}

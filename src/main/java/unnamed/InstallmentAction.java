/*
 * Opens the instalment home screen, either as a React Native screen or as a web screen loading the
 * index URL, depending on a switch. A logged-out user is sent to login first, and the target
 * intent is parked under the intentLogin key of the application's shared map. The same builder
 * makes the intent in both cases, so both paths target the same screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirator.ApiConfig;
import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.react.ui.RNInstallmentActivity;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.order.ui.InstalmentWebActivity;

import java.util.HashMap;

/**
 * @desc: 有货分期
 */
public class InstallmentAction extends BaseAction2 {

    public InstallmentAction(Context context) {
        super(context);
    }

    @Override
    void prepare() {

    }

    @Override
    void execute(boolean isH5) {
        if (!AppConfig.isLoggedIn()) {
            storeIntentAndLogin(isH5);
        } else {
            context.startActivity(buildInstallmentIntent(isH5));
        }
    }

    private void storeIntentAndLogin(boolean isH5) {
        // The target intent is stored under intentLogin before the login screen opens.
        YohoBuyApplicationLike.mHashMap.put("intentLogin", buildInstallmentIntent(isH5));
        startLoginActivity(isH5);
    }


    private void startLoginActivity(boolean isH5) {
        // Built from the application context. The new-task flag is added only for H5 launches.
        Intent loginIntent = new Intent(context.getApplicationContext(), LoginAndRegisterActivity.class);
        if (isH5) {
            loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(loginIntent);
        // The custom transition is applied only when the caller is an Activity, because
        // overridePendingTransition exists only there.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.loadingin, R.anim.loadingbackout);
        }
    }

    private Intent buildInstallmentIntent(boolean isH5) {
        Intent intent = new Intent();
        // The React Native path writes type installmentHome and a fixed title into paramMap itself
        // and sends the whole map. The web path sends a fresh map that holds only the url, so none
        // of the incoming parameters reach the web screen.
        if (RnSwitchConfig.rnInstallment) {
            intent.setClass(context, RNInstallmentActivity.class);
            paramMap.put("type", "installmentHome");
            paramMap.put("title", "\u6709\u8d27\u5206\u671f");
            intent.putExtra("banner_map", paramMap);
        } else {
            intent.setClass(context, InstalmentWebActivity.class);
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("url", ApiConfig.Endpoints.installmentIndexFromUrl);
            Bundle b = new Bundle();
            b.putSerializable("banner_map", map);
            intent.putExtras(b);
        }
        if (isH5) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

}

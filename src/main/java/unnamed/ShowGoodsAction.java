/*
 * Opens the share-order evaluation list with the parameter map as "banner_map" and is_from_list
 * set to false. A logged-out user gets the login screen instead, and the list intent is stored
 * under "intentLogin" in the application's shared static map. Nothing starts when context is null.
 */
package unnamed;

import com.prirator.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirator.AppConfig;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.shareorder.ui.ShareOrderEvaluateListActivity;

/**
 * 晒货入口
 */
public class ShowGoodsAction extends BaseAction2 {
    private Intent intent = new Intent();
    private Bundle bundle = new Bundle();

    public ShowGoodsAction(Context context) {
        super(context);
    }

    @Override
    void prepare() {

    }

    @Override
    void execute(boolean inService) {
        if (context != null) {
            bundle.putSerializable("banner_map", paramMap);
            bundle.putBoolean("is_from_list", false);
            intent.putExtras(bundle);
            intent.setClass(context, ShareOrderEvaluateListActivity.class);
            // A context that is not an activity also needs the new-task flag, even when the call
            // does not come from a service.
            if (inService || (!(context instanceof Activity))) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // Unlike ActivityAction, this action always requires login and has no islogin
            // parameter to skip it.
            if (!AppConfig.isLoggedIn()) {
                YohoBuyApplicationLike.mHashMap.put("intentLogin", intent);
                Intent intentLogin = new Intent(context.getApplicationContext(), LoginAndRegisterActivity.class);
                if (inService || (!(context instanceof Activity))) {
                    intentLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intentLogin);
                // The slide transition applies only when the caller is an activity, since only an
                // activity has a pending transition to override.
                if (context instanceof Activity) {
                    ((Activity) context).overridePendingTransition(R.anim.slide_ver_in, R.anim.slide_hold);
                }
            } else {
                context.startActivity(intent);
            }
        }
    }
}

/*
 * Opens the user's share-order screen with the inherited paramMap passed as "banner_map". When no
 * user is logged in, it sends the user to the login screen first. It returns without doing
 * anything if paramMap or context is null.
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
import com.prirator.yohobuy.shareorder.ui.MyShareOrderActivity;

public class MyShareOrderAction extends BaseAction2 {

    private Bundle extras = new Bundle();
    private Intent intent = new Intent();

    public MyShareOrderAction(Context context) {
        super(context);
    }

    @Override
    void prepare() {

    }

    @Override
    void execute(final boolean isFromOutApp) {
        if (paramMap == null || context == null) {
            return;
        }
        extras.putSerializable("banner_map", paramMap);
        intent.putExtras(extras);
        intent.setClass(context, MyShareOrderActivity.class);
        // A context that is not an Activity has no task of its own, so Android needs
        // FLAG_ACTIVITY_NEW_TASK to start from it. The same test guards the login intent below.
        if (isFromOutApp || !(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        if (!AppConfig.isLoggedIn()) {
            // The fully built target intent is stored in the shared map under "intentLogin" before
            // login opens, so its class and extras must already be set here.
            YohoBuyApplicationLike.mHashMap.put("intentLogin", intent);
            Intent intent1 = new Intent(context.getApplicationContext(), LoginAndRegisterActivity.class);
            if (isFromOutApp || !(context instanceof Activity)) {
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent1);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.translat_exist, R.anim.translate_push_left_out);
            }
        } else {
            context.startActivity(intent);
        }
    }
}

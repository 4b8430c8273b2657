/*
 * Opens the returns-status page for the "id" read from params. A logged-out user goes to login
 * instead, with the status intent stored under "intentLogin".
 */
package unnamed;

import com.prirator.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.prirator.AppConfig;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.order.ui.ReturnsStatusActivity;

public class ReturnsStatusAction extends BaseAction2 {
    private String orderId;
    private Intent intent;

    public ReturnsStatusAction(Context context) {
        super(context);
    }

    @Override
    void prepare() {
        orderId = params.optString("id");
        // A fresh Intent per prepare, so it must run before execute.
        intent = new Intent();
    }

    @Override
    void execute(final boolean isFromOutApp) {
        intent.setClass(context, ReturnsStatusActivity.class);
        intent.putExtra("order_code", orderId);
        // The key is "order_tyle" as written, and the receiving screen must read the same string.
        intent.putExtra("order_tyle", 1);
        if (!AppConfig.isLoggedIn()) {
            YohoBuyApplicationLike.mHashMap.put( "intentLogin", intent);
            Intent intent1 = new Intent(context.getApplicationContext(), LoginAndRegisterActivity.class);
            // Only the login intent gets the flag in this branch; the stored status intent carries
            // none.
            if (isFromOutApp || !(context instanceof Activity)) {
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent1);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.translat_exist, R.anim.translate_push_left_out);
            }
        } else {
            // Here the target gets its flag just before its own launch.
            if (isFromOutApp || !(context instanceof Activity))  {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}

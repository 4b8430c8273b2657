/*
 * prepare reads the order code from the action's params and makes an empty intent. execute fills
 * that intent with the order code and type 1, then starts either ReturnsStatusActivity or, when no
 * user is logged in, the login screen. execute uses the intent that prepare creates, so prepare
 * has to run first.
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

/**
 * Opens the refund status of one order (ReturnsStatusActivity, type 1), taken from the "id"
 * parameter, behind a login check.
 */
public class RefundOrderDetailAction extends BaseAction2 {

    private String orderCode;
    private Intent intent;

    public RefundOrderDetailAction(Context context) {
        super(context);
    }

    @Override
    void prepare() {
        orderCode = this.params.optString("id");
        intent = new Intent();
    }

    @Override
    void execute(boolean isNewTask) {
        intent.setClass(context, ReturnsStatusActivity.class);
        intent.putExtra("order_code", orderCode);
        intent.putExtra("order_tyle", 1);
        if (!AppConfig.isLoggedIn()) {

            // When no user is logged in, the filled refund intent is kept in the application's
            // shared map under "intentLogin", and only the login screen is started here.
            YohoBuyApplicationLike.mHashMap.put("intentLogin", intent);
            Intent loginIntent = new Intent(context.getApplicationContext(), LoginAndRegisterActivity.class);

            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an Activity, and isNewTask asks for it as well. setFlags replaces any
            // flags the intent had.
            if (isNewTask || !(context instanceof Activity)) {
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(loginIntent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.moeverticalzoomin, R.anim.push_menu_elimizoomout);
            }
        } else {

            if (isNewTask || !(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.push_left_in,R.anim.push_left_inback);
            }
        }

    }
}

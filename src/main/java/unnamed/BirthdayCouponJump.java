/*
 * Opens the birthday-coupon screen and passes the whole paramMap in a Bundle under "banner_map".
 * prepare does nothing, so all the work happens in execute. A logged-out user gets the login
 * screen instead, and the finished target intent is stored in the application-wide mHashMap under
 * "intentLogin".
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
import com.prirator.yohobuy.mine.ui.ReceiveBirthdayCouponsActivity;

public class BirthdayCouponJump extends BaseAction2 {


    /**
     * Created once per instance and filled in execute, so each execute call on the same object
     * adds to this one intent.
     */
    private Intent intent = new Intent();

    public BirthdayCouponJump(Context context) {
        super(context);
    }

    @Override
    void prepare() {

    }

    @Override
    void execute(boolean isNewTask) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("banner_map", paramMap);
        intent.putExtras(bundle);
        if (isNewTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setClass(context, ReceiveBirthdayCouponsActivity.class);
        if (!AppConfig.isLoggedIn()) {

            YohoBuyApplicationLike.mHashMap.put("intentLogin", intent);
            // This local intent shadows the field. The login screen gets only the new-task flag,
            // not the coupon extras, which stay on the stored intent.
            Intent intent = new Intent(context.getApplicationContext(), LoginAndRegisterActivity.class);
            if (isNewTask) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) (context)).overridePendingTransition(R.anim.moeverticalzoomin, R.anim.push_menu_elimizoomout);
            }
        } else {

            // Logged in: the target starts directly, with a slide transition instead of the zoom
            // used for login.
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_inback);
            }
        }
    }
}

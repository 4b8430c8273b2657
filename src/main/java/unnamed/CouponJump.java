/*
 * Opens the user's coupon list with paramMap under "banner_map". When RnSwitchConfig.myAssets is
 * on, it uses the React Native assets screen with EXTRA_TYPE "coupon"; otherwise it uses the
 * native coupon screen. A logged-out user gets the login screen, and the finished intent is kept
 * in mHashMap under "intentLogin".
 */
package unnamed;

import com.prirator.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirator.AppConfig;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.react.ui.RNAssetsActivity;
import com.prirator.yohobuy.coupon.ui.CouponActivity;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;

public class CouponJump extends BaseAction2 {

    /**
     * The Bundle and Intent are instance fields filled in execute, so repeated execute calls add
     * to the same objects.
     */
    private Bundle bundle = new Bundle();

    private Intent intent = new Intent();

    public CouponJump(Context context) {
        super(context);
    }

    @Override
    void prepare() {

    }

    @Override
    void execute(boolean isNewTask) {

        bundle.putSerializable("banner_map", paramMap);

        if (RnSwitchConfig.myAssets) {
            intent.setClass(context, RNAssetsActivity.class);
            intent.putExtra("EXTRA_TYPE", "coupon");
        } else {
            intent.setClass(context, CouponActivity.class);
        }

        intent.putExtras(bundle);
        // A context that is not an Activity needs the new-task flag to start an activity, so it is
        // set in that case as well as on request.
        if (isNewTask || !(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // Extras and flags are already set at this point, so the intent stored for after login is
        // complete.
        if (!AppConfig.isLoggedIn()) {
            YohoBuyApplicationLike.mHashMap.put("intentLogin", intent);
            Intent loginIntent = new Intent(context.getApplicationContext(), LoginAndRegisterActivity.class);

            if (isNewTask || !(context instanceof Activity)) {
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(loginIntent);
            // The zoom transition applies only when the context is an Activity, because
            // overridePendingTransition is an Activity method.
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.moeverticalzoomin, R.anim.push_menu_elimizoomout);
            }
        } else {
            context.startActivity(intent);
        }
    }

}

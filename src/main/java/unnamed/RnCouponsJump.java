/*
 * Opens the React Native coupons screen with paramMap in a Bundle under "banner_map". There is no
 * login check.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirator.yohobuy.main.ui.RNCouponsActivity;

public class RnCouponsJump extends BaseAction2 {

    private Bundle bundle = new Bundle();

    private Intent intent = new Intent();

    public RnCouponsJump(Context context) {
        super(context);
    }

    @Override
    void prepare() {

    }

    @Override
    void execute(boolean isNewTask) {

        // Does nothing when there is no map or context, or while the Activity is finishing.
        if (paramMap == null || context == null || (context instanceof Activity) && ((Activity) context).isFinishing()) {
            return;
        }

        // A context that is not an Activity needs the new-task flag, so the flag is set then as
        // well as on request.
        if (isNewTask || !(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        bundle.putSerializable("banner_map", paramMap);
        intent.putExtras(bundle);
        intent.setClass(context, RNCouponsActivity.class);
        context.startActivity(intent);
    }

}

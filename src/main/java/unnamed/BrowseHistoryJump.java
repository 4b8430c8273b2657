/*
 * Opens the browse history. RnSwitchConfig.rnBrowseRecord chooses between the React Native
 * recorder screen, given type "browse", and the native history list. A logged-out user is sent to
 * login, and the prepared intent waits in mHashMap under "intentLogin".
 */
package unnamed;

import com.prirator.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.prirator.AppConfig;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.react.ui.RNRecorderActivity;
import com.prirator.yohobuy.fav.ui.BrowseHistoryActivity;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;

public class BrowseHistoryJump extends BaseAction2 {

    private Intent intent = new Intent();

    public BrowseHistoryJump(Context context) {
        super(context);
    }

    @Override
    void prepare() {

    }

    @Override
    void execute(boolean isNewTask) {
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, so the flag is set in that case too, not only on request.
        if (isNewTask || !(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (RnSwitchConfig.rnBrowseRecord) {
            intent.putExtra("rnrecordertype", "browse");
            intent.setClass(context, RNRecorderActivity.class);
        } else {
            intent.setClass(context, BrowseHistoryActivity.class);
        }
        // The flag and class are set before this branch, so the stored intent is complete for
        // whatever later takes it from the map.
        if (!AppConfig.isLoggedIn()) {
            YohoBuyApplicationLike.mHashMap.put("intentLogin", intent);
            Intent loginIntent = new Intent(context.getApplicationContext(), LoginAndRegisterActivity.class);
            if (isNewTask || !(context instanceof Activity)) {
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(loginIntent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.moeverticalzoomin, R.anim.push_menu_elimizoomout);
            }
        } else {
            // Logged in: the target starts with no custom transition.
            context.startActivity(intent);
        }
    }
}

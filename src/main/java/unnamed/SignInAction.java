/*
 * Opens SignInActivity for a logged-in user. For a logged-out user it stores that intent under
 * "intentLogin" in the shared application map and opens the login screen with a
 * slide-in-from-right transition.
 */
package unnamed;

import com.prirator.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.prirator.AppConfig;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.SignIn.SignInActivity;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;

public class SignInAction extends BaseAction2 {
    private Intent intent  = new Intent();

    public SignInAction(Context context) {
        super(context);
    }

    @Override
    void prepare() {

    }

    @Override
    public void execute(boolean flag) {
        // NEW_TASK is set when the caller asks for it or when the context is not an Activity,
        // which Android requires. The stored intent carries the flag too.
        if(flag || !(context instanceof Activity)){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.setClass(context, SignInActivity.class);
        if (!AppConfig.isLoggedIn()) {
            YohoBuyApplicationLike.mHashMap.put("intentLogin", intent);
            // Unlike the other actions here, this login intent is built on the given context, not
            // the application context.
            Intent tempIntent = new Intent(context, LoginAndRegisterActivity.class);

            if(flag || !(context instanceof Activity)){
                tempIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(tempIntent);

            if(context instanceof  Activity){
                ((Activity)context).overridePendingTransition(R.anim.side_in_right,
                        R.anim.side_out_left);
            }
        } else {
            context.startActivity(intent);
        }

    }
}

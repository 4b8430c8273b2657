/*
 * Opens the return-and-exchange screen with paramMap as "banner_map". A logged-out user sees the
 * login screen first, with the target stored under "intentLogin". Both paths play a slide
 * transition when the context is an Activity, and nothing happens when paramMap is null.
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
import com.prirator.yohobuy.mine.ui.ReturnChangeActivity;

public class ReturnChangeAction extends BaseAction2 {

    private Intent intent = new Intent();
    private Bundle extras = new Bundle();

    public ReturnChangeAction(Context context) {
        super(context);
    }

    @Override
    void prepare() {

    }

    @Override
    void execute(final boolean isFromOutApp) {
        if (paramMap != null) {
            extras.putSerializable("banner_map", paramMap);
            intent.putExtras(extras);

            // NEW_TASK depends on isFromOutApp alone here; the context type is not checked.
            if (isFromOutApp) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            intent.setClass(context, ReturnChangeActivity.class);

            if (!AppConfig.isLoggedIn()) {
                // The fully set-up target is stored before login opens, so setClass above must
                // come first.
                YohoBuyApplicationLike.mHashMap.put( "intentLogin", intent);
                Intent i = new Intent(context.getApplicationContext(), LoginAndRegisterActivity.class);
                if (isFromOutApp) {
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(i);
                if (context instanceof Activity) {
                    ((Activity)context).overridePendingTransition(R.anim.translat_exist, R.anim.translate_push_left_out);
                }
            } else {
                context.startActivity(intent);
                if (context instanceof Activity){
                    ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
            }
        }
    }
}

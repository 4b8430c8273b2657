/*
 * Opens an H5 activity page in the URL screen. It copies title, id and link from the parameters
 * and marks the source as h5 with referer "mine". When islogin is "Y" and the user is logged out,
 * it stores the target intent under "intentLogin" in the application's shared static map and opens
 * login instead. Nothing starts when paramMap is null.
 */
package unnamed;

import com.prirator.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.mine.ui.UrlActivity;
import com.prirator.yohobuy.utils.ListConstants;

/**
 * 活动跳转
 */
public class ActivityAction extends BaseAction2 {

    private Intent intent = new Intent();
    private Bundle bundle = new Bundle();

    public ActivityAction(Context context) {
        super(context);
    }

    @Override
    void prepare() {

    }

    @Override
    void execute(boolean inService) {
        if (paramMap != null) {

            Bundle bundle = new Bundle();
            // putExtras copies the bundle's entries at the time of the call, so this copy of the
            // still-empty bundle adds nothing. The call after the bundle is filled carries the
            // values.
            intent.putExtras(bundle);

            intent.setClass(context, UrlActivity.class);
            bundle.putString(ListConstants.SourceKeys.whereFrom, "h5");
            if (paramMap.containsKey("act_title")) {
                bundle.putString("act_title", paramMap.get("act_title"));
            }
            if (paramMap.containsKey("act_id")) {
                bundle.putString("act_id", paramMap.get("act_id"));
            }
            if (paramMap.containsKey("link")) {
                bundle.putString("link", paramMap.get("link"));
            }
            bundle.putString("referer", "mine");
            intent.putExtras(bundle);

            // The islogin check ignores case, so "y" also requires login. A missing key gives
            // null, which never equals "Y".
            if ("Y".equalsIgnoreCase(paramMap.get("islogin")) && !com.prirator.AppConfig.isLoggedIn()) {
                YohoBuyApplicationLike.mHashMap.put("intentLogin", intent);
                // The login intent is built on the application context, and the slide transition
                // below runs only when the caller is an activity.
                Intent i = new Intent(context.getApplicationContext(),
                        LoginAndRegisterActivity.class);
                if (inService) {
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(i);
                if (context instanceof Activity) {
                    ((Activity)context).overridePendingTransition(R.anim.slide_ver_in, R.anim.slide_hold);
                }
            } else {
                if (inService) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }

        }
    }
}

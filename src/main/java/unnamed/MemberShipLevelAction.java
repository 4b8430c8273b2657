/*
 * Opens NewMemberShipLevelActivity with the caller's parameter map, but only when the user is
 * logged in. Otherwise it stores that intent under "intentLogin" in the shared application map and
 * opens the login screen instead. Nothing happens when paramMap is null.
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
import com.prirator.yohobuy.mine.ui.NewMemberShipLevelActivity;

public class MemberShipLevelAction extends BaseAction2{
    private Bundle bundle = new Bundle();
    private Intent intent = new Intent();

    public MemberShipLevelAction(Context context) {
        super(context);
    }

    @Override
    void prepare() {

    }

    @Override
    void execute(boolean flag) {
        if (null == paramMap) {
            return;
        }
        bundle.putSerializable("banner_map", paramMap);
        intent.putExtras(bundle);
        // This flag goes on the target intent before it is stored, so a stored intent keeps
        // NEW_TASK when the login flow later starts it.
        if(flag){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setClass(context, NewMemberShipLevelActivity.class);
        // When logged out, the target is stored and not started. The login intent gets its own
        // NEW_TASK flag and a slide-in-from-right transition when the context is an Activity.
        if (!AppConfig.isLoggedIn()) {
            YohoBuyApplicationLike.mHashMap.put("intentLogin", intent);
            Intent intent2 = new Intent(context.getApplicationContext(), LoginAndRegisterActivity.class);
            if (flag) {
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent2);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.side_in_right,
                        R.anim.side_out_left);
            }
        } else {
            context.startActivity(intent);
        }
    }
}

/*
 * Opens the user's coin screen, either the React Native assets screen with EXTRA_TYPE "yohoCoin"
 * or the native total-coin screen. RnSwitchConfig.myAssets chooses between them. A logged-out user
 * is sent to login instead, with the target intent stored under "intentLogin" in the shared
 * application map.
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
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.mine.ui.TotalYohoCoinActivity;

public class YohoCoinAction extends BaseAction2{
    private Bundle bundle = new Bundle();
    private Intent intent = new Intent();

    public YohoCoinAction(Context context) {
        super(context);
    }

    @Override
    void prepare() {

    }

    @Override
    void execute(boolean flag) {
        if (RnSwitchConfig.myAssets) {
            intent.setClass(context, RNAssetsActivity.class);
            intent.putExtra("EXTRA_TYPE", "yohoCoin");
        }else {
            intent.setClass(context, TotalYohoCoinActivity.class);
        }
        // The bundle field is never filled in this class, so this adds no extras.
        intent.putExtras(bundle);
        // NEW_TASK is set when requested or when the context is not an Activity. The stored intent
        // carries the flag as well.
        if(flag || !(context instanceof Activity)){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The two branches use different transitions: login slides in from the right, and the coin
        // screen slides in from the bottom.
        if (!AppConfig.isLoggedIn()) {
            YohoBuyApplicationLike.mHashMap.put("intentLogin", intent);
            Intent intent2 = new Intent(context.getApplicationContext(), LoginAndRegisterActivity.class);

            if(flag || !(context instanceof Activity)){
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent2);
            if (context instanceof Activity) {
                ((Activity)context).overridePendingTransition(R.anim.side_in_right, R.anim.side_out_left);
            }
        } else {
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity)context).overridePendingTransition(R.anim.side_in_bottom, R.anim.side_out_top);
            }
        }
    }
}

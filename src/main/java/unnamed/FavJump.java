/*
 * Opens the user's favourites. A favType of "1" leads to brands; any other value leads to
 * products. For each kind, a RnSwitchConfig switch chooses between the React Native recorder
 * screen (type "brand" or "product") and the native list. prepare puts paramMap in a Bundle under
 * "banner_map", which execute later merges into the intent. A logged-out user is sent to login,
 * with the intent kept in mHashMap under "intentLogin".
 */
package unnamed;

import com.prirator.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirator.AppConfig;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.globalshop.Fav.ui.GlobalProductFavActivity;
import com.prirator.react.ui.RNRecorderActivity;
import com.prirator.yohobuy.fav.ui.BrandFavActivity;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;

public class FavJump extends BaseAction2 {
    /**
     * Filled in prepare and merged in execute, so if execute runs without prepare the intent
     * carries no "banner_map".
     */
    private Bundle bundle = new Bundle();
    private Intent intent = new Intent();

    public FavJump(Context context) {
        super(context);
    }

    @Override
    void prepare() {
        // The map is stored before execute's null check, so a null map is put and then the jump
        // returns.
        bundle.putSerializable("banner_map", paramMap);
    }

    @Override
    void execute(boolean isNewTask) {

        if (paramMap == null ) {
            return;
        }

        if (isNewTask || !(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // Example: favType "1" with rnBrandCollection false opens BrandFavActivity. favType "2",
        // or a missing favType, with rnProductCollection true opens the recorder with "product".
        // The constant-first equals also accepts a null value.
        if ("1".equals(paramMap.get("favType"))) {
            if(RnSwitchConfig.rnBrandCollection){
                intent.putExtra("rnrecordertype", "brand");
                intent.setClass(context, RNRecorderActivity.class);
            }else {
                intent.setClass(context, BrandFavActivity.class);
            }
        } else if(RnSwitchConfig.rnProductCollection){
            intent.putExtra("rnrecordertype", "product");
            intent.setClass(context, RNRecorderActivity.class);
        } else {
            intent.setClass(context, GlobalProductFavActivity.class);
        }
        // Extras are merged after the class is chosen and before the login check, so the stored
        // intent carries them.
        intent.putExtras(bundle);
        if (!AppConfig.isLoggedIn()) {
            YohoBuyApplicationLike.mHashMap.put("intentLogin", intent);
            Intent loginIntent = new Intent(context.getApplicationContext(), LoginAndRegisterActivity.class);
            // The login intent gets the same flag rule as the target intent.
            if (isNewTask || !(context instanceof Activity)) {
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(loginIntent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.moeverticalzoomin, R.anim.push_menu_elimizoomout);
            }
        } else {
            context.startActivity(intent);
        }
    }
}

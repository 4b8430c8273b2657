/*
 * Opens the shopping cart, choosing the new cart screen when the app mode flag is "N" and the old
 * one otherwise. Login is enforced only when paramMap's "islogin" is "Y". In that case a
 * logged-out user is sent to login, with the cart intent stored under "intentLogin".
 */
package unnamed;

import com.prirator.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.shoppingcart.ui.ShoppingcartActivity;
import com.prirator.yohobuy.shoppingcartOld.ui.ShoppingcartActivityOld;
import com.prirator.AppConfig;

public class ShoppingCartAction extends BaseAction2 {

    private Intent intent = new Intent();
    private String islogin;

    public ShoppingCartAction(Context context) {
        super(context);
    }

    @Override
    void prepare() {
        // Read in prepare, so paramMap must be non-null then. A missing key leaves islogin null,
        // which counts as not "Y" and opens the cart without a login check.
        islogin = paramMap.get("islogin");
    }

    @Override
    void execute(final boolean isFromOutApp) {
        if (isFromOutApp || !(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The mode is read through the application context, not the given one. Any value other
        // than "N" picks the old cart.
        if (AppModeHelper.getInstance(YohoBuyApplicationLike.getContext()).getModeFlag().equals("N")) {
            intent.setClass(context, ShoppingcartActivity.class);
        } else {
            intent.setClass(context, ShoppingcartActivityOld.class);
        }

        // Only an exact "Y" triggers the login check; "y" or any other value opens the cart
        // directly.
        if (TextUtils.equals(islogin, "Y")) {
            if (!com.prirator.AppConfig.isLoggedIn()) {
                YohoBuyApplicationLike.mHashMap.put("intentLogin", intent);
                Intent intent1 = new Intent(context, LoginAndRegisterActivity.class);
                if (isFromOutApp || !(context instanceof Activity)) {
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent1);
                if (context instanceof Activity) {
                    ((Activity) context).overridePendingTransition(R.anim.translat_exist, R.anim.translate_push_left_out);
                }
            } else {
                context.startActivity(intent);
            }
        } else {
            context.startActivity(intent);
        }
    }
}

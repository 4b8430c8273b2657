/*
 * Opens a limited-sale product detail screen when the parameter map has an lp key, and otherwise
 * the limited-sale channel home. The detail screen needs login: a logged-out user gets the detail
 * intent stored under intentLogin and the login screen in its place. The channel home opens
 * without any login check.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirator.AppConfig;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.product.ui.LimitProductDetailActivity;
import com.prirator.yohobuy.restrictedchannel.ui.RestrictedChannelMainActivity;

/**
 * @desc:限量抢购Action
 */
public class LimitProductAction extends BaseAction2 {
    private Bundle extras = new Bundle();
    private Intent intent = new Intent();

    public LimitProductAction(Context context) {
        super(context);
    }

    @Override
    void prepare() {
    }

    @Override
    void execute(boolean isH5) {
        // Nothing in this class writes to extras, so this call adds no data to the intent.
        intent.putExtras(extras);
        if (isH5) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Only the presence of the lp key selects this branch. Its value may still be null or
        // empty, and it is passed on as limit_product_code unchanged.
        if (this.params != null && paramMap.containsKey("lp")) {
            // 限量抢购
            String limitProductCode = paramMap.get("lp");
            intent.setClass(context, LimitProductDetailActivity.class);
            intent.putExtra("limit_product_code", limitProductCode);
            if (!AppConfig.isLoggedIn()) {
                // The stored intent already carries the detail class and code, so it is complete
                // before login begins.
                YohoBuyApplicationLike.mHashMap.put("intentLogin", intent);

                Intent loginIntent = new Intent(context.getApplicationContext(), LoginAndRegisterActivity.class);
                if (isH5) {
                    loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(loginIntent);
                return;
            }
            context.startActivity(intent);
        } else {
            intent.setClass(context, RestrictedChannelMainActivity.class);// 限量抢购频道首页
            context.startActivity(intent);
        }
    }


}

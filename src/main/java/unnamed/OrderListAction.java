/*
 * Opens the order list on the tab given by paramMap's "index", with the map passed along as
 * "banner_map". A logged-out user is sent to login instead, with the list intent stored under
 * "intentLogin". Each launch plays a slide transition when the context is an Activity. Nothing
 * happens when paramMap is null.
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
import com.prirator.yohobuy.mine.ui.OrderListActivity;

public class OrderListAction extends BaseAction2 {
    private Bundle extras = new Bundle();
    private Intent intent = new Intent();

    public OrderListAction(Context context) {
        super(context);
    }

    @Override
    void prepare() {

    }

    @Override
    void execute(final boolean isFromOutApp) {
        if (paramMap != null) {
            if (isFromOutApp || !(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            String index = paramMap.get("index");
            // Any index that fails to parse falls back to tab 0. A missing entry (null) or "abc"
            // both throw and give 0, while "2" gives 2.
            int i = 0;
            try {
                i = Integer.parseInt(index);
            } catch (Exception e) {
                i = 0;
            }

            extras.putSerializable("banner_map", paramMap);
            intent.putExtras(extras);

            intent.setClass(context, OrderListActivity.class);
            // The tab number travels under the key that OrderListActivity.selectNumExtra defines,
            // so sender and receiver use the same name.
            intent.putExtra(OrderListActivity.selectNumExtra, i);

            if (!AppConfig.isLoggedIn()) {
                YohoBuyApplicationLike.mHashMap.put("intentLogin", intent);
                Intent intent1 = new Intent(context.getApplicationContext(), LoginAndRegisterActivity.class);
                if (isFromOutApp || !(context instanceof Activity)) {
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent1);

                if (context instanceof Activity) {
                    ((Activity) context).overridePendingTransition(R.anim.translat_exist, R.anim.translate_push_left_out);
                }
            } else {
                context.startActivity(intent);
                // overridePendingTransition must follow startActivity to apply to this launch.
                if (context instanceof Activity) {
                    ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
            }
        }
    }
}

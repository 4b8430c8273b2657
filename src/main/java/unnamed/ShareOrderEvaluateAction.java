/*
 * Opens the evaluation list for a shared order, using the "orderCode" read from paramMap in
 * prepare. A logged-out user goes to the login screen first, with the list intent stored under
 * "intentLogin".
 */
package unnamed;

import com.prirator.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.prirator.AppConfig;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.shareorder.ui.ShareOrderEvaluateListActivity;

public class ShareOrderEvaluateAction extends BaseAction2 {
    private Intent intent = new Intent();
    private String orderCode;

    public ShareOrderEvaluateAction(Context context) {
        super(context);
    }

    @Override
    void prepare() {
        // paramMap must be non-null when prepare runs, and prepare must run before execute, or
        // "order_code" is sent as null.
        orderCode = paramMap.get("orderCode");
    }

    @Override
    void execute(final boolean isFromOutApp) {
        // The target gets its flag before it may be stored, so the stored copy already carries it.
        if (isFromOutApp || !(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setClass(context, ShareOrderEvaluateListActivity.class);
        intent.putExtra("order_code", orderCode);
        if (!AppConfig.isLoggedIn()) {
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
    }
}

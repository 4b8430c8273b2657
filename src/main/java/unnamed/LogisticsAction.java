/*
 * Opens logistics details for an order. prepare reads orderCode and productSKN, and execute passes
 * them on as extras, so prepare must run first. A logged-out user is sent to login instead, with
 * the detail intent stored under intentLogin.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.mine.ui.LogisticsInfoActivity;

/**
 * @desc:用户购买订单物流详情信息
 */
public class LogisticsAction extends BaseAction2 {
    private String orderCode;
    private String productSkn;
    private Intent intent = new Intent();

    public LogisticsAction(Context context) {
        super(context);
    }

    @Override
    void prepare() {
        // Keys are case-sensitive. Absent keys leave the fields null, and execute passes those
        // nulls on as extras.
        orderCode = paramMap.get("orderCode");
        productSkn = paramMap.get("productSKN");
    }

    @Override
    void execute(boolean isH5) {
        // Starting from a context that is not an Activity needs the new-task flag, so both the
        // detail intent and the login intent add it in that case.
        if (isH5 || !(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.setClass(context, LogisticsInfoActivity.class);
        intent.putExtra(LogisticsInfoActivity.ORDER_CODE_EXTRA, orderCode);
        intent.putExtra("buy_already_buy_product_skn", productSkn);
        if (!AppConfig.isLoggedIn()) {
            YohoBuyApplicationLike.mHashMap.put("intentLogin", intent);
            Intent loginIntent = new Intent(context, LoginAndRegisterActivity.class);
            if (isH5 || !(context instanceof Activity)) {
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(loginIntent);
            // The loading transition is applied only when the caller is an Activity.
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.loadingin, R.anim.loadingbackout);
            }
        } else {
            context.startActivity(intent);
        }
    }
}

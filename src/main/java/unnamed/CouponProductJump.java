/*
 * Opens the product list for one coupon and passes coupon_id, coupon_code and coupon_title from
 * paramMap as separate string extras. There is no login check here. A null paramMap makes execute
 * return without starting anything.
 */
package unnamed;

import com.prirator.yohobuy.order.model.CouponData;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirator.yohobuy.coupon.ui.CouponProductActivity;

/**
 * jump to Coupon product list
 */

public class CouponProductJump extends BaseAction2 {

    private Bundle bundle = new Bundle();

    private Intent intent = new Intent();

    public CouponProductJump(Context context) {
        super(context);
    }

    @Override
    void prepare() {

    }

    @Override
    void execute(boolean isNewTask) {

        if (paramMap == null) {
            return;
        }
        intent.setClass(context, CouponProductActivity.class);

        // Each of the three extras is always put. A missing key gives an empty string rather than
        // an absent extra.
        intent.putExtra("coupon_id", paramMap.containsKey("coupon_id") ? paramMap.get("coupon_id") : "");
        intent.putExtra("coupon_code", paramMap.containsKey("coupon_code") ? paramMap.get("coupon_code") : "");
        intent.putExtra("coupon_title", paramMap.containsKey("coupon_title") ? paramMap.get("coupon_title") : "");

        // The flag is set on request, or whenever the context cannot host a new activity in its
        // own task.
        if (isNewTask || !(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

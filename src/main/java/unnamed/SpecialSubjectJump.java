/*
 * Opens a special-subject product list from JSON params read in prepare: a numeric id and product
 * pool, a title, a gender, and an optional channel and age level.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.prirator.yohobuy.sale.ui.SpecialSubjectDetailListActivity;

public class SpecialSubjectJump extends BaseAction2 {
    private int activityId;
    private int productPool;
    private String title;
    private String gender;
    private String channel;
    private String ageLevel;

    public SpecialSubjectJump(Context context) {
        super(context);
    }

    @Override
    void prepare() {
        // optInt gives 0 for a missing or non-numeric value, so activityId and productPool are
        // then 0 rather than absent.
        activityId = params.optInt("id");
        productPool = params.optInt("product_pool");
        title = params.optString("title");
        gender = params.optString("gender");
        channel = params.optString("channel");
        ageLevel = params.optString("ageLevel");
    }

    @Override
    void execute(boolean isNewTask) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The ids, title and gender are always put, even when 0 or empty. Channel and ageLevel are
        // added only when non-empty.
        bundle.putInt("activityId", activityId);
        bundle.putInt("productPool", productPool);
        bundle.putString("activityTitle", title);
        bundle.putString("gender", gender);
        if(!TextUtils.isEmpty(channel)) {
            bundle.putString("channel", channel);
        }
        if(!TextUtils.isEmpty(ageLevel)) {
            bundle.putString("ageLevel", ageLevel);
        }

        // With a null context the bundle is built but nothing starts.
        if (context != null) {
            intent.setClass(context, SpecialSubjectDetailListActivity.class);
            intent.putExtras(bundle);
            if (isNewTask) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}

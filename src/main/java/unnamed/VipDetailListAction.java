/*
 * Opens VipDetailListActivity with the caller's parameter map under "banner_map". Optional gender,
 * channel and ageLevel filters come from params and are added only when they are not empty.
 * Nothing happens when paramMap is null.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.prirator.yohobuy.sale.ui.VipDetailListActivity;

public class VipDetailListAction extends BaseAction2 {
    private Bundle bundle = new Bundle();
    private Intent intent = new Intent();
    private String gender;
    private String channel;
    private String ageLevel;

    public VipDetailListAction(Context context) {
        super(context);
    }

    /**
     * Must run before execute. Otherwise the filters stay null and are skipped as empty.
     */
    @Override
    void prepare() {
        gender = params.optString("gender");
        channel = params.optString("channel");
        ageLevel = params.optString("ageLevel");
    }

    @Override
    void execute(boolean flag) {
        if (paramMap != null) {
            bundle.putSerializable("banner_map", paramMap);
            intent.setClass(context, VipDetailListActivity.class);
            if (!TextUtils.isEmpty(gender)) {
                intent.putExtra("gender", gender);
            }
            if (!TextUtils.isEmpty(channel)) {
                intent.putExtra("channel", channel);
            }
            if (!TextUtils.isEmpty(ageLevel)) {
                intent.putExtra("ageLevel", ageLevel);
            }
            // The bundle is merged after the filter extras. Its only key is banner_map, so nothing
            // is overwritten.
            intent.putExtras(bundle);
            if(flag){
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}

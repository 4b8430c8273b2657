/*
 * Opens ShortInSizeActivity with paramMap's "type". Optional gender, channel and ageLevel filters
 * come from params, and are added only when they are not empty. Nothing happens when paramMap is
 * null.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.prirator.yohobuy.sale.ui.ShortInSizeActivity;

public class ShortInSizeAction extends BaseAction2 {
    private Intent  intent  = new Intent();
    private String  gender;
    private String  channel;
    private String  ageLevel;

    public ShortInSizeAction(Context context) {
        super(context);
    }

    /**
     * Must run before execute. Otherwise the three fields stay null, TextUtils.isEmpty treats them
     * as empty, and no filter extras are sent.
     */
    @Override
    void prepare() {
        gender = params.optString("gender");
        channel = params.optString("channel");
        ageLevel= params.optString("ageLevel");
    }

    @Override
    void execute(boolean flag) {
        if (paramMap != null) {
            intent.putExtra("type", paramMap.get("type"));
            intent.setClass(context, ShortInSizeActivity.class);
            // An empty filter is left out entirely rather than sent as "", so the activity sees
            // the extra as missing.
            if (!TextUtils.isEmpty(gender)) {
                intent.putExtra("gender", gender);
            }
            if (!TextUtils.isEmpty(channel)) {
                intent.putExtra("channel", channel);
            }
            if (!TextUtils.isEmpty(ageLevel)) {
                intent.putExtra("ageLevel", ageLevel);
            }
            if(flag){
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

}

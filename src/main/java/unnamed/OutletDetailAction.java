/*
 * Opens an outlet activity's detail page. It copies "activity_id" (as "outlet_id"), "gender",
 * "channel" and "ageLevel" from paramMap into the intent.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.prirator.yohobuy.outlet.ui.OutletDetailActivity;

public class OutletDetailAction extends BaseAction2 {
    private Intent intent = new Intent();

    public OutletDetailAction(Context context) {
        super(context);
    }

    @Override
    void prepare() {

    }

    @Override
    void execute(final boolean isFromOutApp) {
        // The values stay empty when paramMap is null, so the checks below skip every extra and
        // the page still opens with none.
        String outlet_id = "";
        String sex = "";
        String channel = "";
        String ageLevel = "";
        if (paramMap != null) {
            outlet_id = paramMap.get("activity_id");
            sex = paramMap.get("gender");
            channel = paramMap.get("channel");
            ageLevel = paramMap.get("ageLevel");
        }
        // TextUtils.isEmpty covers both a missing key (null) and an empty value, so neither one
        // adds an extra.
        if (!TextUtils.isEmpty(outlet_id))
            intent.putExtra("outlet_id", outlet_id);

        if (!TextUtils.isEmpty(sex))
            intent.putExtra("gender", sex);

        if (!TextUtils.isEmpty(channel))
            intent.putExtra("channel", channel);

        if (!TextUtils.isEmpty(ageLevel)) {
            intent.putExtra("ageLevel", ageLevel);
        }

        intent.setClass(context, OutletDetailActivity.class);

        if (isFromOutApp) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }
}

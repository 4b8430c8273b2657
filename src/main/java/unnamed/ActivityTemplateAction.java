/*
 * Opens a promotion screen or an exclusive-activity screen, chosen by the "type" parameter, and
 * passes the whole parameter map as "banner_map".
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirator.yohobuy.newexclusive.ui.NewExclusiveActivity;
import com.prirator.yohobuy.promotion.ui.PromotionActivity;

/**
 * 各种促销活动(从brand store跳出)和全场exclusive活动页面
 */
public class ActivityTemplateAction extends BaseAction2 {

    /**
     * These fields live as long as the action object. createActionByName builds a new object for
     * each routed jump, so their state does not carry over between jumps.
     */
    private Intent intent = new Intent();
    private Bundle bundle = new Bundle();

    public ActivityTemplateAction(Context context) {
        super(context);
    }

    @Override
    void prepare() {

    }

    @Override
    void execute(boolean inService) {
        if (paramMap != null) {
            // "0" opens the promotion page and "1" opens the exclusive page. A missing or other "type"
            // starts nothing.
            String type = paramMap.get("type");
            // HashMap is Serializable, so the entire parameter map travels in the bundle. It is
            // added before the type check, but only an intent that is started delivers it.
            bundle.putSerializable("banner_map", paramMap);
            if ("0".equals(type) || "1".equals(type)) {
                if ("0".equals(type)) {          //brand store activity
                    intent.setClass(context, PromotionActivity.class);
                } else if ("1".equals(type)) {   //exclusive activities
                    intent.setClass(context, NewExclusiveActivity.class);
                }
                intent.putExtras(bundle);
                // A service context has no task to join, so the new-task flag is needed there.
                if (inService) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        }
    }
}

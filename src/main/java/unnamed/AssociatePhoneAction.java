/*
 * Opens the phone screen in certification mode by setting "change_num_or_bind" to "certification".
 * Parameters are ignored.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.prirator.yohobuy.loginandregister.ui.AssociatePhoneActivity;

/**
 * 跳转到认证的手机号码
 */
public class AssociatePhoneAction extends BaseAction2 {

    private Intent intent = new Intent();

    public AssociatePhoneAction(Context context) {
        super(context);
    }

    @Override
    void prepare() {

    }

    @Override
    void execute(boolean inService) {
        // Each run replaces the field with a new intent, so no flags or extras from an earlier run
        // remain.
        intent = new Intent(context, AssociatePhoneActivity.class);
        if (inService) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("change_num_or_bind", "certification");
        context.startActivity(intent);
    }
}

/*
 * Opens the settings screen with no extras, adding FLAG_ACTIVITY_NEW_TASK when started from
 * outside the app; paramMap is not read.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.prirator.yohobuy.mine.ui.SettingActivity;

public class SettingAction extends BaseAction2 {
    private Intent intent = new Intent();

    public SettingAction(Context context) {
        super(context);
    }

    @Override
    void prepare() {

    }

    @Override
    void execute(final boolean isFromOutApp) {
        intent.setClass(context, SettingActivity.class);
        if (isFromOutApp){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

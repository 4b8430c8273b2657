/*
 * Opens the saved-items page. When the mineGuang switch is on, it uses the React Native assets
 * screen with EXTRA_TYPE myGuang; otherwise it uses the native stroll save screen. The new-task
 * flag is added only for H5 launches.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.prirator.react.ui.RNAssetsActivity;
import com.prirator.yohobuy.stroll.ui.StrollSaveActivity;

/**
 * @desc:个人中心 保存的有货
 */
public class StrollSaveAction extends BaseAction2 {

    private Intent intent = new Intent();

    public StrollSaveAction(Context context) {
        super(context);
    }

    @Override
    void prepare() {

    }

    @Override
    void execute(boolean isH5) {

        if (RnSwitchConfig.mineGuang) {
            intent.setClass(context, RNAssetsActivity.class);
            // EXTRA_TYPE tells the shared assets screen which section to show.
            intent.putExtra("EXTRA_TYPE", "myGuang");
        } else {
            intent.setClass(context, StrollSaveActivity.class);
        }
        if (isH5) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

}

/*
 * When the React Native instalment switch is on, targets the instalment screen, tagging the shared
 * parameter map with type installStatus and a fixed title. It then finishes the calling activity.
 * Any exception during the launch is logged instead of being thrown.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.prirator.react.ui.RNInstallmentActivity;

/**
 * @desc 我的有货分期
 */
public class InstallStatusAction extends BaseAction2 {

    public InstallStatusAction(Context context) {
        super(context);
    }

    @Override
    void prepare() {

    }

    @Override
    void execute(boolean isH5) {

        try {
            Intent intent = new Intent();
            if (RnSwitchConfig.rnInstallment) {
                intent.setClass(context, RNInstallmentActivity.class);
                // These puts change paramMap itself, so type and title remain in the map after
                // this call.
                paramMap.put("type", "installStatus");
                paramMap.put("title", "\u6709\u8d27\u5206\u671f");
                intent.putExtra("banner_map", paramMap);
            }
            if (isH5) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            // Finishing the caller takes it off the back stack once the launch call has been made.
            // The cast requires the context to be an Activity.
            if (context != null) {
                ((Activity) context).finish();
            }
        } catch (Exception e) {
            Log.e("InstallStatusAction", "start install status failed", e);
        }
    }

}

/*
 * Opens the installment sign-up screen on React Native when the remote switch is on. With the
 * switch off, the intent has no target and the launch exception is logged.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.prirator.react.ui.RNInstallmentActivity;

public class OpenInstallmentAction extends BaseAction2 {
	boolean finishAfter = false;

	public OpenInstallmentAction(Context context) {
		super(context);
	}

	@Override
	void prepare() {
	}

	@Override
	void execute(boolean newTask) {
		try {
			Intent intent = new Intent();
			if (RnSwitchConfig.rnInstallment) {
				intent.setClass(context, RNInstallmentActivity.class);
				// A type of back, in any case, makes the action close the caller after launch. The
				// type is then overwritten, so the screen never receives back. finishAfter also
				// stays true for later calls on this instance.
				if (paramMap.get("type") != null
						&& !"".equals(paramMap.get("type"))
						&& "back".equalsIgnoreCase(paramMap.get("type"))) {
					finishAfter = true;
				}
				paramMap.put("type", "openInstall");
				paramMap.put("title", "开通有货分期");
				intent.putExtra("banner_map", paramMap);
			}
			if (newTask) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
			if (finishAfter && context != null) {
				((Activity) context).finish();
			}
		} catch (Exception e) {
			Log.e("OpenInstallmentAction", "Failed to start open installment screen", e);
		}
	}

}

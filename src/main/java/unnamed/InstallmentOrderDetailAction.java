/*
 * Opens an installment order's details on the React Native installment screen, and launches
 * nothing when the remote switch is off.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.prirator.react.ui.RNInstallmentActivity;

public class InstallmentOrderDetailAction extends BaseAction2 {
	private boolean finishAfter = false;
	public InstallmentOrderDetailAction(Context context) {
		super(context);
	}

	@Override
	void prepare() {
	}

	@Override
	void execute(boolean newTask) {
		Intent intent = new Intent();
		// With the switch off, the intent has no target, so nothing is launched
		// here.
		if(RnSwitchConfig.rnInstallment){
			intent.setClass(context, RNInstallmentActivity.class);
			// Writing type and title changes the shared paramMap itself, so these values replace
			// any incoming type or title.
			paramMap.put("type", "installMyOrderDetail");
			paramMap.put("title", "分期详情");
			intent.putExtra("banner_map", paramMap);
		} else {
			return;
		}
		if(newTask){
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
		if (finishAfter && context != null){
			((Activity)context).finish();
		}
	}
}

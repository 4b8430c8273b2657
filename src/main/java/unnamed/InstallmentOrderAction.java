/*
 * Opens the user's installment orders on the React Native installment screen, writing the order
 * type and a title into paramMap.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.prirator.react.ui.RNInstallmentActivity;

public class InstallmentOrderAction extends BaseAction2 {
	private boolean finishAfter = false;
	public InstallmentOrderAction(Context context) {
		super(context);
	}

	@Override
	void prepare() {
	}

	@Override
	void execute(boolean newTask) {
		Intent intent = new Intent();
		// With the switch off, the intent has no target; as in the try-wrapped actions, the
		// launch exception is caught.
		if(RnSwitchConfig.rnInstallment){
			intent.setClass(context, RNInstallmentActivity.class);
			paramMap.put("type", "installMyOrder");
			paramMap.put("title", "我的分期订单");
			intent.putExtra("banner_map", paramMap);
		}
		if(newTask){
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
			// If the launch throws, the finish is skipped too, because the exception jumps past
			// it.
			if (finishAfter && context != null){
				((Activity)context).finish();
			}
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
}

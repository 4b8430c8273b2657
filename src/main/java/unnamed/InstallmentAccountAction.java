package unnamed;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.prirator.react.ui.RNInstallmentActivity;

public class InstallmentAccountAction extends BaseAction2 {

	public InstallmentAccountAction(Context context) {
		super(context);
	}

	@Override
	void prepare() {
	}

	@Override
	void execute(boolean newTask) {
		try {
			Intent intent = new Intent();
			// With the remote switch off, the intent has no target class and the launch throws;
			// the catch logs it, so nothing opens.
			if(RnSwitchConfig.rnInstallment){
				intent.setClass(context, RNInstallmentActivity.class);
				// Overwrites any incoming "type" and "title" in the shared parameter map.
				paramMap.put("type", "installAccount");
				paramMap.put("title", "账号管理");
				intent.putExtra("banner_map", paramMap);
			}
			if(newTask){
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		} catch (Exception e) {
			Log.e("InstallmentAccountAction", "Failed to start installment account screen", e);
		}
	}
	
		

}

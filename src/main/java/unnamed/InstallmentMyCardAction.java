/*
 * Opens the user's installment bank card list. When the remote switch is on it uses React Native;
 * otherwise it uses the native card screen with the bank card URL.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirator.ApiConfig;
import com.prirator.react.ui.RNInstallmentActivity;
import com.prirator.yohobuy.order.ui.InstalmentMyCardActivity;

import java.util.HashMap;
import java.util.Map;

public class InstallmentMyCardAction extends BaseAction2 {
	private boolean finishAfter = false;
	public InstallmentMyCardAction(Context context) {
		super(context);
	}

	/**
	 * This constructor closes the calling Activity after launch when finishAfter is true; the
	 * one-argument form leaves the caller open.
	 */
	public InstallmentMyCardAction(Context context, boolean finishAfter){
		super(context);
		this.finishAfter = finishAfter;
	}
	@Override
	void prepare() {
	}

	@Override
	void execute(boolean newTask) {
		Intent intent = new Intent();
		if(RnSwitchConfig.rnInstallment){
			intent.setClass(context, RNInstallmentActivity.class);
			paramMap.put("type", "installMyCard");
			paramMap.put("title", "我的银行卡");
			intent.putExtra("banner_map", paramMap);
		}else{
			intent.setClass(context, InstalmentMyCardActivity.class);
			Map<String, String> map = new HashMap<String, String>();
			map.put("url", ApiConfig.Endpoints.bankCardUrl);
			Bundle b = new Bundle();
			b.putSerializable("banner_map", (HashMap)map);
			intent.putExtras(b);
		}
		if(newTask){
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
		// The instanceof check means a non-Activity context with finishAfter set is left alone
		// rather than failing a cast.
		if (finishAfter && context instanceof Activity){
			((Activity)context).finish();
		}
	}
	
		

}

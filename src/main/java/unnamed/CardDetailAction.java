/*
 * Opens bank card details. When the remote switch is on it uses the React Native installment
 * screen; otherwise it uses the native card screen loaded with the bank card URL.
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

public class CardDetailAction extends BaseAction2{
	private boolean finishAfter; 
	public CardDetailAction(Context context) {
		super(context);
	}

	@Override
	void prepare() {
	}

	@Override
	void execute(boolean newTask) {
		Intent intent = new Intent();
		// The React Native path tags the shared paramMap with type and title and passes all of it
		// on. The native path sends a new map holding only the url, so no other incoming params
		// are forwarded.
		if(RnSwitchConfig.rnInstallment){
			intent.setClass(context, RNInstallmentActivity.class);
			paramMap.put("type", "installMyCardDetail");
			paramMap.put("title", "银行卡详情");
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
		if (finishAfter && context != null){
			((Activity)context).finish();
		}
	}
}

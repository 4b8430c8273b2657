/*
 * Opens the screen for adding a repayment bank card, choosing between the React Native installment
 * screen and a web label screen by a remote switch. The switch also decides what goes in
 * banner_map. The React Native path forwards the incoming paramMap with a type and title written
 * into it. The web path builds a fresh map that holds only a url.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirator.ApiConfig;
import com.prirator.react.ui.RNInstallmentActivity;
import com.prirator.yohobuy.stroll.ui.StrollLabelActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class AddCardAction extends BaseAction2 {
	private boolean finishAfter = false;
	public AddCardAction(Context context) {
		super(context);
	}

	@Override
	void prepare() {
	}

	@Override
	void execute(boolean newTask) {
		Intent intent = new Intent();
		if(RnSwitchConfig.rnInstallment){
			intent.setClass(context, RNInstallmentActivity.class);
			paramMap.put("type", "installMyCardAdd");
			paramMap.put("title", "新增还款银行卡");
			intent.putExtra("banner_map", paramMap);
		}else{
			intent.setClass(context, StrollLabelActivity.class);
			Map<String, String> map = new HashMap<String, String>();
			String str = "";
			try {
				// The url is the bind-card endpoint followed by a title query parameter. If the
				// UTF-8 decode throws, the put below is skipped and the map goes out with no url
				// entry.
				str  = ApiConfig.Endpoints.bindCardUrl + URLDecoder.decode("", "utf-8") + "&title=" + URLDecoder.decode("新增还款银行卡", "utf-8");
				map.put("url", str);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			Bundle b = new Bundle();
			b.putSerializable("banner_map", (HashMap)map);
			intent.putExtras(b);
		}
		// An Activity started from a non-Activity context must run in a new task, so callers pass
		// true in that case.
		if(newTask){
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
		if (finishAfter && context != null){
			((Activity)context).finish();
		}
	}
}

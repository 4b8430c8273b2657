/*
 * Shows the installment application status and then closes the calling screen. With the remote
 * switch on, it passes paramMap to the React Native installment screen. Otherwise it opens a web
 * page whose URL carries the status and fail reason that prepare read from params.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.prirator.ApiConfig;
import com.prirator.react.ui.RNInstallmentActivity;
import com.prirator.yohobuy.stroll.ui.StrollLabelActivity;

import java.util.HashMap;
import java.util.Map;

public class InstallmentStatusAction extends BaseAction2 {
	private String status;
	private String failReason;

	public InstallmentStatusAction(Context context) {
		super(context);
	}

	@Override
	void prepare() {
		status = params.optString("status");
		failReason = params.optString("failReason");
	}

	@Override
	void execute(boolean newTask) {
		try {
			Intent intent = new Intent();
			if (RnSwitchConfig.rnInstallment) {
				intent.setClass(context, RNInstallmentActivity.class);
				paramMap.put("type", "installStatus");
				paramMap.put("title", "有货分期");
				intent.putExtra("banner_map", paramMap);
			} else {
				intent.setClass(context, StrollLabelActivity.class);
				Map<String, String> map = new HashMap<String, String>();
				String url = null;
				// The status is appended directly to the review URL; failReason is added only when
				// non-empty, URL-encoded.
				if (TextUtils.isEmpty(failReason)) {
					url = ApiConfig.Endpoints.installmentReviewUrl + status;
				} else {
					// For example, status 2 with failReason "no id" gives the review URL followed
					// by 2&failReason=no%20id.
					url = ApiConfig.Endpoints.installmentReviewUrl + status
							+ "&failReason=" + Uri.encode(failReason);
				}

				map.put("url", url);
				Bundle b = new Bundle();
				b.putSerializable("banner_map", (HashMap) map);
				intent.putExtras(b);
			}
			if (newTask) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			// Exceptions from the launch or from the Activity cast end in the catch below, which
			// does nothing with them.
			context.startActivity(intent);
			((Activity) context).finish();
		} catch (Exception e) {
		}
	}
	
}

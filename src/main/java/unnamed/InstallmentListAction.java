/*
 * Opens the installment list screen, forwarding the gender, channel and ageLevel values that
 * prepare read from params.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.prirator.yohobuy.order.ui.InstalmentListActivity;

public class InstallmentListAction extends BaseAction2 {
	private String gender;
	private String channel;
	private String ageLevel;
	public InstallmentListAction(Context context) {
		super(context);
	}

	@Override
	void prepare() {
		gender = params.optString("gender");
		channel = params.optString("channel");
		ageLevel = params.optString("ageLevel");
	}

	@Override
	void execute(boolean newTask) {
		Intent intent = new Intent();
		intent.setClass(context, InstalmentListActivity.class);
		// Each value is added only when non-empty, so the screen sees a missing extra rather than
		// an empty string.
		if (!TextUtils.isEmpty(gender)){
			intent.putExtra("gender", gender);
		}
		if (!TextUtils.isEmpty(channel)){
			intent.putExtra("channel", channel);
		}
		if (!TextUtils.isEmpty(ageLevel)){
			intent.putExtra("ageLevel", ageLevel);
		}
		if(newTask){
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}


}

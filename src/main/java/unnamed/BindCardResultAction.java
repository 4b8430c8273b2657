/*
 * Shows the outcome of binding an installment bank card. prepare reads status, message and name
 * from params. execute opens the result screen with those values and then closes the calling
 * Activity. message and name are forwarded only when non-empty.
 */
package unnamed;

import com.prirator.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.prirator.yohobuy.order.ui.InstalmentBindCardResultActivity;

public class BindCardResultAction extends BaseAction2 {
	private String status;
	private String message;
	private String name;
	public BindCardResultAction(Context context) {
		super(context);
	}

	@Override
	void prepare() {
		status = params.optString("status");
		message = params.optString("message");
		name = params.optString("name");
	}

	@Override
	void execute(boolean newTask) {
		// An empty status launches nothing and finishes nothing.
		if (!TextUtils.isEmpty(status)){
			Intent intent = new Intent(context, InstalmentBindCardResultActivity.class);
			intent.putExtra("status", status);
			if (!TextUtils.isEmpty(message)){
				intent.putExtra("message", message);
			}
			if (!TextUtils.isEmpty(name)){
				intent.putExtra("name", name);
			}
			if(newTask){
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
			// Only an Activity context is finished here; the transition is set right after
			// finish so the closing animation applies.
			if (context instanceof Activity){
				((Activity)context).finish();
				((Activity)context).overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
			}
		}
	}
	
}

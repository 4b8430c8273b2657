/*
 * Opens the discount screen. The channel, read from the params in prepare, is passed as an extra
 * only when it is non-empty.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.prirator.yohobuy.sale.ui.DiscountActivity;

public class DiscountJump extends BaseAction2 {

	private String channel;

	private Intent intent = new Intent();

	public DiscountJump(Context context) {
		super(context);
	}

	@Override
	void prepare() {

		channel = params.optString("channel");
	}

	@Override
	void execute(boolean isNewTask) {
		intent.setClass(context, DiscountActivity.class);
		if (!TextUtils.isEmpty(channel)) {
			intent.putExtra("channel", channel);
		}
		// Only isNewTask decides the flag here; the type of the context is not checked.
		if(isNewTask) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

}

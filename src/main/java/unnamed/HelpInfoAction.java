/*
 * Opens the help page, passing the title and url params as the helpTitle and helpUrl extras.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirator.yohobuy.mine.ui.HelpInfoActivity;

public class HelpInfoAction extends BaseAction2{
	private Intent intent;
	private Bundle extras;
	public HelpInfoAction(Context context) {
		super(context);
	}

	@Override
	void prepare() {
		// Created fresh in prepare, so prepare must run before execute.
		intent = new Intent();
		extras = new Bundle();
	}

	@Override
	void execute(boolean newTask) {
		intent.setClass(context, HelpInfoActivity.class);
		// Both values are put even when empty, so the help screen always receives both keys.
		extras.putString("helpTitle", params.optString("title"));
		extras.putString("helpUrl", params.optString("url"));
		intent.putExtras(extras);
		if(newTask){
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}

/*
 * Switches the shopping channel when the requested gender differs from the current category. It
 * sets the channel, then posts string events on the default EventBus before and after updating the
 * plus channel.
 */
package unnamed;

import de.greenrobot.event.EventBus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirator.AppConfig;
import com.prirator.AppConfig.Category;
import com.prirator.yohobuy.utils.Utils;

public class GenderSwitchAction extends BaseAction2 {

	private Bundle extras = new Bundle();
	private Intent intent = new Intent();
	private String gender;
	public GenderSwitchAction(Context context) {
		super(context);
	}

	@Override
	void prepare() {
		gender = paramMap.get("gender");

	}

	@Override
	void execute(boolean newTask) {
		String gender = paramMap.get("gender");

		if (gender != null) {
			// The switch happens only on a real change: gender 2 while in MAN, or gender 1 while
			// in WOMAN. Any other combination, including the same gender again, does nothing.
			if ((AppConfig.getCategory() == Category.MAN && "2".equals(gender))
					|| (AppConfig.getCategory() == Category.WOMAN && "1"
							.equals(gender))) {
				Utils.setChannelByType(context, gender);

				EventBus.getDefault().post("action_gender_change");
				// Given the check above, gender is 1 or 2 here, which selects channelId1 or
				// channelId2.
				switch (StringUtil.parseIntOrDefault(gender, 1)) {
				case 1:
					AppConfig.setPlusChannel(AppConfig.channelId1);
					break;
				case 2:
					AppConfig.setPlusChannel(AppConfig.channelId2);
					break;
				case 3:
					AppConfig.setPlusChannel(AppConfig.channelId3);
					break;
				case 4:
					AppConfig.setPlusChannel(AppConfig.channelId4);
					break;
				default:
					break;
				}

				EventBus.getDefault().post("icon_switcher_update");
			} 
		}
	}
}

/*
 * Switches the app's gender channel only when the jump asks for the opposite of the current one.
 * Gender "2" applies only while the type is MAN, and "1" only while it is WOMAN, so any other
 * combination does nothing. On a switch it stores the gender, posts a change event, sets the
 * matching channel id and then posts an icon update.
 */
package com.prirator.yohobuy.utils.jumpRule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirator.ConfigManager;
import com.prirator.yohobuy.utils.Utils;

import de.greenrobot.event.EventBus;
import unnamed.StringUtil;

public class GoGenderAction extends ABaseAction {

	private Bundle bundle = new Bundle();
	private Intent intent = new Intent();
	private String mGender;
	
	public GoGenderAction(Context context){
		super(context);
	}

	@Override
	void parseParams() {
		mGender = mHashMap.get("gender");
	}

	@Override
	void setupIntent(boolean isNewTask) {
		String gender = mHashMap.get("gender");
		if (gender != null && ((ConfigManager.getGenderType() == ConfigManager.GENDERTYPE.MAN && "2".equals(gender)) 
				|| (ConfigManager.getGenderType()==ConfigManager.GENDERTYPE.WOMAN &&"1".equals(gender)))) {
			Utils.setGender(mContext,gender);
			EventBus.getDefault().post("action_gender_change");
			// Gender reaching this switch is always "1" or "2", because of the check above.
			switch (StringUtil.parse(gender, 1)) {
			case 1:
				ConfigManager.setChannelId(ConfigManager.CHANNEL_BOY);
				break;
			case 2:
				ConfigManager.setChannelId(ConfigManager.CHANNEL_GIRL);
				break;
			case 3:
				ConfigManager.setChannelId(ConfigManager.CHANNEL_KID);
				break;
			case 4:
				ConfigManager.setChannelId(ConfigManager.CHANNEL_LIFESTYLE);
				break;
			}
			EventBus.getDefault().post("icon_switcher_update");
		}
	}
}

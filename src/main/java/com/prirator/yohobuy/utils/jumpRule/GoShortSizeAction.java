/*
 * Opens the short-in-size sale list with the "type" parameter. The gender, channel and ageLevel
 * values read from params in parseParams are added only when they are non-empty. Nothing is
 * started when mHashMap is null.
 */
package com.prirator.yohobuy.utils.jumpRule;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.prirator.yohobuy.sale.ui.ShortInSizeActivity;

public class GoShortSizeAction extends ABaseAction{

	private Intent intent = new Intent();
    /***********************用户性别、目标频道和年龄段***********************/
    private String mGender;
    private String mChannel;
    private String mAgeLevel;

	public GoShortSizeAction(Context context) {
		super(context);
	}

	/* (non-Javadoc)
	 * @see com.prirator.yohobuy.utils.jumpRule.ABaseAction#parseParams()
	 */
	@Override
	void parseParams() {
        // Empty results are filtered by the isEmpty checks in setupIntent, so an extra is only
        // added when a value is present.
        mGender = params.optString("gender");
        mChannel = params.optString("channel");
        mAgeLevel = params.optString("ageLevel") ;
	}

	@Override
	void setupIntent(boolean isNewTask) {
		if (mHashMap != null) {
			// A missing "type" key still puts a null extra.
			intent.putExtra("type", mHashMap.get("type"));
			intent.setClass(mContext, ShortInSizeActivity.class);

            if (!TextUtils.isEmpty(mGender)) {
                intent.putExtra("gender",mGender);
            }
            if (!TextUtils.isEmpty(mChannel)) {
                intent.putExtra("channel",mChannel);
            }
            if (!TextUtils.isEmpty(mAgeLevel)) {
                intent.putExtra("ageLevel",mAgeLevel);
            }

			if (isNewTask) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			mContext.startActivity(intent);
		}
	}

}

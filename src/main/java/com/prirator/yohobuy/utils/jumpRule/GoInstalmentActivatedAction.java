/*
 * Opens the label web page at the instalment-activated URL built from the status and, when
 * present, the fail reason, then finishes the calling screen.
 */
package com.prirator.yohobuy.utils.jumpRule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.prirator.IYohoBuyConst;
import com.prirator.yohobuy.stroll.ui.StrollLabelActivity;

import java.util.HashMap;

public class GoInstalmentActivatedAction extends ABaseAction {
	
	private String mStatus;
	private String mFailReason;

	public GoInstalmentActivatedAction(Context context) {
		super(context);
	}
	
	@Override
	void parseParams() {
		mStatus = params.optString("status");
		mFailReason = params.optString("failReason");
	}

	@Override
	void setupIntent(boolean isNewTask) {
		// Any exception in the block is swallowed. This includes one from the Activity cast, which
		// comes after startActivity, so the page has already been started by then.
		try{
			Intent intent = new Intent(mContext, StrollLabelActivity.class);
			HashMap<String, String> mHashMap = new HashMap<>();
			// Example: status "1" with no reason gives the base URL followed by "1"; with the
			// reason "a b" it also appends "&failReason=a%20b", because Uri.encode escapes the
			// space.
			mHashMap.put("url", TextUtils.isEmpty(mFailReason) ? IYohoBuyConst.IRequestConst.INSTALMENT_ACTIVATED_NEXT + mStatus : IYohoBuyConst.IRequestConst.INSTALMENT_ACTIVATED_NEXT + mStatus +"&failReason="+ Uri.encode(mFailReason));
			Bundle bundle = new Bundle();
			bundle.putSerializable("banner_map", mHashMap);
			intent.putExtras(bundle);
			if (isNewTask) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			mContext.startActivity(intent);
			((Activity) mContext).finish();
		}catch(Exception e){
		}
	}

}

/*
 * Opens the sign-in screen for a logged-in user. Otherwise it stores the sign-in intent under
 * "intentLogin" and opens login, with a slide-up transition when the context is an Activity. Both
 * intents get FLAG_ACTIVITY_NEW_TASK when a new task is requested or the context is not an
 * Activity.
 */
package com.prirator.yohobuy.utils.jumpRule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirator.ConfigManager;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.SignIn.SignInActivity;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;

public class GoSignInAction extends ABaseAction {
	private Intent intent = new Intent();
	private Bundle bundle;

	public GoSignInAction(Context context) {
		super(context);
	}

	@Override
	void parseParams() {
	}

    @Override
    public void setupIntent(boolean isNewTask) {
        if (isNewTask || !(mContext instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setClass(mContext, SignInActivity.class);
        // The stored intent replaces any earlier "intentLogin" entry, so only the most recent
        // pending target is kept.
        if (!ConfigManager.isLogined()) {
            // 用户未登录，直接覆盖登陆后的事件
            YohoBuyApplicationLike.mHashMap.put("intentLogin", intent);
            Intent it = new Intent(mContext, LoginAndRegisterActivity.class);
            if (isNewTask || !(mContext instanceof Activity)) {
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(it);
            if (mContext instanceof Activity) {
                ((Activity) mContext).overridePendingTransition(R.anim.push_up_in,
                        R.anim.push_up_out);
            }

        }else {
            mContext.startActivity(intent);
        }
	}


}

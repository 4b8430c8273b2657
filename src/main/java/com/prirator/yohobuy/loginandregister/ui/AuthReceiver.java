/*
 * Handles a broadcast carrying an access_token: the Tencent open API first resolves the open id,
 * then fetches the user info. LoginFragment.startPhoneLogin then receives the open id, nickname,
 * "qq" and the shopping key. A failure in either step shows a long toast. LoginDialogActivity is
 * started at once, without waiting for either callback.
 */
package com.prirator.yohobuy.loginandregister.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Toast;

import com.tencent.tauth.TencentOpenAPI;
import com.tencent.tauth.bean.OpenId;
import com.tencent.tauth.bean.UserInfo;
import com.tencent.tauth.http.Callback;
import com.prirator.yohobuy.widget.ToastHelper;

public class AuthReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if(bundle!=null){
			final String accessToken = bundle.getString("access_token");
			if(accessToken!=null){
				TencentOpenAPI.openid(accessToken, new Callback() {
					
					@Override
					public void onSuccess(Object object) {
						final String openId = ((OpenId)object).getOpenId();
						TencentOpenAPI.userInfo(accessToken, "YOUR_QQ_APP_ID", openId, new Callback() {
							
							@Override
							public void onSuccess(Object object) {
								UserInfo info = (UserInfo)object;
								// Looper.prepare() gives the callback thread a looper before
								// toasts or login work run on it.
								Looper.prepare(); 
								LoginFragment.getInstance().startPhoneLogin(new String[]{openId,info.getNickName(),"qq",LoginFragment.shoppingKey},context);
							}
							
							@Override
							public void onFail(int code, String msg) {
								Looper.prepare(); 
				                ToastHelper.makeTextRes(context, 2131297450, Toast.LENGTH_LONG).show();
							}
						});
					}
					
					@Override
					public void onFail(int code, String msg) {
						Looper.prepare(); 
		                ToastHelper.makeTextRes(context, 2131297450, Toast.LENGTH_LONG).show();
					}
				});
				Intent intent1 = new Intent(context, LoginDialogActivity.class);
				// A receiver's context is not an activity, so starting one needs
				// FLAG_ACTIVITY_NEW_TASK.
				intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent1);
			}
		}
	}

}

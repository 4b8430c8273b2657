package com.prirator.yohobuy.base.util;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.prirator.AppConfig;

/**
 * Started by the start screen: asks once for the user's notice messages (CheckNoticeMsgManager
 * keeps the answer in the "notice_check" prefs), then stops. A logged-out user asks as uid "0".
 */
public class CheckNoticeService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String uid = AppConfig.isLoggedIn() && AppConfig.getLoginUser() != null ? AppConfig.getLoginUser().getUid() : "0";
		CheckNoticeMsgManager.getInstance().checkNotice(uid);
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}

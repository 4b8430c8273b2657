package com.prirator.yohobuy.base.util;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by the start screen: checks the notices for the signed-in user (uid from the "yohobuy"
 * prefs) once through CheckNoticeMsgManager, then stops.
 */
public class CheckNoticeService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String uid = getSharedPreferences("yohobuy", Context.MODE_PRIVATE).getString("uid", "");
        CheckNoticeMsgManager.getInstance().checkNotice(uid);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

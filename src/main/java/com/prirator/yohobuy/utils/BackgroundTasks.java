/*
 * Reports one opened push message to the server as a background HTTP task and ignores what comes
 * back. Neither result callback does anything, so a failed report is not retried and the caller
 * never learns of it.
 */
package com.prirator.yohobuy.utils;

import android.content.Context;

import cn.cyretix.basetask.HttpTaskRequest;
import cn.cyretix.entry.RrtMsg;
import cn.cyretix.listener.AHttpTaskListener;

import com.prirator.yohobuy.serverapi.ServerApiProvider;

/**
 * Work sent to the server off the UI thread.
 */
public class BackgroundTasks {

    /**
     * Reports that the push message msgid was opened (app.msgsys.addOpenCount).
     */
    public static void runInBackground(Context context, final String msgid) {
        new HttpTaskRequest.Builder(context).setTaskListener(new AHttpTaskListener<RrtMsg>() {
            @Override
            public RrtMsg onInBackground(Object... os) {
                // msgid is captured from the enclosing call, which is why the parameter is final.
                return ServerApiProvider.getIOtherService().addOpenCount(msgid);
            }

            @Override
            public void onResultFail(RrtMsg rrtMsg) {
            }

            @Override
            public void onResultSuccess(RrtMsg rrtMsg) {
            }
        }).build().execute();
    }
}

/*
 * Fetches the message count in the background and hands the outcome to a listener typed by T.
 * executeMsgCount does nothing when nobody is logged in, and the listener then gets no callback at
 * all. Otherwise the request calls getMsgTotal with fromPage, sends failures to onError and sends
 * non-null successes to onSuccess.
 */
package com.prirator.app.community.util;

import android.app.Activity;

import cn.cyretix.basetask.HttpTaskRequest;
import cn.cyretix.entry.RrtMsg;
import cn.cyretix.listener.AHttpTaskListener;

import com.prirator.app.community.serviceapi.ServerApiProvider;

public class RequestUtil<T extends RrtMsg> {
	/**
	 * An inner, non-static class, so instances are created from a RequestUtil instance. Both
	 * callbacks default to no-ops, so subclasses override only what they need.
	 */
	public abstract class RequestUtilListener {
		public void onSuccess(T result) {
			
		}
		
		public void onError(RrtMsg result) {
			
		}
	}
	
	/**
     * 获取消息数量
     */
    public void executeMsgCount(Activity activity, final RequestUtilListener listener, final String fromPage) {
    	if (!ConfigManager.isLogined()) {
    		return;
    	}
    	
    	new HttpTaskRequest.Builder(activity)//
                .setTaskListener(new AHttpTaskListener<RrtMsg>() {
                    @Override
                    public RrtMsg onInBackground(Object... params) {
                        RrtMsg result = ServerApiProvider.getMsgService().getMsgTotal(fromPage);
                        return result;
                    }

                    @Override
                    public void onResultFail(RrtMsg result) {
                        if (listener != null) {
                            listener.onError(result);
                        }
                    }

                    @SuppressWarnings("unchecked")
                    @Override
                    public void onResultSuccess(RrtMsg result) {
                        // A null result or a null listener ends the call silently, so onSuccess
                        // never receives null.
                        if (result == null || listener == null) {
                            return;
                        }
                        // The cast to T is not checked at runtime because of erasure, so the
                        // caller's T must match the type getMsgTotal actually returns.
                        listener.onSuccess((T) result);
                    }
                }).build()//
                .execute();
    }
}

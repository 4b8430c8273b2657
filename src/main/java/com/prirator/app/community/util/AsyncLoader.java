/*
 * Runs a message-API request in the background for a logged-in user and passes the typed result to
 * a LoadCallback. The background step of the HttpStateTask calls
 * ApiProvider.getMessageApi().request with the given API name. The task's failure and success
 * hooks then go to the callback's onFail or onSuccess. With no user logged in, nothing is started
 * and the callback gets neither call.
 */
package com.prirator.app.community.util;

import android.app.Activity;

import unnamed.AbstractTaskCallback;
import unnamed.ApiProvider;
import unnamed.ApiResult;
import unnamed.HttpStateTask;

public class AsyncLoader<T extends ApiResult> {

    public void load(Activity context, final LoadCallback callback, final String apiName) {
        if (UserSession.isLoggedIn())
            new HttpStateTask.Builder(context).setListener(new AbstractTaskCallback() {

                @Override
                public Object onInBackground(Object[] params) {
                    return fetchResult(params);
                }

                @Override
                public void onResultFail(Object result) {
                    deliverFail((ApiResult) result);
                }

                @Override
                public void onResultSuccess(Object result) {
                    deliverSuccess((ApiResult) result);
                }

                public ApiResult fetchResult(Object... params) {
                    return ApiProvider.getMessageApi().request(apiName);
                }

                public void deliverSuccess(ApiResult result) {
                    // A null result on the success path is dropped: onSuccess is skipped and
                    // onFail is not called either.
                    if (null != result) {
                        if (callback != null)
                            callback.onSuccess((T) result);
                    }
                }

                public void deliverFail(ApiResult result) {
                    if (callback != null)
                        callback.onFail(result);
                }
            }).build().execute();

    }

    /**
     * Inner, non-static class, so an instance needs an enclosing AsyncLoader. Both hooks are
     * empty, so a subclass overrides only the ones it needs.
     */
    public abstract class LoadCallback {
        public void onSuccess(T result) {

        }

        public void onFail(ApiResult result) {

        }
    }
}

/*
 * Sends the user to the login and register screen when a WebView load fails with status 401. The
 * HTTP error callback turns a main-frame 401 response into a call to the older error callback,
 * which posts the start of the login activity.
 */
package com.prirator.yohobuy.widget;

import android.content.Intent;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;

/**
 * 加载出错码为401时跳转到登录页
 */
public class LoginRedirectWebViewClient extends WebViewClient {

    /**
     * Created with the client, so it is bound to the looper of the thread that builds it; the
     * activity start runs on that thread.
     */
    private Handler handler = new Handler();

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (errorCode == 401) { //be redirected to login page
            handler.post(new Runnable() {

                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setClass(YohoBuyApplicationLike.getContext(), LoginAndRegisterActivity.class);
                    // The activity is started from the application context, so it needs NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    YohoBuyApplicationLike.getContext().startActivity(intent);
                }
            });
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        // Only the main frame counts, so a 401 on an image or script inside the page does not open
        // login.
        if (request.isForMainFrame() && errorResponse != null && errorResponse.getStatusCode() == 401) {
            onReceivedError(view, 401, errorResponse.getReasonPhrase(), request.getUrl().toString());
        }
    }

}

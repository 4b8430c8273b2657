/*
 * Shows the payment web page whose URL and JSON request data were passed in the launching intent.
 * It POSTs that data and adds an app tag and version to the user agent. Each navigation the page
 * attempts is offered first to the CMB keyboard helper; otherwise the URL is GB2312-decoded and
 * handed to the app's action dispatcher before default handling continues. Page titles are
 * mirrored into the action bar. The static instance points at the live activity between onCreate
 * and onDestroy.
 */
package com.prirator.yohobuy.utils.vpadpay;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cmb.pb.util.CMBKeyboardFunc;

import com.prirator.R;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.YohoBuyActionBar;
import com.prirator.yohobuy.widget.YohoWebView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import unnamed.ActionIntentUtil;
import cn.cyretix.util.Logger;

public class VpadPayActivity extends BaseActivity {

    /**
     * Set in onCreate. onDestroy clears it only while it still refers to this activity, so
     * destroying an older instance cannot wipe a newer one.
     */
    public static VpadPayActivity instance = null;
    /**
     * action栏
     */
    private YohoBuyActionBar actionBar;

    private YohoWebView webView;

    public VpadPayActivity() {
        super(R.layout.activity_vpad_pay);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Override
    protected void initViews() {
        webView = (YohoWebView) findView(R.id.vpad_webview);
        actionBar = (YohoBuyActionBar) findView(R.id.vpad_pay_action_bar);
    }

    @Override
    protected void bindListeners() {
    }

    @Override
    protected void initData() {
        WebSettings wSet = webView.getWebSettings();
        String useragent = wSet.getUserAgentString();
        StringBuilder sb = new StringBuilder();
        // The suffix is appended after a space, giving "<original agent>
        // YohoBuy-android-yas;app_version=<version name>;".
        sb.append("YohoBuy-android-yas").append(";")
                .append("app_version=").append(Utils.getVersionName()).append(";");
        wSet.setUserAgentString(useragent + " " + sb.toString());
        Intent intent = getIntent();
        if (intent != null) {
            String vpadRequest = intent.getStringExtra(VpadPayTask.VPAD_REQUEST_URL);
            String vpadRequestParams = intent.getStringExtra(VpadPayTask.VPAD_REQUEST_PARAMS);
            // The body is a single form field named jsonRequestData carrying the raw extra.
            // getBytes uses the platform default charset.
            vpadRequestParams = "jsonRequestData=" + vpadRequestParams;
            webView.postUrl(vpadRequest, vpadRequestParams.getBytes());
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webview, String url) {
                // A new keyboard helper is created for every navigation. When it claims the URL,
                // returning true stops the web view from loading it.
                CMBKeyboardFunc s = new CMBKeyboardFunc(VpadPayActivity.this);
                if (s.HandleUrlCall(webView, url)) {
                    // 已由 CMB 键盘处理
                    return true;
                }

                try {
                    Logger.d("hjy", "url:" + url);
                    // The URL is decoded as GB2312 before dispatch. If the charset is unsupported,
                    // the exception is only printed and neither the action nor the return value is
                    // affected.
                    String result = URLDecoder.decode(url, "GB2312");
                    ActionIntentUtil.getInstance().openAction(activityContext, result);

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The base WebViewClient returns false, so the web view still loads the URL itself
                // after the action dispatcher has been given it.
                return super.shouldOverrideUrlLoading(webview, url);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                actionBar.setTitle(title);
                super.onReceivedTitle(view, title);
            }
        });

        // The action bar's back button closes the activity.
        actionBar.setBackListener(new YohoBuyActionBar.BackListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}

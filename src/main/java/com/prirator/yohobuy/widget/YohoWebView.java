/*
 * Configures a WebView once at construction and, on every loadUrl, writes app cookies for the
 * target URL before loading it. initWebView stores the context, applies the settings, and installs
 * JsPromptChromeClient and LoginRedirectWebViewClient. Scroll changes are forwarded to an optional
 * OnScrollChangeListener.
 */
package com.prirator.yohobuy.widget;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.utils.DeviceUtils;

/**
 * 自定义webview
 */
public class YohoWebView extends WebView {

    private Context context;

    private WebSettings settings;

    private OnScrollChangeListener scrollChangeListener;

    public YohoWebView(Context context) {
        super(context);
        initWebView(context);
    }

    public YohoWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView(context);
    }

    public YohoWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWebView(context);
    }

    /**
     * init webview.
     * 
     * @param context context
     */
    private void initWebView(Context context) {
        this.context = context;
        initSettings();
        this.setWebChromeClient(new JsPromptChromeClient());
        this.setWebViewClient(new LoginRedirectWebViewClient());
    }

    /**
     * init WebSetting.
     */
    private void initSettings() {
        settings = this.getSettings();
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        // Wide viewport plus overview mode lays pages out at their declared width and zooms out to
        // fit, while user zoom and its controls are turned off.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The mixed-content setting exists only from Lollipop on; earlier versions keep their
            // default.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setSaveFormData(false); // 不保存浏览过的表单数据（secure setting）
        settings.setDomStorageEnabled(true); // 通过 Document Object Model storage APIs
                                             // 启用存储(localstorage)，默认情况下是禁用的
        settings.setGeolocationEnabled(true); // 启用定位
        settings.setAppCacheEnabled(true); // 启用Application Caches
    }

    /**
     * Returns the settings object stored by initSettings, so changes to it affect this view.
     */
    public WebSettings getWebSettings() {
        return settings;
    }

    @Override
    public void loadUrl(String url) {
        CookieManager cookieManager = CookieManager.getInstance();

        // Before Lollipop, the CookieSyncManager is created before cookies are set, and its sync
        // below pushes them to storage.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(YohoBuyApplicationLike.getContext());
        }

        // A null or empty URL skips cookie handling but is still passed to super.loadUrl.
        if (!TextUtils.isEmpty(url)) {
            cookieManager.setAcceptCookie(true);
            // The DeviceUtils uid and session key cookies are added only for URLs that
            // JsPromptChromeClient.isOwnPage accepts; the client type and version cookies go to
            // every URL.
            if (JsPromptChromeClient.isOwnPage(url)) {
                cookieManager.setCookie(url, DeviceUtils.getAppUidParam());
                cookieManager.setCookie(url, DeviceUtils.getSessionKeyParam());
            }
            cookieManager.setCookie(url, "app_client_type=android");
            cookieManager.setCookie(url, "app_version=" + YohoBuyApplicationLike.VERNAME_INFO.mVerName);
            
            // Cookies are written to storage before the load starts so the page's first request
            // carries them: sync before Lollipop, flush after. On Lollipop and later, third-party
            // cookies are also allowed for this view.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.createInstance(YohoBuyApplicationLike.getContext()).sync();
            } else {
                cookieManager.setAcceptThirdPartyCookies(this, true);
                cookieManager.flush();
            }
        }
        super.loadUrl(url);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // super runs first; the listener then receives the new and old scroll offsets.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangeListener != null) {
            scrollChangeListener.onScrolled(this, l, t, oldl, oldt);
        }
    }

    /**
     * 设置滚动监听器
     */
    public void setScrollChangeListener(OnScrollChangeListener listener) {
        this.scrollChangeListener = listener;
    }

    /**
     * 滚动监听器
     */
    public interface OnScrollChangeListener {
        void onScrolled(View view, int l, int t, int oldl, int oldt);
    }
}

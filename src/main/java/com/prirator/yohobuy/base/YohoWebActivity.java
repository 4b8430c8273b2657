/*
 * Hosts a Cordova web view inside the app's BaseActivity and passes the page, progress, title,
 * alert and URL-loading callbacks of the Android WebView on to overridable hooks. onCreate builds
 * everything in a fixed order: Cordova's config.xml preferences, then the intent extras laid over
 * them, then the subclass's preference changes, then the engine, web view and plugins, and only
 * then the superclass setup. The lifecycle overrides keep the web view's pause, resume and destroy
 * in step with the activity's.
 */
package com.prirator.yohobuy.base;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.FrameLayout;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.custom.IYohoWebClient;
import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

/**
 * Base of the H5 screens: a Cordova web view made before the layout is set, so initViews can put
 * webView.getView() into its container (pullToRefresh). The page callbacks of the web view reach
 * the IYohoWebClient methods, which the subclasses override. appendUserAgent runs first, while the
 * preferences (AppendUserAgent) can still change the web view.
 */
public abstract class YohoWebActivity extends BaseActivity implements IYohoWebClient {

    /**
     * Cordova's settings as read from config.xml, with the launching intent's extras laid over
     * them in onCreate; subclasses change them in appendUserAgent.
     */
    protected CordovaPreferences preferences;
    protected CordovaInterfaceImpl cordovaInterface;

    /** The web view; the subclasses read it under these names. */
    protected CordovaWebView webView;
    /**
     * Same object as webView; all four names are assigned together in onCreate.
     */
    protected CordovaWebView appView;
    protected CordovaWebView webFragment;
    protected CordovaWebView webViewWrapper;

    /** The container the web view goes into. */
    protected ViewGroup pullToRefresh;
    protected FrameLayout webContainer;

    public YohoWebActivity(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The parse must finish before the engine is made, since the engine reads these
        // preferences and init needs the plugin entries.
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(this);
        preferences = parser.getPreferences();
        preferences.setPreferencesBundle(getIntent().getExtras());
        appendUserAgent();
        cordovaInterface = new CordovaInterfaceImpl(this);
        webView = appView = webFragment = webViewWrapper =
                new CordovaWebViewImpl(CordovaWebViewImpl.createEngine(this, preferences));
        webView.init(cordovaInterface, parser.getPluginEntries(), preferences);
        bindWebClients();
        super.onCreate(savedInstanceState);
    }

    /** Sets AppendUserAgent (and other preferences) before the web view is made. */
    protected void appendUserAgent() {
    }

    /** The web view's page and chrome callbacks go to the IYohoWebClient methods of this screen. */
    private void bindWebClients() {
        // Only the system WebView engine exposes a WebViewClient and WebChromeClient to replace;
        // with any other engine the hooks below are never called.
        if (!(webView.getView() instanceof SystemWebView)) {
            return;
        }
        SystemWebView view = (SystemWebView) webView.getView();
        SystemWebViewEngine engine = (SystemWebViewEngine) webView.getEngine();
        view.setWebViewClient(new SystemWebViewClient(engine) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView v, String url) {
                // The subclass is asked first; when it returns true Cordova's own URL handling is
                // skipped, otherwise Cordova decides.
                return YohoWebActivity.this.shouldOverrideUrlLoading(v, url) || super.shouldOverrideUrlLoading(v, url);
            }

            @Override
            public void onPageStarted(WebView v, String url, Bitmap favicon) {
                // Cordova's client runs before the subclass hook, so Cordova sees each page start
                // and finish first.
                super.onPageStarted(v, url, favicon);
                YohoWebActivity.this.onPageStarted(v, url, favicon);
            }

            @Override
            public void onPageFinished(WebView v, String url) {
                super.onPageFinished(v, url);
                YohoWebActivity.this.onPageFinished(v, url);
            }

            @Override
            public void onReceivedError(WebView v, int errorCode, String description, String failingUrl) {
                super.onReceivedError(v, errorCode, description, failingUrl);
                YohoWebActivity.this.onReceivedError(v, errorCode, description, failingUrl);
            }
        });
        view.setWebChromeClient(new SystemWebChromeClient(engine) {
            @Override
            public void onProgressChanged(WebView v, int newProgress) {
                super.onProgressChanged(v, newProgress);
                YohoWebActivity.this.onProgressChanged(v, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView v, String title) {
                super.onReceivedTitle(v, title);
                YohoWebActivity.this.onReceivedTitle(v, title);
            }

            @Override
            public boolean onJsAlert(WebView v, String url, String message, JsResult result) {
                // A true from the subclass means it has shown or answered the alert itself; false
                // falls back to Cordova's default alert handling.
                return YohoWebActivity.this.onJsAlert(v, url, message, result)
                        || super.onJsAlert(v, url, message, result);
            }
        });
    }

    /** 加载页面 */
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    /**
     * loadPage, loadWebPage and loadWebUrl are plain aliases of loadUrl.
     */
    public void loadPage(String url) {
        loadUrl(url);
    }

    public void loadWebPage(String url) {
        loadUrl(url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // False by default leaves every URL to Cordova.
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, Object result) {
        // Returns false so Cordova handles the alert; result is the JsResult to answer when a
        // subclass handles it.
        return false;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The true argument is Cordova's keep-running flag for the page while the activity is
        // paused.
        webView.handlePause(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.handleResume(true);
    }

    @Override
    protected void onDestroy() {
        // The web view is torn down before the activity's own destroy runs.
        webView.handleDestroy();
        super.onDestroy();
    }

    public void loadWebUrl(String url) {
        loadUrl(url);
    }
}

/*
 * Shows a live-chat customer service page in a WebView that YohoBuyApplicationLike.getContactWeb
 * supplies and that may already be attached elsewhere. initData either loads the chat URL, signing
 * a logged-in user's uid and a timestamp into an info parameter, or reuses an already loaded view
 * and moves it into this screen's container. The WebViewClient and the retry handler share the
 * firstLoad and loadFailed flags to decide when StatusSwitchLayout switches between loading,
 * content and failure. File uploads from the page go through the Android chooser, and
 * onActivityResult either hands back the picked file or cancels the page's callback through
 * initReceivers.
 */
package com.prirator.yohobuy.mine.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.prirator.AppConfig;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.R;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.utils.FileUtils;
import com.prirator.yohobuy.widget.StatusSwitchLayout;
import com.prirator.yohobuy.widget.YohoBuyActionBar;
import com.prirator.yohobuy.widget.YohoWebView;

import java.io.File;
import java.net.URLEncoder;

import cn.cyretix.util.Logger;
import unnamed.Md5Util2;

public class OnlineServiceContactActivity extends BaseActivity {
    private WebView webView;
    private RelativeLayout contentContainer;

    private StatusSwitchLayout statusLayout;
    private ProgressBar progressBar;

    private YohoBuyActionBar actionBar;

    /**
     * Set by onReceivedError. onPageFinished reads it only during the first load, so the failure
     * view stays up instead of being replaced by content; the flag is then cleared.
     */
    private boolean loadFailed;
    /**
     * True until the first onPageFinished after start or after a retry; later page finishes leave
     * the status layout alone.
     */
    private boolean firstLoad = true;
    /**
     * Passed to getContactWeb; set only when the more action finds the WebView gone or tied to a
     * finishing activity and rebuilds it.
     */
    private boolean reloadPending;

    private String currentUrl;

    /**
     * Pending file-chooser callbacks for the single-Uri and Uri-array forms; after a value is
     * delivered the field goes back to null, and onShowFileChooser declines a new request while
     * the array form is still set.
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Base chat URL; initData copies it into currentUrl and appends the info parameter there, so
     * this value itself is not changed.
     */
    private static String contactUrl = "http://chat8.live800.com/live800/chatClient/chatbox.jsp?companyID=COMPANY_ID&configID=CONFIG_ID&jid=JID";
    public OnlineServiceContactActivity() {
        super(R.layout.activity_contact_customer_service);
    }

    @Override
    protected void initViews() {
        contentContainer = (RelativeLayout) findView(R.id.contact_customer_service_content_container);
        statusLayout = (StatusSwitchLayout) findView(R.id.contact_customer_service_status_layout);
        progressBar = (ProgressBar) findView(R.id.contact_customer_service_loading);
        actionBar = (YohoBuyActionBar) findView(R.id.contact_customer_service_action_bar);
    }

    @Override
    protected void bindListeners() {
        // Retry: resetting the flags makes the next onPageFinished treat the reload as a first
        // load again, so content replaces the loading view only if no error arrives.
        statusLayout.getFailureLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstLoad = true;
                loadFailed = false;
                reloadPending = false;
                statusLayout.showLoading();
                webView.reload();
            }
        });
        actionBar.setActionBarMoreActionListener(new YohoBuyActionBar.MoreActionListener() {
            @Override
            public void onMoreClick() {
                // Stops when there is no context or this activity is already finishing.
                if (!(activityContext != null
                        && (!(activityContext instanceof OnlineServiceContactActivity) || !((OnlineServiceContactActivity) activityContext).isFinishing())))
                    return;
                // A missing WebView, or one whose context is a finishing instance of this
                // activity, is rebuilt through initData with reloadPending set before currentUrl
                // is loaded again.
                if (webView == null || webView.getContext() == null
                        || webView.getContext() instanceof OnlineServiceContactActivity
                        && ((OnlineServiceContactActivity) webView.getContext()).isFinishing()) {
                    firstLoad = true;
                    loadFailed = false;
                    reloadPending = true;
                    initData();
                }
                Logger.debug("ContactCustomerServiceActivity", "memberbill share");
                if (webView != null) {
                    ((YohoWebView) webView).loadUrl(currentUrl);
                }
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initData() {
        currentUrl = contactUrl;

        // The returned view may be one kept from an earlier visit; a non-null parent means it is
        // still attached and has already loaded the page.
        webView = YohoBuyApplicationLike.getContactWeb(this, reloadPending);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient);

        // Only an unattached view is loaded here; an attached one is shown as it is, with the
        // progress bar hidden.
        if (webView.getParent() == null) {
            if (AppConfig.isLoggedIn()) {
                try {
                    long ts = System.currentTimeMillis();
                    String name = AppConfig.getLoginUser().getUid();
                    // The hashed text is the uid, the uid again, the timestamp and a fixed suffix,
                    // upper-cased and URL-encoded; for uid 42 at timestamp 1000 it begins
                    // 42421000.
                    String hashCode = Md5Util2.md5Hex(URLEncoder.encode((name + name + ts + "HASH_SECRET").toUpperCase(), "UTF-8"), "32");
                    String info = "userId=" + name + "&name=" + name + "&hashCode=" + hashCode + "&timestamp=" + ts;
                    // The whole info string is encoded once more so its & and = become %26 and %3D
                    // and it travels as one info value, e.g. userId%3D42%26name%3D42...
                    String urlEncode = URLEncoder.encode(info, "UTF-8");
                    currentUrl = currentUrl + "&info=" + urlEncode;
                    Logger.debug("ContactCustomerServiceActivity", "CONTACT NAME:" + name);
                    Logger.debug("ContactCustomerServiceActivity", "CONTACT timestamp:" + ts);
                } catch (Throwable e) {
                    Logger.error("ContactCustomerServiceActivity", "init URL error");
                }

            }

            ((YohoWebView) webView).loadUrl(currentUrl);

            // the signed user info is left out of the log
            Logger.debug("ContactCustomerServiceActivity", "CONTACT URL:" + contactUrl);
        } else {
            progressBar.setVisibility(View.GONE);
            statusLayout.showContent();
        }

        // removeAllViews clears every child of the old parent, not just the WebView; the view must
        // be detached before contentContainer can take it, since a view has only one parent.
        ViewGroup parent = (ViewGroup) webView.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        contentContainer.addView(webView);
        // Lets the status layout show or hide the WebView as its content.
        statusLayout.setContentView(webView);

    }

    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Each new page restarts the bar at zero; onProgressChanged then advances it.
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
            progressBar.setProgress(100);
            // Only the first finish after start or retry touches the status layout: it shows
            // content unless onReceivedError ran, in which case the failure view is kept and the
            // flag is cleared.
            if (firstLoad) {
                if (!loadFailed) {
                    statusLayout.showContent();
                } else {
                    loadFailed = false;
                }
                firstLoad = false;
            }
        }

        // Every link is loaded in the webView field rather than the view argument, and returning
        // true stops the system from handling it.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            ((YohoWebView) webView).loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Logger.debug("ContactCustomerServiceActivity", "onReceivedError");
            // Marks the failure so that onPageFinished, during the first load, keeps the failure
            // view instead of switching to content.
            loadFailed = true;
            statusLayout.showFailure();
        }
    };

    WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            Logger.debug("ContactCustomerServiceActivity", "onShowFileChooser");
            // Returning false while a previous request is unanswered declines the new one;
            // returning true below means this activity must later call the stored callback.
            if (uploadMessageAboveL != null) {
                return false;
            }

            uploadMessageAboveL = filePathCallback;

            try {
                // Launches the system chooser for any openable file type; the result comes back in
                // onActivityResult with request code 101.
                onPageShown();
            } catch (Throwable e) {
                Logger.error("ContactCustomerServiceActivity", "onShowFileChooser error");
            }

            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            progressBar.setProgress(newProgress);
        }
    };

    private void onPageShown() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        startActivityForResult(
                Intent.createChooser(i, "File Chooser"),
                101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        try {
            // Only a successful result for request 101 delivers a file; any other request code or
            // a cancelled result goes to initReceivers so the page's pending callback receives
            // null.
            if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
                // Above KITKAT (API 19) the array callback stored by onShowFileChooser is used;
                // the content Uri is turned into a file path and then into a file Uri.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                    if (uploadMessageAboveL != null) {
                        Uri uri = (intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData());
                        uploadMessageAboveL.onReceiveValue(new Uri[]{Uri.fromFile(new File(FileUtils.getPathFromUri(this, uri)))});
                        uploadMessageAboveL = null;
                    }
                } else {
                    if (uploadMessage != null) {
                        Uri uri = (intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData());
                        uploadMessage.onReceiveValue(Uri.fromFile(new File(FileUtils.getPathFromUri(this, uri))));
                        uploadMessage = null;
                    }
                }
            } else {
                initReceivers();
            }
        } catch (Throwable e) {
            // Any exception, such as a Uri that cannot be resolved to a path, also cancels the
            // pending callback rather than leaving it unanswered.
            Logger.error("ContactCustomerServiceActivity", "onActivityResult error");
            initReceivers();
        }
    }

    /**
     * Answers the pending chooser callback for the running SDK level with null and clears it, so
     * the page treats the upload as cancelled.
     */
    private void initReceivers() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            if (uploadMessageAboveL != null) {
                uploadMessageAboveL.onReceiveValue(null);
                uploadMessageAboveL = null;
            }
        } else {
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Only a WebView still in this container is detached; its clients are replaced first so
        // the anonymous clients that reference this activity get no further callbacks.
        if (webView != null && webView.getParent() == contentContainer) {
            webView.setWebChromeClient(null);
            webView.setWebViewClient(new WebViewClient());
            contentContainer.removeView(webView);
        }
        super.onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Any back-key event, down or up, finishes the activity; the event is still passed on to
        // the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.dispatchKeyEvent(event);
    }
}

/*
 * Shows a help page whose title, URL and source flag come from the starting intent's extras.
 * Normally the URL is loaded straight into the inherited web view. With HELP_URL_FROMAPI set, the
 * HTML is downloaded on a background executor and loaded with an API base URL. Links carrying
 * in-app markers are decoded and handed to ActionIntentUtil, and all other links load in the same
 * view, while the progress bar follows loading.
 */
package com.prirator.yohobuy.mine.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.prirator.ApiConfig;
import com.prirator.R;
import com.prirator.yohobuy.base.YohoWebActivity;
import com.prirator.yohobuy.utils.NetHelper;
import com.prirator.yohobuy.widget.YohoBuyActionBar;

import java.net.URLDecoder;
import java.util.HashMap;

import unnamed.ActionIntentUtil;
import unnamed.DefaultHttpClientFactory;
import unnamed.ExecutorHolder;

public class HelpInfoActivity extends YohoWebActivity {
    private Activity activity;
    private String helpTitle = "";
    private String helpUrl = "";
    private YohoBuyActionBar actionBar;
    private ProgressBar progressBar;

    public HelpInfoActivity() {
        super(R.layout.activity_help_info);
    }

    @Override
    protected void initViews() {
        // pullToRefresh and webView come from YohoWebActivity; the web view's view is placed
        // inside this frame.
        pullToRefresh = (FrameLayout) findView(R.id.fl_webview_container);
        pullToRefresh.addView(webView.getView());
        actionBar = (YohoBuyActionBar) findView(R.id.layout_actionbar);
    }

    @Override
    protected void bindListeners() {
    }

    @Override
    protected void initData() {
        activity = this;
        // The starting intent must carry extras; getExtras returning null would throw a
        // NullPointerException on the next line.
        Bundle bundle = this.getIntent().getExtras();
        helpTitle = bundle.getString("helpTitle");
        actionBar.setTitle(helpTitle);
        helpUrl = bundle.getString("helpUrl");
        boolean isFromAPI = bundle.getBoolean("HELP_URL_FROMAPI", false);

        progressBar = (ProgressBar)findViewById(R.id.progress_web);

        // Without a helpUrl extra, nothing is loaded.
        if (helpUrl != null) {
            if (isFromAPI) {
                loadRemoteHelpPage();
            } else {
                // initData runs on the UI thread here, so runOnUiThread runs loadPage immediately.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadPage(helpUrl);
                    }
                });
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, final String url) {

        // 站内跳转协议交给 ActionIntentUtil 处理，其余链接直接加载
        if (url.contains("yohobuy:") || url.contains("openby") || url.contains("yohobuy=")) {

            try {
                // The link is URL-decoded as UTF-8 before dispatch. A decoding or dispatch error
                // is printed and the link is ignored. Every link is reported as handled.
                String URLdecode = URLDecoder.decode(url, "utf-8");
                ActionIntentUtil.getInstance().openAction(activityContext, URLdecode);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } else {
            loadPage(url);
        }
        return true;
    }


    @Override
    public void onProgressChanged(WebView view, int newProgress) {

        progressBar.setProgress(newProgress);
        // At 100 the bar is hidden; any lower value makes it visible again, which matters when a
        // new page starts loading.
        if (newProgress == 100) {
            progressBar.setVisibility(View.GONE);
        } else {
            if (progressBar.getVisibility() != View.VISIBLE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The action bar's bus registration is released after the base class cleanup.
        actionBar.unregisterBus();
    }

    protected void loadRemoteHelpPage() {
        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The URL is switched to https, and its host is saved into a Host header
                    // before domain mapping rewrites the URL. The request therefore still names
                    // the original host.
                    String siteUrl = NetHelper.applyHttps(helpUrl);
                    String host = NetHelper.extractHost(siteUrl);
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Host", host);
                    siteUrl = NetHelper.applyDomainMapping(siteUrl);
                    final String html = DefaultHttpClientFactory.create2()
                            .getAsync(siteUrl, null, null, headers);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The HTML is loaded with the https API base as its base URL, so
                            // relative links resolve against it. Nothing is loaded if the screen
                            // is finishing or the download returned null, but loading is dismissed
                            // in both cases.
                            if (activity != null && !activity.isFinishing()) {
                                if (html != null) {
                                    ((WebView) webView.getView()).loadDataWithBaseURL(NetHelper.applyHttps(
                                                    ApiConfig.Endpoints.apiBase), html, "text/html",
                                            "utf-8", "");
                                }
                            }
                            dismissLoading();
                        }
                    });
                } catch (Exception e) {
                    // A failed download is logged and loading is dismissed on the UI thread.
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                        }
                    });
                }
            }
        });
    }

}

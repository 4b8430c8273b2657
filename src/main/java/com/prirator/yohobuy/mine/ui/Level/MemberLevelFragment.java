/*
 * Shows a member-grade page in an embedded web view wrapped by a status-switching container.
 * initComponents finds the views, hands the web view to the status layout as its content, extends
 * the user agent with an app tag, the app version and, for a logged-in user with a non-empty uid,
 * that uid, then calls loadPage. loadPage starts the load and installs a client that sends action
 * links to the app's action handler, keeps other links in this view, and reveals the content when
 * a page finishes. Tapping the failure layout reloads the starting URL, and onDestroyView tears
 * the web view down.
 */
package com.prirator.yohobuy.mine.ui.Level;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.StatusSwitchLayout;
import com.prirator.yohobuy.widget.YohoWebView;

import java.net.URLDecoder;

import unnamed.ActionIntentUtil;

public class MemberLevelFragment extends BaseFragment {
    private YohoWebView webView;
    private StatusSwitchLayout statusLayout;

    public MemberLevelFragment() {
        super(R.layout.activity_member_level);
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        webView = (YohoWebView) findView(R.id.webview);
        statusLayout = (StatusSwitchLayout) findView(R.id.ssl_container);
        webView.setVerticalScrollBarEnabled(false);
        // Registering the web view as content lets the status layout swap between it and its
        // loading, failure or empty views.
        statusLayout.setContentView(webView);
        WebSettings settings = webView.getWebSettings();
        String userAgent = settings.getUserAgentString();
        StringBuilder buffer = new StringBuilder();
        buffer.append("YohoBuy-android-yas").append(";").append("app_version=").append(Utils.getVersionName()).
                append(";");
        if (AppConfig.isLoggedIn() && !TextUtils.isEmpty(AppConfig.getLoginUser().getUid())) {
            buffer.append("uid=").append(AppConfig.getLoginUser().getUid());
        }
        // The app part follows the platform user agent after one space; a user with uid 42 gets
        // the default string, a space, the tag, app_version and uid=42, while a guest's string
        // ends at the semicolon after the version.
        userAgent = userAgent + " " + buffer.toString();
        settings.setUserAgentString(userAgent);
        loadPage("https://m.shop.example/home/gradeNew/content");
    }

    private void loadPage(final String url) {
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A URL containing any of the three markers is URL-decoded as UTF-8 and given to
                // the action handler instead of being loaded; if decoding or opening throws,
                // returning false lets the web view load the URL itself.
                if (url.contains("yohobuy:") || url.contains("openby") || url.contains("yohobuy=")) {
                    try {
                        url = URLDecoder.decode(url, "utf-8");
                        ActionIntentUtil.getInstance().openAction(mContext, url);
                    } catch (Exception e) {
                        return false;
                    }
                } else {
                    // Other links are loaded explicitly into this same view and reported as
                    // handled, so the page stays inside this screen.
                    webView.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                statusLayout.showContentView();
                super.onPageFinished(view, url);
            }
        });
        statusLayout.getFailureLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry target is the URL first passed to loadPage, not whichever page was
                // showing when the load failed.
                webView.loadUrl(url);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroyView() {
        // Child views are removed before destroy; the null check covers a view that was never
        // created.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroyView();
    }
}

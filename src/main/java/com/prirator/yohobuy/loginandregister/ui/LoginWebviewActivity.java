package com.prirator.yohobuy.loginandregister.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.loginandregister.model.WebSettingHelp;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Third-party account page of the login and bind-account screens: loads the authorisation page
 * given in the "url" extra ("type" names the account, e.g. "sina"). When the page redirects with an
 * access_token and uid in the address, the account's nickname is read and the login screen's
 * LoginFragment logs in with them (startPhoneLogin, as the QQ receiver does); a pending "phonenum"
 * entry makes that login a bind. Without a page to load (the alipay entry passes none) the screen
 * closes at once with RESULT_CANCELED. Closing without starting the login drops "phonenum", as
 * LoginFragment's failure paths do, so a later login is not taken for a bind.
 * Written after the old login screen's WebviewActivity.
 */
public class LoginWebviewActivity extends Activity {

    private static final String SINA_USER_URL = "https://api.weibo.com/2/users/show.json";

    private WebView webView;
    private String type;
    private boolean handled = false;
    private boolean loginStarted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        String url = null;
        if (extras != null) {
            type = extras.getString("type");
            url = extras.getString("url");
        }
        if (TextUtils.isEmpty(url)) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        webView = new WebView(this);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(webView);
        WebSettingHelp.WebViewSetting(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (handleRedirect(url)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
                if (handleRedirect(url)) {
                    view.stopLoading();
                    return;
                }
                super.onPageStarted(view, url, favicon);
            }
        });
        webView.loadUrl(url);
    }

    /** True when the address carries the authorisation result; the login is then started once. */
    private boolean handleRedirect(String url) {
        if (handled || url == null || !url.contains("access_token=")) {
            return false;
        }
        Uri uri = Uri.parse(url);
        // The implicit grant puts the result in the fragment; a server redirect may use the query.
        String params = uri.getEncodedFragment();
        if (params == null || !params.contains("access_token=")) {
            params = uri.getEncodedQuery();
        }
        Uri result = Uri.parse("result://x?" + params);
        final String token = result.getQueryParameter("access_token");
        final String uid = result.getQueryParameter("uid");
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(uid)) {
            return false;
        }
        handled = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String nickName = loadNickName(token, uid);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoginFragment loginFragment = LoginFragment.getInstance();
                        if (loginFragment != null && nickName != null) {
                            loginFragment.startPhoneLogin(new String[]{uid, nickName,
                                    type == null ? "sina" : type, LoginFragment.shoppingKey},
                                    LoginWebviewActivity.this);
                            loginStarted = true;
                            setResult(RESULT_OK);
                        } else {
                            Toast.makeText(LoginWebviewActivity.this, R.string.login_failed, Toast.LENGTH_SHORT).show();
                            setResult(RESULT_CANCELED);
                        }
                        finish();
                    }
                });
            }
        }).start();
        return true;
    }

    /** screen_name of the account, or null when it cannot be read. */
    private String loadNickName(String token, String uid) {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(SINA_USER_URL + "?access_token=" + Uri.encode(token) + "&uid=" + Uri.encode(uid));
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
            String name = new JSONObject(sb.toString()).optString("screen_name", null);
            return TextUtils.isEmpty(name) ? null : name;
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (isFinishing() && !loginStarted) {
            YohoBuyApplicationLike.mHashMap.remove("phonenum");
        }
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}

/*
 * Shows a web page in a WebView under a title bar, taking the title and address from the launching
 * Intent's "title" and "url" extras. init first reads the extras, which sets the title and starts
 * the load, and then configures the settings and attaches both clients. The clients share one
 * progress bar: it is reset to 0 and shown when a page starts, advanced by Chrome progress
 * callbacks, and hidden when the page finishes. Links followed from a page load in this same
 * WebView.
 */
package com.prirator.app.community.home.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.prirator.app.community.R;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.app.community.widget.CommunityActionBar;

public class H5Activity extends BaseActivity {

  private CommunityActionBar titleBar;
  private WebView webView;
  private WebSettings webSettings;

  private ProgressBar progressBar;

  private String title;
  private String url;

  public H5Activity() {
    super(R.layout.activity_h5);
  }

  @Override
  protected void findViews() {
    titleBar = findView(R.id.title_bar);
    webView = findView(R.id.webview_content);
    progressBar = findView(R.id.baseweb_progressbar);
  }

  @Override
  protected void setListeners() {
  }

  @Override
  protected void init() {
    // loadExtras uses titleBar and webView, so findViews must already have filled them.
    loadExtras();
    configureWebView();
  }

  private void loadExtras() {
    final Intent intent = getIntent();
    // With no Intent, nothing is loaded and the title is not set. A missing extra reaches setTitle
    // and loadUrl as null.
    if (intent != null) {
      title = intent.getStringExtra("title");
      url = intent.getStringExtra("url");
      titleBar.setTitle(title);
      webView.loadUrl(url);
    }
  }

  private void configureWebView() {

    webSettings = webView.getSettings();
    // JavaScript is enabled and every form of zoom is off. Wide viewport with overview mode lays
    // the page out at its declared width and then scales it to fit the screen.
    webSettings.setJavaScriptEnabled(true);
    webSettings.setSupportZoom(false);
    webSettings.setBuiltInZoomControls(false);
    webSettings.setDisplayZoomControls(false);
    webSettings.setUseWideViewPort(true);
    webSettings.setLoadWithOverviewMode(true);
    webView.setWebChromeClient(webChromeClient);
    webView.setWebViewClient(webViewClient);
  }

  WebViewClient webViewClient = new WebViewClient() {
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      progressBar.setVisibility(View.GONE);
      progressBar.setProgress(100);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      // Loading the url here and returning true keeps navigation inside this WebView instead of
      // handing it to another app.
      webView.loadUrl(url);
      return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
      progressBar.setVisibility(View.VISIBLE);
      // Restarts the bar for every page, including pages reached by following links.
      progressBar.setProgress(0);
    }
  };

  WebChromeClient webChromeClient = new WebChromeClient() {
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
      super.onProgressChanged(view, newProgress);
      // newProgress runs from 0 to 100, matching the 100 set when the page finishes.
      progressBar.setProgress(newProgress);
    }
  };
}

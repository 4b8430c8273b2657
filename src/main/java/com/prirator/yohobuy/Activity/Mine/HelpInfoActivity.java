/*
 * Displays one help page in a WebView with JavaScript and pinch zoom enabled, titled and located
 * by the helpTitle and helpUrl extras that HelpActivity puts in the intent. The WebViewClient set
 * in setListeners takes every link tap. tel: links open the dialer, mailto: links open a
 * compose-mail screen, http and https links load into the same view, and any other scheme is
 * ignored.
 */
package com.prirator.yohobuy.Activity.Mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.Activity.BaseActivity;
import com.prirator.yohobuy.Request.Manager;
import com.prirator.yohobuy.Request.MineManager;

/**
 * 帮助内容
 * 
 * 
 */
public class HelpInfoActivity extends BaseActivity {

	/**
	 * reference to mineManager
	 */
	private MineManager mMineManager = null;

	/**
	 * back button
	 */
	private ImageButton mBack = null;

	private String titleData = "";
	private String urlData = "";
	private WebView mWebview = null;
	private TextView mTitle = null;

	/***
	 * create view with layout
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.setContentView(R.layout.activity_mine_help_content);
		super.onCreate(savedInstanceState);
	}

	/**
	 * find view
	 */
	@Override
	protected void findViews() {
		mBack = (ImageButton) findViewById(R.id.backbtn);
		mWebview = (WebView) findViewById(R.id.content_mine);
		mTitle = (TextView) findViewById(R.id.title);

		WebSettings webSettings = mWebview.getSettings();
		// Enable JavaScript
		webSettings.setJavaScriptEnabled(true);
		// Webpage can be scaled
		webSettings.setBuiltInZoomControls(true);
		// Use the default initial zoom
		mWebview.setInitialScale(0);
		// Hide zoom controls
		mWebview.getSettings().setDisplayZoomControls(false);

	}

	/***
	 * initial
	 */
	@Override
	protected void init() {
		Bundle extras = getIntent().getExtras();
		// These keys must match those written by HelpActivity, and the page starts loading as soon
		// as the URL is read.
		titleData = extras.getString("helpTitle");
		urlData = extras.getString("helpUrl");
		mTitle.setText(titleData);
		mWebview.loadUrl(urlData);

		if (mMineManager == null)
			mMineManager = (MineManager) Manager.get("MineManager");

		mMineManager.setContext(getApplicationContext());

	}

	/**
	 * set click listeners and the web view client
	 */
	@Override
	protected void setListeners() {
		mBack.setOnClickListener(new View.OnClickListener() {

			/**
			 * if button is clicked, close this screen
			 */
			@Override
			public void onClick(View v) {
				HelpInfoActivity.this.finish();
			}
		});

		mWebview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, final String url) {
				// 页面加载完毕
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("tel:")) {// 处理点击拨号／打开电子邮件链接
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri
							.parse(url));
					// startActivity throws ActivityNotFoundException when no installed app handles
					// the intent. Catching it keeps this help screen open.
					try {
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (url.startsWith("mailto:")) {
					Intent intent = new Intent(Intent.ACTION_SENDTO, Uri
							.parse(url));
					try {
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (url.startsWith("http:") || url.startsWith("https:")) {
					view.loadUrl(url);
				}

				// Returning true for every URL means the WebView never navigates on its own.
				// http(s) pages load only through the explicit loadUrl above, and links with other
				// schemes go nowhere.
				return true;
			}
		});
	}

}

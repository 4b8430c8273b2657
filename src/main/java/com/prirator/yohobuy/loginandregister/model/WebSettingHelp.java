/*
 * Applies one fixed set of WebView options: file access, built-in zoom, JavaScript, normal layout
 * and overview mode. The annotation silences lint's JavaScript warning.
 */
package com.prirator.yohobuy.loginandregister.model;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;
import android.webkit.WebView;

@SuppressLint("SetJavaScriptEnabled")
public class WebSettingHelp {

	public static void WebViewSetting(WebView webView) {
		WebSettings webSettings = webView.getSettings();
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLightTouchEnabled(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		webSettings.setLoadWithOverviewMode(true);
		// Bypasses the cache so every load goes to the network.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
	}
}

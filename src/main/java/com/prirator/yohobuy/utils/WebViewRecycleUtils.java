/*
 * Releases web views by clearing their cache and destroying them; a null view does nothing. Any
 * Throwable is caught and logged, so callers never see a failure.
 */
package com.prirator.yohobuy.utils;

import android.app.Dialog;
import android.webkit.WebView;

import org.apache.cordova.CordovaWebView;

import cn.cyretix.util.Logger;

public class WebViewRecycleUtils {

	public static void cleanWebView(WebView webview){
		if (webview != null) {
			try {
				// Passing false clears only the in-memory cache, keeping cached files on disk.
				webview.clearCache(false);
				webview.destroy();
			} catch (Throwable throwable) {
				Logger.log("RecycleUtil", "cleanWebview error");
			}
		}
	}

	public static void cleanCordovaWebView(CordovaWebView cordovaWebView){
		if(cordovaWebView != null){
			try{
				cordovaWebView.clearCache();
				cordovaWebView.handleDestroy();
			} catch (Throwable throwable){
				Logger.log("RecycleUtil", "cleanWebview error");
			}
		}
	}

	public static void releaseDialog(Dialog dialog){
	}
}

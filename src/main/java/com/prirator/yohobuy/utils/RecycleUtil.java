/*
 * Releases WebView resources, logging rather than propagating any Throwable raised while doing so.
 */
package com.prirator.yohobuy.utils;

import android.app.Dialog;
import android.webkit.WebView;

import org.apache.cordova.CordovaWebView;

import cn.cyretix.util.Logger;

/**
 * 用来清除web和dialog
 */
public class RecycleUtil {

	private static final String TAG = "RecycleUtil";

	public static void cleanDialog(Dialog dialog) {
	}

	public static void cleanWebview(WebView webview) {
		if (webview != null) {
			try {
				// false clears only the in-memory cache and keeps disk files; it runs before
				// destroy because a destroyed WebView must not be used.
				webview.clearCache(false);
				webview.destroy();
			} catch (Throwable e) {
				Logger.error(TAG, "cleanWebview error");
			}
		}
	}

	public static void cleanWebview(CordovaWebView webview) {
		if (webview != null) {
			try {
				webview.clearCache();
			} catch (Throwable e) {
				Logger.error(TAG, "cleanWebview error");
			}
		}
	}

}

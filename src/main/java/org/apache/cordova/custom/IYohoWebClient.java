/*
 * Declares WebView callbacks for URL overriding, page start and finish, load errors, JavaScript
 * alerts, progress and title changes, so one object can receive them; onJsAlert takes its result
 * as a plain Object.
 */
package org.apache.cordova.custom;

import android.graphics.Bitmap;
import android.webkit.WebView;

public interface IYohoWebClient {

	public boolean shouldOverrideUrlLoading(WebView view, String url);

	public void onPageStarted(WebView view, String url, Bitmap favicon);

	public void onPageFinished(WebView view, String url);

	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

	public boolean onJsAlert(WebView view, String url, String message, Object result);

	public void onProgressChanged(WebView view, int newProgress);
	public void onReceivedTitle(WebView view, String title);
}

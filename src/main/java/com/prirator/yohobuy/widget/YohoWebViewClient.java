/*
 * Plain WebViewClient subclass that adds no behaviour of its own.
 */
package com.prirator.yohobuy.widget;

import android.webkit.WebViewClient;

public class YohoWebViewClient extends WebViewClient {
}

/*
 * Shows the user's bank-card web page on top of StrollLabelActivity. After each page loads, the
 * header button appears only on the bank-card URL when the URL lacks "name", and the page's
 * getUserName() is run through an alert. onJsAlert keeps any non-empty message in redirectParam,
 * and tapping the button opens another StrollLabelActivity at a bind-card URL built from it. A
 * "closeOldCardsListPage" event closes this screen.
 */
package com.prirator.yohobuy.order.ui;

import com.prirator.R;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.prirator.ApiConfig;
import com.prirator.yohobuy.stroll.ui.StrollLabelActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

import org.xwalk.core.XWalkJavascriptResult;

public class InstalmentMyCardActivity extends StrollLabelActivity{

    /**
     * Stays "" until the page's alert returns a non-empty message.
     */
    private String redirectParam = "";

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void onSharePrepared() {
        if (shareButton != null) {
            shareButton.setImageResource(R.drawable.stroll_label_share_add_selector);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.share_button:
                scheduleAutoSlide();
                break;
        }
    }

    private void scheduleAutoSlide() {
        // The URL is bindCardUrl, then the decoded redirectParam, then "&title=" with the decoded
        // title string. If decoding throws, the map has no "url" entry, but the activity still
        // starts.
        Intent intent = new Intent(activityContext,StrollLabelActivity.class);
        HashMap<String, Object> bankCardMap = new HashMap<>();
        try {
            bankCardMap.put("url", ApiConfig.Endpoints.bindCardUrl + URLDecoder.decode(redirectParam,"utf-8") +"&title=" + URLDecoder.decode(getResources().getString(R.string.bind_card_title), "utf-8"));
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("banner_map", bankCardMap);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if(!TextUtils.isEmpty(url) && url.contains(ApiConfig.Endpoints.bankCardUrl) && !url.contains("name")){
            shareButton.setVisibility(View.VISIBLE);
        }else{
            shareButton.setVisibility(View.GONE);
        }

        // The page's value comes back through onJsAlert
        webView.loadUrl("javascript:alert(getUserName())");
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, Object jsResult) {
        if (!TextUtils.isEmpty(message)) {
            redirectParam = message;
        }

        // Both WebView and XWalk result types are cancelled. Returning true marks the alert as
        // handled, so no dialog is displayed.
        if (jsResult instanceof JsResult) {
            ((JsResult) jsResult).cancel();
        } else if (jsResult instanceof XWalkJavascriptResult) {
            ((XWalkJavascriptResult)jsResult).cancel();
        }
        return true;
    }

    @Override
    public void onEventMainThread(String event) {
        super.onEventMainThread(event);
        if("closeOldCardsListPage".equals(event)){
            finish();
        }
    }
}

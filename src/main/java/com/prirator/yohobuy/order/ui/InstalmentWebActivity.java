/*
 * Hosts instalment web pages on top of StrollLabelActivity with sharing allowed. The header button
 * shows a help icon and is visible only while the loading URL contains the instalment index URL.
 * Tapping it opens the help URL in a new StrollLabelActivity. Back posts "updateUserStatus" on
 * EventBus before finishing. parseJumpInfo calls the page's jumpDetail with an order id.
 */
package com.prirator.yohobuy.order.ui;

import com.prirator.R;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.prirator.ApiConfig;
import com.prirator.yohobuy.stroll.ui.StrollLabelActivity;

import java.util.HashMap;

import de.greenrobot.event.EventBus;
import cn.cyretix.util.Logger;

public class InstalmentWebActivity extends StrollLabelActivity {

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected boolean isShareAllowed() {
        return true;
    }

    @Override
    protected void onSharePrepared() {
        if (shareButton != null) {
            shareButton.setImageResource(R.drawable.ic_instalment_help);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                EventBus.getDefault().post("updateUserStatus");
                finish();
                break;
            case R.id.share_button:
                Intent intent = new Intent(activityContext,StrollLabelActivity.class);
                HashMap<String, Object> helpMap = new HashMap<>();
                helpMap.put("url", ApiConfig.Endpoints.installmentHelpUrl);
                Bundle bundle = new Bundle();
                bundle.putSerializable("banner_map", helpMap);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view,url,favicon);
        // Checked as each load starts, so the button hides as soon as navigation leaves the index
        // page.
        if(!TextUtils.isEmpty(url) && url.contains(ApiConfig.Endpoints.installmentIndexUrl)){
            shareButton.setVisibility(View.VISIBLE);
        }else{
            shareButton.setVisibility(View.GONE);
        }
    }

    public void parseJumpInfo(String orderId) {
        try {
            // Escape the value so it stays inside the quoted script argument
            String escapedId = orderId == null ? null : orderId.replace("\\", "\\\\").replace("'", "\\'");
            // An id like O'Brien becomes jumpDetail('O\'Brien'). A null id is concatenated as the
            // text null inside the quotes. Any exception is logged and not rethrown.
            webView.sendJavascript("jumpDetail('" + escapedId + "')");
        } catch (Exception e) {
            Logger.log("error", "getRePayMentSuccess error");
        }
    }
}

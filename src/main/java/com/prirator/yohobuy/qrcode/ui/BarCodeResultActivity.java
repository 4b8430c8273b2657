/*
 * Shows a scanned text, read from the shared application map, in an embedded web page, and routes
 * links the page tries to open. CaptureActivity stores the text under barcodeResultKey before
 * starting this screen. initData reads the entry, loads it and removes it.
 * shouldOverrideUrlLoading then sends app-scheme links to ActionIntentUtil, hands apk links to the
 * system, and loads everything else in the same web view.
 */
package com.prirator.yohobuy.qrcode.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.YohoWebActivity;
import com.prirator.yohobuy.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import unnamed.ActionIntentUtil;

/**
 * @describe 根据条码类型跳转对应页
 */
public class BarCodeResultActivity extends YohoWebActivity {
    /**
     * Key into YohoBuyApplicationLike.mHashMap that CaptureActivity writes before starting this
     * screen. initData removes it on every path that finds the activity alive or finishing, so a
     * stale scan is not shown again.
     */
    public static String barcodeResultKey = "barcodeResult";
    private ImageButton closeButton;
    private TextView resultText;
    private View rootView;
    private ProgressBar progressBar;

    public BarCodeResultActivity() {
        super(R.layout.activity_barcode_result);
    }

    @Override
    protected void initViews() {
        closeButton = (ImageButton) findViewById(R.id.btn_close);
        resultText = (TextView) findViewById(R.id.tv_barcode_result);
        rootView = findViewById(R.id.webview_result_root_view);
        pullToRefresh = (FrameLayout) findView(R.id.pull_to_refresh);
        // The web fragment's view is placed inside the pull-to-refresh container, so the fragment
        // must already have its view when initViews runs.
        pullToRefresh.addView(webFragment.getView());
        progressBar = (ProgressBar) findViewById(R.id.web_pro);
    }

    @Override
    protected void initData() {
        // If the activity context is gone or the host activity is finishing, the pending result is
        // dropped so the next open does not show it.
        if(activityContext == null || pullToRefresh == null || pullToRefresh.getContext() == null || !(pullToRefresh.getContext() instanceof Activity) || ((Activity) pullToRefresh.getContext()).isFinishing()){
            YohoBuyApplicationLike.mHashMap.remove(barcodeResultKey);
            return;
        }

        resultText.setTextIsSelectable(true);
        rootView.setBackgroundResource(Utils.getChannelIconRes());
        // The key is removed even when its value is empty. An empty entry therefore loads nothing
        // and is also cleared.
        if (YohoBuyApplicationLike.mHashMap.containsKey(barcodeResultKey)) {
            final String barcodeResult = (String) YohoBuyApplicationLike.mHashMap.get(barcodeResultKey);
            if (!TextUtils.isEmpty(barcodeResult)) {
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadUrl(barcodeResult);
                    }
                });
            }
            YohoBuyApplicationLike.mHashMap.remove(barcodeResultKey);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            // Decoding only runs when a scheme marker is present. An UnsupportedEncodingException
            // is only logged, and the raw url is used.
            if(url.contains("yohobuy:") || url.contains("openby") || url.contains("yohobuy=")){
                url = URLDecoder.decode(url, "utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Matches ":yohobuy" or "yohobuy=" in the decoded url. Such links go to ActionIntentUtil,
        // and this screen closes.
        if (url.contains(":yohobuy") || url.contains("yohobuy=")) {
            //当前scheme为yohobuy，则使用自建URI进行跳转
            ActionIntentUtil.getInstance().openAction(activityContext, url);
            finish();
        } else {
            final String target = url;
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(!TextUtils.isEmpty(target)){
                        // Any url ending in "apk" is handed to the system through an ACTION_VIEW
                        // intent instead of being loaded in the web view.
                        if(target.endsWith("apk")){
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            Uri content_url = Uri.parse(target);
                            intent.setData(content_url);
                            BarCodeResultActivity.this.startActivity(intent);
                        }else {
                            loadUrl(target);
                        }
                    }
                }
            });
        }
        // Always returns true, so the web view never loads a url on its own. Every non-app url
        // reaches the page only through loadUrl on the UI thread.
        return true;
    }

    @Override
    protected void bindListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        progressBar.setProgress(newProgress);
        // The bar is hidden at 100 and shown again as soon as a lower value arrives, such as when
        // the next page starts loading.
        if(newProgress == 100){
            progressBar.setVisibility(View.GONE);
        }else {
            if(progressBar.getVisibility() != View.VISIBLE){
                progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }
}

/*
 * Hosts the product detail web page below the product view. Once the activity is created it
 * configures the YohoWebView, routes app links to ActionIntentUtil, reports load timing through
 * EventTracker, and fetches the HTML itself on an executor before loading it against the https API
 * base URL. The hosting activity is cast to ChangeWebViewListener on attach and asked on every
 * resume to refresh the web view. A scroll listener handed in through setScrollChangeListener
 * before onActivityCreated is applied there.
 */
package com.prirator.yohobuy.product.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.facebook.react.R;
import com.prirator.ApiConfig;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.utils.NetHelper;
import com.prirator.yohobuy.widget.YohoWebView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import unnamed.ActionIntentUtil;
import unnamed.ExecutorHolder;
import unnamed.DefaultHttpClientFactory;
import unnamed.EventTracker;
import unnamed.Md5Util2;

/**
 * Function: 商品展示页 底部webView，详情
 */
public class FragmentDetailMore extends BaseFragment {

    private View rootView;
    private YohoWebView webView;

    private String url;
    private ChangeWebViewListener listener;
    private YohoWebView.OnScrollChangeListener scrollChangeListener;
    /**
     * Set when a page starts; it is used in the event id and as the start of the measured time.
     */
    private long pageStartTime;
    private long pageFinishTime;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // An activity that does not implement the interface leaves listener null, which is
            // logged here.
            listener = (ChangeWebViewListener) activity;
        } catch (Exception e) {
            Log.e("FragmentDetailMore", "Your activity must implement IChangeWebViewListener to work!");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.product_detail_more, null);
        // Needs a "url" argument, so getArguments() must be non-null.
        url = getArguments().getString("url");
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        webView = (YohoWebView) rootView.findViewById(R.id.webview);
        // Shared web view setup from FragmentProductNew is applied before this fragment's own
        // client.
        FragmentProductNew.setupWebView(webView);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The raw link is kept for loading, and the decoded form is used only for
                // matching.
                String link = url;
                try {
                    // A malformed escape leaves url undecoded, so matching uses the raw form.
                    url = URLDecoder.decode(url,"utf-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
                // Links that start with "app:" or contain ":yohobuy" go to the native action
                // handler, everything else loads in this web view, and returning true stops the
                // WebView's own handling.
                if (url.startsWith("app:") || (url.indexOf(":yohobuy") != -1)) {

                    ActionIntentUtil.getInstance().openAction(context,url);
                } else{
                    view.loadUrl(link);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                pageStartTime = System.currentTimeMillis();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                pageFinishTime = System.currentTimeMillis();
                // The event id is an MD5 of the URL plus start time, so a start and its finish or
                // error share it; cts is elapsed milliseconds, e.g. start 1000 and finish 1800
                // give 800, and status 1 marks success.
                EventTracker.reportPerformance(context, "WEBVIEW_LOAD",
                        new Object[]{"eid", Md5Util2.md5Hex(url + pageStartTime, "32"), "url", url,
                                "ts", pageStartTime, "cts", pageFinishTime - pageStartTime, "status", 1});
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String url) {
                // cts here is the time from this load's start until the error.
                EventTracker.reportPerformance(context, "WEBVIEW_LOAD",
                        new Object[]{"eid", Md5Util2.md5Hex(url +pageStartTime,"32"), "url", url,
                                "ts", pageStartTime, "cts",System.currentTimeMillis()-pageStartTime, "status", errorCode});
            }
        });
        loadHtmlContent();
        // Applied only if set before this point; a later setScrollChangeListener call only stores
        // the field.
        if (scrollChangeListener != null) {
            webView.setScrollChangeListener(scrollChangeListener);
        }
    }

    /**
     * 异步请求html并加载
     */
    private void loadHtmlContent() {
        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The URL is upgraded to https, its host goes into the Host header, and the
                    // request goes to the domain-mapped URL, so the server still sees the original
                    // host.
                    String httpsUrl = NetHelper.applyHttps(url);
                    String host = NetHelper.extractHost(httpsUrl);
                    Map<String, String> headerMap = new HashMap<>();
                    headerMap.put("Host", host);
                    String domainUrl = NetHelper.applyDomainMapping(httpsUrl);

                    // The page is fetched here only when the API tool is absent, has an empty
                    // list, or rejects the mapped URL; otherwise this method loads nothing.
                    if (YohoBuyApplicationLike.mApiInterfaceTool == null
                            || YohoBuyApplicationLike.mApiInterfaceTool.getApiList().size() <= 0
                            || !YohoBuyApplicationLike.mApiInterfaceTool.checkUrl(domainUrl, null)) {
                        final String html = DefaultHttpClientFactory.create2().getAsync(domainUrl, null, null, headerMap);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(activity != null && !activity.isFinishing() && html != null)
                                webView.loadDataWithBaseURL(NetHelper.applyHttps(ApiConfig.Endpoints.apiBase), html, "text/html", "utf-8", "");
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any failure is only printed, and nothing is loaded.
                    e.printStackTrace();
                }
            }
        });
    }

    public interface ChangeWebViewListener {
        /**
         * force comes from the caller; onResume passes false.
         */
        void refreshWebView(boolean force, YohoWebView target);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks the host to refresh without forcing on every resume; listener is set in onAttach.
        listener.refreshWebView(false, webView);
    }


    public void setScrollChangeListener(YohoWebView.OnScrollChangeListener listener) {
        this.scrollChangeListener = listener;
    }
}

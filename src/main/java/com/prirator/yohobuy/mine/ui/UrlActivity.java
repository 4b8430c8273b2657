/*
 * Hosts a web page in a WebView with a header, a progress bar and an optional share button.
 * initData reads the link, title and activity id from the launching intent, loads the link and
 * registers a local broadcast receiver. Each onResume with an activity id then fetches share info
 * in the background and downloads its image, and the share button is shown only if that download
 * succeeded. Tapping share either opens the share dialog or, when the data requires verification
 * and no WeChat account is bound yet, sends a WeChat auth request. The code from that request
 * comes back through the SHARE_ACTION broadcast and is exchanged for a bound account, and the
 * dialog follows. Completed WeChat shares are reported to the server, and links clicked inside the
 * page are routed to app actions, an external viewer or back into the WebView.
 */
package com.prirator.yohobuy.mine.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.prirator.AppConfig;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.R;
import com.prirator.yohobuy.base.YohoWebActivity;
import com.prirator.yohobuy.publicmodel.WeChatUserInfo;
import com.prirator.yohobuy.utils.AppUtils;
import com.prirator.yohobuy.utils.ListConstants;
import com.prirator.yohobuy.utils.ShareUtil;
import com.prirator.yohobuy.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import unnamed.HttpStateTask;
import unnamed.AbstractTaskCallback;
import unnamed.ApiServiceFactory;
import unnamed.ApiResult;
import unnamed.EventTracker;
import unnamed.StringUtil;
import unnamed.ActionIntentUtil;
import cn.cyretix.util.Logger;
import unnamed.ShareEntity;

/**
 * Description : 一个显示URL的界面.
 */
public class UrlActivity extends YohoWebActivity {
    private ImageButton backButton = null;
    private ProgressBar progressBar;
    private Button shareButton;
    private String actId;
    private View headerView;
    private TextView titleView;

    /**
     * Created and registered in initData and unregistered in onDestroy; it handles the
     * SHARE_ACTION broadcast carrying the WeChat auth code.
     */
    private BroadcastReceiver shareReceiver;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Action of the local broadcast that delivers the WeChat auth result; the receiver reads the
     * code from its "result" extra.
     */
    public static String SHARE_ACTION = "wx_show_share";

    /**
     * Set only in fetchShareData's success callback; it stays null until a fetch succeeds, so
     * share clicks do nothing before then.
     */
    private ShareEntity shareData;    //分享数据
    /**
     * Written on the background thread by fetchShareData and read on the UI thread in
     * handleSuccess to decide whether the share button is visible; false while no image has been
     * downloaded.
     */
    private boolean hasShareImg; // 判断是否图标是否下载成功
    private String shareImgPath;
    /**
     * Set true once loginWithWeChatCode succeeds; while false, a share that needs verification
     * sends a new auth request instead of opening the dialog. Nothing in this activity resets it.
     */
    private boolean wxAuthorized;

    /**
     * When true, onPause reloads the page. The share click clears it so that leaving for the share
     * flow keeps the page as it is, and onPause sets it back afterwards.
     */
    private boolean reloadOnPause = true;

    /**
     * Last URL the page finished loading or tried to open, decoded in shouldOverrideUrlLoading; it
     * is sent with the share tracking event.
     */
    private String shareUrl;
    private String whereFrom = "";

    public UrlActivity() {
        super(R.layout.activity_url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls return this intent rather than
        // the one that first started the activity.
        setIntent(intent);
    }


    @Override
    protected void initViews() {
        headerView = findViewById(R.id.header_layout);
        titleView = (TextView) findViewById(R.id.tv_title);
        backButton = (ImageButton) findViewById(R.id.back_button);
        shareButton = (Button) findViewById(R.id.sharebutton);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        shareButton.setText(getResources().getString(R.string.share_up));
        // Stays hidden until share data with a downloaded image arrives in fetchShareData.
        shareButton.setVisibility(View.GONE);
        pullToRefresh = (FrameLayout) findView(R.id.pull_to_refresh);
        // The base class's web view is placed inside the pull-to-refresh frame.
        pullToRefresh.addView(webView.getView());
    }

    @Override
    protected void initData() {
        headerView.setBackgroundResource(Utils.getChannelIconRes());
        Intent curIntent = getIntent();
        String url = null;
        if(curIntent != null) {
            Bundle bundle = curIntent.getExtras();
            if(bundle != null){
                // The link gets an open-refer parameter appended before it is loaded; a null or
                // empty result skips the load below.
                url = AppUtils.appendOpenRefer(bundle.getString("link"));
                // Replaces the empty default and becomes null when the extra is absent;
                // handleSuccess later stores it on the share data.
                whereFrom = bundle.getString(ListConstants.SourceKeys.whereFrom);
            }
            if(bundle!=null){
                String title = null;
                if(bundle.containsKey("act_title")) {
                    title = bundle.getString("act_title");
                }

                if(bundle.containsKey("act_id")) {
                    actId = bundle.getString("act_id");
                }

                // A missing or empty title leaves the layout's own text; onReceivedTitle later
                // replaces either one with the page title.
                if(title != null) {
                    if(title.length() == 0) {
                    } else {
                        titleView.setText(title);
                    }
                }
            }
        }

        // The same path is used for every fetch, and the receiver points the share content at it.
        shareImgPath = AppConfig.imgNoMediaDir + "Share.jpg";
        if(!TextUtils.isEmpty(url)) {
            loadUrl(url);
        }

        localBroadcastManager = LocalBroadcastManager.getInstance(activityContext);
        IntentFilter filter = new IntentFilter();
        filter.addAction(SHARE_ACTION);
        shareReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // The code starts the account binding in the background, and the share dialog is
                // scheduled 500 ms later without waiting for the binding's result.
                final String code = intent.getStringExtra("result");
                loginWithWeChatCode(code);
                if(!isFinishing()){
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again because the activity can start finishing during the
                            // 500 ms delay.
                            if(!isFinishing()) {
                                shareData.getData().setLocalImgUrl(shareImgPath);
                                ShareUtil.showShareDialogWithCallback(activityContext, shareData, shareListener, qqLoginListener);
                            }
                        }
                    }, 500);
                }
            }
        };
        localBroadcastManager.registerReceiver(shareReceiver, filter);
    }

    @Override
    public void onDestroy(){
        Logger.d("dbg", "UrlActivity onDestroy");
        // Pairs with the registration in initData so that the receiver does not outlive the
        // activity.
        localBroadcastManager.unregisterReceiver(shareReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        Logger.d("dbg", "UrlActivity onResume");
        // Share info is refetched on every resume that has an activity id, so returning from the
        // share flow refreshes shareData and the button's visibility.
        if(!TextUtils.isEmpty(actId)) {
            fetchShareData();
        }
        super.onResume();
    }

    /**
     * Passed to every share dialog; it reports the share through reportShare only when the share
     * data's type is WX, which handleSuccess sets on each fetch.
     */
    ShareUtil.ShareCallback shareListener = new ShareUtil.ShareCallback() {
        @Override
        public void onShareComplete() {
            if (shareData.getData().getType() == AppConfig.ShareType.WX) {
                Logger.d("dbg", "shareCallback");
                reportShare();
            }
        }
    };

    /**
     * Runs the share-info request and the image download on a pool thread, then updates shareData
     * and the share button in the result callbacks.
     */
    private void fetchShareData() {
        HttpStateTask.Builder builder = new HttpStateTask.Builder(this);
        builder.setListener(new AbstractTaskCallback() {

            @Override
            public Object onInBackground(Object[] params) {
                return fetchShareInBackground(params);
            }

            @Override
            public void onResultFail(Object result) {
                handleFail((ApiResult) result);
            }

            @Override
            public void onResultNoData(Object result) {
                handleNoData((ApiResult) result);
            }

            @Override
            public void onResultSuccess(Object result) {
                handleSuccess((ApiResult) result);
            }

            @Override
            public void onProgressUpdate(float percent) {
                super.onProgressUpdate(percent);
            }

            /**
             * Call in background thread.
             *
             * @param params Custom parameters.
             */
            public ApiResult fetchShareInBackground(Object... params) {
                ApiResult shareResult = ApiServiceFactory.getSearchApi().getShareInfo(actId, "aFP_Web");
                ShareEntity shareData = (ShareEntity) shareResult;
                // The image is downloaded only when the response carries an image URL; otherwise
                // hasShareImg keeps its previous value.
                if (shareData != null && shareData.getData() != null && shareData.getData().getImg() != null) {
                    hasShareImg = AppUtils.downloadFile(shareData.getData().getImg(), shareImgPath);
                }
                return shareResult;
            }

            /**
             * Call when request is successful.
             */
            public void handleSuccess(ApiResult result) {
                hideLoading();
                // Replaces any earlier share data; setting the type to WX here is what makes
                // shareListener report completed shares.
                shareData = (ShareEntity) result;
                shareData.getData().setType(AppConfig.ShareType.WX);
                shareData.getData().setWhre_from(whereFrom);
                if(hasShareImg){
                    shareButton.setVisibility(View.VISIBLE);
                }else {
                    shareButton.setVisibility(View.GONE);
                }
            }

            /**
             * Call when fail with some reason.
             */
            public void handleFail(ApiResult result) {
                hideLoading();
                // On failure shareData keeps any earlier value, but the button is hidden so it
                // cannot be used.
                shareButton.setVisibility(View.GONE);
            }

            /**
             * Call when response data is null.
             */
            public void handleNoData(ApiResult result) {
                super.onResultNoData(result);
                hideLoading();
            }
        });
        builder.build().executeOnPool();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean processed = false;
        // Back first walks the page's history; only when there is no earlier page is the key
        // passed to the base class.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && webView.canGoBack()) {
            webView.backHistory();
            processed = true;
        } else {
            processed = super.onKeyDown(keyCode, event);
        }
        return processed;
    }

    @Override
    protected void onPause() {
        Logger.d("dbg", "UrlActivity onPause");
        // Each pause reloads the page unless a share click just cleared the flag.
        if(reloadOnPause) {
            ((WebView) webView.getView()).reload();
        }
        // Reset so that the next pause reloads again; a share click suppresses only the single
        // pause that follows it.
        reloadOnPause = true;
        super.onPause();
    }

    @Override
    protected void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }

        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps onPause from reloading the page while the share dialog or WeChat is in
                // front.
                reloadOnPause = false;
                if (shareData != null) {
                    // A verified share needs a bound WeChat account. Without one, an auth request
                    // is sent instead, and the dialog is opened later by shareReceiver once the
                    // code comes back.
                    if(shareData.getData().getIs_verify()){
                        if (!wxAuthorized) {
                            if(YohoBuyApplicationLike.mWXApi.isWXAppInstalled()){
                                YohoBuyApplicationLike.shareWXFlag = 1;
                                SendAuth.Req req = new SendAuth.Req();
                                // The snsapi_userinfo scope asks for the user's profile, which
                                // loginWithWeChatCode needs in order to obtain the unionid.
                                req.scope = "snsapi_userinfo";
                                req.state = "DemoShop";
                                YohoBuyApplicationLike.mWXApi.sendReq(req);
                            }else {
                                showLongToast("未检测到微信客户端,请安装");
                            }
                        }else {
                            ShareUtil.showShareDialogWithCallback(activityContext, shareData, shareListener, qqLoginListener);
                        }
                    }else{
                        ShareUtil.showShareDialogWithCallback(activityContext, shareData, shareListener, qqLoginListener);
                    }

                    //分享统计代码
                    EventTracker.reportEventWithParams(activityContext, "YB_SHARE_H5", new Object[]{"ART_URL", shareUrl, "FROM", "hyfl"});
                }
            }
        });
    }

    /**
     * Records a completed share on the server in the background; both result callbacks are empty,
     * so the user sees no outcome.
     */
    private void reportShare() {
        HttpStateTask.Builder builder = new HttpStateTask.Builder(this);
        builder.setListener(new AbstractTaskCallback() {

            @Override
            public Object onInBackground(Object[] params) {
                return shareInBackground(params);
            }

            @Override
            public void onResultFail(Object result) {
                handleFail((ApiResult) result);
            }

            @Override
            public void onResultSuccess(Object result) {
                handleSuccess((ApiResult) result);
            }

            /**
             * Call in background thread.
             *
             * @param params Custom parameters.
             */
            public ApiResult shareInBackground(Object... params) {
                // With no share data there is nothing to report, and null is returned.
                if(shareData == null || shareData.getData() == null) {
                    return null;
                }
                return ApiServiceFactory.getSearchApi().addShare(shareData.getData().getAct_id(), shareData.getData().getUrl(), "aFP_Web");
            }

            /**
             * Call when request is successful.
             */
            public void handleSuccess(ApiResult result) {
            }

            /**
             * Call when fail with some reason.
             */
            public void handleFail(ApiResult result) {
            }
        });
        builder.build().executeOnPool();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        progressBar.setProgress(newProgress);
        // At 100 the bar is hidden; any lower value shows it again, so the next page load brings
        // it back.
        if (newProgress == 100) {
            progressBar.setVisibility(View.GONE);
        } else {
            if (progressBar.getVisibility() != View.VISIBLE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // The page's title overrides the act_title extra set in initData.
        titleView.setText(title);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Removes the is_home_banner entry from the application-wide map whenever any page starts
        // loading.
        if (YohoBuyApplicationLike.mHashMap != null && YohoBuyApplicationLike.mHashMap.containsKey("is_home_banner")) {
            YohoBuyApplicationLike.mHashMap.remove("is_home_banner");
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        shareUrl = url;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // shareUrl starts as the raw url, so a failed decode keeps it. A successful decode also
        // turns full-width equals signs into '=' so the key=value split below works; for example,
        // "app:action＝go,title＝Sale" becomes "app:action=go,title=Sale".
        shareUrl = url;
        try {
            shareUrl = URLDecoder.decode(url, "utf-8");
            shareUrl = shareUrl.replace("＝", "=");
            Logger.d("dbg",shareUrl);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // There are three routes: app: links become in-app intents, links containing ":yohobuy" or
        // "yohobuy=" go to ActionIntentUtil, and anything else is loaded here or handed to an
        // external viewer. Returning true always stops the WebView's own navigation.
        if (shareUrl!=null && shareUrl.startsWith("app:")) {
            // Takes everything after the first colon; for example, "app:action=go.list,title=Top"
            // gives "action=go.list,title=Top", which is then split into pairs on commas.
            String actionParam = shareUrl.substring(url.indexOf(":") + 1);
            if(!StringUtil.isEmpty(actionParam)) {
                String[] params = actionParam.split(",");
                Map<String, String> convertedParams = new HashMap<String, String>();
                for(int i = 0; i < params.length; i ++) {
                    String param = params[i];
                    if(!StringUtil.isEmpty(param)) {
                        // Each pair is split at its first '=', so a value may itself contain '='.
                        // Entries without '=' are dropped, and a repeated key keeps its last
                        // value.
                        int pos = param.indexOf("=");
                        if(pos >= 0) {
                            convertedParams.put(param.substring(0, pos), param.substring(pos + 1));
                        }
                    }
                }
                // Only the exact value "Y" for isLogin sets the auto-return flag of the event
                // intent.
                boolean isAutoReturn = "Y".equals(convertedParams.get("isLogin"));
                Intent intent = AppUtils.buildEventIntent(getApplicationContext(),
                        convertedParams.get("title"), convertedParams.get("action"), convertedParams.get("option"), convertedParams.get("act_id"), isAutoReturn);
                // No activity is started when buildEventIntent returns null.
                if(intent != null) {
                    startActivity(intent);
                }
            }
        } else if(shareUrl.indexOf(":yohobuy") != -1 || shareUrl.indexOf("yohobuy=") != -1) {
            ActionIntentUtil.getInstance().openAction(activityContext, shareUrl);
        }else {
            // 添加判断如果是已.apk结尾，则不调用网页浏览，转而调用手机浏览器
            if(!TextUtils.isEmpty(shareUrl)){
                // URLs ending in "apk" open through an ACTION_VIEW intent. Both that intent and
                // loadUrl use the original, undecoded url.
                if(shareUrl.endsWith("apk")){
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    startActivity(intent);
                }else {
                    loadUrl(url);
                }
            }
        }
        return true;
    }

    /**
     * 1、根据微信登陆返回的Code，获取access_token 2、根据access_token，获取unionid 3、尝试绑定
     */
    public void loginWithWeChatCode(final String code) {
        HttpStateTask.Builder builder = new HttpStateTask.Builder(activityContext);

        builder.setListener(new AbstractTaskCallback() {

            @Override
            public Object onInBackground(Object[] params) {
                return loginInBackground(params);
            }

            @Override
            public void onResultFail(Object result) {
                handleFail((ApiResult) result);
            }

            @Override
            public void onResultSuccess(Object result) {
                handleSuccess((ApiResult) result);
            }

            public ApiResult loginInBackground(Object... params) {
                ApiResult result;
                HashMap<String, String> tokenMap = ApiServiceFactory.getSearchApi().getWeixinOpenId(code);
                if (tokenMap == null
                        || TextUtils.isEmpty(tokenMap.get("openid"))
                        || TextUtils.isEmpty(tokenMap.get("access_token"))) {
                    result = new ApiResult();
                    result.setMessage("授权失败");
                    result.setCode(5);
                    return result;
                }
                WeChatUserInfo weChatInfo = ApiServiceFactory.getSearchApi().getWeixinUnionInfo(tokenMap);
                if (weChatInfo == null || TextUtils.isEmpty(weChatInfo.getUnionid())) {
                    result = new ApiResult();
                    result.setMessage("授权失败");
                    result.setCode(5);
                    return result;
                }

                if (weChatInfo != null) {
                    result = ApiServiceFactory.getSearchApi().bindWeixinAccount(weChatInfo.getUnionid(), "aFP_Web");
                } else {
                    result = null;
                }
                return result;
            }

            /**
             * Call when request is successful.
             */
            public void handleSuccess(ApiResult result) {
                // Lets later share clicks open the dialog directly instead of requesting
                // authorization again.
                wxAuthorized = true;
            }

            /**
             * Call when fail with some reason.
             */
            public void handleFail(ApiResult result) {
                showShortToast(result.getMessage());
            }

            @Override
            public void onResultExcepiton() {
                // An exception in the task shows a generic network error instead of a result
                // message.
                showShortToastRes(R.string.network_error);
            }

        });
        builder.build().executeOnPool();
    }
}

/*
 * Shows a web page whose address comes from the "link" entry of the launching intent's
 * "banner_map" extra, and takes over every navigation the page makes. Links without an action
 * marker load in place, or go to the system viewer when they end in "apk". "go.weblogin" actions
 * post to a server endpoint and then reload the page, after sending the user through login if no
 * one is signed in. Other marked links go to ActionIntentUtil. After each page load the page's
 * getClientShare() result is captured from an alert and becomes the share data, whose image is
 * downloaded before the share dialog opens.
 */
package com.prirator.yohood.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.YohoWebActivity;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.utils.AppUtils;
import com.prirator.yohobuy.utils.NetHelper;
import com.prirator.yohobuy.utils.ShareUtil;
import com.prirator.yohobuy.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xwalk.core.XWalkJavascriptResult;

import unnamed.AbstractTaskCallback;
import unnamed.ActionIntentUtil;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import de.greenrobot.event.EventBus;
import unnamed.HttpStateTask;
import cn.cyretix.util.Logger;
import unnamed.ShareEntity;
import com.prirator.yohobuy.publicmodel.ShareInfo;

/**
 * Handles clicks for its own back and share buttons; the web callbacks further down are overrides
 * of the base web activity.
 */
public class YohoodH5Activity extends YohoWebActivity implements View.OnClickListener {

    // ui
    private ImageView backButton;
    /**
     * Made visible only when onJsAlert receives share data; hidden again on back navigation and on
     * every intercepted link.
     */
    private ImageView shareButton;
    private ProgressBar progressBar;
    private TextView titleView;
    private View headerView;

    // data
    private HashMap<String, String> bannerMap;
    /**
     * Reassigned only while a user is logged in, so a uid read for an earlier link stays in place
     * for later ones.
     */
    private String userId = null;
    /**
     * Last URL loaded or intercepted, written by initData, handleShareParams and
     * shouldOverrideUrlLoading. Posted runnables and the request callback read it when they run,
     * so they load whatever the most recent writer stored.
     */
    private String currentUrl;

    /**
     * Once true, share taps reuse the downloaded file instead of fetching the image again.
     */
    private boolean imageSaved = false;
    /**
     * Always the same file name under the no-media image directory, so each download replaces the
     * previous share image.
     */
    private String shareImagePath;
    private ShareEntity shareContent;
    private ShareInfo shareData;
    private String shareImageUrl;

    public YohoodH5Activity() {
        super(R.layout.activity_configuration);
    }

    /**
     * Fetches the views and adds the base class's web view into the web_view container, which is
     * kept in the inherited pullToRefresh field.
     */
    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void initViews() {
        backButton = (ImageView) findView(R.id.iv_back);
        titleView = (TextView) findView(R.id.tv_title);
        pullToRefresh = (FrameLayout) findView(R.id.web_view);
        pullToRefresh.addView(webView.getView());
        headerView = findView(R.id.common_title);
        shareButton = (ImageView) findView(R.id.iv_share);
        progressBar = (ProgressBar) findView(R.id.progress_bar);
    }

    @Override
    protected void bindListeners() {
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    /**
     * Registers on the EventBus so onEventMainThread can replay a stored action; onDestroy
     * unregisters. The launching intent must carry extras, since getExtras() is dereferenced
     * directly.
     */
    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        headerView.setBackgroundResource(Utils.getChannelIconRes());
        bannerMap = (HashMap) this.getIntent().getExtras().getSerializable("banner_map");
        // Only a non-null "link" value starts a load; otherwise nothing is loaded here.
        if (bannerMap != null && bannerMap.get("link") != null) {
            String urlNew = bannerMap.get("link");
            if (null != urlNew) {
                currentUrl = urlNew;
                Logger.d("yohood", "h5 urlNew:" + currentUrl);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadUrl(currentUrl);
                    }
                });
            }

        }
    }

    /**
     * The first share tap downloads the image named in the share data, and the dialog opens when
     * ShareImageTask succeeds. Later taps open the dialog at once with the saved local image. If
     * no image URL has been captured yet, the first tap does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.iv_share:
                if (!imageSaved) {
                    if (!TextUtils.isEmpty(shareImageUrl)) {
                        // download the image first, the dialog is shown once it is saved
                        new ShareImageTask(activityContext).execute(shareImageUrl);
                    }
                } else {
                    ShareUtil.showShareDialogWithCallback(activityContext, shareContent, null, qqLoginListener);
                }

                break;

            default:
                break;
        }
    }


    /**
     * Parses the JSON the page returned from getClientShare(). The title gets a fixed hashtag
     * suffix; image, link and description are copied across, and the source is marked "h5". The
     * image URL is also kept for the download on the share tap.
     */
    private void loadShareInfo(String str) {
        shareData = ApiServiceFactory.getShareService().parseShareInfo(str);
        shareContent = new ShareEntity();
        ShareEntity.ShareContent data = new ShareEntity.ShareContent();
        data.setType(AppConfig.ShareType.ALL);
        data.setTitle(shareData.getTitle() + "#YOHOOD#");
        data.setImg(shareData.getImgUrl());
        data.setUrl(shareData.getLink());
        data.setShort_title(shareData.getDesc());
        data.setWhre_from("h5");
        shareContent.setData(data);
        shareImageUrl = shareData.getImgUrl();
        Log.d("yohood", "img:" + shareImageUrl);
    }


    /**
     * Callback for the POST started by startDownloadTask. On success the page at currentUrl is
     * loaded again; the response body itself is not read.
     */
    private AbstractTaskCallback<ApiResult> taskCallback = new AbstractTaskCallback<ApiResult>() {

        @Override
        public ApiResult onInBackground(Object... args) {
            return fetchShareInfo(args);
        }

        @Override
        public void onResultFail(ApiResult result) {
            onShareInfoFailed(result);
        }

        @Override
        public void onResultSuccess(ApiResult result) {
            onShareInfoLoaded(result);
        }

        // args[0] must be the request URL string and args[1] the parameter map, the pair that
        // parseRequestParams builds.
        public ApiResult fetchShareInfo(Object... args) {
            String url = (String) args[0];
            HashMap<String, String> params = (HashMap<String, String>) args[1];
            return ApiServiceFactory.getShareService().postRequest(url, params);
        }

        public void onShareInfoLoaded(ApiResult result) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.d("share", "jumpurl:/1/" + currentUrl);
                    loadUrl(currentUrl);
                }
            });
        }

        public void onShareInfoFailed(ApiResult result) {

        }

    };


    private void startDownloadTask(Object[] params) {
        new HttpStateTask.Builder(this)
                .setListener(taskCallback)
                .build()
                .execute(params);
    }


    /**
     * Runs an intercepted action URL, or the one replayed after login, through ActionIntentUtil to
     * get JSON. Its "params" member, itself a JSON object, is handed on as a string map. If
     * "params" is missing, optString yields an empty string and the JSONObject constructor throws,
     * so the catch logs it and nothing is requested or loaded.
     */
    private void handleJsonParams(String params) {
        params = ActionIntentUtil.getInstance().toActionJson(params);
        JSONObject obj;
        try {
            obj = new JSONObject(params);
            String d = obj.optString("params");
            JSONObject d1 = new JSONObject(d);
            handleShareParams(Utils.jsonToMap(d1));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Expects "requesturl" and "jumpurl" values that are each JSON objects holding a "url" and a
     * "param" object. The request starts first; currentUrl is then replaced by the jump URL and
     * loaded, and the request's success callback loads that same currentUrl once more.
     */
    private void handleShareParams(HashMap<String, String> params) {
        String jumpurl = params.get("jumpurl");
        String requesturl = params.get("requesturl");
        Object[] datas = parseRequestParams(requesturl);
        startDownloadTask(datas);
        currentUrl = buildJumpUrl(jumpurl);
        Logger.d("share", "jumpurl:/2/" + currentUrl);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadUrl(currentUrl);
            }
        });
    }

    /**
     * Takes the descriptor's "url" and its "param" object. The URL with the parameters appended is
     * recorded as the channel name, and the URL with NetHelper's common parameters added is
     * returned. Returns null if either JSON level fails to parse.
     */
    private String buildJumpUrl(String jumpurl) {
        String url = null;
        try {
            JSONObject tempObj1 = new JSONObject(jumpurl);
            HashMap<String, String> tempMap = Utils.jsonToMap(tempObj1);
            String param = tempMap.get("param");
            JSONObject obj = new JSONObject(param);
            HashMap<String, String> uriMap = Utils.jsonToMap(obj);
            jumpurl = tempMap.get("url");
            Utils.setChannelName(NetHelper.appendParams(jumpurl, uriMap));
            url = NetHelper.appendCommonParams(jumpurl, uriMap);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Builds the two-element array startDownloadTask needs. A descriptor whose "url" is "/x" and
     * whose "param" holds {"id":"7"} yields ["/x", map with id=7]. On a parse failure the slots
     * that were not yet filled stay null.
     */
    private Object[] parseRequestParams(String requesturl) {
        Object[] params = new Object[2];
        try {
            JSONObject obj = new JSONObject(requesturl);
            HashMap<String, String> tempMap = Utils.jsonToMap(obj);
            String param = tempMap.get("param");
            JSONObject tempObj2 = new JSONObject(param);
            HashMap<String, String> uriMap = Utils.jsonToMap(tempObj2);
            requesturl = tempMap.get("url");
            params[0] = requesturl;
            params[1] = uriMap;
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return params;
    }


    /**
     * Unregisters before base teardown so the bus stops delivering to this activity.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Opens the login screen for a result, with the shared "fromFlag" entry set to 2. The URL to
     * resume is not passed in; the caller has already stored it under "isWebUrl" for
     * onEventMainThread.
     */
    private void goToLogin(String currentUrl) {
        Intent intent = new Intent();
        intent.setClass(activityContext, YohoodH5Activity.class);
        YohoBuyApplicationLike.mHashMap.put("fromFlag", 2);
        Intent loginIntent = new Intent(activityContext.getApplicationContext(), LoginAndRegisterActivity.class);
        this.startActivityForResult(loginIntent, 0);
        ((Activity) activityContext).overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
    }

    /**
     * EventBus delivers String events here on the main thread, and only "isFavorite" is acted on.
     * The URL stored under "isWebUrl" before login is removed so it is replayed once only. It then
     * runs through handleJsonParams. A missing or non-String entry leaves the value null.
     */
    public void onEventMainThread(String action) {
        if ("isFavorite".equals(action)) {
            String clipBoardData = null;
            if (YohoBuyApplicationLike.mHashMap.containsKey("isWebUrl")) {
                Object storedUrl = YohoBuyApplicationLike.mHashMap.get("isWebUrl");
                if (storedUrl instanceof String) {
                    clipBoardData = (String) storedUrl;
                }
                YohoBuyApplicationLike.mHashMap.remove("isWebUrl");
            }
            Logger.d("share", "onActivityResult   url:=" + clipBoardData);
            handleJsonParams(clipBoardData);
        }
    }


    /**
     * Back walks the page history while there is any, hiding the share button until the earlier
     * page reports share data again through onJsAlert. With no history left the base handling
     * runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.backHistory();
            if (shareButton.getVisibility() == View.VISIBLE) {
                shareButton.setVisibility(View.INVISIBLE);
            }
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }


    /**
     * Every navigation is taken over, since this always returns true. Decoding first lets the
     * marker checks match action JSON that arrives percent-encoded.
     */
    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, String url) {
        try {
            // If the URL holds a malformed escape, the raw URL is used for the checks below.
            currentUrl = URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            currentUrl = url;
        }
        // A link with neither marker is ordinary. The undecoded URL is restored and loaded in this
        // view, or opened with ACTION_VIEW when it ends in "apk".
        if (currentUrl.indexOf(":yohobuy") == -1 && currentUrl.indexOf("yohobuy=") == -1) {
            shareButton.setVisibility(View.INVISIBLE);
            currentUrl = url;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(currentUrl)) {
                        if (currentUrl.endsWith("apk")) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(currentUrl));
                            startActivity(intent);
                        } else {
                            Utils.setChannelName(currentUrl);
                            view.loadUrl(currentUrl);
                        }
                    }

                }
            });
        } else {
            // "go.weblogin" actions need a user id. With one, the action runs now; otherwise the
            // decoded URL is saved under "isWebUrl" and login opens. Any other marked link is
            // passed to ActionIntentUtil.
            if (currentUrl.contains("go.weblogin")) {
                shareButton.setVisibility(View.INVISIBLE);
                if (AppConfig.getLoginUser() != null) {
                    userId = AppConfig.getLoginUser().getUid();
                }
                if (userId != null) {
                    handleJsonParams(currentUrl);
                } else {
                    YohoBuyApplicationLike.mHashMap.put("isWebUrl", currentUrl);
                    goToLogin(currentUrl);
                }
            } else {
                ActionIntentUtil.getInstance().openAction(activityContext, currentUrl);
            }
        }
        return true;
    }

    /**
     * The header title follows the page's own title.
     */
    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        titleView.setText(title);
    }

    /**
     * Hides the bar at 100 and shows it again as soon as a later load reports less.
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        progressBar.setProgress(newProgress);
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


    /**
     * After each load, asks the page for its share data by alerting the result of its
     * getClientShare(); onJsAlert picks up that message.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.loadUrl("javascript:alert(getClientShare())");
    }

    /**
     * Text containing "desc" counts as share JSON: the button appears, the data is parsed, and the
     * alert is cancelled unseen. Any other text gets a non-cancelable dialog whose OK confirms the
     * alert. result is an Object because it may be a platform JsResult or a Crosswalk
     * XWalkJavascriptResult. Returning true reports the alert as handled.
     */
    @Override
    public boolean onJsAlert(WebView view, String url, final String message, final Object result) {
        Log.d("yohood", "message:" + message);
        if (message.contains("desc")) {
            shareButton.setVisibility(View.VISIBLE);
            loadShareInfo(message);
            if (result instanceof JsResult) {
                ((JsResult) result).cancel();
            } else if (result instanceof XWalkJavascriptResult) {
                ((XWalkJavascriptResult) result).cancel();
            }
        } else {
            AlertDialog.Builder b = new AlertDialog.Builder(this);
            b.setTitle("提示");
            b.setMessage(message);
            b.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (result instanceof JsResult) {
                        ((JsResult) result).confirm();
                    } else if (result instanceof XWalkJavascriptResult) {
                        ((XWalkJavascriptResult) result).confirm();
                    }
                }
            });
            b.setCancelable(false);
            b.create();
            b.show();
        }
        return true;
    }

    /**
     * Downloads the share image off the main thread and opens the share dialog when the download
     * succeeds.
     */
    class ShareImageTask extends AsyncTask<String, Integer, Boolean> {

        ShareImageTask(Context context) {

        }

        /**
         * Sends the waiting message to onLoginStateChanged before the download;
         * onShareImageDownloaded calls hideLoading afterwards.
         */
        @Override
        protected void onPreExecute() {
            onLoginStateChanged((Object) activityContext.getResources().getString(R.string.msg_waiting));
        }

        @Override
        protected Boolean doInBackground(String... params) {
            return saveShareImage(params);
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            onUpdateProgress(progress);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onShareImageDownloaded(result);
        }

        /**
         * Returns AppUtils.downloadFile's success flag for saving params[0] to the fixed share
         * file.
         */
        protected Boolean saveShareImage(String... params) {
            shareImagePath = AppConfig.imgNoMediaDir + "Share.jpg";
            Logger.d("yohood", "share url:" + shareImagePath);
            return AppUtils.downloadFile(params[0], shareImagePath);
        }

        protected void onUpdateProgress(Integer... progresses) {

        }

        /**
         * Success attaches the local path to the share content and opens the dialog. Failure keeps
         * imageSaved false so the next tap tries again, and shows a toast.
         */
        protected void onShareImageDownloaded(Boolean result) {
            hideLoading();
            if (result) {
                imageSaved = true;
                shareContent.getData().setLocalImgUrl(shareImagePath);
                ShareUtil.showShareDialogWithCallback(activityContext, shareContent, null, qqLoginListener);
            } else {
                imageSaved = false;
                showShortToast("下载图片失败");
            }
        }
    }


}

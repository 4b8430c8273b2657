/*
 * Hosts an H5 page in a web view and connects it to native navigation, login, sharing and coupon
 * claiming. initData reads the banner_map extra to build and load the starting URL; when a share
 * API name is given, it also fetches share data in the background through shareDataCallback.
 * shouldOverrideUrlLoading then routes each link to a native action, a login gate, an APK view
 * intent or an in-place load. On a share tap, share info supplied by the page wins over server
 * share data, and the share image is downloaded before the dialog opens. A completed share claims
 * a coupon when a coupon id is set, and its message shows on the next onResume. The
 * application-wide mHashMap (isWebUrl, is_home_banner, fromFlag) and EventBus string events carry
 * state across screens.
 */
package com.prirator.yohobuy.stroll.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyretix.basetask.widget.NormalStateView;
import cn.cyretix.basetask.widget.StateOptions;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.AppConfig;
import com.prirator.common.util.SharedPrefUtil;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.base.YohoWebActivity;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;
import com.prirator.yohobuy.publicmodel.ShareResponse;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.utils.ShareUtil;
import com.prirator.yohobuy.utils.EdgeIndicator;
import com.prirator.yohobuy.utils.AppUtils;
import com.prirator.yohobuy.utils.ListConstants;
import com.prirator.yohobuy.utils.DensityUtil;
import com.prirator.yohobuy.utils.NetHelper;
import com.prirator.yohobuy.widget.HomeLinearLayout;
import com.prirator.yohobuy.widget.ToastHelper;
import com.prirator.yohobuy.widget.ConfirmDialog5;

import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ShareEntity;
import unnamed.ApiServiceFactory;
import unnamed.ActionIntentUtil;
import unnamed.HttpStateTask;
import unnamed.ApiResult;
import unnamed.AbstractTaskCallback;
import de.greenrobot.event.EventBus;
import unnamed.EventTracker;
import cn.cyretix.util.Logger;

/**
 * The layout activity_h5_webview goes to the superclass constructor; this class handles clicks for
 * the back and share buttons.
 */
public class StrollLabelActivity extends YohoWebActivity implements View.OnClickListener {

    /**
     * Posts autoSlideRunnable 1500 ms after each onResume, and onPause removes it, so the edge
     * indicator only appears while the screen is in front.
     */
    private Handler handler;
    private Runnable autoSlideRunnable;

    protected ImageView shareButton;
    /**
     * Overwritten by initData, handleBannerJump and shouldOverrideUrlLoading, and read later by
     * deferred loads and by refreshCallback. It holds the most recently routed URL, which can
     * differ from the page on screen.
     */
    protected String currentUrl;// 链接显示的url地址
    protected TextView titleView;
    private NormalStateView stateView;

    private ProgressBar progressBar;

    private StateOptions dialogConfig;

    /**
     * Set when banner_map has a link key; such a URL is loaded as given, with no channel or common
     * parameters added.
     */
    private boolean isLinkUrl = false;

    private boolean isInstalment;

    /**
     * Filled from the logged-in user when a go.weblogin link arrives; nothing in this class resets
     * it to null.
     */
    protected String userId = null;

    private String bannerId = null;
    private String cachedUrl = null;
    /**
     * URL of the first load from banner_map. onActivityResult appends uid to it and reloads it
     * after login.
     */
    private String currentLoadUrl = null;

    /**
     * String map from the banner_map extra; null when the extra is absent, and then initData loads
     * nothing.
     */
    private HashMap<String, String> bannerParams;
    /**
     * Taken from the server share data. When it is non-empty, sharing needs a logged-in user and a
     * finished share claims this coupon.
     */
    private String couponId = null;

    private ImageView backButton;

    private HomeLinearLayout slideLayout;
    /** 上一个页面是否可以左右滑动来返回下一个页面 */
    private boolean slideEnable = false;

    /**
     * Built by initSlide only when slideEnable is true, which is why autoSlideRunnable and
     * cancelAutoSlide check it for null.
     */
    private EdgeIndicator slideHelper;

    protected View backgroundView;

    /**
     * Non-null only after handleShareInfo has run; onClick uses it to decide whether server share
     * data can be used.
     */
    private ShareResponse.ShareData bannerData;

    /**
     * Value of the share key in banner_map; when it is empty, no server share request is made.
     */
    private String shareApiName;

    /**
     * Taken from the shared map by onPageStarted, once per stored value.
     */
    private boolean isHomeBanner = false;
    /**
     * Parsed from the shareparam JSON. It stays null when the key is missing or the JSON is bad,
     * and a retried share request reuses it.
     */
    private HashMap<String, String> shareParams = null;

    public StrollLabelActivity() {
        super(R.layout.activity_h5_webview);
    }

    @Override
    protected void appendUserAgent() {
        super.appendUserAgent();
        StringBuilder builder = new StringBuilder();
        builder.append("YohoBuy-android").append(";").append("app_version=").append(Utils.getVersionName()).append(";");
        // append the logged-in user's uid
        if (AppConfig.isLoggedIn() && !TextUtils.isEmpty(AppConfig.getLoginUser().getUid())) {
            builder.append("uid=").append(AppConfig.getLoginUser().getUid());
        }
        preferences.set("AppendUserAgent", builder.toString());
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initViews() {
        // appView must already exist here, because its view is placed inside the pull-to-refresh
        // container.
        stateView = findView(R.id.normal_state_view);

        backButton = findView(R.id.iv_back);
        titleView = findView(R.id.tv_title);
        pullToRefresh = findView(R.id.pull_refresh);
        pullToRefresh.addView(appView.getView());
        backgroundView = findView(R.id.background_view);
        shareButton = findView(R.id.share_button);
        progressBar = findView(R.id.progressBar1);
        slideLayout = findView(R.id.slide_layout);
    }

    @Override
    protected void bindListeners() {
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {

        // Switches to software-layer rendering when the stored xwalk-ready flag is false and
        // DensityUtil reports an SDK level below 20.
        if (!new SharedPrefUtil(getApplicationContext(), "yohobuy")
                .getBoolean("yoho.prefs.xwalk.isready", false) && DensityUtil.getSdkVersion() < 20) {
            pullToRefresh.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // Registration lets onEventMainThread receive string events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Expects the intent to carry an extras bundle, since this line and several below call
        // getExtras() directly.
        slideEnable = getIntent().getExtras().getBoolean("SlideEnable", false);
        slideLayout.setEnable(slideEnable);
        initSlide(slideEnable);

        handler = new Handler();
        autoSlideRunnable = new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread through handler and only acts when the indicator is
                // hidden. After the first run, unless lastIndex points at the last image, the side
                // is chosen again: Math.random below 0.5 gives 1, otherwise -1.
                if (slideHelper != null && !slideHelper.isShown()) {
                    if (slideEnable && !EdgeIndicator.firstRun
                            && EdgeIndicator.lastIndex != EdgeIndicator.imageList.size() - 1) {
                        double rand = Math.random();
                        slideHelper.setSide(rand < 0.5 ? 1 : -1);
                    }
                    slideHelper.show();
                }
            }
        };


        backgroundView.setBackgroundResource(Utils.getChannelIconRes());

        // A cancelable dialog-mode state with a retry button and the load-failure text.
        dialogConfig =
                new StateOptions.Builder().setBtnTextRes(R.string.default_retry_btn_txt)
                .setTipsTextRes(R.string.default_msg_load_fail).setDisplayMode(StateOptions.DisplayMode.dialog).setCancelable(true)
                .setShowButton(true).build();


        // Unchecked cast: the banner_map extra has to be a serialized HashMap of strings.
        bannerParams = (HashMap<String, String>) getIntent().getExtras().getSerializable("banner_map");
        isInstalment = getIntent().getExtras().getBoolean("isInstalmentFlag");
        String action = getIntent().getStringExtra("action");
        fromSource = getIntent().getExtras().getString(ListConstants.SourceKeys.whereFrom);

        if (null != bannerParams) {
            // With the go.weblogin action, the map is handled as a jump descriptor with jumpurl
            // and requesturl, and all the share and title setup below is skipped.
            if (null != action && action.equals("go.weblogin")) {// 判断是否需要登录查看banner链接
                handleBannerJump(bannerParams);
            } else {
                shareApiName = bannerParams.get("share");
                if (bannerParams.containsKey("shareparam")) {
                    String param = bannerParams.get("shareparam");
                    try {
                        shareParams = Utils.jsonToMap(new JSONObject(param));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // The share button shows when a share API name exists or a subclass returns true
                // from isShareAllowed; applyShareInfo can reveal it later.
                if (TextUtils.isEmpty(shareApiName) && !isShareAllowed()) {
                    shareButton.setVisibility(View.GONE);
                } else {
                    shareButton.setVisibility(View.VISIBLE);
                }

                // The request is asynchronous, so bannerData and couponId stay null until
                // handleShareInfo runs.
                if (!TextUtils.isEmpty(shareApiName)) {
                    requestShareInfo(shareParams);
                }

                // Hook for subclasses once the share button visibility is final.
                onSharePrepared();

                bannerId = bannerParams.get("id");

                String url = null;
                if (null != bannerParams.get("url")) {
                    url = bannerParams.get("url");
                }

                // link overrides url: with url=a and link=b, b is loaded unmodified and isLinkUrl
                // is true.
                if (null != bannerParams.get("link")) {
                    isLinkUrl = true;
                    url = bannerParams.get("link");
                }

                if (null != bannerParams.get("title")) {
                    pageTitle = bannerParams.get("title");
                    onTitleSet();
                }

                // Stays null when param is missing or is not valid JSON, and then only the common
                // parameters are added.
                HashMap<String, String> params = null;
                if (bannerParams.containsKey("param")) {
                    String param = bannerParams.get("param");
                    try {
                        params = Utils.jsonToMap(new JSONObject(param));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if (null != url) {
                    url = url.trim();
                    if (isLinkUrl) {
                        currentUrl = url;
                    } else {
                        // For a non-link URL, the URL plus params becomes the channel name, and
                        // currentUrl gets the common parameters as well.
                        Utils.setChannelName(NetHelper.appendParams(url, params));
                        currentUrl = NetHelper.appendCommonParams(url, params);
                    }

                    // Appends &uid= only when the user is logged in and the URL does not already
                    // contain it; with uid 42, ...?a=1 becomes ...?a=1&uid=42.
                    if (AppConfig.isLoggedIn() && !currentUrl.contains("&uid=")) {
                        currentUrl = currentUrl + "&uid=" + AppConfig.getLoginUser().getUid();
                    }
                    // Kept so onActivityResult can reload this same URL with a uid after login.
                    currentLoadUrl = currentUrl;
                    // The load is posted through runOnUiThread rather than run inline.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadUrl(currentUrl);
                        }
                    });
                }

            }


        }

    }

    /**
     * Returns false in this class; subclasses return true to show the share button without a share
     * API.
     */
    protected boolean isShareAllowed() {
        return false;
    }

    /**
     * called after the share button state is set
     */
    protected void onSharePrepared() {}

    /**
     * called after the title is taken from banner_map
     */
    protected void onTitleSet() {}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_back:
            if (allowBack) {
                EventBus.getDefault().post("updateUserStatus");
                exitOrReturnHome(slideEnable);
            } else {
                showUnsubmittedDialog();
            }
            break;
        case R.id.share_button:
            if (null != jsShareInfo) {
                // imageSaved is true after a successful download, so the dialog opens at once
                // using the saved file.
                if (imageSaved) {
                    ShareUtil.showShareDialogWithCallback(activityContext, jsShareInfo, shareCallback, qqShareListener);
                    return;
                }
                downloadAndShare(jsShareInfo.getData().getImg(), jsShareInfo);
                return;
            }
            if (null != bannerData) {
                // With a coupon attached, a logged-out user goes to login instead of sharing.
                if (!TextUtils.isEmpty(couponId) && !AppConfig.isLoggedIn()) {// 判断是否需要登录优惠分享
                    Intent loginIntent = new Intent(activityContext, LoginAndRegisterActivity.class);
                    startActivity(loginIntent);
                    return;
                }
                if (imageSaved) {
                    ShareUtil.showShareDialogWithCallback(activityContext, shareInfo, shareCallback, qqShareListener);
                } else {
                    downloadAndShare(bannerData.getPic(), shareInfo);
                }
                // Only shares based on server data record this tracking event with the current
                // URL.
                EventTracker.onEvent(activityContext, "YB_SHARE_H5",
                        new Object[] { "ART_URL", currentUrl, "FROM", "h5" });
                return;
            }
            showShortToast("获取分享信息失败！");
            break;
        }
    }

    /**
     * shareDataCallback receives param as params[0]; a null map is passed on unchanged to
     * getShareInfo.
     */
    private void requestShareInfo(HashMap<String, String> param) {
        new HttpStateTask.Builder(this).setListener(shareDataCallback).build().execute(param);
    }

    /**
     * params must be the two-slot array from parseRequestParams: the URL first, then the parameter
     * map.
     */
    private void requestRefresh(Object[] params) {
        new HttpStateTask.Builder(this).setListener(refreshCallback).build().execute(params);
    }

    /**
     * Turns an action URL into JSON through ActionIntentUtil, parses its params string into a map
     * and handles that map as a banner jump. Bad JSON, including an empty params string, is logged
     * and the command is dropped.
     */
    protected void handleNativeCommand(String url) {
        String param = ActionIntentUtil.getInstance().toActionJson(url);
        try {
            JSONObject json = new JSONObject(param);
            String action = json.optString("action");
            String args = json.optString("params");
            HashMap<String, String> map = Utils.jsonToMap(new JSONObject(args));
            handleBannerJump(map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A requesturl entry is posted first, and refreshCallback reloads currentUrl when it succeeds.
     * Because currentUrl is set from jumpurl right after the post starts, that reload shows the
     * jump page. ANTARGET 1 opens the page in a new instance of this activity; any other value
     * loads it here.
     */
    private void handleBannerJump(HashMap<String, String> map) {
        String jump;
        String requestUrl;
        jump = map.get("jumpurl");
        HashMap<String, String> urlParam;
        HashMap<String, String> jumpMap;
        String antarget;

        requestUrl = map.get("requesturl");
        String priority = map.get("priority");
        if (null != requestUrl) {
            urlParam = parseJumpInfo(requestUrl);

            final String requestUrlH5 = urlParam.get("H5URL");
            Object[] param = parseRequestParams(requestUrl);
            requestRefresh(param);
        }
        // parseJumpInfo never returns null. If jumpurl is missing or bad, the map is empty,
        // currentUrl becomes null and nothing loads.
        jumpMap = parseJumpInfo(jump);
        if (null != jumpMap) {
            currentUrl = jumpMap.get("H5URL");
            antarget = jumpMap.get("ANTARGET");
            if (!TextUtils.isEmpty(antarget) && antarget.equals("1")) {
                // ANTARGET为1时在新页面中打开
                try {
                    // The new instance gets a banner_map holding only url and isReceivedTitle,
                    // with source h5, so it follows initData's non-link path.
                    Intent intent = new Intent(activityContext, StrollLabelActivity.class);
                    HashMap<String, String> banner_map = new HashMap<String, String>();
                    banner_map.put("url", currentUrl);
                    banner_map.put("isReceivedTitle", "1");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("banner_map", banner_map);
                    bundle.putString(ListConstants.SourceKeys.whereFrom, "h5");
                    intent.putExtras(bundle);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(currentUrl)) {
                            loadUrl(currentUrl);
                        }
                    }
                });
            }
        }
    }

    private HashMap<String, String> parseJumpInfo(String jumpInfo) {
        HashMap<String, String> ret = new HashMap<String, String>();
        try {
            JSONObject dataObj = new JSONObject(jumpInfo);
            HashMap<String, String> pamap = new HashMap<String, String>();

            HashMap<String, String> origin = Utils.jsonToMap(dataObj);
            String param = origin.get("param");
            String url = origin.get("url");
            // A missing antarget becomes an empty string, so callers can compare it without a null
            // check.
            String antarget = origin.get("antarget") == null ? "" : origin.get("antarget");
            if (param != null) {
                JSONObject paraObj = new JSONObject(param);
                pamap = Utils.jsonToMap(paraObj);
            }

            // Has the side effect of setting the channel name to the URL with the parameters
            // appended.
            Utils.setChannelName(NetHelper.appendParams(url, pamap));
            String h5Url = NetHelper.appendCommonParams(url, pamap);
            ret.put("H5URL", h5Url);
            ret.put("ANTARGET", antarget);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns [url, paramsMap]. A missing param key gives an empty map; a JSON error leaves both
     * slots null, because they are filled only after parsing succeeds.
     */
    private Object[] parseRequestParams(String requestInfo) {
        Object[] param = new Object[2];
        try {
            JSONObject dataObj = new JSONObject(requestInfo);
            HashMap<String, String> map = Utils.jsonToMap(dataObj);
            String paramsJson = map.get("param");
            JSONObject dataParamsObj = paramsJson == null ? new JSONObject() : new JSONObject(paramsJson);
            HashMap<String, String> paramsMap = Utils.jsonToMap(dataParamsObj);
            String url = map.get("url");
            param[0] = url;
            param[1] = paramsMap;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return param;
    }

    /*
     * 处理分享回调
     */
    private ShareUtil.ShareCallback shareCallback = new ShareUtil.ShareCallback() {

        @Override
        public void onShareComplete() {
            requestCoupon();
        }
    };

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        AppConfig.networkType = 0;
        AppConfig.pageSize = 2;
        super.onDestroy();
    }

    /**
     * Sets fromFlag 2 in the shared map and starts login with request code 0, the code
     * onActivityResult checks before reloading with a uid.
     */
    protected void openLoginPage(String url) {
        Intent it = new Intent();
        it.setClass(activityContext, StrollLabelActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(ListConstants.SourceKeys.whereFrom, "h5");
        it.putExtras(bundle);
        YohoBuyApplicationLike.mHashMap.put("fromFlag", 2);
        startActivityForResult(new Intent(activityContext.getApplicationContext(), LoginAndRegisterActivity.class), 0);
        ((Activity)activityContext).overridePendingTransition(R.anim.scale_in_center, R.anim.slide_out_right);
    }

    // 处理登陆后刷新h5用事件
    public void onEventMainThread(String strType) {
        // On isFavorite, takes the isWebUrl value and removes it, then replays it as a native
        // command if the user is now logged in. shouldOverrideUrlLoading also stores Boolean true
        // under that key; the instanceof check turns that into an empty string, which
        // handleNativeCommand drops.
        if ("isFavorite".equals(strType)) {
            String isWebUrl = "";
            if (YohoBuyApplicationLike.mHashMap.containsKey("isWebUrl")) {
                Object storedUrl = YohoBuyApplicationLike.mHashMap.get("isWebUrl");
                if (storedUrl instanceof String) {
                    isWebUrl = (String) storedUrl;
                }
                YohoBuyApplicationLike.mHashMap.remove("isWebUrl");
            }
            if (AppConfig.isLoggedIn()) {
                handleNativeCommand(isWebUrl);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While a questionnaire is unsubmitted, the back key opens the confirm dialog and is
        // consumed. Otherwise exitOrReturnHome runs and the superclass still handles the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!allowBack) {
                showUnsubmittedDialog();
                return true;
            }
            exitOrReturnHome(slideEnable);
        }
        return super.onKeyDown(keyCode, event);
    }

    // 下载分享图片后再分享
    private void downloadAndShare(final String imgUrl, ShareEntity sharEntity) {
        ((BaseActivity) activityContext).onLoginStateChanged((Object) activityContext.getResources().getString(R.string.loading));
        // Every download writes to the same Share.jpg in the no-media directory, replacing the
        // previous image.
        shareImagePath = AppConfig.imgNoMediaDir + "Share.jpg";

        // Background parameters: params[0] is the image URL and params[1] is the entity that will
        // receive the local path.
        new HttpStateTask.Builder(activityContext)
                .setListener(new AbstractTaskCallback() {

                    ShareEntity shareEntity;

                    @Override
                    public Object onInBackground(Object[] params) {
                        return downloadImage(params);
                    }

                    @Override
                    public void onResultFail(Object data) {
                        handleDownloadFail((ApiResult) data);
                    }

                    @Override
                    public void onResultSuccess(Object data) {
                        handleDownloaded((ApiResult) data);
                    }

                    public ApiResult downloadImage(Object... params) {
                        // imageSaved is set on the worker thread and read later on the UI thread
                        // by onClick and shareFromJson.
                        imageSaved = AppUtils.downloadFile((String) params[0], shareImagePath);
                        ApiResult result = new ApiResult();
                        shareEntity = (ShareEntity) params[1];
                        // Code 200 or 500 records the download outcome in the result.
                        if (imageSaved) {
                            result.setCode(200);
                        } else {
                            result.setCode(500);
                        }
                        return result;
                    }

                    public void handleDownloaded(final ApiResult result) {
                        ((BaseActivity) activityContext).hideLoading();
                        if (imageSaved) {
                            // The entity points at the local file before the dialog opens, so the
                            // share uses the downloaded image.
                            shareEntity.getData().setLocalImgUrl(shareImagePath);
                            ShareUtil.showShareDialogWithCallback(activityContext, shareEntity, shareCallback, qqShareListener);

                        } else {
                            ToastHelper.makeText(activityContext, activityContext.getResources().getString(R.string.downLoadImageError), Toast.LENGTH_SHORT).show();
                        }

                    }

                    public void handleDownloadFail(ApiResult result) {
                        ((BaseActivity) activityContext).hideLoading();
                        ToastHelper.makeText(activityContext, activityContext.getResources().getString(R.string.downLoadImageError), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResultExcepiton() {
                        super.onResultExcepiton();
                        ((BaseActivity) activityContext).hideLoading();
                        ToastHelper.makeText(activityContext, activityContext.getResources().getString(R.string.downLoadImageError), Toast.LENGTH_SHORT).show();
                    };
                }).build().execute(imgUrl, sharEntity);
    }

    /**
     * Callbacks from the Tencent SDK share. Completion records share tracking and calls the page's
     * successShare(); cancel and error show toasts.
     */
    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            showShortToast("取消");

        }

        @Override
        public void onComplete(Object response) {
            ShareUtil.trackShareSuccess(activityContext);
            notifyShareSuccess();// js调用函数
        }

        @Override
        public void onError(UiError e) {
            showShortToast(e.errorMessage);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for these two request codes go to the Tencent SDK so qqShareListener can be
        // called.
        if (requestCode == 10103 || requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
        }

        if (requestCode == 0 && AppConfig.isLoggedIn()) {
            final String currentLoadHost = NetHelper.extractHost(currentLoadUrl);
            final String currentHost = NetHelper.extractHost(currentUrl);
            if (!TextUtils.isEmpty(currentLoadHost) && currentLoadHost.equals(currentHost)) {
                currentLoadUrl = currentLoadUrl + "&uid=" + AppConfig.getLoginUser().getUid();
                loadUrl(currentLoadUrl);
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        YohoBuyApplicationLike.mHashMap.put("isWebUrl", true);
        // Links that look like app actions are URL-decoded before matching. If decoding throws,
        // currentUrl keeps its previous value.
        if (url.contains("yohobuy:") || url.contains("openby") || url.contains("yohobuy=")) {
            try {
                currentUrl = URLDecoder.decode(url, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            currentUrl = url;
        }

        // 当url为yohobuy内部链接时，首先判断当前是否需要登录
        if (currentUrl.contains(":yohobuy") || currentUrl.contains("yohobuy=")) {
            if (currentUrl.contains("go.weblogin")) {// 判断是否需要登录查看H5
                if (AppConfig.getLoginUser() != null) {
                    userId = AppConfig.getLoginUser().getUid();
                }
                if (userId != null) {
                    handleNativeCommand(currentUrl);
                } else {
                    YohoBuyApplicationLike.mHashMap.put("isWebUrl", currentUrl);
                    openLoginPage(currentUrl);
                }
            } else {
                ActionIntentUtil.getInstance().openAction(activityContext, currentUrl);
            }
        } else {
            // 当url不是yohobuy内部链接时
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(currentUrl)) {
                        if (currentUrl.endsWith("apk")) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(currentUrl);
                            intent.setData(content_url);
                            startActivity(intent);
                        } else {
                            Utils.setChannelName(currentUrl);
                            loadUrl(currentUrl);
                        }
                    }
                }
            });
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap arg2) {
        // Reads is_home_banner and then removes it, so each stored value affects only the next
        // page start.
        if (null != YohoBuyApplicationLike.mHashMap && YohoBuyApplicationLike.mHashMap.containsKey("is_home_banner")) {
            isHomeBanner = (Boolean) YohoBuyApplicationLike.mHashMap.get("is_home_banner");
            YohoBuyApplicationLike.mHashMap.remove("is_home_banner");
        }
        super.onPageStarted(webView, url, arg2);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The title comes from the current history item. Exceptions from copyBackForwardList are
        // logged and not rethrown.
        if (view != null) {
            WebBackForwardList mWebBackForwardList;
            try {
                mWebBackForwardList = view.copyBackForwardList();
                if (mWebBackForwardList != null) {
                    WebHistoryItem currentItem = mWebBackForwardList.getCurrentItem();// 当前与webView有关的历史记录的项目列表
                    if (currentItem != null) {
                        titleView.setText(currentItem.getTitle()); // 当webView指定的url已完毕，则WebView控件上头显示的是当前页面的title。
                    }
                }
            } catch (Exception e) {
                Logger.error(logTag, e.toString());
            }
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        // A non-empty received title replaces pageTitle, and an empty one keeps the current title.
        // With banner title Sale, receiving an empty title shows Sale; receiving Shop shows Shop.
        if (TextUtils.isEmpty(pageTitle)) {
            pageTitle = title;
        }
        if (!TextUtils.isEmpty(title)) {
            if (!title.equals(pageTitle)) {
                pageTitle = title;
            }
        }

        titleView.setText(pageTitle);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        progressBar.setProgress(newProgress);
        // The bar hides at 100 and reappears for any lower value, so each new load shows it again.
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
        protected void onResume() {
            super.onResume();
        // When the app-wide shareWXFlag is 5, the page is told the share succeeded and the flag is
        // reset to 0, so one response notifies only once.
        if (YohoBuyApplicationLike.shareWXFlag == 5) {// 微信分享响应
            notifyShareSuccess();
            YohoBuyApplicationLike.shareWXFlag = 0;
        }

        // The coupon task callbacks store the server message here; it shows on the next resume and
        // is then cleared.
        if (!TextUtils.isEmpty(pendingMessage)) {
            showShortToast(pendingMessage);
            pendingMessage = null;
        }

        scheduleAutoSlide();
        }

    @Override
        protected void onPause() {
            super.onPause();
        cancelAutoSlide();
        }

    /**
     * Side selection: -1 when lastIndex is the last image, 1 on the first run, otherwise random.
     * With 3 images and lastIndex 2, the side is -1.
     */
    private void initSlide(boolean slideEnable) {
        if (slideEnable) {
            if (EdgeIndicator.lastIndex == EdgeIndicator.imageList.size() - 1) {
                slideHelper = new EdgeIndicator(this, -1);
            } else if (EdgeIndicator.firstRun) {
                slideHelper = new EdgeIndicator(this, 1);
            } else {
                double rand = Math.random();
                slideHelper = new EdgeIndicator(this, rand < 0.5 ? 1 : -1);
            }
        }
    }

    private void scheduleAutoSlide() {
        // Removing the callback first keeps at most one pending post, so repeated resumes do not
        // stack runs.
        handler.removeCallbacks(autoSlideRunnable);
        handler.postDelayed(autoSlideRunnable, 1500);
    }

    private void cancelAutoSlide() {
        handler.removeCallbacks(autoSlideRunnable);
        if (slideHelper != null && slideHelper.isShown()) {
            slideHelper.hide();
        }
    }

    private void exitOrReturnHome(boolean slideEnable) {
        // With sliding enabled, records the flip-return event and starts the main container
        // without finishing this activity; otherwise it finishes.
        if (slideEnable) {
            EventTracker.onEvent(this, "YB_MAIN_PAGE_FLIP_RETURN_C", new Object[] { "PAGE_TYPE",
                2 });
            startActivity(new Intent(this, NewTabMainContainerActivity.class));
        } else {
            finish();
        }
    }

    private void notifyShareSuccess() {
        try {
            // Failures from sendJavascript are logged only.
            appView.sendJavascript("successShare()");// js调用函数
        } catch (Exception e) {
            Logger.error("error", "not star class");
        }
    }
    /**
     * call js function JI_getselectvalue
     */
    public void passSelectValue(String requestCode, String valuesString) {
        try {
            
            // JSONObject.quote turns both values into escaped JavaScript string literals. With
            // requestCode 7 and value x the call is JI_getselectvalue("7","x"); a null value
            // becomes the string "null".
            appView.sendJavascript("JI_getselectvalue("
                    + JSONObject.quote(String.valueOf(requestCode)) + ","
                    + JSONObject.quote(String.valueOf(valuesString)) + ")");
        } catch (Exception e) {
            Logger.error("error", "passCurrentVal error");
        }
    }

    private void requestCoupon() {
        // Runs only when a coupon id is set, and executes on the pool. Every outcome, including
        // success, failure, no data and login required, only stores the server message for
        // onResume.
        if (!TextUtils.isEmpty(couponId)) {
            new HttpStateTask.Builder(activityContext).setListener(new AbstractTaskCallback() {

                @Override
                public Object onInBackground(Object[] params) {
                    return fetchCoupon(params);
                }

                @Override
                public void onJumpToLoginView(Object data) {
                    handleJumpToLogin((ApiResult) data);
                }

                @Override
                public void onResultFail(Object data) {
                    handleCouponFail((ApiResult) data);
                }

                @Override
                public void onResultNoData(Object data) {
                    handleCouponNoData((ApiResult) data);
                }

                @Override
                public void onResultSuccess(Object data) {
                    handleCoupon((ApiResult) data);
                }

                public ApiResult fetchCoupon(Object... params) {
                    return ApiServiceFactory.getSearchApi().receiveCoupon("" + couponId,
                            "aFP_H5Activity");
                }

                public void handleCoupon(ApiResult result) {
                    pendingMessage = result.getMessage();
                }

                public void handleCouponFail(ApiResult result) {
                    pendingMessage = result.getMessage();
                }

                public void handleCouponNoData(ApiResult result) {
                    pendingMessage = result.getMessage();
                }

                public void handleJumpToLogin(ApiResult result) {
                    pendingMessage = result.getMessage();
                }

            }).build().executeOnPool();
        }
    }

    /**
     * Share entity built from server data by handleShareInfo; onClick uses it when the page has
     * given no share info.
     */
    private ShareEntity shareInfo;
    private String shareImagePath;
    /**
     * Whether the most recent share-image download succeeded. Once true, later shares reuse
     * Share.jpg without downloading.
     */
    private boolean imageSaved;
    private String pageTitle;
    private String fromSource = "";
    private String pendingMessage = null;

    /** 检测问卷 */
    boolean allowBack = true;

    // 由h5设置分享信息
    public void applyShareInfo(JSONObject data) {
        // Builds jsShareInfo from the page's title, desc, imgUrl and link, with null fields for
        // missing keys, and shows the share button. An exception is swallowed without a log.
        try {
            HashMap<String, String> params = Utils.jsonToMap(data);
            String title = params.get("title");
            String desc = params.get("desc");
            String imgUrl = params.get("imgUrl");
            String link = params.get("link");

            jsShareInfo = new ShareEntity();
            ShareEntity.ShareContent content = new ShareEntity.ShareContent();
            content.setType(AppConfig.ShareType.ALL);
            content.setTitle(title);
            content.setImg(imgUrl);
            content.setUrl(link);
            content.setShort_title(desc);
            content.setWhre_from(fromSource);
            jsShareInfo.setData(content);
            shareButton.setVisibility(View.VISIBLE);
        } catch (Exception e) {

        }
    }

    /**
     * Share info supplied by the page; once set, it takes precedence over the server share data in
     * onClick.
     */
    private ShareEntity jsShareInfo = null;

    public void shareFromJson(JSONObject data) {
        // Parses like applyShareInfo, but then starts the share flow at once instead of waiting
        // for a tap; the share button visibility is not changed.
        try {
            HashMap<String, String> params = Utils.jsonToMap(data);
            String title = params.get("title");
            String desc = params.get("desc");
            String imgUrl = params.get("imgUrl");
            String link = params.get("link");

            jsShareInfo = new ShareEntity();
            ShareEntity.ShareContent content = new ShareEntity.ShareContent();
            content.setType(AppConfig.ShareType.ALL);
            content.setTitle(title);
            content.setImg(imgUrl);
            content.setUrl(link);
            content.setShort_title(desc);
            content.setWhre_from(fromSource);
            jsShareInfo.setData(content);
        } catch (Exception e) {

        }
        if (null != jsShareInfo) {
            if (imageSaved) {
                ShareUtil.showShareDialogWithCallback(activityContext, jsShareInfo, shareCallback, qqShareListener);
                return;
            }
            downloadAndShare(jsShareInfo.getData().getImg(), jsShareInfo);
        }
    }


    // 检测h5是否为问卷页面
    public void checkQuestionnaire(JSONObject obj) {
        try {
            // pageType questionnaire blocks leaving. Any other value, a null object or an
            // exception allows it again.
            if (obj != null && TextUtils.equals("questionnaire", obj.optString("pageType"))) {
                allowBack = false;
            } else {
                allowBack = true;
            }
        } catch (Exception e) {
            allowBack = true;
        }

    }

    // 未提交警告
    private void showUnsubmittedDialog() {
        // The left button finishes the activity and the right button only dismisses the dialog, so
        // the user stays on the questionnaire.
        ConfirmDialog5 dialog = new ConfirmDialog5(activityContext, "您的问卷还没有成功提交哦!\n是否立刻返回!", "返回", "继续填写");
        dialog.setLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }

        });
        dialog.setRightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();
        dialog.setButtonTextColors(0, YohoBuyApplicationLike.getContext().getResources().getColor(R.color.title_text_color));
    }

    /**
     * fetchShareInfo calls the share API named shareApiName with the params[0] map. On success,
     * handleShareInfo casts the result to ShareResponse and fills bannerData, shareInfo and
     * couponId, which onClick reads. Failure leaves them null, so a tap shows the failure toast
     * unless the page supplied share info.
     */
    private AbstractTaskCallback<ApiResult> shareDataCallback = new AbstractTaskCallback() {
        @Override
        public Object onInBackground(Object[] params) {
            return fetchShareInfo(params);
        }

        @Override
        public void onResultFail(Object data) {
            handleShareFail((ApiResult) data);
        }

        @Override
        public void onResultSuccess(Object data) {
            handleShareInfo((ApiResult) data);
        }

        public ApiResult fetchShareInfo(Object... params) {
            HashMap<String, String> param = (HashMap<String, String>) params[0];
            return ApiServiceFactory.getSettingApi().getShareInfo(shareApiName, param);
        }

        public void handleShareInfo(final ApiResult result) {
            final ShareResponse sharedata = (ShareResponse) result;
            bannerData = sharedata.getData();
            shareInfo = new ShareEntity();
            ShareEntity.ShareContent content = new ShareEntity.ShareContent();
            content.setType(AppConfig.ShareType.ALL);
            content.setTitle(bannerData.getTitle());
            content.setImg(bannerData.getPic());
            content.setUrl(bannerData.getUrl());
            content.setShort_title(bannerData.getContent());
            content.setWhre_from(fromSource);
            shareInfo.setData(content);
            couponId = bannerData.getCouponId();
        }

        public void handleShareFail(final ApiResult result) {}

        @Override
        public void onAgainTask() {
            requestShareInfo(shareParams);
        }
    };

    /**
     * Posts the params[1] map to the params[0] URL. Success reloads whatever currentUrl holds when
     * the response arrives; failure does nothing.
     */
    private AbstractTaskCallback<ApiResult> refreshCallback = new AbstractTaskCallback() {
        @Override
        public Object onInBackground(Object[] params) {
            return postData(params);
        }

        @Override
        public void onResultFail(Object data) {
            handleFail((ApiResult) data);
        }

        @Override
        public void onResultSuccess(Object data) {
            handleSuccess((ApiResult) data);
        }

        public ApiResult postData(Object... params) {
            final String requestUrl = (String) params[0];
            final HashMap<String, String> data = (HashMap<String, String>) params[1];
            return ApiServiceFactory.getSettingApi().postRequest(requestUrl, data);
        }

        public void handleSuccess(ApiResult result) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadUrl(currentUrl);
                }
            });

        }

        public void handleFail(ApiResult result) {}
    };
}

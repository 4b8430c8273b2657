/*
 * Shows a stroll article in an embedded web view, with back, cart and share buttons over it.
 * initData reads the "banner_map" intent extra, builds the article URL from its "url" and "param"
 * entries, loads it unless RnSwitchConfig.rnGuangDetail is set, and fetches share data when a
 * "share" API name is present. The cart badge comes from two parallel count requests, a user cart
 * and a guest cart, joined by a pair of loaded flags, and an EventBus "refresh_cart" string reruns
 * them. Tapping share opens the share dialog, first downloading the share image when it is not yet
 * local. Links tapped in the page either open an in-app action or are reloaded in the same web
 * view.
 */
package com.prirator.yohobuy.stroll.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyretix.basetask.widget.NormalStateView;
import cn.cyretix.basetask.widget.StateOptions;

import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.base.YohoWebActivity;
import com.prirator.yohobuy.publicmodel.CartCountResponse;
import com.prirator.yohobuy.publicmodel.ShareResponse;
import com.prirator.yohobuy.utils.AppUtils;
import com.prirator.yohobuy.utils.ListConstants;
import com.prirator.yohobuy.utils.NetHelper;
import com.prirator.yohobuy.utils.ShareUtil;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.ToastHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AbstractTaskCallback;
import unnamed.ActionIntentUtil;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import de.greenrobot.event.EventBus;
import unnamed.EventTracker;
import unnamed.ExposureConstants;
import unnamed.HttpStateTask;
import unnamed.RnSwitchConfig;
import unnamed.ShareEntity;

/**
 * @desc 逛逛文章内容页面
 */
public class StrollContentActivity extends YohoWebActivity implements View.OnClickListener, DefaultHardwareBackBtnHandler {

    /**
     * Written into the app-wide map under "fromFlag" while this screen is resumed.
     */
    public static String TAG = "StrollContentActivity";

    /**
     * Substring looked for in intercepted links to report a tag-link click.
     */
    private final String TAGS = "tags";

    /**
     * Banner data from the "banner_map" extra; the code reads its "param" (a JSON object string),
     * "id", "url" and "share" entries.
     */
    private HashMap<String, String> bannerMap;
    private ImageButton backButton;
    private ImageView cartButton;
    private TextView cartCountView;
    private ImageView shareButton;
    /**
     * Name of the share API from the banner map's "share" entry; a non-empty value triggers the
     * share request and is passed to getShareInfo.
     */
    private String shareApiName;
    /**
     * Stays null until the share request succeeds; while null, the share button only shows a
     * share-failed toast.
     */
    private ShareResponse.ShareData shareData;
    /**
     * Set from the download result inside the download task's background step; once true, later
     * share taps skip the download.
     */
    private boolean shareImgReady = false; // 分享的图片本地路径是否准备好
    /**
     * Fixed file name "Share.jpg" under the no-media image folder, so each download overwrites the
     * previous image.
     */
    private String localImgPath;
    /**
     * Built from shareData on success; the same instance later receives the local image path, so
     * it stays usable for later taps.
     */
    private ShareEntity shareInfo;
    /**
     * Source tag from the intent extras, copied into the share content's where-from field.
     */
    private String fromSource = "";
    /**
     * Copied from the app-wide "is_home_banner" entry when a page starts loading.
     */
    private boolean isHomeBanner = false;

    /**
     * The two loaded flags form a join: the badge is drawn only after both the user and guest
     * requests have reported, whatever their outcome.
     */
    private boolean guestCartLoaded;
    private boolean userCartLoaded;
    /**
     * Counts survive failed requests, so a failed side contributes its last known value, 0 before
     * any success.
     */
    private int guestCartCount;
    private int userCartCount;

    /**
     * Raw article URL from the banner map.
     */
    private String url;
    /**
     * Starts as the article URL with common params appended, then holds each intercepted link,
     * URL-decoded for app-scheme links; event reports use it.
     */
    private String currentUrl;
    /**
     * Taken from the banner map's "id" entry when present.
     */
    private String bannerId;
    //分享人取值
    private String uid = null;
    private String shareUrl;
    private ProgressBar progressBar;
    private NormalStateView stateView;
    private StateOptions loadingDialog;
    private View contentView;

    public StrollContentActivity() {
        // Hands the layout to the base web activity, which inflates it.
        super(R.layout.activity_stroll_details);
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void initViews() {
        // pullToRefresh is a superclass field; here it is pointed at the container that initData
        // later fills with the web view.
        this.stateView = (NormalStateView) findView(R.id.statevew);
        this.backButton = (ImageButton) findView(R.id.back_button);
        this.cartButton = (ImageView) findView(R.id.action_bar_cart);
        this.cartCountView = (TextView) findView(R.id.cart_num_stv);
        this.shareButton = (ImageView) findView(R.id.share_button);
        this.pullToRefresh = (FrameLayout) findView(R.id.webview_container);
        this.contentView = findView(R.id.content_view);
        this.progressBar = (ProgressBar) findView(R.id.my_progress_bar);
    }

    @Override
    protected void bindListeners() {
        this.backButton.setOnClickListener(this);
        this.cartButton.setOnClickListener(this);
        this.shareButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Registered here and unregistered in onDestroy so onEventMainThread receives
        // "refresh_cart" only while the screen exists.
        EventBus.getDefault().register(this);
        loadCartCount();
        loadingDialog = new StateOptions.Builder()
                .setTextRes(R.string.progress_message_posting)
                .setTipsTextRes(R.string.progress_message_err)
                .setDisplayMode(StateOptions.DisplayMode.dialog)
                .setCancelable(true)
                .setShowLoading(true)
                .build();
        contentView.setBackgroundResource(Utils.getChannelIconRes());
        // The intent must carry extras, and the banner map is required too: from the share lookup
        // below onward it is read without a null check.
        bannerMap = (HashMap<String, String>) this.getIntent().getExtras().getSerializable("banner_map");
        fromSource = this.getIntent().getExtras().getString(ListConstants.SourceKeys.whereFrom);
        //加载文章界面
        HashMap<String, String> paramMap = null;
        // Malformed JSON in "param" is logged and leaves paramMap null, so the URL is built
        // without those params.
        if (bannerMap != null && bannerMap.containsKey("param")) {
            String param_s = bannerMap.get("param");
            try {
                paramMap = Utils.jsonToMap(new JSONObject(param_s));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (bannerMap != null && bannerMap.get("id") != null) {
            bannerId = bannerMap.get("id");
        }
        if (bannerMap != null && bannerMap.containsKey("url")) {
            url = bannerMap.get("url");
        }

            // An empty or missing URL skips both the page load and the stroll content event.
            if (!TextUtils.isEmpty(url)) {
            // The channel name is derived from the URL with appendParams, while the loaded page
            // uses appendCommonParams.
            Utils.setChannelName(NetHelper.appendParams(url, paramMap));//url from
            currentUrl = NetHelper.appendCommonParams(url, paramMap);
            String mSessionId = ExposureConstants.getSessionId();
            shareUrl = currentUrl + "&apppfmuid=" + uid + "&apppfmsid=" + mSessionId;
            // Posted to the UI thread; when the React Native detail switch is on, nothing is
            // loaded into the web view.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!RnSwitchConfig.rnGuangDetail)
                        loadUrl(currentUrl);
                }
            });

            // The content event fires only when the app-wide map lacks "show_type" and holds
            // "stroll_type", sending its category number and name with the URL.
            if (!YohoBuyApplicationLike.mHashMap.containsKey("show_type")) {
                if (YohoBuyApplicationLike.mHashMap.containsKey("stroll_type")) {
                    String strollType = (String) YohoBuyApplicationLike.mHashMap.get("stroll_type");
                    String strollName = (String) YohoBuyApplicationLike.mHashMap.get("stroll_name");
                    EventTracker.reportEventWithParams(activityContext, "YB_STROLL_CONT", new Object[]{"CAT_NUM", strollType, "CAT_NAM", strollName, "ART_URL", currentUrl});
                }
            }
        }
        shareApiName = bannerMap.get("share");
        // Parsed again from the same "param" entry and passed to the share request as its only
        // argument.
        paramMap = null;
        if (bannerMap.containsKey("param")) {
            String param_s = bannerMap.get("param");
            try {
                paramMap = Utils.jsonToMap(new JSONObject(param_s));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Without a share API name no request is made, and shareData stays null.
        if (!TextUtils.isEmpty(shareApiName)) {
            fetchShareData(paramMap);
        }

        // The sharer id is filled only for a logged-in user and stays null otherwise.
        if (AppConfig.getLoginUser() != null) {
            uid = AppConfig.getLoginUser().getUid();
        }
        // Attaches the web view from the base class; the progress bar stays visible until
        // onProgressChanged reaches 100.
        pullToRefresh.addView(webViewWrapper.getView());
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Back finishes the screen, the cart icon opens the "go.shopcart" action with an empty
        // parameter map, and share reports two events before choosing a path.
        switch (v.getId()) {
            case R.id.back_button:
                finish();
                break;

            case R.id.action_bar_cart:
                HashMap<String, String> todoMap = new HashMap<String, String>();
                ActionIntentUtil.getInstance().openActionWithParams(this, "go.shopcart", todoMap, false);
                break;

            case R.id.share_button:
                EventTracker.reportEventWithParams(activityContext, "YB_STROLL_CONT_SHR", new Object[]{"ART_URL", currentUrl});
                EventTracker.reportEventWithParams(activityContext, "YB_SHARE_H5", new Object[]{"ART_URL", currentUrl, "FROM", "gd"});
                // Three outcomes: no share data gives a failure toast, a ready image opens the
                // dialog at once, otherwise the image is downloaded first.
                if (shareData != null) {
                    if (shareImgReady) {
                        ShareUtil.showShareDialogWithCallback(
                                activityContext, shareInfo, null, qqLoginListener);
                    } else {
                        saveAndShare(shareData.getPic(), shareInfo);
                    }
                } else {
                    showShortToast(activityContext.getResources().getString(R.string.share_failed));
                }
                break;
        }
    }

    /**
     * The given map becomes params[0] of the background step; stateView lets the task show its
     * state while loading.
     */
    private void fetchShareData(HashMap<String, String> data) {
        new HttpStateTask.Builder(this).setStateView(stateView)
                .setListener(loadListener).build().execute(data);
    }

    /**
     * Callback for the share request: the background step calls the settings API, success builds
     * shareInfo, failure shows the server message.
     */
    private AbstractTaskCallback<ApiResult> loadListener = new AbstractTaskCallback() {

        @Override
        public Object onInBackground(Object... params) {
            return requestShareData(params);
        }

        @Override
        public void onResultSuccess(Object result) {
            onShareDataLoaded((ApiResult) result);
        }

        @Override
        public void onResultFail(Object result) {
            onShareDataFailed((ApiResult) result);
        }

        public ApiResult requestShareData(Object ... params) {
            HashMap<String, String> paramMap = (HashMap<String, String>) params[0];
            return ApiServiceFactory.getSettingApi().getShareInfo(shareApiName, paramMap);
        }

        public void onShareDataLoaded(ApiResult result) {
            // Assumes the success result is a ShareResponse; its data supplies title, image URL
            // and link.
            final ShareResponse data = (ShareResponse) result;
            shareData = data.getData();
            shareInfo = new ShareEntity();
            ShareEntity.ShareContent shareContent = new ShareEntity.ShareContent();
            // Share type ALL, plus the fixed short title from resources, completes the content set
            // on the entity.
            shareContent.setType(AppConfig.ShareType.ALL);
            shareContent.setTitle(shareData.getTitle());
            shareContent.setImg(shareData.getPic());
            shareContent.setUrl(shareData.getUrl());
            shareContent.setWhre_from(fromSource);
            shareContent.setShort_title(activityContext.getResources().getString(R.string.share_title_buy_short));
            shareInfo.setData(shareContent);
        }

        public void onShareDataFailed(ApiResult result) {
            showShortToast(result.getMessage());
        }
    };

    /**
     * EventBus delivers String events here on the main thread; only "refresh_cart" is acted on.
     */
    public void onEventMainThread(String event) {
        if (TextUtils.equals(event, "refresh_cart")) {
            loadCartCount();
        }
    }

    private void loadCartCount() {
        // Clearing both flags first means the badge updates only after both new requests finish,
        // not on leftover state from an earlier round.
        guestCartLoaded = false;
        userCartLoaded = false;

        // Both requests run on the pool at once and may finish in either order; every outcome,
        // including no data and exceptions, marks its side loaded so the join always completes.
        new HttpStateTask.Builder(activityContext).setListener(
                new AbstractTaskCallback() {
                    @Override
                    public Object onInBackground(Object... params) {
                        return requestUserCart(params);
                    }

                    @Override
                    public void onResultSuccess(Object result) {
                        onUserCartLoaded((ApiResult) result);
                    }

                    @Override
                    public void onResultFail(Object result) {
                        onUserCartFailed((ApiResult) result);
                    }

                    @Override
                    public void onResultNoData(Object result) {
                        onUserCartEmpty((ApiResult) result);
                    }

                    @Override
                    public void onResultExcepiton() {
                        userCartLoaded = true;
                        updateCartBadge();
                    }

                    public ApiResult requestUserCart(Object ... params) {
                        // The user cart request sends null as its first argument, followed by the
                        // shopping key and a fixed string.
                        return ApiServiceFactory.getOrderApi().getUserCartCount(null,
                                AppConfig.getShoppingKey(activityContext.getApplicationContext()), "aFP_Root_Phone");
                    }

                    public void onUserCartLoaded(ApiResult result) {
                        userCartLoaded = true;
                        // Assumes a CartCountResponse on success; only the goods count is kept.
                        userCartCount = ((CartCountResponse) result).getData().getCart_goods_count();
                        updateCartBadge();
                    }

                    public void onUserCartFailed(ApiResult result) {
                        userCartLoaded = true;
                        updateCartBadge();
                    }

                    public void onUserCartEmpty(ApiResult result) {
                        userCartLoaded = true;
                        updateCartBadge();
                    }
                }).build().executeOnPool();

        new HttpStateTask.Builder(activityContext).setListener(
                new AbstractTaskCallback() {
                    @Override
                    public Object onInBackground(Object... params) {
                        return requestGuestCart(params);
                    }

                    @Override
                    public void onResultSuccess(Object result) {
                        onGuestCartLoaded((ApiResult) result);
                    }

                    @Override
                    public void onResultFail(Object result) {
                        onGuestCartFailed((ApiResult) result);
                    }

                    @Override
                    public void onResultNoData(Object result) {
                        onGuestCartEmpty((ApiResult) result);
                    }

                    @Override
                    public void onResultExcepiton() {
                        guestCartLoaded = true;
                        updateCartBadge();
                    }

                    public ApiResult requestGuestCart(Object ... params) {
                        // The guest request takes the same key and fixed string but no leading
                        // argument.
                        return ApiServiceFactory.getOrderApi().getGuestCartCount(
                                AppConfig.getShoppingKey(activityContext), "aFP_Root_Phone");
                    }

                    public void onGuestCartLoaded(ApiResult result) {
                        guestCartLoaded = true;
                        guestCartCount = ((CartCountResponse) result).getData().getCart_goods_count();
                        updateCartBadge();
                    }

                    public void onGuestCartFailed(ApiResult result) {
                        guestCartLoaded = true;
                        updateCartBadge();
                    }

                    public void onGuestCartEmpty(ApiResult result) {
                        guestCartLoaded = true;
                        updateCartBadge();
                    }
                }).build().executeOnPool();
    }

    private void updateCartBadge() {
        // Example: user count 2 and guest count 3 give a badge of 5; the flags are cleared
        // afterwards so a late extra callback cannot draw again.
        if (guestCartLoaded && userCartLoaded) {
            guestCartLoaded = false;
            userCartLoaded = false;
            showCartCount(userCartCount + guestCartCount);
        }
    }

    private void showCartCount(int num) {
        // Stores the total in the app-wide map before updating the view, including a total of 0.
        YohoBuyApplicationLike.mHashMap.put("shopping_cart_num", num);
        // Zero hides the badge; 1 to 99 shows the number; 100 or more, e.g. 120, shows "...".
        if (num == 0) {
            if (cartCountView.getVisibility() != View.GONE) {
                cartCountView.setVisibility(View.GONE);
            }
        } else {
            if (cartCountView.getVisibility() != View.VISIBLE) {
                cartCountView.setVisibility(View.VISIBLE);
            }

            if (num < 100) {
                cartCountView.setText("" + num);
            } else {
                cartCountView.setText("...");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is present only between resume and pause.
        YohoBuyApplicationLike.mHashMap.put("fromFlag", TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        YohoBuyApplicationLike.mHashMap.remove("fromFlag");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Unregisters before the superclass teardown so no event reaches a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /***
     * 下载分享图片,并弹出分享框
     * @param imgUrl
     */
    private void saveAndShare(String imgUrl, final ShareEntity shareEntity) {
        ((BaseActivity) activityContext).showLoading(activityContext.getResources().getString(R.string.progress_message_post_sharing));
        // The path is fixed before the task starts, since the background step and the result
        // callbacks both read it.
        localImgPath = AppConfig.imgNoMediaDir + "Share.jpg";
        new HttpStateTask.Builder(activityContext)
                .setListener(new AbstractTaskCallback() {
                    // Shadows the method parameter; it is filled from params[1] in the background
                    // step and read by the success callback.
                    ShareEntity shareEntity;

                    @Override
                    public Object onInBackground(Object... params) {
                        return downloadImage(params);
                    }

                    @Override
                    public void onResultSuccess(Object result) {
                        onSaveSuccess((ApiResult) result);
                    }

                    @Override
                    public void onResultFail(Object result) {
                        onSaveFailed((ApiResult) result);
                    }

                    public ApiResult downloadImage(Object ... params) {
                        String url = (String) params[0];
                        // shareImgReady records the download result; the result code 200 or 500
                        // mirrors it.
                        shareImgReady = AppUtils.downloadFile(url, localImgPath);
                        ApiResult result = new ApiResult();
                        shareEntity = (ShareEntity) params[1];
                        if (shareImgReady) {
                            result.setCode(200);
                        } else {
                            result.setCode(500);
                        }
                        return result;
                    }

                    public void onSaveSuccess(ApiResult result) {
                        ((BaseActivity) activityContext).hideLoading();
                        // The success callback checks shareImgReady again, so a failed download
                        // arriving here still ends in the download-failure toast.
                        if (shareImgReady) {
                            // Stores the local path on the entity before opening the dialog;
                            // because the entity is shareInfo, later taps reuse this path.
                            shareEntity.getData().setLocalImgUrl(localImgPath);
                            ShareUtil.showShareDialogWithCallback(activityContext, shareEntity, null, qqLoginListener);
                        } else {
                            ToastHelper.makeText(activityContext, activityContext.getResources().getString(R.string.app_download_image_fail), Toast.LENGTH_SHORT).show();
                        }
                    }

                    // Failure and exception paths both hide the loading view and show the same
                    // download-failure toast, so the loading view never stays up.
                    public void onSaveFailed(ApiResult result) {
                        ((BaseActivity) activityContext).hideLoading();
                        ToastHelper.makeText(activityContext, activityContext.getResources().getString(R.string.app_download_image_fail), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResultExcepiton() {
                        super.onResultExcepiton();
                        ((BaseActivity) activityContext).hideLoading();
                        ToastHelper.makeText(activityContext, activityContext.getResources().getString(R.string.app_download_image_fail), Toast.LENGTH_SHORT).show();
                    }
                }).build().execute(imgUrl, shareEntity);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The "is_home_banner" flag is read and removed, so only the first page start after it is
        // set sees it.
        if (null != YohoBuyApplicationLike.mHashMap && YohoBuyApplicationLike.mHashMap.containsKey("is_home_banner")) {
            isHomeBanner = (Boolean) YohoBuyApplicationLike.mHashMap.get("is_home_banner");
            YohoBuyApplicationLike.mHashMap.remove("is_home_banner");
        }
        super.onPageStarted(view, url, favicon);
    }

    //====重载方法
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Each intercepted link sets "isWebUrl" in the app-wide map before any branching.
        YohoBuyApplicationLike.mHashMap.put("isWebUrl", true);
        // Links containing "yohobuy:", "openby" or "yohobuy=" are URL-decoded; if decoding throws,
        // currentUrl keeps its previous value.
        if (url.contains("yohobuy:") || url.contains("openby") || url.contains("yohobuy=")) {
            try {
                currentUrl = URLDecoder.decode(url, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else
            currentUrl = url;
        //完全打开其他应用
        if (this.currentUrl.indexOf(":yohobuy") != -1 || this.currentUrl.indexOf("yohobuy=") != -1) {
            if (this.currentUrl.contains("go.brand"))
                EventTracker.reportEventWithParams(activityContext, "YB_STROLL_CONT_BRND", new Object[]{"TOURL", this.currentUrl});
            if (this.currentUrl.contains("go.productDetail"))
                EventTracker.reportEventWithParams(activityContext, "YB_STROLL_CONT_REC_PRD", new Object[]{"TOURL", this.currentUrl});
            if (this.currentUrl.contains(TAGS))
                EventTracker.reportEventWithParams(activityContext, "YB_STROLL_CONT_REC_TAG", new Object[]{"TOURL", this.currentUrl});
            ActionIntentUtil.getInstance().openAction(activityContext, currentUrl);
            return true;
        }
        // Other links are reloaded through loadUrl on the UI thread, updating the channel name
        // first; returning true stops the web view navigating on its own.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utils.setChannelName(currentUrl);//url from
                loadUrl(currentUrl);
            }
        });
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // At 100 the bar is hidden; any lower value shows it again, so a new page load brings it
        // back.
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

    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }
}

/*
 * Hosts a React Native article page inside a native screen that has a back button, a cart badge
 * and a share button. initData reads the launch extras ("banner_map" and the where-from value) and
 * starts two cart-count requests. It starts a share-info request only when a share URL is present.
 * It then mounts a ReactRootView on the ReactInstanceManager taken from ReactViewHub, passing the
 * article id and API hosts as initial props. Lifecycle callbacks forward resume, pause and destroy
 * to that manager and pause or release any VideoPlayerView in the React view tree. Sharing uses
 * the entity built by the share-info callback, downloading its picture first when no local copy
 * exists yet.
 */
package com.prirator.react.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyretix.basetask.widget.NormalStateView;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.AppConfig;
import com.prirator.ApiConfig;
import com.prirator.react.views.videoView.VideoPlayerView;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.publicmodel.ShareResponse;
import com.prirator.yohobuy.publicmodel.CartCountResponse;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.utils.ShareUtil;
import com.prirator.yohobuy.utils.AppUtils;
import com.prirator.yohobuy.utils.ListConstants;
import com.prirator.yohobuy.widget.ToastHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ReactViewHub;
import unnamed.YohoReactPackage;
import unnamed.ShareEntity;
import unnamed.ApiServiceFactory;
import unnamed.ActionIntentUtil;
import unnamed.HttpStateTask;
import unnamed.ApiResult;
import unnamed.AbstractTaskCallback;
import de.greenrobot.event.EventBus;
import unnamed.EventTracker;

/**
 * 逛街内容RN 页面
 *
 */

public class RNStrollContentActivity extends BaseActivity implements View.OnClickListener, DefaultHardwareBackBtnHandler {
    /**
     * Written into the application-wide map under "fromFlag" while this screen is resumed, and
     * removed again in onPause.
     */
    public static String TAG = "RNStrollContentActivity";
    /**
     * Created in initData; the manager and package below come from the ReactViewHub singleton
     * rather than being built here.
     */
    protected ReactRootView reactRootView;
    protected ReactInstanceManager reactInstanceManager;
    protected YohoReactPackage reactHostHolder;
    private ImageButton backButton;
    private ImageView shopCartIcon;
    private TextView cartNumText;
    private ImageView shareButton;
    private FrameLayout reactContainer;
    /**
     * Completion flags for the two parallel count requests; onCartCountLoaded waits for both and
     * then clears them.
     */
    private boolean cartCountLoaded;
    private boolean bagCountLoaded;
    /**
     * Only a successful response assigns these, so a failed request keeps the previous count in
     * the badge sum.
     */
    private int cartCount;
    private int bagCount;
    private View statusBar;
    private NormalStateView stateView;
    private String articleId;
    /**
     * Launch extras; the keys read are "param" (a JSON string of share-request parameters), "id"
     * (the article id) and "share" (the share-info URL).
     */
    private HashMap<String, String> bannerMap;
    private String mShareUrl;
    /**
     * Set together with mShareData on share-info success; onClick treats a non-null value as
     * "share data is available".
     */
    private ShareResponse.ShareData mBannerData;
    private ShareEntity mShareData;
    private String mShareImgPath;
    /**
     * Written on the download thread in shareImage; once true, later share clicks open the dialog
     * directly, because that run already gave mShareData its local image path.
     */
    private boolean mShareImageExists = false;
    private String userUid;
    /**
     * Starts empty but is overwritten in initData by the extra, which may be null when the key is
     * absent.
     */
    private String whereFrom = "";
    /**
     * params[0] is the map parsed from "param", or null when that key is missing or its JSON is
     * invalid. Success builds a share entity of type ALL from the response's title, picture and
     * URL, plus whereFrom and a short title string.
     */
    private AbstractTaskCallback<ApiResult> shareInfoCallback = new AbstractTaskCallback<ApiResult>() {
        @Override
        public ApiResult onInBackground(Object... params) {
            HashMap requestParams = (HashMap<String, String>) params[0];
            return ApiServiceFactory
                    .getSettingApi()
                    .getShareInfo(mShareUrl, requestParams);
        }

        @Override
        public void onResultSuccess(ApiResult data) {
            ShareResponse sharedata = (ShareResponse) data;
            mBannerData = sharedata.getData();
            mShareData = new ShareEntity();
            ShareEntity.ShareContent shareContent = new ShareEntity.ShareContent();
            shareContent.setType(AppConfig.ShareType.ALL);
            shareContent.setTitle(mBannerData.getTitle());
            shareContent.setImg(mBannerData.getPic());
            shareContent.setUrl(mBannerData.getUrl());
            shareContent.setWhre_from(whereFrom);
            shareContent.setShort_title(activityContext.getResources().getString(R.string.share_short_title));
            mShareData.setData(shareContent);
        }

        @Override
        public void onResultFail(ApiResult data) {
            // mBannerData stays null after a failure, so the share button later shows the "no
            // share info" toast instead of a dialog.
            showShortToast(data.getMessage());
        }
    };

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void initViews() {
        // bindListeners and initData dereference these fields, so the lookups must happen before
        // either of them runs.
        stateView = (NormalStateView) findView(R.id.stateview);
        backButton = (ImageButton) findView(R.id.back_btn);
        shopCartIcon = (ImageView) findView(R.id.iv_shop_icon);
        cartNumText = (TextView) findView(R.id.cart_num_tv);
        shareButton = (ImageView) findView(R.id.iv_rn_share);
        reactContainer = (FrameLayout) findView(R.id.react_contentview);
        statusBar = findView(R.id.status_bar);
    }

    @Override
    protected void bindListeners() {
        backButton.setOnClickListener(this);
        shopCartIcon.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Registers for EventBus string events handled by onEventMainThread; the matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this);
        loadCartCount();
        statusBar.setBackgroundResource(Utils.getChannelIconRes());
        // Assumes the launching intent carries extras; the serializable value is cast directly to
        // a string map.
        bannerMap = (HashMap<String, String>) getIntent().getExtras().getSerializable("banner_map");
        whereFrom = getIntent().getExtras().getString(ListConstants.SourceKeys.whereFrom);

        if (bannerMap != null && bannerMap.containsKey("param")) {
            String params = bannerMap.get("param");
            try {
                Utils.jsonToMap(new JSONObject(params));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // articleId stays null when no "id" is present, and the null is still put into the React
        // props.
        if (bannerMap != null && bannerMap.get("id") != null) {
            articleId = bannerMap.get("id");
        }

        // A null map gives a null URL, which the TextUtils.isEmpty check below treats as "no share
        // info".
        this.mShareUrl = bannerMap != null ? bannerMap.get("share") : null;

        // p stays null when "param" is missing or fails to parse; loadBanner then passes a null
        // parameter map to the share-info API.
        HashMap<String, String> p = null;
        if (bannerMap != null && bannerMap.containsKey("param")) {
            String params = bannerMap.get("param");
            try {
                p = Utils.jsonToMap(new JSONObject(params));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // No request is made without a share URL, so mBannerData stays null and sharing shows a
        // toast.
        if (!TextUtils.isEmpty(this.mShareUrl)) {
            loadBanner(p);
        }
        if (AppConfig.getLoginUser() != null) {
            userUid = AppConfig.getLoginUser().getUid();
        }
        reactRootView = new ReactRootView(this);
        reactInstanceManager = ReactViewHub.getInstance().getReactInstanceManager();
        reactHostHolder = ReactViewHub.getInstance().getReactPackage();

        // The second argument makes this activity the back-button handler React calls when
        // JavaScript does not consume a back press.
        reactInstanceManager.onHostResume(this, this);
        // Exposes this screen through the hub; it is cleared in onDestroy so the hub does not keep
        // pointing at a destroyed activity.
        ReactViewHub.getInstance().activity = this;

        // Initial props for the React component; "type" is always "detail" on this screen.
        Bundle bundle = new Bundle();
        bundle.putString("articleId", articleId);
        bundle.putString("host", ApiConfig.Endpoints.apiBase);
        bundle.putString("serviceHost", ApiConfig.Endpoints.serviceBase);
        bundle.putString("type", "detail");

        reactRootView.startReactApplication(reactInstanceManager, "YH_Guang", bundle);
        reactContainer.addView(reactRootView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                this.finish();
                break;
            case R.id.iv_shop_icon:
                HashMap<String, String> actionParams = new HashMap<>();
                // Opens the cart through the "go.shopcart" action with an empty parameter map.
                ActionIntentUtil.getInstance().openActionWithParams(this, "go.shopcart", actionParams, false);
                break;
            case R.id.iv_rn_share: {
                // Both analytics events are sent with an empty article URL value on every share
                // click.
                EventTracker.trackEvent(activityContext, "YB_STROLL_CONT_SHR", new Object[]{"ART_URL", ""});
                EventTracker.trackEvent(activityContext, "YB_SHARE_H5", new Object[]{"ART_URL", "", "FROM", "gd"});
                // Three outcomes: no share data gives a toast, a picture already downloaded opens
                // the dialog at once, and otherwise the picture is downloaded first.
                if (mBannerData != null) {
                    if (mShareImageExists) {
                        ShareUtil.showShareDialogWithCallback(activityContext, mShareData, null, qqLoginListener);
                    } else {
                        shareImage(mBannerData.getPic(), mShareData);
                    }
                } else {
                    showShortToast(activityContext.getResources().getString(R.string.no_share_info));
                }
                break;
            }
        }
    }

    private void loadBanner(HashMap<String, String> p) {
        // Runs shareInfoCallback with p as params[0]; unlike the cart requests, this task is
        // started with execute and is given stateView.
        new HttpStateTask.Builder(this).setStateView(stateView).setListener(shareInfoCallback).build().execute(p);
    }

    /**
     * EventBus delivers this on the main thread; only the "refresh_cart" string reloads the
     * counts, and every other string is ignored.
     */
    public void onEventMainThread(String event) {
        if (TextUtils.equals(event, "refresh_cart")) {
            loadCartCount();
        }
    }

    private void loadCartCount() {
        // Resetting both flags first means the badge waits for both new responses, even if one
        // request from an earlier round already finished.
        cartCountLoaded = false;
        bagCountLoaded = false;
        // Cart-count request. Every outcome (success, failure, no data or exception) marks the
        // cart side done, so the pair always completes.
        new HttpStateTask.Builder(activityContext).setListener(new AbstractTaskCallback<ApiResult>() {
            @Override
            public ApiResult onInBackground(Object... p) {
                return ApiServiceFactory
                        .getAddressApi()
                        .getCartCount(null, AppConfig.getShoppingKey(activityContext.getApplicationContext()), "aFP_Root_Phone");
            }

            @Override
            public void onResultSuccess(ApiResult data) {
                handleCartCount(data);
            }

            @Override
            public void onResultFail(ApiResult data) {
                handleCartFailure(data);
            }

            @Override
            public void onResultNoData(ApiResult data) {
                handleCartNoData(data);
            }

            @Override
            public void onResultExcepiton() {
                cartCountLoaded = true;
                onCartCountLoaded();
            }

            public void handleCartCount(ApiResult ret) {
                cartCountLoaded = true;
                CartCountResponse response = (CartCountResponse) ret;
                // Only success changes cartCount; the other outcomes reuse the last value in the
                // sum.
                cartCount = response.getData().getCart_goods_count();
                onCartCountLoaded();
            }

            public void handleCartFailure(ApiResult ret) {
                cartCountLoaded = true;
                onCartCountLoaded();
            }

            public void handleCartNoData(ApiResult ret) {
                cartCountLoaded = true;
                onCartCountLoaded();
            }
        }).build().start();


        // Global bag-count request, handled with the same every-outcome-completes pattern for the
        // bag side.
        new HttpStateTask.Builder(activityContext).setListener(new AbstractTaskCallback<ApiResult>() {
            @Override
            public ApiResult onInBackground(Object... p) {
                return ApiServiceFactory
                        .getAddressApi()
                        .getGlobalCartCount(AppConfig.getShoppingKey(activityContext), "aFP_Root_Phone");
            }

            @Override
            public void onResultSuccess(ApiResult data) {
                handleBagCount(data);
            }

            @Override
            public void onResultFail(ApiResult data) {
                handleBagFailure(data);
            }

            @Override
            public void onResultNoData(ApiResult data) {
                handleBagNoData(data);
            }

            @Override
            public void onResultExcepiton() {
                bagCountLoaded = true;
                onCartCountLoaded();
            }

            public void handleBagCount(ApiResult ret) {
                bagCountLoaded = true;
                CartCountResponse response = (CartCountResponse) ret;
                bagCount = response.getData().getCart_goods_count();
                onCartCountLoaded();
            }

            public void handleBagFailure(ApiResult ret) {
                bagCountLoaded = true;
                onCartCountLoaded();
            }

            public void handleBagNoData(ApiResult ret) {
                bagCountLoaded = true;
                onCartCountLoaded();
            }
        }).build().start();
    }

    // The badge is updated only once both count requests have finished.
    private void onCartCountLoaded() {
        // Example: if the cart returns 3 and the bag returns 2, the badge shows 5 once the second
        // response arrives. The flags are reset so a later reload again needs both responses.
        if (cartCountLoaded && bagCountLoaded) {
            bagCountLoaded = false;
            cartCountLoaded = false;
            updateCartBadge(cartCount + bagCount);
        }
    }

    private void updateCartBadge(int num) {
        // The total is also stored app-wide under "shopping_cart_num" before the badge is updated.
        YohoBuyApplicationLike.mHashMap.put("shopping_cart_num", num);
        if (num == 0) {
            if (cartNumText.getVisibility() != View.GONE) {
                cartNumText.setVisibility(View.GONE);
            }
        } else {
            if (cartNumText.getVisibility() != View.VISIBLE) {
                cartNumText.setVisibility(View.VISIBLE);
            }
            // Zero hides the badge and 1 to 99 are shown as digits; 120, for example, is shown as
            // "...".
            if (num < 100) {
                cartNumText.setText("" + num);
            } else {
                cartNumText.setText("...");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check covers a resume before initData has assigned the manager.
        if (reactInstanceManager != null) {
            reactInstanceManager.onHostResume(this, this);
        }
        YohoBuyApplicationLike.mHashMap.put("fromFlag", TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (reactInstanceManager != null) {
            reactInstanceManager.onHostPause(this);
        }
        if (reactRootView != null) {
            // Pauses video players inside the React tree so they do not keep playing while the
            // screen is hidden.
            pauseVideoViews(reactRootView);
        }
        YohoBuyApplicationLike.mHashMap.remove("fromFlag");
    }

    @Override
    public void onBackPressed() {
        if (reactInstanceManager != null) {
            // If a video is in full-window mode, this call exits that mode, and the back press is
            // consumed when it reports that it did.
            boolean backed = StandardGSYVideoPlayer.backFromWindowFull(this);
            if (backed) {
                return;
            }

        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (reactInstanceManager != null) {
            if (reactRootView != null) {
                // The React app is unmounted and its video players released before the manager is
                // told the host is destroyed.
                reactRootView.unmountReactApplication();
                releaseVideoViews(reactRootView);
                reactRootView = null;
            }
            reactInstanceManager.onHostDestroy(this);
            ReactViewHub.getInstance().activity = null;
        }
        super.onDestroy();
    }


    private void shareImage(String imgUlr, ShareEntity shareData) {
        ((BaseActivity) activityContext).showLoading(activityContext.getResources().getString(R.string.share_loading));
        // The picture is always written to the same "Share.jpg" file, so each download replaces
        // the previous one.
        this.mShareImgPath = AppConfig.imgNoMediaDir + "Share.jpg";
        new HttpStateTask.Builder(activityContext).setListener(new AbstractTaskCallback<ApiResult>() {
            ShareEntity shareEntity;

            @Override
            public ApiResult onInBackground(Object... params) {
                // Runs off the main thread; the 200 or 500 result code reflects only whether the
                // download succeeded.
                mShareImageExists = AppUtils.downloadFile((String) params[0], mShareImgPath);
                ApiResult result = new ApiResult();
                // Keeps the entity so the main-thread callback can attach the local image path to
                // it.
                shareEntity = (ShareEntity) params[1];
                if (mShareImageExists) {
                    result.setCode(200);
                } else {
                    result.setCode(500);
                }
                return result;
            }

            @Override
            public void onResultSuccess(ApiResult mApiResult) {
                ((BaseActivity) activityContext).hideLoading();
                // Checks the download flag again instead of the result code before showing the
                // dialog.
                if (mShareImageExists) {
                    // Sets the path on the passed entity, which is mShareData, so later direct
                    // shares from onClick already carry it.
                    shareEntity.getData().setLocalImgUrl(mShareImgPath);
                    ShareUtil.showShareDialogWithCallback(activityContext, shareEntity, null, qqLoginListener);
                } else {
                    ToastHelper.makeText(activityContext, activityContext.getResources().getString(R.string.share_loading_network_toast), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResultFail(ApiResult data) {
                ((BaseActivity) activityContext).hideLoading();
                ToastHelper.makeText(activityContext, activityContext.getResources().getString(R.string.share_loading_network_toast), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResultExcepiton() {
                super.onResultExcepiton();
                ((BaseActivity) activityContext).hideLoading();
                ToastHelper.makeText(activityContext, activityContext.getResources().getString(R.string.share_loading_network_toast), Toast.LENGTH_SHORT).show();
            }
        }).build().execute(imgUlr, shareData);
    }

    public RNStrollContentActivity() {
        // Passes this screen's layout to BaseActivity.
        super(R.layout.activity_rn_stroll_content);
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // React calls this when JavaScript does not handle back; it skips the video full-window
        // check in onBackPressed.
        super.onBackPressed();
    }


    /**
     * Depth-first walk of the view tree. A VideoPlayerView is paused without visiting its own
     * children, views that are not ViewGroups are ignored, and any exception stops the walk
     * without reaching the caller.
     */
    private void pauseVideoViews(View view) {
        try {
            if (view instanceof ViewGroup) {
                if (view instanceof VideoPlayerView) {
                    ((VideoPlayerView) view).pausePlayer();
                } else {
                    ViewGroup viewGroup = (ViewGroup) view;
                    for (int vidx = 0; vidx < viewGroup.getChildCount(); vidx++) {
                        View childview = ((ViewGroup) view).getChildAt(vidx);
                        pauseVideoViews(childview);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same depth-first walk as pauseVideoViews, but it releases each player; it is called from
     * onDestroy after unmounting.
     */
    private void releaseVideoViews(View view) {
        try {
            if (view instanceof ViewGroup) {
                if (view instanceof VideoPlayerView) {
                    ((VideoPlayerView) view).releasePlayer();
                } else {
                    ViewGroup viewGroup = (ViewGroup) view;
                    for (int vidx = 0; vidx < viewGroup.getChildCount(); vidx++) {
                        View childview = ((ViewGroup) view).getChildAt(vidx);
                        releaseVideoViews(childview);
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}

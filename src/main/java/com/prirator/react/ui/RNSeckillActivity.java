/*
 * Hosts the React Native module "YH_Seckill" inside a native header with a close button, a title
 * and a share button. initData reads the serializable "banner_map" extra, taking the share API URL
 * from its "share" entry and title, share_id and time from the JSON in its "param" entry. It then
 * starts the React view with the API host and time. When a share URL is present, fetchShareTask
 * loads share info in the background and onShareLoaded turns it into a ShareEntity and shows the
 * share button. The first share click downloads the picture to a local file and later clicks reuse
 * it, while Activity lifecycle and back presses are forwarded to the shared ReactInstanceManager.
 */
package com.prirator.react.ui;

import com.prirator.R;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.prirator.ApiConfig;
import com.prirator.AppConfig;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.publicmodel.ShareResponse;
import com.prirator.yohobuy.utils.AppUtils;
import com.prirator.yohobuy.utils.ShareUtil;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.ToastHelper;

import java.util.HashMap;

import org.json.JSONObject;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.EventTracker;
import unnamed.HttpStateTask;
import unnamed.ReactViewHub;
import unnamed.ShareEntity;

public class RNSeckillActivity extends BaseActivity implements DefaultHardwareBackBtnHandler{
    private ViewGroup containerView;
    private ImageButton closeButton;
    private TextView titleView;
    private ImageView shareButton;

    private String title;
    private String shareApiUrl;
    private String shareId;
    private String time;
    /**
     * Raw intent extras; its "param" value is a JSON string and its "share" value is the share API
     * URL.
     */
    private HashMap<String, String> bannerMap;
    private HashMap<String, String> extraParams = null;
    /**
     * Stays null until onShareLoaded runs, and the share click handler does nothing while it is
     * null.
     */
    private ShareResponse.ShareData seckillData;
    /**
     * Built in onShareLoaded; shareImage passes this same object on, so the local image path set
     * after a download persists for later clicks.
     */
    private ShareEntity shareData;
    //保存分享图片
    private boolean shareImageSaved;
    /**
     * Fixed path ending in "Share.jpg", so each download overwrites the previous picture.
     */
    private String localImagePath;

    private ReactRootView reactRootView;
    private ReactInstanceManager reactInstanceManager;

    /**
     * Background callback behind requestShareInfo: the request runs off the main thread and its
     * result is routed to onShareLoaded or onShareFailed.
     */
    private AbstractTaskCallback<ApiResult> fetchShareTask = new AbstractTaskCallback<ApiResult>() {
        @Override
        public ApiResult onInBackground(Object[] reuqestParams) {
            return fetchShare(reuqestParams);
        }

        @Override
        public void onResultFail(ApiResult result) {
            onShareFailed(result);
        }

        @Override
        public void onResultSuccess(ApiResult result) {
            onShareLoaded(result);
        }

        @Override
        public void onAgainTask() {

        }
    };

    public RNSeckillActivity() {
        super(R.layout.container);
    }

    @Override
    protected void initViews() {
        containerView = (ViewGroup) findView(R.id.container);
        closeButton = (ImageButton) findView(R.id.ib_close);
        titleView = (TextView) findView(R.id.tv_title);
        shareButton = (ImageView) findView(R.id.share_button);
        // The header background comes from Utils.getChannelIconRes rather than from the layout.
        findViewById(R.id.rn_header).setBackgroundResource(Utils.getChannelIconRes());
    }

    @Override
    protected void bindListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against clicks that arrive before share info has loaded.
                if (seckillData != null) {
                    // After one successful download the dialog opens directly; shareData already
                    // carries the local image path.
                    if (shareImageSaved) {
                        ShareUtil.showShareDialogWithCallback(activityContext, shareData, null, qqLoginListener);
                    } else {
                        shareImage(seckillData.getPic(), shareData);
                    }
                    EventTracker.reportEventWithParams(activityContext, "YB_SHARE_H5", "ART_URL", "react native", "FROM", "h5");
                }
            }
        });
    }

    @Override
    protected void initData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            // If the extra is missing or is not a map, the resulting exception is caught below and
            // title, shareId and time keep their null values.
            bannerMap = (HashMap<String, String>) getIntent().getExtras().getSerializable("banner_map");
            try {
                String param = bannerMap.get("param");
                shareApiUrl = bannerMap.get("share");
                // Throws for a null or non-JSON "param", which skips the title and share request
                // but still lets the React view start below.
                JSONObject object = new JSONObject(param);
                title = object.optString("title");
                shareId = object.optString("share_id");
                time = object.optString("time");
                if (!TextUtils.isEmpty(shareApiUrl)) {
                    // titleView is used just below, so initViews must already have bound the views
                    // before this runs.
                    requestShareInfo();
                }
                if (!TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        reactRootView = new ReactRootView(this);
        // The instance manager comes from the shared ReactViewHub singleton, so this screen does
        // not own the JS runtime.
        reactInstanceManager = ReactViewHub.getInstance().getReactInstanceManager();

        Bundle bundle = new Bundle();
        bundle.putString("host", ApiConfig.Endpoints.apiBase);
        // time may be null here when the extras or the param JSON were missing.
        bundle.putString("time", time);
        reactRootView.startReactApplication(reactInstanceManager, "YH_Seckill", bundle);

        containerView.addView(reactRootView);
    }

    /**
     * Called by React when the JS side does not handle back; it calls super directly because going
     * through this class's onBackPressed would hand the event back to React.
     */
    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (reactInstanceManager != null) {
            reactInstanceManager.onHostPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (reactInstanceManager != null) {
            reactInstanceManager.onHostResume(this, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (reactInstanceManager != null) {
            if (reactRootView != null) {
                // The root view is unmounted before onHostDestroy, and the reference is cleared so
                // it is not unmounted twice.
                reactRootView.unmountReactApplication();
                reactRootView = null;
            }
            reactInstanceManager.onHostDestroy(this);
        }
    }

    @Override
    public void onBackPressed() {
        // React gets the first chance at back presses and falls back through
        // invokeDefaultOnBackPressed.
        if (reactInstanceManager != null) {
            reactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shows a loading message, downloads seckillPic to localImagePath on a background task, then
     * opens the share dialog on success or shows a toast on failure or exception.
     */
    private void shareImage(final String seckillPic, final ShareEntity shareEntity) {
        ((BaseActivity) activityContext).onLoginStateChanged((Object) activityContext.getResources().getString(R.string.load_share_img));

        localImagePath = AppConfig.imgNoMediaDir + "Share.jpg";
        new HttpStateTask.Builder(activityContext)
                .setListener(new AbstractTaskCallback<ApiResult>() {
                    // Filled from the task's second execute argument inside saveImage, so it is
                    // the same entity passed to shareImage.
                    ShareEntity shareEntity;

                    @Override
                    public ApiResult onInBackground(Object[] reuqestParams) {
                        return saveImage(reuqestParams);
                    }

                    @Override
                    public void onResultFail(ApiResult result) {
                        onSaveFailed(result);
                    }

                    @Override
                    public void onResultSuccess(ApiResult result) {
                        onSaveSucceeded(result);
                    }

                    @Override
                    public void onResultExcepiton() {
                        super.onResultExcepiton();
                        ((BaseActivity) activityContext).hideLoading();
                        ToastHelper.makeText(activityContext, activityContext.getResources().getString(R.string.save_share_img), Toast.LENGTH_SHORT).show();
                    }

                    public ApiResult saveImage(Object[] objects) {
                        // Also records the result in the Activity-wide flag that lets later share
                        // clicks skip the download.
                        shareImageSaved = AppUtils.downloadFile((String) objects[0], localImagePath);
                        ApiResult result = new ApiResult();
                        shareEntity = (ShareEntity) objects[1];
                        if (shareImageSaved) {
                            // 200 marks a saved image and 500 a failed download; the callbacks
                            // below pick the dialog or the toast from shareImageSaved.
                            result.setCode(200);
                        } else {
                            result.setCode(500);
                        }
                        return result;
                    }

                    public void onSaveSucceeded(ApiResult object) {
                        ((BaseActivity) activityContext).hideLoading();
                        // Rechecks the flag because this callback alone does not prove the file
                        // was written.
                        if (shareImageSaved) {
                            shareEntity.getData().setLocalImgUrl(localImagePath);
                            ShareUtil.showShareDialogWithCallback(activityContext, shareEntity, null, qqLoginListener);
                        } else {
                            ToastHelper.makeText(activityContext, activityContext.getResources().getString(R.string.save_share_img), Toast.LENGTH_SHORT).show();
                        }
                    }

                    public void onSaveFailed(ApiResult object) {
                        ((BaseActivity) activityContext).hideLoading();
                        ToastHelper.makeText(activityContext, activityContext.getResources().getString(R.string.save_share_img), Toast.LENGTH_SHORT).show();
                    }
                }).build().execute(seckillPic, shareEntity);
    }

    private void requestShareInfo() {
        new HttpStateTask.Builder(this)
                .setListener(fetchShareTask)
                .build()
                .executeOnPool();
    }

    /**
     * Posts only share_id to the URL taken from the banner map; the varargs are ignored.
     */
    protected ApiResult fetchShare(Object... params) {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("share_id", shareId);
        return ApiServiceFactory.getSettingApi().getShareInfo(shareApiUrl, paramsMap);
    }

    protected void onShareLoaded(ApiResult result) {
        // The cast assumes the task hands back a ShareResponse for this request.
        ShareResponse shareResponse = (ShareResponse) result;
        seckillData = shareResponse.getData();
        shareData = new ShareEntity();
        ShareEntity.ShareContent shareContent = new ShareEntity.ShareContent();
        // Maps the response into share content: type ALL, title, picture, link, and the response
        // content as the short title.
        shareContent.setType(AppConfig.ShareType.ALL);
        shareContent.setTitle(seckillData.getTitle());
        shareContent.setImg(seckillData.getPic());
        shareContent.setUrl(seckillData.getUrl());
        shareContent.setShort_title(seckillData.getContent());
        shareData.setData(shareContent);
        shareButton.setVisibility(View.VISIBLE);
    }

    protected void onShareFailed(ApiResult result) {

    }
}

/*
 * Shows the "YH_Coupon" React Native screen in an activity with a native title bar, a back button
 * and a share button. init reads "banner_map" from the intent extras and parses its "param" JSON
 * for title, share id and content code. When a "share" path is present, it also fetches share
 * info; success builds shareInfo and reveals the share button. A share click downloads the share
 * picture to a fixed local file the first time, then opens the share dialog, and qqShareListener
 * reports cancel or error. Lifecycle and back presses go to the shared instance manager, and
 * "isFavorite" strings from EventBus are relayed to the helper module.
 */
package com.prirator.yohobuy.main.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyretix.basetask.HttpTaskRequest;
import cn.cyretix.entry.RrtMsg;
import cn.cyretix.listener.AHttpTaskListener;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.prirator.ConfigManager;
import com.prirator.IYohoBuyConst;
import com.prirator.YohoBuyReactInstanceManager;
import com.prirator.yohobuy.R;
import com.prirator.yohobuy.base.BaseActivity;
import unnamed.ShareEntity;
import com.prirator.yohobuy.publicmodel.ShareInfoData;
import com.prirator.yohobuy.rnmodule.YohoBuyReactPackage;
import com.prirator.yohobuy.serverapi.ServerApiProvider;
import com.prirator.yohobuy.utils.ShareUtil;
import com.prirator.common.util.SharedPrefUtil;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.utils.YOHOBuyPublicFunction;
import com.prirator.yohobuy.widget.CustomToast;

import cn.prirator.analytics.trackers.Tracker;

import java.util.HashMap;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * Implementing DefaultHardwareBackBtnHandler lets React hand back presses it does not consume to
 * invokeDefaultOnBackPressed.
 */
public class RNCouponsActivity extends BaseActivity implements DefaultHardwareBackBtnHandler {

    private YohoBuyReactPackage mYohoBuyReactPackage;
    private ReactInstanceManager mReactInstanceManager;
    private ReactRootView mReactRootView;
    private String mTitle;
    private String mCode;

    private TextView vTitleTv;
    /**
     * Read from the "banner_map" extra; only its "param" and "share" keys are used.
     */
    private HashMap<String, String> map;
    /**
     * Service path for the share-info request, taken from the "share" key; when it is empty, no
     * fetch runs and this code never makes the share button visible.
     */
    String mDtaPath;
    String mShareId;
    /**
     * Stays null until the share-info fetch succeeds; until then a share click does nothing.
     */
    ShareInfoData.AShareInfo mShareInfo;
    private ViewGroup vRNcontainer;

    private String mLocalPatchV;
    private View vBackBtn;
    ImageView vShareBtn;
    ShareEntity shareInfo;
    /**
     * Written by the background download; once true, later clicks skip downloading again.
     */
    boolean downImg;
    /**
     * Always the same "Share.jpg" file under YOHO_IMAGE_PATH, so each download overwrites the
     * previous picture.
     */
    String shareImg;
    private HashMap<String, String> shareParams = null;

    public RNCouponsActivity() {
        super(R.layout.rn_activity_main);
    }

    @Override
    protected void findViews() {
        vRNcontainer = (LinearLayout) findViewById(R.id.vRNcontainer);
        vBackBtn = findViewById(R.id.vBackBtn);
        vShareBtn = (ImageView) findViewById(R.id.vShareBtn);
        vTitleTv = (TextView) findViewById(R.id.vTitleTv);
        View vDefaultHeader = findViewById(R.id.vDefaultHeader);
        vDefaultHeader.setBackgroundResource(Utils.getChannelIconRes());
    }

    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        if (getIntent() != null&&getIntent().getExtras()!=null) {
            // Without a "banner_map" extra, map is null and map.get throws; the catch below then
            // skips all parsing, and mTitle and mCode stay null.
            map = (HashMap<String, String>) getIntent().getExtras().getSerializable("banner_map");
            try {
                String param = map.get("param");
                // Assigned before the JSON is parsed, but executeTask only runs if parsing
                // succeeds.
                mDtaPath = map.get("share");
                JSONObject jsonObject = new JSONObject(param);
                mTitle = jsonObject.optString("title");
                // optString returns "" for a missing key, so mShareId is never null once parsing
                // succeeds.
                mShareId = jsonObject.optString("share_id");
                mCode = jsonObject.optString("code");
                if (!TextUtils.isEmpty(mDtaPath)) {
                    executeTask();
                }
                if (!TextUtils.isEmpty(mTitle)) {
                    vTitleTv.setText(mTitle);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The React view starts whether or not parsing succeeded, in which case contentCode is
        // null.
        mReactRootView = new ReactRootView(this);
        mReactInstanceManager = YohoBuyReactInstanceManager.getInstance().getReactInstanceManager();
        mYohoBuyReactPackage = YohoBuyReactInstanceManager.getInstance().getYohoBuyReactPackage();
        Bundle bundle = new Bundle();
        bundle.putString("contentCode", mCode);
        bundle.putString("host", IYohoBuyConst.IRequestConst.BASE_HOST);
        bundle.putString("channel", ConfigManager.getChannelId());
        mReactRootView.startReactApplication(mReactInstanceManager, "YH_Coupon", bundle);
        vRNcontainer.addView(mReactRootView);
    }

    @Override
    protected void setListeners() {
        vBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        vShareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShareInfo != null) {
                    // The image is downloaded only the first time; later clicks reuse the
                    // downloaded file. This path passes the ShareEntity without the local image path
                    // set here.
                    if (downImg) {
                        ShareUtil.showShareDialog(mContext, shareInfo, null, qqShareListener);
                    } else {
                        executeDownloadShareImg(mShareInfo.getPic(), shareInfo);
                    }
                    // The tracking event fires on every click once share info exists, on both the
                    // dialog path and the download path.
                    Tracker.onEvent(mContext, "YB_SHARE_H5", new Object[]{"ART_URL", "react native", "FROM", "h5"});
                }
            }
        });
    }


    /**
     * The request reads the fields mShareId and mDtaPath directly, which is why executeTask passes
     * no arguments.
     */
    private AHttpTaskListener<RrtMsg> getShareInfoListener = new AHttpTaskListener<RrtMsg>() {
        @Override
        public RrtMsg onInBackground(Object... params) {
            HashMap<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("share_id", mShareId);
            return ServerApiProvider.getIShareService().getShareInfo(
                    mDtaPath, paramsMap);
        }

        @Override
        public void onAgainTask() {
        }

        @Override
        public void onResultSuccess(RrtMsg data) {
            // The cast assumes getShareInfo returns a ShareInfoData. The local shareParams here
            // hides the field of the same name.
            ShareInfoData shareData = (ShareInfoData) data;
            mShareInfo = shareData.getData();
            shareInfo = new ShareEntity();
            ShareEntity.ShareContent shareParams = new ShareEntity.ShareContent();
            shareParams.setType(ConfigManager.Type.ALL);
            shareParams.setTitle(mShareInfo.getTitle());
            shareParams.setImg(mShareInfo.getPic());
            shareParams.setUrl(mShareInfo.getUrl());
            // The share info's content text becomes the entity's short title.
            shareParams.setShort_title(mShareInfo.getContent());
            shareInfo.setData(shareParams);
            // This is the only place the share button is made visible.
            vShareBtn.setVisibility(View.VISIBLE);
        }

        @Override
        public void onResultFail(RrtMsg msg) {
        }
    };

    /**
     * The parameter mShareInfo hides the field of the same name; it is the ShareEntity to share.
     * The loading dialog shown below is dismissed on success, failure and exception alike.
     */
    final void executeDownloadShareImg(String imgUrl, final ShareEntity mShareInfo) {
        ((BaseActivity) mContext).showLoadingDialog(mContext.getResources().getString(R.string.loading_dialog_image));
        shareImg = ConfigManager.YOHO_IMAGE_PATH + "Share.jpg";
        new HttpTaskRequest.Builder(mContext).setTaskListener(
                new AHttpTaskListener<RrtMsg>() {
                    ShareEntity info;

                    @Override
                    public RrtMsg onInBackground(Object... params) {
                        // The field downImg, not the 200/500 code built below, is what
                        // onResultSuccess checks.
                        downImg = YOHOBuyPublicFunction
                                .donwLoadFile((String) params[0], shareImg);
                        RrtMsg msg = new RrtMsg();
                        // Kept so that onResultSuccess can attach the local image path to the same
                        // ShareEntity that was passed to execute.
                        info = (ShareEntity) params[1];
                        if (downImg) {
                            msg.setCode(200);
                        } else {
                            msg.setCode(500);
                        }
                        return msg;
                    }

                    @Override
                    public void onResultSuccess(RrtMsg msg) {
                        ((BaseActivity) mContext).dismissLoadingDialog();
                        if (downImg) {
                            // info is the same ShareEntity object that the click passed from the
                            // shareInfo field.
                            info.getData().setLocalImgUrl(shareImg);
                            ShareUtil.showShareDialog(mContext, info, null, qqShareListener);
                        } else {
                            showDownloadImgFailure();
                        }
                    }

                    @Override
                    public void onResultFail(RrtMsg msg) {
                        ((BaseActivity) mContext).dismissLoadingDialog();
                        showDownloadImgFailure();
                    }

                    @Override
                    public void onResultExcepiton() {
                        super.onResultExcepiton();
                        ((BaseActivity) mContext).dismissLoadingDialog();
                        showDownloadImgFailure();
                    }
                }).build().execute(imgUrl, mShareInfo);
    }

    private void showDownloadImgFailure(){
        CustomToast.makeText(mContext, mContext.getResources().getString(R.string.text_get_share_img_fail)
                , Toast.LENGTH_SHORT).show();
    }

    //qq分享的返回
    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            showShortToast("取消");
        }

        // A completed share shows nothing to the user.
        @Override
        public void onComplete(final Object response) {
        }

        @Override
        public void onError(final UiError e) {
            // Shows the share SDK's own error message text.
            showShortToast(e.errorMessage);
        }
    };

    private void executeTask() {
        HttpTaskRequest task = new HttpTaskRequest.Builder(RNCouponsActivity.this).
                setTaskListener(getShareInfoListener).build();
        task.execute();
    }

    @Override
    public void onBackPressed() {
        // React handles the press first; if the JS side does not consume it, React calls
        // invokeDefaultOnBackPressed.
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // Calls super directly, bypassing this class's onBackPressed; otherwise the press would be
        // sent back into React.
        super.onBackPressed();
    }

    /**
     * Because the parameter is Object, EventBus delivers posts of every type here; only the string
     * "isFavorite" triggers anything.
     */
    public void onEventMainThread(Object event) {
        if (event instanceof String) {
            String eventCode = event.toString();
            if ("isFavorite".equals(eventCode)) {
                if (mYohoBuyReactPackage != null) {
                    mYohoBuyReactPackage.mCommonHelperModule.onEventMainThread();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mReactInstanceManager != null) {

            mReactInstanceManager.onHostPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mReactInstanceManager != null) {
            // This activity serves as both the host and the back-button handler.
            mReactInstanceManager.onHostResume(this, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
        }
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostDestroy();
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Reads "rn_patchv" from the "user_config" preferences into mLocalPatchV and returns true when
     * a non-empty value is stored.
     */
    private boolean checkLocalBundle() {
        mLocalPatchV = new SharedPrefUtil(getApplicationContext(), "user_config").
                getString("rn_patchv", "");
        return !TextUtils.isEmpty(mLocalPatchV);
    }
}

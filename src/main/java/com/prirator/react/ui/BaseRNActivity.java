/*
 * Base activity for pages that show a React Native module inside a native title bar. initData runs
 * in a fixed order: it calls the subclass's onPageShown, creates the ReactRootView, takes the
 * shared instance manager and package from ReactViewHub, and then calls initReceivers, where
 * subclasses start their module and add the view. Back presses and pause, resume and destroy
 * events are passed to the instance manager. Sharing runs in two steps. fetchShareInfo runs
 * shareCallback to load shareData and build shareInfo, and clicking the share button downloads the
 * picture to a local file once before opening the share dialog.
 */
package com.prirator.react.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.publicmodel.ShareResponse;
import com.prirator.yohobuy.utils.AppUtils;
import com.prirator.yohobuy.utils.ShareUtil;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.ToastHelper;

import java.util.HashMap;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.EventTracker;
import unnamed.HttpStateTask;
import cn.cyretix.util.Logger;
import unnamed.ReactViewHub;
import unnamed.ShareEntity;
import unnamed.YohoReactPackage;

/**
 * @description 作为RN页面的基类存在，公有的代码抽成方法。不能复用的复写方法即可，抽象方法必须要复写，否则编译错误
 */

public abstract class BaseRNActivity extends BaseActivity implements DefaultHardwareBackBtnHandler{

    /**
     * Subclasses add reactRootView to this container in initReceivers.
     */
    protected LinearLayout contentLayout;
    protected ImageButton backButton;
    protected TextView titleView;

    protected ImageView shareButton;

    protected ReactRootView reactRootView;
    protected ReactInstanceManager reactInstanceManager;
    protected YohoReactPackage reactHelper;

    protected ShareEntity shareInfo;

    /**
     * Written on the download task's background thread; once true, later share clicks skip the
     * download and reuse the file at localSharePath.
     */
    protected boolean imageSaved;

    /**
     * Fixed file name, so each download overwrites the same Share.jpg in the no-media directory.
     */
    protected String localSharePath;


    private String logTag2 = "BaseRNActivity";

    protected HashMap<String, String> shareParams;
    /**
     * Read only when the share task runs loadShareInfo, so subclasses set this and shareId before
     * calling fetchShareInfo.
     */
    protected String shareApiName;              //分享连接地址数据源
    protected String shareTitleKey;
    protected String shareId;                   //分享所需id
    /**
     * Stays null until applyShareInfo succeeds; share clicks do nothing while it is null.
     */
    protected ShareResponse.ShareData shareData;

    public BaseRNActivity(int layoutResId){
        super(layoutResId);
    }

    @Override
    protected void findViews() {
        // A view of the wrong type makes the cast throw; the error is logged and the remaining
        // fields keep their old values.
        try {
            contentLayout = (LinearLayout) findViewById(R.id.ll_content);
            backButton = (ImageButton) findViewById(R.id.ibtn_back_title);
            titleView = (TextView) findViewById(R.id.tv_titlebar_title);
            // The status bar view is optional, so it is tinted with the channel resource only when
            // the layout has one.
            if(findViewById(R.id.v_status_bar) != null){
                findViewById(R.id.v_status_bar).setBackgroundResource(Utils.getChannelIconRes());
            }
        } catch (Exception e) {
            Logger.error(logTag2, "no found source,please check xml");
        }

    }

    @Override
    protected void setListeners() {
        // If the layout has no back button, backButton is null; the exception is caught and logged
        // and only the system back key works.
        try {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } catch (Exception e) {
            Logger.error(logTag2, "please check findViews");
        }

    }

    private void initShareButton(){
        // The share view is looked up only for pages that enable sharing; otherwise shareButton
        // stays null and applyShareInfo never shows it.
        if(isShareEnabled()){
            try {
                shareButton = (ImageView) findViewById(R.id.img_share);
                shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If the picture was already saved, the dialog opens right away; otherwise
                        // saveImageAndShare downloads it first and opens the dialog itself.
                        if(null != shareData){
                            if(imageSaved){
                                ShareUtil.showShareDialogWithCallback(activityContext, shareInfo, null, qqLoginListener);
                            }else {
                                saveImageAndShare(shareData.getPic() , shareInfo);
                            }
                            // Reported on every click once share data exists, whatever the outcome
                            // of the download.
                            EventTracker.reportEventWithParams(activityContext,"YB_SHARE_H5", new Object[]{"ART_URL", "react native", "FROM", "h5"});
                        }
                    }
                });
            } catch (Exception e) {
                Logger.error(logTag2, "no set share view");
            }
        }

    }

    @Override
    protected void initData() {
        // Runs before reactRootView and reactInstanceManager are assigned, so overrides must not
        // use either of them.
        onPageShown();
        reactRootView = new ReactRootView(this);
        reactInstanceManager = ReactViewHub.getInstance().getReactInstanceManager();
        reactHelper = ReactViewHub.getInstance().getReactPackage();
        // Both React fields are set by now, which is what subclasses need to start their module
        // here.
        initReceivers();
        initShareButton();
    }

    @Override
    public void onBackPressed() {
        // React Native gets the back press first and calls invokeDefaultOnBackPressed when the JS
        // side does not handle it.
        if (reactInstanceManager != null) {
            reactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // Calls the superclass directly to skip the override above, which would otherwise send the
        // press back to React Native.
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (reactInstanceManager != null) {
            reactInstanceManager.onHostPause(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (reactInstanceManager != null) {
            // Passes this activity as the back-button handler that React Native calls back into.
            reactInstanceManager.onHostResume(this, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (reactInstanceManager != null) {
            if (reactRootView != null) {
                // The instance manager is shared through ReactViewHub, so only this page's root
                // view is unmounted before the host is destroyed.
                reactRootView.unmountReactApplication();
                reactRootView = null;
            }
            reactInstanceManager.onHostDestroy(this);
        }
    }

    /**
     * Shows a saving message, downloads imgUrl on a background task, and on success opens the
     * share dialog with the local file attached.
     */
    protected void saveImageAndShare(String imgUrl , final ShareEntity shareEntity ) {
        ((BaseActivity)activityContext).onLoginStateChanged((Object) activityContext.getResources().getString(R.string.app_saving));
        localSharePath = AppConfig.imgNoMediaDir + "Share.jpg";
        HttpStateTask.Builder builder = new HttpStateTask.Builder(activityContext);
        builder.setListener(new AbstractTaskCallback() {
            // Shadows the method parameter; it is filled from params[1] in doInBackground and read
            // later in applyResult.
            ShareEntity shareEntity;
            public ApiResult doInBackground(Object... params) {
                // params[0] 图片url
                imageSaved = AppUtils.downloadFile((String) params[0], localSharePath);
                ApiResult result = new ApiResult();
                shareEntity = (ShareEntity) params[1];
                // Returns code 200 or 500 depending on the download, but applyResult decides by
                // imageSaved rather than by the code.
                if(imageSaved){
                    result.setCode(200);
                }else {
                    result.setCode(500);
                }
                return result;
            }

            @Override
            public void onResultSuccess(Object result) {
                applyResult((ApiResult) result);
            }

            @Override
            public Object onInBackground(Object[] params) {

                return doInBackground(params);
            }

            @Override
            public void onResultFail(Object result) {
                onFailure((ApiResult) result);
            }

            public void applyResult(ApiResult result) {
                ((BaseActivity)activityContext).hideLoading();
                if(imageSaved){
                    // Attaching the local path lets the dialog use the downloaded file.
                    shareEntity.getData().setLocalImgUrl(localSharePath);
                    ShareUtil.showShareDialogWithCallback(activityContext, shareEntity, null, qqLoginListener);
                }else {
                    ToastHelper.makeText(activityContext, activityContext.getResources().getString(R.string.imgdown_notify_fail), Toast.LENGTH_SHORT).show();
                }
            }

            public void onFailure(ApiResult result) {
                ((BaseActivity)activityContext).hideLoading();
                ToastHelper.makeText(activityContext, activityContext.getResources().getString(R.string.imgdown_notify_fail), Toast.LENGTH_SHORT).show();
            }

            // The exception path also hides the loading view and shows the same failure toast.
            @Override
            public void onResultExcepiton() {
                super.onResultExcepiton();
                ((BaseActivity)activityContext).hideLoading();
                ToastHelper.makeText(activityContext, activityContext.getResources().getString(R.string.imgdown_notify_fail), Toast.LENGTH_SHORT).show();
            }
        });
        // The argument order must match doInBackground: params[0] is the URL and params[1] is the
        // entity.
        builder.build().execute(imgUrl, shareEntity);
    }

    /**
     * Task callback that fetchShareInfo runs. It loads share data in the background and fills
     * shareData and shareInfo on success.
     */
    protected AbstractTaskCallback<ApiResult> shareCallback = new AbstractTaskCallback<ApiResult>(){

        @Override
        public ApiResult onInBackground(Object[] params) {
            return loadShareInfo(params);
        }

        @Override
        public void onResultSuccess(ApiResult result) {
            applyShareInfo(result);
        }

        @Override
        public void onResultFail(ApiResult result) {
            handleFailure(result);
        }

        @Override
        public void onAgainTask() {

        }

        // Sends share_id as the only parameter to the endpoint named by shareApiName.
        public ApiResult loadShareInfo(Object[] params){
            HashMap<String, String> paramsHashMap = new HashMap<String, String>();
            paramsHashMap.put("share_id", shareId);
            return ApiServiceFactory.getSettingApi().getShareInfo(shareApiName, paramsHashMap);
        }

        public void applyShareInfo(ApiResult result){
            // Assumes the API returns a ShareResponse; the short title is taken from the
            // response's content text.
            ShareResponse shareResp = (ShareResponse) result;
            shareData  = shareResp.getData();
            shareInfo = new ShareEntity();
            ShareEntity.ShareContent content = new ShareEntity.ShareContent();
            content.setType(AppConfig.ShareType.ALL) ;
            content.setTitle(shareData.getTitle());
            content.setImg(shareData.getPic());
            content.setUrl(shareData.getUrl());
            content.setShort_title(shareData.getContent());
            shareInfo.setData(content);
            // shareButton is non-null only when sharing is enabled and the view was found.
            if (null != shareButton) {
                shareButton.setVisibility(View.VISIBLE);
            }
        }

        // Failures are ignored, so shareData keeps its previous value and clicks stay no-ops if
        // nothing was ever loaded.
        public void handleFailure(ApiResult result){

        }
    };

    /**
     * @description 通用分享逻辑，无法使用情况下可以复写
     */
    protected void fetchShareInfo(){
        HttpStateTask.Builder builder = new HttpStateTask.Builder(this);
        builder.setListener(shareCallback);
        builder.build().start();
    }

    /**
     * @description 会在创建显示活动页面之前调用，用居初始化显示ui
     */
    protected abstract void onPageShown();


    /**
     * @description 启动RN页面并添加到布局中
     */
    protected abstract void initReceivers();

    /**
     * @description 判断是否显示分享按钮，不是所有的页面都会需要显示分享，写个抽象方法保证必须复写一个方法
     */
    protected abstract boolean isShareEnabled();
}

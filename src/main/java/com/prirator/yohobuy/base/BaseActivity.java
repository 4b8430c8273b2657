package com.prirator.yohobuy.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import cn.cyretix.util.HttpConnUtil;

import com.prirator.R;
import com.prirator.yohobuy.widget.MessageDialog;
import com.tencent.tauth.IUiListener;

import unnamed.LoadingDialog;
import unnamed.LoadingDialogStyle;

/**
 * Base of the app's screens. A subclass hands its layout id to the constructor; onCreate sets that
 * layout and then calls initViews, bindListeners and initData, in that order, so views can be
 * looked up with findView in initViews and used by the two later steps, and initData can use what
 * bindListeners made (a timer) and keep what it sets (a view made unclickable). The screens of the
 * older form override findViews, init and setListeners instead, called in that order. Layout id 0:
 * the screen sets its content itself (the sliding main screen).
 */
public abstract class BaseActivity extends FragmentActivity {

    protected static String logTag = "BaseActivity";
    protected final String TAG = getClass().getSimpleName();

    /** 界面布局 */
    private final int layoutResId;

    /** The screen itself (set in the constructor, so field initializers of subclasses see it). */
    public Context activityContext;
    public Context mContext;

    /** 购物车类型 (the take-order screens read it from their intent) */
    protected String cartType;

    /** QQ share callback handed to ShareUtil by the screens that share. */
    public IUiListener qqLoginListener;

    /** Message dialog of onLoginStateChanged / showLoadingDialog / showLoading(String). */
    protected MessageDialog baseDialog;

    /** Animated loading dialog of showLoading / showLoadingWithGender. */
    private LoadingDialog loadingDialog;

    public BaseActivity(int layoutResId) {
        this.layoutResId = layoutResId;
        activityContext = this;
        mContext = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (layoutResId != 0) {
            setContentView(layoutResId);
        }
        initViews();
        findViews();
        init();
        bindListeners();
        setListeners();
        initData();
    }

    /** 初始化控件 */
    protected void initViews() {
    }

    /** 初始化数据 */
    protected void initData() {
    }

    /** 绑定监听 */
    protected void bindListeners() {
    }

    protected void findViews() {
    }

    protected void init() {
    }

    protected void setListeners() {
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        super.onDestroy();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    public void showShortToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showShortToast(int resId) {
        showShortToastRes(resId);
    }

    public void showShortToastRes(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void showLongToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    public void showLongToastRes(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
    }

    public void showToast(String msg) {
        showShortToast(msg);
    }

    public void showToast(int resId) {
        showShortToastRes(resId);
    }

    public void showNoNetworkToast() {
        showShortToastRes(R.string.invalid_network);
    }

    /** 判断网络是否可用 */
    public boolean isNetworkAvailable() {
        return HttpConnUtil.checkNetworkConnectionState(this);
    }

    /** 显示加载 */
    public void showLoading() {
        showLoadingWithGender(null);
    }

    public void showLoading(String message) {
        showLoadingDialog(message);
    }

    /** Shows the animated loading dialog in the given style (null: the default frames). */
    public void showLoadingWithGender(LoadingDialogStyle style) {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = new LoadingDialog(this, style);
            loadingDialog.setCancelable(true);
            loadingDialog.show();
        }
    }

    /** 显示带文字的加载框 */
    public void showLoadingDialog(String message) {
        if (isFinishing()) {
            return;
        }
        if (baseDialog == null) {
            baseDialog = new MessageDialog(this, R.style.Theme_LoadingDiaog);
        }
        baseDialog.setMessage(message);
        baseDialog.setCancelable(true);
        if (!baseDialog.isShowing()) {
            baseDialog.show();
        }
    }

    public void showLoadingMessage(int resId) {
        showLoadingDialog(getString(resId));
    }

    public void showLoadDialog() {
        showLoading();
    }

    /**
     * Shows the message loading dialog; the message is a String or a string resource id
     * (Integer). hideLoading closes it.
     */
    public void onLoginStateChanged(Object message) {
        if (message instanceof Integer) {
            showLoadingDialog(getString((Integer) message));
        } else {
            showLoadingDialog(message == null ? "" : message.toString());
        }
    }

    /** 取消加载: closes whichever loading dialog is showing. */
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
        if (baseDialog != null && baseDialog.isShowing()) {
            baseDialog.dismiss();
        }
    }

    public void dismissLoading() {
        hideLoading();
    }

    public void dismissLoadingDialog() {
        hideLoading();
    }

    public void dismissLoadDialog() {
        hideLoading();
    }

    /** 关闭界面, without the exit animation */
    public void finishNoAnim() {
        finish();
        overridePendingTransition(0, 0);
    }

    public void startActivityWithoutAnim(Intent intent) {
        startActivity(intent);
        overridePendingTransition(0, 0);
    }
}

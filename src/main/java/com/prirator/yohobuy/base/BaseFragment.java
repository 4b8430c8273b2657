package com.prirator.yohobuy.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.prirator.R;
import com.prirator.yohobuy.widget.MessageDialog;

import unnamed.LoadingDialog;
import unnamed.LoadingDialogStyle;

/**
 * Base of the app's fragments. A fragment that hands its layout id to the constructor gets that
 * layout inflated into rootView by onCreateView, which then calls initPullToRefreshView and
 * initComponents (the fragments of the older form override onInit or initialize instead), so
 * findView works from there on. A fragment built with the no-argument constructor inflates its own
 * view in its own onCreateView.
 */
public abstract class BaseFragment extends Fragment {

    /** 界面布局, 0 when the subclass builds its own view */
    private int layoutResId;

    /** The inflated layout; the fragments that inflate their own keep it under the other names. */
    public View rootView;
    protected View mRootView;
    protected View mContentView;
    protected View contentView;
    protected View fragmentView;

    protected LayoutInflater layoutInflater;
    protected LayoutInflater inflater;
    protected LayoutInflater mInflater;
    protected LayoutInflater viewInflater;

    /** The host activity, set in onAttach; the fragments read it under these names. */
    public Context context;
    public Context mContext;
    protected Context hostContext;
    protected Context trackingContext;
    protected Context appContext;
    protected Context attachedContext;
    public Activity activity;
    protected Activity mActivity;
    protected Activity hostActivity;
    protected Activity taskCallback;
    protected Activity attachedActivity;

    protected MessageDialog baseDialog;
    private LoadingDialog loadingDialog;

    public BaseFragment() {
    }

    public BaseFragment(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Activity host = getActivity();
        this.context = mContext = hostContext = trackingContext = appContext = attachedContext = host;
        activity = mActivity = hostActivity = taskCallback = attachedActivity = host;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (layoutResId == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        rootView = inflater.inflate(layoutResId, container, false);
        initPullToRefreshView();
        initComponents();
        onInit();
        initialize();
        return rootView;
    }

    /** Sets up the pull-to-refresh view of the layout (BaseGridViewFragment). */
    protected void initPullToRefreshView() {
    }

    /** 初始化各个组件 */
    protected void initComponents() {
    }

    protected void onInit() {
    }

    protected void initialize() {
    }

    /** 设置排序方式; the list fragments that sort override it. */
    public void setSortType(String sortType) {
    }

    @Override
    public void onDestroyView() {
        hideLoading();
        super.onDestroyView();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) rootView.findViewById(id);
    }

    public void showToast(String msg) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToast(int resId) {
        showToastRes(resId);
    }

    public void showToastRes(int resId) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
        }
    }

    public void showShortToast(String msg) {
        showToast(msg);
    }

    public void showShortToastRes(int resId) {
        showToastRes(resId);
    }

    public void showLongToast(String msg) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
        }
    }

    public void showLongToastRes(int resId) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), resId, Toast.LENGTH_LONG).show();
        }
    }

    public void showMessage(String msg) {
        showToast(msg);
    }

    public void showMessageRes(int resId) {
        showToastRes(resId);
    }

    /** 显示加载 */
    public void showLoading() {
        showLoadingWithGender(null);
    }

    public void showLoadingDialog() {
        showLoadingWithGender(null);
    }

    public void showLoadDialog() {
        showLoadingWithGender(null);
    }

    public void showLoadingDialog(LoadingDialogStyle style) {
        showLoadingWithGender(style);
    }

    /** Shows the animated loading dialog in the given style (null: the default frames). */
    public void showLoadingWithGender(LoadingDialogStyle style) {
        Activity host = getActivity();
        if (host == null || host.isFinishing()) {
            return;
        }
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = new LoadingDialog(host, style);
            loadingDialog.setCancelable(true);
            loadingDialog.show();
        }
    }

    /** 显示带文字的加载框 */
    public void showLoadingDialog(String message) {
        Activity host = getActivity();
        if (host == null || host.isFinishing()) {
            return;
        }
        if (baseDialog == null) {
            baseDialog = new MessageDialog(host, R.style.Theme_LoadingDiaog);
        }
        baseDialog.setMessage(message);
        baseDialog.setCancelable(true);
        if (!baseDialog.isShowing()) {
            baseDialog.show();
        }
    }

    public void showLoadingMessage(String message) {
        showLoadingDialog(message);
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

    /** Observers this fragment registered per notice key (addKeyedListener). */
    private java.util.Map<String, com.prirator.yohobuy.IUIObserver> keyedObservers = new java.util.HashMap<>();

    /**
     * Has listener told (onChanged) each time a notice is posted under key through
     * ListenerRegistry / NotificationObserver.
     */
    protected void addKeyedListener(String key, final com.prirator.yohobuy.KeyedListener listener) {
        com.prirator.yohobuy.IUIObserver observer = new com.prirator.yohobuy.IUIObserver() {
            @Override
            public void update(String observerID, Object observerData) {
                listener.onChanged(observerID, observerData);
            }
        };
        removeKeyedListener(key);
        keyedObservers.put(key, observer);
        com.prirator.yohobuy.NotificationObserver.getInstance().addObserver(key, observer);
    }

    protected void removeKeyedListener(String key) {
        com.prirator.yohobuy.IUIObserver observer = keyedObservers.remove(key);
        if (observer != null) {
            com.prirator.yohobuy.NotificationObserver.getInstance().removeObserver(observer);
        }
    }

    @Override
    public void onDestroy() {
        for (com.prirator.yohobuy.IUIObserver observer : keyedObservers.values()) {
            com.prirator.yohobuy.NotificationObserver.getInstance().removeObserver(observer);
        }
        keyedObservers.clear();
        super.onDestroy();
    }

    /** Key of the tab this fragment shows, set by the tab pager adapter that adds it. */
    protected String tabKey;

    public void setTabKey(String tabKey) {
        this.tabKey = tabKey;
    }

    /** Called by a host's sort bar when the sort order changes; list pages that sort override it. */
    public void onSortChanged(String sortType) {
    }
}

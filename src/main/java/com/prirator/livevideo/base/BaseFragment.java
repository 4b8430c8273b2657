package com.prirator.livevideo.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the live-video fragments: onCreateView inflates getLayoutId() into rootView, then calls
 * initViews with it and initData, in that order.
 */
public abstract class BaseFragment extends Fragment {

    protected View rootView;
    protected Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        rootView = inflater.inflate(getLayoutId(), container, false);
        initViews(rootView);
        initData();
        return rootView;
    }

    /** 界面布局 */
    protected abstract int getLayoutId();

    protected abstract void initViews(View view);

    protected void initData() {
    }
}

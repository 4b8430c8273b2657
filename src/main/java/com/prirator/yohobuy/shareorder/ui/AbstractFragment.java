/*
 * Base fragment that inflates the layout whose id the subclass passes to the constructor, keeps
 * the root view, and hands it to initViews each time the view is created, except in a layout
 * editor preview. On resume and pause it reports the concrete class name to AdpBridge, as channel
 * and as source.
 */
package com.prirator.yohobuy.shareorder.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import unnamed.AdpBridge;
import cn.cyretix.util.Logger;

public abstract class AbstractFragment extends Fragment {
    private final int layoutId;
    private View contentView;

    public AbstractFragment(int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        try {
            // Errors thrown by inflation or by initViews are logged and swallowed; if inflation
            // fails, null is returned as the view.
            view = inflater.inflate(layoutId, container, false);
            contentView = view;
            if (!view.isInEditMode()) {
                initViews(view);
            }
        } catch (Throwable t) {
            Logger.error("AbstractFragment", "onCreateView error");
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        AdpBridge.instance.setChannel(this.getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        AdpBridge.instance.setSource(this.getClass().getName());
    }

    protected abstract void initViews(View rootView);

    public View getContentView() {
        return contentView;
    }

    protected final <T extends View> T findViewById(View rootView, int id) {
        return rootView != null ? (T) rootView.findViewById(id) : null;
    }
}

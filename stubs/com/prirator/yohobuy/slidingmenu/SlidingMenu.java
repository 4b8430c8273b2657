// Stand-in for the SlidingMenu library (jfeinstein10's SlidingMenu, copied into the app's own
// package com.prirator.yohobuy.slidingmenu; not served by the registries this build reaches).
// Only the members the app calls: the menus are plain views over the content, shown or hidden at
// once (no drag, shadow, fade or scroll animation).
package com.prirator.yohobuy.slidingmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int LEFT_RIGHT = 2;

    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    public interface OnOpenListener {
        void onOpen();
    }

    public interface OnCloseListener {
        void onClose();
    }

    public interface OnClosedListener {
        void onClosed();
    }

    private View secondaryMenu;
    private View showing;
    private OnOpenListener openListener;
    private OnCloseListener closeListener;
    private OnClosedListener closedListener;

    public SlidingMenu(Context context) {
        super(context);
    }

    public void setSecondaryMenu(int res) {
        if (secondaryMenu != null) {
            removeView(secondaryMenu);
        }
        secondaryMenu = LayoutInflater.from(getContext()).inflate(res, null);
        secondaryMenu.setVisibility(GONE);
        addView(secondaryMenu, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMode(int mode) {
    }

    public void setTouchModeAbove(int i) {
    }

    public void setBehindOffset(int i) {
    }

    public void setBehindScrollScale(float f) {
    }

    public void setShadowWidth(int pixels) {
    }

    public void setShadowDrawable(int resId) {
    }

    public void setSecondaryShadowDrawable(int resId) {
    }

    public void setFadeEnabled(boolean b) {
    }

    public void setFadeDegree(float f) {
    }

    public void setOnOpenListener(OnOpenListener listener) {
        openListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        closedListener = listener;
    }

    public boolean isMenuShowing() {
        return showing != null;
    }

    /** The app sets only a secondary menu (the filter pane); showMenu opens it too. */
    public void showMenu() {
        show(secondaryMenu);
    }

    public void showSecondaryMenu() {
        show(secondaryMenu);
    }

    public void showContent() {
        if (showing == null) {
            return;
        }
        if (closeListener != null) {
            closeListener.onClose();
        }
        showing.setVisibility(GONE);
        showing = null;
        if (closedListener != null) {
            closedListener.onClosed();
        }
    }

    public void toggle() {
        if (isMenuShowing()) {
            showContent();
        } else {
            showMenu();
        }
    }

    private void show(View v) {
        if (v == null || showing == v) {
            return;
        }
        if (showing != null) {
            showing.setVisibility(GONE);
        }
        showing = v;
        v.setVisibility(VISIBLE);
        if (openListener != null) {
            openListener.onOpen();
        }
    }
}

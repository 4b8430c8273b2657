package com.prirator.yohobuy.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirator.yohobuy.slidingmenu.SlidingMenu;

/**
 * The main screen's base: a BaseActivity (the pages of its tabs, the cart's among them, use the
 * host's loading dialogs and toasts) whose content sits in a SlidingMenu, as in
 * slidingmenu.BaseSlidingActivity; the menu is set by the subclass through getSlidingMenu. The
 * subclass sets its content itself.
 */
public class BaseSlidingActivity extends BaseActivity {

    private SlidingMenu slidingMenu;

    public BaseSlidingActivity() {
        super(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        slidingMenu = new SlidingMenu(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        slidingMenu.setContent(view);
        if (slidingMenu.getParent() == null) {
            super.setContentView(slidingMenu, params);
        }
    }

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }
}

/*
 * Gives a PreferenceActivity the support action bar by routing content views, title, menu
 * invalidation and lifecycle events through an AppCompatDelegate created on first use. onCreate
 * prepares the delegate before the framework's onCreate runs, while the other lifecycle methods
 * call super first and then the delegate.
 */
package com.prirator.yohobuy.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatDelegate;
import android.view.View;
import android.view.ViewGroup;

/**
 * A PreferenceActivity with the support action bar: the window goes through an AppCompatDelegate.
 */
public abstract class AppCompatPreferenceActivity extends PreferenceActivity {

    /**
     * Made lazily by getDelegate, with one per activity.
     */
    private AppCompatDelegate delegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view factory must be installed before super.onCreate, so that it is in place before
        // any layout is inflated.
        getDelegate().installViewFactory();
        getDelegate().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getDelegate().onPostCreate(savedInstanceState);
    }

    public ActionBar getSupportActionBar() {
        return getDelegate().getSupportActionBar();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each setContentView and addContentView goes only to the delegate, which places the
        // content under its own action bar.
        getDelegate().setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        getDelegate().setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().setContentView(view, params);
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().addContentView(view, params);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        getDelegate().onPostResume();
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // Passes the title on so the support action bar shows it.
        getDelegate().setTitle(title);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getDelegate().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onStop() {
        super.onStop();
        getDelegate().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getDelegate().onDestroy();
    }

    @Override
    public void invalidateOptionsMenu() {
        // Left to the delegate alone, with no call to super.
        getDelegate().invalidateOptionsMenu();
    }

    private AppCompatDelegate getDelegate() {
        if (delegate == null) {
            // The null second argument means no AppCompatCallback is given.
            delegate = AppCompatDelegate.create(this, null);
        }
        return delegate;
    }
}

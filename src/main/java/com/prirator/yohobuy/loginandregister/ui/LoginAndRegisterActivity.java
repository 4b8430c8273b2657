/*
 * Hosts the login and registration pages in one swipeable pager, with page 0 built from
 * LoginFragment and page 1 from RegisterFragment, and keeps the toolbar buttons and title in step
 * with the selected page. Each time the screen resumes it logs the user out while keeping the
 * shopping key and channel, and clears WebView cookies. A static instance lets other screens close
 * it, and EventBus carries page-switch requests as LoginStateEvent. On finish it can return
 * RESULT_OK to its caller, resets shared counters in AppConfig and plays a close animation.
 */
package com.prirator.yohobuy.loginandregister.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prirator.AppConfig;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.ListenerRegistry;
import com.prirator.yohobuy.R;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.widget.IndexViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.SystemUtils;
import de.greenrobot.event.EventBus;
import unnamed.EventTracker;
import unnamed.UserSession;

public class LoginAndRegisterActivity extends BaseActivity {
    private ImageButton backButton;
    private ImageButton closeButton;
    private TextView titleView;

    private TextView registerButton;

    public IndexViewPager viewPager;
    private PageAdapter pagerAdapter;

    private Bundle loginArgs;
    private Bundle registerArgs;

    /**
     * Set at the end of onCreate and cleared in onDestroy; other activities check it for null
     * before calling finish on it.
     */
    public static LoginAndRegisterActivity instance = null;

    public static String needBackKey = "need_back";
    public static int fromType = -1;
    /**
     * Read from the intent extra named by needBackKey, defaulting to true; when true, finish
     * resets AppConfig.pendingFlag.
     */
    private boolean needBack = false;

    private ProgressDialog progressDialog;

    /**
     * Taken once from the application-wide map in onCreate and removed there; a value of 0 makes
     * finish report RESULT_OK.
     */
    private int fromFlag = -1;

    public boolean showAttention;

    public LoginAndRegisterActivity() {
        super(R.layout.activity_login_register);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logTag = "LoginAndRegisterActivity";
        // Registration happens before the views exist; the LoginStateEvent handler guards against
        // a null pager.
        EventBus.getDefault().register(this);
        initViews();
        initData();
        bindListeners();
        if (YohoBuyApplicationLike.mHashMap.containsKey("fromFlag")) {
            fromFlag = (Integer) YohoBuyApplicationLike.mHashMap.get("fromFlag");
            YohoBuyApplicationLike.mHashMap.remove("fromFlag");
        }
        instance = this;
    }

    @Override
    protected void initViews() {
        viewPager = (IndexViewPager) findViewById(R.id.pager);
        backButton = (ImageButton) findViewById(R.id.back_btn);
        titleView = (TextView) findViewById(R.id.title);
        registerButton = (TextView) findViewById(R.id.register);
        closeButton = (ImageButton) findViewById(R.id.close_btn);
    }

    @Override
    protected void initData() {
        titleView.setText("");
        pagerAdapter = new PageAdapter(this);
        loginArgs = new Bundle();
        // Each page receives its role under the key "bulder" in its arguments.
        loginArgs.putString("bulder", "login");
        registerArgs = new Bundle();
        registerArgs.putString("bulder", "register");
        pagerAdapter.addPage(LoginFragment.class, loginArgs);
        pagerAdapter.addPage(RegisterFragment.class, registerArgs);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setScanScroll(true);//设置true为可滑动，false为不可滑动

        Intent it = getIntent();
        needBack = it.getBooleanExtra(needBackKey, true);
        showAttention = it.getBooleanExtra("attention", false);
        // The attention flag is also put into the application-wide map for other screens to read.
        YohoBuyApplicationLike.mHashMap.put("is_attention", showAttention);
    }

    @Override
    protected void bindListeners() {

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfig.loadCount = 0;
                finish();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfig.loadCount = 0;
                finish();
            }
        });

        // Rather than switching pages directly, posts a LoginStateEvent with mode 1;
        // onEventMainThread receives it and moves to the register page.
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginFragment.LoginStateEvent event = new LoginFragment.LoginStateEvent();
                event.mode = 1;
                event.visible = true;
                EventBus.getDefault().post(event);
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                // Page 1 turns off swiping so the user cannot swipe back to login, sets the
                // register title and reports an event; any other page clears the title.
                updateButtons(arg0);
                viewPager.setCurrentItem(arg0, true);
                if (titleView != null) {
                    if (arg0 == 1) {
                        viewPager.setScanScroll(false);
                        titleView.setText(getString(R.string.register));
                        EventTracker.reportEvent(LoginAndRegisterActivity.this, "YB_REGI_RESUME");
                    } else {
                        titleView.setText("");
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The pager's current item is used to look up the current fragment so its keyboard can
            // be hidden on any touch down outside a child view.
            Fragment fragment = pagerAdapter.fragments != null
                    ? pagerAdapter.fragments.get(viewPager.getCurrentItem()) : null;
            // A touch while the register page is shown also turns swiping off.
            if (fragment instanceof LoginFragment) {
                ((LoginFragment) fragment).hideKeyboard();
            } else if (fragment instanceof RegisterFragment) {
                viewPager.setScanScroll(false);
                ((RegisterFragment) fragment).hideKeyboard();
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Builds fragments from stored class names and arguments, and keeps the fragment actually
     * shown at each position in the fragments map for onTouchEvent.
     */
    private class PageAdapter extends FragmentPagerAdapter {
        private final Context context;
        private List<PageInfo> pages;
        private Map<Integer, Fragment> fragments;

        public PageAdapter(FragmentActivity activity) {
            super(activity.getSupportFragmentManager());
            context = activity;
        }

        /**
         * Pages are appended in call order, so the first added is position 0; the adapter is
         * notified after each add.
         */
        public void addPage(Class<?> pageClazz, Bundle args) {
            PageInfo info = new PageInfo(pageClazz.getName(), args);
            if (pages == null) {
                pages = new ArrayList<PageInfo>();
            }
            pages.add(info);
            notifyDataSetChanged();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass may return a fragment already held by the fragment manager instead of
            // calling getItem, so recording it here keeps the map pointing at the live instance.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (fragments == null) {
                fragments = new HashMap<Integer, Fragment>();
            }
            fragments.put(position, fragment);
            return fragment;
        }

        @Override
        public Fragment getItem(int position) {
            PageInfo pageInfo = pages.get(position);
            return Fragment.instantiate(context, pageInfo.getClassName(), pageInfo.getArgs());
        }

        @Override
        public int getCount() {
            // Returns 0 until the first page is added.
            return pages != null ? pages.size() : 0;
        }

        private class PageInfo {

            private String className;
            private Bundle args;

            public PageInfo(String className, Bundle args) {
                this.className = className;
                this.args = args;
            }

            public String getClassName() {
                return className;
            }

            public Bundle getArgs() {
                return args;
            }

            @Override
            public String toString() {
                return this.className;
            }
        }
    }

    /**
     * setResult runs before super.finish, because a result is only delivered if it is set before
     * finishing.
     */
    @Override
    public void finish() {
        if (fromFlag == 0) {
            setResult(Activity.RESULT_OK);
        }
        if (needBack) {
            AppConfig.pendingFlag = 0;
        }
        // Posts "isFavorite" to all EventBus subscribers, including this activity's string
        // handler.
        EventBus.getDefault().post("isFavorite");
        super.finish();
        AppConfig.loadCount = 0;
        // Any error from hiding the keyboard is caught and ignored, so finish always reaches the
        // transition.
        try {
            SystemUtils.hideSoftInput(backButton);
        } catch (Throwable ex) {

        }
        overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
    }

    /**
     * The shopping key and channel are read before logout and written back after it, so they
     * survive; every resume therefore starts logged out with cookies cleared.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String key = AppConfig.getShoppingKey(this);
        String channel = UserSession.getChannel();
        AppConfig.logout(activityContext);
        onPageShown();
        ListenerRegistry.getInstance().notifyListeners("userLogined");
        EventBus.getDefault().post("logout");
        AppConfig.setShoppingKey(this, key);
        UserSession.setChannel(channel);
    }

    /**
     * Called from onResume on every resume; from Lollipop on, removal is asynchronous and its
     * callback ignores the result, while older versions use the synchronous removeAllCookie.
     */
    private void onPageShown() {
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        //Delete all cookies
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean value) {
                    handleCookieRemoved(value);
                }

                public void handleCookieRemoved(Boolean value) {
                }
            });
        } else {
            cookieManager.removeAllCookie();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A released back key finishes here, and the event is still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Clearing the static reference tells other screens this activity is gone.
        instance = null;
        AppConfig.retryCount = 0;
        super.onDestroy();
    }

    /**
     * EventBus delivers string events here on the main thread; no string value changes any state.
     */
    public void onEventMainThread(String Event) {
        if ("isFavorite".equals(Event)) {
        }
    }

    /**
     * Moves to event.mode, scrolling smoothly when visible is true, then always shows only the
     * close button, because updateButtons is given 1 whatever the mode.
     */
    public void onEventMainThread(LoginFragment.LoginStateEvent event) {
        if (event != null && viewPager != null) {
            viewPager.setCurrentItem(event.mode, event.visible);
            updateButtons(1);
        }
    }

    /**
     * Page 0 shows back and register and hides close; any other value hides both and shows close.
     */
    private void updateButtons(int arg0) {
        if (0 == arg0) {
            backButton.setVisibility(View.VISIBLE);
            registerButton.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.GONE);
        } else {
            backButton.setVisibility(View.GONE);
            registerButton.setVisibility(View.GONE);
            closeButton.setVisibility(View.VISIBLE);
        }
    }
}

/*
 * Hosts the subject detail screen: it reads the subject's parameters from the launching Intent
 * into public fields, then puts the content fragment and a right-hand menu fragment into a
 * SlidingMenu. The content fragment reads activityTitle, activityId and channel back from those
 * fields, so readIntentExtras must run before the fragments are added. It also adds its own
 * transition animations for starting and finishing activities, and routes toasts through
 * ToastHelper.
 */
package com.prirator.yohobuy.sale.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.R;
import com.prirator.yohobuy.base.BaseCompatSlidingActivity;
import com.prirator.yohobuy.slidingmenu.SlidingMenu;
import com.prirator.yohobuy.widget.ToastHelper;

@SuppressLint("InflateParams")
public class SpecialSubjectDetailListActivity extends BaseCompatSlidingActivity {

    private View contentView;
    public int activityId;
    public int productPool;
    public String activityTitle;
    public String gender;
    public String channel;
    public String ageLevel;
    // The extras of the subject (activityId, productPool, ...) once read; the tab fragments load products only then.
    public Bundle subjectData;

    private SlidingMenu slidingMenu;
    private SpecialSubjectDetailLeftFragment leftFragment;
    public SaleRightFragment rightFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = LayoutInflater.from(this).inflate(R.layout.activity_fragment_container_layout, null);
        setContentView(contentView);
        readIntentExtras();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        setupMenus(ft);
    }

    private void readIntentExtras() {
        // With no extras, every field keeps its default (0 or null) and subjectData stays null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            subjectData = extras;
            // Each key is read only if present, so a missing key leaves the default value rather
            // than overwriting it.
            if (extras.containsKey("activityId")) {
                activityId = extras.getInt("activityId");
            }
            if (extras.containsKey("productPool")) {
                productPool = extras.getInt("productPool");
            }
            if (extras.containsKey("activityTitle")) {
                activityTitle = extras.getString("activityTitle");
            }
            if (extras.containsKey("gender")) {
                gender = extras.getString("gender");
            }
            if (extras.containsKey("channel")) {
                // Reads from the same Intent as extras, so the result matches extras.getString for
                // this key.
                channel = getIntent().getStringExtra("channel");
            }
            if (extras.containsKey("ageLevel")) {
                ageLevel = getIntent().getStringExtra("ageLevel");
            }
        }
    }

    private void setupMenus(FragmentTransaction ft) {
        leftFragment = new SpecialSubjectDetailLeftFragment();
        // The fragment gets the sliding menu before it is added, because its more button opens the
        // secondary menu.
        leftFragment.setSlidingMenu(getSlidingMenu());
        ft.replace(R.id.main_content, leftFragment);

        slidingMenu = getSlidingMenu();

        slidingMenu.setMode(1);
        slidingMenu.setTouchModeAbove(2);
        slidingMenu.setSecondaryMenu(R.layout.right_menu_content);
        rightFragment = new SaleRightFragment();
        rightFragment.setSlidingMenu(slidingMenu);
        rightFragment.setActivityName(this.getClass().getSimpleName());
        // Both replacements share one transaction, so the content and the menu are committed
        // together.
        ft.replace(R.id.hs_content, rightFragment);

        ft.commit();

        slidingMenu.setSecondaryShadowDrawable(R.drawable.shadowright);
        slidingMenu.setBehindScrollScale(0.0f);
        slidingMenu.setShadowWidth(20);
        slidingMenu.invalidate();
        slidingMenu.setFadeEnabled(true);
        slidingMenu.setFadeDegree(0.6f);
        // The menu leaves 20% of the screen width uncovered; e.g. 1080 px gives a 216 px offset.
        slidingMenu.setBehindOffset((int) ( YohoBuyApplicationLike.SCREEN_W * 0.2f));
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
    }

    @Override
    public void startActivityNoAnim(Intent intent) {
        // Calls the superclass directly so the sliding animation of the startActivity override is
        // not applied.
        super.startActivity(intent);
        overridePendingTransition(R.anim.no_anim, R.anim.no_anim);

    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
    }

    @Override
    protected void showToast(int resId) {
        showShortToast(getString(resId));
    }

    @Override
    protected void showLongToast(String msg) {
        ToastHelper.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void showShortToast(String msg) {
        ToastHelper.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.back_in, R.anim.out_from_right);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared KEY_WORD entry when this screen is destroyed, so it does not carry
        // over to later screens.
        if (YohoBuyApplicationLike.mHashMap.containsKey("KEY_WORD")) {
            YohoBuyApplicationLike.mHashMap.remove("KEY_WORD");
        }
    }
}

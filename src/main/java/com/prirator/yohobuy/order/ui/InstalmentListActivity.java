/*
 * Hosts the instalment product list in a sliding-menu activity. The left fragment fills the main
 * area and the right fragment sits in a secondary menu that slides in over it. onCreate inflates
 * the layout and reads the gender, channel and ageLevel extras into public fields, then builds
 * both fragments in one transaction. Starting and finishing screens is overridden to add slide
 * animations, and toasts go through ToastHelper.
 */
package com.prirator.yohobuy.order.ui;

import com.prirator.R;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseCompatSlidingActivity;
import com.prirator.yohobuy.slidingmenu.SlidingMenu;
import com.prirator.yohobuy.widget.ToastHelper;

public class InstalmentListActivity extends BaseCompatSlidingActivity {

    private View rootView;
    private SlidingMenu slidingMenu;

    private InstalmentListLeftFragment leftFragment;
    public InstalmentListRightFragment rightFragment;
    public String gender;
    public String channel;
    public String ageLevel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rootView = LayoutInflater.from(this).inflate(R.layout.activity_instalment_list, null);
        setContentView(rootView);
        // The extras are read before the fragment transaction is built, so the public fields
        // already hold them when the fragments attach.
        readIntentExtras();
        setupFragments(getSupportFragmentManager().beginTransaction());
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            gender = intent.getStringExtra("gender");
            channel = intent.getStringExtra("channel");
            ageLevel = intent.getStringExtra("ageLevel");
        }
    }

    private void setupFragments(FragmentTransaction transaction) {
        leftFragment = new InstalmentListLeftFragment();
        // The left fragment needs the menu to toggle it from its action bar, so it is handed over
        // before the transaction commits.
        leftFragment.setSlidingMenu(getSlidingMenu());
        transaction.replace(R.id.left_frag, leftFragment);

        slidingMenu = getSlidingMenu();
        slidingMenu.setMode(1);
        slidingMenu.setTouchModeAbove(2);
        slidingMenu.setSecondaryMenu(R.layout.menu_frame_right);
        slidingMenu.setSecondaryShadowDrawable(R.drawable.shadowright);
        slidingMenu.setBehindScrollScale(0.0f);
        slidingMenu.setShadowWidth(20);
        slidingMenu.invalidate();
        slidingMenu.setFadeEnabled(true);
        slidingMenu.setFadeDegree(0.6f);
        // The menu leaves a fifth of the screen width uncovered; on a 1080-pixel-wide screen that
        // is 216 pixels.
        slidingMenu.setBehindOffset((int) (0.2f * YohoBuyApplicationLike.SCREEN_W));

        rightFragment = new InstalmentListRightFragment();
        rightFragment.setSlidingMenu(slidingMenu);
        // The right fragment gets this class's simple name as its request key.
        rightFragment.setRequestKey(getClass().getSimpleName());
        transaction.replace(R.id.right_frag, rightFragment);

        // Both replacements take effect together in this single commit.
        transaction.commit();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_stay);
    }

    @Override
    public void startActivityWithoutAnim(Intent intent) {
        // Same start as startActivity but with a stay animation on both sides instead of a slide.
        super.startActivity(intent);
        overridePendingTransition(R.anim.anim_head_stay, R.anim.anim_head_stay);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_stay);
    }

    @Override
    protected void showShortToastRes(int resid) {
        // Resolves the string resource and reuses showShortToast, so both paths show the same
        // ToastHelper toast.
        showShortToast(getString(resid));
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
        overridePendingTransition(2131034190, R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy() {
        // Removes the "KEY_WORD" entry from the app-wide map so it does not outlive this screen.
        if (YohoBuyApplicationLike.mHashMap.containsKey("KEY_WORD")) {
            YohoBuyApplicationLike.mHashMap.remove("KEY_WORD");
        }
        super.onDestroy();
    }
}

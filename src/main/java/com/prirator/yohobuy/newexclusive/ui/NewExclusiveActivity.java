/*
 * Hosts a two-pane product screen on a sliding menu: a product list fragment in the main pane and
 * a filter fragment in a secondary pane. onCreate sets the layout and passes one fragment
 * transaction to setupFragments, which builds both fragments with the sliding menu, commits, and
 * then styles the menu. Launches through startActivity and startActivityForResult add a slide
 * transition, startActivityWithoutAnim uses none, and every toast goes through ToastHelper.
 */
package com.prirator.yohobuy.newexclusive.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.slidingmenu.BaseSlidingActivity;
import com.prirator.yohobuy.slidingmenu.SlidingMenu;
import com.prirator.yohobuy.widget.ToastHelper;

import java.util.HashMap;

public class NewExclusiveActivity extends BaseSlidingActivity {
    private SlidingMenu slidingMenu;
    private BaseFragment leftFragment;
    /**
     * Public so the list fragment can ask the filter fragment whether it already holds filter
     * data.
     */
    public BaseFragment rightFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_exclusive);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        setupFragments(transaction);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // The transition override has to come right after the start call to apply to that launch.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void startActivityWithoutAnim(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.none, R.anim.none);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    protected void showShortToastRes(int resId) {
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

    private void setupFragments(FragmentTransaction fragmentTransaction) {
        HashMap<String, String> bannerInfo = null;
        // The banner map extra is optional; a missing bundle, a missing key or a value that fails
        // the cast leaves bannerInfo null, and the list fragment then starts with no initial load.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            try {
                bannerInfo = (HashMap<String, String>) bundle.getSerializable("banner_map");
            } catch (Exception e) {
            }
        }
        // The list fragment keeps the sliding menu so its filter button can toggle the secondary
        // pane.
        leftFragment = NewExclusiveLeftFragment.newInstance(getSlidingMenu(), bannerInfo);
        fragmentTransaction.replace(R.id.fl_left, leftFragment);

        slidingMenu = getSlidingMenu();

        slidingMenu.setMode(1);
        slidingMenu.setTouchModeAbove(2);
        slidingMenu.setSecondaryMenu(R.layout.item_line_vertical_layout);
        rightFragment = NewExclusiveRightFragment.getInstance(slidingMenu);
        fragmentTransaction.replace(R.id.fl_right, rightFragment);
        // Both replaces go into one commit so the two panes attach together; the calls that follow
        // only style the menu.
        fragmentTransaction.commit();
        slidingMenu.setSecondaryShadowDrawable(R.drawable.shadowright);
        slidingMenu.setBehindScrollScale(0.0f);
        slidingMenu.setShadowWidth(20);
        slidingMenu.invalidate();
        slidingMenu.setFadeEnabled(true);
        slidingMenu.setFadeDegree(0.6f);
        // The behind offset is 20% of the screen width, e.g. 216 px on a screen 1080 px wide.
        slidingMenu.setBehindOffset((int) (YohoBuyApplicationLike.SCREEN_W * 0.2f));
    }
}

/*
 * Hosts the sale product list in the main area, with a filter fragment in a right-hand sliding
 * menu, and plays slide animations for starting and finishing screens. onCreate copies the
 * launching intent's "banner_map" into bannerParams, without its "p_d" entry, then builds both
 * fragments in one transaction and styles the menu.
 */
package com.prirator.yohobuy.sale.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseCompatSlidingActivity;
import com.prirator.yohobuy.slidingmenu.SlidingMenu;
import com.prirator.yohobuy.widget.ToastHelper;

import java.util.HashMap;

public class SaleProductActivity extends BaseCompatSlidingActivity {
    public SaleProductLeftFragment leftFragment;
    public SaleRightFragment rightFragment;
    public HashMap<String, String> bannerParams;

    private View contentView;
    private SlidingMenu slidingMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = LayoutInflater.from(this).inflate(R.layout.activity_right_sliding, null);
        setContentView(contentView);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        setupFragments(transaction);
    }

    private void setupFragments(FragmentTransaction transaction) {
        Bundle bundle = getIntent().getExtras();
        // Without "banner_map" in the extras, bannerParams starts empty.
        HashMap<String, String> bannerMap = bundle != null ? (HashMap<String, String>) bundle.getSerializable("banner_map") : null;
        // The map is cloned, so removing "p_d" does not change the map that came with the intent.
        bannerParams = bannerMap != null ? (HashMap<String, String>) bannerMap.clone() : new HashMap<String, String>();
        bannerParams.remove("p_d");
        if (bannerMap != null && bannerMap.get("p_d") != null) {
            if (!"0.4,0.6".equals(bannerMap.get("p_d"))) {
                if ("0.7,0.9".equals(bannerMap.get("p_d"))) {

                }
            }
        }

        leftFragment = new SaleProductLeftFragment();
        // The left fragment gets the sliding menu before the menu is set up, so it holds the same
        // instance that is configured below.
        leftFragment.setSlidingMenu(getSlidingMenu());
        transaction.replace(R.id.main_fragment, leftFragment);

        slidingMenu = getSlidingMenu();
        slidingMenu.setMode(SlidingMenu.RIGHT);
        // Swipes on the content do not open the menu, so it has to be opened from code.
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);

        // The secondary menu layout must be set before the right fragment is placed into
        // R.id.right_fragment.
        slidingMenu.setSecondaryMenu(R.layout.fragment_right_menu);
        rightFragment = new SaleRightFragment();
        rightFragment.setSlidingMenu(slidingMenu);
        rightFragment.setActivityName(getClass().getSimpleName());
        transaction.replace(R.id.right_fragment, rightFragment);

        transaction.commit();

        slidingMenu.setSecondaryShadowDrawable(R.drawable.selector_simple_list_divider);
        slidingMenu.setBehindScrollScale(0f);
        slidingMenu.setShadowWidth(20);
        slidingMenu.invalidate();
        slidingMenu.setFadeEnabled(true);
        slidingMenu.setFadeDegree(0.6f);
        // The menu leaves 20% of the screen width uncovered; on a 1080 px screen that is 216 px.
        slidingMenu.setBehindOffset((int) (YohoBuyApplicationLike.SCREEN_W * 0.2f));
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every forward navigation slides the new screen in from the right, and finish reverses
        // the slide.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void startActivityWithTransition(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(2131034192, 2131034192);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    protected void showToastResId(int id) {
        showShortToast(getString(id));
    }

    @Override
    protected void showLongToast(String msgStr) {
        ToastHelper.makeText(this, msgStr, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void showShortToast(String msgStr) {
        ToastHelper.makeText(this, msgStr, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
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
    }

}

/*
 * Hosts an outlet detail screen inside a sliding menu. The main content is a left fragment given
 * the launching intent's extras, and the secondary menu holds a right-hand fragment keyed by this
 * activity's class name. onCreate first copies intent values into public fields, then adds both
 * fragments in one transaction and styles the menu.
 */
package com.prirator.yohobuy.outlet.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseCompatSlidingActivity;
import com.prirator.yohobuy.slidingmenu.SlidingMenu;

public class OutletDetailActivity extends BaseCompatSlidingActivity {
    private OutletDetailLeftFragment leftFragment;
    public OutletDetailRightFragment rightFragment;
    private SlidingMenu slidingMenu;
    // 活动名字
    public String actTitle;
    
    /**
     * Copied from the intent's string extras in initIntentData; each is null when its extra is
     * absent.
     */
    public String gender;
    public String channel;
    public String ageLevel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outletdetail);
        initIntentData();
        setupFragments(getSupportFragmentManager().beginTransaction());
    }

    private void setupFragments(FragmentTransaction transaction) {
        Bundle bundle = getIntent().getExtras();
        leftFragment = new OutletDetailLeftFragment();
        // Each fragment receives the same SlidingMenu instance that is configured below.
        leftFragment.setSlidingMenu(getSlidingMenu());
        leftFragment.setArguments(bundle);
        transaction.replace(R.id.main_content, leftFragment);

        slidingMenu = getSlidingMenu();
        slidingMenu.setMode(1);
        slidingMenu.setTouchModeAbove(2);
        slidingMenu.setSecondaryMenu(R.layout.activity_main_right);
        rightFragment = new OutletDetailRightFragment();
        rightFragment.setSlidingMenu(slidingMenu);
        rightFragment.setCacheKey(getClass().getSimpleName());
        transaction.replace(R.id.activity_main_shopping_cart, rightFragment);
        transaction.commit();

        slidingMenu.setSecondaryShadowDrawable(R.drawable.right_shadow_gray);
        slidingMenu.setBehindScrollScale(0.0f);
        slidingMenu.setShadowWidth(20);
        slidingMenu.invalidate();
        slidingMenu.setFadeEnabled(true);
        slidingMenu.setFadeDegree(0.6f);
        // Leaves a margin of 20% of the screen width; on a screen 1080 px wide that is 216 px.
        slidingMenu.setBehindOffset((int) (YohoBuyApplicationLike.SCREEN_W * 0.2f));
    }

    @Override
    protected void initIntentData() {
        Bundle data = this.getIntent().getExtras();
        // When the extra is missing or empty, actTitle falls back to the outlet_title string, so
        // it is never empty after this method.
        if (data != null && data.containsKey("act_title")) {
            actTitle = data.getString("act_title");
        }
        if(actTitle == null || actTitle.length() == 0){
            actTitle = getResources().getString(R.string.outlet_title);
        }
        if(this.getIntent() != null){
            gender = this.getIntent().getStringExtra("gender");
            channel = this.getIntent().getStringExtra("channel");
            ageLevel = this.getIntent().getStringExtra("ageLevel");
        }
    }
}

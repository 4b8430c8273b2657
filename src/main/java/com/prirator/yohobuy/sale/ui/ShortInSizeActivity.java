/*
 * Hosts the sale screen inside a sliding menu: a left fragment given the intent's type as its sort
 * type, and a right secondary-menu fragment given this activity's simple class name. Intent extras
 * for gender, type, channel and ageLevel are read first, and both content frames are then replaced
 * in a single transaction.
 */
package com.prirator.yohobuy.sale.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.slidingmenu.BaseSlidingActivity;
import com.prirator.yohobuy.slidingmenu.SlidingMenu;

public class ShortInSizeActivity extends BaseSlidingActivity {
    private View contentView;
    private SlidingMenu slidingMenu;

    public ShortInSizeLeftFragment leftFragment;
    public SaleRightFragment rightFragment;
    public String ageLevel;
    private String type;
    public String channel;
    public String gender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = LayoutInflater.from(this).inflate(2130968611, null);
        setContentView(contentView);

        // Extras must be read before the fragments are built, because the left fragment's sort
        // type comes from type.
        readIntentExtras();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        setupFragments(ft);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            gender = intent.getStringExtra("gender");
            type = getIntent().getStringExtra("type");
            channel = intent.getStringExtra("channel");
            ageLevel = intent.getStringExtra("ageLevel");
        }
    }

    private void setupFragments(FragmentTransaction ft) {
        leftFragment = new ShortInSizeLeftFragment();
        leftFragment.setSlidingMenu(getSlidingMenu());
        leftFragment.setSortType(type);
        ft.replace(R.id.left_content_frame, leftFragment);

        /* 主页面设置 */
        slidingMenu = this.getSlidingMenu();
        slidingMenu.setMode(1);
        slidingMenu.setTouchModeAbove(2);
        slidingMenu.setSecondaryMenu(2130969017);

        rightFragment = new SaleRightFragment();
        rightFragment.setSlidingMenu(slidingMenu);
        // SaleTabFragment looks up posted filter maps by this same simple class name.
        rightFragment.setActivityName(getClass().getSimpleName());

        ft.replace(R.id.right_content_frame, rightFragment);
        ft.commit();

        slidingMenu.setSecondaryShadowDrawable(2130839665);

        slidingMenu.setBehindScrollScale(0.0f);
        slidingMenu.setShadowWidth(20);
        slidingMenu.invalidate();
        slidingMenu.setFadeEnabled(true);
        slidingMenu.setFadeDegree(0.6f);
        // The behind offset is a fifth of the screen width, e.g. 216 pixels on a 1080-pixel-wide
        // screen.
        slidingMenu.setBehindOffset((int) (YohoBuyApplicationLike.SCREEN_W * 0.2f));
    }
}

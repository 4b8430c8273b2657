/*
 * Hosts VipDetailLeftFragment as the main pane and SaleRightFragment as a secondary sliding menu.
 * onCreate copies intent extras into public fields that the left fragment reads from its host,
 * then commits one transaction that places both fragments and configures the sliding menu.
 * Starting activities and finishing apply custom transition animations, and toasts go through
 * ToastHelper. onDestroy clears the app-wide "KEY_WORD" entry.
 */
package com.prirator.yohobuy.sale.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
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

@SuppressLint("InflateParams")
public class VipDetailListActivity extends BaseCompatSlidingActivity {

    private VipDetailLeftFragment leftFragment;
    public SaleRightFragment rightFragment;
    private View rootView;
    private SlidingMenu slidingMenu;
    public HashMap<String,String> bannerMap;
    public String channel;
    public String gender;
    public String ageLevel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = LayoutInflater.from(this).inflate(2130968611, null);
        setContentView(rootView);
        // Fills bannerMap, channel, gender and ageLevel before the fragments are created, so they
        // are set when the left fragment's view reads them.
        parseIntent();
        setupFragments(getSupportFragmentManager().beginTransaction());
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Stays null when the extras hold no "banner_map".
                bannerMap = (HashMap<String, String>) bundle.getSerializable("banner_map");
            }
            gender = intent.getStringExtra("gender");
            channel = intent.getStringExtra("channel");
            ageLevel = intent.getStringExtra("ageLevel");
        }
    }

    private void setupFragments(FragmentTransaction trans) {
        leftFragment = new VipDetailLeftFragment();
        // Gives the left fragment the menu its more button toggles; the right fragment gets the
        // same instance below.
        leftFragment.setSlidingMenu(getSlidingMenu());
        trans.replace(R.id.slide_menulist, leftFragment);
        // right
        slidingMenu = getSlidingMenu();
        slidingMenu.setMode(1);
        slidingMenu.setTouchModeAbove(2);
        slidingMenu.setSecondaryMenu(2130969017);
        rightFragment = new SaleRightFragment();
        rightFragment.setSlidingMenu(slidingMenu);
        rightFragment.setActivityName(getClass().getSimpleName());
        trans.replace(R.id.slide_menulist_right, rightFragment);
        // A single commit places both fragments; the sliding-menu setup below is applied
        // afterwards.
        trans.commit();

        //侧滑阴影
        slidingMenu.setSecondaryShadowDrawable(2130839665);
        slidingMenu.setBehindScrollScale(0);
        slidingMenu.setShadowWidth(20);
        slidingMenu.invalidate();
        // 淡入淡出
        slidingMenu.setFadeEnabled(true);
        slidingMenu.setFadeDegree(0.6f);

        // Leaves 20% of the screen width uncovered when a menu is open; for example, SCREEN_W 1080
        // gives an offset of 216 pixels.
        slidingMenu.setBehindOffset((int) (YohoBuyApplicationLike.SCREEN_W * 0.2f));
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(2131034191, 2131034193);
    }

    @Override
    public void startActivityWithCustomTransition(Intent intent) {
        // Uses one animation for both entering and exiting, unlike startActivity.
        super.startActivity(intent);
        overridePendingTransition(2131034192, 2131034192);
    }

    @Override
    public void startActivityForResult(Intent intent, int reqCode) {
        super.startActivityForResult(intent, reqCode);
        overridePendingTransition(2131034191, 2131034193);
    }

    @Override
    protected void showToastById(int stringId) {
        String errString = getString(stringId);
        showShortToast(errString);
    }

    @Override
    protected void showLongToast(String errString) {
        ToastHelper.makeText(this, errString, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void showShortToast(String string) {
        ToastHelper.makeText(this, string, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(2131034190, 2131034194);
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
        // Removes the "KEY_WORD" entry from the application-wide map when this activity is
        // destroyed.
        if (YohoBuyApplicationLike.mHashMap.containsKey("KEY_WORD")) {
            YohoBuyApplicationLike.mHashMap.remove("KEY_WORD");
        }
        // Drops this activity's reference to the banner map.
        if (bannerMap != null)
            bannerMap=null;
    }
}

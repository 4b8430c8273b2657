/*
 * Hosts a product list screen whose layout has three containers: an optional left panel picked
 * from the intent's parameter map, and a React Native filter panel attached as the sliding menu's
 * secondary menu. onCreate inflates the layout and reads the "RN_PRODUCTLIST_PARAMS" extra before
 * building the fragments, because createLeftFragment reads params. Both fragments are added in one
 * transaction, and then the activity registers with EventBus. A static helper posts a string
 * event, and when the activity receives it on the main thread it closes the filter panel by
 * showing the content again.
 */
package com.prirator.react.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;

import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseCompatSlidingActivity;
import com.prirator.yohobuy.slidingmenu.SlidingMenu;

import java.util.HashMap;

import de.greenrobot.event.EventBus;

public class RNProductListActivity extends BaseCompatSlidingActivity implements DefaultHardwareBackBtnHandler {
    protected BaseRNProductLeftFragment leftFragment;
    protected RNProductListRightFragment rightFragment;
    protected SlidingMenu secondaryMenu;
    protected View contentView;

    //产品所需要的参数
    protected HashMap<String, Object> params = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        contentView = inflater.inflate(R.layout.fragment_three_container, null);
        setContentView(contentView);

        // Unchecked cast of the serialized map; when the extra is absent params stays null and
        // createLeftFragment yields no left panel.
        params = (HashMap<String, Object>) getIntent().getSerializableExtra("RN_PRODUCTLIST_PARAMS");
        setupFragments();
        EventBus.getDefault().register(this);
    }

    private void setupFragments() {
        setupMenus(getSupportFragmentManager().beginTransaction());
    }

    private void setupMenus(FragmentTransaction ft) {
        // createLeftFragment returns null unless params carry the brand type; the left panel is
        // then skipped.
        leftFragment = createLeftFragment();
        if (leftFragment != null) {
            leftFragment.setSlidingMenu(getSlidingMenu());
            ft.replace(R.id.left_fragment, leftFragment);
        }

        secondaryMenu = getSlidingMenu();
        secondaryMenu.setMode(1);
        secondaryMenu.setTouchModeAbove(2);
        secondaryMenu.setSecondaryMenu(R.layout.fragment_three_right);
        rightFragment = new RNProductListRightFragment();
        rightFragment.setSlidingMenu(secondaryMenu);
        ft.replace(R.id.right_fragment, rightFragment);
        // The transaction is committed before the menu is styled; the styling calls below act on
        // the SlidingMenu itself, not on the fragments.
        ft.commit();
        secondaryMenu.setSecondaryShadowDrawable(R.drawable.dot_normal);
        secondaryMenu.setBehindScrollScale(0);
        secondaryMenu.setShadowWidth(20);
        secondaryMenu.invalidate();
        secondaryMenu.setFadeEnabled(true);
        secondaryMenu.setFadeDegree(0.6f);
        // The behind offset is 20% of SCREEN_W, so on a 1080 px wide screen it is (int)(1080 *
        // 0.2f) = 216 px.
        secondaryMenu.setBehindOffset((int)(YohoBuyApplicationLike.SCREEN_W * 0.2f));
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // Calls the superclass handler directly, which is where back presses that React Native
        // does not handle end up.
        super.onBackPressed();
    }

    private BaseRNProductLeftFragment createLeftFragment() {
        if(params != null) {
            // Only the brand type string yields a panel; any other type value falls through to the
            // null return.
            switch(params.get("RN_PRODUCTLIST_TYPE").toString()) {
                case "RN_PRODUCTLIST_TYPE_BRAND":
                    return RNProductListLeftFragmentForBrand.newInstance(params);
            }
        }
        return null;
    }

    /**
     * Nothing is posted when the argument is false, so only a true value closes the filter panel.
     */
    public static void postFilterHide(boolean visible) {
        if(visible) {
            EventBus.getDefault().post("RN_PRODUCT_FILTER_HIDE");
        }
    }

    /**
     * EventBus delivers every posted String here on the main thread, so an exact match on the
     * constant is needed to ignore other string events.
     */
    public void onEventMainThread(String event) {
        if(event.equals("RN_PRODUCT_FILTER_HIDE")) {
            onFilterHidden();
        }
    }

    /**
     * The filter panel is the secondary menu; hiding it shows the product list again.
     */
    private void onFilterHidden() {
        if (secondaryMenu != null) {
            secondaryMenu.showContent();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the destroyed activity no longer receives
        // filter events.
        EventBus.getDefault().unregister(this);
    }
}

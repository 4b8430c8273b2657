/*
 * Hosts the promotion list screen as a sliding-menu activity. onCreate inflates the layout and
 * calls initData, which reads the title, gender and template id from the "banner_map" extra. It
 * then commits one transaction that puts PromotionLeftWithBannerFragment in the main area and
 * PromotionRightFragment in a right-side secondary menu. Both fragments are given the same
 * SlidingMenu, and the left fragment also gets the intent extras. The left fragment later reads
 * title and templateId back from this activity's public fields.
 */
package com.prirator.yohobuy.promotion.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.slidingmenu.BaseSlidingActivity;
import com.prirator.yohobuy.slidingmenu.SlidingMenu;

import java.util.HashMap;

import unnamed.AdpBridge;

public class PromotionActivity extends BaseSlidingActivity {

    private View rootView;
    private SlidingMenu slidingMenu;
    private ImageButton backButton;
    public HashMap<String, String> bannerMap;
    public PromotionLeftWithBannerFragment leftFragment;
    public PromotionRightFragment rightFragment;
    public String title;
    public String gender;
    public String templateId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_promotion, null);
        setContentView(rootView);
        // initData runs before the fragments are added, so title and templateId are already set
        // when the left fragment reads them from this activity.
        initData();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        setupFragments(fragmentTransaction);
    }

    private void setupFragments(FragmentTransaction fragmentTransaction) {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        leftFragment = new PromotionLeftWithBannerFragment();
        leftFragment.setSlidingMenu(this.getSlidingMenu());
        leftFragment.setArguments(extras);
        fragmentTransaction.replace(R.id.promotion_left_layout, leftFragment);
        slidingMenu = getSlidingMenu();
        slidingMenu.setMode(SlidingMenu.RIGHT);//用设置右边的侧滑菜单
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);//用于设置在什么位置可以打开菜单
        // This layout holds the menu_activity_menu_fragment container that the right fragment is
        // placed into below.
        slidingMenu.setSecondaryMenu(R.layout.menu_activity_menu_fragment);
        rightFragment = new PromotionRightFragment();
        rightFragment.setSlidingMenu(slidingMenu);
        fragmentTransaction.replace(R.id.menu_activity_menu_fragment, rightFragment);
        // A single commit adds both fragments, after both replace calls have been queued.
        fragmentTransaction.commit();
        slidingMenu.setSecondaryShadowDrawable(R.drawable.shadow_2dp);
        slidingMenu.setBehindScrollScale(0.0f);
        slidingMenu.setShadowWidth(20);
        slidingMenu.invalidate();
        slidingMenu.setFadeEnabled(true);
        slidingMenu.setFadeDegree(0.6f);
        // The behind offset is 20% of the screen width, so the menu covers the other 80%. For
        // example, SCREEN_W 1080 gives an offset of 216 px.
        slidingMenu.setBehindOffset((int) (YohoBuyApplicationLike.SCREEN_W * 0.2f));
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        Bundle mBundle = intent.getExtras();
        try {
            if (mBundle != null) {
                // If the cast or the lookup fails, the empty catch swallows it, and the fields
                // keep whatever values were read before the failure (possibly null).
                bannerMap = (HashMap<String, String>) mBundle.getSerializable("banner_map");
                if (bannerMap != null) {
                    templateId = bannerMap.get("template_id");
                    title = bannerMap.get("title");
                    gender = bannerMap.get("gender");
                }
            }
        } catch (Exception e) {
        }
        if (bannerMap != null) {
            // "title" is removed from the map after its value has been copied into the title
            // field.
            bannerMap.remove("title");
        }

        // A null or empty title falls back to a fixed default label.
        if(title==null || title.length()==0)
            title = "活动列表";
        AdpBridge.instance.sendEvent(this,"ProductionListPage");
    }

    @Override
    protected void onLoadEmpty() {

    }

    @Override
    protected void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}

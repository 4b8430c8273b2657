/*
 * Hosts two FavoriteGoodsListFragment instances in a pager, page 0 for the normal list and page 1
 * for the global list, switched by a radio group. It talks to them only through EventBus maps: it
 * posts edit-mode and reload requests, and receives the count map each fragment posts after a
 * load. A global count of 0 hides the global tab, and once both counts have arrived their sum
 * decides between the shared empty view and the edit button. From the second resume on it posts a
 * reload request whose kind depends on whether the user left through the go-shopping button.
 */
package com.prirator.globalshop.Fav.ui;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.IndexViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActionIntentUtil;
import de.greenrobot.event.EventBus;
import unnamed.EventTracker;
import com.prirator.yhexposure.ExposureManager;
import unnamed.FavoriteFragmentAdapter;

public class GlobalProductFavActivity extends BaseActivity {
    private RadioGroup typeRadioGroup;
    private Button editButton;
    private ImageButton backButton;
    private Button goShopButton;
    private IndexViewPager viewPager;
    private FavoriteGoodsListFragment normalFragment;
    private FavoriteGoodsListFragment globalFragment;
    private boolean isEditing;
    private View headerView;
    private View emptyView;
    /**
     * The two flags record which counts have arrived since the last empty-state check, which waits
     * until both are set.
     */
    private boolean hasGlobalCount;
    private boolean hasNormalCount;
    /**
     * Set by the go-shopping button and read once in onResume.
     */
    private boolean navigatedToShop = false;
    /**
     * Tracks whether pager page 0 is shown; onResume and edit-event reporting read it.
     */
    private boolean isNormalTab = true;
    private boolean isFirstResume = true;
    private LinearLayout globalGoodsLayout;
    private int globalGoodsCount;
    private int normalGoodsCount;


    public GlobalProductFavActivity() {
        super(2130968752);
    }

    @Override
    protected void initViews() {
        this.backButton = (ImageButton) findViewById(2131755379);
        this.editButton = (Button) findViewById(2131755606);
        this.headerView = findViewById(2131755604);
        this.emptyView = findViewById(2131759027);
        this.goShopButton = (Button) findViewById(2131759028);
        this.viewPager = (IndexViewPager) findView(2131756336);
        this.globalGoodsLayout = (LinearLayout) findView(2131755550);
        this.typeRadioGroup = (RadioGroup)findViewById(2131755520);
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(2131755605)).setText(2131297988);
        this.editButton.setText(2131296933);
        this.editButton.setVisibility(View.VISIBLE);

        // The header background is set before the fragments are created.
        onPageShown();
        normalFragment = new FavoriteGoodsListFragment();
        globalFragment = new FavoriteGoodsListFragment();
        // Set before the fragments are attached, because their init reads isGlobal.
        normalFragment.setCategoryType("normal_category");
        globalFragment.setCategoryType("global_category");
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(normalFragment);
        fragments.add(globalFragment);
        FavoriteFragmentAdapter adapter = new FavoriteFragmentAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        adapter.setFragments(fragments);
        viewPager.setCurrentItem(0,false);
        // Pairs with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                ExposureManager.exposeView();
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void onEventMainThread(Object event) {
        if (event instanceof HashMap) {
            HashMap obj = (HashMap) event;
            if (obj.containsKey("globalGoodsCounts")) {
                hasGlobalCount = true;
                globalGoodsCount = (Integer) obj.get("globalGoodsCounts");
                // A global count of 0 hides the global tab and jumps the pager back to the normal
                // page without animation.
                if (globalGoodsCount == 0) {
                    globalGoodsLayout.setVisibility(View.GONE);
                    viewPager.setCurrentItem(0,false);
                    isNormalTab = true;
                }else{
                    globalGoodsLayout.setVisibility(View.VISIBLE);
                }
            }
            if (obj.containsKey("normalGoodsCounts")) {
                hasNormalCount = true;
                normalGoodsCount = (Integer) obj.get("normalGoodsCounts");
            }
            // Example: normal 0 and global 3 hide the empty view and show edit; 0 and 0 show the
            // empty view and hide edit. Both flags are then cleared, so the next check needs a
            // fresh pair.
            if (hasNormalCount && hasGlobalCount) {
                if (normalGoodsCount + globalGoodsCount == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    editButton.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    editButton.setVisibility(View.VISIBLE);
                }
                hasGlobalCount = hasNormalCount = false;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume is skipped because each fragment loads in its own init.
        if(isFirstResume) {
            isFirstResume = false;
        }else{
            // After a trip to the shop, edit mode is cancelled and the normal tab is reloaded from
            // page 1. navigatedToShop is then reset.
            if(navigatedToShop){
                navigatedToShop = false;
                normalGoodsCount = 0;
                globalGoodsCount = 0;
                // Edit mode is cancelled and the fragments are told to hide their remove buttons.
                if (isEditing) {
                    editButton.setText(2131296933);
                    isEditing = false;
                    HashMap map = new HashMap();
                    map.put("isEditValue",isEditing?"true":"false");
                    EventBus.getDefault().post(map);
                }
                Map<String,String> pageTab = new HashMap<String,String>();
                pageTab.put("isNormalPage","normal_category");
                EventBus.getDefault().post(pageTab);
            }else{
                // Only the current tab's fragment can reload and post a count, so the other tab's
                // flag is set in advance to let that single count complete the pair.
                Map<String,String> pageTab = new HashMap<String,String>();
                pageTab.put("categoryPage",isNormalTab?"normal_category":"global_category");
                if (isNormalTab) {
                    hasGlobalCount = true;
                } else {
                    hasNormalCount = true;
                }
                EventBus.getDefault().post(pageTab);
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void bindListeners() {
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        this.editButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Toggles the mode and posts "true" or "false" to both fragments; the tracking
                // event is sent only on the global tab.
                if (isEditing) {
                    editButton.setText(2131296933);
                    isEditing = false;
                } else {
                    editButton.setText(2131297007);
                    isEditing = true;
                }
                if (!isNormalTab) {
                    EventTracker.reportEvent(activityContext, "YB_GLOBAL_MY_FAVPRD_EDIT");
                }
                HashMap map = new HashMap();
                map.put("isEditValue",isEditing?"true":"false");
                EventBus.getDefault().post(map);
            }
        });
        this.typeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Page switches happen without animation, and isNormalTab follows them for
                // onResume and edit tracking.
                if (checkedId == 2131755551) {
                    EventTracker.reportEventWithParams(activityContext,"YB_GLOBAL_MY_FAVPRD_TYPE",new Object[]{"TYPE", 0});
                    viewPager.setCurrentItem(0,false);
                    isNormalTab = true;
                } else if (checkedId == 2131755552) {
                    EventTracker.reportEventWithParams(activityContext,"YB_GLOBAL_MY_FAVPRD_TYPE",new Object[]{"TYPE", 1});
                    viewPager.setCurrentItem(1,false);
                    isNormalTab = false;
                }
            }
        });
        this.goShopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before leaving so the next onResume takes the full reload path.
                navigatedToShop = true;
                ActionIntentUtil.getInstance().openActionWithParams(GlobalProductFavActivity.this, "go.new", new HashMap<String, String>(), false);
            }
        });
    }

    public void onPageShown() {
        this.headerView.setBackgroundResource(Utils.getChannelIconRes());
    }

}

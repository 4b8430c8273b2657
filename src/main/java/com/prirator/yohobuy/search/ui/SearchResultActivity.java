/*
 * Shows search results in a two-pane sliding screen: onCreate inflates the layout, reads launch
 * extras in initData, then setupFragments places a left fragment and a right filter fragment and
 * styles the sliding menu. initData must run first, because the searchTypeWhere it reads decides
 * which right fragment is built. Filter changes travel from the right fragment's listener into
 * leftFragment.applyFilterParams, and applyFilter hands a ProductSearchResult to
 * leftFragment.handleSearchResult.
 */
package com.prirator.yohobuy.search.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseCompatSlidingActivity;
import com.prirator.yohobuy.filter.ui.BaseListRightFragment;
import com.prirator.yohobuy.filter.ui.ProductListRightFragment;
import com.prirator.yohobuy.slidingmenu.SlidingMenu;

import java.util.HashMap;
import java.util.Map;

import unnamed.AdpBridge;
import unnamed.FeatureFlags;
import unnamed.ProductSearchResult;

public class SearchResultActivity extends BaseCompatSlidingActivity {

    public SearchResultLeftFragment leftFragment;
    /**
     * Declared as the base type because setupFragments picks one of two subclasses at runtime.
     */
    public BaseListRightFragment rightFragment;

    public HashMap<String, String> bannerMap;
    public String actionFlag;
    public String gender;
    public String actTitle;
    public String tagRn;
    public String actionPoolList;
    /**
     * Stays 0 unless the search_type_where extra is read; only 4, together with
     * FeatureFlags.productListEnabled, selects ProductListRightFragment.
     */
    public int searchTypeWhere = 0;

    private SlidingMenu slidingMenu;
    private View contentView;

    /**
     * Records which right fragment setupFragments built.
     */
    public boolean productListMode=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = LayoutInflater.from(this).inflate(R.layout.activity_search_result,
                null);
        setContentView(contentView);
        initData();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        setupFragments(fragmentTransaction);

    }

    /**
     * Filled in initData only when the map_parms extra is a Map, then merged into bannerMap or
     * used as bannerMap itself.
     */
    private Map<String, String> mapParams;

    private void setupFragments(FragmentTransaction fragmentTransaction) {
        Bundle bundle = getIntent().getExtras();
        leftFragment = new SearchResultLeftFragment();
        leftFragment.setSlidingMenu(getSlidingMenu());
        leftFragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.container_left, leftFragment);
        
        
        slidingMenu = getSlidingMenu();
        slidingMenu.setMode(1);
        slidingMenu.setTouchModeAbove(2);
        slidingMenu.setSecondaryMenu(R.layout.slidingmenu_right_frame);
        if(FeatureFlags.productListEnabled && searchTypeWhere==4){
            productListMode=true;
            rightFragment = new ProductListRightFragment();
        }else{
            productListMode=false;
            rightFragment = new SearchResultFragment();
        }
        rightFragment.setTabIndex(1);
        rightFragment.setSlidingMenu(slidingMenu);
        fragmentTransaction.replace(R.id.container_right, rightFragment);

        fragmentTransaction.commit();
        // commit only schedules the transaction, so this listener is set on the fragment object
        // before it is attached; it forwards each filter map to leftFragment, which must already
        // be assigned above.
        rightFragment.setFilterListener(new BaseListRightFragment.FilterListener() {
            @Override
            public void onFilterChanged(Map<String, String> filterParams) {
                leftFragment.applyFilterParams(filterParams);
            }
        });
        
        

        slidingMenu.setShadowDrawable(R.drawable.shadow);
        slidingMenu.setBehindScrollScale(0f);
        slidingMenu.setShadowWidth(20);

        slidingMenu.invalidate();
        slidingMenu.setFadeEnabled(true);
        slidingMenu.setFadeDegree(0.6f);
        // The offset is 13% of SCREEN_W; for a 1080-pixel width, 1080 × 0.13 = 140.4, which the
        // int cast truncates to 140.
        slidingMenu.setBehindOffset((int) (YohoBuyApplicationLike.SCREEN_W * 0.13f));

    }

    @Override
    protected void setupViews() {
    }

    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // Any exception here, such as a failed cast, is swallowed, so fields read before it
            // keep their values and the rest keep their defaults.
            try {
                bannerMap = (HashMap<String, String>) extras.getSerializable("banner_map");
                // gender is read before the merge below, so a gender key that arrives only through
                // map_parms does not set it.
                if (null != bannerMap && bannerMap.containsKey("gender")) {
                    gender = bannerMap.get("gender");
                }
                actionFlag = extras.getString("action_flag");
                actionPoolList = extras.getString("action_pool_list");
                searchTypeWhere = extras.getInt("search_type_where");
                Object objParams = extras.get("map_parms");
                if (objParams instanceof Map) {
                    mapParams = (Map<String, String>) objParams;
                }
                // When both maps exist, map_parms entries overwrite banner_map entries with the
                // same key. With no banner_map, bannerMap becomes mapParams itself, which is null
                // if map_parms was absent or not a Map; a Map that is not a HashMap fails the cast
                // and is swallowed.
                if (null != bannerMap) {
                    if (null != mapParams) {
                        bannerMap.putAll(mapParams);
                    }
                } else {
                    bannerMap = (HashMap<String, String>) mapParams;
                }
            } catch (Exception e) {
            }
        }
        if (extras != null && extras.containsKey("act_title")) {
            actTitle = extras.getString("act_title");
        }
        if (extras != null && extras.containsKey("tag_rn")) {
            tagRn = extras.getString("tag_rn");
        }
        // bannerMap's title, then its ad_title, override act_title: act_title "A" with bannerMap
        // title "B" gives "B". An empty result falls through to the default below.
        if (bannerMap != null && bannerMap.containsKey("title")) {
            actTitle = bannerMap.get("title");
        } else if (bannerMap != null && bannerMap.containsKey("ad_title")) {
            actTitle = bannerMap.get("ad_title");
        }
        
        if (actTitle == null || actTitle.length() == 0)
            actTitle = "搜索结果";
        AdpBridge.INSTANCE.sendEvent(this, "ProductionListPage");
    }

    /**
     * A null result is ignored; otherwise leftFragment must exist, so this only works after
     * onCreate has run setupFragments.
     */
    public void applyFilter(ProductSearchResult p) {
        if (p != null) {
            leftFragment.handleSearchResult(p);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the KEY_WORD entry from the application-wide map before the superclass teardown.
        if (YohoBuyApplicationLike.mHashMap.containsKey("KEY_WORD")) {
            YohoBuyApplicationLike.mHashMap.remove("KEY_WORD");
        }
        super.onDestroy();
    }

}

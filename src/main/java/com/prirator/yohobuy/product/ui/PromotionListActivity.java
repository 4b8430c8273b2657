/*
 * Hosts a promotion product list inside a sliding menu, with a left fragment that holds the list
 * and a right fragment that holds the filter panel. onCreate reads the promotion id, the promotion
 * type and the merged banner parameters from the launching intent, then builds both fragments and
 * the cart button. The right fragment's filter changes go through a listener into the left
 * fragment. The cart badge is filled from two separate count requests and is shown only after both
 * have reported. It is refreshed in onResume and whenever a "refresh_cart" string event arrives on
 * the EventBus.
 */
package com.prirator.yohobuy.product.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseCompatSlidingActivity;
import com.prirator.yohobuy.coupon.ui.CouponProductRightFragment;
import com.prirator.yohobuy.filter.ui.BaseListRightFragment;
import com.prirator.yohobuy.filter.ui.ProductListRightFragment;
import com.prirator.yohobuy.publicmodel.CartCountResponse;
import com.prirator.yohobuy.shoppingcart.ui.ShoppingcartActivity;
import com.prirator.yohobuy.shoppingcartOld.ui.ShoppingcartActivityOld;
import com.prirator.yohobuy.slidingmenu.SlidingMenu;

import java.util.HashMap;
import java.util.Map;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.AppModeHelper;
import de.greenrobot.event.EventBus;
import unnamed.FeatureFlags;
import unnamed.HttpStateTask;

/**
 * 品牌活动列表页
 */
public class PromotionListActivity extends BaseCompatSlidingActivity {
    /**
     * The same SlidingMenu that getSlidingMenu() returns; it is stored in setupContent and
     * configured there.
     */
    private SlidingMenu localSlidingMenu;

    private PromotionListLeftFragment leftFragment;
    public BaseListRightFragment rightFragment;

    /**
     * Result of the first count request; it keeps its last value when a later request fails, so
     * the badge sum then reuses it.
     */
    private int cartCount;
    private int otherCartCount;
    /**
     * Together with cartCountLoaded, marks which of the two count requests has finished in the
     * current round; tryUpdateCartBadge acts only once both are true.
     */
    private boolean otherCartLoaded;
    private boolean cartCountLoaded;
    private View mContentView;
    /**
     * Holds the banner_map extra merged with map_parms; it stays null when neither is present, and
     * gender, actionType and title are read from it.
     */
    public HashMap<String, String> bannerParms;
    public String gender, title;
    public String actionType;
    public String promotionId;
    /**
     * True only when FeatureFlags.productListFilterEnabled is set and actionType is "2"; it then
     * matches the choice of ProductListRightFragment.
     */
    public boolean productListMode;
    private View cartContainer;
    private TextView cartCountView;
    public String pendingTag;
    public String promotionType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onEventMainThread receive cart refresh events; the matching unregister
        // is in onDestroy.
        EventBus.getDefault().register(this);

        if (getIntent() != null) {
            // This value is replaced below by the bundle's "promotion" string whenever that string
            // is non-empty.
            promotionId = getIntent().getStringExtra("promotion_id");
            promotionType = getIntent().getStringExtra("PromotionType");
            if (!TextUtils.isEmpty(promotionType)) {
                // The isEmpty guard keeps null out of trimTitlePrefix, which would throw on a null
                // string.
                promotionType = trimTitlePrefix(promotionType);
            }
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                try {
                    // Any cast failure in this block goes to the empty catch, so fields assigned
                    // before the failure keep their values and later ones stay unset.
                    bannerParms = (HashMap<String, String>) bundle.getSerializable("banner_map");
                    if (bannerParms != null) {
                        if (bannerParms.containsKey("gender")) {
                            gender = bannerParms.get("gender");
                        }

                        if (bannerParms.containsKey("actiontype")) {
                            actionType = bannerParms.get("actiontype");
                        }
                    }

                    if (!TextUtils.isEmpty(bundle.getString("promotion"))) {
                        promotionId = bundle.getString("promotion");
                    }

                    // map_parms is taken only when it is a Map; any other type is ignored.
                    Object map_parms_object = bundle.get("map_parms");
                    Map<String, String> map_parms = null;
                    if (map_parms_object instanceof Map) {
                        map_parms = (Map<String, String>) map_parms_object;
                    }
                    if (bannerParms != null) {
                        if (map_parms != null) {
                            // On a shared key, the value from map_parms overwrites the one from
                            // banner_map.
                            bannerParms.putAll(map_parms);
                        }
                    } else {
                        bannerParms = (HashMap<String, String>) map_parms;
                    }

                } catch (Exception e) {
                }
            }
            // 优先使用title,其次ad_title
            if (bannerParms != null && bannerParms.containsKey("title")) {
                title = bannerParms.get("title");
            } else if (bannerParms != null && bannerParms.containsKey("ad_title")) {
                title = bannerParms.get("ad_title");
            }
            // A "title" key with an empty value still blocks ad_title, so in that case the title
            // falls through to this default string.
            if (TextUtils.isEmpty(title)) {
                title = getResources().getString(R.string.brand_activity);
            }
        }

        // Kept in a field because initViews looks up the cart views from it.
        mContentView = LayoutInflater.from(this).inflate(R.layout.activity_promotion, null);

        setContentView(mContentView);

        // 获取Fragment
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        // 设置
        setupContent(fragmentTransaction);

        // Must run after setupContent, because the cart click handler calls leftFragment, which is
        // created there.
        initViews();
    }

    /**
     * 去除品牌活动标签的前缀
     */
    public static String trimTitlePrefix(String originType) {
        // If there is no "【" the input comes back unchanged. Otherwise the text after the last "】"
        // is trimmed and returned, e.g. "【满减】 春季" gives "春季"; with no "】" at all, lastIndexOf
        // gives -1, so the whole string is trimmed.
        String trimTitle = originType;
        if (originType.contains("【")) {
            try {
                trimTitle = originType.substring(originType.lastIndexOf("】") + 1).trim();
            } catch (Exception ex) {
            }
        }
        return trimTitle;
    }

    private void setupContent(FragmentTransaction fragmentTransaction) {

        leftFragment = new PromotionListLeftFragment();
        // The left fragment needs the menu so that its filter button can open the secondary
        // (right) menu.
        leftFragment.setSlidingMenu(getSlidingMenu());
        fragmentTransaction.replace(R.id.left_menu, leftFragment);

        localSlidingMenu = getSlidingMenu();
        // 设置filter侧滑内容
        localSlidingMenu.setMode(1);
        localSlidingMenu.setTouchModeAbove(2);
        localSlidingMenu.setSecondaryMenu(R.layout.layout_right_menu_frame);
        // The right panel is chosen once per activity: the product-list filter under the flag with
        // actionType "2", otherwise the coupon product panel.
        if (FeatureFlags.productListFilterEnabled && "2".equals(actionType)) {
            productListMode = true;
            rightFragment = new ProductListRightFragment();
        } else {
            productListMode = false;
            rightFragment = new CouponProductRightFragment();
        }
        rightFragment.setSlidingMenu(localSlidingMenu);
        fragmentTransaction.replace(R.id.right_menu, rightFragment);

        fragmentTransaction.commit();

        // The listener is set directly on the fragment object, so it does not depend on the
        // transaction having run yet.
        rightFragment.setFilterListener(new BaseListRightFragment.FilterListener() {
            @Override
            public void onFilterChanged(Map<String, String> filterParams) {
                // The left fragment pushes the same parameter map into every tab.
                leftFragment.applyFilter(filterParams);
            }
        });
        // 设置右边（二级）侧滑菜单
        localSlidingMenu.setSecondaryShadowDrawable(R.drawable.shadow_right);

        // 设置右边（二级）侧滑菜单滑动的不带渐变效果
        localSlidingMenu.setBehindScrollScale(0f);
        localSlidingMenu.setShadowWidth(20);
        localSlidingMenu.invalidate();

        localSlidingMenu.setFadeEnabled(true);
        localSlidingMenu.setFadeDegree(0.6f);
        // The offset is 13% of screen width, truncated: on a 1080 px screen, 140.4 becomes 140 px.
        localSlidingMenu.setBehindOffset((int) (YohoBuyApplicationLike.SCREEN_W * 0.13f));
    }

    private void initViews() {
        cartContainer = mContentView.findViewById(R.id.ll_cart_container);
        cartCountView = (TextView) mContentView.findViewById(R.id.tv_cart_count);
        cartContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 购物车
                leftFragment.hideSearchInput();
                Intent cartIntent;

                // Only the mode flag "N" opens the new cart screen; any other value opens the old
                // one.
                if (AppModeHelper.getInstance(YohoBuyApplicationLike.getContext()).getModeFlag().equals("N")) {
                    cartIntent = new Intent(activityContext, ShoppingcartActivity.class);
                } else {
                    cartIntent = new Intent(activityContext, ShoppingcartActivityOld.class);
                }

                startActivity(cartIntent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 购物车角标
        if (AppConfig.isLoggedIn() || AppConfig.getShoppingKey(activityContext.getApplicationContext()) != null) {
            refreshCartCount();
        }
    }

    /**
     * 获取购物车数量，两次请求都返回后再更新角标
     */
    private void refreshCartCount() {
        // Both flags are cleared before the two requests start, so a new round cannot be completed
        // by flags left over from an earlier one.
        otherCartLoaded = false;
        cartCountLoaded = false;
        new HttpStateTask.Builder(activityContext).setListener(new AbstractTaskCallback() {
            @Override
            public Object onInBackground(Object[] as) {
                ApiResult response = null;
                try {
                    // An exception here is swallowed and null is returned; which callback then
                    // runs is decided by HttpStateTask.
                    response = ApiServiceFactory.getAddressApi().getCartCount(null,
                            AppConfig.getShoppingKey(activityContext.getApplicationContext()), "aFP_BrandProList");
                } catch (Exception e) {
                }
                return response;
            }

            @Override
            public void onResultSuccess(Object t) {
                onCountLoaded((ApiResult) t);
            }

            @Override
            public void onResultFail(Object t) {
                onCountFailed((ApiResult) t);
            }

            @Override
            public void onResultNoData(Object t) {
                onCountEmpty((ApiResult) t);
            }

            @Override
            public void onResultExcepiton() {
                // Even on an exception the request counts as finished, so the badge can still
                // update using the last known cartCount.
                cartCountLoaded = true;
                tryUpdateCartBadge();
            }

            public void onCountLoaded(ApiResult result) {
                // If the activity is finishing, the flag stays false, so this round never updates
                // the badge.
                if (activityContext != null && !((Activity) activityContext).isFinishing()) {
                    cartCountLoaded = true;
                    if (result != null) {
                        CartCountResponse response = (CartCountResponse) result;
                        // tryUpdateCartBadge is called here only when data is present; otherwise
                        // the flag is set and the badge is updated only by the other request if
                        // that one completes later.
                        if (response.getData() != null) {
                            cartCount = response.getData().getCart_goods_count();
                            tryUpdateCartBadge();
                        }
                    }
                }
            }

            public void onCountFailed(ApiResult result) {
                cartCountLoaded = true;
                tryUpdateCartBadge();
            }

            public void onCountEmpty(ApiResult result) {
                cartCountLoaded = true;
                tryUpdateCartBadge();
            }

        }).build().execute();

        new HttpStateTask.Builder(activityContext).setListener(new AbstractTaskCallback() {
            @Override
            public Object onInBackground(Object[] as) {
                ApiResult result = null;
                try {
                    // This call passes the activity context to getShoppingKey, whereas the first
                    // request passes the application context.
                    result = ApiServiceFactory.getAddressApi().getOtherCartCount(AppConfig.getShoppingKey(activityContext), "aFP_BrandProList");
                } catch (Exception e) {
                }
                return result;
            }

            @Override
            public void onResultSuccess(Object t) {
                onCountLoaded((ApiResult) t);
            }

            @Override
            public void onResultFail(Object t) {
                onCountFailed((ApiResult) t);
            }

            @Override
            public void onResultNoData(Object t) {
                onCountEmpty((ApiResult) t);
            }

            @Override
            public void onResultExcepiton() {
                otherCartLoaded = true;
                tryUpdateCartBadge();
            }

            public void onCountLoaded(ApiResult result) {
                if (activityContext != null && !((Activity) activityContext).isFinishing()) {
                    otherCartLoaded = true;
                    if (result != null) {
                        CartCountResponse response = (CartCountResponse) result;
                        if (response.getData() != null) {
                            otherCartCount = response.getData().getCart_goods_count();
                            tryUpdateCartBadge();
                        }
                    }
                }
            }

            public void onCountFailed(ApiResult result) {
                otherCartLoaded = true;
                tryUpdateCartBadge();
            }

            public void onCountEmpty(ApiResult result) {
                otherCartLoaded = true;
                tryUpdateCartBadge();
            }

        }).build().execute();
    }

    /**
     * Both flags are reset before the badge is set, so each round updates the badge at most once;
     * e.g. counts 3 and 5 show 8.
     */
    private void tryUpdateCartBadge() {
        if (otherCartLoaded && cartCountLoaded) {
            otherCartLoaded = false;
            cartCountLoaded = false;
            setCartBadge(cartCount + otherCartCount);
        }
    }

    private void setCartBadge(int count) {
        // The total is also stored in the shared application map, including when it is zero.
        YohoBuyApplicationLike.mHashMap.put("shopping_cart_num", count);
        if (count == 0) {
            if (cartCountView.getVisibility() != View.GONE)
                cartCountView.setVisibility(View.GONE);
        } else {
            if (cartCountView.getVisibility() != View.VISIBLE)
                cartCountView.setVisibility(View.VISIBLE);
            // Counts of 1 to 99 are shown as digits; 100 or more shows "..." (e.g. 100 becomes
            // "...").
            if (count < 100)
                cartCountView.setText(count + "");
            else
                cartCountView.setText("...");
        }
    }

    /**
     * 更新购物车数量事件
     */
    public void onEventMainThread(String event) {
        // Any other string event is ignored.
        if (TextUtils.equals(event, "refresh_cart")) {
            refreshCartCount();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(PromotionListActivity.this);
    }
}

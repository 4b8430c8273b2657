/*
 * The fragment builds a new-products screen: a top banner pager filled from a remote banner
 * request, a tab strip bound to a second pager holding three list fragments, and a header with
 * back, side-menu and cart buttons. onCreateView inflates the layout and calls initViews, which
 * resolves the channel key before starting the banner load, because the background request reads
 * that field. It then wires the listeners and builds the tabs. onResume starts two parallel
 * cart-count requests whose callbacks share completion flags and counts, and tryShowCartCount
 * shows the sum only after both have reported. Paging the list pager keeps the tab indicator in
 * step and publishes a one-based page index through a static field and a bus event.
 */
package com.prirator.yohobuy.newproduct.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.common.util.ContentCodeStore;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.publicmodel.CartCountResponse;
import com.prirator.yohobuy.shoppingcart.ui.ShoppingcartActivity;
import com.prirator.yohobuy.shoppingcartOld.ui.ShoppingcartActivityOld;
import com.prirator.yohobuy.slidingmenu.SlidingMenu;
import com.prirator.yohobuy.utils.DensityUtil;
import com.prirator.yohobuy.utils.DensityUtils;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.MyViewPager;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.AppModeHelper;
import unnamed.ActionIntentUtil;
import unnamed.BannerData;
import de.greenrobot.event.EventBus;
import unnamed.EventTracker;
import com.prirator.yhexposure.ExposureManager;
import unnamed.HttpStateTask;
import unnamed.NewListPagerAdapter;

public class NewProductFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Filled by the banner callback; bannerAdapter reads this list directly, so its size is the
     * page count and its order is the page order.
     */
    private List<YohobuyImageView> bannerViews = new ArrayList<>();

    private MyViewPager bannerPager;
    private RadioGroup filterGroup;
    private RadioButton dateRadioButton;
    private ImageButton backButton;
    private Button slidingMenuButton;
    private SlidingMenu slidingMenu;
    private View shoppingCartView;
    private TextView cartCountView;
    private View headerView;
    private TabLayout tabLayout;
    private MyViewPager listPager;

    // Radio button id to tab index
    private static SparseIntArray tabIdToIndex = new SparseIntArray();

    static {
        // These indices follow the order in which setupTabs adds the date, weekly and sale list
        // fragments to the adapter, positions 0, 1 and 2.
        tabIdToIndex.put(R.id.recommend_by_date, 0);
        tabIdToIndex.put(R.id.recommend_by_week, 1);
        tabIdToIndex.put(R.id.discount_astr, 2);
    }

    private NewListPagerAdapter fragmentAdapter;
    /**
     * Set once in initViews before loadBanners runs, because the background banner request passes
     * this value to the API.
     */
    private String channelKey;
    /**
     * Completion flags for the two cart-count requests. Every callback path of a request sets its
     * flag, and tryShowCartCount clears both after drawing the badge.
     */
    private boolean firstRequestDone;
    private boolean secondRequestDone;
    /**
     * Only the success callbacks write these. A failed, empty or exceptional request leaves the
     * previous value in place, and that value is still added into the next total.
     */
    private int firstCartCount;
    private int secondCartCount;

    /**
     * Each page key is the banner view itself, so isViewFromObject is a plain identity check.
     */
    PagerAdapter bannerAdapter = new PagerAdapter() {
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return bannerViews.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Views are kept in bannerViews rather than rebuilt, so a later instantiateItem for
            // the same position adds the same view object back.
            container.removeView(bannerViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(bannerViews.get(position));
            return bannerViews.get(position);
        }
    };

    /**
     * With this constructor slidingMenu stays null, so the side-menu button click is absorbed by
     * the null check in onClick.
     */
    public NewProductFragment() {
        super(R.layout.fragment_new_product);

    }

    /**
     * Registering with the default bus lets onEventMainThread receive String events; onDestroy
     * unregisters.
     */
    public NewProductFragment(SlidingMenu slidingMenu) {
        super(R.layout.fragment_new_product);
        this.slidingMenu = slidingMenu;
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_new_product, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {

        // When the soft-key height is above 20, the root gets bottom padding equal to the
        // navigation bar height so its content is not drawn under the on-screen keys.
        int softHeight = DensityUtil.getSoftKeyHeight();
        if (softHeight > 20) {
            rootView.setPadding(0, 0, 0, DensityUtil.getNavigationBarHeight(getActivity().getApplicationContext()));
        }

        bannerPager = (MyViewPager) rootView.findViewById(R.id.new_product_banner);
        // Must come before loadBanners, which reads channelKey in its background request.
        channelKey = getChannelKey();

        filterGroup = (RadioGroup) rootView.findViewById(R.id.filter_group);
        dateRadioButton = (RadioButton) rootView.findViewById(R.id.recommend_by_date);
        backButton = (ImageButton) rootView.findViewById(R.id.back_button);
        slidingMenuButton = (Button) rootView.findViewById(R.id.sliding_button);
        shoppingCartView = rootView.findViewById(R.id.shopping_cart_button);
        cartCountView = (TextView) rootView.findViewById(R.id.shopping_cart_number);
        headerView = rootView.findViewById(R.id.header);

        tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        listPager = (MyViewPager) rootView.findViewById(R.id.recommend_pager);

        // The same date label is reused as the first tab's title and as its list fragment's rec id
        // in setupTabs.
        dateRadioButton.setText(getDateLabel());
        headerView.setBackgroundResource(Utils.getChannelIconRes());

        loadBanners();
        bindListeners();
        setupTabs();

    }

    private void setupTabs() {

        // Uses the activity's fragment manager, not the child manager, to hold the three list
        // fragments.
        fragmentAdapter = new NewListPagerAdapter(getActivity().getSupportFragmentManager(), context);

        // Each list fragment gets its own constructor number, and a rec id equal to the title of
        // the tab it sits under.
        NewListFragment dateListFragment = new NewListFragment(1);
        dateListFragment.setRecId(getDateLabel());
        NewListFragment weeklyListFragment = new NewListFragment(2);
        weeklyListFragment.setRecId(getString(R.string.a_week_hot));
        NewListFragment brandSaleFragment = new NewListFragment(3);
        brandSaleFragment.setRecId(getString(R.string.brand_sale));

        // Insertion order fixes the pager positions 0 to 2. onPageSelected turns these into menu
        // indices 1 to 3, and the third argument gives each page a short string tag.
        fragmentAdapter.addFragment(dateListFragment, getDateLabel(), "latest");
        fragmentAdapter.addFragment(weeklyListFragment, getString(R.string.a_week_hot), "week");
        fragmentAdapter.addFragment(brandSaleFragment, getString(R.string.brand_sale), "sale");

        listPager.setAdapter(fragmentAdapter);
        tabLayout.setupWithViewPager(listPager);
        // Set after setupWithViewPager so that a tapped tab moves the list pager to the tab's
        // position.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                listPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Static, so every instance shares it. It holds the current list page plus one; for example,
     * selecting position 2 stores 3.
     */
    public static int productListMenuIndex = 1;

    private void recordMenuOpen(int position) {
        productListMenuIndex = position + 1;
        // Posted on the default bus, so any registered subscriber for String events, including
        // this fragment's onEventMainThread, receives it.
        EventBus.getDefault().post("productlist_menu_open");
    }

    /**
     * Calendar.MONTH is zero-based, hence the +1. For example, 5 March gives MONTH 2, so the label
     * is "3月5日". Each call reads the current time, so calls made across midnight can return
     * different labels.
     */
    private String getDateLabel() {
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return month + "月" + day + "日";
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        slidingMenuButton.setOnClickListener(this);
        shoppingCartView.setOnClickListener(this);
        // Only the list pager reports page changes here; the banner pager has no listener.
        listPager.setOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                getActivity().finish();
                break;
            case R.id.shopping_cart_button:
                EventTracker.reportEvent(getActivity(), "YB_FUNC_SC_DRIFT");
                Intent intent;
                // A mode flag of "N" opens ShoppingcartActivity. Any other value opens
                // ShoppingcartActivityOld.
                if (AppModeHelper.getInstance(YohoBuyApplicationLike.getContext()).getModeFlag().equals("N")){
                    intent = new Intent(getActivity(), ShoppingcartActivity.class);
                }else{
                    intent = new Intent(getActivity(), ShoppingcartActivityOld.class);
                }

                startActivity(intent);
                break;
            case R.id.sliding_button:
                // slidingMenu is null when the no-argument constructor was used.
                if (slidingMenu != null) {
                    slidingMenu.toggle();
                }
                break;
            default:
                break;
        }
    }

    public void loadBanners() {
        new HttpStateTask.Builder(hostContext)
                .setListener(new AbstractTaskCallback() {

                    // Runs off the main thread through onInBackground. It asks the live API for
                    // the banners of the current channelKey, passing a fixed string as the second
                    // argument.
                    public ApiResult loadBannerData(Object... obj){
                        return ApiServiceFactory.getLiveApi().getLiveInfo(channelKey, "aFP_ChoosePayWay");
                    }

                    // Does nothing, so on failure the banner pager keeps whatever visibility the
                    // layout gave it.
                    public void onBannerFailed(ApiResult result){

                    }

                    public void onBannerLoaded(ApiResult result){
                        BannerData bannerData = (BannerData)result;
                        List<BannerData.BannerGroup> data = bannerData.getData();
                        // Only the first group's items are shown. A null or empty group list, or
                        // an empty first group, hides the pager.
                        if (data != null && data.size() != 0){
                            List<BannerData.BannerItem> bannerDada = data.get(0).getData();
                            if (bannerDada != null && bannerDada.size() != 0){

                                bannerPager.setVisibility(View.VISIBLE);

                                // bannerViews is cleared first, so calling this again replaces
                                // the existing set instead of adding a second one.
                                bannerViews.clear();
                                for(final BannerData.BannerItem item : bannerDada){

                                    // Each banner view is 150dp tall. Its image URL is requested
                                    // at screen width by that same 150dp converted to pixels, and
                                    // FIT_XY stretches the image to fill the view.
                                    YohobuyImageView urlImage = new YohobuyImageView(context);
                                    urlImage.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
                                    urlImage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                            DensityUtils.dp2px(context, 150.0F)));

                                    urlImage.setImageUrl(ImageUrlUtil.getImageUrl(item.getSrc(), YohoBuyApplicationLike.SCREEN_W, DensityUtils.dp2px(context, 150.0F)));

                                    urlImage.setOnClickListener(new View.OnClickListener(){

                                        @Override
                                        public void onClick(View v){
                                            EventTracker.reportEvent(context, "YB_NEW_PRODUCT_TOP_C");
                                            // item is final so that each click listener opens the
                                            // URL of its own banner.
                                            ActionIntentUtil.getInstance().openAction(context, item.getUrl());
                                        }
                                    });


                                    bannerViews.add(urlImage);
                                }

                                // The pager is sized to the screen width by 5/16 of it, using
                                // integer division. For example, a width of 1080 gives a height of
                                // 5400 / 16 = 337.
                                bannerPager.setLayoutParams(new LinearLayout.LayoutParams(
                                        YohoBuyApplicationLike.SCREEN_W, YohoBuyApplicationLike.SCREEN_W * 5 / 16));
                                // The adapter is set after bannerViews is filled, so getCount sees
                                // the final size.
                                bannerPager.setAdapter(bannerAdapter);

                                // With exactly one banner there is nothing to swipe to, so
                                // scrolling is switched off.
                                if (bannerDada.size() == 1){
                                    bannerPager.setScroll(false);
                                }
                            } else{
                                bannerPager.setVisibility(View.GONE);
                            }
                        } else{
                            bannerPager.setVisibility(View.GONE);
                        }

                    }
                    @Override
                    public Object onInBackground(Object[] params) {
                        // Returns the API result, which the task then hands to onResultSuccess or
                        // onResultFail on completion.
                        return loadBannerData(params);
                    }

                    @Override
                    public void onResultSuccess(Object result) {
                        onBannerLoaded((ApiResult) result);
                    }

                    @Override
                    public void onResultFail(Object result) {
                        onBannerFailed((ApiResult) result);
                    }

                }).build().start();
    }

    /**
     * Reads the "channel" entry of the host activity's bannerMap, so the host must be a
     * NewProductActivity. A non-empty channel is parsed with Integer.parseInt and matched against
     * the woman, kid and life-style tab constants. Without a channel, the AppConfig category
     * decides instead. Each branch passes a fixed default string and a store name to
     * ContentCodeStore.getCachedString and returns its result. Any unmatched value falls to the
     * last branch.
     */
    public String getChannelKey(){
        String channel = "";
        if (getActivity() != null) {
            HashMap<String, String> map = ((NewProductActivity) getActivity()).bannerMap;
            if (map != null && map.containsKey("channel")) {
                channel = map.get("channel");
            }
        }
        if (!TextUtils.isEmpty(channel)){
            String key;
            // A channel that is not a number makes parseInt throw NumberFormatException. An
            // unmatched number is parsed up to three times before reaching the last branch.
            if (Integer.parseInt(channel) == AppConfig.tabWoman){
                key = "b0ba12104cfecacdcfd7ad74117a22b8";
                key = ContentCodeStore.getCachedString("NewWoman", key);
            }else if (Integer.parseInt(channel) == AppConfig.tabKid){
                key = "c39607aa21219117976848819cf81a69";
                key = ContentCodeStore.getCachedString("NewKid", key);
            }else if (Integer.parseInt(channel) == AppConfig.tabLifeStyle){
                key = "7c9ae01071f7a75d3911782feb4caebd";
                key = ContentCodeStore.getCachedString("NewLife", key);
            }else{
                key = "a7989369aa86681c678bc40f171b8f1d";
                key = ContentCodeStore.getCachedString("NewMan", key);
            }
            return key;
        }else{
            String key;
            // Fallback used when the activity is missing or the map gives no channel; it repeats
            // the same four keys, keyed by the app category.
            if(AppConfig.getCategory() == AppConfig.Category.WOMAN){
                key = "b0ba12104cfecacdcfd7ad74117a22b8";
                key = ContentCodeStore.getCachedString("NewWoman", key);
            } else if(AppConfig.getCategory() == AppConfig.Category.KID){
                key = "c39607aa21219117976848819cf81a69";
                key = ContentCodeStore.getCachedString("NewKid", key);
            } else if(AppConfig.getCategory() == AppConfig.Category.LIFE_STYLE){
                key = "7c9ae01071f7a75d3911782feb4caebd";
                key = ContentCodeStore.getCachedString("NewLife", key);
            } else{
                key = "a7989369aa86681c678bc40f171b8f1d";
                key = ContentCodeStore.getCachedString("NewMan", key);
            }
            return key;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts are fetched only for a logged-in user or when a shopping key exists; otherwise
        // the badge keeps its previous state.
        if (AppConfig.isLoggedIn() || AppConfig.getShoppingKey(getActivity().getApplicationContext()) != null) {
            loadCartCounts();
        }
    }

    /**
     * Sends two independent cart-count requests, one for the normal cart and one for the
     * global cart, and shows their total once both finish.
     */
    private void loadCartCounts() {
        // Both flags are cleared before starting, so a true flag left from an earlier round cannot
        // trigger the badge before this round's answers arrive.
        secondRequestDone = false;
        firstRequestDone = false;

        new HttpStateTask.Builder(context)
                .setListener(new AbstractTaskCallback() {

                    public ApiResult fetchGuestCartCount(Object... params) {
                        // The first request passes null as its first argument and the shopping key
                        // from the application context.
                        return ApiServiceFactory.getAddressApi().getCartCount(null, AppConfig.getShoppingKey(context.getApplicationContext()), "aFP_LatestProList");
                    }

                    public void onGuestCartCountLoaded(ApiResult result) {
                        firstRequestDone = true;
                        CartCountResponse cartCountResponse = (CartCountResponse) result;
                        // The response data is read without a null check, so a success response is
                        // expected to carry data.
                        firstCartCount = cartCountResponse.getData().getCart_goods_count();
                        tryShowCartCount();
                    }

                    // Marks the request done without touching firstCartCount, so the sum still
                    // completes and reuses the last known value.
                    public void onGuestCartCountFailed(ApiResult result) {
                        firstRequestDone = true;
                        tryShowCartCount();
                    }

                    public void onGuestCartCountNoData(ApiResult result) {
                        firstRequestDone = true;
                        tryShowCartCount();
                    }

                    @Override
                    public Object onInBackground(Object[] params) {
                        return fetchGuestCartCount(params);
                    }

                    @Override
                    public void onResultSuccess(Object result) {
                        onGuestCartCountLoaded((ApiResult) result);
                    }

                    @Override
                    public void onResultFail(Object result) {
                        onGuestCartCountFailed((ApiResult) result);
                    }

                    @Override
                    public void onResultNoData(Object result_old) {
                        onGuestCartCountNoData((ApiResult) result_old);
                    }

                    // The exception path also sets the flag; without it the badge would never
                    // update in that round.
                    @Override
                    public void onResultExcepiton() {
                        firstRequestDone = true;
                        tryShowCartCount();
                    }
                }).build().start();

        new HttpStateTask.Builder(context)
                .setListener(new AbstractTaskCallback() {
                    public ApiResult fetchUserCartCount(Object... params) {
                        // The second request asks for the global cart count with the same shopping
                        // key.
                        return ApiServiceFactory.getAddressApi().getGlobalCartCount(AppConfig.getShoppingKey(context), "aFP_LatestProList");
                    }

                    public void onUserCartCountLoaded(ApiResult result) {
                        secondRequestDone = true;
                        CartCountResponse cartCountResponse = (CartCountResponse) result;
                        secondCartCount = cartCountResponse.getData().getCart_goods_count();
                        tryShowCartCount();
                    }

                    public void onUserCartCountFailed(ApiResult result) {
                        secondRequestDone = true;
                        tryShowCartCount();
                    }

                    public void onUserCartCountNoData(ApiResult result) {
                        secondRequestDone = true;
                        tryShowCartCount();
                    }

                    @Override
                    public Object onInBackground(Object[] params) {
                        return fetchUserCartCount(params);
                    }

                    @Override
                    public void onResultSuccess(Object result) {
                        onUserCartCountLoaded((ApiResult) result);
                    }

                    @Override
                    public void onResultFail(Object result) {
                        onUserCartCountFailed((ApiResult) result);
                    }

                    @Override
                    public void onResultNoData(Object result_old) {
                        onUserCartCountNoData((ApiResult) result_old);
                    }

                    @Override
                    public void onResultExcepiton() {
                        secondRequestDone = true;
                        tryShowCartCount();
                    }
                }).build().start();
    }

    // Shows the summed count only once both cart requests have finished
    private void tryShowCartCount() {
        // Both flags must be true. They are cleared together before drawing, so a further callback
        // in the same round cannot redraw until a new pair completes. For example, with a first
        // count of 3 and a failed second request that still holds 0, the badge shows 3.
        if (secondRequestDone && firstRequestDone) {
            secondRequestDone = firstRequestDone = false;

            showCartBadge(firstCartCount + secondCartCount);
        }
    }

    /**
     * A total of 0 hides the badge, 1 to 99 shows the number, and 100 or more shows "99+".
     */
    private void showCartBadge(int number) {
        if (number == 0) {
            // Visibility is set only when it differs, avoiding repeated layout requests on each
            // refresh.
            if (cartCountView.getVisibility() != View.GONE) {
                cartCountView.setVisibility(View.GONE);
            }
        } else {
            if (cartCountView.getVisibility() != View.VISIBLE) {
                cartCountView.setVisibility(View.VISIBLE);
            }
            if (number < 100) {
                cartCountView.setText(number + "");
            } else {
                cartCountView.setText("99+");
            }
        }
    }

    /**
     * Receives String events on the main thread while registered, including the menu-open event
     * this fragment posts itself; nothing here reacts to them.
     */
    public void onEventMainThread(String event) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Moves the tab indicator with the scroll offset, so it slides between tabs during a
        // swipe. It also asks ExposureManager to check views on every scroll callback.
        tabLayout.setScrollPosition(position, positionOffset, true);
        ExposureManager.exposeView();

    }

    @Override
    public void onPageSelected(int position) {
        // Runs for swipes and tab taps alike, since a tapped tab also calls setCurrentItem on the
        // list pager.
        recordMenuOpen(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}

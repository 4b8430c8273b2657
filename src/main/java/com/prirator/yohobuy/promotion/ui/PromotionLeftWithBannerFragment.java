/*
 * Shows the main content of the promotion screen: a title bar, an optional banner fetched by
 * template id, and a three-page ViewPager of sort modes (default, price, discount) inside a
 * pull-to-refresh scroll view. initComponents wires the views and then starts loadBanner, whose
 * every outcome attaches the tab strip to the pager. A tab can be selected by a click or by a
 * strip page change. Either way it goes through selectTab, which resizes the pager, sets the check
 * boxes and sort direction, and posts "change_page" on EventBus. Pages report their content height
 * back over EventBus, and onEventMainThread resizes the pager when the report matches currentPage.
 */
package com.prirator.yohobuy.promotion.ui;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshScrollView;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.AppConfig;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.shoppingcart.ui.ShoppingcartActivity;
import com.prirator.yohobuy.shoppingcartOld.ui.ShoppingcartActivityOld;
import com.prirator.yohobuy.slidingmenu.SlidingMenu;
import com.prirator.yohobuy.utils.DensityUtils;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.IndexViewPager;
import com.prirator.yohobuy.widget.PagerSlidingTabStrip;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ActionIntentUtil;
import unnamed.ActivityTemplateResponse;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.AppModeHelper;
import unnamed.AbstractTaskCallback;
import unnamed.HttpStateTask;
import de.greenrobot.event.EventBus;
import unnamed.EventTracker;
import com.prirator.yohobuy.promotion.adapter.PromotionAdapter;

public class PromotionLeftWithBannerFragment extends BaseFragment implements View.OnClickListener, PagerSlidingTabStrip.PageChangeCallback {
	private ImageButton backButton;
	private Button menuButton;
    private List<String> tabTitles;
	private PagerSlidingTabStrip tabStrip;
	private PromotionAdapter tabAdapter;
	private IndexViewPager viewPager;
	private SlidingMenu slidingMenu;
	private CheckBox priceSortCheck;
    private CheckBox defaultSortCheck;
    private CheckBox discountSortCheck;
    private PullToRefreshScrollView refreshLayout;
    private TextView cartCountView = null;
    /**
     * Index of the selected sort tab (0 default, 1 price, 2 discount). selectTab reads it before
     * updating it to detect a repeated click, and height reports are matched against it.
     */
    public int currentPage;
    /**
     * Static, so every instance shares it. resolveGenderKey looks up keys 0 to 3 here.
     */
    private static HashMap<Integer, String> genderLabels = new HashMap<>();
    private TextView titleView;
    private View cartButton;
    private View headerView;

    private YohobuyImageView bannerImage;

    private View tabDefault;
    private View tabPriceSort;
    private View tabDiscountSort;
    private String genderKey;

    public PromotionLeftWithBannerFragment() {
        super(R.layout.activity_promotionlist);
        // The fragment subscribes to EventBus when it is constructed, and onDestroyView
        // unsubscribes it.
        EventBus.getDefault().register(this);
    }

    public void setSlidingMenu(SlidingMenu slidingMenu) {
        this.slidingMenu = slidingMenu;
    }

    @Override
    protected void initComponents() {
        titleView = findView(R.id.title_tv);
        tabStrip = findView(R.id.promotion_tab_strip);
        backButton = (ImageButton) findView(R.id.back_title_bar_ib);
        menuButton = (Button) findView(R.id.data_filter_btn);
        viewPager = findView(R.id.viewpager);
        cartButton = findView(R.id.right_layout);
        cartCountView = (TextView) findView(R.id.cart_count_tv);
        headerView = findView(R.id.left_layout);
        refreshLayout = findView(R.id.promotion_pull_to_refresh);
        // bindEvents later sets the mode to DISABLED, so this value does not stay in effect.
        refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        tabTitles = new ArrayList<String>();
        bannerImage = findView(R.id.activity_product_list_banner);

        genderKey = resolveGenderKey();

        defaultSortCheck= findView(R.id.promotion_filter_base);
        priceSortCheck = findView(R.id.promotion_filter_price);
        discountSortCheck = findView(R.id.promotion_filter_discount);
        tabDefault = findView(R.id.select_txt_base);
        tabPriceSort = findView(R.id.select_txt_price);
        tabDiscountSort = findView(R.id.select_txt_discount);

        // A limit of 3 keeps all three sort pages alive when the user switches between them.
        viewPager.setOffscreenPageLimit(3);
        // The cast requires the host to be PromotionActivity. Its title has already been given a
        // default by initData if it was empty.
        titleView.setText(((PromotionActivity)getActivity()).title);
        updateHeaderBackground();

        bindEvents();
        loadBanner();
        initTabs();
        // This publishes the refresh view through a static field, so PromotionListFragment holds
        // whichever view was assigned last.
        PromotionListFragment.pullToRefresh = refreshLayout;
    }

    private void bindEvents() {
        tabStrip.setmPageChangeListenerCallBack(this);
        refreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
        backButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        cartButton.setOnClickListener(this);
        tabDefault.setOnClickListener(this);
        tabPriceSort.setOnClickListener(this);
        tabDiscountSort.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // With a network, a map holding currentPage under "current_select_page" is posted
                // for subscribers. Without one, the indicator is closed at once. This fragment's
                // own onEventMainThread also receives that map and ignores it, because it has no
                // "Height" key.
                if(Utils.isNetworkConnected(context)){
                    HashMap<String, String> map = new HashMap<>();
                    map.put("current_select_page",""+currentPage);
                    EventBus.getDefault().post(map);
                }else{
                    refreshLayout.onRefreshComplete();
                }
            }
        });
    }

    private void initTabs() {
        tabTitles.clear();
        tabTitles.add(getString(R.string.activity_tab_title_rec));
        tabTitles.add(getString(R.string.activity_tab_title_ts));
        tabTitles.add(getString(R.string.activity_tab_title_all));
        // Three titles give the pager three pages, indexed 0 to 2 as selectTab and onClick use
        // them. The pages come from the activity's fragment manager.
        tabAdapter = new PromotionAdapter(getActivity().getSupportFragmentManager(), tabTitles);
        viewPager.setAdapter(tabAdapter);
    }

    public void loadBanner() {
        // templateId is read from the host when the task is built. If it is empty, onInBackground
        // returns null and no request is sent.
        final String templateId = ((PromotionActivity)getActivity()).templateId;
        new HttpStateTask.Builder(taskCallback).setListener(new AbstractTaskCallback() {
            @Override
            public Object onInBackground(Object[] params) {
                return TextUtils.isEmpty(templateId) ? null : ApiServiceFactory.getLiveApi().leaveLive(templateId, "aFP_Activity");
            }

            @Override
            public void onResultSuccess(Object result) {
                applyBanner((ApiResult)result);
            }

            @Override
            public void onResultFail(Object result) {
                handleFailure((ApiResult)result);
            }

            @Override
            public void onResultNoData(Object result) {
                handleFailure((ApiResult)result);
            }

            @Override
            public void onResultExcepiton() {
                handleFailure(null);
            }

            @Override
            public void onInvalidNetWork() {
                handleFailure(null);
            }

            // Every failure path only attaches the tab strip, so the tabs still work without a
            // banner.
            public void handleFailure(ApiResult result) {
                tabStrip.setViewPager(viewPager);
            }

            public void applyBanner(ApiResult result){
                // The tab strip is attached once the banner call completes, on success or failure.
                tabStrip.setViewPager(viewPager);
                // The cast assumes a successful result is an ActivityTemplateResponse.
                final ActivityTemplateResponse.Data data = ((ActivityTemplateResponse)result).getData();
                // The banner is hidden when there is no data or no image. Otherwise it is loaded
                // at screen width by 150 dp, e.g. 1080 x 450 px at density 3.
                if (null == data) {
                    bannerImage.setVisibility(View.GONE);
                } else  if (TextUtils.isEmpty(data.getImage())) {
                    bannerImage.setVisibility(View.GONE);
                } else {
                    bannerImage.loadImage(ImageUrlUtil.getImageUrl(data.getImage(), YohoBuyApplicationLike.SCREEN_W, DensityUtils.dp2px(context, 150.0f)));
                    bannerImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // data is final so the listener can capture it, and a click opens its
                            // url through ActionIntentUtil.
                            ActionIntentUtil.getInstance().openAction(context, data.getUrl());
                        }
                    });
                }
            }
        }).build().executeOnPool();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_title_bar_ib:
                getActivity().finish();
                break;
            case R.id.right_layout:
                EventTracker.reportEvent(getActivity(),"YB_FUNC_SC_DRIFT");

                // A mode flag of "N" opens ShoppingcartActivity, and any other value opens
                // ShoppingcartActivityOld.
                Intent serviceIntent = AppModeHelper.getInstance(YohoBuyApplicationLike.getContext()).getModeFlag().equals("N") ? new Intent(getActivity(), ShoppingcartActivity.class) : new Intent(getActivity(), ShoppingcartActivityOld.class);
                startActivity(serviceIntent);
                break;
            case R.id.data_filter_btn:
                // Toggles the right-side menu that PromotionActivity set up.
                slidingMenu.toggle();
                break;
            case R.id.select_txt_base://综合排序
                selectTab(0);
                break;
            case R.id.select_txt_price://价格排序
                selectTab(1);
                break;
            case R.id.select_txt_discount://折扣排序
                selectTab(2);
                break;
			default:
				break;
        }
    }

    public void updateHeaderBackground(){
        // The header background follows the resource chosen by Utils.getChannelIconRes.
        headerView.setBackgroundResource(Utils.getChannelIconRes());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void selectTab(int index) {
        viewPager.setCurrentItem(index);

        // The adapter reports the page's content height. It is raised to a floor of the screen
        // height minus 240 dp, e.g. 1920 - 720 = 1200 px at density 3.
        int height = tabAdapter.returnHeight(index);

        int defaultHeight = YohoBuyApplicationLike.SCREEN_H - DensityUtils.dp2px(context, 240.0f);
        if (height < defaultHeight) {
            height = defaultHeight;
        }

        // New LinearLayout params replace the old ones, which assumes the pager's parent is a
        // LinearLayout.
        viewPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));

        switch (index){
            case 0://综合排序
                // The default tab has no direction to toggle. It only updates the checks and
                // reposts "change_page".
                defaultSortCheck.setChecked(true);
                priceSortCheck.setChecked(false);
                discountSortCheck.setChecked(false);
                this.currentPage = index;
                EventBus.getDefault().post("change_page");
                break;
            case 1://价格排序
                defaultSortCheck.setChecked(false);
                priceSortCheck.setChecked(true);
                discountSortCheck.setChecked(false);

                // a repeated click on the current tab toggles the sort direction
                if (this.currentPage == index) {
                    // With no tag yet, the first repeat click goes to "down" and s_p_desc. The
                    // next goes from "down" to "up" and s_p_asc, and later clicks alternate.
                    // Arriving from another tab changes only the checks and leaves the order param
                    // as it was.
                    if (priceSortCheck.getTag() != null && !priceSortCheck.getTag().equals("up")){
                        priceSortCheck.setTag("up");
                        priceSortCheck.setBackgroundResource(R.drawable.icon_price_up);
                        PromotionListFragment fragment = (PromotionListFragment)tabAdapter.getItem(index);
                        fragment.setOrderParam("s_p_asc");
                    }else {
                        priceSortCheck.setTag("down");
                        priceSortCheck.setBackgroundResource(R.drawable.icon_price_down);
                        PromotionListFragment fragment = (PromotionListFragment)tabAdapter.getItem(index);
                        fragment.setOrderParam("s_p_desc");
                    }
                }
                // currentPage is updated only after the comparison above. Updating it earlier
                // would toggle the direction on the first click of the tab.
                this.currentPage = index;
                // "change_page" is posted on every selection. This fragment also receives it and
                // ignores it, since it only reacts to "refreshComplete".
                EventBus.getDefault().post("change_page");
                break;
            case 2://折扣排序
                defaultSortCheck.setChecked(false);
                priceSortCheck.setChecked(false);
                discountSortCheck.setChecked(true);

                if (this.currentPage == index) {
                    // This follows the same tag rules as the price tab, using p_d_asc and p_d_desc
                    // and the discount icons.
                    if (discountSortCheck.getTag() != null && !discountSortCheck.getTag().equals("up")){
                        discountSortCheck.setTag("up");
                        discountSortCheck.setBackgroundResource(R.drawable.icon_discount_up);
                        PromotionListFragment fragment = (PromotionListFragment)tabAdapter.getItem(index);
                        fragment.setOrderParam("p_d_asc");
                    }else {
                        discountSortCheck.setTag("down");
                        discountSortCheck.setBackgroundResource(R.drawable.icon_discount_down);
                        PromotionListFragment fragment = (PromotionListFragment)tabAdapter.getItem(index);
                        fragment.setOrderParam("p_d_desc");
                    }
                }
                this.currentPage = index;
                EventBus.getDefault().post("change_page");
                break;
            default:
                break;
        }
    }

    @Override
    public void onTabPageChanged(int position) {
        // Page changes from the strip go through selectTab, so a swipe resizes and reposts just as
        // a click does, including the toggle when the page is the same.
        selectTab(position);
    }

    /**
     * EventBus calls onEventMainThread on the main thread, and its Object parameter makes it
     * receive every posted event.
     */
    public void onEventMainThread(Object obj){
        if(obj instanceof HashMap){
            int height = 0;
            int index = 0;
            HashMap<String, String> map = (HashMap<String, String>) obj;
            // Missing or empty "Height" or "index" keys leave 0, and a non-numeric value makes
            // Integer.parseInt throw.
            if(map.containsKey("Height")
                    && !TextUtils.isEmpty(map.get("Height"))){
                height = Integer.parseInt(map.get("Height"));
            }
            if(map.containsKey("index")
                    && !TextUtils.isEmpty(map.get("index"))){
                index = Integer.parseInt(map.get("index"));
            }
            // For example, {"Height":"3000","index":"1"} with currentPage 1 sets the pager to 3000
            // px and closes the refresh indicator. Reports for other pages, or with height 0, are
            // ignored.
            if(currentPage == index && height > 0){
                viewPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
                refreshLayout.onRefreshComplete();
            }
        }

        if(obj instanceof String
        && "refreshComplete".equals(obj.toString())){
            // A "refreshComplete" string closes the indicator whatever the current page.
            refreshLayout.onRefreshComplete();
        }
    }
    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private List<ImageView> pageViews=new ArrayList<ImageView>();
    /**
     * Each position's ImageView is both the view and its key object, and the count follows the
     * size of pageViews.
     */
    PagerAdapter bannerAdapter=new PagerAdapter() {
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view==object;
        }
        @Override
        public int getCount() {
            return pageViews.size();
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position));
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }
    };

    /**
     * WOMAN maps to key 2, KID to 1, LIFE_STYLE to 0, and every other category to 3. HashMap.get
     * returns null when that key has no label.
     */
    public String resolveGenderKey() {

        if (AppConfig.getCategory() == AppConfig.Category.WOMAN) {
            return genderLabels.get(2);
        } else if (AppConfig.getCategory() == AppConfig.Category.KID) {
            return genderLabels.get(1);
        } else if (AppConfig.getCategory() == AppConfig.Category.LIFE_STYLE) {
            return genderLabels.get(0);
        } else {
            return genderLabels.get(3);
        }
    }

}

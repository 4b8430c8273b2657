/*
 * Drives a promotion screen with a header, a three-tab pager of PromotionListFragment pages sorted
 * by newest, price and discount, a cart badge and a brand entry. The pager adapter is attached 200
 * ms after the view is built, and it fills mFragmentMap lazily as it creates pages. Tapping the
 * price or discount tab again reads that tab's check box tag to choose ascending or descending
 * order, then pushes the order value into the cached fragment. A local FAILURE_ACTION broadcast
 * flips that tag back. onResume refreshes the cart count from the server. The host must be a
 * PromotionActivity, and setmMenu must be called before the filter button is used.
 */
package com.prirator.yohobuy.promotion.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.cyretix.basetask.HttpTaskRequest;
import cn.cyretix.entry.RrtMsg;
import cn.cyretix.listener.AHttpTaskListener;
import cn.prirator.analytics.trackers.Tracker;

import com.prirator.ConfigManager;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.brand.ui.BrandDetailListActivity;
import com.prirator.yohobuy.publicmodel.BrandProductList;
import com.prirator.yohobuy.publicmodel.CartNum;
import com.prirator.yohobuy.serverapi.ServerApiProvider;
import com.prirator.yohobuy.shoppingcart.ui.ShoppingcartActivity;
import com.prirator.yohobuy.shoppingcart.util.ShoppingConfigManager;
import com.prirator.yohobuy.shoppingcartOld.ui.ShoppingcartActivityOld;
import com.prirator.yohobuy.slidingmenu.SlidingMenu;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.MyViewPager;
import com.prirator.yohobuy.widget.PagerSlidingTabStrip;
import com.prirator.yohobuy.widget.StatusSwitchLayout;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class PromotionLeftFragment extends BaseFragment implements PagerSlidingTabStrip.OnPageChangeListenerCallBack {
    /** 失败 **/
    public static final String FAILURE_ACTION = "failure_action";

    /**
     * Tag values kept on the price and discount boxes to remember the current direction; a box
     * with no tag is treated like "up", so its first tap sorts descending.
     */
    private static final String UP_SORT = "up";

    private static final String DOWN_SORT = "down";

    private ImageButton vBackBoxBtn;

    private Button vScreenBtn;

    /**
     * Checked state follows the visible page through onPagePositionChange; only the price and
     * discount boxes carry direction tags.
     */
    private CheckBox vNewestBox, vPriceBox, vAccountBox;

    private PagerSlidingTabStrip vPagerTab;

    private MyViewPager vPager;

    private TextView vTitleTxt, vBrandBriefTxt, vSearchBrandNameTv;

    private YohobuyImageView vSearchBrandIconIv;// 品牌ICON

    public RelativeLayout vBrandBriefLayout;

    private ImageView vBrandBox;

    private TextView vShoppingCatNum = null;

    private LocalBroadcastManager mLocalBroadcastManager;

    private BroadcastReceiver mBroadcastReceiver;

    private View vShoppingCartLayout;

    private ScrollView vBrandInfoSrollView;

    private StatusSwitchLayout vStatusSwitchLayout;

    /**
     * Pages keyed by tab position, created in MyViewPagerAdapter.getItem and reused there;
     * onClickTab reads entries 1 and 2 and expects them to exist.
     */
    private SparseArray<PromotionListFragment> mFragmentMap = new SparseArray<PromotionListFragment>();

    /**
     * Tab titles whose order must match positions 0, 1 and 2 in the adapter; the list size is the
     * page count.
     */
    private List<String> mTabList = new ArrayList<String>();

    /**
     * Set from outside through setmMenu; the filter button calls showMenu on it.
     */
    private SlidingMenu mMenu;

    private View vHeadView;

    private Handler mHandler = new Handler();

    private boolean isAdd;

    private View vBrandLayout;

    private boolean mFavFlag;

    /**
     * Filled by setBrandAd and sent with mBrandName to the brand detail screen when the brand
     * layout is tapped.
     */
    private String mBrandId;

    private String mBrandName;

    private Animation mAnimIn;

    private Animation mAnimOut;

    private Animation mFadeIn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up in initViews before setListener attaches click handlers to them.
        mContentView = inflater.inflate(R.layout.fragment_search_left, container, false);
        initViews();
        setListener();
        initBroadCast();
        // The onEventMainThread(String) method below is the handler EventBus finds on this class;
        // it is removed again in onDestroyView.
        EventBus.getDefault().register(this);
        return mContentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Unregisters from EventBus and the receiver here, matching the register calls in
        // onCreateView, so every view creation is paired with one removal.
        EventBus.getDefault().unregister(this);
        mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        super.onDestroyView();
    }

    /**
     * 注册监听
     */
    private void initBroadCast() {
        // LocalBroadcastManager delivers only broadcasts sent inside this app, and the filter
        // admits only FAILURE_ACTION.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(FAILURE_ACTION);
        mBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // "price" reverts the price box; any other value reverts the discount box.
                String type = intent.getStringExtra("type");
                resetOrderStatus(type);
            }
        };
        mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);
    }

    /**
     * 初始化UI控件
     */
    private void initViews() {
        vPagerTab = (PagerSlidingTabStrip) mContentView.findViewById(R.id.brand_tabs);
        vPager = (MyViewPager) mContentView.findViewById(R.id.brand_pager);
        vBackBoxBtn = (ImageButton) mContentView.findViewById(R.id.back_imgbtn);
        vScreenBtn = (Button) mContentView.findViewById(R.id.screen_btn);
        vTitleTxt = (TextView) mContentView.findViewById(R.id.title_txt);
        vNewestBox = (CheckBox) mContentView.findViewById(R.id.newest_box);
        vPriceBox = (CheckBox) mContentView.findViewById(R.id.price_box);
        vAccountBox = (CheckBox) mContentView.findViewById(R.id.account_box);
        vBrandBriefLayout = (RelativeLayout) mContentView.findViewById(R.id.brand_brief_layout);
        vBrandBox = (ImageView) mContentView.findViewById(R.id.brand_img);
        vBrandBriefTxt = (TextView) mContentView.findViewById(R.id.brand_info_txt);
        vShoppingCatNum = (TextView) mContentView.findViewById(R.id.shopping_cart_num_txt);
        vShoppingCartLayout = mContentView.findViewById(R.id.shopping_cart_layout);
        vStatusSwitchLayout = (StatusSwitchLayout) mContentView.findViewById(R.id.status_switch_layout);
        vBrandInfoSrollView = (ScrollView) mContentView.findViewById(R.id.brand_info_layout);
        // The status switch layout treats the brand info scroll view as its content for its
        // request and failure states.
        vStatusSwitchLayout.setContentView(vBrandInfoSrollView);

        vHeadView = mContentView.findViewById(R.id.header_layout);
        vPagerTab.setmPageChangeListenerCallBack(this);
        // The cast requires the host activity to be a PromotionActivity, and its title field
        // supplies the header text.
        vTitleTxt.setText(((PromotionActivity) getActivity()).title);
        vSearchBrandNameTv = (TextView) mContentView.findViewById(R.id.search_brand_name);
        vSearchBrandIconIv = (YohobuyImageView) mContentView.findViewById(R.id.search_brand_icon);
        vBrandLayout = mContentView.findViewById(R.id.brand_layout);
        // Clearing first keeps the list at three titles when the view is created again.
        mTabList.clear();
        mTabList.add(getString(R.string.newest_sort));
        mTabList.add(getString(R.string.price_sort));
        mTabList.add(getString(R.string.account_sort));

        // The adapter is set 200 ms later on mHandler; the null checks cover the fragment being
        // detached by then, and any exception is swallowed, leaving the pager without pages.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                try {
                    if (null != getActivity() && null != getChildFragmentManager()) {
                        // Using the child fragment manager makes the pages children of this
                        // fragment rather than of the activity.
                        MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter(getChildFragmentManager());

                        if (null != vPager) {
                            vPager.setAdapter(myViewPagerAdapter);
                        }

                        if (null != vPagerTab) {
                            // The strip is bound after the adapter is set so it can read the page
                            // count and titles.
                            vPagerTab.setViewPager(vPager);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }, 200);

        setBarBackground();

    }

    /**
     * Only the tag and check state change here, not the background or the fragment's order.
     * Example: a first price tap sets "down" and descending order. A "price" failure broadcast
     * then sees "down" and sets "up", so the next tap sets "down" and asks for descending again. A
     * box is left checked only if its page (1 for price, 2 for discount) is showing.
     */
    private void resetOrderStatus(String type) {
        if (type.equals("price")) {
            if (vPriceBox.getTag() != null && !vPriceBox.getTag().equals(UP_SORT)) {
                vPriceBox.setTag(UP_SORT);
                if (vPager.getCurrentItem() == 1) {
                    vPriceBox.setChecked(true);
                } else {
                    vPriceBox.setChecked(false);
                }
            } else {
                vPriceBox.setTag(DOWN_SORT);
                if (vPager.getCurrentItem() == 1) {
                    vPriceBox.setChecked(true);
                } else {
                    vPriceBox.setChecked(false);
                }
            }
        } else {
            if (vAccountBox.getTag() != null && !vAccountBox.getTag().equals(UP_SORT)) {
                vAccountBox.setTag(UP_SORT);
                if (vPager.getCurrentItem() == 2) {
                    vAccountBox.setChecked(true);
                } else {
                    vAccountBox.setChecked(false);
                }
            } else {
                vAccountBox.setTag(DOWN_SORT);
                if (vPager.getCurrentItem() == 2) {
                    vAccountBox.setChecked(true);
                } else {
                    vAccountBox.setChecked(false);
                }
            }
        }
    }

    /**
     * 注册监听事件
     */
    private void setListener() {
        vBrandLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // mBrandId and mBrandName stay null until setBrandAd has run.
                Intent intent = new Intent(mContext, BrandDetailListActivity.class);
                intent.putExtra("brandId", mBrandId);
                intent.putExtra("brandName", mBrandName);
                getActivity().startActivity(intent);
            }
        });
        vBackBoxBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        vScreenBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Needs setmMenu to have been called before this click.
                mMenu.showMenu();
            }
        });

        vTitleTxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        vStatusSwitchLayout.getFailureLayout().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only switches the displayed layout back to its request state; no request is
                // started here.
                vStatusSwitchLayout.showRequestLayout();
            }
        });
        vShoppingCartLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Tracker.onEvent(getActivity(), "YB_FUNC_SC_DRIFT");
                // A shopping type of "N" opens ShoppingcartActivity; any other value opens
                // ShoppingcartActivityOld.
                Intent intent = ShoppingConfigManager.getInstance(YohoBuyApplicationLike.getContext())
                        .getShoppingType().equals("N") ? new Intent(getActivity(), ShoppingcartActivity.class) : new Intent(
                        getActivity(), ShoppingcartActivityOld.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 设置购物车入口的购物车数量
     * 
     * @param count
     *            购物车数量
     */
    private void setShoppingCartNum(int count) {
        // A count of 0 hides the badge. Any other count shows it: 42 displays "42", and 100 or
        // more displays "...". Visibility is set only when it differs from the current value.
        if (count == 0) {
            if (vShoppingCatNum.getVisibility() != View.GONE) {
                vShoppingCatNum.setVisibility(View.GONE);
            }
        } else {
            if (vShoppingCatNum.getVisibility() != View.VISIBLE) {
                vShoppingCatNum.setVisibility(View.VISIBLE);
            }
            if (count < 100) {
                vShoppingCatNum.setText(count + "");
            } else {
                vShoppingCatNum.setText("...");
            }
        }
    }

    public SlidingMenu getmMenu() {
        return mMenu;
    }

    public void setmMenu(SlidingMenu mMenu) {
        this.mMenu = mMenu;
    }

    /**
     * 点击刷新Tab
     */
    @Override
    public void onClickTab(int index) {
        // Tab 0 has no direction toggle. For tabs 1 and 2, a null or "up" tag becomes "down" with
        // descending order, and a "down" tag becomes "up" with ascending order; taps alternate
        // descending, ascending, descending. The tracked CAT_NUM is the position plus one.
        switch (index) {
        case 0:
            break;

        case 1:
            Tracker.onEvent(getActivity(), "YB_GDS_LIST_SORT", "CAT_NUM", 2,
                    "CAT_NAM", getString(R.string.price_sort));
            if (vPriceBox.getTag() != null && !vPriceBox.getTag().equals(UP_SORT)) {
                vPriceBox.setTag(UP_SORT);
                vPriceBox.setBackgroundResource(R.drawable.price_up_box_selector);
                mFragmentMap.get(1).setOrderParam("s_p_asc");// 价格升序
            } else {
                vPriceBox.setTag(DOWN_SORT);
                vPriceBox.setBackgroundResource(R.drawable.price_down_box_selector);
                mFragmentMap.get(1).setOrderParam("s_p_desc");// 价格降序
            }
            break;

        case 2:
            Tracker.onEvent(getActivity(), "YB_GDS_LIST_SORT", "CAT_NUM", 3,
                    "CAT_NAM", getString(R.string.account_sort));
            if (vAccountBox.getTag() != null && !vAccountBox.getTag().equals(UP_SORT)) {
                vAccountBox.setTag(UP_SORT);
                vAccountBox.setBackgroundResource(R.drawable.discount_up_box_selector);
                mFragmentMap.get(2).setOrderParam("p_d_asc"); // 折扣值升序
            } else {
                vAccountBox.setTag(DOWN_SORT);
                vAccountBox.setBackgroundResource(R.drawable.discount_down_box_selector);
                mFragmentMap.get(2).setOrderParam("p_d_desc"); // 折扣值降序
            }
            break;
        default:
            break;
        }

    }

    /**
     * 排序标签页的adapter
     */
    class MyViewPagerAdapter extends FragmentPagerAdapter {
        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Three, from the titles added in initViews.
            return mTabList.size();
        }

        @Override
        public Fragment getItem(int position) {
            PromotionListFragment fragment = mFragmentMap.get(position);
            switch (position) {
            case 0:
                if (null == fragment) {
                    fragment = new PromotionListFragment();
                    fragment.setSortType("new");
                    mFragmentMap.put(position, fragment);
                }
                break;
            case 1:
                if (null == fragment) {
                    fragment = new PromotionListFragment();
                    fragment.setSortType("price");
                    mFragmentMap.put(position, fragment);
                }
                break;
            case 2:
                if (null == fragment) {
                    fragment = new PromotionListFragment();
                    fragment.setSortType("discount");
                    mFragmentMap.put(position, fragment);
                }
                break;
            // Positions past 2 get no page.
            default:
                fragment = null;
                break;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabList.get(position);

        }
    }

    /**
     * EventBus delivers String events here on the main thread; the empty body ignores them.
     */
    public void onEventMainThread(String msg) {

    }

    @Override
    public void onPagePositionChange(int position) {
        // Checks only the box for the shown page; positions outside 0 to 2 leave all boxes
        // unchanged.
        switch (position) {
        case 0:
            vNewestBox.setChecked(true);

            vPriceBox.setChecked(false);
            vAccountBox.setChecked(false);
            break;
        case 1:
            vNewestBox.setChecked(false);
            vPriceBox.setChecked(true);
            vAccountBox.setChecked(false);
            break;
        case 2:
            vNewestBox.setChecked(false);
            vPriceBox.setChecked(false);
            vAccountBox.setChecked(true);
            break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The count is fetched only for a logged-in user or when a shopping key is stored.
        if ((ConfigManager.isLogined())
                || (ConfigManager.getmShoppingKey(getActivity().getApplicationContext()) != null)) {
            // Captured on the main thread so onInBackground does not call getActivity().
            final Context appContext = getActivity().getApplicationContext();

            new HttpTaskRequest.Builder(mContext).setTaskListener(new AHttpTaskListener<RrtMsg>() {
                @Override
                public RrtMsg onInBackground(Object... params) {
                    return ServerApiProvider.getCartService().getCartNum(null,
                            ConfigManager.getmShoppingKey(appContext),
                            "aFP_Activity");
                }

                @Override
                public void onResultFail(RrtMsg mMsg) {
                }

                @Override
                public void onResultSuccess(RrtMsg mMsg) {
                    // The result is cast to CartNum, and its goods count feeds setShoppingCartNum.
                    CartNum mCartNum = (CartNum) mMsg;
                    setShoppingCartNum(mCartNum.getData().getCart_goods_count());// 更新购物车数量
                }
            }).build().execute();
        }
    }

    /**
     * 设置顶部bar的背景
     */
    public void setBarBackground() {
        // The header is hidden, but its background is still set, so it applies if the header is
        // shown later.
        vHeadView.setVisibility(View.GONE);
        vHeadView.setBackgroundResource(Utils.getChannelIconRes());
    }

    /**
     * This writes to views, so it must be called after onCreateView. It stores the brand id and
     * name for the brand layout click, shows the name, requests the icon at 120 by 90 through
     * ImageUrlUtil and makes the brand layout visible.
     */
    public void setBrandAd(BrandProductList brand) {
        mBrandId = brand.getSearchAdBrand().getId();
        mBrandName = brand.getSearchAdBrand().getBrand_name();
        vSearchBrandNameTv.setText(brand.getSearchAdBrand().getBrand_name());
        vSearchBrandIconIv.requestImageURI(ImageUrlUtil.getImageUrl(brand.getSearchAdBrand().getBrand_ico(), 120,
                90));
        vBrandLayout.setVisibility(View.VISIBLE);
    }
}

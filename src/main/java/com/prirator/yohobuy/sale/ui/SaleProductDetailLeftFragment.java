/*
 * Hosts a four-tab pager of sale product lists under a header bar, with sort checkboxes and a
 * shopping-cart badge. onCreateView finds the views, attaches click listeners and registers a
 * local broadcast receiver; the pager adapter is attached later by a posted runnable and builds
 * one SaleProductListFragment per tab on demand. Tab clicks and page changes reported by
 * PagerSlidingTabStrip flip sort-direction tags and set which sort checkbox is checked. Each
 * onResume can start two concurrent cart-count requests whose callbacks share four fields, and the
 * badge is updated once both have finished.
 */
package com.prirator.yohobuy.sale.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.cyretix.basetask.HttpTaskRequest;
import cn.cyretix.entry.RrtMsg;
import cn.cyretix.listener.AHttpTaskListener;
import com.prirator.ConfigManager;
import com.prirator.R;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.publicmodel.CartNum;
import com.prirator.yohobuy.serverapi.ServerApiProvider;
import com.prirator.yohobuy.shoppingcart.ui.ShoppingcartActivity;
import com.prirator.yohobuy.slidingmenu.SlidingMenu;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.MyViewPager;
import com.prirator.yohobuy.widget.PagerSlidingTabStrip;
import com.prirator.yohobuy.widget.StatusSwitchLayout;

import cn.prirator.analytics.trackers.Tracker;

import java.util.ArrayList;
import java.util.List;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import de.greenrobot.event.EventBus;
import android.support.v4.content.LocalBroadcastManager;

public class SaleProductDetailLeftFragment extends BaseFragment implements
        PagerSlidingTabStrip.OnPageChangeListenerCallBack {
    /**
     * Values stored in the price and account checkbox tags to record sort direction; a null tag is
     * treated like UP_SORT, so the first toggle always yields DOWN_SORT.
     */
    private final static String UP_SORT = "up";
    private final static String DOWN_SORT = "down";
    MyViewPager vPager;
    PagerSlidingTabStrip vPagerTab;

    private CheckBox vNewestBox;
    private CheckBox vPriceBox;
    private CheckBox vAccountBox;
    private ImageButton vBackBoxBtn;
    private Button vScreenBtn;
    private ScrollView vBrandInfoSrollView;
    private View vHeadView;

    private TextView vTitleTxt;
    private View mBgView;

    /**
     * Action the local receiver listens for; its "type" extra selects which checkbox
     * resetOrderStatus flips.
     */
    public static final String FAILURE_ACTION = "failure_action";
    private LocalBroadcastManager mLocalBroadcastManager;
    private BroadcastReceiver mBroadcastReceiver;

    /**
     * Page last reported by onPagePositionChange; only positions 0 to 3 are ever stored here.
     */
    public int mCurrentPage;
    private Handler mHandler = new Handler();
    /**
     * Tab fragments keyed by pager position, filled lazily by MyViewPagerAdapter.getItem so each
     * position maps to one instance for the life of this fragment.
     */
    SparseArray<BaseFragment> mFragmentMap = new SparseArray<BaseFragment>();
    /**
     * Tab titles; its size is the adapter's page count, and getItem builds pages only for
     * positions 0 to 3, matching the four titles added in initViews.
     */
    List<String> mTabList = new ArrayList<String>();
    SlidingMenu mMenu;
    /**
     * Page the pager opens on once the adapter is attached; it must be set through setmSelectIndex
     * before the posted runnable runs to take effect.
     */
    int mSelectIndex;

    private TextView vShoppingCatNum = null;
    private View vShoppingCartLayout;
    StatusSwitchLayout vStatusSwitchLayout;

    /**
     * Results of the two cart requests; the flags below record that a request has finished,
     * whatever its outcome.
     */
    int mCartCount;
    int mGlobalCartCount;
    boolean mIsGetGlobalCartCount;
    boolean mIsGetCartCount;

    /**
     * Each cart callback sets its own flag and then calls this, so only the second arrival updates
     * the badge, with the sum of both counts. Clearing the flags makes the next pair of requests
     * wait for both again. A request that does not succeed leaves its count at the value from an
     * earlier success, or 0; for example, a cart success of 3 plus a failed global request shows 3
     * plus the last global count.
     */
    final void getCartCount() {
        if (mIsGetGlobalCartCount && mIsGetCartCount) {
            mIsGetGlobalCartCount = false;
            mIsGetCartCount = false;
            setShoppingCartNum(mCartCount + mGlobalCartCount);
        }
    }

    /**
     * Any earlier receiver is unregistered first, so repeated onCreateView calls leave exactly one
     * receiver registered.
     */
    private void initBroadCast() {
        this.mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        if (mBroadcastReceiver != null) {
            mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        }
        IntentFilter iFlter = new IntentFilter();
        iFlter.addAction(FAILURE_ACTION);
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String type = intent.getStringExtra("type");
                resetOrderStatus(type);
            }
        };
        mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, iFlter);
    }

    private void initViews() {
        vPagerTab = (PagerSlidingTabStrip) mContentView.findViewById(R.id.migration_fragment_main_pager_tab);
        vPager = (MyViewPager) mContentView.findViewById(R.id.act_my_order_vp);
        vBackBoxBtn = (ImageButton) mContentView.findViewById(R.id.action_back_btn);
        vScreenBtn = (Button) mContentView.findViewById(R.id.act_sale_product_list_screen);
        vTitleTxt = (TextView) mContentView.findViewById(R.id.action_title_txt);
        vNewestBox = (CheckBox) mContentView.findViewById(R.id.act_sale_product_list_total_checkbox);
        vPriceBox = (CheckBox) mContentView.findViewById(R.id.act_sale_product_list_price_checkbox);
        vAccountBox = (CheckBox) mContentView.findViewById(R.id.act_sale_product_list_account_checkbox);
        vStatusSwitchLayout = (StatusSwitchLayout) mContentView.findViewById(R.id.act_daily_fragment_status_layout);
        vBrandInfoSrollView = (ScrollView) mContentView.findViewById(R.id.act_sale_productlists_main_info_ScrollView);
        mBgView = mContentView.findViewById(R.id.act_sale_productlists_main_info_bg);
        mBgView.setVisibility(View.GONE);

        // The status layout switches between this scroll view and its request and failure layouts.
        vStatusSwitchLayout.setContentView(vBrandInfoSrollView);
        vHeadView = mContentView.findViewById(R.id.action_top);
        // Routes tab clicks to onClickTab and page changes to onPagePositionChange.
        vPagerTab.setmPageChangeListenerCallBack(this);
        vTitleTxt.setText(getResources().getString(R.string.fashion_hot_right_now));

        vShoppingCatNum = (TextView) mContentView.findViewById(R.id.shopping_cart_num);
        vShoppingCartLayout = mContentView.findViewById(R.id.sale_shopping_cart_layout);

        // Clearing first keeps the list at four titles when the view is created again.
        mTabList.clear();
        mTabList.add(getString(R.string.new_tag));
        mTabList.add(getString(R.string.product_price));
        mTabList.add(getString(R.string.product_account));
        mTabList.add(getString(R.string.share));
        // Adapter setup is posted 200 ms later and checks getActivity and the views again, because
        // the fragment may be detached by then. Any exception in setup is logged, and the pager
        // can be left empty.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                        MyViewPagerAdapter pagerAdapter = new MyViewPagerAdapter(getChildFragmentManager());
                        if (null != vPager && null != vPagerTab) {
                            vPager.setAdapter(pagerAdapter);
                            vPagerTab.setViewPager(vPager);
                            vPager.setCurrentItem(mSelectIndex);
                        }
                    }
                } catch (Exception e) {
                    Log.e("SaleProductDetailLeft", "pager setup failed", e);
                }

            }
        }, 200);
        // Header background comes from Utils.getChannelIconRes.
        setBarBackground();
    }

    //获取购物车、全球购购物车数量
    private void queryShoppingCartNum() {
        // Both flags are reset before sending, so getCartCount waits for this new pair of results.
        mIsGetGlobalCartCount = false;
        mIsGetCartCount = false;
        new HttpTaskRequest.Builder(mContext).setTaskListener(new AHttpTaskListener<RrtMsg>() {
            @Override
            public RrtMsg onInBackground(Object... params) {
                // Runs off the UI thread, using the shopping key held by ConfigManager; the same
                // string tag is passed to the global request below.
                return ServerApiProvider.getCartService().getCartNum(null,
                        ConfigManager.getmShoppingKey(mContext.getApplicationContext()), "aFP_DiscountProList");
            }

            @Override
            public void onResultSuccess(RrtMsg content) {
                mIsGetCartCount = true;
                // The success payload is cast to CartNum and the goods count is read from its
                // data.
                CartNum cartNum = (CartNum) content;
                mCartCount = cartNum.getData().getCart_goods_count();
                getCartCount();
            }

            @Override
            public void onResultNoData(RrtMsg content) {
                mIsGetCartCount = true;
                getCartCount();
            }

            @Override
            public void onResultFail(RrtMsg content) {
                mIsGetCartCount = true;
                getCartCount();
            }

            @Override
            public void onResultExcepiton() {
                mIsGetCartCount = true;
                getCartCount();
            }
        }).build().execute();

        // Sent right after the first request without waiting; completion order does not matter
        // because getCartCount checks both flags.
        new HttpTaskRequest.Builder(mContext).setTaskListener(new AHttpTaskListener<RrtMsg>() {
            @Override
            public RrtMsg onInBackground(Object... params) {
                return ServerApiProvider.getCartService().getGlobalCartNum(ConfigManager
                        .getmShoppingKey(mContext), "aFP_DiscountProList");
            }

            @Override
            public void onResultSuccess(RrtMsg content) {
                mIsGetGlobalCartCount = true;
                CartNum cartNum = (CartNum) content;
                mGlobalCartCount = cartNum.getData().getCart_goods_count();
                getCartCount();
            }

            @Override
            public void onResultNoData(RrtMsg content) {
                mIsGetGlobalCartCount = true;
                getCartCount();
            }

            @Override
            public void onResultFail(RrtMsg content) {
                mIsGetGlobalCartCount = true;
                getCartCount();
            }

            @Override
            public void onResultExcepiton() {
                mIsGetGlobalCartCount = true;
                getCartCount();
            }
        }).build().execute();
    }

    /**
     * Toggles the direction tag on the price box when type is "price", otherwise on the account
     * box, and checks that box only when the pager shows its page (1 for price, 2 for account).
     * For example, a price tag of DOWN_SORT with the pager on page 1 becomes UP_SORT with the
     * price box checked. Only the tag and checked state change here; the box background set in
     * onClickTab is left as it is.
     */
    final void resetOrderStatus(String type) {
        if (type.equals("price")) {
            if (vPriceBox.getTag() == null || vPriceBox.getTag().equals(UP_SORT)) {
                vPriceBox.setTag(DOWN_SORT);
                if (vPager.getCurrentItem() == 1) {
                    vPriceBox.setChecked(true);
                } else {
                    vPriceBox.setChecked(false);
                }
            } else {
                vPriceBox.setTag(UP_SORT);
                if (vPager.getCurrentItem() == 1) {
                    vPriceBox.setChecked(true);
                } else {
                    vPriceBox.setChecked(false);
                }

            }
        } else {
            if (vAccountBox.getTag() == null || vAccountBox.getTag().equals(UP_SORT)) {
                vAccountBox.setTag(DOWN_SORT);
                if (vPager.getCurrentItem() == 2) {
                    vAccountBox.setChecked(true);
                } else {
                    vAccountBox.setChecked(false);
                }
            } else {
                vAccountBox.setTag(UP_SORT);
                if (vPager.getCurrentItem() == 2) {
                    vAccountBox.setChecked(true);
                } else {
                    vAccountBox.setChecked(false);
                }
            }
        }
    }

    private void setListener() {

        vBackBoxBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back finishes the host activity rather than popping this fragment.
                getActivity().finish();

            }
        });

        vScreenBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Requires setmMenu to have been called with the sliding menu before this button
                // is tapped.
                mMenu.showMenu();
            }
        });

        vStatusSwitchLayout.getFailureLayout().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the failure view switches the status layout back to its request view; no
                // request is sent from here.
                vStatusSwitchLayout.showRequestLayout();
            }
        });

        vShoppingCartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tracker event is logged before the cart screen opens.
                Tracker.onEvent(getActivity(), "YB_FUNC_SC_DRIFT");
                Intent intent = new Intent(getActivity(), ShoppingcartActivity.class);
                startActivity(intent);
            }
        });
    }

    public SlidingMenu getmMenu() {
        return mMenu;
    }

    public void setmMenu(SlidingMenu mMenu) {
        this.mMenu = mMenu;
    }

    public int getmSelectIndex() {
        return mSelectIndex;
    }

    public void setmSelectIndex(int mSelectIndex) {
        this.mSelectIndex = mSelectIndex;
    }

    /**
     * On the price tab (1) and account tab (2) the direction tag flips and the background follows
     * it: for price, DOWN_SORT gets the bottom selector and UP_SORT the top selector; the account
     * box uses two resource ids in the same way. Clicks on other tabs change nothing here.
     */
    @Override
    public void onClickTab(int current) {
        switch (current) {
            case 1:  //价格
                if (vPriceBox.getTag() == null || vPriceBox.getTag().equals(UP_SORT)) {
                    vPriceBox.setTag(DOWN_SORT);
                    vPriceBox
                            .setBackgroundResource(R.drawable.product_top_details_bottom_selector);
                } else {
                    vPriceBox.setTag(UP_SORT);
                    vPriceBox.setBackgroundResource(R.drawable.product_top_details_top_selector);
                }
                break;
            case 2:  //口碑
                if (vAccountBox.getTag() == null || vAccountBox.getTag().equals(UP_SORT)) {
                    vAccountBox.setTag(DOWN_SORT);
                    vAccountBox
                            .setBackgroundResource(2130837693);
                } else {
                    vAccountBox.setTag(UP_SORT);
                    vAccountBox.setBackgroundResource(2130837694);
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews must run before setListener, which attaches listeners to the views it finds;
        // the receiver is registered last.
        mContentView = inflater.inflate(R.layout.act_sale_productlist_main_left_layout, container,
                false);
        initViews();
        setListener();
        initBroadCast();
        return mContentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is removed in onDestroy rather than when the view is destroyed, so it stays
        // registered across view recreation, and initBroadCast replaces it if the view is built
        // again.
        mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Positions 0 to 2 check the matching sort box and uncheck the other two; position 3 only
     * records the page. Each of the four positions posts "productlist_menu_open" on the default
     * EventBus, and other positions do nothing.
     */
    @Override
    public void onPagePositionChange(int position) {
        switch (position) {
            case 0:
                mCurrentPage = 0;

                EventBus.getDefault().post("productlist_menu_open");
                vNewestBox.setChecked(true);
                vPriceBox.setChecked(false);
                vAccountBox.setChecked(false);

                break;
            case 1:
                mCurrentPage = 1;
                EventBus.getDefault().post("productlist_menu_open");

                vNewestBox.setChecked(false);
                vPriceBox.setChecked(true);
                vAccountBox.setChecked(false);

                break;
            case 2:
                mCurrentPage = 2;
                EventBus.getDefault().post("productlist_menu_open");
                vNewestBox.setChecked(false);
                vPriceBox.setChecked(false);
                vAccountBox.setChecked(true);

                break;
            case 3:
                mCurrentPage = 3;
                EventBus.getDefault().post("productlist_menu_open");
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        // Cart counts are requested only for a logged-in user or when a shopping key exists;
        // otherwise the badge keeps its current state.
        if (ConfigManager.isLogined() || ConfigManager.getmShoppingKey(getActivity().getApplicationContext()) != null) {
            queryShoppingCartNum();
        }
        super.onResume();
    }

    /**
     * Zero hides the badge; 1 to 99 show the number; 100 or more show "...". For example, 42 shows
     * "42" and 150 shows "...". Visibility is changed only when it differs from the current state.
     */
    private void setShoppingCartNum(int count) {
        if (0 == count) {
            if (vShoppingCatNum.getVisibility() != View.GONE) {
                vShoppingCatNum.setVisibility(View.GONE);
            }
        } else {
            if (vShoppingCatNum.getVisibility() != View.VISIBLE) {
                vShoppingCatNum.setVisibility(View.VISIBLE);
            }
            if (count < 100) {
                vShoppingCatNum.setText(count + "");
            } else
                vShoppingCatNum.setText("...");

        }
    }

    public void setBarBackground() {
        vHeadView.setBackgroundResource(Utils.getChannelIconRes());
    }


    /**
     * Builds the pager's pages from mTabList, which supplies both the titles and the count.
     */
    class MyViewPagerAdapter extends FragmentPagerAdapter {

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabList.get(position);
        }

        @Override
        public int getCount() {
            return mTabList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the cached fragment for the position when one exists; otherwise it creates a
            // SaleProductListFragment whose argument is the one-based tab number as a string ("1"
            // for position 0 up to "4" for position 3) and caches it.
            BaseFragment f = mFragmentMap.get(position);

            switch (position) {
                case 0:
                    if (f == null) {
                        f = new SaleProductListFragment("1");
                        mFragmentMap.put(position, f);
                    }

                    break;
                case 1:
                    if (f == null) {
                        f = new SaleProductListFragment("2");
                        mFragmentMap.put(position, f);
                    }

                    break;
                case 2:
                    if (f == null) {
                        f = new SaleProductListFragment("3");
                        mFragmentMap.put(position, f);
                    }

                    break;
                case 3:
                    if (f == null) {
                        f = new SaleProductListFragment("4");
                        mFragmentMap.put(position, f);
                    }
                    break;
            }
            return f;
        }
    }
}

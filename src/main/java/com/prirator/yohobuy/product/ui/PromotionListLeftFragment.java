/*
 * A fragment that shows the promotion's collapsing header, a search overlay and four sort tabs,
 * each tab a PromotionTabFragment in a ViewPager. Tab clicks, the search box and the sort popup
 * turn into order, keyword or filter values that are pushed into the tab fragments. The title and
 * subtitle are read from the hosting PromotionListActivity, so the fragment must be hosted there.
 * The sliding menu must be handed in through setSlidingMenu before the filter button is used.
 */
package com.prirator.yohobuy.product.ui;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.slidingmenu.SlidingMenu;
import com.prirator.yohobuy.utils.DensityUtil;
import com.prirator.yohobuy.utils.DensityUtils;
import com.prirator.yohobuy.utils.KeyboardUtil;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.MyViewPager;

import java.util.Map;

import com.prirator.yhexposure.ExposureManager;
import unnamed.TabPagerAdapter2;

/**
 * 品牌活动列表左侧列表Fragment
 */
public class PromotionListLeftFragment extends BaseFragment {

    private TabLayout tabLayout;
    private MyViewPager viewPager;
    private TabPagerAdapter2 adapter;
    private TextView subtitle;
    private ImageButton back_btn;
    private Button filter_btn;

    private View transparentView;
    private AppBarLayout appBarLayout;
    private RelativeLayout rlSearchLayout;
    private TextView titleText;
    private TextView searchText;

    private SlidingMenu slidingMenu;
    private LinearLayout searchLayout;
    private EditText searchEditText;
    private ImageView clearSearchImg;
    private Button cancelSearchBtn;
    private View maskView;

    private RelativeLayout defaultSortLayout;
    private RelativeLayout inventorySortLayout;
    private TextView defaultText;
    private TextView inventoryText;
    private ImageView defaultSwitchImg;
    private ImageView inventorySwitchImg;
    /**
     * Gives both the arrow drawn on the price tab and the next price order. It starts true, so the
     * first reselect sends "s_p_desc" and then flips to false.
     */
    private boolean priceFlag = true;
    /**
     * Gives the arrow on the discount tab and the next discount order. It starts false, so the
     * first reselect sends "p_d_desc" and then flips to true.
     */
    private boolean discountFlag = false;
    private RelativeLayout filterPopupLayout;
    private CollapsingToolbarLayout collapsingToolbarLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContentView comes from BaseFragment; every view lookup below depends on it.
        mContentView = inflater.inflate(R.layout.fragment_promotion_list_left, container, false);
        // 初始化视图
        initViews();
        // Listener binding uses the views found in initViews, so it must come after it.
        bindViewListener();
        // 应用动态标题
        applyTitles();
        return mContentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initViews() {
        // On API 21 and above, the root is padded at the bottom by the navigation bar height so
        // the content is not covered by it.
        if (DensityUtil.getSdkVersion() > 20) {
            mContentView.setPadding(0, 0, 0, DensityUtil.getNavigationBarHeight(getActivity()
                    .getApplicationContext()));
        }

        // 头部渲染部分
        transparentView = mContentView.findViewById(R.id.transparent_view);
        back_btn = (ImageButton) mContentView.findViewById(R.id.ytle_back_btn);
        titleText = (TextView) mContentView.findViewById(R.id.tv_promotion_title);
        filter_btn = (Button) mContentView.findViewById(R.id.btn_filter);
        appBarLayout = (AppBarLayout) mContentView.findViewById(R.id.appbar_layout);
        collapsingToolbarLayout = (CollapsingToolbarLayout) mContentView.findViewById(R.id.collapsing_toolbar_layout);
        tabLayout = (TabLayout) mContentView.findViewById(R.id.promotion_table_layout);
        viewPager = (MyViewPager) mContentView.findViewById(R.id.promotion_viewpager);
        subtitle = (TextView) mContentView.findViewById(R.id.tv_promotion_subtitle);

        // The pager keeps up to two pages on each side of the current page alive.
        viewPager.setOffscreenPageLimit(2);

        rlSearchLayout = (RelativeLayout) mContentView.findViewById(R.id.rl_search_layout);
        searchText = (TextView) mContentView.findViewById(R.id.tv_promotion_search);

        searchLayout = (LinearLayout) mContentView.findViewById(R.id.ll_search_layout);
        searchEditText = (EditText) mContentView.findViewById(R.id.et_search);
        clearSearchImg = (ImageView) mContentView.findViewById(R.id.iv_clear_search);
        cancelSearchBtn = (Button) mContentView.findViewById(R.id.btn_cancel_search);
        maskView = mContentView.findViewById(R.id.mask);

        // 默认排序的相关元素
        filterPopupLayout = (RelativeLayout) mContentView.findViewById(R.id.filter_popup_layout);
        defaultSortLayout = (RelativeLayout) mContentView.findViewById(R.id.default_sort_layout);
        inventorySortLayout = (RelativeLayout) mContentView.findViewById(R.id.inventory_sort_layout);
        defaultText = (TextView) mContentView.findViewById(R.id.default_sort_tv);
        inventoryText = (TextView) mContentView.findViewById(R.id.inventory_sort_tv);
        defaultSwitchImg = (ImageView) mContentView.findViewById(R.id.default_sort_img);
        inventorySwitchImg = (ImageView) mContentView.findViewById(R.id.inventory_sort_img);

        // This must follow the lookup of transparentView, which it uses.
        updateBackground();
        setupTabs();
    }

    private void setupTabs() {
        // The adapter is built on the activity's fragment manager, not a child manager of this
        // fragment.
        adapter = new TabPagerAdapter2(getActivity().getSupportFragmentManager(), context);
        String sort = getString(R.string.default_sort);

        PromotionTabFragment fragment = new PromotionTabFragment();
        // The order of addFragment fixes the positions 0 default, 1 new, 2 price, 3 discount; the
        // index checks in the tab listeners depend on this order.
        adapter.addFragment(fragment, sort, "default");
        adapter.addFragment(new PromotionTabFragment(), getString(R.string.store_new), "new");
        adapter.addFragment(new PromotionTabFragment(), getString(R.string.price_sort), "price");
        adapter.addFragment(new PromotionTabFragment(), getString(R.string.discount_sort), "discount");
        // 设置Adapter
        viewPager.setAdapter(adapter);
        // bind the viewPager with the TabLayout.
        tabLayout.setupWithViewPager(viewPager);
        // Tab 0 starts selected, so it is given its sort icon here.
        tabLayout.getTabAt(0).setText(adapter.createIconTitle(0, R.drawable.product_container_sort));
    }

    private void bindViewListener() {
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        filter_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterPopupLayout.setVisibility(View.GONE);
                hideSearchInput();
                // Uses slidingMenu, so setSlidingMenu must have been called before this click.
                slidingMenu.showSecondaryMenu();
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // 改变Tab的文字样式
                int index = tab.getPosition();
                // Selecting a tab only redraws its icon; the price and discount arrows show the
                // current flag. The order itself changes only on reselect.
                switch (index) {
                    case 0:
                        tab.setText(adapter.createIconTitle(index, R.drawable.product_container_sort));
                        return;
                    case 2:
                        tab.setText(adapter.createIconTitle(index, priceFlag ? R.drawable.product_container_sorted_up
                                : R.drawable.product_container_sorted_down));
                        return;
                    case 3:
                        tab.setText(adapter.createIconTitle(index, discountFlag ? R.drawable.product_container_sorted_up
                                : R.drawable.product_container_sorted_down));
                        return;
                    case 1:
                        tab.setText(adapter.getPageTitle(index));
                        return;
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // 改变Tab的文字样式
                int index = tab.getPosition();
                // The default tab gets its unsorted icon when left; the other tabs go back to
                // plain titles.
                if (index == 0) {
                    tab.setText(adapter.createIconTitle(0, R.drawable.product_container_nosort));
                } else {
                    tab.setText(adapter.getPageTitle(index));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting tab 0 expands the app bar and toggles the sort popup. Reselecting
                // price or discount sends the order chosen by the current flag, then flips the
                // flag and redraws the arrow. For example, the first price reselect sends
                // "s_p_desc", priceFlag becomes false, and the down arrow is shown.
                int index = tab.getPosition();
                if (index == 0) {
                    appBarLayout.setExpanded(true);
                    if (filterPopupLayout.getVisibility() == View.VISIBLE) {
                        filterPopupLayout.setVisibility(View.GONE);
                    } else {
                        filterPopupLayout.setVisibility(View.VISIBLE);
                    }
                } else if (index == 2 && adapter != null && index < adapter.getCount()) {
                    // 价格
                    ((PromotionTabFragment)adapter.getItem(index)).setOrder(priceFlag ? "s_p_desc" : "s_p_asc");
                    priceFlag = !priceFlag;
                    tabLayout.getTabAt(2).setText(adapter.createIconTitle(2, priceFlag ? R.drawable.product_container_sorted_up
                            : R.drawable.product_container_sorted_down));
                } else if (index == 3 && adapter != null && index < adapter.getCount()) {
                    // 折扣
                    ((PromotionTabFragment)adapter.getItem(index)).setOrder(discountFlag ?
                            "p_d_asc" : "p_d_desc");
                    discountFlag = !discountFlag;
                    tabLayout.getTabAt(3).setText(adapter.createIconTitle(3, discountFlag ? R.drawable.product_container_sorted_up
                            : R.drawable.product_container_sorted_down));
                }
            }
        });

        rlSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterPopupLayout.setVisibility(View.GONE);
                // The mask covers the content under the search bar; tapping it, Cancel, or
                // searching all close the overlay through hideSearchInput.
                searchLayout.setVisibility(View.VISIBLE);
                maskView.setVisibility(View.VISIBLE);
                searchEditText.requestFocus();
                KeyboardUtil.showKeyboard(searchEditText);
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The length check below also covers the empty case; for an empty string both
                // branches end with the icon hidden.
                if (null == s || "".equals(s.toString())) {
                    clearSearchImg.setVisibility(View.GONE);
                }
                if (s.length() > 0) {
                    clearSearchImg.setVisibility(View.VISIBLE);
                } else {
                    clearSearchImg.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // An empty query is still applied: the hint is restored and an empty keyword
                    // is pushed to every tab.
                    String content = ((EditText) v).getText().toString().trim();
                    if (content == null || content.length() == 0) {
                        searchText.setHint(R.string.search_prompt);
                    } else {
                        searchText.setHint("");
                    }

                    searchText.setText(content);
                    hideSearchInput();
                    // 发起搜索请求
                    searchPromotions(content);
                    return true;
                }
                return false;
            }
        });

        // 清空搜索输入框
        clearSearchImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchEditText.setText("");
                clearSearchImg.setVisibility(View.GONE);
            }
        });

        cancelSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSearchInput();
            }
        });

        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSearchInput();
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // 滚动分页
                tabLayout.setScrollPosition(position, positionOffset, true);
                // Exposure is recalculated on every scroll callback, not only when a page settles.
                ExposureManager.exposeView();
            }

            @Override
            public void onPageSelected(int position) {
                // 切换分页
                filterPopupLayout.setVisibility(View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        filterPopupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterPopupLayout.setVisibility(View.GONE);
            }
        });

        defaultSortLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterPopupLayout.setVisibility(View.GONE);
                // Acts only when tab 0 currently has a non-empty order; it then restores the
                // default title and icon, swaps the highlight colours and clears the order.
                String defaultSortString = ((PromotionTabFragment) adapter.getItem(0)).getOrder();
                if (!TextUtils.isEmpty(defaultSortString)) {
                    adapter.setTitle(0, getString(R.string.default_sort));
                    tabLayout.getTabAt(0).setText(adapter.createIconTitle(0, R.drawable.product_container_sort));
                    defaultText.setTextColor(getResources().getColor(R.color.String22));
                    defaultSwitchImg.setVisibility(View.VISIBLE);
                    inventoryText.setTextColor(getResources().getColor(R.color.String23));
                    inventorySwitchImg.setVisibility(View.INVISIBLE);
                    ((PromotionTabFragment) adapter.getItem(0)).setOrder("");
                }
            }
        });

        inventorySortLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterPopupLayout.setVisibility(View.GONE);
                String defaultSortString = ((PromotionTabFragment) adapter.getItem(0)).getOrder();
                // Skipped when tab 0 already sorts by "h_v_desc"; otherwise the tab is retitled,
                // the highlight moves to the inventory row and the order is set.
                if (!"h_v_desc".equals(defaultSortString)) {
                    adapter.setTitle(0, getString(R.string.inventory_sort));
                    tabLayout.getTabAt(0).setText(adapter.createIconTitle(0, R.drawable.product_container_sort));
                    defaultText.setTextColor(getResources().getColor(R.color.String23));
                    defaultSwitchImg.setVisibility(View.INVISIBLE);
                    inventoryText.setTextColor(getResources().getColor(R.color.String22));
                    inventorySwitchImg.setVisibility(View.VISIBLE);
                    ((PromotionTabFragment) adapter.getItem(0)).setOrder("h_v_desc");
                }
            }
        });

    }


    /**
     * Also called by the host activity before it opens the cart, and by the filter button, so it
     * must work while the overlay is already hidden.
     */
    public void hideSearchInput() {
        maskView.setVisibility(View.GONE);
        searchLayout.setVisibility(View.GONE);
        KeyboardUtil.hideKeyboard(searchEditText);
    }

    /**
     * Every tab receives the same map. adapter is created in onCreateView, so this must not run
     * before the view exists.
     */
    public void applyFilter(Map<String, String> filterParams) {
        // 应用到各个Fragment中
        for (int i = 0; i < adapter.getCount(); i++) {
            ((PromotionTabFragment) adapter.getItem(i)).setFilterParams(filterParams);
        }
    }

    private void searchPromotions(String keywords) {
        // 搜索查询
        if (!Utils.isNetworkConnected(YohoBuyApplicationLike.getContext())) {
            showToast(R.string.network_error);
        } else {
            if (getActivity() != null) {
                ((PromotionListActivity) getActivity()).rightFragment.setEnabled(true);

                // 应用到各个Fragment中
                for (int i = 0; i < adapter.getCount(); i++) {
                    ((PromotionTabFragment) adapter.getItem(i)).setKeyword(keywords);
                }
            }
        }
    }

    /**
     * 应用标题
     */
    private void applyTitles() {
        // The cast means the host must be PromotionListActivity; a null or empty title leaves the
        // title from the layout.
        String title = ((PromotionListActivity)getActivity()).title;
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }

        // 应用副标题
        String type = ((PromotionListActivity)getActivity()).promotionType;
        if (!TextUtils.isEmpty(type)) {
            // With a type, the subtitle is formatted from it. Without one, the subtitle is hidden
            // and the toolbar's minimum height is set to 50 dp, e.g. 150 px at density 3.
            subtitle.setText(getResources().getString(R.string.promotion_subtitle, type));
        } else {
            subtitle.setVisibility(View.GONE);
            collapsingToolbarLayout.setMinimumHeight(DensityUtils.dip2px(context, 50.0F));
        }
    }

    public void updateBackground() {
        // Called from initViews; it is public, so the header image can be reapplied later.
        transparentView.setBackgroundResource(Utils.getChannelIconRes());
    }

    /**
     * The host calls this before committing the fragment transaction; the filter button depends on
     * it.
     */
    public void setSlidingMenu(SlidingMenu slidingMenu) {
        this.slidingMenu = slidingMenu;
    }
}

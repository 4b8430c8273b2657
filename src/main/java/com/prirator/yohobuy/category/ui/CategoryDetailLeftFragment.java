/*
 * Runs the header and filter area of a category product list screen: four sort tabs, each backed
 * by a CategoryDetailListFragment in a ViewPager, a horizontal row of categories whose
 * sub-categories open in a two-column grid, and a cart badge. onCreateView finds the views, binds
 * listeners, registers a local broadcast receiver and subscribes to EventBus. The category list
 * arrives later through onEventMainThread. Picking a sub-category writes an "id_subId" standard
 * into its category item, and publishStandardFilter joins all standards into one FilterEvent.
 * Reselecting the price or discount tab flips a direction tag on its check box and pushes a sort
 * key to that page. The cart badge sums two parallel count requests once both have finished,
 * tracked by shared flags.
 */
package com.prirator.yohobuy.category.ui;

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
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.AppConfig;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.R;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.publicmodel.CartCountResponse;
import com.prirator.yohobuy.publicmodel.CategoryModel;
import com.prirator.yohobuy.shoppingcart.ui.ShoppingcartActivity;
import com.prirator.yohobuy.shoppingcartOld.ui.ShoppingcartActivityOld;
import com.prirator.yohobuy.slidingmenu.SlidingMenu;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.MyViewPager;
import com.prirator.yohobuy.widget.PagerSlidingTabStrip;
import com.prirator.yohobuy.widget.YohoRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.AppModeHelper;
import unnamed.CategoryAdapter;
import unnamed.EventTracker;
import com.prirator.yhexposure.ExposureManager;
import unnamed.HttpStateTask;
import unnamed.SubCategoryAdapter;
import de.greenrobot.event.EventBus;

/**
 * Implements PageChangeCallback so the tab strip reports taps to onTabSelected and
 * onTabReselected. Many handlers cast getActivity() to CategoryDetailListActivity to read
 * sortName, isSale and productListMode.
 */
public class CategoryDetailLeftFragment extends BaseFragment implements PagerSlidingTabStrip.PageChangeCallback {
    private PagerSlidingTabStrip tabStrip;//tab
    private MyViewPager viewPager;
    private ImageButton backButton;
    private TextView titleView;
    public Button categoryButton;
    private CheckBox sortDefaultBox, sortNewBox, sortDiscountBox, sortPriceBox;
    /**
     * Caches page fragments by tab position. TabPagerAdapter.getItem fills it. The sort handlers
     * read keys 0, 2 and 3 from it, and a key stays null until the pager has requested that page.
     */
    private SparseArray<BaseFragment> mFragmentArray = new SparseArray<>();
    /**
     * Sets both the page count and the page titles. After initTabTitles it holds four entries, in
     * the same order as the positions in TabPagerAdapter.getItem.
     */
    public List<String> tabTitles = new ArrayList<>();
    /**
     * Used only to defer the pager and tab strip setup in initViews.
     */
    private Handler handler = new Handler();
    private TextView cart_count = null;
    /**
     * Supplied by the host through setSlidingMenu. A click on the category button calls showMenu
     * on it.
     */
    private SlidingMenu slidingMenu;
    public void setSlidingMenu(SlidingMenu slidingMenu) {
        this.slidingMenu = slidingMenu;
    }

    private RelativeLayout filterPanel, newTabLayout, hotTabLayout;
    private TextView defaultTabText, hotTabText;
    private ImageView defaultTabArrow, hotTabArrow;
    private View cart_layout, headerBackground;

    private RecyclerView subRecycler;
    private CategoryAdapter categoryAdapter;
    private SubCategoryAdapter subAdapter;
    private YohoRecyclerView categoryRecycler;
    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver failureReceiver;
    /**
     * Reused by each publishStandardFilter call. It is emptied rather than reallocated.
     */
    private StringBuilder standardBuilder;
    private View contentView;
    private View subListMask;
    private View expandBar;
    /**
     * Stays -1 until a category is tapped. After that it is the index, in categoryAdapter items,
     * of the category whose sub-categories the grid last showed. The sub-category click handler
     * reads it as the target category.
     */
    private int selectedCategoryIndex = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in the base class field rootView, which every findViewById in initViews searches.
        rootView = inflater.inflate(R.layout.fragment_category_detail_left_new, container, false);
        // Views and both adapters must exist before bindListeners attaches handlers to them.
        // EventBus is registered last, so a posted category list finds categoryAdapter already
        // built.
        initViews();
        bindListeners();
        registerFailureReceiver();
        EventBus.getDefault().register(this);
        return rootView;
    }
    /**初始化view*/
    private void initViews() {

        // With no host activity, no views are looked up and none of the setup below runs.
        if (getActivity() == null){
            return;
        }
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.sltab_strip);
        viewPager = (MyViewPager) rootView.findViewById(R.id.vp_view);
        backButton = (ImageButton) rootView.findViewById(R.id.ib_back);
        titleView = (TextView) rootView.findViewById(com.facebook.react.R.id.title);
        categoryButton = (Button) rootView.findViewById(R.id.btn_category);
        sortDefaultBox = (CheckBox) rootView.findViewById(R.id.default_sort_check_box);
        sortNewBox = (CheckBox) rootView.findViewById(R.id.new_sort_check_box);
        sortPriceBox = (CheckBox) rootView.findViewById(R.id.price_sort_check_box);
        sortDiscountBox = (CheckBox) rootView.findViewById(R.id.discount_sort_check_box);
        cart_count = (TextView) rootView.findViewById(R.id.cart_count_message);
        cart_layout = rootView.findViewById(R.id.cart_layout);
        headerBackground = rootView.findViewById(R.id.header_background);
        categoryRecycler = (YohoRecyclerView) rootView.findViewById(R.id.categoryRecycler);
        subRecycler = (RecyclerView) rootView.findViewById(R.id.subRecycler);
        subListMask = rootView.findViewById(R.id.subListMask);
        contentView = rootView.findViewById(R.id.contentView);
        expandBar = rootView.findViewById(R.id.expand_bar);

        // Routes tab selection and reselection to this fragment.
        tabStrip.setmPageChangeListenerCallBack(this);
        // A limit of 4 is at least the page count, so once created, all four pages stay attached
        // while the user switches tabs.
        viewPager.setOffscreenPageLimit(4);
        // The pager and tab strip are wired 200 ms later, not immediately. Until then the pager
        // has no adapter and mFragmentArray is empty, so handlers that read the cache find null.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The activity may have gone during the delay. Without this check, the cast and
                // getSupportFragmentManager would fail.
                if (getActivity() == null){
                    return;
                }
                // The adapter gets the activity's support fragment manager, not this fragment's
                // child manager.
                TabPagerAdapter adapter = new TabPagerAdapter(getActivity().getSupportFragmentManager());
                viewPager.setAdapter(adapter);
                tabStrip.setViewPager(viewPager);

                // On a sale listing the pager jumps straight to the discount page (position 3),
                // with smooth scrolling off.
                if (((CategoryDetailListActivity) getActivity()).isSale){
                    viewPager.setCurrentItem(3,false);
                }
            }
        }, 200);


        titleView.setText(((CategoryDetailListActivity) getActivity()).sortName);
        // Titles must be filled before the delayed adapter reads getCount and getPageTitle.
        initTabTitles();
        updateHeaderBackground();

        LinearLayoutManager linearManager = new LinearLayoutManager(getActivity());
        linearManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        categoryRecycler.setLayoutManager(linearManager);
        // Two columns. setListHeight therefore sizes the sub-category grid as item count divided
        // by two.
        GridLayoutManager gridManager = new GridLayoutManager(context, 2);
        subRecycler.setLayoutManager(gridManager);

        // Both adapters start empty. categoryAdapter gets its items from onEventMainThread, and
        // subAdapter from a category click.
        categoryAdapter = new CategoryAdapter(context);
        categoryRecycler.setAdapter(categoryAdapter);
        subAdapter = new SubCategoryAdapter(context);
        subRecycler.setAdapter(subAdapter);
        filterPanel = (RelativeLayout) rootView.findViewById(R.id.filter_panel_new);
        newTabLayout = (RelativeLayout) rootView.findViewById(R.id.default_sort_layout);
        hotTabLayout = (RelativeLayout) rootView.findViewById(R.id.hot_sort_layout);
        defaultTabText = (TextView) rootView.findViewById(R.id.default_sort_text);
        hotTabText = (TextView) rootView.findViewById(R.id.hot_sort_text);
        defaultTabArrow = (ImageView) rootView.findViewById(R.id.default_sort_arrow);
        hotTabArrow = (ImageView) rootView.findViewById(R.id.hot_sort_arrow);

    }

    /**
     * Clearing first keeps a repeated call from doubling the list. Positions 0 to 3 are default,
     * new, price and sales, matching the switch in TabPagerAdapter.getItem.
     */
    public void initTabTitles() {
        tabTitles.clear();
        tabTitles.add(getString(R.string.tab_title_default));
        tabTitles.add(getString(R.string.tab_title_new));
        tabTitles.add(getString(R.string.tab_title_price));
        tabTitles.add(getString(R.string.tab_title_sales));
    }

    /**
     * Builds each page on demand from the four positions and reads titles and count from
     * tabTitles.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int postion) {
            // A cached fragment for the position is returned as is. Otherwise position 0 creates
            // one with an empty sort key, 1 with "new", 2 with "price" and 3 with "discount", and
            // stores it. Any other position yields null.
            BaseFragment fragment = mFragmentArray.get(postion);
            switch (postion) {
                case 0:
                    if (fragment == null) {
                        fragment = new CategoryDetailListFragment("");
                        mFragmentArray.put(postion, fragment);
                    }
                    break;
                case 1:
                    if (fragment == null) {
                        fragment = new CategoryDetailListFragment("new");//上新
                        mFragmentArray.put(postion, fragment);
                    }
                    break;
                case 2:
                    if (fragment == null) {
                        fragment = new CategoryDetailListFragment("price");
                        mFragmentArray.put(postion, fragment);
                    }
                    break;
                case 3:
                    if (fragment == null) {
                        fragment = new CategoryDetailListFragment("discount");
                        mFragmentArray.put(postion, fragment);
                    }
                    break;
                default:
                    fragment = null;
                    break;
            }
            return fragment;
        }


        @Override
        public CharSequence getPageTitle(int postion) {
            // Indexes tabTitles directly, so the position must be below getCount.
            return tabTitles.get(postion);
        }

        @Override
        public int getCount() {
            return tabTitles.size();
        }

    }

    /**
     * The height is the item height times rows, capped at half of SCREEN_H. For example, with an
     * 80 px item height, 3 rows and a 1920 px screen, the height is 240 px. With 20 rows it would
     * be 1600 px, so it is capped at 960. The recycler gets full-width LinearLayout params.
     */
    private void setListHeight(int rows) {
        int viewHeight = getResources().getDimensionPixelSize(R.dimen.sub_category_item_height);
        int listHeight = viewHeight * rows;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, listHeight >= YohoBuyApplicationLike.SCREEN_H / 2 ? YohoBuyApplicationLike.SCREEN_H / 2 : listHeight);
        subRecycler.setLayoutParams(params);
    }

    /**
     * Joins the non-empty standard of every category item with commas and posts the result as a
     * FilterEvent. With no selections it posts an empty string.
     */
    private void publishStandardFilter() {
        if (standardBuilder == null) {
            standardBuilder = new StringBuilder();
        } else {
            standardBuilder.delete(0, standardBuilder.length());
        }
        for (int i = 0; i < categoryAdapter.getItemCount(); i++) {
            CategoryModel.CategoryItem itemData = categoryAdapter.getItems().get(i);
            if (TextUtils.isEmpty(itemData.getStandard())) {
                continue;
            }
            // A comma is added only once the builder holds more than two characters. Standards are
            // written as id + "_" + subId, so they are at least three characters long. For
            // example, items "12_40" and "7_3" give "12_40,7_3".
            if (standardBuilder.length() > 2) {
                standardBuilder.append(",");
            }
            standardBuilder.append(itemData.getStandard());
        }
        CategoryDetailListFragment.FilterEvent event = new CategoryDetailListFragment.FilterEvent();
        event.setStandard(standardBuilder.toString());
        EventBus.getDefault().post(event);
    }

    private void bindListeners() {
        // Tapping a selected category clears its selection, collapses the grid and republishes the
        // filter. Tapping an unselected category opens or closes its sub-category grid, using the
        // mask's visibility as the open flag.
        categoryAdapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // 已选中的分类再次点击则清除选择，否则展开或收起子分类
                if (categoryAdapter.getItems().get(position).isSelected()) {
                    categoryAdapter.getItems().get(position).clear();
                    categoryAdapter.setExpanded(false);
                    categoryAdapter.notifyDataSetChanged();
                    setFilterPanelVisible(false);
                    publishStandardFilter();
                } else {
                    // The same category as last time toggles the grid. GONE means closed, so it
                    // reopens with that category's sub-list. Otherwise it closes.
                    if (selectedCategoryIndex == position) {
                        if (subListMask.getVisibility() == View.GONE) {
                            setFilterPanelVisible(true);
                            categoryAdapter.setExpanded(true);
                            subAdapter.setItems(categoryAdapter.getItems().get(position).getCategorySubLists());
                            subAdapter.notifyDataSetChanged();
                            // Rows are half the sub-category count, rounded. For example, 5 items
                            // give Math.round(2.5f) = 3 rows and 4 items give 2.
                            setListHeight(Math.round((float) subAdapter.getItemCount() / 2));
                        } else {
                            setFilterPanelVisible(false);
                            categoryAdapter.setExpanded(false);
                            // Closing only refreshes the grid. Its items stay as they were until
                            // another category opens.
                            subAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // A different category always opens the grid with its own sub-list, even
                        // if another one was showing.
                        setFilterPanelVisible(true);
                        categoryAdapter.setExpanded(true);
                        subAdapter.setItems(categoryAdapter.getItems().get(position).getCategorySubLists());
                        subAdapter.notifyDataSetChanged();
                        setListHeight(Math.round((float) subAdapter.getItemCount() / 2));
                    }
                    // Recorded only on this branch. Clearing a selected category leaves
                    // selectedCategoryIndex as it was.
                    selectedCategoryIndex = position;
                }
            }
        });
        subAdapter.setOnItemClickListener(new SubCategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Applies the tapped sub-category to the category at selectedCategoryIndex. It
                // closes the mask, marks the category selected and open=false, stores the
                // sub-category name, and sets the standard to categoryId + "_" + subId. For
                // example, category 12 with sub 40 gives "12_40".
                if (selectedCategoryIndex < categoryAdapter.getItems().size()) {
                    setFilterPanelVisible(false);
                    categoryAdapter.getItems().get(selectedCategoryIndex).setIsSelected(true);
                    // Compared before setSelectedName overwrites the old name. Swapping these
                    // steps would always give false and stop the filter from republishing.
                    boolean changed = !subAdapter.getItems().get(position).getName()
                            .equals(categoryAdapter.getItems().get(selectedCategoryIndex).getSelectedName());
                    categoryAdapter.setExpanded(false);
                    categoryAdapter.getItems().get(selectedCategoryIndex).setSelectedName(subAdapter.getItems().get(position).getName());
                    categoryAdapter.getItems().get(selectedCategoryIndex).setIsOpen(false);
                    categoryAdapter.getItems().get(selectedCategoryIndex).setStandard(categoryAdapter.getItems()
                            .get(selectedCategoryIndex).getId() + "_" + subAdapter.getItems().get(position).getId());
                    categoryAdapter.notifyDataSetChanged();
                    // Picking the sub-category that is already chosen changes no standard, so no
                    // FilterEvent is posted.
                    if (changed) {
                        publishStandardFilter();
                    }
                }
            }
        });

        // Tapping the dimmed mask closes every category item and hides the grid. Existing
        // selections and standards are kept.
        subListMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < categoryAdapter.getItems().size(); i++) {
                    categoryAdapter.getItems().get(i).setIsOpen(false);
                }
                categoryAdapter.setExpanded(false);
                categoryAdapter.notifyDataSetChanged();
                setFilterPanelVisible(false);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        categoryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the sliding category menu. Tracking is reported only when the host
                // activity is in productListMode.
                slidingMenu.showMenu();
                if (((CategoryDetailListActivity) getActivity()).productListMode) {
                    EventTracker.reportEventWithParams(getActivity(), "YB_GDS_LIST_NEW_CHG_C", "TYPE_ID", 2);//"选择分类"点击
                }
            }
        });

        cart_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EventTracker.reportEvent(getActivity(),
                        "YB_FUNC_SC_DRIFT");
                Intent intent = null;

                // Mode flag "N" opens the current cart screen. Any other flag opens the older one.
                String mMode = AppModeHelper.getInstance(YohoBuyApplicationLike.getContext()).getModeFlag();
                if (mMode.equals("N")) {
                    intent = new Intent(getActivity(), ShoppingcartActivity.class);
                } else {
                    intent = new Intent(getActivity(), ShoppingcartActivityOld.class);
                }
                startActivity(intent);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
                // Runs an exposure check on every scroll callback while pages move.
                ExposureManager.exposeView();
            }
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


        /**
         * 筛选面板点击事件
         */
        filterPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterPanel.setVisibility(View.GONE);
            }
        });

        /**
         * 默认排序点击事件
         */
        newTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterPanel.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(((CategoryDetailListFragment) mFragmentArray.get(0)).getSortType())){
                    tabStrip.setTabTitle(0, getString(R.string.tab_title_default));
                    defaultTabText.setTextColor(getResources().getColor(R.color.main_color));
                    defaultTabArrow.setVisibility(View.VISIBLE);
                    hotTabText.setTextColor(getResources().getColor(R.color.secondary_color));
                    hotTabArrow.setVisibility(View.INVISIBLE);

                    ((CategoryDetailListFragment) mFragmentArray.get(0)).setSortType("");
                }
            }
        });

        /**
         * 热门排序点击事件
         */
        hotTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterPanel.setVisibility(View.GONE);
                if (!"h_v_desc".equals(((CategoryDetailListFragment) mFragmentArray.get(0)).getSortType())){
                    EventTracker.reportEventWithParams(getActivity(), "YB_GOODS_LIST_HOT_TAB_C", "TYPE_ID", 1);
                    tabStrip.setTabTitle(0, getString(R.string.tab_title_hot));
                    defaultTabText.setTextColor(getResources().getColor(R.color.secondary_color));
                    defaultTabArrow.setVisibility(View.INVISIBLE);
                    hotTabText.setTextColor(getResources().getColor(R.color.main_color));
                    hotTabArrow.setVisibility(View.VISIBLE);

                    ((CategoryDetailListFragment) mFragmentArray.get(0)).setSortType("h_v_desc");
                }


            }
        });

    }

    @Override
    public void onTabSelected(int postion) {
        switch (postion) {
            case 0:
                sortDefaultBox.setChecked(true);
                sortNewBox.setChecked(false);
                sortPriceBox.setChecked(false);
                sortDiscountBox.setChecked(false);
                break;
            case 1:
                sortDefaultBox.setChecked(false);
                sortNewBox.setChecked(true);
                sortPriceBox.setChecked(false);
                sortDiscountBox.setChecked(false);

                filterPanel.setVisibility(View.GONE);
                break;
            case 2:
                sortDefaultBox.setChecked(false);
                sortNewBox.setChecked(false);
                sortPriceBox.setChecked(true);
                sortDiscountBox.setChecked(false);

                filterPanel.setVisibility(View.GONE);

                break;
            case 3:
                sortDefaultBox.setChecked(false);
                sortNewBox.setChecked(false);
                sortPriceBox.setChecked(false);
                sortDiscountBox.setChecked(true);

                filterPanel.setVisibility(View.GONE);
                break;
        }
    }

    //重复选中一个tab
    @Override
    public void onTabReselected(int postion) {
        if (mFragmentArray.get(postion) != null) {
            switch (postion) {
                case 0:
                    if (filterPanel.getVisibility() == View.VISIBLE) {
                        filterPanel.setVisibility(View.GONE);
                    } else {
                        filterPanel.setVisibility(View.VISIBLE);
                    }
                    break;
                // Flips the price direction kept in the box's tag. A null or "up" tag becomes
                // "down" with sort "s_p_desc", and "down" becomes "up" with "s_p_asc". Successive
                // reselections therefore give desc, asc, desc.
                case 2:
                    if (sortPriceBox.getTag() != null) {
                        if (sortPriceBox.getTag().equals("up")) {
                            sortPriceBox.setTag("down");
                            sortPriceBox.setBackgroundResource(R.drawable.price_sort_down);
                            ((CategoryDetailListFragment) mFragmentArray.get(postion)).setSortType("s_p_desc");
                        } else {
                            sortPriceBox.setTag("up");
                            sortPriceBox.setBackgroundResource(R.drawable.price_sort_up);
                            ((CategoryDetailListFragment) mFragmentArray.get(postion)).setSortType("s_p_asc");
                        }
                    } else {
                        sortPriceBox.setTag("down");
                        sortPriceBox.setBackgroundResource(R.drawable.price_sort_down);
                        ((CategoryDetailListFragment) mFragmentArray.get(postion)).setSortType("s_p_desc");
                    }
                    break;
                // Same flip as price, using the discount drawables and the "p_d_desc" and
                // "p_d_asc" keys.
                case 3:
                    if (sortDiscountBox.getTag() != null) {
                        if (sortDiscountBox.getTag().equals("up")) {
                            sortDiscountBox.setTag("down");
                            sortDiscountBox.setBackgroundResource(R.drawable.discount_sort_down);
                            ((CategoryDetailListFragment) mFragmentArray.get(postion)).setSortType("p_d_desc");
                        } else {
                            sortDiscountBox.setTag("up");
                            sortDiscountBox.setBackgroundResource(R.drawable.discount_sort_up);
                            ((CategoryDetailListFragment) mFragmentArray.get(postion)).setSortType("p_d_asc");
                        }
                    } else {
                        sortDiscountBox.setTag("down");
                        sortDiscountBox.setBackgroundResource(R.drawable.discount_sort_down);
                        ((CategoryDetailListFragment) mFragmentArray.get(postion)).setSortType("p_d_desc");
                    }
                    break;
            }
        }
    }

    /***
     * 失败时状态
     */
    private void registerFailureReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("failure_action");
        failureReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String type = intent.getStringExtra("type");
                updateSortBoxes(type);
            }
        };
        localBroadcastManager.registerReceiver(failureReceiver, intentFilter);
    }

    /**
     * "price" adjusts the price box, and any other type adjusts the discount box. The tag flips as
     * in onTabReselected: null or "up" becomes "down", and "down" becomes "up". The background and
     * the page's sort type are left unchanged. The box stays checked only if the pager is on its
     * tab (2 or 3).
     */
    private void updateSortBoxes(String type) {
        if (type.equals("price")) {
            if (sortPriceBox.getTag() != null) {
                if (sortPriceBox.getTag().equals("up")) {
                    sortPriceBox.setTag("down");
                    if (viewPager.getCurrentItem() == 2) {
                        sortPriceBox.setChecked(true);
                    } else {
                        sortPriceBox.setChecked(false);
                    }
                } else {
                    sortPriceBox.setTag("up");
                    if (viewPager.getCurrentItem() == 2) {
                        sortPriceBox.setChecked(true);
                    } else {
                        sortPriceBox.setChecked(false);
                    }
                }
            } else {
                sortPriceBox.setTag("down");
                if (viewPager.getCurrentItem() == 2) {
                    sortPriceBox.setChecked(true);
                } else {
                    sortPriceBox.setChecked(false);
                }
            }

        } else {
            if (sortDiscountBox.getTag() != null) {
                if (sortDiscountBox.getTag().equals("up")) {
                    sortDiscountBox.setTag("down");
                    if (viewPager.getCurrentItem() == 3) {
                        sortDiscountBox.setChecked(true);
                    } else {
                        sortDiscountBox.setChecked(false);
                    }
                } else {
                    sortDiscountBox.setTag("up");
                    if (viewPager.getCurrentItem() == 3) {
                        sortDiscountBox.setChecked(true);
                    } else {
                        sortDiscountBox.setChecked(false);
                    }
                }
            } else {
                sortDiscountBox.setTag("down");
                if (viewPager.getCurrentItem() == 3) {
                    sortDiscountBox.setChecked(true);
                } else {
                    sortDiscountBox.setChecked(false);
                }
            }
        }
    }

    /**
     * 接收分类数据
     *
     * @param itemDatas
     */
    public void onEventMainThread(List<CategoryModel.CategoryItem> itemDatas) {
        if (null != itemDatas && itemDatas.size() > 0) {
            contentView.setVisibility(View.VISIBLE);
            categoryAdapter.setItems(itemDatas);
            categoryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        localBroadcastManager.unregisterReceiver(failureReceiver);
        EventBus.getDefault().unregister(this);
        try{
            if (null != tabStrip){
                tabStrip.removeAllViews();
            }
            if (null != viewPager){
                viewPager.removeAllViews();
            }
            if (null != categoryRecycler){
                categoryRecycler.removeAllViews();
            }
            if (null != subRecycler){
                subRecycler.removeAllViews();
            }
            if (null != mFragmentArray){
                mFragmentArray.clear();
            }
        } catch (Exception e){
        }
        categoryAdapter = null;
        subAdapter = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts load only for a logged-in user or when a shopping key exists. Otherwise the badge
        // keeps its last state.
        if (AppConfig.isLoggedIn() || (AppConfig.getShoppingKey(getActivity().getApplicationContext()) != null)) {
            loadCartCounts();
        }
    }


    /**获取购物车数量*/
    private int firstCartCount, secondCartCount;
    private boolean firstLoadDone, secondLoadDone;

    private void loadCartCounts() {
        // Both flags are reset before the two requests start, so onCartLoaded waits for this
        // round's results.
        secondLoadDone = false;
        firstLoadDone = false;

        // The first request asks for the cart count with a null first argument and the shopping
        // key. Every outcome (success, fail, no data, exception) sets firstLoadDone and calls
        // onCartLoaded.
        new HttpStateTask.Builder(context).setListener(new AbstractTaskCallback() {
            @Override
            public Object onInBackground(Object[] data) {
                return requestData(data);

            }

            @Override
            public void onResultFail(Object resultObj) {
                onFailResult((ApiResult) resultObj);
            }

            @Override
            public void onResultNoData(Object resultObj) {
                onNoDataResult((ApiResult) resultObj);
            }

            @Override
            public void onResultSuccess(Object resultObj) {
                onSuccessResult((ApiResult) resultObj);
            }

            public ApiResult requestData(Object... data) {
                return ApiServiceFactory.getAddressApi()
                        .getCartCount(null,
                                AppConfig.getShoppingKey(context.getApplicationContext()),
                                "aFP_CategoryProList");
            }

            public void onSuccessResult(ApiResult result) {
                firstLoadDone = true;

                CartCountResponse myRes = (CartCountResponse) result;
                firstCartCount = myRes.getData().getCart_goods_count();
                onCartLoaded();
            }

            public void onFailResult(ApiResult result) {
                firstLoadDone = true;
                onCartLoaded();
            }

            public void onNoDataResult(ApiResult result) {
                firstLoadDone = true;
                onCartLoaded();
            }

            @Override
            public void onResultExcepiton() {
                firstLoadDone = true;
                onCartLoaded();
            }
        }).build().executeOnPool();
        // Runs on the pool alongside the first request and asks for the count by shopping key
        // alone. Its outcomes set secondLoadDone in the same way.
        new HttpStateTask.Builder(context).setListener(new AbstractTaskCallback() {
            @Override
            public Object onInBackground(Object[] data) {
                return requestData(data);
            }

            @Override
            public void onResultFail(Object resultObj) {
                onFailResult((ApiResult) resultObj);
            }

            @Override
            public void onResultNoData(Object resultObj) {
                onNoDataResult((ApiResult) resultObj);
            }

            @Override
            public void onResultSuccess(Object resultObj) {
                onSuccessResult((ApiResult) resultObj);
            }

            public ApiResult requestData(Object... data) {
                return ApiServiceFactory.getAddressApi()
                        .getCartCountByShoppingKey(AppConfig.getShoppingKey(context),
                                "aFP_CategoryProList");
            }

            public void onSuccessResult(ApiResult result) {
                secondLoadDone = true;
                CartCountResponse myRes = (CartCountResponse) result;
                secondCartCount = myRes.getData().getCart_goods_count();
                onCartLoaded();
            }

            public void onFailResult(ApiResult result) {
                secondLoadDone = true;
                onCartLoaded();
            }

            public void onNoDataResult(ApiResult result) {
                secondLoadDone = true;
                onCartLoaded();
            }

            @Override
            public void onResultExcepiton() {
                secondLoadDone = true;
                onCartLoaded();
            }
        }).build().executeOnPool();
    }

    /**
     * Called after each request. It returns early until both flags are set, then resets them so
     * only one badge update happens per round, and shows the sum. For example, counts 3 and 2 show
     * "5".
     */
    private void onCartLoaded() {
        if (!secondLoadDone || !firstLoadDone) {
            return;
        } else {
            secondLoadDone = false;
            firstLoadDone = false;
        }
        int total = firstCartCount + secondCartCount;
        updateCartBadge(total);
    }

    /**
     * Zero hides the badge. Counts from 1 to 99 show the number, and 100 or more show "...".
     * Visibility is changed only when it differs from the target.
     */
    private void updateCartBadge(int cart_cound) {
        if (cart_cound == 0) {
            if (cart_count.getVisibility() != View.GONE) {
                cart_count.setVisibility(View.GONE);
            }
        } else {
            if (cart_count.getVisibility() != View.VISIBLE) {
                cart_count.setVisibility(View.VISIBLE);
            }
            if (cart_cound < 100) {
                cart_count.setText("" + cart_cound);
            } else {
                cart_count.setText("...");
            }
        }

    }


    /**
     * Swaps the header background to the drawable that Utils.getChannelIconRes returns.
     */
    public void updateHeaderBackground(){
        headerBackground.setBackgroundResource(Utils.getChannelIconRes());
    }

    /**
     * Controls the sub-category mask and the expand bar's background, not filterPanel. The
     * category click handler reads the mask's visibility as the grid's open state.
     */
    private void setFilterPanelVisible(boolean visibility) {
        if (visibility) {
            expandBar.setBackgroundResource(R.color.header_background);
            subListMask.setVisibility(View.VISIBLE);
        } else {
            expandBar.setBackgroundResource(R.drawable.filter_bottom);
            subListMask.setVisibility(View.GONE);
        }
    }

    /**
     * Goes through keys 0 to size()-1 of the fragment cache and passes the same filter map to each
     * page fragment found there.
     */
    public void applyFilter(Map<String, String> filter){
       for (int i = 0; i < mFragmentArray.size(); i ++){
           ((CategoryDetailListFragment) mFragmentArray.get(i)).applyFilter(filter);
       }
    }
}

/*
 * Hosts a tab bar of sort buttons (default, newest, price, discount, filter) above a pager of four
 * SaleFragmentNew pages, plus a popup filter panel built from a parsed ScreenList. Tab clicks
 * switch the page and cycle the price or discount arrow drawable. They also record the tab in
 * beforeCurrentItem and screenBeforeItem, so the popup's dismiss listener can restore it. Filter
 * choices write into screen_params; a delayed runnable compares them with old_screen_params and
 * posts them over EventBus when they differ. The view registers with EventBus while it is built,
 * and unregistEventBus must be called to remove it.
 */
package com.prirator.yohobuy.sale.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.handmark.pulltorefresh.library.PullToRefreshScrollView;

import com.prirator.ConfigManager;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.publicmodel.Brand;
import com.prirator.yohobuy.publicmodel.Screen;
import com.prirator.yohobuy.publicmodel.ScreenList;
import com.prirator.yohobuy.publicmodel.Sort;
import com.prirator.yohobuy.sale.adpter.ContentViewPagerAdapter;
import com.prirator.yohobuy.sale.adpter.SaleScreenCategoryAdapter;
import com.prirator.yohobuy.sale.adpter.SaleScreenSubCategoryAdapter;
import com.prirator.yohobuy.utils.DensityUtil;
import com.prirator.yohobuy.utils.ScreenParseUtil;
import com.prirator.yohobuy.widget.CustomToast;
import com.prirator.yohobuy.widget.IndexViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * 大家抢
 */
public class SaleBottomView extends FrameLayout {

    private LinearLayout vNewestPriceView;
    /**
     * Child order matters: getChildAt(position) and getChildAt(screenBeforeItem + 1) treat
     * children 0..3 as the default, new, price and discount buttons, matching pager pages 0..3.
     */
    private RadioGroup vTabRg;
    private RadioButton vDefaultRb, vNewRb, vPriceRb, vAccountSortRb, vScreenRb;
    private ListView vCategoryListView, vSubCategoryListView;
    private TextView vBottomView;
    /**
     * screenView is the popup's content, inflated without a parent; mContentView is the value
     * View.inflate returns when given this as root, which is this view itself.
     */
    private View mContentView, screenView;
    /**
     * Created lazily by the first showScreenWindow call and reused afterwards, so its dismiss
     * listener is attached once.
     */
    private PopupWindow vScreenWindow;

	/**
	* 懒加载需要传入FragmentManager和下拉滚动视图。
	*/
	public SaleBottomView(Context context,FragmentManager fm,PullToRefreshScrollView ptrScrollView) {
		super(context);
		fragmentManager=fm;
		pullToRefreshScrollView = ptrScrollView;
		init();
	}

	/**
	 * This constructor and the next two call init() while fragmentManager and
	 * pullToRefreshScrollView are still null, so the fragments and adapter receive null for them.
	 */
	public SaleBottomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public SaleBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SaleBottomView(Context context) {
        super(context);
        init();
    }

    /**
     * Holds four pages in fixed order: 0 default, 1 newest, 2 price, 3 discount; loadMore,
     * setOrder and the tab handlers rely on these indices.
     */
    private IndexViewPager vViewPager;

    /**
     * EventBus main-thread handler: a true value shows the newest/price strip and false hides it;
     * the null check covers a layout without that view.
     */
    public void onEventMainThread(SaleFragmentNew.SortChangeEvent tempUpdateNewestView) {

        if (tempUpdateNewestView.value) {
            if (vNewestPriceView != null)
                vNewestPriceView.setVisibility(View.VISIBLE);
        } else {
            if (vNewestPriceView != null)
                vNewestPriceView.setVisibility(View.GONE);
        }
    }

    private PullToRefreshScrollView pullToRefreshScrollView;
	private FragmentManager fragmentManager;
    private SaleFragmentNew mSaleFragmentNew;//最新
    private SaleFragmentNew mSaleFragmentPrice;//价格
    private SaleFragmentNew mSaleFragmentDefault;//默认
    private SaleFragmentNew mSaleFragmentAccount;//促销
    /**
     * Delay in milliseconds between a filter choice and mRunnable comparing the new parameters
     * with the last posted ones.
     */
    private static final int DELAY_TIME = 500;// 单位ms

    /**
     * The order is required: initViews finds vViewPager before initContentViewPager gives it an
     * adapter, and setListener needs the four fragments to exist.
     */
    private void init() {
        initViews();
        initContentViewPager();
        setListener();
    }
    
    private void initViews() {
        // The popup panel is inflated separately from this view; its two list views and the bottom
        // text view are looked up here so the adapters and dismiss click can be attached later.
        screenView = LayoutInflater.from(getContext()).inflate(R.layout.sale_screen_view, null);
        vCategoryListView = (ListView) screenView.findViewById(R.id.screen_category_list);
        vSubCategoryListView = (ListView) screenView.findViewById(R.id.screen_category_sub_list);
        vBottomView = (TextView) screenView.findViewById(R.id.sale_screen_bottom_view);

        mContentView = View.inflate(getContext(), R.layout.item_sale_bottom_listview, this);
        vNewestPriceView = (LinearLayout) mContentView.findViewById(R.id.newest_price_view);
      
        vTabRg = (RadioGroup) mContentView.findViewById(R.id.saleBottom_radioGroup_menuContainer);

        vDefaultRb = (RadioButton) mContentView.findViewById(R.id.saleBottom_radioButton_default);
        vNewRb = (RadioButton) mContentView.findViewById(R.id.saleBottom_radioButton_new);
        vPriceRb = (RadioButton) mContentView.findViewById(R.id.saleBottom_radioButton_price);
        vAccountSortRb = (RadioButton) mContentView.findViewById(R.id.saleBottom_radioButton_accountsort);
        vScreenRb = (RadioButton) mContentView.findViewById(R.id.saleBottom_radioButton_screen);

        // Initial arrow drawable ids; the click handlers compare the current id against these
        // values to pick the next arrow state, so the fields must always hold one of these
        // resource ids.
        mPriceTipsResId = R.drawable.shared_segmentedcontrol_2_normal_s;
        mAccountSortTipsResId = R.drawable.shared_segmentedcontrol_2_normal_s;
        mScreenTipsResId = R.drawable.shared_segmentedcontrol_1_normal_s;

        vPriceRb.setCompoundDrawablesWithIntrinsicBounds(0, 0, mPriceTipsResId, 0);
        vAccountSortRb.setCompoundDrawablesWithIntrinsicBounds(0, 0, mAccountSortTipsResId, 0);
        vScreenRb.setCompoundDrawablesWithIntrinsicBounds(0, 0, mScreenTipsResId, 0);

        // A negative padding of -35 dp, converted to pixels, narrows the gap between each label
        // and its right-hand drawable.
        vPriceRb.setCompoundDrawablePadding(DensityUtil.dip2px(getContext(), -35));
        vAccountSortRb.setCompoundDrawablePadding(DensityUtil.dip2px(getContext(), -35));
        vScreenRb.setCompoundDrawablePadding(DensityUtil.dip2px(getContext(), -35));

        vViewPager = (IndexViewPager) mContentView.findViewById(R.id.id_stickynavlayout_viewpager);
        // The argument false is passed as given; its effect lies in IndexViewPager.
        vViewPager.setScanScroll(false);

        // With four pages, a limit of 3 means no page is ever more than the limit away from the
        // current one.
        vViewPager.setOffscreenPageLimit(3);
        // Registering here means every constructor path subscribes this view; unregistEventBus is
        // the matching call.
        EventBus.getDefault().register(this);
        // The gender key starts as an empty string, so screen_params is non-empty and mRunnable's
        // size check passes. convertScreenParams treats this "" as equal to a missing key.
        screen_params.put("gender", "");
    }

    /**
     * The int given to each fragment equals its pager index, and the tags "default", "new",
     * "price" and "discount" follow the same order.
     */
    private void initContentViewPager() {
    	mSaleFragmentDefault = new SaleFragmentNew(vViewPager,pullToRefreshScrollView,0);
        mSaleFragmentNew = new SaleFragmentNew(vViewPager,pullToRefreshScrollView,1);
        mSaleFragmentPrice = new SaleFragmentNew(vViewPager,pullToRefreshScrollView,2);
        mSaleFragmentAccount = new SaleFragmentNew(vViewPager,pullToRefreshScrollView,3);
        mContentPagerAdapter = new ContentViewPagerAdapter(fragmentManager, getContext());
        mContentPagerAdapter.addFrag(mSaleFragmentDefault, getResources().getString(R.string.default_sort),"default");
        mContentPagerAdapter.addFrag(mSaleFragmentNew, getResources().getString(R.string.newest_sort), "new");
        mContentPagerAdapter.addFrag(mSaleFragmentPrice, getResources().getString(R.string.price_sort), "price");
        mContentPagerAdapter.addFrag(mSaleFragmentAccount, getResources().getString(R.string.account_sort), "discount");
        vViewPager.setAdapter(mContentPagerAdapter);
    }
    
    private void setListener() {
        // Checking a tab asks that page's fragment to update its layout; the filter button falls
        // to default and does nothing here.
        vTabRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.saleBottom_radioButton_default:
                    	mSaleFragmentDefault.updateLayout();
                        break;
                    case R.id.saleBottom_radioButton_new:
                        mSaleFragmentNew.updateLayout();
                        break;
                    case R.id.saleBottom_radioButton_price:
                        mSaleFragmentPrice.updateLayout();
                        break;
                    case R.id.saleBottom_radioButton_accountsort:
                        mSaleFragmentAccount.updateLayout();
                        break;
                    default:
                        break;
                }

            }
        });

        // Default tab: resets both sort arrows and the filter icon, then sets the "before" indices
        // to -1. In that numbering -1 is default, 0 newest, 1 price, 2 discount and 3 filter,
        // which is the radio child index minus one.
        vDefaultRb.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                vViewPager.setCurrentItem(0);
                vPriceRb.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.shared_segmentedcontrol_2_normal_s, 0);
                vAccountSortRb.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.shared_segmentedcontrol_2_normal_s, 0);
                vScreenRb.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.shared_segmentedcontrol_1_normal_s, 0);
                beforeCurrentItem = -1;
                screenBeforeItem = -1;
                // Announces the tab change so other subscribers can mirror the tab state.
                EventBus.getDefault().post(new SaleBottomTabStatu(0));
            }

        });

        // Newest tab: same reset as default, but records index 0 in the numbering that runs from
        // -1 to 2.
        vNewRb.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                vViewPager.setCurrentItem(1);
                vPriceRb.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.shared_segmentedcontrol_2_normal_s, 0);
                vAccountSortRb.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.shared_segmentedcontrol_2_normal_s, 0);
                vScreenRb.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.shared_segmentedcontrol_1_normal_s, 0);
                beforeCurrentItem = 0;
                screenBeforeItem = 0;
                EventBus.getDefault().post(new SaleBottomTabStatu(1));
            }

        });

        // Price arrow cycle. From another tab with a normal arrow, the first click sets the _up_
        // drawable and ascending, without calling setOrder, since beforeCurrentItem is not 1. A
        // second click (now 1) switches to _down_ and descending and calls setOrder(PRICE_DESC).
        // When coming from another tab with an up or down arrow already set, no branch matches and
        // the arrow stays as it was.
        vPriceRb.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mPriceTipsResId == R.drawable.shared_segmentedcontrol_2_normal_s) {
                    mPriceTipsResId = R.drawable.shared_segmentedcontrol_2_up_s;
                    mIsPriceUpOrder = true;
                } else if (mPriceTipsResId == R.drawable.shared_segmentedcontrol_2_up_s && beforeCurrentItem == 1) {
                    mPriceTipsResId = R.drawable.shared_segmentedcontrol_2_down_s;
                    mIsPriceUpOrder = false;
                } else if (mPriceTipsResId == R.drawable.shared_segmentedcontrol_2_down_s && beforeCurrentItem == 1) {
                    mPriceTipsResId = R.drawable.shared_segmentedcontrol_2_up_s;
                    mIsPriceUpOrder = true;
                }

                vPriceRb.setCompoundDrawablesWithIntrinsicBounds(0, 0, mPriceTipsResId, 0);
                vAccountSortRb.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.shared_segmentedcontrol_2_normal_s, 0);
                vScreenRb.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.shared_segmentedcontrol_1_normal_s, 0);
                vViewPager.setCurrentItem(2);
                // The order is only pushed to the fragment on a repeated click of the price tab;
                // the first click just shows the page as it stands.
                if (beforeCurrentItem == 1)
                    mSaleFragmentPrice.setOrder(mIsPriceUpOrder ? ConfigManager.PARAMS_ORDER_PRICE_ASC : ConfigManager.PARAMS_ORDER_PRICE_DESC);
                EventBus.getDefault().post(new SaleBottomTabStatu(2, mPriceTipsResId, mIsPriceUpOrder));
                // Recorded so the filter popup's dismiss listener can re-check this tab and
                // restore its arrow drawable.
                beforeCurrentItem = 1;
                screenBeforeItem = 1;
                screenBeforeResId = mPriceTipsResId;
            }

        });

        // Discount arrow cycle: normal becomes up with mIsDiscountUpOrder false, up becomes down
        // with false, and down becomes up with true. setOrder then maps true to DISCOUNT_DESC and
        // false to DISCOUNT_ASC; for example, the third consecutive click lands on up, true,
        // DISCOUNT_DESC.
        vAccountSortRb.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mAccountSortTipsResId == R.drawable.shared_segmentedcontrol_2_normal_s) {
                    mAccountSortTipsResId = R.drawable.shared_segmentedcontrol_2_up_s;
                    mIsDiscountUpOrder = false;
                } else if (mAccountSortTipsResId == R.drawable.shared_segmentedcontrol_2_up_s && beforeCurrentItem == 2) {
                    mAccountSortTipsResId = R.drawable.shared_segmentedcontrol_2_down_s;
                    mIsDiscountUpOrder = false;
                } else if (mAccountSortTipsResId == R.drawable.shared_segmentedcontrol_2_down_s && beforeCurrentItem == 2) {
                    mAccountSortTipsResId = R.drawable.shared_segmentedcontrol_2_up_s;
                    mIsDiscountUpOrder = true;
                }

                vAccountSortRb.setCompoundDrawablesWithIntrinsicBounds(0, 0, mAccountSortTipsResId, 0);
                vPriceRb.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.shared_segmentedcontrol_2_normal_s, 0);
                vScreenRb.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.shared_segmentedcontrol_1_normal_s, 0);
                vViewPager.setCurrentItem(3);
                if (beforeCurrentItem == 2)
                    mSaleFragmentAccount.setOrder(mIsDiscountUpOrder ? ConfigManager.PARAMS_ORDER_DISCOUNT_DESC : ConfigManager.PARAMS_ORDER_DISCOUNT_ASC);
                EventBus.getDefault().post(new SaleBottomTabStatu(3, mAccountSortTipsResId, mIsDiscountUpOrder));
                beforeCurrentItem = 2;
                screenBeforeItem = 2;
                screenBeforeResId = mAccountSortTipsResId;
            }

        });

        // With no filter data yet, showScreen only shows a toast. The previously selected tab
        // (child screenBeforeItem + 1, so -1 maps to child 0) is re-checked so the filter button
        // does not stay checked.
        vScreenRb.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mScreenList == null) {
                    showScreen();
                    ((RadioButton) vTabRg.getChildAt(screenBeforeItem + 1)).setChecked(true);
                    return;
                }
                // Tells onDismissListener that the popup came from this button, so its dismissal
                // restores the earlier tab instead of posting a refresh.
                isClickLocalScreenBtn = true;
                // The filter icon toggles between the _1_normal_ and _1_down_ drawables on each
                // click that opens the popup.
                if (mScreenTipsResId == R.drawable.shared_segmentedcontrol_1_normal_s) {
                    mScreenTipsResId = R.drawable.shared_segmentedcontrol_1_down_s;
                } else if (mScreenTipsResId == R.drawable.shared_segmentedcontrol_1_down_s) {
                    mScreenTipsResId = R.drawable.shared_segmentedcontrol_1_normal_s;
                } else if (mScreenTipsResId == R.drawable.shared_segmentedcontrol_1_normal_s) {
                    mScreenTipsResId = R.drawable.shared_segmentedcontrol_1_down_s;
                }

                vPriceRb.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.shared_segmentedcontrol_2_normal_s, 0);
                vAccountSortRb.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.shared_segmentedcontrol_2_normal_s, 0);
                vScreenRb.setCompoundDrawablesWithIntrinsicBounds(0, 0, mScreenTipsResId, 0);
                showScreen();
                // Only beforeCurrentItem becomes 3; screenBeforeItem keeps the earlier tab so the
                // dismiss listener can return to it.
                beforeCurrentItem = 3;
            }

        });

        // Tapping the panel's bottom area closes the popup, which runs onDismissListener.
        vBottomView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (vScreenWindow != null) {
                    vScreenWindow.dismiss();
                }
            }
        });
    }

    /**
     * Set by the filter button and cleared by onDismissListener, so it holds only for one popup
     * show.
     */
    private boolean isClickLocalScreenBtn = false;

    /**
     * 清空筛选数据并重置底部菜单状态
     */
    public void clearAdapter() {
        // Adapters are emptied and then set to null, so the next showScreenView rebuilds them from
        // whatever ScreenList arrives next. mIsReceivedScreenData is reset so the next
        // set_Screen_data event is parsed again.
        clearAllData();
        if (mCategoryAdapter != null)
            mCategoryAdapter.clearAdapterData();
        if (mSubCategoryAdapter != null) {
            mSubCategoryAdapter.clearAdapterData();
            mSubCategoryAdapter.clearHashMap();
        }

        mCategoryAdapter = null;
        mSubCategoryAdapter = null;
        mSelectedName = null;
        mSubCategorySelectedName = null;
        mScreenList = null;
        mIsAllGender = false;
        mIsReceivedScreenData = false;
        // After clear(), screen_params holds no gender key at all, unlike the "" entry placed by
        // initViews.
        if (screen_params != null)
            screen_params.clear();
        if (old_screen_params != null)
            old_screen_params.clear();

        // setChecked fires the checked-change listener when the state changes, which calls
        // updateLayout on the default fragment.
        vDefaultRb.setChecked(true);
        vViewPager.setCurrentItem(0);
        // Restores the same starting state as construction: no previous tab, price ascending,
        // discount flag false, and every arrow at its normal drawable.
        beforeCurrentItem = -1;
        screenBeforeItem = -1;
        mIsPriceUpOrder = true;
        mIsDiscountUpOrder = false;
        mPriceTipsResId = R.drawable.shared_segmentedcontrol_2_normal_s;
        mAccountSortTipsResId = R.drawable.shared_segmentedcontrol_2_normal_s;
        mScreenTipsResId = R.drawable.shared_segmentedcontrol_1_normal_s;

        vPriceRb.setCompoundDrawablesWithIntrinsicBounds(0, 0, mPriceTipsResId, 0);
        vAccountSortRb.setCompoundDrawablesWithIntrinsicBounds(0, 0, mAccountSortTipsResId, 0);
        vScreenRb.setCompoundDrawablesWithIntrinsicBounds(0, 0, mScreenTipsResId, 0);
    }
    
    /**
     * 清除除默认页以外各页面的列表数据
     */
    public void clearAllData() {
        // All three fragment fields must still be set, so this must run before recycle().
        mSaleFragmentNew.notifyDataChanged();
        mSaleFragmentPrice.notifyDataChanged();
        mSaleFragmentAccount.notifyDataChanged();
    }

    /**
     * Sends the next-page request to the fragment of the page now shown; any index outside 0..3
     * does nothing.
     */
    public void loadMore() {

        int tempCurrentItem = vViewPager.getCurrentItem();
        if (tempCurrentItem == 0) {
        	mSaleFragmentDefault.loadNextPage();
        }else if (1 == tempCurrentItem) {
            mSaleFragmentNew.loadNextPage();
        } else if (2 == tempCurrentItem) {
            mSaleFragmentPrice.loadNextPage();
        } else if (3 == tempCurrentItem) {
            mSaleFragmentAccount.loadNextPage();
        }
    }

    /**
     * 释放对各fragment的引用
     */
    public void recycle() {
    	// After this, clearAdapter, clearAllData, loadMore, setOrder and the tab click handlers
    	// would dereference these null fields, so none of them may run afterwards.
    	mSaleFragmentDefault = null;
        mSaleFragmentNew = null;
        mSaleFragmentPrice = null;
        mSaleFragmentAccount = null;
    }

    /**
     * Re-applies the stored direction only for the price (2) or discount (3) page, using the same
     * mapping as the click handlers; other pages are left untouched.
     */
    public void setOrder() {
        int tempCurrentItem = vViewPager.getCurrentItem();
        if (2 == tempCurrentItem) {
            mSaleFragmentPrice.setOrder(mIsPriceUpOrder ? ConfigManager.PARAMS_ORDER_PRICE_ASC : ConfigManager.PARAMS_ORDER_PRICE_DESC);
        } else if (3 == tempCurrentItem) {
            mSaleFragmentAccount.setOrder(mIsDiscountUpOrder ? ConfigManager.PARAMS_ORDER_DISCOUNT_DESC : ConfigManager.PARAMS_ORDER_DISCOUNT_ASC);
        }
    }

    /**
     * Keys used: gender, age_level, brand, color, size, price, p_d and sort. old_screen_params is
     * the snapshot taken after the last mRunnable run.
     */
    private Map<String, String> screen_params = new HashMap<String, String>();//最新的参数
    private Map<String, String> old_screen_params = new HashMap<String, String>();//上次的参数

    /**
     * Created with no Looper argument, so it posts to the looper of the thread that builds this
     * view.
     */
    private Handler mHandler = new Handler();
    /**
     * Guards onEventMainThread so only the first set_Screen_data payload is parsed until
     * clearAdapter resets it.
     */
    private boolean mIsReceivedScreenData = false;
    private boolean mIsPriceUpOrder = true;
    private boolean mIsDiscountUpOrder = false;
    private String mSelectedName;
    private String mSubCategorySelectedName;
    /**
     * These three hold drawable resource ids and are compared by value in the click handlers; 0 is
     * only the value before initViews sets them.
     */
    private int mPriceTipsResId = 0;
    private int mAccountSortTipsResId = 0;
    private int mScreenTipsResId = 0;
    private boolean mIsLoadingData = false;
    /**
     * Previous tab in the numbering that runs from -1 (default) to 3 (filter). The price and
     * discount handlers toggle their arrow only when this already points at their own tab.
     */
    private int beforeCurrentItem = -1;
    private int screenBeforeItem = -1;
    /**
     * Arrow drawable of the price or discount tab at its last selection, put back on that tab when
     * the popup is dismissed.
     */
    private int screenBeforeResId;
    /**
     * HashMap event key; a value of "price" or "discount" flips the matching direction flag.
     */
    public final static String CHANGE_ORDER_ARROW = "change_order_arrow";
    private ContentViewPagerAdapter mContentPagerAdapter;
    /**
     * Id placed on each "all" row of the sub list; addScreenParams reads it as "remove this
     * filter", and the brand row parses it to the int -1.
     */
    public final static String DEFAULT_PARAMS = "-1";
    private ScreenList mScreenList;

    /**
     * Tab state carried over EventBus: position is the pager index 0..3, resId the arrow drawable
     * and isOrder the direction flag.
     */
    public static class SaleBottomTabStatu {
        public int beforePosition;
        /** 位置 */
        public int position;
        /** 排序尾部 */
        public int resId;
        /** 排序方式 升序：true, 降序：false */
        public boolean isOrder;

        /**
         * The shorter constructors leave resId at 0 and isOrder false.
         */
        public SaleBottomTabStatu(int position) {
            this.position = position;
        }

        public SaleBottomTabStatu(int position, int resId) {
            this.position = position;
            this.resId = resId;
        }

        public SaleBottomTabStatu(int position, int resId, boolean isOrder) {
            super();
            this.resId = resId;
            this.position = position;
            this.isOrder = isOrder;
        }
    }

    // 排序完后，更新列表箭头
    public void updateBottomData(SaleBottomTabStatu tempSaleBottomTabStatu) {
        // Applies a tab state received from elsewhere. For example, position 2 with the up
        // drawable and true sets beforeCurrentItem to 1 and mIsPriceUpOrder to true. The next
        // price click then goes from up to down.
        int position = tempSaleBottomTabStatu.position;
        int resId = tempSaleBottomTabStatu.resId;
        boolean isOrder = tempSaleBottomTabStatu.isOrder;
        // Here position is a pager index (0..3). It is shifted by one into the -1..2 numbering
        // that these fields use elsewhere.
        beforeCurrentItem = position - 1;
        screenBeforeItem = position - 1;
        screenBeforeResId = resId;
        ((RadioButton) vTabRg.getChildAt(position)).setChecked(true);
        // Only the price and discount buttons carry a sort arrow, so only they receive resId.
        if (position == 2 || position == 3) {
            ((RadioButton) vTabRg.getChildAt(position)).setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
        }

        // For default or newest, both sort arrows are reset; the filter icon is left as it is.
        if (position == 0 || position == 1) {
            vAccountSortRb.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.shared_segmentedcontrol_2_normal_s, 0);
            vPriceRb.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.shared_segmentedcontrol_2_normal_s, 0);
        }

        if (position == 2) {
            mIsPriceUpOrder = isOrder;
            mPriceTipsResId = resId;
            vAccountSortRb.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.shared_segmentedcontrol_2_normal_s, 0);
            vScreenRb.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.shared_segmentedcontrol_1_normal_s, 0);
        }

        if (position == 3) {
            mIsDiscountUpOrder = isOrder;
            mAccountSortTipsResId = resId;
            vPriceRb.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.shared_segmentedcontrol_2_normal_s, 0);
            vScreenRb.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.shared_segmentedcontrol_1_normal_s, 0);
        }

        // The page is switched last, after the tab and arrow state match it.
        vViewPager.setCurrentItem(position);
    }

    /**
     * 保存本次的筛选参数
     */
    public void updateOldParams(Map<String, String> tempOldNewScreen_params) {
    	// Clearing and then putAll replaces the snapshot with the given entries, so later put or
    	// remove calls on the source map do not change old_screen_params.
    	old_screen_params.clear();
    	old_screen_params.putAll(tempOldNewScreen_params);
    }

    public void updateScreenBeforeData(int beforeCurrentItem, int screenBeforeResId) {
        // Both the click-tracking index and the popup-restore index get the same value, in the
        // -1..2 numbering.
        this.beforeCurrentItem = beforeCurrentItem;
        this.screenBeforeResId = screenBeforeResId;
        screenBeforeItem = beforeCurrentItem;
    }

    private View showScreenView() {
        // The category adapter is built only once per ScreenList; later category changes go
        // through mCurrentItem rather than a new adapter.
        if (mScreenList != null) {
            if (mCategoryAdapter == null) {
                mCategoryAdapter = new SaleScreenCategoryAdapter(getContext(), getScreenListData(), mSelectedName, mCurrentItem);
                vCategoryListView.setAdapter(mCategoryAdapter);
            }
            setSubCategoryListViewData();
        } else {
            CustomToast.makeText(getContext(), R.string.get_select_condition_fail, Toast.LENGTH_SHORT).show();
        }

        // screenView is returned even when mScreenList is null, after the toast, so a caller still
        // gets a panel to show.
        return screenView;
    }

    private List getScreenListData() {
        // Builds the left column: one row per non-empty list, named by that group's "all" string,
        // in the fixed order gender, age, brand, category, color, size, price, discount. For
        // example, only sex and brand lists give two rows. These names are later matched by string
        // equality to choose the sub list.
        List data = new ArrayList();
        if (mScreenList.getSexList() != null && mScreenList.getSexList().size() > 0) {
            Screen screentem = new Screen();
            screentem.setName(getResources().getString(R.string.screen_all_gender));
            if (data != null) {
                data.add(screentem);
            }
        }

        if (mScreenList.getAgeList() != null && mScreenList.getAgeList().size() > 0) {
            Screen screentem = new Screen();
            screentem.setName(getResources().getString(R.string.screen_all_age));
            if (data != null) {
                data.add(screentem);
            }
        }

        if (mScreenList.getBrandList() != null && mScreenList.getBrandList().size() > 0) {
            Screen screentem = new Screen();
            screentem.setName(getResources().getString(R.string.screen_all_brand));
            if (data != null) {
                data.add(screentem);
            }
        }

        if (mScreenList.getSortList() != null && mScreenList.getSortList().size() > 0) {
            Screen screentem = new Screen();
            screentem.setName(getResources().getString(R.string.screen_all_category));
            if (data != null) {
                data.add(screentem);
            }
        }

        if (mScreenList.getColorList() != null && mScreenList.getColorList().size() > 0) {
            Screen screentem = new Screen();
            screentem.setName(getResources().getString(R.string.screen_all_color));
            if (data != null) {
                data.add(screentem);
            }
        }

        if (mScreenList.getSizeList() != null && mScreenList.getSizeList().size() > 0) {
            Screen screentem = new Screen();
            screentem.setName(getResources().getString(R.string.screen_all_size));
            if (data != null) {
                data.add(screentem);
            }
        }

        if (mScreenList.getPriceRangeList() != null && mScreenList.getPriceRangeList().size() > 0) {
            Screen screentem = new Screen();
            screentem.setName(getResources().getString(R.string.screen_all_price));
            if (data != null) {
                data.add(screentem);
            }
        }

        if (mScreenList.getDiscountList() != null && mScreenList.getDiscountList().size() > 0) {
            Screen screentem = new Screen();
            screentem.setName(getResources().getString(R.string.screen_all_discount));
            if (data != null) {
                data.add(screentem);
            }
        }

        return data;
    }

    private List getSubListData() {
        List data = new ArrayList();
        // An empty selection is handled like the gender group, matching the first row
        // getScreenListData would produce when a sex list exists. Each branch prepends an "all"
        // row whose id is DEFAULT_PARAMS.
        if (TextUtils.isEmpty(mSelectedName)) {
            data.addAll(mScreenList.getSexList());
            Screen rtnData = new Screen();
            rtnData.setName(getResources().getString(R.string.all_sex));
            rtnData.setId(DEFAULT_PARAMS);
            if (data != null) {
                data.add(0, rtnData);
            }
        } else if (getResources().getString(R.string.screen_all_gender).equals(mSelectedName)) {
            data.addAll(mScreenList.getSexList());
            Screen rtnData = new Screen();
            rtnData.setName(getResources().getString(R.string.all_sex));
            rtnData.setId(DEFAULT_PARAMS);
            if (data != null) {
                data.add(0, rtnData);
            }
        } else if (getResources().getString(R.string.screen_all_age).equals(mSelectedName)) {
            data.addAll(mScreenList.getAgeList());
            Screen rtnData = new Screen();
            rtnData.setName(getResources().getString(R.string.all_age));
            rtnData.setId(DEFAULT_PARAMS);

            if (data != null) {
                data.add(0, rtnData);
            }
        } else if (getResources().getString(R.string.screen_all_brand).equals(mSelectedName)) {
            data.addAll(mScreenList.getBrandList());
            Screen rtnData = new Screen();
            rtnData.setName(getResources().getString(R.string.all_sale_brand));
            rtnData.setId(DEFAULT_PARAMS);

            if (data != null) {
                data.add(0, rtnData);
            }
        } else if (getResources().getString(R.string.screen_all_category).equals(mSelectedName)) {
            // The category "all" row is a Sort whose relation parameter sort is "";
            // addScreenParams(HashMap) reads that as "remove the sort filter".
            data.addAll(mScreenList.getSortList());
            Sort rtnData = new Sort();
            rtnData.setSort_name(getResources().getString(R.string.allsort));

            HashMap<String, String> relationParameter = new HashMap<String, String>();
            relationParameter.put("sort", "");
            rtnData.setRelation_parameter(relationParameter);
            rtnData.setId(DEFAULT_PARAMS);

            if (data != null) {
                data.add(0, rtnData);
            }
        } else if (getResources().getString(R.string.screen_all_color).equals(mSelectedName)) {
            data.addAll(mScreenList.getColorList());
            Screen rtnData = new Screen();
            rtnData.setName(getResources().getString(R.string.allcolor));
            rtnData.setId(DEFAULT_PARAMS);

            if (data != null) {
                data.add(0, rtnData);
            }
        } else if (getResources().getString(R.string.screen_all_size).equals(mSelectedName)) {
            data.addAll(mScreenList.getSizeList());
            Screen rtnData = new Screen();
            rtnData.setName(getResources().getString(R.string.allsize));
            rtnData.setId(DEFAULT_PARAMS);

            if (data != null) {
                data.add(0, rtnData);
            }
        } else if (getResources().getString(R.string.screen_all_price).equals(mSelectedName)) {
            data.addAll(mScreenList.getPriceRangeList());
            Screen rtnData = new Screen();
            rtnData.setName(getResources().getString(R.string.allprice));
            rtnData.setId(DEFAULT_PARAMS);

            if (data != null) {
                data.add(0, rtnData);
            }
        } else if (getResources().getString(R.string.screen_all_discount).equals(mSelectedName)) {
            data.addAll(mScreenList.getDiscountList());
            Screen rtnData = new Screen();
            rtnData.setName(getResources().getString(R.string.alldiscount));
            rtnData.setId(DEFAULT_PARAMS);
            if (data != null) {
                data.add(0, rtnData);
            }
        }

        // A name that matches no group returns an empty list.
        return data;
    }

    private SaleScreenCategoryAdapter mCategoryAdapter;
    /**
     * Category row callback: stores the choice and rebuilds the sub list from it. If the sub
     * adapter does not exist yet, only mSelectedName is kept, and setSubCategoryListViewData
     * builds the list from it later.
     */
    private SaleScreenCategoryAdapter.ICurrentItem mCurrentItem = new SaleScreenCategoryAdapter.ICurrentItem() {
        @Override
        public void currentItem(String name, int flag) {
            mSelectedName = name;
            if (mSubCategoryAdapter != null) {
                mSubCategoryAdapter.setSelectedName(mSelectedName);
                mSubCategoryAdapter.setSubSelectedName(mSubCategorySelectedName);
                List data = new ArrayList();
                if (getResources().getString(R.string.screen_all_gender).equals(mSelectedName)) {
                    data.addAll(mScreenList.getSexList());
                    Screen rtnData = new Screen();
                    rtnData.setName(getResources().getString(R.string.all_sex));
                    rtnData.setId(DEFAULT_PARAMS);
                    if (data != null) {
                        data.add(0, rtnData);
                    }
                } else if (getResources().getString(R.string.screen_all_age).equals(mSelectedName)) {
                    data.addAll(mScreenList.getAgeList());
                    Screen rtnData = new Screen();
                    rtnData.setName(getResources().getString(R.string.all_age));
                    rtnData.setId(DEFAULT_PARAMS);

                    if (data != null) {
                        data.add(0, rtnData);
                    }
                } else if (getResources().getString(R.string.screen_all_brand).equals(mSelectedName)) {
                    // Here the brand "all" row is a Brand whose id is Integer.parseInt("-1") = -1,
                    // rather than a Screen like in getSubListData.
                    data.addAll(mScreenList.getBrandList());
                    Brand rtnData = new Brand();
                    rtnData.setmBrandName(getResources().getString(R.string.all_sale_brand));
                    rtnData.setmBrandID(Integer.parseInt(DEFAULT_PARAMS));

                    if (data != null) {
                        data.add(0, rtnData);
                    }
                } else if (getResources().getString(R.string.screen_all_category).equals(mSelectedName)) {
                    // This Sort "all" row gets no id, only the empty sort relation parameter.
                    data.addAll(mScreenList.getSortList());
                    Sort rtnData = new Sort();
                    rtnData.setSort_name(getResources().getString(R.string.allsort));

                    HashMap<String, String> relationParameter = new HashMap<String, String>();
                    relationParameter.put("sort", "");
                    rtnData.setRelation_parameter(relationParameter);

                    if (data != null) {
                        data.add(0, rtnData);
                    }
                } else if (getResources().getString(R.string.screen_all_color).equals(mSelectedName)) {
                    data.addAll(mScreenList.getColorList());
                    Screen rtnData = new Screen();
                    rtnData.setName(getResources().getString(R.string.allcolor));
                    rtnData.setId(DEFAULT_PARAMS);

                    if (data != null) {
                        data.add(0, rtnData);
                    }
                } else if (getResources().getString(R.string.screen_all_size).equals(mSelectedName)) {
                    data.addAll(mScreenList.getSizeList());
                    Screen rtnData = new Screen();
                    rtnData.setName(getResources().getString(R.string.allsize));
                    rtnData.setId(DEFAULT_PARAMS);

                    if (data != null) {
                        data.add(0, rtnData);
                    }
                } else if (getResources().getString(R.string.screen_all_price).equals(mSelectedName)) {
                    data.addAll(mScreenList.getPriceRangeList());
                    Screen rtnData = new Screen();
                    rtnData.setName(getResources().getString(R.string.allprice));
                    rtnData.setId(DEFAULT_PARAMS);

                    if (data != null) {
                        data.add(0, rtnData);
                    }

                } else if (getResources().getString(R.string.screen_all_discount).equals(mSelectedName)) {
                    data.addAll(mScreenList.getDiscountList());
                    Screen rtnData = new Screen();
                    rtnData.setName(getResources().getString(R.string.alldiscount));
                    rtnData.setId(DEFAULT_PARAMS);
                    if (data != null) {
                        data.add(0, rtnData);
                    }
                }

                // Replaces the adapter's rows with the list just built for the chosen category.
                mSubCategoryAdapter.setDataSource(data);
            }
        }
    };
    /** 性别：赋值为0 */
    public static int IS_GENDER_ITEM = 0;
    /** 品牌：赋值为1 */
    public static int IS_BRAND_ITEM = 1;
    /** 分类：赋值为2 */
    public static int IS_CATEGORY_ITEM = 2;
    /** 颜色：赋值为3 */
    public static int IS_COLOR_ITEM = 3;
    /** 尺码：赋值为4 */
    public static int IS_SIZE_ITEM = 4;
    /** 价格：赋值为5 */
    public static int IS_PRICE_ITEM = 5;
    /** 折扣：赋值为6 */
    public static int IS_DISCOUNT_ITEM = 6;
    /** 年龄：赋值为7 */
    public static int IS_AGE_ITEM = 7;
    /**
     * Set when the parsed sex list has more than one entry; it decides whether "all" gender is
     * sent as "1,2,3" or as the single sex id.
     */
    private boolean mIsAllGender = false; // 用来判断全部中是否包含男童
    private SaleScreenSubCategoryAdapter mSubCategoryAdapter;
    /**
     * Sub-category row callback: closes the popup first (which runs onDismissListener), records
     * the chosen name, updates screen_params and schedules the delayed compare-and-post.
     */
    private SaleScreenSubCategoryAdapter.ICurrentItem mSubCategoryCurrentItem = new SaleScreenSubCategoryAdapter.ICurrentItem() {

        @Override
        public void currentItem(int isItem, String name, String params) {

            if (vScreenWindow != null) {
                vScreenWindow.dismiss();
            }
            mSubCategorySelectedName = name;
            if (mSubCategoryAdapter != null) {
                mSubCategoryAdapter.setSubSelectedName(mSubCategorySelectedName);
                mSubCategoryAdapter.notifyDataSetChanged();
            }
            addScreenParams(isItem, params);
            updateProductList();

        }

        @Override
        public void sortCurrentItem(int isItem, String name, HashMap<String, String> sortParams) {
            if (vScreenWindow != null) {
                vScreenWindow.dismiss();
            }
            mSubCategorySelectedName = name;
            if (mSubCategoryAdapter != null) {
                mSubCategoryAdapter.setSubSelectedName(mSubCategorySelectedName);
                mSubCategoryAdapter.notifyDataSetChanged();
            }
            addScreenParams(isItem, sortParams);

            updateProductList();

        }
    };

    private void addScreenParams(int isItem, HashMap<String, String> sortParams) {
        // A null map is ignored. A sort value of "" removes the key; otherwise putAll copies every
        // entry, so {"sort":"12"} sets sort to 12 and any other keys in the map are written too.
        if (sortParams != null) {
            if ("".equals(sortParams.get("sort"))) {// 全部分类
                screen_params.remove("sort");
            } else {
            	screen_params.putAll(sortParams);
            }
        }
    }

    /**
     * key = itemName value = id
     */
    private void addScreenParams(int isItem, String id) {
        // Example: age id "3" puts age_level=3, and "-1" removes it. Gender "-1" with mIsAllGender
        // false first removes gender, then puts the first sex entry's id. An isItem value outside
        // the listed constants changes nothing.
        if (id != null) {
            // DEFAULT_PARAMS ("-1") means "all". The key is removed, except for gender. For
            // gender, "all" is sent as "1,2,3" when the sex list has more than one entry;
            // otherwise the single sex id is sent. The gender "all" row also carries
            // DEFAULT_PARAMS.
            if (isItem == IS_GENDER_ITEM) {
                if (DEFAULT_PARAMS.equals(id)) {
                	screen_params.remove("gender");
                    if (mIsAllGender) {// 全部中包含童装
                    	screen_params.put("gender", "1,2,3");
                    } else {
                        if (mScreenList != null && mScreenList.getSexList() != null && mScreenList.getSexList().get(0) != null) {
                        	screen_params.put("gender", mScreenList.getSexList().get(0).getId());
                        }
                    }
                } else {
                	screen_params.put("gender", id);
                }
            } else if (isItem == IS_AGE_ITEM) {
                if (DEFAULT_PARAMS.equals(id)) {
                	screen_params.remove("age_level");
                } else {
                	screen_params.put("age_level", id);
                }
            } else if (isItem == IS_BRAND_ITEM) {
                if (DEFAULT_PARAMS.equals(id)) {
                	screen_params.remove("brand");
                } else {
                	screen_params.put("brand", id);
                }
            } else if (isItem == IS_COLOR_ITEM) {
                if (DEFAULT_PARAMS.equals(id)) {
                	screen_params.remove("color");
                } else {
                	screen_params.put("color", id);
                }
            } else if (isItem == IS_SIZE_ITEM) {
                if (DEFAULT_PARAMS.equals(id)) {
                	screen_params.remove("size");
                } else {
                	screen_params.put("size", id);
                }
            } else if (isItem == IS_PRICE_ITEM) {
                if (DEFAULT_PARAMS.equals(id)) {
                	screen_params.remove("price");
                } else {
                	screen_params.put("price", id);
                }
            } else if (isItem == IS_DISCOUNT_ITEM) {
                if (DEFAULT_PARAMS.equals(id)) {
                	screen_params.remove("p_d");
                } else {
                	screen_params.put("p_d", id);
                }
            }
        }
    }

    private void setSubCategoryListViewData() {
        if (mScreenList != null) {
            // The sub adapter is created once with the current selection and the sub-row callback;
            // later refreshes go through mCurrentItem.
            if (mSubCategoryAdapter == null) {
                mSubCategoryAdapter = new SaleScreenSubCategoryAdapter(getContext(), getSubListData(), mSelectedName, mSubCategoryCurrentItem);
                vSubCategoryListView.setAdapter(mSubCategoryAdapter);
            }
        } else {
            CustomToast.makeText(getContext(), R.string.get_select_condition_fail, Toast.LENGTH_SHORT).show();
        }
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // When both maps are empty nothing is posted or copied. Otherwise the live
            // screen_params map itself, not a copy, is posted under the SaleActivity simple name
            // when it differs from the snapshot; the snapshot is then updated either way. Example:
            // old {gender:"1,2,3"} and new {gender:"1,2,3", color:"5"} differ on color, so the map
            // is posted.
            if(old_screen_params.size()!=0 || screen_params.size() != 0){
                if(!checkScreenParams(screen_params,
                		old_screen_params)){
                    HashMap<String, Object> tempMap = new HashMap<String, Object>();
                    tempMap.put(SaleActivity.class.getSimpleName(), screen_params);
                    EventBus.getDefault().post(tempMap);
                }
                updateOldParams(screen_params);
            }

        }
    };

    /**
     * 比较新旧参数是否相同
     */
    private boolean checkScreenParams(Map<String, String> screen_params, Map<String, String> old_screen_params) {
        // Compares only the eight filter keys, with null and "" treated as equal, so {gender:""}
        // matches {}. Keys outside these eight never make the maps differ.
        if (old_screen_params == null) {
            return false;
        } else {
            return (convertScreenParams(screen_params.get("gender")).equals(convertScreenParams(old_screen_params.get("gender"))))
                    && (convertScreenParams(screen_params.get("age_level")).equals(convertScreenParams(old_screen_params.get("age_level"))))
                    && (convertScreenParams(screen_params.get("color")).equals(convertScreenParams(old_screen_params.get("color"))))
                    && (convertScreenParams(screen_params.get("size")).equals(convertScreenParams(old_screen_params.get("size"))))
                    && (convertScreenParams(screen_params.get("price")).equals(convertScreenParams(old_screen_params.get("price"))))
                    && (convertScreenParams(screen_params.get("p_d")).equals(convertScreenParams(old_screen_params.get("p_d"))))
                    && (convertScreenParams(screen_params.get("sort")).equals(convertScreenParams(old_screen_params.get("sort"))))
                    && (convertScreenParams(screen_params.get("brand")).equals(convertScreenParams(old_screen_params.get("brand"))));
        }
    }

    private String convertScreenParams(String params) {
        return TextUtils.isEmpty(params) ? "" : params;
    }

    /**
     * As a subscriber to Object this receives every event posted on the default bus; only HashMap
     * events are inspected.
     */
    public void onEventMainThread(Object object) {
        if (object instanceof HashMap) {
            if (((HashMap) object).containsKey("set_Screen_data")) {
                // Parsing happens once; later set_Screen_data events are ignored until
                // clearAdapter clears the flag.
                if (!mIsReceivedScreenData) {
                    mIsReceivedScreenData = true;
                    JSONObject tempScreenJsonObject = (JSONObject) ((HashMap) object).get("set_Screen_data");
                    mScreenList = ScreenParseUtil.getScreenList(tempScreenJsonObject);

                    // More than one sex entry makes "all" gender the starting filter, sent as
                    // "1,2,3".
                    if (mScreenList != null && mScreenList.getSexList() != null && mScreenList.getSexList().size() > 1) {
                        mIsAllGender = true;
                        screen_params.put("gender", "1,2,3");
                    }
                }

            }

            if (((HashMap) object).containsKey("SALE_TOP_BANNER")) {
            }

            // Only the direction flags flip; arrow drawables are unchanged, and setOrder() reads
            // the new flags later.
            if (((HashMap) object).containsKey(CHANGE_ORDER_ARROW)) {
                String orderParam = (String) ((HashMap) object).get(CHANGE_ORDER_ARROW);
                if ("price".equals(orderParam)) {
                    mIsPriceUpOrder = !mIsPriceUpOrder;
                } else if ("discount".equals(orderParam)) {
                    mIsDiscountUpOrder = !mIsDiscountUpOrder;
                }
            }
        }
    }

    private void updateProductList() {
        // Each call queues its own run after DELAY_TIME; the runnable reads screen_params as it
        // stands when it runs.
        mHandler.postDelayed(mRunnable, DELAY_TIME);
    }

    // 在指定视图下方显示筛选弹窗
    public void showScreenByTopMenu(View view) {
        // No mScreenList check is made here, so with no data a toast appears and the window is
        // still shown. isClickLocalScreenBtn is not set, so dismissal posts RefreshEvent.
        showScreenWindow(view);
    }

    private PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {

        @Override
        public void onDismiss() {
            // Example: price was selected with the up arrow (screenBeforeItem 1), then the filter
            // button was tapped. Dismissing checks child 2, restores the up arrow on price, sets
            // beforeCurrentItem to 1 and posts TabEvent(1, up).
            if (isClickLocalScreenBtn) {// 点击当前的屏幕按钮而消失,而不是点击屏幕上的页面消失
                ((RadioButton) vTabRg.getChildAt(screenBeforeItem + 1)).setChecked(true);
                if (1 == screenBeforeItem) {
                    vPriceRb.setCompoundDrawablesWithIntrinsicBounds(0, 0, screenBeforeResId, 0);
                } else if (2 == screenBeforeItem) {
                    vAccountSortRb.setCompoundDrawablesWithIntrinsicBounds(0, 0, screenBeforeResId, 0);
                }
                beforeCurrentItem = screenBeforeItem;
                vScreenRb.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.shared_segmentedcontrol_1_normal_s, 0);
                EventBus.getDefault().post(new SaleActivity.TabEvent(beforeCurrentItem, screenBeforeResId));
                isClickLocalScreenBtn = false;
            } else {
                // SaleActivity中实现点击屏幕按钮而消失的效果
                EventBus.getDefault().post(new SaleActivity.RefreshEvent());
            }

        }
    };

    private void showScreenWindow(View view) {
        View screenContent = showScreenView();
        if (vScreenWindow == null) {
            // The window's height is YohoBuyApplicationLike.SCREEN_H and its width fills the
            // parent; the content view is fixed when the window is first built.
            vScreenWindow = new PopupWindow(screenContent, LayoutParams.MATCH_PARENT, YohoBuyApplicationLike.SCREEN_H);
            vScreenWindow.setOnDismissListener(onDismissListener);
        }
        // These settings are re-applied before every show, with a new empty BitmapDrawable
        // background each time.
        vScreenWindow.setFocusable(true);// 响应点击事件
        vScreenWindow.setOutsideTouchable(true);// 点击外面可以取消
        vScreenWindow.setBackgroundDrawable(new BitmapDrawable());
        vScreenWindow.showAsDropDown(view);
    }

    private void showScreen() {
        if (mScreenList != null) {
            // The popup is anchored under the tab bar; without data only the toast appears.
            showScreenWindow(vTabRg);
        } else {
            CustomToast.makeText(getContext(), R.string.get_select_condition_fail, Toast.LENGTH_SHORT).show();
        }
    }

    // 注销事件订阅
    public void unregistEventBus() {
        // Pairs with the register call in initViews; after this the SortChangeEvent and HashMap
        // events no longer reach this view.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 根据菜单栏在屏幕上的位置显示或隐藏顶部导航栏
     */
    public void onScroll() {
        // getLocationOnScreen fills {x, y}. For example, with headerHeight 150, a y of 120 posts
        // showNavBar and a y of 200 posts hideNavBar.
        int[] location = new int[2];
        vTabRg.getLocationOnScreen(location);
        // The top nav bar is shown once the tab bar scrolls above SaleActivity.headerHeight
        // in screen coordinates, and hidden otherwise.
        if (location[1] < SaleActivity.headerHeight) {
            EventBus.getDefault().post(new SaleActivity.NavBarEvent("showNavBar"));
        } else {
            EventBus.getDefault().post(new SaleActivity.NavBarEvent("hideNavBar"));
        }
    }
}

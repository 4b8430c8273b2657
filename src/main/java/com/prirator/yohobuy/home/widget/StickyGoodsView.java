/*
 * Shows a goods pager inside a home list row and mirrors its header (a two-button new/top radio
 * menu, or a sliding tab strip of titles) as a sticky copy placed beside the parent RecyclerView,
 * which appears once the row's header reaches the list's top. The sticky type is fixed at
 * construction and picks which header stub init inflates. bindData then builds the pager pages and
 * attaches the sticky copy, plus a scroll listener that toggles it through canSticky. Lifestyle
 * pages take their goods either from the static cache filled by setLifeStyleData, which is used
 * once, or from a network request. The sync methods keep the in-row header and the sticky copy in
 * step.
 */
package com.prirator.yohobuy.home.widget;

import android.content.Context;
import android.graphics.RectF;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.cyretix.basetask.HttpTaskRequest;
import cn.cyretix.entry.RrtMsg;
import cn.cyretix.listener.AHttpTaskListener;

import com.prirator.R;
import com.prirator.globalshop.serviceapi.model.HomeGlobalParamsDetailData;
import com.prirator.globalshop.serviceapi.model.HomeGlobalParamsGroupData;
import com.prirator.yohobuy.home.model.GoodsParams;
import com.prirator.yohobuy.home.model.LifeStyle;
import com.prirator.yohobuy.serverapi.ServerApiProvider;
import com.prirator.yohobuy.serverapi.model.home.HomeBaseData;
import com.prirator.yohobuy.widget.IndexViewPager;
import com.prirator.yohobuy.widget.PagerSlidingTabStrip;

import java.util.List;

/**
 * 带有置顶的商品显示View
 */
public class StickyGoodsView extends ABaseHomeWidgetView {
    static final String TAG = StickyGoodsView.class.getSimpleName();
    /**
     * Default type. init throws on it, so only the constructor taking a stickyType, given another
     * value, can finish construction.
     */
    public static final int STICKY_INVALID = 0x9999;
    public static final int STICKY_LIFE_STYLE = 0x1000;
    public static final int STICKY_GLOBAL_SHOP = 0x1001;
    /**
     * NEW_GOODS and TOP_GOODS serve at once as pager positions, as keys in mViews and as keys in
     * sLifeStyleData, so radio buttons, pages and cached lists line up by these values.
     */
    public static final int NEW_GOODS = 0;
    public static final int TOP_GOODS = 1;

    private int mStickyType = STICKY_INVALID;
    private View vNestHeader;
    private IndexViewPager vGoodsPager;
    private GoodsPagerAdapter mGoodsPagerAdapter;
    private List<HomeGlobalParamsDetailData> mTitles;
    private RecyclerView vParentView;

    /**
     * Pager pages keyed by position. Lifestyle fills keys 0 and 1 up front. Global shop fills a
     * key the first time the adapter instantiates that position and keeps it after destroyItem, so
     * a revisited tab reuses the same page.
     */
    private SparseArray<View> mViews = new SparseArray<>();

    private View vStickyView;

    /**
     * Held so that addStickyView can detach the previous listener before attaching a new one on a
     * later refresh.
     */
    private RecyclerView.OnScrollListener mStickyScrollListener;

    /**
     * Set only by initGlobalShop when titles exist; while it is null, isTouchSlidingTab returns
     * false.
     */
    private PagerSlidingTabStrip vSlidingTab;

    // 用于临时缓存获取到的lifestyle数据
    static SparseArray<List<GoodsParams>> sLifeStyleData = new SparseArray<>();

    /**
     * Leaves mStickyType at STICKY_INVALID, so the init call throws.
     */
    public StickyGoodsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StickyGoodsView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Sets the sticky type before init runs. The parent is kept only when it is a RecyclerView;
     * without it, addStickyView does nothing.
     */
    public StickyGoodsView(Context context, int stickyType, ViewParent parent) {
        super(context);
        mStickyType = stickyType;
        if (parent instanceof RecyclerView) {
            vParentView = (RecyclerView)parent;
        }
        init(context);
    }

    public StickyGoodsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        if (mStickyType == STICKY_INVALID) {
            throw new RuntimeException("invalid sticky type");
        }

        // Inflating with this as root makes the pager and both stubs children of this view.
        View view = LayoutInflater.from(context).inflate(R.layout.view_sticky_goods, this);

        vGoodsPager = (IndexViewPager) view.findViewById(R.id.goods_pager);
        mGoodsPagerAdapter = new GoodsPagerAdapter();

        // The nest header is the in-row copy of the menu. Lifestyle wires its radio listener now;
        // global shop waits for titles in initGlobalShop.
        if (mStickyType == STICKY_LIFE_STYLE) {
            ViewStub lifeStyleStub = (ViewStub) view.findViewById(R.id.stub_lifestyle);
            vNestHeader = lifeStyleStub.inflate();
            setLifeStyleListener(vNestHeader);
        } else if (mStickyType == STICKY_GLOBAL_SHOP) {
            ViewStub lifeStyleStub = (ViewStub) view.findViewById(R.id.stub_global_shop);
            vNestHeader = lifeStyleStub.inflate();
        }
    }

    /**
     * Does nothing until setData has supplied titles, so setData must come before bindData for the
     * adapter, the tab listener and vSlidingTab to be set.
     */
    private void initGlobalShop() {
        if (mTitles != null) {
            vGoodsPager.setAdapter(mGoodsPagerAdapter);
            setGlobalTitleListener(vNestHeader);
            vSlidingTab = (PagerSlidingTabStrip) vNestHeader.findViewById(R.id.globalShop_slidingTab);
        }
    }

    /**
     * Builds both pages before setting the adapter, because getCount returns mViews.size() and
     * would report 0 before they exist.
     */
    private void initLifestylePager() {
        View page1 = LayoutInflater.from(getContext()).inflate(R.layout.item_sticky_good_pager, null);
        GoodsGridLayout goodsGridLayout1 = (GoodsGridLayout) page1.findViewById(R.id.goods_grid);
        goodsGridLayout1.setGridType(STICKY_LIFE_STYLE);
        goodsGridLayout1.setParentView(vParentView);
        mViews.put(NEW_GOODS, page1);

        View page2 = LayoutInflater.from(getContext()).inflate(R.layout.item_sticky_good_pager, null);
        GoodsGridLayout goodsGridLayout2 = (GoodsGridLayout) page2.findViewById(R.id.goods_grid);
        goodsGridLayout2.setGridType(STICKY_LIFE_STYLE);
        goodsGridLayout2.setParentView(vParentView);
        mViews.put(TOP_GOODS, page2);

        vGoodsPager.setAdapter(mGoodsPagerAdapter);

        // Cached lists from setLifeStyleData are used once and then cleared, so a later refresh
        // with an empty cache goes to the network instead.
        if (sLifeStyleData.size() > 0) {
            List<GoodsParams> newList = sLifeStyleData.get(NEW_GOODS);
            GoodsGridLayout page = (GoodsGridLayout) mViews.get(NEW_GOODS).findViewById(R.id.goods_grid);
            page.setLifeStyleData(newList);

            List<GoodsParams> topList = sLifeStyleData.get(TOP_GOODS);
            page = (GoodsGridLayout) mViews.get(TOP_GOODS).findViewById(R.id.goods_grid);
            page.setLifeStyleData(topList);
            sLifeStyleData.clear();

        } else {
            fetchLifestyleData();
        }
    }

    /**
     * Runs the request in the background and fills the pages on success. On failure nothing is
     * changed, so the pages stay as built.
     */
    private void fetchLifestyleData() {
        new HttpTaskRequest.Builder(getContext()).setTaskListener(new AHttpTaskListener<RrtMsg>() {
            @Override
            public RrtMsg onInBackground(Object... params) {
                // Passes a fixed key to the home service; onResultSuccess casts the returned
                // message to LifeStyle.
                return ServerApiProvider.getHomeService().getLifeStyle("aFP_DiscountProList");
            }

            @Override
            public void onResultSuccess(RrtMsg rrtMsg) {
                LifeStyle resObj = (LifeStyle)rrtMsg;
                LifeStyle.LifeStyleData data = resObj.getData();
                if (data != null) {
                    LifeStyle.ProductList productList = data.getProduct_list();
                    List<GoodsParams> topList = productList.getTop();
                    List<GoodsParams> newList = productList.getNewGoods();
                    // Fills pages only when both exist, as after initLifestylePager puts keys 0
                    // and 1. New goods go to position 0 and top goods to position 1.
                    if (mViews.size() == 2) {
                        if (mViews.get(NEW_GOODS) != null) {
                            GoodsGridLayout page = (GoodsGridLayout) mViews.get(NEW_GOODS).findViewById(R.id.goods_grid);
                            page.setLifeStyleData(newList);
                        }
                        if (mViews.get(TOP_GOODS) != null) {
                            GoodsGridLayout page = (GoodsGridLayout) mViews.get(TOP_GOODS).findViewById(R.id.goods_grid);
                            page.setLifeStyleData(topList);
                        }
                    }
                }
            }

            @Override
            public void onResultFail(RrtMsg rrtMsg) {
            }
        }).build().execute();
    }

    /**
     * Dispatches on the sticky type; any other value builds no pages.
     */
    private void initPager() {
        if (mStickyType == STICKY_LIFE_STYLE) {
            initLifestylePager();
        } else if (mStickyType == STICKY_GLOBAL_SHOP) {
            initGlobalShop();
        }
    }

    /**
     * Applied to both the in-row header and the sticky copy, so both strips drive the same pager.
     * Scrolls of either strip are copied to the other through syncSlidingTabStatus.
     */
    private void setGlobalTitleListener(View header) {
        final PagerSlidingTabStrip slidingTabStrip = (PagerSlidingTabStrip) header.findViewById(R.id.globalShop_slidingTab);

        slidingTabStrip.setViewPager(vGoodsPager);

        slidingTabStrip.setmPageChangeListenerCallBack(new PagerSlidingTabStrip.OnPageChangeListenerCallBack() {

            @Override
            public void onPagePositionChange(int position) {
            }

            @Override
            public void onClickTab(int position) {
            }

        });

        slidingTabStrip.setOnTabScrollListener(new PagerSlidingTabStrip.IOnTabScrollListener() {
            @Override
            public void onClickTab(int position) {

            }

            @Override
            public void onScroll(View host, int scrollX) {
                syncSlidingTabStatus(host, scrollX);
            }
        });
    }

    /**
     * Applied to both radio groups. The default check runs before the listener is attached, so it
     * neither switches the page nor scrolls.
     */
    private void setLifeStyleListener(View header) {

        RadioGroup menuContainer = (RadioGroup) header.findViewById(R.id.lifeStyleContainer_radioGroup_menuContainer);
        menuContainer.check(R.id.lifeStyleContainer_radioButton_new);
        menuContainer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.lifeStyleContainer_radioButton_new) {
                    vGoodsPager.setCurrentItem(NEW_GOODS);
                    smoothToTop();
                } else if (checkedId == R.id.lifeStyleContainer_radioButton_hot) {
                    vGoodsPager.setCurrentItem(TOP_GOODS);
                    smoothToTop();
                }

                // Checking the mirror button fires the mirror group's listener, which repeats the
                // page switch and scroll. Its own sync then finds this group already checked, and
                // setChecked on a checked button fires nothing, so the echo stops there.
                syncLifeStyleStatus(group, checkedId);
            }
        });
    }

    /**
     * Both copies use the same ids, so the host's identity decides which way the check is copied.
     * Before the sticky copy exists, it returns at once.
     */
    private void syncLifeStyleStatus(View host, int checkedId) {
        if (vNestHeader == null || vStickyView == null) {
            return;
        }

        RadioGroup lifeStyleRG = (RadioGroup)vNestHeader.findViewById(R.id.lifeStyleContainer_radioGroup_menuContainer);
        RadioGroup lifeStyleStickyRG = (RadioGroup)vStickyView.findViewById(R.id.lifeStyleContainer_radioGroup_menuContainer);

        if (lifeStyleRG != null && lifeStyleRG == host) {
            if (lifeStyleStickyRG != null) {
                RadioButton radioButton = (RadioButton)lifeStyleStickyRG.findViewById(checkedId);
                radioButton.setChecked(true);
            }
        } else if (lifeStyleStickyRG != null && lifeStyleStickyRG == host) {
            if (lifeStyleRG != null) {
                RadioButton radioButton = (RadioButton)lifeStyleRG.findViewById(checkedId);
                radioButton.setChecked(true);
            }
        }
    }

    /**
     * Copies the horizontal offset from whichever strip scrolled to the other one, so both show
     * the same tabs. Each strip is found by the same id in its own copy.
     */
    private void syncSlidingTabStatus(View host, int scrollX) {
        if (vNestHeader == null || vStickyView == null) {
            return;
        }

        PagerSlidingTabStrip lifeStyleTab = (PagerSlidingTabStrip)vNestHeader.findViewById(R.id.globalShop_slidingTab);
        PagerSlidingTabStrip lifeStyleStickTab = (PagerSlidingTabStrip)vStickyView.findViewById(R.id.globalShop_slidingTab);

        if (lifeStyleTab != null && lifeStyleTab == host) {
            if (lifeStyleStickTab != null) {
                lifeStyleStickTab.scrollTo(scrollX, 0);
            }
        } else if (lifeStyleStickTab != null && lifeStyleStickTab == host) {
            if (lifeStyleTab != null) {
                lifeStyleTab.scrollTo(scrollX, 0);
            }
        }
    }

    /**
     * 在父RecyclerView的同级位置之后添加置顶View，默认隐藏，滚动时根据canSticky切换显示
     */
    public void addStickyView() {

        // Without a RecyclerView parent there is no sibling slot and no scroll events, so no
        // sticky copy is made.
        if (vParentView == null) {
            return;
        }

        final ViewGroup parentRoot = (ViewGroup) vParentView.getParent();
        // Removing the old copy and listener first lets bindData run again without stacking sticky
        // views or scroll listeners.
        if (vStickyView != null && vStickyView.getParent() != null) {
            ((ViewGroup) vStickyView.getParent()).removeView(vStickyView);
        }
        if (mStickyScrollListener != null) {
            vParentView.removeOnScrollListener(mStickyScrollListener);
        }
        if (mStickyType == STICKY_LIFE_STYLE) {
            vStickyView = LayoutInflater.from(getContext()).inflate(R.layout.view_life_style_goods_container_menu, null);
            setLifeStyleListener(vStickyView);
        } else if (mStickyType == STICKY_GLOBAL_SHOP) {
            vStickyView = LayoutInflater.from(getContext()).inflate(R.layout.view_home_global_shop_slidingtab, null);
            setGlobalTitleListener(vStickyView);
        }
        // Starts hidden until a scroll event reports that the header has reached the top.
        vStickyView.setVisibility(View.GONE);

        // Inserts the copy right after the RecyclerView among its siblings, sized to the
        // tabMain_footer_height dimension plus one pixel.
        for (int index = 0; index < parentRoot.getChildCount(); index++) {
            if (parentRoot.getChildAt(index) == vParentView) {
                int height = (int) getResources().getDimension(R.dimen.tabMain_footer_height);
                FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, height + 1);
                vStickyView.setLayoutParams(param);
                parentRoot.addView(vStickyView, index + 1, param);
            }
        }

        // Evaluated on every scroll callback; visibility is set each time, not only when it
        // changes.
        mStickyScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (canSticky()) {
                    vStickyView.setVisibility(View.VISIBLE);
                } else {
                    vStickyView.setVisibility(View.GONE);
                }
            }
        };
        vParentView.addOnScrollListener(mStickyScrollListener);
    }

    /**
     * 判断置顶View是否可以显示，父RecyclerView滚动时调用
     *
     * @return true 主View中的置顶View移动到最上面，其余情况为false
     */
    public boolean canSticky() {
        boolean ret = false;

        int location[] = new int[2];
        int curPos = vParentView.getChildAdapterPosition(StickyGoodsView.this);

        int firstVisibleItem = ((GridLayoutManager)vParentView.getLayoutManager()).findFirstVisibleItemPosition();
        int lastVisibleItem = ((GridLayoutManager)vParentView.getLayoutManager()).findLastVisibleItemPosition();

        vParentView.getLocationOnScreen(location);
        int scrollViewY = location[1];

        vNestHeader.getLocationOnScreen(location);
        int curY = location[1];

        // The header position is compared only while the row is within the visible range. Example:
        // row 5, visible 3 to 8, list top at screen y 200, header at y 180 gives true. A row
        // outside the range gives false, which hides the copy.
        if (curPos >= firstVisibleItem && curPos <= lastVisibleItem) {
            ret = curY <= scrollViewY;
        }

        return ret;
    }

    /**
     * Returns the grid of the pager's current page, or null when that position has no stored page
     * yet.
     */
    public GoodsGridLayout getCurInnerView() {
        int curPos = vGoodsPager.getCurrentItem();
        // The page is looked up by key, so a sparse key set still finds a stored page.
        if (mViews.get(curPos) != null) {
            return (GoodsGridLayout)mViews.get(curPos).findViewById(R.id.goods_grid);
        }

        return null;
    }

    /**
     * True only when the current page's grid reports a scroll offset of 0; with no page it is
     * false.
     */
    public boolean isTop() {
        GoodsGridLayout curInnerView = getCurInnerView();
        if (curInnerView != null) {
            return curInnerView.getScrollOffset() == 0;
        }
        return false;
    }

    /**
     * Tests raw screen coordinates against the strip's on-screen bounds built from its measured
     * size. Example: a strip at (0, 300) sized 1080x120 contains (500, 350) but not (500, 430).
     */
    public boolean isTouchSlidingTab(float rawX, float rawY) {
        boolean ret = false;

        if (vSlidingTab != null) {
            int[] location = new int[2];
            vSlidingTab.getLocationOnScreen(location);
            RectF slidingTabRect = new RectF(location[0], location[1], location[0] + vSlidingTab.getMeasuredWidth(), location[1] + vSlidingTab.getMeasuredHeight());
            ret = slidingTabRect.contains(rawX, rawY);
        }

        return ret;
    }

    /**
     * 刷新界面
     */
    @Override
    public void bindData() {
        super.bindData();

        // Pages are built before the sticky copy is attached; for global shop, initPager installs
        // the adapter, and addStickyView then binds the sticky strip to that pager.
        initPager();
        addStickyView();
    }

    @Override
    public void setData(HomeBaseData data) {
        // The cast requires a HomeGlobalParamsGroupData. Titles are only stored here and take
        // effect at the next bindData.
        HomeGlobalParamsGroupData titles = (HomeGlobalParamsGroupData)data;
        mTitles = titles.getGlobalParamsList();
    }

    /**
     * Resets the current page's inner list to its first item, then smoothly scrolls the parent
     * list to this row so the header comes back into view.
     */
    public void smoothToTop() {
        GoodsGridLayout curInnerView = getCurInnerView();
        RecyclerView recyclerView = curInnerView.recyclerView;
        recyclerView.scrollToPosition(0);
        if (vParentView != null) {
            int curPos = vParentView.getChildAdapterPosition(StickyGoodsView.this);
            vParentView.smoothScrollToPosition(curPos);
        }
    }

    //////////////////////////////InnerClass//////////////////////////////
    class GoodsPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Lifestyle counts its two prebuilt pages; global shop has one page per title, or none
            // when titles are null.
            if (mStickyType == STICKY_LIFE_STYLE) {
                return mViews.size();
            } else {
                return mTitles == null ? 0 : mTitles.size();
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles != null && position < mTitles.size() ? mTitles.get(position).getTitle() : "";
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and re-instantiate every page whenever the
            // adapter's data set changes.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View pagerView;

            // Lifestyle pages must already be in mViews. Global shop pages are inflated on first
            // use, given the title's sort, order and channel, and then cached.
            if (mStickyType == STICKY_LIFE_STYLE) {
                container.addView(mViews.get(position));
                pagerView = mViews.get(position);
            } else {
                if (mViews.get(position) != null) {
                    container.addView(mViews.get(position));
                } else {
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.item_sticky_good_pager, null);
                    GoodsGridLayout goodsGridLayout = (GoodsGridLayout) view.findViewById(R.id.goods_grid);

                    if (mTitles != null && position < mTitles.size()) {
                        HomeGlobalParamsDetailData data = mTitles.get(position);
                        goodsGridLayout.setGoodInfo(data.getMsort(), data.getOrder(),data.getYh_channel());
                    }
                    goodsGridLayout.setGridType(STICKY_GLOBAL_SHOP);
                    goodsGridLayout.setParentView(vParentView);
                    container.addView(view);
                    mViews.put(position, view);
                }
                pagerView = mViews.get(position);
            }

            return pagerView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the page. The view cached in mViews stays and is re-added by
            // instantiateItem.
            container.removeView((View)object);
        }
    }

    /**
     * Caches lists for the next initLifestylePager, which reads and clears them. Being static, the
     * cache is shared by every instance.
     */
    public static void setLifeStyleData(LifeStyle.ProductList list) {
        List<GoodsParams> goodList = list.getTop();
        List<GoodsParams> newList = list.getNewGoods();
        sLifeStyleData.put(NEW_GOODS, newList);
        sLifeStyleData.put(TOP_GOODS, goodList);
    }
}

/*
 * Shows only the header part of a sticky home row, either a lifestyle radio menu or a global-shop
 * tab strip. It mirrors that header as a hidden sticky copy beside the parent RecyclerView, which
 * becomes visible once this row reaches or passes the list's top. bindData inflates the layout for
 * the current type, sets the titles and attaches the sticky copy with a scroll listener that calls
 * canSticky. canSticky caches the row's adapter position, which smoothToTop then uses to jump the
 * list back to this row. Tab scrolls and radio checks are copied between the two header copies.
 */
package com.prirator.yohobuy.home.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.prirator.R;
import com.prirator.globalshop.serviceapi.model.HomeGlobalParamsDetailData;
import com.prirator.globalshop.serviceapi.model.HomeGlobalParamsGroupData;
import com.prirator.yohobuy.serverapi.model.home.HomeBaseData;
import com.prirator.yohobuy.widget.PagerSlidingTabStrip;

import java.util.List;

/**
 * 用于展示置顶效果的view,并不是全部内容
 */
public class StickyHeaderView extends ABaseHomeWidgetView {
    static final String TAG = StickyHeaderView.class.getSimpleName();
    public static final int STICKY_INVALID = 0x9999;
    public static final int STICKY_LIFE_STYLE = 0x1000;
    public static final int STICKY_GLOBAL_SHOP = 0x1001;
    /**
     * Accepted by setSticky, but init inflates no stub for it and addStickyView returns before
     * making a sticky copy.
     */
    public static final int STICKY_SALE = 0x1002;

    public static final int NEW_GOODS = 0;
    public static final int TOP_GOODS = 1;

    private int mStickyType = STICKY_INVALID;
    private View vNestHeader;
    private List<HomeGlobalParamsDetailData> mTitles;
    private RecyclerView vParentView;
    private View vStickyView;
    /**
     * Adapter position of this row, -1 until canSticky first resolves it. smoothToTop does nothing
     * while it is -1.
     */
    private int mCurrentPos = -1;

    public StickyHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyHeaderView(Context context) {
        super(context);
    }

    /**
     * Only this constructor sets a sticky type. The others leave STICKY_INVALID, so bindData's
     * call to init throws for them.
     */
    public StickyHeaderView(Context context, int stickyType, ViewParent parent) {
        super(context);
        mStickyType = stickyType;
        if (parent instanceof RecyclerView) {
            vParentView = (RecyclerView)parent;
        }
    }

    public StickyHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Unlike StickyGoodsView, init runs from bindData rather than the constructor, so setSticky
     * can still change the type before the first refresh. A second refresh would try to inflate
     * the layout and the already-used stubs again.
     */
    private void init(Context context) {

        if (mStickyType == STICKY_INVALID) {
            throw new RuntimeException("invalid sticky type");
        }

        // Inflating with this as root makes the stub chosen below a child of this view. The in-row
        // lifestyle menu gets no listener here; only the sticky copy gets one.
        View view = LayoutInflater.from(context).inflate(R.layout.view_sticky_header, this);

        if (mStickyType == STICKY_LIFE_STYLE) {
            ViewStub lifeStyleStub = (ViewStub) view.findViewById(R.id.stub_lifestyle);
            vNestHeader = lifeStyleStub.inflate();
        } else if (mStickyType == STICKY_GLOBAL_SHOP) {
            ViewStub lifeStyleStub = (ViewStub) view.findViewById(R.id.stub_global_shop);
            vNestHeader = lifeStyleStub.inflate();
        }
    }

    /**
     * Needs titles from setData; without them, the in-row strip gets neither titles nor a
     * listener.
     */
    private void initGlobalShop() {
        if (mTitles != null) {
            setGlobalTitleListener(vNestHeader);
        }
    }

    private void initLifestylePager() {
    }

    private void initPager() {
        if (mStickyType == STICKY_LIFE_STYLE) {
            initLifestylePager();
        } else if (mStickyType == STICKY_GLOBAL_SHOP) {
            initGlobalShop();
        }
    }

    /**
     * Fills the strip from mTitles rather than from a pager. Tab clicks jump the list back to this
     * row, and strip scrolls are copied to the other copy.
     */
    private void setGlobalTitleListener(View header) {
        PagerSlidingTabStrip slidingTabStrip = (PagerSlidingTabStrip) header.findViewById(R.id.globalShop_slidingTab);
        slidingTabStrip.setTitle(mTitles);

        slidingTabStrip.setOnTabScrollListener(new PagerSlidingTabStrip.IOnTabScrollListener() {

            @Override
            public void onClickTab(int position) {
                smoothToTop();
            }

            @Override
            public void onScroll(View host, int scrollX) {
                syncSlidingTabStatus(host, scrollX);
            }
        });
    }

    /**
     * Only addStickyView calls this, for the sticky copy. Either button jumps the list back to
     * this row before the in-row menu is synced.
     */
    private void setLifeStyleListener(View header) {

        RadioGroup menuContainer = (RadioGroup) header.findViewById(R.id.lifeStyleContainer_radioGroup_menuContainer);
        menuContainer.check(R.id.lifeStyleContainer_radioButton_new);
        menuContainer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.lifeStyleContainer_radioButton_new) {
                    smoothToTop();
                } else if (checkedId == R.id.lifeStyleContainer_radioButton_hot) {
                    smoothToTop();
                }
                syncLifeStyleStatus(group, checkedId);
            }
        });
    }

    /**
     * Copies the checked id to the other group, choosing the direction by host identity. Because
     * only the sticky group has a listener, calls come from it and update the in-row group.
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
     * Copies the scroll offset between the in-row strip and the sticky strip, both found by the
     * same id.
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

        // Needs a RecyclerView parent for a sibling slot and for scroll events.
        if (vParentView == null) {
            return;
        }

        final ViewGroup parentRoot = (ViewGroup) vParentView.getParent();
        if (mStickyType == STICKY_LIFE_STYLE) {
            vStickyView = LayoutInflater.from(getContext()).inflate(R.layout.view_life_style_goods_container_menu, null);
            setLifeStyleListener(vStickyView);
        } else if (mStickyType == STICKY_GLOBAL_SHOP) {
            vStickyView = LayoutInflater.from(getContext()).inflate(R.layout.view_home_global_shop_slidingtab, null);
            setGlobalTitleListener(vStickyView);
        } else {
            // Types without a sticky layout stop here, so no copy and no scroll listener are
            // added.
            return;
        }
        vStickyView.setVisibility(View.GONE);

        // Places the copy right after the RecyclerView among its siblings, sized to
        // tabMain_footer_height plus one pixel.
        for (int index = 0; index < parentRoot.getChildCount(); index++) {
            if (parentRoot.getChildAt(index) == vParentView) {
                int height = (int) getResources().getDimension(R.dimen.tabMain_footer_height);
                FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, height + 1);
                vStickyView.setLayoutParams(param);
                parentRoot.addView(vStickyView, index + 1, param);
            }
        }

        // Each scroll shows or hides the copy according to canSticky.
        vParentView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (canSticky()) {
                    vStickyView.setVisibility(View.VISIBLE);
                } else {
                    vStickyView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 判断置顶View是否可以显示，父RecyclerView滚动时调用
     *
     * @return true 主View中的置顶View移动到最上面或已滚出顶部，其余情况为false
     */
    public boolean canSticky() {
        boolean ret = false;

        int location[] = new int[2];
        // Resolved once and then reused. If the row is not attached, getChildAdapterPosition
        // yields -1 (RecyclerView.NO_POSITION), and the lookup is tried again on the next call.
        if (mCurrentPos == -1) {
            mCurrentPos = vParentView.getChildAdapterPosition(StickyHeaderView.this);
        }

        int firstVisibleItem = ((GridLayoutManager)vParentView.getLayoutManager()).findFirstVisibleItemPosition();
        int lastVisibleItem = ((GridLayoutManager)vParentView.getLayoutManager()).findLastVisibleItemPosition();

        vParentView.getLocationOnScreen(location);
        int scrollViewY = location[1];

        vNestHeader.getLocationOnScreen(location);
        int curY = location[1];

        // Unlike the goods view, a row outside the visible range counts as stuck when it lies
        // above it. Example: row 5 with visible 7 to 12 gives true, and with visible 0 to 3 gives
        // false. When row 5 is visible, a header at y 180 against a list top at y 200 gives true.
        if (mCurrentPos >= firstVisibleItem && mCurrentPos <= lastVisibleItem) {
            ret = curY <= scrollViewY;
        } else {
            ret = mCurrentPos < firstVisibleItem;
        }

        return ret;
    }

    public void setSticky(int type) {
        mStickyType = type;
    }


    /**
     * 刷新界面
     */
    @Override
    public void bindData() {
        super.bindData();

        // Order matters: init sets vNestHeader, initPager binds its titles, and addStickyView
        // builds the copy that the sync methods compare against.
        init(getContext());
        initPager();
        addStickyView();
    }

    @Override
    public void setData(HomeBaseData data) {
        // Requires a HomeGlobalParamsGroupData. Call it before bindData so that initGlobalShop
        // sees the titles.
        HomeGlobalParamsGroupData titles = (HomeGlobalParamsGroupData)data;
        mTitles = titles.getGlobalParamsList();
    }

    /**
     * Jumps without animation so this row's top sits at the list's top edge; nothing happens until
     * canSticky has stored the position.
     */
    public void smoothToTop() {
        if (mCurrentPos != -1) {
            ((GridLayoutManager)vParentView.getLayoutManager()).scrollToPositionWithOffset(mCurrentPos, 0);
        }
    }
}

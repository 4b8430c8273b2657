/*
 * Hosts two LifeStyleGoodsListView pages in a pager, switched either by a two-button radio menu or
 * by "1" and "2" strings arriving over EventBus. Each switch resizes the pager to the chosen
 * page's reported height, then moves to that page without animation. A radio change posts
 * "menu_index_1" or "menu_index_2", and the event handler checks the matching radio button, which
 * in turn runs the radio listener; the posted strings differ from INDEX_1 and INDEX_2, so this
 * does not loop. The view registers with EventBus in initWidget and unregisters in recyle, which
 * also recycles both pages.
 */
package com.prirator.yohobuy.home.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.handmark.pulltorefresh.library.PullToRefreshScrollView;

import com.prirator.R;
import com.prirator.yohobuy.serverapi.model.home.HomeBaseData;
import com.prirator.yohobuy.widget.IndexViewPager;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class LifeStyleGoodsContainerView extends  ABaseHomeWidgetView {
    /**
     * Page 1 in the pager, built with type 1.
     */
    private LifeStyleGoodsListView topView;
    /**
     * Page 0 in the pager, built with type 2.
     */
    private LifeStyleGoodsListView newView;
    private IndexViewPager vViewPager;
    /**
     * Passed into both pages; stays null unless the three-argument constructor is used.
     */
    private PullToRefreshScrollView vPullRefreshScrollView;
    private LinearLayout vRootContainer;
    private ViewPagerAdapter mViewPagerAdapter;
    private RadioGroup vMenuRadioGroup;

    /**
     * When posted on EventBus, these strings select page 0 or page 1.
     */
    public static final String INDEX_1 = "1";
    public static final String INDEX_2 = "2";

    public LifeStyleGoodsContainerView(Context context) {
        super(context);
        init();
    }

    public LifeStyleGoodsContainerView (Context context, int style) {
        super(context, style);
        init();
    }

    public LifeStyleGoodsContainerView (Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LifeStyleGoodsContainerView (Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        init();
    }

    /**
     * The scroll view and root container are stored before init because initWidget hands them to
     * the pages.
     */
    public LifeStyleGoodsContainerView(Context context, PullToRefreshScrollView pScrollView, LinearLayout rootCont){
        super(context);
        this.vPullRefreshScrollView = pScrollView;
        this.vRootContainer = rootCont;
        init();
    }

    private void init(){
        setOrientation(LinearLayout.VERTICAL);
        // Must run first, since the listener below needs vMenuRadioGroup.
        initWidget();
        initRadioGroupCheckedListener();
    }

    private void initRadioGroupCheckedListener(){
        vMenuRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The new button shows page 0 and the hot button shows page 1, each posting its
                // own menu string.
                if (i == R.id.lifeStyleContainer_radioButton_new) {
                    // The height is set before switching so the pager fits the page it is about to
                    // show.
                    setViewPagerHeight(0);
                    vViewPager.setCurrentItem(0, false);
                    EventBus.getDefault().post("menu_index_1");

                } else if (i == R.id.lifeStyleContainer_radioButton_hot) {
                    setViewPagerHeight(1);
                    vViewPager.setCurrentItem(1, false);
                    EventBus.getDefault().post("menu_index_2");
                }
            }
        });
    }

    private void initWidget(){
        View.inflate(getContext(), R.layout.view_life_style_goods_container, this);
        setBackgroundColor(getResources().getColor(R.color.white));

        vViewPager = (IndexViewPager) findViewById(R.id.lifeStyleContainer_viewPager_fragmentContainer);
        vMenuRadioGroup = (RadioGroup) findViewById(R.id.lifeStyleContainer_radioGroup_menuContainer);

        List<View> vList = new ArrayList<View>();

        topView = new LifeStyleGoodsListView(getContext(), 1, vPullRefreshScrollView, vViewPager, vRootContainer);
        newView = new LifeStyleGoodsListView(getContext(), 2, vPullRefreshScrollView, vViewPager, vRootContainer);
        // newView is added first, so index 0 is newView and index 1 is topView, the order that
        // setViewPagerHeight and onScroll assume.
        vList.add(newView);
        vList.add(topView);

        mViewPagerAdapter = new ViewPagerAdapter(vList);
        vViewPager.setAdapter(mViewPagerAdapter);
        // Registered once per instance; recyle unregisters.
        EventBus.getDefault().register(this);
    }

    /**
     * Any index other than 0 uses topView's height.
     */
    private void setViewPagerHeight(int index){
        if(index == 0){
            vViewPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, newView.getViewPagerHeight()));
        }else{
            vViewPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, topView.getViewPagerHeight()));
        }
    }

    /**
     * Receives every posted event object; only the two index strings act, and everything else is
     * ignored.
     */
    public void onEventMainThread(Object obj){
        if(obj != null){
            if(obj instanceof String && INDEX_1.equals(obj.toString())){
                //choose the first page
                setViewPagerHeight(0);
                vViewPager.setCurrentItem(0, false);
                // Takes the group's first child as the page-0 button; checking it fires the radio
                // listener when the check actually changes.
                RadioButton vBtn = (RadioButton)vMenuRadioGroup.getChildAt(0);
                vBtn.setChecked(true);
            }else if(obj instanceof String && INDEX_2.equals(obj.toString())){
                //choose the second page
                setViewPagerHeight(1);
                vViewPager.setCurrentItem(1, false);
                RadioButton vBtn = (RadioButton)vMenuRadioGroup.getChildAt(1);
                vBtn.setChecked(true);
            }
        }
    }

    /**
     * Passes scrolling to whichever page is showing.
     */
    public void onScroll() {
        if(vViewPager.getCurrentItem() == 0){
            newView.onScroll();
        }else{
            topView.onScroll();
        }
    }

    @Override
    public void refreshView() {

    }

    @Override
    public void recyle() {
        // Pairs with the register call in initWidget, so the bus stops delivering to this view.
        EventBus.getDefault().unregister(this);
        topView.recycle();
        newView.recycle();
    }

    @Override
    public void setData(HomeBaseData pData) {

    }


    class ViewPagerAdapter extends PagerAdapter{
        private List<View> list = new ArrayList<View>();
        public ViewPagerAdapter(List<View> list){
            this.list = list;
        }
        //数据刷新时重新创建所有页面
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            // A null or empty list gives 0 pages.
            return list != null && list.size() > 0 ? list.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page view is its own key, so an identity check is enough.
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns the page view itself as the key that isViewFromObject checks.
            container.addView(list.get(position));
            return list.get(position);
        }
    }


}

/*
 * A two-tab product pager in which a RadioGroup switches between two ProductGridWidget pages of an
 * IndexViewPager. The pager's height is reset to the chosen page's height on each switch. Page 0
 * holds tabTwo and page 1 holds tabOne. A switch can come from checking a radio button, which also
 * posts "menu_index_1" or "menu_index_2" on EventBus, or from a String event "1" or "2" received
 * through EventBus. The view registers on EventBus during setup and unregisters in recycle, and it
 * ignores floor data through empty setData and bindData.
 */
package com.prirator.yohobuy.home.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.handmark.pulltorefresh.library.PullToRefreshScrollView;

import com.prirator.R;
import com.prirator.yohobuy.widget.IndexViewPager;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import unnamed.FloorBase;

/**
 * tab切换的viewpager
 */
public class HomeTabPagerView extends ABaseHomeWidgetView {

    private IndexViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    private RadioGroup tabGroup;
    private ProductGridWidget tabOne;
    private ProductGridWidget tabTwo;
    private PullToRefreshScrollView scrollView;

    private LinearLayout container;

    /**
     * The scroll view and container are only passed on to both page widgets.
     */
    public HomeTabPagerView(Context context, PullToRefreshScrollView scrollView,LinearLayout container) {
        super(context);
        this.scrollView = scrollView;
        this.container = container;
        setupViews();
    }

    private void setupViews() {
        setOrientation(LinearLayout.VERTICAL);
        setupPager();
        setupTabListener();
    }

    private void setupPager() {
        View.inflate(getContext(), 2130969537, this);

        setBackgroundColor(getResources().getColor(2131689883));

        viewPager = (IndexViewPager) findViewById(R.id.vp_product);
        tabGroup = (RadioGroup) findViewById(R.id.rg_tab);

        List<View> pages = new ArrayList<View>();
        tabOne = new ProductGridWidget(getContext(), 1, scrollView,viewPager,container);
        tabTwo = new ProductGridWidget(getContext(), 2, scrollView,viewPager,container);
        // tabTwo is added first, so it is page 0 and tabOne is page 1. setViewPagerHeight and
        // refreshCurrentTab depend on this order.
        pages.add(tabTwo);
        pages.add(tabOne);

        pagerAdapter = new TabPagerAdapter(pages);
        viewPager.setAdapter(pagerAdapter);
        // The registration lasts until recycle unregisters it, and onEventMainThread receives the
        // posted events.
        EventBus.getDefault().register(this);
    }

    private void setupTabListener() {
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_tab_one) {
                    // The height is set before switching pages, and false switches without a
                    // scroll animation.
                    setViewPagerHeight(0);
                    viewPager.setCurrentItem(0,false);
                    // This view also receives this post, but "menu_index_1" matches neither "1"
                    // nor "2" in onEventMainThread, so it changes nothing here.
                    EventBus.getDefault().post("menu_index_1");
                } else if (checkedId == R.id.rb_tab_two) {
                    setViewPagerHeight(1);
                    viewPager.setCurrentItem(1,false);
                    EventBus.getDefault().post("menu_index_2");
                }
            }
        });
    }

    /**
     * Page 0 holds tabTwo, so the visible page's widget is the one asked to check its nav bar.
     */
    public void refreshCurrentTab() {
        if (viewPager.getCurrentItem() == 0) {
            tabTwo.checkNavBarVisibility();
        } else {
            tabOne.checkNavBarVisibility();
        }
    }

    @Override
    public void setData(FloorBase floorBase) {
        //do nothing
    }

    @Override
    public void bindData() {
        //do nothing
    }

    @Override
    public void recycle() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any other event object, including null, is ignored.
     */
    public void onEventMainThread(Object event) {
        if (event == null) {
            return;
        }
        if (event instanceof String && "1".equals(event.toString())) {
            setViewPagerHeight(0);
            viewPager.setCurrentItem(0, false);
            ((RadioButton)tabGroup.getChildAt(0)).setChecked(true);
        } else if (event instanceof String && "2".equals(event.toString())) {
            setViewPagerHeight(1);
            viewPager.setCurrentItem(1, false);
            ((RadioButton)tabGroup.getChildAt(1)).setChecked(true);
        }
    }


    /**
     *修改viewPager的高度
     * @param index 页签位置
     */
    private void setViewPagerHeight(int index){
        // Index 0 takes tabTwo's height, as page 0 shows tabTwo.
        if(index == 0){
            viewPager.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, tabTwo.getViewPagerHeight()));
        }else{
            viewPager.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, tabOne.getViewPagerHeight()));
        }
    }

    /**
     * Serves a fixed list of page views, and each page view is also its own key object.
     */
    class TabPagerAdapter extends PagerAdapter {
        private List<View> pages = new ArrayList<View>();

        public TabPagerAdapter(List<View> pageList) {
            pages = pageList;
        }

        @Override
        public int getCount() {
            // A null or empty list gives no pages.
            if (pages != null && pages.size() > 0) {
                return pages.size();
            }
            return 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged.
            return PagerAdapter.POSITION_NONE;
        }
    }
}

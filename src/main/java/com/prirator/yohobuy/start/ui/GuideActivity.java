/*
 * Shows the onboarding pages in a ViewPager with a row of indicator dots kept in step both ways.
 * initData attaches the adapter, hands it the five guide fragments and then binds the dots. Swipes
 * reach updateIndicator through onPageSelected. Dot taps go through onClick, which moves the pager
 * and then updates the dots. currentIndex names the page whose dot is disabled, and that disabled
 * dot marks the current page.
 */
package com.prirator.yohobuy.start.ui;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prirator.R;
import com.prirator.yohobuy.base.BaseActivity;

import unnamed.GuidePagerAdapter;

public class GuideActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private ViewPager viewPager;

    /**
     * Index of the page whose dot is disabled, starting at 0.
     */
    private int currentIndex;

    private GuidePagerAdapter adapter;

    /**
     * Built when the activity object is created; its length sets both the page count and how many
     * indicator children are read.
     */
    private Fragment[] fragments = new Fragment[]{
            Guide1Fragmet.newInstance(),
            Guide2Fragmet.newInstance(),
            Guide3Fragmet.newInstance(),
            Guide4Fragmet.newInstance(),
            Guide5Fragmet.newInstance()};

    private ImageView[] indicators;

    public GuideActivity() {
        super(R.layout.activity_guide);
    }

    @Override
    protected void initViews() {
        viewPager = (ViewPager) findView(R.id.vp_guide_pager);
    }

    @Override
    protected void bindListeners() {
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    protected void initData() {
        adapter = new GuidePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        adapter.setFragments(fragments);
        onPageShown();
    }

    /**
     * 初始化指示点
     */
    private void onPageShown() {
        // Expects ll_indicator to hold at least one ImageView child per fragment, in page order;
        // each dot's tag stores its page index for onClick.
        LinearLayout ll = (LinearLayout) findViewById(R.id.ll_indicator);

        indicators = new ImageView[fragments.length];
        for (int i = 0; i < fragments.length; i++) {
            indicators[i] = (ImageView) ll.getChildAt(i);
            indicators[i].setEnabled(true);
            indicators[i].setOnClickListener(this);
            indicators[i].setTag(i);
        }
        currentIndex = 0;
        indicators[currentIndex].setEnabled(false);
    }

    /**
     * 设置当前页
     */
    private void setCurrentPage(int position) {
        // Ignores indices outside 0 to fragments.length - 1.
        if (position < 0 || position >= fragments.length) {
            return;
        }
        viewPager.setCurrentItem(position);
    }

    /**
     * 更新指示点
     */
    private void updateIndicator(int position) {
        // Skips out-of-range positions and repeats, so when a dot tap and onPageSelected both
        // report the same page, whichever call runs second changes nothing.
        if (position < 0 || position > fragments.length - 1 || currentIndex == position) {
            return;
        }
        indicators[position].setEnabled(false);
        // Swaps states: the new page's dot is disabled and the old one is enabled again before
        // currentIndex moves.
        indicators[currentIndex].setEnabled(true);
        currentIndex = position;
    }

    @Override
    public void onClick(View v) {
        // The tag holds the Integer page index set in onPageShown.
        int position = (Integer) v.getTag();
        setCurrentPage(position);
        updateIndicator(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the dots in step with swipes.
        updateIndicator(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}

/*
 * Feeds a ViewPager that looks endless with gender-selection background images. getCount reports
 * Integer.MAX_VALUE whenever there is data, and instantiateItem folds each position back into the
 * list by modulo. Each page is a fresh full-size image view whose source is loaded through
 * IconSwitcherManager. appendToList swaps in new data and refreshes the pager. Pages are matched
 * to views by identity and removed from the container when destroyed.
 */
package com.prirator.yohobuy.start.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.prirator.yohobuy.controller.IconSwitcherManager;
import com.prirator.yohobuy.serverapi.model.GenderSelectBg;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.LinkedList;
import java.util.List;

import cn.cyretix.util.Logger;

/**
 * 首页选择性别viewpager
 *
 */
public class HomeImgBackgroundAdapter extends PagerAdapter{
    private static final String TAG = "HomeImgBackgroundAdapter";
    private Context mContext;
    /**
     * Starts empty so appendToList works after the one-argument constructor. The two-argument
     * constructor copies the caller's list, so appendToList does not clear that list.
     */
    public List<GenderSelectBg.GenderSelectBgDetail> mList = new LinkedList<GenderSelectBg.GenderSelectBgDetail>();
    /**
     * Cached size of mList, read by both getCount and the modulo in instantiateItem, so it must
     * change together with mList. It stays 0 until data arrives, which keeps the page count at 0.
     */
    private int dataLength;

    public HomeImgBackgroundAdapter(Context context) {
        this(context, null);
    }

    public HomeImgBackgroundAdapter(Context context, List<GenderSelectBg.GenderSelectBgDetail> list) {
        this.mContext = context;
        if (list != null) {
            this.mList.addAll(list);
            dataLength = mList.size();
        }
    }

    /**
     * Every page gets a new view that fills the pager in both directions; views are not recycled
     * between pages.
     */
    private YohobuyImageView createImageView() {
        YohobuyImageView view = new YohobuyImageView(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        return view;
    }

    /**
     * Replaces rather than appends: the old entries are cleared first. A null list is ignored and
     * leaves the current pages and count unchanged.
     */
    public void appendToList(List<GenderSelectBg.GenderSelectBgDetail> list) {
        if (null != list) {
            mList.clear();
            mList.addAll(list);
            dataLength = mList.size();
            notifyDataSetChanged();
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Without data the pager has no pages; otherwise the count is effectively unbounded so
        // swiping never reaches an end.
        if (dataLength == 0){
            return 0;
        }
        return Integer.MAX_VALUE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = container;
        final YohobuyImageView imageView = createImageView();
        // consume all touch events on the page image
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        try {
            // With 2 backgrounds, position 5 maps to 5 % 2 = 1. If dataLength is 0 the modulo
            // throws before addView, and the container itself is returned as the page object;
            // getCount keeps this case from arising while the list is empty.
            int ind = position % dataLength;
            Logger.d(TAG, "instantiateItem list");
            IconSwitcherManager.setGenderChooserBg(imageView, mList.get(ind).getSrc());
            container.addView(imageView, 0);
            view = imageView;
        } catch (Exception exception) {
            //java.lang.ArithmeticException: divide by zero
        }
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}

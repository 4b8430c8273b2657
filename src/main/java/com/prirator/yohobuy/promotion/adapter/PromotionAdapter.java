/*
 * Builds the pages for a tab pager of promotion lists, giving each tab position a new
 * PromotionListFragment with a sort type. It reads a page's list height back from whichever
 * fragment getItem returns for that position.
 */
package com.prirator.yohobuy.promotion.adapter;

import android.support.v4.app.FragmentManager;

import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.promotion.ui.PromotionListFragment;
import com.prirator.yohobuy.publicadapter.TabFragmentAdapter;

import java.util.List;

/**
 * 品牌商品adapter
 */

public class PromotionAdapter extends TabFragmentAdapter {

    public PromotionAdapter(FragmentManager fm, List<String> tabList) {
        super(fm, tabList);
    }

    @Override
    public int returnHeight(int position) {
        // The cast succeeds only if getItem returns a fragment built by setFragment below, and
        // every fragment setFragment builds is a PromotionListFragment.
        return ((PromotionListFragment) getItem(position)).getListHeight();
    }

    @Override
    public BaseFragment setFragment(int position) {
        PromotionListFragment f = null;
        // Positions 0, 1 and 2 map to "new", "price" and "discount"; any other position falls back
        // to "new", so a longer tab list still gets a page for every tab.
        switch (position) {
        case 0:
            f = new PromotionListFragment();
            f.setSortType("new");
            break;
        case 1:
            f = new PromotionListFragment();
            f.setSortType("price");
            break;
        case 2:
            f = new PromotionListFragment();
            f.setSortType("discount");
            break;
        default:
            f = new PromotionListFragment();
            f.setSortType("new");
            break;
        }
        return f;
    }
}

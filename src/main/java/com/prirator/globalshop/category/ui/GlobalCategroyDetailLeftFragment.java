/*
 * Reduces the inherited category detail left pane to two sort tabs, newest then price, and hides
 * its category button; view creation is left unchanged from the parent.
 */
package com.prirator.globalshop.category.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirator.R;
import com.prirator.yohobuy.category.ui.CategoryDetailLeftFragment;

public class GlobalCategroyDetailLeftFragment extends CategoryDetailLeftFragment {
    @Override
    public void initTabTitles() {
        // Clearing first drops any titles the parent already added, so exactly these two tabs
        // remain.
        tabTitles.clear();
        tabTitles.add(getString(R.string.newest_sort));
        tabTitles.add(getString(R.string.price_sort));

        categoryButton.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}

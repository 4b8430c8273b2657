/*
 * Goods list activity with two handlers that open GlobalCategoryContainerActivity, passing
 * "GlobalCategoryPostion" as 1 for the brand handler and 0 for the category handler.
 */
package com.prirator.globalshop.category.ui;

import android.content.Intent;
import android.view.View;

import com.prirator.globalshop.home.ui.GlobalCategoryContainerActivity;

public class GlobalSortAndGoodsListActivity extends GlobalGoodsListActivity{

    @Override
    protected void initData() {
        // Adds nothing to the parent's setup.
        super.initData();
    }

    public void jumpToBrandActivity(View v) {
        openCategoryContainer(1);
    }

    public void jumpToCategoryActivity(View v) {
        openCategoryContainer(0);
    }

    private void openCategoryContainer(int postion) {
        Intent intent = new Intent(this, GlobalCategoryContainerActivity.class);
        intent.putExtra("GlobalCategoryPostion",postion);
        startActivity(intent);
    }
}

/*
 * Forces the parent's useLocal flag on before the parent sets itself up, then hides the boy, girl,
 * kids and lifestyle tabs at start-up. onDataRefreshed checks the inherited boyEmpty, girlEmpty,
 * kidsEmpty and lifeStyleEmpty flags in that order and calls a private hide or show helper for
 * each. Each helper only changes View visibility on inherited tab and indicator views.
 */
package com.prirator.globalshop.category.ui;

import android.view.View;

import unnamed.ApiFactory;
import unnamed.ApiResult;

public class GlobalCategorySubFrament extends GlobalCategorySubFragment {

    public GlobalCategorySubFrament() {
    }

    @Override
    protected void initComponents() {
        // Set before super.initComponents() so the parent sees the local flag during its own setup.
        super.useLocal = true;
        // The four calls after it together set boyTab, girlTab, kidsTab, lifeStyleTab and the boy
        // and kids indicators to GONE, so every tab starts hidden until onDataRefreshed shows the
        // ones that have data.
        super.initComponents();
        initViews();
        bindTabListeners();
        loadData();
        hideFourthRow();
    }

    @Override
    public void propagateUseLocal() {
        super.propagateUseLocal();
    }

    @Override
    public ApiResult loadLocalData() {
        return ApiFactory.getGlobalApi().getCart();
    }

    @Override
    public void onDataRefreshed() {
        // 为空的分类隐藏对应的标签，否则显示
        if (boyEmpty) {
            initViews();
        }else {
            getDefaultGender();
        }
        // The girl branch also sets kidsTab, so the kids branch below must run after it; that
        // branch decides the final visibility of kidsTab.
        if (girlEmpty) {
            bindTabListeners();
        }else {
            refreshTabs();
        }
        if (kidsEmpty) {
            loadData();
        }else {
            showThirdRow();
        }
        // This branch runs last, so its choice also fixes the final visibility of kidsIndicator,
        // which the kids branch sets as well.
        if (lifeStyleEmpty) {
            hideFourthRow();
        }else {
            showFourthRow();
        }
    }

    private void initViews() {
        boyTab.setVisibility(View.GONE);
        boyIndicator.setVisibility(View.GONE);
    }

    private void getDefaultGender() {
        boyTab.setVisibility(View.VISIBLE);
        boyIndicator.setVisibility(View.VISIBLE);
    }

    private void bindTabListeners() {
        girlTab.setVisibility(View.GONE);
        kidsTab.setVisibility(View.GONE);
    }

    private void refreshTabs() {
        girlTab.setVisibility(View.VISIBLE);
        kidsTab.setVisibility(View.VISIBLE);
    }

    private void loadData() {
        kidsTab.setVisibility(View.GONE);
        kidsIndicator.setVisibility(View.GONE);
    }

    private void showThirdRow(){
        kidsTab.setVisibility(View.VISIBLE);
        kidsIndicator.setVisibility(View.VISIBLE);
    }


    private void hideFourthRow() {
        lifeStyleTab.setVisibility(View.GONE);
        kidsIndicator.setVisibility(View.GONE);
    }

    private void showFourthRow(){
        lifeStyleTab.setVisibility(View.VISIBLE);
        kidsIndicator.setVisibility(View.VISIBLE);
    }

}

package com.prirator.globalshop.home.ui;

public class GlobalCategoryContainerFragment extends GlobalBaseCategoryContainerFragment {
    private int categoryPosition;

    @Override
    protected void initComponents() {
        // The flag must be set before super.initComponents(), because that call builds the adapter and
        // listeners that read it.
        standalone = true;
        super.initComponents();
    }

    @Override
    public void findViews() {
        super.findViews();
        // If the intent has no extra, the first tab is used.
        categoryPosition = getActivity().getIntent().getIntExtra("GlobalCategoryPostion", 0);
    }

    @Override
    public void setupViewPager() {
        super.setupViewPager();
        selectTab(categoryPosition);
    }
}

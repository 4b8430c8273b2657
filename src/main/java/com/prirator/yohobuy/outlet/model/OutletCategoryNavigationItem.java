/*
 * Holds one category navigation tab: its display name, target URL and a selection flag.
 */
package com.prirator.yohobuy.outlet.model;

public class OutletCategoryNavigationItem {
    private String categoryName;
    private String url;
    /**
     * Starts false. OutletGoodsTabsAdapter colors the tab by this flag, so callers change it and
     * then refresh the adapter to show the new color.
     */
    private boolean isSelect;

    public OutletCategoryNavigationItem(String categoryName, String url) {
        this.categoryName = categoryName;
        this.url = url;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getUrl() {
        return url;
    }
    public boolean isSelect() {
        return isSelect;
    }
    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
    public void setUrl(String url) {
        this.url = url;
    }
}

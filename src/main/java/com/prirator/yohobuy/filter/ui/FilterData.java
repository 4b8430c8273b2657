package com.prirator.yohobuy.filter.ui;

/**
 * Data of one filter row (a filter group or one of its options); FilterFactory picks the row class
 * from getViewItemType and binds the data to it.
 */
public interface FilterData extends ViewItem {
}

/*
 * Contract for row data: a view item type and a hidden flag.
 */
package com.prirator.yohobuy.filter.ui;

public interface ViewItem {
    int getViewItemType();
    boolean isHidden();
}

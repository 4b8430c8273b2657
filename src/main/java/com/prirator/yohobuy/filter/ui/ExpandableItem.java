/*
 * Base for filter rows that own a list of child rows built from their data. setData stores the
 * data and then rebuilds children through buildChildren, so subclasses set their flags before they
 * call super.setData. Expanding, collapsing and selection changes are empty hooks here. Subclasses
 * supply the child list and can add an extra "all" row, cached in allItem.
 */
package com.prirator.yohobuy.filter.ui;

import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import unnamed.ShowMode;

public abstract class ExpandableItem<D extends ViewItem> extends FilterItem<D> {

    private boolean expanded;
    protected boolean expandable = true;

    protected List<? extends FilterItem> children;

    protected boolean multiSelect = false;

    protected FilterItem allItem;

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Ignored while the item is not expandable, so the flag keeps its earlier value.
     */
    public void setExpanded(boolean expanded) {
        if (isExpandable()) {
            this.expanded = expanded;
        }
    }

    public boolean isExpandable() {
        return expandable;
    }

    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }

    public void onExpand() {

    }

    public void onCollapse() {

    }

    @Nullable
    public List<? extends FilterItem> getChildItems(ShowMode showMode) {
        List<FilterItem> items = new ArrayList<>();
        for (int i = 0; i < children.size(); i++) {
            items.add(children.get(i));
        }
        return items;
    }

    public int getChildCount() {
        return null == children ? 0 : children.size();
    }

    /**
     * Returns null for an out-of-range position, and the cast to the caller's type T is unchecked.
     */
    public <T extends FilterItem> T getChild(int position) {
        if (position < 0 || position >= getChildCount()) {
            return null;
        }
        return (T)children.get(position);
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public void onSelectChanged(String itemId, boolean selected) {}

    /**
     * Gives no all-row by default; subclasses create one and cache it in allItem.
     */
    public FilterItem getAllItem() {
        return null;
    }

    @Override
    public void setData(D data) {
        super.setData(data);
        this.children = buildChildren(data);
    }

    protected abstract List<? extends FilterItem> buildChildren(D data);
}

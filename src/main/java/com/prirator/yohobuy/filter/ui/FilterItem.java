/*
 * Base for one row in the filter list. It holds the row's data, context, parent group and view
 * type. Subclasses supply the layout through getLayoutRes and fill the views in bindView, and
 * onClick is an empty hook.
 */
package com.prirator.yohobuy.filter.ui;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.Nullable;

import unnamed.FilterViewHolder;

public abstract class FilterItem<D extends ViewItem> {

    private Context context;

    protected D data;
    private int layoutId;
    /**
     * Defaults to 0; OptionItem and SubAllItem set it to 1 in their constructors.
     */
    private int viewType;

    protected ExpandableItem parent;

    public FilterItem() {
    }

    /**
     * Reads the subclass layout, caches it in layoutId and throws when it is 0, so a row with no
     * layout fails here and not later at inflation.
     */
    public int resolveLayoutId() {
        layoutId = getLayoutRes();
        if (layoutId == 0) {
            throw new Resources.NotFoundException("请设置布局Id");
        }
        return layoutId;
    }

    protected abstract int getLayoutRes();

    public abstract void bindView(FilterViewHolder holder, int position, int totalCount);

    public void onClick(int position) {}

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public D getData() {
        return data;
    }

    public void setData(D data) {
        this.data = data;
    }

    public void setParent(ExpandableItem parent) {
        this.parent = parent;
    }

    @Nullable
    public ExpandableItem getParent() {
        return parent;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Grid columns this row takes; 0 means the whole row (FilterAdapter uses the span count).
     */
    public int getSpanSize() {
        return 0;
    }
}

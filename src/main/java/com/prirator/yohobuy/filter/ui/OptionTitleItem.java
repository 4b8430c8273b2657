/*
 * Title row that stands for the whole group and is labelled from the group's filter name; its
 * check mark shows only when the group has no selected ids.
 */
package com.prirator.yohobuy.filter.ui;

import com.prirator.R;

import unnamed.FilterGroup;
import unnamed.FilterViewHolder;

public class OptionTitleItem extends FilterItem<FilterGroup> {
    @Override
    public int getLayoutRes() {
        return R.layout.item_option_title;
    }

    @Override
    public void bindView(FilterViewHolder holder, int position, int totalCount) {
        holder.setText(R.id.flt_option_text, "全部" + getData().getFilterName());
        holder.setVisible(R.id.flt_option_state, getData().getSelectInfoIds().size() == 0);
    }
}

/*
 * Binds a child option row, which OptionGroupItem builds from its data's child items: the option
 * name, a selected marker and a bottom divider.
 */
package com.prirator.yohobuy.filter.ui;

import com.prirator.R;

import unnamed.FilterViewHolder;

public class ChildItem extends FilterItem<unnamed.FilterItem> {

    @Override
    public int getLayoutRes() {
        return R.layout.item_group_all_option;
    }

    @Override
    public void bindView(FilterViewHolder holder, int position, int totalCount) {
        holder.setText(R.id.flt_option_text, getData().getItemName());
        holder.setVisible(R.id.flt_option_state, getData().isSelected());

        // Compares this row's data by equals with the parent's last child, so the divider shows on
        // every child except the last; this needs a parent that has children.
        FilterItem lastItem = getParent().getChild(getParent().getChildCount() - 1);
        holder.setVisible(R.id.flt_divider_bottom, !getData().equals(lastItem.getData()));
    }
}

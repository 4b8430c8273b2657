/*
 * Row for one selectable option inside a group, with view type 1; a click asks the parent to flip
 * this option's selection.
 */
package com.prirator.yohobuy.filter.ui;

import com.prirator.R;

import unnamed.FilterViewHolder;

public class OptionItem extends FilterItem<unnamed.FilterItem> {

    public OptionItem() {
        this.setViewType(1);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_sub_option;
    }

    @Override
    public void bindView(FilterViewHolder holder, int position, int totalCount) {
        holder.setText(R.id.flt_item_name, getData().getItemName());
        holder.setSelected(R.id.flt_item_name, getData().isSelected());
        holder.setVisible(R.id.flt_sub_option_state, getData().isSelected());

        // The divider shows only on the parent's last child, compared by equals on data.
        FilterItem lastItem = getParent().getChild(getParent().getChildCount() - 1);
        holder.setVisible(R.id.flt_sub_divider, getData().equals(lastItem.getData()));
    }

    @Override
    public void onClick(int position) {
        super.onClick(position);
        // Sends the negated current state; for example, a selected option reports selected=false.
        // Without a parent nothing changes.
        if (null != parent) {
            parent.onSelectChanged(getData().getItemId(), !getData().isSelected());
        }
    }
}

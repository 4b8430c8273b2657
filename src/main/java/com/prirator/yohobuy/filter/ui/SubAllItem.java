/*
 * Row that leads to the full option list of a group, with view type 1; it shows only its name, and
 * its click adds nothing to the base hook.
 */
package com.prirator.yohobuy.filter.ui;

import com.prirator.R;

import unnamed.FilterViewHolder;

public class SubAllItem extends FilterItem<unnamed.FilterItem> {

    public SubAllItem () {
        this.setViewType(1);
    }
    @Override
    public int getLayoutRes() {
        return R.layout.item_sub_all_option;
    }

    @Override
    public void bindView(FilterViewHolder holder, int position, int totalCount) {
        holder.setText(R.id.flt_item_name, getData().getItemName());
    }

    @Override
    public void onClick(int position) {
        super.onClick(position);
    }
}

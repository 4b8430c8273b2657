/*
 * Row for one top-level filter group, whose children are OptionItem rows built from the group's
 * item list. It maps the group's flags onto expansion and multi-select. When an option is toggled,
 * onSelectChanged rewrites the group's selection. A SubAllItem row follows the options when the
 * group has a non-empty full item list.
 */
package com.prirator.yohobuy.filter.ui;

import android.support.annotation.Nullable;

import com.prirator.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.FilterFactory;
import unnamed.FilterGroup;
import unnamed.FilterViewHolder;
import unnamed.ShowMode;

public class FilterItemGroup extends ExpandableItem<FilterGroup> {

    public FilterItemGroup() {
    }

    @Override
    public void setData(FilterGroup data) {
        // Runs before setExpandable, while expandable still holds its earlier value (true on a new
        // instance). All three flags are set before super.setData, so they are in place when the
        // children are built.
        this.setExpanded(data.isExpanseInitState());
        // A group whose isExpanse is true becomes non-expandable, which also hides the switch
        // arrow and the summary text in bindView.
        this.setExpandable(!data.isExpanse());
        this.setMultiSelect(data.isMultiSelect());
        super.setData(data);
    }

    @Override
    public List<? extends FilterItem> buildChildren(FilterGroup data) {
        return FilterFactory.createFilters(getContext(), data.getItemList(), OptionItem.class, this);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_option_group;
    }

    @Override
    public void bindView(FilterViewHolder holder, int position, int totalCount) {
        holder.setText(R.id.flt_item_name, getData().getFilterName());
        holder.setText(R.id.flt_default_text,  getData().getSelectInfoNames());
        holder.setVisible(R.id.flt_switch_image, isExpandable());
        holder.setVisible(R.id.flt_default_text, isExpandable());
        // The top divider shows only on the final row while it is collapsed; for example, position
        // 4 of totalCount 5 shows it when collapsed and hides it when expanded.
        holder.setVisible(R.id.flt_divider_top, !isExpanded() && position + 1 == totalCount);
        holder.setImageResource(R.id.flt_switch_image, isExpanded() ? R.drawable.ic_components_02show : R.drawable.ic_components_01hide);
    }

    @Override
    public void onSelectChanged(String itemId, boolean selected) {
        if (isMultiSelect()) {
            // Edits a copy of the selected ids and hands the whole list back; in single-select,
            // the group either selects only itemId or clears everything.
            List<String> selectedIds = new ArrayList<>(getData().getSelectInfoIds());
            if (selected) {
                selectedIds.add(itemId);
            } else {
                selectedIds.remove(itemId);
            }
            getData().setItemSelected(selectedIds);
        } else {
            if (selected) {
                getData().setSingleSelected(itemId);
            } else {
                getData().clearAllSelected();
            }
        }
    }

    @Override
    public FilterItem getAllItem() {
        // Built once with item id "0" and a label taken from the group's filter name, then reused
        // on later calls.
        if (null == allItem) {
            allItem = new SubAllItem();
            allItem.setContext(getContext());
            unnamed.FilterItem option = new unnamed.FilterItem();
            option.setItemId("0");
            option.setItemName("全部" + getData().getFilterName());
            allItem.setData(option);
            allItem.setParent(this);
        }
        return allItem;
    }

    @Nullable
    @Override
    public List<? extends FilterItem> getChildItems(ShowMode showMode) {
        List<FilterItem> items = new ArrayList<>();
        if (null != children) {
            for (int i = 0; i < children.size(); i++) {
                items.add(children.get(i));
            }
        }
        // The all-row goes last, and only when the group's full item list is non-empty.
        if (getData().getAllItemList().size() > 0) {
            FilterItem item = getAllItem();
            if (null != item) {
                items.add(item);
            }
        }
        return items;
    }
}

/*
 * Row for an option that has its own child options, which are shown as ChildItem rows. It opens
 * expanded when the option or any of its children is selected. It is always expandable and
 * single-select. It lists a GroupAllItem first, built from the option itself, followed by the
 * children.
 */
package com.prirator.yohobuy.filter.ui;

import android.support.annotation.Nullable;

import com.prirator.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.FilterFactory;
import unnamed.FilterViewHolder;
import unnamed.ShowMode;

public class OptionGroupItem extends ExpandableItem<unnamed.FilterItem> {

    @Override
    public void setData(unnamed.FilterItem data) {
        // 自身或任一子项已选中时默认展开
        boolean expanded = data.isSelected();
        // Scans the children only when the option itself is not selected and has a positive child
        // count; the first selected child ends the scan.
        if (!expanded && data.getChildItemNum() > 0) {
            for (unnamed.FilterItem child : data.getChildItems()) {
                if (child.isSelected()) {
                    expanded = true;
                    break;
                }
            }
        }
        // Set before super.setData, so the children are built with these flags already applied.
        this.setExpanded(expanded);
        this.setExpandable(true);
        this.setMultiSelect(false);
        super.setData(data);
    }

    @Override
    public List<? extends FilterItem> buildChildren(unnamed.FilterItem data) {
        return FilterFactory.createFilters(getContext(), data.getChildItems(), ChildItem.class, this);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_option_group_new;
    }

    @Override
    public void bindView(FilterViewHolder holder, int position, int totalCount) {
        holder.setText(R.id.flt_item_name, getData().getItemName());
        holder.setImageResource(R.id.flt_switch_image, isExpanded() ? R.drawable.ic_components_02show : R.drawable.ic_components_01hide);
    }

    @Override
    public FilterItem getAllItem() {
        // Cached after the first call, so the all-row keeps the item id and selected state the
        // option had at that time.
        if (null == allItem) {
            allItem = new GroupAllItem();
            allItem.setContext(getContext());
            unnamed.FilterItem option = new unnamed.FilterItem();
            option.setItemId(getData().getItemId());
            option.setItemName("全部" + getData().getItemName());
            option.setSelected(getData().isSelected());
            allItem.setData(option);
            allItem.setParent(this);
        }
        return allItem;
    }

    @Nullable
    @Override
    public List<? extends FilterItem> getChildItems(ShowMode showMode) {
        List<FilterItem> items = new ArrayList<>();
        // The all-row comes first here, while FilterItemGroup appends its all-row after the
        // options.
        FilterItem item = getAllItem();
        if (null != item) {
            items.add(item);
        }
        if (null != children) {
            for (int i = 0; i < children.size(); i++) {
                items.add(children.get(i));
            }
        }
        return items;
    }
}

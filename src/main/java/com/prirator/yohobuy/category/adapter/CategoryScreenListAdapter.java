/*
 * Expandable filter-list adapter whose groups are, in fixed order, brand (0), color (1), size (2),
 * price (3) and discount (4). Brand allows several choices, tracked as child positions in brandIDs
 * and as names in brandList. Each other group allows one choice, kept in screenMap as group to
 * child position. Every toggle rewrites the group's "gc" summary in the shared groupData maps and
 * redraws, so getGroupView and configureYOHOHeader show the new summary. Callers read the result
 * through getBrandIDs and getScreenMap.
 */
package com.prirator.yohobuy.category.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.base.YOHOBaseListAdapter;
import com.prirator.yohobuy.widget.YohoListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 筛选列表适配器
 */
public class CategoryScreenListAdapter extends YOHOBaseListAdapter {
    private Context context;
    private YohoListView listView;
    /**
     * Brand names in the order they were chosen; joined with commas to form the brand group
     * summary.
     */
    private List<String> brandList = new ArrayList<String>();//品牌列表
    /**
     * Holds child positions as decimal strings such as "3", not ids taken from the child data.
     */
    private List<String> brandIDs = new ArrayList<String>();
    /**
     * The same list passed to the superclass, so "gc" writes here change the caller's maps and the
     * rendered group rows.
     */
    private List<? extends Map<String, String>> groupData;
    @SuppressLint("UseSparseArrays")
    private SparseArray<Integer> screenMap = new SparseArray<Integer>();//颜色 尺寸 价格 状态map

    public CategoryScreenListAdapter(Context context, YohoListView view,
                                     List<? extends Map<String, String>> groupData, int groupLayout, String[] groupFrom, String[] groupTo, int[] groupIds,
                                     List<? extends List<? extends Map<String, ?>>> childData, int childLayout, String[] childFrom, String[] childTo, int[] childIds) {
        super(context, view, groupData, groupLayout, groupFrom, groupTo, groupIds, childData, childLayout, childFrom, childTo, childIds);
        this.context = context;
        this.listView = view;
        this.groupData = groupData;
    }

    /**
     * 清空所有筛选选中状态
     */
    public void clearScreenData() {
        // Assumes groupData has at least five groups in fixed order: brand, color, size, price,
        // discount. The summaries are reset and brandIDs, brandList and screenMap are emptied.
        brandIDs.clear();
        brandList.clear();
        screenMap.clear();
        groupData.get(0).put("gc", context.getString(R.string.all_brand));
        groupData.get(1).put("gc", context.getString(R.string.all_color));
        groupData.get(2).put("gc", context.getString(R.string.all_size));
        groupData.get(3).put("gc", context.getString(R.string.all_price));
        groupData.get(4).put("gc", context.getString(R.string.all_discount));
        notifyDataSetChanged();
    }

    /**
     * 生成分组布局
     */
    @Override
    public void configureYOHOHeader(View groupView, final int groupPosition, int top, int itemCount) {
        try {
            // Any failure, such as a group position beyond groupData, is printed and the header is
            // left unchanged.
            Map<String, String> map = groupData.get(groupPosition);
            ImageView vStatus = (ImageView) groupView.findViewById(R.id.screen_group_img_status);
            // 根据不同分组的状态显示不同的显示
            if (listView.isGroupExpanded(groupPosition)) {
                vStatus.setImageResource(R.drawable.goodslist_screen_up_icon);
            } else {
                vStatus.setImageResource(R.drawable.goodslist_screen_down_icon);
            }
            TextView title = (TextView) groupView.findViewById(R.id.screen_group_title);
            TextView content = (TextView) groupView.findViewById(R.id.screen_group_content);
            // "gt" is the group title and "gc" is the current selection summary.
            title.setText(map.get("gt"));
            content.setText(map.get("gc"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the live list, so it changes on later clicks and on clearScreenData.
     */
    public List<String> getBrandIDs() {
            return brandIDs;
    }

    /**
     * 生成子类布局
     */
    @SuppressLint("InflateParams")
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent only when no view is available to recycle.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_category_screen_child, null);
        }
        TextView vName = (TextView) convertView.findViewById(R.id.screen_child_title);
        final CheckBox vSelectBox = (CheckBox) convertView.findViewById(R.id.child_box_select);
        // Child maps supply the display name under key "cn".
        final Map childData = (Map) getChild(groupPosition, childPosition);
        //子商品列表数据
        vName.setText((CharSequence) childData.get("cn"));
        // 根据不同分组的状态显示不同的选中
        if (groupPosition == 0) {//品牌
            // Child 3 is checked only if brandIDs contains "3".
            if (this.brandIDs.contains("" + childPosition)) {
                vSelectBox.setChecked(true);
            } else {
                vSelectBox.setChecked(false);
            }
        } else {//颜色 尺寸 价格 状态
            // The null check comes first because comparing a null Integer to an int would throw
            // while unboxing.
            if (screenMap.get(groupPosition) != null && screenMap.get(groupPosition) == childPosition) {
                vSelectBox.setChecked(true);
            } else {
                vSelectBox.setChecked(false);
            }
        }

        // The box state decides the direction: a checked box means deselect and an unchecked box
        // means select.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vSelectBox.isChecked()) {//取消选中
                    vSelectBox.setChecked(false);
                    if (groupPosition == 0) {//品牌
                        if (CategoryScreenListAdapter.this.brandIDs.contains("" + childPosition)) {
                            // remove(Object) with a String removes the matching entry, not an
                            // index.
                            CategoryScreenListAdapter.this.brandIDs.remove("" + childPosition);
                        }
                        if (CategoryScreenListAdapter.this.brandList.contains(childData.get("cn"))) {
                            CategoryScreenListAdapter.this.brandList.remove(childData.get("cn"));
                            StringBuilder stringBuilder = new StringBuilder();
                            for (String item : brandList) {
                                stringBuilder.append(item + ",");
                            }
                            // For example, brandList [A, B] builds "A,B,", which is cut at the
                            // last comma to give "A,B". An empty list falls back to the all-brand
                            // text.
                            if (stringBuilder.length() > 0) {
                                groupData.get(groupPosition).put("gc", stringBuilder.substring(0, stringBuilder.lastIndexOf(",")));
                            } else {
                                groupData.get(groupPosition).put("gc", context.getString(R.string.all_brand));
                            }
                            notifyDataSetChanged();
                        }
                    } else {
                        if (screenMap.get(groupPosition) != null && screenMap.get(groupPosition) == childPosition) {
                            // Stores -1 instead of deleting the entry, so getScreenMap readers see
                            // -1 for a cleared group.
                            screenMap.put(groupPosition, -1);
                            // Only groups 1 to 4 get reset text; any other group keeps its old
                            // summary.
                            switch (groupPosition) {
                                case 1://颜色
                                    groupData.get(groupPosition).put("gc", context.getString(R.string.all_color));
                                    break;
                                case 2://尺寸
                                    groupData.get(groupPosition).put("gc", context.getString(R.string.all_size));
                                    break;
                                case 3://价格
                                    groupData.get(groupPosition).put("gc", context.getString(R.string.all_price));
                                    break;
                                case 4://状态
                                    groupData.get(groupPosition).put("gc", context.getString(R.string.all_discount));
                                    break;
                            }
                            notifyDataSetChanged();
                        }
                    }
                } else {//选中
                    vSelectBox.setChecked(true);
                    if (groupPosition == 0) {//品牌
                        // No duplicate check; the add only runs when the box was unchecked, and
                        // the box is set from brandIDs on bind.
                        CategoryScreenListAdapter.this.brandIDs.add("" + childPosition);
                        CategoryScreenListAdapter.this.brandList.add((String) childData.get("cn"));
                        StringBuilder stringBuilder = new StringBuilder();
                        for (String item : brandList) {
                            stringBuilder.append(item + ",");
                        }
                        // brandList is non-empty here after the add, so lastIndexOf(",") is never
                        // -1.
                        groupData.get(groupPosition).put("gc", stringBuilder.substring(0, stringBuilder.lastIndexOf(",")));
                    } else {
                        // Overwrites the earlier choice, which keeps the group single-select; the
                        // old row's box clears on the redraw below.
                        screenMap.put(groupPosition, childPosition);//根据该childPosition设置对应的groupPosition显示
                        groupData.get(groupPosition).put("gc", (String) childData.get("cn"));//根据该childPosition设置对应的groupPosition显示
                    }
                    notifyDataSetChanged();
                }
            }
        });
        return convertView;
    }

    /**
     * 分组布局设置
     */
    @SuppressLint("InflateParams")
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_category_screen_group, null);
        }
        // Same rendering as configureYOHOHeader, but uses the isExpanded argument and has no
        // exception guard.
        Map<String, String> map = groupData.get(groupPosition);
        ImageView vStatus = (ImageView) convertView.findViewById(R.id.screen_group_img_status);
        // 根据不同分组的状态显示不同的显示
        if (isExpanded) {
            vStatus.setImageResource(R.drawable.goodslist_screen_up_icon);
        } else {
            vStatus.setImageResource(R.drawable.goodslist_screen_down_icon);
        }
        TextView title = (TextView) convertView.findViewById(R.id.screen_group_title);
        TextView content = (TextView) convertView.findViewById(R.id.screen_group_content);
        title.setText(map.get("gt"));
        content.setText(map.get("gc"));
        return convertView;
    }

    /**
     * Returns the live array, so later clicks and clearScreenData change what the caller holds.
     */
    public SparseArray<Integer> getScreenMap() {
        return screenMap;
    }
}

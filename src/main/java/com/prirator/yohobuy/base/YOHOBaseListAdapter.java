/*
 * Expandable list adapter built on SimpleExpandableListAdapter that also acts as the header
 * adapter for YohoListView. It keeps its own references to the group and child lists, so the
 * counts drop to zero when either list is null or empty. The list view reads and writes a
 * per-group click status through getGroupClickStatus and setGroupClickStatus. getYOHOHeaderState
 * combines the child count with the list view's expansion state to pick a header state.
 */
package com.prirator.yohobuy.base;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleExpandableListAdapter;

import com.prirator.yohobuy.widget.YohoListView;

import java.util.List;
import java.util.Map;

public class YOHOBaseListAdapter extends SimpleExpandableListAdapter implements YohoListView.YOHOHeaderAdapter {
    public Context context;
    public YohoListView listView;
    public List<? extends Map<String, ?>> groupData;
    public List<? extends List<? extends Map<String, ?>>> childData;

    /**
     * Maps a group position to its click status; groups that were never set read back as 0.
     */
    private SparseIntArray groupStatusMap = new SparseIntArray();

    public YOHOBaseListAdapter(Context context, YohoListView listView,
                               List<? extends Map<String, ?>> groupData, int groupLayout, String[] groupFrom,
                               String[] groupTo, int[] groupTra,
                               List<? extends List<? extends Map<String, ?>>> childData, int childLayout,
                               String[] childFrom, String[] childTo, int[] childTra) {
        super(context, groupData, groupLayout, groupFrom, groupTra, childData,
                childLayout, childFrom, childTra);
        this.context = context;
        this.listView = listView;
        this.groupData = groupData;
        this.childData = childData;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Child数据为空时，不显示Child
        if (childData == null || childData.size() == 0) {
            return 0;
        }
        return super.getChildrenCount(groupPosition);
    }

    // 获取Group点中状态
    @Override
    public int getGroupClickStatus(int groupPosition) {
        // -1 is the "missing" marker here, so a stored status of -1 is also reported as 0; for
        // example, put(3, -1) then getGroupClickStatus(3) gives 0.
        if (groupStatusMap.get(groupPosition, -1) != -1) {
            return groupStatusMap.get(groupPosition);
        } else {
            return 0;
        }
    }

    @Override
    public int getGroupCount() {
        // Group数据为空时，不显示Group
        if (groupData == null || groupData.size() == 0) {
            return 0;
        }
        return super.getGroupCount();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        return null;
    }

    // Group固定的实现方式
    @Override
    public int getYOHOHeaderState(int groupPosition, int childPosition) {
        // With 4 children, childPosition 3 gives 2; childPosition -1 on a collapsed group gives 0;
        // anything else gives 1. For a group with no children, -1 equals count minus one, so it
        // gives 2 even when collapsed.
        if (childPosition == getChildrenCount(groupPosition) - 1) {
            return 2;
        } else if (childPosition == -1
                && !listView.isGroupExpanded(groupPosition)) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    // 设置Group点中状态
    @Override
    public void setGroupClickStatus(int groupPosition, int status) {
        // Overwrites any earlier status for the same group position.
        groupStatusMap.put(groupPosition, status);
    }

    @Override
    public void configureYOHOHeader(View header, int groupPosition,
                                    int childPosition, int alpha) {
    }
}

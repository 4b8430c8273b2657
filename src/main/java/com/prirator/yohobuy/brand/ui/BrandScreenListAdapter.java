/*
 * Adapter for the filter drawer's expandable list: groups 0 to 4 hold sort, colour, size, price
 * and discount, following the resource strings used for them. Each group map keeps its title under
 * "gt" and the text of its current choice under "gc", and each child map keeps its name under
 * "cn". At most one child can be chosen per group. screenMap records that choice as group to child
 * index, and getScreenMap exposes it. A child click toggles the choice, rewrites the group's "gc"
 * text and refreshes the list, and the pinned header is drawn the same way as a group row.
 */
package com.prirator.yohobuy.brand.ui;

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

import java.util.List;
import java.util.Map;

public class BrandScreenListAdapter extends YOHOBaseListAdapter {
    /**
     * No entry means the group was never chosen, and -1 means its choice was cleared; any other
     * value is the chosen child's index.
     */
    @SuppressLint("UseSparseArrays") private SparseArray<Integer> screenMap = new SparseArray<Integer>();
    private Context context;
    private List<? extends Map<String, String>> groupData;
    private YohoListView listView;

    /**
     * Keeps the caller's group list by reference, so "gc" updates made here change the caller's
     * maps.
     */
    public BrandScreenListAdapter(Context context, YohoListView listView,
                                  List<? extends Map<String, String>> gData, int gLayout,
                                  String[] gFrom,
                                  String[] gTo, int[] gTIds,
                                  List<? extends List<? extends Map<String, ?>>> cData,
                                  int cLayout, String[] cFrom, String[] cTo,
                                  int[] cTIds){
        super(context, listView, gData, gLayout, gFrom, gTo, gTIds, cData, cLayout, cFrom, cTo, cTIds);
        this.context = context;
        this.listView = listView;
        this.groupData = gData;

    }

    // 清除各分类下面的筛选数据
    public void clearScreenData(){
        // Needs at least five groups. It resets each group to its "all" text and drops every
        // choice.
        groupData.get(0).put("gc", context.getString(R.string.all_sort));
        groupData.get(1).put("gc", context.getString(R.string.all_color));
        groupData.get(2).put("gc", context.getString(R.string.all_size));
        groupData.get(3).put("gc", context.getString(R.string.all_price));
        groupData.get(4).put("gc", context.getString(R.string.all_discount));
        screenMap.clear();
        notifyDataSetChanged();
    }

    @Override
    public void configureYOHOHeader(View v, int groupPosition, int childPosition, int alpha){
        // Fills the pinned header like getGroupView, but reads the expanded state from the list
        // view. Exceptions are printed and ignored.
        try {
            Map<String, String> onePiece = groupData.get(groupPosition);
            ImageView imgView = (ImageView) v.findViewById(R.id.screen_group_img_status);
            if(listView.isGroupExpanded(groupPosition)){
                imgView.setImageResource(R.drawable.goodslist_screen_up_icon);
            }else{
                imgView.setImageResource(R.drawable.goodslist_screen_down_icon);
            }
            TextView groupTitle = (TextView) v.findViewById(R.id.screen_group_title);
            TextView groupContent = (TextView) v
                    .findViewById(R.id.screen_group_content);
            groupTitle.setText(onePiece.get("gt"));
            groupContent.setText(onePiece.get("gc"));
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @SuppressLint("InflateParams")
    @Override
    public View getChildView(final int iGroupPosition, final int iChildPosition, boolean isLastChild,
                             View v, ViewGroup parent){
        // Recycled views are reused, so the checkbox and listener are reset on every bind.
        if(v == null){
            v = LayoutInflater.from(context).inflate(R.layout.item_category_screen_child, null);
        }
        TextView tv1 = (TextView) v.findViewById(R.id.screen_child_title);
        final CheckBox vSelectBox = (CheckBox) v.findViewById(R.id.child_box_select);
        // Child rows come from the base adapter's child data, read as string maps.
        final Map<String, String> onePiece = (Map<String, String>) getChild(iGroupPosition, iChildPosition);
        tv1.setText(onePiece.get("cn"));

        // 设置每一个分类默认勾选的位置(控制商品列表展开时候选录默认位置)
        if(screenMap.get(iGroupPosition) != null
                        && (screenMap.get(iGroupPosition) == iChildPosition)){
            // The null test keeps a group without an entry from unboxing null when compared with
            // the child index.
            vSelectBox.setChecked(true);
        }else{
            vSelectBox.setChecked(false);
        }
        // ListView Item事件
        v.setOnClickListener(new View.OnClickListener() {

            // The listener captures this bind's positions and is replaced on each bind.
            public void onClick(View v){
                if(vSelectBox.isChecked()){
                    vSelectBox.setChecked(false);

                    if(screenMap.get(iGroupPosition) != null
                                    && (screenMap.get(iGroupPosition) == iChildPosition)){
                        // Stores -1 instead of removing the entry. For example, clicking child 3
                        // of group 1 again sets 1 to -1 and resets "gc" to the "all colours" text.
                        screenMap.put(iGroupPosition, -1);
                        // Groups above 4 keep their last "gc" text.
                        switch (iGroupPosition){
                            case 0:
                                groupData.get(iGroupPosition).put("gc",
                                                context.getString(R.string.all_sort));
                                break;
                            case 1:
                                groupData.get(iGroupPosition).put("gc",
                                                context.getString(R.string.all_color));
                                break;
                            case 2:
                                groupData.get(iGroupPosition).put("gc",
                                                context.getString(R.string.all_size));
                                break;
                            case 3:
                                groupData.get(iGroupPosition).put("gc",
                                                context.getString(R.string.all_price));
                                break;
                            case 4:
                                groupData.get(iGroupPosition).put("gc",
                                                context.getString(R.string.all_discount));
                                break;
                        }

                        notifyDataSetChanged();
                    }
                }else{
                    vSelectBox.setChecked(true);
                    // Replaces the group's earlier choice. For example, choosing child 2 after
                    // child 0 stores 2, and the refresh unchecks child 0.
                    screenMap.put(iGroupPosition, iChildPosition);
                    groupData.get(iGroupPosition).put("gc", onePiece.get("cn"));
                    notifyDataSetChanged();
                }
            }
        });
        return v;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View v, ViewGroup parent){
        // Shows the up arrow when the group is expanded and the down arrow when it is collapsed,
        // plus the title and the current choice text.
        if(v == null){
            v = LayoutInflater.from(context).inflate(R.layout.item_category_screen_group, null);
        }
        Map<String, String> onePiece = groupData.get(groupPosition);
        ImageView imgView = (ImageView) v.findViewById(R.id.screen_group_img_status);
        if(isExpanded){
            imgView.setImageResource(R.drawable.goodslist_screen_up_icon);
        }else{
            imgView.setImageResource(R.drawable.goodslist_screen_down_icon);
        }
        TextView groupTitle = (TextView) v.findViewById(R.id.screen_group_title);
        TextView groupContent = (TextView) v
                .findViewById(R.id.screen_group_content);
        groupTitle.setText(onePiece.get("gt"));
        groupContent.setText(onePiece.get("gc"));
        return v;
    }

    /**
     * Returns the live array, not a copy, so callers see later clicks and can change the choices.
     */
    public SparseArray<Integer> getScreenMap(){
        return screenMap;
    }

}

/*
 * Shows the sub-categories of one parent Sort and returns the user's choice as the activity
 * result. The parent arrives in a Bundle under "parent_sort", either from the fragment arguments
 * (applied in onStart), from a direct updateView call, or from saved instance state. updateView
 * keeps that Bundle so onSaveInstanceState can copy it back out. A tap puts the parent id and
 * name, plus the sub-category's id and name unless the row is the leading "ALL", into the result
 * Intent and finishes the activity.
 */
package com.prirator.yohobuy.Activity.Search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.prirator.R;
import com.prirator.yohobuy.Model.Sort;

import java.util.List;

/**
 * 二级分类的界面
 */
public class SearchSelectSecondSubCategoryFragment extends Fragment {
    
    private ListView vListView;
    
    private List<Sort> mSubSortList;
    
    /**
     * Created empty in onCreate. Its data is replaced whenever a parent Sort is applied.
     */
    private CategoryAdapter mCatefroyAdapter;
    
    private String msortName;// 在主分类的sortName
    
    /**
     * 主分类的sortId
     */
    private String msortId;
    
    /**
     * 在查找分类界面显示数据时，传递进来的数据
     */
    private Bundle bundle;
    
    /**
     * Source of the parent id, name and sub-list used by the click handler.
     */
    private Sort parentSort;
    
    
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
    
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCatefroyAdapter = new CategoryAdapter(getActivity(), null);
    }
    
    /**
     * A null bundle is ignored, keeping whatever was shown before. A non-null bundle must hold a
     * Sort under "parent_sort".
     */
    public void updateView(Bundle bundle) {
        if (bundle != null) {
            this.bundle = bundle;
            parentSort = (Sort)bundle.getSerializable("parent_sort");
            msortId = parentSort.getId();
            msortName = parentSort.getSort_name();
            mSubSortList = parentSort.getSub();
            mCatefroyAdapter.setDataSource(mSubSortList);
        }
    }
    
    /**
     * Restores the parent from the keys that onSaveInstanceState copied out of the stored Bundle.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            parentSort = (Sort)savedInstanceState.getSerializable("parent_sort");
            msortId = parentSort.getId();
            msortName = parentSort.getSort_name();
            mSubSortList = parentSort.getSub();
        }
        View v = inflater.inflate(R.layout.fragment_select_category, container, false);
        vListView = (ListView)v.findViewById(R.id.category_list);
        vListView.setAdapter(mCatefroyAdapter);
        // Applies the current list again. It is still null if no parent has been given yet.
        mCatefroyAdapter.setDataSource(mSubSortList);
        setListeners();
        return v;
    }
    
    
    
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle bundle = this.bundle;
        if (bundle != null) {
            // Copies every key of the last applied Bundle, including "parent_sort", so
            // onCreateView can rebuild after recreation.
            outState.putAll(bundle);
        }
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start. Null arguments change nothing, so data given earlier through
        // updateView is kept.
        Bundle bundle = getArguments();
        updateView(bundle);
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }
    
    
    private void setListeners() {
        vListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 设置主界面的
                Sort sort = mSubSortList.get(position);
                String misortId = sort.getId();
                String misortName = sort.getSort_name();
                Intent intent;
                Bundle bundle;
                // Example: parent id "5" and name "Tops". Tapping "ALL" in the first row returns
                // only msortId "5" and msordName "Tops", with no sub-category keys.
                if (position == 0 && "ALL".equals(misortName)) {
                    // 判断是否是二级分类的全部
                    intent = new Intent();
                    bundle = new Bundle();
                    bundle.putString("msortId", msortId);
                    bundle.putString("msordName", msortName);
                }
                else {
                    intent = new Intent();
                    bundle = new Bundle();
                    bundle.putString("msortId", msortId);
                    bundle.putString("msordName", msortName);
                    // Both the parent and the chosen sub-category are returned, so the caller can
                    // filter by either one.
                    bundle.putString("misortId", misortId);
                    bundle.putString("misortName", misortName);
                }
                intent.putExtras(bundle);// 包含一级分类与子分类的Id与sortName
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
    }
    
    
    public void onPause() {
        super.onPause();
    }
    
    
}

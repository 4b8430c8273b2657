/*
 * Lists express companies and shows a letter header above the first row of each group that shares
 * an uppercase initial. The header goes only on the first occurrence of an initial, so same-letter
 * companies sit under one header only when they are adjacent in the list. EfficientAdapter drives
 * row creation: initView builds and tags a ViewHolder once per view, and bindView fills it for
 * each position. mDataList mirrors the adapter's list for the SectionIndexer lookups, and
 * setDataSource keeps the two in step.
 */
package com.prirator.yohobuy.order.adapter;

import android.content.Context;
import android.view.View;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.order.model.ExpressCompanyInfo;

import java.util.List;

import cn.yohoutils.EfficientAdapter;

/**
 * Express company list grouped by first letter; the section number is the character code of the
 * uppercased first letter of getCompany_alif().
 */
public class ExpressCompanyListAdapter extends EfficientAdapter<ExpressCompanyInfo> implements SectionIndexer {

    private List<ExpressCompanyInfo> mDataList;

    public ExpressCompanyListAdapter(Context context, List<ExpressCompanyInfo> list) {
        super(context, list);
        this.mDataList = list;
    }

    @Override
    protected void bindView(View convertView, ExpressCompanyInfo item, int position) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // Example: for initials a, A, B the sections are 65, 65, 66; getPositionForSection(65)
        // returns 0, so row 0 shows a header, row 1 shows none and row 2 shows one.
        int section = getSectionForPosition(position);
        // 该分类第一项显示首字母标题
        if (item != null && position == getPositionForSection(section)) {
            // The header text is the raw getCompany_alif() value, not the uppercased form used to
            // compare.
            holder.vExpressName_title.setText(item.getCompany_alif());
            holder.vExpressName_title.setVisibility(View.VISIBLE);
        } else {
            holder.vExpressName_title.setVisibility(View.GONE);
        }
        holder.vExpressName.setText(item.getCompany_name());
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_express_company_list;
    }

    @Override
    public int getPositionForSection(int section) {
        // Uppercases before comparing, as getSectionForPosition does. An empty code throws at
        // charAt(0).
        for (int i = 0; mDataList != null && i < getCount(); i++) {
            // 分类的第一个字符
            String orderString = mDataList.get(i).getCompany_alif().toUpperCase();
            char firstChar = orderString.charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        // Returned when no company has that initial, so no row position matches it.
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // 在position处的char 的值
        return mDataList != null && mDataList.size() > position ? (int) mDataList.get(position)
                .getCompany_alif().toUpperCase().charAt(0) : 0;
    }

    @Override
    public Object[] getSections() {
        // No section labels are provided; only the two position lookups are used.
        return null;
    }

    @Override
    protected void initView(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.vExpressName = (TextView) convertView.findViewById(R.id.expresscompany_name);
        holder.vExpressName_title = (TextView) convertView.findViewById(R.id.list_title);
        holder.vLine = convertView.findViewById(R.id.menu_line);
        convertView.setTag(holder);
    }

    @Override
    public void setDataSource(List<ExpressCompanyInfo> list) {
        // Kept in step with the superclass list, because bindView takes the item from the
        // superclass and the section from mDataList.
        mDataList = list;
        super.setDataSource(list);
    }

    class ViewHolder {
        TextView vExpressName;
        TextView vExpressName_title;
        View vLine;
    }
}

/*
 * Shows help-center categories as rows with an icon, a name and a description, where tapping a row
 * expands an inline list of that category's questions beneath it. The categories live in
 * mHelperCategorys, filled by the two-argument constructor or by setData, and getCount and getItem
 * read from that list. mCurrentListPosition records the single expanded row. Each click changes it
 * and calls notifyDataSetChanged, so every row is rebound and its visibility is worked out again.
 * The nested HelpCenterSubInfoAdapter shows question captions, and tapping one opens
 * QuestionContentsActivity with that question's caption and content.
 */
package com.prirator.yohobuy.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.frescowrapper.SimpleImageView;
import com.prirator.yohobuy.base.AbstractBaseAdapter;
import com.prirator.yohobuy.widget.NoScrollListview;
import com.prirator.yohobuy.mine.model.FAQInfoDetail;
import com.prirator.yohobuy.mine.model.HelperCategoryDetail;
import com.prirator.yohobuy.mine.model.HelperCategoryInfo;
import com.prirator.yohobuy.mine.ui.QuestionContentsActivity;

import java.util.ArrayList;
import java.util.List;

public class HelpCenterAdapter extends AbstractBaseAdapter<HelperCategoryInfo> {
    /**
     * Index of the expanded row, or -1 when none is open; only one position is stored, so at most
     * one category is expanded at a time.
     */
    private int mCurrentListPosition = -1;
    /**
     * Rows come from this list rather than the base-class list; getCount, getItem and getExView
     * all index into it.
     */
    private List<HelperCategoryDetail> mHelperCategorys = new ArrayList<HelperCategoryDetail>();
    private HelperCategoryInfo mHelperCategoryInfo;
    /**
     * Holds the items of the row bound most recently; each bind overwrites it and reads it only to
     * decide whether the header responds to taps.
     */
    private List<FAQInfoDetail> mFQADetailInfoList = new ArrayList<FAQInfoDetail>();
    class ViewHolder {
        RelativeLayout centerHelpView;
        SimpleImageView categoryLeftIcon;
        TextView mainTitle;
        TextView subTitle;
        NoScrollListview subItemDetailList;
        View bottomSplitLine;
    }
    public HelpCenterAdapter(Context context) {
        super(context);
    }
    /**
     * Keeps the caller's list reference; a null list makes getCount return 0.
     */
    public HelpCenterAdapter(Context context, List<HelperCategoryDetail> helpCenterCategoryList) {
        super(context);
        mHelperCategorys = helpCenterCategoryList;
    }
    /**
     * Returns 0 for both a null list and an empty list.
     */
    public int getCount() {
        return mHelperCategorys != null && mHelperCategorys.size() > 0 ? mHelperCategorys.size() : 0;
    }
    protected View getExView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = this.mInflater.inflate(R.layout.item_sub_category_view, null);
            holder.centerHelpView = convertView.findViewById(R.id.center_help_view);
            holder.categoryLeftIcon = convertView.findViewById(R.id.category_left_icon);
            holder.mainTitle = convertView.findViewById(R.id.main_title);
            holder.subTitle = convertView.findViewById(R.id.sub_title);
            holder.subItemDetailList = convertView.findViewById(R.id.sub_item_detail_list);
            holder.bottomSplitLine = convertView.findViewById(R.id.mine_widget_view_split_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Position must be below getCount, so mHelperCategorys is non-empty here.
        HelperCategoryDetail itemInfo = mHelperCategorys.get(position);
        String mCategoryIcon = itemInfo.getCategoryIco();
        String mMainTitle = itemInfo.getCategoryName();
        String mSubTitle = itemInfo.getCategoryDescription();
        holder.categoryLeftIcon.requestImageURI(mCategoryIcon);
        holder.mainTitle.setText(mMainTitle);
        holder.subTitle.setText(mSubTitle);
        if(mHelperCategorys != null && mHelperCategorys.get(position) != null){
            mFQADetailInfoList = mHelperCategorys.get(position).getContentItems();
        }
        // A category with a null or empty question list gets a disabled header, so tapping it does
        // not expand anything.
        if(mFQADetailInfoList != null && mFQADetailInfoList.size() > 0){
            holder.centerHelpView.setEnabled(true);
        }else{
            holder.centerHelpView.setEnabled(false);
        }
        // A new nested adapter is built on every bind, so a recycled row always shows the
        // questions of its current category.
        HelpCenterSubInfoAdapter mHelpCenterSubInfoAdapter = new HelpCenterSubInfoAdapter(mContext);
        mHelpCenterSubInfoAdapter.setList(mHelperCategorys.get(position).getContentItems());
        holder.subItemDetailList.setAdapter(mHelpCenterSubInfoAdapter);
        // Recycled views are reset explicitly, because a row reused from an expanded position
        // would otherwise stay open.
        if(mCurrentListPosition == position){
            holder.subItemDetailList.setVisibility(View.VISIBLE);
        }else{
            holder.subItemDetailList.setVisibility(View.GONE);
        }
        // The divider is hidden under the last row and under the expanded row; for example, with 3
        // categories and row 1 expanded, only row 0 shows it.
        if((mHelperCategorys != null && position == (mHelperCategorys.size()-1)) || (mCurrentListPosition == position)){
            holder.bottomSplitLine.setVisibility(View.GONE);
        }else{
            holder.bottomSplitLine.setVisibility(View.VISIBLE);
        }
        // Set again on each bind so the listener captures this bind's position. Tapping the open
        // row sets -1 and collapses it; tapping another row moves the expansion there and closes
        // the previous one.
        holder.centerHelpView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(mCurrentListPosition == position){
                    mCurrentListPosition = -1;
                }else{
                    mCurrentListPosition = position;
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
    /**
     * Indexes mHelperCategorys, matching getCount; an index out of range throws.
     */
    public Object getItem(int i) {
        return mHelperCategorys.get(i);
    }
    public long getItemId(int i) {
        return i;
    }
    /**
     * A null or empty argument keeps the current categories, but the view is still told to
     * refresh.
     */
    public void setData(List<HelperCategoryDetail> helpersDetailList){
        if(helpersDetailList != null && helpersDetailList.size() >0){
            mHelperCategorys = helpersDetailList;
        }
        notifyDataSetChanged();
    }

    /**
     * Lists one category's questions from the base-class list filled through setList; each row
     * shows the caption and opens the detail screen on tap.
     */
    public static class HelpCenterSubInfoAdapter extends AbstractBaseAdapter<FAQInfoDetail> {
        class ViewHolder{
            RelativeLayout normalQuestionView;
            TextView context;
            View bottomSplitLine;
            View lastSplitLine;
        }
        /**
         * Turned on by showWhiteBg and never turned off; rows bound afterwards get the default_bk
         * background.
         */
        private boolean mShowWhiteBg = false;
        private String mContent = "";
        private String mTitle = "";
        public HelpCenterSubInfoAdapter(Context context) {
            super(context);
        }
        @Override
        protected View getExView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = this.mInflater.inflate(R.layout.item_normal_question_view, null);
                holder.normalQuestionView = convertView.findViewById(R.id.normal_question_item_view);
                holder.context = convertView.findViewById(R.id.normal_question_context);
                holder.bottomSplitLine = convertView.findViewById(R.id.mine_widget_view_split_line);
                holder.lastSplitLine = convertView.findViewById(R.id.last_split_line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if(mShowWhiteBg){
                holder.normalQuestionView.setBackgroundResource(R.color.default_bk);
            }
            FAQInfoDetail itemInfo = mList.get(position);
            mTitle = itemInfo.getCaption();
            mContent = itemInfo.getContent();
            holder.context.setText(mTitle);
            // The last question swaps the regular divider for last_split_line, and every other row
            // does the opposite, so recycled views end up correct.
            if(position == (mList.size()-1)){
                holder.bottomSplitLine.setVisibility(View.GONE);
                holder.lastSplitLine.setVisibility(View.VISIBLE);
            }else{
                holder.bottomSplitLine.setVisibility(View.VISIBLE);
                holder.lastSplitLine.setVisibility(View.GONE);
            }
            // The item is read again from mList when the tap happens, using the captured position.
            // Its caption and content travel under the keys helper_title and helper_content.
            holder.normalQuestionView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    FAQInfoDetail itemInfo = mList.get(position);
                    String title = itemInfo.getCaption();
                    String content = itemInfo.getContent();
                    Intent intent = new Intent();
                    intent.setClass(mContext, QuestionContentsActivity.class);
                    intent.putExtra("helper_title", title);
                    intent.putExtra("helper_content", content);
                    mContext.startActivity(intent);
                }
            });
            return convertView;
        }
        public void showWhiteBg(){
            mShowWhiteBg = true;
        }
    }
}

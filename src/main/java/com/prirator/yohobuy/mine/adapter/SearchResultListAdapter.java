/*
 * Feeds a list view with help-center search results drawn from one of two sources: a list of FAQ
 * entries or a list of help categories. setSearchData and setSearchAllData each store one source
 * and empty the other, so normally only one is filled. If both hold items, the FAQ list wins in
 * getCount, in row binding and in the click handler. Each row shows a title with the first keyword
 * match tinted, and a tap opens QuestionContentsActivity with that row's title and content.
 */
package com.prirator.yohobuy.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.base.AbstractBaseAdapter;
import com.prirator.yohobuy.mine.model.FAQInfoDetail;
import com.prirator.yohobuy.mine.model.HelperCategoryDetail;
import com.prirator.yohobuy.mine.ui.QuestionContentsActivity;

import java.util.ArrayList;
import java.util.List;

import cn.cyretix.util.Logger;

public class SearchResultListAdapter extends AbstractBaseAdapter<FAQInfoDetail> {

    /**
     * Search term to tint. When it is null or empty, getExView shows titles as plain text.
     */
    private String mKeyWords;
    /**
     * Both lists start empty, so the null checks below pass at first. The setters replace them
     * only with non-empty lists, and they keep the caller's list object rather than a copy.
     */
    private List<HelperCategoryDetail> mCategoryList = new ArrayList<HelperCategoryDetail>();
    private List<FAQInfoDetail> mFAQList = new ArrayList<FAQInfoDetail>();

    public SearchResultListAdapter(Context context) {
        super(context);
    }

    public SearchResultListAdapter(Context context, String keyWords) {
        super(context);
        mKeyWords = keyWords;
    }

    @Override
    public int getCount() {
        // Falls back to the category count only when the FAQ list is empty, and returns 0 when
        // both are empty. Example: after setSearchAllData with 4 categories, mFAQList is cleared
        // and this returns 4.
        int size = 0;
        if (null != mFAQList && mFAQList.size() > 0) {
            Logger.d("hjy", "size:" + mFAQList.size());
            size = mFAQList.size();
        } else if (null != mCategoryList && mCategoryList.size() > 0) {
            size = mCategoryList.size();
        }

        return size;
    }

    @Override
    protected View getExView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        // A recycled row already carries its ViewHolder as its tag, so the findViewById lookups
        // run only once per inflated row. mInflater and mContext are inherited, not declared in
        // this class.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_search_result_view, null);
            viewHolder.normalQuestionView = (RelativeLayout) convertView.findViewById(R.id.search_result_item_view);
            viewHolder.context = (TextView) convertView.findViewById(R.id.search_result_item_context);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Uses the same source choice as getCount, so position indexes the list that produced the
        // count. Title and content go into the shared mTitle and mContent fields, which every bind
        // overwrites.
        if (null != mFAQList && mFAQList.size() > 0) {
            FAQInfoDetail faq = mFAQList.get(position);
            mTitle = faq.getCaption();
            mContent = faq.getContent();

        } else if (null != mCategoryList && mCategoryList.size() > 0) {
            HelperCategoryDetail catetory = mCategoryList.get(position);
            mTitle = catetory.getCategoryName();
            mContent = catetory.getCategoryDescription();
        }

        Logger.d("hjy", "content:" + mTitle);

        // TextUtils.isEmpty treats null as empty, so a null title or keyword gives plain text and
        // showHighLightText never receives a null argument.
        if (TextUtils.isEmpty(mTitle) || TextUtils.isEmpty(mKeyWords)) {
            viewHolder.context.setText(mTitle);
        } else {
            showHighLightText(viewHolder.context, mTitle);
        }

        // The listener reads the lists again at click time with the captured position. It sends
        // the data current when tapped, not mTitle and mContent, which later binds overwrite.
        viewHolder.normalQuestionView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                String content = "";
                String title = "";
                if (null != mFAQList && mFAQList.size() > 0) {
                    FAQInfoDetail faq = mFAQList.get(position);
                    title = faq.getCaption();
                    content = faq.getContent();
                } else if (null != mCategoryList && mCategoryList.size() > 0) {
                    HelperCategoryDetail catetory = mCategoryList.get(position);
                    title = catetory.getCategoryName();
                    content = catetory.getCategoryDescription();
                }
                Intent intent = new Intent();
                intent.setClass(mContext, QuestionContentsActivity.class);
                intent.putExtra("helper_title", title);
                intent.putExtra("helper_content", content);
                mContext.startActivity(intent);

            }
        });

        return convertView;
    }

    /**
     * Tints only the first occurrence, and the match is case-sensitive. Example: content "How to
     * return goods" with keyword "return" gives start 7 and end 13, so characters 7 to 12 get the
     * color. SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing over text inserted at its edges.
     */
    private void showHighLightText(TextView textView, String content) {
        if (content.contains(mKeyWords)) {
            int end;
            int start = content.indexOf(mKeyWords);
            end = start + mKeyWords.length();
            SpannableStringBuilder style = new SpannableStringBuilder(content);
            style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.instage_red)), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(style);
        } else {
            textView.setText(content);
        }
    }

    /**
     * Scratch values for the row being bound. They hold meaning only during a getExView call.
     */
    String mContent = "";
    String mTitle = "";

    class ViewHolder {
        RelativeLayout normalQuestionView;
        TextView context;
    }

    @Override
    public Object getItem(int position) {
        return mFAQList.get(position);
    }

    @Override
    public long getItemId(int id) {
        // The row id is simply the position.
        return id;
    }

    /**
     * A null or empty list leaves both lists as they were but still notifies, so the view redraws
     * the previous results.
     */
    public void setSearchAllData(List<HelperCategoryDetail> catetory) {
        if (null != catetory && catetory.size() > 0) {
            mCategoryList = catetory;
            mFAQList.clear();
        }

        notifyDataSetChanged();
    }

    /**
     * A non-empty FAQ result replaces any category results. A null or empty input changes nothing
     * but still triggers a refresh.
     */
    public void setSearchData(List<FAQInfoDetail> questions) {
        if (null != questions && questions.size() > 0) {
            mFAQList = questions;
            mCategoryList.clear();
        }

        notifyDataSetChanged();
    }

    /**
     * Does not call notifyDataSetChanged, so visible rows keep their old highlight until they are
     * bound again.
     */
    public void setmKeyWords(String mKeyWords) {
        this.mKeyWords = mKeyWords;
    }

}

/*
 * Builds each row of the help-center search results. A view holder is reused across recycled rows,
 * and the row text is the entry's sub-context with the first occurrence of the search words shown
 * in instage_red. The key words are fixed when the adapter is made.
 */
package com.prirator.im.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirator.im.R;
import com.prirator.im.serviceapi.model.HelpCenterInfo;
import com.prirator.yohobuy.base.AbstractBaseAdapter;

/**
 * Search results of the customer-service help center: one row per help entry, with the first
 * match of the search words coloured.
 */
public class SearchResultListAdapter extends AbstractBaseAdapter<HelpCenterInfo.SubData> {

    private String mKeyWords;

    public SearchResultListAdapter(Context context, String keyWords) {
        super(context);
        mKeyWords = keyWords;
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is given; on reuse, the holder kept as its
        // tag saves the findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_search_result_view, null);
            holder.context = (TextView) convertView.findViewById(R.id.search_result_item_context);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String text = mList.get(position).getSubContext();
        // Plain text is shown when either string is empty or the words do not occur; contains is
        // case-sensitive.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(mKeyWords) || !text.contains(mKeyWords)) {
            holder.context.setText(text);
        } else {
            // Only the first match is coloured: for text "return policy" and key words "policy",
            // start is 7 and the span covers 7 to 13.
            int start = text.indexOf(mKeyWords);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.instage_red)), start,
                    start + mKeyWords.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.context.setText(style);
        }
        return convertView;
    }

    class ViewHolder {
        TextView context;
    }
}

/*
 * Shows one list in either of two modes, FAQ entries or help categories, and opens
 * QuestionContentsActivity with a title and content when a row is tapped. After either setter is
 * given a non-empty list, the other list is emptied, so at most one list has items; getCount,
 * createItemView and the click handler all check faqs first and fall back to categories. When a
 * keyword is set, its first occurrence in each row title is coloured. Rows reuse their views
 * through HelpItemViewHolder.
 */
package unnamed;

import com.prirator.yohobuy.mine.model.HelperCategoryDetail;

import com.prirator.yohobuy.mine.model.FAQInfoDetail;

import cn.cyretix.util.Logger;

import com.prirator.R;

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

import com.prirator.im.ui.base.ImListAdapter;
import com.prirator.yohobuy.mine.ui.QuestionContentsActivity;

import java.util.ArrayList;
import java.util.List;

public class HelpListAdapter extends ImListAdapter<FAQInfoDetail> {
    private List<HelperCategoryDetail> categories = new ArrayList<HelperCategoryDetail>();
    private List<FAQInfoDetail> faqs = new ArrayList<FAQInfoDetail>();
    /**
     * Text to highlight in row titles; null or empty turns highlighting off.
     */
    private String keyword;

    public HelpListAdapter(Context context) {
        super(context);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * A null or empty list leaves both lists unchanged, so the previous rows stay on screen, but
     * observers are still notified.
     */
    public void setCategories(List<HelperCategoryDetail> categories) {
        if (categories != null && categories.size() > 0) {
            this.categories = categories;
            this.faqs = new ArrayList<FAQInfoDetail>();
        }

        notifyDataSetChanged();
    }

    /**
     * Same rule as setCategories with the roles swapped: a non-empty list switches to FAQ mode by
     * emptying categories.
     */
    public void setFaqs(List<FAQInfoDetail> faqs) {
        if (faqs != null && faqs.size() > 0) {
            this.faqs = faqs;
            this.categories = new ArrayList<HelperCategoryDetail>();
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count = 0;

        if (faqs != null && faqs.size() > 0) {
            Logger.d("dev", "size:" + faqs.size());
            count = faqs.size();
        } else if (categories != null && categories.size() > 0) {
            count = categories.size();
        }

        return count;
    }

    @Override
    public Object getItem(int position) {
        return faqs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Hold the current row's caption and content between calls; only caption reaches the row,
     * while the click handler reads its own locals.
     */
    String content = "";
    String caption = "";

    @Override
    protected View createItemView(final int position, View convertView, ViewGroup parent) {
        HelpItemViewHolder holder;
        // A row view is inflated only when none is offered for reuse; its child views are looked
        // up once and kept in the tag for later calls.
        if (convertView == null) {
            holder = new HelpItemViewHolder();
            convertView = inflater.inflate(R.layout.list_item_help, null);

            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
            holder.titleView = (TextView) convertView.findViewById(R.id.item_title);

            convertView.setTag(holder);
        } else {
            holder = (HelpItemViewHolder) convertView.getTag();
        }

        // The source list is chosen exactly as in getCount, so position indexes the same list that
        // getCount measured.
        if (faqs != null && faqs.size() > 0) {
            FAQInfoDetail item = faqs.get(position);
            caption = item.getCaption();
            content = item.getContent();
        } else if (categories != null && categories.size() > 0) {
            HelperCategoryDetail item = categories.get(position);
            caption = item.getCategoryName();
            content = item.getCategoryDescription();
        }

        Logger.d("dev", "content:" + caption);
        // Both checks keep highlightKeyword from receiving a null caption or keyword.
        if (!TextUtils.isEmpty(caption) && !TextUtils.isEmpty(keyword)) {
            highlightKeyword(holder.titleView, caption);
        } else {
            holder.titleView.setText(caption);
        }

        // A new listener replaces the one from the view's previous row on every bind; it reads the
        // list again by position when clicked, so it opens whatever item sits at that position at
        // that moment.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                String title = "";
                String content = "";

                if (faqs != null && faqs.size() > 0) {
                    FAQInfoDetail item = faqs.get(position);
                    title = item.getCaption();
                    content = item.getContent();
                } else if (categories != null && categories.size() > 0) {
                    HelperCategoryDetail item = categories.get(position);
                    title = item.getCategoryName();
                    content = item.getCategoryDescription();
                }

                Intent intent = new Intent();
                intent.setClass(context, QuestionContentsActivity.class);
                intent.putExtra("helper_title", title);
                intent.putExtra("helper_content", content);
                context.startActivity(intent);
            }
        });

        return convertView;

    }

    /**
     * Colours only the first match, case-sensitively: for name "refund rules" and keyword "fund",
     * indexOf gives 2 and end is 6, so characters 2 to 5 get the key-word colour;
     * EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text inserted at either edge.
     */
    private void highlightKeyword(TextView textView, String name) {
        if (name.contains(keyword)) {
            int start = name.indexOf(keyword);
            int end = start + keyword.length();
            SpannableStringBuilder style = new SpannableStringBuilder(name);
            style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_key_word)),
                    start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(style);
        } else {
            textView.setText(name);
        }
    }

    /**
     * Cached child views of one row, kept in that row's tag.
     */
    private class HelpItemViewHolder {
        RelativeLayout itemLayout;
        TextView titleView;
    }
}

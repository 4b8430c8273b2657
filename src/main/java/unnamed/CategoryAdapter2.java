/*
 * Lists help-center categories as rows that can open, each with an icon, a name and a description,
 * plus a nested list of its FAQ entries that shows only under the selected row. Clicking a row
 * toggles selectedIndex and refreshes the whole list, so at most one category is open at a time.
 * Clicking a nested entry starts QuestionContentsActivity with that entry's caption and content as
 * extras.
 */
package unnamed;

import com.prirator.yohobuy.mine.model.HelperCategoryDetail;

import com.prirator.yohobuy.mine.model.FAQInfoDetail;

import com.prirator.R;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.frescowrapper.SimpleImageView;
import com.prirator.im.ui.base.ImListAdapter;
import com.prirator.yohobuy.widget.NoScrollListview;
import com.prirator.yohobuy.mine.ui.QuestionContentsActivity;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter2 extends ImListAdapter<HelpCenterData> {
    private List<HelperCategoryDetail> categories;
    /**
     * Position of the open category, or -1 when none is open. Each row compares its own position
     * against it while binding.
     */
    private int selectedIndex = -1;
    private List<FAQInfoDetail> contentItems;

    public CategoryAdapter2(Context context) {
        super(context);
        this.categories = new ArrayList();
        this.contentItems = new ArrayList();
    }

    /**
     * A null or empty list is ignored and the current categories stay in place, but the view is
     * refreshed either way.
     */
    public void setCategories(List<HelperCategoryDetail> categories) {
        if (categories != null && categories.size() > 0) {
            this.categories = categories;
        }

        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.categories != null && this.categories.size() > 0?this.categories.size():0;
    }

    @Override
    public Object getItem(int position) {
        return this.categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long)position;
    }

    @Override
    protected View createItemView(final int position, View v, ViewGroup parent) {
        CategoryAdapter2.CategoryViewHolder holder = null;
        if (v == null) {
            holder = new CategoryAdapter2.CategoryViewHolder();
            v = this.inflater.inflate(2130969211, (ViewGroup) null);
            holder.root = (RelativeLayout) v.findViewById(R.id.rl);
            holder.image = (SimpleImageView) v.findViewById(R.id.iv_category);
            holder.title = (TextView) v.findViewById(R.id.item_text);
            holder.description = (TextView) v.findViewById(R.id.item_description);
            holder.contentList = (NoScrollListview) v.findViewById(R.id.content_list);
            holder.divider = v.findViewById(R.id.set_index);
            v.setTag(holder);
        } else {
            holder = (CategoryAdapter2.CategoryViewHolder) v.getTag();
        }

        HelperCategoryDetail dataItem = this.categories.get(position);
        String image = dataItem.getCategoryIco();
        String text = dataItem.getCategoryName();
        String description = dataItem.getCategoryDescription();
        holder.image.setImageUrl(image);
        holder.title.setText(text);
        holder.description.setText(description);

        // Stores the category's FAQ entries in the shared field. A row with no entries is
        // disabled, and a disabled row does not react to clicks, so it cannot be opened.
        if (this.categories != null && this.categories.get(position) != null) {
            this.contentItems = this.categories.get(position).getContentItems();
        }

        if (this.contentItems != null && this.contentItems.size() > 0) {
            holder.root.setEnabled(true);
        } else {
            holder.root.setEnabled(false);
        }

        // A new nested adapter is built on every bind and holds this category's entries, even when
        // the nested list stays hidden.
        CategoryAdapter2.ContentItemAdapter itemAdapter = new CategoryAdapter2.ContentItemAdapter(this.context);
        itemAdapter.setData(this.categories.get(position).getContentItems());
        holder.contentList.setAdapter(itemAdapter);
        if (this.selectedIndex == position) {
            holder.contentList.setVisibility(View.VISIBLE);
        } else {
            holder.contentList.setVisibility(View.GONE);
        }

        // The divider is hidden below the last row and below the open row. For example, with 4
        // categories and row 1 open, rows 1 and 3 hide it and rows 0 and 2 show it.
        if (this.categories != null && position == this.categories.size() - 1 || this.selectedIndex == position) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // The listener captures this row's position. Tapping the open row sets selectedIndex to -1
        // and closes it, and tapping any other row moves the selection there. notifyDataSetChanged
        // then rebinds every row with the new state.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CategoryAdapter2.this.selectedIndex == position) {
                    CategoryAdapter2.this.selectedIndex = -1;
                } else {
                    CategoryAdapter2.this.selectedIndex = position;
                }

                CategoryAdapter2.this.notifyDataSetChanged();
            }
        });
        return v;
    }

    /**
     * Binds the FAQ entries of one category as caption rows, and each tap starts the question page
     * for that entry.
     */
    public static class ContentItemAdapter extends ImListAdapter<FAQInfoDetail> {
        /**
         * Only expand() sets this, and nothing here resets it. Once it is true, every row bound
         * afterwards gets the alternate background.
         */
        private boolean expanded = false;
        /**
         * Hold the caption and content of the row bound most recently. The click listener does not
         * use them and looks its entry up again by position.
         */
        private String content = "";
        private String caption = "";

        public ContentItemAdapter(Context context) {
            super(context);
        }

        public void expand() {
            this.expanded = true;
        }

        @Override
        protected View createItemView(final int position, View v, ViewGroup parent) {
            CategoryAdapter2.ContentItemAdapter.ItemHolder holder = null;
            if (v == null) {
                holder = new CategoryAdapter2.ContentItemAdapter.ItemHolder();
                v = this.inflater.inflate(2130969166, (ViewGroup) null);
                holder.root = (RelativeLayout) v.findViewById(2131758026);
                holder.titleText = (TextView) v.findViewById(R.id.title_text);
                holder.divider = v.findViewById(R.id.set_index);
                holder.lastDivider = v.findViewById(R.id.set_list);
                v.setTag(holder);
            } else {
                holder = (CategoryAdapter2.ContentItemAdapter.ItemHolder) v.getTag();
            }

            if (this.expanded) {
                holder.root.setBackgroundResource(2131689638);
            }

            FAQInfoDetail item = this.items.get(position);
            this.caption = item.getCaption();
            this.content = item.getContent();
            holder.titleText.setText(this.caption);
            // Only the last entry shows the closing divider in place of the inner one. With 3
            // entries, positions 0 and 1 show the inner divider and position 2 shows the closing
            // one.
            if (position == this.items.size() - 1) {
                holder.divider.setVisibility(View.GONE);
                holder.lastDivider.setVisibility(View.VISIBLE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
                holder.lastDivider.setVisibility(View.GONE);
            }

            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entry is looked up at tap time, from the list the adapter holds then,
                    // using the position captured when the row was bound.
                    FAQInfoDetail item = ContentItemAdapter.this.items.get(position);
                    String caption = item.getCaption();
                    String content = item.getContent();
                    Intent intent = new Intent();
                    intent.setClass(ContentItemAdapter.this.context, QuestionContentsActivity.class);
                    intent.putExtra("helper_title", caption);
                    intent.putExtra("helper_content", content);
                    ContentItemAdapter.this.context.startActivity(intent);
                }
            });
            return v;
        }

        private class ItemHolder {
            RelativeLayout root;
            TextView titleText;
            View divider;
            View lastDivider;
        }
    }

    private class CategoryViewHolder {
        RelativeLayout root;
        SimpleImageView image;
        TextView title;
        TextView description;
        NoScrollListview contentList;
        View divider;

        private CategoryViewHolder() {
        }
    }
}

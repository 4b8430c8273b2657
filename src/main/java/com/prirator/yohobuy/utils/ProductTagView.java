/*
 * A horizontal LinearLayout that shows one icon per known tag string, rebuilding all icons
 * whenever the tag list is set. Tags with no matching icon are skipped, and addTagIcon stops
 * adding once four icons are present. The second constructor first drops any tag equal to one of
 * the given values; given a null list, it neither stores it nor draws anything.
 */
package com.prirator.yohobuy.utils;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ProductTagView extends LinearLayout {

    private List<String> tags = null;

    public ProductTagView(Context context, List<String> tags) {
        super(context);
        this.tags = tags;
        refreshTags();
    }

    public ProductTagView(Context context, List<String> tags, String... values) {
        super(context);
        if (!(tags == null)) {
            this.tags = excludeTags(tags, values);
            refreshTags();
        }
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
        refreshTags();
    }

    /**
     * Protected, so a subclass may override how the row is rebuilt.
     */
    protected void refreshTags() {
        // Old icons are cleared first; a null or empty list then returns with nothing drawn.
        removeAllViews();

        if (tags == null || tags.size() == 0) {
            return;
        }

        // Each icon gets its own LayoutParams object, so every icon keeps the margin set on its
        // own pass.
        for (int i = 0; i < tags.size(); i++) {
            String tag = tags.get(i);
            ImageView tagIcon = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The margin follows the index in the list, not the icon count: for tags [unknown,
            // is_new], the only icon drawn still gets the 5-pixel left margin.
            if (i == 0) {
                lp.setMargins(0, 0, 0, 0);
            } else {
                lp.setMargins(5, 0, 0, 0);
            }
            tagIcon.setLayoutParams(lp);

            // tag.equals requires non-null entries; the last two checks use the constant first.
            if (tag.equals("is_yohood")) {
                addTagIcon(tagIcon, 2130840940);
            } else if (tag.equals("is_new")) {
                addTagIcon(tagIcon, 2130840935);
            } else if (tag.equals("is_discount")) {
                addTagIcon(tagIcon, 2130840938);
            } else if (tag.equals("is_limited")) {
                addTagIcon(tagIcon, 2130840939);
            } else if (tag.equals("is_soon_sold_out")) {
                addTagIcon(tagIcon, 2130840934);
            } else if (tag.equals("resale")) {
                addTagIcon(tagIcon, 2130840941);
            } else if (tag.equals("mid-year")) {
                addTagIcon(tagIcon, 2130840937);
            } else if (tag.equals("year-end")) {
                addTagIcon(tagIcon, 2130840936);
            } else if ("is_in_stock".equals(tag)) {
                addTagIcon(tagIcon, 2130840932);
            } else if ("is_presell".equals(tag)) {
                addTagIcon(tagIcon, 2130840942);
            }
        }
    }

    /**
     * Keeps order and duplicates: tags [is_new, is_discount, resale, is_new] with values
     * [is_discount] give [is_new, resale, is_new].
     */
    private List<String> excludeTags(List<String> tags, String... values) {
        int tagsSize = tags.size();
        int valueSize = values.length;
        List<String> list = new ArrayList<>();

        for (int i = 0; i < tagsSize; i++) {
            boolean ifExsits = false;
            for (int j = 0; j < valueSize; j++) {
                if (tags.get(i).equals(values[j])) {
                    ifExsits = true;
                    break;
                }
            }
            if (!ifExsits) {
                list.add(tags.get(i));
            }

        }
        return list;
    }

    private void addTagIcon(ImageView tagIcon, int resourceId) {
        // Allows adding while 0 to 3 children exist, so at most four icons are shown; skipped
        // unknown tags don't count toward the limit.
        if (getChildCount() <= 3) {
            tagIcon.setImageResource(resourceId);
            addView(tagIcon);
        }
    }

}

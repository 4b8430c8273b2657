/*
 * Binds sort items to rows showing a name and an English name, using the base list adapter's
 * inflate-then-bind flow.
 */
package unnamed;

import com.prirator.R;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.prirator.yohobuy.main.model.SortListResult;

import java.util.List;

public class SortNameAdapter extends BaseListAdapter2<SortListResult.SortItem> {
    class SortNameViewHolder {
        TextView nameText;
        TextView englishNameText;
    }
    /**
     * Keeps the list most recently passed to setItems.
     */
    private List<SortListResult.SortItem> sortItems;

    public SortNameAdapter(Context c) {
        super(c);
    }

    @Override
    protected void bindView(View view, SortListResult.SortItem sortItem, int position) {
        // Expects the tag that initViewHolder set when the row was inflated.
        SortNameViewHolder viewHolder = (SortNameViewHolder) view.getTag();
        viewHolder.nameText.setText(sortItem.getSort_name());
        viewHolder.englishNameText.setText(sortItem.getSort_name_en());
    }

    @Override
    public void setItems(List<SortListResult.SortItem> items) {
        sortItems = items;
        super.setItems(items);
    }

    @Override
    public List<SortListResult.SortItem> getItems() {
        return super.getItems();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.sort_name_item;
    }

    @Override
    protected void initViewHolder(View view) {
        SortNameViewHolder viewHolder = new SortNameViewHolder();
        // Both text views are looked up by raw numeric ids.
        viewHolder.englishNameText = (TextView) view.findViewById(2131757846);
        viewHolder.nameText = (TextView) view.findViewById(2131757845);
        view.setTag(viewHolder);
    }
}

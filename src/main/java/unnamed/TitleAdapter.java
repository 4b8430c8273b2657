/*
 * List adapter that shows each area's name in the title text view of item_age_section rows.
 * initViewHolder stores a ViewHolder in the row's tag and bindView reads it back, so bindView
 * depends on initViewHolder having run on that view first.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.react.R;
import com.prirator.yohobuy.publicmodel.AreaList;

import java.util.List;

public class TitleAdapter extends BaseListAdapter2<AreaList.Area> {

    private List<AreaList.Area> items = null;
    private Context context;

    public TitleAdapter(Context context, List<AreaList.Area> items) {
        super(context, items);
        this.context = context;
		this.items = items;
    }

    @Override
    public long getItemId(int i) {
        // Uses the position as the id, so ids do not stay with an item when the list changes.
        return i;
    }

    @Override
    protected void bindView(View view, AreaList.Area item, int position) {
        // A null item leaves the row's previous text in place.
        if (item == null) {
            return;
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.title.setText(item.getName());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_age_section;
    }

    @Override
    protected void initViewHolder(View view) {
        ViewHolder holder = new ViewHolder();
        holder.title = (TextView) view.findViewById(R.id.title);
        view.setTag(holder);
    }

    static final class ViewHolder {
        TextView title;
    }
}

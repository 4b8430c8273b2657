/*
 * List adapter that shows each row's name and a selection icon. A holder stored in the view's tag
 * means the child views are looked up once per row view.
 */
package unnamed;

import com.prirator.R;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class SimpleFilterAdapter<T> extends BaseListAdapter2<T> {

    public SimpleFilterAdapter(Context context, List<T> data) {
        super(context, data);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_selecttable_list_item;
    }

    @Override
    protected void initViewHolder(View convertView) {
        ItemHolder itemHolder = new ItemHolder();
        itemHolder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
        itemHolder.name = (TextView) convertView.findViewById(R.id.tv_name);

        // bindView reads the holder back from this tag, so initViewHolder must run on a view
        // before bindView.
        convertView.setTag(itemHolder);
    }

    @Override
    protected void bindView(View convertView, T data, int position) {
        ItemHolder itemHolder = (ItemHolder) convertView.getTag();

        // Rows whose data is not a FilterItem are left unbound.
        if (data instanceof FilterItem) {
            FilterItem item = (FilterItem) data;
            itemHolder.name.setText(item.getItemName());
            // INVISIBLE keeps the icon's space, so names line up whether or not a row is selected.
            itemHolder.icon.setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);
        }
    }

    class ItemHolder {
        private ImageView icon;
        private TextView  name;
    }

}

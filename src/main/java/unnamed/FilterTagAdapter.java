/*
 * Binds filter tags into the filter_tag_item row, keeping its check mark, title and indicator
 * views in a tag-held ViewHolder. bindView picks the item type from filterType. When it equals the
 * publisher_category string, the items are CategoryItem and a row is checked for "ALL" at position
 * 0, a matching name or a matching selectedId, and the listener is told about that row's indicator
 * view. Otherwise the items are FilterItem and only the "ALL" or name rules apply.
 */
package unnamed;

import com.prirator.R;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.yohobuy.publicmodel.CategoryItem;
import com.prirator.yohobuy.publicmodel.FilterItem;

import java.util.List;

public class FilterTagAdapter<T> extends BaseListAdapter2<T> {

    private String selectedName,filterType,selectedId;
    private Context context;
    private OnTagBoundListener listener;

    public FilterTagAdapter(Context context, List<T> list,String selcetedName,String filterType,String selectedId,OnTagBoundListener listener) {
        super(context, list);
        this.selectedId = selectedId;
        this.selectedName = selcetedName;
        this.filterType = filterType;
        this.context = context;
        this.listener = listener;
    }
    /**
     * This form leaves selectedId and the listener null, so category rows match by name only and
     * no callback fires.
     */
    public FilterTagAdapter(Context context, List<T> list,String selcetedName ,String filterType) {
        super(context, list);
        this.selectedName = selcetedName;
        this.filterType = filterType;
        this.context = context;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.filter_tag_item;
    }

    @Override
    protected void initViewHolder(final View convertView) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.checkView = (ImageView) convertView.findViewById(R.id.filter_dialog_category_item_check);
        viewHolder.titleView = (TextView) convertView.findViewById(R.id.filter_dialog_category_item_title);
        viewHolder.iconView = (ImageView) convertView.findViewById(R.id.selected_indicator);
        convertView.setTag(viewHolder);
    }

    @Override
    protected void bindView(View convertView, T item, int position) {
        ViewHolder viewHolder = (ViewHolder)convertView.getTag();
        if(context.getResources().getString(R.string.publisher_category).equals(this.filterType)){
         // The cast relies on T matching the branch; a list of the other type throws
         // ClassCastException here or in the other branch.
         CategoryItem categoryItem = (CategoryItem)item;
            viewHolder.titleView.setText(categoryItem.getSort_name());
            // Example: with selectedName "ALL", only row 0 is checked by name, plus any row whose
            // id equals selectedId; past the first clause, selectedName must be non-null.
            if(("ALL".equalsIgnoreCase(selectedName) && position ==0)||selectedName.equals(categoryItem.getSort_name()) || (selectedId!=null && selectedId.equals(categoryItem.getId()))){
                viewHolder.checkView.setVisibility(View.VISIBLE);
                if(listener!=null){
                    listener.onTagBound(viewHolder.iconView,position);
                }
            }else{
                // Rows are recycled, so the mark is hidden explicitly; without this a reused row
                // would keep a stale check.
                viewHolder.checkView.setVisibility(View.GONE);
            }
        }else {
            FilterItem filterItem = (FilterItem)item;
            viewHolder.titleView.setText(filterItem.getName());
            // Here a null selectedName is allowed and leaves every row unchecked.
            if(selectedName!=null && ((selectedName.equalsIgnoreCase("ALL") && position ==0) ||selectedName.equals(filterItem.getName()))){
                viewHolder.checkView.setVisibility(View.VISIBLE);
            }else {
                viewHolder.checkView.setVisibility(View.GONE);
            }
        }
    }

    class ViewHolder {
        private ImageView iconView;
        private TextView titleView;
        private ImageView checkView;
    }

  public  interface OnTagBoundListener {
         void onTagBound(View view,int position);
    }
}

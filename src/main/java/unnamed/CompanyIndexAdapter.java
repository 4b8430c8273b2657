/*
 * Lists ExpressCompany entries through BaseListAdapter2 and acts as a SectionIndexer whose section
 * number is the upper-cased first character of each entry's company_alif value. bindView asks for
 * a row's section and shows the company_alif header only when the row is the first index of that
 * section, so a list sorted by that value gets one header per letter. The local items reference
 * mirrors the list given to the superclass, and setItems keeps the two in step.
 */
package unnamed;

import com.prirator.R;

import android.content.Context;
import android.view.View;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.List;

public class CompanyIndexAdapter extends BaseListAdapter2<ExpressCompany> implements SectionIndexer {

    private List<ExpressCompany> items;

    public CompanyIndexAdapter(Context context, List<ExpressCompany> items){
        super(context, items);
        this.items = items;
    }

    @Override
    protected void bindView(View view, ExpressCompany data, int position) {
        CompanyHolder holder = (CompanyHolder)view.getTag();
        int section = getSectionForPosition(position);
        // The header shows only on the first row whose letter matches; both lookups compare the
        // upper-cased first char.
        if(null != data && position == getPositionForSection(section)){
            holder.alifText.setText(data.getCompany_alif());
            holder.alifText.setVisibility(View.VISIBLE);
        }else{
            holder.alifText.setVisibility(View.GONE);
        }
        holder.nameText.setText(data.getCompany_name());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.list_item_company_index;
    }

    @Override
    public void setItems(List<ExpressCompany> items) {
        // Kept in step with the superclass list; otherwise section lookups would scan the old
        // list.
        this.items = items;
        super.setItems(items);
    }

    @Override
    protected void initViewHolder(View view) {
        CompanyHolder holder = new CompanyHolder();
        holder.nameText = (TextView) view.findViewById(R.id.title_tv);
        holder.alifText = (TextView) view.findViewById(R.id.txtitem);
        holder.divider = view.findViewById(R.id.divider);
        view.setTag(holder);
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int section) {
        if(items != null){
            // Linear scan bounded by getCount: with entries starting A, A, B, section 'B' (66)
            // returns 2, and a letter with no entry returns -1.
            for(int i = 0; i < getCount(); i++){
                if(items.get(i).getCompany_alif().toUpperCase().charAt(0) == section){
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Out-of-range positions and a null list map to section 0.
        return items != null && items.size() > position ? items.get(position).getCompany_alif().toUpperCase().charAt(0) : 0;
    }

    class CompanyHolder{
        TextView alifText;
        TextView nameText;
        View divider;
    }
}

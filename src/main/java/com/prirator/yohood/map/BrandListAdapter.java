/*
 * List adapter for brand entries that shows either the full item list or a filtered, reordered
 * subset. The showingAll flag chooses the list, and getCount, getItem and getItemView all follow
 * it. applyFilter rebuilds filteredItems from a search text, tells an optional FilterListener
 * whether the search found nothing, and refreshes the list.
 */
package com.prirator.yohood.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.base.BaseListAdapter;
import com.prirator.yohood.map.BrandMapResult.BrandEntry;

import java.util.ArrayList;
import java.util.List;

public class BrandListAdapter extends BaseListAdapter<BrandEntry> {

    /**
     * Filled by applyFilter; the fragment reads it directly to resolve clicked rows.
     */
    public List<BrandEntry> filteredItems = new ArrayList<BrandEntry>();
    
    /**
     * True while rows come from the full items list; applyFilter sets it false when a search has
     * results, or when a non-empty search finds nothing.
     */
    private boolean showingAll = true;

    
    private FilterListener filterListener;
    
    public interface FilterListener {
        public void onFilterEmptyChanged(boolean empty);
    }

    public void setFilterListener(FilterListener filterListener) {
        this.filterListener = filterListener;
    }
    
    public BrandListAdapter(Context context) {
        super(context);
    }
   
    @Override
    public int getCount() {
        return showingAll? items.size() : filteredItems.size();
    }

    @Override
    public Object getItem(int position) {
        return position > items.size()-1 ? null : (showingAll ? items.get(position) : filteredItems.get(position));
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        View view  = LayoutInflater.from(context).inflate(R.layout.brand_list_item_layout, parent, false);
        TextView brandName = (TextView) view.findViewById(R.id.map_brand_name);
        TextView brandBooth = (TextView) view.findViewById(R.id.map_brand_booth_id);
        
       // Each row reads from the list that showingAll selects. The booth text is left as the
       // layout's default when the entry has no booth.
       if(showingAll){
            brandName.setText(items.get(position).getName());
            if(items.get(position).getBooth() != null){
                brandBooth.setText(items.get(position).getBooth().getId() + "");
            }
       }else{
            brandName.setText(filteredItems.get(position).getName());
            if(filteredItems.get(position).getBooth() != null){
                brandBooth.setText(filteredItems.get(position).getBooth().getId() + "");
            }
       }
       return view;
    }
    
    /**
     * Matching is case-insensitive on either the brand name or the booth code. Entries whose name
     * starts with the text come first, then the other matches, each group in items order.
     */
    protected void applyFilter(CharSequence searchText) {
        showingAll = true;
        List<BrandEntry> result = new ArrayList<BrandEntry>();
        List<BrandEntry> prefixs = new ArrayList<BrandEntry>();

        if (searchText == null || searchText.length() == 0) {
            filteredItems.clear();
        } else {
           
            String source = searchText.toString().toLowerCase();
           
            // The loop reads names from this copy but adds items.get(i), so the same index refers
            // to the same entry as long as items is not changed meanwhile.
            final ArrayList<BrandEntry> backup = new ArrayList<BrandEntry>(items);

            int count = backup.size();
            for (int i = 0; i < count; i++) {
                String brandName = backup.get(i).getName();
                String boothCode = backup.get(i).getBoothId();
                
                // An entry already in result is not added again. Example: the text "ad" with names
                // Adidas, Nomad and Puma puts Adidas into prefixs, puts Nomad into result and
                // skips Puma.
                if (((brandName != null && brandName.toLowerCase().contains(source))
                        || (boothCode != null && boothCode.toLowerCase().contains(source)))
                        && !result.contains(items.get(i))) {
                    // entries whose name starts with the search text are listed first
                    if (brandName != null && brandName.toLowerCase().startsWith(source)) {
                        
                        prefixs.add(items.get(i));
                    } else {
                        
                        result.add(items.get(i));
                    }
                }
            }
        }

        // Places the prefix matches ahead of the others, giving Adidas, Nomad in the example
        // above.
        result.addAll(0, prefixs);
        if (filterListener != null) {
            // An empty search always reports "not empty", so the header tip is hidden when the
            // text is cleared.
            if (searchText.length() == 0) {
                filterListener.onFilterEmptyChanged(false);
            } else {
                filterListener.onFilterEmptyChanged((result.size() == 0));
            }
        }

        // With matches, the adapter switches to the new filtered list.
        if (result.size() > 0) {
            showingAll = false;
            filteredItems = result;
            notifyDataSetChanged();
        } else if (searchText == null || searchText.length() == 0 || filteredItems.size() == items.size()) {
            showingAll = true;
            notifyDataSetChanged();
        } else {
            // A non-empty search with no matches shows an empty list.
            showingAll = false;
            filteredItems.clear();
            notifyDataSetChanged();
        }

    }

}

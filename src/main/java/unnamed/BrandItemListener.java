/*
 * Rows are built lazily: getView looks up or creates the provider for the item's class and lets it
 * render, passing itself so the provider can write follow changes back. The item list can be
 * replaced, extended or emptied, each followed by a redraw.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.prirator.yohobuy.main.model.ActivityBrand;
import com.prirator.yohobuy.main.model.ProductBrand;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * List adapter for the followed-brands list: each item (ViewProviderHost) names the ViewProvider
 * class that builds its row; the view types are the provider classes given at construction. The
 * providers report a follow change back through onFavoriteChanged, which stores "Y" or "N" on the
 * item.
 */
public class BrandItemListener extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<ViewProviderHost> items;
    /**
     * Position in this list is the view type number handed to the ListView.
     */
    private List<Class<?>> viewTypes;
    /**
     * One provider instance per class, created on first use and reused for every row of that
     * class.
     */
    private Map<Class<? extends ViewProvider>, ViewProvider> providers =
            new HashMap<Class<? extends ViewProvider>, ViewProvider>();

    public BrandItemListener(Context context, List<ViewProviderHost> items, List<Class<?>> viewTypes) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.viewTypes = viewTypes;
    }

    public void setData(List<ViewProviderHost> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void addData(List<ViewProviderHost> more) {
        // Starts a list when none was given, so adding works before any setData.
        if (items == null) {
            items = new ArrayList<ViewProviderHost>();
        }
        if (more != null) {
            items.addAll(more);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Stores the new follow state of the item at position.
     */
    public void onFavoriteChanged(int position, boolean isFav) {
        // Out-of-range positions and a missing list are ignored.
        if (items == null || position < 0 || position >= items.size()) {
            return;
        }
        Object item = items.get(position);
        String fav = isFav ? "Y" : "N";
        // Only the flag stored on the item changes; no redraw is triggered here, and items of
        // other types are left as they are.
        if (item instanceof ProductBrand) {
            ((ProductBrand) item).setmIsFav(fav);
        } else if (item instanceof ActivityBrand) {
            ((ActivityBrand) item).setmFav(fav);
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Never below 1, as the adapter must report at least one view type.
        return viewTypes == null || viewTypes.isEmpty() ? 1 : viewTypes.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With viewTypes [A, B] an item whose provider is B gets type 1; a class not in the list
        // gives -1, folded into type 0.
        int type = viewTypes == null ? -1 : viewTypes.indexOf(items.get(position).getViewProviderClass());
        return type < 0 ? 0 : type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewProviderHost item = items.get(position);
        Class<? extends ViewProvider> providerClass = item.getViewProviderClass();
        ViewProvider provider = providers.get(providerClass);
        if (provider == null) {
            try {
                // Needs a no-argument constructor; any failure here becomes a RuntimeException
                // from getView.
                provider = providerClass.newInstance();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            providers.put(providerClass, provider);
        }
        return provider.createView(context, convertView, inflater, item, position, this);
    }
}

/*
 * Builds filter row objects from filter data. For each data entry it picks a row class: either the
 * one given, or the one registered for the entry's view type. It creates that class through its
 * no-argument constructor and hands it the context, the data and an optional parent container.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.prirator.yohobuy.filter.ui.ExpandableItem;
import com.prirator.yohobuy.filter.ui.FilterItem;
import com.prirator.yohobuy.filter.ui.FilterData;

public class FilterFactory {

    /**
     * Registry from view type number to row class; getViewClass returns null for a type with no
     * entry.
     */
    private static HashMap<Integer, Class<? extends FilterItem>> viewTypeMap = new HashMap<Integer, Class<? extends FilterItem>>();

    public static Class<? extends FilterItem> getViewClass(int viewType) {
        return viewTypeMap.get(viewType);
    }

    /**
     * create kind of filter
     */
    public static <T extends FilterItem> List<T> createFilters(Context context, List<? extends FilterData> itemDatas, Class<T> viewClass) {
        return createFilters(context, itemDatas, viewClass, null);
    }

    /**
     * create kind of filter, each attached to the given container
     */
    @SuppressWarnings("unchecked")
    public static <T extends FilterItem> List<T> createFilters(Context context, List<? extends FilterData> itemDatas,
                                            Class<T> viewClass, ExpandableItem container) {
        // Null data yields null rather than an empty list, so callers must check for it.
        if (itemDatas == null) return null;

        int count = itemDatas.size();
        List<T> items = new ArrayList<T>();
        for (int i = 0; i < count; i++) {
            T item = null;
            FilterData itemData = itemDatas.get(i);
            try {
                Class<T> cls;
                if (viewClass == null) {
                    cls = (Class<T>) getViewClass(itemData.getViewItemType());
                } else {
                    cls = viewClass;
                }
                // An entry with no class, or whose class cannot be created or set up, is skipped
                // and its exception printed. The result can therefore be shorter than the input,
                // and its indexes then no longer match the data's.
                if (cls != null) {
                    item = cls.newInstance();
                    item.setContext(context);
                    item.setData(itemData);
                    item.setParent(container);
                    items.add(item);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return items;
    }

}

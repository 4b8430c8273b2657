/*
 * Generic RecyclerView row holder. It finds child views by id on first use, caches them, and
 * offers chainable setters for text, selection, image and visibility.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class FilterViewHolder extends RecyclerView.ViewHolder {
    private Context context;
    /**
     * Cache from view id to the view found in this row.
     */
    private SparseArray<View> views;

    public FilterViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        views = new SparseArray<>();
    }

    public static FilterViewHolder create(Context context, ViewGroup parent, int layoutId) {
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new FilterViewHolder(context, itemView);
    }

    /**
     * The cast is unchecked, so asking for a type the view does not have fails where the result is
     * assigned. A missing id returns null each time and repeats the lookup.
     */
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public FilterViewHolder setText(int id, String text) {
        TextView view = getView(id);
        view.setText(text);
        return this;
    }

    public FilterViewHolder setSelected(int id, boolean selected) {
        View view = getView(id);
        view.setSelected(selected);
        return this;
    }

    public FilterViewHolder setImageResource(int id, int resId) {
        ImageView view = getView(id);
        view.setImageResource(resId);
        return this;
    }

    public FilterViewHolder setVisible(int id, boolean visible) {
        View view = getView(id);
        // Hidden views use GONE, so they give up their space in the layout.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}

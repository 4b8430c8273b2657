/*
 * Keeps an in-memory list of items for an Android list adapter; subclasses supply the row views,
 * while this class answers count, item and id queries from the list.
 */
package unnamed;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
	protected List<T> items = new ArrayList<T>();

	public BaseListAdapter(Context context) {

	}

	/**
	 * Appends to the existing list rather than replacing it, and returns the list's addAll result.
	 */
	public boolean addItems(List<? extends T> items) {
		return this.items.addAll(items);
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position, so ids shift when items before a row change.
		return position;
	}

	@Override
	public boolean isEmpty() {
		return items == null ? true : items.isEmpty();
	}

}

/*
 * Keeps a list of data-set observers for a wheel adapter and maps the WheelView-style method names
 * onto getCount, getView and the adapter's own observer methods.
 */
package unnamed;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

public abstract class ObservableAdapter implements WheelItemAdapter {
    /**
     * Created on first registration and null until then, which the other methods check.
     */
    private List<DataSetObserver> observers;

    @Override
    public View getItemView(View convertView, ViewGroup parent) {
        // By default there is no view for the empty item.
        return null;
    }

    @Override
    public void registerObserver(DataSetObserver observer) {
        if(observers==null) {
            observers = new LinkedList<DataSetObserver>();
        }
        observers.add(observer);
    }

    @Override
    public void unregisterObserver(DataSetObserver observer) {
        if(observers!=null) {
            observers.remove(observer);
        }
    }

    /**
     * Subclasses call this after changing data; each observer's onChanged runs in registration
     * order.
     */
    protected void notifyObservers() {
        if(observers!=null) {
            for(DataSetObserver observer:observers) {
                observer.onChanged();
            }
        }
    }

    // WheelViewAdapter names, as the WheelView calls them.
    @Override
    public int getItemsCount() {
        return getCount();
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        return getView(index, convertView, parent);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        unregisterObserver(observer);
    }
}

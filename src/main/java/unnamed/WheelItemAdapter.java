package unnamed;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import com.prirator.yohobuy.widget.wheel.WheelViewAdapter;

/**
 * The items a wheel shows (android-wheel's WheelViewAdapter under the names this package uses):
 * item count, item view, the empty-item view, and data observers. It is a WheelViewAdapter, so a
 * WheelView takes it directly.
 */
public interface WheelItemAdapter extends WheelViewAdapter {

    int getCount();

    View getView(int index, View convertView, ViewGroup parent);

    View getItemView(View convertView, ViewGroup parent);

    void registerObserver(DataSetObserver observer);

    void unregisterObserver(DataSetObserver observer);
}

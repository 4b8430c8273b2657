/*
 * Lets a list build or recycle a row view from untyped data and a position, reporting events
 * through a BrandItemListener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public interface ViewProvider {

    public View createView(Context context,
                           View view, LayoutInflater inflater, Object data, int position, BrandItemListener listener);

}

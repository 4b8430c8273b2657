/*
 * Shows the sort direction. createView inflates the layout and caches its three views. updateView
 * picks the up or down arrow for "up" or "down" and shows the default image for anything else,
 * including null.
 */
package unnamed;

import com.prirator.R;

import android.view.View;
import android.widget.ImageView;

public class SortIndicatorSection extends BaseSearchSection<String> {
    private View defaultView;
    private View emptyView;
    private ImageView arrowImage;

    @Override
    protected View createView() {
        // The views are cached here because createView runs from the base constructor, so they
        // exist before the first updateView.
        View v = ActivityProvider.inflateLayout(R.layout.sort_indicator_layout);
        arrowImage = (ImageView) v.findViewById(R.id.sort_arrow_image);
        defaultView = v.findViewById(R.id.sort_by_default_image);
        emptyView = v.findViewById(R.id.sort_empty_view);
        return v;
    }

    @Override
    protected void updateView() {
        // The up and down branches show emptyView and hide defaultView; any other value shows the
        // default state.
        emptyView.setVisibility(View.VISIBLE);
        defaultView.setVisibility(View.GONE);
        if ("up".equals(data)) {
            arrowImage.setImageResource(R.drawable.icon_up);
        } else if ("down".equals(data)) {
            arrowImage.setImageResource(R.drawable.icon_down);
        } else {
            emptyView.setVisibility(View.GONE);
            defaultView.setVisibility(View.VISIBLE);
        }
    }
}

/*
 * A list footer that shows the load-more state. TagCallback events switch it between loading,
 * finished and click-to-load views by changing the title text and the visibility of the progress
 * bar and an image container. It starts hidden. The loadMoreEnabled flag, set through
 * onLoadingChanged, decides whether a finished load shows an end message or only hides the
 * container and progress bar.
 */
package unnamed;

import com.prirator.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadMoreFooter extends LinearLayout implements TagCallback {
    private TextView titleView;
    private ImageView arrowView;
    private ProgressBar progressBar;
    private TextView lastUpdateView;

    private FrameLayout footerContainer;
    /**
     * Starts true; written only by onLoadingChanged and read only in onItemChanged.
     */
    private boolean loadMoreEnabled = true;

    public LoadMoreFooter(Context context) {
        super(context);
        initView();
    }

    public FrameLayout getFlImgFooter() {
        return footerContainer;
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.cube_ptr_custom_footer, this);
        titleView = (TextView) findViewById(R.id.ptr_classic_header_rotate_view_header_title);
        lastUpdateView = (TextView) findViewById(R.id.ptr_classic_header_rotate_view_header_last_update);
        progressBar = (ProgressBar) findViewById(R.id.ptr_classic_header_rotate_view_progressbar);
        arrowView = (ImageView) findViewById(R.id.ptr_classic_header_rotate_view);
        footerContainer = (FrameLayout) findViewById(R.id.flImgFooter);

        // The arrow and last-update views from the inflated layout are never shown again by this
        // class. The footer itself stays GONE until a callback makes it visible.
        arrowView.setVisibility(View.GONE);
        lastUpdateView.setVisibility(View.GONE);
        footerContainer.setVisibility(View.GONE);
        setVisibility(GONE);
    }

    @Override
    public void onItemSelected(ActionResult helper) {
        setVisibility(View.VISIBLE);
        footerContainer.setVisibility(GONE);
        progressBar.setVisibility(View.VISIBLE);
        titleView.setText(R.string.cube_views_load_more_loading);
    }

    @Override
    public void onItemChanged(ActionResult helper, boolean isEmpty, boolean changingViewMoreFlag) {
        // When changingViewMoreFlag is true, the footer turns INVISIBLE, keeping its space,
        // whatever loadMoreEnabled holds.
        if (!changingViewMoreFlag) {
            if (loadMoreEnabled) {
                footerContainer.setVisibility(VISIBLE);
                setVisibility(View.VISIBLE);
                // isEmpty picks the empty-list message over the no-more-items one.
                if (isEmpty) {
                    titleView.setText(R.string.cube_views_load_more_loaded_empty);
                } else {
                    titleView.setText(R.string.cube_views_load_more_loaded_no_more);
                }
                // INVISIBLE keeps the bar's space in the layout, while the disabled branch uses
                // GONE.
                progressBar.setVisibility(INVISIBLE);
            } else {
                // With load more off, the footer's own visibility and title stay as the previous
                // callback left them.
                footerContainer.setVisibility(GONE);
                progressBar.setVisibility(GONE);
            }
        } else {
            footerContainer.setVisibility(GONE);
            setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onItemRemoved(ActionResult helper) {
        setVisibility(View.VISIBLE);
        footerContainer.setVisibility(GONE);
        // Idle state: shows the click-to-load-more text, with the progress bar hidden but still
        // taking space.
        titleView.setText(R.string.cube_views_load_more_click_to_load_more);
        progressBar.setVisibility(INVISIBLE);
    }

    @Override
    public void onLoadingChanged(boolean loading) {
        loadMoreEnabled = loading;
    }
}

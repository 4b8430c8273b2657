/*
 * Shows a local photo file as a preview. createView inflates the shared search item layout once.
 * Each bindData call looks up the views, hides the title and its divider, and loads the image file
 * named by the data path.
 */
package unnamed;

import com.prirator.R;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.YohoBuyApplicationLike;

import java.io.File;

public class PhotoPreviewSection extends BaseSearchSection<String> {
    private ImageView photoView;
    private ImageView thumbView;
    private TextView countView;
    private TextView titleView;

    @Override
    protected View createView() {
        return View.inflate(YohoBuyApplicationLike.getContext(), R.layout.search_item_one, null);
    }

    @Override
    protected void updateView() {
        // The views are looked up on every update, so getPhotoView returns null until bindData has
        // run at least once.
        photoView = (ImageView)rootView.findViewById(R.id.photo_image);
        thumbView = (ImageView)rootView.findViewById(R.id.placeholder_image);
        titleView = (TextView)rootView.findViewById(R.id.photo_title);
        countView = (TextView)rootView.findViewById(R.id.placeholder_hint_text);
        View titleDivider = rootView.findViewById(R.id.photo_title_divider);
        titleDivider.setVisibility(View.GONE);

        titleView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(data)) {
            File f = new File(data);
            // A missing or zero-length file leaves whatever image the view already shows.
            if (f.exists() && f.length() > 0) {
                photoView.setImageURI(Uri.fromFile(f));
            }
        }
    }

    public ImageView getPhotoView() {
        return photoView;
    }
}

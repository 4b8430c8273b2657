/*
 * Check-state contract that can also show or hide a separate icon; implemented by
 * FullCheckableStyleImpl.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

public interface FullCheckableStyle {
    public void updateFullState(ImageView checkImg, TextView textView, boolean isCheck);

    public void setIconVisible(ImageView iconImg, boolean isVisible);
}

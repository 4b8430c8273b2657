/*
 * Contract for drawing a check icon and label for a checked flag.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

public interface CheckableStyle {
    public void updateCheckState(ImageView checkImg, TextView textView, boolean isCheck);
}

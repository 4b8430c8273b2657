/*
 * Same-shaped check-state contract, kept separate and implemented by AltCheckableStyle.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

public interface CheckableStyleVariant {
    public void updateCheckState(ImageView checkImg, TextView textView, boolean isCheck);
}

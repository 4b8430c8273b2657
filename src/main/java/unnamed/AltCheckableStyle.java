/*
 * Paints a check icon and its label with the recommend style drawables: checked shows the checked
 * drawable with color_313131 text, and unchecked shows the uncheck drawable with color_999999
 * text.
 */
package unnamed;

import com.prirator.R;

import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.YohoBuyApplicationLike;

public class AltCheckableStyle implements CheckableStyleVariant {
    @Override
    public void updateCheckState(ImageView checkImg, TextView textView, boolean isCheck) {
        // Any Throwable, such as one from a null view, is swallowed, leaving the views as far as
        // the update got.
        try {
            if (isCheck) {
                checkImg.setImageResource(R.drawable.ic_2015_recommend_style_checked);
                textView.setTextColor(YohoBuyApplicationLike.getContext().getResources().getColor(R.color.color_313131));
            } else {
                checkImg.setImageResource(R.drawable.ic_2015_recommend_style_uncheck);
                textView.setTextColor(YohoBuyApplicationLike.getContext().getResources().getColor(R.color.color_999999));
            }
        } catch (Throwable e) {}
    }
}

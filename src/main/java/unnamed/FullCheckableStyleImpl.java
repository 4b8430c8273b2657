/*
 * Paints a check icon and label with the recommend age drawables, using color_313131 text when
 * checked and color_999999 when not, and toggles the visibility of a separate icon.
 */
package unnamed;

import com.prirator.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.YohoBuyApplicationLike;

public class FullCheckableStyleImpl implements FullCheckableStyle {

    @Override
    public void updateFullState(ImageView checkImg, TextView textView, boolean isCheck) {
        // Any Throwable is swallowed, leaving the views as far as the update got.
        try {
            if (isCheck) {
                checkImg.setImageResource(R.drawable.ic_2015_recommend_age_checked);
                textView.setTextColor(YohoBuyApplicationLike.getContext().getResources().getColor(R.color.color_313131));
            } else {
                checkImg.setImageResource(R.drawable.ic_2015_recommend_age_uncheck);
                textView.setTextColor(YohoBuyApplicationLike.getContext().getResources().getColor(R.color.color_999999));
            }
        } catch (Throwable e) {

        }
    }

    @Override
    public void setIconVisible(ImageView iconImg, boolean isVisible) {
        // A null icon is ignored. Hiding uses GONE, so the icon gives up its layout space instead
        // of leaving a gap.
        if (iconImg != null)
            iconImg.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
}

/*
 * Paints a check icon and label with the recommend gender drawables: color_313131 text when
 * checked and color_999999 when not.
 */
package unnamed;

import com.prirator.R;

import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.YohoBuyApplicationLike;

public class DefaultCheckableStyle implements CheckableStyle {

    @Override
    public void updateCheckState(ImageView checkImg, TextView textView, boolean isCheck) {
        // Any Throwable is swallowed, so a null view leaves the views partly updated or untouched.
        try {
            if (isCheck) {
                checkImg.setImageResource(R.drawable.ic_2015_recommend_gender_checked);
                textView.setTextColor(YohoBuyApplicationLike.getContext().getResources().getColor(R.color.color_313131));
            } else {
                checkImg.setImageResource(R.drawable.ic_2015_recommend_gender_uncheck);
                textView.setTextColor(YohoBuyApplicationLike.getContext().getResources().getColor(R.color.color_999999));
            }
        } catch (Throwable e) {

        }
    }

}

/*
 * Two static view helpers: one hides the soft keyboard for a view, the other sets one of two fixed
 * drawables on an ImageView.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

public class KeyboardUtils {
    public static void hideSoftInput(final Context context, final View view) {
        // If the view refuses focus, the keyboard is left as it is.
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    public static void setImageForMode(ImageView to, int mode) {
        int res;
        switch (mode) {
        // Only mode 2 picks the first image; every other mode gets the second.
        case 2:
            res = 2130840794;
            break;
        default:
            res = 2130840806;
            break;
        }
        if (to != null) {
            to.setImageResource(res);
        }
    }
}

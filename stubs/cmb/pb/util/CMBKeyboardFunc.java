// Stand-in for China Merchants Bank's secure keyboard cmb.pb.util.CMBKeyboardFunc (not served by
// any registry). The bank's keyboard is not here, so it handles no page URL.
package cmb.pb.util;

import android.app.Activity;
import android.webkit.WebView;

public class CMBKeyboardFunc {

    public CMBKeyboardFunc(Activity activity) {
    }

    /** True when the URL asked for the bank's keyboard and was handled; here never. */
    public boolean HandleUrlCall(WebView webView, String url) {
        return false;
    }
}

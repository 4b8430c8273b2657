/*
 * Wraps a view, forwarding scroll-x setting and the hardware-acceleration query straight to it.
 * These calls need API levels 14 and 11.
 */
package unnamed;

import android.annotation.TargetApi;
import android.view.View;

public class ViewWrapper extends ViewHelpers.BaseViewHelper {
    public ViewWrapper(View view) {
        super(view);
    }

    @Override
    @TargetApi(14)
    public void setScrollX(int scrollX) {
        this.view.setScrollX(scrollX);
    }

    @Override
    @TargetApi(11)
    public boolean isHardwareAccelerated() {
        return this.view.isHardwareAccelerated();
    }

}

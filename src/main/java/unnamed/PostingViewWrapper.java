/*
 * A ViewWrapper whose postOnAnimation forwards to the view's own method, which needs API level 16.
 */
package unnamed;

import android.annotation.TargetApi;
import android.view.View;

public class PostingViewWrapper extends ViewWrapper {
    public PostingViewWrapper(View view) {
        super(view);
    }

    @Override
    @TargetApi(16)
    public void postOnAnimation(Runnable runnable) {
        this.view.postOnAnimation(runnable);
    }
}

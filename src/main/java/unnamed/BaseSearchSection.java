/*
 * Base for search sections: the constructor builds rootView through createView, before any
 * subclass field initializers run, and bindData stores the data and then calls updateView to
 * redraw.
 */
package unnamed;

import android.view.View;

public abstract class BaseSearchSection<Data> {
    public View rootView;
    protected Data data;

    public BaseSearchSection() {
        rootView = createView();
    }

    protected abstract View createView();

    protected abstract void updateView();

    public void bindData(Data data) {
        this.data = data;
        updateView();
    }

    public View getRootView() {
        return rootView;
    }
}

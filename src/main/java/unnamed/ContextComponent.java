/*
 * Base for components that need an Android Context: start stores a non-null context, throwing
 * otherwise, and only then calls the subclass's onStart hook.
 */
package unnamed;

import android.content.Context;

/**
 * Context 组件基类
 */
public abstract class ContextComponent {

    protected Context context;

    protected void setContext(Context context) {
        if (context != null) {
            this.context = context;
        } else {
            throw new RuntimeException("context is null");
        }
    }

    /**
     * 初始化对象
     */
    public void start(Context context) {
        setContext(context);
        onStart();
    }

    public abstract void onStart();
}

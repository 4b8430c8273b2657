/*
 * Detects the soft keyboard by comparing the root view's height with the window's visible frame on
 * every global layout pass. It tells registered listeners when the keyboard appears, with its
 * height, or disappears. The constructor registers itself with the view tree observer, so
 * detection starts at construction. keyboardVisible holds the last reported state, so listeners
 * are called only when it changes.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

/**
 * 键盘显示隐藏监听器，支持软键盘高度计算.
 *
 * @see ViewTreeObserver
 * @see ViewTreeObserver.OnGlobalLayoutListener
 */
public class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

    // 最近一次键盘显示时的高度
    private int keyboardHeight;

    private final View rootView;
    private boolean keyboardVisible;
    private final List<KeyboardListener> listeners = new LinkedList<>();

    /**
     * 键盘监听构造器
     *
     * @param contentView ContentView
     * @param initialVisibility 软键盘初始化状态
     */
    public KeyboardVisibilityListener(final View contentView, final boolean initialVisibility) {
        // content view
        rootView = contentView;
        // Starting state; passing true while the keyboard is closed makes the first layout pass
        // report a hide.
        keyboardVisible = initialVisibility;

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * 键盘监听构造器
     *
     * @param contentView ContentView
     */
    public KeyboardVisibilityListener(final View contentView) {
        this(contentView, false);
    }

    @Override
    public void onGlobalLayout() {
        final Rect visibleDisplayFrame = new Rect();
        rootView.getWindowVisibleDisplayFrame(visibleDisplayFrame);
        // Root height minus visible height is the part covered by the keyboard plus the status
        // bar: with a root of 1920 and a visible frame from 75 to 1100 it is 1920 - 1025 = 895,
        // counted as shown.
        final int heightDiff =
                rootView.getRootView().getHeight() - (visibleDisplayFrame.bottom - visibleDisplayFrame.top);
        // 100 px threshold; a difference of exactly 100 changes nothing either way, and a resize
        // while the state stays the same is not reported again.
        if (!keyboardVisible && heightDiff > 100) {
            keyboardVisible = true;
            notifyKeyboardShown(heightDiff);
        } else if (keyboardVisible && heightDiff < 100) {
            keyboardVisible = false;
            notifyKeyboardHidden();
        }
    }

    /**
     * 增加一个键盘监听器
     *
     * @param listener KeyboardListener
     */
    public void addListener(final KeyboardListener listener) {
        // Duplicates are kept and notified once per entry; null entries are skipped when
        // notifying.
        listeners.add(listener);
    }

    /**
     * 通知键盘显示事件
     * @param keyboardHeight 键盘高度
     */
    private void notifyKeyboardShown(final int keyboardHeight) {
        this.keyboardHeight = keyboardHeight;
        for (final KeyboardListener listener : listeners) {
            if (null != listener) {
                listener.onKeyboardShown(keyboardHeight);
            }
        }
    }

    /**
     * 通知键盘隐藏事件
     */
    private void notifyKeyboardHidden() {
        for (final KeyboardListener listener : listeners) {
            if (null != listener) {
                listener.onKeyboardHidden();
            }
        }
    }

    /**
     * 键盘监听器接口
     */
    public interface KeyboardListener {
        /**
         * 键盘显示回调
         *
         * @param height 键盘高度
         */
        void onKeyboardShown(int height);

        /**
         * 键盘隐藏回调
         */
        void onKeyboardHidden();
    }

}

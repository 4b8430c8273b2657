package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

/**
 * Tells listeners when the soft keyboard opens or closes over an activity's root view, judged by
 * how much of the root the visible window leaves uncovered (a gap of more than 100 px means the
 * keyboard is up).
 */
public class SoftKeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyboardListener {
        void onKeyboardShown(int keyboardHeightInPx);

        void onKeyboardHidden();
    }

    private static final int MIN_KEYBOARD_HEIGHT_PX = 100;

    private final List<KeyboardListener> listeners = new LinkedList<KeyboardListener>();
    private final View rootView;
    private boolean keyboardOpen;

    public SoftKeyboardWatcher(View rootView) {
        this(rootView, false);
    }

    public SoftKeyboardWatcher(View rootView, boolean keyboardOpen) {
        this.rootView = rootView;
        this.keyboardOpen = keyboardOpen;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int heightDiff = rootView.getRootView().getHeight() - (visible.bottom - visible.top);
        if (!keyboardOpen && heightDiff > MIN_KEYBOARD_HEIGHT_PX) {
            keyboardOpen = true;
            for (KeyboardListener listener : listeners) {
                listener.onKeyboardShown(heightDiff);
            }
        } else if (keyboardOpen && heightDiff < MIN_KEYBOARD_HEIGHT_PX) {
            keyboardOpen = false;
            for (KeyboardListener listener : listeners) {
                listener.onKeyboardHidden();
            }
        }
    }

    public boolean isKeyboardOpen() {
        return keyboardOpen;
    }

    public void addListener(KeyboardListener listener) {
        listeners.add(listener);
    }

    public void removeListener(KeyboardListener listener) {
        listeners.remove(listener);
    }
}

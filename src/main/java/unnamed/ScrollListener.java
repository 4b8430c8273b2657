/*
 * Callbacks for scroll position with touch and immediacy flags, direction changes, and stopping.
 */
package unnamed;

public interface ScrollListener {
    void onPositionUpdated(int scrollY, boolean fromTouch, boolean immediate);

    void onDirectionChanged(ScrollDirection direction);

    void onStopped();
}

/*
 * Listener for tag item selection, change with orientation and attachment flags, removal and
 * loading state.
 */
package unnamed;

public interface TagCallback {
    void onItemSelected(TagItem tagItem);
    void onItemChanged(TagItem tagItem, boolean isVertical, boolean isAttached);
    void onItemRemoved(TagItem tagItem);
    void onLoadingChanged(boolean loading);
}

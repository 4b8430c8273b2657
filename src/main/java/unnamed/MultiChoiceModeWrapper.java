/*
 * Sits between a list view and a supplied choice-mode callback, forwarding every action-mode event
 * to it and adding list housekeeping. Long clicks are turned off while a mode created by the
 * wrapped callback is active. When the mode ends, the list's choices, sync state and layout are
 * reset and long clicks come back.
 */
package unnamed;

import android.annotation.TargetApi;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.prirator.yohobuy.shareorder.widget.AbsHListView;

public class MultiChoiceModeWrapper implements ChoiceModeCallback {

    private ChoiceModeCallback wrapped;
    private AbsHListView listView;

    public MultiChoiceModeWrapper(AbsHListView listView) {
        this.listView = listView;
    }

    /**
     * Must be set before any callback arrives, because each method forwards to it without a null
     * check.
     */
    public void setWrapped(ChoiceModeCallback callback) {
        wrapped = callback;
    }

    public boolean hasWrapped() {
        return wrapped != null;
    }

    @Override
    @TargetApi(11)
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        boolean created = false;
        if(wrapped.onCreateActionMode(mode, menu)) {
            listView.setLongClickable(false);
            created = true;
        }

        return created;
    }

    @Override
    @TargetApi(11)
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return wrapped.onPrepareActionMode(mode, menu);
    }

    @Override
    @TargetApi(11)
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return wrapped.onActionItemClicked(mode, item);
    }

    @Override
    @TargetApi(11)
    public void onDestroyActionMode(ActionMode mode) {
        wrapped.onDestroyActionMode(mode);
        listView.choiceActionMode = null;
        listView.clearChoices();
        listView.dataChanged = true;
        listView.saveSyncState();
        listView.requestLayout();
        listView.setLongClickable(true);
    }

    @Override
    @TargetApi(11)
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
        this.wrapped.onItemCheckedStateChanged(mode, position, id, checked);
        // Finishing the mode once nothing is checked leads to onDestroyActionMode, which resets
        // the list.
        if(listView.getCheckedItemCount() == 0) {
            mode.finish();
        }

    }
}

/*
 * Adds a notice to the ActionMode callbacks each time an item's checked state changes.
 */
package unnamed;

import android.annotation.TargetApi;
import android.view.ActionMode;

@TargetApi(11)
public interface ChoiceModeCallback extends ActionMode.Callback {

    void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked);
}

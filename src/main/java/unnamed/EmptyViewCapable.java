/*
 * Declares one method that passes a View to an implementing type.
 */
package unnamed;

import android.view.View;

public interface EmptyViewCapable {
  public void setEmptyViewInternal(View emptyView);
}

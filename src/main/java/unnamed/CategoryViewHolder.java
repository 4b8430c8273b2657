/*
 * Holds the label TextView of one category menu row for reuse.
 */
package unnamed;

import android.widget.TextView;

class CategoryViewHolder {
    TextView label;
}

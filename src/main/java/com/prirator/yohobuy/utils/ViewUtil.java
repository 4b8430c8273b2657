package com.prirator.yohobuy.utils;

import android.view.View;

/**
 * Shows or hides the panels of the checkout screens (invoice, payment type, delivery time) and
 * their arrows.
 */
public class ViewUtil {

    public static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** An expanded panel (or its arrow) is shown, a folded one hidden. */
    public static void setExpanded(View view, boolean expanded) {
        setVisible(view, expanded);
    }
}

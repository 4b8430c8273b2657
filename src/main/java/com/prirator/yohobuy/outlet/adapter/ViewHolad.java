/*
 * Holds the tab label view cached in each tab row's tag.
 */
package com.prirator.yohobuy.outlet.adapter;

import android.widget.TextView;

class ViewHolad {
    TextView textView;
}

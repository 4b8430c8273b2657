package com.prirator.yohobuy.publicmodel;

import android.view.View;

/**
 * A click on a view of the mine page that another view forwards on the event bus.
 */
public class ViewClickEvent {
    private View v;

    public ViewClickEvent(View v) {
        this.v = v;
    }

    public View getV() {
        return v;
    }
}

/*
 * A direct event telling JS that a pull-to-refresh started on the view whose id it carries.
 * dispatch passes null as the data, so no payload is sent.
 */
package com.prirator.react.views.prtrefresh;

import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/**
 * Event emitted by refresh layout when a refresh is triggered.
 */
public class RefreshEvent extends Event<RefreshEvent> {

    protected RefreshEvent(int viewId) {
        super(viewId);
    }

    @Override
    public String getEventName() {
        return "topRefresh";
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), null);
    }
}

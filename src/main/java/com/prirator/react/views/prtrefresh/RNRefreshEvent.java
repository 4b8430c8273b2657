/*
 * A refresh event with no payload, sent to JavaScript for the view tag under the fixed name
 * topRefresh.
 */
package com.prirator.react.views.prtrefresh;

import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class RNRefreshEvent extends Event<RNRefreshEvent> {
    protected RNRefreshEvent(int viewTag) {
        super(viewTag);
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), null);
    }

    @Override
    public String getEventName() {
        return "topRefresh";
    }
}

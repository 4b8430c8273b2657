/*
 * A React Native UI event with no payload: dispatch sends null data to the view tag, under a name
 * taken from the runtime class's simple name.
 */
package com.prirator.react.views.imageview;

import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class RNImageViewEvent extends Event {
    protected RNImageViewEvent(int viewTag) {
        super(viewTag);
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), null);
    }

    @Override
    public String getEventName() {
        // Each subclass therefore gets its own event name.
        return getClass().getSimpleName();
    }
}

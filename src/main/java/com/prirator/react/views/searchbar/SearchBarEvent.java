/*
 * A React Native view event whose name is its own runtime class's simple name, sent to JavaScript
 * for the view tag with no payload.
 */
package com.prirator.react.views.searchbar;

import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class SearchBarEvent extends Event {

    protected SearchBarEvent(int viewTag) {
        super(viewTag);
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), null);
    }

    @Override
    public String getEventName() {
        // A subclass named X reports "X", so each subclass gets a distinct event name.
        return getClass().getSimpleName();
    }
}

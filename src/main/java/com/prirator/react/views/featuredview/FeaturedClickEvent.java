/*
 * Carries a tapped item's index from the native featured view to JavaScript as an onClick event.
 * Its payload is a map with one int field, index.
 */
package com.prirator.react.views.featuredview;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/**
 * featured view item click event
 */
public class FeaturedClickEvent extends Event {

    private final int index;

    protected FeaturedClickEvent(int viewTag, int index) {
        super(viewTag);
        this.index = index;
    }

    @Override
    public String getEventName() {
        return "onClick";
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        // Sent to the view with the given tag under the onClick name that the view manager
        // registers.
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), buildArguments());
    }

    private WritableMap buildArguments() {
        WritableMap eventData = Arguments.createMap();
        eventData.putInt("index", index);
        return eventData;
    }


}

/*
 * Reports a click on a position to JavaScript as an "onClick" event whose payload is a map holding
 * that position under "index".
 */
package com.prirator.react.views.featuredview;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/**
 * item 点击事件
 *
 */
public class ItemClickEvent extends Event {

    public static final String EVENT_NAME = "onClick";

    private final int mPosition;

    protected ItemClickEvent(int viewTag, int position) {
        super(viewTag);
        mPosition = position;
    }

    @Override
    public String getEventName() {
        return EVENT_NAME;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), serializeEventData());
    }

    /**
     * A position of 2 is sent as {"index": 2}; a new map is built on each dispatch.
     */
    private WritableMap serializeEventData() {
        WritableMap eventData = Arguments.createMap();
        eventData.putInt("index", mPosition);
        return eventData;
    }
}

/*
 * A direct event named topPageSelected that both pagers fire when the library reports a page
 * change. It sends JS a map holding the new position, and the managers link the name to the
 * onPageSelected prop.
 */
package com.prirator.react.views.recyclerviewpager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/**
 * Event emitted by pager when a new page is selected.
 */
class PageSelectedEvent extends Event<PageSelectedEvent> {

    private final int position;


    protected PageSelectedEvent(int viewId, int position) {
        super(viewId);
        this.position = position;
    }

    @Override
    public String getEventName() {
        return "topPageSelected";
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), buildArguments());
    }

    private WritableMap buildArguments() {
        // For position 2 the payload is {position: 2}.
        WritableMap data = Arguments.createMap();
        data.putInt("position", position);
        return data;
    }
}

/*
 * An event with no payload whose name is the runtime class's simple name, so a subclass is
 * reported under its own name.
 */
package com.prirator.react.views.backgroundview;

import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class RNBackgroundViewEvent extends Event{

    protected RNBackgroundViewEvent(int viewTag) {
        super(viewTag);
    }

    @Override
    public String getEventName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(getViewTag(),getEventName(),null);
    }

}

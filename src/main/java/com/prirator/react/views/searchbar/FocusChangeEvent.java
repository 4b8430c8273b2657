/*
 * A React Native event that carries only a view tag; the search bar manager dispatches it whenever
 * the outer search bar view's focus changes.
 */
package com.prirator.react.views.searchbar;

import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class FocusChangeEvent extends Event<FocusChangeEvent> {

    protected FocusChangeEvent(int viewTag) {
        super(viewTag);
    }

    @Override
    public String getEventName() {
        // The event name is taken from the class's simple name, so JavaScript receives it as
        // FocusChangeEvent.
        return getClass().getSimpleName();
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), null);
    }
}

/*
 * A React Native event for a view tag, named by this class's simple name, whose dispatch sends no
 * payload map.
 */
package com.prirator.react.views.goodsstoreview;

import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class RNGoodsStoreViewEvent extends Event {
    protected RNGoodsStoreViewEvent(int viewTag) {
        super(viewTag);
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), null);
    }

    @Override
    public String getEventName() {
        return this.getClass().getSimpleName();
    }
}

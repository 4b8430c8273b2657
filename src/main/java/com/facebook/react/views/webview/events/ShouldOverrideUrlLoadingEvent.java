/*
 * Event that carries a prepared map of data from a web view to JavaScript under the name
 * topShouldOverrideUrlLoading. Each instance is delivered on its own, because it never coalesces,
 * and it reports itself as synchronous.
 */
package com.facebook.react.views.webview.events;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class ShouldOverrideUrlLoadingEvent
  extends Event<ShouldOverrideUrlLoadingEvent>
{
  public static final String EVENT_NAME = "topShouldOverrideUrlLoading";
  /**
   * Sent unchanged as the event payload in dispatch.
   */
  private WritableMap mEventData;
  
  public ShouldOverrideUrlLoadingEvent(int viewId, WritableMap eventData)
  {
    super(viewId);
    this.mEventData = eventData;
  }
  
  public boolean canCoalesce()
  {
    // Every instance is delivered, even if several for the same view are queued together.
    return false;
  }
  
  public short getCoalescingKey()
  {
    return 0;
  }
  
  public String getEventName()
  {
    return "topShouldOverrideUrlLoading";
  }
  
  public boolean isSync()
  {
    // Marks the event as synchronous for any dispatcher that checks isSync.
    return true;
  }
  
  public void dispatch(RCTEventEmitter rctEventEmitter)
  {
    // Emits the stored map for the view tag given to the constructor.
    rctEventEmitter.receiveEvent(getViewTag(), getEventName(), this.mEventData);
  }
}

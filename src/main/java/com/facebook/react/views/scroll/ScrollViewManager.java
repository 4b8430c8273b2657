/*
 * Native module that answers a JavaScript request for the frames of a scroll view's children. It
 * looks the view up by tag. The scroll view is either that view itself or the first child of a
 * swipe-refresh layout. The child frames are converted from pixels to density-independent units
 * and passed back in one callback call.
 */
package com.facebook.react.views.scroll;

import android.view.View;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.views.swiperefresh.ReactSwipeRefreshLayout;

import java.util.ArrayList;

public class ScrollViewManager
  extends ReactContextBaseJavaModule
{
  public ScrollViewManager(ReactApplicationContext reactContext)
  {
    super(reactContext);
  }
  
  /**
   * Callable from JavaScript, and the callback gets one array of maps with the keys index, height,
   * width, x and y.
   */
  @ReactMethod
  public void calculateChildFrames(int reactTag, Callback callback)
  {
    // Resolves the tag through the UIManagerModule's UI implementation, so the tag must name a
    // view that this implementation currently knows.
    View localView = ((UIManagerModule)getReactApplicationContext().getNativeModule(UIManagerModule.class)).getUIImplementation().getView(reactTag);
    ReactScrollView localScrollView;
    if ((localView instanceof ReactScrollView)) {
      localScrollView = (ReactScrollView)localView;
    } else if ((localView instanceof ReactSwipeRefreshLayout)) {
      // the scroll view is the first child of the refresh layout
      localScrollView = (ReactScrollView)((ReactSwipeRefreshLayout)localView).getChildAt(0);
    } else {
      // Any other kind of view, or no view, leaves no scroll view to measure.
      localScrollView = null;
    }
    // Without a scroll view the method returns without invoking the callback at all.
    if (localScrollView != null)
    {
      ArrayList localArrayList = localScrollView.calculateChildFrames();
      WritableArray localWritableArray = Arguments.createArray();
      // A null frame list still produces a callback, with an empty array.
      if (localArrayList != null)
      {
        // reactTag is reused as the loop index, since the view tag is no longer needed here.
        for (reactTag = 0; reactTag < localArrayList.size(); reactTag++)
        {
          ChildFrame localChildFrame = (ChildFrame)localArrayList.get(reactTag);
          WritableMap localWritableMap = Arguments.createMap();
          localWritableMap.putInt("index", localChildFrame.index);
          // Each pixel value is divided by the screen density, so at density 2 a height of 300 px
          // is reported as 150.
          localWritableMap.putDouble("height", PixelUtil.toDIPFromPixel(localChildFrame.height));
          localWritableMap.putDouble("width", PixelUtil.toDIPFromPixel(localChildFrame.width));
          localWritableMap.putDouble("x", PixelUtil.toDIPFromPixel(localChildFrame.x));
          localWritableMap.putDouble("y", PixelUtil.toDIPFromPixel(localChildFrame.y));
          localWritableArray.pushMap(localWritableMap);
        }
      }
      // The array is wrapped as the single argument of the callback.
      callback.invoke(new Object[] { localWritableArray });
    }
  }
  
  public String getName()
  {
    // The name JavaScript uses to reach this module.
    return "ScrollViewManager";
  }
}

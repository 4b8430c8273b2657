package com.facebook.react.uimanager;

/**
 * Lets a view group supply its own child drawing order.
 */
public abstract interface DrawingOrderViewGroup
{
  public abstract int getDrawingOrder(int paramInt);
  
  public abstract boolean isDrawingOrderEnabled();
}

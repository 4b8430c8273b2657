/*
 * Lets a view group expose a custom drawing order for its children.
 */
package com.facebook.react.uimanager;

public abstract interface DrawingOrderViewGroup
{
  public abstract int getDrawingOrder(int index);
  
  public abstract boolean isDrawingOrderEnabled();
}

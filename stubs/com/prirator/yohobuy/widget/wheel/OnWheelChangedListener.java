package com.prirator.yohobuy.widget.wheel;

/**
 * Stand-in for OnWheelChangedListener of the android-wheel library: told when the wheel's current
 * item changes.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}

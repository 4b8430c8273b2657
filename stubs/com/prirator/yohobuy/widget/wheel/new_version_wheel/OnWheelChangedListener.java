package com.prirator.yohobuy.widget.wheel.new_version_wheel;

/**
 * Stand-in for OnWheelChangedListener of the android-spinnerwheel library (copied into this
 * package): told when the wheel's current item changes.
 */
public interface OnWheelChangedListener {
    void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}

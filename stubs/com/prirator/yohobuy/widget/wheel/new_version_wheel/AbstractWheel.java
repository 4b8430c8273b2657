package com.prirator.yohobuy.widget.wheel.new_version_wheel;

import android.content.Context;
import android.util.AttributeSet;

import com.prirator.yohobuy.widget.wheel.WheelView;

/**
 * Stand-in for AbstractWheel of the android-spinnerwheel library (copied into this package; the
 * layouts use it directly): the android-wheel WheelView stand-in (turned by a finger's vertical
 * drag, one item per item height, its changing listeners told of each change) with this library's
 * listener type and a number of visible items.
 */
public class AbstractWheel extends WheelView {

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        showItems();
    }

    public void addChangingListener(final OnWheelChangedListener listener) {
        super.addChangingListener(new com.prirator.yohobuy.widget.wheel.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                listener.onChanged(AbstractWheel.this, oldValue, newValue);
            }
        });
    }
}

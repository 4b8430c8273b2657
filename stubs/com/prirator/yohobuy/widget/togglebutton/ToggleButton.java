package com.prirator.yohobuy.widget.togglebutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the ToggleButton switch library (zcweng's togglebutton, copied into this package):
 * an on/off switch that flips when tapped and tells its listener. A tap (toggle) tells the
 * listener; toggleOn/toggleOff and the setters only set the state, as the screens that call them
 * from inside the listener (flipping back when offline) and after a price reply expect. Only the
 * members the app calls, under the names its screens use; it draws no track or knob.
 */
public class ToggleButton extends View {

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    public interface OnToggleChangedListener {
        void onToggleChanged(boolean isToggleOn);
    }

    private boolean toggleOn;
    private OnToggleChanged listener;
    private OnToggleChangedListener changedListener;

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        this.listener = listener;
    }

    public void setOnToggleChanged(OnToggleChangedListener listener) {
        this.changedListener = listener;
    }

    public boolean isToggleOn() {
        return toggleOn;
    }

    public boolean isChecked() {
        return toggleOn;
    }

    public void toggle() {
        setToggle(!toggleOn, true);
    }

    public void toggleOn() {
        setToggle(true, false);
    }

    public void toggleOff() {
        setToggle(false, false);
    }

    public void turnOn() {
        toggleOn();
    }

    public void turnOff() {
        toggleOff();
    }

    public void setToggleOn() {
        setToggle(true, false);
    }

    public void setToggleOff() {
        setToggle(false, false);
    }

    public void setToggleValue(boolean on) {
        setToggle(on, false);
    }

    /** Shows the switch off until a value is set. */
    public void initState() {
        setToggle(false, false);
    }

    private void setToggle(boolean on, boolean notify) {
        toggleOn = on;
        setSelected(on);
        invalidate();
        if (notify) {
            if (listener != null) {
                listener.onToggle(on);
            }
            if (changedListener != null) {
                changedListener.onToggleChanged(on);
            }
        }
    }
}

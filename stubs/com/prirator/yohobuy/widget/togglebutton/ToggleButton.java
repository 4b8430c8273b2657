package com.prirator.yohobuy.widget.togglebutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the ToggleButton switch library (zcweng's togglebutton, copied into this package):
 * an on/off switch that flips when tapped and tells its listener. A tap (toggle) tells the
 * listener; toggleOn/toggleOff and the setters only set the state, as the screens that call them
 * from inside the listener (flipping back when offline) and after a price reply expect. Only the
 * members the app calls, under the names its screens use. It shows its state as a placeholder
 * picture (toggle_switch_on: a green track, knob right; toggle_switch_off: a grey track, knob
 * left), 50x30 dp where its layout leaves the size open.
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
        if (getBackground() == null) {
            android.graphics.drawable.StateListDrawable states = new android.graphics.drawable.StateListDrawable();
            states.addState(new int[] {android.R.attr.state_selected}, context.getResources().getDrawable(com.prirator.R.drawable.toggle_switch_on));
            states.addState(new int[0], context.getResources().getDrawable(com.prirator.R.drawable.toggle_switch_off));
            setBackground(states);
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        float dp = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (50 * dp), widthSpec), resolveSize((int) (30 * dp), heightSpec));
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

/*
 * EditText with a clear icon on its right side, shown only while the field has focus and holds
 * text. A tap released over the icon empties the field. The view listens to its own text and focus
 * changes to show or hide the icon. It keeps one outside TextWatcher and relays every text event
 * to it.
 */
package com.prirator.yohobuy.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.prirator.R;

public class EditeTextWithDel extends EditText implements TextWatcher, View.OnFocusChangeListener {
    /**
     * Taken from the right compound drawable set in the layout, or the input_clear resource when
     * none is set.
     */
    private Drawable clearIcon;
    private TextWatcher externalWatcher = null;
    /**
     * Mirrors the last focus change; onTextChanged toggles the icon only while this is true.
     */
    private boolean hasFocus;

    public EditeTextWithDel(Context context) {
        this(context, null);
    }

    public EditeTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.drawable.input_clear);
        }
        // setCompoundDrawables draws with the drawable's existing bounds, so they are set here to
        // the intrinsic size.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        // Fixed 30 px left and right padding, replacing any horizontal padding given in the
        // layout.
        setPadding(30, 0, 30, 0);
        setClearIconVisible(false);
        // An outside setOnFocusChangeListener call would replace this, and the icon would then no
        // longer follow focus.
        setOnFocusChangeListener(this);

        // Registers this view with the superclass directly, so it sees its own events and forwards
        // them to externalWatcher. A later addTextChangedListener call only replaces externalWatcher.
        super.addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The right drawable exists only while the icon is visible, so a tap there while the
            // icon is hidden clears nothing.
            if (getCompoundDrawables()[2] != null) {
                int eventX = (int) event.getX();
                int eventY = (int) event.getY();

                int drawableHeight = getCompoundDrawables()[2].getBounds().height();
                // The icon is centred vertically. Example: with height 100 and icon height 40, top
                // is 30, so a hit needs 30 < y < 70.
                int top = (getHeight() - drawableHeight) / 2;
                // clear the text when the touch ends on the clear icon
                boolean isInnerWidth = (eventX > getWidth() - getTotalPaddingRight()) && (
                        eventX < getWidth() - getPaddingRight());
                // The horizontal test accepts the band between the text area's right edge and the
                // right padding, which is where the icon sits.
                boolean isInnerHeight = (eventY > top) && (eventY < top + drawableHeight);
                if (isInnerWidth && isInnerHeight) {
                    // Clearing runs onTextChanged, which hides the icon and notifies the outside
                    // watcher; the event still goes on to super.
                    this.setText("");
                }
            }
        }
        return super.onTouchEvent(event);
    }

    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearIcon : null;
        // Replaces only the right drawable and keeps the other three.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        if (hasFocus) {
            // Gaining focus shows the icon only if text is already present.
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        if (externalWatcher != null) {
            externalWatcher.beforeTextChanged(charSequence, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }
        if (externalWatcher != null) {
            externalWatcher.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (externalWatcher != null) {
            externalWatcher.afterTextChanged(s);
        }
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        // Keeps a single outside watcher: each call replaces the last one, and null removes it.
        externalWatcher = watcher;
    }
}

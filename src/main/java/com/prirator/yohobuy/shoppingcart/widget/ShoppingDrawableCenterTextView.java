/*
 * A TextView that, when a left compound drawable is set, shifts the whole drawing so that the
 * drawable, padding and text together sit centred horizontally.
 */
package com.prirator.yohobuy.shoppingcart.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class ShoppingDrawableCenterTextView extends TextView {

    public ShoppingDrawableCenterTextView(Context context) {
        super(context);
    }

    public ShoppingDrawableCenterTextView(Context context, AttributeSet attrs,
                                     int defStyle) {
        super(context, attrs, defStyle);
    }

    public ShoppingDrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        final Drawable[] drawables = this.getCompoundDrawables();
        // getCompoundDrawables returns left, top, right and bottom in that order, and only the
        // left one drives the shift.
        if (drawables != null) {
            Drawable drawableLeft = drawables[0];
            if (drawableLeft != null) {
                float textWidth = getPaint().measureText(getText().toString());
                int drawablePadding = getCompoundDrawablePadding();
                int drawableWidth = 0;
                drawableWidth = drawableLeft.getIntrinsicWidth();
                // For example, a width of 300, text of 100, a drawable of 24 and padding of 8 give
                // a body of 132 and a shift of (300 - 132) / 2 = 84 pixels.
                float bodyWidth = textWidth + drawableWidth + drawablePadding;
                // The translation must come before super.onDraw so the drawable and the text move
                // together.
                canvas.translate((getWidth() - bodyWidth) / 2, 0);
            }
        }
        super.onDraw(canvas);
    }
}

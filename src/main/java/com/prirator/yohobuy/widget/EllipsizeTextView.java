/*
 * TextView that measures its text against the width inside its padding. isOverflowing compares the
 * whole text measured as one line. appendWithEllipsis trims the appended text from its end until
 * the combined single-line width fits inside maxLines lines, less room for two characters, then
 * adds "...".
 */
package com.prirator.yohobuy.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class EllipsizeTextView extends TextView {

    public EllipsizeTextView(Context context) {
        super(context);
    }

    public EllipsizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EllipsizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    private int getAvailableWidth() {
        // Before layout getWidth returns 0, so this value can be zero or negative and every text
        // then counts as overflowing.
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    public boolean isOverflowing() {
        Paint paint = getPaint();
        float width = paint.measureText(getText().toString());
        return width > getAvailableWidth();
    }

    public void appendWithEllipsis(String text) {
        Paint paint = getPaint();
        StringBuilder newtext = new StringBuilder(text);
        float width = paint.measureText(getText().toString() + text);
        // The width of one sample character, used as the unit for the space kept free at the end.
        float more = paint.measureText("单");
        // leave room for two characters at the end of the last line
        float viewwidth = (float) getAvailableWidth() * getMaxLines() - more * 2;
        // Example: available width 200, maxLines 2 and a character width of 12 give a limit of
        // 376. If the combined text measures 400, characters are removed from the end until the
        // width drops below 376, then "..." is added.
        if (width >= viewwidth) {
            while (width >= viewwidth) {
                // If the existing text alone reaches the limit, all of the new text is removed and
                // only "..." is appended.
                if (newtext.length() == 0) {
                    break;
                }
                newtext.deleteCharAt(newtext.length() - 1);
                width = paint.measureText(getText().toString() + newtext);
            }
            newtext.append("...");
        }
        append(newtext.toString());

    }

}

/*
 * Base adapter for a wheel picker that turns each index into a one-line text row. getView gets or
 * creates a row view, finds its TextView, fills it from the subclass's getItemText and, for rows
 * built in code, applies the shared style. A resource id of -1 means a plain TextView built in
 * code, 0 means no view, and any other value is inflated as a layout. textColor and textSize are
 * read only when a row is styled, so the setters affect only rows styled after them.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AbstractWheelAdapter extends ObservableAdapter {

    /**
     * Layout for getItemView; it follows the same -1, 0 or layout rule as itemResourceId.
     */
    protected int emptyResourceId;
    // 文字颜色
    private int textColor = 0xFFA9A9A9;
    // 文字大小
    private int textSize = 24;

    protected int itemResourceId;
    protected int textViewId;
    protected Context context;
    protected LayoutInflater layoutInflater;

    /**
     * textViewId names the TextView inside the inflated layout; 0 means the row view itself is the
     * TextView.
     */
    protected AbstractWheelAdapter(Context context, int itemResourceId,  int textViewId) {
        this.context = context;
        this.itemResourceId = itemResourceId;
        this.textViewId = textViewId;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    /**
     * Passes -1, so rows are TextViews built in code and styled here.
     */
    protected AbstractWheelAdapter(Context context)
    {
        this(context, -1);
    }
    protected AbstractWheelAdapter(Context context, int resId)
    {
        this(context,resId,0);
    }
    /**
     * Sets text color
     * @param textColor the text color to set
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
    /**
     * Sets text size
     * @param textSize the text size to set
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * Gets item text
     * @param index the item index
     * @return the item text or null
     */
    protected abstract CharSequence getItemText(int index);

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        // An index outside 0..getCount()-1 yields null rather than a view.
        if (index >= 0 && index < getCount()) {
            if (convertView == null) {
                convertView = createItemView(itemResourceId, parent);
            }
            TextView textView = findTextView(convertView,textViewId);
            if (textView != null) {
                CharSequence text = getItemText(index);
                textView.setText(text == null ? "" : text);
                // Example: the one-argument constructor gives itemResourceId -1 and textViewId 0.
                // createItemView then returns a new TextView, findTextView returns that same view,
                // and it is styled here.
                if (itemResourceId == -1) {
                    // textView is tmpTextView, set style
                    styleTextView(textView);
                }
            }

            return convertView;
        }
        return null;
    }

    @Override
    public View getItemView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = createItemView(emptyResourceId, parent);
        }
        // Only a TextView built in code is styled; inflated empty views keep their layout's look.
        if (emptyResourceId == -1 && convertView instanceof TextView) {
            styleTextView((TextView)convertView);
        }

        return convertView;
    }

    protected void styleTextView(TextView tv) {
        tv.setTextColor(textColor);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(textSize);
        tv.setLines(1);
        tv.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);

    }

    /**
     * A cast failure, such as textViewId pointing at a view that is not a TextView, is rethrown as
     * IllegalStateException with the cause attached.
     */
    private TextView findTextView(View view, int textViewId) {
        try {
            if (textViewId == 0 && view instanceof TextView) {
                return (TextView) view;
            }
            else if (textViewId != 0) {
                return (TextView) view.findViewById(textViewId);
            }
            else {
                return null;
            }
        }
        catch (ClassCastException e) {
            throw new IllegalStateException("AbstractWheelAdapter requires the resource ID to be a TextView", e);
        }
    }


    private View createItemView(int resId, ViewGroup parent) {
        switch (resId) {
            case -1:
                return new TextView(context);
            case 0:
                return null;
        }

        return layoutInflater.inflate(resId, parent, false);
    }
}

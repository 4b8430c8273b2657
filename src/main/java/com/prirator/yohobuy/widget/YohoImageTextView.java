/*
 * Compound view that pairs an image with a text label. initView inflates a layout into this
 * LinearLayout, finds both children and configures them from the YohoBuyImageTextView styleable.
 * After construction, callers change the image background, the text and its color through the
 * public setters.
 */
package com.prirator.yohobuy.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.react.R;

public class YohoImageTextView extends LinearLayout {
    private ImageView imageView = null;
    private TextView textView = null;

    public YohoImageTextView(Context context) {
        this(context, null);
    }

    public YohoImageTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YohoImageTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle);
    }

    /**
     * Runs once, from the three-argument constructor that the other two chain to.
     */
    private void initView(Context context, AttributeSet attrs, int defStyle) {
        LayoutInflater.from(context).inflate(2130969527, this);
        imageView = (ImageView) findViewById(R.id.image);
        textView = (TextView) findViewById(R.id.text);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.prirator.R.styleable.YohoBuyImageTextView, defStyle, 0);

        // Index 1 is read as a resource id, not as a color value, so a raw color in the attribute
        // yields 0 and the layout's own color stays.
        int textColorId = typedArray.getResourceId(1, 0);
        if (textColorId != 0)
            textView.setTextColor(context.getResources().getColor(textColorId));

        // dimen的testize是sp为单位
        float textSize = typedArray.getDimension(2, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics()));
        // The value from getDimension is already in pixels and is applied as pixels; the fallback
        // is 16 sp converted to pixels.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        // Absent or empty text keeps whatever the layout defines.
        String text = typedArray.getString(0);
        if (text != null && !text.equals(""))
            textView.setText(text);

        int imageResId = typedArray.getResourceId(3, 0);
        // The image is set whenever an image resource is given, with or without text.
        if (imageResId != 0)
            imageView.setBackgroundResource(imageResId);

        // Recycled only after the last attribute read above.
        typedArray.recycle();
        // typedArray的资源释放shi!非常重要。
    }

    /**
     * An id of 0 keeps the current background instead of clearing it.
     */
    public void setImageBackground(int id, String msg) {
        if (id != 0) {
            imageView.setBackgroundResource(id);
        }

    }

    /**
     * A nonzero msgId wins and is resolved as a string resource; msg is used only when msgId is 0.
     * color is an ARGB value, not a resource id as in initView.
     */
    public void setTextWithColor(int msgId, String msg, int color) {
        if (msgId != 0) {
            textView.setText(msgId);
        } else {
            textView.setText(msg);
        }
        textView.setTextColor(color);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }
}

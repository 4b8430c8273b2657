/*
 * TextView that rewrites its text with explicit line breaks wherever a line would overflow the
 * content width. It measures character by character with the view's own paint. Splitting happens
 * during measurement only when both dimensions are exact and the view already has a size, and
 * setAutoSplitEnabled can turn it off.
 */
package com.prirator.yohobuy.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class AutoSplitTextView extends TextView
{
    public AutoSplitTextView(Context context)
    {
        super(context);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    private boolean autoSplitEnabled = true; // 默认要进行split



    public void setAutoSplitEnabled(boolean enabled)
    {
        autoSplitEnabled = enabled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // A nonzero getWidth means layout has already happened, so the first measure pass skips
        // splitting. The exact-mode checks skip wrap_content sizes.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
                && MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                && getWidth() > 0 && getHeight() > 0 && autoSplitEnabled)
        {
            String text = splitTextToWidth(this);
            if (!TextUtils.isEmpty(text))
            {
                // Lines that already fit are kept as they are, so measuring again after this
                // setText produces the same text.
                setText(text);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 获取文本显示的宽度，并在text需要换行的地方增加"\n"
     */
    private String splitTextToWidth(TextView tv)
    {
        String rawContent = tv.getText().toString();
        Paint textPaint = tv.getPaint();
        float text_width = tv.getWidth() - tv.getPaddingLeft()
                - tv.getPaddingRight();
        String splitSign = "\n";
        // Carriage returns are dropped and the text is split on newlines; String.split discards
        // trailing empty pieces.
        String rows[] = rawContent.replaceAll("\r", "").split(splitSign);
        StringBuilder newContent = new StringBuilder();
        for (String rawLine : rows)
        {
            float textPaintWidth = textPaint.measureText(rawLine);
            if (textPaintWidth <= text_width)
            {
                newContent.append(rawLine);
            } else
            {
                float lineWidth = 0;
                // Example: width 100 and four characters 40 wide each. a gives 40 and b gives 80;
                // c would give 120, so a break is added, the running width is reset and cnt--
                // retries c, which gives 40; d gives 80. The result is "ab\ncd".
                for (int cnt = 0; cnt != rawLine.length(); ++cnt)
                {
                    char ch = rawLine.charAt(cnt);
                    float chWidth = textPaint.measureText(String.valueOf(ch));
                    lineWidth += chWidth;
                    // The lineWidth == chWidth case puts a single character wider than the whole
                    // line on its own line. Without it, the retry would loop forever.
                    if (lineWidth <= text_width || lineWidth == chWidth)
                    {
                        newContent.append(ch);
                    } else
                    {
                        newContent.append(splitSign);
                        lineWidth = 0;
                        --cnt;
                    }
                }
            }
            newContent.append(splitSign);
        }
        // Each row gets a trailing newline; the last one is removed unless the original text ended
        // with a newline. Empty text comes back empty.
        if (!rawContent.endsWith(splitSign))
        {
            newContent.deleteCharAt(newContent.length() - 1);
        }
        return newContent.toString();
    }
}

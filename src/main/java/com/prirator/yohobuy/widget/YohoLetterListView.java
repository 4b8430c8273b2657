/*
 * Draws a vertical index of letters and reports which one a finger is over. onDraw splits the view
 * height evenly among the entries of letters and highlights selectedIndex. dispatchTouchEvent maps
 * the touch y to the same slots, updates selectedIndex and touching, and calls the
 * LetterTouchListener. setB or useDigitLetters can replace letters at any time, and both drawing
 * and touch divide by its current length, so it must stay non-empty.
 */
package com.prirator.yohobuy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

import unnamed.SystemUtils;

/**
 * 字母列表控件
 */
public class YohoLetterListView extends View {

    // 数据
    String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X",
            "Y", "Z", "0" };

    /**
     * Holds the same entries as letters, but with "0" first instead of last; useDigitLetters
     * switches the view to this array.
     */
    String[] digitLetters = { "0", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X",
            "Y", "Z" };

    // 当前被选中
    int selectedIndex = -1;

    Paint paint = new Paint();

    private int smallTextSize;
    private int mediumTextSize;
    private int largeTextSize;

    boolean touching = false;

    public String[] getB() {
        return letters;
    }

    public void setB(String[] letters) {
        this.letters = letters;
    }

    public void useDigitLetters() {
        this.letters = digitLetters;
    }

    /**
     * A null or empty list is ignored and the previous array is kept; otherwise the list is copied
     * into a new array of the same size.
     */
    public void setB(List<String> letterList) {
        if (letterList != null && letterList.size() > 0) {
            String[] letterArr = new String[letterList.size()];
            letterList.toArray(letterArr);
            this.letters = letterArr;
        }
    }

    public YohoLetterListView(Context context) {
        super(context);
        initTextSize(context);
    }

    public YohoLetterListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTextSize(context);
    }

    public YohoLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTextSize(context);
    }

    /**
     * All three sizes resolve to 12dp, so the screen-height branch in onDraw picks the same size
     * in every case.
     */
    private void initTextSize(Context context) {
        smallTextSize = SystemUtils.dpToPx(context, 12.0F);
        mediumTextSize = SystemUtils.dpToPx(context, 12.0F);
        largeTextSize = SystemUtils.dpToPx(context, 12.0F);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // While touched the background is opaque white; otherwise it is #50ffffff, white with
        // partial alpha.
        if (touching) {
            canvas.drawColor(Color.parseColor("#ffffff"));
        } else {
            canvas.drawColor(Color.parseColor("#50ffffff"));
        }
        // Each entry gets height / letters.length pixels by integer division. For example, 540px
        // over 27 entries gives 20px, and entry i is drawn with its baseline at 20 * (i + 1), the
        // bottom of its slot.
        int height = getHeight();
        // 每个字母所占的高度
        int singleHeight = height / letters.length;
        int width = getWidth();
        int midX = width / 2;
        // 获取屏幕高度像素
        int heightPixels = this.getResources().getDisplayMetrics().heightPixels;
        for (int i = 0; i < letters.length; ++i) {
            // Null or empty entries keep their slot but draw nothing.
            if (letters[i] == null || "".equals(letters[i])) {
                continue;
            }
            // 根据像素设置文本尺寸
            if (heightPixels == 800 || heightPixels == 854) {
                paint.setTextSize(mediumTextSize);
            } else if (heightPixels < 800) {
                paint.setTextSize(smallTextSize);
            } else if (heightPixels > 1000) {
                paint.setTextSize(largeTextSize);
            } else {
                paint.setTextSize(mediumTextSize);
            }
            // 设置文本信息
            paint.setColor(Color.GRAY);
            paint.setTypeface(Typeface.DEFAULT);
            paint.setAntiAlias(true);
            // The selected entry is drawn black and bold instead of gray.
            if (i == selectedIndex) {
                // 如果是当前选中的
                paint.setColor(Color.parseColor("#000000"));
                paint.setFakeBoldText(true);
            }
            // 计算X坐标，使每个文本都能居中
            float xPos = midX - paint.measureText(letters[i]) / 2;
            // 绘制
            canvas.drawText(letters[i], xPos, singleHeight * i + singleHeight, paint);
            // reset clears the color, bold flag and size after each entry, so the selected entry's
            // style does not carry over to the next one.
            paint.reset();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldSelectedIndex = selectedIndex;
        final LetterTouchListener listener = onTouchingLetterChangedListener;
        // Maps touch y to a slot with the same proportion onDraw uses. For example, y=100 on a
        // 540px view with 27 entries gives (int) 5.0 = 5, which is "F" in the default array;
        // touches above or below the view give out-of-range indices that the checks below skip.
        final int actuallyY = (int)(y / getHeight() * letters.length);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                // The selection changes only when a listener is set and the finger has entered a
                // different slot, so repeated events within one slot notify once.
                if (oldSelectedIndex != actuallyY && listener != null) {
                    if (actuallyY >= 0 && actuallyY < letters.length) {
                        listener.onTouchingLetterChanged(letters[actuallyY]);
                        selectedIndex = actuallyY;
                        invalidate();
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (oldSelectedIndex != actuallyY && listener != null) {
                    if (actuallyY >= 0 && actuallyY < letters.length) {
                        listener.onTouchingLetterChanged(letters[actuallyY]);
                        selectedIndex = actuallyY;
                        invalidate();
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releasing or cancelling clears both the highlight and the opaque background.
                touching = false;
                selectedIndex = -1;
                invalidate();
                break;
        }
        // Every event is reported as consumed, so the view receives the rest of the gesture;
        // super.dispatchTouchEvent is never called here.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    // 监听器
    LetterTouchListener onTouchingLetterChangedListener;

    public void setOnTouchingLetterChangedListener(LetterTouchListener listener) {
        this.onTouchingLetterChangedListener = listener;
    }

    public interface LetterTouchListener {
        void onTouchingLetterChanged(String letter);
    }
    
}

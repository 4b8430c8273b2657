/*
 * Draws a filled circle with a ring arc and a percentage label that steps toward a target value.
 * Radius and colors come from XML only in the two-argument constructor; the other constructors use
 * the field defaults. onMeasure makes the view square from the width spec, centers the circle and
 * shrinks the radius to fit. onDraw paints the circle, arc and text, then advances the shown
 * percent one step toward targetPercent.
 */
package com.prirator.yohobuy.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.prirator.R;

public class PercentRingView extends View {
	
	private RectF ringRect;
	private Paint  fillPaint;
	private Paint  ringPaint;
	private int    radius;
	private Paint  textPaint;
	private int    centerX;
	private int    centerY;
	private int    textSize;
	/**
	 * -90 degrees starts the arc at the top, because Canvas angles start at three o'clock and run
	 * clockwise.
	 */
	private float  startAngle;
	/**
	 * Moves in step with currentPercent at 3.6 degrees per percent, that is 1.8 degrees for each
	 * 0.5% step.
	 */
	private float  sweepAngle;
	private float  currentPercent;
	private float  targetPercent;
	private int    fillColor,ringColor,textColor;

	public PercentRingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints(context);
	}

	public PercentRingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attributes are read by plain index into R.styleable.PercentRing: 0 is the radius, 1 the
		// fill color, 2 the ring color and 3 the text color.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PercentRing);
		fillColor = ta.getColor(1, 0xffafb4db);
		ringColor = ta.getColor(2, 0xff6950a1);
		radius    = ta.getInt(0, 60);
		textColor = ta.getColor(3, 0xffffffff);
		ta.recycle();
		initPaints(context);
	}

	public PercentRingView(Context context) {
		super(context);
		initPaints(context);
	}
	
	private void initPaints(Context context){
		startAngle = -90;
		sweepAngle = 0;
		currentPercent = 0;
		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setColor(fillColor);
		fillPaint.setStyle(Paint.Style.FILL);
		
		textPaint = new Paint();
		textPaint.setColor(textColor);
		textPaint.setAntiAlias(true);
		textPaint.setStyle(Paint.Style.FILL);
		// Sizes scale with the radius: text size is half of it and the ring stroke is 7.5% of it,
		// so a radius of 60 gives text size 30 and ring stroke 4.5.
		textPaint.setStrokeWidth((float) (radius*0.025));
		textPaint.setTextSize(radius/2);
		textPaint.setTextAlign(Paint.Align.CENTER);
		
		ringPaint = new Paint();
		ringPaint.setAntiAlias(true);
		ringPaint.setColor(ringColor);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth((float) (radius*0.075));
		
		textSize = (int) textPaint.getTextSize();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Both dimensions use the width spec, so the view is always square.
		setMeasuredDimension(measureSize(widthMeasureSpec), measureSize(widthMeasureSpec));
		centerX = getMeasuredWidth()/2;
		centerY = getMeasuredHeight()/2;
		// When the radius does not fit, it becomes half the width minus the ring stroke so the
		// ring stays inside. For example, a width of 100 gives centerX 50 and a radius of (int)(50
		// - 3.75) = 46. The paints are then rescaled from the new radius.
		if(radius > centerX){
			radius = centerX;
			radius = (int) (centerX-radius*0.075);
			textPaint.setStrokeWidth((float) (radius*0.025));
			textPaint.setTextSize(radius/2);
			ringPaint.setStrokeWidth((float) (radius*0.075));

			textSize = (int) textPaint.getTextSize();
		}
		// The arc shares the circle's bounding square, so the ring is drawn on the circle's edge.
		ringRect = new RectF(centerX-radius, centerY-radius, centerX+radius, centerY+radius);
	}
	
	private int measureSize(int measureSpec) {  
	    int result;
	    int specMode = MeasureSpec.getMode(measureSpec);  
	    int specSize = MeasureSpec.getSize(measureSpec);  
	    if (specMode == MeasureSpec.EXACTLY) {  
	        result = specSize;  
	    } else {  
	        // Without an exact size the view asks for twice the radius plus the ring stroke, so a
	        // radius of 60 gives 129. Under AT_MOST this is capped at the offered size.
	        result = (int) (radius*1.075*2);  
	        if (specMode == MeasureSpec.AT_MOST) {  
	            result = Math.min(result, specSize);  
	        }  
	    }  
	    return result;  
	}  

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Caps at 99% and 359 degrees, so the label never reaches 100 and the arc never closes
		// into a full circle.
		if(currentPercent>=99 || sweepAngle>=359){
			currentPercent = 99;
			sweepAngle = 359;
		}
		canvas.drawCircle(centerX, centerY, radius, fillPaint);
		canvas.drawArc(ringRect, startAngle, sweepAngle, false, ringPaint);
		// Lowering the baseline by a quarter of the text size roughly centers the text vertically
		// on the circle.
		canvas.drawText(String.valueOf(currentPercent)+"%", centerX, centerY+textSize/4, textPaint);
		// Advances 0.5% and 1.8° per draw, but nothing here calls invalidate, so it only moves when
		// something else redraws the view.
		if(currentPercent < targetPercent){
				currentPercent += 0.5;
				sweepAngle+=1.8f;
		}
		
	}
	/**
	 * onDraw compares currentPercent against this target, and any target above 99 is held at 99 by
	 * the cap there.
	 */
	public void setTargetPercent(int targetPercent){
		this.targetPercent = targetPercent;
	}
	
}

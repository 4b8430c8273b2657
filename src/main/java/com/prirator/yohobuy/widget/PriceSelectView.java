/*
 * Draws a two-thumb price range slider over a background bar with six evenly spaced price marks,
 * and reports the chosen range as price strings. While a thumb is dragged, it moves freely within
 * the bar and cannot pass the other thumb. On release, getMid snaps it to the nearest mark and
 * records its index in mLowerPos or mUpperPos, and the listener is told the new range. setPrice
 * places both thumbs from price strings through setButtonLayout. Both paths end in
 * changeSelectImageSize, which stretches the highlight image between the two thumb centres.
 */
package com.prirator.yohobuy.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.cyretix.util.Logger;

import com.prirator.R;

import java.util.ArrayList;
import java.util.List;

public class PriceSelectView extends LinearLayout {
    private ImageButton vLowerButton = null;
    private ImageButton vUpperButton = null;

    private ImageView vPriceSelectedView = null;
    private ImageView vPriceBack = null;
    
    /**
     * Fractions of the bar width at which the six marks sit, so mark i lies at i/6 of the width.
     */
    private final float[] mGapArray = new float[]{0.0f, 1.0f/6.0f, 2.0f/6.0f, 3.0f/6.0f, 4.0f/6.0f,5.0f/6.0f};
    
    public interface PriceChangeListener{
    	void priceChange(String lower, String upper);
    	
    	void onLayoutComplete();
    }
    
    /**
     * Pixel offset of each mark within the bar. getMid rebuilds it on every release from the
     * measured bar width, while setButtonLayout fills it from mBackWidth only when it is still
     * empty.
     */
    private List<Integer> mPixValueArray = null;
    
    /**
     * Price text for each mark index; mLowerPos and mUpperPos index into this array.
     */
    private String[] mPriceVauleArray = new String[]{"0", "100", "200", "500", "1000", "5000"};
    
    public PriceSelectView(Context context) {
		super(context);
		init(context);
	}
    
    public PriceSelectView(Context context, AttributeSet attrs) {
    	super(context, attrs);
    	init(context);
    }
    
    private PriceChangeListener mPriceChangeListener = null;
    
    /**
     * Bar width given to setPrice(int, ...), used by setButtonLayout instead of the measured bar
     * width.
     */
    private float mBackWidth;
    
    private void init(Context context){
    	cn.cyretix.util.Logger.i("1", "PriceSelect Init");
    	LayoutInflater.from(context).inflate(R.layout.layout_price_select, this);
    	vLowerButton = (ImageButton)findViewById(R.id.priceLower);
    	vUpperButton = (ImageButton)findViewById(R.id.priceUpper);
    	vPriceSelectedView = (ImageView)findViewById(R.id.price_selct);
    	vPriceBack = (ImageView)findViewById(R.id.price);
    	
    	vLowerButton.setOnTouchListener(onTouchListener);
    	vUpperButton.setOnTouchListener(onTouchListener);
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
    	// Stops ancestors from taking over the gesture, so a horizontal drag of a thumb stays with
    	// this view.
    	requestDisallowInterceptTouchEvent(true);
    	return super.onInterceptTouchEvent(ev);
    }
    
    private int mLowerPos = 0; //区间的位置
    /**
     * An index equal to the price array length (6) places the upper thumb at the bar's right end
     * and means no upper limit.
     */
    private int mUpperPos = 6;
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	// Consuming every event keeps the gesture here, and the thumb listener returns this result
    	// so it receives the later MOVE and UP events.
    	return true;
    }
    
    private OnTouchListener onTouchListener = new OnTouchListener() {
		private float startX = 0;
		

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				// Raw screen X is used because it does not change when the thumb itself is moved
				// by layout().
				startX = event.getRawX();
				break;
			case MotionEvent.ACTION_MOVE:
				// Incremental offset since the last event, because startX is reset after each
				// move.
				int dx = (int)(event.getRawX() - startX);
				int left = v.getLeft() + dx;
				int right = v.getRight() + dx;
				int top = v.getTop();
				int bottom = v.getBottom();
				cn.cyretix.util.Logger.i("12", "OK21 left:" + left + " right:" + right + " dx:" + dx);
				// A move that would push the lower thumb past the upper thumb's left edge is
				// ignored, and the upper thumb is held off the lower one in the same way.
				if(right > vUpperButton.getLeft() && v.getId() == R.id.priceLower)
					return true;
				if(left < vLowerButton.getRight() && v.getId() == R.id.priceUpper)
					return true;
				
				// Clamp each thumb to its end of the bar, keeping its width intact.
				if(left < vPriceBack.getLeft() && v.getId() == R.id.priceLower){
					left = vPriceBack.getLeft();
					right = left + vLowerButton.getWidth();
				}
					
				if(right > vPriceBack.getRight() && v.getId() == R.id.priceUpper){
					right = vPriceBack.getRight();
					left = right - vUpperButton.getWidth();
				}
				
				cn.cyretix.util.Logger.i("12", "OK22 left:" + left + " right:" + right);
				v.layout(left, top, right, bottom);
				
				changeSelectImageSize();
				
				startX = event.getRawX();
				break;
			case MotionEvent.ACTION_UP:
				// Snap on release: the thumb's centre is moved to the mark chosen by getMid, which
				// also updates the stored index.
				int midX = v.getLeft() + v.getWidth()/2;
				int mid = getMid(v, midX);
				cn.cyretix.util.Logger.i("12", "midX:" + midX + "  mid" + mid);
				left = mid - v.getWidth()/2;
				right = left + v.getWidth();
				top = v.getTop();
				bottom = v.getBottom();
				v.layout(left, top, right, bottom);
				
				changeSelectImageSize();
				
				if(mPriceChangeListener != null){
					String lower = null,upper = null;
					// Index 0 reports a null lower price and index 6 reports a null upper price,
					// so the listener sees an open-ended range at either extreme.
					if(mLowerPos != 0){
						lower = mPriceVauleArray[mLowerPos];
					}
					
					if(mUpperPos < mPriceVauleArray.length){
						upper = mPriceVauleArray[mUpperPos];
					}
					
					mPriceChangeListener.priceChange(lower, upper);
				}
				
				break;
			}
			return onTouchEvent(event);
		}
	};
	
    // Snaps the dragged button's centre to the nearest price mark and records its index
    private int getMid(View v, int midX)
    {
    	// Example with a bar width of 600: marks fall at 0,100,…,500 and gapSize is 50. midX 240
    	// lies within 200±50, giving mid 200 and pos 2. midX 560 is at least 550, giving pos 6
    	// with the centre at 600 minus half the thumb.
    	int mid = 0;
    	float backWidth = vPriceBack.getWidth();
    	int gapSize = (int)(backWidth / (mGapArray.length)) / 2;
    	mPixValueArray = new ArrayList<Integer>();
    	for(int i = 0; i < mGapArray.length; i++){
    		mPixValueArray.add((int)(mGapArray[i] * backWidth));
    	}
    	
    	int pos = 0;
    	// Centres up to gapSize past the first mark fall to the else branch and snap to the left
    	// end at index 0.
    	if(midX >= mPixValueArray.get(0) && (midX < mPixValueArray.get(0) || midX > (mPixValueArray.get(0) + gapSize))){
    		if(midX >= mPixValueArray.get(1) - gapSize && midX <= mPixValueArray.get(1) + gapSize){
    			mid = mPixValueArray.get(1);
    			pos = 1;
    		}
    		else if(midX >= mPixValueArray.get(2) - gapSize && midX <= mPixValueArray.get(2) + gapSize){
    			mid = mPixValueArray.get(2);
    			pos = 2;
    		}
    		else if(midX >= mPixValueArray.get(3) - gapSize && midX <= mPixValueArray.get(3) + gapSize){
    			mid = mPixValueArray.get(3);
    			pos = 3;
    		}
    		else if(midX >= mPixValueArray.get(4) - gapSize && midX <= mPixValueArray.get(4) + gapSize){
    			mid = mPixValueArray.get(4);
    			pos = 4;
    		}
    		else if(midX >= mPixValueArray.get(5) - gapSize && midX <= mPixValueArray.get(5) + gapSize){
    			mid = mPixValueArray.get(5);
    			pos = 5;
    		}
    		else if(midX >= mPixValueArray.get(5) + gapSize){
    			mid = (int)backWidth - v.getWidth()/2;
    			pos = 6;
    		}
    	}	
    	else{
    		mid = 0 + v.getWidth()/2;
    		pos = 0;
    	}
    	
    	// If the snapped lower thumb would reach the upper thumb, it steps back one mark. The
    	// upper thumb steps forward one mark instead, capped at the right end (index 6).
    	if(v.getId() == R.id.priceLower){
    		int upperLeft = vUpperButton.getLeft();
    		if(mid + v.getWidth()/2 >= upperLeft){
    			pos --;
    			mid = mPixValueArray.get(pos);
    		}
    		
    		mLowerPos = pos;
    		
    	}else if(v.getId() == R.id.priceUpper){
    		int lowerRight = vLowerButton.getRight();
    		if(mid - v.getWidth()/2 <= lowerRight){ 
    			pos = Math.min(pos + 1, mPixValueArray.size());
    			mid = pos < mPixValueArray.size() ? mPixValueArray.get(pos) : (int)backWidth - v.getWidth()/2;
    		}
    		
    		mUpperPos = pos;
    	}
    	
    	return mid;
    }
    
    private void changeSelectImageSize()
    {
    	// The highlight spans from the centre of the lower thumb to the centre of the upper thumb.
    	int left = vLowerButton.getLeft() + vLowerButton.getWidth()/2;
    	int top = vPriceSelectedView.getTop();
    	int right = vUpperButton.getLeft() + vUpperButton.getWidth()/2;
    	int bottom = vPriceSelectedView.getBottom();
    	vPriceSelectedView.layout(left, top, right, bottom);
    }
    
    public void setPrice(String lower, String upper){
    	// A null lower price means index 0 and a null upper price means the right end. A string
    	// that matches a price label sets that index, and an unmatched one leaves the previous
    	// index unchanged.
    	if(lower == null)
    		mLowerPos = 0;
    	if(upper == null)
    		mUpperPos = mPriceVauleArray.length;
    	
    	for(int i = 0; i < mPriceVauleArray.length; i++){
    		String price = mPriceVauleArray[i];
    		if(price.equals(lower))
    			mLowerPos = i;
    		else if(price.equals(upper))
    			mUpperPos = i;
    	}
    	
    	setButtonLayout(mLowerPos, mUpperPos);
    }
    
    public void setPrice(int width, String lower, String upper){
    	mBackWidth = (float)width;
    	setPrice(lower, upper);
    }
    
    private void setButtonLayout(int lowerPos, int upperPos){
    	if(mPixValueArray == null){
    		mPixValueArray = new ArrayList<Integer>();
    	}
    	
    	if(mPixValueArray.size() <= 0)
    		for(int i = 0; i < mGapArray.length; i++){
	    		mPixValueArray.add((int)(mGapArray[i] * mBackWidth));
	    	}
    	
    	int left = 0, top = 0, right = 0, bottom = 0;
    	
    	// The lower thumb is centred on its mark and kept from starting left of 0.
    	left = mPixValueArray.get(lowerPos) - vLowerButton.getWidth()/2;
    	if(left < 0)
    		left = 0;
    	right = left + vLowerButton.getWidth();
    	top = vLowerButton.getTop();
    	bottom = vLowerButton.getBottom();
    	vLowerButton.layout(left, top, right, bottom);
    	
    	// An upper index past the last mark places the thumb flush with the right end of
    	// mBackWidth.
    	if(upperPos < mPixValueArray.size()){
    		left = mPixValueArray.get(upperPos) - vUpperButton.getWidth()/2;
	    	right = left + vUpperButton.getWidth();
	    	top = vUpperButton.getTop();
	    	bottom = vUpperButton.getBottom();
    	}else{
    		right = (int)mBackWidth;
    		left = right - vUpperButton.getWidth();
    		top = vUpperButton.getTop();
	    	bottom = vUpperButton.getBottom();
    	}
    	
    	vUpperButton.layout(left, top, right, bottom);
    	
    	changeSelectImageSize();
    }
    
    public void setPriceChangeListener(PriceChangeListener priceChangeListener){
    	mPriceChangeListener = priceChangeListener;
    }
}

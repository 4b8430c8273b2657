/*
 * A horizontal row of equal-width text tabs with a line under the active position that follows
 * pager scrolling. setTitles or setTitlesWithMode rebuilds the TextView children and records them
 * by index string. onSizeChanged derives tabWidth and lineStartX from the width, the title count,
 * lineMargin and fillMode. dispatchDraw draws the line shifted by indicatorX, and moveIndicator
 * updates indicatorX and highlights a tab. A tab click reports the tab's text, not its index.
 */
package com.prirator.app.community.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.app.community.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SimpleViewPagerIndicator extends LinearLayout{
    private String[] titles;
    /**
     * Opaque black, used for the line until setIndicatorColor changes it.
     */
    private int indicatorColor = 0xff000000;
    private Paint linePaint = new Paint();
    private int tabCount;
    private float indicatorX;
    private OnTabClickListener tabClickListener;

    /**
     * Keys are index strings such as "0" and "1", matching the lookup in setSelected.
     */
    private Map<String, TextView> tabViews = new HashMap<String, TextView>();

    /**
     * Matters only with two tabs. In fill mode the line starts after the first tab and runs to the
     * far margin. moveIndicator turns it off for good once the indicator leaves x = 0.
     */
    private boolean fillMode = true;
    private int tabWidth;
    private int lineMargin = 0;
    private int lineStartX;

    public interface OnTabClickListener{
    	public void onTabClick(String text);
    }
    
    public SimpleViewPagerIndicator(Context context) {
        this(context, null);
    }

    public SimpleViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(indicatorColor);
        linePaint.setStrokeWidth(9.0f);
		lineMargin = getResources().getDimensionPixelOffset(R.dimen.platefourm_tab_line_margin);
    }
    
    public void setOnclickTabListener(OnTabClickListener listener){
    	this.tabClickListener = listener;
    }
    
    

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// tabWidth and lineStartX are computed only here, so titles set after the view has its
		// size keep the earlier values until the size changes again.
		if (titles == null) {
			return;
		}
		// Two-tab example with w = 1000 and lineMargin = 20: tabWidth = 500 - 40 = 460. Fill mode
		// draws from 60 + 460 = 520 to 980, and the other mode from 20 to 480.
		if (titles.length == 2) {
			if (fillMode) {
				tabWidth = w / titles.length - lineMargin * 2;
				lineStartX = lineMargin * 3 + tabWidth;
			} else {
				tabWidth = w / titles.length - lineMargin * 2;
				lineStartX = lineMargin;
			}
		} else {
			// Three-tab example with w = 900 and lineMargin = 20: tabWidth = 300 - 10 = 290, and
			// the line runs from 10 to 290 before translation.
			tabWidth = w / titles.length - lineMargin / 2;
			lineStartX = lineMargin / 2;
		}
	}

    
    public void setTitles(String titles[]) {
    	if(titles != null){
    		this.titles = titles;
        	tabCount = titles.length;
        	
        	rebuildTabs();
    	}
    }
    
    /**
     * Unlike setTitles, this method has no null check, so titles must be non-null.
     */
    public void setTitlesWithMode(String titles[], boolean mode) {
    	this.titles = titles;
        tabCount = titles.length;
        this.fillMode = mode;
        
        rebuildTabs();
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        linePaint.setColor(indicatorColor);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (titles == null) {
            return;
        }
        canvas.save();
        // Moves the origin to the indicator offset, 2 px above the bottom edge. The line is drawn
        // at y = 0 in this shifted space.
        canvas.translate(indicatorX, getHeight() - 2);
        if (titles.length == 2) {
        	if(fillMode){
        		canvas.drawLine(lineStartX, 0, getWidth() - lineMargin, 0, linePaint);
        	}else{
        		canvas.drawLine(lineStartX, 0, tabWidth + lineMargin, 0, linePaint);
        	}
        } else {
            canvas.drawLine(lineStartX, 0, tabWidth, 0, linePaint);
        }
        
        canvas.restore();
    }

    public void moveIndicator(int index, float slideOffset) {
        // Integer division comes first, so titles must be set (tabCount > 0). For example, width
        // 1000, 2 tabs, index 0 and offset 0.5 give 500 × 0.5 = 250.
        indicatorX = getWidth() / tabCount * (index + slideOffset);
        // With two tabs, any movement away from x = 0 switches to the non-fill line starting at
        // lineMargin, and fillMode is never turned back on here.
        if (0.0f != indicatorX && titles != null && titles.length == 2) {
        	fillMode = false;
            lineStartX = lineMargin;
        }
        setSelected(index);
        invalidate();
    }

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return super.dispatchTouchEvent(event);
	}
    
    private void rebuildTabs(){
    	if(getChildCount() > 0){
    		removeAllViews();
    	}
    	
    	int count = titles!=null? titles.length : 0;
		LinearLayout.LayoutParams layoutParams;
		TextView tabView;
		if(titles != null){
    		// Weight sum equals the tab count, and each tab has weight 1 with zero width, so every
    		// tab gets an equal share of the row.
    		setWeightSum(count);
    		for(int i = 0; i < count; i++){
    			tabView = new TextView(getContext());
    			layoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        		layoutParams.weight = 1;
        		tabView.setGravity(Gravity.CENTER);
        		tabView.setTextColor(getResources().getColor(R.color.community_post_content_color));
        		tabView.setText(titles[i]);
        		tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        		tabView.setLayoutParams(layoutParams);
        		
        		tabView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(tabClickListener!= null){
							tabClickListener.onTabClick(((TextView)v).getText().toString());
						}
					}
				});
        		
        		tabViews.put(i+"", tabView);
        		addView(tabView);
    		}
    		
    	}
    }
    
    /**
     * Resets every tab to the default color, then colors tabIndex black. tabIndex must be a built
     * tab, because get returns null for a missing key.
     */
    public void setSelected(int tabIndex){
    	Iterator iterator = tabViews.entrySet().iterator();
    	while (iterator.hasNext()){
    		try{
    			Map.Entry entry = (Map.Entry) iterator.next();
    			Object key = entry.getKey();
    			TextView tab = tabViews.get(key.toString());
    			tab.setTextColor(getResources().getColor(R.color.community_post_content_color));
    		}catch(Exception e){
    			e.printStackTrace();
    		}
    	};
    	tabViews.get(tabIndex+"").setTextColor(getResources().getColor(R.color.black));
    }
}

/*
 * Turns a clear horizontal swipe anywhere over this layout into page navigation, using the static
 * state in EdgeIndicator. onInterceptTouchEvent only watches the gesture and, once the move passes
 * the threshold, sets dragging and the direction flags. The next event seen by dispatchTouchEvent
 * then calls switchPage and is consumed, and canSwitch blocks a second switch until a new down, up
 * or cancel. A left swipe opens StrollLabelActivity for the next entry in EdgeIndicator.imageList
 * and advances EdgeIndicator.lastIndex. A right swipe finishes the host Activity and steps
 * lastIndex back. If a descendant asks its parents not to intercept, no switch happens for that
 * gesture.
 */
package com.prirator.yohobuy.widget;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.facebook.react.R;
import com.prirator.yohobuy.stroll.ui.StrollLabelActivity;
import com.prirator.yohobuy.utils.EdgeIndicator;
import com.prirator.yohobuy.utils.ListConstants;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import unnamed.EventTracker;
import cn.cyretix.util.Logger;

public class HomeLinearLayout extends LinearLayout {

	private boolean dragging = false;
	/**
	 * Mirrors the latest disallow request from a descendant, which ViewGroup passes up the parent
	 * chain; a true value stops switchPage from running.
	 */
	private boolean disallowIntercept = false;
    private boolean canSwitch = true;
    private boolean enabled = true;
	private float initialX, initialY;
    private int touchSlop;

    private static final int INVALID_POINTER = -1;
	private int activePointerId = INVALID_POINTER;
	
	private boolean movingRight = false;
	private boolean movingLeft = false;
	
	public HomeLinearLayout(Context context) {
		super(context);
		initTouchSlop();
	}
	public HomeLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initTouchSlop();
	}
    public HomeLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTouchSlop();
    }

    public void setEnable(boolean enable) {
        this.enabled = enable;
    }

    private void initTouchSlop() {
    	// Paging touch slop scaled for the device; the drag test adds 20 px on top of it.
    	touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(getContext()));
    }
    
	@Override
	public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    	this.disallowIntercept = disallowIntercept;
    	super.requestDisallowInterceptTouchEvent(disallowIntercept);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the widget is disabled or no images are loaded, touches pass through as in a plain
        // LinearLayout.
        if(enabled && EdgeIndicator.imageList.size() > 0) {
            if(dragging && !disallowIntercept && canSwitch) {
                Logger.d("yeww", "ez.....");
                dragging = false;
                // Clearing dragging and canSwitch before switching limits one gesture to one
                // switch; the event is consumed instead of being delivered to children.
                canSwitch = false;
                switchPage();
                return true;
            } else {
                return super.dispatchTouchEvent(ev);
            }
        } else {
            return super.dispatchTouchEvent(ev);
        }
	}
	
	/**
	 * 来往切换页面
	 */
	private void switchPage() {
        Context context = getContext();
        if(movingLeft && !movingRight) {
            int lastIndex = EdgeIndicator.lastIndex + 1;
            // Example: from lastIndex -1 the next page is index 0, which opens imageList[0],
            // stores 0 and reports PAGE_NUM 1; at lastIndex count-1 there is no next page, and the
            // swipe does nothing.
            if(lastIndex >=0 && lastIndex < EdgeIndicator.count){
                Intent intent = new Intent(context,StrollLabelActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                Bundle bundle = new Bundle();
                Map<String, String> map = new HashMap<>();
                map.put("url", EdgeIndicator.imageList.get(lastIndex % EdgeIndicator.count));
                bundle.putSerializable("banner_map", (Serializable) map);
                bundle.putBoolean("SlideEnable", true);
                bundle.putString(ListConstants.SourceKeys.whereFrom, "h5");
                intent.putExtras(bundle);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    context.startActivity(intent,ActivityOptions.makeCustomAnimation(context, R.anim.fade_in, R.anim.fade_out).toBundle());
                }else{
                    context.startActivity(intent,ActivityOptions.makeCustomAnimation(context, R.anim.fade_in, R.anim.fade_out).toBundle());
                }
                EdgeIndicator.lastIndex = lastIndex;

                EventTracker.reportEventWithParams(getContext(), "YB_MAIN_PAGE_FLIP_C", new Object[]{
                        "PAGE_NUM", lastIndex + 1,
                        "PAGE_TYPE", 1,
                        "TO_URL", EdgeIndicator.imageList.get(lastIndex % EdgeIndicator.count),
                        "FLIP_TYPE", 1
                });
            }
        }  else if(!movingLeft && movingRight) {
            int lastIndex = EdgeIndicator.lastIndex - 1;
            // lastIndex -1 marks the first page. Stepping back from 0 reaches it and reports
            // PAGE_TYPE 2 with no page number or URL. A swipe right from -1 does nothing, because
            // -2 fails this check.
            if(lastIndex >=-1){
                // The context must be an Activity for the casts that follow.
                EdgeIndicator.firstRun = false;
                ((Activity) context).finish();
                ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                EdgeIndicator.lastIndex = lastIndex;

                EventTracker.reportEventWithParams(getContext(), "YB_MAIN_PAGE_FLIP_C", new Object[]{
                        "PAGE_NUM", lastIndex == -1 ? null : lastIndex + 1,
                        "PAGE_TYPE", lastIndex == -1 ? 2 : 1,
                        "TO_URL", lastIndex == -1 ? null : EdgeIndicator.imageList.get(lastIndex % EdgeIndicator.count),
                        "FLIP_TYPE", 2
                });
            }
        }
	}

	@Override  
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(enabled && EdgeIndicator.imageList.size() > 0) {
		// Masking removes the pointer index bits, so the switch compares only the action.
		final int action = ev.getAction() & MotionEventCompat.ACTION_MASK;

        switch (action) {
        case MotionEvent.ACTION_DOWN: {
        	dragging = false;
        	disallowIntercept = false;
            canSwitch = true;
			initialX = ev.getX();
            initialY = ev.getY();
            // Only the first pointer's id is tracked, and moves are measured from where that
            // pointer went down.
            activePointerId = MotionEventCompat.getPointerId(ev, 0);
            Logger.d("yeww", "mInitialMotionX = "+initialX);
            break;
        }
        
        case MotionEvent.ACTION_MOVE: {
        	final int activePointerId = this.activePointerId;
            if (activePointerId == INVALID_POINTER) {
                break;
            }
            final int pointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
            if (pointerIndex < 0) {
                break;
            }
            final float x = MotionEventCompat.getX(ev, pointerIndex);
            Logger.d("yeww", "x = "+x);
            final float dx = x - initialX;
            final float xDiff = Math.abs(dx);
            final float yDiff = Math.abs(MotionEventCompat.getY(ev, pointerIndex) - initialY);
            // A drag needs horizontal travel beyond the slop plus 20 px and more than twice the
            // vertical travel. With a slop of 16, a move of 50 px across and 20 px down qualifies,
            // since 50 > 36 and 25 > 20.
            if (xDiff > touchSlop + 20 && xDiff*0.5f > yDiff) {
                dragging = true;
                if(dx > 0) {
                	movingRight = true;
                    movingLeft  = false;  
                } else {
                    movingRight = false;
                    movingLeft  = true;
                }
            }
            break;
        }
        
        case MotionEvent.ACTION_UP:
        	disallowIntercept = false;
            canSwitch = true;
        	// Returning true here takes the up event away from the children, which receive a
        	// cancel instead; this happens when a drag was detected but no switch ran.
        	if(dragging) {
                dragging = false;
        		return true;
        	} else {
        		dragging = false;
        	}
            break;
        case MotionEvent.ACTION_CANCEL: {
	    	dragging = false;
	    	disallowIntercept = false;
            canSwitch = true;
        }
	} 
        // Other cases never intercept, so children keep receiving moves while the swipe is being
        // judged.
        return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
	}
}

/*
 * A ViewPager that shrinks the pages beside the centre one and lets a tap on one of those side
 * pages select it. ClipPageTransformer scales each page by its offset from the centre. The current
 * index is kept in currentClickPosition, which both swipes (onPageSelected) and taps
 * (dispatchTouchEvent) update. On ACTION_UP with little horizontal travel, resolveClickPosition
 * maps the tap to the centre page, the previous or next page, or -1, and the pager moves there.
 * The adapter must be a CommunityForumListAdapter, because resolveClickPosition casts it and reads
 * its current view.
 */
package com.prirator.app.community.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prirator.app.community.R;
import com.prirator.app.community.util.Logger;

import com.prirator.app.community.home.adapter.CommunityForumListAdapter;

public class CommunityClipViewpager extends ViewPager {

	/**
	 * Index of the selected page. It starts at 1 and changes through onPageSelected, through a
	 * resolved tap, or through the setter.
	 */
	private int currentClickPosition = 1;
	/**
	 * Holds the last result of resolveClickPosition, including -1 for a tap outside every hot
	 * zone, and is exposed by getTmpClickPosition.
	 */
	private int tmpClickPosition;
	
	public int getCurrentClickPosition() {
		return currentClickPosition;
	}
	
	public void setCurrentClickPosition(int currentClickPosition) {
		this.currentClickPosition = currentClickPosition;
	}
	
	public class ClipPageTransformer implements PageTransformer {

		@Override
		public void transformPage(View page, float position) {
			// Offsets beyond one page are clamped, so every page further away keeps the minimum
			// scale of 0.8.
			if (position < -1) {
				position = -1;
			} else if (position > 1) {
				position = 1;
			}
			// t is 1 at the centre and 0 one page away, and scale runs linearly from 0.8 to 1. For
			// example, position -0.5 gives t = 0.5 and scale = 0.9.
			float t = position < 0 ? 1.0f + position : 1.0f - position;
			float scale = (1.0f - 0.8f) * t + 0.8f;

			page.setScaleX(scale);
			page.setScaleY(scale);
		}
	}

	public CommunityClipViewpager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CommunityClipViewpager(Context context) {
		super(context);
		init();
	}

	private void init() {
		// Passing true makes the pages draw in reverse order.
		setPageTransformer(true, new ClipPageTransformer());
		addOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
               
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                cn.cyretix.util.Logger.log("CommunityClipViewpager", "click forum onPageSelected position:"+position);
                // Keeps the index in step with swipes, so that tap resolution picks the correct
                // neighbours.
                currentClickPosition  =  position;
            }
        });
	}
	
	
	/**
	 * Recorded on ACTION_DOWN and used for both the drag-direction test and the tap threshold.
	 */
	private float downX;
	private float downY;
	

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// If vertical travel dominates, the parent may intercept the gesture, for example to
			// scroll vertically; otherwise the pager keeps it. A move of dx = 30, dy = 10 keeps
			// the gesture in the pager.
			if (Math.abs(ev.getY() - downY) > Math.abs(ev.getX() - downX)) {
				getParent().requestDisallowInterceptTouchEvent(false);
			} else {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		} else if(ev.getAction()== MotionEvent.ACTION_UP){
			getParent().requestDisallowInterceptTouchEvent(false);
            // Less than 100 px of horizontal travel counts as a tap. Vertical travel is not
            // checked.
            if(Math.abs(ev.getX() - downX)<100){
                tmpClickPosition = resolveClickPosition(ev);
                // A result of -1 leaves the selection unchanged.
                if(tmpClickPosition>=0){
                    currentClickPosition = tmpClickPosition;
                    setCurrentItem(currentClickPosition);
                }
            }
		} else if(ev.getAction() == MotionEvent.ACTION_CANCEL){
			getParent().requestDisallowInterceptTouchEvent(false);
		}
		// The event is always passed on, so the ViewPager still handles swipes after a tap is
		// resolved.
		return super.dispatchTouchEvent(ev);
	}
	
	 public int getTmpClickPosition(){
    	 return tmpClickPosition;
     }
    
    private int resolveClickPosition(MotionEvent ev){
        int position = 0;
        int count = getChildCount();
        // With no child views there is nothing to hit-test, so the current page is returned.
        if(count<=0){
            position =  currentClickPosition;
        }else{
            CommunityForumListAdapter pagerAdapter = (CommunityForumListAdapter) getAdapter();
            View childView = pagerAdapter.getCurrentView();
            int[] location  = new int[2];
            childView.getLocationOnScreen(location);
            int min_x = location[0];
            int max_x = location[0]+childView.getWidth();
            // The vertical bounds are the pager's own height, not the height of the child.
            int min_y = 0;
            int max_y = getHeight();
            
            
            float x = ev.getRawX();
            // x uses screen coordinates to match getLocationOnScreen, while y stays view-relative
            // and is compared with 0 and getHeight.
            float y = ev.getY();
            
            cn.cyretix.util.Logger.log("CommunityClipViewpager", "click forum currentPosition:"+currentClickPosition);
            cn.cyretix.util.Logger.log("CommunityClipViewpager", "click forum x:"+x);
            cn.cyretix.util.Logger.log("CommunityClipViewpager", "click forum y:"+y);
            cn.cyretix.util.Logger.log("CommunityClipViewpager", "click forum min_x:"+min_x);
            cn.cyretix.util.Logger.log("CommunityClipViewpager", "click forum max_x:"+max_x);
            cn.cyretix.util.Logger.log("CommunityClipViewpager", "click forum min_y:"+min_y);
            cn.cyretix.util.Logger.log("CommunityClipViewpager", "click forum max_y:"+max_y);
            
            if(x>=min_x && x<=max_x && y>= min_y && y<=max_y){//点击的是中间的
                position = currentClickPosition;
            }else{//点击的是两侧的中间区域
                int item_width = getResources().getDimensionPixelSize(R.dimen.community_home_forum_item_width);
                float mReduceFactor = 0.2f;
                // This is the margin a 0.8-scaled neighbour leaves on each side: (w - 0.8w) / 2 =
                // 0.1w. For example, an item width of 300 px gives 30 px. A side tap must be at
                // least this far outside the centre page horizontally and inset this far
                // vertically.
                float distanceInItem = (item_width * 1.0f - (1-mReduceFactor) * item_width) / 2;
                
                cn.cyretix.util.Logger.log("CommunityClipViewpager", "click forum item width:"+item_width);
                cn.cyretix.util.Logger.log("CommunityClipViewpager", "click forum distance item:"+distanceInItem);
                // Tap to the left of the centre page: go to the previous page, clamped at index 0.
                if(x<=min_x-distanceInItem && y>=min_y+distanceInItem && y<=max_y-distanceInItem){//上一个
                    if(currentClickPosition-1>=0){
                        position = currentClickPosition-1;
                    }else{
                    	position = currentClickPosition;
                    }
                }else if(x>=max_x+distanceInItem && y>=min_y+distanceInItem && y<=max_y-distanceInItem){//下一个
                    // The bound uses the adapter's count, not getChildCount.
                    if(currentClickPosition+1<pagerAdapter.getCount()){
                    	position = currentClickPosition+1;
                    }else{
                    	position = currentClickPosition;
                    }
                }else{
                	// A tap inside the margin band, or above or below the inset, selects nothing.
                	position = -1;
                	
                }
            }
        }
        return position;
    }


	
}

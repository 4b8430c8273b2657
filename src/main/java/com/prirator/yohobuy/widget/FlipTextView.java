/*
 * Cycles a list of announcement titles through a text switcher and opens the link of the title
 * that is tapped. bind stores the click target and listener, reads the open flag and interval from
 * FlipData, and passes the list to showItems. showItems shows the first title at once and, when
 * there are two or more titles, starts a delayed message loop in FlipHandler. Each tick queues the
 * next tick, shows the title at currentIndex and then advances it, so currentIndex names the title
 * to show next and the click handler steps back one to find the title on screen.
 */
package com.prirator.yohobuy.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import com.prirator.yohobuy.publicmodel.flip.AnnouncementItem;
import com.prirator.yohobuy.publicmodel.flip.FlipData;

import unnamed.ActionIntentUtil;
import cn.cyretix.util.Logger;

public class FlipTextView extends TextSwitcher implements ViewSwitcher.ViewFactory{
	/**
	 * Static, so an interval parsed by any instance's bind applies to every FlipTextView; the
	 * default is three seconds.
	 */
	private static long intervalMillis=3000;
	private List<AnnouncementItem> items=new ArrayList<AnnouncementItem>();
	private int currentIndex;
	private View clickTarget;
	private ItemClickListener itemListener;
	private boolean open=false;
	
	Handler flipHandler=new FlipHandler(this);
	
	public FlipTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAnimations();
	}

	public FlipTextView(Context context) {
		this(context, null);
	}

	private void initAnimations() {
		setFactory(this);
		Animation in = AnimationUtils.loadAnimation(getContext(), 2131034201);
		setInAnimation(in);

		Animation out = AnimationUtils.loadAnimation(getContext(), 2131034202);
		setOutAnimation(out);
	}

	@Override
	public View makeView() {
        TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(2130968925, null);
        FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity=Gravity.CENTER_VERTICAL;
        tv.setLayoutParams(params);
        return tv;
	}
	
	/**
	 * Holds the view only weakly, so queued delayed messages do not keep a detached view
	 * reachable; once the view is collected, messages are ignored.
	 */
	private static class FlipHandler extends Handler{
		private final WeakReference<FlipTextView> viewRef;
		
		public FlipHandler(FlipTextView view) {
			super();
			viewRef=new WeakReference<FlipTextView>(view);
		}
		
        @Override
        public void handleMessage(Message msg) {
            FlipTextView boxView = viewRef.get();
            if (boxView != null) {
                switch (msg.what) {
                    case 11:
                        if(boxView.items.size()>0){
                        	// The next tick is queued before setText so the loop keeps running;
                        	// with an empty list no tick is queued, which ends the loop.
                        	boxView.flipHandler.sendEmptyMessageDelayed(11, intervalMillis);
                            boxView.setText(boxView.items.get(boxView.currentIndex).getTitle());                        	
                        }
                        // Wraps to 0 after the last title: with three titles, showing titles 1, 2
                        // and 0 moves the index to 2, 0 and 1.
                        boxView.currentIndex++;
                        if(boxView.currentIndex>boxView.items.size()-1){
                        	boxView.currentIndex=0;
                        }
                        break;
                }
            }
        }
    }
	
	private void jumpPage(int index){
		try {
			// A failure to open the item's URL, including a bad index, is logged and dropped, so
			// jumpPage itself does not throw.
			ActionIntentUtil.getInstance().openActionWithFlag(getContext(), items.get(index).getUrl(), true);
		} catch (Throwable e) {
			Logger.d("FlipTextView", "jumpPage error");
		}
	}
	
	/**
	 * clickTarget must not be null, because setViewVisible dereferences it and showItems sets its
	 * click listener; with null data only the listener and the target are stored.
	 */
	public void bind(FlipData data,ItemClickListener itemListener, View clickTarget) {
		this.clickTarget=clickTarget;
		this.itemListener=itemListener;
		if(data!=null){
			// Only the exact string "Y" turns the widget on; any other value hides the target, and
			// showItems then returns early.
			open=TextUtils.equals(data.getOpen(), "Y");
			setViewVisible(clickTarget, open);
			setIntervalTime(data.getTime());
			showItems(data.getList());			
		}
	}
	
	public void setItemDataListener(ItemClickListener itemListener){
		this.itemListener=itemListener;
	}

    private void setViewVisible(View v,boolean show) {
    	v.setVisibility(show?View.VISIBLE:View.GONE);
    }
    
	private void setIntervalTime(String time) {
		try{
			// The value is in seconds, so "5" gives 5000 ms; a null or non-numeric value leaves
			// the previous interval unchanged.
			intervalMillis=Long.parseLong(time)*1000;
		} catch(Throwable e){}
	}

	private void showItems(List<AnnouncementItem> items) {
		// On an empty list, or when the widget is closed, the current titles and any running loop
		// are left as they are.
		if(items==null||items.size()<1||!open){
			return;
		}
		if(this.items.size()>0){
			this.items.clear();
		}
		this.items.addAll(items);
		currentIndex=0;
		// setCurrentText shows the first title without the in and out animations.
		setCurrentText(this.items.get(currentIndex).getTitle());
		if(this.items.size()>1){
			currentIndex++;
			// Clearing pending ticks first keeps a repeated call from running two loops at once.
			flipHandler.removeMessages(11);
			flipHandler.sendEmptyMessageDelayed(11, intervalMillis);
		}
		
		clickTarget.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// currentIndex 0 means the last title is on screen, or the only title for a
				// one-item list, so the tap maps to size-1; any other value maps to
				// currentIndex-1.
				if(currentIndex==0){
					if(itemListener!=null){
						itemListener.onItemClick(FlipTextView.this.items.size()-1);
					}
					jumpPage(FlipTextView.this.items.size()-1);
				}else {
					if(itemListener!=null){						
						itemListener.onItemClick(currentIndex-1);
					}
					jumpPage(currentIndex-1);
				}
			}
		});
	}

	public interface ItemClickListener{
		public void onItemClick(int index);
	}
}

/*
 * Drives an external VerticalViewPager as a vertical ticker of announcement strings. The second
 * constructor installs an AnnouncementAdapter that makes one TextView per string, then starts a
 * handler loop. Every 3 seconds the loop moves the pager one page further and queues its next
 * step. An attach-state listener on the pager cancels the queued step on detach and restarts the 3
 * second wait on attach.
 */
package com.prirator.yohobuy.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;

/**
 * 上下文字滚动条
 * 
 *
 */
public class VerticalTextScroller  extends TextView{
	private VerticalViewPager mVerticalViewPager;

	private String[] mAnnounceMents;
	/**
	 * Starts at 0 and is only ever incremented, so the first step moves the pager to page 1.
	 */
	private int mCurrentPosition;
	/**
	 * Time in milliseconds between page advances.
	 */
	private static final long DELAY_TIME = 3000;
	private AnnouncementAdapter mAdapter;

	public VerticalTextScroller(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * 构造器
	 * @param context
	 * @param viewPager
	 * @param announcements 公告文字
	 */
	public VerticalTextScroller(Context context, VerticalViewPager viewPager, String[] announcements) {
		// Runs the base constructor with no attributes, so this view takes the default TextView
		// style.
		this(context, null, 0);			
		this.mAnnounceMents = announcements;
		this.mVerticalViewPager = viewPager;
		this.mAdapter= new AnnouncementAdapter(mAnnounceMents);
		this.mVerticalViewPager.setAdapter(mAdapter);
		
		// Scrolling starts here and the handler reposts itself while the pager is attached;
		// queued messages are dropped when the pager leaves the window and restarted on return.
		handler.sendEmptyMessageDelayed(0, DELAY_TIME);
		this.mVerticalViewPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				// Removing any pending step first keeps a re-attach from starting a second loop
				// next to the first.
				handler.removeMessages(0);
				handler.sendEmptyMessageDelayed(0, DELAY_TIME);
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				handler.removeMessages(0);
			}
		});
	}
	
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mCurrentPosition++;
			mVerticalViewPager.setCurrentItem(mCurrentPosition);
			// Each step queues the next, so the loop keeps running until removeMessages(0) cancels
			// it.
			handler.sendEmptyMessageDelayed(0, DELAY_TIME);
		};
	};
	
	public class AnnouncementAdapter extends PagerAdapter{
		
		private static final String TAG="AnnouncementAdapter";
		private int mSize;
		private String[] mAnnouncement;
		
		public AnnouncementAdapter(String[] announcements) {
			mAnnouncement=announcements;
		}

		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			// One page per string in the array passed to the constructor.
			return mAnnouncement.length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The inflater comes from the application context rather than the container's, and the
			// layout is inflated with no parent.
			LayoutInflater mInflater = (LayoutInflater)YohoBuyApplicationLike.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view =mInflater.inflate(R.layout.view_announcement_text, null);
			
			TextView mTextView=(TextView) view.findViewById(R.id.announcement_text);
			mTextView.setText(mAnnouncement[position]);
			view.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});		
			// Only the TextView is added, not its inflated parent, so the click listener set on
			// the parent never fires.
			container.addView(mTextView, 0);
			// Returning the TextView that was added keeps isViewFromObject's identity test true
			// for this page.
			return mTextView;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are matched by reference, since each page's key object is its own view.
			return view == (object);
		}
		
	}
}

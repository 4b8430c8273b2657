/*
 * Popup placed above an anchor view. It dims the hosting activity, forwards taps on its content to
 * a PopupClickListener, and closes itself after five seconds. The content is measured once in init
 * so that its height can lift the popup above the anchor. The dismiss listener restores the window
 * alpha that showNearView lowered. The context must be a LiveVideoActivity, because setWindowAlpha
 * casts it.
 */
package com.prirator.livevideo.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.prirator.livevideo.R;
import com.prirator.livevideo.ui.LiveVideoActivity;

public class RedPkgPopupWindow extends PopupWindow{

	private Context context;
	private View contentView;
	private int contentHeight;
	private int contentWidth;
	private PopupClickListener clickListener;
	/**
	 * Handler() binds to the looper of the constructing thread, so the popup must be built on the
	 * UI thread; the timer thread's message then runs dismiss there.
	 */
	private Handler dismissHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismiss();
		};
	};
	

	public RedPkgPopupWindow(Context context) {
		this.context = context;
		init();
	}

	private void init(){
		contentView = LayoutInflater.from(context)
				.inflate(R.layout.view_live_pop_redpkg, null);
		// Measuring with 0 (UNSPECIFIED) specs gives the content's natural size before the popup
		// is ever shown.
		contentView.measure(0, 0);
		contentWidth = contentView.getMeasuredWidth();
		contentHeight = contentView.getMeasuredHeight();
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setOutsideTouchable(false);
		
		contentView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(clickListener != null){
					clickListener.onPopupClick();
				}
			}
		});
		
		
		this.setContentView(contentView);
		this.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				// Undoes the 0.4 dimming however the popup is closed.
				setWindowAlpha(1.0f);
			}
		});
	}
	
	public void showNearView(View anchor){
		
		int[] loaction = new int[2];
		
		//沉浸式背景
		setWindowAlpha(0.4f);
		//最终布局
		anchor.getLocationOnScreen(loaction);
		// For example, an anchor at x 600 with width 100 gives x = 600 − 200 + 30 = 430. y sits
		// contentHeight plus 8 pixels above the anchor's top.
		int x = loaction[0] - anchor.getMeasuredWidth() * 2 + 30;
		showAtLocation(anchor, Gravity.NO_GRAVITY, x,
				loaction[1] - contentHeight - 8);
		
		//5s后让弹窗自动消失
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					Thread.sleep(5 * 1000);
					// Dismiss is posted to the handler rather than called here, because the popup
					// must be changed on the UI thread.
					dismissHandler.sendEmptyMessage(0);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	

	public void setWindowAlpha(float alpha) {
		WindowManager.LayoutParams params = ((LiveVideoActivity) context).getWindow()
				.getAttributes();
		params.alpha = alpha;
		((LiveVideoActivity) context).getWindow().setAttributes(params);
	}
	
	public void setClickListener(PopupClickListener listener){
		this.clickListener = listener;
	}
	
	public interface PopupClickListener{
		void onPopupClick();
	}

}

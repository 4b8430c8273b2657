/*
 * Shows a popup inflated from the red-packet layout above and to the left of an anchor view, dims
 * the host activity window, and forwards taps on the popup to a LivePopInterface callback. The
 * popup's height is measured once at construction and used to place it above the anchor. Each
 * showing starts a background thread that sleeps five seconds and then posts to a Handler, which
 * dismisses the popup on the thread that built it.
 */
package com.prirator.livevideo.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.prirator.livevideo.R;
import com.prirator.livevideo.ui.LiveVideoActivity;

public class LivePopRedPkgWindow extends PopupWindow{

	// ----------------------自定义属性-----------------------------
	private Context context;
	private View contentView;		// popupwindow内容布局
	private int popupWidth;  	// 弹出窗宽度
	private int popupHeight;	// 弹出窗高度
	private ImageView openRedImageView;// 打开按钮

	// ---------------------回调-------------------
	private LivePopInterface popInterface;
	
	public interface LivePopInterface {
		void onContentClick();
	}
	
	public LivePopRedPkgWindow(Context context){
		this.context = context;
		initPop();
	}
	
	// 初始化
	private void initPop(){
		contentView = LayoutInflater.from(context).inflate(R.layout.view_live_pop_redpkg, null);
		// Measuring with UNSPECIFIED gives the layout's natural size before it is attached, which
		// showPopWindow needs to put the popup above the anchor.
		contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		// 弹出窗的宽高
		popupWidth = contentView.getMeasuredWidth();
		popupHeight = contentView.getMeasuredHeight();
		// 设置弹出窗口
		setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// 点击窗口外部不关闭
		setOutsideTouchable(false);
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popInterface != null) {
					popInterface.onContentClick();
				}
			}
		});
		setContentView(contentView);
	}
	
	/**
	 * 此方法用来设置背景透明度
	 * 
	 * @param f 透明度值
	 */
	public void backgroundAlpha(float f) {
		// The popup's context must be a LiveVideoActivity, because this cast is how the activity
		// window is reached; the window's alpha is set to f, so 0.4 draws it at 40% opacity.
		WindowManager.LayoutParams lp = ((LiveVideoActivity) context).getWindow()
				.getAttributes();
		lp.alpha = f; // 0.0-1.0
		((LiveVideoActivity) context).getWindow().setAttributes(lp);
	}
	
	public void setLivePopInterface(LivePopInterface popInterface) {
		this.popInterface = popInterface;
	}

	/**
	 * Built with the Looper of the constructing thread, so the dismiss runs there rather than on
	 * the timer thread.
	 */
	private Handler popHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LivePopRedPkgWindow.this.dismiss();
		};
	};
	
	// 弹出浮窗
	public void showPopWindow(View view){
		int[] location = new int[2];
		backgroundAlpha(0.4f);
		
		view.getLocationOnScreen(location);
		// Example: an anchor at x=800 with measured width 100 gives x = 800 - 200 + 30 = 630; y
		// puts the popup's bottom 8 px above the anchor's top.
		showAtLocation(view, Gravity.NO_GRAVITY, location[0] - view.getMeasuredWidth()*2 + 30, 
				location[1] - popupHeight - 8);
		
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(5000);
					popHandler.sendEmptyMessage(0);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

}

/*
 * A configurable dialog. Constructor arguments (title, HTML content, optional custom view, button
 * labels, time text) are stored, then onCreate finds the views and verify() turns each stored
 * value into visibility, text and listeners. Views are only looked up in onCreate, which Dialog
 * runs on first show, so the view setters need the dialog created first. The listener setters must
 * be called before that, because verify() reads them once. show() then hides the divider when
 * either button ended up hidden.
 */
package com.prirator.yohobuy.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.react.R;
import com.prirator.yohobuy.utils.StringUtil;

import unnamed.SystemUtils;

/**
 * @description 
 * 
 * 多功能dialog设计
 * 
 * 功能介绍：
 * <br>1.支持标题、内容、左右按钮的定制（包括按钮文字、位置、样式、和点击）
 * <br>2.支持自定义视图
 * <br>
 * 事件交互：支持其对应的点击事件监听器
 * <br>
 * 数据交互：数据通过构造函数传入
 * 
 */
public class ConfirmDialog5 extends Dialog {

	private Context context;
    
	private Button leftButton = null;
	private Button rightButton = null;
	private TextView titleView = null;
	private TextView contentView = null;
	private EditText inputView = null;
	
	private LinearLayout contentLayout;
	
	private View divider;
	
	/**
	 * When true, the EditText replaces the content text; only the boolean constructor sets it.
	 */
	private boolean inputMode = false;
	
	private String title = null;
	
	private RelativeLayout customContainer = null;
	private View customView = null;
	private String contentHtml = null;
	private String leftText = null;
	private String rightText = null;
	
	private TextView timeView = null;
	private String time = null;
	
	private TextView footerView;
	/**
	 * 左边按钮点击
	 * 如果没有设置则默认为dismiss
	 */
	private View.OnClickListener leftClickListener;
	
	/**
	 * 右边按钮点击
	 * 如果没有设置则默认为dismiss
	 */
	private View.OnClickListener rightClickListener;
	
	private View.OnClickListener dismissListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			ConfirmDialog5.this.dismiss();
		}
	};
	
	public ConfirmDialog5(Context context,
            String title,
            String contentHtml,
            View customView,
            String leftText,
            String rightText,
            String time) {
		super(context, 2131427786);
		this.context = context;
		this.title = title; 
		this.contentHtml = contentHtml;
		this.customView = customView;
		this.leftText = leftText;
		this.rightText = rightText;
		this.time = time;
	}
	
	/**
	 * Chains to the full constructor with no custom view and no time text.
	 */
	public ConfirmDialog5(Context context,
	        String title,
	        String contentHtml,
	        String leftText,
	        String rightText){
	    this(context, title, contentHtml, null, leftText, rightText, null);
	}
	
	public ConfirmDialog5(Context context,
            String contentHtml,
            String leftText,
            String rightText){
        // Same as the five-argument form with a null title, so the title view is hidden.
        this(context, null, contentHtml, leftText, rightText);
	}
	
	public ConfirmDialog5(Context context,
            String contentHtml,
            String leftText,
            String rightText,
            boolean showInputMode){
	    this(context, null, contentHtml, leftText, rightText);
	    // Assigned after chaining, which is enough because inputMode is only read in verify() and
	    // setTextGravity, both after construction.
	    this.inputMode = showInputMode;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(2130969476);
		
		this.titleView = (TextView) this.findViewById(R.id.title);
		this.customContainer = (RelativeLayout) this.findViewById(2131756925);
		
		this.contentLayout = (LinearLayout) this.findViewById(2131756921);
		this.contentView = (TextView) this.findViewById(2131755431);
		// Lets the content TextView scroll when its text is longer than the view.
		this.contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
		this.timeView=(TextView)this.findViewById(R.id.time);
		this.inputView = (EditText) this.findViewById(2131756924);
		
		this.leftButton = (Button) this.findViewById(2131756927);
		this.rightButton = (Button) this.findViewById(2131756557);
		this.divider = this.findViewById(2131756928);
		this.footerView = (TextView)this.findViewById(2131756922);
		verify();
	}
	
	private void verify(){
		// A null title hides the title; an empty string still shows an empty title view.
		if (title != null) {
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(title);
		} else {
			titleView.setVisibility(View.GONE);
		}
		
		// Parsed as HTML, so markup such as <b> is rendered rather than shown as text.
		if(contentHtml != null) {
			
			this.contentView.setText(Html.fromHtml(contentHtml));
		} else {
			contentView.setVisibility(View.GONE);
		}
		
		// When StringUtil.isBlank reports the time blank, the time view is hidden; otherwise the
		// content text is also centered.
		if (StringUtil.isBlank(time)) {
			this.timeView.setVisibility(View.GONE);
		} else {
			this.contentView.setGravity(Gravity.CENTER);
			this.timeView.setVisibility(View.VISIBLE);
			this.timeView.setText(time);
		}
		
		// Runs after the content check, so its VISIBLE or GONE choice is the one that stands for
		// contentView.
		if (this.inputMode) {
			this.contentView.setVisibility(View.GONE);
			this.inputView.setVisibility(View.VISIBLE);
		} else {
			this.contentView.setVisibility(View.VISIBLE);
			this.inputView.setVisibility(View.GONE);
		}
		
		if (this.customView != null) {
			customContainer.setVisibility(View.VISIBLE);
			// Clears the container first so that it holds only this custom view.
			customContainer.removeAllViews();
			customContainer.addView(this.customView);
			// customize title style
			titleView.setGravity(Gravity.LEFT);
			// dp values are converted to pixels for the screen density; with a custom view, the
			// title gets 32dp left padding and 16dp top and bottom padding.
			int offsetLeft = SystemUtils.dpToPx(context, 32.0F);
			int offsetVertical = SystemUtils.dpToPx(context, 16.0F);
			
			this.titleView.setPadding(offsetLeft, offsetVertical, 0, offsetVertical);
			
			// customize button style
			this.leftButton.setTextColor(this.context.getResources().getColor(2131689512));
			
		} else {
			customContainer.setVisibility(View.GONE);
		}
		
		if (leftText != null) {
			leftButton.setText(leftText);
			leftButton.setGravity(Gravity.CENTER);
		} else {
			// With no left button, the content block is given a fixed width of 270dp and
			// wrap-content height.
			int contentLayoutWidth = SystemUtils.dpToPx(context, 270.0F);
			this.contentLayout.setLayoutParams(new FrameLayout.LayoutParams(contentLayoutWidth, FrameLayout.LayoutParams.WRAP_CONTENT));
			// setPadding takes pixels, so these are 12 and 20 raw pixels, not dp.
			contentView.setPadding(12, 20, 12, 20);
			leftButton.setVisibility(View.GONE);
		}
		
		if (rightText != null) {
			rightButton.setText(rightText);
			rightButton.setGravity(Gravity.CENTER);
		} else {
			rightButton.setVisibility(View.GONE);
		}
		
		// Listeners are read here once; a listener set after onCreate is not applied.
		if (this.leftClickListener != null) {
			this.leftButton.setOnClickListener(this.leftClickListener);
		} else {
			this.leftButton.setOnClickListener(this.dismissListener);
		}
		
		if (this.rightClickListener != null) {
			this.rightButton.setOnClickListener(this.rightClickListener);
		} else {
			this.rightButton.setOnClickListener(this.dismissListener);
		}
	}
	@Override
	public void show() {
		// super.show() runs onCreate and verify() on the first call, so the buttons' visibility is
		// final by the check below.
		super.show();
		
		// With one button or none there is nothing to divide; e.g. a null rightText leaves
		// rightButton GONE, and the divider is hidden.
		if(!leftButton.isShown() || !rightButton.isShown()){
			divider.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Plain text: unlike contentHtml, no HTML is parsed here.
	 */
	public void setContentText(String message) {
	    this.contentView.setText(message);
    }
	
	public void setRightTextColor(int color){
		this.rightButton.setTextColor(color);
	}
	/**
	 * 
	 * 用于更新主要内容Html
	 */
	public void setContentHtml(String html) {
	    // A null html leaves the current content unchanged.
	    if (html != null) {
	        this.contentView.setText(Html.fromHtml(html));
	    }
	}
	
	public void setLeftText(String left){
	    // Null keeps the current label; this does not un-hide a button that verify() hid.
	    if(left != null){
	        this.leftButton.setText(left);
	    }
	}
	
	public void setRightText(String right){
        if(right != null){
            this.rightButton.setText(right);
        }
    }
	
	public void setButtonTextColors(int leftColor, int rightColor){
	    
	    // 0 means keep the current color, so fully transparent black cannot be set through this
	    // method.
	    if (leftColor != 0) {
            this.leftButton.setTextColor(leftColor);
        }
	    
	    if (rightColor != 0) {
            this.rightButton.setTextColor(rightColor);
        }
    }
	public void setTextGravity(int gravity) {
		this.contentView.setGravity(gravity);
		
		// The EditText follows the gravity only in input mode.
		if (this.inputMode) {
			this.inputView.setGravity(gravity);
		}
	}
	
	public void setLeftClickListener(View.OnClickListener listener) {
		this.leftClickListener = listener;
	}

	public void setRightClickListener(View.OnClickListener listener) {
		this.rightClickListener = listener;
	}
	
	@Override
	protected void onStop() {
	}
	
	/**
	 * Returns the typed text, or an empty string when nothing was entered.
	 */
	public String getInputText() {
		return this.inputView.getText().toString();
	}

	/**
	 * 设置内容的对齐方式
	 */
	public void setContentGravity(int gravity) {
		this.contentView.setGravity(gravity);
	}
	
	/**
	 * 设置内容部分的内边距
	 */
	public void setContentPadding(int left, int top, int right, int bottom) {
		this.contentView.setPadding(left, top, right, bottom);
	}

	public TextView getContentView()
    {
        return contentView;
    }
	
	public void setContentTextSize(int size) {
	    // The size is taken as sp, so it scales with the user's font setting.
	    this.contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

	public void showFooter() {
		this.footerView.setVisibility(View.VISIBLE);
	}
	
	public void setFooterText(String text) {
		this.footerView.setText(text);
	}
	
	public void setButtonBackgrounds(int left, int right) {
		// Before onCreate the buttons are null and this does nothing; a resource id of 0 skips
		// that button.
		if (this.leftButton != null ) {
			if (left != 0) this.leftButton.setBackgroundResource(left);
		}
		
		if (this.rightButton != null) {
			if (right != 0) this.rightButton.setBackgroundResource(right);
		}
	}

	/**
	 * Sets the style (e.g. Typeface.BOLD) of the right button text. Like the other view setters,
	 * this needs the dialog to be shown first.
	 */
	public void setRightTypeface(int style) {
		// Keeps the current typeface family and changes only its style.
		this.rightButton.setTypeface(this.rightButton.getTypeface(), style);
	}

	public void setTitleColor(int color) {
		this.titleView.setTextColor(color);
	}

	public void setFooterTextColor(int color) {
		this.footerView.setTextColor(color);
	}

	/** Shows the title with this text (the dialog must have been shown). */
	public void setTitleText(String title) {
		// Makes the title visible even when a null constructor title hid it.
		this.titleView.setVisibility(View.VISIBLE);
		this.titleView.setText(title);
	}

	public void setContentColor(int color) {
		this.contentView.setTextColor(color);
	}

	/** The confirm button is the right one; set it before show(), like the other listeners. */
	public void setConfirmClickListener(View.OnClickListener listener) {
		setRightClickListener(listener);
	}

	/** Colors of the content and the title text; 0 keeps that view's current color. */
	public void setContentTextColor(int contentColor, int titleColor) {
		if (contentColor != 0) {
			this.contentView.setTextColor(contentColor);
		}
		if (titleColor != 0) {
			this.titleView.setTextColor(titleColor);
		}
	}
}

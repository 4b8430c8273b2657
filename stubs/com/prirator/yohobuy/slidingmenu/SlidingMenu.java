// Stand-in for the SlidingMenu library (jfeinstein10's SlidingMenu, copied into the app's own
// package com.prirator.yohobuy.slidingmenu; not served by the registries this build reaches).
// Only the members the app calls: the menus are plain views over the content, opened and closed
// by code (no drag, shadow, fade or scroll animation).
package com.prirator.yohobuy.slidingmenu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 侧滑菜单: 内容在上, 左菜单与右菜单(secondary)在内容之上打开, 给内容留出 behindOffset 宽度.
 * 菜单只由代码打开和关上(showMenu, showSecondaryMenu, toggle, showContent); 拖动的触摸模式与阴影、
 * 渐隐设置只被记下. 关上后的 OnClosedListener 在 showContent 返回之后才被告知.
 */
public class SlidingMenu extends RelativeLayout {

	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int LEFT_RIGHT = 2;

	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	public interface OnOpenListener {
		void onOpen();
	}

	public interface OnCloseListener {
		void onClose();
	}

	public interface OnClosedListener {
		void onClosed();
	}

	private View content;
	private View menu;
	private View secondaryMenu;
	private View shownMenu;

	private int mode = LEFT;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private int behindOffset = 0;
	private float behindScrollScale = 0.33f;
	private int shadowWidth = 0;
	private Drawable shadowDrawable;
	private Drawable secondaryShadowDrawable;
	private boolean fadeEnabled = true;
	private float fadeDegree = 0.33f;

	private OnOpenListener openListener;
	private OnCloseListener closeListener;
	private OnClosedListener closedListener;

	public SlidingMenu(Context context) {
		super(context);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setContent(View view) {
		if (content != null) {
			removeView(content);
		}
		content = view;
		// Unlike the library, whose setContent also calls showContent, a menu that is already open
		// stays open here when the content is replaced.
		addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setContent(int layoutId) {
		setContent(LayoutInflater.from(getContext()).inflate(layoutId, this, false));
	}

	public View getContent() {
		return content;
	}

	public void setMenu(View view) {
		// The menu is always anchored left, whatever the mode, unlike the library, where RIGHT
		// mode shows this same menu from the right.
		menu = replaceMenu(menu, view, RelativeLayout.ALIGN_PARENT_LEFT);
	}

	public void setMenu(int layoutId) {
		setMenu(LayoutInflater.from(getContext()).inflate(layoutId, this, false));
	}

	public View getMenu() {
		return menu;
	}

	public void setSecondaryMenu(View view) {
		secondaryMenu = replaceMenu(secondaryMenu, view, RelativeLayout.ALIGN_PARENT_RIGHT);
	}

	public void setSecondaryMenu(int layoutId) {
		setSecondaryMenu(LayoutInflater.from(getContext()).inflate(layoutId, this, false));
	}

	public View getSecondaryMenu() {
		return secondaryMenu;
	}

	private View replaceMenu(View old, View view, int side) {
		if (old != null) {
			removeView(old);
			if (shownMenu == old) {
				shownMenu = null;
			}
		}
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.addRule(side);
		view.setVisibility(View.GONE);
		addView(view, params);
		applyOffset(view);
		return view;
	}

	/** The menu leaves behindOffset pixels of the content visible. */
	private void applyOffset(View view) {
		if (view == null) {
			return;
		}
		LayoutParams params = (LayoutParams) view.getLayoutParams();
		if (behindOffset > 0) {
			// The width comes from the screen, not from this view's own width as in the library.
			// On a 1080-pixel screen an offset of 200 gives an 880-pixel menu, and an offset at or
			// above the screen width gives full width.
			int width = getResources().getDisplayMetrics().widthPixels - behindOffset;
			params.width = width > 0 ? width : LayoutParams.MATCH_PARENT;
		} else {
			params.width = LayoutParams.MATCH_PARENT;
		}
		view.setLayoutParams(params);
	}

	public void setMode(int mode) {
		if (mode != LEFT && mode != RIGHT && mode != LEFT_RIGHT) {
			throw new IllegalStateException("SlidingMenu mode must be LEFT, RIGHT, or LEFT_RIGHT");
		}
		this.mode = mode;
	}

	public int getMode() {
		return mode;
	}

	public void setTouchModeAbove(int touchModeAbove) {
		this.touchModeAbove = touchModeAbove;
	}

	public int getTouchModeAbove() {
		return touchModeAbove;
	}

	public void setBehindOffset(int behindOffset) {
		this.behindOffset = behindOffset;
		applyOffset(menu);
		applyOffset(secondaryMenu);
	}

	public int getBehindOffset() {
		return behindOffset;
	}

	public void setBehindScrollScale(float behindScrollScale) {
		this.behindScrollScale = behindScrollScale;
	}

	public void setShadowWidth(int shadowWidth) {
		this.shadowWidth = shadowWidth;
	}

	public void setShadowDrawable(int resId) {
		this.shadowDrawable = getResources().getDrawable(resId);
	}

	public void setSecondaryShadowDrawable(int resId) {
		this.secondaryShadowDrawable = getResources().getDrawable(resId);
	}

	public void setFadeEnabled(boolean fadeEnabled) {
		this.fadeEnabled = fadeEnabled;
	}

	public void setFadeDegree(float fadeDegree) {
		this.fadeDegree = fadeDegree;
	}

	public void setOnOpenListener(OnOpenListener listener) {
		this.openListener = listener;
	}

	public void setOnCloseListener(OnCloseListener listener) {
		this.closeListener = listener;
	}

	public void setOnClosedListener(OnClosedListener listener) {
		this.closedListener = listener;
	}

	public boolean isMenuShowing() {
		return shownMenu != null;
	}

	public boolean isSecondaryMenuShowing() {
		return shownMenu != null && shownMenu == secondaryMenu;
	}

	/** Opens the menu of the mode: the right one in RIGHT mode, else the left one. */
	public void showMenu() {
		open(mode == RIGHT && secondaryMenu != null ? secondaryMenu : (menu != null ? menu : secondaryMenu));
	}

	public void showSecondaryMenu() {
		open(secondaryMenu != null ? secondaryMenu : menu);
	}

	public void openRightMenu() {
		showSecondaryMenu();
	}

	private void open(View target) {
		if (target == null || shownMenu == target) {
			return;
		}
		if (shownMenu != null) {
			shownMenu.setVisibility(View.GONE);
		}
		target.setVisibility(View.VISIBLE);
		target.bringToFront();
		shownMenu = target;
		if (openListener != null) {
			openListener.onOpen();
		}
	}

	public void showContent() {
		if (shownMenu == null) {
			return;
		}
		if (closeListener != null) {
			closeListener.onClose();
		}
		shownMenu.setVisibility(View.GONE);
		shownMenu = null;
		// As in the library, "closed" comes once the close has finished, after this call returns
		// (TabMainMenuFragment marks its pending channel switch right after calling showContent).
		final OnClosedListener listener = closedListener;
		if (listener != null) {
			post(new Runnable() {
				@Override
				public void run() {
					listener.onClosed();
				}
			});
		}
	}

	public void closeMenu() {
		showContent();
	}

	public void onMenuClose() {
		showContent();
	}

	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}
}

/*
 * A FrameLayout that holds a checked flag and publishes it as the state_checked drawable state, so
 * selector drawables can style it; setChecked, toggle and the other Checkable methods drive it.
 */
package com.prirator.yohobuy.widget;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;

public class CheckableFrameLayout extends FrameLayout implements Checkable {
	private static final int[] checkedStateSet = {
		android.R.attr.state_checked
	};
	
	private boolean checked;
	
	public CheckableFrameLayout(Context context) {
		super(context);
	}

	public View getTagView() {
		return this.getChildAt(0);
	}
	
	@Override
	public int[] onCreateDrawableState(int extraSpace) {
		// Asks for one extra slot so that mergeDrawableStates has room to add state_checked.
		int []drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (isChecked()) {
			mergeDrawableStates(drawableState, checkedStateSet);
		}
		return drawableState;
	}
		
	@Override
	public void setChecked(boolean checked) {
		// Skips the drawable refresh when the value is unchanged.
		if (this.checked != checked) {
			this.checked = checked;
			refreshDrawableState();
		}
	}
	
	@Override
	public boolean isChecked() {
		return this.checked;
	}

	@Override
	public void toggle() {
		this.setChecked(!this.checked);
	}

}

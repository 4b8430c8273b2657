package com.prirator.yohobuy.Widget;

import android.content.Context;
import android.util.AttributeSet;

import com.prirator.yohobuy.widget.YohoLetterListView;

/**
 * 品牌字母索引 of the first-generation brand screens: the letter index view under the name their
 * layouts and listeners use.
 */
public class MyLetterListView extends YohoLetterListView {

	public interface OnTouchingLetterChangedListener extends LetterTouchListener {
	}

	public MyLetterListView(Context context) {
		super(context);
	}

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyLetterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}

/*
 * A header bar of up to four tab slots, each a layout holding a radio-button image and a text
 * label, with a cursor image that slides under the selected slot. The two-argument constructor
 * inflates the layout, reads styled attributes and wires every click to this view. setCardContent
 * fills the slots and posts message 1 to mHandler, which later resizes all slots and the cursor to
 * the widest measured slot. A click is only reported through OnHeadviewListener; the cursor moves
 * when setCurrentcard is called, and setcolor recolours the labels once the slide ends.
 */
package com.prirator.yohobuy.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.Model.Headbean;

import java.util.List;

import cn.cyretix.util.Logger;

@SuppressLint("HandlerLeak")
public class MidleHeadView extends LinearLayout implements OnClickListener,
		OnLongClickListener {

	private List<Headbean> cardContent;
	private float cardtextsize = 0;
	private int cardcolor = -1;
	/**
	 * Slot index the cursor sits at; doanimation updates it before animating, and setcolor and the
	 * width handler read it.
	 */
	private int currIndex = 0;
	
	/**
	 * Slot index last reported by onClick; it keeps its old value when a click matches no case.
	 */
	private int currPoint = 0;
	/**
	 * Number of slots to show; slots from cardNum to 3 are hidden, and setcolor only touches the
	 * first cardNum.
	 */
	private int cardNum = 0;
	
	private static final int MOSTNUM = 4;
	public static final int NO_ONE = 0;
	private LinearLayout mheadone, mheadtwo, mheadthree, mheadfour;
	/**
	 * The three arrays below are indexed by slot 0..3 in the same order, so index i names one
	 * slot's layout, image and label.
	 */
	private LinearLayout[] mheadView = null;
	private RadioButton mOneImage, mTwoImage, mThreeImage, mFourImage;
	private RadioButton[] mimageview = null;
	private TextView mOneText, mTwoText, mThreeText, mFourText;
	private TextView[] mtextview = null;
	/**
	 * Slot width in pixels; it sets the cursor width and, with spacing, the cursor's step, and is
	 * replaced by the measured maximum in mHandler.
	 */
	private int itemWidth = 0;
	private int spacing = 7;

	private ImageView cursor;
	private int bmpW;
	private TypedArray styledAttributes = null;
	private Drawable moveImage = null;
	private int moveImageId;
	private ViewTreeObserver observer;

	private OnHeadviewListener Onheadviewlistener;

	public interface OnHeadviewListener {
		void oncardsClick(int index);
	}

	public void setOnHeaderClickListener(OnHeadviewListener onHeaderCardsClick) {
		this.Onheadviewlistener = onHeaderCardsClick;
	}

	/**
	 * Inflates nothing, so the view arrays and mHandler stay null with this constructor.
	 */
	public MidleHeadView(Context context) {
		super(context);
	}

	public MidleHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflating into this returns this view, so the empty listener makes the whole header
		// clickable and consumes taps that reach it.
		LayoutInflater.from(context).inflate(R.layout.middle_headview, this)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				});

		// initData needs the views found by initUI, and initEvent needs cardNum and moveImageId
		// from initData, so the order matters.
		initUI();
		initData(attrs);
		initEvent();

	}

	/**
	 * Reverses ToSBC: the full-width space becomes a plain space and codes 65281..65374 drop by
	 * 65248, e.g. 65313 becomes 65 ('A').
	 */
	public static String ToDBC(String input) {
		char c[] = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}

	// 半角转全角
	public static String ToSBC(String input) {
		char c[] = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] < ' ') {
				continue;
			}
			if (c[i] == ' ') {
				c[i] = '\u3000';
			} else if (c[i] < '\177')
				c[i] = (char) (c[i] + 65248);

		}
		return new String(c);
	}

	/**
	 * Counts only the characters isChinese accepts, not the string length.
	 */
	private int ToSBCLength(String input) {
		char c[] = input.toCharArray();
		int k = 0;
		for (int i = 0; i < c.length; i++) {
			if (isChinese(c[i])) {
				k++;
			}
		}
		return k;
	}

	private void initUI() {
		mheadone = (LinearLayout) findViewById(R.id.linearone);
		mheadtwo = (LinearLayout) findViewById(R.id.lineartwo);
		mheadthree = (LinearLayout) findViewById(R.id.linearthree);
		mheadfour = (LinearLayout) findViewById(R.id.linearfour);

		cursor = (ImageView) findViewById(R.id.cursor);
		mOneImage = (RadioButton) findViewById(R.id.one);
		mTwoImage = (RadioButton) findViewById(R.id.two);
		mThreeImage = (RadioButton) findViewById(R.id.three);
		mFourImage = (RadioButton) findViewById(R.id.four);

		mOneText = (TextView) findViewById(R.id.onetext);
		mTwoText = (TextView) findViewById(R.id.twotext);
		mThreeText = (TextView) findViewById(R.id.threetext);
		mFourText = (TextView) findViewById(R.id.fourtext);
		mheadView = new LinearLayout[] { mheadone, mheadtwo, mheadthree,
				mheadfour };
		mimageview = new RadioButton[] { mOneImage, mTwoImage, mThreeImage,
				mFourImage };
		mtextview = new TextView[] { mOneText, mTwoText, mThreeText, mFourText };
	}

	private void initData(AttributeSet attrs) {
		styledAttributes = getContext().obtainStyledAttributes(attrs,
				R.styleable.YohoHeadView);
		// The second argument of each read is the value used when the attribute is absent, e.g.
		// itemWidth 70 and spacing 15.
		itemWidth = styledAttributes.getInt(5, 70);
		moveImage = styledAttributes.getDrawable(1);
		cursor.setImageDrawable(moveImage);
		ViewGroup.LayoutParams cursorParams = cursor.getLayoutParams();
		cursorParams.width = itemWidth;

		moveImageId = styledAttributes.getResourceId(1, 0);
		cardtextsize = styledAttributes.getInteger(4, 12);
		spacing = styledAttributes.getInt(6, 15);
		Logger.i("===", "spacing : " + spacing);
		cardcolor = styledAttributes.getColor(3, 0);
		cardNum = styledAttributes.getInt(2, 0);
		// Recycled only after every read, since a recycled TypedArray must not be read again.
		styledAttributes.recycle();
		// Slots two to four get the spacing as left margin, so step = itemWidth + spacing.
		RadioGroup.LayoutParams lp2 = (RadioGroup.LayoutParams) mheadtwo
				.getLayoutParams();
		lp2.leftMargin = spacing;
		RadioGroup.LayoutParams lp3 = (RadioGroup.LayoutParams) mheadthree
				.getLayoutParams();
		lp3.leftMargin = spacing;
		RadioGroup.LayoutParams lp4 = (RadioGroup.LayoutParams) mheadfour
				.getLayoutParams();
		lp4.leftMargin = spacing;
	}

	private void initEvent() {
		// Hides slots from the end: cardNum 2 hides indices 3 and 2; a cardNum of 4 or more hides
		// none.
		for (int i = 0; i < MOSTNUM - cardNum; i++) {
			mheadView[MOSTNUM - 1 - i].setVisibility(GONE);
		}
		mOneText.setOnClickListener(this);
		mTwoText.setOnClickListener(this);
		mThreeText.setOnClickListener(this);
		mFourText.setOnClickListener(this);

		mOneImage.setOnClickListener(this);
		mTwoImage.setOnClickListener(this);
		mThreeImage.setOnClickListener(this);
		mFourImage.setOnClickListener(this);

		mheadone.setOnClickListener(this);
		mheadtwo.setOnClickListener(this);
		mheadthree.setOnClickListener(this);
		mheadfour.setOnClickListener(this);

		// With currIndex 0 this animates from 0 to 0, placing the cursor at slot 0 before setcolor
		// highlights it.
		setanimation(moveImageId);
		doanimation(currIndex);
		setcolor(currIndex);

		this.observer = getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
			}
		});

		// Runs on the thread that built the view, after the current call returns, so the measuring
		// below sees the texts and images just set.
		mHandler = new Handler() {
			@Override
			public void dispatchMessage(Message msg) {
				switch (msg.what) {

				case 1:

					if (MidleHeadView.this.cardContent != null) {
						int maxWidth = 0;
						for (int i = 0; i < mtextview.length
								&& i < cardContent.size(); i++) {
							// Measures each filled slot to find the widest one.
							measureChild(mheadView[i],
									LayoutParams.MATCH_PARENT,
									LayoutParams.MATCH_PARENT);
							int width = mheadView[i].getMeasuredWidth();
							if (width > maxWidth) {
								maxWidth = width;
							}
							if (cardContent.get(i).getBackdrawable() != 0) {
								mimageview[i].setVisibility(VISIBLE);
							}
						}

						// All four slots, hidden ones included, get the same width so the cursor
						// step stays uniform.
						for (int i = 0; i < mheadView.length; i++) {
							LayoutParams lp = (LayoutParams) mheadView[i]
									.getLayoutParams();
							lp.width = maxWidth;
							mheadView[i].setLayoutParams(lp);
						}

						if (maxWidth > 0) {
							LayoutParams lp = (LayoutParams) cursor
									.getLayoutParams();
							lp.width = maxWidth;
							cursor.setLayoutParams(lp);

							itemWidth = maxWidth;
							// Re-runs the slide to the same index so the cursor lands at the new
							// offset: width 80, spacing 15, index 2 gives x = 190.
							if (currIndex != 0) {
								setCurrentcard(currIndex);
							}
						}

						MidleHeadView.this.getParent().requestLayout();
						MidleHeadView.this.postInvalidate();

					}
					break;
				}

			}

		};
	}

	public Handler mHandler;
	public boolean isfirstSetCardContent = true;

	/**
	 * Slides the cursor from currIndex * offset to index * offset, e.g. 0 to 2 with itemWidth 70
	 * and spacing 15 moves 0 to 170 px.
	 */
	private void doanimation(int index) {
		int offset = (itemWidth + spacing);
		Animation animation = new TranslateAnimation(currIndex * offset, index
				* offset, 0, 0);
		animation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				setcolor(currIndex);
			}
		});

		// Set before the animation starts so onAnimationEnd colours the new slot.
		currIndex = index;
		// Keeps the cursor at the end position after the 200 ms run.
		animation.setFillAfter(true);
		animation.setDuration(200);
		cursor.startAnimation(animation);
	}

	/**
	 * Anything outside the excluded ranges falls to Character.isLetter, so ideographs and accented
	 * letters both count.
	 */
	private boolean isChinese(char c) {
		if (c >= 0 && c <= 9) {
			return false;
		} else if (c >= 'a' && c <= 'z') {
			return false;
		} else if (c >= 'A' && c <= 'z') {
			return false;
		}
		return Character.isLetter(c);
	}

	private void setanimation(int cursorId) {
		try {
			// Any exception while decoding is printed and bmpW keeps its previous value.
			bmpW = BitmapFactory.decodeResource(getResources(), cursorId)
					.getWidth();
		} catch (Exception e) {
			e.printStackTrace();
		}

		Matrix matrix = new Matrix();
		matrix.postTranslate(0, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置
	}

	public List<Headbean> getCardContent() {
		return cardContent;
	}

	@Override
	public boolean onLongClick(View v) {

		return false;
	}

	@Override
	public void onClick(View v) {
		// Maps the image or text id of each slot to 0..3; the slot layouts match no case.
		switch (v.getId()) {

		case R.id.one:
		case R.id.onetext:
			currPoint = MidleHeadView.NO_ONE;
			break;
		case R.id.two:
		case R.id.twotext:
			currPoint = MidleHeadView.NO_ONE + 1;
			break;
		case R.id.three:
		case R.id.threetext:
			currPoint = MidleHeadView.NO_ONE + 2;
			break;
		case R.id.four:
		case R.id.fourtext:
			currPoint = MidleHeadView.NO_ONE + 3;
			break;

		}

		// The listener is used without a null check, so setOnHeaderClickListener must be called
		// before the first click.
		Onheadviewlistener.oncardsClick(currPoint);
	}

	/**
	 * The selected slot gets cardcolor and a checked button, the rest the default colour; an index
	 * at or past cardNum leaves all unselected.
	 */
	public void setcolor(int position) {
		for (int i = 0; i < cardNum; i++) {
			if (i == position) {
				mtextview[position].setTextColor(cardcolor);
				mtextview[i].setFocusable(true);
				mimageview[i].setChecked(true);
				
			} else {
				mtextview[i].setTextColor(getResources().getColor(
						R.color.midhead_default_text));
				mtextview[i].setFocusable(false);
				mimageview[i].setChecked(false);
				
			}

		}
	}

	public void setCurrentcard(int index) {
		doanimation(index);
	}

	public void setCardContent(List<Headbean> MidleheadList) {
		int len = MidleheadList.size();
		// An empty list changes nothing and sends no message.
		if (len > 0) {
			this.cardContent = MidleheadList;

			
			for (int i = 0; i < MOSTNUM - cardNum; i++) {
				mheadView[MOSTNUM - 1 - i].setVisibility(GONE);
			}
			// At most the first four entries are shown, whatever the list length.
			for (int i = 0; i < len && i < 4; i++) {
				mheadView[i].setVisibility(VISIBLE);

				Headbean headbean = MidleheadList.get(i);
				String cardcontext = headbean.getCardcontext();
				int backdrawable = headbean.getBackdrawable();
				Logger.d("sscda", "setCardContent: image:"+backdrawable+" text:"+cardcontext);
				// A non-zero drawable shows the image alone; otherwise a non-empty text is shown
				// at cardtextsize sp, and an empty one hides both.
				if (backdrawable != 0) {
					mimageview[i].setBackgroundResource(backdrawable);
					mimageview[i].setVisibility(VISIBLE);
					mtextview[i].setVisibility(GONE);
				} else {
					mimageview[i].setVisibility(GONE);
					if (!"".equals(cardcontext)) {
						mtextview[i].setVisibility(VISIBLE);
						mtextview[i].setText(cardcontext);
						mtextview[i].setTextSize(TypedValue.COMPLEX_UNIT_SP,
								cardtextsize);
					} else {
						mtextview[i].setVisibility(GONE);
					}
				}
			}
			// Width equalising is deferred to mHandler so it runs after these changes.
			mHandler.sendEmptyMessage(1);

		}
	}
}

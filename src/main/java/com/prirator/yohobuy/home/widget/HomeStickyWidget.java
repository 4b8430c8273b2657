/*
 * Turns a home floor into a tab bar that stays pinned at the top of a list. One copy of the bar
 * lives in this list row. A second, floating copy is added beside the RecyclerView and shown once
 * the row has reached or passed the list's top edge. bindData inflates the row copy for the sticky
 * type and wires it, then builds the floating copy and a scroll listener that toggles it. Tab
 * changes are mirrored between the two copies, and tab selection scrolls the list back to this
 * row.
 */
package com.prirator.yohobuy.home.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.prirator.R;
import com.prirator.yohobuy.widget.PagerSlidingTabStrip;

import java.util.List;

import unnamed.GlobalParam;
import unnamed.GlobalParamFloor;
import unnamed.FloorBase;

public class HomeStickyWidget extends ABaseHomeWidgetView {

	static final String TAG = HomeStickyWidget.class.getSimpleName();

	// 39321: no sticky type set, 4096: lifestyle tabs, 4097: global title tabs
	private int stickyType = 39321;

	private View stickyView;

	private View floatingView;

	/**
	 * Adapter position of this row, looked up on the first visibility check and reused on every
	 * later one; -1 means not yet known.
	 */
	private int lastPosition = -1;

	/**
	 * Set only when the constructor's parent is a RecyclerView; without it no floating copy or
	 * scroll listener is created.
	 */
	private RecyclerView recyclerView;

	private List<GlobalParam> globalParams;

	public HomeStickyWidget(Context context, int stickyType, ViewParent parent) {
		super(context);
		this.stickyType = stickyType;
		if (parent instanceof RecyclerView) {
			recyclerView = (RecyclerView) parent;
		}
	}

	private void inflateStickyView(Context context) {
		// A sticky type must be given through the constructor or setSticky before binding.
		if (stickyType == 39321) {
			throw new RuntimeException("invalid sticky type");
		}
		// The layout holds one ViewStub per sticky type; only the matching stub is inflated, and
		// it becomes stickyView.
		View root = LayoutInflater.from(context).inflate(R.layout.home_sticky_layout, this);
		if (stickyType == 4096) {
			ViewStub lifestyle = (ViewStub) root.findViewById(R.id.home_lifestyle);
			stickyView = lifestyle.inflate();
		} else if (stickyType == 4097) {
			ViewStub lifestyle = (ViewStub) root.findViewById(R.id.home_global);
			stickyView = lifestyle.inflate();
		}
	}

	@Override
	public void bindData() {
		super.bindData();
		// Order matters: the row copy must exist before initSticky wires it, and the scroll
		// listener added in addStickyToParent reads stickyView.
		inflateStickyView(getContext());
		initSticky();
		addStickyToParent();
	}

	@Override
	public void setData(FloorBase data) {
		// Cast assumes GlobalParamFloor; globalParams must be set before bindData for the
		// global title strips to get titles.
		this.globalParams = ((GlobalParamFloor) data).getGlobalParamsList();
	}

	public void setSticky(int type) {
		this.stickyType = type;
	}

	public void addStickyToParent() {
		if (recyclerView != null) {
			// The floating copy goes into the RecyclerView's own parent, so it sits outside the
			// list and does not scroll with it.
			ViewGroup parent = (ViewGroup) recyclerView.getParent();
			if (stickyType == 4096) {
				floatingView = LayoutInflater.from(getContext()).inflate(R.layout.lifestyle_title1, null);
				setLifeStyleListener(floatingView);
			} else if (stickyType == 4097) {
				floatingView = LayoutInflater.from(getContext()).inflate(R.layout.home_global_title, null);
				setGlobalTitleListener(floatingView);
			}
			floatingView.setVisibility(View.GONE);
			// Inserts the floating copy right after the RecyclerView; the child then found at i +
			// 1 is the floating copy, so it is added only once.
			for (int i = 0; i < parent.getChildCount(); i++) {
				View child = parent.getChildAt(i);
				if (child == recyclerView) {
					// Height is the sticky height dimension plus one pixel.
					int height = (int) getResources().getDimension(R.dimen.home_sticky_height) + 1;
					FrameLayout.LayoutParams fl =
							new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
					floatingView.setLayoutParams(fl);
					parent.addView(floatingView, i + 1, fl);
				}
			}
			recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
					// Runs on every scroll event, so the floating copy follows the row
					// continuously.
					if (isStickyVisible()) {
						floatingView.setVisibility(View.VISIBLE);
					} else {
						floatingView.setVisibility(View.GONE);
					}
				}
			});
		}
	}

	private void setLifeStyleListener(View stickyView) {
		final RadioGroup rg = (RadioGroup) stickyView.findViewById(R.id.rg_root);
		// The floating lifestyle tabs start with rb_man checked.
		rg.check(R.id.rb_man);
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int i) {
				if (i == R.id.rb_man) {
					scrollToSticky();
				} else if (i == R.id.rb_woman) {
					scrollToSticky();
				}
				syncLifeStyleTab(radioGroup, i);
			}
		});
	}

	private void setGlobalTitleListener(View view) {
		PagerSlidingTabStrip strip = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
		strip.setTitle(globalParams);

		strip.setOnTabScrollListener(new PagerSlidingTabStrip.OnTabScrollListener() {
			@Override
			public void onTabScroll(View v, int i) {
				syncGlobalTitle(v, i);
			}

			@Override
			public void onTabClick(int i) {
				scrollToSticky();
			}
		});
	}

	private void initSticky() {
		if (stickyType == 4096) {
			prepareLifeStyleSticky();
		} else if (stickyType == 4097) {
			setupGlobalTitle();
		}
	}

	private void prepareLifeStyleSticky() {

	}

	private void setupGlobalTitle() {
		if (globalParams != null) {
			setGlobalTitleListener(stickyView);
		}
	}

	/**
	 * If the row is on screen, it counts as stuck once its top reaches the RecyclerView's top on
	 * screen. If the first visible item comes after it, it has scrolled off the top and counts as
	 * stuck. If it lies below the visible range, it does not count. For example, with the row at
	 * position 5 and items 7 to 15 visible, the result is true.
	 */
	public boolean isStickyVisible() {
		int[] location = new int[2];
		if (lastPosition == -1) {
			lastPosition = recyclerView.getChildAdapterPosition(this);
		}
		int startPosition = ((GridLayoutManager) recyclerView.getLayoutManager())
				.findFirstVisibleItemPosition();
		int endPosition = ((GridLayoutManager) recyclerView.getLayoutManager())
				.findLastVisibleItemPosition();
		recyclerView.getLocationOnScreen(location);
		int recyclerTop = location[1];
		stickyView.getLocationOnScreen(location);
		int stickyTop = location[1];
		if (lastPosition >= startPosition && lastPosition <= endPosition) {
			return stickyTop <= recyclerTop;
		} else if (lastPosition < startPosition) {
			return true;
		} else {
			return false;
		}
	}

	public void scrollToSticky() {
		// Does nothing until a visibility check has cached the row position; after that it scrolls
		// the row flush with the list top.
		if (lastPosition != -1){
			((GridLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(lastPosition, 0);
		}
	}

	/**
	 * Compares views by identity with source to decide which copy to update; checking a button
	 * that is already checked changes nothing, so the mirroring does not bounce back and forth.
	 */
	private void syncLifeStyleTab(View source, int checkedId) {
		if (stickyView != null && floatingView != null) {
			RadioGroup stickyRoot = (RadioGroup) stickyView.findViewById(R.id.rg_root);
			RadioGroup floatRoot = (RadioGroup) floatingView.findViewById(R.id.rg_root);
			if (stickyRoot != null && stickyRoot == source) {
				if (floatRoot != null) {
					// Assumes both groups hold a button with the same id as the one checked.
					RadioButton sticky = (RadioButton) floatRoot.findViewById(checkedId);
					sticky.setChecked(true);
				}
			} else if (floatRoot != null && floatRoot == source) {
				if (stickyRoot != null) {
					RadioButton sticky = (RadioButton) stickyRoot.findViewById(checkedId);
					sticky.setChecked(true);
				}
			}
		}
	}

	/**
	 * Same mirroring as the lifestyle tabs, but for tab strips: the other strip receives the
	 * reported position through scrollTo.
	 */
	private void syncGlobalTitle(View source, int position) {
		if (stickyView != null && floatingView != null) {
			PagerSlidingTabStrip stickyRoot = (PagerSlidingTabStrip)stickyView.findViewById(R.id.tabs);
			PagerSlidingTabStrip floatRoot = (PagerSlidingTabStrip)floatingView.findViewById(R.id.tabs);
			if (stickyRoot != null && source == stickyRoot) {
				if (floatRoot != null) {
					floatRoot.scrollTo(position, 0);
				}
			} else if (floatRoot != null && source == floatRoot) {
				if (stickyRoot != null) {
					stickyRoot.scrollTo(position, 0);
				}
			}
		}
	}
}

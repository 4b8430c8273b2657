/*
 * Shows a two-pane category browser: the left ListView lists the categories from the response's
 * getGirl data, and a right ListView of sub-categories slides over it when a category with
 * children is tapped. The host pushes results in through onDataLoaded or onLoadComplete, and this
 * class asks it to reload through the ReloadListener set with setCallback. statusLayout switches
 * between the loading, failure, no-data and content states. Both adapters read the fragment's
 * selectedIndex, subPanelOpen and slideAnimator, so the left adapter's click handler decides what
 * the right list shows and whether it is on screen. Tapping a leaf category or a sub-category row
 * opens a goods list activity with the chosen ids.
 */
package com.prirator.yohobuy.category.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.react.R;
import com.prirator.AppConfig;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.globalshop.category.ui.GlobalGoodsListActivity;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.publicmodel.CategoryResponse;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.StatusSwitchLayout;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ActionIntentUtil;
import unnamed.ApiResult;
import unnamed.EventTracker;
import cn.cyretix.util.Logger;

/**
 * Both adapters' getView inflate row layouts with a null parent, which this suppression covers.
 */
@SuppressLint("InflateParams")
public class CategoryGirlFragment extends BaseFragment {
	private StatusSwitchLayout statusLayout;

	private RelativeLayout contentLayout;

	private ListView leftList;
	private ListView rightList;

	/**
	 * Kept from onCreateView so the adapters can inflate their rows with it.
	 */
	private LayoutInflater inflater;

	/**
	 * Host callback asked to fetch the categories again; while it is null, retry and refresh only
	 * show the loading state.
	 */
	private CategorySubFragment.ReloadListener listener;

	private CategoryAdapter leftAdapter;
	private SubCategoryAdapter rightAdapter;

	/**
	 * Replaced by each startSlideAnimation call and null until the panel first opens; the left
	 * click handler and collapseSubPanel test it for null and for isRunning.
	 */
	private ValueAnimator slideAnimator;

	/**
	 * True while the sub-category panel counts as open; left rows show their arrow only then, and
	 * only on selectedIndex.
	 */
	public boolean subPanelOpen;

	/**
	 * Index into the category list that both adapters share: it marks the left row and picks which
	 * category's children the right list shows.
	 */
	private int selectedIndex = 0;

	/**
	 * Picks GlobalGoodsListActivity over CategoryDetailListActivity as the target of every
	 * list-opening click; it is read at click time.
	 */
	private boolean useGlobalList = false;

	public void setUseGlobalList(boolean useGlobalList) {
		this.useGlobalList = useGlobalList;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		try {
			// Before a new view is inflated, any earlier rootView is detached from the parent it
			// still has.
			if (rootView != null) {
				ViewGroup parent = (ViewGroup) rootView.getParent();
				if (parent != null) {
					parent.removeView(rootView);
				}
			}
			this.inflater = inflater;
			rootView = inflater.inflate(R.layout.fragment_category_girl, container, false);
			initViews();
			initListeners();
		} catch (Throwable e) {
			Logger.error("CategoryGirlFragment", "onCreateView error");
		}
		return rootView;
	}

	private void initViews() {
		statusLayout = (StatusSwitchLayout) rootView.findViewById(R.id.status_layout);
		contentLayout = (RelativeLayout) rootView.findViewById(R.id.content_layout);
		leftList = (ListView) rootView.findViewById(R.id.category_left_list);
		rightList = (ListView) rootView.findViewById(R.id.category_right_list);

		// Registers contentLayout as the view that statusLayout switches to and from.
		statusLayout.setContentView(contentLayout);
	}

	private void initListeners() {
		statusLayout.getFailureLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike refreshData, this retry leaves isLoading unchanged.
				statusLayout.showLoading();
				retryLoad();
			}
		});
	}

	// Slides the sub-category list in or out, depending on where it currently sits.
	private void startSlideAnimation() {
		// The list's current offset sets the direction: exactly 190dp means open, so it slides out
		// to the screen width, and any other offset slides in from the screen width to 190dp. With
		// DENSITY 3 the open offset is 570px. The exact float match holds because a finished
		// animator's last update is its end value.
		if (rightList.getTranslationX() == 190 * YohoBuyApplicationLike.DENSITY) {
			slideAnimator = ValueAnimator.ofFloat(190 * YohoBuyApplicationLike.DENSITY, YohoBuyApplicationLike.SCREEN_W);
		} else {
			slideAnimator = ValueAnimator.ofFloat(YohoBuyApplicationLike.SCREEN_W, 190 * YohoBuyApplicationLike.DENSITY);
		}
		slideAnimator.setInterpolator(new LinearInterpolator());
		slideAnimator.setDuration(350);
		slideAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				// The list is only made visible here and never hidden again; closing leaves it
				// translated off to the screen width.
				if (rightList.getVisibility() == View.GONE) {
					rightList.setVisibility(View.VISIBLE);
				}
			}
		});
		slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				Float value = (Float) animation.getAnimatedValue();
				rightList.setTranslationX(value);
			}
		});
		slideAnimator.start();
	}

	/**
	 * Left list adapter; besides binding rows, it owns the click logic that opens, switches or
	 * closes the sub-category panel.
	 */
	private class CategoryAdapter extends BaseAdapter {
		private List<CategoryResponse.Category> categories;
		private boolean inSelectMode;

		/**
		 * Row views styled as selected, kept so the next setSelectedView can restore them; rows
		 * are recycled, so a kept view may by then show another category.
		 */
		private List<View> expandedViews = new ArrayList<View>();

		public CategoryAdapter(List<CategoryResponse.Category> categories) {
			this.categories = categories;
		}

		/**
		 * Refills the list held since construction in place rather than replacing it; a null list
		 * is first replaced by a new one.
		 */
		public void refreshItems(List<CategoryResponse.Category> categories) {
			if (this.categories != null) {
				this.categories.clear();
			} else {
				this.categories = new ArrayList<>();
			}
			this.categories.addAll(categories);
			notifyDataSetChanged();
		}

		/**
		 * Resets every kept view to the plain look (arrow hidden, content shown, overlay hidden)
		 * and forgets them, then styles v: mode true shows the overlay, false hides it. The arrow
		 * on v follows subPanelOpen and selectedIndex, so callers set those first. A null v, as
		 * from collapseSubPanel, only resets.
		 */
		public synchronized void setSelectedView(View v, boolean mode, int position) {
			inSelectMode = mode;
			if (expandedViews != null) {
				int len = expandedViews.size();
				for (int i = 0; i < len; i++) {
					View view = expandedViews.get(i);
					view.findViewById(R.id.selected_arrow).setVisibility(View.GONE);
					view.findViewById(R.id.content_layout).setVisibility(View.VISIBLE);
					view.findViewById(R.id.category_selected_layout).setVisibility(View.GONE);
				}
				expandedViews.clear();
			}
			if (v != null) {
				if (mode) {
					v.findViewById(R.id.category_selected_layout).setVisibility(View.VISIBLE);
				} else {
					v.findViewById(R.id.content_layout).setVisibility(View.VISIBLE);
					v.findViewById(R.id.category_selected_layout).setVisibility(View.GONE);
				}
				if (subPanelOpen) {
					if (selectedIndex == position) {
						v.findViewById(R.id.selected_arrow).setVisibility(View.VISIBLE);
					} else {
						v.findViewById(R.id.selected_arrow).setVisibility(View.GONE);
					}
				} else {
					v.findViewById(R.id.selected_arrow).setVisibility(View.GONE);
				}
			}
		}

		@Override
		public int getCount() {
			return categories.size();
		}

		/**
		 * No item lookup is offered; rows read categories directly by position.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			CategoryViewHolder vh;
			final CategoryResponse.Category category = categories.get(position);
			if (convertView == null) {
				vh = new CategoryViewHolder();
				convertView = inflater.inflate(R.layout.listitem_category, null);
				vh.nameView = (TextView) convertView.findViewById(R.id.category_item_name);
				vh.countView = (TextView) convertView.findViewById(R.id.category_item_description);
				vh.itemLayout = (LinearLayout) convertView.findViewById(R.id.content_layout);
				vh.selectedLayout = (RelativeLayout) convertView.findViewById(R.id.category_selected_layout);
				vh.iconView = (YohobuyImageView) convertView.findViewById(R.id.category_item_icon);
				vh.arrowView = (ImageView) convertView.findViewById(R.id.selected_arrow);
				convertView.setTag(vh);
			} else {
				vh = (CategoryViewHolder) convertView.getTag();
			}
			// A new listener is set on every bind so that position and category match the row's
			// current data after recycling.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Logger.debug("CategoryGirlFragment", "category click");
					if (category.getSub() != null && category.getSub().size() > 0) {
						// Categories with children toggle the sub-category panel instead of opening a list.
						if (slideAnimator == null) {
							selectedIndex = position;
							startSlideAnimation();
							rightAdapter.notifyDataSetChanged();
							subPanelOpen = true;
							setSelectedView(arg0, true, position);
						}

						// Panel closed and idle: open it for this row. The animator just started
						// makes the next check fail, so the same tap does not also close it.
						if (!subPanelOpen && !slideAnimator.isRunning()) {
							selectedIndex = position;
							startSlideAnimation();
							rightAdapter.notifyDataSetChanged();
							subPanelOpen = true;
							setSelectedView(arg0, true, position);
						}
						// Panel open and idle: tapping the selected row closes it, and tapping
						// another row only swaps the right list's content while it stays open.
						// Taps while the animator runs change nothing but the bookkeeping below.
						if (!slideAnimator.isRunning()) {
							if (selectedIndex == position) {
								startSlideAnimation();
								subPanelOpen = false;
								setSelectedView(arg0, false, position);
							} else {
								selectedIndex = position;
								rightAdapter.notifyDataSetChanged();
								subPanelOpen = true;
								setSelectedView(arg0, true, position);
							}
						}
						// Added after setSelectedView has cleared the list, so the next call
						// resets this row; a tap ignored during animation still adds it.
						expandedViews.add(arg0);
					} else {
						// Leaf category: it becomes the selection, so the
						// categories.get(selectedIndex) reads below return this same category.
						selectedIndex = position;
						rightAdapter.notifyDataSetChanged();
						// CAT_NUM is 1-based (row 2 reports 3); the first row reports NAV_CAT_ID 0
						// instead of its id.
						EventTracker.reportEventWithParams(appContext, "YB_CATEGORY_CAT_LIST", new Object[]{"CAT_NUM", selectedIndex + 1, "NAV_CAT_ID", position == 0 ? 0 : category
								.getCategory_id(), "GDER", 0});
						Intent intent = new Intent(context, useGlobalList ? GlobalGoodsListActivity.class : CategoryDetailListActivity.class);
						intent.putExtra("fromChannel", "fromCategory");
						intent.putExtra("sort_name", category.getCategory_name());
						intent.putExtra("msort", categories.get(selectedIndex).getParent_id());
						intent.putExtra("misort", categories.get(selectedIndex).getCategory_id());
						intent.putExtra("category_relation_parameter", category.getRelation_parameter().getSort());
						intent.putExtra("category_channel_id", AppConfig.channelId2);
						startActivity(intent);
					}
				}
			});

			// Every visibility is set in both branches because a recycled row may carry the
			// previous row's state.
			if (subPanelOpen) {
				if (selectedIndex == position) {
					vh.arrowView.setVisibility(View.VISIBLE);
				} else {
					vh.arrowView.setVisibility(View.GONE);
				}
			} else {
				vh.arrowView.setVisibility(View.GONE);
			}

			vh.nameView.setText(category.getCategory_name());
			// The icon is requested at 70dp square in pixels, e.g. 210 by 210 with DENSITY 3.
			vh.iconView.loadImage(ImageUrlUtil.getImageUrl(category.getSort_ico(), (int) (70 * YohoBuyApplicationLike.DENSITY), (int) (70 * YohoBuyApplicationLike.DENSITY)));
			// Only the selected row in select mode gets the overlay; that branch leaves itemLayout
			// as it was.
			if (inSelectMode && selectedIndex == position) {
				vh.selectedLayout.setVisibility(View.VISIBLE);
			} else {
				vh.itemLayout.setVisibility(View.VISIBLE);
				vh.selectedLayout.setVisibility(View.GONE);
			}
			return convertView;
		}

		class CategoryViewHolder {
			TextView nameView;
			TextView countView;
			LinearLayout itemLayout;
			RelativeLayout selectedLayout;
			YohobuyImageView iconView;
			ImageView arrowView;
		}
	}

	/**
	 * Right list adapter; it receives the whole category list and shows the children of the entry
	 * at selectedIndex.
	 */
	private class SubCategoryAdapter extends BaseAdapter {
		private List<CategoryResponse.Category> subCategories;

		public SubCategoryAdapter(List<CategoryResponse.Category> subCategories) {
			this.subCategories = subCategories;
		}

		public void refreshItems(List<CategoryResponse.Category> subCategories) {
			if (this.subCategories != null) {
				this.subCategories.clear();
			} else {
				this.subCategories = new ArrayList<>();
			}
			this.subCategories.addAll(subCategories);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// A selected category with 4 children gives 5 rows. A null child list or a bad index
			// throws and yields 0 rows, and an empty child list gives only the "all" row.
			int cnt = 0;
			try {
				// One extra row for the "all" entry at the top.
				cnt = subCategories.get(selectedIndex).getSub().size() + 1;
			} catch (Throwable e) {
				Logger.error("CategoryGirlFragment", "RightListAdapter error");
			}
			return cnt;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			SubCategoryViewHolder vh;
			if (convertView == null) {
				vh = new SubCategoryViewHolder();
				convertView = inflater.inflate(R.layout.listitem_sub_category, null);
				vh.titleView = (TextView) convertView.findViewById(R.id.title);
				vh.descriptionView = (TextView) convertView.findViewById(R.id.description);
				convertView.setTag(vh);
			} else {
				vh = (SubCategoryViewHolder) convertView.getTag();
			}
			try {
				// Row 0's title is a fixed prefix plus the parent category name. It is captured at
				// bind time, while the click reads selectedIndex when tapped.
				final String name = "全部" + subCategories.get(selectedIndex).getCategory_name();
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Any exception while building the intent or reporting ends the click
						// silently, so no activity starts.
						try {
							Intent intent = new Intent(context, useGlobalList ? GlobalGoodsListActivity.class : CategoryDetailListActivity.class);
							intent.putExtra("fromChannel", "fromCategory");
							CategoryResponse.CategorySub categorySub = null;
							// Rows after the first map to child position - 1; msort is always the
							// parent id.
							if (position != 0) {
								categorySub = subCategories.get(selectedIndex).getSub().get(position - 1);
								if (categorySub != null) {
									intent.putExtra("sort_name", categorySub.getCategory_name());
									intent.putExtra("misort", categorySub.getCategory_id());
									intent.putExtra("category_relation_parameter", categorySub.getRelation_parameter().getSort());
								}
								intent.putExtra("msort", subCategories.get(selectedIndex).getCategory_id());
								intent.putExtra("category_channel_id", AppConfig.channelId2);
							} else {
								intent.putExtra("sort_name", name);
								intent.putExtra("msort", subCategories.get(selectedIndex).getCategory_id());
								intent.putExtra("misort", "");
								intent.putExtra("category_relation_parameter", subCategories.get(selectedIndex).getRelation_parameter().getSort());
								intent.putExtra("category_channel_id", AppConfig.channelId2);
							}
							// NAV_CAT_ID is 0 for the "all" row and the child id otherwise;
							// CAT_NUM is the 1-based parent row.
							EventTracker.reportEventWithParams(appContext, "YB_CATEGORY_CAT_LIST", new Object[]{"CAT_NUM", selectedIndex + 1, "NAV_CAT_ID", position == 0 ? 0 : categorySub.getCategory_id(), "GDER", 0});
							startActivity(intent);
						} catch (Throwable e) {
						}
					}
				});

				if (position == 0) {
					vh.titleView.setText(name);
				} else {
					vh.titleView.setText(subCategories.get(selectedIndex).getSub().get(position - 1).getCategory_name());
				}
			} catch (Throwable e) {
			}
			return convertView;
		}

		class SubCategoryViewHolder {
			TextView titleView;
			TextView descriptionView;
		}
	}

	/**
	 * A null list changes nothing. An empty one shows the no-data state, whose button opens the
	 * action go.new. Otherwise content is shown, and the adapters are created on first use and
	 * refilled after that.
	 */
	private void showCategories(List<CategoryResponse.Category> categories) {
		if (categories != null) {
			if (categories.size() == 0) {
				statusLayout.showNoData(true, true);
				statusLayout.setNoDataButtonListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						ActionIntentUtil.getInstance().openActionWithParams(getActivity(), "go.new", new HashMap<String, String>(), false);
					}
				});
			} else {
				statusLayout.showContent();
				if (leftAdapter == null) {
					leftAdapter = new CategoryAdapter(categories);
					leftList.setAdapter(leftAdapter);
				} else {
					leftAdapter.refreshItems(categories);
				}

				if (rightAdapter == null) {
					// The right adapter gets the same list as the left one, so both index it with
					// selectedIndex.
					rightAdapter = new SubCategoryAdapter(categories);
					rightList.setAdapter(rightAdapter);
				} else {
					rightAdapter.refreshItems(categories);
				}
			}
		}
	}

	private void retryLoad() {
		if (listener != null) {
			listener.onReload();
		}
	}

	public void setCallback(CategorySubFragment.ReloadListener listener) {
		this.listener = listener;
	}

	public void collapseSubPanel() {
		// Acts only once an animator exists and none is running. The slide direction comes from
		// the list's offset, not from subPanelOpen; subPanelOpen is cleared before setSelectedView
		// so no arrow stays visible.
		if (slideAnimator != null && !slideAnimator.isRunning()) {
			subPanelOpen = false;
			startSlideAnimation();
			leftAdapter.setSelectedView(null, false, 0);
		}
	}

	public void onDataLoaded(ApiResult apiResult) {
		// Cleared even when apiResult is null, in which case the status view stays as it is.
		isLoading = false;
		if (apiResult != null) {
			// The result must be a CategoryResponse; only its getGirl categories are shown.
			CategoryResponse categoryResponse = (CategoryResponse) apiResult;
			showCategories(categoryResponse.getData().getGirl());
		}
	}

	public void onLoadComplete(ApiResult apiResult) {
		isLoading = false;
		// Shows the failure state whatever it is passed; the argument is not read.
		statusLayout.showFailure();
	}

	/** True from refreshData until the reloaded categories (or the failure) arrive. */
	public boolean isLoading;

	/** Reloads the categories through the host's reload listener, showing the loading state. */
	public void refreshData() {
		// Set before the reload request so that a listener answering synchronously still clears it
		// through onDataLoaded or onLoadComplete.
		isLoading = true;
		statusLayout.showLoading();
		retryLoad();
	}
}

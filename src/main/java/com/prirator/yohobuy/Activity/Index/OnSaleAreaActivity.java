/*
 * An on-sale product screen: a ViewPager of four IndexFragement tabs sits in a left panel that
 * slides horizontally to show a filter panel (SearchAdvancedFragment) beneath it. Header cards and
 * pager pages share indexes, so a card click selects the same page. Panel geometry is read once
 * layout has run, and snapToScreen/startAnimation animate the panel between offset 0 and
 * minMoving. When the panel slides back from the filter side, the filter's conditions are compared
 * with the static mLastSearchConditons, and the visible tab is refreshed if they differ; switching
 * pages repeats that comparison for the newly shown tab.
 */
package com.prirator.yohobuy.Activity.Index;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.cyretix.util.Logger;

import com.umeng.analytics.MobclickAgent;
import com.prirator.R;
import com.prirator.yohobuy.Activity.Search.SearchAdvancedFragment;
import com.prirator.yohobuy.Model.Headbean;
import com.prirator.yohobuy.Model.SearchCondition;
import com.prirator.yohobuy.Request.Manager;
import com.prirator.yohobuy.widget.MidleHeadView;
import com.prirator.yohobuy.widget.TabsAdapter;
import com.prirator.yohobuy.YohoBuyApplication;
import com.prirator.yohobuy.Request.SearchManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OnSaleAreaActivity extends FragmentActivity implements OnIndexChose {
	private ImageButton vback;
	private MidleHeadView vheadview;
	private ViewPager vviewpager;
	private View v_left;
	private View left_layout;
	private View v_right;
	private LinearLayout blackLayout;
	/**
	 * Resting offset of the left panel, either maxMoving (0) or minMoving, written only when a
	 * slide animation ends.
	 */
	private int vLeftX = 0;
	private int endX = 0;
	private int startX = 0;
	private int left_Border;
	private RelativeLayout.LayoutParams layoutParams,framLayoutParams;
	/**
	 * Offset of the left panel when the filter side is shown; it is blank width minus screen
	 * width, so for 180 and 1080 it is -900.
	 */
	private int minMoving = 0;
	private boolean isMoveToLeft = false;
	private boolean isAllMove = false;
	private boolean isAllMoveToLeft = false;
	private boolean isScrolling = false;
	/**
	 * Resting offset when the tab content is shown; it stays 0 throughout the shown code.
	 */
	private int maxMoving = 0;
	private Button mScreen = null;
	private View toLeft;
	public TabsAdapter mTabsAdapter;

	private boolean mIsConditionChange = false;

	private View mCurrentView, mLastView;

	/**
	 * Static, so it outlives page switches and is what each newly selected tab is compared
	 * against; onDestroy resets it to null.
	 */
	public static Map<String, String> mLastSearchConditons;

	private SearchManager mSearchManager;

	/**
	 * Condition map for a condition built with only query type 1, used as the baseline meaning no
	 * filter is applied.
	 */
	private Map<String, String> conditions_null;

	private SearchAdvancedFragment searchAdvancedFragment;

	private LinearLayout vBlankLayout = null;// 空白layout
	private ImageView vBlankImage = null;
	private Button vTryRefresh = null;

	/**
	 * Halfway point between the two resting offsets; Java division truncates toward zero, so
	 * minMoving -901 gives -450.
	 */
	private int midWidth;

	/**
	 * Hands the result straight to the filter fragment without calling super.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (searchAdvancedFragment != null) {
			searchAdvancedFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_onsale);
		initCompont();
		initData();
		setListener();
	}

	private void initCompont() {
		vback = (ImageButton) findViewById(R.id.onsaleback);
		vheadview = (MidleHeadView) findViewById(R.id.middleView);
		vviewpager = ((ViewPager) findViewById(R.id.salepager));
		v_left = findViewById(R.id.linearLayout_left);
		left_layout = findViewById(R.id.left);
		v_right = findViewById(R.id.linLayout_right);
		blackLayout = (LinearLayout) findViewById(R.id.blank);
		mScreen = (Button) findViewById(R.id.screen);
		toLeft = findViewById(R.id.toleftview);
		vBlankLayout = (LinearLayout) findViewById(R.id.layout_blank);
		vBlankImage = (ImageView) findViewById(R.id.image_blank);
		vTryRefresh = (Button) findViewById(R.id.tryrefreshbtn);
		mCurrentView = v_left;
		mLastView = v_left;
		// Must be fetched before GetSearchConditionMap runs just below, since that method
		// delegates to this manager.
		mSearchManager = (SearchManager) Manager.get("SearchManager");
		SearchCondition.Builder builder = new SearchCondition.Builder();
		builder.setQueryType(1);
		conditions_null = GetSearchConditionMap(builder.build());
		Bundle bundleType = new Bundle();
		bundleType.putInt("searchtype", 3);
		searchAdvancedFragment = new SearchAdvancedFragment();
		searchAdvancedFragment.setArguments(bundleType);
		// Places the filter fragment, with searchtype 3, in the right-hand container; the slide
		// handler later finds it by this container id.
		getSupportFragmentManager().beginTransaction().add(R.id.fragment_linLayout_right, searchAdvancedFragment).commit();
	}

	private void initData() {
		// Cards and tabs are added in the same order, so card index N and page index N always
		// refer to the same price range.
		List<Headbean> listhead = new ArrayList<Headbean>();
		Headbean headbean1 = new Headbean();
		Headbean headbean2 = new Headbean();
		Headbean headbean3 = new Headbean();
		Headbean headbean4 = new Headbean();
		headbean1.setBackdrawable(R.drawable.sale_top_nav_one_three);
		headbean2.setBackdrawable(R.drawable.sale_top_nav_four_six);
		headbean3.setBackdrawable(R.drawable.sale_top_nav_seven_nine);
		headbean4.setBackdrawable(R.drawable.top_navgation_all_sale);
		listhead.add(headbean1);
		listhead.add(headbean2);
		listhead.add(headbean3);
		listhead.add(headbean4);
		vheadview.setCardContent(listhead);
		Bundle bundle1 = new Bundle();
		bundle1.putString("p_d", "0.1,0.3");
		bundle1.putInt("ActType", 1);
		Bundle bundle2 = new Bundle();
		bundle2.putString("p_d", "0.4,0.6");
		bundle2.putInt("ActType", 1);
		Bundle bundle3 = new Bundle();
		bundle3.putString("p_d", "0.7,0.9");
		bundle3.putInt("ActType", 1);
		Bundle bundle4 = new Bundle();
		bundle4.putString("p_d", "0.1,0.9");
		bundle4.putInt("ActType", 1);
		mTabsAdapter = new TabsAdapter(this, vheadview, vviewpager, null,mViewPagerSelectedListener);
		mTabsAdapter.addTabs(IndexFragement.class, bundle1);
		mTabsAdapter.addTabs(IndexFragement.class, bundle2);
		mTabsAdapter.addTabs(IndexFragement.class, bundle3);
		mTabsAdapter.addTabs(IndexFragement.class, bundle4);
		MobclickAgent.onEvent(this,"DiscountProductionListPage");
		// Opens on the fourth tab, the one with range string "0.1,0.9".
		vviewpager.setCurrentItem(3);
	}

	private void setListener() {
		vback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OnSaleAreaActivity.this.finish();
			}
		});
		vheadview.setOnHeaderClickListener(new MidleHeadView.OnHeadviewListener() {
			@Override
			public void oncardsClick(int Id) {
				vviewpager.setCurrentItem(Id);
			}
		});
		ViewTreeObserver vto = v_right.getViewTreeObserver();
		// Geometry depends on measured widths, so it is computed after layout; the listener stays
		// registered and recomputes on every global layout. startAnimation uses layoutParams
		// created here, so sliding needs a finished layout pass.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			public void onGlobalLayout() {
				cn.cyretix.util.Logger.v("", "=======addOnPreDrawListener======");
				left_Border = blackLayout.getWidth();
				minMoving = left_Border - YohoBuyApplication.SCREEN_W;
				midWidth = (left_Border - YohoBuyApplication.SCREEN_W) / 2;
				layoutParams = new RelativeLayout.LayoutParams(YohoBuyApplication.SCREEN_W,
						YohoBuyApplication.SCREEN_H - YohoBuyApplication.StatusBarHeight);
				framLayoutParams = new RelativeLayout.LayoutParams(YohoBuyApplication.SCREEN_W,
						YohoBuyApplication.SCREEN_H - YohoBuyApplication.StatusBarHeight);
			}
		});

		mScreen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				snapAllToScreen();
			}
		});
	}

	@Override
	public void setType(List<String> type) {
	}

	/**
	 * Returns the map produced by the search manager for the given condition.
	 */
	public Map<String, String> GetSearchConditionMap(SearchCondition searchCondition) {
		Map<String, String> conditions = new HashMap<String, String>();
		conditions = mSearchManager.getMapParms(searchCondition);
		return conditions;
	}

	/**
	 * Returns true when both maps are null or empty, false when only one is, and otherwise true
	 * only if sizes match and every key of conditions maps to an equal value in tempMap; a key
	 * missing from tempMap yields null there and so counts as a difference.
	 */
	private boolean compareHashMap(Map<String, String> conditions, Map<String, String> tempMap) {
		boolean ret = false;
		if ((conditions == null || conditions.size() == 0) && (tempMap == null || tempMap.size() == 0)) {
			ret = true;
		} else if ((conditions != null && conditions.size() > 0) && (tempMap == null || tempMap.size() == 0)) {
			ret = false;
		} else if ((tempMap != null && tempMap.size() > 0) && (conditions == null || conditions.size() == 0)) {
			ret = false;
		} else {
			ret = true;
			if (conditions.size() == tempMap.size()) {
				Set<String> set = conditions.keySet();
				Iterator<String> it = set.iterator();
				String key;
				while (it.hasNext()) {
					key = it.next();
					Object cvalue = conditions.get(key);
					Object dvalue = tempMap.get(key);
					if (!cvalue.equals(dvalue)) {
						ret = false;
						break;
					}
				}
			} else {
				ret = false;
			}
		}
		return ret;
	}

	protected void onDestroy() {
		super.onDestroy();
		mLastSearchConditons = null;
	}

	private TabsAdapter.ViewPagerSelectedListener mViewPagerSelectedListener = new TabsAdapter.ViewPagerSelectedListener() {

		@Override
		public void onPageSelected(int position) {
			// The shared last conditions are pushed to the new page only when its own conditions
			// differ, so a page already showing them is not reloaded.
			IndexFragement curFragment = (IndexFragement) mTabsAdapter.getFragment(position);
			if (curFragment != null) {
				Map<String, String> curSearchConditons = curFragment.getCurSearchConditons();
				boolean mapEquals = compareHashMap(mLastSearchConditons, curSearchConditons);

				boolean isConditionChange = !mapEquals;
				if (isConditionChange) {
					curFragment.searchRefreshData(mLastSearchConditons);
				}
			}
		}
	};

	/**
	 * Chooses a target from the current offset: at or right of midWidth the panel goes to
	 * maxMoving, otherwise to minMoving. With minMoving -900 and vLeftX 0, 0 >= -450 picks
	 * maxMoving.
	 */
	public void snapToScreen() {
		isScrolling = true;
		if (vLeftX >= midWidth) {
			isMoveToLeft = false;
			startAnimation();
		} else {
			isMoveToLeft = true;
			startAnimation();
		}
	}

	/**
	 * Toggle used by the screen button and Back: from offset 0 (0 >= -450) it sets isAllMoveToLeft
	 * and the panel slides to -900; from -900 it slides back to 0. isAllMove is not cleared
	 * anywhere shown, so after this first call the isAllMove branch decides endX.
	 */
	public void snapAllToScreen() {
		isAllMove = true;
		if (vLeftX >= midWidth) {
			isAllMoveToLeft = true;
		} else {
			isAllMoveToLeft = false;
		}
		snapToScreen();
	}

	private void startAnimation() {
		endX = 0;
		startX = vLeftX;
		// Margin is reset to 0 first so the animation's start and end deltas equal the absolute
		// offsets startX and endX.
		layoutParams.leftMargin = 0;
		v_left.setLayoutParams(layoutParams);
		if (v_left.getLeft() == minMoving) {
			isAllMoveToLeft = false;
		} else if (v_left.getLeft() == maxMoving) {
			isAllMoveToLeft = true;
		}
		if (isMoveToLeft) {
			endX = minMoving;
		} else {
			endX = maxMoving;
		}
		if (isAllMove) {
			if (isAllMoveToLeft) {
				isMoveToLeft = true;
				endX = minMoving;
			} else {
				isMoveToLeft = false;
				endX = 0;
			}
		}
		// Only the x coordinate moves, over 300 ms; fill-after holds the last frame until the end
		// handler sets the real margin.
		TranslateAnimation translateA = new TranslateAnimation(startX, endX, 0, 0);
		translateA.setDuration(300);
		translateA.setInterpolator(new AccelerateDecelerateInterpolator());
		translateA.setFillAfter(true);
		translateA.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (isMoveToLeft) {
					// The real margin is set before clearAnimation, so the panel stays where the
					// animation left it instead of jumping back.
					layoutParams.leftMargin = minMoving;
					v_left.setLayoutParams(layoutParams);
					vLeftX = minMoving;
				} else {
					layoutParams.leftMargin = maxMoving;
					v_left.setLayoutParams(layoutParams);
					vLeftX = maxMoving;
				}
				v_left.clearAnimation();
				// Panel is back at offset 0 showing the tabs; conditions are checked only if the
				// previous resting view was the filter side.
				if (!isMoveToLeft) {
					mCurrentView = v_left;
					if (!mCurrentView.equals(mLastView)) {
						try {
							SearchAdvancedFragment fragment = (SearchAdvancedFragment) getSupportFragmentManager().findFragmentById(
									R.id.fragment_linLayout_right);
							if (fragment != null) {
								Map<String, String> mCurrentSearchConditons = GetSearchConditionMap(fragment.GetSearchCondition());
								// Without an earlier search, any result other than the baseline
								// counts as a change; a null map also counts as one.
								if ((mLastSearchConditons == null)) {
									if (mCurrentSearchConditons != null) {
										boolean mapEquals = compareHashMap(conditions_null, mCurrentSearchConditons);

										if (mapEquals) {
											mIsConditionChange = false;
										} else {
											mIsConditionChange = true;
										}
									} else {
										mIsConditionChange = true;
									}
								} else {
									boolean mapEquals = compareHashMap(mLastSearchConditons, mCurrentSearchConditons);
									if (!mapEquals) {
										mIsConditionChange = true;
									} else {
										mIsConditionChange = false;
									}
								}
								// Button background tells whether a filter is active: the
								// transparent one only when the current conditions equal the
								// baseline.
								if (mCurrentSearchConditons != null
										&& compareHashMap(conditions_null, mCurrentSearchConditons)) {
									mScreen.setBackgroundResource(R.drawable.share_top_nav_transparent_btn);
								} else {
									mScreen.setBackgroundResource(R.drawable.select_fav_delete_confirm_bg);
								}
								if (mIsConditionChange) {// 筛选条件有变
									// Stored before refreshing, so later page switches compare
									// against these conditions.
									mLastSearchConditons = mCurrentSearchConditons;
									int position = vviewpager.getCurrentItem();
									IndexFragement curFragment = (IndexFragement) mTabsAdapter.getFragment(position);
									if (curFragment != null) {
										curFragment.searchRefreshData(mCurrentSearchConditons);
									}
								}
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					mLastView = v_left;
					toLeft.setVisibility(View.GONE);

				} else {
					// Filter side is now showing; the toLeft view is made visible and mLastView
					// recorded, so the next slide back runs the condition check above.
					mCurrentView = v_right;
					mLastView = v_right;
					toLeft.setVisibility(View.VISIBLE);
				}
				isScrolling = false;
			}

		});
		v_left.startAnimation(translateA);
	}

	@Override
	public void onBackPressed() {
		// At or right of midWidth the tabs are showing and Back leaves the screen; otherwise it
		// first slides the panel back from the filter side.
		if (vLeftX >= midWidth)
			super.onBackPressed();
		else {
			snapAllToScreen();
		}
	}
}

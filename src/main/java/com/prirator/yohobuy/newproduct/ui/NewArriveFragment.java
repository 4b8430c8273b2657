/*
 * Shows the new-arrivals screen: a header with back, search and cart buttons, an optional banner
 * pager, a three-option radio bar, and a frame holding up to three NewProductListFragment children
 * with one visible at a time. initComponents binds the views, adds the first child, wires the
 * listeners and starts the banner request. Each later tab pick goes through onPagePositionChange,
 * which creates the other children on first use and hides the previous one. The children and this
 * fragment talk over the default EventBus, and mCurrentPage ties those messages to the visible
 * tab.
 */
package com.prirator.yohobuy.newproduct.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshScrollView;
import cn.cyretix.basetask.HttpTaskRequest;
import cn.cyretix.entry.RrtMsg;
import cn.cyretix.listener.AHttpTaskListener;
import cn.prirator.analytics.trackers.Tracker;

import com.facebook.drawee.drawable.ScalingUtils;
import com.prirator.ConfigManager;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.common.util.ABConfigManager;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.newproduct.adapter.NewArriveAdapter;
import com.prirator.yohobuy.publicmodel.CartNum;
import com.prirator.yohobuy.serverapi.ServerApiProvider;
import com.prirator.yohobuy.serverapi.model.BannerListInfo;
import com.prirator.yohobuy.shoppingcart.ui.ShoppingcartActivity;
import com.prirator.yohobuy.shoppingcart.util.ShoppingConfigManager;
import com.prirator.yohobuy.shoppingcartOld.ui.ShoppingcartActivityOld;
import com.prirator.yohobuy.slidingmenu.SlidingMenu;
import com.prirator.yohobuy.utils.DensityUtil;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.utils.jumpRule.ActionIntentUtil;
import com.prirator.yohobuy.widget.MyViewPager;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Lint flags fragments with non-default constructors; the suppression covers the constructor that
 * takes a SlidingMenu.
 */
@SuppressLint("ValidFragment")
public class NewArriveFragment extends BaseFragment implements View.OnClickListener {

	private SlidingMenu mMenu;
	private TextView vShoppingCatNum = null;
	private ImageButton vBackBtn;
	private Button vSearchBtn;
	private FrameLayout vPager;
	private View vShoppingCartLayout, vHeadView;
	private List<String> mTabList;
	private RadioButton vOneMenuRb ;
	private RadioGroup vMenuRadioGroup;
	/**
	 * Tab index (0 to 2) currently shown; it starts at 0 because initComponents adds
	 * latestFragment as index 0.
	 */
	private int lastPosition;
	private ArrayList<String> mDateStrList;
	private PullToRefreshScrollView vScroll;
	/**
	 * Always the visible tab index plus one (1 to 3), matching the type number each child was
	 * created with; incoming height messages are matched against it.
	 */
	public int mCurrentPage = 1;
	private MyViewPager vBanner;
	private String content_code;
	/**
	 * Banner image views, appended by getBanner's success callback and served by adapter by
	 * position.
	 */
	private List<YohobuyImageView> viewList = new ArrayList<YohobuyImageView>();
	/**
	 * Maps each radio button id to its tab index; an unknown id yields the SparseIntArray default
	 * of 0.
	 */
	private static SparseIntArray mMenuRbIds = new SparseIntArray();
	private NewArriveAdapter mAdapter;
	
	/**
	 * The second and third children stay null until their tab is first picked.
	 */
	private NewProductListFragment latestFragment,weekLatest,saleLatest;
	private FragmentManager manager;
	/**
	 * Tab index to child fragment; an entry exists only after that child has been added to the
	 * frame.
	 */
	private SparseArray<NewProductListFragment> mFragmentMap = new SparseArray<NewProductListFragment>();
	/**
	 * Pages are the views in viewList themselves, so identity is enough for isViewFromObject, and
	 * destroyItem only detaches the view so it can be added again later.
	 */
	PagerAdapter adapter = new PagerAdapter() {
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			return viewList.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(viewList.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			container.addView(viewList.get(position));
			return viewList.get(position);
		}
	};

	static {
		mMenuRbIds.put(R.id.newArrive_radioButton_one, 0);
		mMenuRbIds.put(R.id.newArrive_radioButton_two, 1);
		mMenuRbIds.put(R.id.newArrive_radioButton_three, 2);
	}

	public NewArriveFragment() {
		super(R.layout.fragment_new_arrive);
	}

	public NewArriveFragment(SlidingMenu menu) {
		super(R.layout.fragment_new_arrive);
		mMenu = menu;
		// This constructor registers with EventBus and initComponents registers again when needed,
		// while onDestroyView always unregisters; the no-arg constructor exists for framework
		// re-creation and leaves mMenu null, so the search button needs the menu-taking constructor.
		EventBus.getDefault().register(this);
	}

	/**
	 * Recolours every child of the radio group, so all children must be RadioButtons: the child at
	 * index gets grey_background and the rest get dark_gray.
	 */
	private void changeResource(int index) {
		for (int i = 0; i < vMenuRadioGroup.getChildCount(); i++) {
			RadioButton radioButton = (RadioButton) vMenuRadioGroup.getChildAt(i);
			if (i == index) {
				radioButton.setTextColor(getResources().getColor(R.color.grey_background));
			}else {
				radioButton.setTextColor(getResources().getColor(R.color.dark_gray));
			}
		}
		
	}

	private String getTodayDate() {
		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH is zero-based, hence the +1; on March 5 this returns "3月5日".
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		return month + "月" + day + "日";
	}
	
	/**
	 * 设置中间内容高度
	 */
	private void initContainerHeight(){
		// The frame gets the screen height minus two 45dp bars, and also minus the banner's
		// current height when the banner is not GONE. For example, if dip2px(45) gives 135 on a
		// 1920 px screen with the banner hidden, the result is 1920 - 270 = 1650.
		int viewPagerHeight; 
		if (vBanner.getVisibility()==View.GONE) {
			viewPagerHeight = YohoBuyApplicationLike.SCREEN_H - DensityUtil.dip2px(mContext, 45) * 2;
		}else {
			viewPagerHeight = YohoBuyApplicationLike.SCREEN_H - DensityUtil.dip2px(mContext, 45) * 2 -
					vBanner.getHeight();
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, viewPagerHeight);
		vPager.setLayoutParams(params);
		
	}

	private void initData() {
		vOneMenuRb.setText(getTodayDate());
	}

	private void setListener() {
		
		// Pulling from the end is kept, matching what initComponents sets just before calling this
		// method.
		vScroll.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		vBackBtn.setOnClickListener(this);
		vSearchBtn.setOnClickListener(this);
		vShoppingCartLayout.setOnClickListener(this);
		vScroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Offline, the spinner is closed at once; otherwise it stays open until
				// onEventMainThread sees a height or "refreshComplete".
				if (Utils.isNetworkAvailable(mContext)) {
					HashMap<String, String> map = new HashMap<String, String>();
					// The page number tells the children which tab should load more.
					map.put("newProPage", mCurrentPage + "");
					// 通知子页面加载更多
					EventBus.getDefault().post(map);
				}else {
					vScroll.onRefreshComplete();
				}
			}
		 });
		
		vMenuRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Re-checking the tab that is already shown does nothing.
				if (lastPosition != mMenuRbIds.get(checkedId)) {
					onPagePositionChange(mMenuRbIds.get(checkedId), lastPosition);
					lastPosition = mMenuRbIds.get(checkedId);
				}
			}
		});

	}

	public void getBanner() {
		new HttpTaskRequest.Builder(mActivity).setTaskListener(new AHttpTaskListener<RrtMsg>() {

			@Override
			public RrtMsg onInBackground(Object... params) {
				// content_code must already be set, which initComponents does before calling this
				// method.
				return ServerApiProvider.getHotSaleService().getBannerList(content_code,"aFP_TopRanking");
			}

			@Override
			public void onResultSuccess(RrtMsg object) {
				BannerListInfo info = (BannerListInfo) object;
				List<BannerListInfo.BannerInfo> banners = info.getData();
				// An empty response at either level hides the banner and leaves viewList
				// untouched.
				if (banners == null || banners.size() == 0) {
					vBanner.setVisibility(View.GONE);
					return;
				}
				BannerListInfo.BannerInfo bannerInfo = banners.get(0);
				List<BannerListInfo.Banner> imgs = bannerInfo.getData();
				if (imgs == null || imgs.size() == 0) {
					vBanner.setVisibility(View.GONE);
					return;
				}
				vBanner.setVisibility(View.VISIBLE);
				for (final BannerListInfo.Banner banner : imgs) {
					YohobuyImageView imageView = new YohobuyImageView(mContext);
					imageView.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
					imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,DensityUtil.dip2px(mContext, 150)));
					imageView.requestImageURI(ImageUrlUtil.getImageUrl(banner.getSrc(),
							YohoBuyApplicationLike.SCREEN_W, DensityUtil.dip2px(mContext, 150)));
					imageView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ActionIntentUtil.getInstance().jumpToTarget(mContext, banner.getUrl());
						}
					});
					viewList.add(imageView);
				}
				// The banner's height is 5/16 of the screen width, using integer division: a width
				// of 1080 gives 5400 / 16 = 337 px.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(YohoBuyApplicationLike.SCREEN_W, YohoBuyApplicationLike.SCREEN_W * 5 / 16);
				vBanner.setLayoutParams(lp);
				vBanner.setAdapter(adapter);
				// Swiping is turned off when there is only a single image.
				if (imgs.size()==1) {
					vBanner.setScroll(false);
				}
			}

			@Override
			public void onResultFail(RrtMsg object) {
			}
		}).build().execute();
	}
	

	public String getBannerType() {
		// 按性别频道选择Banner内容码
		return (ConfigManager.getGenderType() == ConfigManager.GENDERTYPE.WOMAN ? ABConfigManager.getContentCode("NewWoman", "b0ba12104cfecacdcfd7ad74117a22b8") : 
			(ConfigManager.getGenderType() == ConfigManager.GENDERTYPE.KID ? ABConfigManager.getContentCode("NewKid", "c39607aa21219117976848819cf81a69") : 
				(ConfigManager.getGenderType() == ConfigManager.GENDERTYPE.LIFE_STYLE ? ABConfigManager.getContentCode("NewLife", "7c9ae01071f7a75d3911782feb4caebd") : ABConfigManager.getContentCode("NewMan", "a7989369aa86681c678bc40f171b8f1d"))));
	}

	@Override
	protected void initComponents() {
		
		// EventBus throws if a registered subscriber registers again, so the menu-taking
		// constructor's earlier registration is checked for first.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		latestFragment = new NewProductListFragment(1, null);
		manager = getChildFragmentManager();
		// The first child goes into the same FrameLayout that later serves as vPager, and it
		// matches lastPosition 0.
		manager.beginTransaction().add(R.id.brand_pager, latestFragment).commit();
		mFragmentMap.put(0, latestFragment);
		
		vMenuRadioGroup = (RadioGroup) findView(R.id.newArrive_radioGroup_menuContainer);
		vOneMenuRb = (RadioButton) findView(R.id.newArrive_radioButton_one);
		vBackBtn = (ImageButton) findView(R.id.back_imgbtn);
		vSearchBtn = (Button) findView(R.id.search_btn);
		vPager = (FrameLayout) findView(R.id.brand_pager);
		vShoppingCartLayout = findView(R.id.shopping_cart_layout);
		vShoppingCatNum = (TextView) findView(R.id.shopping_cart_num_txt);
		vHeadView = findView(R.id.header_layout);
		vScroll = (PullToRefreshScrollView) findView(R.id.home_refresh_scrollview);
		vScroll.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mTabList = new ArrayList<String>();
		vBanner = (MyViewPager) findView(R.id.top_banner);
		// The banner code is chosen before setListener and getBanner run, because getBanner's
		// background call reads it.
		content_code = getBannerType();
		setBarBackground();
		setListener();
		getBanner();
		
		// This runs before the banner request has answered, so it uses the banner's visibility and
		// height as they stand at that moment.
		initContainerHeight();
		initData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shopping_cart_layout:
			Tracker.onEvent(getActivity(),"YB_FUNC_SC_DRIFT");
			// A shopping type of "N" opens ShoppingcartActivity; any other value opens
			// ShoppingcartActivityOld.
			Intent i = ShoppingConfigManager.getInstance(YohoBuyApplicationLike.getContext()).getShoppingType().equals("N") ? new Intent(getActivity(), ShoppingcartActivity.class) : new Intent(getActivity(),
							ShoppingcartActivityOld.class);
			startActivity(i);
			break;
		case R.id.search_btn:
			// mMenu is only set by the constructor that takes a SlidingMenu.
			if (mMenu != null) {
				mMenu.showMenu();
			}
			break;
		case R.id.back_imgbtn:
			getActivity().finish();
			break;
		}
	}

	/**
	 * 接收子页面的高度和刷新完成事件.
	 */
	public void onEventMainThread(Object obj) {
		// 解析内容高度.
		if (obj instanceof HashMap) {
			// Every posted object reaches this method, including this fragment's own "newProPage"
			// map; that map has no "Height", so the height stays 0 and nothing changes.
			HashMap<String, String> map = (HashMap<String, String>) obj;
			int height = 0;
			if (map.containsKey("Height") && !TextUtils.isEmpty(map.get("Height"))) {
				height = Integer.parseInt(map.get("Height"));
			}

			// A map without an "index" counts as page 1.
			int index = 1;
			if (map.containsKey("index") && !TextUtils.isEmpty(map.get("index"))) {
				index = Integer.parseInt(map.get("index"));
			}
			// Only messages for the visible tab with a positive height act. A height of 1000
			// restores the default size from initContainerHeight; any other height sets the frame
			// to exactly that many pixels. Either way the pull spinner is then closed.
			if (mCurrentPage == index) {
				if (height > 0) {
					if (height == 1000) {
						initContainerHeight();
					} else {
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
						vPager.setLayoutParams(layoutParams);
					}
					vScroll.onRefreshComplete();
				}
			}
		}
		// The "productlist_menu_open" string posted by onPagePositionChange does not match here
		// and is ignored.
		if (obj instanceof String) {
			if ("refreshComplete".equals(obj.toString())) {
				vScroll.onRefreshComplete();
			}
		}
	}
	
	@Override 
	public void onDestroyView() {
		EventBus.getDefault().unregister(this); 
		super.onDestroyView();
	}
	
	/**
	 * 切换到某个tab页面
	 * 
	 * @param newposition
	 *            选中的position
	 * @param oldposition
	 *            之前的position
	 */
	public void onPagePositionChange(int newposition, int oldposition) {
		 // The old child is hidden in the same transaction that shows or adds the new one, so only
		 // one child is visible in the frame.
		 if(newposition == 0){
			 manager.beginTransaction().hide(mFragmentMap.get(oldposition)).show(latestFragment).commit();
		 }
		 if(newposition == 1){
			 if(weekLatest == null){
				 weekLatest = new NewProductListFragment(2, null);
				 manager.beginTransaction().hide(mFragmentMap.get(oldposition)).add(R.id.brand_pager, weekLatest).commit();
				 // Storing the new child before the height lookup below is required, because that
				 // lookup reads mFragmentMap.get(newposition).
				 mFragmentMap.put(1, weekLatest);
			 }else{
				 manager.beginTransaction().hide(mFragmentMap.get(oldposition)).show(weekLatest).commit();
			 }
		 }
		 if(newposition == 2){
			 if(saleLatest == null){
				 saleLatest = new NewProductListFragment(3, null);
				 manager.beginTransaction().hide(mFragmentMap.get(oldposition)).add(R.id.brand_pager, saleLatest).commit();
				 mFragmentMap.put(2, saleLatest);
			 }else{
				 manager.beginTransaction().hide(mFragmentMap.get(oldposition)).show(saleLatest).commit();
			 }
		 }
		// The new child's reported height sizes the frame, using the same 1000 rule as
		// onEventMainThread.
		int viewPagerHeight = mFragmentMap.get(newposition).getViewPagerHeight();
		if (viewPagerHeight == 1000) {
			initContainerHeight();
		} else {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, viewPagerHeight);
			vPager.setLayoutParams(layoutParams);
		}

		changeResource(newposition);

		// Each case sets mCurrentPage to newposition + 1 and tells the children that the menu
		// changed.
		switch (newposition) {
		case 0:
			mCurrentPage = 1;
			EventBus.getDefault().post("productlist_menu_open");
			break;
		case 1:
			mCurrentPage = 2;
			EventBus.getDefault().post("productlist_menu_open");
			break;
		case 2:
			mCurrentPage = 3;
			EventBus.getDefault().post("productlist_menu_open");
			break;

		}
	}

	/**
	 * 设置购物车数量
	 */
	private void setShoppingCartNum(int mNum) {
		// A count of 0 hides the badge, 1 to 99 shows the number, and 100 or more shows "99+".
		if (mNum == 0) {
			if (vShoppingCatNum.getVisibility() != View.GONE) {
				vShoppingCatNum.setVisibility(View.GONE);
			}
		} else {
			if (vShoppingCatNum.getVisibility() != View.VISIBLE) {
				vShoppingCatNum.setVisibility(View.VISIBLE);
			}
			if (mNum < 100) {
				vShoppingCatNum.setText(mNum + "");
			} else { // 个数超过99
				vShoppingCatNum.setText("99+");
			}
		}
	}

	/**
	 * 购物车数量
	 * */
	@Override 
	public void onResume() {
		
		super.onResume();
		// The cart count is fetched only for a logged-in user or when a shopping key exists, and
		// it refreshes on every resume.
		if (ConfigManager.isLogined()
				|| ConfigManager.getmShoppingKey(getActivity().getApplicationContext()) != null) {
			new HttpTaskRequest.Builder(mContext).setTaskListener(new AHttpTaskListener<RrtMsg>() { 
						@Override
						public RrtMsg onInBackground(Object... params) {
							return ServerApiProvider.getCartService().getCartNum(null,
											ConfigManager.getmShoppingKey(getActivity().getApplicationContext()), "aFP_LatestProList");
						}
						@Override
						public void onResultSuccess(RrtMsg object) {
							CartNum mCartNum = (CartNum) object;
							setShoppingCartNum(mCartNum.getData().getCart_goods_count());
						}

						@Override
						public void onResultFail(RrtMsg object) {

						}
					}).build().execute();
		}
	}
	
	public void setBarBackground() {
		// The header background follows the resource that Utils.getChannelIconRes returns for the
		// current channel.
		vHeadView.setBackgroundResource(Utils.getChannelIconRes());
	}

}

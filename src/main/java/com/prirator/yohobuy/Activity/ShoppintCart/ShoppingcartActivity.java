/*
 * Shows the shopping cart screen. On creation it loads cart data in a background task behind a
 * progress dialog. It then builds either one common-cart page, or two pages (pre-sell at index 0,
 * common at index 1) in a ViewPager linked to the header tabs. The cart objects come from static
 * fields of ShoppingcartManager. A trash/check button switches the visible fragment between delete
 * mode and normal mode, and each page change syncs that button with the new fragment's adapter
 * state. Every rebuild ends in setTotalNum, which refreshes the header counts and then calls
 * deleteBtnVisable for the button.
 */
package com.prirator.yohobuy.Activity.ShoppintCart;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.prirator.R;
import com.prirator.yohobuy.Activity.LoginAndRegister.LoginAndRegisterActivity;
import com.prirator.yohobuy.ConfigManager;
import com.prirator.yohobuy.Model.Headbean;
import com.prirator.yohobuy.Model.Shoppingcart;
import com.prirator.yohobuy.Model.YOHOShoppingcartGoodsInfo;
import com.prirator.yohobuy.Request.IndexManager;
import com.prirator.yohobuy.Request.Manager;
import com.prirator.yohobuy.widget.MidleHeadView;
import com.prirator.yohobuy.widget.TabsAdapter;
import com.prirator.yohobuy.YohoBuyApplication;
import com.prirator.yohobuy.controller.ShoppingcartManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车的Activity
 * 
 * 
 */
public class ShoppingcartActivity extends FragmentActivity {

	private MidleHeadView vHeadview;
	private ViewPager vViewpager;
	private TabsAdapter mTabsAdapter;
	private ShoppingcartManager mShoppingcartManager;
	private ArrayList<Headbean> listhead;
	private TextView title;// 表头

	private Shoppingcart mShoppingcart;
	private Shoppingcart mPreSellShoppingcart;
	public IndexManager mIndexManager = null;
	private ImageButton vDelete;
	// 1: 当前可以执行删除功能，点击时变为完成；2: 当前可以执行完成功能，点击时变为删除
	public int deleteBtnType = 1;
	private boolean isSignalCommonShoppingCar; // 标记是否只有常规购物车
	/**
	 * Set by startLogin and read once in onPause, which plays the slide-up transition and then
	 * clears it.
	 */
	private boolean isGotoLogin;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		listhead = new ArrayList<Headbean>();
		setContentView(R.layout.activity_shopping_car);
		// Order matters: initCompont must run first because initData and setListener use the views
		// and manager it looks up.
		initCompont();
		initData();
		setListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initCompont() {
		mIndexManager = (IndexManager) Manager.get("IndexManager");
		vDelete = (ImageButton) findViewById(R.id.ondelete);
		vHeadview = (MidleHeadView) findViewById(R.id.middleView);
		vViewpager = (ViewPager) findViewById(R.id.newpager);
		title = (TextView) findViewById(R.id.titletext);

		mShoppingcartManager = ShoppingcartManager.getInstance();
		// These references are taken once, here. setTotalNum reads these copies, while
		// deleteBtnVisable reads the static fields again on each call.
		mShoppingcart = ShoppingcartManager.mShoppingcart;
		mPreSellShoppingcart = ShoppingcartManager.mPreSellShoppingcart;
	}

	private void initData() {
		GetShoppingcartInfoTask mGetShoppingcartInfoTask = new GetShoppingcartInfoTask();
		// The pager and tabs are not built here. They are built only when this task reaches
		// onPostExecute, which calls headViewChange.
		mGetShoppingcartInfoTask.execute();

		vHeadview.setOnHeaderClickListener(new MidleHeadView.OnHeadviewListener() {

			@Override
			public void oncardsClick(int position) {// 点击tab
				vViewpager.setCurrentItem(position, true);
			}
		});

		MobclickAgent.onEvent(ShoppingcartActivity.this,
				"ShoppingcartActivity");// 统计
	}

	/**
	 * 根据是否只有常规购物车切换表头和页面
	 */
	public void headViewChange(boolean isSignalCommonShoppingCar, int currentItem) {

		// Single-cart mode: the pager gets only CommonShoppingcartFragment at index 0, a plain
		// title replaces the header tabs, and currentItem is not used.
		if (isSignalCommonShoppingCar) {
			mTabsAdapter = new TabsAdapter(this, vHeadview, vViewpager, null,
					mViewPagerSelectedListener);

			mTabsAdapter.addTabs(CommonShoppingcartFragment.class, null);
			title.setVisibility(View.VISIBLE);
			vHeadview.setVisibility(View.GONE);
		} else {
			mTabsAdapter = new TabsAdapter(this, vHeadview, vViewpager, null,
					mViewPagerSelectedListener);

			// The order of addTabs fixes the positions, pre-sell 0 and common 1, which
			// deleteBtnVisable and the page listener depend on.
			mTabsAdapter.addTabs(PreSellShoppingcartFragment.class, null);
			mTabsAdapter.addTabs(CommonShoppingcartFragment.class, null);
			title.setVisibility(View.GONE);
			vHeadview.setVisibility(View.VISIBLE);

			vHeadview.setCurrentcard(currentItem);
			vViewpager.setCurrentItem(currentItem);// 设置初始页
		}

		// Refreshes the header counts and delete button for the pages just built.
		setTotalNum();
	}

	public void setTotalNum() { // 初始化购物车中购物总数量
		if (listhead == null) {
			listhead = new ArrayList<Headbean>();
		}
		listhead.clear();

		// In single-cart mode listhead stays empty, so the header receives an empty list.
		if (!isSignalCommonShoppingCar) {// 判断是否有预售购物车
			if (null != mShoppingcartManager && null != mPreSellShoppingcart
					&& null != mShoppingcart) {
				// getString formats each cart's total into its string resource; with 3 pre-sell
				// items the first tab label carries 3.
				listhead.add(new Headbean(getString(R.string.presellshoppingcart, + mPreSellShoppingcart.getmTotalNum()), 0));
				listhead.add(new Headbean(getString(R.string.commonshoppingcart, + mShoppingcart.getmTotalNum()), 0));
			}
		}
		vHeadview.setCardContent(listhead);
		deleteBtnVisable();
	}

	private void setListener() {
		vDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CommonShoppingcartFragment mCommonShoppingcartFragment = null;
				PreSellShoppingcartFragment mPreSellShoppingcartFragment = null;
				// Looks up the fragment at the current pager position. Anything that is not a
				// CommonShoppingcartFragment is cast as the pre-sell fragment.
				Fragment currentFragment = mTabsAdapter
						.getFragment(vViewpager.getCurrentItem());
				if (currentFragment instanceof CommonShoppingcartFragment) {
					mCommonShoppingcartFragment = (CommonShoppingcartFragment) currentFragment;
				} else {
					mPreSellShoppingcartFragment = (PreSellShoppingcartFragment) currentFragment;
				}

				// Type 1 enters delete mode: the adapter flag is set, the list is redrawn,
				// select-all is hidden and checkout is disabled. Type 2 undoes each of these. The
				// icon shows the action the next tap will take.
				if (deleteBtnType == 1) {// 当前可以执行删除功能，点击时变为完成
					deleteBtnType = 2;
					vDelete.setImageResource(R.drawable.common_icon_check);
					if (null != mCommonShoppingcartFragment) {
						mCommonShoppingcartFragment.getmAdapter().setDeleteModel(true);
						mCommonShoppingcartFragment.refreshView();
						mCommonShoppingcartFragment.setSelectAllViewVISABLEOrGONE(View.GONE);
						mCommonShoppingcartFragment.setSettlementBtnEnable(false);
					} else if (null != mPreSellShoppingcartFragment) {
						mPreSellShoppingcartFragment.getmAdapter().setDeleteModel(true);
						mPreSellShoppingcartFragment.refreshView();
						mPreSellShoppingcartFragment.setSelectAllViewVISABLEOrGONE(View.GONE);
						mPreSellShoppingcartFragment.setSettlementBtnEnable(false);
					}
				} else if (deleteBtnType == 2) {// 当前可以执行完成功能，点击时变为删除
					deleteBtnType = 1;
					vDelete.setImageResource(R.drawable.common_trash_white);
					if (null != mCommonShoppingcartFragment) {
						mCommonShoppingcartFragment.getmAdapter().setDeleteModel(false);
						mCommonShoppingcartFragment.refreshView();
						mCommonShoppingcartFragment.setSelectAllViewVISABLEOrGONE(View.VISIBLE);
						mCommonShoppingcartFragment.setSettlementBtnEnable(true);
					} else if (null != mPreSellShoppingcartFragment) {
						mPreSellShoppingcartFragment.getmAdapter().setDeleteModel(false);
						mPreSellShoppingcartFragment.refreshView();
						mPreSellShoppingcartFragment.setSelectAllViewVISABLEOrGONE(View.VISIBLE);
						mPreSellShoppingcartFragment.setSettlementBtnEnable(true);
					}
				}
			}
		});
	}
	
	/***
	 * ViewPager当前页面发生变化监听器
	 */
	private TabsAdapter.ViewPagerSelectedListener mViewPagerSelectedListener = new TabsAdapter.ViewPagerSelectedListener() {
		@Override
		public void onPageSelected(int position) {
			// 切换页面时清空最近删除的商品
			ShoppingcartManager.getInstance().saveLastestDeletedGoods(null);
			
			boolean isDeleteModel = false;
			CommonShoppingcartFragment mCommonShoppingcartFragment = null;
			PreSellShoppingcartFragment mPreSellShoppingcartFragment = null;
			// Uses the pager's current item, not the position argument, to find the page now
			// shown.
			Fragment currentFragment = mTabsAdapter.getFragment(vViewpager.getCurrentItem());
			if (currentFragment instanceof CommonShoppingcartFragment) {
				mCommonShoppingcartFragment = (CommonShoppingcartFragment) currentFragment;
			} else {
				mPreSellShoppingcartFragment = (PreSellShoppingcartFragment) currentFragment;
			}
			// Hides the delete-info layout on the page now shown, and enables checkout only when
			// that page's adapter is out of delete mode.
			if (vViewpager.getCurrentItem() == 0) {
				// 切走的时候隐藏删除页面
				if (mPreSellShoppingcartFragment != null) {
					mPreSellShoppingcartFragment
							.setDeleteGoodsInfoLayout(View.GONE);

				}
				isDeleteModel = mPreSellShoppingcartFragment.getmAdapter()
						.isDeleteModel();
				if (isDeleteModel) {
					mPreSellShoppingcartFragment.setSettlementBtnEnable(false);
				} else {
					mPreSellShoppingcartFragment.setSettlementBtnEnable(true);

				}

			} else if (1 == vViewpager.getCurrentItem()) {
				if (mCommonShoppingcartFragment != null) {
					mCommonShoppingcartFragment
							.setDeleteGoodsInfoLayout(View.GONE);

				}
				isDeleteModel = mCommonShoppingcartFragment.getmAdapter()
						.isDeleteModel();
				if (isDeleteModel) {
					mCommonShoppingcartFragment.setSettlementBtnEnable(false);
				} else {
					mCommonShoppingcartFragment.setSettlementBtnEnable(true);

				}
			}
			// The button follows the new page's own adapter mode, so each page keeps its delete
			// state across swipes. For example, in delete mode on page 1, swiping to a normal page
			// 0 sets type 1 and the trash icon.
			if (isDeleteModel) {
				deleteBtnType = 2;
				vDelete.setImageResource(R.drawable.common_icon_check);
			} else {
				deleteBtnType = 1;
				vDelete.setImageResource(R.drawable.common_trash_white);
			}
			deleteBtnVisable();
		}
	};

	/**
	 * 根据下标和购物车中是否有商品来设置 是否显示删除的button
	 */
	public void deleteBtnVisable() {
		// With two tabs, position 0 reads pre-sell goods and position 1 reads
		// common goods. With one tab, common goods are used. The button shows only when that
		// list is non-empty.
		int postion = vViewpager.getCurrentItem();
		if (!isSignalCommonShoppingCar && postion == 0) {// 预售购物车
			List<YOHOShoppingcartGoodsInfo> goods = ShoppingcartManager.mPreSellShoppingcart.getmShoppingcartGoods();
			if (goods == null || goods.size() <= 0) {
				vDelete.setVisibility(ImageButton.GONE);
			} else {
				vDelete.setVisibility(ImageButton.VISIBLE);
			}
		} else if (isSignalCommonShoppingCar
				|| (!isSignalCommonShoppingCar && postion == 1)) {
			List<YOHOShoppingcartGoodsInfo> goods = ShoppingcartManager.mShoppingcart.getmShoppingcartGoods();

			if (goods == null || goods.size() <= 0) {
				vDelete.setVisibility(ImageButton.GONE);
			} else {
				vDelete.setVisibility(ImageButton.VISIBLE);
			}
		}
	}
	/**
	 * Request code for the login screen; the result goes to the parent activity, which starts it.
	 */
	private final int REQUEST_LOGIN = 23;

	public void startLogin() {
		Intent intent = new Intent(this, LoginAndRegisterActivity.class);
		// Records this screen's id in static and application-wide state before login is launched.
		ConfigManager.MAIN_ACTIVITY_ID = R.id.shoppingcart;
		setGotoLogin(true);
		YohoBuyApplication.mHashMap.put("fromFlag", 0);
		intent.putExtra("activity_id", R.id.shoppingcart);
		// Launches through getParent(), so this activity must be embedded in a parent activity;
		// otherwise getParent() returns null.
		getParent().startActivityForResult(intent, REQUEST_LOGIN);
		overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
	}

	@Override
	protected void onPause() {
		// Plays the slide-up animation once when pausing for login, then clears the flag so later
		// pauses use the default transition.
		if (isGotoLogin) {
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			isGotoLogin = false;
		}
		super.onPause();
	}

	public boolean isGotoLogin() {
		return isGotoLogin;
	}

	public void setGotoLogin(boolean isGotoLogin) {
		this.isGotoLogin = isGotoLogin;
	}
	/**
	 * Loads the cart off the main thread, then picks the page layout on the main thread.
	 */
	class GetShoppingcartInfoTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog mProgressDialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(ShoppingcartActivity.this);
			mProgressDialog.setMessage(getResources().getString(R.string.data_loading));
			mProgressDialog.setCancelable(true);
			// Style 0 is ProgressDialog.STYLE_SPINNER.
			mProgressDialog.setProgressStyle(0);
			mProgressDialog.show();
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			// 购物车id标示
			String mShoppingKey = ConfigManager.getmShoppingKey(ShoppingcartActivity.this);
			// Runs on the background thread, using the cart key that ConfigManager keeps for this
			// context.
			mShoppingcartManager.getShoppingcartInfo(mShoppingKey);
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			if(mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			// The single-cart flag is read only after the load, and the pages are built with index
			// 0 selected.
			isSignalCommonShoppingCar = mShoppingcartManager.isSignalCommonShoppingCar();
			headViewChange(isSignalCommonShoppingCar, 0);
		}
	}

}

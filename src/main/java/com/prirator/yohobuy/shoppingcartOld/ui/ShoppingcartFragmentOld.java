/*
 * Shows the shopping cart as three sections (ordinary, advance and global), each held by a child
 * fragment declared in the layout, with a tab bar, an empty state and a recommendation list. A
 * load starts in loadCartData and getCartData, which fetch the ordinary cart first; every outcome
 * of that request chains into the global-cart request, so showChannelData always runs before
 * showGlobalCartData. showGlobalCartData depends on this order because it reads the has*Goods
 * flags that showChannelData sets. The refreshCartData flag blocks a second load while the pair of
 * requests is in flight. CartEvent messages arriving through EventBus drive select, favourite,
 * delete and refresh actions. An item waiting to be restored is shared through
 * YohoBuyApplicationLike.mHashMap under ShoppingcartActivityOld.cancelDataKey.
 */
package com.prirator.yohobuy.shoppingcartOld.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.product.ui.ProductDetailActivity;
import com.prirator.yohobuy.publicmodel.RecommendResponse;
import com.prirator.yohobuy.utils.AppUtils;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.GoodspreferredListView;
import com.prirator.yohobuy.widget.MyViewPager;
import com.prirator.yohobuy.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import unnamed.AbstractTaskCallback;
import unnamed.ActionIntentUtil;
import unnamed.ApiResult;
import unnamed.CartData2;
import unnamed.CartGoodsInfo2;
import unnamed.ChooseForYouAdapter;
import de.greenrobot.event.EventBus;
import unnamed.EventTracker;
import unnamed.HttpStateTask;
import unnamed.StringUtil;
import unnamed.ServiceProvider;
import unnamed.ShoppingCart;

/**
 * Coordinates fetching, tab visibility and edit mode for the three child cart fragments, and
 * implements the tab strip callback so it knows whether the global page is current.
 */
public class ShoppingcartFragmentOld extends BaseFragment implements
		PagerSlidingTabStrip.PageChangeCallback {

	public static String pageTag = "shoppingcart";
	public static String formFlagKey = "form_flag";

	private TextView mTitleView;
	/**
	 * Toggles edit mode; updateEditButton makes it INVISIBLE (keeping its space) when the cart has
	 * no goods.
	 */
	private Button mRightBtn;// 编辑按钮
	private MyViewPager mViewPager;// viewPager
	private PagerSlidingTabStrip tabStrip;// 导航View
	private View mTabBarRl;// 导航bar
	/**
	 * Made visible by showNetVisable and updateEditButton(true) when no section has goods.
	 */
	private View emptyLayout;// 购物车为空的view
	/**
	 * headLayout gets the channel background in applyBackground; selectProductLayout is the
	 * restore bar for the item stored under cancelDataKey.
	 */
	private View headLayout, selectProductLayout;

	/**
	 * Latest ordinary-cart response, assigned only on a successful ordinary request.
	 */
	private CartData2 data;

	/**
	 * Latest global-cart response, assigned only on a successful global request.
	 */
	private ShoppingCart goodCartData;

	/**
	 * Recommendation list; its adapter uses emptyFootView as the header view.
	 */
	private GoodspreferredListView mRecommend;

	private ChooseForYouAdapter mAdapter;

	/**
	 * Iterated when edit mode toggles, in onPageSelected and in checkRefresh; when it is empty
	 * those loops do nothing and checkRefresh goes straight to a reload.
	 */
	private List<BaseShoppingcartFragment> mShoppingcartFragments = new LinkedList<BaseShoppingcartFragment>();

	private boolean editing = false;// 是否处在编辑状态

	private TextView mTvDeleteProductName, mTvDeleteProductPrice,
			mRestoreProduct, tv_order_summary;

	/**
	 * Found by id in the child FragmentManager and later cast to OrdinaryShoppingcartFragment,
	 * AdvanceShoppingcartFragment and GlobalShoppingcartFragment, so the layout must host those
	 * exact types or the casts throw ClassCastException.
	 */
	private Fragment mAdvanceFragment, mOrdinaryFragment, mGlobalFragment;

	private FragmentManager mFragmentManager;
	/**
	 * Reassigned to a fresh transaction on every tab switch, because a committed
	 * FragmentTransaction cannot be committed again.
	 */
	private FragmentTransaction mTransaction;

	private View mOrdinaryTabRl, mAdvanceTabRl, mGlobalTabRl;
	private TextView mTabOrdinaryTv, mTabAdvanceTv, mTabGlobalTv;
	private View advanceTabLine, globalTabLine;// 两个tab下的横线
	/**
	 * Written by the tab click handlers after selectedTab runs, then read by showChannelData and
	 * showGlobalCartData to keep the user's tab after a reload, or to fall back when that section
	 * becomes empty.
	 */
	private int localTabIndex = 0;// 0:普通商品 1 保税仓商品 2 全球购商品

	/**
	 * Cleared when the user restores a deleted item.
	 */
	public CartGoodsInfo2 selectedItem;

	/**
	 * Header view of the recommendation adapter; it holds the go-shopping button and the
	 * recommendation title.
	 */
	private View emptyFootView;
	private Button btToHomeFoot;
	private TextView mEmptyTitleProductNullFoot;

	/**
	 * Dismissed and cleared in onDestroyView if it is showing.
	 */
	private PopupWindow mPopupWindow;

	/**
	 * Whether each section has any normal or sold-out goods; showChannelData sets the first two
	 * flags and showGlobalCartData sets the third while reading the first two.
	 */
	private boolean hasOrdinarySoldOutOrNormalGoods = false;
	private boolean hasWarehouseSoldOutOrNormalGoods = false;
	private boolean hasGlobalSoldOutOrNormalGoods = false;

	/**
	 * Set true when the init event arrives.
	 */
	private boolean initialized = false;
	private boolean firstShow = true;

	/**
	 * Set true by successful ordinary and global loads, and reset to false when edit mode is
	 * entered.
	 */
	private boolean ordinaryRefreshed = false;
	private boolean globalRefressed = false;
	/**
	 * True until the first load; loadCartData passes false to getCartData once and true on every
	 * later call.
	 */
	private boolean refreshVisible = true;

	/**
	 * refreshEditing is set when edit mode starts and decides how checkRefresh behaves;
	 * isGlobalSelected comes from onPageSelected; refreshCartData is the in-flight guard, and only
	 * the global request's callbacks set it back to true.
	 */
	private boolean refreshEditing = false, isGlobalSelected = false,
			refreshCartData = true;

	/**
	 * Factory returning a new instance with no arguments.
	 */
	public static Fragment newInstance() {
		return new ShoppingcartFragmentOld();
	}

	/**
	 * Passes the layout resource to BaseFragment, which inflates it.
	 */
	public ShoppingcartFragmentOld() {
		super(R.layout.fragment_shoppincart_old);
	}

	/**
	 * Tears down the popup, drops any pending restore entry so it cannot reappear on the next
	 * view, and unregisters from EventBus to match the registration in initialize.
	 */
	@Override
	public void onDestroyView() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}
		if (YohoBuyApplicationLike.mHashMap
				.containsKey(ShoppingcartActivityOld.cancelDataKey)) {
			YohoBuyApplicationLike.mHashMap
					.remove(ShoppingcartActivityOld.cancelDataKey);
		}
		EventBus.getDefault().unregister(this);
		super.onDestroyView();

	}

	/**
	 * Order matters: views must exist before listeners attach to them, and the child fragments
	 * must be looked up before loadCartData, because its results are cast to those fragments.
	 * Registration comes last, so events are not handled before the view is ready.
	 */
	@Override
	protected void initialize() {
		super.initialize();
		initView();
		initListener();
		initChildFragment();
		loadCartData();
		EventBus.getDefault().register(this);
	}

	/**
	 * With no login and no shopping key, shows the empty state without any request. Otherwise it
	 * loads; only the first load passes false.
	 */
	private void loadCartData() {
		if (!AppConfig.isLoggedIn()
				&& AppConfig.getShoppingKey(mActivity.getApplicationContext()) == null) {
			showNetVisable();
		} else if (refreshVisible) {
			getCartData(false);
			refreshVisible = false;
		} else {
			getCartData(true);
		}
	}

	/**
	 * Binds the views, inflates the recommendation header and connects the tab strip callback.
	 */
	private void initView() {
		mTitleView = (TextView) findView(R.id.top_bar_title);
		mRightBtn = (Button) findView(R.id.right_tv);
		mRightBtn.setText(R.string.account_edit_sc);
		mRightBtn.setVisibility(View.VISIBLE);
		mViewPager = (MyViewPager) findView(R.id.shoppingcart_viewpager);
		// Keeps up to three pages on each side of the current one alive, so switching pages does
		// not rebuild them.
		mViewPager.setOffscreenPageLimit(3);
		tabStrip = (PagerSlidingTabStrip) findView(R.id.shoppingcart_tabs);
		mTabBarRl = findView(R.id.shoppingcart_layout);
		emptyLayout = findView(R.id.shoppingcart_empty_layout);
		mRecommend = (GoodspreferredListView) findView(R.id.gv_filter);
		headLayout = findView(R.id.top_bar_shoppingcart);
		selectProductLayout = findView(R.id.rl_select_product);
		mTvDeleteProductName = (TextView) findView(R.id.tv_product_name);
		mTvDeleteProductPrice = (TextView) findView(R.id.tv_price);
		mRestoreProduct = (TextView) findView(R.id.tv_cancel_delete);

		tv_order_summary = (TextView) findView(R.id.tv_order_summary);

		mOrdinaryTabRl = findView(R.id.rl_ordinary_tab);
		mAdvanceTabRl = findView(R.id.rl_advance_tab);
		mGlobalTabRl = findView(R.id.rl_global_tab);
		mTabOrdinaryTv = (TextView) findView(R.id.tv_ordinary_tab);
		mTabAdvanceTv = (TextView) findView(R.id.tv_advance_tab);
		mTabGlobalTv = (TextView) findView(R.id.tv_global_tab);
		advanceTabLine = findView(R.id.v_tab_advance_indicate);
		globalTabLine = findView(R.id.v_tab_global_indicate);

		// Inflated with no parent, because the adapter attaches it as its header view.
		emptyFootView = LayoutInflater.from(mActivity).inflate(
				R.layout.activity_product_empty, null, false);
		btToHomeFoot = (Button) emptyFootView
				.findViewById(R.id.btn_product_empty);
		mEmptyTitleProductNullFoot = (TextView) emptyFootView
				.findViewById(R.id.empty_title_product);

		// Routes page and tab changes from the strip to onPageSelected and onTabSelected.
		tabStrip.setmPageChangeListenerCallBack(this);

		mRightBtn.setText(R.string.account_edit_sc);

		mEmptyTitleProductNullFoot.setText(getResources().getString(
				R.string.shoppingcart_recommend_title_tv));

		applyBackground();
	}

	private void initListener() {
		// Restore re-adds the stored item with restore and selected both true and a null quantity;
		// on success updateCartItem removes the stored entry and reloads. A null stored value does
		// nothing.
		mRestoreProduct.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (YohoBuyApplicationLike.mHashMap
						.containsKey(ShoppingcartActivityOld.cancelDataKey)) {
					CartGoodsInfo2 info = (CartGoodsInfo2) YohoBuyApplicationLike.mHashMap
							.get(ShoppingcartActivityOld.cancelDataKey);
					if (info != null) {
						updateCartItem(true, info.getmProductSku(), null,
								info.getmPromotion_id(), true);
						selectProductLayout.setVisibility(View.GONE);
						selectedItem = null;
					}
				}
			}
		});
		// Flips edit mode, pushes it to each registered child page and to all three child
		// fragments, then reports an analytics event chosen by whether the global page is current.
		mRightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (editing) {
					mRightBtn.setText(R.string.account_edit_sc);
					editing = false;
					refreshEditing = false;
				} else {
					mRightBtn.setText(R.string.shopping_cart_completed_sc);
					editing = true;
					refreshEditing = true;
					// Entering edit mode marks both sections as not yet refreshed.
					ordinaryRefreshed = globalRefressed = false;
				}
				for (int i = 0; i < mShoppingcartFragments.size(); i++) {
					mShoppingcartFragments.get(i).onVisibilityChanged(editing);
				}
				setFragmentsEditing(editing);

				if (isGlobalSelected) {
					EventTracker.reportEvent(mContext, "YB_GLOBAL_SC_EDIT");
				} else {
					EventTracker.reportEvent(mContext, "YB_SC_EDIT");
				}
			}
		});
		// The empty-cart button reports an event and opens the "go.new" action with no parameters.
		btToHomeFoot.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				EventTracker.reportEvent(mActivity, "YB_SC_NOGDS");
				ActionIntentUtil
						.getInstance()
						.openActionWithParams(mActivity, "go.new",
								new HashMap<String, String>(), false);
			}
		});

		// Each tab switches the visible fragment first and then records the index that later
		// reloads use.
		mOrdinaryTabRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedTab(0);
				localTabIndex = 0;
			}
		});

		mAdvanceTabRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedTab(1);
				localTabIndex = 1;
			}
		});

		mGlobalTabRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedTab(2);
				localTabIndex = 2;
			}
		});
	}

	/**
	 * The child fragments come from the layout through the child FragmentManager and are not
	 * created here. After the lookup, the recommendation adapter is set up and filled.
	 */
	private void initChildFragment() {
		mFragmentManager = getChildFragmentManager();
		mTransaction = mFragmentManager.beginTransaction();
		mAdvanceFragment = mFragmentManager
				.findFragmentById(R.id.advance_shoppingcart);
		mOrdinaryFragment = mFragmentManager
				.findFragmentById(R.id.ordinary_shoppingcart);
		mGlobalFragment = mFragmentManager
				.findFragmentById(R.id.global_shoppingcart);
		initChooseAdapter();
		getRecommendData();
	}

	/**
	 * While a load is in flight refreshCartData is false, so any call in that window returns
	 * without showing loading or sending a request. The flag becomes true again only when the
	 * global request finishes.
	 */
	private void getCartData(boolean checkBtnVisible) {
		// 上一次的请求未结束时不重复加载
		if (refreshCartData) {
			showLoading();
			refreshCartData = false;
			getOrdinaryCartData();
		}
	}

	/**
	 * Empty state for a user with no cart identity: shows the empty layout and recommendations,
	 * hides the pager and edit button, and shows the restore bar if an item is pending.
	 */
	private void showNetVisable() {
		mTitleView.setText(R.string.shoppingcart_title_tv);
		emptyLayout.setVisibility(View.VISIBLE);
		mViewPager.setVisibility(View.GONE);
		mRecommend.setVisibility(View.VISIBLE);
		mRightBtn.setVisibility(View.INVISIBLE);
		refreshDeleteProduct();
	}

	/**
	 * Indexes outside the registered page list clear isGlobalSelected instead of throwing an
	 * exception.
	 */
	@Override
	public void onPageSelected(int position) {
		if (position >= 0 && position < mShoppingcartFragments.size()
				&& mShoppingcartFragments.get(position) instanceof GlobalShoppingcartFragment) {
			isGlobalSelected = true;
		} else {
			isGlobalSelected = false;
		}
	}

	/**
	 * Keeps the pager in step with a tapped tab.
	 */
	@Override
	public void onTabSelected(int i) {
		mViewPager.setCurrentItem(i);
	}

	/**
	 * The header background follows the current channel.
	 */
	public void applyBackground() {
		headLayout.setBackgroundResource(Utils.getChannelIconRes());
	}

	/**
	 * With no stored key the restore bar is hidden. If the key maps to null, the bar is left as it
	 * is. Otherwise the name and price are shown, for example a last price of 99 appears as "￥99".
	 */
	private void refreshDeleteProduct() {
		if (!YohoBuyApplicationLike.mHashMap
				.containsKey(ShoppingcartActivityOld.cancelDataKey)) {
			selectProductLayout.setVisibility(View.GONE);
			return;
		}
		CartGoodsInfo2 info = (CartGoodsInfo2) YohoBuyApplicationLike.mHashMap
				.get(ShoppingcartActivityOld.cancelDataKey);
		if (info != null) {
			selectProductLayout.setVisibility(View.VISIBLE);
			mTvDeleteProductName.setText(info.getmProductName());
			mTvDeleteProductPrice.setText("￥" + info.getmLastPrice());
			mRecommend.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Replaces the adapter with one backed by a new empty list and hides the header title. Failed
	 * recommendation loads call this, so a failure shows an empty list.
	 */
	private void initChooseAdapter() {
		ArrayList<RecommendResponse.RecommendProduct> mList = new ArrayList<RecommendResponse.RecommendProduct>();
		mAdapter = new ChooseForYouAdapter(mContext, mList, "", "100003");
		mAdapter.setHeaderView(emptyFootView);
		mAdapter.setSource("aFP_ShopCart");
		mRecommend.setmAdapter(mAdapter);
		mEmptyTitleProductNullFoot.setVisibility(View.GONE);
	}

	/**
	 * In edit-refresh mode the reload waits until every registered child page has autoRefresh
	 * true, and the first false returns without loading. Outside edit mode refreshEditing is
	 * cleared before the reload; in edit mode it stays set.
	 */
	public synchronized void checkRefresh() {
		if (refreshEditing) {
			boolean allEqual = true;
			// 所有子fragment都允许刷新时才重新加载
			for (int i = 0; i < mShoppingcartFragments.size(); i++) {
				allEqual = mShoppingcartFragments.get(i).autoRefresh;
				if (!allEqual) {
					return;
				}
			}
			if (allEqual) {
				if (!editing) {
					refreshEditing = false;
				}
				this.getCartData(true);
			}
		} else {
			this.getCartData(true);
		}
	}

	/**
	 * Each outcome (fail, success, exception, invalid network, no data) dismisses loading and
	 * starts the global request, but only while the fragment is still attached. Only success
	 * updates data and the tabs.
	 */
	private void getOrdinaryCartData() {
		AbstractTaskCallback task = new AbstractTaskCallback() {

			@Override
			public Object onInBackground(Object[] objects) {
				return ServiceProvider.getCartApi().requestCart(
						AppConfig.getShoppingKey(mActivity.getApplicationContext()));
			}

			@Override
			public void onResultFail(Object o) {
				if (isAdded() && getActivity() != null) {
					dismissLoading();
					getGlobalCartData();
				}
			}

			@Override
			public void onResultSuccess(Object o) {
				ApiResult result = (ApiResult) o;
				if (isAdded() && getActivity() != null) {
					dismissLoading();
					ordinaryRefreshed = true;
					data = (CartData2) result;
					showChannelData(data);
					getGlobalCartData();
				}
			}

			@Override
			public void onResultExcepiton() {
				if (isAdded() && getActivity() != null) {
					dismissLoading();
					getGlobalCartData();
				}

			}

			@Override
			public void onInvalidNetWork() {
				if (isAdded() && getActivity() != null) {
					dismissLoading();
					getGlobalCartData();
				}
			}

			@Override
			public void onResultNoData(Object o) {
				// Runs the base no-data handling before continuing the chain.
				super.onResultNoData(o);
				if (isAdded() && getActivity() != null) {
					dismissLoading();
					getGlobalCartData();
				}
			}
		};
		// Runs on the task pool with no parameters; the shopping key is read inside
		// onInBackground.
		new HttpStateTask.Builder(mContext).setListener(task).build().executeOnPool();
	}

	// 获取跨境的购物车数据
	private void getGlobalCartData() {
		// Every non-success outcome sets refreshCartData back to true so later loads can run.
		// Success does the same and renders the global section only while the fragment is
		// attached.
		AbstractTaskCallback task = new AbstractTaskCallback() {
			@Override
			public Object onInBackground(Object[] objects) {
				return ServiceProvider.getCartApi().requestOrder(
						AppConfig.getShoppingKey(mActivity.getApplicationContext()));
			}

			@Override
			public void onResultFail(Object o) {
				refreshCartData = true;
			}

			@Override
			public void onResultSuccess(Object o) {
				if (isAdded() && getActivity() != null) {
					globalRefressed = true;
					refreshCartData = true;
					// The response is used as the global ShoppingCart and passed to
					// showGlobalCartData.
					goodCartData = (ShoppingCart) o;
					showGlobalCartData(goodCartData);
				}
			}

			@Override
			public void onResultExcepiton() {
				refreshCartData = true;
			}

			@Override
			public void onInvalidNetWork() {
				refreshCartData = true;
			}

			@Override
			public void onResultNoData(Object o) {
				refreshCartData = true;
			}
		};
		new HttpStateTask.Builder(mContext).setListener(task).build().executeOnPool();
	}

	/**
	 * Sends an add-to-cart request that carries the restore and selected flags. Success does not
	 * dismiss loading itself; when checkRefresh starts a reload, the ordinary-cart callbacks
	 * dismiss it.
	 */
	private void updateCartItem(final boolean selected, final String productSku,
			final String productNum, final String promotionId,
			final boolean restore) {
		showLoading();
		AbstractTaskCallback task = new AbstractTaskCallback() {

			@Override
			public Object onInBackground(Object[] objects) {

				return ServiceProvider.getCartApi().addToCart(
						AppConfig.getShoppingKey(mActivity), productSku,
						promotionId, productNum, restore, selected);
			}

			@Override
			public void onResultFail(Object o) {
				if (isAdded() && getActivity() != null) {
					dismissLoading();
				}
			}

			@Override
			public void onResultSuccess(Object o) {
				if (isAdded() && getActivity() != null) {

					// Removing the pending entry first keeps the restore bar from showing the item
					// again after the reload.
					if (YohoBuyApplicationLike.mHashMap
							.containsKey(ShoppingcartActivityOld.cancelDataKey)) {
						YohoBuyApplicationLike.mHashMap
								.remove(ShoppingcartActivityOld.cancelDataKey);
					}
					checkRefresh();
				}
			}

			@Override
			public void onResultExcepiton() {
				if (isAdded() && getActivity() != null) {
					dismissLoading();
					// Calls the base exception handling after hiding loading.
					super.onResultExcepiton();
				}
			}
		};
		new HttpStateTask.Builder(mContext).setListener(task).build().executeOnPool();
	}

	/**
	 * Sends the SKU list string with the shopping key, which is added only when it is non-empty.
	 * The reply is a full CartData2 that re-renders the first two sections, and then a refresh
	 * notice is posted.
	 */
	public void selectProducts(String pskus) {
		showLoading();
		Map<String, String> params = new HashMap<String, String>();
		if (!StringUtil.isEmpty(AppConfig.getShoppingKey(mActivity
				.getApplicationContext()))) {
			params.put("shopping_key",
					AppConfig.getShoppingKey(mActivity.getApplicationContext()));
		}
		params.put("product_sku_list", pskus);
		AbstractTaskCallback task = new AbstractTaskCallback() {

			@Override
			public Object onInBackground(Object[] objects) {
				return ServiceProvider.getCartApi().updateCart(
						(Map<String, String>) objects[0]);
			}

			@Override
			public void onResultFail(Object o) {
				ApiResult result = (ApiResult) o;
				if (isAdded() && getActivity() != null) {
					dismissLoading();
					showToast(result.getMessage());
				}
			}

			@Override
			public void onResultSuccess(Object o) {
				if (isAdded() && getActivity() != null) {
					dismissLoading();
					CartData2 data = (CartData2) o;
					showChannelData(data);
					EventBus.getDefault().post(EVENT_REFRESH_CART);
				}
			}

			@Override
			public void onResultNoData(Object o) {
				if (isAdded() && getActivity() != null) {
					dismissLoading();
				}
			}

			@Override
			public void onResultExcepiton() {
				if (isAdded() && getActivity() != null) {
					dismissLoading();
					showToast(getResources().getString(R.string.remote_call_failed));
				}
			}
		};
		// Uses execute(params) rather than executeOnPool, because onInBackground reads the map
		// from objects[0].
		new HttpStateTask.Builder(mActivity).setListener(task).build()
				.execute(params);
	}

	/**
	 * Same parameter shape as selectProducts. Success re-renders from the returned CartData2 and
	 * posts both "updateMinePageNum" and the cart refresh notice.
	 */
	public void addToFavorites(String pskus) {
		Map<String, String> params = new HashMap<String, String>();
		if (!StringUtil.isEmpty(AppConfig.getShoppingKey(mActivity
				.getApplicationContext()))) {
			params.put("shopping_key",
					AppConfig.getShoppingKey(mActivity.getApplicationContext()));
		}
		params.put("product_sku_list", pskus);
		AbstractTaskCallback task = new AbstractTaskCallback() {

			@Override
			public Object onInBackground(Object[] objects) {
				return ServiceProvider.getCartApi().deleteCart(
						(Map<String, String>) objects[0]);
			}

			@Override
			public void onResultFail(Object o) {
				ApiResult result = (ApiResult) o;
				if (isAdded() && getActivity() != null) {
					dismissLoading();
					showToast(result.getMessage());
				}
			}

			@Override
			public void onResultSuccess(Object o) {
				if (isAdded() && getActivity() != null) {
					((BaseActivity) getActivity()).dismissLoading();
					CartData2 data = (CartData2) o;
					showChannelData(data);
					EventBus.getDefault().post("updateMinePageNum");
					EventBus.getDefault().post(EVENT_REFRESH_CART);
				}
			}

			@Override
			public void onResultNoData(Object o) {
				if (isAdded() && getActivity() != null) {
					dismissLoading();
				}
			}

			@Override
			public void onResultExcepiton() {
				if (isAdded() && getActivity() != null) {
					dismissLoading();
					showToast(getResources().getString(R.string.remote_call_failed));
				}
			}
		};
		new HttpStateTask.Builder(mActivity).setListener(task).build()
				.execute(params);

	}

	/**
	 * The callback is told the outcome on every path while the fragment is attached (success,
	 * fail, no data, exception, invalid network), so it must not be null.
	 */
	public void deleteProducts(String pskus, final CartActionCallback callback) {
		showLoading();
		Map<String, String> params = new HashMap<String, String>();
		if (!StringUtil.isEmpty(AppConfig.getShoppingKey(mActivity
				.getApplicationContext()))) {
			params.put("shopping_key",
					AppConfig.getShoppingKey(mActivity.getApplicationContext()));
		}
		params.put("product_sku_list", pskus);
		AbstractTaskCallback task = new AbstractTaskCallback() {

			@Override
			public Object onInBackground(Object[] objects) {
				return ServiceProvider.getCartApi().checkCart(
						(Map<String, String>) objects[0]);
			}

			@Override
			public void onResultFail(Object o) {
				ApiResult result = (ApiResult) o;
				if (isAdded() && getActivity() != null) {
					dismissLoading();
					// The callback runs before the toast so the caller can reset its own state
					// first.
					callback.onFailure();
					showToast(result.getMessage());
				}
			}

			@Override
			public void onResultSuccess(Object o) {
				if (isAdded() && getActivity() != null) {
					dismissLoading();
					// The callback is told before the re-render.
					callback.onSuccess();
					CartData2 data = (CartData2) o;
					showChannelData(data);
					EventBus.getDefault().post(EVENT_REFRESH_CART);
				}
			}

			@Override
			public void onResultNoData(Object o) {
				if (isAdded() && getActivity() != null) {
					dismissLoading();
					callback.onFailure();
				}
			}

			@Override
			public void onResultExcepiton() {
				if (isAdded() && getActivity() != null) {
					dismissLoading();
					callback.onFailure();
					showToast(getResources().getString(R.string.remote_call_failed));
				}
			}

			@Override
			public void onInvalidNetWork() {
				if (isAdded() && getActivity() != null) {
					dismissLoading();
					callback.onFailure();
				}
			}
		};
		new HttpStateTask.Builder(mActivity).setListener(task).build()
				.execute(params);
	}

	/**
	 * Lets the sender of a delete event learn whether the request succeeded.
	 */
	public interface CartActionCallback {
		void onSuccess();

		void onFailure();
	}

	/**
	 * Payload posted on EventBus: eventType is compared with the EVENT_* constants and eventData
	 * carries the SKU list string.
	 */
	public static class CartEvent {
		public String eventType;
		public String eventData;
		public CartActionCallback callback;

		public CartEvent(String eventType) {
			this.eventType = eventType;
		}

		public CartEvent(String eventType, String eventData) {
			this.eventType = eventType;
			this.eventData = eventData;
		}

		public CartEvent(String eventType, String eventData,
				CartActionCallback callback) {
			this.eventType = eventType;
			this.eventData = eventData;
			this.callback = callback;
		}
	}

	/**
	 * Event type strings. EVENT_REFRESH_CART is posted as a plain String, not as a CartEvent, so
	 * onEventMainThread(CartEvent) does not receive it.
	 */
	private final static String EVENT_INIT_CART = "init";
	private final static String EVENT_REFRESH = "refresh";
	private final static String EVENT_REFRESH_CART = "refresh_cart";
	private final static String EVENT_SELECT_CART = "select";
	private final static String EVENT_ADDFAV_CART = "addfav";
	private final static String EVENT_DELETE_CART = "delete";

	/**
	 * greenrobot EventBus calls onEventMainThread on the main thread for each posted CartEvent;
	 * events are ignored once the fragment is detached.
	 */
	public void onEventMainThread(CartEvent event) {
		if (!isAdded()) {
			return;
		}
		if (EVENT_INIT_CART.equals(event.eventType)) {
			applyBackground();
			// Drops any pending restore entry, so the restore bar starts hidden after init.
			YohoBuyApplicationLike.mHashMap
					.remove(ShoppingcartActivityOld.cancelDataKey);
			initialized = true;
			initChooseAdapter();
			loadCartData();

			// Requests recommendations only when the adapter list is empty.
			if (mAdapter != null && mAdapter.getProducts() != null
					&& mAdapter.getProducts().size() == 0) {// 推荐列表为空时加载推荐数据
				getRecommendData();
			}
			EventBus.getDefault().post(EVENT_REFRESH_CART);
		} else if (EVENT_REFRESH.equals(event.eventType)) {
			loadCartData();
			EventBus.getDefault().post(EVENT_REFRESH_CART);
		} else if (EVENT_SELECT_CART.equals(event.eventType)) {
			selectProducts(event.eventData);
		} else if (EVENT_ADDFAV_CART.equals(event.eventType)) {
			addToFavorites(event.eventData);
		} else if (EVENT_DELETE_CART.equals(event.eventType)) {
			deleteProducts(event.eventData, event.callback);
		}

	}

	// 切换tab
	private void selectedTab(int i) {
		// The text highlight is applied before the transaction, so it changes even if the
		// transaction throws. Any Throwable from the transaction is caught and discarded, leaving
		// the previous fragment visibility.
		try {
			highlightTextJumpTo(i);
			mTransaction = mFragmentManager.beginTransaction();
			switch (i) {
			case 0:
				mTransaction.show(mOrdinaryFragment);
				mTransaction.hide(mAdvanceFragment);
				mTransaction.hide(mGlobalFragment);
				break;
			case 1:
				mTransaction.hide(mOrdinaryFragment);
				mTransaction.show(mAdvanceFragment);
				mTransaction.hide(mGlobalFragment);
				break;
			case 2:
				mTransaction.hide(mOrdinaryFragment);
				mTransaction.hide(mAdvanceFragment);
				mTransaction.show(mGlobalFragment);
				break;
			// Any index other than 0, 1 or 2 hides all three fragments.
			default:
				mTransaction.hide(mOrdinaryFragment);
				mTransaction.hide(mAdvanceFragment);
				mTransaction.hide(mGlobalFragment);
				break;
			}
			mTransaction.commit();
		} catch (Throwable e) {
		}
	}

	/**
	 * A section counts as present if its goods list or its sold-out list is non-empty. Only then
	 * is its fragment updated and its tab label set from getmGoodsNum; empty sections keep their
	 * old label and fragment content.
	 */
	private void showChannelData(CartData2 cartData) {

		if (cartData.getmOrdinaryCart().getmGoodsList().size() <= 0
				&& cartData.getmOrdinaryCart().getmSoldOutGoodsList().size() <= 0) {
			hasOrdinarySoldOutOrNormalGoods = false;
		} else {
			((OrdinaryShoppingcartFragment) mOrdinaryFragment)
					.onCartChanged(cartData);
			hasOrdinarySoldOutOrNormalGoods = true;
			String ordinaryNum = String.format(
					getResources().getString(R.string.shoppingcart_ordinary),
					cartData.getmOrdinaryCart().getmGoodsNum());
			mTabOrdinaryTv.setText(ordinaryNum);
		}

		if (cartData.getmAdvanceCart().getmGoodsList().size() <= 0
				&& cartData.getmAdvanceCart().getmSoldOutGoodsList().size() <= 0) {
			hasWarehouseSoldOutOrNormalGoods = false;
		} else {
			((AdvanceShoppingcartFragment) mAdvanceFragment)
					.onCartChanged(cartData);
			hasWarehouseSoldOutOrNormalGoods = true;
			String tabWharehouseNum = String
					.format(getResources().getString(R.string.warehouse_sc),
							cartData.getmAdvanceCart().getmGoodsNum());
			mTabAdvanceTv.setText(tabWharehouseNum);
		}

		// Example: ordinary has goods, advance is empty, and localTabIndex is 1; the ordinary tab
		// is shown, tab 1 falls back to tab 0, the advance tab and its line are hidden, and the
		// bar hides if the global tab is gone.
		if (hasOrdinarySoldOutOrNormalGoods) {// 如果有普通商品tab
			if (localTabIndex == 0) {
				selectedTab(0);
			}
			mOrdinaryTabRl.setVisibility(View.VISIBLE);

			if (hasWarehouseSoldOutOrNormalGoods) {// 如果有保税仓商品tab
				if (localTabIndex == 1) {
					selectedTab(1);
				}
				mAdvanceTabRl.setVisibility(View.VISIBLE);
				mTabBarRl.setVisibility(View.VISIBLE);
				advanceTabLine.setVisibility(View.VISIBLE);
			} else {// 如果没有保税仓商品tab
				if (localTabIndex == 1) {
					selectedTab(0);
				}
				mAdvanceTabRl.setVisibility(View.GONE);
				advanceTabLine.setVisibility(View.GONE);
				// The global tab visibility here comes from the previous global response, since
				// the ordinary response is always processed first.
				if (mGlobalTabRl.getVisibility() == View.GONE) {
					mTabBarRl.setVisibility(View.GONE);
				}
			}

			emptyLayout.setVisibility(View.GONE);
		} else {// 如果没有普通商品Tab
			// Only the advance section has goods, so its tab is shown without the divider line.
			if (hasWarehouseSoldOutOrNormalGoods) {// 如果有保税仓商品Tab
				mOrdinaryTabRl.setVisibility(View.GONE);
				mAdvanceTabRl.setVisibility(View.VISIBLE);
				advanceTabLine.setVisibility(View.GONE);
				if (mGlobalTabRl.getVisibility() == View.GONE){
					mTabBarRl.setVisibility(View.GONE);
				}
				// The advance tab was just made visible, so this always selects tab 1.
				if (localTabIndex == 1
						|| mAdvanceTabRl.getVisibility() == View.VISIBLE) {
					selectedTab(1);
				}
				emptyLayout.setVisibility(View.GONE);
			} else {// 保税仓商品Tab也没有
				mOrdinaryTabRl.setVisibility(View.GONE);
				mAdvanceTabRl.setVisibility(View.GONE);
				mTabBarRl.setVisibility(View.GONE);

				// With the global tab gone as well, the cart is treated as empty; otherwise the
				// view switches to the global section.
				if (mGlobalTabRl.getVisibility() == View.GONE) {
					updateEditButton(true);
				} else {// 显示全球购数据
					selectedTab(2);
					updateEditButton(false);
				}
			}
		}

		// The warehouse title is used only when the advance section is the only one of the first
		// two with goods.
		if (hasWarehouseSoldOutOrNormalGoods && !hasOrdinarySoldOutOrNormalGoods) {
			mTitleView.setText(R.string.shopping_cart_title_warehouse);
		} else {
			mTitleView.setText(R.string.shoppingcart_title_tv);
		}
	}

	/**
	 * 显示跨境购购物车数据
	 * */
	private void showGlobalCartData(ShoppingCart globalCartdata) {
		// A null response counts the same as a global cart with no normal or sold-out goods.
		if (globalCartdata == null
				|| (globalCartdata.getmGoodsList().size() <= 0 && globalCartdata
						.getmSoldOutGoodsList().size() <= 0)) {
			hasGlobalSoldOutOrNormalGoods = false;
			mGlobalTabRl.setVisibility(View.GONE);
			globalTabLine.setVisibility(View.GONE);
			// With all three sections empty, the empty state is shown and nothing else changes.
			if (!(hasWarehouseSoldOutOrNormalGoods || hasOrdinarySoldOutOrNormalGoods)) {
				// 如果没有普通商品和保税仓商品,那么显示购物车为空的状态
				updateEditButton(true);
				return;
			}

			// If the global tab was current, the view falls back to ordinary when it has goods,
			// otherwise to advance.
			if (localTabIndex == 2) {
				if (hasOrdinarySoldOutOrNormalGoods) {// 如果普通商品tab有数据
					selectedTab(0);
				} else {// 如果保税仓商品tab有数据
					selectedTab(1);
				}
			}

			// The bar stays only when both other sections exist, because a single tab needs no
			// switcher.
			if (hasWarehouseSoldOutOrNormalGoods
					&& hasOrdinarySoldOutOrNormalGoods) {
				mTabBarRl.setVisibility(View.VISIBLE);
			} else {// 有普通tab或者保税仓tab,但是没两个tab同时存在
				mTabBarRl.setVisibility(View.GONE);
			}
			updateEditButton(false);

		} else {
			// Wrapped in a new CartData2 because the child fragment's onCartChanged takes that
			// type.
			CartData2 cartData = new CartData2();
			cartData.setmGlobalCart(globalCartdata);
			((GlobalShoppingcartFragment) mGlobalFragment)
					.onCartChanged(cartData);
			String tabWharehouseNum = String.format(
					getResources().getString(R.string.shoppingcart_global),
					globalCartdata.getmGoodsNum());
			mTabGlobalTv.setText(tabWharehouseNum);
			hasGlobalSoldOutOrNormalGoods = true;

			// With another section present, the global tab, its line and the bar are shown, and
			// the global tab is reselected if it was current.
			if (hasWarehouseSoldOutOrNormalGoods || hasOrdinarySoldOutOrNormalGoods) {
				// 如果有普通商品或者保税仓商品,同时全球购商品也存在的话,则需要对全球购tab修改显示状态
				if (localTabIndex == 2) {
					selectedTab(2);
				}
				mGlobalTabRl.setVisibility(View.VISIBLE);
				globalTabLine.setVisibility(View.VISIBLE);
				mTabBarRl.setVisibility(View.VISIBLE);
			} else {
				// 如果普通列表为空,保税仓列表也为空,那么可以隐藏掉mTabbarRl
				mTabBarRl.setVisibility(View.GONE);
				// When global is the only section, its tab is hidden as well and the title
				// switches to the global title.
				mGlobalTabRl.setVisibility(View.GONE);
				globalTabLine.setVisibility(View.GONE);
				mTitleView.setText(R.string.shopping_cart_title_global);
			}
			updateEditButton(false);
		}
	}

	// tab的字体高亮显示
	private void highlightTextJumpTo(int i) {
		// Turns the chosen tab's text red and the other two black; an unknown index changes
		// nothing.
		switch (i) {
		case 0:
			mTabOrdinaryTv.setTextColor(getResources().getColor(R.color.text_red));
			mTabAdvanceTv.setTextColor(getResources().getColor(R.color.text_black));
			mTabGlobalTv.setTextColor(getResources().getColor(R.color.text_black));
			break;
		case 1:
			mTabOrdinaryTv.setTextColor(getResources().getColor(R.color.text_black));
			mTabAdvanceTv.setTextColor(getResources().getColor(R.color.text_red));
			mTabGlobalTv.setTextColor(getResources().getColor(R.color.text_black));
			break;
		case 2:
			mTabOrdinaryTv.setTextColor(getResources().getColor(R.color.text_black));
			mTabAdvanceTv.setTextColor(getResources().getColor(R.color.text_black));
			mTabGlobalTv.setTextColor(getResources().getColor(R.color.text_red));
			break;
		default:
			break;
		}
	}

	/** 设置所有的fragment的选择状态 **/
	private void setFragmentsChecked(boolean checked) {
		((OrdinaryShoppingcartFragment) mOrdinaryFragment)
				.onLoadStateChanged(checked);
		((AdvanceShoppingcartFragment) mAdvanceFragment)
				.onLoadStateChanged(checked);
		((GlobalShoppingcartFragment) mGlobalFragment)
				.onLoadStateChanged(checked);
	}

	/** 设置所有的fragment的编辑状态 **/
	private void setFragmentsEditing(boolean editing) {
		((OrdinaryShoppingcartFragment) mOrdinaryFragment)
				.onVisibilityChanged(editing);
		((AdvanceShoppingcartFragment) mAdvanceFragment)
				.onVisibilityChanged(editing);
		((GlobalShoppingcartFragment) mGlobalFragment)
				.onVisibilityChanged(editing);
	}

	/** 改变编辑按钮的状态 **/
	private void updateEditButton(boolean empty) {
		// An empty cart syncs every child's checked state with the edit flag and resets the button
		// text. Either way the button and the empty layout are shown as opposites.
		if (empty) {
			this.setFragmentsChecked(editing);
			mRightBtn.setText(editing ? R.string.complete_info
					: R.string.account_edit_sc);
		}
		mRightBtn.setVisibility(empty ? View.INVISIBLE : View.VISIBLE);
		emptyLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
	}

	/**
	 * Requests recommendations with fixed position "100003" and source "aFP_ShopCart", the same
	 * values the adapter is built with. Every failure path resets the adapter to an empty list.
	 */
	private void getRecommendData() {
		AbstractTaskCallback callback = new AbstractTaskCallback() {

			@Override
			public Object onInBackground(Object[] objects) {
				return ServiceProvider.getSecondaryService().getRecommendList(
						AppConfig.getGenderFilter(), AppUtils.getUdid(mContext),
						"100003", "aFP_ShopCart");
			}

			@Override
			public void onResultFail(Object o) {
				initChooseAdapter();
			}

			@Override
			public void onResultExcepiton() {
				initChooseAdapter();
			}

			@Override
			public void onResultSuccess(Object o) {
				// Results are dropped if the activity is gone or finishing.
				if (mActivity != null && !mActivity.isFinishing()) {
					final RecommendResponse resp = (RecommendResponse) o;
					if (resp != null && resp.getData() != null
							&& resp.getData().getProduct_list() != null) {
						mAdapter.refreshData(resp.getData().getProduct_list(),
								resp.getData().getRec_id());
						// A click opens ProductDetailActivity with the product id and SKN at that
						// position, then reports an analytics event with the position and rec id.
						// Any Throwable, such as a stale position, is caught and discarded.
						mAdapter.setItemClickListener(new ChooseForYouAdapter.OnItemClickListener() {
							@Override
							public void onItemClick(View v, int position) {
								try {
									Bundle bundle = new Bundle();
									bundle.putString("ProductID",
											resp.getData().getProduct_list()
													.get(position)
													.getProduct_id());
									bundle.putString("ProductSKN",
											resp.getData().getProduct_list().get(position).getProduct_skn());
									Intent intent = new Intent();
									intent.setClass(mContext, ProductDetailActivity.class);
									intent.putExtras(bundle);
									startActivity(intent);
									EventTracker
											.reportEventWithParams(
													mContext,
													"YB_CHOOSE_FOR_YOU",
													new Object[] {
													"REC_POSE",
													"100003",
													"REC_ID",
													resp.getData().getRec_id(),
													"PRD_ID",
													resp.getData()
															.getProduct_list()
															.get(position)
															.getProduct_id(),
													"PRD_NUM", position,
													"ACTION_ID", 1 });
								} catch (Throwable e) {
								}
							}
						});
						// The list title is always shown on success, but the header title only
						// when at least one product came back.
						mRecommend.setTitleVisiable(View.VISIBLE);
						if (resp.getData().getProduct_list().size() > 0) {
							mEmptyTitleProductNullFoot.setVisibility(View.VISIBLE);
						} else {
							mEmptyTitleProductNullFoot.setVisibility(View.GONE);
						}

						// Sets the adapter again so the list picks up the refreshed data.
						mRecommend.setmAdapter(mAdapter);

					}
				}
			}

			@Override
			public void onInvalidNetWork() {
				initChooseAdapter();
			}

			@Override
			public void onResultNoData(Object o) {
				initChooseAdapter();
			}
		};
		new HttpStateTask.Builder(mContext).setListener(callback).build()
				.executeOnPool();
	}

}

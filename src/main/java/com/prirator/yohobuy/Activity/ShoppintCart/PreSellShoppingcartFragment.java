/*
 * Shows the pre-sell shopping cart held in ShoppingcartManager.mPreSellShoppingcart as a list with
 * total price, selected count, a choose-all button and a settlement button. User actions start
 * AsyncTasks that call the manager to change the cart on the server and then reload it into the
 * shared cart object; each task's onPostExecute calls refreshView, which re-reads the goods list
 * from that object and redraws. After a delete, refreshView also shows an undo strip built from
 * the manager's last-deleted goods. onAttach must run before onCreateView, because init and every
 * task use mContext. The host activity must be a ShoppingcartActivity, since several callbacks
 * cast getActivity() to it.
 */
package com.prirator.yohobuy.Activity.ShoppintCart;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.prirator.R;
import com.prirator.yohobuy.Activity.Index.NewProductActivity;
import com.prirator.yohobuy.Activity.MainFrameActivity;
import com.prirator.yohobuy.Activity.Order.TakeOrderActivity;
import com.prirator.yohobuy.product.ui.ProductDetailActivity;
import com.prirator.yohobuy.ConfigManager;
import com.prirator.yohobuy.Model.Shoppingcart;
import com.prirator.yohobuy.Model.YOHOShoppingcartGoodsInfo;
import com.prirator.yohobuy.Request.BaseRequest;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.YohoBuyApplication;
import com.prirator.yohobuy.controller.ShoppingcartManager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class PreSellShoppingcartFragment extends Fragment implements
		View.OnClickListener {
	private LinearLayout vLayoutEmpty;
	private NewShoppingcartAdapter mAdapter;
	private TextView vTextTotalPrice;
	private TextView productNum;
	private Button chooseAllBtn;
	private Button vSettlementBtn;
	private Button vGoAnyWhereBtn;
	private Button vTryRefreshBtn;
	private ListView vShoppingList;
	private LinearLayout vLayoutNetError;
	private LinearLayout notlogin;

	/**
	 * Taken once in init from the manager's static pre-sell cart. Tasks reload the cart through
	 * the manager, and the goods list is read back from this reference in onResume and
	 * refreshView.
	 */
	private Shoppingcart mShoppingcart;
	/**
	 * Re-read from mShoppingcart before each redraw. refreshView treats null (no data yet)
	 * differently from an empty list.
	 */
	private List<YOHOShoppingcartGoodsInfo> mShoppingcartGoods;
	/**
	 * Read from ConfigManager in init and on each activity result, and also in
	 * SynchronizeShoppingcartInfoTask when it is still null. Every server call in this class sends
	 * it.
	 */
	private String mShoppingKey;

	private GetShoppingcartInfoTask mGetShoppingcartInfoTask;

	private NewShoppingcartAdapter.ShoppingCarCallBack mChooseCallBack;

	private RelativeLayout deleteGoodsInfoLayout;

	private ShoppingcartManager mShoppingcartManager;

	/**
	 * Request code for the product detail screen opened from a list row. A RESULT_OK reply reloads
	 * the cart.
	 */
	private final int REQUEST_ADD = 1;

	private Context mContext = null;
	private RelativeLayout settlementLayout;
	private Button loginBtn;
	/**
	 * 1 means every goods entry is chosen, 2 means none and 0 means some. checkChooseAllState sets
	 * it from the isBuy flags, and the choose-all button toggles it between 1 and 2.
	 */
	private int chooseAllState = 0;
	/**
	 * Parameter of SynchronizeShoppingcartInfoTask: 1 for the choose-all button, 2 for a change to
	 * a single entry or a return from settlement.
	 */
	private int chooseClickType = 1;
	private final int REQUEST_SETTLE = 2; // 结算

	/*
	 * listen for the result of add
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both cases act only on RESULT_OK and only when online; otherwise the network error
		// layout is shown. REQUEST_ADD does a plain reload, while REQUEST_SETTLE re-sends the
		// selection built from the current isBuy flags.
		switch (requestCode) {
		case REQUEST_ADD:
			if (resultCode == Activity.RESULT_OK) {
				if (Utils.isNetworkAvailable(mContext)) {
					vLayoutNetError.setVisibility(View.GONE);
					// The field is re-read before the task starts because the task reads
					// mShoppingKey, not a parameter.
					mShoppingKey = ConfigManager.getmShoppingKey(mContext);
					mGetShoppingcartInfoTask = new GetShoppingcartInfoTask();
					mGetShoppingcartInfoTask.execute();
				} else {
					vLayoutNetError.setVisibility(View.VISIBLE);
				}
			}
			break;

		case REQUEST_SETTLE: // 预售跳结算页面
			if (resultCode == Activity.RESULT_OK) {
				if (Utils.isNetworkAvailable(mContext)) {
					vLayoutNetError.setVisibility(View.GONE);
					mShoppingKey = ConfigManager.getmShoppingKey(mContext);
					new SynchronizeShoppingcartInfoTask().execute(2);
				} else {
					vLayoutNetError.setVisibility(View.VISIBLE);
				}
			}
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Every dialog, toast and task in this class uses mContext, so none of them can run before
		// the fragment is attached.
		mContext = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_shoppingcart, container,
				false);
		// The order matters: init sets the adapter and visibility on views that findViews looks
		// up, and setListeners attaches handlers to the same views.
		findViews(inflater, view);
		init();
		setListeners();
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	protected void findViews(LayoutInflater inflater, View view) {
		vShoppingList = (ListView) view.findViewById(R.id.shoppingcart_list);
		// The list stays hidden until refreshView finds goods to show.
		vShoppingList.setVisibility(View.GONE);
		loginBtn = (Button) view.findViewById(R.id.loginBtn);
		notlogin = (LinearLayout) view.findViewById(R.id.notlogin);
		chooseAllBtn = (Button) view.findViewById(R.id.chooseAll);
		vSettlementBtn = (Button) view.findViewById(R.id.settlementBtn);
		vTextTotalPrice = (TextView) view.findViewById(R.id.text_total_price);
		productNum = (TextView) view.findViewById(R.id.num);
		vLayoutEmpty = (LinearLayout) view.findViewById(R.id.layout_empty);
		vGoAnyWhereBtn = (Button) view.findViewById(R.id.goanywhereBtn);
		vLayoutNetError = (LinearLayout) view
				.findViewById(R.id.layout_network_error);
		vTryRefreshBtn = (Button) view.findViewById(R.id.tryrefreshbtn);
		deleteGoodsInfoLayout = (RelativeLayout) view
				.findViewById(R.id.delete_goods_info);
		settlementLayout = (RelativeLayout) view
				.findViewById(R.id.settlementLayout);
	}

	protected void init() {
		mShoppingcartManager = ShoppingcartManager.getInstance();
		// The shared cart must be non-null here, because its goods list is read on the next lines.
		mShoppingcart = ShoppingcartManager.mPreSellShoppingcart;
		mShoppingKey = ConfigManager.getmShoppingKey(mContext);
		mShoppingcartGoods = mShoppingcart.getmShoppingcartGoods();
		// The adapter calls these hooks. A selection change re-syncs with type 2, a delete runs
		// DeleteGoodsTask, and moving to favourites runs MoveToFavTask.
		mChooseCallBack = new NewShoppingcartAdapter.ShoppingCarCallBack() {

			@Override
			public void chooseCallback() {
				new SynchronizeShoppingcartInfoTask().execute(2);
			}

			@Override
			public void deleteCallback(final YOHOShoppingcartGoodsInfo mGoods) {
				// The field list travels as the task's second parameter and is passed unchanged to
				// deleteGoodsFromShoppingcart.
				final String fields = "total_num,total_cost";
				DeleteGoodsTask deleteTask = new DeleteGoodsTask();
				deleteTask.execute(mGoods, fields);
			}

			@Override
			public void moveToFavCallback(String mCartGoodsId) {
				MoveToFavTask moveToFavTask = new MoveToFavTask();
				moveToFavTask.execute(mCartGoodsId);
			}

		};
		// The adapter starts on the same list instance; refreshView and onResume later hand it the
		// fresh list through setDataSource.
		mAdapter = new NewShoppingcartAdapter(mContext, mShoppingcartGoods,
				mChooseCallBack, true, false);
		vShoppingList.setAdapter(mAdapter);
		MobclickAgent.onEvent(mContext, "ShoppingCart");
		// When offline, only the error layout is shown and the list stays hidden until the
		// try-refresh button reloads.
		if (Utils.isNetworkAvailable(mContext)) {
			vLayoutNetError.setVisibility(View.GONE);
			refreshView();
		} else {
			vLayoutNetError.setVisibility(View.VISIBLE);
		}
	}

	protected void setListeners() {
		vShoppingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A position equal to the list size has no goods entry behind it, so the click is
				// ignored.
				if (mShoppingcartGoods == null
						|| position == mShoppingcartGoods.size()) {
					return;
				}

				YOHOShoppingcartGoodsInfo mYOHOShoppingcartInfo = mShoppingcartGoods
						.get(position);
				if (mYOHOShoppingcartInfo != null) {
					String mProductID = mYOHOShoppingcartInfo.getmProductId();
					String mColorName = mYOHOShoppingcartInfo.getmColorName();
					String mSizeName = mYOHOShoppingcartInfo.getmSizeName();
					String mGoodsNum = mYOHOShoppingcartInfo.getmGoodsNum();
					String mCartGoodsID = mYOHOShoppingcartInfo
							.getmCartGoodsId();
					Intent intent = new Intent(mContext, ProductDetailActivity.class);
					// The product details travel through the global YohoBuyApplication.mHashMap
					// instead of intent extras. The map is created on first use and its keys are
					// overwritten on each click.
					if (YohoBuyApplication.mHashMap == null) {
						YohoBuyApplication.mHashMap = new HashMap<String, Object>();
					}
					YohoBuyApplication.mHashMap.put("ProductID",
							mProductID);
					YohoBuyApplication.mHashMap.put("fromFlag", 0);
					YohoBuyApplication.mHashMap.put("colorName", mColorName);
					YohoBuyApplication.mHashMap.put("sizeName", mSizeName);
					YohoBuyApplication.mHashMap.put("goodsNum", mGoodsNum);
					YohoBuyApplication.mHashMap.put("cartgoodsid", mCartGoodsID);
					// Started for a result, so a RESULT_OK reply reloads the cart through the
					// REQUEST_ADD branch.
					startActivityForResult(intent, REQUEST_ADD);
				}

			}
		});

		vSettlementBtn.setOnClickListener(this);
		vGoAnyWhereBtn.setOnClickListener(this);
		vTryRefreshBtn.setOnClickListener(this);
		chooseAllBtn.setOnClickListener(this);
		vShoppingList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (mShoppingcartGoods == null
						|| position == mShoppingcartGoods.size()) {
					// Returning false leaves the long press unconsumed when no goods entry is
					// behind it.
					return false;
				}

				final YOHOShoppingcartGoodsInfo mYOHOShoppingcartInfo = mShoppingcartGoods
						.get(position);
				// A long press asks for confirmation and then runs the same DeleteGoodsTask as the
				// adapter's delete hook; Cancel does nothing.
				new AlertDialog.Builder(mContext)
						.setTitle(R.string.remind)
						.setMessage("确定要删除该商品？")
						.setPositiveButton(R.string.Ensure,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										final String fields = "total_num,total_cost";
										DeleteGoodsTask deleteTask = new DeleteGoodsTask();
										deleteTask.execute(
												mYOHOShoppingcartInfo, fields);
									}
								}).setNegativeButton(R.string.Cancel, null)
						.show();

				// Returning true consumes the long press, so the item click handler does not also
				// open the product page.
				return true;
			}
		});
		
		loginBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((ShoppingcartActivity) getActivity()).startLogin();
			}
		});
	}

	private void doUpadateViews() {

		// The cart's total count, not the list size, decides whether the settlement bar and list
		// are shown. The count line shows the number of selected goods, not the total.
		if (mShoppingcart.getmTotalNum() > 0) {
			settlementLayout.setVisibility(View.VISIBLE);
			vShoppingList.setVisibility(View.VISIBLE);
			vTextTotalPrice.setText("￥" + mShoppingcart.getmCommonTotalCost());
			int mSelectedGoodsNum = mShoppingcart.getmSelectedGoodsNum();
			productNum.setText(getResources().getString(R.string.shoppingcar_totalnum,mSelectedGoodsNum));
		} else {
			settlementLayout.setVisibility(View.GONE);
			vShoppingList.setVisibility(View.GONE);
		}
		// 更新总数
		MainFrameActivity.setShoppingcartTotalNum(mShoppingcartManager
				.getTotalNumInAllShoppingcarts());
		// 设置“全选”按钮的样式
		checkChooseAllState();
		// chooseAllState was just recomputed from the isBuy flags. Only state 1 gets the active
		// drawable; states 0 and 2 share the other one.
		if(chooseAllState == 1)
		{
			chooseAllBtn.setBackgroundResource(R.drawable.cart_checkall_active_03);
		}
		else
		{
			chooseAllBtn.setBackgroundResource(R.drawable.cart_button_checkall_press);
		}
		
		// The not-logged-in banner is shown whenever ConfigManager has no user.
		if(ConfigManager.getUser() == null)
		{
			notlogin.setVisibility(View.VISIBLE);
		}
		else
		{
			notlogin.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The goods list is re-read so the screen matches the shared cart. A null or empty list
		// shows the empty layout and hides the bar and the undo strip, before refreshView repeats
		// its own checks.
		mShoppingcartGoods = mShoppingcart.getmShoppingcartGoods();
		if (mShoppingcartGoods == null || mShoppingcartGoods.size() == 0) {
			vLayoutEmpty.setVisibility(View.VISIBLE);
			settlementLayout.setVisibility(View.GONE);
			deleteGoodsInfoLayout.setVisibility(View.GONE);
		}
		if (mAdapter != null) {
			mAdapter.setDataSource(mShoppingcartGoods);
			refreshView();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Clearing the manager's last-deleted goods means the undo offer lasts only while this
		// fragment is in front; the next refreshView hides the strip.
		mShoppingcartManager.saveLastestDeletedGoods(null);
		deleteGoodsInfoLayout.setVisibility(View.GONE);
	}

	private void checkChooseAllState() {
		// Worked example with 3 entries: 3 chosen gives 1, none gives 2, and 1 chosen gives 0. An
		// empty list gives 1 because 0 equals the size, null entries count as not chosen, and a
		// null list leaves the state unchanged.
		if (mShoppingcartGoods != null) {
			int choose = 0;
			for (int i = 0; i < mShoppingcartGoods.size(); i++) {
				YOHOShoppingcartGoodsInfo goods = mShoppingcartGoods.get(i);
				if (goods != null && goods.isBuy()) {
					choose++;
				}
			}
			if (choose == mShoppingcartGoods.size()) {
				chooseAllState = 1;
			} else if (choose == 0) {
				chooseAllState = 2;
			} else {
				chooseAllState = 0;
			}
		}
	}

	public void refreshView() {

		mShoppingcartGoods = mShoppingcart.getmShoppingcartGoods();

		// Starts by hiding the error layout and showing the list; the empty check below hides the
		// list again when there is nothing to show.
		vLayoutNetError.setVisibility(View.GONE);// 显示的时候都式数据显示
		vShoppingList.setVisibility(View.VISIBLE);
		boolean isRefresh = true;
		// A null list skips doUpadateViews and leaves the adapter on its old data. An empty list
		// still runs both.
		if (mShoppingcartGoods == null) {
			isRefresh = false;
		} else {
			vLayoutEmpty.setVisibility(View.GONE);
		}

		if (isRefresh) {
			doUpadateViews();
			mAdapter.setDataSource(mShoppingcartGoods);
		}

		if (mShoppingcartGoods == null || mShoppingcartGoods.size() == 0) {
			vLayoutEmpty.setVisibility(View.VISIBLE);
			vShoppingList.setVisibility(View.GONE);
			settlementLayout.setVisibility(View.GONE);
		}

		// The badge is updated here as well, so the null-list case, which skips doUpadateViews,
		// still updates it.
		MainFrameActivity.setShoppingcartTotalNum(mShoppingcartManager
				.getTotalNumInAllShoppingcarts());

		YOHOShoppingcartGoodsInfo deleteGoodsInfo = mShoppingcartManager
				.getmLastestDeletedGoods();
		// The undo strip appears only while the manager holds a last-deleted goods entry.
		if (deleteGoodsInfo != null) {
			RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) deleteGoodsInfoLayout
					.getLayoutParams();
			deleteGoodsInfoLayout.setVisibility(View.VISIBLE);
			if (settlementLayout.getVisibility() == View.GONE) {
				// With the settlement bar gone, the strip is anchored to the parent's bottom edge.
				lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			}
			TextView vUndoTextGoodsName = (TextView) deleteGoodsInfoLayout
					.findViewById(R.id.goods_name);
			TextView vUndoTextGoodsColor = (TextView) deleteGoodsInfoLayout
					.findViewById(R.id.text_color);
			TextView vUndoTextGoodsSize = (TextView) deleteGoodsInfoLayout
					.findViewById(R.id.text_size);
			TextView vUndoTextGoodsAmount = (TextView) deleteGoodsInfoLayout
					.findViewById(R.id.text_amount);
			TextView vUndoTextGoodsCurrentPrice = (TextView) deleteGoodsInfoLayout
					.findViewById(R.id.text_current_price);
			TextView vUndoTextGoodsOldPrice = (TextView) deleteGoodsInfoLayout
					.findViewById(R.id.text_old_price);
			TextView vUndopreTime = (TextView) deleteGoodsInfoLayout
					.findViewById(R.id.time);

			Button vUndoDeleteBtn = (Button) deleteGoodsInfoLayout
					.findViewById(R.id.undodeleteBtn);
			ImageView vUndoVipImageview = (ImageView) deleteGoodsInfoLayout
		    		.findViewById(R.id.vip_imageview);
			vUndoTextGoodsName.setText(deleteGoodsInfo.getmProductName());
			vUndoTextGoodsColor.setText(deleteGoodsInfo.getmColorName());
			vUndoTextGoodsSize.setText(deleteGoodsInfo.getmSizeName());
			vUndoTextGoodsAmount.setText(deleteGoodsInfo.getmGoodsNum());
			vUndoTextGoodsCurrentPrice.setText(deleteGoodsInfo.getmLastPrice());
			// Pre-sell entries show their expected arrival time through the pregoodstime format,
			// with the old price and VIP badge hidden.
			vUndoTextGoodsOldPrice.setVisibility(View.GONE);
			vUndopreTime.setVisibility(View.VISIBLE);
			vUndopreTime.setText(getString(R.string.pregoodstime,
					deleteGoodsInfo.getmExpectArrivalTime()));
			vUndoVipImageview.setVisibility(View.GONE);

			vUndoDeleteBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The manager is read again at click time rather than using deleteGoodsInfo,
					// so an entry cleared in onPause makes the button do nothing.
					if (mShoppingcartManager.getmLastestDeletedGoods() != null) {
						new RevertDeletedGoodsTask()
								.execute(mShoppingcartManager
										.getmLastestDeletedGoods());
					}
				}
			});
		}else {
			
			deleteGoodsInfoLayout.setVisibility(View.GONE);
			
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backbtn:
			getActivity().finish();
			break;
		case R.id.tryrefreshbtn:
			if (Utils.isNetworkAvailable(mContext)) {
				mGetShoppingcartInfoTask = new GetShoppingcartInfoTask();
				mGetShoppingcartInfoTask.execute();
			} else {
				Toast.makeText(mContext, R.string.net_work_error,
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.goanywhereBtn:
			Intent intent = new Intent(mContext, NewProductActivity.class);
			startActivity(intent);
			break;

		case R.id.chooseAll:
			new SynchronizeShoppingcartInfoTask().execute(1);
			break;

		case R.id.settlementBtn: // 结算
			// A guest is sent to the host's login flow instead of settlement.
			if (ConfigManager.getUser() == null) { // 游客
				((ShoppingcartActivity) getActivity()).startLogin();
			} else {
				// Settlement is blocked while the cart still needs a gift chosen. Otherwise
				// getSelectedInfoes returns an array of the selected goods list and a
				// comma-separated id string; a null array or an empty list only shows a toast.
				if (!mShoppingcart.isNeedSelectGift()) {
					Object[] objs = mShoppingcartManager
							.getSelectedInfoes(mShoppingcartGoods);
					if (objs != null) {
						@SuppressWarnings("unchecked")
						List<YOHOShoppingcartGoodsInfo> goodsList = (List<YOHOShoppingcartGoodsInfo>) objs[0];
						String buy_ids = (String) objs[1];
						if (goodsList != null && goodsList.size() > 0) {
							intent = new Intent(mContext,
									TakeOrderActivity.class);
							intent.putExtra("shoppingkey", mShoppingKey);
							intent.putExtra("buy_goods",
									(Serializable) goodsList);
							intent.putExtra("buy_ids", buy_ids);
							// The flag marks the order screen as a pre-sell order. The
							// REQUEST_SETTLE code makes a RESULT_OK return re-sync the selection.
							intent.putExtra("isPreSell", true);
							startActivityForResult(intent, REQUEST_SETTLE);
						} else {
							Toast.makeText(mContext, R.string.no_selected_goods,
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(mContext, R.string.no_selected_goods,
								Toast.LENGTH_SHORT).show();
					}
				} else {
					if (mShoppingcart.isNeedSelectGift()) {
						Toast.makeText(mContext, R.string.select_gift,
								Toast.LENGTH_SHORT).show();
					}
				}
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Reloads the whole cart with the current key behind a cancelable spinner. The view is
	 * refreshed whatever the manager call returns.
	 */
	class GetShoppingcartInfoTask extends AsyncTask<Void, Void, Void> {

		private ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.setMessage(getResources().getString(
					R.string.data_loading));
			mProgressDialog.setCancelable(true);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			mShoppingcartManager.getShoppingcartInfo(mShoppingKey);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			// If the fragment was detached while loading, nothing is redrawn, because refreshView
			// and the cast to ShoppingcartActivity need the activity.
			if (getActivity() == null) {
				return;
			}
			refreshView();
			( (ShoppingcartActivity) getActivity() ).setTotalNum();
		}

	}

	/**
	 * Parameters are the goods entry, then the field list. The cart is reloaded only after a
	 * successful delete, using currentPreSellBuyIds so the existing selection is kept.
	 */
	class DeleteGoodsTask extends AsyncTask<Object, Void, Void> {
		private boolean deletedSuccess;
		private boolean getShoppingcartInfoSuccess;
		private ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.setCancelable(true);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Object... params) {
			YOHOShoppingcartGoodsInfo deletedGoods = (YOHOShoppingcartGoodsInfo) params[0];
			String fileds = (String) params[1];
			deletedSuccess = mShoppingcartManager.deleteGoodsFromShoppingcart(
					deletedGoods, fileds, mShoppingKey);
			if (deletedSuccess) {
				getShoppingcartInfoSuccess = mShoppingcartManager
						.getShoppingcartInfo(mShoppingKey,
								ShoppingcartManager.currentPreSellBuyIds, true);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			// A failed delete shows a toast. A successful delete whose reload failed shows nothing
			// and leaves the old view in place.
			if (!deletedSuccess) {
				Toast.makeText(mContext, "移除购物车失败", Toast.LENGTH_SHORT).show();
			} else {
				if (getShoppingcartInfoSuccess) {
					refreshView();
					( (ShoppingcartActivity) getActivity()).setTotalNum();
				}
			}

		}
	}

	/**
	 * Restores the manager's last-deleted entry on the server, then reloads the cart so the entry
	 * reappears.
	 */
	class RevertDeletedGoodsTask extends
			AsyncTask<YOHOShoppingcartGoodsInfo, Void, Boolean> {
		private ProgressDialog mProgressDialog;
		private BaseRequest request;

		@Override
		protected Boolean doInBackground(YOHOShoppingcartGoodsInfo... params) {
			request = mShoppingcartManager.revertDeletedGoods(mShoppingKey,
					params[0]);
			if (request.success()) {
				// The restored entry is added back to the selection only if it was chosen.
				// Example: current ids "12,15" and a chosen entry with cart id 20 give "12,15,20".
				String buy_ids = ShoppingcartManager.currentPreSellBuyIds;
				if (params[0].isBuy()) {
					buy_ids += ("," + params[0].getmCartGoodsId());
				}
				return mShoppingcartManager.getShoppingcartInfo(mShoppingKey,
						buy_ids, true);
			} else {
				return false;
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.setCancelable(true);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.show();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			// request is set in doInBackground and read here. A failed revert shows its error
			// text.
			if (!request.success()) {
				Toast.makeText(mContext, request.getErrorInfo(),
						Toast.LENGTH_SHORT).show();
			} else {
				// On a successful revert the undo entry is cleared even if the reload failed, but
				// the view is redrawn only when the reload succeeded.
				mShoppingcartManager.saveLastestDeletedGoods(null);
				if (result) {
					refreshView();
					( (ShoppingcartActivity) getActivity() ).setTotalNum();
				}
			}
		}
	}

	/**
	 * Sends the selection to the server and reloads the cart. After the reload, doUpadateViews
	 * recomputes chooseAllState from the returned isBuy flags.
	 */
	class SynchronizeShoppingcartInfoTask extends AsyncTask<Integer, Void, Void> {

		private ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.setMessage(getResources().getString(
					R.string.data_loading));
			mProgressDialog.setCancelable(true);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.show();
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			refreshView();
			( (ShoppingcartActivity) getActivity()).setTotalNum();
		}

		@Override
		protected Void doInBackground(Integer... params) {
			if (mShoppingKey == null) {
				mShoppingKey = ConfigManager.getmShoppingKey(mContext);
			}

			// With a null goods list no request is made, but onPostExecute still refreshes.
			if (mShoppingcartGoods != null) {

				chooseClickType = params[0];

				// Type 1 flips between all chosen (1) and none (2); from the mixed state 0 it goes
				// to all chosen. Type 2 reads the state from the current flags.
				if (chooseClickType == 1) {
					if (chooseAllState == 1) {// 选择全部取消
						chooseAllState = 2;
					} else {
						chooseAllState = 1;
					}

				} else {
					checkChooseAllState();
				}

				// Example with cart ids 5, 7 and 9 where only 7 is chosen. Type 2 gives state 0
				// and sends "7". Type 1 from state 0 gives state 1 and sends "5,7,9". Type 1 again
				// gives state 2 and sends "", choosing nothing.
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < mShoppingcartGoods.size(); i++) {
					YOHOShoppingcartGoodsInfo goods = mShoppingcartGoods.get(i);
					if (goods != null && goods.isBuy() || chooseAllState == 1) {
						sb.append(goods.getmCartGoodsId() + ",");
					}
				}
				String buyIds = "";
				if (sb.length() > 0 && chooseAllState != 2) {
					// Drops the trailing comma that the loop leaves after the last id.
					buyIds = sb.substring(0, sb.length() - 1);
				}
				mShoppingcartManager.getShoppingcartInfo(mShoppingKey, buyIds,
						true);

			}

			return null;
		}

	}

	/**
	 * Lets the host activity reach the adapter and toggle the undo strip, the choose-all button
	 * and the settlement button.
	 */
	public NewShoppingcartAdapter getmAdapter() {
		return mAdapter;
	}

	public void setDeleteGoodsInfoLayout(int viewVisable) {
		deleteGoodsInfoLayout.setVisibility(viewVisable);
	}

	public void setSelectAllViewVISABLEOrGONE(int viewVisable) {
		chooseAllBtn.setVisibility(viewVisable);
	}

	public void setSettlementBtnEnable(boolean enabled) {
		vSettlementBtn.setEnabled(enabled);
		// The button's drawable follows its enabled state, so a disabled button also looks
		// disabled.
		if (enabled) {
			vSettlementBtn
					.setBackgroundResource(R.drawable.cart_checkall_active);
		} else {
			vSettlementBtn
			.setBackgroundResource(R.drawable.cart_checkall_disable);
		}
	}

	/**
	 * Moves one cart entry, given by its cart id, to favourites, then reloads the cart while
	 * keeping currentPreSellBuyIds as the selection.
	 */
	class MoveToFavTask extends AsyncTask<String, Void, Boolean> {
		private BaseRequest request;
		private ProgressDialog mProgressDialog;

		@Override
		protected Boolean doInBackground(String... params) {
			// A guest returns false without making a request, so request stays null and
			// onPostExecute sends the user to login.
			if (ConfigManager.getUser() == null) {
				return false;
			} else {
				request = mShoppingcartManager.moveToFav(params[0],mShoppingKey);
				if (request.success()) {
					return mShoppingcartManager.getShoppingcartInfo(
							mShoppingKey, ShoppingcartManager.currentPreSellBuyIds, true);
				} else {
					return false;
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.setCancelable(true);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.show();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			if (ConfigManager.getUser() == null && request == null) {
				((ShoppingcartActivity) getActivity()).startLogin();
			} else {
				// A server failure shows the request's error text. On success the view is redrawn
				// only if the reload also succeeded.
				if (!request.success()) {
					Toast.makeText(mContext, request.getErrorInfo(),
							Toast.LENGTH_SHORT).show();
				} else {
					if (result) {
						refreshView();
						( (ShoppingcartActivity) getActivity() ).setTotalNum();
					}
				}
			}
		}
	}
}

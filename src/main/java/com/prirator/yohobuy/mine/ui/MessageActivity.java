/*
 * Shows inbox messages in a pull-to-refresh list, with one row layout per message type. onResume
 * first fills the list from the MineService cache. On the first resume with a network it starts a
 * paged load, and the load callback replaces the list for page one or appends later pages, saves
 * the result back to the cache and updates the paging state. Pulling down restarts at page one and
 * pulling up asks for the next page while hasMore holds; the loading flag keeps these requests
 * from overlapping. In a modal multi-choice mode the adapter records checked data positions as it
 * rebinds rows, and the delete action removes those rows, saves the shorter list and sends their
 * ids to the server on a background thread. Tapping some message types marks them read and opens
 * coupon, product, favourite or action screens.
 */
package com.prirator.yohobuy.mine.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshListView;

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.ListenerRegistry;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.coupon.ui.CouponActivity;
import com.prirator.yohobuy.product.ui.ProductDetailActivity;
import com.prirator.yohobuy.publicmodel.MessageItem;
import com.prirator.yohobuy.publicmodel.MessageList;
import com.prirator.yohobuy.publicmodel.PriceReductionProduct;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.utils.AppUtils;
import com.prirator.yohobuy.utils.FormatUtil;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import com.prirator.yohobuy.controller.Manager;
import unnamed.MineService;
import unnamed.ApiServiceFactory;
import unnamed.ActionIntentUtil;
import unnamed.HttpStateTask;
import unnamed.ApiResult;
import unnamed.AbstractTaskCallback;
import cn.cyretix.util.Logger;
import unnamed.StringUtil;

public class MessageActivity extends BaseActivity {

	/**
	 * Next page to request, counted from 1. handleSuccess raises it after each successful page,
	 * and a pull-down or the first resume sets it back to 1.
	 */
	private int pageIndex = 1;
	private boolean hasMore = false;//是否还有更多
	private boolean loading = false;//是否在加载中
	/**
	 * Last page result cast by handleSuccess; only its message list and total are read from it.
	 */
	private MessageList response = null;//响应回来的数据
	/**
	 * The activity's own list. The adapter keeps a clone made in setItems, so changes made here
	 * appear on screen only after setItems is called again.
	 */
	private ArrayList<MessageItem> messages = null;//存储所有数据
	/**
	 * Replaced by whatever loadMessages returns in onResume, and pointed at the merged list after
	 * each successful page. A null load is replaced with an empty list.
	 */
	private ArrayList<MessageItem> cachedMessages;//和数据库存储的对应
	private LinearLayout bottomBar = null;
	/**
	 * True between onCreateActionMode and onDestroyActionMode. The price-reduction row listeners
	 * read it to choose between opening a screen and toggling the row's check.
	 */
	private boolean inActionMode = false;
	private PullToRefreshListView pullRefreshList;
	/**
	 * Page count parsed from the server total. It stays -1 until the first page parses, and each
	 * later page is compared against it to set hasMore.
	 */
	private int totalPages = -1;
	private View loadingView;
	/**
	 * Set once, on the first resume that has a network. Later resumes then keep pageIndex and do
	 * not start a load on their own.
	 */
	private boolean initialLoaded = false;
	private ImageButton backButton = null;
	private ListView listView = null;
	private MineService mineManager = null;
	private MessageAdapter adapter = null;
	private TextView emptyText = null;
	/**
	 * Collects comma-separated ids for a single delete. It is created lazily in
	 * onActionItemClicked and set back to null before the request thread starts.
	 */
	private StringBuilder deleteIds;
	/**
	 * Data positions, with the list header offset already removed, of the rows the adapter last
	 * saw as checked. updateCheckState fills it and the delete action empties it.
	 */
	private HashSet<Integer> checkedPositions;

	/**
	 * Passes the screen's layout resource to BaseActivity.
	 */
	public MessageActivity() {
		super(R.layout.acy_message_center);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Looks up the views that the later steps use. Mode BOTH allows pull-down refresh and pull-up
	 * paging from the start, and onDestroyActionMode or the last page narrows it later.
	 */
	@Override
	protected void initViews() {
		loadingView = findViewById(R.id.rl_loading);
		// The loading overlay starts hidden; the load callbacks call hideLoading when they finish.
		loadingView.setVisibility(View.GONE);

		pullRefreshList = findView(R.id.prf_list);
		pullRefreshList.setBackgroundColor(getResources().getColor(R.color.color_eeeeee));
		// The inner ListView of the pull-to-refresh widget. Header counts, checked states and the
		// adapter all go through it, so positions must be shifted by its header count to index the
		// data.
		listView = pullRefreshList.getRefreshableView();
		listView.setDivider(getResources().getDrawable(R.drawable.divider));
		emptyText = (TextView) findViewById(R.id.nodata_module_msg);
		backButton = (ImageButton) findViewById(R.id.ibtn_back);
		bottomBar = (LinearLayout) findViewById(R.id.ll_bottombar);
		pullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
	}

	/**
	 * Sets up the service, the data lists and the adapter. mineManager is only fetched when still
	 * null, so a second call keeps the same service.
	 */
	@Override
	protected void initData() {
		bottomBar.setBackgroundResource(Utils.getChannelIconRes());
		if (mineManager == null) {
			mineManager = MineService.getInstance();
		}
		// The adapter is built over this same list object. Every later update goes through
		// setItems, which gives the adapter its own copy.
		messages = new ArrayList<MessageItem>();
		checkedPositions = new HashSet<Integer>();
		adapter = new MessageAdapter(MessageActivity.this, messages);
		// Modal multi-choice mode starts the contextual action mode on a long press. While that
		// mode is active the list toggles checks on a tap instead of calling the item click
		// listener.
		listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
		listView.setMultiChoiceModeListener(new MultiChoiceListener());
		listView.setAdapter(adapter);
	}

	/**
	 * Drives the selection and delete mode. It also switches the bottom bar and pull-to-refresh
	 * off while rows are being checked and back on afterwards.
	 */
	private class MultiChoiceListener implements AbsListView.MultiChoiceModeListener {
		@Override
		public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
			// The contextual menu supplies the delete item. Pull-to-refresh is disabled so that no
			// reload can swap the list while checked positions still point into it.
			getMenuInflater().inflate(R.menu.contextual_menu, menu);
			bottomBar.setVisibility(View.GONE);
			inActionMode = true;
			pullRefreshList.setMode(PullToRefreshBase.Mode.DISABLED);
			return true;
		}

		/**
		 * Returns false because the menu is left as inflated and needs no update.
		 */
		@Override
		public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
			return false;
		}

		/**
		 * Only the delete item is handled, and it works from checkedPositions as last filled by
		 * updateCheckState, not from the ListView's own checked array.
		 */
		@Override
		public boolean onActionItemClicked(final ActionMode actionMode, MenuItem menuItem) {
			switch (menuItem.getItemId()) {
				case R.id.g_delete:
					// Created only when absent; the field is cleared again after each delete, so
					// each delete starts from an empty builder.
					if (deleteIds == null) {
						deleteIds = new StringBuilder();
					}
					// remove from the highest position down so earlier removals do not shift later ones
					List<Integer> sortedPositions = new ArrayList<Integer>(checkedPositions);
					Collections.sort(sortedPositions, Collections.<Integer>reverseOrder());
					Iterator<Integer> checkedIterator = sortedPositions.iterator();
					while (checkedIterator.hasNext()) {
						int checkedPosition = checkedIterator.next().intValue();
						// With no list there is nothing to remove, so every position is skipped
						// and the request carries an empty id string.
						if (messages == null) {
							continue;
						}
						// A stale checked position that is beyond the shrunken list is skipped, so
						// no unchecked message is removed in its place.
						if (checkedPosition >= messages.size()) {
							// position past the end: skip it
							continue;
						} else {
							// The id is read before the row is removed. For example, checked
							// positions {1, 4} in a six-row list remove index 4 and then index 1,
							// building the ids of those two rows each followed by a comma, so the
							// string ends with a comma.
							deleteIds.append(messages.get(checkedPosition).getId()).append(",");
							messages.remove(checkedPosition);
						}

					}
					// The delete request runs off the UI thread with its own builder. The shared
					// field is set back to null at once, so a second delete starts a new builder.
					final StringBuilder idsToDelete = deleteIds;
					deleteIds = null;
					new Thread(new Runnable() {
						@Override
						public void run() {
							// Runs on its own thread with no result handling; the local list and
							// cache are updated without waiting for the server.
							ApiServiceFactory.getSearchApi().deleteMessages(idsToDelete);
						}
					}).start();
					// Saves the trimmed list under the logged-in user's uid right away, so a later
					// onResume that reloads from the cache no longer shows the removed rows.
					mineManager.saveMessages(AppConfig.getLoginUser().getUid(), messages);
					// Cleared before finish so that stale positions cannot be reused by the next
					// delete.
					checkedPositions.clear();
					// Finishing the mode calls onDestroyActionMode, which brings back the bottom
					// bar and the pull mode.
					actionMode.finish();
					// Hands the adapter a fresh copy of the trimmed list so that the removed rows
					// disappear.
					adapter.setItems(messages);
					break;
			}

			// Returns false for every item, including delete, which has already finished the mode
			// itself.
			return false;
		}

		/**
		 * Undoes onCreateActionMode. Pull-up comes back only if more pages remain, so after the
		 * last page the list allows pull-down only.
		 */
		@Override
		public void onDestroyActionMode(ActionMode actionMode) {
			bottomBar.setVisibility(View.VISIBLE);
			inActionMode = false;
			if (hasMore) {
				pullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
			} else {
				pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
		}

		@Override
		public void onItemCheckedStateChanged(ActionMode actionMode, int i, long l, boolean b) {
			// Rebinds every visible row. getView then calls updateCheckState, which repaints each
			// row's background and adds or removes its data position in checkedPositions.
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Reloads from the cache on every resume. mineManager is used here without a null check, so
	 * initData must have run before the first resume.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// A non-null result replaces the activity's list; a null result keeps the current list and
		// leaves an empty cache list.
		cachedMessages = mineManager.loadMessages(null);

		if (cachedMessages != null) {
			messages = cachedMessages;
		} else {
			cachedMessages = new ArrayList<MessageItem>();
		}
		// With nothing to show, the list is hidden and the empty text shown; otherwise the adapter
		// gets a copy of the list.
		if (messages == null || messages.size() == 0) {
			pullRefreshList.setVisibility(View.GONE);
			emptyText.setVisibility(View.VISIBLE);
		} else {
			pullRefreshList.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.GONE);
			adapter.setItems(messages);
		}
		// Only the first resume starts paging from the first page; later resumes keep the next
		// page to request, so pull-up still appends to the loaded list.
		if (!initialLoaded) {
			// Reset only before the first load, so a later resume keeps the next page number and
			// pull-up still appends to the loaded pages.
			pageIndex = 1;
		}
		// Without a network no request is made and only the toast is shown. initialLoaded then
		// stays false, so the next resume that has a network still runs the first load.
		if (Utils.isNetworkConnected(getApplicationContext())) {
			// Called with the loading text only when the first connected resume has nothing from
			// the cache to show.
			if ((messages == null || messages.size() == 0) && !initialLoaded) {
				onLoginStateChanged(getResources().getString(R.string.common_loading_text));
			}
			if (!initialLoaded) {
				// Starts loading page 1 and marks the first load as done, so later resumes rely on
				// pulls to load more.
				initReceivers();
				initialLoaded = true;
			}
		} else {
			// The cached messages shown above stay on screen.
			showShortToastRes(R.string.no_net_visit_local);
		}
	}

	/**
	 * Wires the back button, row taps and the two pull directions.
	 */
	@Override
	protected void bindListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Moves from the list position to the data index by removing the header rows.
				int dataPosition = toDataPosition(position);
				// Positions past the data, such as footer rows, are ignored.
				if (dataPosition < messages.size()) {
					final MessageItem currentMessage = messages.get(dataPosition);
					String couponType = currentMessage.getCouponType();
					// Tapping a pullCoupon, showGetCoin, message or priceReduction row does
					// nothing here. Price-reduction rows handle taps in their own child views
					// instead.
					if ("pullCoupon".equals(couponType)) {

					} else if ("pushCoupon".equals(couponType)) {
						// Marks the row read and saves the whole list before leaving, so the
						// unread mark is gone when the screen is shown again.
						currentMessage.setReaded("Y");
						mineManager.saveMessages(AppConfig.getLoginUser()
								.getUid(),
								messages);
						Intent couponIntent = new Intent();
						couponIntent.setClass(getApplicationContext(), CouponActivity.class);
						startActivity(couponIntent);
					} else if ("showGetCoin".equals(couponType)) {
						// nothing to do
					} else if ("message".equals(couponType)) {
						// nothing to do
					} else if ("priceReduction".equals(couponType)) {
						// nothing to do
					} else if ("button".equals(couponType)) {
						// Marking read, saving and building the intent share one try block; any
						// exception is only logged, and a null intent opens nothing.
						try {
							currentMessage.setReaded("Y");
							mineManager.saveMessages(AppConfig.getLoginUser()
									.getUid(),
									messages);
							Intent actionIntent = AppUtils.buildAdIntentWithTitle(getApplicationContext(), currentMessage.getaDInfo(), "");
							if (actionIntent != null) {
								startActivity(actionIntent);
							}
						} catch (Exception e) {
							Logger.error(logTag, e.toString());
						}
					} else if ("notice".equals(couponType)) {
						// Opens product detail keyed by the notice's SKN. Unlike the other
						// branches it does not mark the message read.
						Intent noticeIntent = new Intent(activityContext, ProductDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("ProductSKN", currentMessage.getNoticeProductSKN());
						noticeIntent.putExtras(bundle);
						startActivity(noticeIntent);
					}
				}
			}
		});

		// OnRefreshListener2 gives separate callbacks for pull-down at the top and pull-up at the
		// bottom.
		pullRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Restarts paging and allows pull-up again before any load begins. handleSuccess
				// then replaces the whole list because pageIndex is 1.
				pageIndex = 1;
				pullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
				// When a load is already running, no second request starts; the page reset above
				// still applies to the load that is running.
				if (!loading) {
					initReceivers();
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> listView) {
				// Pull-up loads the next page only when none is loading and the previous page
				// reported that more remain.
				if (!loading && hasMore) {
					initReceivers();
				}
			}
		});
	}

	/**
	 * Only delegates; the selection cleanup happens in MultiChoiceListener.onDestroyActionMode.
	 */
	@Override
	public void onActionModeFinished(ActionMode mode) {
		super.onActionModeFinished(mode);
	}

	/**
	 * Starts one paged load through HttpStateTask, with loadCallback handling the result and the
	 * pull-to-refresh view passed to the task.
	 */
	private void initReceivers() {
		// Set before the task starts so that both pull handlers skip new requests. Each callback
		// path sets it back to false.
		loading = true;
		HttpStateTask.Builder builder = new HttpStateTask.Builder(this);
		builder.setListener(loadCallback).setRefreshView(pullRefreshList).build().execute();
	}

	/**
	 * Result handling for the paged load. onInBackground runs the request, and the other callbacks
	 * dispatch to success, failure, no-network or exception handling, each clearing the loading
	 * flag.
	 */
	private AbstractTaskCallback<ApiResult> loadCallback = new AbstractTaskCallback() {
		@Override
		public Object onInBackground(Object... args) {
			// Reads pageIndex when the task runs, so the page requested is whatever the field
			// holds at that moment.
			return ApiServiceFactory.getSearchApi().getInboxMessages(pageIndex);
		}

		@Override
		public void onResultFail(Object returnObj) {
			// Casts the returned object to ApiResult and shows its message as a toast.
			handleFailure((ApiResult) returnObj);
		}

		@Override
		public void onResultSuccess(Object object) {
			handleSuccess((ApiResult) object);
		}

		// Merges one page into the list, caches it and moves the paging state forward. A null
		// response only hides the loading view and clears the flag.
		public void handleSuccess(ApiResult apiResult) {
			hideLoading();
			response = (MessageList) apiResult;
			loading = false;
			if (response != null) {
				ArrayList<MessageItem> newDatas;
				newDatas = response.getMessages();
				// If the total cannot be parsed, the method returns before the list, cache or
				// pageIndex change, so the next pull asks for the same page again.
				try {
					totalPages = Integer
							.parseInt(response.getmTotal());
				} catch (Exception e) {
					return;
				}
				// Page 1 replaces the whole list with the new page, which may be null; the
				// visibility check below then shows the empty text.
				if (pageIndex == 1) {
					messages = newDatas;
				} else {
					if (messages == null) {
						messages = new ArrayList<MessageItem>();
					}
					int newDataCount = 0;
					if (newDatas != null) {
						newDataCount = newDatas.size();
					}
					// Later pages are appended at the end of the list in server order; a null page
					// adds nothing.
					for (int i = 0; i < newDataCount; i++) {
						messages.add(messages.size(), newDatas.get(i));
					}
				}

				// The cache now points at the same list object, and it is saved under the user's
				// uid, or under "0" when no user is logged in.
				cachedMessages = messages;
				mineManager.saveMessages(AppConfig.getLoginUser() == null ? "0" : AppConfig.getLoginUser().getUid(), cachedMessages);
				// For example, with a total of 3, page 1 raises pageIndex to 2 and 2 <= 3 sets
				// hasMore. Page 3 raises it to 4, so hasMore turns false and pull-up is switched
				// off.
				pageIndex++;
				if (pageIndex <= totalPages) {
					hasMore = true;
				} else {
					hasMore = false;
					pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
				// An empty result clears the adapter and switches to the empty-text view.
				if (messages != null && messages.size() > 0) {
					// The adapter gets a copy, and further appends go to the activity's list until
					// the next setItems call.
					pullRefreshList.setVisibility(View.VISIBLE);
					emptyText.setVisibility(View.GONE);
					adapter.setItems(messages);
				} else {
					pullRefreshList.setVisibility(View.GONE);
					emptyText.setVisibility(View.VISIBLE);
					adapter.setItems(new ArrayList<MessageItem>());
				}
				// Called again here; the first call at the top already runs for every path,
				// including the early return on a bad total.
				hideLoading();
				// Tells registered listeners under the key "mine.info.num" after the list and
				// cache are updated.
				ListenerRegistry.getInstance().notifyListeners("mine.info.num");
			}

		}

		// Keeps the current list and paging state; only the server message is shown and the flag
		// cleared.
		public void handleFailure(ApiResult apiResult) {
			hideLoading();
			showShortToast(apiResult.getMessage());
			loading = false;
		}

		// Shows the same no-network message as onResume and keeps whatever is already listed.
		@Override
		public void onInvalidNetWork() {
			loading = false;
			showLongToastRes(R.string.no_net_visit_local);
			hideLoading();
		}

		// Clears the loading state without a message, so a later pull can retry.
		@Override
		public void onResultExcepiton() {
			hideLoading();
			loading = false;
		}
	};

	/**
	 * Turns MessageItem rows into one of ten view types, reuses row views through holders kept in
	 * view tags, and paints checked rows. Its messages field hides the activity's field of the
	 * same name, so code inside the adapter, including its click listeners, works on the adapter's
	 * copy.
	 */
	private class MessageAdapter extends BaseAdapter {
		/**
		 * Shared scratch field, overwritten by each getView call with the item being bound.
		 */
		private MessageItem currentMessage;
		/**
		 * The list handed in by the constructor, then a clone for each setItems call. The clone is
		 * shallow, so its items are the same MessageItem objects as in the activity's list.
		 */
		protected ArrayList<MessageItem> messages;
		private LayoutInflater inflater;

		/**
		 * Gets the inflater from the given context; messages stays null until setItems or the
		 * second constructor sets it.
		 */
		public MessageAdapter(Context context) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public MessageAdapter(Context context, ArrayList<MessageItem> items) {
			this(context);
			this.messages = items;
		}

		/**
		 * Ten types cover the values 0 to 9 that getItemViewType can return, so recycled views are
		 * reused only for rows of the same type.
		 */
		@Override
		public int getViewTypeCount() {
			return 10;
		}

		@Override
		public int getItemViewType(int position) {
			// BaseAdapter's default type 0 is kept for unknown coupon types and for failed
			// lookups, and it selects the plain fallback layout in getView.
			int type = super.getItemViewType(position);
			try {
				String couponType = messages.get(position).getCouponType();
				// The first matching branch wins, so a pullCoupon message gets type 9 and uses the
				// birthday layout and holder.
				if ("pullCoupon".equals(couponType)) {
					type = 9;
				} else if ("pullCoupon".equals(couponType)) {
					type = 1;
				} else if ("pushCoupon".equals(couponType)) {
					type = 2;
				} else if ("showGetCoin".equals(couponType)) {
					type = 3;
				} else if ("message".equals(couponType)) {
					type = 4;
				} else if ("priceReduction".equals(couponType)) {
					type = 5;
				} else if ("button".equals(couponType)) {
					type = 6;
				} else if ("notice".equals(couponType)) {
					type = 7;
				} else if ("shareOrder".equals(couponType)) {
					type = 8;
				}

			} catch (Exception e) {
				// A failed lookup, such as an out-of-range position, is printed and the default
				// type is returned.
				e.printStackTrace();
			}
			return type;
		}

		@Override
		public int getCount() {
			return messages == null ? 0 : messages.size();
		}

		@Override
		public Object getItem(int position) {
			// Throws if no list has been set, since getCount is the only method here that checks
			// for null.
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is just the position, so ids shift whenever rows are removed.
			return position;
		}

		/**
		 * Chooses the type, inflates and tags a new row or takes the holder from a recycled one,
		 * binds the item's fields by type, and finally paints the row's checked state.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			PullCouponHolder pullCouponHolder = null;
			PushCouponHolder pushCouponHolder = null;
			ShowCoinHolder showCoinHolder = null;
			MessageHolder messageHolder = null;
			PriceReductionHolder priceReductionHolder = null;
			ButtonHolder buttonHolder = null;
			NoticeHolder noticeHolder = null;
			ShareOrderHolder shareOrderHolder = null;
			BirthdayHolder birthdayHolder = null;
			int viewType = getItemViewType(position);
			// Adds the header count to get the list position that the ListView uses for checked
			// state. For example, with one header, data row 0 is list position 1.
			final int headerPos = position + listView.getHeaderViewsCount();
			// A new row gets the layout for its type and a holder whose fields are looked up once
			// and saved as the tag.
			if (convertView == null) {
				switch (viewType) {
					case 1:
						convertView = inflater.inflate(
								R.layout.message_item_pull_coupon, parent, false);
						pullCouponHolder = new PullCouponHolder();

						pullCouponHolder.tvName = (TextView) convertView
								.findViewById(R.id.tv_name_pull_coupon);
						pullCouponHolder.ivUnread = (ImageView) convertView
								.findViewById(R.id.iv_unread_pull_coupon);
						pullCouponHolder.tvMsgTime = (TextView) convertView
								.findViewById(R.id.msg_time_pull_coupon);
						pullCouponHolder.tvWeekMsg = (TextView) convertView
								.findViewById(R.id.tv_week_msg);
						pullCouponHolder.tvUseTime = (TextView) convertView
								.findViewById(R.id.tv_use_time);
						pullCouponHolder.tvCollarTime = (TextView) convertView
								.findViewById(R.id.tv_collar_time);
						convertView.setTag(pullCouponHolder);
						break;
					case 2:
						convertView = inflater.inflate(
								R.layout.message_item_push_coupon, parent, false);
						pushCouponHolder = new PushCouponHolder();
						pushCouponHolder.ivUnread = (ImageView) convertView
								.findViewById(R.id.iv_unread);
						pushCouponHolder.tvName = (TextView) convertView
								.findViewById(R.id.tv_name);
						pushCouponHolder.tvMsgTime = (TextView) convertView
								.findViewById(R.id.msg_time);
						pushCouponHolder.tvCouponPrice = (TextView) convertView
								.findViewById(R.id.tv_coupon_price);
						pushCouponHolder.tvCouponName = (TextView) convertView
								.findViewById(R.id.tv_cuopon_name);
						pushCouponHolder.tvTime = (TextView) convertView
								.findViewById(R.id.tv_time);
						convertView.setTag(pushCouponHolder);
						break;
					case 3:
						convertView = inflater.inflate(
								R.layout.message_item_show_coin, parent, false);
						showCoinHolder = new ShowCoinHolder();
						showCoinHolder.ivUnread = (ImageView) convertView
								.findViewById(R.id.iv_unread_show_coin);
						showCoinHolder.tvMsgTime = (TextView) convertView
								.findViewById(R.id.msg_time_show_coin);
						showCoinHolder.tvName = (TextView) convertView
								.findViewById(R.id.tv_name_show_coin);
						showCoinHolder.tvGetCoin = (TextView) convertView
								.findViewById(R.id.tv_get_coin);
						showCoinHolder.ivProduct = (YohobuyImageView) convertView
								.findViewById(R.id.iv_product_show_coin);
						convertView.setTag(showCoinHolder);
						break;
					case 4:
						convertView = inflater.inflate(R.layout.message_item_message,
								parent, false);
						messageHolder = new MessageHolder();
						messageHolder.ivUnread = (ImageView) convertView
								.findViewById(R.id.iv_unread_message);
						messageHolder.tvName = (TextView) convertView
								.findViewById(R.id.tv_name_message);
						messageHolder.tvMsgTime = (TextView) convertView
								.findViewById(R.id.msg_time_message);
						messageHolder.tvMessageContent = (TextView) convertView
								.findViewById(R.id.tv_message_content);
						convertView.setTag(messageHolder);
						break;
					case 5:
						convertView = inflater.inflate(
								R.layout.message_item_product_price_change, parent, false);
						priceReductionHolder = new PriceReductionHolder();
						priceReductionHolder.ivUnread = (ImageView) convertView
								.findViewById(R.id.iv_unread_price_change);
						priceReductionHolder.tvName = (TextView) convertView
								.findViewById(R.id.tv_name_price_change);
						priceReductionHolder.tvMsgTime = (TextView) convertView
								.findViewById(R.id.msg_time_price_change);
						priceReductionHolder.ivProductArrow = (ImageView) convertView
								.findViewById(R.id.iv_product_arrow);
						priceReductionHolder.tvEveryPrice = (TextView) convertView
								.findViewById(R.id.tv_every_price);
						priceReductionHolder.rlEveryPrice = (RelativeLayout) convertView
								.findViewById(R.id.rl_every_price);
						priceReductionHolder.tvSecondPrice = (TextView) convertView
								.findViewById(R.id.tv_second_price);
						priceReductionHolder.tvBeforePrice = (TextView) convertView
								.findViewById(R.id.tv_before_price);
						priceReductionHolder.tvSecondBeforePrice = (TextView) convertView
								.findViewById(R.id.tv_second_before_price);//前提价
						priceReductionHolder.ivProduct = (YohobuyImageView) convertView
								.findViewById(R.id.iv_product);
						priceReductionHolder.ivSecondProduct = (YohobuyImageView) convertView
								.findViewById(R.id.iv_second_product);
						priceReductionHolder.tvProductName = (TextView) convertView
								.findViewById(R.id.tv_product_name);
						priceReductionHolder.tvSecondProductName = (TextView) convertView
								.findViewById(R.id.tv_second_product_name);
						priceReductionHolder.tvProductPrice = (TextView) convertView
								.findViewById(R.id.tv_product_price);
						priceReductionHolder.tvSecondProductPrice = (TextView) convertView
								.findViewById(R.id.tv_second_product_price);
						priceReductionHolder.rlSecond = (RelativeLayout) convertView
								.findViewById(R.id.rl_second);
						priceReductionHolder.llSecondContainer = (LinearLayout) convertView
								.findViewById(R.id.ll_second_container);
						priceReductionHolder.rlCollect = (RelativeLayout) convertView
								.findViewById(R.id.rl_collect);
						convertView.setTag(priceReductionHolder);
						break;
					case 6:
						convertView = inflater.inflate(R.layout.message_item_button,
								parent, false);
						buttonHolder = new ButtonHolder();
						buttonHolder.ivUnread = (ImageView) convertView
								.findViewById(R.id.iv_unread_button);
						buttonHolder.tvMsgTime = (TextView) convertView
								.findViewById(R.id.msg_time_button);
						buttonHolder.tvPushAd = (TextView) convertView
								.findViewById(R.id.tv_push_ad);
						buttonHolder.ivPushMessage = (YohobuyImageView) convertView
								.findViewById(R.id.iv_button_push_message);
						convertView.setTag(buttonHolder);
						break;
					case 7:
						convertView = inflater.inflate(R.layout.message_item_notice,
								parent, false);
						noticeHolder = new NoticeHolder();
						noticeHolder.ivUnread = (ImageView) convertView
								.findViewById(R.id.iv_unread_notice);
						noticeHolder.tvMsgTime = (TextView) convertView
								.findViewById(R.id.msg_time_notice);
						noticeHolder.tvTitle = (TextView) convertView
								.findViewById(R.id.tv_title);
						noticeHolder.tvProduct = (TextView) convertView
								.findViewById(R.id.tv_product);
						noticeHolder.tvCost = (TextView) convertView
								.findViewById(R.id.tv_cost);
						noticeHolder.ivProduct = (YohobuyImageView) convertView
								.findViewById(R.id.iv_product_notice);
						convertView.setTag(noticeHolder);
						break;
					case 8:
						convertView = inflater.inflate(R.layout.message_share_order,
								parent, false);
						shareOrderHolder = new ShareOrderHolder();
						shareOrderHolder.ivUnread = (ImageView) convertView
								.findViewById(R.id.iv_unread_share_order);
						shareOrderHolder.tvMsgTime = (TextView) convertView
								.findViewById(R.id.msg_time_share_order);
						shareOrderHolder.tvProduct = (TextView) convertView
								.findViewById(R.id.tv_product_share_order);
						shareOrderHolder.ivProduct = (YohobuyImageView) convertView
								.findViewById(R.id.iv_prod);
						shareOrderHolder.tvContent = (TextView) convertView
								.findViewById(R.id.tv_content);
						shareOrderHolder.tvOrderRemark = (TextView) convertView
								.findViewById(R.id.tv_orderReMark);
						convertView.setTag(shareOrderHolder);
						break;
					case 9:
						convertView = inflater.inflate(R.layout.message_item_birthday,
								parent, false);
						birthdayHolder = new BirthdayHolder();
						birthdayHolder.ivTop = (ImageView) convertView.findViewById(R.id
								.iv_top);
						birthdayHolder.ivUnread = (ImageView) convertView
								.findViewById(R.id.iv_unread);
						birthdayHolder.tvName = (TextView) convertView
								.findViewById(R.id.tv_name);
						birthdayHolder.tvMsgTime = (TextView) convertView
								.findViewById(R.id.tv_msg_time);
						birthdayHolder.tvCouponPrice = (TextView) convertView
								.findViewById(R.id.tv_coupon_price);
						birthdayHolder.tvCouponName = (TextView) convertView
								.findViewById(R.id.tv_cuopon_name);
						birthdayHolder.tvCollarTime = (TextView) convertView
								.findViewById(R.id.tv_collar_time_birth);
						birthdayHolder.tvGetCoupons = (TextView) convertView
								.findViewById(R.id.tv_get_coupons);
						convertView.setTag(birthdayHolder);
						break;
					default:
						// Type 0 inflates a plain layout with a null tag and binds nothing, since
						// the switch below has no default case.
						convertView = inflater.inflate(R.layout.message_item_test,
								parent, false);
						convertView.setTag(null);
						break;
				}
			} else {
				// A recycled view already matches this type because the list recycles by view
				// type, so its tag can be cast to this type's holder.
				switch (viewType) {
					case 1:
						pullCouponHolder = (PullCouponHolder) convertView.getTag();
						break;
					case 2:
						pushCouponHolder = (PushCouponHolder) convertView.getTag();
						break;
					case 3:
						showCoinHolder = (ShowCoinHolder) convertView.getTag();
						break;
					case 4:
						messageHolder = (MessageHolder) convertView.getTag();
						break;
					case 5:
						priceReductionHolder = (PriceReductionHolder) convertView
								.getTag();
						break;
					case 6:
						buttonHolder = (ButtonHolder) convertView.getTag();
						break;
					case 7:
						noticeHolder = (NoticeHolder) convertView.getTag();
						break;
					case 8:
						shareOrderHolder = (ShareOrderHolder) convertView.getTag();
						break;
					case 9:
						birthdayHolder = (BirthdayHolder) convertView.getTag();
						break;
					default:
						break;
				}
			}
			// Binds by type. Each branch sets the unread marker, which is hidden only when the
			// read flag equals "Y" in any letter case.
			switch (viewType) {
				case 1:
					currentMessage = messages.get(position);
					// INVISIBLE rather than GONE keeps the marker's space, so read and unread rows
					// keep the same layout.
					if ("Y".equalsIgnoreCase(currentMessage.isReaded())) {
						pullCouponHolder.ivUnread.setVisibility(View.INVISIBLE);
					} else {
						pullCouponHolder.ivUnread.setVisibility(View.VISIBLE);
					}
					pullCouponHolder.tvName.setText(currentMessage.getTitle());
					pullCouponHolder.tvMsgTime.setText(currentMessage.getCreatDate());
					pullCouponHolder.tvWeekMsg.setText(currentMessage.getBirthDayCoupon());
					pullCouponHolder.tvUseTime.setText(currentMessage.getUseTime());
					pullCouponHolder.tvCollarTime.setText(currentMessage.getCollarTime());

					break;
				case 2:
					currentMessage = messages.get(position);
					if ("Y".equalsIgnoreCase(currentMessage.isReaded())) {
						pushCouponHolder.ivUnread.setVisibility(View.INVISIBLE);
					} else {
						pushCouponHolder.ivUnread.setVisibility(View.VISIBLE);
					}
					pushCouponHolder.tvName.setText(currentMessage.getTitle());
					pushCouponHolder.tvMsgTime.setText(currentMessage.getCreatDate());
					pushCouponHolder.tvCouponPrice.setText(currentMessage.getPrice());

					pushCouponHolder.tvCouponName.setText(currentMessage.getName());
					pushCouponHolder.tvTime.setText(currentMessage.getmTime());
					break;
				case 3:
					currentMessage = messages.get(position);
					if ("Y".equalsIgnoreCase(currentMessage.isReaded())) {
						showCoinHolder.ivUnread.setVisibility(View.INVISIBLE);
					} else {
						showCoinHolder.ivUnread.setVisibility(View.VISIBLE);
					}
					showCoinHolder.tvMsgTime.setText(currentMessage.getCreatDate());
					showCoinHolder.tvName.setText(currentMessage.getTitle());
					showCoinHolder.tvGetCoin.setText(currentMessage.getYoho_coin());
					// The image URL is built for a 90 by 120 size through ImageUrlUtil; the other
					// product images use the same size.
					showCoinHolder.ivProduct.setImageUrl(ImageUrlUtil.getImageUrl(currentMessage.getImage_url(), 90, 120));
					break;
				case 4:
					currentMessage = messages.get(position);
					if ("Y".equalsIgnoreCase(currentMessage.isReaded())) {
						messageHolder.ivUnread.setVisibility(View.INVISIBLE);
					} else {
						messageHolder.ivUnread.setVisibility(View.VISIBLE);
					}
					messageHolder.tvName.setText(currentMessage.getTitle());
					messageHolder.tvMessageContent.setText(currentMessage.getContent());
					messageHolder.tvMsgTime.setText(currentMessage.getCreatDate());
					break;
				case 5:
					currentMessage = messages.get(position);
					if ("Y".equalsIgnoreCase(currentMessage.isReaded())) {
						priceReductionHolder.ivUnread.setVisibility(View.INVISIBLE);
					} else {
						priceReductionHolder.ivUnread.setVisibility(View.VISIBLE);
					}
					priceReductionHolder.tvName.setText(currentMessage.getTitle());
					priceReductionHolder.tvMsgTime.setText(currentMessage.getCreatDate());
					// Only the first two products are drawn. A longer list only shows the link to
					// favourites, which is made visible when there are more than two products.
					ArrayList<PriceReductionProduct> productItems = currentMessage.getmProductList();
					if (productItems != null && 2 < productItems.size()) {
						priceReductionHolder.rlCollect.setVisibility(View.VISIBLE);
					} else {
						priceReductionHolder.rlCollect.setVisibility(View.GONE);
					}
					if (productItems != null && productItems.size() > 0) {
						// Each product's prices are formatted for display and the price drop is
						// worked out from the raw strings; new BigDecimal throws on a null or
						// non-numeric price.
						for (int i = 0; i < productItems.size(); i++) {
							final PriceReductionProduct product = productItems.get(i);
							String newPrice = product.getNewPrice();
							String oldPrice = product.getOldPrice();
							newPrice = FormatUtil.formatGoodsPrice(newPrice);
							oldPrice = FormatUtil.formatGoodsPrice(oldPrice);
							// Parses the raw price strings as decimals, not the formatted ones. The
							// difference is shown as the saving, for example old price 300 and new
							// price 200 give 100.
							final BigDecimal priceDifference = new BigDecimal(product.getOldPrice()).subtract(new BigDecimal(product.getNewPrice()));
							// A single product hides the second product block; two or more show
							// it.
							if (productItems.size() == 1) {
								priceReductionHolder.llSecondContainer.setVisibility(View.GONE);
							} else {
								priceReductionHolder.llSecondContainer.setVisibility(View.VISIBLE);
							}
							if (i == 0) {
								// The first product fills the upper block with the new price, the
								// struck-through old price, its name and the price drop.
								priceReductionHolder.tvEveryPrice.setText("￥" + FormatUtil.formatGoodsPrice(newPrice));
								priceReductionHolder.tvBeforePrice.setText("￥" + FormatUtil.formatGoodsPrice(oldPrice));
								priceReductionHolder.tvBeforePrice.getPaint().setFlags(
										Paint.STRIKE_THRU_TEXT_FLAG);
								priceReductionHolder.tvProductName.setText(product
										.getProductName());
								priceReductionHolder.tvProductPrice
										.setText("￥" + FormatUtil.formatGoodsPrice(String
												.valueOf(priceDifference)));
								priceReductionHolder.ivProduct.setVisibility(View.VISIBLE);
								priceReductionHolder.ivProduct.setImageUrl(ImageUrlUtil.getImageUrl(product.getImageUrl(), 90, 120));
								// Child click listeners take the tap away from the list's item
								// click. In action mode they toggle the row's check themselves,
								// and outside it they mark the row read, save and open the product
								// by its ID.
								priceReductionHolder.rlEveryPrice
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												if (!inActionMode) {
													// position is the adapter position, so this reads
													// the adapter's copy; its item is shared with the
													// activity's list, so marking it read shows in both
													// lists.
													messages.get(position).setReaded("Y");
													mineManager.saveMessages(AppConfig.getLoginUser().getUid(), messages);
													Intent productIntent = new Intent(getApplicationContext(), ProductDetailActivity.class);
													Bundle bundle = new Bundle();
													bundle.putString("ProductID", product.getProductID());
													productIntent.putExtras(bundle);
													startActivity(productIntent);
												} else {
													// Toggling the check fires
													// onItemCheckedStateChanged, which rebinds the rows
													// and updates checkedPositions.
													if (!listView.isItemChecked(headerPos)) {
														listView.setItemChecked(headerPos, true);
													} else {
														listView.setItemChecked(headerPos, false);
													}
												}
											}
										});
								priceReductionHolder.rlEveryPrice
										.setOnLongClickListener(new View.OnLongClickListener() {

											@Override
											public boolean onLongClick(View v) {
												// A long press on the child checks the row, which
												// also starts the action mode in multi-choice modal
												// mode, because the child consumes the long press
												// itself.
												listView.setItemChecked(headerPos, true);
												return true;
											}
										});
							} else if (i == 1) {
								// The second product fills the lower block the same way; any
								// products after the second are not drawn.
								priceReductionHolder.tvSecondPrice.setText("￥" + FormatUtil.formatGoodsPrice(newPrice));
								priceReductionHolder.tvSecondBeforePrice.setText("￥" + FormatUtil.formatGoodsPrice(oldPrice));
								priceReductionHolder.tvSecondBeforePrice.getPaint().setFlags(
										Paint.STRIKE_THRU_TEXT_FLAG);
								priceReductionHolder.tvSecondProductName.setText(product
										.getProductName());
								priceReductionHolder.tvSecondProductPrice
										.setText("￥" + FormatUtil.formatGoodsPrice(String
												.valueOf(priceDifference)));
								priceReductionHolder.ivSecondProduct.setImageUrl(ImageUrlUtil.getImageUrl(product.getImageUrl(), 90, 120));
								priceReductionHolder.rlSecond
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												if (!inActionMode) {
													messages.get(position).setReaded("Y");
													mineManager.saveMessages(AppConfig.getLoginUser().getUid(), messages);
													Intent productIntent = new Intent(getApplicationContext(), ProductDetailActivity.class);
													Bundle bundle = new Bundle();
													bundle.putString("ProductID", product.getProductID());
													productIntent.putExtras(bundle);
													startActivity(productIntent);
												} else {
													if (!listView.isItemChecked(headerPos)) {
														listView.setItemChecked(headerPos, true);
													} else {
														listView.setItemChecked(headerPos, false);
													}
												}
											}
										});
								priceReductionHolder.rlSecond
										.setOnLongClickListener(new View.OnLongClickListener() {

											@Override
											public boolean onLongClick(View v) {
												listView.setItemChecked(headerPos, true);
												return true;
											}
										});
							}
							// Set again on every loop pass with the same behaviour, so the last
							// assignment is the one that stays.
							priceReductionHolder.rlCollect.setOnClickListener(new View
									.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (!inActionMode) {
										messages.get(position).setReaded("Y");
										mineManager.saveMessages(AppConfig.getLoginUser().getUid(), messages);
										HashMap<String, String> params = new HashMap<String, String>();
										// Opens the favourites action with an empty favType
										// parameter.
										params.put("favType", "");
										ActionIntentUtil.getInstance().openActionWithParams(activityContext, "go.fav", params, false);
									} else {
										if (!listView.isItemChecked(headerPos)) {
											listView.setItemChecked(headerPos, true);
										} else {
											listView.setItemChecked(headerPos, false);
										}
									}
								}
							});
							priceReductionHolder.rlCollect.setOnLongClickListener(new View.OnLongClickListener() {
								@Override
								public boolean onLongClick(View v) {
									listView.setItemChecked(headerPos, true);
									return true;
								}
							});
						}
					}
					break;
				case 6:
					currentMessage = messages.get(position);
					if ("Y".equalsIgnoreCase(currentMessage.isReaded())) {
						buttonHolder.ivUnread.setVisibility(View.INVISIBLE);
					} else {
						buttonHolder.ivUnread.setVisibility(View.VISIBLE);
					}
					buttonHolder.tvPushAd.setText(currentMessage.getTitle());
					buttonHolder.tvMsgTime.setText(currentMessage.getCreatDate());
					// A button row shows its image only when an image URL is present, and hides it
					// otherwise so a recycled row does not keep an old image.
					if (!StringUtil.isEmpty(currentMessage.getImage_url())) {
						buttonHolder.ivPushMessage.setVisibility(View.VISIBLE);
						buttonHolder.ivPushMessage.setImageUrl(ImageUrlUtil.getImageUrl(currentMessage.getImage_url(), 90, 120));
					} else {
						buttonHolder.ivPushMessage.setVisibility(View.GONE);
					}
					break;
				case 7:
					currentMessage = messages.get(position);
					if ("Y".equalsIgnoreCase(currentMessage.isReaded())) {
						noticeHolder.ivUnread.setVisibility(View.INVISIBLE);
					} else {
						noticeHolder.ivUnread.setVisibility(View.VISIBLE);
					}
					noticeHolder.tvTitle.setText(currentMessage.getTitle());
					noticeHolder.tvMsgTime.setText(currentMessage.getCreatDate());
					// The notice price passes through formatPriceDisplay, while its image uses the
					// same 90 by 120 URL sizing as the other rows.
					noticeHolder.tvCost.setText(FormatUtil.formatPriceDisplay(currentMessage
							.getNoticeProductPrice()));
					noticeHolder.tvProduct.setText(currentMessage.getNoticeProductName());
					noticeHolder.ivProduct.setImageUrl(ImageUrlUtil.getImageUrl(currentMessage.getNoticeImageUrl(), 90, 120));
					break;
				case 8:
					currentMessage = messages.get(position);
					if ("Y".equalsIgnoreCase(currentMessage.isReaded())) {
						shareOrderHolder.ivUnread.setVisibility(View.INVISIBLE);
					} else {
						shareOrderHolder.ivUnread.setVisibility(View.VISIBLE);
					}
					shareOrderHolder.tvMsgTime.setText(currentMessage.getCreatDate());
					shareOrderHolder.tvProduct.setText(currentMessage.getTitle());
					shareOrderHolder.tvContent.setText(currentMessage.getContent());
					shareOrderHolder.tvOrderRemark.setText(currentMessage.getShareOrderReMark());
					if (!TextUtils.isEmpty(currentMessage.getShareOrderImageUrl())) {
						shareOrderHolder.ivProduct.setVisibility(View.VISIBLE);
						shareOrderHolder.ivProduct.setImageUrl(ImageUrlUtil.getImageUrl(currentMessage.getShareOrderImageUrl(), 90, 120));

					} else {
						// The image is hidden when there is no URL and shown again when a recycled
						// row has one.
						shareOrderHolder.ivProduct.setVisibility(View.GONE);
					}
					break;
				case 9:
					currentMessage = messages.get(position);
					if ("Y".equalsIgnoreCase(currentMessage.isReaded())) {
						birthdayHolder.ivUnread.setVisibility(View.INVISIBLE);
					} else {
						birthdayHolder.ivUnread.setVisibility(View.VISIBLE);
					}
				/*根据屏幕宽度设置生日券背景*/
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) birthdayHolder.ivTop.getLayoutParams();
					// Scales the top image to the screen width less both side margins, at a
					// 750:234 ratio. For example, a 1080 px screen with a 30 px margin gives a
					// width of 1020 and a height of 1020 * 234 / 750 = 318 after integer division.
					int bgWidth = YohoBuyApplicationLike.SCREEN_W - lp.leftMargin * 2;
					lp.height = bgWidth * 234 / 750;
					lp.width = bgWidth;
					birthdayHolder.ivTop.setLayoutParams(lp);
					birthdayHolder.tvMsgTime.setText(currentMessage.getCreatDate());
					birthdayHolder.tvCouponPrice.setText(currentMessage.getYear() + "\n" +
							currentMessage.getInbox_name());
					birthdayHolder.tvCouponName.setText(String.format(MessageActivity.this.getString(R
							.string.birth_tv_useTime), currentMessage.getUseTime()));
					birthdayHolder.tvCollarTime.setText(String.format(MessageActivity.this.getString(R.string
							.birth_tv_collectTime), currentMessage.getCollarTime()));
					// The button is enabled only when the coupon is not yet collected ("N") and
					// not expired ("n" in any case). Otherwise it is disabled and shows either the
					// expired text or the collected text.
					if (TextUtils.equals(currentMessage.getIs_collar(), "N")) {

						// getIs_over_time is dereferenced directly, so it must not be null when
						// is_collar is "N".
						if (currentMessage.getIs_over_time().equalsIgnoreCase("n")) {
							birthdayHolder.tvGetCoupons.setEnabled(true);
							birthdayHolder.tvGetCoupons.setBackgroundResource(R.drawable.btn_style_get_coupons);
							birthdayHolder.tvGetCoupons.setTextColor(MessageActivity.this.getResources().getColor(R.color.white));
							birthdayHolder.tvGetCoupons.setText(R.string.birthday_btn_receive_coupons);
						} else {
							birthdayHolder.tvGetCoupons.setEnabled(false);
							birthdayHolder.tvGetCoupons.setBackgroundResource(R.drawable.btn_style_unuseable);
							birthdayHolder.tvGetCoupons.setTextColor(MessageActivity.this.getResources().getColor(R.color.color_cccccc));
							birthdayHolder.tvGetCoupons.setText(R.string.birth_tv_time_over);
						}
					} else {
						birthdayHolder.tvGetCoupons.setEnabled(false);
						birthdayHolder.tvGetCoupons.setBackgroundResource(R.drawable.btn_style_unuseable);
						birthdayHolder.tvGetCoupons.setTextColor(MessageActivity.this.getResources().getColor(R.color.color_cccccc));
						birthdayHolder.tvGetCoupons.setText(R.string.birth_tv_has_collected);
					}
					// Opens the birthday coupon screen when tapped; disabled buttons do not
					// receive clicks.
					birthdayHolder.tvGetCoupons.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(MessageActivity.this,
									ReceiveBirthdayCouponsActivity.class);
							startActivity(intent);
						}
					});
					break;

			}
			// Runs for every row, including the fallback type, so checked backgrounds stay right
			// on recycled views.
			updateCheckState(headerPos, convertView);
			return convertView;
		}

		/**
		 * Gives the adapter its own copy, so edits to the caller's list do not affect rows already
		 * on screen. An empty list invalidates the data set instead of just reporting a change.
		 */
		public void setItems(ArrayList<MessageItem> data) {
			this.messages = (ArrayList<MessageItem>) data.clone();
			if (messages != null && getCount() > 0) {
				notifyDataSetChanged();

			} else {
				notifyDataSetInvalidated();
			}
		}

		/**
		 * Takes a list position that includes headers. A checked row is recorded by its data
		 * position and painted with the highlight colour; an unchecked row is removed from the set
		 * and painted grey. Because this runs only when rows are bound, checkedPositions follows
		 * the list's checks only for rows that have been rebound.
		 */
		public void updateCheckState(int position, View view) {
			if (listView.isItemChecked(position)) {
				int dataPosition = position - listView.getHeaderViewsCount();
				checkedPositions.add(dataPosition);
				view.setBackgroundColor(getResources().getColor(R.color.color_da4550));
			} else {
				if (view != null) {
					view.setBackgroundColor(getResources().getColor(R.color.color_cccccc));
					int dataPosition = position - listView.getHeaderViewsCount();
					checkedPositions.remove(dataPosition);
				}
			}
		}

		/**
		 * Child views of a pull-coupon row, found once at inflate time and kept as the row's tag.
		 */
		class PullCouponHolder {

			ImageView ivUnread;
			TextView tvName;
			TextView tvCollarTime;
			TextView tvUseTime;
			TextView tvMsgTime;
			TextView tvWeekMsg;

		}

		/**
		 * Child views of a push-coupon row: unread marker, title, time, coupon price, coupon name
		 * and validity time.
		 */
		class PushCouponHolder {

			ImageView ivUnread;
			TextView tvName;
			TextView tvMsgTime;
			TextView tvCouponPrice;
			TextView tvCouponName;
			TextView tvTime;
		}

		/**
		 * Child views of a coin-reward row, including the product image loaded by URL.
		 */
		class ShowCoinHolder {

			ImageView ivUnread;
			TextView tvName;
			TextView tvMsgTime;
			YohobuyImageView ivProduct;
			TextView tvGetCoin;
		}

		/**
		 * Child views of a plain text message row.
		 */
		class MessageHolder {

			ImageView ivUnread;
			TextView tvName;
			TextView tvMsgTime;
			TextView tvMessageContent;
		}

		/**
		 * Child views of a price-reduction row: the first product block, the optional second
		 * product block in its container, and the link to favourites.
		 */
		class PriceReductionHolder {

			ImageView ivUnread;
			TextView tvName;
			TextView tvMsgTime;
			YohobuyImageView ivProduct;
			TextView tvProductName;
			TextView tvProductPrice;
			TextView tvEveryPrice;
			TextView tvBeforePrice;
			RelativeLayout rlEveryPrice;// every product
			YohobuyImageView ivSecondProduct;// second product
			TextView tvSecondProductName;
			TextView tvSecondProductPrice;
			TextView tvSecondPrice;
			TextView tvSecondBeforePrice;
			RelativeLayout rlSecond;
			ImageView ivProductArrow;
			LinearLayout llSecondContainer;
			RelativeLayout rlCollect;
		}

		/**
		 * Child views of a button row, whose optional image is hidden when the message has no
		 * image URL.
		 */
		class ButtonHolder {

			ImageView ivUnread;
			TextView tvPushAd;
			TextView tvMsgTime;
			YohobuyImageView ivPushMessage;

		}

		/**
		 * Child views of a product notice row: title, product name, formatted price and image.
		 */
		class NoticeHolder {

			ImageView ivUnread;
			TextView tvTitle;
			TextView tvMsgTime;
			TextView tvProduct;
			TextView tvCost;
			YohobuyImageView ivProduct;

		}

		/**
		 * Child views of a share-order row, including the remark text and an image shown only when
		 * a URL exists.
		 */
		class ShareOrderHolder {
			ImageView ivUnread;
			TextView tvProduct;
			TextView tvMsgTime;
			YohobuyImageView ivProduct;
			TextView tvContent;
			TextView tvOrderRemark;
		}
		/**
		 * Child views of the birthday coupon row. ivTop is resized to the screen width each time
		 * the row is bound.
		 */
		class BirthdayHolder {
			ImageView ivTop;
			ImageView ivUnread;
			TextView tvName;
			TextView tvMsgTime;
			TextView tvCouponPrice;
			TextView tvCouponName;
			TextView tvCollarTime;
			TextView tvGetCoupons;
		}
	}

	/**
	 * Removes the list's header rows from a list position. For example, with one header, list
	 * position 3 is data index 2; a header position gives a negative result.
	 */
	public int toDataPosition(int position){
		return position - listView.getHeaderViewsCount();
	}
}

/*
 * Side menu of a sliding menu that lists top-level sort groups fetched from the home API, with
 * second-level and gender panels switched by horizontal slide animations. onCreateView builds the
 * view only once: it runs initViews, then setupAdapters, posts a delayed load, then runs
 * bindListeners. A successful load fills sections and the main adapter and caches the raw text.
 * Item clicks set selectedId, selectedUrl and pendingRefresh, and the closed listener (or onPause)
 * later opens the deferred URL and calls switchGender. switchGender posts "action_gender_change"
 * on EventBus, and onEventMainThread handles that event by recoloring the banners and the
 * selection; updateCheckMarks writes the shared GUANG_GENDER and PLUS_CHANNEL globals.
 */
package com.prirator.yohobuy.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.AppConfig;
import com.prirator.AppConfig.Category;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.common.util.SharedPrefUtil;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.main.model.SortListResult;
import com.prirator.yohobuy.main.model.SortListResult.SortGroup;
import com.prirator.yohobuy.main.model.SortListResult.SortItem;
import com.prirator.yohobuy.slidingmenu.SlidingMenu;
import com.prirator.yohobuy.utils.Utils;

import java.util.HashMap;
import java.util.List;

import unnamed.ActionIntentUtil;
import unnamed.ApiResult;
import unnamed.AbstractTaskCallback;
import unnamed.ApiServiceFactory;
import de.greenrobot.event.EventBus;
import unnamed.EventTracker;
import unnamed.ExposureConstants;
import unnamed.HttpStateTask;
import unnamed.ReactEventBusDispatcher;
import unnamed.RnRequestData;
import unnamed.SortListAdapter;
import unnamed.SortNameAdapter;

/**
 * 货架内容
 */
public class TabMainMenuFragment extends BaseFragment implements OnClickListener {

	/**
	 * Must be set before the menu first opens or closes, because the open and closed listeners
	 * call it without a null check.
	 */
	private MenuStateListener menuListener;

	/**
	 * If nothing is set before onCreateView, initViews takes the sliding menu from the host
	 * NewTabMainContainerActivity.
	 */
	private SlidingMenu slidingMenu;

	public void setMenuListener(MenuStateListener menuListener) {
		this.menuListener = menuListener;
	}

	public void setSlidingMenu(SlidingMenu sm) {
		this.slidingMenu = sm;
	}

	/**
	 * 二级菜单面板
	 */
	private LinearLayout subPanel;
	/**
	 * 二级菜单列表
	 */
	private ListView subList;
	/**
	 * 一级菜单列表
	 */
	private ListView mainList;
	/**
	 * 二级菜单适配器
	 */
	private SortNameAdapter subAdapter;
	/**
	 * 一级菜单适配器
	 */
	private SortListAdapter mainAdapter;
	/**
	 * 性别选择面板
	 */
	private LinearLayout genderPanel;

	/**
	 * 性别选项
	 */
	private RelativeLayout kidLayout, manLayout, womanLayout;

	private ImageView kidCheck, manCheck, womanCheck;

	/**
	 * Maps the view id of each gender option layout to its check image; updateCheckMarks only
	 * looks for the current id among these keys.
	 */
	private HashMap<Integer, ImageView> checkMarks = null;

	/**
	 * Marks that selectedId should become the active channel once the menu has closed; the closed
	 * listener or onPause consumes it and clears it.
	 */
	private boolean pendingRefresh = false;

	/**
	 * Top-level groups from the last successful load; it stays null until then, so each menu open
	 * retries the request.
	 */
	private List<SortListResult.SortGroup> sections;

	private ImageButton menuButton, genderToggle;

	private LinearLayout listPanel;

	private RelativeLayout headerBackground, footerBackground;

	/**
	 * EventBus delivers every posted object here on the main thread, but only the string
	 * "action_gender_change" is handled, and only after the views exist. The category maps to an
	 * id from "1" to "4", and any other category leaves selectedId unchanged. For example, after a
	 * switch to WOMAN, selectedId becomes "2" and the main adapter highlights that row.
	 */
	public void onEventMainThread(Object event) {
		if ("action_gender_change".equals(event) && headerBackground != null
				&& footerBackground != null) {
			headerBackground.setBackgroundResource(Utils.getChannelBannerRes());
			footerBackground.setBackgroundResource(Utils.getChannelBannerRes());
			if (AppConfig.getCategory() == Category.MAN) {
				selectedId = "1";
			} else if (AppConfig.getCategory() == Category.WOMAN) {
				selectedId = "2";
			} else if (AppConfig.getCategory() == Category.KID) {
				selectedId = "3";
			} else if (AppConfig.getCategory() == Category.LIFE_STYLE) {
				selectedId = "4";
			}
			mainAdapter.setSelectedId(selectedId);
			mainAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// rootView is kept across view recreation, so views, adapters, the delayed load and
		// listeners are set up only on the first call.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_tab_main_menu, container,
					false);
			initViews();
			setupAdapters();
			// The first load runs 1000 ms later on a Handler bound to the calling thread's looper.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					loadMenuData();
				}
			}, 1000);
			bindListeners();
		}
		// 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (null != parent) {
			parent.removeView(rootView);
		}
		// Runs on every view creation to restore the global gender value, which onDestroyView
		// clears.
		applyGender(AppConfig.getCategory(), sections);
		// Paired with the unregister call in onDestroyView, so registration follows the view's
		// lifetime.
		EventBus.getDefault().register(this);
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement MenuCloseCallback, otherwise this cast throws
		// ClassCastException.
		this.callback = (MenuCloseCallback) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the global gender filter; applyGender sets it again when the view is next
		// created.
		YohoBuyApplicationLike.GUANG_GENDER = null;
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		// Re-enables the list and applies a pending channel switch, so the switch still happens if
		// the fragment pauses before the menu's closed callback fires.
		mainList.setEnabled(true);
		if (pendingRefresh) {
			switchGender(selectedId);
			pendingRefresh = false;
		}
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Returns to the content view so the menu is not left open when the fragment comes back.
		if (slidingMenu != null && slidingMenu.isMenuShowing()) {
			slidingMenu.showContent();
		}
	}

	/**
	 * The value from fetchMenu reaches onResultSuccess or onResultFail, and both cast it to
	 * ApiResult.
	 */
	private AbstractTaskCallback<ApiResult> dataCallback = new AbstractTaskCallback() {

		@Override
		public Object onInBackground(Object... arg0) {
			return fetchMenu(arg0);
		}

		@Override
		public void onResultFail(Object arg0) {
			handleFailure((ApiResult) arg0);
		}

		@Override
		public void onResultSuccess(Object arg0) {
			handleSuccess((ApiResult) arg0);
		}

		// Does nothing on failure; sections stays as it was, so if it is still null the next menu
		// open requests the data again.
		public void handleFailure(ApiResult result) {
		}

		public void handleSuccess(ApiResult result) {
			SortListResult sortListResult = (SortListResult) result;
			// Only non-null data replaces sections; the check marks are then reapplied, the
			// adapter gets the new list and the raw string is cached.
			if (sortListResult != null && null != sortListResult.getData()) {
				sections = sortListResult.getData();
				applyGender(AppConfig.getCategory(), sections);
				mainAdapter.setItems(sections);
				cacheMenuData(sortListResult.getmData());
			}
		}

		public ApiResult fetchMenu(Object... arg0) {
			// Requests the sort list with a null first argument and the fixed key
			// "aFP_Root_Phone".
			return ApiServiceFactory.getHomeApi().getSortList(null, "aFP_Root_Phone");
		}
	};

	private MenuCloseCallback callback;

	/**
	 * Called from the delayed post in onCreateView and from the open listener while sections is
	 * still null.
	 */
	private void loadMenuData() {
		new HttpStateTask.Builder(this.context).setListener(this.dataCallback)
				.setAutoLoad(false).build().executeOnPool();
	}

	private void cacheMenuData(String data) {
		// Null or empty text is not written, so any earlier cached value under "home_menu_data"
		// stays.
		if (!TextUtils.isEmpty(data)) {
			YohoBuyApplicationLike.mSharePre.putStringAndCommit("home_menu_data", data);
		}
	}

	private String selectedId;
	private String selectedUrl;

	@SuppressLint("UseSparseArrays")
	private void initViews() {
		mainList = (ListView) this.rootView.findViewById(R.id.menu_list_main);
		// 次方法需放在setAdapter上面，不然部分机型不显示
		try {
			// If inflating fails, the exception is printed and footerView stays null, leaving the
			// list without a footer.
			footerView = (LinearLayout) LayoutInflater.from(context).inflate(
					R.layout.activity_footer_view, null);
			footerImage = (ImageView) footerView
					.findViewById(R.id.footer_image);
			mainList.addFooterView(footerView);
		} catch (Exception e) {
			e.printStackTrace();
		}

		genderPanel = (LinearLayout) rootView.findViewById(R.id.menu_top_gender);
		genderToggle = (ImageButton) rootView.findViewById(R.id.menu_gender_right);
		kidLayout = (RelativeLayout) rootView.findViewById(R.id.header_bg);
		manLayout = (RelativeLayout) rootView.findViewById(R.id.list_man);
		womanLayout = (RelativeLayout) rootView.findViewById(R.id.list_women);

		kidCheck = (ImageView) rootView.findViewById(R.id.list_kid_check);
		manCheck = (ImageView) rootView.findViewById(R.id.list_man_check);
		womanCheck = (ImageView) rootView.findViewById(R.id.list_women_check);

		// The kid option is bound to the header_bg view, which onClick handles as Category.ALL.
		checkMarks = new HashMap<Integer, ImageView>();
		checkMarks.put(kidLayout.getId(), kidCheck);
		checkMarks.put(manLayout.getId(), manCheck);
		checkMarks.put(womanLayout.getId(), womanCheck);

		menuButton = (ImageButton) rootView.findViewById(R.id.menu_button_left);
		subPanel = (LinearLayout) rootView.findViewById(R.id.menu_sub_right);
		listPanel = (LinearLayout) rootView.findViewById(R.id.menu_list_panel);
		genderPanel = (LinearLayout) rootView.findViewById(R.id.menu_top_gender);

		sortName = (TextView) rootView.findViewById(R.id.menu_sub_title);
		sortNameEn = (TextView) rootView.findViewById(R.id.menu_sub_title_en);

		hintText = (TextView) rootView.findViewById(R.id.menu_button_hint);

		subList = (ListView) rootView.findViewById(R.id.menu_sub_list);
		headerBackground = (RelativeLayout) rootView
				.findViewById(R.id.sort_list_header);
		footerBackground = (RelativeLayout) rootView
				.findViewById(R.id.menu_gender_header);

		// Fallback when no menu was injected; a host of another activity type makes this cast
		// throw.
		if (slidingMenu == null) {
			slidingMenu = ((NewTabMainContainerActivity) this
					.getActivity()).slidingMenu;
		}
	}

	private void bindListeners() {
		kidLayout.setOnClickListener(this);
		manLayout.setOnClickListener(this);
		womanLayout.setOnClickListener(this);

		// Returns from the sub panel to the main list. selectedId is reset to the current channel
		// code so that a later pending refresh does not switch to the group id recorded when the
		// sub panel opened.
		menuButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				slideOutRight(subPanel, 300);
				slideInLeft(listPanel, 300);

				selectedId = Utils.getChannelCode();
			}
		});

		genderToggle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				slideOutRight(genderPanel, 300);
				slideInLeft(listPanel, 300);
			}
		});

		subList.setOnItemClickListener(new OnItemClickListener() {

			/**
			 * 二级菜单点击事件
			 */
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				selectedUrl = ((SortNameAdapter) parent.getAdapter())
						.getItems().get(position).getSort_url();

				// URLs with these markers are not opened now: the menu closes and the closed
				// listener opens selectedUrl afterwards. Other URLs open immediately and are
				// cleared so the closed listener does not open them again. In both cases
				// pendingRefresh is set, so on close switchGender gets the group id recorded when
				// the sub panel opened.
				if (selectedUrl != null
						&& (selectedUrl.contains("go.gender")
								|| selectedUrl.contains("go.attention")
								|| selectedUrl.contains("go.mine")
								|| selectedUrl.contains("go.home") || selectedUrl
								.contains("go.guangchannel"))) {
					slidingMenu.showContent();
				} else {
					ActionIntentUtil.getInstance().openAction(context, selectedUrl);
					selectedUrl = null;
				}

				pendingRefresh = true;
			}
		});

		mainList.setOnItemClickListener(new OnItemClickListener() {

			/**
			 * 一级菜单点击事件
			 */
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Blocks repeated taps. The list is enabled again by slideOutLeft's end, the
				// no-sub-item branches, the closed listener or onPause.
				mainList.setEnabled(false);
				// ListView wraps the adapter when a footer is added and reports id -1 for footer
				// rows, so a negative id means the footer was tapped and the gender panel opens.
				if (id < 0) {
					// 切换性别
					EventTracker.reportEventWithParams(context,
							"YB_MAIN_SIDE_CHS",
							"BR_NUM", "-1");
					slideOutLeft(listPanel, 300);
					slideInRight(genderPanel, 300);
				} else {
					// Position indexes sections directly because the list has a footer but no
					// header rows.
					SortGroup item = sections.get(position);
					if (item == null) {
						mainList.setEnabled(true);
						return;
					}
					// Groups with sub items slide to the sub panel; slideInSubMenu loads the items
					// into the adapter when its animation starts.
					if (item.getSub() != null) { // 有子频道优先显示
						slideOutLeft(listPanel, 300);
						slideInSubMenu(subPanel, item.getSub(), 300);
						selectedId = item.getId();
						sortName.setText(item.getSort_name());
						sortNameEn.setText(item.getSort_name_en());
					} else { // 没有子频道直接跳转
						EventTracker.reportEventWithParams(context,
								"YB_MAIN_SIDE_CHS",
								"BR_NUM", item.getId());
						selectedId = item.getId();
						// Only the four configured channel ids update the exposure channel, the
						// highlighted row and the saved last gender; the same id is stored as both
						// gender and channel, with an empty URL.
						if (AppConfig.channelId1.equals(selectedId)
								|| AppConfig.channelId2.equals(selectedId)
								|| AppConfig.channelId3.equals(selectedId)
								|| AppConfig.channelId4.equals(selectedId)) {
							ExposureConstants.setChannelId(selectedId);

							mainAdapter.setSelectedId(selectedId);
							mainAdapter.notifyDataSetChanged();

							// 记住点击后的性别和频道
							saveLastGender(selectedId, selectedId, "");
						}
						selectedUrl = item.getSort_url();
						// Uses the same marker test as the sub list, but here pendingRefresh is
						// set only when the URL is deferred to the menu close.
						if (selectedUrl != null
								&& (selectedUrl.contains("go.gender")
										|| selectedUrl.contains("go.attention")
										|| selectedUrl.contains("go.mine")
										|| selectedUrl.contains("go.home")
										|| selectedUrl.contains("go.guangchannel"))) {
							slidingMenu.showContent();
							
							pendingRefresh = true;
						} else {
							ActionIntentUtil.getInstance().openAction(context,
									selectedUrl);
							selectedUrl = null;
							mainList.setEnabled(true);
						}
					}
				}

			}
		});

		// Forwards the close notification to the host activity set in onAttach.
		slidingMenu.setOnCloseListener(new com.prirator.yohobuy.slidingmenu.SlidingMenu.OnCloseListener() {

			@Override
			public void onClose() {
				if (callback != null) {
					callback.onMenuClose();
				}
			}
		});

		// After the close: re-enable the list, open any deferred URL, reset to the main list,
		// apply any pending channel switch, then notify menuListener.
		slidingMenu.setOnClosedListener(new com.prirator.yohobuy.slidingmenu.SlidingMenu.OnClosedListener() {

			@Override
			public void onClosed() {
				mainList.setEnabled(true);
				if (selectedUrl != null) {
					ActionIntentUtil.getInstance().openAction(context, selectedUrl);
					selectedUrl = null;
				}

				resetMenu();

				if (pendingRefresh) {
					switchGender(selectedId);
					pendingRefresh = false;
				}

				menuListener.onMenuClosed();
			}
		});

		// Retries the load on each open until a successful response has filled sections.
		slidingMenu.setOnOpenListener(new com.prirator.yohobuy.slidingmenu.SlidingMenu.OnOpenListener() {
			@Override
			public void onOpen() {
				if (sections == null)
					loadMenuData();
				menuListener.onMenuOpen();
			}
		});
	}

	/**
	 * Writes three keys to the "share_home_lastgender" preferences, each with its own commit.
	 */
	private void saveLastGender(String genderId, String channelId,
			String channelName) {
		// 保存genderId
		SharedPrefUtil.getInstance(YohoBuyApplicationLike.getContext(),
				"share_home_lastgender").putStringAndCommit("home_gender_id",
				genderId);
		// 保存频道
		SharedPrefUtil.getInstance(YohoBuyApplicationLike.getContext(),
				"share_home_lastgender").putStringAndCommit("home_channel_id",
				channelId);
		// 保存点击动作的url
		SharedPrefUtil.getInstance(YohoBuyApplicationLike.getContext(),
				"share_home_lastgender").putStringAndCommit("home_channel_url",
				channelName);
	}

	/**
	 * Does nothing when the id is null or already the current channel code. Otherwise it changes
	 * the channel, refreshes the global gender values, and announces the change both on EventBus
	 * (this fragment's onEventMainThread included) and to React. Example: selectedId "2" with
	 * current code "1" triggers the switch.
	 */
	private void switchGender(String channelId) {
		if (channelId != null && !channelId.equals(Utils.getChannelCode())) {
			Utils.setChannelByType(context, channelId);
			updateCheckMarks(getGenderViewId(AppConfig.getCategory()),
					checkMarks, AppConfig.getCategory());
			EventBus.getDefault().post("action_gender_change");
			RnRequestData data = new RnRequestData();
			data.setModuleName("action_gender_change");
			ReactEventBusDispatcher.dispatchEvent(data);
		}
	}
	
	/**
	 * Only MAN and WOMAN have their own option views; every other category resolves to the kid
	 * layout's id.
	 */
	private int getGenderViewId(AppConfig.Category cate) {
		int id;
		switch (cate) {
		case MAN:
			id = manLayout.getId();
			break;
		case WOMAN:
			id = womanLayout.getId();
			break;
		case KID:
			id = kidLayout.getId();
			break;
		case LIFE_STYLE:
			id = kidLayout.getId();
			break;
		case YOHOOD:
			id = kidLayout.getId();
			break;
		default:
			id = kidLayout.getId();
			break;
		}
		return id;
	}

	private void applyGender(Category category, List<SortGroup> sections) {
		updateCheckMarks(getGenderViewId(category), checkMarks, category);
	}

	/**
	 * The zero-length animators still hide the panels in their end callbacks, and the main list
	 * always slides back in.
	 */
	private void resetMenu() {
		slidingMenu.showContent();
		if (subPanel.isShown()) {
			slideOutRight(subPanel, 0);
		}
		if (genderPanel.isShown()) {
			slideOutRight(genderPanel, 0);
		}
		slideInLeft(listPanel, 0);

	}

	/**
	 * Must run after initViews. sections may still be null here, and the first highlighted row
	 * comes from AppConfig.getPlusChannel().
	 */
	private void setupAdapters() {
		headerBackground.setBackgroundResource(Utils.getChannelBannerRes());
		footerBackground.setBackgroundResource(Utils.getChannelBannerRes());
		subAdapter = new SortNameAdapter(context);

		mainAdapter = new SortListAdapter(context, sections);
		mainList.setAdapter(mainAdapter);

		mainAdapter.setSelectedId(AppConfig.getPlusChannel());
		mainAdapter.notifyDataSetChanged();

		subList.setAdapter(subAdapter);

		applyGender(AppConfig.getCategory(), sections);
	}

	/**
	 * Does nothing while the map is null or lacks currentId. For a match, the category sets the
	 * global values: MAN gives "1,3" with channelId1, WOMAN gives "2,3" with channelId2, and every
	 * other category gives an empty gender with channelId3.
	 */
	private void updateCheckMarks(int currentId,
			HashMap<Integer, ImageView> checkMarks, Category category) {
		if (checkMarks != null) {
			for (int n : checkMarks.keySet()) {
				if (n == currentId) {
					switch (category) {
					case MAN:
						YohoBuyApplicationLike.GUANG_GENDER = "1,3";
						YohoBuyApplicationLike.PLUS_CHANNEL = AppConfig.channelId1;
						break;
					case WOMAN:
						YohoBuyApplicationLike.GUANG_GENDER = "2,3";
						YohoBuyApplicationLike.PLUS_CHANNEL = AppConfig.channelId2;
						break;
					case KID:
						YohoBuyApplicationLike.GUANG_GENDER = "";
						YohoBuyApplicationLike.PLUS_CHANNEL = AppConfig.channelId3;
						break;
					case LIFE_STYLE:
						YohoBuyApplicationLike.GUANG_GENDER = "";
						YohoBuyApplicationLike.PLUS_CHANNEL = AppConfig.channelId3;
						break;
					default:
						YohoBuyApplicationLike.GUANG_GENDER = "";
						YohoBuyApplicationLike.PLUS_CHANNEL = AppConfig.channelId3;
						break;

					}
				}
			}
		}

	}

	/**
	 * Each gender option updates the globals for its category, snaps back to the list and posts
	 * "refreshbygender"; header_bg uses ALL, which reaches the default branch of updateCheckMarks.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.list_man:
			updateCheckMarks(v.getId(), checkMarks, Category.MAN);
			resetMenu();
			EventBus.getDefault().post("refreshbygender");
			break;
		case R.id.list_women:
			updateCheckMarks(v.getId(), checkMarks, Category.WOMAN);
			resetMenu();
			EventBus.getDefault().post("refreshbygender");
			break;
		case R.id.header_bg:
			updateCheckMarks(v.getId(), checkMarks, Category.ALL);
			resetMenu();
			EventBus.getDefault().post("refreshbygender");
			break;
		default:
			break;
		}
	}

	/**
	 * Slides in from 80% of the screen width to 0; with SCREEN_W 1080 it starts at 864 px. The
	 * view becomes visible when the animation starts.
	 */
	private void slideInRight(final LinearLayout view, long duration) {
		ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationX",
				new float[] { 0.8F * YohoBuyApplicationLike.SCREEN_W, 0 });
		anim.setDuration(duration);
		anim.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationStart(Animator animation) {
				view.setVisibility(View.VISIBLE);
				super.onAnimationStart(animation);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
			}

		});
		anim.start();
	}

	private void slideInLeft(final LinearLayout view, long duration) {
		ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationX",
				new float[] { -0.8F * YohoBuyApplicationLike.SCREEN_W, 0 });
		anim.setDuration(duration);
		anim.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationStart(Animator animation) {
				view.setVisibility(View.VISIBLE);
				super.onAnimationStart(animation);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
			}

		});
		anim.start();
	}

	/**
	 * Slides to 80% of the screen width and hides the view only when the animation ends, so
	 * isShown stays true until then.
	 */
	private void slideOutRight(final LinearLayout view, long duration) {
		ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationX",
				new float[] { 0, 0.8F * YohoBuyApplicationLike.SCREEN_W });
		anim.setDuration(duration);
		anim.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				view.setVisibility(View.GONE);
				super.onAnimationEnd(animation);
			}

		});
		anim.start();
	}

	/**
	 * Its end callback also re-enables the main list, which releases the disable set by the item
	 * click.
	 */
	private void slideOutLeft(final LinearLayout view, long duration) {
		ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationX",
				new float[] { 0, -0.8F * YohoBuyApplicationLike.SCREEN_W });
		anim.setDuration(duration);
		anim.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				view.setVisibility(View.GONE);
				mainList.setEnabled(true);
				super.onAnimationEnd(animation);
			}

		});
		anim.start();
	}

	/**
	 * Fills the sub adapter with the group's items as the animation starts, so the panel never
	 * slides in with stale rows.
	 */
	private void slideInSubMenu(final LinearLayout view,
			final List<SortItem> items, long duration) {
		ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationX",
				new float[] { 0.8F * YohoBuyApplicationLike.SCREEN_W, 0 });
		anim.setDuration(duration);
		anim.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationStart(Animator animation) {
				subAdapter.setItems(items);
				super.onAnimationStart(animation);
				view.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
			}

		});
		anim.start();
	}

	/**
	 * Hides whichever panel is shown, checking the sub panel first, then slides the main list back
	 * in.
	 */
	public void closeSubMenus() {
		if (subPanel.isShown()) {
			slideOutRight(subPanel, 300);
		} else if (genderPanel.isShown()) {
			slideOutRight(genderPanel, 300);
		}
		slideInLeft(listPanel, 300);
	}

	// 判断当前打开的二级界面subPanel是否显示
	public boolean isSubMenuShown() {
		// isShown also needs visible ancestors, and the gender panel counts as a sub menu here.
		if (subPanel.isShown()) {
			return true;
		} else if (genderPanel.isShown()) {
			return true;
		}
		return false;
	}

	/**
	 * Footer row under the main list; a tap on it gives a negative id, which opens the gender
	 * panel.
	 */
	private LinearLayout footerView;

	private ImageView footerImage;

	private TextView hintText;

	private TextView sortName, sortNameEn;

}

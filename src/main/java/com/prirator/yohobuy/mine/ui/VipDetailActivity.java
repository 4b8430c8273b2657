/*
 * Shows the VIP privilege list. initData requests privilege info on a pool thread and, on success,
 * inflates one row per item into the container, switching the status layout between loading,
 * content and failure views. Tapping the failure view retries the same request. Each row reports a
 * click event with its 1-based position and id, then opens a screen chosen by the item id:
 * VIP-price listings for ids 1 to 3 and 10, a message list for 9, and a privilege detail screen
 * for 4, 5, 6 and 8. Other ids only send the event.
 */
package com.prirator.yohobuy.mine.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prirator.AppConfig;
import com.prirator.react.ui.RNMessageListActivity;
import com.prirator.react.ui.RNVipPrivilegeActivity;
import com.prirator.yohobuy.R;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.publicmodel.PrivilegeInfo;
import com.prirator.yohobuy.widget.StatusSwitchLayout;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.HashMap;
import java.util.Map;

import unnamed.HttpStateTask;
import unnamed.AbstractTaskCallback;
import unnamed.ApiServiceFactory;
import unnamed.ApiResult;
import unnamed.EventTracker;
import unnamed.ActionIntentUtil;
import cn.cyretix.util.Logger;

public class VipDetailActivity extends BaseActivity {

	private ScrollView scrollView;
	private StatusSwitchLayout statusLayout;
	private LinearLayout privilegeContainer;
	/**
	 * Maps a privilege id to its 1-based row position; for example, id 9 in the third row maps to
	 * 3. It is filled in showPrivileges and read by the click event, and a repeated id keeps its
	 * last position.
	 */
	private Map<Integer, Integer> privilegeIndexMap = new HashMap<>();

	public VipDetailActivity() {
		super(R.layout.activity_vip_detail);
	}

	@Override
	protected void initViews() {
		scrollView = (ScrollView) findView(R.id.scrollview);
		statusLayout = (StatusSwitchLayout) findView(R.id.status_switch_layout);
		privilegeContainer = (LinearLayout) findView(R.id.privilege_container);

		// The scroll view becomes the status layout's content, so showContentView and
		// showFailureView swap between it and the failure view.
		statusLayout.setContentView(scrollView);
	}

	@Override
	protected void bindListeners() {
		statusLayout.getFailureLayout().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The retry shows the loading view and then reruns the same request as
						// initData.
						statusLayout.showLoadingView();
						onPageShown();
					}
				});
	}

	@Override
	protected void initData() {
		onPageShown();
	}

	private void onPageShown() {
		HttpStateTask.Builder builder = new HttpStateTask.Builder(
				this);
		builder.setListener(new AbstractTaskCallback() {

			@Override
			public Object onInBackground(Object[] params) {
				return fetchPrivileges(params);
			}

			@Override
			public void onResultFail(Object result) {
				handleFail((ApiResult) result);
			}

			@Override
			public void onResultSuccess(Object result) {
				handleSuccess((ApiResult) result);
			}

			public ApiResult fetchPrivileges(Object... params) {
				return ApiServiceFactory.getSearchApi().getPrivilegeInfo();
			}

			public void handleSuccess(ApiResult result) {
				// A result arriving after the activity has started finishing is dropped.
				if (isFinishing()) {
					return;
				}
				PrivilegeInfo info = (PrivilegeInfo) result;
				if (info != null) {
					showPrivileges(info);
				} else {
					statusLayout.showFailureView();
				}
			}

			public void handleFail(ApiResult result) {
				showShortToast(result.getMessage());
				statusLayout.showFailureView();
			}

			@Override
			public void onResultExcepiton() {
				// An exception in the task leads to the same failure view, from which the user can
				// retry.
				statusLayout.showFailureView();
			}
		});
		builder.build().executeOnPool();
	}

	private void showPrivileges(PrivilegeInfo info) {
		try {
			// Missing or empty data counts as a failure, so the user gets the retry view.
			if (info == null || info.getData() == null || info.getData().size() == 0) {
				statusLayout.showFailureView();
				return;
			}
			int size = info.getData().size();
			if (size > 0) {
				statusLayout.showContentView();
				LayoutInflater layoutInflater = (LayoutInflater) this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				for (int i = 0; i < size; i++) {
					final PrivilegeInfo.Item item = info.getData().get(i);
					View view = layoutInflater.inflate(
							R.layout.item_vip_privilege, null);
					if (view == null) {
						continue;
					}
					privilegeIndexMap.put(item.getId(), i + 1);
					((TextView) view.findViewById(R.id.title)).setText(item
							.getTitle());
					((TextView) view.findViewById(R.id.desc)).setText(item
							.getDescription());
					((YohobuyImageView) view.findViewById(R.id.privilegeIV))
							.setImageUrl(item.getPic());
					// Each row gets the full width and a fixed height taken from
					// yoho_object_45_dp.
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT, getResources()
									.getDimensionPixelSize(
											R.dimen.yoho_object_45_dp));
					privilegeContainer.addView(view, layoutParams);

					view.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							EventTracker.reportEventWithParams(VipDetailActivity.this, "YB_MY_VIP_ALL_PRIVILEGE_C", 
									new Object[]{"PRI_INDEX", privilegeIndexMap.get(item.getId()), 
															"PRI_ID", item.getId()});

							switch (item.getId()) {
							case 1:
							case 2:
							case 3:
								try {
									HashMap<String, String> map = new HashMap<>();
									map.put("gender", AppConfig.getGenderFilter());
									map.put("title", "VIP价开启");
									// For ids 1 to 3 the item id itself is sent as the VIP level,
									// so id 2 sends "2"; id 10 below always sends "3".
									map.put("user_vip_level", item.getId() + "");
									map.put("from_place", "fromVipLevel");
									// Any exception while opening the action is swallowed, so the
									// click ends without navigating.
									ActionIntentUtil.getInstance().openActionWithParams(VipDetailActivity.this, "go.vippro", map, false);
								} catch (Exception e) {
								}
								break;
							case 10:{
								try {
									HashMap<String, String> map = new HashMap<>();
									map.put("gender", AppConfig.getGenderFilter());
									map.put("title", "VIP专享");
									map.put("user_vip_level", "3");
									map.put("from_place", "fromVipLevel");
									ActionIntentUtil.getInstance().openActionWithParams(VipDetailActivity.this, "go.vippro", map, false);
								} catch (Exception e) {
								}
							}break;
							case 9:
								Intent intent = new Intent(
										VipDetailActivity.this,
										RNMessageListActivity.class);
								// Opens message list 5 under the name 活动推荐.
								intent.putExtra("listId", 5);
								intent.putExtra("listName", "活动推荐");
								startActivity(intent);
								break;
							case 5:
							case 6:
							case 8:
							case 4: {
								Intent intent1 = new Intent(VipDetailActivity.this, RNVipPrivilegeActivity.class);
								intent1.putExtra("privilegeName", item.getTitle());
								// The detail screen always receives level "3", together with the
								// item's title and id.
								intent1.putExtra("userLevel", "3");
								intent1.putExtra("privilegeId", item.getId());
								startActivity(intent1);
								break;
							}
							default:
								break;
							}
						}
					});
				}
			}
		} catch (Throwable e) {
			// Any error while building rows is only logged, and rows added before it stay in the
			// container.
			Logger.e("VipDetailActivity", "initData error");
		}
	}

}

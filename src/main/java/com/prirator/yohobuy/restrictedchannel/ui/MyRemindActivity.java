/*
 * Loads the user's reminder products in the background and splits them into groups. Each run of
 * consecutive items that share the same sale time becomes one group. One RestrictedChannelView per
 * group is added to a vertical container. The empty view is shown when nothing comes back or the
 * request fails, and the button opens the restricted channel main screen.
 */
package com.prirator.yohobuy.restrictedchannel.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.prirator.R;
import com.prirator.yohobuy.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.HttpStateTask;
import unnamed.ReminderProduct;
import unnamed.RemindListResponse;

public class MyRemindActivity extends BaseActivity {

	private ScrollView scrollView;
	private LinearLayout listContainer;
	private LinearLayout emptyView;
	private Button remindButton;

	private List<ReminderProduct> reminders;
	/**
	 * Sale time of the group currently being built while grouping.
	 */
	private String lastSaleTime = "";
	/**
	 * One inner list per run of equal sale times, in server order. Grouping appends to this field.
	 */
	private List<List<ReminderProduct>> groupedReminders = new ArrayList<List<ReminderProduct>>();

	public MyRemindActivity() {
		super(R.layout.act_remind);
	}

	@Override
	protected void initViews() {
		scrollView = (ScrollView) findView(R.id.scrollView);
		listContainer = (LinearLayout) findView(R.id.list_container);
		emptyView = (LinearLayout) findView(2131756058);
		remindButton = (Button) findView(R.id.btn_remind);

	}

	@Override
	protected void bindListeners() {
		remindButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activityContext,
						RestrictedChannelMainActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initData() {
		onPageShown();
	}

	public void onPageShown() {
		new HttpStateTask.Builder(activityContext)
				.setListener(new AbstractTaskCallback() {

					@Override
					public Object onInBackground(Object... params) {
						return fetchReminders(params);
					}

					@Override
					public void onResultFail(Object data) {
						handleFail((ApiResult) data);
					}

					@Override
					public void onResultNoData(Object data) {
						handleNoData((ApiResult) data);
					}

					@Override
					public void onResultSuccess(Object data) {
						handleSuccess((ApiResult) data);
					}

					public ApiResult fetchReminders(Object... params) {
						return ApiServiceFactory.getCommentApi().deleteComment("aFP_MyRemind");
					}

					public void handleSuccess(ApiResult result) {
						RemindListResponse response = (RemindListResponse) result;
						if (response != null && response.getData() != null && response.getData().size()>0) {
							reminders = response.getData();
							// Example: sale times A, A, B. Indices 0 and 1 both go into list; at
							// index 2, a copy of [r0, r1] is stored and list restarts as [r2].
							// Because that is the last index, it is stored too, giving [[r0, r1],
							// [r2]]. Only adjacent items are merged, so A, B, A gives three
							// groups.
							lastSaleTime = reminders.get(0).getSaleTime();
							List<ReminderProduct> list = new ArrayList<ReminderProduct>();
							for (int i = 0; i < reminders.size(); i++) {
								String nowSaleTime = reminders.get(i).getSaleTime();
								if (lastSaleTime.equals(nowSaleTime)) {
									// 添加对象到list中
									list.add(reminders.get(i));
									// The final element closes the last group, since no later
									// sale-time change would store it.
									if (i == reminders.size() - 1) {
										groupedReminders.add(list);
									}
								} else {
									// 开始新的分组
									lastSaleTime = nowSaleTime;
									// A copy is stored because list is cleared and reused for the
									// next group.
									List<ReminderProduct> templist = new ArrayList<ReminderProduct>();
									templist.addAll(list);
									// 上个list添加到数组中
									groupedReminders.add(templist);
									list.clear();
									// 重新开始新的list
									list.add(reminders.get(i));
									if (i == reminders.size() - 1) {
										groupedReminders.add(list);
									}
								}
							}

							// Each group becomes one view stacked in the container inside the
							// scroll view.
							for (int m = 0; m < groupedReminders.size(); m++) {
								RestrictedChannelView restrictedChannelView = new RestrictedChannelView(
										activityContext, groupedReminders.get(m));
								listContainer.addView(restrictedChannelView);
							}
						} else {
							emptyView.setVisibility(View.VISIBLE);
						}
					}

					public void handleFail(ApiResult result) {
						emptyView.setVisibility(View.VISIBLE);
					}

					// Unlike the fail path, the no-data path also calls the base handler after
					// showing the empty view.
					public void handleNoData(ApiResult result) {
						emptyView.setVisibility(View.VISIBLE);
						super.onResultNoData(result);
					}

				}).build().executeOnPool();
	}
}

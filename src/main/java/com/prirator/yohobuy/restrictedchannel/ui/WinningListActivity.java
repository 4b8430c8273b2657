/*
 * Lists the winners of one restricted-purchase activity in a two-column grid, 20 per page.
 * initData reads the activity id from the intent, then either requests the first page or finishes
 * when the id is null or empty. Pull-up advances pageIndex and calls onPageShown, which runs a
 * task with the shared requestCallback. On success the callback appends rows to WinnerAdapter and
 * disables pulling once the reported page reaches the total, and failure paths roll pageIndex
 * back.
 */
package com.prirator.yohobuy.restrictedchannel.ui;

import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.widget.Toast;

import cn.handmark.pulltorefresh.library.AutoLoadRecyclerView;
import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import com.prirator.R;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.widget.ToastHelper;

import java.util.List;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.HttpStateTask;
import unnamed.LuckyUserList;
import unnamed.WinnerAdapter;

public class WinningListActivity extends BaseActivity {
	/**
	 * Intent extra key for the activity id. Without it, the screen closes at once.
	 */
	private static String activityIdExtra = "limit_activity_id";
	private PullToRefreshRecyclerView recyclerView;
	private WinnerAdapter winningAdapter;
	private final int pageSize = 20;
	/**
	 * One-based page index, read by fetchData when the request runs.
	 */
	private int pageIndex = 1;
	private String activityId = "";

	public WinningListActivity() {
		super(R.layout.activity_winning_list);
	}

	@Override
	protected void initViews() {
		recyclerView = (PullToRefreshRecyclerView) findView(R.id.prrv_winner_list);
	}

	@Override
	protected void bindListeners() {
		recyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<AutoLoadRecyclerView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<AutoLoadRecyclerView> refreshView) {
				recyclerView.onRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<AutoLoadRecyclerView> refreshView) {
				// The page index is advanced before the request runs, and a failed load rolls it
				// back.
				pageIndex++;
				onPageShown();
				recyclerView.onRefreshComplete();
			}
		});
	}

	@Override
	protected void initData() {
		activityId = getIntent().getStringExtra(activityIdExtra);

		// Only pull-up is enabled, so the list grows page by page and is never reset.
		recyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		recyclerView.setLayoutManager(new GridLayoutManager(activityContext, 2));
		winningAdapter = new WinnerAdapter(activityContext);
		recyclerView.setAdapter(winningAdapter);

		if (!TextUtils.isEmpty(activityId)) {
			onPageShown();
		} else {
			finish();
		}
	}

	/**
	 * One callback instance is reused for every request. It reads activityId and pageIndex from
	 * the activity at request time.
	 */
	AbstractTaskCallback requestCallback = new AbstractTaskCallback() {

		// Untyped task callbacks forward to the typed handlers below.
		@Override
		public Object onInBackground(Object[] params) {
			return fetchData(params);
		}

		@Override
		public void onResultFail(Object result) {
			handleFail((ApiResult) result);
		}

		@Override
		public void onResultNoData(Object result) {
			handleNoData((ApiResult) result);
		}

		@Override
		public void onResultSuccess(Object result) {
			handleSuccess((ApiResult) result);
		}

		public ApiResult fetchData(Object... params) {
			return ApiServiceFactory.getCategoryApi().fetch(activityId, pageIndex, pageSize, "aFP_QueueResult");
		}

		public void handleSuccess(ApiResult result) {
			LuckyUserList.Data data = ((LuckyUserList) result).getData();
			int pageTotal = data.getPage_total();
			int currentPage = data.getPage();
			List<LuckyUserList.Item> items = data.getList();
			// Uses the page number from the response, not pageIndex. Example: page 3 of 3 disables
			// pulling, so no fourth request is made, while page 2 of 3 leaves pull-up on.
			if (currentPage >= pageTotal) {
				recyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
			}
			// Rows are appended after the adapter's existing items.
			winningAdapter.addItems(items);
			int count = winningAdapter.getItemCount();
			winningAdapter.notifyDataSetChanged();
		}

		public void handleFail(ApiResult result) {
			ToastHelper.makeText(activityContext, result.getMessage(), Toast.LENGTH_SHORT).show();
			rollbackPage();
		}

		public void handleNoData(ApiResult result) {
		}

		@Override
		public void onResultExcepiton() {
			rollbackPage();
		}
	};

	/**
	 * Never goes below 1, so a failed first page retries page 1.
	 */
	private void rollbackPage() {
		if (pageIndex > 1) {
			pageIndex--;
		}
	}

	/**
	 * Each call builds a new task that requests the current pageIndex.
	 */
	private void onPageShown() {
		HttpStateTask task = new HttpStateTask.Builder(activityContext).setListener(requestCallback).build();
		task.executeOnPool();
	}
}

/*
 * Shows the user's coin total and a paged list of coin changes. initData sets up the adapter and
 * starts two background tasks on a pool with no fixed order: one loads the total and stores
 * coinCode, the other loads page currentPage, 15 rows per page, into the adapter. Pull-up raises
 * the page number, and pull-down resets it to 1 and clears the list. The task callbacks and the
 * gesture handlers share currentPage, totalPages and coinCode. The help button needs coinCode, so
 * it shows a toast until the total request succeeds.
 */
package com.prirator.yohobuy.mine.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import cn.handmark.pulltorefresh.library.PullToRefreshListView;
import cn.cyretix.basetask.widget.NormalStateView;
import cn.cyretix.basetask.widget.StateOptions;

import com.prirator.yohobuy.R;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.publicmodel.CoinChangeList;
import com.prirator.yohobuy.publicmodel.CoinTotal;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.ToastHelper;

import java.util.HashMap;

import unnamed.AbstractTaskCallback;
import unnamed.ActionIntentUtil;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.HttpStateTask;
import unnamed.MessageAdapter;

public class YohoCoinActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton backButton;
	private ImageButton helpButton;
	/**
	 * Stays null until the total request succeeds; onClick uses that to choose between a toast and
	 * the help page.
	 */
	private String coinCode = null;

	private TextView totalCoinText;
	private PullToRefreshListView refreshListView;
	private ListView listView;
	protected NormalStateView stateView;
	protected boolean loaded = false;
	protected boolean pending = false;
	/**
	 * The page number starts at 1. totalPages stays 0 until the first list result arrives.
	 */
	private int currentPage = 1;
	private int totalPages;

	private MessageAdapter coinAdapter;

	private View topBackground;

	/**
	 * These options go only to the list task together with stateView, so its loading and error
	 * states appear there.
	 */
	protected StateOptions loadingConfig = new StateOptions.Builder()
			.setCornerRes(2130841838)
			.setAltTextRes(2131298694).setShowButton(true)
			.setBtnTextRes(2131297481).build();

	public YohoCoinActivity() {
		super(2130968845);
	}

	@Override
	protected void initViews() {
		backButton = (ImageButton) findView(R.id.ib_top_back);
		helpButton = (ImageButton) findView(R.id.ib_top_help);
		refreshListView = (PullToRefreshListView) findView(R.id.pull_refresh_coin_list);
		stateView = (NormalStateView) findView(R.id.state_view);
		listView = refreshListView.getRefreshableView();
		// Only the pull-from-end gesture is enabled, and it drives onPullUpLoadMore.
		refreshListView.setMode(Mode.PULL_FROM_END);
		totalCoinText = (TextView) findView(R.id.tv_total_coin);
	}

	@Override
	protected void bindListeners() {
		backButton.setOnClickListener(this);
		helpButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		coinAdapter = new MessageAdapter(activityContext);
		listView.setAdapter(coinAdapter);
		topBackground = findView(R.id.coin_top_background);
		topBackground.setBackgroundResource(Utils.getChannelIconRes());

		onPageShown();
		initReceivers();

		refreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						onPullDownRefresh(refreshView);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						onPullUpLoadMore(refreshView);
					}
				});
	}

	protected void onPullDownRefresh(
			PullToRefreshBase<ListView> refreshView) {
		// Clearing the adapter before the reload of page 1 stops old rows from staying next to the
		// new ones.
		currentPage = 1;
		coinAdapter.clearItems();
		initReceivers();
	}

	protected void onPullUpLoadMore(
			PullToRefreshBase<ListView> refreshView) {
		// For example, with totalPages 3 and currentPage 3, a pull-up makes it 4. Paging is then
		// disabled, the refresh indicator is ended and a toast is shown. Before any list result
		// arrives, totalPages is 0, so the first pull-up takes this branch.
		currentPage++;
		if (currentPage > totalPages) {
			refreshListView.setMode(Mode.DISABLED);
			refreshView.onRefreshComplete();
			showShortToast("已经是最底部啦~");
		} else {
			initReceivers();
		}
	}

	/**
	 * 页面显示获取数据，目前是获取优币总额
	 */
	private void onPageShown() {
		new HttpStateTask.Builder(activityContext)
				.setListener(new AbstractTaskCallback() {

					@Override
					public Object onInBackground(Object[] params) {
						return fetchCoinTotal(params);
					}

					@Override
					public void onResultFail(Object ret) {
						onTotalFailed((ApiResult) ret);
					}

					@Override
					public void onResultSuccess(Object ret) {
						updateCoinTotal((ApiResult) ret);
					}

					public ApiResult fetchCoinTotal(Object... args) {
						return ApiServiceFactory.getSearchApi().getCoinTotal();
					}

					public void updateCoinTotal(ApiResult result) {
						CoinTotal resultData = (CoinTotal) result;
						coinCode = resultData.getData().getCode();
						int total = resultData.getData().getTotal();
						// Appending "" passes a String; setText with a bare int would be treated
						// as a string resource id.
						totalCoinText.setText(total + "");
					}

					// On failure the total text and coinCode keep their earlier values.
					public void onTotalFailed(ApiResult result) {
					}

				}).build().executeOnPool();
	}

	/**
	 * 初始化优币变化列表数据
	 */
	private void initReceivers() {
		new HttpStateTask.Builder(activityContext)
				.setStateView(stateView)
				.setListener(new AbstractTaskCallback() {

					@Override
					public Object onInBackground(Object[] params) {
						return fetchCoinList(params);
					}

					@Override
					public void onResultFail(Object ret) {
						showCoinListFailure((ApiResult) ret);
					}

					@Override
					public void onResultSuccess(Object ret) {
						showCoinList((ApiResult) ret);
					}

					public ApiResult fetchCoinList(Object... args) {

						// The page number is sent as a string, and the page size is fixed at 15.
						return ApiServiceFactory.getSearchApi().getCoinChanges(
								currentPage + "", "15");
					}

					public void showCoinList(ApiResult result) {
						CoinChangeList resultData = (CoinChangeList) result;
						totalPages = resultData.getData().getPage_total();
						// A page with an empty coin list adds nothing to the adapter.
						if (resultData != null
								&& resultData.getData().getCoinlist().size() > 0) {
							coinAdapter.addItems(resultData.getData()
									.getCoinlist());
						}
					}

					public void showCoinListFailure(ApiResult result) {
						stepBack();
						showShortToast("未获取到信息");
					}

					@Override
					public void onResultExcepiton() {
						stepBack();
					}

					@Override
					public void onInvalidNetWork() {
						stepBack();
					}

					// A failed later page is requested again on the next pull-up.
					private void stepBack() {
						// Page 1 is the floor, so a failed first load keeps currentPage at 1 and a
						// retry loads it again.
						if (currentPage > 1) {
							currentPage--;
						}
					}

					@Override
					public void onAgainTask() {
						super.onAgainTask();
						initReceivers();
						onPageShown();
					}

					@Override
					public void onDoSomething() {
						ActionIntentUtil.getInstance().openActionWithParams(
								YohoCoinActivity.this, "go.new",
								new HashMap<String, String>(), false);
					}

				}).setOptions(loadingConfig).setRefreshView(refreshListView)
				.build().executeOnPool();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ib_top_back:
			finish();
			break;
		case R.id.ib_top_help:
			if (coinCode == null) {
				ToastHelper.makeTextRes(activityContext,
						2131298693,
						Toast.LENGTH_SHORT).show();
			} else {
				openHelp();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 打开优币帮助页面
	 */
	private void openHelp() {
		// Builds the help request only while activityContext is set; otherwise the click does
		// nothing.
		if (activityContext != null) {
			String title = getString(2131298695);
			// The help URL is built by the API helper with the key "code" and the stored coinCode,
			// which onClick has already checked is not null.
			String url = ApiServiceFactory.getSearchApi().getHelpDetailHtml("code", coinCode);
			Bundle extras = new Bundle();
			extras.putString("helpTitle",
					title);
			extras.putString("helpUrl", url);
			extras.putBoolean("HELP_URL_FROMAPI", true);
			Intent intent = new Intent(this, HelpInfoActivity.class);
			intent.putExtras(extras);
			startActivity(intent);
		}
	}

}

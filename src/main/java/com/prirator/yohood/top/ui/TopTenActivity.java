/*
 * Shows the top-ten tag list and opens the category list of a tapped tag. initData sets a fixed
 * "TOP 10" title and starts an HttpStateTask, whose callback loads the tags through the config API
 * and appends them to the TagListAdapter on success. A tap packs the tag's id and name under
 * "tag_id" and "title", the keys CategoryTopActivity reads in its own initData. initViews must run
 * before bindListeners and initData, because both use the views it looks up.
 */
package com.prirator.yohood.top.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyretix.basetask.widget.NormalStateView;
import cn.cyretix.basetask.widget.StateOptions;

import com.prirator.R;
import com.prirator.yohobuy.base.BaseActivity;

import java.util.List;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.HttpStateTask;
import unnamed.TagItem;
import unnamed.TagListAdapter;
import unnamed.TopModulesResponse;

public class TopTenActivity extends BaseActivity {
	private NormalStateView stateView;
	private StateOptions stateConfig;
	private TextView titleView;
	private ImageButton backButton;
	private ListView listView;
	private TagListAdapter adapter;

	public TopTenActivity() {
		super(2130968848);
	}

	@Override
	protected void initViews() {
		stateView = (NormalStateView) findView(R.id.page_state_view);
		stateConfig = new StateOptions.Builder().setFullscreen(true).build();
		listView = (ListView) findView(2131756845);
		titleView = (TextView) findView(R.id.topbar_title);
		backButton = (ImageButton) findView(R.id.topbar_back_btn);
	}

	@Override
	protected void bindListeners() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				List<TagItem> tagItems = adapter.getItems();
				// Taps are ignored while the adapter list is null or empty.
				if (null != tagItems && tagItems.size() > 0) {
					TagItem currentItem = tagItems.get(position);
					String tagId = currentItem.getTag_id();
					String tagName = currentItem.getTag_name();

					Bundle bundle = new Bundle();
					// The key names must match what CategoryTopActivity.initData reads, or the
					// next page gets a null tag id and title.
					bundle.putString("tag_id", tagId);
					bundle.putString("title", tagName);
					Intent intent = new Intent();
					intent.setClass(activityContext, CategoryTopActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		titleView.setText("TOP 10");
		onPageShown();

		adapter = new TagListAdapter(activityContext);
		listView.setAdapter(adapter);
	}

	/**
	 * A fresh task per call lets onAgainTask repeat the request with the same state view and
	 * full-screen options.
	 */
	private void onPageShown() {
		HttpStateTask task = new HttpStateTask.Builder(activityContext).setStateView(stateView)
				.setOptions(stateConfig).setListener(requestCallback).build();
		task.executeOnPool();
	}

	private AbstractTaskCallback<ApiResult> requestCallback = new AbstractTaskCallback<ApiResult>() {
		@Override
		public ApiResult onInBackground(Object... args) {
			return loadData(args);
		}

		@Override
		public void onResultSuccess(ApiResult result) {
			handleSuccess(result);
		}

		@Override
		public void onResultFail(ApiResult result) {
			handleFail(result);
		}

		@Override
		public void onAgainTask() {
			onPageShown();
		}

		@Override
		public void onInvalidNetWork() {
			// Only a long toast is shown here; no retry is started.
			showLongToastRes(2131297630);
		}

		public ApiResult loadData(Object... args) {
			return ApiServiceFactory.getConfigApi().getTopTenTags();
		}

		public void handleSuccess(ApiResult result) {
			// The cast assumes the tag call returns a TopModulesResponse. Its list is appended to
			// the adapter, not swapped in.
			TopModulesResponse response = (TopModulesResponse) result;
			List<TagItem> data = response.getData();
			adapter.addItems(data);
		}

		public void handleFail(ApiResult result) {
			showShortToast(result.getMessage());
		};
	};

}

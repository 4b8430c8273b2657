/*
 * Lists the items filed under one tag and opens a detail page for the tapped item. initData reads
 * the "tag_id" and "title" extras, shows the title and starts an HttpStateTask. The task's
 * callback fetches the tag's items through the config API and, on success, appends the ModuleItem2
 * list to the adapter behind the ListView. A tap opens a product detail page when the item has a
 * URL, and a brand list otherwise. initViews must run before bindListeners and initData, because
 * both use the views it looks up.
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
import com.prirator.yohobuy.brand.ui.BrandDetailListActivity;
import com.prirator.yohobuy.product.ui.ProductDetailActivity;

import java.util.List;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.HttpStateTask;
import unnamed.ModuleItem2;
import unnamed.ModuleListAdapter;
import unnamed.TopProductListResponse;

public class CategoryTopActivity extends BaseActivity {
	private NormalStateView stateView;
	private StateOptions stateConfig;
	private TextView titleView;
	private ImageButton backButton;
	private ListView listView;
	private ModuleListAdapter adapter;

	/**
	 * Set from the launching intent in initData before the first request starts, and read by
	 * loadData each time the task runs, retries included. A missing extra leaves it null, and it
	 * is passed on as is.
	 */
	private String tagId;

	public CategoryTopActivity() {
		super(2130968847);
	}

	@Override
	protected void initViews() {
		stateView = (NormalStateView) findView(R.id.page_state_view);
		stateConfig = new StateOptions.Builder().setFullscreen(true).build();
		titleView = (TextView) findView(R.id.topbar_title);
		backButton = (ImageButton) findView(R.id.topbar_back_btn);
		listView = (ListView) findView(2131756844);
	}

	@Override
	protected void bindListeners() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				List<ModuleItem2> moduleItems = adapter.getItems();
				// A tap before any data has loaded finds a null or empty list and is ignored.
				if (null != moduleItems && moduleItems.size() > 0) {
					ModuleItem2 currentModuleItem = moduleItems.get(position);
					String itemUrl = currentModuleItem.getUrl();
					String brandName = currentModuleItem.getName();
					String idValue = currentModuleItem.getId();

					Bundle bundle = new Bundle();
					Intent intent = new Intent();
					// Any non-null URL, even an empty one, selects the product branch. The URL
					// itself is not forwarded, only the item id under "ProductSKN". Brand pages
					// get the id and the name instead.
					if (null != itemUrl) {
						bundle.putString("ProductSKN", idValue);
						intent.setClass(activityContext, ProductDetailActivity.class);
					} else {
						bundle.putString("brandId", idValue);
						bundle.putString("brandName", brandName);
						intent.setClass(activityContext, BrandDetailListActivity.class);
					}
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
		Intent intent = getIntent();
		tagId = intent.getStringExtra("tag_id");
		String title = intent.getStringExtra("title");
		titleView.setText(title);

		onPageShown();

		adapter = new ModuleListAdapter(activityContext);
		listView.setAdapter(adapter);
	}

	/**
	 * Builds a new task on each call, so onAgainTask can rerun the whole request with the same
	 * state view and options.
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
			showLongToastRes(2131297630);
		}

		public ApiResult loadData(Object... args) {
			// Reads the tagId field that initData set before the task was started.
			return ApiServiceFactory.getConfigApi().getCategoryProducts(tagId);
		}

		public void handleSuccess(ApiResult result) {
			TopProductListResponse response = (TopProductListResponse) result;
			// The cast assumes the config API answers this call with a TopProductListResponse.
			// addItems adds to what the adapter already holds rather than replacing it.
			List<ModuleItem2> data = response.getData();
			adapter.addItems(data);
		}

		public void handleFail(ApiResult result) {
			showShortToast(result.getMessage());
		};
	};

}

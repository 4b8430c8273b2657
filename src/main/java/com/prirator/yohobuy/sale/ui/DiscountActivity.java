/*
 * Shows a list of discount activities fetched from the recommend API, where each row has a cover
 * image, an optional title and a countdown or "ended" label. Every onResume shows the state view
 * and starts an HttpStateTask. The task callback fetches the list and, on success, replaces the
 * adapter items; a no-data or failed result shows the result message in a short toast. An optional
 * "channel" intent extra is sent with the request and forwarded when a cover tap opens
 * SpecialSubjectDetailListActivity with the activity id, product pool and title.
 */
package com.prirator.yohobuy.sale.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyretix.basetask.widget.NormalStateView;
import cn.cyretix.basetask.widget.StateOptions;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.react.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.base.BaseListAdapter;
import com.prirator.yohobuy.utils.DateUtils;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.YohoBuyActionBar;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityListResponse;
import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.HttpStateTask;

public class DiscountActivity extends BaseActivity {
	private YohoBuyActionBar actionBar;
	private NormalStateView stateView;
	private StateOptions stateConfig;
	private ListView listView;
	private DiscountAdapter adapter;
	/**
	 * Cover height in pixels, computed in initData; every row's cover view uses it, and so does
	 * the image request size.
	 */
	private int itemImageHeight;
	/**
	 * Taken from the launching intent; it may be null, and requestData then sends "".
	 */
	private String channel;
	public DiscountActivity() {
		super(R.layout.discount_activity_layout);
	}

	@Override
	protected void initViews() {
		actionBar = (YohoBuyActionBar) findView(R.id.actionbar);
		stateView = (NormalStateView)findView(R.id.state_view) ;
		stateConfig = new StateOptions.Builder().setFullscreen(true).build();
		listView = (ListView) findView(R.id.discount_activity_listview);
	}

	@Override
	protected void bindListeners() {
	}

	@Override
	protected void initData() {
		// Keeps a 640:250 width-to-height ratio with integer division; for example, a 1080 px
		// screen gives 1080*250/640 = 421.
		itemImageHeight = YohoBuyApplicationLike.SCREEN_W * 250 / 640;
		if(getIntent() != null){
			channel = getIntent().getStringExtra("channel");
		}
		adapter = new DiscountAdapter(this);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		// Loading on every resume means that coming back from a detail screen fetches the list
		// again.
		super.onResume();
		stateView.setVisibility(View.VISIBLE);
		onPageShown();
	}
	
	/**
	 * Also called by the callback's onAgainTask, so a retry runs exactly the same request with the
	 * same state view and options.
	 */
	private void onPageShown() {
		new HttpStateTask.Builder(this).setStateView(stateView).setOptions(stateConfig)
            .setListener(taskCallback).build().executeOnPool();
	}
	
	/**
	 * Sends each task outcome to the activity's handler methods; the background step returns the
	 * API result that the other hooks then receive.
	 */
	private AbstractTaskCallback<ApiResult> taskCallback = new AbstractTaskCallback<ApiResult>() {

		@Override
		public ApiResult onInBackground(Object... params) {
			return requestData(params);
		}

		@Override
		public void onResultSuccess(ApiResult result) {
			handleSuccess(result);
		}

		@Override
		public void onResultNoData(ApiResult result) {
			handleNoData(result);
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
			showToast(2131297630);
		}
	};
	
	public ApiResult requestData(Object... params) {
		// Both content type and type are fixed to "2"; only the channel argument varies between
		// launches.
		String content_type = "2";
		String type = "2";
		return ApiServiceFactory.getRecommendApi().getActivityList(content_type, type, TextUtils.isEmpty(channel)?"":channel);
	}

	/**
	 * Only a non-null response with non-null data replaces the adapter items; otherwise the list
	 * keeps what it showed before.
	 */
	public void handleSuccess(ApiResult result) {
		ActivityListResponse response = (ActivityListResponse) result;
		List<ActivityListResponse.ActivityItem> detailDatas = new ArrayList<ActivityListResponse.ActivityItem>();
		if (response != null && response.getData() != null) {
			detailDatas = response.getData();
			if (detailDatas != null) {
				adapter.setItems(detailDatas);
			}
		}
	}

	public void handleNoData(ApiResult result) {
		showShortToast(result.getMessage());
	}

	public void handleFail(ApiResult result) {
		showShortToast(result.getMessage());
	}
	
	class DiscountAdapter extends BaseListAdapter<ActivityListResponse.ActivityItem> {

		private LayoutInflater inflater2;

		public DiscountAdapter(Context context) {
			super(context);
			inflater2 = LayoutInflater.from(context);
		}

		@Override
		protected View getItemView(int position, View convertView,
				ViewGroup parent) {
			// Reuses the holder tagged on a recycled row; a new row is inflated and tagged only
			// when convertView is null.
			DiscountViewHolder holder;
			if (convertView == null) {
				holder = new DiscountViewHolder();
				convertView = inflater2.inflate(
						R.layout.special_subjects_item_layout, null);
				holder.cover = (YohobuyImageView) convertView
						.findViewById(R.id.special_subjects_item_product_cover);
				holder.title = (TextView) convertView
						.findViewById(R.id.special_subjects_item_product_title);
				holder.dayCountdown = (TextView) convertView
						.findViewById(R.id.special_subjects_item_day_countdown);
				holder.hourCountdown = (TextView) convertView
						.findViewById(R.id.special_subjects_item_hour_countdown);
				holder.endedText = (TextView) convertView
						.findViewById(R.id.special_subjects_item_ended);

				// The cover fills the row width, and its height is set once at inflation to
				// itemImageHeight.
				LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, itemImageHeight);
				holder.cover.setLayoutParams(llParams);

				convertView.setTag(holder);
			} else {
				holder = (DiscountViewHolder) convertView.getTag();
			}
			// Declared final so that the click listener below captures this row's item, not the
			// one at the time of a later click.
			final ActivityListResponse.ActivityItem activityItem = getItems()
					.get(position);

			String cover_url = activityItem.getCover_url();
			int w = YohoBuyApplicationLike.SCREEN_W;
			int h = itemImageHeight;
			// The image is requested at the screen width by itemImageHeight, the same size the
			// cover view is laid out at.
			String url = ImageUrlUtil.getImageUrl(cover_url, w, h);
			holder.cover.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
			holder.cover.setImageUrl(url);
			// The listener is set again on every bind, so a recycled row opens its current item
			// and not the one it first showed.
			holder.cover.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putInt("activityId", activityItem.getId());
					bundle.putInt("productPool", activityItem.getProduct_pool());
					bundle.putString("activityTitle", activityItem.getTitle());
					// The channel is forwarded only when it is non-empty; otherwise the detail
					// screen gets no "channel" key at all.
					if(!TextUtils.isEmpty(channel)){
						bundle.putString("channel", channel);
					}
					Intent intent = new Intent(DiscountActivity.this,
							SpecialSubjectDetailListActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});

			String title = activityItem.getTitle();
			// A null or "" title hides the view; any other title makes it visible again, which
			// resets a row that was recycled from a hidden one.
			if (title == null || "".equals(title)) {
				holder.title.setVisibility(View.GONE);
			} else {
				holder.title.setVisibility(View.VISIBLE);
				holder.title.setText(title);
			}

			// Left time is multiplied by 1000, so it is read as seconds; for example, 7200 becomes
			// 7 200 000 ms.
			long leftTime = activityItem.getLeft_time() * 1000L;
			// With no remaining time only the ended text shows, as on a freshly inflated row.
			if (leftTime == 0) {
				holder.dayCountdown.setVisibility(View.GONE);
				holder.hourCountdown.setVisibility(View.GONE);
				holder.endedText.setVisibility(View.VISIBLE);
				return convertView;
			}
			// Anything under one hour (3 600 000 ms) shows the ended label, the same as zero; for
			// example, 1800 s gives 1 800 000 ms and the row shows "ended".
			if (leftTime >= 60 * 60 * 1000) {
				holder.endedText.setVisibility(View.GONE);
			} else {
				holder.dayCountdown.setVisibility(View.GONE);
				holder.hourCountdown.setVisibility(View.GONE);
				holder.endedText.setVisibility(View.VISIBLE);
				return convertView;
			}
			Map<String, Long> timeMap = new HashMap<String, Long>();
			// DateUtils splits the milliseconds into "day_of_time" and "hour_of_time" entries,
			// which are unboxed to long below.
			timeMap = DateUtils.getDayHourMap(leftTime);
			if (timeMap != null) {
				long day = timeMap.get("day_of_time");
				long hour = timeMap.get("hour_of_time");
				// A non-zero day count fills the day template with both day and hour; a zero day
				// count fills the hour-only template and hides the day view.
				if (day != 0) {
					holder.hourCountdown.setVisibility(View.GONE);
					holder.dayCountdown.setVisibility(View.VISIBLE);
					String dayStr = String.format(getResources().getString(
							R.string.special_subject_day_count_down_string),
							day, hour);
					holder.dayCountdown.setText(dayStr);
				} else {
					holder.dayCountdown.setVisibility(View.GONE);
					holder.hourCountdown.setVisibility(View.VISIBLE);
					String hourStr = String
							.format(getResources()
									.getString(
											R.string.special_subject_hour_count_down_string),
									hour);
					holder.hourCountdown.setText(hourStr);
				}
			}
			return convertView;
		}

	}

	/**
	 * Caches the cover, the title and the three countdown-state views of
	 * special_subjects_item_layout.
	 */
	class DiscountViewHolder {
		YohobuyImageView cover;
		TextView title;
		TextView dayCountdown;
		TextView hourCountdown;
		TextView endedText;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Unregisters the action bar from its bus only when initViews found it.
		if(null != actionBar){
			actionBar.unregisterBus();
		}
	}
}

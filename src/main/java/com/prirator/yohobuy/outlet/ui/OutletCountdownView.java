/*
 * Shows outlet activities as a list of rows, each with a cover image, a title, an optional
 * promotion line and a countdown. A single runnable ticks once a second, adds one to
 * elapsedSeconds, and, while countdownEnabled is set, refreshes each row holder created so far.
 * Each row's remaining time is its endLeftTime in seconds minus elapsedSeconds, so every row
 * counts down from the same clock, which starts when the adapter is built. For pageType "3", rows
 * show a start time instead and a tap only shows a toast. Otherwise a tap opens
 * OutletDetailActivity unless the countdown has run out. stopCountdown removes the pending tick.
 */
package com.prirator.yohobuy.outlet.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.R;
import com.prirator.yohobuy.utils.DateUtils;
import com.prirator.yohobuy.utils.FormatUtils;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.NoScrollListview;
import com.prirator.yohobuy.widget.ToastHelper;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.EventTracker;
import com.prirator.yohobuy.outlet.model.OutletActivitys;

/**
 * outlet倒计时商品列表布局
 */
public class OutletCountdownView extends LinearLayout {
	private NoScrollListview listView;
	private CountdownAdapter adapter;
	/**
	 * Holders are added when a row is inflated and are not removed here; recycled rows reuse their
	 * holder.
	 */
	private List<CountdownItemHolder> viewHolders;//所有CountdownItemHolder的引用，用于不同item倒计时同步

	private List <OutletActivitys.OutletActivityItem> outletList = new ArrayList<OutletActivitys.OutletActivityItem>();
	private int imageWidth = YohoBuyApplicationLike.SCREEN_W;
	/**
	 * Integer division happens before the float conversion: for a 1080 px screen, 1080 * 300 / 640
	 * = 506.
	 */
	private float imageHeight = YohoBuyApplicationLike.SCREEN_W * 300 / 640; //固定图片比例（640 * 300）
	private HashMap<String, Integer> tagIndexMap = new HashMap<String, Integer>();
	/**
	 * Scratch values shared by all holders and overwritten on each refresh.
	 */
	private long remainingDays, remainingHours, remainingMinutes, remainingSeconds;
	private int floorIndex; // 第一个楼层的序列值
	/**
	 * Not reset by setListViewData; items loaded later are measured against the same running
	 * clock.
	 */
	private int elapsedSeconds; // 时钟流逝的秒数
	private boolean countdownEnabled = true; //控制是否对外显示倒计时

	private String pageType; //列表页面类型
	private String tabId;   //tab id

	private Handler handler = new Handler();
	/**
	 * Reposts itself whether or not countdownEnabled is set, so elapsedSeconds keeps counting
	 * while the display is paused and the rows are correct again when it resumes.
	 */
	private Runnable tickRunnable = new Runnable() {
		@Override
		public void run() {
			elapsedSeconds += 1;
			if (countdownEnabled) {
				// Locks the same list that getView adds to, so a holder is not added during the
				// loop.
				synchronized (viewHolders) {
					for (CountdownItemHolder itemHolder : viewHolders) {
						itemHolder.refreshCountdown();
					}
				}
			}
			handler.postDelayed(tickRunnable, 1000);
		}
	};

	public OutletCountdownView(Context context, String pageType, String tabId) {
		super(context);
		this.pageType = pageType;
		this.tabId = tabId;
		initView();
	}

	public void setIsUpdataCountdown(boolean enabled) {
		this.countdownEnabled = enabled;
	}

	/**
	 * Copies into this view's own list, so later changes to the caller's list do not affect the
	 * rows.
	 */
	public void setListViewData(List <OutletActivitys.OutletActivityItem> listData) {
		outletList.clear();
		outletList.addAll(listData);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Used as the base of F_INDEX in the floor click event.
	 */
	public void setFloorSize(int floorIndex) {
		this.floorIndex = floorIndex;
	}

	private void initView() {
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		inflate(getContext(), R.layout.outlet_countdown_layout, this);
		listView = (NoScrollListview) findViewById(R.id.countdown_list);
		adapter = new CountdownAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView <?> parent, View view, int position, long id) {
				if (pageType != null && "3".equals(pageType)) {
					ToastHelper.makeText(getContext(), getContext().getResources().getString(R.string.outlet_category_forecast_text), 3000).show();
				} else {
					Bundle bundle = new Bundle();
					if (position < outletList.size() && outletList.get(position) != null) {
						// Example: endLeftTime "3600" gives 3,600,000 ms; after 100 ticks l =
						// 3,500,000, which is positive, so the detail page opens. An unparsable
						// value counts as 0, so the row reads as ended.
						long endTimeSeconds = FormatUtils.parseIntOr(outletList.get(position).getEndLeftTime(), 0) * 1000L;
						long l = endTimeSeconds - elapsedSeconds * 1000;
						if (l < 0) {
							if (getContext() != null && !(getContext() instanceof Activity &&
									((Activity) getContext()).isFinishing())) {
								ToastHelper.makeText(getContext(), getContext().getString(R.string.count_down_end_text), Toast.LENGTH_SHORT).show();
							}
						} else {
							EventTracker.reportEventWithParams(getContext(), "YB_OUTLET_FLR_C",new Object[]
									{"TAB_ID", tabId, "F_ID","", "F_NAME", "", "F_URL", "", "F_INDEX", (floorIndex + position + 1), "I_INDEX", (position + 1)});

							bundle.putString("outlet_id", outletList.get(position).getId());
							bundle.putString("outlet_channel", outletList.get(position).getYhChannel());
							bundle.putString("productPool", outletList.get(position).getProductPoolId());
							Intent intent = new Intent(getContext(), OutletDetailActivity.class);
							intent.putExtras(bundle);
							getContext().startActivity(intent);
						}
					}
				}
			}
		});
	}

	/**
	 * The length of the run of digits, '.', '~' or the full-width '～' at the start. It returns -1
	 * for null and 0 when the text does not start with such a character. Example: "5折起" gives 1.
	 */
	private int countValidChars(String s) {
		if (s == null) {
			return -1;
		}
		Pattern p = Pattern.compile("^[0-9.~～]+");
		Matcher m = p.matcher(s);
		return m.find() ? m.end() : 0;
	}

	/**
	 * Removes the pending tick from this view's handler, which is where the runnable reposts
	 * itself after each run.
	 */
	public void stopCountdown() {
		if (handler != null) {
			handler.removeCallbacks(tickRunnable);
		}
	}

	/**
	 * Building this adapter creates the holder list and starts the clock; getItem and getItemId
	 * are placeholders, so callers read outletList directly.
	 */
	class CountdownAdapter extends BaseAdapter {
		private Handler handler = new Handler();

		public CountdownAdapter() {
			viewHolders = new ArrayList<CountdownItemHolder>();
			// The first tick runs on the adapter's own handler; every later one is posted to the
			// view's handler by the runnable.
			handler.post(tickRunnable);
		}

		@Override
		public int getCount() {
			return outletList == null ? 0 : outletList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CountdownItemHolder holder;
			// Only a newly inflated row registers a holder for ticks; a recycled row rebinds its
			// existing holder below.
			if (convertView == null) {
				holder = new CountdownItemHolder();
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.outlet_countdown_item_layout, null);
				holder.coverImage = (YohobuyImageView) convertView.findViewById(R.id.cover_big_imageview);
				holder.titleText = (TextView) convertView.findViewById(R.id.title_textview);
				holder.promotionText = (TextView) convertView.findViewById(R.id.promotion_textview);
				holder.countdownText = (TextView) convertView.findViewById(R.id.countdown_textview);
				convertView.setTag(holder);
				synchronized (viewHolders) {
					viewHolders.add(holder);
				}
			} else {
				holder = (CountdownItemHolder) convertView.getTag();
			}

			OutletActivitys.OutletActivityItem countdownItem = outletList.get(position);
			// A row that is missing cover, title or end time is cleared, and its holder stops
			// ticking the previous item.
			if (countdownItem == null || TextUtils.isEmpty(countdownItem.getCoverUrl()) || TextUtils.isEmpty(countdownItem.getTitle()) || TextUtils.isEmpty(countdownItem.getEndLeftTime())) {
				holder.bind(null);
				holder.titleText.setText("");
				holder.countdownText.setText("");
				holder.promotionText.setVisibility(GONE);
				holder.coverImage.setVisibility(INVISIBLE);
				return convertView;
			}
			holder.titleText.setText(countdownItem.getTitle());

			if (!TextUtils.isEmpty(countdownItem.getPromotionName())) {
				holder.promotionText.setVisibility(VISIBLE);
				// Example: "5折起" returns 1, so only the "5" is drawn at 16 dp and bold; "满99减10"
				// returns 0 and is shown unstyled.
				int indexOfSpace = countValidChars(countdownItem.getPromotionName());
				if (indexOfSpace > 0) {
					Spannable spannable = new SpannableString(countdownItem.getPromotionName());
					spannable.setSpan(new AbsoluteSizeSpan(16, true), 0, indexOfSpace, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, indexOfSpace, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.promotionText.setText(spannable);
				} else if (indexOfSpace == 0) {
					holder.promotionText.setText(countdownItem.getPromotionName());
				}
			} else {
				// The view is set back to VISIBLE above when a recycled row gets an item with a
				// promotion name.
				holder.promotionText.setVisibility(GONE);
			}
			// Binding after the text is set refreshes the countdown at once instead of up to a
			// second later.
			holder.bind(countdownItem);

			// The cover gets a fixed width and height, and the image URL is requested at the same
			// size.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageWidth, (int) imageHeight);
			holder.coverImage.setLayoutParams(params);
			holder.coverImage.setVisibility(VISIBLE);
			String outletImageUrl = ImageUrlUtil.getImageUrl(outletList.get(position).getCoverUrl(), imageWidth, (int) imageHeight);
			holder.coverImage.setImageUrl(outletImageUrl);
			return convertView;
		}
	}

	class CountdownItemHolder {
		YohobuyImageView coverImage;
		TextView titleText;
		TextView promotionText;
		TextView countdownText;
		OutletActivitys.OutletActivityItem outlet; //当前item的数据模型引用

		/**
		 * 1. 数据绑定；
		 * 2. 记录必要数据；
		 * 3. 初始化界面
		 */
		public void bind(OutletActivitys.OutletActivityItem outlet) {
			// Replacing the model here means the next tick counts down the new item, not the one
			// the recycled row showed before.
			this.outlet = outlet;
			refreshCountdown();
		}

		/**
		 * Called on bind and on every tick. It formats either the start time or the remaining time
		 * from endLeftTime minus elapsedSeconds.
		 */
		public void refreshCountdown() {
			if (outlet != null) {
				if (pageType != null && "3".equals(pageType)) {
					// Seconds are converted to milliseconds; a missing or zero start time shows
					// empty text.
					long startTimeSeconds = FormatUtils.parseIntOr(outlet.getStartTime(), 0) * 1000L;
					if (startTimeSeconds > 0) {
						countdownText.setText(getResources().getString(R.string.outlet_countdown_startTime_text, DateUtils.formatMonthDayHour(startTimeSeconds)));
					} else {
						countdownText.setText("");
					}
				} else {
					long endTimeSeconds = FormatUtils.parseIntOr(outlet.getEndLeftTime(), 0) * 1000L;
					// Example: endLeftTime "5400" after 400 ticks leaves 5,000,000 ms.
					long l = endTimeSeconds - elapsedSeconds * 1000; //剩余毫秒数

					if (l > 0) {
						Map <String, Long> map = new HashMap<String, Long>();
						map = DateUtils.getDayHourMinSecMap(l);
						// A null split leaves the previous countdown text unchanged.
						if (map == null) {
							return;
						}
						remainingDays = map.get("day_of_time");
						remainingHours = map.get("hour_of_time");
						remainingMinutes = map.get("min_of_time");
						remainingSeconds = map.get("second_of_time");
						// The format with days is used only when at least one full day remains;
						// otherwise only hours, minutes and seconds are shown.
						if (remainingDays > 0) {
							countdownText.setText(getResources().getString(R.string.remaining_time_day_text, remainingDays + "", remainingHours + "", remainingMinutes + "", remainingSeconds + ""));
						} else {
							countdownText.setText(getResources().getString(R.string.remaining_time_no_day_text, remainingHours + "", remainingMinutes + "", remainingSeconds + ""));
						}
					} else {
						// Reached when the remaining time is zero or negative, and again on every
						// later tick.
						countdownText.setText(getContext().getString(R.string.status_snap_up_is_close));
					}
				}
			}
		}
	}
}

/*
 * Shows event-ticket QR codes one per ViewPager page, with the current ticket's code, seat,
 * entrance time and a page counter below. With an "order_code" extra it loads that order's tickets
 * from the system API when the user is logged in, then shows them through showTicketData. Without
 * the extra it first shows tickets cached as JSON in shared preferences; when
 * SystemUtils.isAvailable allows, it then fetches the list from the search API and redraws with
 * it. Both paths set the shared tickets list, rebuild pageViews to the same size and notify the
 * adapter, which hands out those views by position. Long-pressing a QR image offers to download
 * it.
 */
package com.prirator.yohood.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.common.util.SharedPrefUtil;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.utils.AppUtils;
import com.prirator.yohobuy.utils.SafeJsonUtils;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AbstractTaskCallback;
import unnamed.ActionIntentUtil;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.EventTracker;
import unnamed.HttpStateTask;
import unnamed.ListResponse;
import unnamed.SystemUtils;
import unnamed.StringUtil;
import unnamed.ObjectResponse;
import unnamed.ResponseData3;
import unnamed.TicketInfo;

/**
 * 查看门票二维码
 */
public class LookQuickmarkActivity extends BaseActivity {
	private ImageButton backButton;
	private TextView titleView;

	private ViewPager viewPager;
	private ImageButton nextButton;
	private ImageButton prevButton;
	private LinearLayout infoLayout;
	private LinearLayout ticksLayout;
	private TextView ticketTitleView;
	private TextView ticketCodeView;
	private TextView pageIndexView;
	private TextView hintView;
	private LinearLayout emptyLayout;
	private Button searchButton;

	/**
	 * Last position reported by onPageSelected, used by the prev and next buttons. It starts at 0
	 * and is not reset when the list is replaced.
	 */
	private int currentPage;
	/**
	 * Read by the adapter and by the page listener. It is null until showTickets or the order
	 * request sets it, and each of them sets it before the views are refreshed.
	 */
	private List<TicketInfo> tickets;
	private TicketPagerAdapter pagerAdapter;
	/**
	 * Holds one inflated page per ticket, kept index-aligned with tickets by createPageViews. The
	 * adapter adds these same view objects to the pager.
	 */
	private List<View> pageViews = new ArrayList<View>();
	/**
	 * Written by the save task's background step and read in its onPostExecute, which AsyncTask
	 * runs after doInBackground completes.
	 */
	private String savedFilePath;

	private LinearLayout seatLayout;
	private LinearLayout entranceLayout;
	private TextView seatNoView;
	private TextView entranceTimeView;

	/**
	 * A non-null value selects order mode. It also stops onPageSelected from rewriting the ticket
	 * title.
	 */
	private String orderCode;

	public LookQuickmarkActivity() {
		super(2130968690);
	}

	@Override
	protected void initViews() {
		viewPager = (ViewPager) findView(R.id.quickmark_pager);
		backButton = (ImageButton) findView(R.id.topbar_back_btn);
		titleView = (TextView) findView(R.id.topbar_title);
		ticketTitleView = (TextView) findView(R.id.ticket_name);
		ticketCodeView = (TextView) findView(R.id.ticket_safe);
		pageIndexView = (TextView) findView(R.id.page_index);
		hintView = (TextView) findView(R.id.ticket_hint);
		prevButton = (ImageButton) findView(2131755852);
		nextButton = (ImageButton) findView(2131755853);

		seatNoView = (TextView) findView(R.id.seat_no);
		entranceTimeView = (TextView) findView(R.id.entrance_time);
		seatLayout = (LinearLayout) findView(R.id.seat_layout);
		entranceLayout = (LinearLayout) findView(R.id.entrance_layout);

		ticksLayout = (LinearLayout) findView(R.id.quickmark_layout);
		infoLayout = (LinearLayout) findView(R.id.info_layout);
		emptyLayout = (LinearLayout) findView(R.id.empty_layout);
		searchButton = (Button) findView(R.id.ticket_search_btn);
	}

	@Override
	protected void bindListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		prevButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ViewPager clamps the requested index to its page range, so prev on the first
				// page or next on the last leaves the page unchanged.
				viewPager.setCurrentItem(currentPage - 1, true);
			}
		});
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(currentPage + 1, true);
			}
		});
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = "https://search.m.shop.example/?query=51335908 51335912&openby:yohobuy={\"action\":\"go.list\",\"params\":{\"actiontype\":0,\"query\":\"51335908 51335912\"}}";
				EventTracker.reportEventWithParams(LookQuickmarkActivity.this, "YB_YOHOOD_TECKET", "TO_URL", url);
				ActionIntentUtil.getInstance().openActionWithFlag(activityContext, url, false);
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				currentPage = arg0;
				// The counter is 1-based: selecting position 2 of 5 tickets shows "3/5".
				pageIndexView.setText((arg0 + 1) + "/" + tickets.size());
				ticketCodeView.setText("" + tickets.get(arg0).getTicket_code());

				// The seat and entrance rows are shown only when the ticket has that value.
				// Otherwise they are hidden, so a previous ticket's value does not linger.
				if (tickets != null && tickets.get(arg0) != null && tickets.get(arg0).getSeat_no() != null) {
					seatLayout.setVisibility(View.VISIBLE);
					seatNoView.setText("" + tickets.get(arg0).getSeat_no());
				} else {
					seatLayout.setVisibility(View.GONE);
				}
				if (tickets != null && tickets.get(arg0) != null && tickets.get(arg0).getEntrance_time() != null) {
					entranceLayout.setVisibility(View.VISIBLE);
					entranceTimeView.setText("" + tickets.get(arg0).getEntrance_time());
				} else {
					entranceLayout.setVisibility(View.GONE);
				}
				// In list mode, showLocalTickets gives each ticket its group title and group size,
				// so the header changes when paging into another group. In order mode, the header
				// set by showTicketData stays.
				if (null == orderCode) {
					ticketTitleView.setText(tickets.get(arg0).getTitle() + " "
							+ tickets.get(arg0).getTicks_size() + getString(2131298450));
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	@Override
	protected void initData() {
		// This only sets the hint text; loading starts further down.
		onPageShown();
		// The adapter is attached while tickets is still null, so getCount returns 0 until data
		// arrives.
		pagerAdapter = new TicketPagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.containsKey("order_code")) {
			orderCode = extras.getString("order_code");
		}

		ListResponse response = null;
		SharedPrefUtil prefUtil = new SharedPrefUtil(activityContext,
				"my_yohood_tick");
		// With no cache or an empty string, response stays null, and showLocalTickets treats that
		// as having no tickets.
		String localCache = prefUtil.getString("yohood_tick", null);
		if (!StringUtil.isEmpty(localCache)) {
			response = SafeJsonUtils.fromJsonSafe(localCache, ListResponse.class);
		}
		if (null != orderCode) {
			titleView.setText(getResources().getString(2131296733));
			// When the user is not logged in, no request is made and the page keeps its initial
			// state.
			if (AppConfig.isLoggedIn()) {
				queryTickets(orderCode);
			}
		} else {
			titleView.setText(getResources().getString(2131297620));
			// The cached list is drawn at once. A network result, if one arrives, redraws the page
			// through the same method.
			showLocalTickets(response);
			if (SystemUtils.isAvailable(activityContext)) {
				initReceivers();
			}
		}
	}

	/**
	 * The first character of the hint string is covered by an ImageSpan of the drawable. The span
	 * is sized to the drawable's intrinsic bounds and aligned to the text baseline. The string
	 * needs at least one character for the 0..1 span range.
	 */
	private void onPageShown() {
		// hint text with a leading icon
		SpannableString spannablestrng = new SpannableString(getResources().getString(
				2131298086));
		Drawable drawble = getResources().getDrawable(2130841392);
		drawble.setBounds(0, 0, drawble.getIntrinsicWidth(), drawble.getIntrinsicHeight());
		ImageSpan span = new ImageSpan(drawble, ImageSpan.ALIGN_BASELINE);
		spannablestrng.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		hintView.setText(spannablestrng);
	}

	class TicketPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return tickets == null ? 0 : tickets.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as its key, so an identity comparison
			// is enough.
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop and re-create every page on notifyDataSetChanged.
			// This is needed because createPageViews replaces all the views in pageViews.
			return POSITION_NONE;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// position indexes both pageViews and tickets, so both must be rebuilt to the same
			// size before the pager asks for pages.
			container.addView(pageViews.get(position));
			YohobuyImageView dimensionCodeView = (YohobuyImageView) pageViews.get(position)
					.findViewById(R.id.quickmark_view);
			// The grey placeholder stays when the ticket has no QR image URL.
			dimensionCodeView.setPlaceHolderImage(new ColorDrawable(Color.parseColor("#808080")));
			if (null != tickets.get(position).getQr_image()) {
				dimensionCodeView.loadImage(tickets.get(position).getQr_image());
			}
			dimensionCodeView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// The URL is read at press time from the current tickets list, using the
					// position captured when the page was created.
					showSaveDialog(tickets.get(position).getQr_image());
					return false;
				}
			});
			return pageViews.get(position);
		}
	}

	@SuppressWarnings("rawtypes")
	public void queryTickets(final String orderCode) {
		HttpStateTask task = new HttpStateTask.Builder(activityContext).setListener(
				new AbstractTaskCallback() {
					@Override
					public Object onInBackground(Object[] args) {
						return fetchTickets(args);
					}

					@Override
					public void onResultSuccess(Object result) {
						handleSuccess((ApiResult) result);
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
					public void onResultExcepiton() {
						super.onResultExcepiton();
					}

					public void handleSuccess(ApiResult result) {
						ObjectResponse ticketResponse = (ObjectResponse) result;
						if (ticketResponse != null) {
							// tickets is set before showTicketData runs, because that method reads
							// the field rather than the response's list.
							tickets = ticketResponse.getData().getTicks();
							showTicketData(ticketResponse);
						}
					}

					public void handleFail(ApiResult result) {
						showShortToast(result.getMessage());
					}

					public void handleNoData(ApiResult result) {
						// A no-data result gets the base class handling first, then the server
						// message as a toast.
						super.onResultNoData(result);
						showShortToast(result.getMessage());
					}

					public ApiResult fetchTickets(Object... args) {
						return ApiServiceFactory.getSystemApi().getOrderTickets(orderCode,
								"aFP_ViewDimensionCode");
					}
				}).build();
		task.executeOnPool();
	}

	/**
	 * List mode. With a non-empty list, the header, counter and info rows are filled from the
	 * first ticket (4 tickets give "1/4") and the pages are rebuilt. With an empty or null list
	 * only the adapter is notified, and getCount then reflects the new tickets.
	 */
	private void showTickets(List<TicketInfo> currentTickets) {
		tickets = currentTickets;
		if (tickets != null && tickets.size() > 0) {
			hintView.setVisibility(View.VISIBLE);
			pageIndexView.setVisibility(View.VISIBLE);
			ticketTitleView.setText(tickets.get(0).getTitle() + " " + tickets.get(0).getTicks_size()
					+ getString(2131298450));
			pageIndexView.setText("1/" + tickets.size());
			infoLayout.setVisibility(View.VISIBLE);
			ticketCodeView.setText("" + tickets.get(0).getTicket_code());

			if (tickets != null && tickets.get(0) != null && tickets.get(0).getSeat_no() != null) {
				seatLayout.setVisibility(View.VISIBLE);
				seatNoView.setText("" + tickets.get(0).getSeat_no());
			} else {
				seatLayout.setVisibility(View.GONE);
			}
			if (tickets != null && tickets.get(0) != null && tickets.get(0).getEntrance_time() != null) {
				entranceLayout.setVisibility(View.VISIBLE);
				entranceTimeView.setText("" + tickets.get(0).getEntrance_time());
			} else {
				entranceLayout.setVisibility(View.GONE);
			}
			ticksLayout.setVisibility(View.VISIBLE);
			// Page views are rebuilt for the current list, so a refresh after the cached list
			// replaces them; positions index from the start.
			createPageViews(tickets.size());
			if (tickets.size() > 0) {
				nextButton.setVisibility(View.VISIBLE);
				prevButton.setVisibility(View.VISIBLE);
			}
		}
		pagerAdapter.notifyDataSetChanged();
	}

	/**
	 * Order mode: the header uses the order's title and the ticket count, 0 when the list is null,
	 * instead of a per-ticket group title. The rest mirrors showTickets.
	 */
	private void showTicketData(ObjectResponse ticketResponse) {
		ticketTitleView.setText(ticketResponse.getData().getTitle() + " " + (tickets == null ? 0 : tickets.size())
				+ getString(2131298450));
		if (tickets != null && tickets.size() > 0) {
			hintView.setVisibility(View.VISIBLE);
			pageIndexView.setVisibility(View.VISIBLE);
			pageIndexView.setText("1/" + tickets.size());
			infoLayout.setVisibility(View.VISIBLE);
			ticketCodeView.setText("" + tickets.get(0).getTicket_code());

			if (tickets != null && tickets.get(0) != null && tickets.get(0).getSeat_no() != null) {
				seatLayout.setVisibility(View.VISIBLE);
				seatNoView.setText("" + tickets.get(0).getSeat_no());
			} else {
				seatLayout.setVisibility(View.GONE);
			}
			if (tickets != null && tickets.get(0) != null && tickets.get(0).getEntrance_time() != null) {
				entranceLayout.setVisibility(View.VISIBLE);
				entranceTimeView.setText("" + tickets.get(0).getEntrance_time());
			} else {
				entranceLayout.setVisibility(View.GONE);
			}
			ticksLayout.setVisibility(View.VISIBLE);
			createPageViews(tickets.size());
			if (tickets.size() > 0) {
				nextButton.setVisibility(View.VISIBLE);
				prevButton.setVisibility(View.VISIBLE);
			}
		}
		pagerAdapter.notifyDataSetChanged();
	}

	/**
	 * Replaces every page view with a fresh inflation of the page layout, one per ticket. Views
	 * are inflated without a parent and attached later by instantiateItem.
	 */
	private void createPageViews(int pageCount) {
		getLayoutInflater();
		LayoutInflater inflater = LayoutInflater.from(this);

		pageViews.clear();
		for (int i = 0; i < pageCount; i++) {
			View pageView = inflater.inflate(2130969309, null);
			pageViews.add(pageView);
		}
	}

	/**
	 * Flattens the groups into one list and stamps each ticket with its group's title and its
	 * group size as text. Groups of 2 and 1 tickets give three tickets with sizes "2", "2", "1"
	 * and a counter of "1/3". The empty layout appears only when there are no groups at all.
	 */
	private void showLocalTickets(ListResponse response) {
		if (response == null || response.getData() == null || response.getData().size() < 1) {
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.GONE);
			List<ResponseData3> data = response.getData();
			List<TicketInfo> tickets = new ArrayList<TicketInfo>();
			for (int i = 0; i < data.size(); i++) {
				List<TicketInfo> list = data.get(i).getTicks();
				for (TicketInfo info : list) {
					info.setTitle(data.get(i).getTitle());
					info.setTicks_size("" + list.size());
				}
				tickets.addAll(list);
			}
			showTickets(tickets);
		}
	}

	@SuppressWarnings("rawtypes")
	private void initReceivers() {
		HttpStateTask task = new HttpStateTask.Builder(this).setListener(new AbstractTaskCallback() {
			@Override
			public Object onInBackground(Object[] args) {
				return fetchLocalTickets(args);
			}

			@Override
			public void onResultSuccess(Object result) {
				handleSuccess((ApiResult) result);
			}

			@Override
			public void onResultFail(Object result) {
				handleFail((ApiResult) result);
			}

			@Override
			public void onResultNoData(Object result) {
				handleNoData((ApiResult) result);
			}

			public ApiResult fetchLocalTickets(Object... args) {
				return ApiServiceFactory.getSearchApi().getTicketList();
			}

			public void handleSuccess(ApiResult result) {
				ListResponse ticketResponse = (ListResponse) result;
				if (ticketResponse != null) {
					showLocalTickets(ticketResponse);
				}
			}

			public void handleFail(ApiResult result) {
			}

			public void handleNoData(ApiResult result) {
				super.onResultNoData(result);
			}
		}).build();
		task.executeOnPool();
	}

	private void showSaveDialog(final String qrUrl) {
		// The dialog's bottom area starts the save. The dialog closes first, and nothing is
		// downloaded for an empty URL.
		final Dialog dialog = new Dialog(this, 2131427573);
		dialog.setContentView(2130969592);
		TextView saveButton = (TextView) dialog.findViewById(R.id.bottom_del_area);
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				if (!TextUtils.isEmpty(qrUrl)) {
					new SaveQrTask().execute(qrUrl);
				}
			}
		});
		dialog.show();
	}

	private class SaveQrTask extends AsyncTask<String, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The saving message is passed to onLoginStateChanged before the download starts;
			// onSaveResult calls hideLoading when it ends.
			onLoginStateChanged("正在保存……");
		}

		@Override
		protected Boolean doInBackground(String... params) {
			return saveImage(params);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			onSaveResult(result);
		}

		protected Boolean saveImage(String... files) {
			// The file name comes from the current time in milliseconds, so each save writes a new
			// file.
			savedFilePath = AppConfig.downloadDir + System.currentTimeMillis() + ".jpg";
			return AppUtils.downloadFile(files[0], savedFilePath);
		}

		protected void onSaveResult(Boolean result) {
			hideLoading();
			if (result) {
				showShortToast("保存成功！");
				String filename = savedFilePath;
				// A media-scan broadcast for the saved file lets the system index the new image.
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				intent.setData(Uri.fromFile(new File(filename)));
				sendBroadcast(intent);
			} else {
				showShortToast("保存失败，请稍后重试！");
			}
		}
	}
}

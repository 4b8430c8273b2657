/*
 * A sale floor widget that shows an optional title with a "more" link over a list of discount
 * activities; each row has a cover image, a title and a time-left label. Once data arrives,
 * onDataBound casts it to SaleHomeDiscount, makes a fresh list adapter and calls bindData.
 * bindData sets the title, sizes the non-scrolling list to the exact height of all its rows, and
 * fills the new adapter. A tap on a cover image logs a tracking event and opens
 * SpecialSubjectDetailListActivity with the activity id, product pool and title as extras. Rows
 * pick one of three time views, depending on whether the time left is at least a day, at least an
 * hour, or less than an hour.
 */
package com.prirator.yohobuy.sale.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.prirator.analytics.trackers.Tracker;

import com.facebook.drawee.drawable.ScalingUtils;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.AbstractBaseAdapter;
import com.prirator.yohobuy.home.widget.ABaseHomeWidgetView;
import com.prirator.yohobuy.sale.model.SaleHomeDiscount;
import com.prirator.yohobuy.sale.ui.SpecialSubjectDetailListActivity;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.TimeUtil;
import com.prirator.yohobuy.utils.jumpRule.ActionIntentUtil;
import com.prirator.yohobuy.widget.NoScrollListview;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscountView extends ABaseHomeWidgetView {
	private NoScrollListview vDiscountList;
	private LinearLayout vRootLayout;
	private View vTitleLayout;
	private TextView vTitleTv;
	private ImageView vMoreImg;//more
	/**
	 * Set in initData to the screen width * 250 / 640; used for both the cover image height and
	 * the row height.
	 */
	private int mItemImgHeight;
	private SaleHomeDiscount saleHomeDiscount;
	private DiscountListAdapter  mAdapter;
	/**
	 * Replaced on each onDataBound and swapped into the list by bindData; mAdapter is only the
	 * empty adapter set during init.
	 */
	private DiscountListAdapter  discountListAdapter;
	/**
	 * Bundle keys under which a row click passes its activity id, product pool and title to
	 * SpecialSubjectDetailListActivity.
	 */
	public final static String ACTIVITY_ID = "activityId";
	public final static String PRODUCTPOOL = "productPool";
	public final static String ACTIVITY_TITLE = "activityTitle";
	public static int height;
	/**
	 * Only the three-argument constructor sets these; the XML constructors leave both at 0, so
	 * their events report TAB_ID 0 and F_INDEX 1.
	 */
	private int mFloorPosition;
	private int mCurrentChannel;

	public DiscountView(Context context, int floorIndex, int currentChannel) {
		super(context);
		mFloorPosition = floorIndex;
		mCurrentChannel = currentChannel;
		init();
	}

	public DiscountView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DiscountView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private int getItemHeight(){
		// One row is the cover image plus the title text area plus a 10dp margin.
		int textHeight = getResources().getDimensionPixelOffset(R.dimen.sale_discount_txt_item_height);
		int margin = getResources().getDimensionPixelOffset(R.dimen.margin10dp);
		return mItemImgHeight + textHeight + margin;
	}

	private void init(){
		View.inflate(getContext(), R.layout.view_discount, this);
		vTitleLayout = findViewById(R.id.discount_layout_title);
		vRootLayout = (LinearLayout) findViewById(R.id.discountView_root_linearLayout);
		vDiscountList = (NoScrollListview) findViewById(R.id.view_discount_specified_subject_list);
		vTitleTv = (TextView) findViewById(R.id.discountView_textView_title);
		vMoreImg = (ImageView) findViewById(R.id.discountView_imageView_more);
		initData();
	}

	private  boolean isMoreThanOneHour(long millisecond){
		// The threshold is inclusive: exactly 3,600,000 ms (one hour) counts as more than one
		// hour.
		if(millisecond>=60*60*1000){
			return true;
		}else {
			return false;
		}
	}

	@Override
	public void onDataBound() {
		super.onDataBound();
		// Assumes the bound data is always a SaleHomeDiscount; any other type throws
		// ClassCastException.
		saleHomeDiscount = (SaleHomeDiscount) data;
		// A new adapter is made on every data set, so bindData shows only this floor's entries
		// and not ones appended earlier to mAdapter.
		discountListAdapter = new DiscountListAdapter(getContext());
		bindData();
	}

	@Override
	public String getTemplate_id() {
		return super.getTemplate_id();
	}

	protected void initData() {
		// For a 1080 px wide screen this is 1080 * 250 / 640 = 421 px, after integer division.
		mItemImgHeight = YohoBuyApplicationLike.SCREEN_W * 250 / 640;
		mAdapter = new DiscountListAdapter(getContext());
		vDiscountList.setAdapter(mAdapter);
	}

	/**
	 * Valid only after setData has run onDataBound; before that saleHomeDiscount is
	 * null and this throws.
	 */
	public boolean isHasItems(){
		return saleHomeDiscount.getDiscountList()!=null&&saleHomeDiscount.getDiscountList().size()>0;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void recycle() {
		super.recycle();
	}

	@Override
	public void bindData() {
		// loading keeps the title, list height and adapter from being set again once this
		// floor has been filled.
		if(!loading){
			super.bindData();
			// An empty name hides the whole title bar, including the more icon, and no click
			// listener is set.
			if (TextUtils.isEmpty(saleHomeDiscount.getName())) {
				vTitleLayout.setVisibility(GONE);
			} else {
				vTitleTv.setText(saleHomeDiscount.getName());
				vMoreImg.setVisibility(TextUtils.isEmpty(saleHomeDiscount.getMoreName()) ? GONE : VISIBLE);
				vMoreImg.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Reads saleHomeDiscount at click time, so the jump and the event use the
						// data bound most recently.
						ActionIntentUtil.getInstance().jumpToTarget(getContext(), saleHomeDiscount.getMoreUrl());
						Tracker.onEvent(getContext(), "YB_SALE_FLR_C", new Object[]{"TAB_ID", mCurrentChannel, "F_ID", saleHomeDiscount.getTemplate_id(), "F_NAME", saleHomeDiscount.getTemplate_name(), "F_URL", saleHomeDiscount.getMoreUrl(), "F_INDEX", mFloorPosition + 1, "I_INDEX", 0});
					}
				});
			}

			List<SaleHomeDiscount.DiscountInfo> discountList=saleHomeDiscount.getDiscountList();
			// A null list is treated as empty, which gives the list a height of 0.
			if (discountList == null) {
				discountList = new ArrayList<SaleHomeDiscount.DiscountInfo>();
			}

			// The height is set explicitly to cover every row: for 3 items and a 421 px image, it
			// is 3 * (421 + text height + margin).
			int vListRealHeight = discountList.size()*getItemHeight();
			vDiscountList.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, vListRealHeight));
			// The adapter is set before the items are appended, so the list is bound to this
			// floor's adapter when the rows arrive.
			vDiscountList.setAdapter(discountListAdapter);
			discountListAdapter.appendToList(discountList);
		}
	}

	@Override
	public void clearLoading() {
		super.clearLoading();
	}

	class DiscountListAdapter extends AbstractBaseAdapter<SaleHomeDiscount.DiscountInfo>{
		private LayoutInflater mInflater;

		public DiscountListAdapter(Context context) {
			super(context);
			mInflater = LayoutInflater.from(context);
		}

		@Override
		protected View getExView(final int position, View convertView, ViewGroup parent) {
			final HolderView holder;
			final SaleHomeDiscount.DiscountInfo info;
			// The row is inflated and the holder built only for a new row; recycled rows reuse the
			// holder stored in the tag.
			if (convertView == null) {
				holder = new HolderView();
				convertView = mInflater.inflate(R.layout.item_discount_list_layout, null);
				holder.vTopImage = (YohobuyImageView) convertView.findViewById(R.id.discount_top_img);
				holder.vTitleName = (TextView) convertView.findViewById(R.id.item_discount_list_layout_textView);
				holder.vNormalLeftTime = (TextView) convertView.findViewById(R.id.item_discount_time_left_normal);
				holder.vNormalLeftHourTime=(TextView) convertView.findViewById(R.id.item_discount_time_left_hour_normal);
				holder.vLowOneHourTime=(TextView) convertView.findViewById(R.id.item_discount_time_left_low_one_hour);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mItemImgHeight);
				// The image height is fixed once, when the row is inflated, so every row's cover
				// is mItemImgHeight tall.
				holder.vTopImage.setLayoutParams(layoutParams);
				convertView.setTag(holder);
			} else {
				holder = (HolderView) convertView.getTag();
			}

			info = getList().get(position);

			//top img
			String loadImageUrl = ImageUrlUtil.getImageUrl(info.getCover_url(),
					YohoBuyApplicationLike.SCREEN_W, mItemImgHeight);
			// FIT_XY stretches the cover to fill the fixed box, whatever its own aspect ratio.
			holder.vTopImage.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
			holder.vTopImage.requestImageURI(loadImageUrl);

			holder.vTopImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// I_INDEX is the row position + 1; the more icon in bindData reports 0 for the
					// same floor.
					Tracker.onEvent(DiscountView.this.getContext(), "YB_SALE_FLR_C", new Object[]{"TAB_ID", mCurrentChannel, "F_ID", saleHomeDiscount.getTemplate_id(), "F_NAME", saleHomeDiscount.getTemplate_name(), "F_URL", info.getCover_url(), "F_INDEX", mFloorPosition + 1, "I_INDEX", position + 1});
					Intent it = new Intent(DiscountView.this.getContext(), SpecialSubjectDetailListActivity.class);
					Bundle b = new Bundle();
					b.putInt(ACTIVITY_ID, info.getId());
					b.putInt(PRODUCTPOOL, info.getProduct_pool());
					b.putString(ACTIVITY_TITLE, info.getTitle());
					it.putExtras(b);
					DiscountView.this.getContext().startActivity(it);
				}
			});

			//title name
			String titleName = info.getTitle();
			// Visibility is set in both branches because a recycled row may have hidden its title
			// for an earlier item.
			if (titleName == null || "".equals(titleName)) {
				holder.vTitleName.setVisibility(View.GONE);
			}else {
				holder.vTitleName.setVisibility(View.VISIBLE);
				holder.vTitleName.setText(titleName);
			}

			//deal with the time
			long leftTime = info.getLeft_time()*1000L;
			// A zero left time hides all three time views, so a recycled row does not show the
			// time of an earlier item.
			if (leftTime!=0) {
				String discountDate = null;
				// For example, 90000 s gives 90,000,000 ms, which takes this branch; 1800 s gives
				// 1,800,000 ms and shows the under-one-hour view instead.
				if(isMoreThanOneHour(leftTime)){
					holder.vLowOneHourTime.setVisibility(View.GONE);
					Map<String, Long> dateMap = new HashMap<String, Long>();
					dateMap = TimeUtil.getDayAndHourByMillisecond(leftTime);
					if (dateMap != null) {
						// The map from TimeUtil gives the whole days under "day_of_time" and the
						// hours under "hour_of_time".
						long day = dateMap.get("day_of_time");
						long hour = dateMap.get("hour_of_time");
						// With at least one day left, the day-and-hour format is shown; otherwise
						// only the hours are shown, in the second view.
						if(day!=0){
							holder.vNormalLeftHourTime.setVisibility(View.GONE);
							holder.vNormalLeftTime.setVisibility(View.VISIBLE);
							discountDate = String.format(getResources().getString(R.string.discount_time_left_normal), day, hour);
							holder.vNormalLeftTime.setText(discountDate);
						}else {
							holder.vNormalLeftTime.setVisibility(View.GONE);
							holder.vNormalLeftHourTime.setVisibility(View.VISIBLE);
							discountDate = String.format(getResources().getString(R.string.discount_time_left_hour_normal), hour);
							holder.vNormalLeftHourTime.setText(discountDate);
						}
					}
				}else{
					//剩余时间小于1个小时
					holder.vNormalLeftTime.setVisibility(View.GONE);
					holder.vNormalLeftHourTime.setVisibility(View.GONE);
					holder.vLowOneHourTime.setVisibility(View.VISIBLE);
				}
			} else {
				holder.vNormalLeftTime.setVisibility(View.GONE);
				holder.vNormalLeftHourTime.setVisibility(View.GONE);
				holder.vLowOneHourTime.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	/**
	 * Holds the row views so a recycled row does not look them up again with findViewById.
	 */
	class HolderView {
		YohobuyImageView vTopImage;
		TextView vTitleName;
		TextView vNormalLeftTime;
		TextView vNormalLeftHourTime;
		TextView vLowOneHourTime;
	}
}

/*
 * Shows a home floor as a grid of icon entries over an optional background image. onDataBound
 * clears the adapter, keeps the HomeAppIconListData and sets the column count from it. bindData,
 * guarded by the loading flag, appends the icons, sizes the grid container to rows times 90dp and
 * loads the background at that size. Tapping an icon opens its URL and sends a tracking event.
 * Which event is sent depends on mWhereFrom, and its fields are taken from setFloorPosition or
 * setSecLvParams, so those setters must run before taps.
 */
package com.prirator.yohobuy.home.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.prirator.analytics.core.YohoAppAgent;
import cn.prirator.analytics.trackers.Tracker;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.common.util.SharedPrefUtil;
import com.prirator.yohobuy.base.AbstractBaseAdapter;
import com.prirator.yohobuy.serverapi.model.home.HomeAppIconListData;
import com.prirator.yohobuy.serverapi.model.home.HomeDetailData;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.SystemUtil;
import com.prirator.yohobuy.utils.jumpRule.ActionIntentUtil;
import com.prirator.yohobuy.widget.NoScrollGridView;
import com.prirator.yohobuy.widget.YohobuyImageView;

public class IconEntryView extends ABaseHomeWidgetView {

	private NoScrollGridView gridView;
	private IconEntryAdapter myAdapter;

	private HomeAppIconListData mIconListData;
	/**
	 * It stays -1 until setFloorPosition is called. F_INDEX adds 1, so an unset position reports
	 * 0.
	 */
	private int mFloorPosition = -1;
	private String mTitleCode;
	private String mTitleName;
	/**
	 * The default is 0, which sends the main-page event. 3 sends the second-channel event, and any
	 * other value sends no event.
	 */
	private int mWhereFrom;

	private YohobuyImageView bgImg;
	private View gridLayout;

	static SparseIntArray iconResId = new SparseIntArray();
	static {
		iconResId.put(0, R.drawable.btn_cptj);
		iconResId.put(1, R.drawable.btn_dpzn_n);
		iconResId.put(2, R.drawable.btn_mxcp_n);
		iconResId.put(3, R.drawable.btn_qbpl_n);
		iconResId.put(4, R.drawable.btn_qqyx_n);
		iconResId.put(5, R.drawable.btn_qxsc_n);
		iconResId.put(6, R.drawable.btn_xpdz_n);
		iconResId.put(7, R.drawable.btn_zkjx_n);
	}

	public IconEntryView(Context context) {
		super(context);
		initContent(getContext());
	}

	public IconEntryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initContent(getContext());
	}

	public IconEntryView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initContent(getContext());
	}

	public IconEntryView(Context context, String templateRef, int templateStyle) {
		super(context, templateRef, templateStyle);
		initContent(getContext());
	}

	private void initContent(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(getResources().getColor(R.color.white));

		View.inflate(getContext(), R.layout.icon_entry_layout, this);
		gridLayout = findViewById(R.id.grid_layout);
		bgImg = (YohobuyImageView) findViewById(R.id.bg_img);
		gridView = (NoScrollGridView) findViewById(R.id.icon_entry_gridView);
		myAdapter = new IconEntryAdapter(getContext());
		gridView.setAdapter(myAdapter);

		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The jump always happens before any tracking, whatever the value of mWhereFrom.
				ActionIntentUtil.getInstance().jumpToTarget(getContext(),
						myAdapter.mList.get(position).getUrl());
				// The main-page event takes F_INDEX from mFloorPosition. The second-channel branch
				// uses floorIndex instead and adds the title code and title name.
				if(mWhereFrom==0){
					Tracker.onEvent(getContext(),
							"YB_MAIN_EVENT",
							new Object[]{"F_ID",
							getTemplate_id(), "F_NAME",
							floorName, "F_URL", myAdapter.mList.get(position).getUrl(),
							"F_INDEX", mFloorPosition + 1,
							"I_INDEX", position + 1,
							"IMAGE_URL",
							myAdapter.mList.get(position)!=null?myAdapter.mList.get(position).getSrc():""});
				}else if(mWhereFrom==3){
					Tracker.onEvent(getContext(),
							"YB_SECOND_CHANNEL_HOME_FLR_C",new Object[]{"TITLE_CODE",mTitleCode,"TITLE_NAME",mTitleName,
							"F_ID",
							getTemplate_id(), "F_NAME",
							floorName, "F_URL", myAdapter.mList.get(position).getUrl(),
							"F_INDEX", floorIndex + 1,
							"I_INDEX", position + 1,
							"IMAGE_URL",
							myAdapter.mList.get(position)!=null?myAdapter.mList.get(position).getSrc():""});
				}
			}
		});
	}

	/**
	 * This is a ceiling division of the icon count by the column count. For 10 icons in 4 columns,
	 * 10/4 = 2 with a remainder of 2, giving 3 rows. A column count of 0 or less falls back to 2
	 * rows. mIconListData must be set first.
	 */
	private int getLineCount() {
		int count = 2;
		if (mIconListData.getNumber() > 0) {
			count = mIconListData.getList().size() / mIconListData.getNumber();
			if (mIconListData.getList().size() % mIconListData.getNumber() != 0) {
				count += 1;
			}
		}
		return count;
	}

	@Override
	public void onDataBound() {
		super.onDataBound();
		// bindData appends rather than replaces, so the old icons are cleared here before new data
		// is used.
		myAdapter.clear();
		mIconListData = (HomeAppIconListData) data;
		gridView.setNumColumns(mIconListData.getNumber());
	}

	public void notifyDataSetChanged() {
		myAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	public void recycle() {
		locked = true;
		gridView = null;
		myAdapter = null;
		mIconListData = null;
	}

	public void bindData() {
		if (!loading) {
			myAdapter.appendToList(mIconListData.getList());
			super.bindData();
			// Each row is 80dp plus 10dp. For example, 3 rows give 270dp, converted to pixels.
			int height = getLineCount()
					* (SystemUtil.dip2px(getContext(), 80) + SystemUtil
							.dip2px(getContext(), 10));
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
					height);
			gridLayout.setLayoutParams(params);
			// The background is requested only for a non-empty source, at screen width and the
			// computed grid height.
			if (null != mIconListData
					&& !TextUtils.isEmpty(mIconListData.getBgImgSrc())) {
				bgImg.requestImageURI(ImageUrlUtil.getImageUrl(
						mIconListData.getBgImgSrc(),
						YohoBuyApplicationLike.SCREEN_W,
						height));
			}
		}
	}

	class IconEntryAdapter extends AbstractBaseAdapter<HomeDetailData> {

		public IconEntryAdapter(Context context) {
			super(context);
		}

		@Override
		protected View getExView(int position, View convertView,
				ViewGroup parent) {
			ViewHolder viewHolder;
			// New cells are inflated once and keep their holder in the tag. Recycled cells reuse
			// that holder.
			if (null == convertView) {
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.item_gridview_icon_entry,
						null);
				viewHolder.vImageView = (YohobuyImageView) convertView
						.findViewById(R.id.item_icon_entry_imageView);
				viewHolder.vTextView = (TextView) convertView
						.findViewById(R.id.item_icon_entry_textView);
				viewHolder.vRedPoint = (ImageView) convertView
						.findViewById(R.id.red_point);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			HomeDetailData data = mList.get(position);
			// The red point is hidden first because a recycled cell may still show it from an
			// earlier item.
			viewHolder.vRedPoint.setVisibility(View.GONE);
			viewHolder.vImageView
					.requestImageURI(ImageUrlUtil.getImageUrl(data.getSrc(), 100, 100));
			viewHolder.vImageView.setExposureInfo(new Object[]{"P_NAME", "iFP_Home", "P_PARAM",
					YohoAppAgent.C_NAME, "F_ID", getTemplate_id(),
					"F_NAME", floorName, "ACTION_URL", myAdapter.mList.get(position).getUrl(),
					"F_INDEX", mFloorPosition + 1, "I_INDEX", position + 1});
			viewHolder.vTextView.setText(data.getTitle());
			// The red point shows for a limited-purchase URL or title, and only while the stored
			// flag is true. The flag defaults to true when it is absent.
			if ((data.getUrl().contains("go.limitpurchase") || data.getTitle()
					.contains("限定发售"))
					&& new SharedPrefUtil(getContext(),
							"yoho_sharedpreferences")
							.getBoolean(
									"rescricted_exist_upcoming_product",
									true)) {
				viewHolder.vRedPoint.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
	}

	/**
	 * This value feeds F_INDEX for exposure and for main-page click tracking.
	 */
	public void setFloorPosition(int floorIndex) {
		mFloorPosition = floorIndex;
	}

	public void setSecLvParams(String titleCode,String titleName) {
		mTitleCode = titleCode;
		mTitleName = titleName;		
	}
	
	public void setWhereFrom(int where){
		mWhereFrom = where;
	}
	
	class ViewHolder {
		YohobuyImageView vImageView;
		TextView vTextView;
		ImageView vRedPoint;
	}
}

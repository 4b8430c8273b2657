/*
 * Shows one home floor made of a full-width banner image above a four-column grid of square
 * category images, and each one opens its link and sends a tracking event on click. onDataBound
 * clears the grid adapter and caches the floor data. bindData then loads the first big image into
 * the banner, attaches its click listener and appends the small images to the grid. clearLoading
 * sets the adapter on the grid again after each refresh. mWhereFrom, the global flag and the
 * second-level title fields decide which event and fields the grid and banner clicks send.
 */
package com.prirator.yohobuy.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.prirator.analytics.trackers.Tracker;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.AbstractBaseAdapter;
import com.prirator.yohobuy.serverapi.model.home.HomeDetailData;
import com.prirator.yohobuy.serverapi.model.home.HomeRecommendContentThreeData;
import com.prirator.yohobuy.utils.DensityUtil;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.jumpRule.ActionIntentUtil;
import com.prirator.yohobuy.widget.NoScrollGridView;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.List;

public class GirlHotCategoryView extends ABaseHomeWidgetView {
	/**
	 * 0 and 3 pick the tracking event. For other values grid taps send nothing, and the banner
	 * listener gets a null event id and null params.
	 */
	private int mWhereFrom;
	private boolean mIsGlobalChannel;
	private String mTitleCode, mTitleName;
	
	private static final int COLUMN_COUNT = 4;
	private int mImageWidth;

	static class ViewHolder {
		public RelativeLayout vRootContainer;
		public YohobuyImageView vImageView;

		private ViewHolder() {}
	}

	private YohobuyImageView mBannerImg;
	private NoScrollGridView mGridView;
	private HotCategoryAdapter adapter;

	private HomeRecommendContentThreeData mRecommendContextThreeData;
	
	/**
	 * Set equal to mImageWidth, so each grid cell is square.
	 */
	private int mRootContainerHeight = 0;

	public GirlHotCategoryView(Context context) {
		super(context);
		initWidget();
	}

	public GirlHotCategoryView(Context context, int i) {
		super(context, i);
		initWidget();
	}

	public GirlHotCategoryView(Context context, AttributeSet attributeset) {
		super(context, attributeset);
		initWidget();
	}

	public GirlHotCategoryView(Context context, String s, int i) {
		super(context, s, i);
		initWidget();
	}

	/**
	 * data must be a HomeRecommendContentThreeData or the cast throws. bindData reads this field,
	 * so this must run before it.
	 */
	@Override
	public void onDataBound() {
		super.onDataBound();
		adapter.clear();
		mRecommendContextThreeData = (HomeRecommendContentThreeData) this.data;
	}

	private void initWidget() {
		setOrientation(LinearLayout.VERTICAL);
		
		// One dip is taken off the screen width before it is split into four columns. At 1080
		// pixels and a density of 3, (1080 - 3) / 4 = 269 after integer division.
		mImageWidth = (YohoBuyApplicationLike.SCREEN_W - DensityUtil.dip2px(getContext(), 1.0F))
				/ COLUMN_COUNT;
		mRootContainerHeight = mImageWidth;
		
		inflate(getContext(), R.layout.girl_hot_category_view, this);
		mBannerImg = (YohobuyImageView) findViewById(R.id.girl_hot_category_view_imageView_banner);
		mGridView = (NoScrollGridView) findViewById(R.id.girl_hot_category_view_gridView);
		adapter = new HotCategoryAdapter(getContext());
		
		mGridView.setAdapter(adapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int postion,
					long id) {
				// The URL and source for the event fields are read again from the adapter's list,
				// indexed by postion.
				ActionIntentUtil.getInstance().jumpToTarget(getContext(),
						adapter.mList.get(postion).getUrl());
				
				switch (mWhereFrom) {
				case 0:
					// I_INDEX is one-based here, so grid items start at 1 while the banner sends
					// 0.
					Tracker.onEvent(getContext(),
							mIsGlobalChannel ? "YB_GLOBAL_MAIN_EVENT" : "YB_MAIN_EVENT",
							new Object[] { "F_ID", getTemplate_id(), "F_NAME",
									floorName, "F_URL", adapter.mList.get(postion).getUrl(), "F_INDEX",
									floorIndex + 1, "I_INDEX", postion + 1,"IMAGE_URL",adapter.mList.get(postion).getSrc() });
					break;
				case 3:
					Tracker.onEvent(getContext(),
							"YB_SECOND_CHANNEL_HOME_FLR_C",
							new Object[] { "TITLE_CODE", mTitleCode,
									"TITLE_NAME", mTitleName, "F_ID",
									getTemplate_id(), "F_NAME", floorName,
									"F_URL", adapter.mList.get(postion).getUrl(), "F_INDEX", floorIndex + 1,
									"I_INDEX", postion + 1,"IMAGE_URL",adapter.mList.get(postion).getSrc() });
					break;
				}
			}
		});
		
		// The banner spans the screen at a 64:20 width-to-height ratio, so 1080 pixels wide gives
		// 1080 * 20 / 64 = 337 tall after truncation.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(YohoBuyApplicationLike.SCREEN_W,
				YohoBuyApplicationLike.SCREEN_W * 20 / 64);
		mBannerImg.setLayoutParams(lp);
	}

	@Override
	public void recycle() {
		// Unlike the brand view, the adapter is kept here, so clearLoading can still reattach it.
		// The grid and banner are null after this.
		locked = true;
		mBannerImg = null;
		mGridView = null;
		mRecommendContextThreeData = null;
	}

	@Override
	public void bindData() {
		// This method sets loading itself and does not call super.bindData, so any
		// base-class refresh work is skipped for this floor.
		if (!loading) {
			List<HomeDetailData> list = mRecommendContextThreeData
					.getSmallImageList();
			List<HomeDetailData> banner = mRecommendContextThreeData
					.getBigImage();
			// Only the first big image is used. A null or empty list leaves the banner with no
			// image and no click listener, but the grid is still filled.
			if (banner != null && banner.size() >= 1) {
				String imageUrl = banner.get(0).getSrc();
				final String url = banner.get(0).getUrl();
				
				mBannerImg.requestImageURI(ImageUrlUtil.getImageUrl(imageUrl,
						YohoBuyApplicationLike.SCREEN_W, YohoBuyApplicationLike.SCREEN_W * 20 / 64));
				
				String eventId = null;
				Object[] params = null;
				
				// Unlike grid items, the banner is reported with I_INDEX 0.
				switch (mWhereFrom) {
				case 0:
					eventId = mIsGlobalChannel ? "YB_GLOBAL_MAIN_EVENT" : "YB_MAIN_EVENT";
					params = new Object[] { "F_ID", getTemplate_id(), "F_NAME",
							floorName, "F_URL", url, "F_INDEX",
							floorIndex + 1, "I_INDEX", 0, "IMAGE_URL",imageUrl };
					break;
				case 3:
					eventId = "YB_SECOND_CHANNEL_HOME_FLR_C";
					params = new Object[] { "TITLE_CODE", mTitleCode,
							"TITLE_NAME", mTitleName, "F_ID",
							getTemplate_id(), "F_NAME", floorName,
							"F_URL", url, "F_INDEX", floorIndex + 1,
							"I_INDEX", 0,"IMAGE_URL",imageUrl };
					break;
				}
				
				// The event id and params are built here at bind time and handed to the listener,
				// not built on click.
				mBannerImg.setOnClickListener(new ImgClickJumpToTargetListener(getContext(),
						eventId, url, params));
			}
			
			adapter.appendToList(list);
			// Setting loading here stops a second call from appending the same small images again.
			loading = true;
		}
	}

	@Override
	public void clearLoading() {
		super.clearLoading();
		
		// mGridView is null once recycle has run, so the adapter is reattached only on a live
		// view.
		if (null != mGridView) {
			// 每次刷新重新设置一次adapter
			mGridView.setAdapter(adapter);
		}
	}

	class HotCategoryAdapter extends AbstractBaseAdapter<HomeDetailData> {

		public HotCategoryAdapter(Context c) {
			super(c);
		}

		@Override
		protected View getExView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();

				// The item layout is inflated without a parent, so the sizes below are set in code
				// instead of coming from the layout's root params.
				convertView = mInflater.inflate(R.layout.view_item_girl_hot_categroy, null);
				holder.vImageView = (YohobuyImageView) findView(convertView,
						R.id.grilHotCategroy_imageView_preview);
				holder.vRootContainer = (RelativeLayout) findView(convertView,
						R.id.grilHotCategroy_layout_rootContainer);
				
				// The image and its container both get mImageWidth sides, matching the column
				// width.
				RelativeLayout.LayoutParams imageLayoutParam = new RelativeLayout.LayoutParams(mImageWidth, mImageWidth);
				holder.vImageView.setLayoutParams(imageLayoutParam);
				
				LinearLayout.LayoutParams containerLayoutParam = new LinearLayout.LayoutParams(mImageWidth, mRootContainerHeight);
				holder.vRootContainer.setLayoutParams(containerLayoutParam);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			HomeDetailData data = mList.get(position);
			
			// Images are requested at the cell size, so each download fits one column.
			holder.vImageView.requestImageURI(ImageUrlUtil.getImageUrl(data.getSrc(), mImageWidth, mImageWidth));
			
			return convertView;
		}

	}
	
	@Override
	public void setGlobalFlag(boolean isGlobalChannel) {
		mIsGlobalChannel = isGlobalChannel;
	}
	
	public void setSecLvParams(String code, String name) {
		mTitleCode = code;
		mTitleName = name;
	}
	
	public void setWhereFrom(int whereFrom) {
		mWhereFrom = whereFrom;
	}
}

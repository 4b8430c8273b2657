/*
 * Shows one home floor as a horizontal row of square brand images, and a tap opens the item's link
 * and sends a tracking event. The constructor builds the layout and adapter. onDataBound then
 * clears the adapter and caches the floor data and its title, and bindData appends the cached
 * items to the adapter. The tap handler reads the clicked item back from the adapter's list.
 * setWhereFrom, setGlobalFlag and setSecLvParams decide which event and fields are sent.
 */
package com.prirator.yohobuy.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cn.prirator.analytics.trackers.Tracker;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.AbstractBaseAdapter;
import com.prirator.yohobuy.serverapi.model.home.HomeDetailData;
import com.prirator.yohobuy.serverapi.model.home.HomeHotBrandGrilData;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.jumpRule.ActionIntentUtil;
import com.prirator.yohobuy.widget.YohoHorizontalListview;
import com.prirator.yohobuy.widget.YohobuyImageView;

/**
 * Home floor widget showing a horizontally scrolling row of square brand images; items come from
 * the floor's data when bindData runs.
 */
public class GirlHotBrandView extends ABaseHomeWidgetView {
	/**
	 * Picks the tracking event sent on a tap: 0 and 3 each send one, and any other value sends
	 * none.
	 */
	private int mWhereFrom;
	private boolean mIsGlobalChannel;
	/**
	 * These are sent only with the event that mWhereFrom 3 selects.
	 */
	private String mTitleCode, mTitleName;

	class ViewHolder {
		YohobuyImageView vImageView;
	}

	private YohoHorizontalListview mHorizontalListview;
	private HListViewAdapter mAdapter;

	/**
	 * Side length in pixels of each square image, which is also the height of the list.
	 */
	private int mImageWidth;
	private HomeHotBrandGrilData mHotBrandGrilData;

	private int margin;

	public GirlHotBrandView(Context context) {
		super(context);
		initWidget();
	}

	public GirlHotBrandView(Context context, int i) {
		super(context, i);
		initWidget();
	}

	public GirlHotBrandView(Context context, AttributeSet attributeset) {
		super(context, attributeset);
		initWidget();
	}

	public GirlHotBrandView(Context context, String s, int i) {
		super(context, s, i);
		initWidget();
	}

	/**
	 * data must be a HomeHotBrandGrilData or the cast throws. bindData reads the field set here,
	 * so this must run before it. Clearing the adapter stops items from an earlier binding from
	 * staying in the row.
	 */
	@Override
	public void onDataBound() {
		super.onDataBound();
		mAdapter.clear();
		mHotBrandGrilData = (HomeHotBrandGrilData) data;
		setHomeTitle(mHotBrandGrilData.getTitle());
	}

	private void initWidget() {
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(getResources().getColor(R.color.white));

		margin = getResources().getDimensionPixelOffset(
				R.dimen.homeMayLike_margin);
		// Four margins are taken off the screen width and two sevenths of the rest is kept, so
		// about three and a half images show at once. With 1080 pixels and a margin of 20, (1080 -
		// 80) * 2 / 7 = 285 after integer division.
		mImageWidth = (YohoBuyApplicationLike.SCREEN_W - margin * 4) * 2 / 7;

		inflate(getContext(), R.layout.girl_hot_brand_view, this);

		mHorizontalListview = (YohoHorizontalListview) findViewById(R.id.girl_hot_brand_yohoHorizontalListview);
		mAdapter = new HListViewAdapter(getContext());
		mHorizontalListview.setDividerWidth(margin);
		mHorizontalListview.setAdapter(mAdapter);

		// The list is exactly one image tall, with a margin on its left and one below it.
		android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				mImageWidth);
		lp.setMargins(margin, 0, 0, margin);
		mHorizontalListview.setLayoutParams(lp);
		mHorizontalListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int postion,
					long id) {
				// postion indexes the adapter's list, which holds the items appended in bindData.
				String url = mAdapter.mList.get(postion).getUrl();
				String imageUrl = mAdapter.mList.get(postion).getSrc();

				ActionIntentUtil.getInstance().jumpToTarget(getContext(),
						url);
				switch (mWhereFrom) {
				case 0:
					// F_INDEX and I_INDEX are sent one-based, so the third item of the first floor
					// sends 1 and 3.
					Tracker.onEvent(getContext(),
							mIsGlobalChannel ? "YB_GLOBAL_MAIN_EVENT" : "YB_MAIN_EVENT",
							new Object[] { "F_ID", getTemplate_id(), "F_NAME",
									floorName, "F_URL", url, "F_INDEX",
									floorIndex + 1, "I_INDEX", postion + 1,"IMAGE_URL",imageUrl });
					break;
				case 3:
					Tracker.onEvent(getContext(),
							"YB_SECOND_CHANNEL_HOME_FLR_C",
							new Object[] { "TITLE_CODE", mTitleCode,
									"TITLE_NAME", mTitleName, "F_ID",
									getTemplate_id(), "F_NAME", floorName,
									"F_URL", url, "F_INDEX", floorIndex + 1,
									"I_INDEX", postion + 1,"IMAGE_URL",imageUrl });
					break;
				}
			}
		});
	}

	@Override
	public void recycle() {
		locked = true;
		mHorizontalListview = null;
		mAdapter = null;
		mHotBrandGrilData = null;
	}

	@Override
	public void bindData() {
		// Items are appended once per refresh cycle; the base class is expected to set loading
		// so a repeated call does not add duplicates.
		if (!loading) {
			mAdapter.appendToList(mHotBrandGrilData.getList());
			super.bindData();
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

	class HListViewAdapter extends AbstractBaseAdapter<HomeDetailData> {

		public HListViewAdapter(Context c) {
			super(c);
		}

		@Override
		protected View getExView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();

				YohobuyImageView iv = new YohobuyImageView(GirlHotBrandView.this.getContext());
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						mImageWidth, mImageWidth);
				// A fixed 10 pixels, added on top of the list's divider width of margin.
				lp.rightMargin = 10;
				iv.setLayoutParams(lp);

				holder.vImageView = iv;

				// The image view is itself the row. Its tag holds the holder, so a recycled row
				// reuses the view instead of building a new one.
				convertView = iv;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			HomeDetailData data = mList.get(position);

			// The image URL is requested at the cell's own square size.
			holder.vImageView.requestImageURI(ImageUrlUtil.getImageUrl(
					data.getSrc(), mImageWidth, mImageWidth));

			return convertView;
		}
	}
}

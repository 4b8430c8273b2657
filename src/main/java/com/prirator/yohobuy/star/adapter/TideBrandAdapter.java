/*
 * Feeds a ViewPager with one full-width banner image per AdsData entry. instantiateItem builds an
 * image view and loads the entry's sized image URL. It also attaches a click handler that logs an
 * event, opens the entry's link and then informs the listener given to setOnImgClickListener.
 * destroyItem removes that same view, which also serves as the page key.
 */
package com.prirator.yohobuy.star.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.prirator.analytics.trackers.Tracker;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.star.model.AdsData;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.jumpRule.ActionIntentUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.List;

public class TideBrandAdapter extends PagerAdapter {
	private List<AdsData> mDatas;
	private Context context;
	private int heigth;
	private int postion;
	private OnImgClickListener clickListener;

	public TideBrandAdapter(Context context, List<AdsData> mDatas) {
		this.mDatas = mDatas;
		this.context = context;
		// Keeps a 640:310 aspect ratio: a 1080-pixel-wide screen gives 1080 * 310 / 640 = 523
		// after integer division.
		heigth = YohoBuyApplicationLike.SCREEN_W * 310 / 640;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		// A null or empty list yields zero pages.
		return mDatas != null && mDatas.size() != 0 ? mDatas.size() : 0;
	}

	public int getPostion() {
		return postion;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		int p = position % mDatas.size();
		YohobuyImageView imageView = new YohobuyImageView(context);
		final AdsData adsData = mDatas.get(position);
		imageView.requestImageURI(ImageUrlUtil.getImageUrl(adsData.getSrc(),
				YohoBuyApplicationLike.SCREEN_W, heigth));
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Tracker.onEvent(context, "YB_CATEGORY_BRAND_LIST_BAN",
						new Object[] { "BR_ID", position + 1 });
				// Adds a "type" key of "7" to the link's action JSON before jumping to it.
				String url = ActionIntentUtil.getInstance().addActionJsonKey(
						adsData.getUrl(), "type", "7");
				ActionIntentUtil.getInstance().jumpToTarget(context, url);
				clickListener.onImgClick(url);
			}
		});
		container.addView(imageView, 0);
		return imageView;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	/**
	 * Replaces the list reference as given and refreshes the pager.
	 */
	public void setData(List<AdsData> datas) {
		this.mDatas = datas;
		notifyDataSetChanged();
	}

	public void setOnImgClickListener(OnImgClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public interface OnImgClickListener {
		void onImgClick(String URL);

	}

}

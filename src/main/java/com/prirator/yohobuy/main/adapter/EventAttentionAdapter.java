/*
 * Pager adapter that shows one full-width image per list entry and, on tap, hands that entry's URL
 * to the app's jump router. Pages are created in instantiateItem and keyed by the view itself,
 * which isViewFromObject compares by identity.
 */
package com.prirator.yohobuy.main.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.main.model.EventAttention;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.jumpRule.ActionIntentUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.List;

public class EventAttentionAdapter extends PagerAdapter {

	private List<EventAttention.EventAttentionImg> mDatas;
	private Context context;
	private int postion;
	private int heigth;

	public EventAttentionAdapter(Context context, List<EventAttention.EventAttentionImg> list) {
		mDatas = list;
		this.context = context;
		// Keeps a 310:640 aspect ratio; multiplying first avoids integer truncation. For example,
		// SCREEN_W 1080 gives 334800 / 640 = 523.
		heigth = 310 * YohoBuyApplicationLike.SCREEN_W / 640;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object view) {
		container.removeView((View) view);
	}

	@Override
	public int getCount() {
		return  (mDatas == null || mDatas.size() == 0) ? 0 : mDatas.size();
	}

	public int getPostion() {
		return postion;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The page count equals the list size, so the modulo leaves position unchanged; postion
		// ends up holding the page built most recently.
		postion = position % mDatas.size();
		YohobuyImageView yohobuyImageView = new YohobuyImageView(context);
		final EventAttention.EventAttentionImg adsData = mDatas.get(position);
		yohobuyImageView.requestImageURI(ImageUrlUtil.getImageUrl(adsData.getmSrc(), YohoBuyApplicationLike.SCREEN_W, heigth));
		yohobuyImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ActionIntentUtil.getInstance().jumpToTarget(context, adsData.getmUrl(), true);
			}
		});
		// The returned view is the page key that destroyItem later removes.
		container.addView(yohobuyImageView, 0);
		return yohobuyImageView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * 为适配器设置参数
	 * @param adsList
	 */
	public void setData(List<EventAttention.EventAttentionImg> adsList) {
		// With no list yet, the caller's list is adopted; otherwise its items are copied into the
		// existing list, which also changes the list originally passed in.
		if (mDatas == null) {
			mDatas = adsList;
		} else {
			mDatas.clear();
			mDatas.addAll(adsList);
		}
		notifyDataSetChanged();
	}
}

/*
 * Adapter that shows one image view per entry of a public-account list, sized to half the screen
 * width. The cell size is computed once in the constructor and reused for every view and image
 * request.
 */
package com.prirator.yohobuy.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.order.model.WechatPublicNumListInfo;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.SystemUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.List;

public class YohoWechatPublicNumAdapter extends BaseAdapter{
	private Context mContext;
	private List<? extends WechatPublicNumListInfo> wechatPublicNumList;
	private int boyConcernW;
	private int boyConcernH;
	
	public YohoWechatPublicNumAdapter(Context context,List<? extends WechatPublicNumListInfo> wechatPublicNumList){
		this.mContext = context;
		this.wechatPublicNumList = wechatPublicNumList;
		// Example: SCREEN_W 1080 and a 30dp margin of 90px give (1080 - 90) / 2 = 495 wide; 495 *
		// 16 / 29 gives 273 high by integer division.
		boyConcernW = (YohoBuyApplicationLike.SCREEN_W - SystemUtil.dip2px(mContext, 30)) / 2;
		boyConcernH = (boyConcernW * 16) / 29;	
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty.
		return wechatPublicNumList == null ? 0 : wechatPublicNumList.size();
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
		// Each call builds a new view; AbsListView.LayoutParams gives it the fixed cell size, and
		// the image URL is requested at that same size.
		YohobuyImageView brandtheme = new YohobuyImageView(mContext);
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(boyConcernW, boyConcernH);
		brandtheme.setLayoutParams(lp);
		brandtheme.requestImageURI(ImageUrlUtil.getImageUrl(wechatPublicNumList.get(position).getSrc(),boyConcernW,boyConcernH));
		return brandtheme;
	}

}

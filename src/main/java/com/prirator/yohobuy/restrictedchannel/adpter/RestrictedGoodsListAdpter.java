/*
 * Binds limited-release products to rows of item_restrictedlist through the EfficientAdapter base,
 * which gets the layout id from getItemLayout. initView builds a ViewHolder, sizes the product
 * image from the screen width and stores the holder in the view tag. bindView reads that tag and
 * fills the image, sale time, name and price, so it needs initView to have run on the same view.
 */
package com.prirator.yohobuy.restrictedchannel.adpter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.restrictedchannel.model.RestrictedGoods;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.StringUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

import cn.yohoutils.EfficientAdapter;

public class RestrictedGoodsListAdpter extends EfficientAdapter<RestrictedGoods.LimitProductVo> {
	
	private Context mContext;
	
	/**商品再url链接宽度*/
	private int mWidth;
	
	/**商品在url链接高度*/
	private int mHeight;
	
	/**
	 * Used only inside initView; bindView reads the holder from the view's tag instead.
	 */
	private ViewHolder holder;

	public RestrictedGoodsListAdpter(Context context) {
		super(context);
		this.mContext = context;
	}
	
	@Override
	protected void bindView(View view, RestrictedGoods.LimitProductVo item, int position) {
		
		ViewHolder holder = (ViewHolder) view.getTag();
		
		// The image URL is requested at the size computed in initView.
		holder.vGoodImg.requestImageURI(ImageUrlUtil.getImageUrl(item.getDefaultUrl(), mWidth, mHeight));
		
		// A fixed label follows the sale time.
		holder.vPublicDate.setText(item.getSaleTime() + "发售");
		
		holder.vGoodText.setText(item.getProductName());
		// Items without an SKN get a dark gray price.
		if (StringUtil.isEmpty(item.getProductSkn())){
            holder.vGoodPrice.setTextColor(mContext.getResources().getColor(R.color.dark_gray));
        }else{
            holder.vGoodPrice.setTextColor(mContext.getResources().getColor(R.color.grey_background));
        }
        holder.vGoodPrice.setText(item.getPrice());
	}

	@Override
	protected void initView(View view) {
		holder = new ViewHolder();
		holder.vGoodImg = (YohobuyImageView) view.findViewById(R.id.item_restrictedlist_image);
		holder.vGoodPrice = (TextView) view.findViewById(R.id.product_price);
		holder.vGoodText = (TextView) view.findViewById(R.id.item_restrictedlist_text);
		holder.vPublicDate = (TextView) view.findViewById(R.id.item_public_date);
		//按屏幕宽度重新计算cell中imageView的实际宽高
        RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams)holder.vGoodImg.getLayoutParams(); //取图片控件当前的布局参数  
        // Width is the screen width minus three left margins, and the height keeps a 640:400
        // ratio. For example, a 1080 px screen with a 20 px margin gives 1020 by 637 (408000/640 =
        // 637.5, truncated).
        mWidth = YohoBuyApplicationLike.SCREEN_W-(linearParams.leftMargin*3);
        mHeight = (mWidth * 400/640);
        linearParams.height = mHeight;
        linearParams.width = mWidth;
        holder.vGoodImg.setLayoutParams(linearParams);
        
		view.setTag(holder);
	}
	
	class ViewHolder {
		YohobuyImageView vGoodImg;
		TextView vGoodPrice;
		TextView vGoodText;
		TextView vPublicDate;
	}

	@Override
	protected int getItemLayout() {
		return R.layout.item_restrictedlist;
	}

}

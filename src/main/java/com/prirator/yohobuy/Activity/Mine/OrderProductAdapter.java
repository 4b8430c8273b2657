/*
 * Fills the rows of an order's product list from ProductGoods items through EfficientAdapter
 * hooks. getItemLayout names the row layout, and initView runs when a row view is built and stores
 * a HoldView of its child views in the view's tag. bindView reads that tag back to fill the row
 * for each position. A null item is shown as a removed product; otherwise the row shows the image,
 * name, details, price and an optional promotion badge.
 */
package com.prirator.yohobuy.Activity.Mine;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.Model.ProductGoods;
import com.prirator.yohobuy.Widget.AsyncImageView;
import com.prirator.yohobuy.Widget.EfficientAdapter;

public class OrderProductAdapter extends EfficientAdapter<ProductGoods> {
	/**
	 * Used to look up the badge background colors in bindView.
	 */
	Context context ;
	public OrderProductAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected int getItemLayout() {
		return R.layout.order_product_details_item;
	}

	@Override
	protected void initView(View v) {
		HoldView holdView = new HoldView();
		holdView.imageicon = (AsyncImageView) v.findViewById(R.id.order_details_lv_item_iv_pic);
		holdView.name = (TextView) v.findViewById(R.id.order_details_lv_item_tv_title);
		holdView.describute = (TextView) v.findViewById(R.id.order_details_lv_item_tv_desc);
		holdView.nowPrice = (TextView) v.findViewById(R.id.now_price);
		holdView.markPrice = (TextView) v.findViewById(R.id.mark_price);
		holdView.state = (TextView) v.findViewById(R.id.product_state);
		holdView.outShelf = (TextView) v.findViewById(R.id.out_shelf);
		holdView.rightArea = (LinearLayout)v.findViewById(R.id.ll_right_area);
		// bindView depends on this tag; it casts the tag straight back to HoldView.
		v.setTag(holdView);
	}

	@Override
	protected void bindView(View v, ProductGoods data, int pos) {
		HoldView holdView = (HoldView) v.getTag();
		// Every branch sets visibility on rightArea, outShelf and state explicitly, because a
		// reused row may still carry the other case's settings.
		if(data == null){
			//显示商品被删除任务
			holdView.rightArea.setVisibility(View.GONE);
			holdView.outShelf.setVisibility(View.VISIBLE);
			// The empty source, together with the failure drawable, makes this placeholder image
			// show in place of a product picture.
			holdView.imageicon.setSource("", R.drawable.share_failure_ico, false);
		}else{
			holdView.rightArea.setVisibility(View.VISIBLE);
			holdView.outShelf.setVisibility(View.GONE);
			holdView.imageicon.setSource(data.getColor_image(), R.drawable.search_loading_default, false);
			// For color "Black", size "L" and num 2, this gives "颜色：Black   尺码：L  数量：2件".
			String descr = "颜色："+data.getColor_name()+"   尺码："+data.getSize_name()+"  数量："+data.getNum()+"件";
			holdView.describute.setText(descr);
			holdView.name.setText(data.getProduct_name());
			holdView.nowPrice.setText(data.getGoods_price());
			// Only the current price is shown; the mark price view is always hidden for a real
			// item.
			holdView.markPrice.setVisibility(View.GONE);
			// goods_type is compared as a string: "1" and any other unmatched or null value hide
			// the badge, while "2", "3" and "4" show it with their own text and background color.
			if("1".equals(data.getGoods_type())){
				holdView.state.setVisibility(View.GONE);
			}else if("2".equals(data.getGoods_type())){
				holdView.state.setVisibility(View.VISIBLE);
				holdView.state.setText(R.string.gift_promotion);
				holdView.state.setBackgroundColor(context.getResources().getColor(R.color.gift));
			}else if("3".equals(data.getGoods_type())){
				holdView.state.setVisibility(View.VISIBLE);
				holdView.state.setText(R.string.need_pay_promotion);
				holdView.state.setBackgroundColor(context.getResources().getColor(R.color.addprice));
			}else if("4".equals(data.getGoods_type())){
				holdView.state.setVisibility(View.VISIBLE);
				holdView.state.setText(R.string.common_promotion);
				holdView.state.setBackgroundColor(context.getResources().getColor(R.color.outlet));
			}else{
				holdView.state.setVisibility(View.GONE);
			}
		}
		
	}
	class HoldView {
		public AsyncImageView imageicon;
		public TextView name;
		public TextView describute;
		public TextView nowPrice;
		public TextView markPrice;
		public TextView state;
		public TextView outShelf;
		public LinearLayout rightArea;
	}
}

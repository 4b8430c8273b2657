/*
 * Binds promotion formula lines from a list of GlobalPromotionFormulaInfo, one row each showing
 * the promotion label and its amount. A recycled row reuses the holder stored in its tag.
 */
package com.prirator.globalshop.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.base.AbstractBaseAdapter;
import com.prirator.yohobuy.publicmodel.GlobalTakeOrderInfo.GlobalPromotionFormulaInfo;

public class GlobalPriceDetailsAdapter extends AbstractBaseAdapter<GlobalPromotionFormulaInfo>{

	public GlobalPriceDetailsAdapter(Context context) {
		super(context);
	}

	@Override
	protected View getExView(final int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder = null;
		if(null == convertView){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_global_product_price_details, null);
			holder.promotionLayout = (RelativeLayout) convertView.findViewById(R.id.item_price_details);
			holder.promotionView = (TextView) convertView.findViewById(R.id.global_promotion);
			holder.promotionAmountView = (TextView) convertView.findViewById(R.id.global_promotion_amount);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final GlobalPromotionFormulaInfo priceDetail= mList.get(position);
		if(priceDetail != null){
			holder.promotionView.setText(priceDetail.getPromotion());
			holder.promotionAmountView.setText(priceDetail.getPromotion_amount());
			// Only the exact value "N" marks an unselected promotion, which shows grey and struck
			// through. Any other value, including null, shows black.
			if("N".equals(priceDetail.getPromotion_select())){
				holder.promotionAmountView.setTextColor(mContext.getResources().getColor(R.color.gray));
				// Setting only the strike-through flag also clears anti-aliasing. The else branch
				// sets 0 to remove a strike left over on a recycled view.
				holder.promotionAmountView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			}else{
				holder.promotionAmountView.setTextColor(mContext.getResources().getColor(R.color.black));
				holder.promotionAmountView.getPaint().setFlags(0);
			}
		}
					
		return convertView;
	}
	
	static class ViewHolder {
		private RelativeLayout promotionLayout;
		public TextView promotionView;
		public TextView promotionAmountView;
	}
}

/*
 * Binds the product thumbnails in a brand row's horizontal strip. Each cell shows an image
 * requested at 420 by 560, the sale price after the fullwidth currency sign, and a struck-through
 * market price. The market price appears only when it is non-empty and differs from the sale
 * price. Views are looked up once per inflated cell and reused through the view tag.
 */
package unnamed;

import com.prirator.R;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirator.yohobuy.base.BaseListAdapter;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

public class ProductThumbAdapter extends BaseListAdapter<FavoriteBrandList.ProductItem>{

	public ProductThumbAdapter(Context context) {
		super(context);
	}
	
	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		ProductThumbHolder holder = null;
		
		if(convertView == null){
			holder = new ProductThumbHolder();
			convertView = inflater.inflate(R.layout.item_brand_list_product, null);
			
			holder.image = (YohobuyImageView)convertView.findViewById(R.id.iv_product_image);
			holder.price = (TextView)convertView.findViewById(R.id.tv_product_saleprice);
			holder.marketPrice = (TextView)convertView.findViewById(R.id.tv_product_marketprice);
			
			convertView.setTag(holder);
		}else{
			holder = (ProductThumbHolder)convertView.getTag();
		}
		
		FavoriteBrandList.ProductItem item = (FavoriteBrandList.ProductItem) getItem(position);
		
		holder.image.loadImage(ImageUrlUtil.getImageUrl(item.getDefault_images(), 420, 560));
		holder.price.setText("\uffe5" + item.getSales_price());
		
		if(!TextUtils.isEmpty(item.getMarket_price()) && !item.getMarket_price().equals(item.getSales_price())){
			holder.marketPrice.setText("\uffe5" + item.getMarket_price());
			holder.marketPrice.getPaint().setFlags(holder.marketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
			holder.marketPrice.setVisibility(View.VISIBLE);
		}else{
			// Hiding is needed because a recycled cell may have shown a market price for its
			// previous product.
			holder.marketPrice.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	public static class ProductThumbHolder{
		public YohobuyImageView image;
		public TextView price;
		public TextView marketPrice;
	}
}

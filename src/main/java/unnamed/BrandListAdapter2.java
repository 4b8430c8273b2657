/*
 * Binds each favourite-brand row: logo, name, counts of new and discounted products, a horizontal
 * strip of product thumbnails and a favourite toggle. getItemView builds or reuses a
 * BrandViewHolder per row, and that holder's nested ProductThumbAdapter is created once per
 * inflated row and refilled for each brand bound to it. A thumbnail tap opens the product detail
 * screen, and the shop button hands brand fields to Utils.navigateByParams. The favourite button
 * flips the item's flag locally, then requestFavorite sends the new state in a background task.
 */
package unnamed;

import com.prirator.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.yohobuy.ListenerRegistry;
import com.prirator.yohobuy.base.BaseListAdapter;
import com.prirator.yohobuy.product.ui.ProductDetailActivity;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.ToastHelper;
import com.prirator.yohobuy.widget.YohoHorizontalListview;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.HashMap;

public class BrandListAdapter2 extends BaseListAdapter<FavoriteBrandList.BrandItem>{

	/**
	 * Kept so the click handlers and the nested thumbnail adapter can build intents and start
	 * activities from the same context.
	 */
	private Context context3;
	public BrandListAdapter2(Context context){
		super(context);
		this.context3 = context;
	}
	
	@Override
	protected View getItemView(final int position, View convertView,
			ViewGroup parent) {
		BrandViewHolder holder = null;
		
		// A fresh row looks up its views once and keeps them in the tag, while a recycled row just
		// reads the tag back, so every view below must be reset on each bind.
		if(convertView == null){
			holder = new BrandViewHolder();
			convertView = inflater.inflate(R.layout.item_brand_list, null);
			
			holder.logo = (YohobuyImageView)convertView.findViewById(R.id.iv_brand_logo);
			holder.brandName = (TextView)convertView.findViewById(R.id.tv_brand_name);
			holder.newLabel = (TextView)convertView.findViewById(R.id.tv_new_label);
			holder.newCount = (TextView)convertView.findViewById(R.id.tv_new_count);
			holder.discountLabel = (TextView)convertView.findViewById(R.id.tv_discount_label);
			holder.discountCount = (TextView)convertView.findViewById(R.id.tv_discount_count);
			holder.productList = (YohoHorizontalListview)convertView.findViewById(R.id.yh_hl_product);
			holder.shopButton = (ImageView)convertView.findViewById(R.id.iv_shop);
			holder.favButton = (ImageView)convertView.findViewById(R.id.iv_fav);
			
			// Each inflated row owns one thumbnail adapter, and rebinding the row only swaps that
			// adapter's items.
			holder.productAdapter = new ProductThumbAdapter(context3);
			holder.productList.setAdapter(holder.productAdapter);
			
			convertView.setTag(holder);
		}else{
			holder = (BrandViewHolder)convertView.getTag();
		}
		
		final FavoriteBrandList.BrandItem brand = (FavoriteBrandList.BrandItem) getItem(position);
		
		// The logo URL is requested from ImageUrlUtil at 90 by 120.
		holder.logo.loadImage(ImageUrlUtil.getImageUrl(brand.getBrand_ico(), 90, 120));
		holder.brandName.setText(brand.getBrand_name());
		
		// A count of zero or less hides both the label and the number. Both branches set
		// visibility because a recycled row may come from a brand that showed them.
		if(brand.getNew_product_num() > 0){
			holder.newCount.setText(brand.getNew_product_num() + "");
			holder.newLabel.setVisibility(View.VISIBLE);
			holder.newCount.setVisibility(View.VISIBLE);
		}else{
			holder.newLabel.setVisibility(View.GONE);
			holder.newCount.setVisibility(View.GONE);
		}
		
		if(brand.getProduct_discount_num() > 0){
			holder.discountCount.setText(brand.getProduct_discount_num() + "");
			holder.discountLabel.setVisibility(View.VISIBLE);
			holder.discountCount.setVisibility(View.VISIBLE);
		}else{
			holder.discountLabel.setVisibility(View.GONE);
			holder.discountCount.setVisibility(View.GONE);
		}
		
		// A null or empty product list also clears the nested adapter, so a recycled row does not
		// keep the previous brand's thumbnails.
		if(brand.getNewproduct() != null && brand.getNewproduct().size() > 0){
			holder.productAdapter.setItems(brand.getNewproduct());
			holder.productList.setVisibility(View.VISIBLE);
		}else{
			holder.productAdapter.clearItems();
			holder.productList.setVisibility(View.GONE);
		}
		
		if(brand.isFav()){
			holder.favButton.setImageResource(R.drawable.icon_concern_hl);
		}else{
			holder.favButton.setImageResource(R.drawable.icon_concern);
		}
		
		// Listeners are reattached on every bind so they capture this row's brand and position.
		// Inside, position is the index in the thumbnail strip, which shadows the row position and
		// indexes the same list the nested adapter was given.
		holder.productList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				FavoriteBrandList.ProductItem product = brand.getNewproduct().get(position);
				bundle.putString("ProductID", product.getProduct_id());
				bundle.putString("ProductSKN", product.getProduct_skn());

				Intent intent = new Intent();
				intent.setClass(context3, ProductDetailActivity.class);
				intent.putExtras(bundle);
				context3.startActivity(intent);
			}
		});
		
		holder.shopButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(brand == null){
					return;
				}
				// Six brand fields go into the map under fixed keys and are handed to
				// Utils.navigateByParams together with the context.
				HashMap<String, Object> params = new HashMap<>();
				params.put("type", brand.getType());
				params.put("shop_id", brand.getShop_id());
				params.put("brand_id", brand.getBrand_id());
				params.put("name", brand.getBrand_name());
				params.put("shop_template_type", brand.getShop_template_type());
				params.put("is_red_shop", brand.getIs_red_shop());
				Utils.navigateByParams(context3, params);
			}
		});
		
		// The anonymous favourite listener needs a final copy of the holder to update this row's
		// icon.
		final BrandViewHolder holderRef = holder;
		
		holder.favButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The adapter's item is flipped first, and the icon and toast change at once,
				// before any network call; the request below sends the already flipped value.
				if(((FavoriteBrandList.BrandItem)getItem(position)).isFav()){
					((FavoriteBrandList.BrandItem)getItem(position)).setIsFav(false);
					
					holderRef.favButton.setImageResource(R.drawable.icon_concern);
					
					ToastHelper.makeTextRes(v.getContext(), R.string.fav_removed, Toast.LENGTH_LONG).show();
				}else{
					((FavoriteBrandList.BrandItem)getItem(position)).setIsFav(true);
					
					holderRef.favButton.setImageResource(R.drawable.icon_concern_hl);
					
					ToastHelper.makeTextRes(v.getContext(), R.string.fav_added, Toast.LENGTH_LONG).show();
				}
				
				if(brand == null || brand.getType() == null){
					return;
				}
				// Type "2" sends the shop id and type "0" the brand id; any other type leaves id
				// as the empty string it starts with.
				String id = "";
				if("2".equals(brand.getType())){
					id = brand.getShop_id();
				}else if("0".equals(brand.getType())){
					id = brand.getBrand_id();
				}
				requestFavorite(context3, id, brand.getBrandOrShopType(), brand.isFav());
			}
		});
		
		return convertView;
	}
	
	/**
	 * Runs updateFavorite in the background through HttpStateTask and passes the same id as its
	 * first two arguments. On success it notifies listeners registered under "mine.info.num". The
	 * failure and exception callbacks do nothing, so the locally flipped flag stays as it is.
	 */
	private void requestFavorite(Context context, final String id, final String type, final boolean isFav){
		new HttpStateTask.Builder(context).setCallback(new AbstractTaskCallback() {

			@Override
			public Object onInBackground(Object... params) {
				return ApiServiceFactory.getUserApi().updateFavorite(id, id, type, isFav, "aFP_My");
			}

			@Override
			public void onResultSuccess(Object apiResult) {
				ListenerRegistry.getInstance().notifyListeners("mine.info.num");
			}

			@Override
			public void onResultFail(Object apiResult) {
			}

			@Override
			public void onResultExcepiton() {
				
			}
		}).build().execute();
	}

	/**
	 * Holds one row's looked-up views and its nested thumbnail adapter, and is stored as the row
	 * view's tag.
	 */
	public static class BrandViewHolder{
		public YohobuyImageView logo;
		public TextView brandName;
		public TextView newLabel;
		public TextView newCount;
		public TextView discountLabel;
		public TextView discountCount;
		public ImageView shopButton;
		public ImageView favButton;
		public YohoHorizontalListview productList;
		public ProductThumbAdapter productAdapter;
	}
}

/*
 * Binds the small new-product tiles shown inside each favourite-brand row: a picture, the sale
 * price and, when it differs, a struck-through market price.
 */
package com.prirator.yohobuy.fav.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.base.AbstractBaseAdapter;
import com.prirator.yohobuy.fav.model.FavBrand;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

public class BrandFavNewProductsAdapter extends AbstractBaseAdapter<FavBrand.NewProduct> {

    public BrandFavNewProductsAdapter(Context context) {
        super(context);
    }

    /**
     * A recycled tile keeps its ViewHolder, so both branches below set the market price's
     * visibility explicitly.
     */
    @Override
    protected View getExView(int position, View convertView, ViewGroup pParent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_fav_brand_new_pro, null);
            viewHolder.vPicIv = (YohobuyImageView) convertView
                    .findViewById(R.id.fav_brand_new_pro_pic_iv);
            viewHolder.vSalePriceTv = (TextView) convertView
                    .findViewById(R.id.fav_brand_new_pro_sale_price_tv);
            viewHolder.vMarketPriceTv = (TextView) convertView
                    .findViewById(R.id.fav_brand_new_pro_market_price_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        FavBrand.NewProduct newProduct = (FavBrand.NewProduct) getItem(position);
        viewHolder.vPicIv.requestImageURI(ImageUrlUtil.getImageUrl(
                newProduct.getDefault_images(), 420, 560));
        viewHolder.vSalePriceTv.setText("￥" + newProduct.getSales_price());
        // The market price is shown only when it is non-empty and not textually equal to the sale
        // price. For example, market "299" and sale "199" give a struck "￥299", while "199" and
        // "199" hide it. Because the comparison is on strings, "199" and "199.00" count as
        // different.
        if (TextUtils.isEmpty(newProduct.getMarket_price())
                || newProduct.getMarket_price().equals(newProduct.getSales_price())) {
            viewHolder.vMarketPriceTv.setVisibility(View.GONE);
        } else {
            viewHolder.vMarketPriceTv.setText("￥" + newProduct.getMarket_price());
            // setFlags replaces the paint's flags with just the strike-through flag.
            viewHolder.vMarketPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolder.vMarketPriceTv.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public static class ViewHolder {
        public YohobuyImageView vPicIv;
        public TextView vSalePriceTv;
        public TextView vMarketPriceTv;
    }
}

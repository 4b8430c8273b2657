/*
 * Binds browse-history product rows: a picture, name, sale price, a market price shown only when
 * it differs, a sold-out label driven by stock, and a link that opens SimilarProductActivity for
 * the row's product.
 */
package com.prirator.yohobuy.fav.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.base.AbstractBaseAdapter;
import com.prirator.yohobuy.fav.model.FavProduct;
import com.prirator.yohobuy.product.ui.SimilarProductActivity;
import com.prirator.yohobuy.utils.FormatUtil;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

public class BrowseAdapter extends AbstractBaseAdapter<FavProduct.CollectionGood> {
    private boolean isEdit;
    private FavDelCallBack favDelCallBack;

    public BrowseAdapter(Context context, FavDelCallBack favDelCallBack) {
        super(context);
        this.favDelCallBack = favDelCallBack;
    }

    /**
     * A recycled row keeps its ViewHolder, so the price colour, market-price visibility and
     * sold-out label are all set on every call.
     */
    @Override
    protected View getExView(int position, View convertView, ViewGroup pParent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.browse_history_list_item, null);
            viewHolder.vPicIv = (YohobuyImageView) convertView.findViewById(R.id.fav_pro_pic_img);
            viewHolder.vNameTv = (TextView) convertView.findViewById(R.id.fav_pro_title_tv);
            viewHolder.vPriceTv = (TextView) convertView.findViewById(R.id.fav_pro_pri_tv);
            viewHolder.vMarketPriceTv = (TextView) convertView
                    .findViewById(R.id.fav_pro_market_pri_tv);
            viewHolder.vSoldOutTv = (TextView) convertView.findViewById(R.id.fav_pro_out_tv);
            viewHolder.vFindSimilar = (TextView) convertView.findViewById(R.id.view_find_similiar);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final FavProduct.CollectionGood fg = (FavProduct.CollectionGood) getItem(position);
        // The image URL comes from ImageUrlUtil, with 150 and 200 passed alongside the raw image
        // value.
        viewHolder.vPicIv.requestImageURI(ImageUrlUtil.getImageUrl(fg.getImage(), 150, 200));
        viewHolder.vNameTv.setText(fg.getProduct_name());
        viewHolder.vPriceTv.setText(FormatUtil.formatPriceDisplay(fg.getSales_price()));

        viewHolder.vMarketPriceTv.setText(FormatUtil.formatPriceDisplay(fg.getMarket_price()));
        // Strike-through is applied on every bind; setFlags leaves only that flag on the paint.
        viewHolder.vMarketPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // Set on each bind so the listener captures this row's item rather than the one the
        // recycled view last showed.
        viewHolder.vFindSimilar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, SimilarProductActivity.class);
                intent.putExtra("ProductSKN", fg.getProduct_skn());
                intent.putExtra("ProductID", fg.getProduct_id());
                // This adapter sends "100015" as fromFlag, while ProductFavAdapter sends "100014"
                // for the same screen.
                intent.putExtra("fromFlag", "100015");
                mContext.startActivity(intent);
            }
        });

        // Market price text is set above either way and only its visibility changes here.
        if (TextUtils.isEmpty(fg.getMarket_price())
                || fg.getMarket_price().equals(fg.getSales_price())) {
            viewHolder.vMarketPriceTv.setVisibility(View.GONE);
            // Without a discount the sale price is drawn in the grey_background colour; with one
            // it turns red, e.g. sale "199" against market "299" shows in red.
            viewHolder.vPriceTv.setTextColor(mContext.getResources().getColor(
                    R.color.grey_background));
        } else {
            viewHolder.vMarketPriceTv.setVisibility(View.VISIBLE);
            viewHolder.vPriceTv.setTextColor(Color.RED);
        }

        // Stock above zero hides the sold-out label as INVISIBLE, which keeps its space in the
        // layout; zero or negative stock shows it.
        if (fg.getStorage() > 0) {
            viewHolder.vSoldOutTv.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.vSoldOutTv.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    /**
     * Holds each row's child views, looked up once when the row is inflated.
     */
    public static class ViewHolder {
        public YohobuyImageView vPicIv;
        public TextView vNameTv;
        public LinearLayout vRootContainer;
        public TextView vPriceTv;
        public TextView vSoldOutTv;
        public TextView vMarketPriceTv;
        TextView vFindSimilar;
    }

    /**
     * 
     * 取消收藏回调
     * */
    public interface FavDelCallBack {
        /**
         * Implementations receive the product whose favourite is to be cancelled.
         */
        public void delFav(FavProduct.CollectionGood pFP);
    }

}

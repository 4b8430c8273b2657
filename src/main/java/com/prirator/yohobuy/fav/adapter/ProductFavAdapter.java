/*
 * Binds favourite-product rows with a picture, name, price-drop message, sale and market prices,
 * stock state, a find-similar link and a delete button. setEdit and setGlobalChannel change how
 * later binds draw rows. Edit mode shows the delete button, and global-channel mode hides
 * find-similar and keeps an undiscounted sale price red. Tapping delete hands the item and its
 * position to the FavDelCallBack given at construction.
 */
package com.prirator.yohobuy.fav.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.base.AbstractBaseAdapter;
import com.prirator.yohobuy.fav.model.FavProduct;
import com.prirator.yohobuy.product.ui.SimilarProductActivity;
import com.prirator.yohobuy.utils.FormatUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

public class ProductFavAdapter extends AbstractBaseAdapter<FavProduct.CollectionGood> {
    private FavDelCallBack favDelCallBack;

    private boolean isEdit;
    /**
     * Starts false and is switched on only by setGlobalChannel.
     */
    private boolean mIsGlobalChannel = false;

    public ProductFavAdapter(Context pContext, FavDelCallBack pCallBack) {
        super(pContext);
        this.favDelCallBack = pCallBack;
    }

    /**
     * Every visibility, colour and listener is set on each call because the ViewHolder may come
     * from a recycled row that showed another product.
     */
    @Override
    protected View getExView(final int position, View convertView, ViewGroup pParent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_fav_pro, null);
            viewHolder.vPicIv = (YohobuyImageView) convertView.findViewById(R.id.fav_pro_pic_img);
            viewHolder.vNameTv = (TextView) convertView.findViewById(R.id.fav_pro_title_tv);
            viewHolder.vMsgTv = (TextView) convertView.findViewById(R.id.fav_pro_msg_tv);
            viewHolder.vPriceTv = (TextView) convertView.findViewById(R.id.fav_pro_pri_tv);
            viewHolder.vMarketPriceTv = (TextView) convertView
                    .findViewById(R.id.fav_pro_market_pri_tv);
            viewHolder.vSoldOutTv = (TextView) convertView.findViewById(R.id.fav_pro_out_tv);
            viewHolder.vDelIv = (ImageView) convertView.findViewById(R.id.fav_pro_del_img);
            viewHolder.vFindSimilar = (TextView) convertView.findViewById(R.id.view_find_similiar);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final FavProduct.CollectionGood fg = (FavProduct.CollectionGood) getItem(position);
        // Unlike the other adapters, the raw image value goes straight to the view without passing
        // through ImageUrlUtil.
        viewHolder.vPicIv.requestImageURI(fg.getImage());
        viewHolder.vNameTv.setText(fg.getProduct_name());

        // The drop message is hidden for an empty price_down or one equal to "0" or "0.0", and
        // INVISIBLE keeps its space. Other zero spellings such as "0.00" still show it.
        if (TextUtils.isEmpty(fg.getPrice_down()) || "0".equals(fg.getPrice_down())
                || "0.0".equals(fg.getPrice_down())) {
            viewHolder.vMsgTv.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.vMsgTv.setVisibility(View.VISIBLE);
        }
        // The text is built even when the message is hidden, and a null drop becomes "￥0". The
        // whole span is red, e.g. "20" appends a red "￥20" after the pro_price_down string.
        SpannableString priceString = new SpannableString("￥"
                + (fg.getPrice_down() == null ? "0" : fg.getPrice_down().toString()));
        priceString.setSpan(new ForegroundColorSpan(Color.RED), 0, priceString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.vMsgTv.setText(mContext.getResources().getString(R.string.pro_price_down));
        viewHolder.vMsgTv.append(priceString);

        // A null sale price is formatted as "0" instead of failing on toString.
        viewHolder.vPriceTv.setText("￥"
                + FormatUtil.formatGoodsPrice(fg.getSales_price() == null ? "0" : fg.getSales_price()
                        .toString()));

        viewHolder.vMarketPriceTv
                .setText("￥"
                        + FormatUtil
                                .formatGoodsPrice(fg.getMarket_price() == null ? "0" : fg
                                        .getMarket_price().toString()));
        viewHolder.vMarketPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // The comparison is called on the market price, which is non-empty here, so a null sale
        // price simply counts as different.
        if (TextUtils.isEmpty(fg.getMarket_price())
                || fg.getMarket_price().equals(fg.getSales_price())) {
            viewHolder.vMarketPriceTv.setVisibility(View.GONE);
            // With no discount to show, the global channel still draws the sale price in red,
            // while other channels draw it grey.
            if (mIsGlobalChannel) {
                viewHolder.vPriceTv.setTextColor(Color.RED);
            } else {
                viewHolder.vPriceTv.setTextColor(mContext.getResources().getColor(
                        R.color.grey_background));
            }
        } else {
            viewHolder.vMarketPriceTv.setVisibility(View.VISIBLE);
            viewHolder.vPriceTv.setTextColor(Color.RED);
        }

        // Only a stock of exactly zero shows the sold-out label; any other value, including a
        // negative one, hides it, unlike BrowseAdapter, which tests for stock above zero.
        if (fg.getStorage() == 0) {
            viewHolder.vSoldOutTv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.vSoldOutTv.setVisibility(View.INVISIBLE);
        }
        if (mIsGlobalChannel) {
            viewHolder.vFindSimilar.setVisibility(View.GONE);
        } else {
            viewHolder.vFindSimilar.setVisibility(View.VISIBLE);
        }

        // The delete button follows the edit flag at bind time, so rows already on screen change
        // only after they are bound again following setEdit.
        if (isEdit) {
            viewHolder.vDelIv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.vDelIv.setVisibility(View.GONE);
        }

        viewHolder.vFindSimilar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, SimilarProductActivity.class);
                intent.putExtra("ProductSKN", fg.getProduct_skn());
                intent.putExtra("ProductID", fg.getProduct_id());
                // The favourites list sends "100014" as fromFlag, where BrowseAdapter sends
                // "100015".
                intent.putExtra("fromFlag", "100014");
                mContext.startActivity(intent);
            }
        });

        viewHolder.vDelIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // position is the value captured when this row was bound, so it matches the list
                // only until the list changes and the row is bound again.
                favDelCallBack.delFav(fg, position);
            }
        });

        return convertView;
    }

    public static class ViewHolder {
        public YohobuyImageView vPicIv;
        public TextView vNameTv;;
        public TextView vMsgTv;;
        public LinearLayout vRootContainer;
        public TextView vPriceTv;
        public TextView vSoldOutTv;
        public TextView vMarketPriceTv;
        public ImageView vDelIv;
        public TextView vFindSimilar;
    }

    /**
     * 
     * 取消收藏回调
     * */
    public interface FavDelCallBack {
        /**
         * Receives the product to cancel and the position the row was bound at.
         */
        public void delFav(FavProduct.CollectionGood pFP, int position);
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    /**
     * Nothing switches this back off, and it takes effect the next time each row is bound.
     */
    public void setGlobalChannel() {
        mIsGlobalChannel = true;
    }
}

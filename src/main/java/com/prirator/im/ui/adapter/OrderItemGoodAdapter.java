/*
 * Binds each goods entry of an order to one list row. getExView inflates the row layout only when
 * no recycled view is passed in, caches the row's child views in a ViewHolder kept as the view's
 * tag, then fills the image, name, color, size, price and purchase count from the entry at that
 * position in the base adapter's mList. The divider line is hidden on the final row only.
 */
package com.prirator.im.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirator.frescowrapper.SimpleImageView;
import com.prirator.im.R;
import com.prirator.im.serviceapi.model.OrderInfo;
import com.prirator.yohobuy.base.AbstractBaseAdapter;
import com.prirator.im.utils.ImageUrlUtil;

/**
 * 订单 包含的商品的adapter
 */
public class OrderItemGoodAdapter extends AbstractBaseAdapter<OrderInfo.OrdersGoodsBoList> {

    public OrderItemGoodAdapter(Context context) {
        super(context);
    }

    @Override
    protected View getExView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means no row is being reused, so the layout is inflated and its
        // children are looked up once; a reused row takes its holder from the tag instead.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater
                    .inflate(R.layout.item_order_goods_info, null);
            holder.goodsImage = (SimpleImageView) convertView
                    .findViewById(R.id.goods_image);
            holder.goodsName = (TextView) convertView.findViewById(R.id.goods_name);
            holder.goodsColor = (TextView) convertView
                    .findViewById(R.id.text_color);
            holder.goodsSize = (TextView) convertView
                    .findViewById(R.id.text_size);
            holder.goodsCurrentPrice = (TextView) convertView
                    .findViewById(R.id.text_current_price);
            holder.goodsOldPrice = (TextView) convertView
                    .findViewById(R.id.text_old_price);
            holder.lowStorage = (TextView) convertView
                    .findViewById(R.id.low_storage);
            holder.buyNum = (TextView) convertView
                    .findViewById(R.id.text_amount_label);
            holder.lastBottomLine = convertView.findViewById(R.id.last_bottom_line);
            // Storing the holder as the tag is what lets the else branch recover it when this view
            // is recycled.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrderInfo.OrdersGoodsBoList good = mList.get(position);


        // The image URL is built by ImageUrlUtil from the entry's image path with the arguments 90
        // and 120.
        holder.goodsImage.requestImageURI(ImageUrlUtil.getImageUrl(good.getImgUrl(),90,120));
        holder.goodsName.setText(good.getProductName());
        holder.goodsColor.setText(good.getColorName());
        holder.goodsSize.setText(good.getSizeName());

        // The last price is prefixed with a yuan sign, so a last price of 199 shows as ￥199.
        holder.goodsCurrentPrice.setText("￥" + good.getLastPrice());


        holder.buyNum.setText(good.getBuyNumber());

        // Both branches set visibility because a recycled row keeps its previous state. With 3
        // entries, position 2 hides the line, while positions 0 and 1 show it.
        if (position == mList.size() - 1) {
            holder.lastBottomLine.setVisibility(View.GONE);
        } else {
            holder.lastBottomLine.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Holds one row's child views so that rebinding a recycled row needs no further findViewById
     * calls.
     */
    class ViewHolder {
        private SimpleImageView goodsImage;
        private TextView goodsName;
        private TextView goodsColor;
        private TextView goodsSize;
        private TextView goodsCurrentPrice;
        private TextView goodsOldPrice;
        private TextView lowStorage;
        private TextView buyNum;
        private View lastBottomLine;

        private ViewHolder() {}
    }
}

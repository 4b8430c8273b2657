/*
 * Binds one share-order entry per grid cell. Each cell loads the order's image URL sized to a
 * third of the screen width at 4:3 and shows the tag view only when the reward status is "0".
 * Tapping the image starts FirstShareOrderActivity with the order in the "order" extra. The list
 * comes from AbstractBaseAdapter's getList and the context from its mContext.
 */
package com.prirator.yohobuy.shareorder.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.AbstractBaseAdapter;
import com.prirator.yohobuy.shareorder.model.OrderInfo;
import com.prirator.yohobuy.shareorder.ui.FirstShareOrderActivity;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

/**
 * 评价晒单可评价列表
 *
 */
public class ShareOrderEvaluateGridViewAdapter extends AbstractBaseAdapter {
    private final LayoutInflater inflater;
    /**
     * Pixel size requested in image URLs, fixed once in the constructor.
     */
    private int h =0;
    private int w =0;
    public ShareOrderEvaluateGridViewAdapter(Context context) {
        super(context);
        this.inflater = LayoutInflater.from(context);
        // For example, SCREEN_W 1080 gives w 360 and h 360*4/3 = 480.
        w = YohoBuyApplicationLike.SCREEN_W /3;
        h =  w * 4/3;
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler;
        if (convertView == null) {
            viewHodler = new ViewHodler();
            convertView = inflater.inflate(R.layout.item_share_order_evaluate_layout, parent, false);
            viewHodler.vProductImg = (YohobuyImageView) convertView.findViewById(R.id.item_share_order_evaluate_product_imageView1);
            // The aspect ratio is set only when the cell is created; recycled cells keep it.
            viewHodler.vProductImg.setImageAspectRatio((float) 1.33);
            viewHodler.vTagImg = (ImageView) convertView.findViewById(R.id.item_share_order_evaluate_tag_imageView1);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }
        // Each position maps to exactly one order in the base adapter's list.
        final OrderInfo orderInfo = (OrderInfo) getList().get(position);
        String imageUrl = ImageUrlUtil.getImageUrl(orderInfo.getImageUrl(),w,h);
        // The tag is set on every bind because a recycled cell may still show the previous order's
        // state.
        if("0".equals(orderInfo.getRewardStatus())){
            viewHodler.vTagImg.setVisibility(View.VISIBLE);
        }else{
            viewHodler.vTagImg.setVisibility(View.GONE);
        }
        viewHodler.vProductImg.requestImageURI(imageUrl);
        // The listener is replaced on each bind so it captures this cell's orderInfo; unlike
        // ShareOrderAdapter, no "msg_content" extra is sent.
        viewHodler.vProductImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, FirstShareOrderActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("order", orderInfo);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Cell views cached in the convertView tag.
     */
    class ViewHodler {
        YohobuyImageView vProductImg;
        ImageView vTagImg;
    }
}

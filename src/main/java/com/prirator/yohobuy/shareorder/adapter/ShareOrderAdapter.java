/*
 * Lays out a flat list of share-order entries as rows of three thumbnails, so adapter row r shows
 * list indices 3r, 3r+1 and 3r+2. getCount rounds the list size up to whole rows. getView picks
 * the up-to-three orders for a row, hides the empty slots, loads sized image URLs and shows a tag
 * view when an order's reward status is "0". Tapping a filled slot starts FirstShareOrderActivity
 * with that order and the text given to setActivityInfo. initData and addMoreData append to the
 * shared list and refresh the views.
 */
package com.prirator.yohobuy.shareorder.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.shareorder.model.OrderInfo;
import com.prirator.yohobuy.shareorder.ui.FirstShareOrderActivity;
import com.prirator.yohobuy.utils.DensityUtil;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.ArrayList;
import java.util.List;

import cn.cyretix.util.Logger;

/**
 * 晒单adapter
 *
 */
public class ShareOrderAdapter extends BaseAdapter {
    /**
     * Backing list of orders. The constructors never leave it null; only reset does, and getCount
     * treats null as zero rows.
     */
    private List<OrderInfo> mList = null;

    private int mWidth;//imagview宽度
    private int mHeight;//imagview高度
    private Context context;
    private LayoutInflater mInflater;
    /**
     * Scratch fields that each getView call overwrites; the click listeners do not read them and
     * fetch from mList by index instead.
     */
    OrderInfo mOrder1 = null;
    OrderInfo mOrder2 = null;
    OrderInfo mOrder3 = null;
    /**
     * One LayoutParams instance is shared by all three image views of every row.
     */
    private RelativeLayout.LayoutParams lp;
    /**
     * Sent to FirstShareOrderActivity as "msg_content"; it stays null until setActivityInfo is
     * called.
     */
    private String mActivityInfo = null;
    private boolean isBrand;

    public ShareOrderAdapter(Context context, List<OrderInfo> db) {

        // Three columns share the screen width minus 60 px. For example, SCREEN_W 1080 gives
        // (1080-60)/3 = 340 wide and 340*4/3 = 453 high, using integer division.
        mWidth = (YohoBuyApplicationLike.SCREEN_W - 60) / 3;
        mHeight = mWidth * 4 / 3;
        lp = new RelativeLayout.LayoutParams(mWidth, mHeight);
        this.context = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (db != null) {
            mList = db;
        } else {
            mList = new ArrayList<>();
        }
    }
    /**
     * Here the 60 margin is scaled by DENSITY, and the layout height adds
     * DensityUtil.dip2px(context, 18) to the 4:3 image height, while mHeight stays pure 4:3 for
     * URL sizing. For example, SCREEN_W 1080 and DENSITY 3 give w = (1080-180)/3 = 300 and mHeight
     * = 400.
     */
    public ShareOrderAdapter(Context context, List<OrderInfo> db,boolean isBrand) {
        int w = (YohoBuyApplicationLike.SCREEN_W - (int) (YohoBuyApplicationLike.DENSITY * 60)) / 3;
        lp = new RelativeLayout.LayoutParams(w, (int)(w * 1.333 )+ DensityUtil.dip2px(context, 18));
        mWidth = w;
        mHeight = mWidth * 4 / 3;
        this.context = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (db != null) {
            mList = db;
        } else {
            mList = new ArrayList<>();
        }
        this.isBrand = isBrand;
    }
   
    @Override
    public int getCount() {
        int mod = 0;
        if (mList == null || mList.size() == 0) {
            return mod;
        }
        // Ceiling division into rows of three: 7 orders give 7/3 = 2 plus 1 for the remainder, so
        // 3 rows; 6 orders give exactly 2 rows.
        mod = mList.size() % 3 == 0 ? mList.size() / 3 : mList.size() / 3 + 1;
        return mod;
    }

    @Override
    public Object getItem(int position) {
        // A row holds up to three orders, so no single item or id is reported for it.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Views are inflated and looked up only for a new row; a recycled row takes its holder
        // back from the view tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_share_order_evaluate_layout, parent, false);

            holder.vProductImg1 = (YohobuyImageView) convertView.findViewById(R.id.item_share_order_evaluate_product_imageView1);
            holder.vProductImg1.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);

            holder.vProductImg2 = (YohobuyImageView) convertView.findViewById(R.id.item_share_order_evaluate_product_imageView2);
            holder.vProductImg2.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
            holder.vProductImg3 = (YohobuyImageView) convertView.findViewById(R.id.item_share_order_evaluate_product_imageView3);

            holder.vProductImg3.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);

            holder.vTagImg1 = (ImageView) convertView.findViewById(R.id.item_share_order_evaluate_tag_imageView1);
            holder.vTagImg2 = (ImageView) convertView.findViewById(R.id.item_share_order_evaluate_tag_imageView2);
            holder.vTagImg3 = (ImageView) convertView.findViewById(R.id.item_share_order_evaluate_tag_imageView3);

            holder.vProductImg1.setLayoutParams(lp);
            holder.vProductImg2.setLayoutParams(lp);
            holder.vProductImg3.setLayoutParams(lp);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Row r covers indices 3r to 3r+2; row 2, for example, covers 6, 7 and 8.
        int oneIndex = position * 3;
        int twoIndex = position * 3 + 1;
        final int threeIndex = position * 3 + 2;

        final int dbSize = mList.size();
        // Number of orders in a short last row; 0 means the last row is full.
        int mod = dbSize % 3;

        // The first slot always exists, because getCount only counts rows that start inside the
        // list.
        mOrder1 = mList.get(oneIndex);
        mOrder2 = null;
        mOrder3 = null;
        if (twoIndex < dbSize) {
            mOrder2 = mList.get(twoIndex);
        }
        if (threeIndex < dbSize) {
            mOrder3 = mList.get(threeIndex);
        }
        // Slots past the end of the list are hidden so a recycled row shows no earlier order.
        holder.vProductImg2.setVisibility(mOrder2 != null ? View.VISIBLE : View.INVISIBLE);
        holder.vProductImg3.setVisibility(mOrder3 != null ? View.VISIBLE : View.INVISIBLE);
        // The tags for slots 2 and 3 are reset here, so an empty slot's tag goes GONE; isShowTag
        // treats a null order as not "0".
        isShowTag(mOrder2, holder.vTagImg2);
        isShowTag(mOrder3, holder.vTagImg3);
        // On a short last row, only the filled slots get an image and tag. Empty slots were
        // hidden above.
        if (position == getCount() - 1) {
            // With 8 orders, the last row (position 2) has mod 2, so slots 1 and 2 get images and
            // slot 3 stays hidden.
            if (mod == 1) {
                holder.vProductImg1.requestImageURI(ImageUrlUtil.getImageUrl(mOrder1.getImageUrl(), mWidth, mHeight));
                isShowTag(mOrder1, holder.vTagImg1);
            } else if (mod == 2) {
                holder.vProductImg1.requestImageURI(ImageUrlUtil.getImageUrl(mOrder1.getImageUrl(), mWidth, mHeight));
                holder.vProductImg2.requestImageURI(ImageUrlUtil.getImageUrl(mOrder2.getImageUrl(), mWidth, mHeight));
                isShowTag(mOrder1, holder.vTagImg1);
                isShowTag(mOrder2, holder.vTagImg2);
            } else {
                // mod 0 means the last row is full, so all three slots load.
                showAll(mOrder1, mOrder2, mOrder3, holder);
            }
        } else {

            showAll(mOrder1, mOrder2, mOrder3, holder);
        }

        // Listeners are set again on every bind, so a recycled row opens the orders of its current
        // position, which is captured as a final.
        holder.vProductImg1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slot 1 opens index position*3; the bundle carries the order under "order" and
                // the activity text under "msg_content".
                OrderInfo oInfo = mList.get(position * 3);
                Intent intent = new Intent();
                intent.setClass(context, FirstShareOrderActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("order", oInfo);
                bundle.putString("msg_content", mActivityInfo);
                intent.putExtras(bundle);

                context.startActivity(intent);
            }
        });

        holder.vProductImg2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d("hjy", "size:" + mList.size() + "//position:" + position);
                // threeIndex - 1 is the middle index position*3+1, checked against the size
                // captured at bind time; a tap on an empty middle slot does nothing.
                if (threeIndex - 1 > dbSize - 1) {

                } else {
                    OrderInfo oInfo = mList.get(threeIndex - 1);
                    Intent intent = new Intent();
                    intent.setClass(context, FirstShareOrderActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("order", oInfo);
                    bundle.putString("msg_content", mActivityInfo);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });
        holder.vProductImg3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The third slot opens index position*3+2 only when that index is below the bound
                // size; otherwise the tap is ignored.
                if (threeIndex > dbSize - 1) {

                } else {
                    OrderInfo oInfo = mList.get(threeIndex);
                    Intent intent = new Intent();
                    intent.setClass(context, FirstShareOrderActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("order", oInfo);
                    bundle.putString("msg_content", mActivityInfo);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    /**
     * Shows the tag only when the reward status equals "0". A null order or any other status sets
     * GONE, so the tag takes no space.
     */
    private void isShowTag(OrderInfo oInfo, ImageView vImag) {
        String rewardStatus = oInfo!=null?oInfo.getRewardStatus():"";
        if("0".equals(rewardStatus)){
            vImag.setVisibility(View.VISIBLE);
        }else{
            vImag.setVisibility(View.GONE);
        }
    }

    /**
     * Null orders are skipped; getView has already hidden their slots.
     */
    private void showAll(OrderInfo oInfo1, OrderInfo oInfo2, OrderInfo oInfo3, ViewHolder holder) {
        if (oInfo1 != null) {
            holder.vProductImg1.requestImageURI(ImageUrlUtil.getImageUrl(oInfo1.getImageUrl(), mWidth, mHeight));
            isShowTag(oInfo1, holder.vTagImg1);
        }
        if (oInfo2 != null) {
            holder.vProductImg2.requestImageURI(ImageUrlUtil.getImageUrl(oInfo2.getImageUrl(), mWidth, mHeight));
            isShowTag(oInfo2, holder.vTagImg2);
        }
        if (oInfo3 != null) {
            holder.vProductImg3.requestImageURI(ImageUrlUtil.getImageUrl(oInfo3.getImageUrl(), mWidth, mHeight));
            isShowTag(oInfo3, holder.vTagImg3);
        }
    }

    /**
     * If mList is null, as it is after reset, the given list itself becomes the backing list;
     * otherwise its items are appended. The notify call then re-binds the rows.
     */
    public void initData(List<OrderInfo> list) {
        if (mList == null) {
            mList = list;
        } else {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list, so mList must be non-null; after reset, call initData first.
     */
    public void addMoreData(List<OrderInfo> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void reset() {
        // Drops the list: getCount then returns 0, and the next initData adopts its argument as
        // the list.
        mList = null;
    }

    /**
     * Per-slot views of one row, cached in the row's tag.
     */
    class ViewHolder {
        RelativeLayout vLayout1;
        YohobuyImageView vProductImg1;
        ImageView vTagImg1;

        RelativeLayout vLayout2;
        YohobuyImageView vProductImg2;
        ImageView vTagImg2;

        RelativeLayout vLayout3;
        YohobuyImageView vProductImg3;
        ImageView vTagImg3;
    }

    /**
     * Set this before taps happen; each click reads the current value and sends it as
     * "msg_content".
     */
    public void setActivityInfo(String activityInfo) {
        this.mActivityInfo = activityInfo;
    }
}

/*
 * Binds a RecyclerView of brand coupon cards from a list of MineCoupon.MineCouponDetail. Each card
 * shows the amount cut to a whole number, the coupon name and a status label, with a used-look
 * background when the status is 2. Taps are forwarded by position to an OnItemClickListener.
 * modifyStatus and update change the data and ask the RecyclerView to rebind.
 */
package com.prirator.yohobuy.brand.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.serverapi.model.MineCoupon;
import com.prirator.yohobuy.utils.Utils;

import java.util.List;

import unnamed.SystemUtils;

/**
 * 品牌优惠券列表适配器
 */
public class BrandCouponAdapter extends RecyclerView.Adapter<BrandCouponAdapter.MyViewHolder> {
    /**
     * Held by reference, not copied; getItemCount calls size() on it, so it must not be null.
     */
    private List<MineCoupon.MineCouponDetail> mBrandCouponList;
    private Activity mContext;

    public BrandCouponAdapter(Activity ctx, List<MineCoupon.MineCouponDetail> list) {
        mContext = ctx;
        mBrandCouponList = list;
    }

    @Override
    public int getItemCount() {
        return mBrandCouponList.size();
    }

    /**
     * Sets the coupon at position to status 3 and rebinds just that row. That row then takes its
     * label from Utils.getCouponStatusText(3) and gets the regular background, since only status 2
     * selects the used drawables.
     */
    public void modifyStatus(int position){
        if (null != mBrandCouponList && mBrandCouponList.size() > 0) {
            mBrandCouponList.get(position).setStatus(3);
            notifyItemChanged(position);
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final MineCoupon.MineCouponDetail couponDetail = mBrandCouponList.get(position);
        if (null != couponDetail) {
            // The money string is parsed as a float and cast, which drops the fraction, so "12.50"
            // becomes 12. A non-numeric value throws here.
            int price = (int) Float.parseFloat(couponDetail.getMoney());
            holder.vBrandCouponPriceTxt.setText(price +"");
            holder.vBrandCouponNameTxt.setText(couponDetail.getCoupon_name());
            int status = couponDetail.getStatus();
            holder.vBrandCouponStatusTxt.setText(Utils.getCouponStatusText(status));
            // Status 2 selects the used-coupon drawables for both halves, and every other status,
            // 3 included, gets the regular pair. Both branches set both halves, so a recycled card
            // never keeps the other look.
            if (status == 2){
                holder.vBrandCouponLeftLayout.setBackgroundDrawable(
                        mContext.getResources().getDrawable(R.drawable.brand_coupon_left_uesed_multi));
                holder.vBrandCouponRightLayout.setBackgroundDrawable(
                        mContext.getResources().getDrawable(R.drawable.brand_coupon_right_uesed_multi));
            } else {
                holder.vBrandCouponLeftLayout.setBackgroundDrawable(
                        mContext.getResources().getDrawable(R.drawable.brand_coupon_left_multi));
                holder.vBrandCouponRightLayout.setBackgroundDrawable(
                        mContext.getResources().getDrawable(R.drawable.brand_coupon_right_multi));
            }
            // mListener is read when the tap happens, so a listener set after binding still
            // receives taps on cards already shown.
            holder.vTotalLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != mListener) {
                        mListener.onClick(position);
                    }
                }
            });
        }

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View commonView = LayoutInflater.from(mContext)
                .inflate(R.layout.item_brand_coupon, parent, false);
        // Each card is half of SCREEN_W minus dip2px(25) wide and fills the parent's height. Its
        // margins are dip2px(5) on the sides and dip2px(10) above and below.
        int width = YohoBuyApplicationLike.SCREEN_W / 2 - SystemUtils.dip2px(mContext, 25);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(SystemUtils.dip2px(mContext, 5), SystemUtils.dip2px(mContext, 10),
                SystemUtils.dip2px(mContext, 5), SystemUtils.dip2px(mContext, 10));
        commonView.setLayoutParams(params);
        return new MyViewHolder(commonView);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout vTotalLayout;
        private LinearLayout vBrandCouponLeftLayout;
        private TextView vBrandCouponPriceTxt;
        private TextView vBrandCouponNameTxt;
        private RelativeLayout vBrandCouponRightLayout;
        private TextView vBrandCouponStatusTxt;

        MyViewHolder(View oneView) {
            super(oneView);
            vTotalLayout = (LinearLayout) oneView.findViewById(R.id.total_layout);
            vBrandCouponLeftLayout = (LinearLayout) oneView.findViewById(R.id.brand_ticket_left_layout);
            vBrandCouponPriceTxt = (TextView) oneView.findViewById(R.id.brand_ticket_price);
            vBrandCouponNameTxt = (TextView) oneView.findViewById(R.id.brand_ticket_name);
            vBrandCouponRightLayout = (RelativeLayout) oneView.findViewById(R.id.brand_ticket_right_layout);
            vBrandCouponStatusTxt = (TextView) oneView.findViewById(R.id.brand_ticket_state);
        }
    }

    /**
     * Optional; while it is null, card taps do nothing.
     */
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onClick(int position);
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        mListener = listener;

    }

    /**
     * Stores the given list itself rather than a copy, so later edits to it show up on the next
     * bind.
     */
    public void update(List<MineCoupon.MineCouponDetail> list){
        mBrandCouponList = list;
        // The whole list is replaced, so every row and the item count are announced as changed.
        notifyDataSetChanged();
    }
}

/*
 * Shows brand coupons as fixed-width cards in a RecyclerView. Each CouponDetail supplies the
 * amount, the name and a numeric status, and the status picks both the status text and the pair of
 * card backgrounds. Cards are sized in onCreateViewHolder so that two fit side by side. The list
 * is held by reference and swapped wholesale through update. Taps reach an optional
 * OnItemClickListener as a position, and modifyStatus lets the caller set one coupon's status to 3
 * and redraw just that row.
 */
package com.prirator.yohobuy.brandstore.adapter;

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
import com.prirator.yohobuy.brandstore.model.BrandStoreCoupon;
import com.prirator.yohobuy.utils.Utils;

import java.util.List;

import unnamed.SystemUtils;

public class BrandStoreCouponAdapter extends RecyclerView.Adapter<BrandStoreCouponAdapter.MyViewHolder> {
    /**
     * Held by reference, not copied, and may be null, in which case the adapter reports zero rows.
     */
    private List<BrandStoreCoupon.CouponDetail> mBrandCouponList;
    private Activity mContext;
    private OnItemClickListener mListener;

    public BrandStoreCouponAdapter(Activity context, List<BrandStoreCoupon.CouponDetail> mBrandStoreList) {
        this.mContext = context;
        this.mBrandCouponList = mBrandStoreList;
    }

    @Override
    public int getItemCount() {
        return mBrandCouponList == null ? 0 : mBrandCouponList.size();
    }

    /**
     * Writes the string "3" into the stored detail, so the next bind parses 3, takes the non-2
     * background branch and asks Utils for the text of status 3. Only a null or empty list is
     * guarded here; position must be a valid index.
     */
    public void modifyStatus(int position) {
        if (mBrandCouponList != null && mBrandCouponList.size() > 0) {
            mBrandCouponList.get(position).setStatus(String.valueOf(3));
            notifyItemChanged(position);
        }

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final BrandStoreCoupon.CouponDetail couponDetail = mBrandCouponList.get(position);
        if (null != couponDetail) {
            // Money is parsed as a float and cast to int, which truncates, so "49.90" is shown as
            // 49.
            holder.vBrandCouponPriceTxt.setText(((int) (Float.parseFloat(couponDetail.getMoney())) + ""));
            holder.vBrandCouponNameTxt.setText(couponDetail.getCoupon_name());
            // Status must be an integer string, since parseInt throws on anything else. A value of
            // 2 selects the used-style backgrounds and every other value selects the normal ones.
            int status = Integer.parseInt(couponDetail.getStatus());
            holder.vBrandCouponStatusTxt.setText(Utils.getCouponStatusText(status));
            if (status == 2) {
                holder.vBrandCouponLeftLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.brand_coupon_left_uesed_multi));
                holder.vBrandCouponRightLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.brand_coupon_right_uesed_multi));
            } else {
                holder.vBrandCouponLeftLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.brand_coupon_left_multi));
                holder.vBrandCouponRightLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.brand_coupon_right_multi));
            }

            // The position is captured at bind time, while the listener is read at click time, so
            // a listener set after binding still receives taps.
            holder.vTotalLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BrandStoreCouponAdapter.this.mListener != null) {
                        BrandStoreCouponAdapter.this.mListener.onClick(position);
                    }
                }
            });
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_brand_coupon, parent, false);
        // Half the screen less 25 dp: on a 1080 px screen where 25 dp is 75 px, each card is 540 -
        // 75 = 465 px wide.
        int width = YohoBuyApplicationLike.SCREEN_W / 2 - SystemUtils.dipToPx(mContext, 25.0F);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Adds 5 dp on the left and right and 10 dp on the top and bottom around each card.
        params.setMargins(SystemUtils.dipToPx(mContext, 5.0F), SystemUtils.dipToPx(mContext, 10.0F), SystemUtils.dipToPx(mContext, 5.0F), SystemUtils.dipToPx(mContext, 10.0F));
        view.setLayoutParams(params);
        return new MyViewHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.mListener = l;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout vTotalLayout;
        private LinearLayout vBrandCouponLeftLayout;
        private TextView vBrandCouponPriceTxt;
        private TextView vBrandCouponNameTxt;
        private RelativeLayout vBrandCouponRightLayout;
        private TextView vBrandCouponStatusTxt;

        public MyViewHolder(View itemView) {
            super(itemView);
            vTotalLayout = (LinearLayout) itemView.findViewById(R.id.total_layout);
            vBrandCouponLeftLayout = (LinearLayout) itemView.findViewById(R.id.brand_ticket_left_layout);
            vBrandCouponPriceTxt = (TextView) itemView.findViewById(R.id.brand_ticket_price);
            vBrandCouponNameTxt = (TextView) itemView.findViewById(R.id.brand_ticket_name);
            vBrandCouponRightLayout = (RelativeLayout) itemView.findViewById(R.id.brand_ticket_right_layout);
            vBrandCouponStatusTxt = (TextView) itemView.findViewById(R.id.brand_ticket_state);
        }
    }

    public void update(List<BrandStoreCoupon.CouponDetail> data) {
        mBrandCouponList = data;
        // The whole list is replaced, so every row and the item count are announced as changed.
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

}

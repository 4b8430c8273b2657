/*
 * Shows a member's coupons in a RecyclerView as cards about half the screen wide, each with a
 * whole-number amount, a name and a status title. The adapter reads from the list it holds on
 * every bind. setCoupons swaps that list and markItemExpired edits one entry in place and
 * refreshes that row. Taps are forwarded by position to the optional listener set through
 * setOnItemClickListener.
 */
package unnamed;

import com.prirator.yohobuy.serverapi.model.MineCoupon;

import com.prirator.R;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.utils.Utils;

import java.util.List;

public class CouponAdapter2 extends RecyclerView.Adapter<CouponAdapter2.CouponViewHolder> {
    private Activity activity;
    private List<MineCoupon.MineCouponDetail> coupons;
    private OnItemClickListener itemClickListener;

    /**
     * The activity supplies resources and dp conversion. The list may be null until setCoupons is
     * called.
     */
    public CouponAdapter2(Activity activity, List<MineCoupon.MineCouponDetail> coupons) {
        this.activity = activity;
        this.coupons = coupons;
    }

    /**
     * Marks the coupon with status 3. The size check guards only against an empty list. A
     * position past the end still throws.
     */
    public void markItemExpired(int position) {
        if (coupons != null && coupons.size() > 0) {
            // The status is written into the model object, so the change is also visible to
            // whoever shares this list.
            coupons.get(position).setStatus(3);
            notifyItemChanged(position);
        }
    }

    /**
     * Keeps the caller's list reference; null is accepted and shows no rows.
     */
    public void setCoupons(List<MineCoupon.MineCouponDetail> coupons) {
        this.coupons = coupons;
        // The whole list is replaced, so every row and the item count are announced as changed.
        notifyDataSetChanged();
    }

    @Override public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coupon_list_item2, parent, false);
        // Width is half the screen width less dp2px(25). With the 5 dp side margins below, each
        // card plus margins fills about half the screen; if dp2px(25) is 75 px on a 1080 px
        // screen, the card is 465 px wide.
        int width = YohoBuyApplicationLike.SCREEN_W / 2 - SystemUtils.dp2px(activity, 25);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(SystemUtils.dp2px(activity, 5), SystemUtils.dp2px(activity, 10), SystemUtils.dp2px(activity, 5),
                SystemUtils.dp2px(activity, 10));

        view.setLayoutParams(params);

        return new CouponViewHolder(view);

    }

    @Override public void onBindViewHolder(CouponViewHolder holder, final int position) {
        final MineCoupon.MineCouponDetail coupon = coupons.get(position);
        if (coupon != null) {
            // parseFloat then the int cast drops the fraction, so "20.50" shows 20. A null or
            // non-numeric money string throws here.
            holder.amountText.setText("" + (int) Float.parseFloat(coupon.getMoney()));// 输出整数金额
            holder.nameText.setText(coupon.getCoupon_name());
            // Only status 2 gets the unavailable backgrounds.
            int couponStatus = coupon.getStatus();
            holder.statusText.setText(Utils.getTitleForType(couponStatus));
            if (couponStatus == 2) {
                holder.amountLayout.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.coupon_unavailable_right));
                holder.statusLayout.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.coupon_unavailable_lift));
            } else {
                holder.amountLayout.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.coupon_available_right));
                holder.statusLayout.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.coupon_available_lift));
            }

            // The tap reports the position this row was bound with. itemClickListener is read at
            // tap time, so a listener set after binding still receives taps.
            holder.couponLayout.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before data arrives.
        return coupons == null ? 0 : coupons.size();
    }

    /**
     * Looks up each child view once when the holder is created, so binding only sets values.
     */
    class CouponViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout couponLayout;

        private LinearLayout amountLayout;
        private TextView amountText;
        private TextView nameText;

        private RelativeLayout statusLayout;
        private TextView statusText;

        public CouponViewHolder(View view) {
            super(view);
            couponLayout = (LinearLayout) view.findViewById(R.id.coupon_layout);

            amountLayout = (LinearLayout) view.findViewById(R.id.amount_layout);
            amountText = (TextView) view.findViewById(R.id.amount_text);
            nameText = (TextView) view.findViewById(R.id.coupon_name_text);

            statusLayout = (RelativeLayout) view.findViewById(R.id.status_layout);
            statusText = (TextView) view.findViewById(R.id.status_text);
        }
    }

    /**
     * Receives the adapter position of the tapped coupon card.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}

/*
 * Binds a horizontal-style RecyclerView of coupon cards, each about half the screen wide, showing
 * the amount as a whole number, the name and a status label. Status 2 uses the "on" background and
 * corner drawables; any other status uses the "off" ones. markItemUsed sets a coupon's status to 3
 * and redraws just that card, and taps are passed by position to an optional listener.
 */
package unnamed;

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

public class CouponAdapter extends RecyclerView.Adapter {
	private Activity activity;
	private List<CouponList.Coupon> coupons;
	private OnCouponClickListener clickListener;
	
	public interface OnCouponClickListener {
		void onCouponClick(int index);
	}
	
	public CouponAdapter(Activity activity, List<CouponList.Coupon> coupons) {
		this.activity = activity;
		this.coupons = coupons;
	}

	/**
	 * index must be inside the list; the guard only skips a null or empty list. Status 3 is not 2,
	 * so the refreshed card gets the "off" drawables.
	 */
	public void markItemUsed(int index) {
		if (coupons != null && coupons.size() > 0) {
			CouponList.Coupon coupon = coupons.get(index);
			coupon.setStatus(3);
			notifyItemChanged(index);
		}
	}
	
	public void setCoupons(List<CouponList.Coupon> coupons) {
		this.coupons = coupons;
		// The whole list is replaced, so every row and the item count are announced as changed.
		notifyDataSetChanged();
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int index) {
		return createCouponHolder(parent, index);
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
		bindCouponHolder((CouponViewHolder)holder, index);
	}
	
	@Override
	public int getItemCount() {
		return coupons == null ? 0 : coupons.size();
	}

	public CouponViewHolder createCouponHolder(ViewGroup parent, int index) {
		View view = LayoutInflater.from(activity).inflate(R.layout.item_coupon_layout, parent, false);
		// Half the screen minus 25 dp; on a 1080-pixel screen where 25 dp converts to 75 pixels,
		// the card is 540 - 75 = 465 pixels wide, plus 5 dp of margin on each side.
		int width = YohoBuyApplicationLike.SCREEN_W / 2 - SystemUtils.dp2px(activity, 25f);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
		lp.setMargins(SystemUtils.dp2px(activity, 5f), SystemUtils.dp2px(activity, 10f), 
				SystemUtils.dp2px(activity, 5f), SystemUtils.dp2px(activity, 10f));
		view.setLayoutParams(lp);
		
		return new CouponViewHolder(view);
	}
	
	public void bindCouponHolder(CouponViewHolder holder, final int index) {
		CouponList.Coupon coupon = coupons.get(index);
		if (coupon == null) {
			return;
		}
		// The amount is parsed as a float and cut to an int, so "50.00" shows as 50 and "49.9" as
		// 49; text that does not parse throws NumberFormatException.
		holder.moneyText.setText("" + (int)Float.parseFloat(coupon.getMoney()));
		holder.nameText.setText(coupon.getCoupon_name());
		
		int status = coupon.getStatus();
		holder.statusText.setText(Utils.getTitleForType(status));
		if (status == 2) {
			holder.background.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_coupon_on));
			holder.statusLayout.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.right_triangle_on));
		} else {
			holder.background.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_coupon_off));
			holder.statusLayout.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.right_triangle_off));
		}
		
		holder.container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is read when the tap happens, so one set after binding still
				// receives clicks.
				if (clickListener != null) {
					clickListener.onCouponClick(index);
				}
			}
		});
	}
	
	public void setOnCouponClickListener(OnCouponClickListener listener) {
		this.clickListener = listener;
	}

	class CouponViewHolder extends RecyclerView.ViewHolder {
		private LinearLayout container;
		private LinearLayout background;
		private TextView moneyText;
		private TextView nameText;
		
		private RelativeLayout statusLayout;
		private TextView statusText;
		
		CouponViewHolder(View view) {
			super(view);
			container = (LinearLayout) view.findViewById(R.id.coupon_layout);
			background = (LinearLayout) view.findViewById(R.id.bg_coupon);
			moneyText = (TextView) view.findViewById(R.id.coupon_money);
			nameText = (TextView) view.findViewById(R.id.coupon_name);
			statusLayout = (RelativeLayout) view.findViewById(R.id.status_coupon_layout);
			statusText = (TextView) view.findViewById(R.id.coupon_status);
		}
	}
	
}

/*
 * A dialog anchored at the bottom of the screen that lists coupons and reports a claim tap through
 * GetCouponCallBack. onCreate sets the window and finds the list, so setSource must come after the
 * dialog is shown, and updataView after setSource, because it uses the adapter that setSource
 * creates.
 */
package com.prirator.yohobuy.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.AbstractBaseAdapter;
import com.prirator.yohobuy.publicmodel.ProductCouponInfo;
import com.prirator.yohobuy.utils.DensityUtil;

import java.util.List;

/**
 * 
 * @类说明 领取优惠券弹窗
 * 
 */
public class ProductCouponDialog extends AlertDialog {
	private ProductCouponDialog.MyAdapter adapter;
	private ListView vCouponlist;
	/**
	 * Row index marked as claimed by updataView; -1 marks none.
	 */
	private int pos = -1;
	private GetCouponCallBack getCouponCallBack;

	public ProductCouponDialog(Context context) {
		super(context);
	}

	private void initView() {
		vCouponlist = (ListView) findViewById(R.id.list_layout);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.BottomDialog);

		setContentView(R.layout.dialog_product_coupon);

		WindowManager.LayoutParams params = window.getAttributes();
		// Height is 355 dp in pixels; width is the screen width kept by the application.
		params.height = DensityUtil.dip2px(getContext(), 355.0F);
		params.width = YohoBuyApplicationLike.SCREEN_W;
		window.setAttributes(params);

		initView();
	}

	public void setGetCouponCallBack(GetCouponCallBack getCouponCallBack) {
		this.getCouponCallBack = getCouponCallBack;
	}

	public void setSource(List<ProductCouponInfo.Coupon> myCouponModel) {
		adapter = new ProductCouponDialog.MyAdapter(getContext());
		adapter.appendToList(myCouponModel);
		vCouponlist.setAdapter(adapter);
	}

	public void updataView(int pos) {
		this.pos = pos;
		adapter.notifyDataSetChanged();
	}

	public class MyAdapter extends AbstractBaseAdapter<ProductCouponInfo.Coupon> {
		public MyAdapter(Context context) {
			super(context);
		}

		@Override
		protected View getExView(final int position, View convertView,
				ViewGroup par) {
			// Holder caches a row's views in its tag, so a recycled row skips the lookups.
			final ProductCouponInfo.Coupon data = mList.get(position);
			Holder holer = null;
			if (convertView == null) {
				holer = new Holder();
				convertView = LayoutInflater.from(ProductCouponDialog.this.getContext()).inflate(
						R.layout.item_product_coupon, null);

				holer.vPrice = (TextView) convertView
						.findViewById(R.id.coupon_price);
				holer.vInfo = (TextView) convertView
						.findViewById(R.id.coupon_info);
				holer.vTime = (TextView) convertView
						.findViewById(R.id.coupon_limit_time);
				holer.vCouponGet = (Button) convertView
						.findViewById(R.id.coupon_get);
				convertView.setTag(holer);
			} else {
				holer = (Holder) convertView.getTag();
			}

			holer.vPrice.setText("￥" + data.getAmount());
			holer.vInfo.setText(data.getCouponName());
			holer.vTime.setText(mContext.getResources().getString(
					R.string.coupon_limittime, data.getLifeTime()));

			// Status 3 or the row just marked by updataView shows the claimed style.
			if (data.getAcquireStatus() == 3 || pos == position) {// 已领取
				holer.vCouponGet.setClickable(false);
				holer.vCouponGet.setText(R.string.coupon_getted);
				holer.vCouponGet.setTextColor(mContext.getResources().getColor(
						R.color.dark_gray));
				holer.vCouponGet
						.setBackgroundResource(R.drawable.shopping_select_white_box);
			} else {
				holer.vCouponGet.setClickable(true);
				holer.vCouponGet.setText(R.string.coupon_get);
				holer.vCouponGet.setTextColor(mContext.getResources().getColor(
						R.color.order_btn_red));
				holer.vCouponGet
						.setBackgroundResource(R.drawable.shopping_selecte_red_box);
			}

			// Storing status 3 keeps the row claimed even after pos later points to another row.
			if (pos == position) {
				data.setAcquireStatus(3);
			}

			holer.vCouponGet.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The callback is used without a null check, so setGetCouponCallBack must be
					// called before a tap.
					getCouponCallBack.getCoupon(position, data.getCouponId());
				}
			});
			// Set after the listener, since setting a click listener makes the button clickable
			// again.
			holer.vCouponGet.setClickable(data.getAcquireStatus() != 3);

			return convertView;
		}

		public class Holder {
			TextView vPrice, vInfo, vTime;
			Button vCouponGet;
		}
	}

	public interface GetCouponCallBack {
		public void getCoupon(int pos, int couponid);
	}
}

/*
 * Binds each return or exchange request to a row showing its order code, apply time, status and
 * goods, and forwards taps to an OrderListListener. Rows are inflated once, tagged with their
 * ViewHolder and reused. Each bind refills the text, hands the goods to the holder's goods
 * adapter, shows the cancel area only for cancellable requests, and rebinds the click handlers.
 */
package com.prirator.yohobuy.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.base.AbstractBaseAdapter;
import com.prirator.yohobuy.mine.model.RefundMode;
import com.prirator.yohobuy.widget.NoScrollListview;

public class ReturnChangeAdapter extends AbstractBaseAdapter<RefundMode.RefundData> {

	private OrderListListener orderListLintener;
	
	
	public ReturnChangeAdapter(Context mContext, OrderListListener listener) {
		super(mContext);
		orderListLintener = listener;
	}

	/**
	 * getExView passes both callbacks the refund record's id and its refund type.
	 */
	public interface OrderListListener {
		/**
		 *退款进度
		 * @param orderCode
		 * @param refundType
		 */
		void checkOrder(String orderCode, int refundType);

		/**
		 * 取消退换货
		 * @param orderCode
		 * @param refundType
		 */
		void refundCancel(String orderCode, int refundType);
	}

	public static class ViewHolder {
        TextView vOrderIdTv;
        TextView vOrderStateTv;
        TextView vOrderDateTv;
		RelativeLayout vCancelAction;
        NoScrollListview vOrderProductList;
		Button vRefund;
        OrderItemGoodsAdapter mOrderItemGoodsAdapter;
    }

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The goods adapter is created once per inflated row and kept in the holder, so later
		// binds only swap its data.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_return_change, null);
			holder.vOrderIdTv = (TextView) convertView.findViewById(R.id.order_id_tv);
			holder.vOrderDateTv = (TextView) convertView.findViewById(R.id.order_date_tv);
			holder.vOrderStateTv = (TextView) convertView.findViewById(R.id.order_state_tv);
			holder.vOrderProductList = (NoScrollListview) convertView.findViewById(R.id.order_product_list);

			holder.mOrderItemGoodsAdapter = new OrderItemGoodsAdapter(mContext);
			holder.vOrderProductList.setAdapter(holder.mOrderItemGoodsAdapter);

			holder.vCancelAction = (RelativeLayout) convertView.findViewById(R.id.refund_action_view);
			holder.vRefund = (Button) convertView.findViewById(R.id.refund_cancel_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final RefundMode.RefundData refundData = (RefundMode.RefundData) getItem(position);

		holder.vOrderIdTv.setText(mContext.getResources().getString(R.string.order_id, refundData.getOrder_code()));
		holder.vOrderDateTv.setText(mContext.getResources().getString(R.string.apply_time, refundData.getCreate_time()));
		holder.vOrderStateTv.setText(refundData.getStatus_name());

		holder.mOrderItemGoodsAdapter.setDataSource(refundData.getGoods());

		// Only the exact value Y shows the cancel area; null or any other value hides it, which
		// also clears the state left by a recycled row.
		if ("Y".equals(refundData.getCanCancel()))
			holder.vCancelAction.setVisibility(View.VISIBLE);
		else
			holder.vCancelAction.setVisibility(View.GONE);

		// Handlers are reset on each bind so they capture this row's refund record rather than an
		// earlier one.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				orderListLintener.checkOrder(refundData.getId(), refundData.getRefund_type());
			}
		});

		holder.vRefund.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				orderListLintener.refundCancel(refundData.getId(), refundData.getRefund_type());
			}
		});


		// A tap on the nested goods list opens the same progress view as a tap on the row.
		holder.vOrderProductList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				orderListLintener.checkOrder(refundData.getId(), refundData.getRefund_type());
			}
		});

		return convertView;
	}

}

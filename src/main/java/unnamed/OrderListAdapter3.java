/*
 * Renders refund records as order-style rows showing code, creation time, status name and a nested
 * list of goods, and forwards taps to an OrderActionListener. Each row view is built once with its
 * own OrderItemGoodsAdapter and then rebound as it is recycled. Row taps, taps on a goods line and
 * the action button all report the record's id and refund type; only the button goes to
 * onOrderButtonClick.
 */
package unnamed;

import com.prirator.yohobuy.mine.adapter.OrderItemGoodsAdapter;
import com.prirator.yohobuy.mine.model.RefundMode;

import com.prirator.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.yohobuy.base.BaseListAdapter;
import com.prirator.yohobuy.widget.NoScrollListview;

/**
 * 订单列表Adapter
 */
public class OrderListAdapter3 extends BaseListAdapter<RefundMode.RefundData> {
	/**
	 * Receives every row, goods-line and button tap; supplied once at construction.
	 */
	private OrderActionListener listener;

	public OrderListAdapter3(Context context, OrderActionListener listener) {
		super(context);
		this.listener = listener;
	}

	@Override
	protected View getItemView(final int position, View convertView, ViewGroup parent) {
		OrderViewHolder holder;
		// Inflation, view lookup and creation of the nested goods adapter happen only for a fresh
		// view; a recycled view keeps its adapter and only gets new data below.
		if (convertView == null) {
			holder = new OrderViewHolder();
			convertView = inflater.inflate(R.layout.list_order_item_v3, null);
			holder.orderCodeText = (TextView) convertView.findViewById(R.id.order_no_text);
			holder.createTimeText = (TextView) convertView.findViewById(R.id.order_time_text);
			holder.statusText = (TextView) convertView.findViewById(R.id.order_status_text);
			holder.goodsList = (NoScrollListview) convertView.findViewById(R.id.order_item_list);
			holder.goodsAdapter = new OrderItemGoodsAdapter(context);
			holder.goodsList.setAdapter(holder.goodsAdapter);

            holder.cancelLayout = (RelativeLayout) convertView.findViewById(R.id.layout_order_cancel);

			holder.actionButton = (Button) convertView.findViewById(R.id.order_button);
			convertView.setTag(holder);
		} else {
			holder = (OrderViewHolder) convertView.getTag();
		}
		// The cast matches the adapter's element type, RefundData.
		final RefundMode.RefundData order = (RefundMode.RefundData) getItem(position);
		// Code and creation time are formatted through string resources, so their wording comes
		// from the resource files.
		holder.orderCodeText.setText(context.getResources().getString(R.string.format_order_code, order.getOrder_code()));
		holder.createTimeText.setText(context.getResources().getString(R.string.format_order_create_time,
				order.getCreate_time()));
		holder.statusText.setText(order.getStatus_name());
		holder.goodsAdapter.setDataSource(order.getGoods());
		// 可取消的订单显示取消栏
		if ("Y".equals(order.getCanCancel())) {
            // Only the exact string Y shows the bar; null, lowercase y or any other value hides
            // it.
            holder.cancelLayout.setVisibility(View.VISIBLE);
		} else {
            holder.cancelLayout.setVisibility(View.GONE);
        }
		// Listeners are set on every bind and capture this position's final order, so a recycled
		// view reports the record it now shows, not the one it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onOrderClick(order.getId(),order.getRefund_type());
			}
		});
		holder.actionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onOrderButtonClick(order.getId(),order.getRefund_type());
			}
		});
        // A tap on any goods line is treated as a tap on the whole row: the inner position is
        // ignored and onOrderClick gets the record's id and refund type.
        holder.goodsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onOrderClick(order.getId(),order.getRefund_type());
            }
        });
		return convertView;
	}

	/**
	 * onOrderClick serves the row and its goods lines, onOrderButtonClick the action button; both
	 * receive the record's id and refund type.
	 */
	public interface OrderActionListener {
		void onOrderClick(String orderId, int refundType);

		void onOrderButtonClick(String orderId, int refundType);
	}

	/**
	 * Child views and the nested goods adapter of one row, kept in that row's tag.
	 */
	public static class OrderViewHolder {
		TextView orderCodeText;
		TextView createTimeText;
		TextView statusText;
		NoScrollListview goodsList;
		OrderItemGoodsAdapter goodsAdapter;
        RelativeLayout cancelLayout;
		Button actionButton;
	}
}

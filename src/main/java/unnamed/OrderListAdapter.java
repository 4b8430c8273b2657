/*
 * Binds each order in the list to a row showing its code, status text, goods count, paid amount
 * and a nested list of its goods. Rows are recycled through a ViewHolder kept as the view tag.
 * Each row's button builds a result Intent from that order, sets it on the hosting Activity and
 * finishes it, so the screen that opened this list receives the chosen order.
 */
package unnamed;

import com.prirator.R;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.prirator.im.serviceapi.model.OrderInfo;
import com.prirator.im.ui.adapter.OrderItemGoodAdapter;
import com.prirator.im.ui.base.ImListAdapter;
import com.prirator.yohobuy.widget.NoScrollListview;

public class OrderListAdapter extends ImListAdapter<OrderInfo.OrderItem>  {

    /**
     * Used to read string resources, to build the goods adapters and, when it is an Activity, to
     * return the chosen order.
     */
    private Context context;

    public OrderListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected View createItemView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // A new row inflates the layout and caches its child views in a holder; a recycled row
        // reuses the holder from its tag instead of searching again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.im_item_order_list, null);

            holder = new ViewHolder();
            holder.orderIdTv = (TextView) convertView.findViewById(R.id.order_id_tv);
            holder.orderStateTv = (TextView) convertView.findViewById(R.id.order_state_tv);
            holder.productList = (NoScrollListview) convertView.findViewById(R.id.order_product_list);
            holder.totalNumTv = (TextView) convertView.findViewById(R.id.order_total_num);
            holder.actualPayTv = (TextView) convertView.findViewById(R.id.actual_pay_num);
            holder.submitBtn = (Button) convertView.findViewById(R.id.order_item_submit_btn);
            holder.bottomSpaceLine = convertView.findViewById(R.id.last_bottom_space_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final OrderInfo.OrderItem order = items.get(position);
        // A new goods adapter is built on every bind, so a recycled row always shows the goods of
        // the order now at this position.
        OrderItemGoodAdapter productAdapter = new OrderItemGoodAdapter(context);
        productAdapter.setList(order.getOrdersGoodsBoList());
        holder.productList.setAdapter(productAdapter);

        // The order_id and order_total_goods resources are format strings; the order code and the
        // goods count fill their placeholders.
        holder.orderIdTv.setText(String.format(
                context.getString(R.string.order_id),
                                  order.getOrderCode()));
        holder.orderStateTv.setText(order.getOrderStatusDesc());
        holder.totalNumTv.setText(String.format(
                context.getString(R.string.order_total_goods),
                                  order.getGoodsNumber()));

        // The amount is shown after a full-width currency sign written as a Unicode escape.
        holder.actualPayTv.setText("\uffe5" + order.getLastOrderAmount());

        // The bottom spacer shows only on the last row; the else branch is needed because a
        // recycled row may still have it visible.
        if (position == items.size() - 1) {
            holder.bottomSpaceLine.setVisibility(View.VISIBLE);
        } else {
            holder.bottomSpaceLine.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind and captures this position's final order, so a
        // recycled row never returns an older order.
        holder.submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String orderCode = order.getOrderCode();
                // The creation time is parsed as an int before formatting; a string that is not a
                // plain integer throws NumberFormatException here.
                String createTime = CommonUtils2.formatTime(Integer.parseInt(order.getCreateTime()));                   //格式化时间
                float lastOrderAmount = order.getLastOrderAmount();
                String orderStatus = order.getOrderStatusDesc();

                // When the context is not an Activity, a click does nothing.
                if (context instanceof Activity) {
                    Intent data = new Intent();
                    data.putExtra("orderCode", orderCode);
                    data.putExtra("createTime", createTime);
                    data.putExtra("lastOrderAmount", lastOrderAmount);
                    data.putExtra("orderStatus", orderStatus);
                    ((Activity) context).setResult(Activity.RESULT_OK, data);
                    ((Activity) context).finish();
                }
            }
        });

        return convertView;
    }

    /**
     * Holds the child views of one row, stored as the row's tag.
     */
    private class ViewHolder {
        private TextView orderIdTv;
        private TextView orderStateTv;
        private NoScrollListview productList;
        private TextView totalNumTv;
        private TextView actualPayTv;
        private Button submitBtn;
        private View bottomSpaceLine;
    }

}

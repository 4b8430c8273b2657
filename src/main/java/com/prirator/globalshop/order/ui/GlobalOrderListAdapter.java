/*
 * Binds one order per row: its code, a status label, a nested goods list, the summed quantity, the
 * amount and up to three action buttons, whose labels and visibility depend on the order's cancel
 * flag and status. Each tap is forwarded to the OrderActionListener given at construction, and the
 * status is read again at click time to choose the callback. getItemView sets the countingDown
 * field before calling bindOrder, which reads it to decide whether to start the payment countdown,
 * so the two run in that order for the same row. A tip about parent orders is posted at most once
 * through EventBus.
 */
package com.prirator.globalshop.order.ui;

import com.prirator.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseListAdapter;
import com.prirator.yohobuy.utils.DateUtils;
import com.prirator.yohobuy.widget.NoScrollListview;
import com.prirator.yohobuy.widget.TimeTextView;

import de.greenrobot.event.EventBus;
import unnamed.EventTracker;
import unnamed.GoodsAdapter2;
import unnamed.OrderListResponse2;
import unnamed.OrderStatusChecker;
import unnamed.UserUtils;

public class GlobalOrderListAdapter extends BaseListAdapter<OrderListResponse2.Order> {
    /**
     * Called directly by the button, row and goods-item click handlers with no null check, so it
     * must be non-null whenever rows can be tapped; only the countdown finish callback tolerates
     * null.
     */
    private OrderActionListener listener;

    /**
     * Holds the view most recently inflated for a counting-down row and is overwritten on each
     * such bind.
     */
    private View footerView = null;

    /**
     * Both flags are set together the first time a row with a parent order is bound and are not
     * reset here, so the tip event is posted at most once per adapter.
     */
    private boolean parentTipShown = false;
    private boolean parentTipPending = false;
    /**
     * Loaded from shared preferences under "parentOrderShowed", defaulting to false; when true the
     * parent-order tip is never posted.
     */
    public boolean parentOrderShowed = false;

    /**
     * Shared by the whole adapter, not kept per row: it describes only the row most recently
     * passed through getItemView, which is the row bindOrder then binds.
     */
    boolean countingDown = false;

    public GlobalOrderListAdapter(Context context, OrderActionListener actionListener) {
        super(context);
        this.listener = actionListener;
        parentOrderShowed = YohoBuyApplicationLike.mSharePre.getBoolean("parentOrderShowed", false);
    }

    @Override
    protected View getItemView(final int position, View convertView, ViewGroup parent) {
        final OrderListResponse2.Order order = (OrderListResponse2.Order) getItem(position);
        OrderViewHolder holder;

        // A row counts down only when the counter flag is "Y", time is left and the status passes
        // isDFK; a pay_lefttime of 90 on such an order picks the fresh-view branch, while 0 does
        // not.
        if (null != order && "Y".equals(order.getCounter_flag()) && order.getPay_lefttime() > 0 && OrderStatusChecker.isDFK(order.getStatus())) {
            countingDown = true;
        } else {
            countingDown = false;
        }

        // Rows with a running countdown always get a fresh, untagged view
        if (countingDown)  {
            holder = new OrderViewHolder();
            footerView = inflater.inflate(R.layout.view_order_list_item, null);
            // Passing false leaves this view untagged, so if it is later offered for reuse the tag
            // check below fails and that row inflates its own view instead of taking one with a
            // live countdown.
            bindViews(holder, footerView, false);
            bindOrder(holder,footerView, position, order);
            convertView = footerView;
        } else {
            // Reuse needs a tag; a convertView without one, such as a former countdown row, is
            // dropped and a new view is inflated.
            if(null != convertView && null != convertView.getTag()) {
                holder = (OrderViewHolder) convertView.getTag();
            } else {
                holder = new OrderViewHolder();
                convertView = inflater.inflate(R.layout.view_order_list_item, null);
                bindViews(holder, convertView,true);
            }
            bindOrder(holder, convertView, position, order);
        }

        return convertView;
    }


    /**
     * Looks up every child view into the holder; isGroupSibling only decides whether the holder is
     * stored as the view's tag for later reuse.
     */
    private void bindViews(OrderViewHolder holder, View targetView, boolean isGroupSibling) {
        holder.orderCodeText = (TextView) targetView.findViewById(R.id.order_code);
        holder.statusText = (TextView) targetView.findViewById(R.id.status);

        holder.goodsList = (NoScrollListview) targetView.findViewById(R.id.list_goods);

        holder.quantityText = (TextView) targetView.findViewById(R.id.quantity);
        holder.amountText = (TextView) targetView.findViewById(R.id.amount);

        holder.titleText = (TextView) targetView.findViewById(R.id.title);

        holder.primaryButton = (Button) targetView.findViewById(R.id.primary_button);
        holder.secondaryButton = (Button) targetView.findViewById(R.id.secondary_button);
        holder.actionDivider = targetView.findViewById(R.id.action_divider);
        holder.tertiaryButton = (Button) targetView.findViewById(R.id.tertiary_button);
        holder.countdownText = (TimeTextView) targetView.findViewById(R.id.countdown_text);
        if (isGroupSibling) {
            targetView.setTag(holder);
        }
    }

    private void bindOrder(final OrderViewHolder holder, final View convertView, final int position, final OrderListResponse2.Order order) {

        // A fresh goods adapter is made on every bind, so the nested list never keeps goods from
        // the order a recycled view showed before.
        holder.goodsAdapter = new GoodsAdapter2(context);
        holder.goodsList.setAdapter(holder.goodsAdapter);
        holder.orderCodeText.setText(context.getResources().getString(R.string.appender_no, order.getOrder_code()));

        // Status "0" with a cancel flag of "Y" shows the closed-order string; every other
        // combination shows the status text from the order.
        if ("0".equals(order.getStatus()) && "Y".equals(order.getIs_cancel())) {
            holder.statusText.setText(context.getResources().getString(R.string.order_closed));
        } else {
            holder.statusText.setText(order.getStatus_str());
        }

        // Builds a comma-joined SKU list, for example "a,b,c" for three goods, and sums the
        // quantities. A missing or empty goods list shows a quantity of 0.
        final StringBuilder skus = new StringBuilder();
        // The quantity sums buy numbers, so goods bought 2 and 3 times show 5. skus is captured by
        // the click listeners below for the confirm-receipt call and the tracking event.
        if(order.getOrder_goods() != null) {
            if (order.getOrder_goods().size() > 0) {
                int count = 0;

                for (int i = 0; i < order.getOrder_goods().size(); i++) {
                    int buyNum = order.getOrder_goods().get(i).getBuy_number();
                    count = count + buyNum;

                    skus.append(order.getOrder_goods().get(i).getProduct_sku());
                    if (i != (order.getOrder_goods().size() - 1)) {
                        skus.append(",");
                    }

                }

                holder.quantityText.setText(context.getResources().getString(R.string.goods_statics, count + ""));
            } else {
                holder.quantityText.setText(context.getResources().getString(R.string.goods_statics, "0"));
            }
        }else{
            holder.quantityText.setText(context.getResources().getString(R.string.goods_statics, "0"));
        }

        // The order attribute is handed to the goods adapter as its filter type before the goods
        // are set.
        holder.amountText.setText("￥" + order.getAmount());
        holder.goodsAdapter.setFilterType(order.getAttribute());
        holder.goodsAdapter.setItems(order.getOrder_goods());

        String orderStatus = order.getStatus();
        // Only an is_cancel of exactly "N" with a status not matched by isCode900 reaches the
        // status cases; anything else, including a null flag, falls to the delete and buy-again
        // layout in the final else.
        if ("N".equals(order.getIs_cancel())
                && !UserUtils.StatusCodeChecker.isCode900(orderStatus)) {
            if (OrderStatusChecker.isDFK(orderStatus)) {
                // getPayment_status() must be non-null here, since equals is called on it. A
                // payment status of "N" gets the pay and confirm-paid actions; any other value
                // hides all four action views.
                if (order.getPayment_status().equals("N")) {

                    if (countingDown){
                        // pay_lefttime is in seconds and is scaled to milliseconds, so 90 becomes
                        // 90000 before conversion to hours, minutes and seconds. This branch does
                        // not set the countdown's visibility, so it shows as the freshly inflated
                        // layout defines it.
                        holder.countdownText.setTimes(DateUtils.toHourMinSec(order.getPay_lefttime()*1000L));
                        holder.countdownText.setFinishListener(new TimeTextView.OnFinishListener() {
                            @Override
                            public void onFinish() {
                                if (null != listener) {
                                    listener.onCountdownFinished();
                                }
                            }
                        });
                        holder.countdownText.run();
                    } else {
                        holder.countdownText.setVisibility(View.GONE);
                    }

                    holder.tertiaryButton.setVisibility(View.GONE);

                    // Payment type "2" hides the pay button and the divider; the confirm-paid
                    // check below may turn the divider back on.
                    if ("2".equals(order.getPayment_type())) {
                        holder.primaryButton.setVisibility(View.GONE);
                        holder.actionDivider.setVisibility(View.GONE);
                    } else {
                        holder.primaryButton.setVisibility(View.VISIBLE);
                        holder.primaryButton.setText(R.string.pay_now);
                        holder.primaryButton.setBackgroundResource(R.drawable.button_selector_primary);
                        holder.primaryButton.setTextColor(context.getResources().getColor(R.color.white));
                        holder.actionDivider.setVisibility(View.VISIBLE);
                    }

                    // An empty or "N" confirm-paid flag shows the confirm-paid button; any other
                    // value hides it.
                    if (TextUtils.isEmpty(order.getUser_confirm_paid()) || order.getUser_confirm_paid().equals("N")) {
                        holder.secondaryButton.setVisibility(View.VISIBLE);
                        holder.secondaryButton.setText(R.string.view_confirm_paid);
                        holder.secondaryButton.setBackgroundResource(R.drawable.button_selector_secondary);

                        holder.actionDivider.setVisibility(View.VISIBLE);
                    } else {
                        holder.secondaryButton.setVisibility(View.GONE);
                    }
                } else {
                    holder.tertiaryButton.setVisibility(View.GONE);
                    holder.primaryButton.setVisibility(View.GONE);
                    holder.secondaryButton.setVisibility(View.GONE);
                    holder.actionDivider.setVisibility(View.GONE);
                }
            }
            // This chain is a separate if, not an else of the isDFK test, so it runs after that
            // block; a status that matches none of the checks keeps whatever visibility the view
            // already had.
            if (OrderStatusChecker.isDFH(orderStatus)) {
                holder.tertiaryButton.setVisibility(View.GONE);
                holder.primaryButton.setVisibility(View.GONE);
                holder.secondaryButton.setVisibility(View.GONE);
                holder.actionDivider.setVisibility(View.GONE);
            } else if (OrderStatusChecker.isDSH(orderStatus)) {
                // Shows buy-again as the secondary action, and the confirm-received primary button
                // only when is_confirm_show is "Y".
                holder.tertiaryButton.setVisibility(View.GONE);

                holder.actionDivider.setVisibility(View.VISIBLE);
                holder.secondaryButton.setVisibility(View.VISIBLE);
                holder.secondaryButton.setTextColor(context.getResources().getColor(R.color.black));
                holder.secondaryButton.setText(R.string.buy_again);

                holder.secondaryButton.setBackgroundResource(R.drawable.button_selector_secondary);

                if ("Y".equals(order.getIs_confirm_show())) {
                    holder.primaryButton.setVisibility(View.VISIBLE);
                    holder.primaryButton.setText(R.string.confirm_received);
                    holder.primaryButton.setBackgroundResource(R.drawable.button_selector_primary);
                    holder.primaryButton.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    holder.primaryButton.setVisibility(View.GONE);
                }
            } else if (OrderStatusChecker.isOK(orderStatus)) {
                // Shows the delete button; the primary button gets review styling but stays GONE,
                // and only an attribute of "3" adds a visible secondary button.
                holder.tertiaryButton.setVisibility(View.VISIBLE);
                holder.actionDivider.setVisibility(View.VISIBLE);

                holder.primaryButton.setVisibility(View.GONE);
                holder.primaryButton.setText(R.string.rate_order);
                holder.primaryButton.setBackgroundResource(R.drawable.button_selector_secondary);
                holder.primaryButton.setTextColor(context.getResources().getColor(R.color.black));
                if (!TextUtils.isEmpty(order.getAttribute()) && "3".equals(order.getAttribute())) {
                    holder.secondaryButton.setText(R.string.buy_pre);
                    holder.secondaryButton.setVisibility(View.VISIBLE);
                    holder.actionDivider.setVisibility(View.VISIBLE);
                } else {
                    holder.secondaryButton.setVisibility(View.GONE);
                }

            } else if (OrderStatusChecker.isReturn(orderStatus)) {
                holder.tertiaryButton.setVisibility(View.GONE);
                holder.primaryButton.setVisibility(View.GONE);
                holder.secondaryButton.setVisibility(View.GONE);
                holder.actionDivider.setVisibility(View.GONE);
            }
        } else{
            // Cancelled or isCode900 orders show delete and, unless use_limit_code is "Y", a
            // buy-again button; the primary button is hidden in this branch.
            holder.tertiaryButton.setVisibility(View.VISIBLE);
            holder.primaryButton.setVisibility(View.GONE);
            //是否可以再次购买
            String use_limit_code = order.getUse_limit_code();
            if (TextUtils.isEmpty(use_limit_code) || !use_limit_code.equals("Y")) {
                holder.secondaryButton.setVisibility(View.VISIBLE);
                holder.secondaryButton.setText(R.string.view_buy_order_again);
                holder.secondaryButton.setBackgroundResource(R.drawable.button_selector_secondary);
                holder.secondaryButton.setTextColor(context.getResources().getColor(R.color.black));
            } else {
                holder.secondaryButton.setVisibility(View.GONE);
            }
            holder.actionDivider.setVisibility(View.VISIBLE);
        }
        // Handlers are attached again on each bind and read the status at click time; a status
        // that matches none of the three checks does nothing.
        holder.primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String orderStatus = order.getStatus();
                if (OrderStatusChecker.isDFK(orderStatus)) {
                    GlobalOrderListAdapter.this.listener.onPayOrder(order, position);
                } else if (OrderStatusChecker.isDSH(orderStatus)) {
                    GlobalOrderListAdapter.this.listener.onConfirmReceipt(order.getOrder_code(), position, skus.toString(), orderStatus);
                } else if (OrderStatusChecker.isOK(orderStatus)) {
                    GlobalOrderListAdapter.this.listener.onReviewOrder(order.getOrder_code(), position);
                }
            }
        });
        holder.secondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String orderStatus = order.getStatus();
                // getIs_cancel() must be non-null here. A cancel flag of "Y" wins over any status
                // and also reports a tracking event with the order number and the joined SKUs.
                if (order.getIs_cancel().equals("Y")) {
                    GlobalOrderListAdapter.this.listener.onCancelOrder(order.getOrder_code());
                    EventTracker.reportEventWithParams(context,"YB_GLOBAL_MY_ORDER_BUYAGAIN", new Object[]{"ORD_NUM",order.getOrder_code(),"PRD_SKU",skus.toString()});
                } else if (OrderStatusChecker.isDFK(orderStatus)) {
                    GlobalOrderListAdapter.this.listener.onPayOrderByCode(order.getOrder_code(), position);
                } else if (OrderStatusChecker.isDSH(orderStatus)) {
                    try {
                        // Passes the first goods item's SKN; if the goods list is null or empty,
                        // the exception is caught and no callback is made.
                        GlobalOrderListAdapter.this.listener.onBuyAgain(order.getOrder_code(), position, order.getOrder_goods().get(0).getProduct_skn());
                    } catch (Exception e) {
                    }
                } else if (OrderStatusChecker.isOK(orderStatus)) {
                    // An empty attribute or "1" leads to buy-again and "3" to remind-shipping; any
                    // other attribute does nothing.
                    if (TextUtils.isEmpty(order.getAttribute()) || "1".equals(order.getAttribute())) {
                        try {
                            GlobalOrderListAdapter.this.listener.onBuyAgain(order.getOrder_code(), position, order.getOrder_goods().get(0).getProduct_skn());
                        } catch (Exception e) {
                        }
                    } else if ("3".equals(order.getAttribute())) {

                        GlobalOrderListAdapter.this.listener.onRemindShipping(order.getOrder_code());
                    }

                }
            }
        });
        // Tapping the row and tapping any goods item both open the order through onOrderClick with
        // the row position, not the position of the goods item.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GlobalOrderListAdapter.this.listener.onOrderClick(order.getOrder_code(), order.getIs_comment(), position, order.getShipping_cost());
            }
        });
        holder.goodsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos,
                                    long id) {
                GlobalOrderListAdapter.this.listener.onOrderClick(order.getOrder_code(), order.getIs_comment(), position, order.getShipping_cost());
            }

        });
        holder.tertiaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion is left to the listener; the tracking event is reported after that call
                // returns.
                GlobalOrderListAdapter.this.listener.onDeleteOrder(order.getOrder_code(), position);
                EventTracker.reportEvent(context, "YB_GLOBAL_ORD_DEL");
            }
        });

        // The tip is posted only when the preference says it was never shown and this order has a
        // parent order; the event type is nested in GlobalOrderListActivity.
        if (!parentOrderShowed && order.isHasParentOrder() && !parentTipShown && !parentTipPending) {
            parentTipShown = true;
            parentTipPending = true;
            EventBus.getDefault().post(new GlobalOrderListActivity.ViewVisibilityEvent("showView"));
        }
    }

    /**
     * Receives each user action from a row; bindOrder picks the callback from the order's cancel
     * flag and status, and position is always the adapter row.
     */
    public interface OrderActionListener {
        void onPayOrder(OrderListResponse2.Order order, int position);
        void onPayOrderByCode(String order_code, int position);
        void onConfirmReceipt(String order_code, int position, String skus, String status);
        void onReviewOrder(String order_code, int position);
        void onBuyAgain(String order_code, int position, String mProductSkn);
        void onDeleteOrder(String order_code, int position);
        void onCancelOrder(String order_code);
        void onOrderClick(String order_code,String is_comment, int position, String shippingCost);
        void onRemindShipping(String order_code);

        /**
         * Fired by the countdown view when its time runs out; this is the only callback whose
         * caller checks the listener for null.
         */
        void onCountdownFinished();
    }

    /**
     * Holds one row's views and its current goods adapter, which bindOrder replaces on every bind;
     * it is stored as the view tag only for rows bound without a countdown.
     */
    class OrderViewHolder {
        TextView orderCodeText;
        TextView statusText;

        NoScrollListview goodsList;

        GoodsAdapter2 goodsAdapter;

        TextView quantityText;
        TextView amountText;

        TextView titleText;

        Button primaryButton;
        Button secondaryButton;
        Button tertiaryButton;

        View actionDivider;
        TimeTextView countdownText;
    }

}

/*
 * Builds each row of an order list. getItemView picks or inflates a row view, initHolder caches
 * its child views, and bindOrder fills the header, a nested goods list backed by a fresh
 * GoodsAdapter2, totals, deposit pre-sale amounts, a payment countdown and the action buttons. The
 * buyNowMode field is written in getItemView and read in bindOrder for the same row, so the two
 * calls must stay paired. bindButtons turns the order's links into flags that show or hide the
 * buttons, and taps go to the OrderActionListener given at construction. In global mode, the first
 * order that has a parent order posts a one-time guide event on the default EventBus.
 */
package unnamed;

import de.greenrobot.event.EventBus;

import com.prirator.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.globalshop.order.ui.GlobalOrderListActivity;
import com.prirator.yohobuy.base.BaseListAdapter;
import com.prirator.yohobuy.utils.DateUtils;
import com.prirator.yohobuy.widget.NoScrollListview;
import com.prirator.yohobuy.widget.TimeTextView;

import java.util.List;

public class OrderListAdapter2 extends BaseListAdapter<OrderListResponse2.Order> {

    /**
     * Set through setGlobalMode. When true, the shipping fee step is skipped and the parent order
     * guide may be posted.
     */
    private boolean globalMode;
    /**
     * Set to true, together with globalViewShown, when the guide event is posted, so the event
     * goes out at most once for this adapter.
     */
    private boolean parentOrderShown = false;
    /**
     * Loaded from shared preferences at construction; while it is true, this adapter never posts
     * the guide event.
     */
    public boolean parentOrderShowed = false;
    private boolean globalViewShown = false; // 全球购引导标记
    private OrderActionListener listener;
    /**
     * Holds the view most recently inflated for a countdown row.
     */
    private View inflatedView = null;
    /**
     * Set for each row in getItemView just before bindOrder. It is true only while the order has a
     * "buyNow" link and payment time left.
     */
    boolean buyNowMode = false;

    /**
     * Callbacks for every action a row can trigger. The order code and list position are passed so
     * the owner can act on the right order.
     */
    public interface OrderActionListener {
        public void onPayNow(OrderListResponse2.Order order, int position);

        public void onCloseOrder(String orderId, int position, OrderListResponse2.Order order);

        public void onConfirmReceipt(String orderId, int position);

        public void onGetExpress(String orderId, int position, String product_skn);

        public void onRefundApply(String orderId, int position, OrderListResponse2.Order order);

        public void onDelete(String orderId, int position);

        public void onOrderClick(String orderId, String isComment, int position, String shippingCost);

        /**
         * Called when a row's payment countdown runs out.
         */
        public void onCountdownFinished();

        public void onShare(String orderId, int position);

        public void onLookQrcode(String orderId);

        public void onReadd(String orderId);

        public void onModifyAddress(String orderId, int postion);

    }

    /**
     * The listener given here receives every row, goods and button tap, as well as countdown
     * finishes.
     */
    public OrderListAdapter2(Context context, OrderActionListener listener) {
        super(context);
        this.listener = listener;
        //获取引导页是否显示过
        parentOrderShowed = YohoBuyApplicationLike.mSharePre.getBoolean("parentOrderShowed", false);
    }

    /**
     * Read on every bind, so a change shows only on rows bound afterwards.
     */
    public void setGlobalMode(boolean isGlobalMode) {
        globalMode = isGlobalMode;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        OrderListResponse2.Order order = (OrderListResponse2.Order) getItem(position);

        // 带倒计时的待支付订单不复用 View
        if (order != null && order.getLinks() != null && order.getLinks().contains("buyNow")) {
            // Example: a "buyNow" order with 120 seconds left sets buyNowMode to true. With 0 or a
            // negative count it is false, and the row is bound like any other.
            if (order.getPay_lefttime() <= 0) { //显示的时候也要判断一下是否已超时
                buyNowMode = false;
            } else {
                buyNowMode = true;
            }
        } else {
            buyNowMode = false;
        }

        ViewHolder holder;

        // A countdown row always gets a freshly inflated view whose holder is not stored as its
        // tag. When that view later comes back as convertView, its null tag forces a new inflate,
        // so no other order reuses a running countdown.
        if (buyNowMode) {
            holder = new ViewHolder();
            inflatedView = inflater.inflate(R.layout.list_order_item, null);
            convertView = inflatedView;
            initHolder(holder, convertView, false);
            bindOrder(holder, convertView, position, order);
        } else if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_order_item, null);
            initHolder(holder, convertView, true);
            bindOrder(holder, convertView, position, order);
        } else {
            // The recycled view's cached holder is rebound to this position's order.
            holder = (ViewHolder) convertView.getTag();
            bindOrder(holder, convertView, position, order);
        }

        return convertView;
    }

    /**
     * Looks up each child view once. hasTag decides whether the holder is attached, and only a
     * tagged view can be recycled through getItemView.
     */
    private void initHolder(ViewHolder holder, View convertView, boolean hasTag) {
        holder.titleLabel = (TextView) convertView.findViewById(R.id.order_title);
        holder.statusLabel = (TextView) convertView.findViewById(R.id.order_status);
        holder.goodsList = (NoScrollListview) convertView.findViewById(R.id.order_goods);
        holder.totalCountLabel = (TextView) convertView.findViewById(R.id.order_total_count);
        holder.amountLabel = (TextView) convertView.findViewById(R.id.order_amount);
        holder.shippingLabel = (TextView) convertView.findViewById(R.id.shipping_tag);
        holder.shippingFee = (TextView) convertView.findViewById(R.id.shipping_fee);

        holder.buttonBar = convertView.findViewById(R.id.button_bar);

        holder.countdownView = (TimeTextView) convertView.findViewById(R.id.timeTextView);

        // 订金预售显示
        holder.depositLabel = (TextView) convertView.findViewById(R.id.goods_status_icon);
        holder.depositAmount = (TextView) convertView.findViewById(R.id.tv_deposit_amount);
        holder.depositTitle = (TextView) convertView.findViewById(R.id.tv_deposit_title);
        holder.depositLayout = (LinearLayout) convertView.findViewById(R.id.ll_deposit);

        holder.payButton = (Button) convertView.findViewById(R.id.order_pay);
        holder.closeButton = (Button) convertView.findViewById(R.id.order_close);
        holder.deleteButton = (Button) convertView.findViewById(R.id.order_delete);
        holder.expressButton = (Button) convertView.findViewById(R.id.order_express);
        holder.qrcodeButton = (Button) convertView.findViewById(R.id.order_qrcode);
        holder.readdButton = (Button) convertView.findViewById(R.id.order_readd);
        holder.shareButton = (Button) convertView.findViewById(R.id.order_share);
        holder.confirmButton = (Button) convertView.findViewById(R.id.order_confirm);
        holder.refundButton = (Button) convertView.findViewById(R.id.order_refund);
        holder.modifyButton = (Button) convertView.findViewById(R.id.order_address);

        if (hasTag) {
            convertView.setTag(holder);
        }
    }

    private void bindOrder(ViewHolder holder, View convertView, final int position, final OrderListResponse2.Order order) {
        // A new goods adapter is created on every bind, so the nested list never keeps the items
        // or filter type of the order previously shown in this view.
        holder.goodsAdapter = new GoodsAdapter2(context);
        holder.goodsList.setAdapter(holder.goodsAdapter);

        // 订单标题
        if (TextUtils.isEmpty(order.getOrder_title())) {
            // When the title is empty, the order code is placed into the title string resource.
            holder.titleLabel.setText(context.getResources().getString(R.string.order_list_item_title, order.getOrder_code()));
        } else {
            holder.titleLabel.setText(order.getOrder_title());
        }

        // 订单状态
        if ("0".equals(order.getStatus()) && "Y".equals(order.getIs_cancel())) {
            // Status "0" together with is_cancel "Y" shows the cancelled text; every other
            // combination shows the status text sent with the order.
            holder.statusLabel.setText(context.getResources().getString(R.string.order_list_item_status_cancel));
        } else {
            holder.statusLabel.setText(order.getStatus_str());
        }

        // E预售标识
        if (order.getOrder_type() == 7) {
            // Order type 7 shows the deposit pre-sale marker; every other type hides it.
            holder.depositLabel.setVisibility(View.VISIBLE);
        } else {
            holder.depositLabel.setVisibility(View.GONE);
        }

        // 读取订单的商品数量
        if (order.getOrder_goods() != null && order.getOrder_goods().size() > 0) {
            // Adds up buy_number over all goods lines. For example, lines with 1 and 3 give "4"; a
            // null or empty list shows 0.
            if (order.getOrder_goods().size() > 0) {
                int orderGoodsNum = 0;
                for (int i = 0; i < order.getOrder_goods().size(); i++) {
                    OrderListResponse2.OrderGoods good = order.getOrder_goods().get(i);
                    orderGoodsNum += good.getBuy_number();
                }
                holder.totalCountLabel.setText(context.getResources().getString(R.string.order_list_item_goods_num, orderGoodsNum + ""));
            }
        } else {
            holder.totalCountLabel.setText(context.getResources().getString(R.string.order_list_item_goods_num, 0 + ""));
        }

        // 订单总价
        holder.amountLabel.setText("￥" + order.getAmount());

        // 海外购不显示运费
        if (!globalMode) {
            // 运费计算
            if (order.getShipping_cost() == null || order.getShipping_cost().equals("0.00")) {
                // A null cost or exactly "0.00" hides the fee. A cost such as "0" is a different
                // string, so it is shown.
                holder.shippingFee.setVisibility(View.GONE);
            } else {
                holder.shippingFee.setVisibility(View.VISIBLE);
                holder.shippingFee.setText(context.getResources().getString(R.string.order_list_item_shipping, order.getShipping_cost()));
            }
        }

        // 订金预售显示
        if (TextUtils.equals("9", order.getAttribute())
                && TextUtils.equals("N", order.getPayment_status())) {
            // 如果是未付款的预售,需要分阶段付款显示
            if (TextUtils.equals("1", order.getPayment_stage())) { // 首批付款中
                // Stage "1" shows only the first deposit title and the deposit amount; the total,
                // shipping label and fee are hidden.
                holder.shippingFee.setVisibility(View.GONE);
                holder.amountLabel.setVisibility(View.GONE);
                holder.shippingLabel.setVisibility(View.GONE);
                holder.depositLayout.setVisibility(View.VISIBLE);
                holder.depositTitle.setText(context.getResources().getString(R.string.pay_deposit_first));
                holder.depositAmount.setText("￥" + order.getOrder_deposit_amount());
            } else if (TextUtils.equals("2", order.getPayment_stage())) { //二批付款中
                // Stage "2" hides the same views but uses the deposit amount title.
                holder.shippingFee.setVisibility(View.GONE);
                holder.amountLabel.setVisibility(View.GONE);
                holder.shippingLabel.setVisibility(View.GONE);
                holder.depositLayout.setVisibility(View.VISIBLE);
                holder.depositTitle.setText(context.getResources().getString(R.string.order_amount_deposit));
                holder.depositAmount.setText("￥" + order.getOrder_deposit_amount());
            } else if (TextUtils.equals("3", order.getPayment_stage())) { //尾款支付阶段
                // Stage "3" shows the tail payment amount, and the shipping fee keeps whatever the
                // shipping step above set.
                holder.amountLabel.setVisibility(View.GONE);
                holder.shippingLabel.setVisibility(View.GONE);
                holder.depositLayout.setVisibility(View.VISIBLE);
                holder.depositTitle.setText(context.getResources().getString(R.string.deposit_tail_cost));
                holder.depositAmount.setText("￥" + order.getOrder_tail_pay_amount());
            } else {
                // The deposit layout is hidden in this branch, so a reused view does not keep its
                // earlier state.
                holder.depositLayout.setVisibility(View.GONE);
                holder.amountLabel.setVisibility(View.VISIBLE);
                holder.shippingLabel.setVisibility(View.VISIBLE);
            }
        } else {
            // An order that is not an unpaid attribute "9" order gets the normal total and
            // shipping label, and the deposit block is hidden, so a recycled view does not keep
            // deposit state.
            holder.depositLayout.setVisibility(View.GONE);
            holder.amountLabel.setVisibility(View.VISIBLE);
            holder.shippingLabel.setVisibility(View.VISIBLE);
        }


        // 绑定订单产品
        holder.goodsAdapter.setFilterType(order.getAttribute());
        // The order attribute is passed to the goods rows as their filter type before the items,
        // so their binding sees it. For example, "9" turns on their arrival block.
        holder.goodsAdapter.setItems(order.getOrder_goods());

        // 待支付倒计时
        if (buyNowMode) {
            // pay_lefttime is in seconds. Multiplying by 1000L uses long arithmetic, so large
            // values do not overflow int; for example, 90 seconds become 90000 ms before
            // conversion to hours, minutes and seconds.
            holder.countdownView.setTimes(DateUtils.toHourMinSec(order.getPay_lefttime() * 1000L));
            holder.countdownView.setFinishListener(new TimeTextView.OnFinishListener() {
                @Override
                public void onFinish() {
                    if (listener != null) {
                        listener.onCountdownFinished();
                    }
                }
            });
            // The countdown is started only after its time and finish listener are set.
            holder.countdownView.run();
        } else {
            // Rows without a running countdown hide it.
            holder.countdownView.setVisibility(View.GONE);
        }


        // 对不同的订单状态显示不同的按钮
        bindButtons(holder, order, position);

        // 绑定订单点击行为
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The row reports the order code, comment flag, position and shipping cost.
                listener.onOrderClick(
                        order.getOrder_code(),
                        order.getIs_comment(),
                        position,
                        order.getShipping_cost());
            }
        });

        // 绑定产品点击行为
        holder.goodsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
                // The goods list reports the same values, so tapping a goods line opens the same
                // order as tapping the row.
                listener.onOrderClick(
                        order.getOrder_code(),
                        order.getIs_comment(),
                        position,
                        order.getShipping_cost());
            }
        });

        //全球购引导
        if (globalMode && !parentOrderShowed && order.isHasParentOrder() && !parentOrderShown && !globalViewShown) {
            // Both flags are set before posting, so even though bindOrder runs for many rows, at
            // most one "showView" event is posted for this adapter.
            parentOrderShown = true;
            globalViewShown = true;
            EventBus.getDefault().post(new GlobalOrderListActivity.ViewVisibilityEvent("showView"));
        }

    }


    /**
     * 根据links绑定操作按钮状态
     */
    private void bindButtons(ViewHolder holder, final OrderListResponse2.Order order, final int position) {
        // Maps the order's links to button visibility and rebinds each button's action; a null
        // order leaves the buttons as they were.
        List<String> links = null;
        if (order != null) {
            links = order.getLinks();
            OrderActionFlags flags = null;
            if (links != null) {
                flags = new OrderActionFlags();
                // Each known link string sets one flag. Unknown strings are ignored, and a
                // repeated string changes nothing.
                for (int i = 0; i < links.size(); i++) {
                    if (TextUtils.equals("buyNow", links.get(i))) {
                        flags.setBuyNow(true);
                    } else if (TextUtils.equals("closeOrder", links.get(i))) {
                        flags.setCloseOrder(true);
                    } else if (TextUtils.equals("confirm", links.get(i))) {
                        flags.setConfirm(true);
                    } else if (TextUtils.equals("getExpress", links.get(i))) {
                        flags.setGetExpress(true);
                    } else if (TextUtils.equals("shareOrder", links.get(i))) {
                        flags.setShareOrder(true);
                    } else if (TextUtils.equals("delOrder", links.get(i))) {
                        flags.setDelOrder(true);
                    } else if (TextUtils.equals("lookQrcode", links.get(i))) {
                        flags.setLookQrcode(true);
                    } else if (TextUtils.equals("readd", links.get(i))) {
                        flags.setReadd(true);
                    } else if (TextUtils.equals("refundApply", links.get(i))) {
                        flags.setRefundApply(true);
                    } else if (TextUtils.equals("modifyAddress", links.get(i))) {
                        flags.setModifyAddress(true);
                    }
                }
                // Each flag shows or hides its button and counts the shown ones. For example,
                // links ["buyNow","closeOrder"] give 2 and keep the bar visible, while an empty
                // list gives 0 and hides the whole bar.
                int buttonNum = 0;
                if (flags != null) {
                    if (flags.isBuyNow()) {
                        holder.payButton.setVisibility(View.VISIBLE);
                        buttonNum += 1;
                    } else {
                        holder.payButton.setVisibility(View.GONE);
                    }
                    if (flags.isCloseOrder()) {
                        holder.closeButton.setVisibility(View.VISIBLE);
                        buttonNum += 1;
                    } else {
                        holder.closeButton.setVisibility(View.GONE);
                    }
                    if (flags.isConfirm()) {
                        holder.confirmButton.setVisibility(View.VISIBLE);
                        buttonNum += 1;
                    } else {
                        holder.confirmButton.setVisibility(View.GONE);
                    }
                    if (flags.isRefundApply()) {
                        holder.refundButton.setVisibility(View.VISIBLE);
                        buttonNum += 1;
                    } else {
                        holder.refundButton.setVisibility(View.GONE);
                    }
                    if (flags.isModifyAddress()) {
                        holder.modifyButton.setVisibility(View.VISIBLE);
                        buttonNum += 1;
                    } else {
                        holder.modifyButton.setVisibility(View.GONE);
                    }
                    if (flags.isGetExpress()) {
                        holder.expressButton.setVisibility(View.VISIBLE);
                        buttonNum += 1;
                    } else {
                        holder.expressButton.setVisibility(View.GONE);
                    }
                    if (flags.isShareOrder()) {
                        holder.shareButton.setVisibility(View.VISIBLE);
                        buttonNum += 1;
                    } else {
                        holder.shareButton.setVisibility(View.GONE);
                    }

                    if (flags.isDelOrder()) {
                        holder.deleteButton.setVisibility(View.VISIBLE);
                        buttonNum += 1;
                    } else {
                        holder.deleteButton.setVisibility(View.GONE);
                    }
                    if (flags.isLookQrcode()) {
                        holder.qrcodeButton.setVisibility(View.VISIBLE);
                        buttonNum += 1;
                    } else {
                        holder.qrcodeButton.setVisibility(View.GONE);
                    }
                    if (flags.isReadd()) {
                        holder.readdButton.setVisibility(View.VISIBLE);
                        buttonNum += 1;
                    } else {
                        holder.readdButton.setVisibility(View.GONE);
                    }
                    if (buttonNum == 0) {
                        holder.buttonBar.setVisibility(View.GONE);
                    } else {
                        holder.buttonBar.setVisibility(View.VISIBLE);
                    }
                    // Bind actions to buttons
                    holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onDelete(order.getOrder_code(), position);
                        }
                    });
                    // Like the delete listener above, every listener is rebound on each bind,
                    // including hidden buttons, so each closure refers to this row's order and
                    // position rather than to a previous order in a recycled view.
                    holder.payButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onPayNow(order, position);
                        }
                    });
                    holder.closeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onCloseOrder(order.getOrder_code(), position, order);
                        }
                    });
                    holder.expressButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // Uses the SKN of the first goods line. With no goods, the
                                // exception is caught and no callback is made.
                                String product_skn = order.getOrder_goods().get(0).getProduct_skn();
                                listener.onGetExpress(order.getOrder_code(), position, product_skn);

                            } catch (Exception e) {

                            }
                        }
                    });
                    holder.qrcodeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onLookQrcode(order.getOrder_code());
                        }
                    });
                    holder.readdButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onReadd(order.getOrder_code());
                        }
                    });
                    holder.shareButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onShare(order.getOrder_code(), position);
                        }
                    });
                    holder.confirmButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onConfirmReceipt(order.getOrder_code(), position);
                        }
                    });
                    holder.refundButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onRefundApply(order.getOrder_code(), position, order);
                        }
                    });
                    holder.modifyButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onModifyAddress(order.getOrder_code(), position);
                        }
                    });
                }
            } else {
                // An order with null links hides the whole button bar.
                holder.buttonBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * One holder per tagged row view. Countdown rows get a new, untagged holder on every bind.
     */
    class ViewHolder {
        TextView titleLabel;
        TextView statusLabel;
        NoScrollListview goodsList;
        GoodsAdapter2 goodsAdapter;
        TextView totalCountLabel;
        TextView amountLabel;
        TextView shippingLabel;
        TextView shippingFee;
        Button payButton;
        Button closeButton;
        Button deleteButton;
        Button expressButton;
        Button qrcodeButton;
        Button readdButton;
        Button shareButton;
        Button confirmButton;
        Button refundButton;
        Button modifyButton;
        View buttonBar;
        TimeTextView countdownView;

        //添加订金预售显示,需要的字段
        TextView depositLabel;
        TextView depositAmount;
        TextView depositTitle;
        LinearLayout depositLayout;
    }
}

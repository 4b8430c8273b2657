/*
 * Shows an order's payment progress as a vertical timeline. init inflates the layout once;
 * setOrderDetailData then fills the order code, phone and status texts and hands the order history
 * to the inner AdvancePayAdapter. The adapter builds one row per history node and draws connector
 * lines beside each point. It sizes and places them by the row's position and by whether this node
 * and the next one have a time. A node with a time gets a filled point image, and a node without
 * one gets the other image.
 */
package com.prirator.yohobuy.mine.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.base.AbstractBaseAdapter;
import com.prirator.yohobuy.mine.model.OrderDetail;
import com.prirator.yohobuy.utils.DensityUtil;
import com.prirator.yohobuy.widget.NoScrollListview;

import java.util.List;

/**
 * 预售订单支付状态
 */
public class AdvancePayOrderStatusView extends LinearLayout{


    /**
     * Created once in init and reused. Each setOrderDetailData call replaces the current list with
     * its history.
     */
    private AdvancePayAdapter advancePayAdapter;

    private String orderCode;
    private String phone;
    private TextView vOrderCodeTv;
    private TextView vOrderStatusTv;
    private TextView vPhoneTv;
    private NoScrollListview vListView;
    private OrderDetail.OrderDetailData orderDetailData;
    private List<OrderDetail.OrderHistory> orderHistoryList;


    public AdvancePayOrderStatusView(Context context) {
        super(context);
        init();
    }

    public AdvancePayOrderStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdvancePayOrderStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * All three constructors run this, so the child views and the adapter exist before
     * setOrderDetailData can be called. The layout is inflated with this view as its root and
     * attached to it.
     */
    private void init() {
        inflate(getContext(), R.layout.view_advance_pay,this);
        vOrderCodeTv = (TextView) findViewById(R.id.advancePay_textView_orderCode);
        vOrderStatusTv = (TextView) findViewById(R.id.advancePay_textView_orderStatus);
        vListView = (NoScrollListview) findViewById(R.id.advancePay_listview);
        vPhoneTv = (TextView) findViewById(R.id.advancePay_textView_phone);

        advancePayAdapter = new AdvancePayAdapter(getContext());
        vListView.setAdapter(advancePayAdapter);


    }

    /**
     * 添加预售订单支付状态
     * @param orderDetailData
     */
    public void setOrderDetailData(OrderDetail.OrderDetailData orderDetailData) {
        // orderDetailData must not be null. The code and phone go straight into string formats, so
        // a null value is printed as the text null rather than failing.
        List<OrderDetail.OrderHistory> orderHistoryList =  orderDetailData.getOrder_history();
        String orderCode =  orderDetailData.getOrder_code();
        String phone = orderDetailData.getTail_pay_notice_phone();
        String order_status = orderDetailData.getStatus_str();

        vOrderCodeTv.setText(getResources().getString(R.string.order_detail_code,orderCode));
        vPhoneTv.setText(getContext().getResources().getString(R.string.order_detail_status_pay_notice_phone,phone));
        vOrderStatusTv.setText(order_status);
        // Replaces the current history, so calling this again shows only the new data.
        advancePayAdapter.replaceList(orderHistoryList);

    }


    class AdvancePayAdapter extends AbstractBaseAdapter<OrderDetail.OrderHistory>{

        /**
         * Pixel sizes converted once from dp: a 1dp line width, a 45dp full row line, half of that
         * for end rows, and a 25dp left offset. The half uses integer division, so an odd height
         * such as 91 px gives 45 px.
         */
        private int rightLineWidth,rightLineHeight,halfRightLineHeight,leftMargin;
        public AdvancePayAdapter(Context context) {
            super(context);
            rightLineWidth = DensityUtil.dip2px(context,1.0F);
            rightLineHeight = DensityUtil.dip2px(context,45.0F);
            halfRightLineHeight = rightLineHeight / 2;
            leftMargin = DensityUtil.dip2px(context,25.0F);
        }

        /**
         * mList may be null before the first fill, so the clear is guarded; appendToList then adds
         * the new entries.
         */
        private void replaceList(List<OrderDetail.OrderHistory> list) {
            if (mList != null) {
                mList.clear();
            }
            appendToList(list);
        }

        @Override
        protected View getExView(int position, View convertView, ViewGroup parent) {

            // A fresh row is inflated on every call and convertView is not used, so no row carries
            // over line sizes or visibility from another position.
            View itemView = mInflater.inflate(R.layout.item_advance_order_status, null);

            ImageView timeLinePoint = (ImageView) itemView.findViewById(R.id.timeline_point);

            LinearLayout statusContainer = (LinearLayout) itemView.findViewById(R.id.advanceOrderStatus_layout_statusContainer);
            TextView subInfo = (TextView) itemView.findViewById(R.id.advanceOrderStatus_subInfo);
            TextView statusTxt = (TextView)  itemView.findViewById(R.id.advanceOrderStatus_center_statusTxt);
            TextView timeTv = (TextView) itemView.findViewById(R.id.advanceOrderStatus_time);
            View bottomLine = findView(itemView,R.id.advanceOrderStatus_bottom_line);
            TextView rightLine = (TextView) findView(itemView,R.id.advance_right_line);
            TextView rightLineTop = (TextView) findView(itemView, R.id.advance_right_linetop);

            OrderDetail.OrderHistory history = mList.get(position);

            statusTxt.setText(history.getNode());
            timeTv.setText(history.getNode_time());

            int size = mList.size();
            // The bottom divider is hidden only on the final row.
            boolean isLastOne = position == size - 1;
            bottomLine.setVisibility(isLastOne ? View.GONE : View.VISIBLE);
            String timeStr = history.getNode_time();

            // A single node has nothing to connect to, so both connector lines are hidden.
            if (1 == size) {
                rightLineTop.setVisibility(View.GONE);
                rightLine.setVisibility(View.GONE);
            } else {

                // rightLine is the line through the point. On the first row it covers the lower
                // half, aligned to the bottom; on the last row it covers the upper half, aligned
                // to the top; on middle rows it runs the full height, centered. The pieces join
                // into one line across the rows. With three rows, for example: half at the bottom,
                // full, half at the top.
                if (position == 0) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(rightLineWidth, halfRightLineHeight);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    params.leftMargin = leftMargin;
                    rightLine.setLayoutParams(params);
                } else if (isLastOne) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(rightLineWidth, halfRightLineHeight);
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    params.leftMargin = leftMargin;
                    rightLine.setLayoutParams(params);
                } else {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(rightLineWidth, rightLineHeight);
                    params.addRule(RelativeLayout.CENTER_VERTICAL);
                    params.leftMargin = leftMargin;
                    rightLine.setLayoutParams(params);
                }

                // rightLineTop is an overlay segment. If this row has a time and the next row has
                // none, it covers the lower half. If this row has no time, it covers the full
                // height. If both rows have times, it is hidden.
                if (position + 1 < size) {
                    String nextTimeStr = mList.get(position + 1).getNode_time();
                    if (!TextUtils.isEmpty(timeStr)) {
                        if (TextUtils.isEmpty(nextTimeStr)) {
                            rightLineTop.setVisibility(View.VISIBLE);
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(rightLineWidth, halfRightLineHeight);
                            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            params.leftMargin = leftMargin;
                            rightLineTop.setLayoutParams(params);
                        }else {
                            rightLineTop.setVisibility(View.GONE);
                        }
                    }else {
                        rightLineTop.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(rightLineWidth, rightLineHeight);
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        params.leftMargin = leftMargin;
                        rightLineTop.setLayoutParams(params);
                    }
                } else {
                    // On the last row the overlay shows only when this row has no time, and it
                    // covers the upper half, so it lines up with an overlay that ends at the
                    // bottom of the row above.
                    rightLineTop.setVisibility(TextUtils.isEmpty(timeStr)?View.VISIBLE:View.GONE);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(rightLineWidth, halfRightLineHeight);
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    params.leftMargin = leftMargin;
                    rightLineTop.setLayoutParams(params);
                }

            }
            // Color.parseColor throws on a null or unrecognized string, so every node needs a
            // color such as #FF0000, or the row fails to build.
            statusTxt.setTextColor(Color.parseColor(history.getNode_color()));
            timeLinePoint.setImageResource(!TextUtils.isEmpty(timeStr) ? (R.drawable.jindu) : (R.drawable.jindu_w));
            return itemView;
        }

    }
}

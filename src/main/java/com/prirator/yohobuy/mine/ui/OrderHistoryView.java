/*
 * A LinearLayout that inflates an order-history layout in its constructor and shows one order's
 * tracking history. setOrderDetailData formats the order code and tail-pay phone through string
 * resources, sets the status text and passes the track nodes to the inner adapter. The adapter
 * draws each node as a timeline row. The length and alignment of each connector line come from the
 * row's position and from whether this node and the next one have a time. An empty node time also
 * selects the second node icon.
 */
package com.prirator.yohobuy.mine.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.yohobuy.R;
import com.prirator.yohobuy.base.BaseListAdapter;
import com.prirator.yohobuy.utils.DensityUtils;
import com.prirator.yohobuy.widget.NoScrollListview;

import java.util.List;

import unnamed.OrderDetail.OrderInfo;
import unnamed.OrderDetail.OrderTrackNode;

public class OrderHistoryView extends LinearLayout {

	private TextView orderCodeView;
	private TextView tailPayNoticeText;
	private TextView statusText;
	private NoScrollListview nodeList;

	private OrderNodeAdapter nodeAdapter;

	public OrderHistoryView(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		// Inflating with this as the parent attaches the layout's children here, so the
		// findViewById calls below can find them.
		inflate(getContext(), 2130969448, this);
		orderCodeView = (TextView) findViewById(R.id.tv_order_code);
		statusText = (TextView) findViewById(R.id.tv_order_status);
		nodeList = (NoScrollListview) findViewById(R.id.node_list);
		tailPayNoticeText = (TextView) findViewById(R.id.tail_pay_notice_phone);
		nodeAdapter = new OrderNodeAdapter(getContext());
		nodeList.setAdapter(nodeAdapter);
	}

	/**
	 * orderInfo must not be null, because every field is read from it before any view is updated.
	 */
	public void setOrderDetailData(OrderInfo orderInfo) {
		List<OrderTrackNode> orderTrackRecord = orderInfo.getOrder_history();
		String orderCode = orderInfo.getOrder_code();
		String tailPayPhone = orderInfo.getTail_pay_notice_phone();
		String statusStr = orderInfo.getStatus_str();
		// The order code and phone are placed into format string resources, so the wording around
		// them lives in resources.
		orderCodeView.setText(getResources().getString(
				2131297750, orderCode));
		tailPayNoticeText.setText(getContext().getResources().getString(
				2131297751, tailPayPhone));
		statusText.setText(statusStr);
		nodeAdapter.addItems(orderTrackRecord);
	}

	private class OrderNodeAdapter extends BaseListAdapter<OrderTrackNode> {

		/**
		 * All four sizes are in pixels, converted once from dp so that rows keep the same size on
		 * every screen density.
		 */
		private int lineWidth;
		private int nodeSize;
		private int halfNodeSize;
		private int marginLeft;

		public OrderNodeAdapter(Context context) {
			super(context);
			lineWidth = DensityUtils.dpToPx(context, 1);
			nodeSize = DensityUtils.dpToPx(context, 45);
			// Integer division drops any remainder. For example, 45dp at a 3x density is 135px, so
			// halfNodeSize is 67.
			halfNodeSize = nodeSize / 2;
			marginLeft = DensityUtils.dpToPx(context, 25);
		}

		@Override
		protected View getItemView(int position, View convertView,
				ViewGroup parent) {
			// A fresh row is inflated on every call and convertView is ignored, so no visibility
			// or layout params carry over from an earlier row.
			View view = inflater.inflate(2130969086,
					null);
			ImageView nodeImg = (ImageView) view
					.findViewById(R.id.order_explain_img2);
			LinearLayout layoutBg = (LinearLayout) view
					.findViewById(R.id.layoutBg);
			TextView txtNode = (TextView) view
					.findViewById(R.id.txtLogisticsName);
			TextView txtExplain = (TextView) view
					.findViewById(R.id.order_explain);
			TextView txtTime = (TextView) view.findViewById(R.id.txtRemarks);
			View dividender = findView(view, R.id.line_divider);
			TextView topLine = (TextView) findView(view, 2131757706);
			TextView bottomLine = (TextView) findView(view, 2131757707);

			OrderTrackNode orderNode = items.get(position);
			txtExplain.setText(orderNode.getNode());
			txtTime.setText(orderNode.getNode_time());

			int size = items.size();
			boolean lastItem = (position == size - 1);
			dividender.setVisibility(lastItem ? View.GONE : View.VISIBLE);

			String curNodeTime = orderNode.getNode_time();
			// A single node has nothing to connect to, so both connector lines are hidden.
			if (1 == size) {
				bottomLine.setVisibility(View.GONE);
				topLine.setVisibility(View.GONE);
			} else {
				// top line
				if (position == 0) {
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(lineWidth, halfNodeSize);
					lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					lp.leftMargin = marginLeft;
					topLine.setLayoutParams(lp);
				} else if (lastItem) {
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(lineWidth, halfNodeSize);
					lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					lp.leftMargin = marginLeft;
					topLine.setLayoutParams(lp);
				} else {
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(lineWidth, nodeSize);
					lp.addRule(RelativeLayout.CENTER_VERTICAL);
					lp.leftMargin = marginLeft;
					topLine.setLayoutParams(lp);
				}

				// bottom line
				if (position + 1 < size) {
					String nextNodeTime = items.get(position + 1)
							.getNode_time();
					if (!TextUtils.isEmpty(curNodeTime)) {
						if (TextUtils.isEmpty(nextNodeTime)) {
							bottomLine.setVisibility(View.VISIBLE);
							RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(lineWidth,
									halfNodeSize);
							lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
							lp.leftMargin = marginLeft;
							bottomLine.setLayoutParams(lp);
						} else {
							bottomLine.setVisibility(View.GONE);
						}
					} else {
						bottomLine.setVisibility(View.VISIBLE);
						RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(lineWidth, nodeSize);
						lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						lp.leftMargin = marginLeft;
						bottomLine.setLayoutParams(lp);
					}
				} else {
					// On the last row the bottom line shows only when the node has no time, as a
					// half-height line at the top.
					bottomLine.setVisibility(TextUtils.isEmpty(curNodeTime) ? View.VISIBLE
							: View.GONE);
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(lineWidth, halfNodeSize);
					lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					lp.leftMargin = marginLeft;
					bottomLine.setLayoutParams(lp);
				}
			}

			// Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException
			// for a string it cannot parse.
			txtExplain.setTextColor(Color.parseColor(orderNode.getNode_color()));
			nodeImg.setImageResource(!TextUtils.isEmpty(curNodeTime) ? 2130839968
					: 2130839969);
			return view;
		}

	}

}

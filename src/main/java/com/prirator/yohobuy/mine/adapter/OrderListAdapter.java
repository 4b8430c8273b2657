/*
 * Binds each order in a list to a row and forwards every tap on it to an OrderListListener. The
 * row shows the order's code and status, its goods and totals, its deposit stage, an optional
 * payment countdown, and the action buttons that the server's links allow. getExView either reuses
 * a tagged row or inflates a fresh untagged one, and sets the shared openCountDown flag. It then
 * calls initData, which fills the fields and calls initBtnStatus for the buttons. For global
 * lists, the first bound order that has a parent order posts one EventBus event, unless the
 * preference says the tip was already shown.
 */
package com.prirator.yohobuy.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.globalshop.order.ui.GlobalOrderListActivity;
import com.prirator.yohobuy.base.AbstractBaseAdapter;
import com.prirator.yohobuy.mine.model.BtnStatus;
import com.prirator.yohobuy.mine.model.MineOrder;
import com.prirator.yohobuy.utils.TimeUtil;
import com.prirator.yohobuy.widget.NoScrollListview;
import com.prirator.yohobuy.widget.TimeTextView;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class OrderListAdapter extends AbstractBaseAdapter<MineOrder.OrderItem> {
	/**
	 * Receives every row tap and the countdown's expiry callback; only the countdown callback
	 * checks it for null before calling it.
	 */
	private OrderListListener orderListLintener;
	/**
	 * Set through setIsGlobal; when true, initData leaves the shipping line alone and runs the
	 * parent-order tip check instead.
	 */
	private boolean isGlobal;
	
	private boolean isHasParentOrder = false;//判断是否有主订单
	/**
	 * Loaded in the constructor from the preference key parentOrderShowed, defaulting to false; it
	 * is public so callers can change it, and once it is true initData never posts the tip event.
	 */
	public boolean isShowedParentOrderTips = false;//标记重面是否显示过主订单的提示
	private boolean isPostShowedParentOrderTipsMsg = false;//标记是否已经发送过显示主订单的eventbus消息
	
	public OrderListAdapter(Context mContext, OrderListListener listener) {
		super(mContext);
		orderListLintener = listener;
		isShowedParentOrderTips = YohoBuyApplicationLike.mSharePre.getBoolean("parentOrderShowed", Boolean.FALSE);
	}

	/**
	 * The position argument in these callbacks is the adapter position of the order, captured when
	 * its row was last bound.
	 */
	public interface OrderListListener {

		void checkOrder(String orderId, String isComment, int position, String shipping_cost);

		void payOrder(MineOrder.OrderItem item, int position);

		void cancelOrder(String orderId, int position);

		void checkExpress(String orderId, int position, String skn);

		void updataCurData();

		void deleteOrder(String orderCode, int position);

		void evaluationOrder(String orderId, int position);
		//再次购买
		void buyAgain(String orderId);

		void applyforRefund(String orderCode, int position);
		//修改地址
		void modifyAddress(String orderCode, int position);

		/**
		 * 确认收货
		 * @param orderCode
		 * @param position
		 */
		void confirmOrder(String orderCode, int position);

		void checkDimension(String orderCode);
	}

	/**
	 * Caches the row's view lookups; it is stored as the row's tag only for rows without a
	 * countdown.
	 */
	class ViewHolder {
        TextView vOrderIdTv;
        TextView vOrderStateTv;
        NoScrollListview vOrderProductList;
        TextView vOrderTotalNum;
        TextView vOrderPayNum;
        TextView vActualPayStr;
        TextView vOrderShipNum;

        TextView vNeedPayDesppsitNum;
        TextView vDespositPayDes;
        LinearLayout vDespositPauLayout;

        View vLine;
        TimeTextView vCountdownTimeTv;
        TextView vReturnLabel;

        Button vOrderSubmitBtn;
        Button vOrderCancelBtn;
		Button vOrderDeleteBtn;
		Button vCheckExpressBtn;
		Button vCheckQrcodeBtn;
		Button vReaddBtn;
		Button vShareBtn;
		Button vConrirmOrderBtn;
		Button vApplyForRefund;
		Button vModifyAddress;

		OrderItemGoodsAdapter mOrderItemGoodsAdapter;
    }

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final MineOrder.OrderItem orderItem = (MineOrder.OrderItem) getItem(position);
		// A countdown runs only when the links contain buyNow and seconds of payment time remain;
		// for example, links [buyNow] with pay_lefttime 0 get no countdown and take the normal
		// reuse path.
		if (orderItem != null && orderItem.getLinks() != null
				&& orderItem.getLinks().contains("buyNow")
				&& orderItem.getPay_lefttime() > 0) {// 有支付并且时间大于0
			openCountDown = true;
		} else {
			openCountDown = false;
		}

		// Countdown rows are always inflated fresh and left untagged, so a running countdown view
		// is never rebound to another order.
		if (openCountDown) {
			holder = new ViewHolder();
			reuseConvertView = mInflater.inflate(R.layout.item_order_list, null);
			initView(holder, reuseConvertView, false);
			initData(holder, reuseConvertView, position, orderItem);
			convertView = reuseConvertView;
		} else {
			// A view handed back without a tag came from a countdown row, so it goes through this
			// inflate branch again instead of being reused.
			if (convertView == null || convertView.getTag() == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_order_list, null);
				initView(holder, convertView, true);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			initData(holder, convertView, position, orderItem);
		}
		return convertView;
	}
	
	
	
	/**
	 * getExView sets this just before initData reads it, so it only holds the state of the row
	 * currently being bound.
	 */
	boolean openCountDown = false;
	/**
	 * Holds the most recent countdown row; it is only meaningful inside the getExView call that
	 * inflated it.
	 */
	private View reuseConvertView = null;

	private void initData(ViewHolder holder, View convertView, final int position ,final MineOrder.OrderItem orderItem) {
		// A new goods adapter is attached on every bind, so a recycled row never keeps the
		// previous order's goods adapter.
		holder.mOrderItemGoodsAdapter = new OrderItemGoodsAdapter(mContext);
		holder.vOrderProductList.setAdapter(holder.mOrderItemGoodsAdapter);
		
		holder.vOrderIdTv.setText(mContext.getResources().getString(R.string.order_id, orderItem.getOrder_code()));
		// Status 0 with is_cancel Y shows the cancelled text in place of the server's status
		// string.
		if("0".equals(orderItem.getStatus())&&"Y".equals(orderItem.getIs_cancel())){
			holder.vOrderStateTv.setText(mContext.getResources().getString(R.string.cancel_order));
		}else{
			holder.vOrderStateTv.setText(orderItem.getStatus_str());
		}

		if (orderItem.getOrder_type()==7)
			holder.vReturnLabel.setVisibility(View.VISIBLE);
		else
			holder.vReturnLabel.setVisibility(View.GONE);


		// The total counts units, not lines: goods with buy_number 2 and 3 show "5". An empty list
		// shows "0".
		if (null!=orderItem.getOrder_goods() && orderItem.getOrder_goods().size()>0){
			if (orderItem.getOrder_goods().size()>0){
				int total =0;
				for (int i=0;i<orderItem.getOrder_goods().size();i++)
					total +=orderItem.getOrder_goods().get(i).getBuy_number();
				holder.vOrderTotalNum.setText(mContext.getResources().getString(R.string.order_total_goods, total+""));
			}
		}else {
			holder.vOrderTotalNum.setText(mContext.getResources().getString(R.string.order_total_goods, "0"));
		}



		// The amount string is shown exactly as sent, after the U+FFE5 currency sign.
		holder.vOrderPayNum.setText("\uffe5"+orderItem.getAmount());

		if (!isGlobal){
			// Shipping shows only when the cost string is not exactly "0.00": "12.00" shows it,
			// while null or "0.00" hide it; global lists skip this block, so the line keeps
			// whatever visibility the row already had.
			if(orderItem.getShipping_cost()!=null&&!orderItem.getShipping_cost().equals("0.00")){
				holder.vOrderShipNum.setVisibility(View.VISIBLE);
				holder.vOrderShipNum.setText(mContext.getResources().getString(R.string.order_total_ship, orderItem.getShipping_cost()));
			}else{
				holder.vOrderShipNum.setVisibility(View.GONE);
			}
		}

		// Attribute 9 with an unpaid status replaces the amount with the deposit box: stages 1 and
		// 2 show the deposit amount with "need to pay" or "already paid" text and hide shipping,
		// stage 3 shows the tail amount and leaves shipping as set above, and any other stage
		// restores the normal amount.
		if (TextUtils.equals("9", orderItem.getAttribute())){//如果是定金付款的订单
			if (TextUtils.equals("N",orderItem.getPayment_status())){//定金未付款
				if (TextUtils.equals("1", orderItem.getPayment_stage())){//需要支付定金
					holder.vOrderShipNum.setVisibility(View.GONE);
					holder.vOrderPayNum.setVisibility(View.GONE);
					holder.vActualPayStr.setVisibility(View.GONE);
					holder.vDespositPauLayout.setVisibility(View.VISIBLE);

					holder.vDespositPayDes.setText(mContext.getResources().getString(R.string.need_pay_desposit_num));
					holder.vNeedPayDesppsitNum.setText("\uffe5"+orderItem.getOrder_deposit_amount());
				}else if (TextUtils.equals("2",orderItem.getPayment_stage())){//已支付定金
					holder.vOrderShipNum.setVisibility(View.GONE);
					holder.vOrderPayNum.setVisibility(View.GONE);
					holder.vActualPayStr.setVisibility(View.GONE);
					holder.vDespositPauLayout.setVisibility(View.VISIBLE);

					holder.vDespositPayDes.setText(mContext.getResources().getString(R.string.already_pay_desposit_num));
					holder.vNeedPayDesppsitNum.setText("\uffe5"+orderItem.getOrder_deposit_amount());
				}else if (TextUtils.equals("3",orderItem.getPayment_stage())){//需要支付尾款
					holder.vOrderPayNum.setVisibility(View.GONE);
					holder.vActualPayStr.setVisibility(View.GONE);
					holder.vDespositPauLayout.setVisibility(View.VISIBLE);

					holder.vDespositPayDes.setText(mContext.getResources().getString(R.string.need_pay_end_num));
					holder.vNeedPayDesppsitNum.setText("\uffe5"+orderItem.getOrder_tail_pay_amount());
				}else {
					holder.vDespositPauLayout.setVisibility(View.GONE);
					holder.vOrderPayNum.setVisibility(View.VISIBLE);
					holder.vActualPayStr.setVisibility(View.VISIBLE);
				}
			}else{
				holder.vDespositPauLayout.setVisibility(View.GONE);
				holder.vOrderPayNum.setVisibility(View.VISIBLE);
				holder.vActualPayStr.setVisibility(View.VISIBLE);
			}
		}else{
			holder.vDespositPauLayout.setVisibility(View.GONE);
			holder.vOrderPayNum.setVisibility(View.VISIBLE);
			holder.vActualPayStr.setVisibility(View.VISIBLE);
		}

		holder.mOrderItemGoodsAdapter.setAttribute(orderItem.getAttribute());
		holder.mOrderItemGoodsAdapter.setDataSource(orderItem.getOrder_goods());
		
		if (openCountDown) {
			// pay_lefttime is in seconds, and multiplying by 1000L keeps the result a long; for
			// example, 90 becomes 90000 ms without int overflow for large values.
			holder.vCountdownTimeTv.setTimes(TimeUtil.getTimeArrayByMillisecond(orderItem.getPay_lefttime()*1000L));
			// When the countdown ends, it asks the listener to refresh through updataCurData, with
			// a null check here.
			holder.vCountdownTimeTv.SetTimeDoneListener(new TimeTextView.TimeDoneListener() {
				@Override
				public void updataCurData() {
					if(orderListLintener!=null){
						orderListLintener.updataCurData();
					}
				}
			});
			holder.vCountdownTimeTv.run();
		} else {
			// Countdown rows always come from a fresh inflation, so only this branch sets the
			// timer's visibility; the countdown branch relies on the layout default.
			holder.vCountdownTimeTv.setVisibility(View.GONE);
		}

		initBtnStatus(holder, orderItem, position);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				orderListLintener.checkOrder(orderItem.getOrder_code(), orderItem.getIs_comment(), position, orderItem.getShipping_cost());
			}
		});
		// A tap on the nested goods list opens the same order detail as a tap on the row itself.
		holder.vOrderProductList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				orderListLintener.checkOrder(orderItem.getOrder_code(), orderItem.getIs_comment(), position, orderItem.getShipping_cost());
			}
		});
		
		//当isShowedParentOrderTips为false的时候，才判断
		if(isGlobal&&!isShowedParentOrderTips){
			// Fires at most once per adapter: both flags are set before posting and never cleared,
			// so later global orders with a parent order post nothing.
			if (orderItem.isHasParentOrder()&&!isHasParentOrder&&!isPostShowedParentOrderTipsMsg) {
				isHasParentOrder = true;
				isPostShowedParentOrderTipsMsg = true;
				EventBus.getDefault().post(new GlobalOrderListActivity.ViewVisibilityEvent("showView"));
			}			
		}
	}

	/**
	 * 根据条件判断哪些按钮显示
	 * 
	 * @param holder
	 */
	private void initBtnStatus(ViewHolder holder, final MineOrder.OrderItem item, final int position) {
		// Null links hide every button, as an empty list does.
		if(item == null){
			return;
		}
		// Each known link string turns on one flag; unknown strings are ignored, and a duplicate
		// just sets the same flag again.
		List<String> links = item.getLinks() != null ? item.getLinks() : new ArrayList<String>();
		BtnStatus status = new BtnStatus();
		for (int i = 0; i < links.size(); i++) {
			if (TextUtils.equals("buyNow", links.get(i))) {//立即购买
				status.setBuyNow(true);
			} else if (TextUtils.equals("closeOrder", links.get(i))) {//关闭订单
				status.setCloseOrder(true);
			} else if (TextUtils.equals("confirm", links.get(i))) {//确认收货
				status.setConfirm(true);
			} else if (TextUtils.equals("getExpress", links.get(i))) {//查看物流
				status.setGetExpress(true);
			} else if (TextUtils.equals("shareOrder", links.get(i))) { //订单评论
				status.setShareOrder(true);
			} else if (TextUtils.equals("delOrder", links.get(i))) {//删除订单
				status.setDelOrder(true);
			} else if (TextUtils.equals("lookQrcode", links.get(i))) {// 查看条形码
				status.setLookQrcode(true);
			} else if (TextUtils.equals("readd", links.get(i))) {// 再次购买
				status.setReadd(true);
			} else if (TextUtils.equals("refundApply", links.get(i))) {// 申请退货
				status.setRefundApply(true);
			} else if (TextUtils.equals("modifyAddress", links.get(i))) {// 修改地址
				status.setModifyAddress(true);
			}
		}
		if(status == null){
			return;
		}
		// Counts the visible buttons so the bottom line can be hidden when none of them show.
		int btnShowNum = 0;
		// Every button is set visible or gone on each bind, because a recycled row may still show
		// the previous order's buttons.
		if (status.isBuyNow()) {//立即购买
			btnShowNum++;
			holder.vOrderSubmitBtn.setVisibility(View.VISIBLE);
		} else {
			holder.vOrderSubmitBtn.setVisibility(View.GONE);
		}
		if (status.isCloseOrder()) {//关闭订单
			btnShowNum++;
			holder.vOrderCancelBtn.setVisibility(View.VISIBLE);
		} else {
			holder.vOrderCancelBtn.setVisibility(View.GONE);
		}

		if (status.isConfirm()) {//确认收货
			btnShowNum++;
			holder.vConrirmOrderBtn.setVisibility(View.VISIBLE);
		} else {
			holder.vConrirmOrderBtn.setVisibility(View.GONE);
		}

		if (status.isRefundApply()) {//申请退货
			btnShowNum++;
			holder.vApplyForRefund.setVisibility(View.VISIBLE);
		} else {
			holder.vApplyForRefund.setVisibility(View.GONE);
		}
		
		if (status.isModifyAddress()) {//修改地址
			btnShowNum++;
			holder.vModifyAddress.setVisibility(View.VISIBLE);
		} else {
			holder.vModifyAddress.setVisibility(View.GONE);
		}
		
		if (status.isGetExpress()) {//查看物流
			btnShowNum++;
			holder.vCheckExpressBtn.setVisibility(View.VISIBLE);
		} else {
			holder.vCheckExpressBtn.setVisibility(View.GONE);
		}
		
		if (status.isShareOrder()) {//订单评论
			btnShowNum++;
			holder.vShareBtn.setVisibility(View.VISIBLE);
		} else {
			holder.vShareBtn.setVisibility(View.GONE);
		}
		
		if (status.isDelOrder()) {//删除订单
			btnShowNum++;
			holder.vOrderDeleteBtn.setVisibility(View.VISIBLE);
		} else {
			holder.vOrderDeleteBtn.setVisibility(View.GONE);
		}
		
		if (status.isLookQrcode()) {// 查看条形码
			btnShowNum++;
			holder.vCheckQrcodeBtn.setVisibility(View.VISIBLE);
		} else {
			holder.vCheckQrcodeBtn.setVisibility(View.GONE);
		}

		if (status.isReadd()) {// 再次购买
			btnShowNum++;
			holder.vReaddBtn.setVisibility(View.VISIBLE);
		} else {
			holder.vReaddBtn.setVisibility(View.GONE);
		}

		if (btnShowNum == 0){
			holder.vLine.setVisibility(View.GONE);
		}else {
			holder.vLine.setVisibility(View.VISIBLE);
		}

		// Listeners are replaced on each bind so they capture this item and position, not those of
		// an order previously shown in a recycled row.
		holder.vOrderDeleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				orderListLintener.deleteOrder(item.getOrder_code(), position);
			}
		});

		holder.vOrderSubmitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				orderListLintener.payOrder(item, position);
			}
		});

		holder.vOrderCancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				orderListLintener.cancelOrder(item.getOrder_code(), position);
			}
		});
		
		holder.vCheckExpressBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// The SKN is taken from the first goods line; if the goods list is null or
					// empty, the exception is caught and the tap does nothing.
					orderListLintener.checkExpress(item.getOrder_code(),position,item.getOrder_goods().get(0).getProduct_skn());
				} catch (Exception e) {
				}
			}
		});

		holder.vCheckQrcodeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				orderListLintener.checkDimension(item.getOrder_code());
			}
		});

		holder.vReaddBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				orderListLintener.buyAgain(item.getOrder_code());
			}
		});
		
		holder.vShareBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				orderListLintener.evaluationOrder(item.getOrder_code(),position);
			}
		});
		
		holder.vConrirmOrderBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				orderListLintener.confirmOrder(item.getOrder_code(),position);
			}
		});
		
		holder.vApplyForRefund.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				orderListLintener.applyforRefund(item.getOrder_code(), position);
			}
		});
		
		holder.vModifyAddress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				orderListLintener.modifyAddress(item.getOrder_code(), position);
			}
		});
	}

	/**
	 * Looks up every row view into the holder; with isKeepTag false the view stays untagged, which
	 * makes getExView inflate a new row instead of reusing it.
	 */
	private void initView(ViewHolder holder, View convertView, boolean isKeepTag) {

		holder.vOrderIdTv = (TextView) convertView.findViewById(R.id.order_id_tv);
		holder.vOrderStateTv = (TextView) convertView.findViewById(R.id.order_state_tv);
		holder.vOrderProductList = (NoScrollListview) convertView.findViewById(R.id.order_product_list);
		holder.vOrderTotalNum = (TextView) convertView.findViewById(R.id.order_total_num);
		holder.vOrderPayNum = (TextView) convertView.findViewById(R.id.actual_pay_num);
		holder.vActualPayStr = (TextView) convertView.findViewById(R.id.actual_pay);
		holder.vOrderShipNum = (TextView) convertView.findViewById(R.id.actual_ship_num);
		holder.vLine = convertView.findViewById(R.id.order_bot_line);
		holder.vCountdownTimeTv = (TimeTextView) convertView.findViewById(R.id.countdown_time_tv);
		holder.vReturnLabel = (TextView) convertView.findViewById(R.id.img_return_label);


		holder.vNeedPayDesppsitNum = (TextView)convertView.findViewById(R.id.need_pay_desppsit_num);
		holder.vDespositPayDes = (TextView) convertView.findViewById(R.id.desposit_pay_des);
		holder.vDespositPauLayout = (LinearLayout) convertView.findViewById(R.id.desposit_pau_layout);

		holder.vOrderSubmitBtn = (Button) convertView.findViewById(R.id.order_item_submit_btn);
		holder.vOrderCancelBtn = (Button) convertView.findViewById(R.id.order_item_cancel_btn);
		holder.vOrderDeleteBtn = (Button) convertView.findViewById(R.id.order_item_delete_btn);
		holder.vCheckExpressBtn = (Button) convertView.findViewById(R.id.order_item_get_express_btn);
		holder.vCheckQrcodeBtn = (Button) convertView.findViewById(R.id.order_item_check_qrcode_btn);
		holder.vReaddBtn = (Button) convertView.findViewById(R.id.order_item_readd_btn);
		holder.vShareBtn = (Button) convertView.findViewById(R.id.order_item_share_btn);
		holder.vConrirmOrderBtn = (Button) convertView.findViewById(R.id.order_item_confirm_btn_btn);
		holder.vApplyForRefund = (Button) convertView.findViewById(R.id.order_item_apply_for_refund_btn);
		holder.vModifyAddress = (Button) convertView.findViewById(R.id.order_item_modify_address_btn);
		
		if (isKeepTag) {
			convertView.setTag(holder);
		}
	}

	/**
	 * Affects only rows bound afterwards, since initData reads it for the shipping line and the
	 * parent-order tip.
	 */
	public void setIsGlobal(boolean isGlobal){
		this.isGlobal = isGlobal;
	}
}

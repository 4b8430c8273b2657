/*
 * Turns each Order into one row of an order list, showing its code, status, warning text, images
 * and, for unpaid orders, a pay button. A holder of child views is built once per row view in
 * initView and stored in the view's tag, and bindView reads it back and fills it for each order,
 * so bindView relies on initView having run on that view first. The number of goods picks the
 * layout: none shows the off-shelf text, one shows the single-good detail block, and two or more
 * show a strip of up to four images. Tapping the pay button passes the order to AlipayManager.
 */
package com.prirator.yohobuy.Widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.Model.Order;
import com.prirator.yohobuy.utils.zhifubao.AlipayManager;

import java.util.List;

/**
 * Rows are recycled, so bindView resets or sets every view it touches on each bind so no state
 * leaks from the previous order.
 */
public class OrderListAdapter extends EfficientAdapter<Order> {

    /**
     * Set only through the constructor. It is one of the conditions that must hold before a row
     * shows the pay button.
     */
    private boolean isSubmit = false;
    private boolean isCancel = false;
    /**
     * Kept so the pay button's click handler can cast it to Activity for the payment call. It must
     * therefore be an Activity whenever that button can be shown.
     */
    Context context;

    /**
     * The isSubmit flag is fixed per adapter, so one instance shows pay buttons on every matching
     * order or on none.
     */
    public OrderListAdapter(Context context, List<Order> dataList,
                            boolean isSubmit, boolean isCancel) {
        super(context, dataList);
        this.isSubmit = isSubmit;
        this.isCancel = isCancel;
        this.context = context;
    }

    @Override
    protected int getItemLayout() {
        // Every row, whatever its goods count, uses this one layout. bindView switches between its
        // sections by visibility.
        return R.layout.fragment_order_submit_listview;
    }

    @Override
    protected void initView(View v) {
        // A fresh holder is made for each new row view, and the lookups below run once here rather
        // than on every bind.
        ViewHolder holder = new ViewHolder();
        holder.vOrderCade = (TextView) v.findViewById(R.id.order_code);
        holder.vOrderStatus = (TextView) v.findViewById(R.id.order_status);
        holder.vOrderName = (TextView) v.findViewById(R.id.order_name);
        holder.vOrderParameter = (TextView) v.findViewById(R.id.order_canshu);
        holder.vOrderNum = (TextView) v.findViewById(R.id.order_actual_count);
        holder.vOrderPay = (TextView) v.findViewById(R.id.order_pay);
        holder.vOrderEms = (TextView) v.findViewById(R.id.order_actual_Ems);
        holder.mOrdinary = (RelativeLayout) v.findViewById(R.id.relays);
        holder.mImgs = (LinearLayout) v.findViewById(R.id.imgs);
        holder.vOrderImg1 = (IsvirtualLayout) v.findViewById(R.id.order_img1);
        holder.vOrderImg2 = (IsvirtualLayout) v.findViewById(R.id.order_img2);
        holder.vOrderImg3 = (IsvirtualLayout) v.findViewById(R.id.order_img3);
        holder.vOrderImg4 = (IsvirtualLayout) v.findViewById(R.id.order_img4);
        holder.vOffShelf = (TextView) v.findViewById(R.id.shelf);
        holder.vFastMail = (TextView) v.findViewById(R.id.order_Ems);
        holder.vkuoHao = (TextView) v.findViewById(R.id.order_kuohao);
        holder.vLayout = (IsvirtualLayout) v.findViewById(R.id.layout);
        holder.vPay = (Button) v.findViewById(R.id.pay);
        holder.vWarningInfo = (TextView) v.findViewById(R.id.warnInfo);
        // bindView reads this tag back and casts it, so a view that skipped initView would fail
        // there.
        v.setTag(holder);

    }

    @Override
    protected void bindView(View v, final Order data, int pos) {
        // A null order returns without touching the holder, so a recycled view keeps whatever it
        // last showed.
        ViewHolder holder = (ViewHolder) v.getTag();
        if (data != null) {
            final String orderCade = data.getOrder_code();
            final String orderStatus = data.getStatus_name();
            final String payment_type = data.getPayment_type();
            final boolean paymenttype = data.isPayment_status();//已经支付
            final boolean isCancel = data.isIs_cancel();// 订单是否被取消
            String payMoney = data.getAmount();
            // Keeps only the text after the first "￥" and then strips commas, so "￥1,299.00"
            // becomes "1299.00" for the payment call. If there is no "￥", indexOf gives -1, the
            // start index becomes 0 and the whole string is kept. The amount must not be null.
            payMoney = data.getAmount().substring(data.getAmount().indexOf("￥") + 1);
            payMoney = payMoney.replace(",", "");
            final String finalMoney = payMoney;
            // The display text keeps the original amount, with currency sign and commas.
            final String orderPay = data.getAmount();
            final String orderEms = data.getShipping_cost();
            String productAttribute = data.getmProductAttribute();
            // All four multi-image slots are hidden and reset with "1" first, so a branch that
            // fills fewer slots leaves the rest hidden instead of showing a recycled row's images.
            holder.vOrderImg1.setVisibility(View.GONE);
            holder.vOrderImg2.setVisibility(View.GONE);
            holder.vOrderImg3.setVisibility(View.GONE);
            holder.vOrderImg4.setVisibility(View.GONE);
            holder.vOrderImg1.setVisiable("1");
            holder.vOrderImg2.setVisiable("1");
            holder.vOrderImg3.setVisiable("1");
            holder.vOrderImg4.setVisiable("1");
            // The goods list must be non-null, and its size alone decides which of the branches
            // below runs.
            int length = data.getOrderGoods().size();
            holder.vOrderStatus.setText(orderStatus);
            String warningInfo = data.getWarnInfo();
            // A null or empty warning hides the label, so an earlier row's warning is not left
            // visible.
            if(warningInfo == null || warningInfo.length() == 0){
                holder.vWarningInfo.setVisibility(View.GONE);
            }else{
                holder.vWarningInfo.setVisibility(View.VISIBLE);
                holder.vWarningInfo.setText(warningInfo);
            }
            // With no goods, only the off-shelf text stays visible, and the pay button is hidden
            // too.
            if (length == 0) {
                holder.vOffShelf.setVisibility(View.VISIBLE);
                holder.mOrdinary.setVisibility(View.GONE);
                holder.mImgs.setVisibility(View.GONE);
                holder.vPay.setVisibility(View.GONE);
            } else {
                /**
                 * 待支付未取消
                 */
                    if (isSubmit && "1".equals(payment_type) && !paymenttype
                            && !isCancel) {
                        holder.vPay.setVisibility(View.VISIBLE);
                        holder.vPay.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // The order code is passed twice, once as the first argument and
                                // once as the fourth, along with the comma-free amount worked out
                                // above. The values are captured when the row is bound, not when
                                // it is clicked.
                                AlipayManager.callAlipay((Activity) context,
                                        orderCade, "yoho", orderCade,
                                        finalMoney, data.getPayExpire(),
                                        data.getExternToken(),
                                        data.getOrder_type(), 1, null);
                            }
                        });
                    } else {
                        holder.vPay.setVisibility(View.GONE);
                    }

                // The length checks are separate ifs but are mutually exclusive by value, so
                // exactly one runs for any positive count.
                if (length == 1) {
                    String orderPic = data.getOrderGoods().get(0).getColor_image();
                    if (orderPic != null) {
                        // The image URL has this fixed substring replaced before loading. A null
                        // URL skips the rewrite and goes to setSource as null.
                        orderPic = orderPic.replaceAll("00600060", "01000100");
                    }
                    String orderName = data.getOrderGoods().get(0).getProduct_name();
                    String orderNum = String.valueOf(data.getOrderGoods().get(0).getNum());
                    final String orderGoodType = data.getOrderGoods().get(0).getGoods_type();
                    holder.vLayout.setSource(orderPic,R.drawable.search_loading_one_default, false);
                    // The order-level attribute is applied first and the good's own type then
                    // overrides it: type "3" sets "0", types "2" and "4" pass through as they are,
                    // and any other type keeps the attribute. For example, attribute "1" with type
                    // "3" ends at "0".
                    holder.vLayout.setVisiable(productAttribute);
                    holder.vOrderName.setText(orderName);
                    if ("3".equals(orderGoodType)) {
                        holder.vLayout.setVisiable("0");
                    }
                    if ("2".equals(orderGoodType)) {
                        holder.vLayout.setVisiable(orderGoodType);
                    }
                    if ("4".equals(orderGoodType)) {
                        holder.vLayout.setVisiable(orderGoodType);
                    }
                    String orderParameter;
                    // This test uses the order-level attribute, not the good's type. With "3", the
                    // virtual description is shown and the shipping cost, mail label and bracket
                    // are hidden. Otherwise they are all shown again, which matters for recycled
                    // rows.
                    if("3".equals(productAttribute)){
                        orderParameter = data.getOrderGoods().get(0).getNewVirtual_good_desc();
                        holder.vFastMail.setVisibility(View.GONE);
                        holder.vkuoHao.setVisibility(View.GONE);
                        holder.vOrderEms.setVisibility(View.GONE);
                    }else{
                        orderParameter = data.getOrderGoods().get(0).getOrderGood_desc();
                        holder.vOrderEms.setText(orderEms);
                        holder.vOrderEms.setVisibility(View.VISIBLE);
                        holder.vFastMail.setVisibility(View.VISIBLE);
                        holder.vkuoHao.setVisibility(View.VISIBLE);
                    }
                    holder.vOrderParameter.setText(orderParameter);
                    holder.vOrderNum.setText( orderNum);
                    holder.vOrderPay.setText( orderPay);
                    // The single-good block replaces the image strip. The four strip slots stay
                    // hidden from the reset above.
                    holder.mOrdinary.setVisibility(View.VISIBLE);
                    holder.mImgs.setVisibility(View.GONE);
                    holder.vOffShelf.setVisibility(View.GONE);
                }
                if (length == 2) {
                    String orderImg1 = data.getOrderGoods().get(0).getColor_image();
                    String orderImg2 = data.getOrderGoods().get(1).getColor_image();
                    // Each slot gets its own good's type, so two goods in one order can end with
                    // different values.
                    final String orderGoodType = data.getOrderGoods().get(0).getGoods_type();
                    final String orderGoodType1 = data.getOrderGoods().get(1).getGoods_type();
                    if (orderImg1 != null) {
                        orderImg1 = orderImg1.replaceAll("00600060", "01000100");
                    }
                    if (orderImg2 != null) {
                        orderImg2 = orderImg2.replaceAll("00600060", "01000100");
                    }
                    holder.vOrderImg1.setSource(orderImg1, R.drawable.search_loading_one_default, false);
                    holder.vOrderImg1.setVisiable(productAttribute);
                    holder.vOrderImg2.setSource(orderImg2, R.drawable.search_loading_one_default, false);
                    holder.vOrderImg2.setVisiable(productAttribute);
                    // Only slots one and two are shown, and slots three and four stay hidden from
                    // the reset at the top.
                    holder.vOrderImg1.setVisibility(View.VISIBLE);
                    holder.vOrderImg2.setVisibility(View.VISIBLE);
                    if ("3".equals(orderGoodType)) {
                        holder.vOrderImg1.setVisiable("0");
                    }
                    if ("3".equals(orderGoodType1)) {
                        holder.vOrderImg2.setVisiable("0");
                    }
                    if ("2".equals(orderGoodType)) {
                        holder.vOrderImg1.setVisiable(orderGoodType);
                    }
                    if ("2".equals(orderGoodType1)) {
                        holder.vOrderImg2.setVisiable(orderGoodType1);
                    }
                    if ("4".equals(orderGoodType)) {
                        holder.vOrderImg1.setVisiable(orderGoodType);
                    }
                    if ("4".equals(orderGoodType1)) {
                        holder.vOrderImg2.setVisiable(orderGoodType1);
                    }
                    // The single-good block and the off-shelf text are hidden so that only the
                    // image strip shows for this count.
                    holder.mOrdinary.setVisibility(View.GONE);
                    holder.mImgs.setVisibility(View.VISIBLE);
                    holder.vOffShelf.setVisibility(View.GONE);
                }
                if (length == 3) {
                    String orderImg1 = data.getOrderGoods().get(0).getColor_image();
                    String orderImg2 = data.getOrderGoods().get(1).getColor_image();
                    // Same steps as the two-good branch, extended to a third slot. The fourth slot
                    // stays hidden from the reset.
                    String orderImg3 = data.getOrderGoods().get(2).getColor_image();
                    final String orderGoodType = data.getOrderGoods().get(0).getGoods_type();
                    final String orderGoodType1 = data.getOrderGoods().get(1).getGoods_type();
                    final String orderGoodType2 = data.getOrderGoods().get(2).getGoods_type();
                    if (orderImg1 != null) {
                        orderImg1 = orderImg1.replaceAll("00600060", "01000100");
                    }
                    if (orderImg2 != null) {
                        orderImg2 = orderImg2.replaceAll("00600060", "01000100");
                    }
                    if (orderImg3 != null) {
                        orderImg3 = orderImg3.replaceAll("00600060", "01000100");
                    }
                    holder.vOrderImg1.setSource(orderImg1, R.drawable.search_loading_one_default, false);
                    holder.vOrderImg1.setVisiable(productAttribute);
                    holder.vOrderImg2.setSource(orderImg2, R.drawable.search_loading_one_default, false);
                    holder.vOrderImg2.setVisiable(productAttribute);
                    holder.vOrderImg3.setSource(orderImg3, R.drawable.search_loading_one_default, false);
                    holder.vOrderImg3.setVisiable(productAttribute);
                    holder.vOrderImg1.setVisibility(View.VISIBLE);
                    holder.vOrderImg2.setVisibility(View.VISIBLE);
                    holder.vOrderImg3.setVisibility(View.VISIBLE);
                    // Overrides run in the order "3", "2", "4" for each slot. A type can match
                    // only one of them, so the order does not change the result.
                    if ("3".equals(orderGoodType)) {
                        holder.vOrderImg1.setVisiable("0");
                    }
                    if ("3".equals(orderGoodType1)) {
                        holder.vOrderImg2.setVisiable("0");
                    }
                    if ("3".equals(orderGoodType2)) {
                        holder.vOrderImg3.setVisiable("0");
                    }
                    if ("2".equals(orderGoodType)) {
                        holder.vOrderImg1.setVisiable(orderGoodType);
                    }
                    if ("2".equals(orderGoodType1)) {
                        holder.vOrderImg2.setVisiable(orderGoodType1);
                    }
                    if ("2".equals(orderGoodType2)) {
                        holder.vOrderImg3.setVisiable(orderGoodType2);
                    }
                    if ("4".equals(orderGoodType)) {
                        holder.vOrderImg1.setVisiable(orderGoodType);
                    }
                    if ("4".equals(orderGoodType1)) {
                        holder.vOrderImg2.setVisiable(orderGoodType1);
                    }
                    if ("4".equals(orderGoodType2)) {
                        holder.vOrderImg3.setVisiable(orderGoodType2);
                    }
                    // As in the two-good branch, only the image strip is left visible.
                    holder.mOrdinary.setVisibility(View.GONE);
                    holder.mImgs.setVisibility(View.VISIBLE);
                    holder.vOffShelf.setVisibility(View.GONE);
                }
                // Only the first four goods are shown. Any extra items are not drawn. As in the
                // other branches, the order-level attribute is applied first and the per-item
                // goods type then overrides it.
                if (length > 3) {
                    // Reads exactly indexes 0 to 3, which exist because the size is above three.
                    String orderImg1 = data.getOrderGoods().get(0).getColor_image();
                    String orderImg2 = data.getOrderGoods().get(1).getColor_image();
                    String orderImg3 = data.getOrderGoods().get(2).getColor_image();
                    String orderImg4 = data.getOrderGoods().get(3).getColor_image();
                    final String orderGoodType = data.getOrderGoods().get(0).getGoods_type();
                    final String orderGoodType1 = data.getOrderGoods().get(1).getGoods_type();
                    final String orderGoodType2 = data.getOrderGoods().get(2).getGoods_type();
                    final String orderGoodType3 = data.getOrderGoods().get(3).getGoods_type();
                    if (orderImg1 != null) {
                        orderImg1 = orderImg1.replaceAll("00600060", "01000100");
                    }
                    if (orderImg2 != null) {
                        orderImg2 = orderImg2.replaceAll("00600060", "01000100");
                    }
                    if (orderImg3 != null) {
                        orderImg3 = orderImg3.replaceAll("00600060", "01000100");
                    }
                    if (orderImg4 != null) {
                        orderImg4 = orderImg4.replaceAll("00600060", "01000100");
                    }
                    holder.vOrderImg1.setSource(orderImg1, R.drawable.search_loading_one_default, false);
                    holder.vOrderImg1.setVisiable(productAttribute);
                    holder.vOrderImg2.setSource(orderImg2, R.drawable.search_loading_one_default, false);
                    holder.vOrderImg2.setVisiable(productAttribute);
                    holder.vOrderImg3.setSource(orderImg3, R.drawable.search_loading_one_default, false);
                    holder.vOrderImg3.setVisiable(productAttribute);
                    holder.vOrderImg4.setSource(orderImg4, R.drawable.search_loading_one_default, false);
                    holder.vOrderImg4.setVisiable(productAttribute);
                    if ("3".equals(orderGoodType)) {
                        holder.vOrderImg1.setVisiable("0");
                    }
                    if ("3".equals(orderGoodType1)) {
                        holder.vOrderImg2.setVisiable("0");
                    }
                    if ("3".equals(orderGoodType2)) {
                        holder.vOrderImg3.setVisiable("0");
                    }
                    if ("3".equals(orderGoodType3)) {
                        holder.vOrderImg4.setVisiable("0");
                    }
                    if ("2".equals(orderGoodType)) {
                        holder.vOrderImg1.setVisiable(orderGoodType);
                    }
                    if ("2".equals(orderGoodType1)) {
                        holder.vOrderImg2.setVisiable(orderGoodType1);
                    }
                    if ("2".equals(orderGoodType2)) {
                        holder.vOrderImg3.setVisiable(orderGoodType2);
                    }
                    if ("2".equals(orderGoodType3)) {
                        holder.vOrderImg4.setVisiable(orderGoodType3);
                    }
                    if ("4".equals(orderGoodType)) {
                        holder.vOrderImg1.setVisiable(orderGoodType);
                    }
                    if ("4".equals(orderGoodType1)) {
                        holder.vOrderImg2.setVisiable(orderGoodType1);
                    }
                    if ("4".equals(orderGoodType2)) {
                        holder.vOrderImg3.setVisiable(orderGoodType2);
                    }
                    if ("4".equals(orderGoodType3)) {
                        holder.vOrderImg4.setVisiable(orderGoodType3);
                    }


                    holder.mOrdinary.setVisibility(View.GONE);
                    holder.mImgs.setVisibility(View.VISIBLE);
                    holder.vOffShelf.setVisibility(View.GONE);
                    // Here the slots are made visible after their sources and values are set. In
                    // the two- and three-good branches this happens before the override checks,
                    // which gives the same end state.
                    holder.vOrderImg1.setVisibility(View.VISIBLE);
                    holder.vOrderImg2.setVisibility(View.VISIBLE);
                    holder.vOrderImg3.setVisibility(View.VISIBLE);
                    holder.vOrderImg4.setVisibility(View.VISIBLE);
                }
            }
            // The order code is set after the branches, so it is shown for every non-null order,
            // including one with no goods.
            holder.vOrderCade.setText(orderCade);


        }

    }

    /**
     * Holds the row's child views, found once in initView. It is private to this adapter and used
     * only through the row view's tag.
     */
    private class ViewHolder {
        private TextView vOrderCade;// 订单编号
        private TextView vOrderStatus;// 订单状态
        private TextView vOrderName;// 商品名字
        private TextView vOrderParameter;// 商品参数
        private TextView vOrderNum;// 商品数量
        private TextView vOrderPay;// 商品价格
        private TextView vOrderEms;// 邮费
        private IsvirtualLayout vOrderImg1;// 第一个商品的图片 商品信息的布局
        private IsvirtualLayout vOrderImg2;// 第二个商品的图片
        private IsvirtualLayout vOrderImg3;// 第三个商品的图片
        private IsvirtualLayout vOrderImg4;// 第四个商品的图片
        private IsvirtualLayout vLayout;// 单个商品的图片
        private Button vPay;//待支付的立即支付按钮
        private TextView vOffShelf;// 已下架
        private TextView vFastMail;// 快递邮寄
        private TextView vkuoHao;// 快递邮寄括号
        private TextView vWarningInfo;
        /**
         * For a given goods count, exactly one of this layout, the image strip and the off-shelf
         * text is visible: none gives the off-shelf text, one gives this layout, and two or more
         * give the strip.
         */
        private RelativeLayout mOrdinary = null;
        private LinearLayout mImgs = null;
    }

}

/*
 * Fills the goods section of an order detail screen. Each outer row is one group of order goods,
 * headed by its first good's country and source, with a nested non-scrolling list of the group's
 * goods below. getExView builds a fresh GlobalOrderDetailGoodsAdapter for every row, hands it the
 * stored attribute and, when clicks are enabled, opens GlobalProductDetailActivity for a tapped
 * good. The inner adapter binds each good: image, promotion badge by goods type, color/size or
 * date/zone labels by attribute, quantity, price, return status and expected arrival time.
 * setDataList, setAttribute and setItemClickStatue only store values that are read later, during
 * binding or on tap.
 */
package com.prirator.globalshop.order.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.globalshop.globalproduct.ui.GlobalProductDetailActivity;
import com.prirator.yohobuy.base.AbstractBaseAdapter;
import com.prirator.yohobuy.mine.model.MineOrder;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.NoScrollListview;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.ArrayList;
import java.util.List;

import cn.yohoutils.EfficientAdapter;

/**
 * sub OrderDetailAdapter
 */
public class GlobalOrderDetailAdapter extends AbstractBaseAdapter<List<List<MineOrder.OrderGood>>> {

    /**
     * One element per outer row; starting empty keeps getCount at 0 until setDataList supplies
     * groups.
     */
    private List<List<MineOrder.OrderGood>> dataList=new ArrayList<List<MineOrder.OrderGood>>();

    /**
     * False by default, so taps on goods do nothing until setItemClickStatue(true).
     */
    private boolean mIsCanClickItem;

    /**
     * Forwarded to every inner adapter; the value "3" switches the labels to date and zone.
     */
    private String attribute;
    /**
     * In attribute "3" mode, a good whose SKN equals this value has its size label hidden.
     */
    private String TICKET_SKN = "51257528";

    public GlobalOrderDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        // Counts groups, not individual goods.
        return this.dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and looks up child views only for a new row; reused rows get them back from the
        // tag.
        if(convertView==null){
            holder=new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_global_goodsinfo,null);
            holder.vGlobalFromContentView = (RelativeLayout) convertView.findViewById(R.id.globalDetail_layout_fromContent);
            holder.vFromTv = (TextView) convertView.findViewById(R.id.globalDetail_textView_fromWhere);
            holder.vProductSourceTv = (TextView) convertView.findViewById(R.id.globalDetail_textView_what);
            holder.vGoodsListView= (NoScrollListview)convertView.findViewById(R.id.item_globalOrderItem_listview_goodsList);
            holder.itemGlobalOrderTotalCost = (RelativeLayout)convertView.findViewById(R.id.item_global_order_total_cost);

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        final  List<MineOrder.OrderGood> list = dataList.get(position);


        // The per-group total cost block is always hidden in this adapter.
        holder.itemGlobalOrderTotalCost.setVisibility(View.GONE);

        // A new inner adapter is made on every bind, so nothing carries over between rows; the
        // attribute is set before the adapter is attached so its first bindView sees it.
        GlobalOrderDetailGoodsAdapter globalOrderDetailGoodsAdapter=new GlobalOrderDetailGoodsAdapter(mContext,dataList.get(position));
        globalOrderDetailGoodsAdapter.setAttribute(attribute);
        holder.vGoodsListView.setAdapter(globalOrderDetailGoodsAdapter);
        globalOrderDetailGoodsAdapter.setDataSource(list);

        // For an empty group this block is skipped, so the header texts and item listener stay as
        // the reused row last had them.
        if(list.size() > 0){
            MineOrder.OrderGood orderGood = list.get(0);
            // The header uses only the first good's country and source, so the whole group is
            // shown as sharing them.
            holder.vFromTv.setText(orderGood.getCountry_name());//Country_name
            holder.vProductSourceTv.setText(orderGood.getProduct_source());

            holder.vGoodsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The flag is read at tap time, so a later setItemClickStatue call also
                    // affects rows already on screen; position indexes the captured group list.
                    if(mIsCanClickItem){
                        Bundle bundle = new Bundle();
                        // Passes the tapped good's SKN under the key "ProductSKN" in the intent
                        // extras.
                        bundle.putString("ProductSKN", list.get(position).getProduct_skn());
                        Intent intent = new Intent();
                        intent.setClass(mContext, GlobalProductDetailActivity.class);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                }
            });
        }
        return  convertView;
    }

    public void setDataList(List<List<MineOrder.OrderGood>> dataList) {
        // Only swaps the reference; the adapter is not told to redraw here.
        this.dataList = dataList;
    }

    public void setItemClickStatue(boolean isCanClick){
        mIsCanClickItem = isCanClick;
    }



    // ViewHolder
    class ViewHolder {
        private RelativeLayout vGlobalFromContentView;//本品所在国家
        private TextView vFromTv;//本品所在国家
        private TextView vProductSourceTv;//本品来源
        private NoScrollListview vGoodsListView;
        private RelativeLayout itemGlobalOrderTotalCost;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    /**
     * 子商品列表适配器
     */
    public class GlobalOrderDetailGoodsAdapter extends EfficientAdapter<MineOrder.OrderGood> {

        /**
         * Set only by the two-argument constructor; the one-argument constructor leaves it null.
         */
        private List<MineOrder.OrderGood> mdataList;
        private Context mContext;
        /**
         * This adapter's own copy of the attribute, filled in by getExView from the outer
         * adapter's value.
         */
        private String attribute;

        public GlobalOrderDetailGoodsAdapter(Context context) {
            super(context);
            mContext = context;
        }

        public GlobalOrderDetailGoodsAdapter(Context context, List<MineOrder.OrderGood> list) {
            super(context, list);

            mdataList = list;
            mContext = context;
        }

        /**
         * 填写布局layout
         */
        @Override
        protected int getItemLayout() {
            return R.layout.item_global_goodsinfo_sub;
        }

        /**
         * 初始化布局View 和 findViewByID
         */
        @Override
        protected void initView(View itemView) {
            // Uses the inner ViewHolder; it is stored as the tag so bindView can fetch the views
            // without looking them up again.
            ViewHolder holder = new ViewHolder();
            holder.vImageGoods = (YohobuyImageView) itemView.findViewById(R.id.goods_image);
            holder.vTextPromotionFlag = (TextView) itemView.findViewById(R.id.promotion_flag);
            holder.vTextGoodsName = (TextView) itemView.findViewById(R.id.goods_name);
            holder.vTextGoodsColor = (TextView) itemView.findViewById(R.id.text_color);
            holder.vTextGoodsSize = (TextView) itemView.findViewById(R.id.text_size);
            holder.vTextGoodsAmount = (TextView) itemView.findViewById(R.id.text_amount);

            holder.vTextGoodsCurrentPrice = (TextView) itemView.findViewById(R.id.text_current_price);
            holder.vTextGoodsOldPrice = (TextView) itemView.findViewById(R.id.text_old_price);

            holder.vipImageview = (ImageView) itemView.findViewById(R.id.vip_imageview);
            holder.textColorLabel = (TextView) itemView.findViewById(R.id.text_color_label);
            holder.textSizeLabel = (TextView) itemView.findViewById(R.id.text_size_label);
            holder.textAmountLabel = (TextView) itemView.findViewById(R.id.text_amount_label);
            holder.vLowStorage = (TextView) itemView.findViewById(R.id.low_storage);
            holder.vYohoodIcon = (ImageView) itemView.findViewById(R.id.yohood_icon);
            holder.vReturnLabel = (TextView) itemView.findViewById(R.id.img_return_label);
            holder.vAppearTime = (TextView) itemView.findViewById(R.id.text_appear_time);
            itemView.setTag(holder);
        }

        /**
         * 商品对象展示
         */
        @Override
        protected void bindView(View itemView, MineOrder.OrderGood goodsList,int position) {
            // A null good skips all binding and leaves the row as it was last bound.
            if (goodsList != null) {
            ViewHolder holder = (ViewHolder) itemView.getTag();
            String imgUrl = goodsList.getGoods_image();
            //把接口返回的图片尺寸更换一下
            imgUrl = imgUrl.replaceAll("0060x0060","0090x00120");
            holder.vImageGoods.requestImageURI(ImageUrlUtil.getImageUrl(imgUrl, 90,120));
            String goodsType = goodsList.getGoods_type();
            // Hiding first means ordinary and unknown types end up without a badge even on reused
            // rows.
            holder.vTextPromotionFlag.setVisibility(View.GONE);
            if ("ordinary".equals(goodsType)) {
                holder.vTextPromotionFlag.setVisibility(View.GONE);
            } else if ("outlet".equals(goodsType)) {
                holder.vTextPromotionFlag.setVisibility(View.VISIBLE);
                holder.vTextPromotionFlag.setText(R.string.common_promotion);
                holder.vTextPromotionFlag.setBackgroundColor(mContext.getResources().getColor(R.color.outlet));
            } else if ("gift".equals(goodsType)) {
                holder.vTextPromotionFlag.setVisibility(View.VISIBLE);
                holder.vTextPromotionFlag.setText(R.string.gift_promotion);
                holder.vTextPromotionFlag.setBackgroundColor(mContext.getResources().getColor(R.color.gift));
            } else if ("price_gift".equals(goodsType)) {
                holder.vTextPromotionFlag.setVisibility(View.VISIBLE);
                holder.vTextPromotionFlag.setText(R.string.need_pay_promotion);
                holder.vTextPromotionFlag.setBackgroundColor(mContext.getResources().getColor(R.color.addprice));
            }else{
                holder.vTextPromotionFlag.setVisibility(View.GONE);
            }
            holder.vTextGoodsName.setText(goodsList.getProduct_name());
            // The factory color name wins; the plain color name is used only when it is null or
            // empty.
            holder.vTextGoodsColor.setText(TextUtils.isEmpty(goodsList.getFactory_color_name()) ? goodsList.getColor_name() : goodsList.getFactory_color_name());
            holder.vTextGoodsSize.setText(goodsList.getSize_name());
                // The count is written to textAmountLabel; for example, 2 shows "x2", while 0 or a
                // negative value shows "x1".
                if (goodsList.getBuy_number() > 0) {
                    holder.textAmountLabel.setText("x" + goodsList.getBuy_number());
                } else {
                    holder.textAmountLabel.setText("x1");
                }

            // goods_price wins over sales_price; if both are null, the text keeps whatever the
            // reused row had.
            if (goodsList.getGoods_price() != null) {
                holder.vTextGoodsCurrentPrice.setText("￥" + goodsList.getGoods_price());
            } else if (goodsList.getSales_price() != null) {
                holder.vTextGoodsCurrentPrice.setText("￥" + goodsList.getSales_price());
            }
                holder.vTextGoodsOldPrice.setTextColor(Color.BLACK);
            holder.vTextGoodsOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            holder.vTextGoodsCurrentPrice.setTextColor(0xFFC80000);
            holder.vTextGoodsName.setVisibility(View.VISIBLE);
            holder.textSizeLabel.setVisibility(View.VISIBLE);
            holder.vTextGoodsSize.setVisibility(View.VISIBLE);
            holder.textAmountLabel.setVisibility(View.VISIBLE);
            holder.vTextGoodsAmount.setVisibility(View.VISIBLE);
            // In attribute "3" mode the color and size labels read date and zone, and the size
            // label is also hidden for the ticket SKN; other modes keep the color and size labels.
            if (!TextUtils.isEmpty(attribute) && "3".equals(attribute)) {
                holder.textColorLabel.setText(R.string.date_label);
                holder.textSizeLabel.setText(R.string.zone_label);
                if (TICKET_SKN.equals(goodsList.getProduct_skn())) {
                    holder.textSizeLabel.setVisibility(View.GONE);
                } else {
                    holder.textSizeLabel.setVisibility(View.VISIBLE);
                }

            } else {
                holder.textColorLabel.setText(R.string.color_label);
                holder.textSizeLabel.setText(R.string.size_label);
            }

            // A non-empty goods status is shown as the return label text.
            if (TextUtils.isEmpty(goodsList.getGoods_status())) {
                holder.vReturnLabel.setVisibility(View.GONE);
            } else {
                holder.vReturnLabel.setVisibility(View.VISIBLE);
                holder.vReturnLabel.setText(goodsList.getGoods_status());
            }

            // The expected arrival time is shown with a fixed prefix only when it is present.
            if (!TextUtils.isEmpty(goodsList.getExpect_arrival_time())) {
                holder.vAppearTime.setVisibility(View.VISIBLE);
                holder.vAppearTime.setText("上市期：" + goodsList.getExpect_arrival_time());
            } else {
                holder.vAppearTime.setVisibility(View.GONE);
            }

            holder.vTextGoodsOldPrice.setVisibility(View.VISIBLE);

            holder.vTextGoodsCurrentPrice.setVisibility(View.VISIBLE);
            holder.vLowStorage.setVisibility(View.GONE);
            holder.textAmountLabel.setVisibility(View.VISIBLE);
            holder.vipImageview.setVisibility(View.GONE);

            // Placed last so it overrides the earlier VISIBLE; the old price is never shown.
            holder.vTextGoodsOldPrice.setVisibility(View.GONE);//不显示老价格
        }
        }

        public void setAttribute(String attribute) {
            // Read in bindView, so it must be set before rows bind; getExView does this before
            // setAdapter.
            this.attribute = attribute;
        }

        class ViewHolder {
            private YohobuyImageView vImageGoods;
            private TextView vTextPromotionFlag;
            private TextView vTextGoodsName;
            private TextView vTextGoodsColor;
            private TextView vTextGoodsSize;
            private TextView vTextGoodsAmount;
            private TextView vTextGoodsCurrentPrice;
            private TextView vTextGoodsOldPrice;
            private ImageView vipImageview;
            private TextView textColorLabel;
            private TextView textSizeLabel;
            private TextView textAmountLabel;
            private TextView vLowStorage;
            private ImageView vYohoodIcon;
            private TextView vReturnLabel;
            private TextView vAppearTime;
        }
    }
}

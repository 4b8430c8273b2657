/*
 * Binds the virtual goods of a VirtualGoodsTakeOrder into rows inflated from
 * item_virtual_goodsinfo. It uses the same initView-then-bindView pattern: child views are looked
 * up once into a ViewHolder stored as the row tag, then filled for each item. Every row gets a
 * fixed virtual-goods badge, the color and size slots are relabelled with date and zone labels,
 * and the old price, low-stock text and global-purchase block are hidden. The VIP mark depends on
 * isVIP, which compares the VIP price with the sales price.
 */
package com.prirator.yohobuy.order.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.order.model.VirtualGoodsTakeOrder;
import com.prirator.yohobuy.utils.FormatUtil;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.List;

import cn.yohoutils.EfficientAdapter;
import unnamed.StringUtil;

/**
 * Created with only a context; its list arrives later through setDataSource.
 */
public class OrderVirtualGoodsInfoAdapter extends EfficientAdapter<VirtualGoodsTakeOrder.VirtualGoodsInfo> {

    private List<VirtualGoodsTakeOrder.VirtualGoodsInfo> mdataList;
    private Context mContext;

    public OrderVirtualGoodsInfoAdapter(Context context) {
        super(context);
        mContext = context;
    }


    @Override
    protected int getItemLayout() {
        return R.layout.item_virtual_goodsinfo;
    }

    @Override
    protected void initView(View view) {
        ViewHolder holder = new ViewHolder();
        holder.vImageGoods = (YohobuyImageView) view.findViewById(R.id.goods_image);

        holder.vTextPromotionFlag = (TextView) view.findViewById(R.id.promotion_flag);
        holder.vTextGoodsName = (TextView) view.findViewById(R.id.goods_name);
        holder.vTextGoodsColor = (TextView) view.findViewById(R.id.text_color);
        holder.vTextGoodsSize = (TextView) view.findViewById(R.id.text_size);
        holder.vTextGoodsAmount = (TextView) view.findViewById(R.id.text_amount);
        holder.vTextGoodsCurrentPrice = (TextView) view.findViewById(R.id.text_current_price);
        holder.vTextGoodsOldPrice = (TextView) view.findViewById(R.id.text_old_price);
        holder.vipImageview = (ImageView) view.findViewById(R.id.vip_imageview);
        holder.textColorLabel = (TextView) view.findViewById(R.id.text_color_label);
        holder.textSizeLabel = (TextView) view.findViewById(R.id.text_size_label);
        holder.textAmountLabel = (TextView) view.findViewById(R.id.text_amount_label);
        holder.vLowStorage = (TextView) view.findViewById(R.id.low_storage);
        holder.vYohoodIcon = (ImageView)view.findViewById(R.id.yohood_icon);
        //全球购
        holder.vGlobalFromContentView = (RelativeLayout)view.findViewById(R.id.globalDetail_layout_fromContent);
        // bindView reads these views back through this tag, so it depends on this call having run
        // on the same view.
        view.setTag(holder);
    }

    @Override
    protected void bindView(View view, VirtualGoodsTakeOrder.VirtualGoodsInfo entity, int position) {
        if (entity != null) {
            ViewHolder holder = (ViewHolder) view.getTag();
            String imageUrl = entity.getGoods_images();
            holder.vImageGoods.requestImageURI(ImageUrlUtil.getImageUrl(imageUrl, 90,
                    120));

            String goods_type = entity.getGoods_type();
            // The badge text and colour are the same for every item, whatever the goods type read
            // above.
            holder.vTextPromotionFlag.setVisibility(View.VISIBLE);
            holder.vTextPromotionFlag.setText(mContext.getResources().getString(R.string.virtual_goods));
            holder.vTextPromotionFlag.setBackgroundColor(mContext.getResources().getColor(
                    R.color.virtualback));
            // The color and size fields of the row layout are reused to carry the date and zone
            // values.
            holder.textColorLabel.setText(mContext.getResources().getString(R.string.date_label));
            holder.textSizeLabel.setText(mContext.getResources().getString(R.string.zone_label));
            holder.vTextGoodsColor.setText(entity.getColor_name());
            // Price text goes through FormatUtil here, not through the local formatPrice.
            holder.vTextGoodsCurrentPrice.setText(FormatUtil.formatPrice(entity.getLast_price()));
            
            holder.vTextGoodsName.setText(entity.getProduct_name());

            holder.vTextGoodsSize.setText(entity.getSize_name());
            //此商品不显示 专区
            if (TextUtils.equals(entity.getProduct_skn(), "51335912")) {
                // The size row is hidden only for this one hard-coded product_skn; every other
                // item shows it.
                holder.vTextGoodsSize.setVisibility(View.GONE);
                holder.textSizeLabel.setVisibility(View.GONE);
            } else {
                holder.vTextGoodsSize.setVisibility(View.VISIBLE);
                holder.textSizeLabel.setVisibility(View.VISIBLE);
            }
            // "x"+购买数量
            holder.textAmountLabel.setText("x" + entity.getBuy_number());

            
            // Visibility is reset on every bind, so a reused row does not keep the state of an
            // earlier item.
            holder.vTextGoodsName.setVisibility(View.VISIBLE);
            holder.textColorLabel.setVisibility(View.VISIBLE);
            holder.vTextGoodsColor.setVisibility(View.VISIBLE);
            holder.textAmountLabel.setVisibility(View.VISIBLE);
            holder.vTextGoodsAmount.setVisibility(View.VISIBLE);

            holder.vGlobalFromContentView.setVisibility(View.GONE);
            //原价 不显示
            holder.vTextGoodsOldPrice.setVisibility(View.GONE);
            
            holder.vTextGoodsCurrentPrice.setVisibility(View.VISIBLE);
            holder.vLowStorage.setVisibility(View.GONE);
            holder.textAmountLabel.setVisibility(View.VISIBLE);
            // The old price is hidden in both branches, and only the VIP mark varies.
            if(isVIP(entity)){
                holder.vipImageview.setVisibility(View.VISIBLE);
                holder.vTextGoodsOldPrice.setVisibility(View.GONE);
            }else{
                holder.vipImageview.setVisibility(View.GONE);
                holder.vTextGoodsOldPrice.setVisibility(View.GONE);
                
            }
        }
    }

    @Override
    public void setDataSource(List<VirtualGoodsTakeOrder.VirtualGoodsInfo> dataList) {
        // Keeps the local list reference matching the data given to the base adapter.
        super.setDataSource(dataList);
        mdataList = dataList;
    }

    /**
     * Null becomes an empty string, and a string lacking ￥ gets it prepended, e.g. 50 becomes ￥50.
     */
    private String formatPrice(String f) {
        if (f == null) {
            f = "";
        }
        else if (f.lastIndexOf("￥") == -1) {
            f = "￥" + f;
        }

        return f;
    }

    /**  判断 如果出现vip
     * @param entity  
     * @return  是否显示为vip
     */
    private boolean isVIP(VirtualGoodsTakeOrder.VirtualGoodsInfo entity) {
        // Starts false and turns true only when both prices parse and the VIP price is strictly
        // lower.
        boolean bret = false;
        // 有minivp 价格的，且minivp价格低于现在实际价格
        if (!"0".equals(entity.getLast_vip_price())) {
            // -1 is passed as the default, so a price that fails to parse can be told apart and
            // rejected below.
            int vipValue = StringUtil.parseInt(entity.getLast_vip_price(),-1);
            int currentValue = StringUtil.parseInt(entity.getSales_price(), -1);
            // Example: a VIP price of 150 against a sales price of 199 gives true. A VIP price of
            // "0", an unparsable price, or a VIP price of 199 or more gives false.
            if (vipValue != -1 && currentValue != -1 && vipValue < currentValue) {
                bret = true;
            }
        }
        return bret;
    }
    
    
    /**
     * The same view cache as the goods adapter, without the pre-sale and reject-tip views.
     */
    class ViewHolder {
        //商品图片
        private YohobuyImageView vImageGoods;
        //商品名称
        private TextView vTextGoodsName;
        //颜色
        private TextView vTextGoodsColor;
        //尺寸
        private TextView vTextGoodsSize;
        //数量
        private TextView vTextGoodsAmount;
        //现价
        private TextView vTextGoodsCurrentPrice;
        //原价，中间有横线
        private TextView vTextGoodsOldPrice;
        //优惠标识
        private TextView vTextPromotionFlag;
        //vip标识
        private ImageView vipImageview;
        //yohood标识
        private ImageView vYohoodIcon;
        //颜色label
        private TextView textColorLabel;
        //尺寸label
        private TextView textSizeLabel;
        //数量label
        private TextView textAmountLabel;
        //商品没有库存 
        private TextView vLowStorage;
        //全球购
        private RelativeLayout vGlobalFromContentView;

        private ViewHolder() {}
    }

}

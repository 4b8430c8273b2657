/*
 * Binds shopping-cart items to list rows built from new_shoppingcart_item. initView caches the
 * row's child views in a ViewHolder tag, and bindView reads it back to fill the row for one item.
 * Three flags decide what each row shows: state (cart view with arrow), ispre (pre-sale arrival
 * time instead of price extras) and isDeleteModel (only delete and move-to-favourites buttons).
 * User actions go out through ShoppingCarCallBack. The checkbox also writes the item's buy flag
 * before notifying.
 */
package com.prirator.yohobuy.Activity.ShoppintCart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.Model.YOHOShoppingcartGoodsInfo;
import com.prirator.yohobuy.Widget.AsyncImageView;
import com.prirator.yohobuy.Widget.EfficientAdapter;

import java.util.List;

/**
 * 类描述: 购物车Cart列表适配器
 */
public class NewShoppingcartAdapter extends EfficientAdapter<YOHOShoppingcartGoodsInfo> {
    
    /**
     * The list given to the constructor, returned by getMdataList and replaced by setMdataList.
     */
    private List<YOHOShoppingcartGoodsInfo> mdataList;
    
    private Context context;
    
    /**
     * True for cart use, which is the default in the shorter constructor. False hides the arrow.
     */
    private boolean state = true; // 购物车里面为true；
    
    /** 预售 */
    private boolean ispre = false;
    
    /**
     * When true, rows hide the item details and show the delete and move-to-favourites buttons.
     */
    private boolean isDeleteModel = false;
    
    /**
     * All three row listeners call this without a null check, so callers must pass a non-null
     * callback.
     */
    private ShoppingCarCallBack mChooseCallBack;
    
    /**
     * Delegates with state set to true, meaning rows display in cart mode.
     */
    public NewShoppingcartAdapter(Context context, List<YOHOShoppingcartGoodsInfo> dataList, ShoppingCarCallBack callBack,boolean ispre,boolean mDeleteModel) {
        this(context, dataList, true , callBack,ispre,mDeleteModel);
    }
    
    public NewShoppingcartAdapter(Context context, List<YOHOShoppingcartGoodsInfo> dataList, boolean state, ShoppingCarCallBack callBack,boolean ispre,boolean mDeleteModel) {
        super(context, dataList);
        this.mdataList = dataList;
        this.context = context;
        this.state = state;
        mChooseCallBack = callBack;
        this.ispre = ispre;
        this.isDeleteModel = mDeleteModel;
    }
    
    @Override
    protected int getItemLayout() {
        return R.layout.new_shoppingcart_item;
    }
    
    /**
     * @see com.prirator.yohobuy.Widget.EfficientAdapter#initView(android.view.View)
     */
    @Override
    protected void initView(View v) {
        // Looks up the child views once per inflated row and stores them in the tag so that
        // bindView does not search again.
        ViewHolder holder = new ViewHolder();
        holder.vImageGoods = (AsyncImageView)v.findViewById(R.id.goods_image);
        holder.vTextPromotionFlag = (TextView)v.findViewById(R.id.promotion_flag);
        holder.vTextGoodsName = (TextView)v.findViewById(R.id.goods_name);
        holder.vTextGoodsColor = (TextView)v.findViewById(R.id.text_color);
        holder.vTextGoodsSize = (TextView)v.findViewById(R.id.text_size);
        holder.vTextGoodsAmount = (TextView)v.findViewById(R.id.text_amount);
        holder.vTextGoodsCurrentPrice = (TextView)v.findViewById(R.id.text_current_price);
        holder.vTextGoodsOldPrice = (TextView)v.findViewById(R.id.text_old_price);
        holder.vArrow = (ImageView)v.findViewById(R.id.imagearrow);
        holder.vipImageview = (ImageView)v.findViewById(R.id.vip_imageview);
        holder.vCheckBox = (CheckBox)v.findViewById(R.id.check_choose);
        holder.preTime = (TextView)v.findViewById(R.id.time);
        holder.vDetelteBtn = (Button)v.findViewById(R.id.deleteBtn);
        holder.vMoveToFav = (Button)v.findViewById(R.id.moveToFav);
        //删除模式下需要隐藏的按钮
        holder.textColorLabel = (TextView)v.findViewById(R.id.text_color_label);
        holder.textSizeLabel = (TextView)v.findViewById(R.id.text_size_label);
        holder.textAmountLabel = (TextView)v.findViewById(R.id.text_amount_label);
        
        v.setTag(holder);
    }
    
    /**
     * @see com.prirator.yohobuy.Widget.EfficientAdapter#bindView(android.view.View,
     * java.lang.Object,
     * int)
     */
    @Override
    protected void bindView(View v, final YOHOShoppingcartGoodsInfo data, int pos) {
        // A null item leaves the row showing whatever was bound to it before.
        if (data != null) {
            final ViewHolder holder = (ViewHolder)v.getTag();
            final YOHOShoppingcartGoodsInfo mYohoShoppingcartGoods = data;
            
            // Outside the cart the arrow is hidden here, and the non-delete branch below keeps it
            // hidden.
            if (!state) {
                holder.vArrow.setVisibility(View.GONE);
            }
            // 加载图片
            String goodsImageUrl = mYohoShoppingcartGoods.getmGoodsImage();
            // The pattern contains no regex metacharacters, so each literal "0060x0060" in the URL
            // is replaced by "0090x00120". A URL without it is unchanged.
            goodsImageUrl = goodsImageUrl.replaceAll("0060x0060", "0090x00120");
            holder.vImageGoods.setSource(goodsImageUrl,
                    R.drawable.search_loading_default,
                    false);
            String mGoodsType = mYohoShoppingcartGoods.getmGoodsType();
            // Type "1" and unknown types hide the flag. Types "2", "3" and "4" show it with their
            // own text and background colour.
            if ("1".equals(mGoodsType)) {
                holder.vTextPromotionFlag.setVisibility(View.GONE);
            }
            else if ("2".equals(mGoodsType)) {
                holder.vTextPromotionFlag.setVisibility(View.VISIBLE);
                holder.vTextPromotionFlag.setText(R.string.common_promotion);
                holder.vTextPromotionFlag.setBackgroundColor(context.getResources()
                        .getColor(R.color.outlet));
            }
            else if ("3".equals(mGoodsType)) {
                holder.vTextPromotionFlag.setVisibility(View.VISIBLE);
                holder.vTextPromotionFlag.setText(R.string.gift_promotion);
                holder.vTextPromotionFlag.setBackgroundColor(context.getResources()
                        .getColor(R.color.gift));
            }
            else if ("4".equals(mGoodsType)) {
                holder.vTextPromotionFlag.setVisibility(View.VISIBLE);
                holder.vTextPromotionFlag.setText(R.string.need_pay_promotion);
                holder.vTextPromotionFlag.setBackgroundColor(context.getResources()
                        .getColor(R.color.addprice));
            }
            else {
                holder.vTextPromotionFlag.setVisibility(View.GONE);
            }
            
            holder.vTextGoodsName.setText(mYohoShoppingcartGoods.getmProductName());
            holder.vTextGoodsColor.setText(mYohoShoppingcartGoods.getmColorName());
            holder.vTextGoodsSize.setText(mYohoShoppingcartGoods.getmSizeName());
            holder.vTextGoodsAmount.setText(mYohoShoppingcartGoods.getmGoodsNum());
            holder.vTextGoodsCurrentPrice.setText(mYohoShoppingcartGoods.getmLastPrice());
            holder.vTextGoodsCurrentPrice.setTextColor(Color.BLACK);
            // setFlags replaces all paint flags with strike-through plus anti-aliasing, so the old
            // price is drawn crossed out.
            holder.vTextGoodsOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG
                    | Paint.ANTI_ALIAS_FLAG);
            
            // The checkbox is set on every bind so that a recycled row never keeps the previous
            // item's check.
            if(mYohoShoppingcartGoods.isBuy())
            {
                holder.vCheckBox.setChecked(true);
            }
            else
            {
                holder.vCheckBox.setChecked(false);
            }
            holder.vTextGoodsCurrentPrice.setTextColor(0xFFC80000);
            
            // Delete mode hides the checkbox, details, VIP icon, pre-sale time, arrow and old
            // price, and shows the two action buttons.
            if(isDeleteModel)
            {
                holder.vCheckBox.setVisibility(View.GONE);
                holder.vTextGoodsName.setVisibility(View.GONE);
                holder.textColorLabel.setVisibility(View.GONE);
                holder.vTextGoodsColor.setVisibility(View.GONE);
                holder.textSizeLabel.setVisibility(View.GONE);
                holder.vTextGoodsSize.setVisibility(View.GONE);
                holder.textAmountLabel.setVisibility(View.GONE);
                holder.vTextGoodsAmount.setVisibility(View.GONE);
                holder.vipImageview.setVisibility(View.GONE);
                holder.preTime.setVisibility(View.GONE);
                holder.vArrow.setVisibility(View.GONE);
                holder.vTextGoodsOldPrice.setVisibility(View.GONE);
                holder.vDetelteBtn.setVisibility(View.VISIBLE);
                holder.vMoveToFav.setVisibility(View.VISIBLE);
            }
            else
            {
                if("3".equals(mGoodsType))
                {
                    // Type "3" rows hide the checkbox with INVISIBLE, which keeps its space in the
                    // layout but blocks toggling.
                    holder.vCheckBox.setVisibility(View.INVISIBLE);
                }
                else
                {
                    holder.vCheckBox.setVisibility(View.VISIBLE);
                }
                
                holder.vTextGoodsName.setVisibility(View.VISIBLE);
                holder.textColorLabel.setVisibility(View.VISIBLE);
                holder.vTextGoodsColor.setVisibility(View.VISIBLE);
                holder.textSizeLabel.setVisibility(View.VISIBLE);
                holder.vTextGoodsSize.setVisibility(View.VISIBLE);
                holder.textAmountLabel.setVisibility(View.VISIBLE);
                holder.vTextGoodsAmount.setVisibility(View.VISIBLE);
                // Shows the arrow only in cart mode, matching the earlier check on state.
                holder.vArrow.setVisibility(state ? View.VISIBLE : View.GONE);
                
                // VIP items show the icon and never the old price.
                if (mYohoShoppingcartGoods.isVip()) {
                    holder.vipImageview.setVisibility(View.VISIBLE);
                    holder.vTextGoodsOldPrice.setVisibility(View.GONE);
                }
                else {
                    holder.vipImageview.setVisibility(View.GONE);
                    String cost = mYohoShoppingcartGoods.getmCostPrice();
                    // The old price is shown only when it is non-empty and differs from the
                    // current price. Example: cost "299" and last price "199" shows "299" struck
                    // through, while "199" and "199" hides it.
                    if (cost == null || "".equals(cost)
                            || cost.equals(mYohoShoppingcartGoods.getmLastPrice())) {
                        holder.vTextGoodsOldPrice.setVisibility(View.GONE);
                    }
                    else {
                        holder.vTextGoodsOldPrice.setVisibility(View.VISIBLE);
                        holder.vTextGoodsOldPrice.setText(mYohoShoppingcartGoods.getmCostPrice());
                    }
                }
                
                // Pre-sale rows hide the VIP icon and old price set above and show the expected
                // arrival time instead.
                if(ispre)
                {
                    holder.vipImageview.setVisibility(View.GONE);
                    holder.vTextGoodsOldPrice.setVisibility(View.GONE);
                    holder.preTime.setVisibility(View.VISIBLE);
                    // Fills the pregoodstime format string with the item's expected arrival time.
                    holder.preTime.setText(context.getString(R.string.pregoodstime, mYohoShoppingcartGoods.getmExpectArrivalTime()));
                }
                else
                {
                    holder.preTime.setVisibility(View.GONE);
                }
                
                // The action buttons appear only in delete mode.
                holder.vDetelteBtn.setVisibility(View.GONE);
                holder.vMoveToFav.setVisibility(View.GONE);
            }
            
            // Listeners are set again on every bind so that a recycled row acts on the item it
            // currently shows.
            holder.vDetelteBtn.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    mChooseCallBack.deleteCallback(mYohoShoppingcartGoods);
                }
            });
            
            holder.vMoveToFav.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    mChooseCallBack.moveToFavCallback(mYohoShoppingcartGoods.getmCartGoodsId());
                }
            });
            
            holder.vCheckBox.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // The click fires after the checkbox toggles, so isChecked already holds the
                    // new state that is copied into the item.
                    if(holder.vCheckBox.isChecked())
                    {
                       mYohoShoppingcartGoods.setBuy(true);
                    }
                    else
                    {
                        mYohoShoppingcartGoods.setBuy(false);
                    }
                    // Called after the buy flag is updated, so the callback sees the new
                    // selection.
                    mChooseCallBack.chooseCallback();
                }
            });
        }
    }
    
    /**
     * Child views of one row, stored as the row's tag by initView.
     */
    private class ViewHolder {
        
        AsyncImageView vImageGoods;
        
        TextView vTextPromotionFlag;
        
        TextView vTextGoodsName;
        
        TextView vTextGoodsColor;
        
        TextView vTextGoodsSize;
        
        TextView vTextGoodsAmount;
        
        TextView vTextGoodsCurrentPrice;
        
        TextView vTextGoodsOldPrice;
        
        ImageView vArrow;
        
        ImageView vipImageview;
        
        CheckBox vCheckBox;
        
        TextView preTime;
        
        private Button vDetelteBtn;
        
        private Button vMoveToFav;
        
        private TextView textColorLabel;
        
        private TextView textSizeLabel;
        
        private TextView textAmountLabel;
    }
    
    public boolean isIspre() {
        return ispre;
    }
    
    /**
     * Takes effect only for rows bound after the change.
     */
    public void setIspre(boolean ispre) {
        this.ispre = ispre;
    }
    
    public boolean isDeleteModel() {
        return isDeleteModel;
    }
    
    /**
     * Takes effect only for rows bound after the change.
     */
    public void setDeleteModel(boolean isDeleteModel) {
        this.isDeleteModel = isDeleteModel;
    }
    
    public List<YOHOShoppingcartGoodsInfo> getMdataList() {
        return mdataList;
    }
    
    public void setMdataList(List<YOHOShoppingcartGoodsInfo> list){
    	this.mdataList = list;
    }
    
    /**
     * Implemented by the screen that owns the list. It receives selection changes, the whole item
     * to delete, and the cart-goods id to move to favourites.
     */
    public interface ShoppingCarCallBack {
        
        public void chooseCallback();
        
        public void deleteCallback(YOHOShoppingcartGoodsInfo mGoods);
        
        public void moveToFavCallback(String mCartGoodsId);
    }
}

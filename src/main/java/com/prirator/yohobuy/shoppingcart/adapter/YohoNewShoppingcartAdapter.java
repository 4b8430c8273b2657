/*
 * Binds each shopping-cart row from one shared item layout. Each row can be a promotion header, a
 * product, a whole-order free-gift or add-price entry, or a sold-out notice. bindView first resets
 * the recycled row's visibility and then runs the handlers in a fixed order, so later handlers
 * override what earlier ones set. User actions go back to the host through NewShoppingCarCallBack,
 * which changes counts or selection. Rendering also depends on the edit-mode, preorder and
 * whole-order-entry flags and on the cart set through setCurrentShoppingCart, which must be set
 * before any row at position 0 is bound.
 */
package com.prirator.yohobuy.shoppingcart.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.prirator.analytics.trackers.Tracker;

import com.prirator.R;
import com.prirator.yohobuy.product.ui.SimilarProductActivity;
import com.prirator.yohobuy.shoppingcart.mode.Shoppingcart;
import com.prirator.yohobuy.shoppingcart.mode.YOHOShoppingcartGoodsInfo;
import com.prirator.yohobuy.shoppingcart.mode.YOHOShoppingcartPriceGift;
import com.prirator.yohobuy.shoppingcart.widget.ShoppingCartMainExpand;
import com.prirator.yohobuy.shoppingcart.widget.ShoppingCartSubExpand;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.CustomToast;
import com.prirator.yohobuy.widget.YohoProductChangeView;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.List;

import cn.yohoutils.EfficientAdapter;
import unnamed.StringUtil;

/**
 * The adapter only sets views and flags on each item. Quantity changes, deletion and gift
 * selection go to the callback, which updates the data and then refreshes the list.
 */
public class YohoNewShoppingcartAdapter extends EfficientAdapter<YOHOShoppingcartGoodsInfo> {

    /**
     * Host-side actions for a cart row. Goods-row listeners call it without a null check, so the
     * instance passed to the constructor must be non-null for those rows.
     */
    public static interface NewShoppingCarCallBack {
        /**移至收藏夹
         * */
        void moveToFavCallback(String ids);
        /**删除数据
         * */
        void deleteCallback(YOHOShoppingcartGoodsInfo mYohoShoppingcartGoods);
        /**选择数据
         * */
        void chooseCallback(YOHOShoppingcartGoodsInfo mYohoShoppingcartGoods);
        
        /**
         * Called only after onSubClick has passed its last-one and minimum-quantity checks and has
         * marked the item for purchase. The adapter itself never lowers the count.
         */
        void subNum(YOHOShoppingcartGoodsInfo mYohoShoppingcartGoods);
        /**
         * Called from the colour/size area of the change view after the item has been marked for
         * purchase.
         */
        void changeInfo(YOHOShoppingcartGoodsInfo mYohoShoppingcartGoods);
        /**
         * Called only when one more unit still fits in the current stock and after the item has
         * been marked for purchase.
         */
        void addNum(YOHOShoppingcartGoodsInfo mYohoShoppingcartGoods);
        
        /**
         * Receives 1 from the free-gift entry and 2 from the add-price entry, so the host can tell
         * the two entries apart.
         */
        void handleAllGiftEntery(int type);
    }

    /**
     * Used for resources, toasts, tracking events and starting the similar-product screen.
     */
    private Context context;
    private List<YOHOShoppingcartGoodsInfo> mdataList;
    private boolean state;
    /**
     * Receiver of every row action, including the gift and price entry clicks.
     */
    private NewShoppingCarCallBack mChooseCallBack;
    /**
     * When true, product rows may show an expected arrival time, but only if stock covers the
     * quantity.
     */
    private boolean ispre;
    /**
     * When true, the add-price entry hides its own divider and shows vLineEntery instead.
     */
    private boolean isAllEntery;

    /**
     * Supplies the shipping-cost prompt that decides whether the position-0 header is hidden. It
     * is dereferenced during binding, so it must not be null by then.
     */
    private Shoppingcart mShoppingcart;

    /**
     * Counts gift goods across the item's add-price gifts (isPrice true) or free gifts (false). It
     * adds the size of each gift's goods list and skips a null one. For example, gifts holding 2
     * goods, null, and 3 goods give 5.
     */
    private int getPriceGiftNum(boolean isPrice, YOHOShoppingcartGoodsInfo mYohoShoppingcartGoodsInfo) {
        int result = 0;
        List<YOHOShoppingcartPriceGift> giftList = null;
        if (isPrice) {
            giftList = mYohoShoppingcartGoodsInfo.getmPriceGifts();
        } else {
            giftList = mYohoShoppingcartGoodsInfo.getmFreeGifts();
        }

        for (YOHOShoppingcartPriceGift priceGift : giftList) {
            if (priceGift.getGiftGoods() != null) {
                result += priceGift.getGiftGoods().size();
            }
        }
        return result;
    }

    public void setCurrentShoppingCart(Shoppingcart mShoppingcart) {
        this.mShoppingcart = mShoppingcart;
    }

    /**
     * Picks the row type from which data is present on the item. The sold-out check runs last, so
     * it hides the gift/price parent and the normal layout even if earlier handlers showed them.
     */
    @Override
    protected void bindView(View convertView, final YOHOShoppingcartGoodsInfo mYohoShoppingcartGoods, final int position) {
        if (mYohoShoppingcartGoods != null) {
            // The holder was attached as the tag in initView. Recycled views keep their last
            // visibility, so the shared parts are reset before the handlers run.
            final ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.newNormalLayout.setVisibility(View.VISIBLE);
            holder.priceGiftEnteryParent.setVisibility(View.GONE);
            holder.vClearOutLayout.setVisibility(View.GONE);
            holder.vTopLayout.setVisibility(View.GONE);
            holder.vLineEntery.setVisibility(View.GONE);
            holder.vLineView.setVisibility(View.GONE);
            holder.vSubLineView.setVisibility(View.GONE);
            
            //处理行为主题
            if (mYohoShoppingcartGoods.getmPoolMainPromotionList() != null
                    && mYohoShoppingcartGoods.getmPoolMainPromotionList().size() > 0) {
                // handlePromotionMain hides the product area and the sub header.
                // handlePromotionSub below hides the main header again when a sub list is present.
                handlePromotionMain(mYohoShoppingcartGoods,holder,position);
            }else {
                holder.promotionMain.setVisibility(View.GONE);
                holder.vTopLayout.setVisibility(View.GONE);
            }
            
            //处理行为副主题
            if (mYohoShoppingcartGoods.getmPoolSubPromotionList() != null
                    && mYohoShoppingcartGoods.getmPoolSubPromotionList().size() > 0) {
                handlePromotionSub(mYohoShoppingcartGoods,holder);
            }else {
                holder.promotinSub.setVisibility(View.GONE);
            }
            
            // Only items with a non-empty SKN are product rows. handleGoods makes the product area
            // visible again after any promotion handler hid it.
            if(!TextUtils.isEmpty(mYohoShoppingcartGoods.getmProductSkn())){
                //处理商品
                handleGoods(mYohoShoppingcartGoods,holder,position);
            }
            
            //处理整单礼品，或哪些礼品都没选中的 礼品
            if (mYohoShoppingcartGoods.isAllGiftPrice()) {
                // Runs after handleGoods, so whole-order gift rows keep the top header visible
                // even at position 0 with a shipping prompt.
                handleAllGift(mYohoShoppingcartGoods,holder);
            }
            

            // 处理整单免单凭证
            if(mYohoShoppingcartGoods.getmFreeGifts() != null && mYohoShoppingcartGoods.getmFreeGifts().size() > 0)
            {
                // Runs before the add-price handler. That handler keeps the free-gift entry set
                // here, because it hides giftEnteryLayout only when there are no free gifts.
                handAllGiftEnery(mYohoShoppingcartGoods,holder);
            }
            
            //处理整单需要付差价的礼品
            if (mYohoShoppingcartGoods.getmPriceGifts() != null && mYohoShoppingcartGoods.getmPriceGifts().size() > 0) {
                handAllPriceEnery(mYohoShoppingcartGoods, holder);
            }

            // 显示品牌售罄
            if (mYohoShoppingcartGoods.isClearOut()) {
                handSoldGoods(mYohoShoppingcartGoods,holder);
            } else {
                holder.vClearOutLayout.setVisibility(View.GONE);
            }

        }

    }

    /**
     * bindView calls this only when isAllGiftPrice is true, so in that path it always shows the
     * top header.
     */
    private void handleAllGift(YOHOShoppingcartGoodsInfo mYohoShoppingcartGoods,ViewHolder holder) {
        if (mYohoShoppingcartGoods.isAllGiftPrice()) {
            holder.vTopLayout.setVisibility(View.VISIBLE);
        }else {
            holder.vTopLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fills a product row: header, dividers, image, type tag, price, VIP/install labels, stock
     * state, preorder time, selection and edit mode. It then attaches this item's listeners. Later
     * blocks override the checkbox visibility set by earlier ones; the gift-type block near the
     * end decides last.
     */
    private void handleGoods(final YOHOShoppingcartGoodsInfo mYohoShoppingcartGoods,final ViewHolder holder,int position) {
        if(!TextUtils.isEmpty(mYohoShoppingcartGoods.getmProductSkn())){
            holder.newNormalProduct.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(mYohoShoppingcartGoods.getmProductSkn())){
                // The header appears for the first item of a brand, for whole-order gifts, or for
                // the first sold-out item. It is suppressed only at position 0 when the cart has a
                // shipping-cost prompt.
                if (mYohoShoppingcartGoods.isFirstBrand()
                        || mYohoShoppingcartGoods.isAllGiftPrice()
                        || mYohoShoppingcartGoods.isFirstSold()) {
                    if ((position==0
                            && !TextUtils.isEmpty(mShoppingcart.getShippingCostPrompt()))) {
                        holder.vTopLayout.setVisibility(View.GONE);
                    }else {
                        holder.vTopLayout.setVisibility(View.VISIBLE);
                    }
                }else {
                    holder.vTopLayout.setVisibility(View.GONE);
                }
            }
            
            //控制分割线
            if (mYohoShoppingcartGoods.isLastPoolGoods()) {
                holder.vLineView.setVisibility(View.GONE);
            } else {
                holder.vLineView.setVisibility(View.VISIBLE);
            }
            if(!mYohoShoppingcartGoods.isLastSubPoll()){
                holder.vSubLineView.setVisibility(View.VISIBLE);
                holder.vLineView.setVisibility(View.GONE);
            }else{
                holder.vSubLineView.setVisibility(View.GONE);
            }
            
            // Replaces the "0060x0060" token in the image address with "0090x00120", then passes
            // the result with 150 and 200 to ImageUrlUtil.getImageUrl.
            String mImageString = mYohoShoppingcartGoods.getmGoodsImage();
            mImageString = mImageString.replaceAll("0060x0060", "0090x00120");
            holder.vImageGoods.requestImageURI(ImageUrlUtil.getImageUrl(mImageString, 150, 200));
            String goodsType = mYohoShoppingcartGoods.getmGoodsType();
            // An ordinary item flagged as outlet gets the same promotion tag as the outlet type.
            // In that branch the checkbox visibility is left to the stock checks below.
            if ("ordinary".equals(goodsType)) {
                if(mYohoShoppingcartGoods.getmOutlets()){
                    holder.vTextPromotionFlag.setVisibility(View.VISIBLE);
                    holder.vTextPromotionFlag.setText(R.string.common_promotion);
                    holder.vTextPromotionFlag.setBackgroundColor(context.getResources().getColor(R.color.outlet));
                }else {
                    holder.vTextPromotionFlag.setVisibility(View.GONE);
                    holder.vCheckBox.setVisibility(View.VISIBLE);
                }
                
            } else if ("outlet".equals(goodsType)) {
                holder.vTextPromotionFlag.setVisibility(View.VISIBLE);
                holder.vTextPromotionFlag.setText(R.string.common_promotion);
                holder.vTextPromotionFlag.setBackgroundColor(context.getResources().getColor(R.color.outlet));
                holder.vCheckBox.setVisibility(View.VISIBLE);
            } else if ("gift".equals(goodsType)) {
                holder.vTextPromotionFlag.setVisibility(View.VISIBLE);
                holder.vTextPromotionFlag.setText(R.string.gift_promotion);
                holder.vTextPromotionFlag.setBackgroundColor(context.getResources().getColor(R.color.gift));
                holder.vCheckBox.setVisibility(View.INVISIBLE);
            } else if ("price_gift".equals(goodsType)) {
                holder.vTextPromotionFlag.setVisibility(View.VISIBLE);
                holder.vTextPromotionFlag.setText(R.string.need_pay_promotion);
                holder.vTextPromotionFlag.setBackgroundColor(context.getResources().getColor(R.color.addprice));
                holder.vCheckBox.setVisibility(View.VISIBLE);
            } else {
                holder.vTextPromotionFlag.setVisibility(View.GONE);
                holder.vCheckBox.setVisibility(View.VISIBLE);
            }
            
            holder.vTextGoodsName.setText(mYohoShoppingcartGoods.getmProductName());
            holder.vTextGoodsColor.setText(mYohoShoppingcartGoods.getmColorName());
            holder.vTextGoodsSize.setText(mYohoShoppingcartGoods.getmSizeName());
            holder.textAmountLabel.setText("x " + mYohoShoppingcartGoods.getmGoodsNum());
            // Gifts show ￥0.00 with the sales price as the struck old price. Add-price gifts show
            // sale_price against sales_price.
            if ("gift".equals(goodsType)) {
                holder.vTextGoodsCurrentPrice.setText("￥0.00");
                holder.vTextGoodsOldPrice.setVisibility(View.VISIBLE);
                holder.vTextGoodsOldPrice.setText("￥" + mYohoShoppingcartGoods.getmSales_price());
            } else if ("price_gift".equals(goodsType)) {
                holder.vTextGoodsCurrentPrice.setText("￥" + mYohoShoppingcartGoods.getmSale_price());
                holder.vTextGoodsOldPrice.setVisibility(View.VISIBLE);
                holder.vTextGoodsOldPrice.setText("￥" + mYohoShoppingcartGoods.getmSales_price());
            } else {
                holder.vTextGoodsOldPrice.setVisibility(View.GONE);
                // Other types show the lower of VIP price and sales price. For example, VIP
                // "199.00" and sales "299.00" show ￥199.00. A value that does not parse falls back
                // to the sales price.
                try{
                    if(Float.parseFloat(mYohoShoppingcartGoods.getmLastVipPrice()) < Float.parseFloat(mYohoShoppingcartGoods.getmSales_price())){
                        holder.vTextGoodsCurrentPrice.setText("￥" + mYohoShoppingcartGoods.getmLastVipPrice());
                    }else{
                        holder.vTextGoodsCurrentPrice.setText("￥" + mYohoShoppingcartGoods.getmSales_price());
                    }
                }catch(Exception e){
                    holder.vTextGoodsCurrentPrice.setText("￥" + mYohoShoppingcartGoods.getmSales_price());
                }
            }
            
            // Applied to every row, but the old price is only visible for gift and add-price
            // types.
            holder.vTextGoodsOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            
            // Shows the VIP label when the VIP price is below the sales price. The tag check that
            // follows sets the label's visibility in every branch, so the final state follows the
            // tag.
            try{
                if(Float.parseFloat(mYohoShoppingcartGoods.getmLastVipPrice()) < Float.parseFloat(mYohoShoppingcartGoods.getmSales_price())){
                    holder.vVip.setVisibility(View.VISIBLE);
                }else{
                    holder.vVip.setVisibility(View.GONE);
                }
            }catch(Exception e){
                holder.vVip.setVisibility(View.GONE);
            }
            
            //设置vip的状态
            if("S".equals(mYohoShoppingcartGoods.getDiscount_tag()))
            {
                holder.vVip.setText("学");
                holder.vVip.setVisibility(View.VISIBLE);
            }else if("V".equals(mYohoShoppingcartGoods.getDiscount_tag()))
            {
                holder.vVip.setText("VIP");
                holder.vVip.setVisibility(View.VISIBLE);
            }else
            {
                holder.vVip.setVisibility(View.GONE);
            }
            
            
            
            
            //是否显示安装标记
            try{
                holder.vIsInstall.setVisibility(View.GONE);
                if(mYohoShoppingcartGoods.getmInstallTags()!=null 
                        && mYohoShoppingcartGoods.getmInstallTags().length() > 0
                        && TextUtils.equals("I", mYohoShoppingcartGoods.getmInstallTags().get(0).toString())){
                    holder.vIsInstall.setVisibility(View.VISIBLE);
                }
            }catch(Exception e){
                holder.vIsInstall.setVisibility(View.GONE);
            }
            
            // Fills the edit-mode change view with the count and a colour/size line. It is only
            // visible in edit mode.
            holder.vProChangeLayout.getvChangeNumTv().setText(mYohoShoppingcartGoods.getmGoodsNum());
            holder.vProChangeLayout.getvChangeInfoTv().setText("颜色:" + mYohoShoppingcartGoods.getmColorName() + "  尺码:" + mYohoShoppingcartGoods.getmSizeName());
            // Stock check. Unparseable numbers count as 0. For example, goodsNum "3" with stock
            // "2" takes this branch: invalid goods show the invalid text and find-similar, while
            // valid ones show the low-stock notice.
            if(StringUtil.toInt(mYohoShoppingcartGoods.getmGoodsNum(), 0) > StringUtil.toInt(mYohoShoppingcartGoods.getmCurStorageNum(), 0))
            {
                if(mYohoShoppingcartGoods.isInValidation()){
                    //文案：无货或已下架
                    holder.vInvalidationTxt.setVisibility(View.VISIBLE);
                    holder.vCheckBox.setVisibility(View.INVISIBLE);
                    holder.vLowStorage.setVisibility(View.GONE);
                    holder.vFindSimilar.setVisibility(View.VISIBLE);
                    holder.vProductPlusInfo.setVisibility(View.GONE);
                }else{
                    holder.vFindSimilar.setVisibility(View.GONE);
                    holder.vProductPlusInfo.setVisibility(View.VISIBLE);
                    
                    //文案：库存不足
                    holder.vInvalidationTxt.setVisibility(View.GONE);
                    holder.vCheckBox.setVisibility(View.VISIBLE);
                    holder.vLowStorage.setVisibility(View.VISIBLE);
                }
            }else{
                // Enough stock but off the shelves is treated like invalid goods: the checkbox is
                // hidden and find-similar is offered.
                if(mYohoShoppingcartGoods.ismIsOffShelvesGoods()){
                    //有货 但是 已下架
                    holder.vInvalidationTxt.setVisibility(View.VISIBLE);
                    holder.vFindSimilar.setVisibility(View.VISIBLE);
                    holder.vProductPlusInfo.setVisibility(View.GONE);
                    holder.vCheckBox.setVisibility(View.INVISIBLE);
                    holder.vLowStorage.setVisibility(View.GONE);
                }else{
                    //正常商品
                    holder.vInvalidationTxt.setVisibility(View.GONE);
                    holder.vProductPlusInfo.setVisibility(View.VISIBLE);
                    holder.vFindSimilar.setVisibility(View.GONE);
                    holder.vCheckBox.setVisibility(View.VISIBLE);
                    holder.vLowStorage.setVisibility(View.GONE);
                    holder.textAmountLabel.setVisibility(View.VISIBLE);
                }
            }
            
            
            // The arrival time shows only in preorder mode, with enough stock and a non-empty
            // expected time, formatted through R.string.pre_time.
            if(ispre){
                if(StringUtil.toInt(mYohoShoppingcartGoods.getmGoodsNum(), 0) > StringUtil
                        .toInt(mYohoShoppingcartGoods.getmCurStorageNum(), 0)){
                    holder.preTime.setVisibility(View.GONE);
                }else{
                    if(!TextUtils.isEmpty(mYohoShoppingcartGoods.getmExpectArrivalTime())){
                        holder.preTime.setVisibility(View.VISIBLE);
                        holder.preTime.setText(context.getString(R.string.pre_time,
                                mYohoShoppingcartGoods.getmExpectArrivalTime()));
                    }else{
                        holder.preTime.setVisibility(View.GONE);
                    }
                }
            }else{
                holder.preTime.setVisibility(View.GONE);
            }
            
            
            // The checkbox mirrors isBuy, which the listeners below keep in sync with user clicks.
            if(mYohoShoppingcartGoods.isBuy()){
                holder.vCheckBox.setChecked(true);
            }else{
                holder.vCheckBox.setChecked(false);
            }
            // Edit mode swaps the name, colour and size texts for the change view. Invalid goods
            // get their checkbox and plus-info back so they can still be selected in this mode.
            if(isDeleteModel)
            {
                holder.vTextGoodsName.setVisibility(View.GONE);
                holder.textColorLabel.setVisibility(View.GONE);
                holder.vTextGoodsColor.setVisibility(View.GONE);
                holder.textSizeLabel.setVisibility(View.GONE);
                holder.vTextGoodsSize.setVisibility(View.GONE);
                holder.vProChangeLayout.setVisibility(View.VISIBLE);
                holder.vYohoodIcon.setVisibility(View.GONE);
                
                if(mYohoShoppingcartGoods.isInValidation()){
                    //文案：无货或已下架
                    holder.vInvalidationTxt.setVisibility(View.GONE);
                    holder.vCheckBox.setVisibility(View.VISIBLE);
                    holder.vFindSimilar.setVisibility(View.GONE);
                    holder.vProductPlusInfo.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                holder.vTextGoodsName.setVisibility(View.VISIBLE);
                holder.textColorLabel.setVisibility(View.VISIBLE);
                holder.vTextGoodsColor.setVisibility(View.VISIBLE);
                holder.textSizeLabel.setVisibility(View.VISIBLE);
                holder.vTextGoodsSize.setVisibility(View.VISIBLE);
                holder.vProChangeLayout.setVisibility(View.GONE);
                if (mYohoShoppingcartGoods.getActivityGood() == 1) {
                    holder.vYohoodIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.vYohoodIcon.setVisibility(View.GONE);
                }
            }
            // Gift and add-price items cannot be edited through the change view.
            if("gift".equals(goodsType)||"price_gift".equals(goodsType)){
                holder.vProChangeLayout.setEnable(false);
            }else{
                holder.vProChangeLayout.setEnable(true);
            }
            
            // Final override: a gift can never show its checkbox, whatever the stock branches set.
            if("gift".equals(goodsType)){
                holder.vCheckBox.setVisibility(View.INVISIBLE);
            }
            
            // The listener captures this row's item and holder. It is set again on every bind so a
            // recycled view acts on the item it now shows.
            holder.vProChangeLayout.setListener(new YohoProductChangeView.OnProductChangeListener() {
                
                @Override
                public void onSubClick() {
                    Tracker.onEvent(context, "YB_SC_MOD_SUB", new Object[]{"PRD_SKU", mYohoShoppingcartGoods.getmProductSku()});
                    // A count of exactly "1" never goes lower.
                    if ("1".equals(mYohoShoppingcartGoods.getmGoodsNum())) {
                        CustomToast.makeText(context, context.getResources().getString(R.string.last_one), Toast.LENGTH_SHORT).show();
                    } else {
                        holder.vProChangeLayout.getvSubBtn().setBackgroundResource(R.drawable.square_bg_grey);
                        holder.vProChangeLayout.getvSubBtn().setClickable(true);
                        // A minimum of 2 or more blocks a decrease when count ≤ minimum and
                        // disables the minus button. For example, minimum 3 with count 3 is
                        // blocked, while count 4 goes through. onAddClick re-enables the button.
                        if (!StringUtil.isEmpty(mYohoShoppingcartGoods.getMin_buy_number())) {
                            if (StringUtil.toInt(mYohoShoppingcartGoods.getMin_buy_number(), 1) >= 2) {
                                if (StringUtil.toInt(mYohoShoppingcartGoods.getmGoodsNum(), 1) <= StringUtil
                                        .toInt(mYohoShoppingcartGoods.getMin_buy_number(), 1)) {
                                    holder.vProChangeLayout.getvSubBtn().setClickable(false);
                                    CustomToast.makeText(context,
                                            String.format(context.getResources().getString(R.string.min_buy_num),
                                                    mYohoShoppingcartGoods.getMin_buy_number()),
                                            Toast.LENGTH_SHORT).show();
                                    return;
                                }else{
                                    holder.vProChangeLayout.getvSubBtn().setClickable(true);

                                }
                            }else{
                                if ("1".equals(mYohoShoppingcartGoods.getmGoodsNum())) {
                                    CustomToast.makeText(context, context.getResources().getString(R.string.last_one),
                                            Toast.LENGTH_SHORT).show();
                                    return;
                                }

                            }
                        }
                        // Changing the quantity also selects the item, so the recalculated total
                        // includes it.
                        if(!holder.vCheckBox.isChecked()){
                            //未选中的商品点击减号后选中
                            holder.vCheckBox.setChecked(true);
                            mYohoShoppingcartGoods.setBuy(true);
                            
                        }
                        mChooseCallBack.subNum(mYohoShoppingcartGoods);
                    }

                }
                
                @Override
                public void onInfoClick() {
                    Tracker.onEvent(context, "YB_SC_PRD_PROP", new Object[]{"PRD_SKU", mYohoShoppingcartGoods.getmProductSku()});
                    if(!holder.vCheckBox.isChecked()){
                        //这里进入编辑,商品选中
                        mYohoShoppingcartGoods.setBuy(true);
                        holder.vCheckBox.setChecked(true);
                        
                    }
                    
                    mChooseCallBack.changeInfo(mYohoShoppingcartGoods);
                }
                
                @Override
                public void onAddClick() {
                    Tracker.onEvent(context, "YB_SC_MOD_ADD", new Object[]{"PRD_SKU", mYohoShoppingcartGoods.getmProductSku()});
                    // Undoes the minus-button lock that onSubClick sets at the minimum buy number.
                    if(!holder.vProChangeLayout.getvSubBtn().isClickable()){
                        holder.vProChangeLayout.getvSubBtn().setClickable(true);
                    }
                    // 库存不足
                    if(StringUtil.toInt(mYohoShoppingcartGoods.getmGoodsNum(), 1)+1 > StringUtil.toInt(mYohoShoppingcartGoods.getmCurStorageNum(), 1))
                    {
                        CustomToast.makeText(context,
                                context.getResources().getString(R.string.low_storage),
                                Toast.LENGTH_SHORT).show();
                    }else {
                        if(!holder.vCheckBox.isChecked()){
                            holder.vCheckBox.setChecked(true);
                            mYohoShoppingcartGoods.setBuy(true);
                        }
                        
                        mChooseCallBack.addNum(mYohoShoppingcartGoods);
                    }
                }
            });
            
            
            
            //选择之后先判断库存，如果库存不够直接返回
            holder.vCheckBox.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    if (holder.vCheckBox.isChecked()) {
                        // Outside edit mode, selecting an item whose count exceeds stock is undone
                        // and the callback is skipped. In edit mode any item may be selected.
                        if(!isDeleteModel && StringUtil.toInt(mYohoShoppingcartGoods.getmGoodsNum(), 0) > StringUtil
                                .toInt(mYohoShoppingcartGoods.getmCurStorageNum(), 0)){
                            CustomToast.makeText(context, R.string.takeorder_pro_not_enough_new, Toast.LENGTH_SHORT).show();
                            holder.vCheckBox.setChecked(false);
                            return;
                        }else{
                            mYohoShoppingcartGoods.setBuy(true);
                        }
                        
                    }else{
                        mYohoShoppingcartGoods.setBuy(false);

                    }
                    
                    mChooseCallBack.chooseCallback(mYohoShoppingcartGoods);
                   
                }
            });
            
            
            // Opens the similar-product screen with this item's SKN and product id, and the fixed
            // flag "100005" as fromFlag.
            holder.vFindSimilar.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, SimilarProductActivity.class);
                    intent.putExtra("ProductSKN", mYohoShoppingcartGoods.getmProductSkn());
                    intent.putExtra("ProductID", mYohoShoppingcartGoods.getmProductId());
                    intent.putExtra("fromFlag", "100005");
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Shows the whole-order add-price entry. It shares priceGiftEnteryParent with the free-gift
     * entry, which is why it hides the gift entry only when no free gifts exist. In edit mode the
     * parent stays hidden if it was hidden.
     */
    private void handAllPriceEnery(final YOHOShoppingcartGoodsInfo mYohoShoppingcartGoods, final ViewHolder holder) {
        holder.newNormalLayout.setVisibility(View.GONE);
        holder.newClearSoldTv.setVisibility(View.GONE);
        holder.priceEnteryLayout.setVisibility(View.GONE);
        if (mYohoShoppingcartGoods.getmFreeGifts() == null || mYohoShoppingcartGoods.getmFreeGifts().isEmpty()) {
            holder.giftEnteryLayout.setVisibility(View.GONE);
        }
        if (holder.priceGiftEnteryParent.getVisibility() == View.GONE && !isDeleteModel) {
            holder.priceGiftEnteryParent.setVisibility(View.VISIBLE);
        }
        if (mYohoShoppingcartGoods.getmPriceGifts() != null && mYohoShoppingcartGoods.getmPriceGifts().size() > 0) {
            // While not out of reach, the entry reads 去换购 and calls handleAllGiftEntery(2). If it
            // is out but fully taken, it reads 已抢光 and ignores clicks. Otherwise it is hidden.
            if(!mYohoShoppingcartGoods.isOutPrice()){
                holder.priceEnteryLayout.setVisibility(View.VISIBLE);
                holder.priceGiftEnteryLinePrice.setVisibility(View.VISIBLE);
                // 只显示 去换购 / 已抢光
                holder.priceEnteryNum.setText("去换购");
                holder.priceEnteryLayout.setClickable(true);
                holder.priceEnteryNum.setTextColor(Color.parseColor("#FF575c"));
                holder.priceEnteryLayout.setOnClickListener(new View.OnClickListener() {
    
                    @Override
                    public void onClick(View v) {
                        if (mChooseCallBack != null) {
                            mChooseCallBack.handleAllGiftEntery(2);
                        }
                    }
                });
            }else{
                if(mYohoShoppingcartGoods.isPriceAllout()){
                    holder.priceEnteryLayout.setVisibility(View.VISIBLE);
                    holder.priceGiftEnteryLinePrice.setVisibility(View.VISIBLE);
                    holder.priceEnteryNum.setText("已抢光");
                    holder.priceEnteryNum.setTextColor(Color.parseColor("#444444"));
                    holder.priceEnteryLayout.setClickable(false);
                }else{
                    holder.priceEnteryLayout.setVisibility(View.GONE);
                }
            }
        } else {
            holder.priceEnteryLayout.setVisibility(View.GONE);
        }
        
        // With isAllEntery set, this entry hides its own divider in favour of the shared
        // vLineEntery.
        if (isAllEntery) {
            holder.priceGiftEnteryLinePrice.setVisibility(View.GONE);
            holder.vLineEntery.setVisibility(View.VISIBLE);
        }else {
            holder.vLineEntery.setVisibility(View.GONE);
        }
    }

    /**
     * bindView calls this only for cleared-out items, so the sold-out layout is shown and the
     * gift/price parent and normal layout are hidden.
     */
    private void handSoldGoods(final YOHOShoppingcartGoodsInfo mYohoShoppingcartGoods, final ViewHolder holder) {
        holder.priceGiftEnteryParent.setVisibility(View.GONE);
        holder.newNormalLayout.setVisibility(View.GONE);
        if(mYohoShoppingcartGoods.isClearOut()){
            holder.vClearOutLayout.setVisibility(View.VISIBLE);
            holder.newClearSoldTv.setVisibility(View.VISIBLE);
        }else{
            holder.newClearSoldTv.setVisibility(View.GONE);
            holder.vClearOutLayout.setVisibility(View.GONE);
        }

        
        holder.vClearOutLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                if (mChooseCallBack != null) {
                    // Passes null instead of an item, leaving the host to decide what to delete.
                    mChooseCallBack.deleteCallback(null);
                }
                
            }
        });
    }

    /**
     * Shows the whole-order free-gift entry. Both entries start hidden so the add-price handler,
     * which runs next, can decide its own. The parent is revealed only outside edit mode.
     */
    private void handAllGiftEnery(final YOHOShoppingcartGoodsInfo mYohoShoppingcartGoods, final ViewHolder holder) {
        holder.newNormalLayout.setVisibility(View.GONE);
        holder.newClearSoldTv.setVisibility(View.GONE);
        holder.giftEnteryLayout.setVisibility(View.GONE);
        holder.priceEnteryLayout.setVisibility(View.GONE);
        if (holder.priceGiftEnteryParent.getVisibility() == View.GONE && !isDeleteModel) {
            holder.priceGiftEnteryParent.setVisibility(View.VISIBLE);
        }
        if(mYohoShoppingcartGoods.getmFreeGifts() != null && mYohoShoppingcartGoods.getmFreeGifts().size() > 0)
        {
            // Not yet reached: the entry reads 领赠品 and calls handleAllGiftEntery(1).
            if(!mYohoShoppingcartGoods.isOutGift()){
                //金额没达到
                holder.giftEnteryLayout.setVisibility(View.VISIBLE);
                holder.priceGiftEnteryLinePrice.setVisibility(View.VISIBLE);
                holder.giftEnteryNum.setText("领赠品");
                holder.giftEnteryLayout.setClickable(true);
                holder.giftEnteryNum.setTextColor(Color.parseColor("#FF575c"));
                holder.giftEnteryLayout.setOnClickListener(new View.OnClickListener() {
    
                    @Override
                    public void onClick(View v) {
                        if (mChooseCallBack != null) {
                            mChooseCallBack.handleAllGiftEntery(1);
                        }
    
                    }
                });
            }else {
                //表示 礼品数量也达到
                
                if(mYohoShoppingcartGoods.isGiftAllout()){
                    holder.giftEnteryLayout.setVisibility(View.VISIBLE);
                    holder.priceGiftEnteryLinePrice.setVisibility(View.VISIBLE);
                    holder.giftEnteryLayout.setClickable(false);
                    holder.giftEnteryNum.setText("已抢光");
                    holder.giftEnteryNum.setTextColor(Color.parseColor("#444444"));
                }else{
                  //显示不了所以隐藏,这里只显示两个东西--领赠品/已抢光----显示没凭证
                    holder.giftEnteryLayout.setVisibility(View.GONE);
                }
            }
        }else{
            holder.giftEnteryLayout.setVisibility(View.GONE);
        }
        
    }

    /**
     * Shows the main promotion header in place of the product area. At position 0 with a shipping
     * prompt the top header is hidden, as in handleGoods.
     */
    private void handlePromotionMain(YOHOShoppingcartGoodsInfo mYohoShoppingcartGoods,ViewHolder holder,int position){
        holder.promotionMain.setVisibility(View.VISIBLE);
        holder.vTopLayout.setVisibility(View.VISIBLE);
        holder.promotinSub.setVisibility(View.GONE);
        holder.newNormalProduct.setVisibility(View.GONE);
        holder.promotionMain.bindDataView(mYohoShoppingcartGoods.getmPoolMainPromotionList());
        if ((position==0
                && !TextUtils.isEmpty(mShoppingcart.getShippingCostPrompt()))) {
            holder.vTopLayout.setVisibility(View.GONE);
        }else {
            holder.vTopLayout.setVisibility(View.VISIBLE);
        }
        
    }
    /**
     * Re-checks the sub list even though bindView already did. It shows the sub header and hides
     * both the main header and the product area.
     */
    private void handlePromotionSub(YOHOShoppingcartGoodsInfo mYohoShoppingcartGoods,ViewHolder holder){
        if (mYohoShoppingcartGoods.getmPoolSubPromotionList() != null
                && mYohoShoppingcartGoods.getmPoolSubPromotionList()
                .size() > 0) {
            holder.promotinSub.setVisibility(View.VISIBLE);
            holder.promotionMain.setVisibility(View.GONE);
            holder.newNormalProduct.setVisibility(View.GONE);
            holder.promotinSub.bindDataView(mYohoShoppingcartGoods.getmPoolSubPromotionList());
        }
    }
    
    /**
     * View references looked up once per inflated row in initView and reused through the view tag
     * on every bind.
     */
    private class ViewHolder {
        private RelativeLayout vTopLayout;//头布局
        private RelativeLayout vClearOutLayout;//售罄布局
        private TextView vInvalidationTxt;//失效商品提示文案
        private YohobuyImageView vImageGoods;//商品图片
        private TextView vTextPromotionFlag;//促销标识
        private TextView vTextGoodsName;//商品名称
        private TextView vTextGoodsColor;//颜色
        private TextView vTextGoodsSize;//尺码
        private TextView vTextGoodsCurrentPrice;//当前价格
        private TextView vTextGoodsOldPrice;//原价格
        private CheckBox vCheckBox;
        private RelativeLayout vProductPlusInfo;
        private TextView preTime;
        private TextView textColorLabel;
        private TextView textSizeLabel;
        private TextView textAmountLabel;
        private TextView vLowStorage;//库存不足
        private ImageView vYohoodIcon;
        private YohoProductChangeView vProChangeLayout;
        private TextView vVip;//商品的vip
        private TextView vIsInstall;//是否安装
        
        private RelativeLayout newNormalLayout;
        private TextView newClearSoldTv;
        private FrameLayout newPromotionLayout;
        private ShoppingCartMainExpand promotionMain;
        private ShoppingCartSubExpand promotinSub;
        private RelativeLayout newNormalProduct;
        private RelativeLayout newGiftLayout;
        private LinearLayout giftEnteryLayout;
        private LinearLayout priceEnteryLayout;
        private LinearLayout priceGiftEnteryParent;
        private TextView giftEnteryNum;
        private TextView priceEnteryNum;
        private RelativeLayout priceGiftEnteryLineGift;
        private RelativeLayout priceGiftEnteryLinePrice;
        
        private View vLineView;
        private View vSubLineView;
        private View vLineEntery;//处理礼品赠品
        private RelativeLayout vFindSimilar;
    }

    /**
     * The layout must contain every id that initView looks up.
     */
    @Override
    protected int getItemLayout() {
        return R.layout.new_shoppingcart_item;
    }

    /**
     * Runs once per new row view. The tag is set last, so bindView's getTag cast always finds a
     * fully filled holder.
     */
    @Override
    protected void initView(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.vTopLayout = (RelativeLayout) convertView.findViewById(R.id.top_layout);
        holder.vClearOutLayout = (RelativeLayout) convertView.findViewById(R.id.new_good_clear_out_layout);
        holder.vInvalidationTxt = (TextView) convertView.findViewById(R.id.invalidation_flag);
        holder.vImageGoods = (YohobuyImageView) convertView.findViewById(R.id.goods_image);
        holder.vTextPromotionFlag = (TextView) convertView.findViewById(R.id.promotion_flag);
        holder.vTextGoodsName = (TextView) convertView.findViewById(R.id.goods_name);
        holder.vTextGoodsColor = (TextView) convertView.findViewById(R.id.text_color);
        holder.vTextGoodsSize = (TextView) convertView.findViewById(R.id.text_size);
        holder.vTextGoodsCurrentPrice = (TextView) convertView.findViewById(R.id.text_current_price);
        holder.vTextGoodsOldPrice = (TextView) convertView.findViewById(R.id.text_old_price);
        holder.vCheckBox = (CheckBox) convertView.findViewById(R.id.check_choose);
        holder.preTime = (TextView) convertView.findViewById(R.id.time);
        holder.textColorLabel = (TextView) convertView.findViewById(R.id.text_color_label);
        holder.textSizeLabel = (TextView) convertView.findViewById(R.id.text_size_label);
        holder.textAmountLabel = (TextView) convertView.findViewById(R.id.text_amount_label);
        holder.vLowStorage = ((TextView) convertView.findViewById(R.id.text_low_storage));
        holder.vYohoodIcon = (ImageView) convertView.findViewById(R.id.yohood_icon);
        holder.vProChangeLayout = (YohoProductChangeView) convertView.findViewById(R.id.pro_change_view);
        holder.vVip = (TextView) convertView.findViewById(R.id.vip);
        holder.vIsInstall = (TextView)convertView.findViewById(R.id.is_install);
        
        holder.newNormalLayout = (RelativeLayout) convertView.findViewById(R.id.new_good_normal);//普通的布局
        holder.newClearSoldTv = (TextView) convertView.findViewById(R.id.new_good_clear_out);
        holder.newPromotionLayout = (FrameLayout) convertView.findViewById(R.id.new_shpooing_promation);
        holder.promotionMain = (ShoppingCartMainExpand) convertView.findViewById(R.id.new_shopping_promotion_main);
        holder.promotinSub = (ShoppingCartSubExpand) convertView.findViewById(R.id.new_shopping_promotion_sub);
        holder.newNormalProduct = (RelativeLayout) convertView.findViewById(R.id.new_shopping_prod_normal);
        holder.giftEnteryLayout = (LinearLayout) convertView.findViewById(R.id.new_good_gift);
        holder.priceEnteryLayout = (LinearLayout) convertView.findViewById(R.id.new_good_price);
        holder.priceGiftEnteryParent = (LinearLayout) convertView.findViewById(R.id.new_good_giftPriceParent);
        holder.giftEnteryNum = (TextView) convertView.findViewById(R.id.text_gift_selected_flag);
        holder.priceEnteryNum = (TextView) convertView.findViewById(R.id.text_price_selected_flag);
        
        holder.priceGiftEnteryLineGift = (RelativeLayout) convertView.findViewById(R.id.new_good_giftPriceParentLineGift);
        holder.priceGiftEnteryLinePrice = (RelativeLayout) convertView.findViewById(R.id.new_good_giftPriceParentLinePrice);
        
        holder.vLineView = (View) convertView.findViewById(R.id.view_line_item);
        holder.vSubLineView = (View) convertView.findViewById(R.id.view_line_subitem);
        holder.vLineEntery = (View) convertView.findViewById(R.id.view_line_item_entery);
        
        holder.vFindSimilar = (RelativeLayout) convertView.findViewById(R.id.view_find_similiar);
        holder.vProductPlusInfo = (RelativeLayout) convertView.findViewById(R.id.relative_plus_info);
        convertView.setTag(holder);
    }

    /**
     * Same as the full constructor with state fixed to true.
     */
    public YohoNewShoppingcartAdapter(Context context, List<YOHOShoppingcartGoodsInfo> dataList,
            NewShoppingCarCallBack mChooseCallBack,boolean isPre,boolean model) {
        this(context, dataList, true, mChooseCallBack,isPre,model);
    }

    /**
     * model sets the initial edit mode and isPre the preorder mode. isAllEntery starts false until
     * setIsAllEntery is called.
     */
    public YohoNewShoppingcartAdapter(Context context, List<YOHOShoppingcartGoodsInfo> mdataList,
            boolean state, NewShoppingCarCallBack mChooseCallBack,boolean isPre,boolean model) {
        super(context, mdataList);
        this.mdataList = mdataList;
        this.context = context;
        this.state = state;
        this.mChooseCallBack = mChooseCallBack;
        this.ispre = isPre;
        this.isDeleteModel = model;
    }

    /**
     * Read during binding and in the checkbox listener, where it allows over-stock selection.
     */
    private boolean isDeleteModel;//是否处于编辑模式，默认不是编辑模式
    
   

    public boolean isDeleteModel() {
        return isDeleteModel;
    }

    /**
     * Only read while binding and clicking, so rows already on screen change after they are
     * rebound.
     */
    public void setDeleteModel(boolean isDeleteModel) {
        this.isDeleteModel = isDeleteModel;
    }
    
    public boolean isAllEntery() {
        return isAllEntery;
    }

    /**
     * Read by handAllPriceEnery when binding the add-price entry.
     */
    public void setIsAllEntery(boolean isAllEntery) {
        this.isAllEntery = isAllEntery;
    }
    
    public boolean isIspre(){
        return ispre;
    }
    
    /**
     * Affects the arrival-time line of product rows bound after the change.
     */
    public void setIspre(boolean ispre){
        this.ispre = ispre;
    }
    
    
    /**
     * Swaps in the new list and calls notifyDataSetChanged, so every visible row is rebound
     * through bindView.
     */
    @Override
    public void setDataSource(List<YOHOShoppingcartGoodsInfo> mDataList) {
        this.mDataList = mDataList;
        notifyDataSetChanged();
    }

}

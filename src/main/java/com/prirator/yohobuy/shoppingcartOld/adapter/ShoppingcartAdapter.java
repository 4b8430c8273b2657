/*
 * Binds each shopping-cart goods record to a row of R.layout.shoppingcart_item. initView looks up
 * the row's widgets once and stores them in a ViewHolder tag, and bindView fills that holder from
 * the goods record each time the row is shown. Binding sets labels, prices, stock and invalid
 * states, pre-sale arrival time and delete-mode layout in a fixed order, where later steps
 * overwrite visibility set by earlier ones. Taps on the quantity control, checkbox and
 * find-similar area go to the ShoppingCarCallBack or start SimilarProductActivity, and the adapter
 * never changes a quantity itself. The ispre and isDeleteModel flags are read on every bind, so a
 * change to them shows only after the rows are bound again.
 */
package com.prirator.yohobuy.shoppingcartOld.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.prirator.analytics.trackers.Tracker;

import com.prirator.R;
import com.prirator.yohobuy.product.ui.SimilarProductActivity;
import com.prirator.yohobuy.shoppingcartOld.mode.YOHOShoppingcartGoodsInfo;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.CustomToast;
import com.prirator.yohobuy.widget.YohoProductChangeView;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.List;

import cn.yohoutils.EfficientAdapter;
import unnamed.StringUtil;

/**
 * Rows are bound by the EfficientAdapter base, which calls getItemLayout, initView and bindView.
 * The list given to the constructor is held both by the base and in mdataList.
 */
public class ShoppingcartAdapter extends EfficientAdapter<YOHOShoppingcartGoodsInfo> {

    /**
     * Same list reference that is handed to the base adapter. setDataSource replaces both
     * together, and setMdataList replaces only this one.
     */
    private List<YOHOShoppingcartGoodsInfo> mdataList;

    /**
     * Used for resources, colours, strings, toasts, analytics events and starting
     * SimilarProductActivity from row listeners.
     */
    private Context context;

    /**
     * Receives every user action from a row. It is dereferenced without a null check inside the
     * listeners, so it must be non-null before any row is tapped.
     */
    private ShoppingCarCallBack mChooseCallBack;

    private boolean state;

    /**
     * When true, rows may show the expected-arrival line (preTime). When false, that line is
     * always hidden.
     */
    private boolean ispre;

    /**
     * Convenience form that delegates to the full constructor with state set to true.
     */
    public ShoppingcartAdapter(Context context, List<YOHOShoppingcartGoodsInfo> dataList, ShoppingCarCallBack callBack,
            boolean ispre, boolean isDeleteModel) {
        this(context, dataList, true, callBack, ispre, isDeleteModel);
    }

    /**
     * 构造器
     */
    public ShoppingcartAdapter(Context context, List<YOHOShoppingcartGoodsInfo> mdataList, boolean state,
            ShoppingCarCallBack mChooseCallBack, boolean ispre, boolean isDeleteModel) {
        // The base adapter gets the same list instance that is stored in mdataList, so both refer
        // to one list until one of them is replaced.
        super(context, mdataList);
        this.mdataList = mdataList;
        this.context = context;
        this.state = state;
        this.mChooseCallBack = mChooseCallBack;
        this.ispre = ispre;
        this.isDeleteModel = isDeleteModel;
    }

    /**
     * Implemented by the screen that owns the cart. This adapter calls chooseCallback after the
     * buy flag changes, addNum and subNum after its own stock and minimum checks pass, and
     * changeInfo when the colour/size info is tapped.
     */
    public interface ShoppingCarCallBack {

        public void chooseCallback(YOHOShoppingcartGoodsInfo mGoodsInfo);

        public void moveToFavCallback(String goodsId);

        public void deleteCallback(YOHOShoppingcartGoodsInfo mGoodsInfo);

        public void addNum(YOHOShoppingcartGoodsInfo mGoodsInfo);

        public void subNum(YOHOShoppingcartGoodsInfo mGoodsInfo);

        public void changeInfo(YOHOShoppingcartGoodsInfo mGoodsInfo);

    }

    /**
     * Fills one recycled row. The view must already carry the ViewHolder tag from initView. Each
     * bind also replaces all row listeners, so they always act on this position's goods record.
     */
    @Override
    protected void bindView(View view, final YOHOShoppingcartGoodsInfo mYohoShoppingcartGoods, int position) {

        if(mYohoShoppingcartGoods != null){

            // The tag set in initView; a row not prepared by initView would fail this cast.
            final ViewHolder holder = ((ViewHolder) view.getTag());

            // Every occurrence of "0060x0060" in the stored image URL is swapped for "0090x00120",
            // then the URL is passed through ImageUrlUtil with 150 and 200. The image string must
            // be non-null or replaceAll throws.
            String imageUrl = mYohoShoppingcartGoods.getmGoodsImage().replaceAll("0060x0060", "0090x00120");// 全部替换字符串中匹配的子字符串
            holder.vImageGoods.requestImageURI(ImageUrlUtil.getImageUrl(imageUrl, 150, 200));

            // Goods type picks the promotion label text and colour. Types other than the four
            // listed hide the label and show the checkbox. The checkbox visibility set here can be
            // overwritten by the stock, delete-mode and gift steps further down.
            final String goodsType = mYohoShoppingcartGoods.getmGoodsType();
            if("ordinary".equals(goodsType)){
                if(mYohoShoppingcartGoods.getmOutlets()){
                    holder.vTextPromotionFlag.setVisibility(View.VISIBLE);
                    holder.vTextPromotionFlag.setText(R.string.common_promotion);
                    holder.vTextPromotionFlag.setBackgroundColor(context.getResources().getColor(R.color.outlet));
                }else{
                    holder.vTextPromotionFlag.setVisibility(View.GONE);
                    holder.vCheckBox.setVisibility(View.VISIBLE);
                }
            }else if("outlet".equals(goodsType)){
                holder.vTextPromotionFlag.setVisibility(View.VISIBLE);
                holder.vTextPromotionFlag.setText(R.string.common_promotion);
                holder.vTextPromotionFlag.setBackgroundColor(context.getResources().getColor(R.color.outlet));
                holder.vCheckBox.setVisibility(View.VISIBLE);
            }else if("gift".equals(goodsType)){
                holder.vTextPromotionFlag.setVisibility(View.VISIBLE);
                holder.vTextPromotionFlag.setText(R.string.gift_promotion);
                holder.vTextPromotionFlag.setBackgroundColor(context.getResources().getColor(R.color.gift));
                holder.vCheckBox.setVisibility(View.INVISIBLE);
            } else if ("price_gift".equals(goodsType)) {
                holder.vTextPromotionFlag.setVisibility(View.VISIBLE);
                holder.vTextPromotionFlag.setText(R.string.need_pay_promotion);
                holder.vTextPromotionFlag.setBackgroundColor(context.getResources().getColor(R.color.addprice));
                holder.vCheckBox.setVisibility(View.VISIBLE);
            } else{
                holder.vTextPromotionFlag.setVisibility(View.GONE);
                holder.vCheckBox.setVisibility(View.VISIBLE);
            }

            // Quantity is shown as "x " plus the raw string, for example "x 2".
            holder.vTextGoodsName.setText(mYohoShoppingcartGoods.getmProductName());
            holder.vTextGoodsColor.setText(mYohoShoppingcartGoods.getmColorName());
            holder.vTextGoodsSize.setText(mYohoShoppingcartGoods.getmSizeName());
            holder.textAmountLabel.setText("x " + mYohoShoppingcartGoods.getmGoodsNum());

            // Gifts show ￥0.00 with the sales price struck through. Price gifts show sale price
            // over the struck sales price. All other types show one price and hide the old price.
            if("gift".equals(goodsType)){

                holder.vTextGoodsCurrentPrice.setText("￥0.00");
                holder.vTextGoodsOldPrice.setVisibility(View.VISIBLE);
                holder.vTextGoodsOldPrice.setText("￥" + mYohoShoppingcartGoods.getmSales_price());
            } else if ("price_gift".equals(goodsType)) {
                holder.vTextGoodsCurrentPrice.setText("￥" + mYohoShoppingcartGoods.getmSale_price());
                holder.vTextGoodsOldPrice.setVisibility(View.VISIBLE);
                holder.vTextGoodsOldPrice.setText("￥" + mYohoShoppingcartGoods.getmSales_price());
            } else{
                holder.vTextGoodsOldPrice.setVisibility(View.GONE);
                // Shows the lower of last VIP price and sales price, for example "199.00" against
                // "299.00" gives ￥199.00. A null or non-numeric value makes parseFloat throw, and
                // the catch falls back to the sales price.
                try{
                    if(Float.parseFloat(mYohoShoppingcartGoods.getmLastVipPrice()) < Float.parseFloat(mYohoShoppingcartGoods
                            .getmSales_price())){
                        holder.vTextGoodsCurrentPrice.setText("￥" + mYohoShoppingcartGoods.getmLastVipPrice());
                    }else{
                        holder.vTextGoodsCurrentPrice.setText("￥" + mYohoShoppingcartGoods.getmSales_price());
                    }
                }catch(Exception e){
                    holder.vTextGoodsCurrentPrice.setText("￥" + mYohoShoppingcartGoods.getmSales_price());
                }

            }

            // setFlags replaces all paint flags with strike-through plus anti-aliasing. It runs on
            // every bind, whether or not the old price is visible.
            holder.vTextGoodsOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG
                    | Paint.ANTI_ALIAS_FLAG);// 加删除线

            try{
                if(Float.parseFloat(mYohoShoppingcartGoods.getmLastVipPrice()) < Float.parseFloat(mYohoShoppingcartGoods
                        .getmSales_price())){
                    holder.vVip.setVisibility(View.VISIBLE);
                }else{
                    holder.vVip.setVisibility(View.GONE);
                }
            }catch(Exception e){
                holder.vVip.setVisibility(View.GONE);
            }

            // Discount tag "S" shows 学 and "V" shows VIP, and any other value hides the badge.
            // Running after the price comparison, this step sets the final visibility of vVip.
            if("S".equals(mYohoShoppingcartGoods.getDiscount_tag())){
                holder.vVip.setText("学");
                holder.vVip.setVisibility(View.VISIBLE);
            } else if ("V".equals(mYohoShoppingcartGoods.getDiscount_tag())) {
                holder.vVip.setText("VIP");
                holder.vVip.setVisibility(View.VISIBLE);
            } else{
                holder.vVip.setVisibility(View.GONE);
            }

            // The install label is hidden first and shown only when the first install tag reads
            // exactly "I". Null or empty tags keep it hidden, and any exception while reading them
            // also hides it.
            try{
                holder.vIsInstall.setVisibility(View.GONE);
                if(mYohoShoppingcartGoods.getmInstallTags() != null
                        && mYohoShoppingcartGoods.getmInstallTags().length() > 0){
                    if(TextUtils.equals("I", mYohoShoppingcartGoods.getmInstallTags()
                            .get(0).toString())){
                        holder.vIsInstall.setVisibility(View.VISIBLE);
                    }
                }

            }catch(Exception e){
                holder.vIsInstall.setVisibility(View.GONE);
            }

            // The quantity editor used in delete mode shows the raw quantity string and a line
            // reading 颜色:<colour>  尺码:<size>.
            holder.vProChangeLayout.getvChangeNumTv().setText(mYohoShoppingcartGoods.getmGoodsNum());
            holder.vProChangeLayout.getvChangeInfoTv().setText(
                    "颜色:" + mYohoShoppingcartGoods.getmColorName() + "  尺码:" + mYohoShoppingcartGoods.getmSizeName());

            // 库存不足 编辑数量所对应的数量
            if(StringUtil.toInt(mYohoShoppingcartGoods.getmGoodsNum(), 0) > StringUtil.toInt(mYohoShoppingcartGoods
                    .getmCurStorageNum(), 0)){
                // Invalid goods hide the product info and checkbox and show the invalid text and
                // find-similar area. Only the goods flagged as the first invalid one show the top
                // header.
                if(mYohoShoppingcartGoods.isInValidation()){
                    if(mYohoShoppingcartGoods.ismIsFirstValidationGoods()){
                        holder.vTopLayout.setVisibility(View.VISIBLE);// 第一个失效商品
                    }else{
                        holder.vTopLayout.setVisibility(View.GONE);// 隐藏其他失效商品的"已失效"
                    }
                    holder.vInvalidationTxt.setVisibility(View.VISIBLE);
                    holder.vFindSimilar.setVisibility(View.VISIBLE);// 找相似popup
                    holder.vProductPlusInfo.setVisibility(View.GONE);// 商品信息RelativeLayout
                    holder.vCheckBox.setVisibility(View.INVISIBLE);// 勾选框
                    holder.vLowStorage.setVisibility(View.GONE);// 库存不足的提示
                }else{ // 库存不足的商品
                    holder.vTopLayout.setVisibility(View.GONE);// 隐藏其他失效商品的"已失效"
                    holder.vInvalidationTxt.setVisibility(View.GONE);
                    holder.vFindSimilar.setVisibility(View.GONE);// 找相似popup
                    holder.vProductPlusInfo.setVisibility(View.VISIBLE);// 商品信息RelativeLayout
                    holder.vCheckBox.setVisibility(View.VISIBLE);// 勾选框
                    holder.vLowStorage.setVisibility(View.VISIBLE);// 库存不足的提示
                }

            }else{

                // 下架商品 编辑数量对应的下架
                if(mYohoShoppingcartGoods.ismIsOffShelvesGoods()){
                    if(mYohoShoppingcartGoods.ismIsFirstValidationGoods()){
                        holder.vTopLayout.setVisibility(View.VISIBLE);// 第一个失效商品
                    }else{
                        holder.vTopLayout.setVisibility(View.GONE);// 隐藏其他失效商品的"已失效"
                    }
                    holder.vInvalidationTxt.setVisibility(View.VISIBLE);
                    holder.vFindSimilar.setVisibility(View.VISIBLE);// 找相似popup
                    holder.vProductPlusInfo.setVisibility(View.GONE);// 商品信息RelativeLayout
                    holder.vCheckBox.setVisibility(View.INVISIBLE);// 勾选框
                    holder.vLowStorage.setVisibility(View.GONE);// 库存不足的提示
                }else{
                    holder.vTopLayout.setVisibility(View.GONE);// 隐藏其他失效商品的"已失效"
                    holder.vInvalidationTxt.setVisibility(View.GONE);
                    holder.vProductPlusInfo.setVisibility(View.VISIBLE);// 商品信息RelativeLayout
                    holder.vFindSimilar.setVisibility(View.GONE);// 找相似popup
                    holder.vCheckBox.setVisibility(View.VISIBLE);// 勾选框
                    holder.vLowStorage.setVisibility(View.GONE);// 库存不足的提示
                    holder.textAmountLabel.setVisibility(View.VISIBLE);
                }

            }

            // The arrival time appears only in pre-sale mode, with enough stock and a non-empty
            // expected arrival time. That time is formatted into R.string.pre_time.
            if(ispre){
                // 预售商品控制
                if(StringUtil.toInt(mYohoShoppingcartGoods.getmGoodsNum(), 0) > StringUtil.toInt(mYohoShoppingcartGoods
                        .getmCurStorageNum(), 0)){
                    holder.preTime.setVisibility(View.GONE);
                }else{
                    if(!TextUtils.isEmpty(mYohoShoppingcartGoods.getmExpectArrivalTime())){
                        holder.preTime.setVisibility(View.VISIBLE);
                        holder.preTime.setText(context.getString(R.string.pre_time, mYohoShoppingcartGoods
                                .getmExpectArrivalTime()));
                    }else{
                        holder.preTime.setVisibility(View.GONE);
                    }
                }
            }else{
                holder.preTime.setVisibility(View.GONE);
            }

            // Checked state mirrors the record's buy flag. The checkbox uses an OnClickListener,
            // so this programmatic setChecked does not fire chooseCallback.
            if(mYohoShoppingcartGoods.isBuy()){
                holder.vCheckBox.setChecked(true);
            }else{
                holder.vCheckBox.setChecked(false);
            }

            // 判断是否为删除模式，控制组件显示
            if(isDeleteModel){
                holder.vTextGoodsName.setVisibility(View.GONE);
                holder.textColorLabel.setVisibility(View.GONE);
                holder.vTextGoodsColor.setVisibility(View.GONE);
                holder.textSizeLabel.setVisibility(View.GONE);
                holder.vTextGoodsSize.setVisibility(View.GONE);
                holder.vProChangeLayout.setVisibility(View.VISIBLE);
                holder.vYohoodIcon.setVisibility(View.GONE);
                if(mYohoShoppingcartGoods.isInValidation()){
                    holder.vInvalidationTxt.setVisibility(View.GONE);
                    holder.vFindSimilar.setVisibility(View.GONE);// 找相似popup
                    holder.vProductPlusInfo.setVisibility(View.VISIBLE);// 商品信息RelativeLayout
                    holder.vCheckBox.setVisibility(View.VISIBLE);// 勾选框
                }
            }else{
                holder.vTextGoodsName.setVisibility(View.VISIBLE);
                holder.textColorLabel.setVisibility(View.VISIBLE);
                holder.vTextGoodsColor.setVisibility(View.VISIBLE);
                holder.textSizeLabel.setVisibility(View.VISIBLE);
                holder.vTextGoodsSize.setVisibility(View.VISIBLE);
                holder.vProChangeLayout.setVisibility(View.GONE);
                if(mYohoShoppingcartGoods.getActivityGood() == 1){
                    holder.vYohoodIcon.setVisibility(View.VISIBLE);
                }else{
                    holder.vYohoodIcon.setVisibility(View.GONE);
                }
            }
            // Gifts and price gifts cannot have their quantity or properties edited.
            if("gift".equals(goodsType)
                    || "price_gift".equals(goodsType)){
                holder.vProChangeLayout.setEnable(false);
            }else{
                holder.vProChangeLayout.setEnable(true);
            }

            // 防止用户操作勾选框
            if("gift".equals(goodsType)){
                holder.vCheckBox.setVisibility(View.INVISIBLE);
            }

            // Created fresh on each bind so that it captures this row's holder and goods record.
            holder.vProChangeLayout.setListener(new YohoProductChangeView.OnProductChangeListener() {

                @Override
                public void onSubClick() {

                    // Each tap is logged with the product SKU before any check runs.
                    Tracker.onEvent(context, "YB_SC_MOD_SUB", new Object[]{"PRD_SKU", mYohoShoppingcartGoods
                            .getmProductSku()});

                    // Quantity "1" cannot go lower. Otherwise the minus button is reset to grey
                    // and clickable before the minimum-buy check.
                    if("1".equals(mYohoShoppingcartGoods.getmGoodsNum())){
                        CustomToast.makeText(context, context.getResources().getString(R.string.last_one), Toast.LENGTH_SHORT)
                                .show();
                    }else{
                        holder.vProChangeLayout.getvSubBtn().setBackgroundResource(R.drawable.square_bg_grey);
                        holder.vProChangeLayout.getvSubBtn().setClickable(true);
                        if(!StringUtil.isEmpty(mYohoShoppingcartGoods.getMin_buy_number())){

                            // A minimum buy of 2 or more blocks going below it. For example,
                            // minimum "3" with quantity "3" disables the minus button, shows the
                            // min_buy_num toast and returns without calling subNum. Quantity "4"
                            // passes on to subNum.
                            if(StringUtil.toInt(mYohoShoppingcartGoods.getMin_buy_number(), 1) >= 2){
                                if(StringUtil.toInt(mYohoShoppingcartGoods.getmGoodsNum(), 1) <= StringUtil.toInt(mYohoShoppingcartGoods
                                        .getMin_buy_number(), 1)){
                                    holder.vProChangeLayout.getvSubBtn().setClickable(false);
                                    CustomToast.makeText(
                                            context,
                                            String.format(
                                                    context.getResources().getString(R.string.min_buy_num),
                                                    mYohoShoppingcartGoods.getMin_buy_number()), Toast.LENGTH_SHORT).show();
                                    return;
                                }else{
                                    holder.vProChangeLayout.getvSubBtn().setClickable(true);

                                }
                            }else if("1".equals(mYohoShoppingcartGoods.getmGoodsNum())){
                                CustomToast.makeText(context, context.getResources().getString(R.string.last_one),
                                        Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        // Only a request: the displayed quantity changes only when the callback
                        // updates the data and the row is bound again.
                        mChooseCallBack.subNum(mYohoShoppingcartGoods);
                    }

                }

                @Override
                public void onInfoClick() {
                    Tracker.onEvent(context, "YB_SC_PRD_PROP", new Object[]{"PRD_SKU", mYohoShoppingcartGoods
                            .getmProductSku()});

                    mChooseCallBack.changeInfo(mYohoShoppingcartGoods);

                }

                @Override
                public void onAddClick() {

                    Tracker.onEvent(context, "YB_SC_MOD_ADD", new Object[]{"PRD_SKU", mYohoShoppingcartGoods
                            .getmProductSku()});

                    // A minus button disabled by the minimum-buy rule becomes usable again after
                    // any plus tap.
                    if(!holder.vProChangeLayout.getvSubBtn().isClickable()){
                        holder.vProChangeLayout.getvSubBtn().setClickable(true);
                    }
                    // Blocks a step past current stock. For example, quantity "5" with stock "5"
                    // gives 6 > 5, so the low-storage toast appears and addNum is not called.
                    // Unparseable values are read as 1 here, not 0.
                    if(StringUtil.toInt(mYohoShoppingcartGoods.getmGoodsNum(), 1) + 1 > StringUtil.toInt(mYohoShoppingcartGoods
                            .getmCurStorageNum(), 1)){
                        CustomToast.makeText(context, context.getResources().getString(R.string.low_storage), Toast.LENGTH_SHORT)
                                .show();
                    }else{
                        mChooseCallBack.addNum(mYohoShoppingcartGoods);
                    }

                }
            });

            // Reads the state after the tap has toggled the box. Ticking goods whose quantity
            // exceeds stock is refused outside delete mode: the box is unticked again, and neither
            // the buy flag nor the callback is touched.
            holder.vCheckBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if(holder.vCheckBox.isChecked()){
                        if(!isDeleteModel && StringUtil.toInt(mYohoShoppingcartGoods.getmGoodsNum(), 0) > StringUtil
                                .toInt(mYohoShoppingcartGoods.getmCurStorageNum(), 0)){
                            CustomToast.makeText(context, R.string.takeorder_pro_not_enough, Toast.LENGTH_SHORT).show();
                            holder.vCheckBox.setChecked(false);
                            return;
                        }

                        // The record's buy flag is updated before chooseCallback, so the callback
                        // sees the new state.
                        mYohoShoppingcartGoods.setBuy(true);
                    }else{

                        mYohoShoppingcartGoods.setBuy(false);
                    }

                    // Reached for both ticking and unticking, but not on the refused path above.
                    mChooseCallBack.chooseCallback(mYohoShoppingcartGoods);

                }

            });

            holder.vFindSimilar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opens the similar-products screen with the product SKN and product ID of
                    // this row, plus the fixed fromFlag value "100005".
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
     * Replaces the inherited list field and this adapter's own reference together, then redraws,
     * so both always point at the new list.
     */
    @Override
    public void setDataSource(List<YOHOShoppingcartGoodsInfo> mDataList) {
        this.mDataList = mDataList;
        this.mdataList = mDataList;
        notifyDataSetChanged();

    }

    @Override
    protected int getItemLayout() {
        // Layout inflated for each new row before initView sees it.
        return R.layout.shoppingcart_item;
    }

    /**
     * Runs once per newly inflated row. The casts must match the widget types in
     * shoppingcart_item, or a ClassCastException is thrown.
     */
    @Override
    protected void initView(View view) {
        ViewHolder holder = new ViewHolder();
        holder.vTopLayout = ((RelativeLayout) view.findViewById(R.id.top_layout));
        holder.vInvalidationTxt = ((TextView) view.findViewById(R.id.invalidation_flag));
        holder.vImageGoods = ((YohobuyImageView) view.findViewById(R.id.goods_image));
        holder.vTextPromotionFlag = ((TextView) view.findViewById(R.id.promotion_flag));
        holder.vTextGoodsName = ((TextView) view.findViewById(R.id.goods_name));
        holder.vTextGoodsColor = ((TextView) view.findViewById(R.id.text_color));
        holder.vTextGoodsSize = ((TextView) view.findViewById(R.id.text_size));
        holder.vTextGoodsCurrentPrice = ((TextView) view.findViewById(R.id.text_current_price));
        holder.vTextGoodsOldPrice = (TextView) view.findViewById(R.id.text_old_price);
        holder.vCheckBox = (CheckBox) view.findViewById(R.id.check_choose);
        holder.preTime = (TextView) view.findViewById(R.id.time);
        holder.textColorLabel = (TextView) view.findViewById(R.id.text_color_label);
        holder.textSizeLabel = (TextView) view.findViewById(R.id.text_size_label);
        holder.textAmountLabel = (TextView) view.findViewById(R.id.text_amount_label);
        holder.vLowStorage = (TextView) view.findViewById(R.id.text_low_storage);
        holder.vYohoodIcon = (ImageView) view.findViewById(R.id.yohood_icon);
        holder.vProChangeLayout = (YohoProductChangeView) view.findViewById(R.id.pro_change_view);
        holder.vVip = (TextView) view.findViewById(R.id.vip);
        holder.vIsInstall = (TextView) view.findViewById(R.id.is_install);
        holder.vFindSimilar = (RelativeLayout) view.findViewById(R.id.view_find_similiar);
        holder.vProductPlusInfo = (RelativeLayout) view.findViewById(R.id.relative_plus_info);

        // bindView reads the holder back from this tag instead of calling findViewById on every
        // bind.
        view.setTag(holder);

    }

    /**
     * Read on every bind and in the checkbox listener. In delete mode, layout and stock checks
     * differ as described in bindView.
     */
    private boolean isDeleteModel;

    /**
     * Caches one row's widgets so that binding does not search the view tree again.
     */
    class ViewHolder {
        /**
         * Shown only for the goods flagged as the first invalid one.
         */
        private RelativeLayout vTopLayout;// 是否显示“已失效”
        private TextView vInvalidationTxt;

        private YohobuyImageView vImageGoods;
        private TextView vTextPromotionFlag;
        private TextView vTextGoodsName;
        private TextView vTextGoodsColor;
        private TextView vTextGoodsSize;
        private TextView vTextGoodsCurrentPrice;
        private TextView vTextGoodsOldPrice;
        private CheckBox vCheckBox;
        private TextView preTime;
        private TextView textColorLabel;
        private TextView textSizeLabel;
        private TextView textAmountLabel;
        private TextView vLowStorage;
        private ImageView vYohoodIcon;
        private YohoProductChangeView vProChangeLayout;
        private TextView vVip;
        private TextView vIsInstall;
        // 找相似
        private RelativeLayout vFindSimilar;
        private RelativeLayout vProductPlusInfo;
    }

    public boolean isDeleteModel() {
        return isDeleteModel;
    }

    /**
     * Takes effect on the next bind. This setter does not call notifyDataSetChanged.
     */
    public void setDeleteModel(boolean isDeleteModel) {
        this.isDeleteModel = isDeleteModel;
    }

    public List<YOHOShoppingcartGoodsInfo> getMdataList() {
        return mdataList;
    }

    /**
     * Changes only this adapter's reference. The inherited list stays as it was, and nothing is
     * redrawn, unlike setDataSource.
     */
    public void setMdataList(List<YOHOShoppingcartGoodsInfo> mdataList) {
        this.mdataList = mdataList;
    }

    public boolean isIspre() {
        return ispre;
    }

    /**
     * Like setDeleteModel, this is read only when rows are bound again.
     */
    public void setIspre(boolean ispre) {
        this.ispre = ispre;
    }

}

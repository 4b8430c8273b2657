/*
 * Renders each shopping-cart line item into a reusable row and turns row taps into calls on a
 * ShoppingCarCallBack supplied by the owner. initView looks up the row's widgets once and stores
 * them in a ViewHolder on the view's tag, and bindView reads that holder back to fill it for a
 * given item. bindView works through set stages: image, promotion badge by goods type, prices and
 * discount badge, stock and shelf state, pre-order time, then normal versus delete-mode layout. It
 * ends by attaching listeners that read item fields and toast for quantity and stock limits before
 * calling back. The ispre and isDeleteModel flags are read on every bind, so changing them affects
 * rows only when they are next bound.
 */
package com.prirator.yohobuy.shoppingcart.adapter;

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
import com.prirator.yohobuy.shoppingcart.mode.YOHOShoppingcartGoodsInfo;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.CustomToast;
import com.prirator.yohobuy.widget.YohoProductChangeView;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.List;

import unnamed.StringUtil;
import cn.yohoutils.EfficientAdapter;

/**
 * Items arrive as YOHOShoppingcartGoodsInfo; the adapter only changes an item itself through
 * setBuy when its checkbox is clicked, and leaves all other changes (quantity, properties) to the
 * callback.
 */
public class ShoppingcartAdapter extends EfficientAdapter<YOHOShoppingcartGoodsInfo> {
    /**
     * Receiver for every row action; it is called without a null check, so the owner must supply
     * one before any row is clicked.
     */
    private ShoppingCarCallBack mChooseCallBack;
    private Context context;
    /**
     * Holds the isNeedUDeleteIcon constructor argument; the first constructor passes true for it.
     */
    private boolean state;
    /**
     * The list passed to the constructor, kept here as well as being handed to the superclass;
     * only getMdataList and setMdataList read or write it.
     */
    private List<YOHOShoppingcartGoodsInfo> mdataList;
    /**
     * When true, bindView may show the expected-arrival time on rows that have enough stock.
     */
    private boolean ispre;
    /**
     * When true, rows show the quantity and property editor in place of the name, color and size
     * text, and items that are short on stock can still be checked.
     */
    private boolean isDeleteModel;

    public boolean isIspre() {
        return ispre;
    }

    /**
     * Only stores the flag; visible rows keep their old pre-order text until the list is bound
     * again.
     */
    public void setIspre(boolean ispre) {
        this.ispre = ispre;
    }

    public boolean isDeleteModel() {
        return isDeleteModel;
    }

    /**
     * Only stores the flag; the caller must refresh the list for rows to switch layout.
     */
    public void setDeleteModel(boolean deleteModel) {
        isDeleteModel = deleteModel;
    }

    /**
     * Each method receives the item whose row was tapped, except moveToFavCallback, which takes a
     * SKU string.
     */
    public interface ShoppingCarCallBack {
        public void addNum(YOHOShoppingcartGoodsInfo mYohoShoppingcartGoods);
        public void subNum(YOHOShoppingcartGoodsInfo mYohoShoppingcartGoods);
        public void chooseCallback(YOHOShoppingcartGoodsInfo mYohoShoppingcartGoods);
        public void deleteCallback(YOHOShoppingcartGoodsInfo mYohoShoppingcartGoods);
        public void moveToFavCallback(String proSku);

        public void changeInfo(YOHOShoppingcartGoodsInfo mYohoShoppingcartGoods);
    }

    /**
     * Delegates to the full constructor with isNeedUDeleteIcon set to true.
     */
    public ShoppingcartAdapter(Context context, List<YOHOShoppingcartGoodsInfo> list, ShoppingCarCallBack mChooseCallBack, boolean ispre,
            boolean isDeleteModel) {
        this(context,list,true,mChooseCallBack,ispre,isDeleteModel);
    }

    public ShoppingcartAdapter(Context context, List<YOHOShoppingcartGoodsInfo> list, boolean isNeedUDeleteIcon, ShoppingCarCallBack mChooseCallBack, boolean ispre,
            boolean isDeleteModel) {
        super(context, list);
        mdataList = list;
        this.context = context;
        this.state = isNeedUDeleteIcon;
        this.mChooseCallBack = mChooseCallBack;
        this.ispre = ispre;
        this.isDeleteModel = isDeleteModel;
    }

    /**
     * Replaces the superclass's data field and redraws at once; the mdataList field stays as it
     * was.
     */
    @Override
    public void setDataSource(List<YOHOShoppingcartGoodsInfo> mDataList) {
        this.mDataList = mDataList;
        notifyDataSetChanged();
    }

    @Override
    protected int getItemLayout() {
        return R.layout.shoppingcart_item;
    }

    @Override
    protected void initView(View view) {
        ViewHolder holder = new ViewHolder();
        holder.vTopLayout = (RelativeLayout) view.findViewById(R.id.top_layout);
        holder.vInvalidationTxt = (TextView) view.findViewById(R.id.invalidation_flag);
        holder.vImageGoods = (YohobuyImageView) view.findViewById(R.id.goods_image);
        holder.vTextPromotionFlag = (TextView) view.findViewById(R.id.promotion_flag);
        holder.vTextGoodsName = (TextView) view.findViewById(R.id.goods_name);
        holder.vTextGoodsColor = (TextView) view.findViewById(R.id.text_color);
        holder.vTextGoodsSize = (TextView) view.findViewById(R.id.text_size);
        holder.vTextGoodsCurrentPrice = (TextView) view.findViewById(R.id.text_current_price);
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
        view.setTag(holder);
    }

    /**
     * Returns the list given to the constructor or to setMdataList, which may not be the list the
     * rows are drawn from.
     */
    public List<YOHOShoppingcartGoodsInfo> getMdataList() {
        return mdataList;
    }

    public void setMdataList(List<YOHOShoppingcartGoodsInfo> mdataList) {
        this.mdataList = mdataList;
    }

    /**
     * Caches the row's widgets so binding a recycled row needs no further findViewById calls.
     */
    class ViewHolder {
        private TextView preTime;
        private CheckBox vCheckBox;
        private YohobuyImageView vImageGoods;
        private TextView vInvalidationTxt;
        private TextView vTextPromotionFlag;
        private TextView vTextGoodsName;
        private TextView vTextGoodsColor;
        private TextView vTextGoodsSize;
        private TextView vTextGoodsCurrentPrice;
        private TextView vTextGoodsOldPrice;
        private TextView vVip;
        private TextView vIsInstall;
        private TextView textColorLabel;
        private TextView textSizeLabel;
        private TextView textAmountLabel;
        private TextView vLowStorage;
        private ImageView vYohoodIcon;
        private YohoProductChangeView vProChangeLayout;
        private RelativeLayout vTopLayout;
        private RelativeLayout vFindSimilar;
        private RelativeLayout vProductPlusInfo;
    }

    @Override
    protected void bindView(final View view, final YOHOShoppingcartGoodsInfo mYohoShoppingcartGoods, int position) {
        if (mYohoShoppingcartGoods == null)
            return;
        final ViewHolder holder = (ViewHolder) view.getTag();
        // Replaces every occurrence of one size token in the image path with another, then asks
        // ImageUrlUtil for a 150 by 200 image.
        String url = mYohoShoppingcartGoods.getmGoodsImage().replaceAll("0060x0060", "0090x00120");
        holder.vImageGoods.requestImageURI(ImageUrlUtil.getImageUrl(url, 150, 200));
        final String goodsType = mYohoShoppingcartGoods.getmGoodsType();
        // Chooses the badge text and color by goods type. An ordinary item flagged as outlet gets
        // the same badge as the outlet type, but its checkbox visibility is left as it was here,
        // and later stages decide it.
        if ("ordinary".equals(goodsType)) {
            if (mYohoShoppingcartGoods.getmOutlets()) {
                holder.vTextPromotionFlag.setVisibility(View.VISIBLE);
                holder.vTextPromotionFlag.setText(R.string.common_promotion);
                holder.vTextPromotionFlag.setBackgroundColor(context.getResources()
                        .getColor(R.color.outlet));
            } else {
                holder.vTextPromotionFlag.setVisibility(View.GONE);
                holder.vCheckBox.setVisibility(View.VISIBLE);
            }
        } else if ("outlet".equals(goodsType)) {
            holder.vTextPromotionFlag.setVisibility(View.VISIBLE);
            holder.vTextPromotionFlag.setText(R.string.common_promotion);
            holder.vTextPromotionFlag.setBackgroundColor(context.getResources()
                    .getColor(R.color.outlet));
            holder.vCheckBox.setVisibility(View.VISIBLE);
        } else if ("gift".equals(goodsType)) {
            holder.vTextPromotionFlag.setVisibility(View.VISIBLE);
            holder.vTextPromotionFlag.setText(R.string.gift_promotion);
            holder.vTextPromotionFlag.setBackgroundColor(context.getResources()
                    .getColor(R.color.gift));
            // Gifts keep their checkbox hidden; the check near the end of the method hides it
            // again after the stock stages may have shown it.
            holder.vCheckBox.setVisibility(View.INVISIBLE);
        } else if ("price_gift".equals(goodsType)) {
            holder.vTextPromotionFlag.setVisibility(View.VISIBLE);
            holder.vTextPromotionFlag.setText(R.string.need_pay_promotion);
            holder.vTextPromotionFlag.setBackgroundColor(context.getResources()
                    .getColor(R.color.addprice));
            holder.vCheckBox.setVisibility(View.VISIBLE);
        } else {
            holder.vTextPromotionFlag.setVisibility(View.GONE);
            holder.vCheckBox.setVisibility(View.VISIBLE);
        }

        holder.vTextGoodsName.setText(mYohoShoppingcartGoods.getmProductName());
        holder.vTextGoodsColor.setText(mYohoShoppingcartGoods.getmColorName());
        holder.vTextGoodsSize.setText(mYohoShoppingcartGoods.getmSizeName());
        holder.textAmountLabel.setText("x " + mYohoShoppingcartGoods.getmGoodsNum());

        // A gift shows a current price of zero with its sale price struck through. An add-price
        // gift shows its own price against the same struck-through sale price. Any other type
        // shows a single price.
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
            // Shows the lower of the last VIP price and the sale price, for example 80 against 100
            // shows ￥80. If either string is null or not a number, Float.parseFloat throws and the
            // sale price is shown instead.
            try {
                if (Float.parseFloat(mYohoShoppingcartGoods.getmLastVipPrice()) < Float
                        .parseFloat(mYohoShoppingcartGoods.getmSales_price())) {
                    holder.vTextGoodsCurrentPrice.setText("￥"
                            + mYohoShoppingcartGoods.getmLastVipPrice());
                } else {
                    holder.vTextGoodsCurrentPrice.setText("￥"
                            + mYohoShoppingcartGoods.getmSales_price());
                }
            }
            catch (Exception e) {
                holder.vTextGoodsCurrentPrice.setText("￥"
                        + mYohoShoppingcartGoods.getmSales_price());
            }

        }
        // setFlags replaces all paint flags, so the old-price text always draws struck through
        // with anti-aliasing, whether or not it is visible.
        holder.vTextGoodsOldPrice.getPaint().setFlags(
                Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // add for vip price
        try {
            if (Float.parseFloat(mYohoShoppingcartGoods.getmLastVipPrice()) < Float
                    .parseFloat(mYohoShoppingcartGoods.getmSales_price())) {
                holder.vVip.setVisibility(View.VISIBLE);
            } else {
                holder.vVip.setVisibility(View.GONE);
            }
        }
        catch (Exception e) {
            holder.vVip.setVisibility(View.GONE);
        }
        // Tag "S" shows a one-character label, "V" shows VIP, and any other value, null included,
        // hides the badge.
        if ("S".equals(mYohoShoppingcartGoods.getDiscount_tag())) {
            holder.vVip.setText("学");
            holder.vVip.setVisibility(View.VISIBLE);
        }
        else if ("V".equals(mYohoShoppingcartGoods.getDiscount_tag())) {
            holder.vVip.setText("VIP");
            holder.vVip.setVisibility(View.VISIBLE);
        }
        else {
            holder.vVip.setVisibility(View.GONE);
        }
        // 是否安装
        try {
            // Hidden first, then shown only when the install-tag list exists, is not empty and its
            // first entry is "I"; any exception while reading the tags leaves it hidden.
            holder.vIsInstall.setVisibility(View.GONE);
            if (mYohoShoppingcartGoods.getmInstallTags() != null && mYohoShoppingcartGoods.getmInstallTags().length() > 0 &&
                    TextUtils.equals("I", mYohoShoppingcartGoods.getmInstallTags().get(0).toString())) {
                holder.vIsInstall.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            holder.vIsInstall.setVisibility(View.GONE);
        }

        // The editor shown in delete mode gets the same count and a combined color and size line,
        // so it stays in step with the plain text fields.
        holder.vProChangeLayout.getvChangeNumTv().setText(mYohoShoppingcartGoods.getmGoodsNum());
        holder.vProChangeLayout.getvChangeInfoTv().setText(
                "颜色:" + mYohoShoppingcartGoods.getmColorName() + "  尺码:"
                        + mYohoShoppingcartGoods.getmSizeName());
        // The row counts as short on stock when the quantity is above the stock, with unparsable
        // values read as 0. For example, quantity "2" and stock "1" takes this branch, while "1"
        // and "1" does not.
        if (StringUtil.parse(mYohoShoppingcartGoods.getmGoodsNum(), 0) > StringUtil.parse(mYohoShoppingcartGoods.getmCurStorageNum(), 0)) {
            // A short item that is also marked invalid gets the invalid layout: notice,
            // find-similar button and hidden checkbox. Only the first such item shows the section
            // header in vTopLayout.
            if (mYohoShoppingcartGoods.isInValidation()) {
                if (mYohoShoppingcartGoods.ismIsFirstValidationGoods()) {
                    holder.vTopLayout.setVisibility(View.VISIBLE);
                }
                else {
                    holder.vTopLayout.setVisibility(View.GONE);
                }
                holder.vInvalidationTxt.setVisibility(View.VISIBLE);
                holder.vFindSimilar.setVisibility(View.VISIBLE);
                holder.vProductPlusInfo.setVisibility(View.GONE);
                holder.vCheckBox.setVisibility(View.INVISIBLE);
                holder.vLowStorage.setVisibility(View.GONE);
            } else {
                holder.vTopLayout.setVisibility(View.GONE);
                holder.vInvalidationTxt.setVisibility(View.GONE);
                holder.vProductPlusInfo.setVisibility(View.VISIBLE);
                holder.vFindSimilar.setVisibility(View.GONE);
                holder.vCheckBox.setVisibility(View.VISIBLE);
                holder.vLowStorage.setVisibility(View.VISIBLE);
            }
        } else {
            // With enough stock, an off-shelf item gets the same invalid layout as an invalid
            // short item, including the first-item header.
            if (mYohoShoppingcartGoods.ismIsOffShelvesGoods()) {
                if (mYohoShoppingcartGoods.ismIsFirstValidationGoods()) {
                    holder.vTopLayout.setVisibility(View.VISIBLE);
                }
                else {
                    holder.vTopLayout.setVisibility(View.GONE);
                }
                holder.vInvalidationTxt.setVisibility(View.VISIBLE);
                holder.vFindSimilar.setVisibility(View.VISIBLE);
                holder.vProductPlusInfo.setVisibility(View.GONE);
                holder.vCheckBox.setVisibility(View.INVISIBLE);
                holder.vLowStorage.setVisibility(View.GONE);
            } else {
                holder.vTopLayout.setVisibility(View.GONE);
                holder.vInvalidationTxt.setVisibility(View.GONE);
                holder.vProductPlusInfo.setVisibility(View.VISIBLE);
                holder.vFindSimilar.setVisibility(View.GONE);
                holder.vCheckBox.setVisibility(View.VISIBLE);
                holder.vLowStorage.setVisibility(View.GONE);
                holder.textAmountLabel.setVisibility(View.VISIBLE);
            }
        }

        // The arrival time is shown only in pre-order mode, only when stock covers the quantity,
        // and only when the item has a non-empty expected arrival time.
        if(ispre){
            if(StringUtil.parse(mYohoShoppingcartGoods.getmGoodsNum(), 0) > StringUtil.parse(mYohoShoppingcartGoods.getmCurStorageNum(), 0)){
                holder.preTime.setVisibility(View.GONE);
            }else {//预约号
                if(!TextUtils.isEmpty(mYohoShoppingcartGoods.getmExpectArrivalTime())){
                    holder.preTime.setVisibility(View.VISIBLE);
                    holder.preTime.setText(context.getString(R.string.pre_time, mYohoShoppingcartGoods.getmExpectArrivalTime()));
                }else {
                    holder.preTime.setVisibility(View.GONE);
                }
            }
        }else{
            holder.preTime.setVisibility(View.GONE);
        }

        // Sets the checkbox from the item's buy flag on every bind, so a recycled row never keeps
        // the previous item's tick.
        if (mYohoShoppingcartGoods.isBuy()) {
            holder.vCheckBox.setChecked(true);
        } else {
            holder.vCheckBox.setChecked(false);
        }
        // In delete mode the plain text fields give way to the editor. Invalid items get their
        // checkbox and details back there, so they can be checked in this mode.
        if (isDeleteModel) {
            holder.vTextGoodsName.setVisibility(View.GONE);
            holder.textColorLabel.setVisibility(View.GONE);
            holder.vTextGoodsColor.setVisibility(View.GONE);
            holder.textSizeLabel.setVisibility(View.GONE);
            holder.vTextGoodsSize.setVisibility(View.GONE);
            holder.vProChangeLayout.setVisibility(View.VISIBLE);
            holder.vYohoodIcon.setVisibility(View.GONE);
            if (mYohoShoppingcartGoods.isInValidation()) {
                holder.vInvalidationTxt.setVisibility(View.GONE);
                holder.vFindSimilar.setVisibility(View.GONE);
                holder.vProductPlusInfo.setVisibility(View.VISIBLE);
                holder.vCheckBox.setVisibility(View.VISIBLE);
            }
        } else {
            holder.vTextGoodsName.setVisibility(View.VISIBLE);
            holder.textColorLabel.setVisibility(View.VISIBLE);
            holder.vTextGoodsColor.setVisibility(View.VISIBLE);
            holder.textSizeLabel.setVisibility(View.VISIBLE);
            holder.vTextGoodsSize.setVisibility(View.VISIBLE);
            holder.vProChangeLayout.setVisibility(View.GONE);
            // Only an activity value of exactly 1 shows the event icon outside delete mode.
            if (mYohoShoppingcartGoods.getActivityGood() == 1) {
                holder.vYohoodIcon.setVisibility(View.VISIBLE);
            }else {
                holder.vYohoodIcon.setVisibility(View.GONE);
            }
        }

        // Gifts and add-price gifts cannot have their quantity or properties changed from the
        // editor.
        if ("gift".equals(goodsType) || "price_gift".equals(goodsType))
            holder.vProChangeLayout.setEnable(false);
        else
            holder.vProChangeLayout.setEnable(true);
        if ("gift".equals(goodsType)) {
            holder.vCheckBox.setVisibility(View.INVISIBLE);
        }
        // A new listener is attached on each bind, so it always refers to the item now in the row,
        // not one the recycled row showed before.
        holder.vProChangeLayout.setListener(new YohoProductChangeView.OnProductChangeListener() {
            // add
            @Override
            public void onAddClick() {
                // Each editor action is logged with the item's SKU before it is checked.
                Tracker.onEvent(context,"YB_SC_MOD_ADD",new Object[]{"PRD_SKU",mYohoShoppingcartGoods.getmProductSku()});
                if (!holder.vProChangeLayout.getvSubBtn().isClickable())
                    holder.vProChangeLayout.getvSubBtn().setClickable(true);
                // Blocks an increase past stock, with unparsable values read as 1. For example,
                // quantity "3" and stock "3" gives 4 > 3, so a toast is shown and addNum is not
                // called.
                if ((StringUtil.parse(mYohoShoppingcartGoods.getmGoodsNum(), 1) + 1) > StringUtil.parse(
                        mYohoShoppingcartGoods.getmCurStorageNum(), 1))
                    CustomToast.makeText(context,
                            context.getResources().getString(R.string.low_storage),
                            Toast.LENGTH_SHORT).show();
                else {
                    mChooseCallBack.addNum(mYohoShoppingcartGoods);
                }

            }

            // chage
            public void onInfoClick() {
                Tracker.onEvent(context,"YB_SC_PRD_PROP",new Object[]{"PRD_SKU",mYohoShoppingcartGoods.getmProductSku()});
                mChooseCallBack.changeInfo(mYohoShoppingcartGoods);

            }

            // sub
            public void onSubClick() {
                Tracker.onEvent(context,"YB_SC_MOD_SUB",new Object[]{"PRD_SKU",mYohoShoppingcartGoods.getmProductSku()});
                // The quantity is compared as the exact string "1", so a value such as "01" gets
                // past this check.
                if ("1".equals(mYohoShoppingcartGoods.getmGoodsNum())) {
                    CustomToast.makeText(context,
                            context.getResources().getString(R.string.last_one),
                            Toast.LENGTH_SHORT).show();
                } else {
                    holder.vProChangeLayout.getvSubBtn().setBackgroundResource(
                            R.drawable.square_bg_grey);
                    holder.vProChangeLayout.getvSubBtn().setClickable(true);
                    // With a minimum purchase of 2 or more, a decrease is refused while the
                    // quantity is at or below it, and the minus button is made unclickable. For
                    // example, minimum "3" and quantity "3" toasts and returns, while quantity "4"
                    // goes on to subNum.
                    if (!StringUtil.isEmpty(mYohoShoppingcartGoods.getMin_buy_number())) {
                        if (StringUtil.parse(mYohoShoppingcartGoods.getMin_buy_number(), 1) >= 2) {
                            if (StringUtil.parse(mYohoShoppingcartGoods.getmGoodsNum(), 1) <= StringUtil.parse(
                                    mYohoShoppingcartGoods
                                            .getMin_buy_number(), 1)) {
                                holder.vProChangeLayout.getvSubBtn().setClickable(false);
                                CustomToast.makeText(
                                        context,
                                        String.format(
                                                context.getResources()
                                                        .getString(R.string.min_buy_num),
                                                mYohoShoppingcartGoods
                                                        .getMin_buy_number()),
                                        Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                holder.vProChangeLayout.getvSubBtn().setClickable(true);
                            }
                        } else {
                            // With a minimum below 2 this repeats the last-one check; when no
                            // minimum is set, control goes straight to subNum.
                            if ("1".equals(mYohoShoppingcartGoods.getmGoodsNum())) {
                                CustomToast.makeText(context,
                                        context.getResources().getString(R.string.last_one),
                                        Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }
                    // The adapter does not change the count itself; the owner changes it through
                    // subNum and then rebinds.
                    mChooseCallBack.subNum(mYohoShoppingcartGoods);
                }
            }
        });
        holder.vCheckBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // isChecked already holds the new state after the click.
                if (holder.vCheckBox.isChecked()) {
                    // Outside delete mode a short item cannot be selected: the tick is undone, a
                    // toast is shown and chooseCallback is not called. In delete mode the same
                    // item can be checked.
                    if(!isDeleteModel && (StringUtil.parse(mYohoShoppingcartGoods.getmGoodsNum(), 0) > StringUtil.parse(mYohoShoppingcartGoods.getmCurStorageNum(), 0))){
                            CustomToast.makeText(context, R.string.takeorder_pro_not_enough, Toast.LENGTH_SHORT).show();
                            holder.vCheckBox.setChecked(false);
                        return;
                    }else {
                        mYohoShoppingcartGoods.setBuy(true);
                    }
                } else {
                    mYohoShoppingcartGoods.setBuy(false);
                }
                // Called after the buy flag is updated, so the receiver sees the new selection
                // state.
                mChooseCallBack.chooseCallback(mYohoShoppingcartGoods);
            }
        });
        // Opens the similar-products screen for this item, passing its SKN, product id and a fixed
        // source flag as extras.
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

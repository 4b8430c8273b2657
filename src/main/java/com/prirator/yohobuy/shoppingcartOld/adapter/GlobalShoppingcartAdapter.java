/*
 * Binds a flat list of GlobalGoodInfo rows for a global shopping cart, where each row is drawn as
 * a divider line, a shop header with a group checkbox, or a product. initView builds a ViewHolder
 * once per row view, and bindView picks which of the three layouts shows, fills product data and
 * wires listeners. User actions go to a GlobalShoppingCarCallBack: the adapter itself only flips
 * isBuy on items and leaves quantities, info changes and group propagation to the callback. The
 * delete-model flag switches product rows to an editing view and skips the stock check on
 * selection.
 */
package com.prirator.yohobuy.shoppingcartOld.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.R;
import com.prirator.yohobuy.shoppingcartOld.mode.GlobalShoppingcart.GlobalGoodInfo;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.CustomToast;
import com.prirator.yohobuy.widget.YohoProductChangeView;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.List;

import cn.yohoutils.EfficientAdapter;
import unnamed.StringUtil;

public class GlobalShoppingcartAdapter extends EfficientAdapter<GlobalGoodInfo> {
    private boolean state;
    private Context context;
    private GlobalShoppingCarCallBack mChooseCallBack;
    private boolean ispre;
    /**
     * In delete model, product rows show the quantity editor, and ticking a checkbox skips the
     * stock check.
     */
    private boolean isDeleteModel;
    /**
     * The shop header checkbox scans this list for items of the same shop. setDataSource does not
     * change it, so replace it with setMdataList.
     */
    private List<GlobalGoodInfo> mdataList;

    public GlobalShoppingcartAdapter(Context context, List<GlobalGoodInfo> data, GlobalShoppingCarCallBack callBack, boolean ispre, boolean isDeleteModel) {
        // Delegates with state set to true.
        this(context, data, true, callBack, ispre, isDeleteModel);
    }

    public GlobalShoppingcartAdapter(Context context, List<GlobalGoodInfo> data, boolean state, GlobalShoppingCarCallBack callBack, boolean ispre, boolean isDeleteModel) {
        super(context, data);
        this.mdataList = data;
        this.context = context;
        this.state = state;
        this.mChooseCallBack = callBack;
        this.ispre = ispre;
        this.isDeleteModel = isDeleteModel;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.global_shoppingcart_item;
    }

    @Override
    protected void initView(View view) {
        // Looks up every child view once and stores the holder as the view's tag, so bindView can
        // reuse it on recycled views without repeated findViewById calls.
        GlobalShoppingcartAdapter.ViewHolder holder = new GlobalShoppingcartAdapter.ViewHolder();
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
        holder.vShopTopLayout = view.findViewById(R.id.shop_top_layout);
        holder.vVip = (TextView) view.findViewById(R.id.vip);
        holder.vGoodLayout = view.findViewById(R.id.good_layout);
        holder.vShopCountry = (TextView) view.findViewById(R.id.shop_country);
        holder.vShopName = (TextView) view.findViewById(R.id.shop_name);
        holder.vTitleCheckBox = (CheckBox) view.findViewById(R.id.check_choose_shop);
        holder.vIstariffTv = (TextView)view.findViewById(R.id.istariff_tv);
        holder.vTariffNumTv = (TextView)view.findViewById(R.id.tariff_num_tv);
        view.setTag(holder);
    }


    @Override
    protected void bindView(View view, final GlobalGoodInfo item, int position) {
        // A null item returns early, so the recycled view keeps the contents of its previous
        // binding.
        if(item == null){
            return;
        }
        final GlobalShoppingcartAdapter.ViewHolder holder = (GlobalShoppingcartAdapter.ViewHolder) view.getTag();

        // Exactly one of the top, shop header and product layouts is shown per row, chosen by
        // isLine, then isTile, then everything else.
        if(item.isLine()){
            holder.vTopLayout.setVisibility(View.VISIBLE);
            holder.vGoodLayout.setVisibility(View.GONE);
            holder.vShopTopLayout.setVisibility(View.GONE);
        }else if(item.isTile()){
            holder.vTopLayout.setVisibility(View.GONE);
            holder.vShopTopLayout.setVisibility(View.VISIBLE);
            holder.vGoodLayout.setVisibility(View.GONE);

            holder.vShopCountry.setText(item.getCountry_name());
            holder.vShopName.setText(item.getProduct_source_content());
            if(item.isBuy()){
                // The header checkbox mirrors the header item's isBuy on every bind, because views
                // are recycled.
                holder.vTitleCheckBox.setChecked(true);
            }else{
                holder.vTitleCheckBox.setChecked(false);
            }

            holder.vTitleCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.vTitleCheckBox.isChecked()) {
                        // Outside delete model, ticking a header checks each normal item whose
                        // product source content matches this header. If any has a buy number
                        // above its storage, the tick is undone, a toast is shown and no callback
                        // fires. For example, buy "3" against storage "2" blocks the tick, while
                        // storage "-1" never blocks. Text that does not parse counts as 0.
                        if (!isDeleteModel) {
                            for (int i = 0; i < mdataList.size(); i++) {
                                GlobalGoodInfo itemTemp = mdataList.get(i);
                                if (itemTemp.isNormal() && TextUtils.equals(itemTemp.getProduct_source_content(), item.getProduct_source_content())) {
                                    if (StringUtil.parseInt(itemTemp.getBuy_number(), 0) > StringUtil.parseInt(itemTemp.getStorage_number(), 0) && !"-1".equals(itemTemp.getStorage_number())) {
                                        CustomToast.makeText(context, context.getResources().getString(R.string.not_enough_goods_num), Toast.LENGTH_SHORT).show();
                                        holder.vTitleCheckBox.setChecked(false);
                                        return;
                                    }
                                }
                            }
                        }
                        item.setIsBuy(true);
                    } else {
                        item.setIsBuy(false);
                    }
                    // Only the header item's flag is changed here; the callback receives it with
                    // the new state and is left to update the shop's products.
                    mChooseCallBack.selectGroup(item, item.isBuy());
                }
            });
        }else{
            holder.vTopLayout.setVisibility(View.GONE);
            holder.vGoodLayout.setVisibility(View.VISIBLE);
            holder.vShopTopLayout.setVisibility(View.GONE);
            // Rewrites a size segment in the image URL, then requests it through ImageUrlUtil at
            // 150 by 200.
            String url = item.getGoods_images().replaceAll("0060x0060", "0090x00120");
            holder.vImageGoods.requestImageURI(ImageUrlUtil.getImageUrl(url, 150, 200));
            holder.vTextGoodsName.setText(item.getProduct_name());
            holder.vTextGoodsColor.setText(item.getColor_name());
            holder.vTextGoodsSize.setText(item.getSize_name());
            holder.textAmountLabel.setText("x " + item.getBuy_number());
            holder.vTextGoodsCurrentPrice.setText(context.getResources().getString(R.string.rmb_sign) + item.getLast_price());
            holder.vProChangeLayout.getvChangeNumTv().setText(item.getBuy_number());
            holder.vProChangeLayout.getvChangeInfoTv().setText("颜色:" + item.getColor_name() + "  尺码:" + item.getSize_name());

            // Stock state decides the row decoration. Sold-out rows show the invalidation label
            // and hide the checkbox, and the top layout appears only on the first sold-out item,
            // as a section header. Rows whose buy number exceeds stock (with "-1" exempt) show the
            // low-storage warning. All other rows show neither.
            if (item.isSoldOut()) {
                if (item.isFirstSoldOut()) {
                    holder.vTopLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.vTopLayout.setVisibility(View.GONE);
                }
                holder.vInvalidationTxt.setVisibility(View.VISIBLE);
                holder.vCheckBox.setVisibility(View.INVISIBLE);
                holder.vLowStorage.setVisibility(View.GONE);
            } else if (StringUtil.parseInt(item.getBuy_number(), 0) > StringUtil.parseInt(item.getStorage_number(), 0) && !"-1".equals(item.getStorage_number())) {
                holder.vTopLayout.setVisibility(View.GONE);
                holder.vInvalidationTxt.setVisibility(View.GONE);
                holder.vCheckBox.setVisibility(View.VISIBLE);
                holder.vLowStorage.setVisibility(View.VISIBLE);
                holder.preTime.setVisibility(View.GONE);
            } else {
                holder.vTopLayout.setVisibility(View.GONE);
                holder.vInvalidationTxt.setVisibility(View.GONE);
                holder.vCheckBox.setVisibility(View.VISIBLE);
                holder.vLowStorage.setVisibility(View.GONE);
                holder.textAmountLabel.setVisibility(View.VISIBLE);
            }

            // Re-applied on every bind, since a recycled checkbox still carries the previous
            // item's state.
            if (item.isBuy()) {
                holder.vCheckBox.setChecked(true);
            } else {
                holder.vCheckBox.setChecked(false);
            }

            //管理模式UI
            if (isDeleteModel) {
                // Delete model swaps the name, colour and size texts for the quantity and info
                // editor.
                holder.vTextGoodsName.setVisibility(View.GONE);
                holder.textColorLabel.setVisibility(View.GONE);
                holder.vTextGoodsColor.setVisibility(View.GONE);
                holder.textSizeLabel.setVisibility(View.GONE);
                holder.vTextGoodsSize.setVisibility(View.GONE);
                holder.vProChangeLayout.setVisibility(View.VISIBLE);
                holder.vYohoodIcon.setVisibility(View.GONE);

                // Sold-out items get their checkbox back in delete model, so they can still be
                // selected for removal.
                if (item.isSoldOut()) {
                    holder.vInvalidationTxt.setVisibility(View.GONE);
                    holder.vCheckBox.setVisibility(View.VISIBLE);
                }           //商品编辑管理

            } else {
                holder.vTextGoodsName.setVisibility(View.VISIBLE);
                holder.textColorLabel.setVisibility(View.VISIBLE);
                holder.vTextGoodsColor.setVisibility(View.VISIBLE);
                holder.textSizeLabel.setVisibility(View.VISIBLE);
                holder.vTextGoodsSize.setVisibility(View.VISIBLE);
                holder.vProChangeLayout.setVisibility(View.GONE);
            }

            //关于进口税金
            if(TextUtils.isEmpty(item.getTariff_price())){
                // With no tariff price, both tariff views are hidden. Otherwise the tax info is
                // shown, and the other tariff view is made INVISIBLE rather than GONE, so it still
                // takes up its space.
                holder.vIstariffTv.setVisibility(View.GONE);
                holder.vTariffNumTv.setVisibility(View.GONE);
            }else{
                holder.vTariffNumTv.setVisibility(View.VISIBLE);
                holder.vIstariffTv.setVisibility(View.INVISIBLE);
                holder.vTariffNumTv.setText(item.getTax_info());
            }


            // The listener is replaced on each bind so that it captures the item now bound to this
            // row.
            holder.vProChangeLayout.setListener(new YohoProductChangeView.OnProductChangeListener() {
                @Override
                public void onSubClick() {
                    // Compared as text, so only exactly "1" is treated as the last unit and blocks
                    // the decrement.
                    if ("1".equals(item.getBuy_number())) {
                        CustomToast.makeText(context, context.getResources().getString(R.string.last_one), Toast.LENGTH_SHORT).show();
                    } else {
                        mChooseCallBack.subNum(item);
                    }
                }

                @Override
                public void onAddClick() {
                    // Blocks an increment that would pass stock, treating storage "-1" as
                    // unlimited. For example, buy "2" and storage "2" give 3 > 2, which is
                    // blocked. Unparseable values default to 1, giving 2 > 1, which is blocked
                    // unless storage is "-1".
                    if (StringUtil.parseInt(item.getBuy_number(), 1) + 1 > StringUtil.parseInt(item.getStorage_number(), 1) && !"-1".equals(item.getStorage_number())) {
                        CustomToast.makeText(context, context.getResources().getString(R.string.low_storage), Toast.LENGTH_SHORT).show();
                    } else {
                        mChooseCallBack.addNum(item);
                    }
                }

                @Override
                public void onInfoClick() {
                    mChooseCallBack.changeInfo(item);

                }
            });


            // Same stock rule as the header checkbox but for this item only: a blocked tick is
            // undone without a callback, and otherwise chooseCallback is told of the change.
            holder.vCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.vCheckBox.isChecked()) {
                        if (!isDeleteModel) {
                            if (StringUtil.parseInt(item.getBuy_number(), 0) > StringUtil.parseInt(item.getStorage_number(), 0) && !"-1".equals(item.getStorage_number())) {
                                CustomToast.makeText(context, context.getResources().getString(R.string.not_enough_goods_num), Toast.LENGTH_SHORT).show();
                                holder.vCheckBox.setChecked(false);
                                return;
                            }
                        }
                        item.setIsBuy(true);
                    } else {
                        item.setIsBuy(false);
                    }
                    mChooseCallBack.chooseCallback(item);
                }
            });

        }
    }

    /**
     * Replaces the inherited mDataList and refreshes the list; the mdataList field used by the
     * header scan is left as it was.
     */
    @Override
    public void setDataSource(List<GlobalGoodInfo> mDataList) {
        this.mDataList = mDataList;
        notifyDataSetChanged();
    }

    public List<GlobalGoodInfo> getMdataList() {
        return mdataList;
    }

    public void setMdataList(List<GlobalGoodInfo> mListdata) {
        this.mdataList = mListdata;
    }

    public boolean isIspre() {
        return ispre;
    }

    public void setIspre(boolean ispre) {
        this.ispre = ispre;
    }

    public boolean isDeleteModel() {
        return isDeleteModel;
    }

    public void setDeleteModel(boolean isDeleteModel) {
        this.isDeleteModel = isDeleteModel;
    }

    /**
     * In this adapter, only selectGroup, chooseCallback, addNum, subNum and changeInfo are called;
     * deleteCallback and moveToFavCallback are not invoked here.
     */
    public interface GlobalShoppingCarCallBack {
        public void selectGroup(GlobalGoodInfo item, boolean state);

        public void deleteCallback(GlobalGoodInfo selectInfo);

        public void chooseCallback(GlobalGoodInfo selectInfo);

        public void addNum(GlobalGoodInfo selectInfo);

        public void subNum(GlobalGoodInfo selectInfo);

        public void changeInfo(GlobalGoodInfo selectInfo);

        public void moveToFavCallback(String id);
    }

    /**
     * Filled once in initView and read back through the view tag in bindView.
     */
    class ViewHolder {
        private RelativeLayout vTopLayout;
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
        private View vShopTopLayout;
        private TextView vVip;
        private View vGoodLayout;
        private TextView vShopCountry;
        private TextView vShopName;
        private CheckBox vTitleCheckBox;
        private TextView vIstariffTv;
        private TextView vTariffNumTv;
    }
}

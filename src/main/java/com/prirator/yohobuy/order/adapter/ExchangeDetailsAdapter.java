/*
 * Lists the goods of a return or exchange request, one freshly inflated row per item, with product
 * image, name, colour, size, price, reason, remark and up to four evidence photos. The type given
 * at construction picks the wording: 1 labels the reason as a return reason, while 2 adds the
 * requested new colour and size and uses the replace-reason label. getView fills each row through
 * findView, isFreeGoods for the promotion badge and settingImgWidth, which hands each evidence
 * photo to settingImgWHAndPic for sizing, loading and a click that opens the picture viewer
 * activity. setDataSource swaps the list and refreshes the rows.
 */
package com.prirator.yohobuy.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.order.model.GoodsListInfo;
import com.prirator.yohobuy.product.ui.ProductShowPicActivity;
import com.prirator.yohobuy.utils.FormatUtil;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.ArrayList;
import java.util.List;

public class ExchangeDetailsAdapter extends BaseAdapter{

    private Context mContext;
    private List<GoodsListInfo> goodsListData;
    /**
     * 1 selects the return wording and 2 the exchange details; any other value gets the
     * replace-reason label without new colour and size.
     */
    private int type;
    private BaseActivity mActivity;
    /**
     * Spacing unit for evidence thumbnails: each is 3 units square with 1 unit between neighbours.
     */
    private int itemSpace;

    public ExchangeDetailsAdapter(Context context, List<GoodsListInfo> goodsListData, int space, int type,BaseActivity mActivity){
        this.mContext = context;
        this.goodsListData = goodsListData;
        this.itemSpace = space;
        this.type = type;
        this.mActivity = mActivity;
    }

    @Override
    public int getCount() {
        return goodsListData==null ? 0 : goodsListData.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // holder is always null here, so every item is inflated anew
        if (holder == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_goods_status_details, null);
            findView(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only the first row hides its top spacer; other rows keep the layout's default because
        // each row is newly inflated.
        if (position == 0){
            holder.top_temp_view.setVisibility(View.GONE);
        }

        List<String> evidence_images = goodsListData.get(position).getEvidence_images();
        // A null photo list leaves des_img_layout as inflated; an empty one is hidden inside
        // settingImgWidth.
        if (evidence_images != null) {
            settingImgWidth(holder, evidence_images);
        }

        // Replaces every "0060x0060" token in the image URL with "0090x00120" before requesting an
        // 80 by 120 image; the goods image must not be null.
        String goodsImage = goodsListData.get(position).getGoods_image().replaceAll("0060x0060", "0090x00120");
        holder.vImageGoods.requestImageURI(ImageUrlUtil.getImageUrl(goodsImage, 80, 120));

        String goods_type = goodsListData.get(position).getGoods_type();
        // The badge is hidden first, and isFreeGoods then shows it only for outlet, gift and
        // price_gift goods.
        holder.vTextPromotionFlag.setVisibility(View.GONE);
        isFreeGoods(holder,goods_type);
        // Name, colour and size come straight from the item; a TextView shows a null value as
        // empty.
        holder.vTextGoodsName.setText(goodsListData.get(position).getProduct_name());
        holder.vTextGoodsColor.setText(goodsListData.get(position).getFactory_color_name());
        holder.vTextGoodsSize.setText(goodsListData.get(position).getSize_name());
        // Price text is set only for a non-null sales price; otherwise the layout's default text
        // stays.
        if (goodsListData.get(position).getSales_price() != null){
            holder.vTextGoodsCurrentPrice.setText(FormatUtil.formatPriceDisplay(goodsListData.get(position).getSales_price()));
        }else if (goodsListData.get(position).getSales_price() != null){
            holder.vTextGoodsCurrentPrice.setText(FormatUtil.formatPriceDisplay(goodsListData.get(position).getSales_price()));
        }

        // Exchange rows show the requested colour and size, each prefixed with its label and a
        // space.
        if (type == 2){
            holder.exchange_color_size.setVisibility(View.VISIBLE);
            holder.exchange_color.setText(mContext.getResources().getString(R.string.refund_replace_colorsize)
                    + " " + mContext.getResources().getString(R.string.color) + " "
                    + goodsListData.get(position).getNew_factory_color_name());
            holder.exchange_size.setText(mContext.getResources().getString(R.string.size)
                    + " " + goodsListData.get(position).getNew_size_name());
        }

        // The reason label is chosen by type and followed by a space and the reason name.
        holder.exchange_reason.setText((type == 1)?
                (mContext.getResources().getString(R.string.apply_returns_reason)+" "+goodsListData.get(position).getReason_name()):
                (mContext.getResources().getString(R.string.apply_replace_reason)+" "+goodsListData.get(position).getReason_name()));

        // A null remark leaves the text view as inflated, an empty one hides it, and otherwise the
        // remark is shown.
        if (goodsListData.get(position).getRemark() != null){
            if (goodsListData.get(position).getRemark().isEmpty()){
                holder.exchange_des.setVisibility(View.GONE);
            }else {
                holder.exchange_des.setText(goodsListData.get(position).getRemark());
            }
        }
        holder.vTextGoodsOldPrice.setTextColor(Color.BLACK);
        // setFlags replaces the paint's flags, so strike-through and anti-alias are the only ones
        // left set.
        holder.vTextGoodsOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        // Opaque ARGB colour for the current price.
        holder.vTextGoodsCurrentPrice.setTextColor(0xffc80000);
        // Visibility of each detail view is set on every bind; the old price is made visible here
        // but hidden again at the end, so it ends up hidden.
        holder.vTextGoodsName.setVisibility(View.VISIBLE);
        holder.textSizeLabel.setVisibility(View.VISIBLE);
        holder.vTextGoodsSize.setVisibility(View.VISIBLE);
        holder.textAmountLabel.setVisibility(View.VISIBLE);
        holder.vTextGoodsAmount.setVisibility(View.VISIBLE);
        holder.vTextGoodsOldPrice.setVisibility(View.VISIBLE);
        holder.vTextGoodsCurrentPrice.setVisibility(View.VISIBLE);
        holder.vLowStorage.setVisibility(View.GONE);
        holder.textAmountLabel.setVisibility(View.VISIBLE);
        holder.vipImageview.setVisibility(View.GONE);
        holder.vTextGoodsOldPrice.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Looks up the views of item_goods_status_details into the holder; called once per inflation,
     * before the holder is stored as the view's tag.
     */
    private void findView(ViewHolder holder, View rootView){
        holder.top_temp_view = rootView.findViewById(R.id.top_temp_view);
        holder.vImageGoods = (YohobuyImageView)rootView.findViewById(R.id.goods_image);
        holder.vTextPromotionFlag = (TextView)rootView.findViewById(R.id.promotion_flag);
        holder.vTextGoodsName = (TextView)rootView.findViewById(R.id.goods_name);
        holder.vTextGoodsColor = (TextView)rootView.findViewById(R.id.text_color);
        holder.vTextGoodsSize = (TextView)rootView.findViewById(R.id.text_size);
        holder.vTextGoodsAmount = (TextView)rootView.findViewById(R.id.text_amount);
        holder.vTextGoodsCurrentPrice = (TextView)rootView.findViewById(R.id.text_current_price);
        holder.vTextGoodsOldPrice = (TextView)rootView.findViewById(R.id.text_old_price);
        holder.vipImageview = (ImageView)rootView.findViewById(R.id.vip_imageview);
        holder.textColorLabel = (TextView)rootView.findViewById(R.id.text_color_label);
        holder.textSizeLabel = (TextView)rootView.findViewById(R.id.text_size_label);
        holder.textAmountLabel  = (TextView)rootView.findViewById(R.id.text_amount_label);
        holder.vLowStorage = (TextView)rootView.findViewById(R.id.low_storage);
        holder.vYohoodIcon = (ImageView)rootView.findViewById(R.id.yohood_icon);
        holder.vReturnLabel = (TextView)rootView.findViewById(R.id.img_return_label);

        holder.exchange_color_size = (LinearLayout) rootView.findViewById(R.id.exchange_color_size);
        holder.exchange_color = (TextView) rootView.findViewById(R.id.exchange_color_txt);
        holder.exchange_size = (TextView) rootView.findViewById(R.id.exchange_size_txt);
        holder.exchange_reason = (TextView) rootView.findViewById(R.id.exchange_reason);
        holder.exchange_des = (TextView) rootView.findViewById(R.id.exchange_des);
        holder.des_img_layout = (LinearLayout) rootView.findViewById(R.id.des_img_layout);
        holder.des_img_1 = (YohobuyImageView) rootView.findViewById(R.id.des_img_1);
        holder.des_img_2 = (YohobuyImageView) rootView.findViewById(R.id.des_img_2);
        holder.des_img_3 = (YohobuyImageView) rootView.findViewById(R.id.des_img_3);
        holder.des_img_4 = (YohobuyImageView) rootView.findViewById(R.id.des_img_4);

    }

    /**
     * 根据商品类型显示促销标签
     * @param holder
     * @param goodsType
     */
    private void isFreeGoods(ViewHolder holder,String goodsType){
        // Matching uses equals on the literal, so a null type falls through to the final branch
        // and hides the badge, as ordinary goods do.
        if ("ordinary".equals(goodsType)){
            holder.vTextPromotionFlag.setVisibility(View.GONE);
        }else if ("outlet".equals(goodsType)){
            holder.vTextPromotionFlag.setVisibility(View.VISIBLE);
            holder.vTextPromotionFlag.setText(R.string.common_promotion);
            holder.vTextPromotionFlag.setBackgroundColor(mContext.getResources().getColor(R.color.outlet));
        }else if ("gift".equals(goodsType)){
            holder.vTextPromotionFlag.setVisibility(View.VISIBLE);
            holder.vTextPromotionFlag.setText(R.string.gift_promotion);
            holder.vTextPromotionFlag.setBackgroundColor(mContext.getResources().getColor(R.color.gift));
        }else if ("price_gift".equals(goodsType)){
            holder.vTextPromotionFlag.setVisibility(View.VISIBLE);
            holder.vTextPromotionFlag.setText(R.string.need_pay_promotion);
            holder.vTextPromotionFlag.setBackgroundColor(mContext.getResources().getColor(R.color.addprice));
        }else {
            holder.vTextPromotionFlag.setVisibility(View.GONE);
        }
    }

    /**
     * 设置图片宽高 并展示图片
     * @param yohobuyImageView
     * @param img_url
     */
    private void settingImgWHAndPic(YohobuyImageView yohobuyImageView, String img_url, final int position, final List<String> evidenceImages){
        // Each thumbnail is a square of 3 units; e.g. itemSpace 10 gives 30 px sides, and four
        // photos span 4 * 30 + 3 * 10 = 150 px.
        LinearLayout.LayoutParams des_img1 = (LinearLayout.LayoutParams) yohobuyImageView.getLayoutParams();
        des_img1.width = itemSpace * 3;
        des_img1.height = itemSpace * 3;

        // Index 3 is the fourth and last slot, so it gets no right margin.
        if ((position) != 3){
            des_img1.rightMargin = itemSpace;
        }
        // The layout params are set back so the new size and margin take effect.
        yohobuyImageView.setLayoutParams(des_img1);
        // Rounded corners, with a light grey placeholder shown while the photo loads.
        yohobuyImageView.setCornerRadius(20f);
        yohobuyImageView.setPlaceHolderImage(new ColorDrawable(Color.parseColor("#f0f0f0")));
        // Same size-token swap as the goods image, then a 420 by 560 request for the thumbnail.
        yohobuyImageView.requestImageURI(ImageUrlUtil.getImageUrl(img_url.replaceAll("0060x0060", "0090x00120"),420, 560));
        yohobuyImageView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // The viewer gets the tapped index as location and the whole photo list; the cast
                // needs the list to be an ArrayList.
                Bundle bundle = new Bundle();
                bundle.putInt("location", position);
                bundle.putStringArrayList("picUils", (ArrayList<String>) evidenceImages);
                Intent intent = new Intent(mContext, ProductShowPicActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * 设置图片宽高
     */
    private void settingImgWidth(ViewHolder holder ,List<String> evidence_images){
        // Only indices 0 to 3 map to a slot; a fifth or later photo hits the default branch and is
        // not shown, and slots past the list size keep their inflated state.
        if (evidence_images.size() > 0){
            holder.des_img_layout.setVisibility(View.VISIBLE);
            int size = evidence_images.size();
            for (int i = 0; i < size; i++) {
                switch (i){
                    case 0:
                        settingImgWHAndPic(holder.des_img_1, evidence_images.get(i), i, evidence_images);
                        break;
                    case 1:
                        settingImgWHAndPic(holder.des_img_2, evidence_images.get(i),i, evidence_images);
                        break;
                    case 2:
                        settingImgWHAndPic(holder.des_img_3, evidence_images.get(i),i, evidence_images);
                        break;
                    case 3:
                        settingImgWHAndPic(holder.des_img_4, evidence_images.get(i),i, evidence_images);
                        break;
                    default:
                        break;
                }
            }
        }else {
            holder.des_img_layout.setVisibility(View.GONE);
        }
    }

    /**
     * 更改商品数据
     * @param dataList
     */
    public void setDataSource(List<GoodsListInfo> dataList){
        // Replaces the list reference and redraws; a null list gives zero rows through getCount.
        this.goodsListData = dataList;
        notifyDataSetChanged();
    }

    /**
     * Holds a row's views; its fields are filled by findView right after inflation.
     */
    class ViewHolder{
        /**
         * Spacer above the row content, hidden only on the first row.
         */
        private View top_temp_view;
        private YohobuyImageView vImageGoods;
        private TextView vTextPromotionFlag;// 促销提示
        private TextView vTextGoodsName;// 商品名
        private TextView vTextGoodsColor;// 商品颜色
        private TextView vTextGoodsSize;// 商品尺码
        private TextView vTextGoodsAmount;// 商品数量
        private TextView vTextGoodsOldPrice;// 商品原价
        private TextView vTextGoodsCurrentPrice;// 商品现价
        private ImageView vipImageview;
        private TextView textColorLabel;
        private TextView textSizeLabel;
        private TextView textAmountLabel;
        private TextView vLowStorage;
        private ImageView vYohoodIcon;
        private TextView vReturnLabel;

        private LinearLayout exchange_color_size;//换货颜色尺码
        private TextView exchange_color, exchange_size, exchange_reason, exchange_des;
        private LinearLayout des_img_layout;
        /**
         * Four evidence photo slots, filled in order by settingImgWidth.
         */
        private YohobuyImageView des_img_1, des_img_2, des_img_3, des_img_4;

        private ViewHolder() {}
    }

}

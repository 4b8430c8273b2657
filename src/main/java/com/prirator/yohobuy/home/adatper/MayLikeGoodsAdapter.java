/*
 * Fills list rows, through the AbstractBaseAdapter getExView hook, with product cards from a list
 * of GoodsParams. Each row shows the picture, the prices, tag badges and a find-similar overlay.
 * The two-argument constructor fixes the picture and row sizes used for every row. Views are
 * reused through a ViewHolder stored as the row's tag. At most one item at a time is flagged to
 * show its overlay, and currentPos holds its index. A long press, a tap on the row or any overlay
 * action moves or clears that index and then refreshes the list. Callers set flags such as the
 * similar/dislike switches, the global-shop mode, the recommendation code and an ItemClick
 * callback before rows are drawn.
 */
package com.prirator.yohobuy.home.adatper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.base.AbstractBaseAdapter;
import com.prirator.yohobuy.home.model.GoodsParams;
import com.prirator.yohobuy.product.ui.ProductDetailActivity;
import com.prirator.yohobuy.publicmodel.Product;
import com.prirator.yohobuy.utils.DensityUtil;
import com.prirator.yohobuy.utils.FormatUtil;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.FindSimilarView;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.List;

public class MayLikeGoodsAdapter extends AbstractBaseAdapter<GoodsParams> {
    /**
     * When true, getExView skips the tag badges entirely, so global-shop rows show no badges and
     * no sold-out images.
     */
    private boolean isGlobalShop = false;

    /**
     * Gates the long press. While it is false, a long press is not consumed and no overlay opens.
     */
    private boolean isShowSimilar;

    ItemClick itemClick;

    private boolean isShowDislike;

    /**
     * Passed unchanged to every row's overlay on bind.
     */
    private String Rec_Code;

    private int mImageWidth;

    private int mImageHeight;

    /**
     * The row height, computed once in the constructor by getHeight.
     */
    private int itemHeight;

    /**
     * The size given to every row, so all rows share one width and height.
     */
    private AbsListView.LayoutParams layoutParams;

    private int textColorBlack;

    private int textColorPriceRed;

    /**
     * The index in mList of the item whose overlay is open, or -1 when no overlay is open.
     */
    private int currentPos = -1;

    /**
     * The value 3 makes a row click pass the SKN to ItemClick, and any other value passes the
     * product ID.
     */
    private int mWhereFrom = 0;

    /**
     * The picture size shared by every row's image view.
     */
    private RelativeLayout.LayoutParams lp;


    /**
     * Called before the detail screen opens, with either the product ID or the SKN as a string
     * (chosen by mWhereFrom) and the row position.
     */
    public interface ItemClick {

        void itemClickListener(String goodsId, int postion);
    }

    /**
     * Sets only the price colours. The sizes stay 0 and both layout-param fields stay null, unlike
     * the two-argument constructor.
     */
    public MayLikeGoodsAdapter(Context context) {
        super(context);
        textColorBlack = mContext.getResources().getColor(R.color.black);
        textColorPriceRed = mContext.getResources().getColor(R.color.red);
    }

    public MayLikeGoodsAdapter(Context context, int width, int height) {
        super(context);
        mImageWidth = width;
        mImageHeight = height;
        itemHeight = getHeight();
        layoutParams = new AbsListView.LayoutParams(mImageWidth, itemHeight);
        textColorBlack = mContext.getResources().getColor(R.color.black);
        textColorPriceRed = mContext.getResources().getColor(R.color.red);

        // Built after the sizes are stored, since it copies mImageWidth and mImageHeight.
        lp = new RelativeLayout.LayoutParams(mImageWidth, mImageHeight);
    }

    static class ViewHolder {
        public YohobuyImageView goodsImg;

        public TextView goodsName;

        public TextView salePrice;

        public TextView originalPrice;

        public ImageView goodsSoonOutSaleImg;

        public ImageView goodsOutSaleImg;

        public LinearLayout goodsStateContainerTop;

        private FindSimilarView vFindSimilar;

        private ViewHolder() {
        }
    }

    private ImageView createImageView() {
        ImageView image = new ImageView(mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, DensityUtil.dip2px(mContext, 3), 0);
        image.setLayoutParams(lp);
        return image;
    }

    /**
     * Adds the picture height, the badge height three times, the bottom margin and the state
     * height as floats, then truncates. For example, 660 + 3 * 20 + 10 + 40 = 770 px.
     */
    private int getHeight() {
        float modelHeight = mImageHeight + getPiex(R.dimen.mayLike_goodsStateTips_height)
                + getPiex(R.dimen.mayLike_goodsStateTips_height) * 2
                + getPiex(R.dimen.margin_normal_bottom)
                + getPiex(R.dimen.mayLike_goods_state_height);
        return (int) modelHeight;
    }

    /**
     * getDimension gives unrounded float pixels, so the sum in getHeight is rounded down only once
     * at the end.
     */
    private float getPiex(int resourceId) {
        return mContext.getResources().getDimension(resourceId);
    }


    /**
     * Each topTips method returns a new view per call, because a badge row is emptied and refilled
     * on every bind and a view can sit in only one parent.
     */
    private ImageView topTipsLimit() {
        ImageView img = createImageView();
        img.setImageResource(R.drawable.sale_goods_tip_xxsp);
        return img;
    }

    private ImageView topTipsMidYear() {
        ImageView img = createImageView();
        img.setImageResource(R.drawable.sale_goods_tip_nzrc);
        return img;
    }

    private ImageView topTipsNew() {
        ImageView img = createImageView();
        img.setImageResource(R.drawable.sale_goods_tip_new);
        return img;
    }

    private ImageView topTipsSale() {
        ImageView img = createImageView();
        img.setImageResource(R.drawable.sale_goods_tip_sale);
        return img;
    }

    private ImageView topTipsYearEnd() {
        ImageView img = createImageView();
        img.setImageResource(R.drawable.sale_goods_tip_nzdc);
        return img;
    }

    private ImageView topTipsYohood() {
        ImageView img = createImageView();
        img.setImageResource(R.drawable.sale_goods_tip_yohood);
        return img;
    }

    /**
     * Builds and binds one row. A new row is inflated and its views are looked up once, while a
     * recycled row gets its holder back from the tag. Every visible field is then rebound, so no
     * state carries over from a previous item.
     */
    @Override
    protected View getExView(final int position, View convertView,
                             ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext,
                    R.layout.item_home_may_like_goods, null);
            holder.goodsImg = findView(convertView,
                    R.id.homeMayLikeGoods_item_imageView_preview);
            holder.goodsName = findView(convertView,
                    R.id.homeMayLikeGoods_item_textView_goodsName);
            holder.salePrice = findView(convertView,
                    R.id.homeMayLikeGoods_item_textView_salePrice);
            holder.originalPrice = findView(convertView,
                    R.id.homeMayLikeGoods_item_textView_originalPrice);
            holder.goodsSoonOutSaleImg = findView(convertView,
                    R.id.homeMayLikeGoods_layout_goodsStateTips_container);
            holder.goodsOutSaleImg = findView(convertView, R.id.homeMayLikeGoods_layout_goodsStateTips_container_new);
            holder.goodsStateContainerTop = findView(convertView,
                    R.id.homeMayLikeGoods_layout_goodsStateTips_containerTop);
            holder.vFindSimilar = findView(convertView,
                    R.id.view_find_similiar);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final GoodsParams goods = mList.get(position);

        holder.goodsImg.setLayoutParams(lp);
        holder.goodsImg.requestImageURI(
                ImageUrlUtil.getImageUrl(goods.getDefault_images(), mImageWidth / 2, mImageHeight / 2));

        holder.goodsName.setText(goods.getProduct_name());
        holder.salePrice.setText(FormatUtil.formatPriceDisplay(goods.getSales_price()));
        if (TextUtils.isEmpty(goods.getMarket_price())
                || goods.getSales_price().equals(goods.getMarket_price())) {
            holder.salePrice.setTextColor(textColorBlack);
            holder.originalPrice.setVisibility(View.GONE);
        } else {
            holder.salePrice.setTextColor(textColorPriceRed);
            holder.originalPrice.setVisibility(View.VISIBLE);
            holder.originalPrice.setText(FormatUtil.formatPriceDisplay(goods.getMarket_price()));
        }
        holder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
        holder.originalPrice.getPaint().setAntiAlias(true); // 设置抗锯齿

        // Clears the badges and sold-out images before the tag pass, because a recycled row may
        // still show another item's badges.
        holder.goodsStateContainerTop.removeAllViews();
        holder.goodsSoonOutSaleImg.setVisibility(View.GONE);
        holder.goodsOutSaleImg.setVisibility(View.GONE);

        holder.vFindSimilar.setInfo(goods.getProduct_skn(), goods.getProduct_id() + "");
        holder.vFindSimilar.setRec_code(Rec_Code);
        // Applied before the per-item overlay state below.
        if (!isShowDislike) {
            holder.vFindSimilar.hideIfVisible();
        }

        // The overlay follows the item's own similar flag, which the long-press and overlay
        // handlers keep in step with currentPos.
        if (!goods.isSimilar()) {
            holder.vFindSimilar.dismissView();
        } else {
            holder.vFindSimilar.showView();
        }
        // Keeps a single overlay open. With the overlay on item 2, a long press on item 5 clears
        // item 2's flag, sets item 5's flag, sets currentPos to 5 and refreshes so both rows
        // redraw.
        convertView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (!isShowSimilar) {
                    return false;
                }
                if (currentPos != -1) {
                    mList.get(currentPos).setSimilar(false);
                }
                goods.setSimilar(true);
                currentPos = position;
                notifyDataSetChanged();
                return true;
            }
        });

        // Notifies the callback first, then opens the detail screen. After that, any open overlay
        // is closed and the list refreshed, so it is gone when the user returns.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClick != null) {
                    switch (mWhereFrom) {
                    case 3:
                        itemClick.itemClickListener(goods.getProduct_skn() + "", position);
                        break;
                    default:
                        itemClick.itemClickListener(goods.getProduct_id() + "", position);
                        break;
                    }
                }


                Bundle bundle = new Bundle();
                bundle.putString("ProductID", goods.getProduct_id() + "");
                bundle.putString("ProductSKN", goods.getProduct_skn() + "");
                Intent intent = new Intent();
                intent.setClass(mContext, ProductDetailActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                if (currentPos != -1) {
                    mList.get(currentPos).setSimilar(false);
                    notifyDataSetChanged();
                    currentPos = -1;
                }
            }
        });
        // Each action closes this row's overlay and resets currentPos.
        holder.vFindSimilar.setClickListener(new FindSimilarView.ViewOnClickListener() {
            @Override
            public void findSimilarClick() {
                goods.setSimilar(false);
                currentPos = -1;
                notifyDataSetChanged();
            }

            // Replaces the row with a GoodsParams built from the returned product, keeping the
            // name, picture, prices, label tags, SKN and ID. The ID string must parse as an int,
            // or parseInt throws NumberFormatException. With a null product, the flag and index
            // are still cleared, but no refresh is requested.
            @Override
            public void notLikeClick(Product product) {
                goods.setSimilar(false);
                currentPos = -1;
                if (product != null) {
                    GoodsParams params = new GoodsParams();
                    params.setProduct_name(product.getProduct_name());
                    params.setDefault_images(product.getDefault_images());
                    params.setSales_price(product.getSales_price());
                    params.setMarket_price(product.getMarket_price());
                    params.setTags(product.getLabelTags());
                    params.setProduct_skn(product.getProduct_skn());
                    params.setProduct_id(Integer.parseInt(product.getProduct_id()));
                    mList.set(position, params);
                    notifyDataSetChanged();
                }
            }

            @Override
            public void addToCart() {
                goods.setSimilar(false);
                currentPos = -1;
                notifyDataSetChanged();
            }
        });

        if (!isGlobalShop) {
            List<String> goodsStateTips = goods.getTags();
            if (goodsStateTips != null) {
                // Each recognised tag adds one badge in list order, and other tags are ignored.
                // is_solded is checked apart from the else-if chain, so it is matched
                // independently. A null tag list leaves the row cleared.
                for (String tag : goodsStateTips) {
                    if ("is_yohood".equals(tag)) {
                        holder.goodsStateContainerTop.addView(topTipsYohood());
                    } else if ("is_new".equals(tag)) {
                        holder.goodsStateContainerTop.addView(topTipsNew());
                    } else if ("is_discount".equals(tag)) {
                        holder.goodsStateContainerTop.addView(topTipsSale());
                    } else if ("is_limited".equals(tag)) {
                        holder.goodsStateContainerTop.addView(topTipsLimit());
                    } else if ("mid-year".equals(tag)) {
                        holder.goodsStateContainerTop.addView(topTipsMidYear());
                    } else if ("year-end".equals(tag)) {
                        holder.goodsStateContainerTop.addView(topTipsYearEnd());
                    } else if ("is_soon_sold_out".equals(tag)) {
                        holder.goodsSoonOutSaleImg.setVisibility(View.VISIBLE);
                    } else if ("is_presell".equals(tag)) {
                        //这里添加预售标签
                        holder.goodsStateContainerTop.addView(topTipsYearEnd());
                    }
                    if ("is_solded".equals(tag)) {
                        holder.goodsOutSaleImg.setVisibility(View.VISIBLE);
                    }
                    if ("is_solded".equals(tag)) {
                        holder.goodsOutSaleImg.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        // Must come after inflation, because a row inflated without a parent would otherwise carry
        // no size for the list.
        convertView.setLayoutParams(layoutParams);
        return convertView;
    }

    public void setWhereFrom() {
    }

    public void setIsGlobalShop(boolean isGlobalShop) {
        this.isGlobalShop = isGlobalShop;
    }

    /**
     * Switches the dislike action on along with setting the similar switch.
     */
    public void setShowSimilar(boolean isShowSimilar) {
        this.isShowSimilar = isShowSimilar;
        isShowDislike = true;
    }

    /**
     * Sets both switches independently; they take effect on the next bind.
     */
    public void setShowSimilar(boolean isShowSimilar, boolean isShowDislike) {
        this.isShowSimilar = isShowSimilar;
        this.isShowDislike = isShowDislike;
    }

    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    /**
     * Stored for the next bind. Rows already on screen keep their old code until they are redrawn.
     */
    public void setRec_Code(String rec_code) {
        this.Rec_Code = rec_code;
    }
}

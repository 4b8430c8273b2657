/*
 * Binds one recommended product to a card in a RecyclerView. The constructor looks up the card's
 * views once and sizes the picture for a two-column grid. bindViewHolder fills in the name, prices
 * and tag badges from a GoodsParams item, and it wires three handlers: a click opens the product
 * detail screen and logs an analytics event, a long press reveals the find-similar overlay, and
 * the overlay's callbacks report back. The holder talks to its NewHomeAdapter only after
 * setAdapter has been called; until then, the handlers skip every adapter call and a long press is
 * not consumed.
 */
package com.prirator.yohobuy.home.adatper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prirator.analytics.trackers.Tracker;

import com.prirator.ConfigManager;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.home.model.GoodsParams;
import com.prirator.yohobuy.product.ui.ProductDetailActivity;
import com.prirator.yohobuy.publicmodel.Product;
import com.prirator.yohobuy.utils.DensityUtil;
import com.prirator.yohobuy.utils.FormatUtil;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.FindSimilarView;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.List;

public class MayLikeGoodHolder extends RecyclerView.ViewHolder {
    private YohobuyImageView goodsImg;

    private int mImageWidth;

    private int mImageHeight;

    private TextView goodsName;

    private TextView salePrice;

    private TextView originalPrice;

    private ImageView goodsSoonOutSaleImg;

    private ImageView goodsOutSaleImg;

    private LinearLayout goodsStateContainerTop;

    private FindSimilarView vFindSimilar;

    private View container;

    private RelativeLayout vFindSimilarGuide;

    private int textColorBlack;

    private int textColorPriceRed;

    private Context mContext;

    private int mPosition;

    private String mRecId;

    private String mRecPos;

    private String mOrderCode;

    /**
     * Kept as the first non-null adapter passed to setAdapter. The click handlers reach back to it
     * through setSimilars and replaceItem.
     */
    private NewHomeAdapter adapter;

    public MayLikeGoodHolder(View itemView) {
        super(itemView);
        goodsImg = (YohobuyImageView) itemView
                .findViewById(R.id.homeMayLikeGoods_item_imageView_preview);
        goodsName = (TextView) itemView
                .findViewById(R.id.homeMayLikeGoods_item_textView_goodsName);
        salePrice = (TextView) itemView
                .findViewById(R.id.homeMayLikeGoods_item_textView_salePrice);
        originalPrice = (TextView) itemView
                .findViewById(R.id.homeMayLikeGoods_item_textView_originalPrice);
        goodsSoonOutSaleImg = (ImageView) itemView
                .findViewById(R.id.homeMayLikeGoods_layout_goodsStateTips_container);
        goodsStateContainerTop = (LinearLayout) itemView
                .findViewById(R.id.homeMayLikeGoods_layout_goodsStateTips_containerTop);
        goodsOutSaleImg = (ImageView) itemView
                .findViewById(R.id.homeMayLikeGoods_layout_goodsStateTips_container_new);
        vFindSimilar = (FindSimilarView) itemView
                .findViewById(R.id.view_find_similiar);
        container = itemView.findViewById(R.id.homeMayLikeGoods_item_layout);
        vFindSimilarGuide = (RelativeLayout) itemView
                .findViewById(R.id.view_find_similiar_guide);

        // two columns with spacing on both sides and in between
        mImageWidth = (YohoBuyApplicationLike.SCREEN_W- 3 * getHorizontalSpacing(itemView.getContext())) / 2;

        // Uses a 3:4 portrait ratio with integer math. For example, SCREEN_W 1080 and a 30 px
        // spacing give (1080 - 90) / 2 = 495 wide and 495 * 4 / 3 = 660 high.
        mImageHeight = mImageWidth * 4 / 3;


        // The same size object goes to both the picture and the guide, so the guide covers exactly
        // the picture area.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                mImageWidth, mImageHeight);

        goodsImg.setLayoutParams(lp);
        vFindSimilarGuide.setLayoutParams(lp);

        textColorBlack = itemView.getContext().getResources()
                .getColor(R.color.black);
        textColorPriceRed = itemView.getContext().getResources()
                .getColor(R.color.red);
        // Cached here because the badge factories and the click handler need a Context after
        // construction.
        mContext = itemView.getContext();
    }

    /**
     * Each badge wraps its drawable and has a 3 dp right margin, so badges added in a row do not
     * touch.
     */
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
     * getDimensionPixelOffset truncates the dimension to whole pixels, so the width formula works
     * in integers.
     */
    private int getHorizontalSpacing(Context context){
        return context.getResources().getDimensionPixelOffset(R.dimen.homeMayLike_margin);
    }

    /**
     * Each topTips method builds a new ImageView on every call. A view can have only one parent,
     * and the badge row is emptied and refilled on each bind.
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
     * Position and recommendation id are stored on this instance, while all view updates go
     * through the passed holder. The click handler reads mRecId and mPosition when it fires, so it
     * reports whatever this instance was last bound with.
     */
    public void bindViewHolder(final MayLikeGoodHolder holder,
            final GoodsParams item, final int position, String recId,
            String rec_pos) {
        this.mPosition = position;
        this.mRecId = recId;
        this.mRecPos = rec_pos;
        if (!TextUtils.isEmpty(item.getDefault_images())) {
            // Requests the image at half the view size to reduce download size. An empty image
            // field clears the picture.
            holder.goodsImg.requestImageURI(ImageUrlUtil.getImageUrl(
                    item.getDefault_images(), mImageWidth / 2, mImageHeight / 2));

        } else {
            holder.goodsImg.requestImageURI("");
        }
        holder.goodsName.setText(item.getProduct_name());

        holder.salePrice.setText(FormatUtil.formatPriceDisplay(item
                .getSales_price()));

        // The overlay state is applied on every bind, so a recycled card does not keep the overlay
        // of the item it showed before.
        if (!item.isFindSimilar()) {
            holder.vFindSimilar.dismissView();
        } else {
            holder.vFindSimilar.showView();
        }
        holder.vFindSimilar.setInfo(item.getProduct_skn(),
                "" + item.getProduct_id());
        // The recommendation code follows the current gender setting. If none of the three values
        // matches, setRec_code is not called and the view keeps whatever code it already had.
        if (ConfigManager.getGenderType().equals(ConfigManager.GENDERTYPE.MAN)) {
            holder.vFindSimilar.setRec_code("100001");
        } else if (ConfigManager.getGenderType().equals(
                ConfigManager.GENDERTYPE.WOMAN)) {
            holder.vFindSimilar.setRec_code("100002");
        } else if (ConfigManager.getGenderType().equals(
                ConfigManager.GENDERTYPE.KID)) {
            holder.vFindSimilar.setRec_code("100006");
        }

        // The guide shows once per item. The flag is cleared on first display, so a later bind of
        // the same item hides it. setFillAfter keeps the scaled end state of the animation on
        // screen, and tapping the guide hides it.
        if (item.isShowGuide()) {
            item.setShowGuide(false);
            holder.vFindSimilarGuide.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.share_icon_scale);
            animation.setFillAfter(true);
            holder.vFindSimilarGuide.startAnimation(animation);
            holder.vFindSimilarGuide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.setVisibility(View.GONE);
                }
            });

        } else {
            holder.vFindSimilarGuide.setVisibility(View.GONE);
        }

        // The compare is a plain string equality. "199" against "199" hides the struck-out price
        // and leaves the sale price black, while "199" against "299" shows 299 struck out and
        // turns the sale price red.
        if (TextUtils.isEmpty(item.getMarket_price())
                || item.getSales_price().equals(item.getMarket_price())) {
            holder.originalPrice.setVisibility(View.GONE);
            holder.salePrice.setTextColor(textColorBlack);
        } else {
            holder.salePrice.setTextColor(textColorPriceRed);
            holder.originalPrice.setVisibility(View.VISIBLE);
            holder.originalPrice.setText(FormatUtil.formatPriceDisplay(item
                    .getMarket_price()));
        }
        // setFlags replaces every paint flag with strike-through alone, which is why anti-aliasing
        // is switched back on right after.
        holder.originalPrice.getPaint().setFlags(
                Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
        holder.originalPrice.getPaint().setAntiAlias(true); // 设置抗锯齿

        // Resets the badges and both sold-out images before reading the tags, so a recycled card
        // shows only this item's state.
        holder.goodsStateContainerTop.removeAllViews();
        holder.goodsSoonOutSaleImg.setVisibility(View.GONE);
        holder.goodsOutSaleImg.setVisibility(View.GONE);
        // Badges appear in the order of the tag list, and unknown tags are skipped. is_solded is
        // tested outside the else-if chain, so it is matched on its own. A null list leaves
        // everything cleared.
        List<String> goodsStateTips = item.getTags();
        if (goodsStateTips != null) {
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
                    // 这里添加预售标签
                    holder.goodsStateContainerTop.addView(topTipsYearEnd());
                }
                if ("is_solded".equals(tag)) {
                    holder.goodsOutSaleImg.setVisibility(View.VISIBLE);
                }
            }
        }
        // Clears any open overlay in the adapter with -2, then opens the product detail screen
        // with the ID and SKN as strings. The analytics event reports a 1-based position, so
        // position 0 is sent as PRD_NUM 1.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    adapter.setSimilars(-2);
                }
                Bundle mBundle = new Bundle();
                mBundle.putString(
                        "ProductID",
                        "" + item.getProduct_id());
                mBundle.putString(
                        "ProductSKN",
                        "" + item.getProduct_skn());
                Intent intentPD = new Intent();
                intentPD.setClass(mContext, ProductDetailActivity.class);
                intentPD.putExtras(mBundle);
                mContext.startActivity(intentPD);

                Tracker.onEvent(mContext, "YB_CHOOSE_FOR_YOU", new Object[]{"REC_POSE", 100101, "REC_ID", mRecId,
                        "PRD_ID", item.getProduct_id(), "PRD_NUM", mPosition + 1, "ACTION_ID", 1});
            }
        });
        // Returning false lets the long press fall through when there is no adapter or the overlay
        // is already open. Otherwise the item is flagged, its overlay is shown, and the adapter is
        // told which position now holds it.
        holder.container.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (adapter == null) {
                    return false;
                }
                if (!item.isFindSimilar()) {
                    item.setSimilar(true);
                    holder.vFindSimilar.showView();
                    adapter.setSimilars(position);
                    return true;
                } else {
                    return false;
                }
            }
        });
        // All three overlay actions send -2 to the adapter. Dislike also asks the adapter to put
        // the returned product at the position captured when this card was bound.
        holder.vFindSimilar.setClickListener(new FindSimilarView.ViewOnClickListener() {
            @Override
            public void findSimilarClick() {
                if (adapter != null) {
                    adapter.setSimilars(-2);
                }
            }

            @Override
            public void notLikeClick(Product product) {
                if (adapter != null) {
                    adapter.setSimilars(-2);
                    adapter.replaceItem(product,position);
                }
            }

            @Override
            public void addToCart() {
                if (adapter != null) {
                    adapter.setSimilars(-2);
                }
            }
        });
    }

    /**
     * The first non-null adapter wins, and later calls are ignored. A null argument leaves the
     * field unset, so a later call can still set it.
     */
    public void setAdapter(NewHomeAdapter adapter) {
        if (this.adapter == null) {
            this.adapter = adapter;
        }
    }
}

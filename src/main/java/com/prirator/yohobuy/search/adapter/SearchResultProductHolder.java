/*
 * Binds one search result product into a grid cell: an image sized to half the screen width, the
 * name, prices, label and country tags, and sold-out overlays. A tap logs an analytics event,
 * notifies the listener and opens the product detail page. A long press opens the find-similar
 * overlay for this product. The holder reports both through its adapter, whose setSimilars keeps
 * only one overlay open, so setAdapter must be called before the holder is bound and clicked.
 */
package com.prirator.yohobuy.search.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prirator.analytics.trackers.Tracker;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import unnamed.ProductNavigator;
import com.prirator.yohobuy.publicmodel.Product;
import com.prirator.yohobuy.utils.DensityUtil;
import com.prirator.yohobuy.utils.FormatUtil;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.ProductTagsView;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.FindSimilarView;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.List;

public class SearchResultProductHolder extends RecyclerView.ViewHolder {
    /**
     * Set once through setAdapter; the click handlers below dereference it.
     */
    private SearchResultAdapter mAdapter;
    private ImageView vAddTocart;
    private RelativeLayout vAllOutLayout;
    private TextView vCurPriceTxt;
    private FindSimilarView vFindSimilar;
    private CheckBox vProFavCbx;
    private YohobuyImageView vProductImg;
    private LinearLayout vProductImgLabelLayout;
    private RelativeLayout vProductImgLayout;
    private TextView vOldPriceTxt;
    private LinearLayout vProductContentLayout;
    private RelativeLayout vSoldOutLayout;
    private TextView vProdctNameTxt;
    private ImageView vYohoodImg;
    private Context mContext;
    /**
     * Controls whether the add-to-cart icon shows. It changes only through setIsPromotion and
     * takes effect at the next bind.
     */
    private boolean isPromotion = false;
    private int mProductWidth;
    private int mProductHeight;
    private String mProductTotalNum;
    private int mPosition;
    /**
     * Copied from the last bind's arguments; mRecId also becomes the rec code of the find-similar
     * view.
     */
    private String mRecId;
    private String mRecPos;
    private View vSelloutView;
    private boolean mIsShowSellOut;

    public SearchResultProductHolder(View view) {
        super(view);
        initProductWidthAndHeight();
        mContext = view.getContext();
        vProductContentLayout = ((LinearLayout) view.findViewById(R.id.product_content_layout));
        vProductImgLayout = ((RelativeLayout) view.findViewById(R.id.product_img_layout));
        vProductImgLabelLayout = ((LinearLayout) view.findViewById(R.id.product_img_label_layout));
        vProductImg = ((YohobuyImageView) view.findViewById(R.id.product_img));
        vYohoodImg = ((ImageView) view.findViewById(R.id.yohood_img));
        vSoldOutLayout = ((RelativeLayout) view.findViewById(R.id.sold_out_layout));
        vProFavCbx = ((CheckBox) view.findViewById(R.id.product_fav_cbx));
        vProdctNameTxt = ((TextView) view.findViewById(R.id.product_name_txt));
        vCurPriceTxt = ((TextView) view.findViewById(R.id.product_cur_price_txt));
        vOldPriceTxt = ((TextView) view.findViewById(R.id.product_old_price_txt));
        vSelloutView = view.findViewById(R.id.sellout_view);
        // The image area gets the computed cell size plus 18dp. It is set once here because every
        // cell has the same size.
        vProductImgLayout.setLayoutParams(new LinearLayout.LayoutParams(mProductWidth, mProductHeight + DensityUtil.dip2px(mContext, 18.0F)));
        vAllOutLayout = ((RelativeLayout) view.findViewById(R.id.sold_out_layout_new));
        vAddTocart = ((ImageView) view.findViewById(R.id.add_to_cart));
        vFindSimilar = ((FindSimilarView) view.findViewById(R.id.view_find_similiar));
    }

    /**
     * Cell width is half of the screen width minus 30dp, and height is the width times 1.333.
     * Example: a 1080 px screen at density 3 gives (1080 - 90) / 2 = 495, and (int) 659.835 = 659.
     */
    private void initProductWidthAndHeight() {
        mProductWidth = (YohoBuyApplicationLike.SCREEN_W - (int) (YohoBuyApplicationLike.DENSITY * 30.0F)) / 2;
        mProductHeight = ((int) (mProductWidth * 1.333));
    }

    private void setTagImageViews(List<String> tags, ViewGroup viewGroup) {
        // Adds a single tags view built from the whole label list, passing in the soon-sold-out
        // tag name.
        viewGroup.addView(new ProductTagsView(mContext, tags, "is_soon_sold_out"));
    }

    /**
     * Every visibility and child list is reset or set explicitly here, because a holder is reused
     * for other products. The position argument is the adapter index minus one, and it is shown to
     * the user as position + 1.
     */
    public void bindViewHolder(final SearchResultProductHolder holder,
                               final Product product, final int position, String recId, String recPos, final SearchResultAdapter.ItemClickListener listener) {
        mPosition = position;
        mRecId = recId;
        mRecPos = recPos;
        holder.vProductImg.requestImageURI(ImageUrlUtil.getImageUrl(product .getPic_url(), mProductWidth,
                mProductHeight));
        holder.vProdctNameTxt.setText(product.getProduct_name());
        String str = product.getSales_price();
        holder.vCurPriceTxt.setText(FormatUtil.formatPriceDisplay(str));
        // The old price is hidden when it equals the sale price or is "0". Otherwise, for example
        // a sale price of 299 against 399, the 399 is shown struck through and the current price
        // turns red.
        if ((product.getSales_price().equals(product.getMarket_price())) || ("0".equals(product.getMarket_price()))) {
            if (holder.vOldPriceTxt.getVisibility() == View.VISIBLE) {
                holder.vOldPriceTxt.setVisibility(View.GONE);
            }
            holder.vCurPriceTxt.setTextColor(Color.BLACK);
        } else {
            if (holder.vOldPriceTxt.getVisibility() == View.GONE) {
                holder.vOldPriceTxt.setVisibility(View.VISIBLE);
            }
            holder.vOldPriceTxt.setText(FormatUtil.formatPriceDisplay(product.getMarket_price()));
            holder.vCurPriceTxt.setTextColor(Color.RED);
        }
        // The strike-through flag is applied on every bind, whether or not the old price is
        // visible.
        holder.vOldPriceTxt.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        List<String> labelTags = product.getLabelTags();
        // Clears the tags and overlays left from the previous product before adding this product's
        // own.
        holder.vProductImgLabelLayout.removeAllViews();
        holder.vSoldOutLayout.setVisibility(View.GONE);
        holder.vAllOutLayout.setVisibility(View.GONE);
        if (labelTags != null) {
            // Soon-sold-out is checked first, so a product with both labels shows only that
            // overlay.
            if (labelTags.contains("is_soon_sold_out")) {
                holder.vSoldOutLayout.setVisibility(View.VISIBLE);
            } else if (labelTags.contains("is_solded")) {
                holder.vAllOutLayout.setVisibility(View.VISIBLE);
            }
            setTagImageViews(labelTags, holder.vProductImgLabelLayout);
        }
        // The country tag is added after the label tags, so it appears last in the layout.
        if (TextUtils.equals("Y", product.getIs_global())) {
            holder.vProductImgLabelLayout.addView(Utils.createCountryTag(mContext, product.getTbl_country_name(), product.getIs_global()));
        }
        holder.vAddTocart.setVisibility(isPromotion ? View.VISIBLE : View.GONE);
        final String CateId = product.getId();
        final String skn = product.getSkn();
        final String isGlobal = product.getIs_global();
        holder.vProductContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes any open similar overlay before leaving the list; -2 makes the adapter
                // record no item.
                mAdapter.setSimilars(-2);
                Tracker.onEvent(mContext, "YB_GDS_LIST",
                        new Object[]{"PRD_ID", CateId, "PRD_NUM", Integer.valueOf(position + 1), "TOTAL", mProductTotalNum});
                if (listener != null) {
                    listener.onProClick(position, product.getRecId(), CateId);
                }
                YohoBuyApplicationLike.mHashMap.put("fromFlag", "brand");
                ProductNavigator.openProductDetail(mContext, isGlobal, CateId, skn, "_" + (position + 1), false, null);
            }
        });
        // The sellout view appears only when the flag is set and the stock is the string "0".
        if (mIsShowSellOut && "0".equals(product.getStorage_num())) {
            holder.vSelloutView.setVisibility(View.VISIBLE);
        } else {
            holder.vSelloutView.setVisibility(View.GONE);
        }

        holder.vFindSimilar.setInfo(product.getSkn(), product.getProduct_id());
        holder.vFindSimilar.setRec_code(mRecId);
        holder.vFindSimilar.hideIfVisible();
        // The overlay follows the product's similar flag, which the adapter clears on the
        // previously marked product when a new one is marked.
        if (!product.isSimilar()) {
            holder.vFindSimilar.dismissView();
        } else {
            holder.vFindSimilar.showView();
        }
        holder.vFindSimilar.setClickListener(new FindSimilarView.ViewOnClickListener() {
            @Override
            public void addToCart() {
                mAdapter.setSimilars(-2);
            }

            @Override
            public void findSimilarClick() {
                mAdapter.setSimilars(-2);
            }

            @Override
            public void notLikeClick(Product notLikeProduct) {
                mAdapter.setSimilars(-2);
                mAdapter.replaceItem(product, position);
            }
        });
        holder.vProductContentLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning false when the overlay is already open leaves the event unconsumed, so
                // Android also delivers a normal click on release. Otherwise the product is
                // marked, the overlay is shown and the adapter is told to clear the previous
                // overlay.
                boolean bool = true;
                if (product
                        .isSimilar()) {
                    bool = false;
                } else {
                    product.setSimilar(true);
                    holder.vFindSimilar.showView();
                    mAdapter.setSimilars(position);
                }

                return bool;
            }
        });
    }

    public void setAdapter(SearchResultAdapter searchResultAdapter) {
        // Only the first adapter is kept; later calls are ignored.
        if (mAdapter == null) {
            mAdapter = searchResultAdapter;
        }
    }


    public void setIsPromotion(boolean promotion) {
        isPromotion = promotion;
    }

    public void setProductTotalNum(String productTotalNum) {
        mProductTotalNum = productTotalNum;
    }
}

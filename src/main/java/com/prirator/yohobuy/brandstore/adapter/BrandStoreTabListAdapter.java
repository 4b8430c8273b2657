/*
 * Lists brand-store products in a RecyclerView, each row showing an image, prices, tag badges and
 * a "find similar" overlay. Every constructor stores the caller's list, reports it to
 * SubPageTracker and computes the image width and height. Those sizes are used both in the image
 * request URL and for the image container's layout. A tap sends a tracker event and opens
 * ProductDetailActivity, while a long press marks that product as similar so its overlay shows.
 * currentPos remembers the row whose overlay was opened, so opening another one closes it first; a
 * tap or any overlay callback resets it.
 */
package com.prirator.yohobuy.brandstore.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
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
import com.prirator.yohobuy.home.SubPageTracker;
import com.prirator.yohobuy.product.ui.ProductDetailActivity;
import com.prirator.yohobuy.publicmodel.Product;
import com.prirator.yohobuy.utils.DensityUtil;
import com.prirator.yohobuy.utils.FormatUtil;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.ProductTagsView;
import com.prirator.yohobuy.widget.FindSimilarView;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.List;

public class BrandStoreTabListAdapter extends RecyclerView.Adapter<BrandStoreTabListAdapter.MyViewHolder> {
    private String mProductTotalNum;
    private int mProductWidth;
    private int mProductHeight;
    private List<Product> mListData;
    private Context mContext;
    private String mEndId;
    private String mSortType;
    private String mParam;
    private String mTagsFilter;
    /**
     * Index of the row whose similar overlay was opened by a long press, or -1 when none is open.
     */
    private int currentPos = -1;
    private String REC_CODE;

    public BrandStoreTabListAdapter(Context context, List<Product> list) {
        mContext = context;
        mListData = list;
        SubPageTracker.reportGoodList(mContext, list, "YB_SHOW_GOODS_LIST");
        initProductWidthAndHeight();
    }

    public BrandStoreTabListAdapter(Context context, List<Product> list, String from) {
        mContext = context;
        mListData = list;
        this.mParam = from;
        SubPageTracker.reportGoodList(mContext, list, "YB_SHOW_GOODS_LIST");
        initProductWidthAndHeight();
    }

    public BrandStoreTabListAdapter(Context context, List<Product> list, String from, String tagsFilter) {
        mContext = context;
        mListData = list;
        this.mParam = from;
        this.mTagsFilter = tagsFilter;
        SubPageTracker.reportGoodList(mContext, list, "YB_SHOW_GOODS_LIST");
        initProductWidthAndHeight();
    }

    /**
     * Sends the list-click event with a 1-based index, so row 0 is reported as 1. ENT_ID and
     * SORT_TYPE come from setTrackerParams and are null if that was never called.
     */
    private void doProCollect(int position, String recommendId, String productId) {
        Tracker.onEvent(mContext, "YB_GOODS_LIST_DT",
                "TYPE_ID", "1",
                "ENT_ID", mEndId,
                "I_INDEX", position + 1,
                "PRD_ID", productId,//商品id
                "SORT_TYPE", mSortType,
                "REC_ID", recommendId);
    }

    private void initProductWidthAndHeight() {
        final float density = YohoBuyApplicationLike.DENSITY;
        // On a 1080 px screen with density 3, the padding is 90 px, the width is (1080 - 90) / 2 =
        // 495, and the height is (int)(495 * 1.333) = 659.
        final int horizontalPadding = (int) (30 * density);
        mProductWidth = (YohoBuyApplicationLike.SCREEN_W - horizontalPadding) / 2;
        mProductHeight = (int) (mProductWidth * 1.333);
    }

    /**
     * Adds a new tag view to parent each time, which is why onBindViewHolder clears parent before
     * calling this on a recycled row.
     */
    private void setTagImageViews(List<String> labelTags, ViewGroup parent) {
        ProductTagsView productTagsView = new ProductTagsView(mContext, labelTags,
                "is_soon_sold_out");
        parent.addView(productTagsView);
    }

    /**
     * Appends in place to the list given at construction, so the caller's list grows too. The
     * whole list, not only the new items, is reported again, and every row is redrawn.
     */
    public void addMoreData(List<Product> list) {
        mListData.addAll(list);
        SubPageTracker.reportGoodList(mContext, mListData, "YB_SHOW_GOODS_LIST");
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final Product product = mListData.get(position);
        holder.vProductImg.requestImageURI(ImageUrlUtil.getImageUrl(product.getPic_url(), mProductWidth, mProductHeight));
        holder.vProdctNameTxt.setText(product.getProduct_name());
        holder.vCurPriceTxt.setText(FormatUtil.formatPriceDisplay(product.getSales_price()));
        // A second, struck-through price appears only when the market price differs from the sales
        // price and is not "0". For example, a sales price of "199" with a market price of "299"
        // shows 299 crossed out and 199 in red. A market price of "0" or "199" hides the old price
        // and keeps 199 black.
        if (!product.getSales_price().equals(product.getMarket_price()) && !"0".equals(product.getMarket_price())) {
            if (holder.vOldPriceTxt.getVisibility() == View.GONE) {
                holder.vOldPriceTxt.setVisibility(View.VISIBLE);
            }
            holder.vOldPriceTxt.setText(FormatUtil.formatPriceDisplay(product.getMarket_price()));
            holder.vCurPriceTxt.setTextColor(Color.RED);
        } else {
            if (holder.vOldPriceTxt.getVisibility() == View.VISIBLE) {
                holder.vOldPriceTxt.setVisibility(View.GONE);
            }
            holder.vCurPriceTxt.setTextColor(Color.BLACK);
        }
        // Runs on every bind and replaces all other paint flags with just strike-through and
        // anti-aliasing.
        holder.vOldPriceTxt.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG
                | Paint.ANTI_ALIAS_FLAG);
        List<String> labelTags = product.getLabelTags();
        // Rows are recycled, so the tag views and both sold-out layers are reset before this
        // product's labels are applied.
        holder.vProductImgLabelLayout.removeAllViews();
        holder.vSoldOutLayout.setVisibility(View.GONE);
        holder.vAllOutLayout.setVisibility(View.GONE);
        if (!product.isSimilar()) {
            holder.vFindSimilar.dismissView();
        } else {
            holder.vFindSimilar.showView();
        }
        // Prefers product_skn and falls back to skn when it is null.
        holder.vFindSimilar.setInfo(product.getProduct_skn() == null ? product.getSkn() : product.getProduct_skn(),
                product.getProduct_id());
        holder.vFindSimilar.setRec_code(REC_CODE);
        holder.vFindSimilar.hideIfVisible();
        if (null != labelTags) {
            // When both labels are present, the soon-sold-out layer wins and the sold-out layer
            // stays hidden.
            if (labelTags.contains("is_soon_sold_out")) {
                holder.vSoldOutLayout.setVisibility(View.VISIBLE);
            } else if (labelTags.contains("is_solded")) {
                holder.vAllOutLayout.setVisibility(View.VISIBLE);
            }
            setTagImageViews(labelTags, holder.vProductImgLabelLayout);
        }

        final String CateId = product.getId();
        final String skn = product.getSkn();
        holder.vProductContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doProCollect(position, product.getRecId(), CateId);
                Bundle bundle = new Bundle();
                bundle.putString("ProductID", CateId);
                bundle.putString("ProductSKN", skn);
                bundle.putString("tagsFilter", mTagsFilter);
                // The source carries the 1-based row, so with mParam "shop" the third row sends
                // "shop_3".
                bundle.putString("from", mParam + "_" + (position + 1));
                YohoBuyApplicationLike.mHashMap.put("fromFlag", "brand");
                Intent intent = new Intent();
                intent.setClass(mContext, ProductDetailActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);

                // Opening the detail page also closes any overlay left open by an earlier long
                // press.
                if (currentPos != -1) {
                    mListData.get(currentPos).setSimilar(false);
                    notifyItemChanged(currentPos);
                    currentPos = -1;
                }
            }
        });
        holder.vProductContentLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Closes the previously opened overlay before recording this row, so a second long
                // press moves the overlay rather than adding one.
                if (currentPos != -1) {
                    mListData.get(currentPos).setSimilar(false);
                    notifyItemChanged(currentPos);
                }
                currentPos = position;
                product.setSimilar(true);
                notifyItemChanged(currentPos);

                return true;
            }
        });
        holder.vFindSimilar.setClickListener(new FindSimilarView.ViewOnClickListener() {
            @Override
            public void addToCart() {
                currentPos = -1;
                product.setSimilar(false);
                notifyItemChanged(position);
            }

            @Override
            public void findSimilarClick() {
                currentPos = -1;
                product.setSimilar(false);
                notifyItemChanged(position);
            }

            // This resets the Product handed in by the view, which shadows the bound product; the
            // row at the bound position is redrawn either way.
            @Override
            public void notLikeClick(Product product) {
                currentPos = -1;
                product.setSimilar(false);
                notifyItemChanged(position);

            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
        return new MyViewHolder(view);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout vProductContentLayout;
        private RelativeLayout vProductImgLayout;
        private LinearLayout vProductImgLabelLayout;
        private YohobuyImageView vProductImg;
        private ImageView vYohoodImg;
        private RelativeLayout vSoldOutLayout;
        private CheckBox vProFavCbx;
        private TextView vProdctNameTxt;
        private TextView vCurPriceTxt;
        private TextView vOldPriceTxt;
        private RelativeLayout vAllOutLayout;
        private FindSimilarView vFindSimilar;

        public MyViewHolder(View itemView) {
            super(itemView);
            vProductContentLayout = (LinearLayout) itemView.findViewById(R.id.product_content_layout);
            vProductImgLayout = (RelativeLayout) itemView.findViewById(R.id.product_img_layout);
            vProductImgLabelLayout = (LinearLayout) itemView.findViewById(R.id.product_img_label_layout);
            vProductImg = (YohobuyImageView) itemView.findViewById(R.id.product_img);
            vYohoodImg = (ImageView) itemView.findViewById(R.id.yohood_img);
            vSoldOutLayout = (RelativeLayout) itemView.findViewById(R.id.sold_out_layout);
            vProFavCbx = (CheckBox) itemView.findViewById(R.id.product_fav_cbx);
            vProdctNameTxt = (TextView) itemView.findViewById(R.id.product_name_txt);
            vCurPriceTxt = (TextView) itemView.findViewById(R.id.product_cur_price_txt);
            vOldPriceTxt = (TextView) itemView.findViewById(R.id.product_old_price_txt);
            // The container is the computed image height plus 18 dp, with the image width
            // calculated in initProductWidthAndHeight.
            vProductImgLayout.setLayoutParams(new LinearLayout.LayoutParams(mProductWidth, mProductHeight + DensityUtil.dip2px(mContext, 18.0F)));
            vAllOutLayout = (RelativeLayout) itemView.findViewById(R.id.sold_out_layout_new);
            vFindSimilar = (FindSimilarView) itemView.findViewById(R.id.view_find_similiar);
        }
    }

    public void setProductTotalNum(String num) {
        mProductTotalNum = num;
    }

    /**
     * These values are read only when a row is tapped, so they may be set at any time before the
     * first tap.
     */
    public void setTrackerParams(String id, String tab) {
        this.mEndId = id;
        this.mSortType = tab;
    }

    /**
     * Handed to each row's FindSimilarView on bind, so rows bound before this call keep the old
     * value until they are bound again.
     */
    public void setREC_CODE(String REC_CODE) {
        this.REC_CODE = REC_CODE;
    }
}

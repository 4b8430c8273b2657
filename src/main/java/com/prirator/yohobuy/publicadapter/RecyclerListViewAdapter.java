/*
 * Shows recommended products in a two-column grid. An optional header view sits at adapter
 * position 0. Setting or replacing the list rebuilds the comma-separated id string and sends one
 * exposure event. Binding maps each adapter position to a list index, then fills in the image, the
 * prices, the tags and a find-similar overlay. The overlay's visibility follows each product's
 * similar flag. currentPos remembers which row a long press opened, so a later click or long press
 * can close that overlay.
 */
package com.prirator.yohobuy.publicadapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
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
import unnamed.ProductNavigator;
import com.prirator.yohobuy.publicmodel.GoodsPreferred;
import com.prirator.yohobuy.publicmodel.Product;
import com.prirator.yohobuy.utils.DensityUtil;
import com.prirator.yohobuy.utils.FormatUtil;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.ProductTagsView;
import com.prirator.yohobuy.widget.FindSimilarView;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.List;

/**
 * Grid adapter for recommended products. When a header view is set, adapter position 0 is a header
 * slot, so item count is the list size plus one and list indexes are shifted by one.
 */
public class RecyclerListViewAdapter extends RecyclerView.Adapter<RecyclerListViewAdapter.MyViewHolder> {
    /**
     * Position 0 always reports the header type. When no header view is set, onCreateViewHolder
     * still inflates a normal item for it, so position 0 then shows the first product.
     */
    private static final int ITEM_VIEW_TYPE_HEADER = 0;
    private static final int ITEM_VIEW_TYPE_ITEM = 1;

    /**
     * Adapter position (header included) of the row whose find-similar overlay a long press
     * opened, or -1 for none. With a header set, its list index is currentPos - 1.
     */
    private int currentPos = -1;
    private Context mContext;

    /**
     * Computed once in the constructor. Used both as the requested image size and for the image
     * layout in each holder.
     */
    private int mProductWidth;
    private int mProductHeight;
    /**
     * Sent with every tracker event as REC_ID and REC_POSE. mFromId is also passed to the
     * find-similar view as its rec code.
     */
    private String mRecId;
    private String mFromId;

    private View vHeadView;
    private List<GoodsPreferred.GoodsDataEntity> mDataList;
    private String mProductIds = "";

    /**
     * Leaves the rec and from ids null, so tracker events carry null for them.
     */
    public RecyclerListViewAdapter(Context context, List list) {
        this(context, list, null, null);
    }

    public RecyclerListViewAdapter(Context context, List list, String recId, String fromId) {
        // Any Throwable during setup is swallowed. If the exposure event throws,
        // initProductWidthAndHeight never runs and both sizes stay 0.
        try {
            mContext = context;
            mDataList = list;
            mRecId = recId;
            mFromId = fromId;
            getProductIds();
            initProductWidthAndHeight();
        } catch (Throwable e) {
        }
    }

    /**
     * Builds a comma-separated id string and sends one exposure event. Null entries are skipped,
     * so a null last entry leaves a trailing comma. The string is rebuilt on each call. PRD_NUM
     * counts null entries too. An empty or null list sends no event.
     */
    private void getProductIds() {
        // Cleared first so that a second call, from either list setter, does not append to the
        // previous ids.
        mProductIds = "";
        if (mDataList != null && mDataList.size() > 0) {
            int size = mDataList.size();
            for (int i = 0; i < size; i++) {
                // Only the last index gets no comma. For example, ids 11, 12 and 13 give
                // "11,12,13".
                if (i == size - 1) {
                    if (mDataList.get(i) != null) {
                        mProductIds += mDataList.get(i).getProduct_id();
                    }
                } else {
                    if (mDataList.get(i) != null) {
                        mProductIds += mDataList.get(i).getProduct_id() + ",";
                    }
                }
            }
            Tracker.onEvent(mContext, "YB_CHOOSE_FOR_YOU", "REC_POSE", mFromId, "REC_ID", mRecId, "PRD_ID", mProductIds,
                    "PRD_NUM", size, "ACTION_ID", 0);
        }
    }

    private void initProductWidthAndHeight() {
        // Removes 15 dp on each side of the screen and splits the rest into two columns. The
        // height is width times 1.333. For example, SCREEN_W 1080 at DENSITY 3 gives (1080 - 90) /
        // 2 = 495 wide and (int) 659.8 = 659 high.
        mProductWidth = (YohoBuyApplicationLike.SCREEN_W - (int) (15 * 2 * YohoBuyApplicationLike.DENSITY)) / 2;
        mProductHeight = (int) (mProductWidth * 1.333);
    }

    private void setTagImageViews(List<String> tag, ViewGroup layout) {
        // Adds a new tag view on each call. The caller removes the layout's old children first, so
        // recycled rows do not stack tags.
        layout.addView(new ProductTagsView(mContext, tag, "is_soon_sold_out"));
    }

    @Override
    public int getItemCount() {
        // A null list shows nothing, not even the header. A non-null empty list still shows the
        // header slot when a header view is set.
        return mDataList == null ? 0 : mDataList.size() + (vHeadView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? ITEM_VIEW_TYPE_HEADER : ITEM_VIEW_TYPE_ITEM;
    }

    public List<GoodsPreferred.GoodsDataEntity> getmDataList() {
        return mDataList;
    }

    public View getvHeadView() {
        return vHeadView;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        try {
            if (!holder.misHead) {
                final int finalPosition;
                // A header shifts list indexes down by one. For example, adapter position 3 reads
                // list index 2.
                if (vHeadView == null || position <= 0) {
                    finalPosition = position;
                } else {
                    finalPosition = position - 1;
                }
                // Restored on every bind because the catch below hides a row on failure, and
                // holders are recycled.
                holder.itemView.setVisibility(View.VISIBLE);
                final GoodsPreferred.GoodsDataEntity product = mDataList.get(finalPosition);
                holder.vProductImg.requestImageURI(ImageUrlUtil.getImageUrl(product.getDefault_images(), mProductWidth, mProductHeight));
                holder.vProdctNameTxt.setText(product.getProduct_name());
                holder.vCurPriceTxt.setText(FormatUtil.formatPriceDisplay(product.getSales_price()));
                // The old price shows only when the two prices differ and the market price is not
                // "0". getSales_price must be non-null, or the exception is caught and the row
                // is hidden.
                if (!product.getSales_price().equals(product.getMarket_price())
                        && !"0".equals(product.getMarket_price())) {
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
                // setFlags replaces every paint flag with these two. The strike-through is applied
                // on every bind, whether or not the old price is shown.
                holder.vOldPriceTxt.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG
                        | Paint.ANTI_ALIAS_FLAG);

                // The overlay is shown or hidden from the product's similar flag. A long press
                // sets that flag to true.
                holder.vFindSimilar.setInfo(product.getProduct_skn(), product.getProduct_id());
                holder.vFindSimilar.setRec_code(mFromId);
                if (!product.isSimilar()) {
                    holder.vFindSimilar.dismissView();
                } else {
                    holder.vFindSimilar.showView();
                }

                // The callbacks capture the product and the position from this bind. Adding to
                // cart or tapping find-similar clears the flag, redraws this row and forgets
                // currentPos.
                holder.vFindSimilar.setClickListener(new FindSimilarView.ViewOnClickListener() {
                    @Override
                    public void addToCart() {
                        product.setSimilar(false);
                        notifyItemChanged(position);
                        currentPos = -1;
                    }

                    @Override
                    public void findSimilarClick() {
                        product.setSimilar(false);
                        notifyItemChanged(position);
                        currentPos = -1;
                    }

                    @Override
                    public void notLikeClick(Product newProduct) {
                        // Swaps in a new entry built from newProduct at the same header-adjusted
                        // index. If that fails, it only closes the overlay. A null newProduct does
                        // nothing.
                        if (newProduct != null) {
                            try {
                                GoodsPreferred.GoodsDataEntity mProduct = new GoodsPreferred.GoodsDataEntity();
                                mProduct.setSimilar(false);
                                mProduct.setProduct_name(newProduct.getProduct_name());
                                mProduct.setDefault_images(newProduct.getDefault_images());
                                mProduct.setSales_price(newProduct.getSales_price());
                                mProduct.setMarket_price(newProduct.getMarket_price());
                                mProduct.setTags(newProduct.getLabelTags());
                                mProduct.setProduct_skn(newProduct.getProduct_skn());
                                mProduct.setProduct_id(newProduct.getProduct_id());
                                mProduct.setSimilar(false);
                                if (vHeadView != null && position > 0) {
                                    mDataList.set(position - 1, mProduct);
                                } else {
                                    mDataList.set(position, mProduct);
                                }
                                currentPos = -1;
                                notifyItemChanged(position);
                            } catch (Exception e) {
                                product.setSimilar(false);
                                notifyItemChanged(position);
                            }
                        }
                    }
                });
                List<String> productTags = product.getTags();
                // Old tag views and the sold-out badge are reset before the new tags are applied,
                // because the holder may have shown another product.
                holder.vProductImgLabelLayout.removeAllViews();
                holder.vSoldOutLayout.setVisibility(View.GONE);
                if (productTags != null) {
                    if (productTags.contains("is_soon_sold_out")) {
                        holder.vSoldOutLayout.setVisibility(View.VISIBLE);
                    }
                    setTagImageViews(productTags, holder.vProductImgLabelLayout);
                }
                // Captured for the fallback navigation, which runs only when no click listener is
                // set.
                final String productId = product.getProduct_id();
                final String skn = product.getProduct_skn();
                final String isGlobal = product.getIs_global();
                holder.vProductContentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // PRD_NUM is the 1-based list index here. ACTION_ID 1 marks a click, while
                        // the exposure event sends 0.
                        Tracker.onEvent(YohoBuyApplicationLike.getContext(), "YB_CHOOSE_FOR_YOU",
                                "PRD_ID", mDataList.get(finalPosition).getProduct_id(),
                                "PRD_NUM", finalPosition + 1,
                                "REC_POSE", mFromId,
                                "ACTION_ID", 1,
                                "REC_ID", mRecId
                        );
                        YohoBuyApplicationLike.mHashMap.put("fromFlag", "brand");
                        // A registered listener replaces the built-in product-detail navigation
                        // and receives the list index, not the adapter position.
                        if (RecyclerListViewAdapter.this.mOnItemClickLitener != null) {
                            RecyclerListViewAdapter.this.mOnItemClickLitener.onItemClick(v, finalPosition);
                        } else {
                            ProductNavigator.openProductDetail(mContext, isGlobal, productId, skn, null, false, null);
                        }
                        // A click also closes any overlay that a long press left open. The list
                        // index drops by one when a header exists, because currentPos counts the
                        // header.
                        if (currentPos != -1) {
                            if (vHeadView != null) {
                                mDataList.get(currentPos - 1).setSimilar(false);
                            } else {
                                mDataList.get(currentPos).setSimilar(false);
                            }
                            notifyItemChanged(currentPos);
                            currentPos = -1;
                        }
                    }
                });
                holder.vProductContentLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Only one overlay is tracked. The previous one is closed and redrawn
                        // before this row's overlay opens.
                        if (currentPos != -1) {
                            if (vHeadView != null) {
                                mDataList.get(currentPos - 1).setSimilar(false);
                            } else {
                                mDataList.get(currentPos).setSimilar(false);
                            }
                            notifyItemChanged(currentPos);
                        }

                        // Stores the bind-time adapter position, so the header offset applies when
                        // it is read back.
                        currentPos = position;
                        product.setSimilar(true);
                        notifyItemChanged(currentPos);
                        if (RecyclerListViewAdapter.this.mOnItemLongClickLitener != null) {
                            RecyclerListViewAdapter.this.mOnItemLongClickLitener.onItemLongClick(v, finalPosition);
                        }
                        // Returning true consumes the long press, so no click fires after it.
                        return true;
                    }
                });
            }
        } catch (Throwable e) {
            holder.itemView.setVisibility(View.GONE);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder;
        // Only a header-type request with a header view set reuses vHeadView. Every other case
        // inflates a fresh list_item.
        if (viewType == ITEM_VIEW_TYPE_HEADER && vHeadView != null) {
            holder = new MyViewHolder(vHeadView, true);
        } else {
            // Inflated against the parent with attachToRoot false, so the XML layout params apply
            // and the RecyclerView adds the view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
            holder = new MyViewHolder(view);
        }
        return holder;
    }

    /**
     * Rebuilds the ids and sends an exposure event but does not notify the RecyclerView. The
     * caller must refresh it.
     */
    public void setListDataAndRecId(List list, String recId) {
        mRecId = recId;
        mDataList = list;
        currentPos = -1;
        getProductIds();
    }

    /**
     * Same as setListDataAndRecId, then redraws every row.
     */
    public void setNewListData(List list, String recId) {
        mRecId = recId;
        mDataList = list;
        currentPos = -1;
        getProductIds();
        notifyDataSetChanged();
    }

    /**
     * Neither rebuilds the id string, sends an event nor notifies.
     */
    public void setmDataList(List<GoodsPreferred.GoodsDataEntity> mDataList) {
        this.mDataList = mDataList;
        currentPos = -1;
    }

    public void setmOnItemClickLitener(OnItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public void setmOnItemLongClickLitener(OnItemLongClickListener mOnItemLongClickLitener) {
        this.mOnItemLongClickLitener = mOnItemLongClickLitener;
    }

    /**
     * Changes both the item count and the index offset, but does not notify. Set it before the
     * first layout or refresh afterwards.
     */
    public void setvHeadView(View vHeadView) {
        this.vHeadView = vHeadView;
    }

    private OnItemClickListener mOnItemClickLitener;
    private OnItemLongClickListener mOnItemLongClickLitener;

    /**
     * The position passed is the list index with the header offset removed.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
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
        private View vSelloutView;
        private FindSimilarView vFindSimilar;
        /**
         * True for the header holder, whose child view fields all stay null. Binding skips such
         * holders entirely.
         */
        private boolean misHead;

        public MyViewHolder(View itemView, boolean isHead) {
            super(itemView);
            misHead = isHead;
            if (!isHead) {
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
                vSelloutView = itemView.findViewById(R.id.sellout_view);
                // The image box gets the computed product width, and its height gets 18 dp more
                // than the image height.
                vProductImgLayout.setLayoutParams(new LinearLayout.LayoutParams(mProductWidth
                        , mProductHeight + DensityUtil.dip2px(mContext, 18)));
                vFindSimilar = (FindSimilarView) itemView.findViewById(R.id.view_find_similiar);
            }
        }

        public MyViewHolder(View itemView) {
            this(itemView, false);
        }
    }
}

/*
 * Adapts two product lists from a photo search into one RecyclerView: a header showing the
 * searched photo, the products of the first list, then a titled section for the second list.
 * Positions are computed, not stored. Position 0 is the header, getMayLikeTitlePosition marks the
 * section title, and every other position maps back to an index in datas1 or datas2, with one
 * hidden filler slot when datas1 has an odd size. onCreateViewHolder picks a holder per view type,
 * and onBindViewHolder fills product cells with image, name, prices and tags. A click either goes
 * to the registered listener or opens the product detail screen directly.
 */
package com.prirator.yohobuy.photosearch.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import unnamed.ProductNavigator;
import com.prirator.yohobuy.photosearch.model.SearchProductDetailInfo;
import com.prirator.yohobuy.photosearch.ui.PhotoSearchResultActivity;
import unnamed.ActivityProvider;
import com.prirator.yohobuy.utils.DensityUtil;
import com.prirator.yohobuy.utils.FormatUtil;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.ProductTagsView;
import com.prirator.yohobuy.widget.CustomToast;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.io.File;
import java.util.List;

public class RecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Products shown after the header and before the section title, at positions 1 through their
     * count.
     */
    private List<SearchProductDetailInfo> datas1;
    /**
     * Products shown after the section title; they and the title are counted only when this list
     * is non-empty.
     */
    private List<SearchProductDetailInfo> datas2;
    private Context mContext;
    /**
     * When no listener is set, clicks open the product detail screen directly.
     */
    private OnItemClickListener mOnItemClickLitener;
    private int mProductWidth;
    private int mProductHeight;
    private View titleView;
    /**
     * Local path of the searched photo; null or empty makes the header show a text tip instead of
     * the image.
     */
    private String imgPath;
    private int dataIndex;  //当前绑定条目在其数据列表中的下标
    
    public RecycleViewAdapter(Context context, List<SearchProductDetailInfo> datas1, List<SearchProductDetailInfo> datas2, String photoPath) {
        try {
            this.datas1 = datas1;
            this.datas2 = datas2;
            this.imgPath = photoPath;
            this.mContext = context;
            initProductWidthAndHeight();
        } catch (Throwable e) {
        }
    }
    
    private void initProductWidthAndHeight() {
        // Width is half the screen less 30 density-scaled pixels and height is about 4:3 of it:
        // SCREEN_W 1080 and DENSITY 3 give (1080 - 90) / 2 = 495 and (int)(495 * 1.333) = 659.
        mProductWidth = (YohoBuyApplicationLike.SCREEN_W - (int) (30 * YohoBuyApplicationLike.DENSITY)) / 2;
        mProductHeight = (int) (mProductWidth * 1.333);
    }
    
    private void setTagImageViews(List<String> tags, ViewGroup vProductImgLabelLayout) {
        // Tags are rendered into the label layout, which onBindViewHolder empties first so reused
        // cells don't stack old labels.
        ProductTagsView tagsView = new ProductTagsView(mContext, tags, "is_soon_sold_out");
        vProductImgLabelLayout.addView(tagsView);
    }
    
    @Override
    public int getItemCount() {
        // With 3 products in datas1 and 6 in datas2 the title is at 5 and the count is 5 + 6 + 1 =
        // 12, so datas2 fills positions 6 to 11. With datas2 empty the count equals the title
        // position, so no title row appears, and with both lists empty the count is 0 and not even
        // the header shows.
        if (null != datas2 && datas2.size() != 0){
            return getMayLikeTitlePosition() + datas2.size() + 1;
        }
        return getMayLikeTitlePosition();
    }
    
    /**
     * Ordinals serve as the view-type ints; getItemViewType and onCreateViewHolder both use
     * ordinal(), so the two stay consistent.
     */
    public enum Item_type {
        TYPE_PRODUCT_LIST,
        TYPE_PRODUCT_DETAIL,
        TYPE_MAY_LIKE
    }
    
    @Override
    public int getItemViewType(int position) {
        // Position 0 is tested first, so when datas1 is empty and the title position is also 0,
        // the header wins and no title row exists.
        if (position == 0) {
            return Item_type.TYPE_PRODUCT_LIST.ordinal();
        } else if (position == getMayLikeTitlePosition()) {
            return Item_type.TYPE_MAY_LIKE.ordinal();
        }
        return Item_type.TYPE_PRODUCT_DETAIL.ordinal();
    }
    
    public int getMayLikeTitlePosition() {
        if (null == datas1 || datas1.size() == 0) {
            return 0;
        }
        // Rounds the datas1 slot count up to even and adds the header: size 4 gives 5, and size 3
        // also gives 5, with position 4 as an empty filler slot.
        return datas1.size() % 2 == 0 ? datas1.size() + 1 : datas1.size() + 2;
    }
    
    @SuppressWarnings("unused")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            // Header and title rows have no per-position data; their content is fixed when their
            // holders are created.
            if (position == 0 || position == getMayLikeTitlePosition()) {
                return;
            }
        
            final int finalPosition = position;
            SearchProductDetailInfo productInfo = null;
            if (position > 0 && position < getMayLikeTitlePosition()) {
                dataIndex = position - 1;
                // For the filler slot, position - 1 equals datas1.size(), so productInfo stays
                // null.
                if (position - 1 < datas1.size()) {
                    productInfo = datas1.get(position - 1);
                }
                holder.itemView.setVisibility(View.VISIBLE);
                // Holders are reused, so every cell is first reset to visible and only the filler
                // slot at datas1.size() + 1 is hidden.
                if (datas1.size() % 2 == 1) {
                    if (finalPosition == datas1.size() + 1) {
                        holder.itemView.setVisibility(View.GONE);
                    } else {
                        holder.itemView.setVisibility(View.VISIBLE);
                    }
                }
        
            } else if (position > getMayLikeTitlePosition()) {
                holder.itemView.setVisibility(View.VISIBLE);
                // Index into datas2 counts from just after the title: with the title at 5,
                // position 6 maps to datas2[0].
                dataIndex = position - getMayLikeTitlePosition() - 1;
                if ((position - getMayLikeTitlePosition() - 1) < datas2.size()) {
                    productInfo = datas2.get(position - getMayLikeTitlePosition() - 1);
                }
            }
        
            // Positions reaching here have the DETAIL view type, so the holder was created as a
            // DetailHolder.
            DetailHolder search_holder = (DetailHolder) holder;
        
            // When productInfo is null, as in the filler slot, this call throws and the catch
            // block below hides the item.
            String url = productInfo.getDefault_images();
            search_holder.vProductImg.requestImageURI(ImageUrlUtil.getImageUrl(url, mProductWidth, mProductHeight));
            String productName = productInfo.getProduct_name();
            search_holder.vProdctNameTxt.setText(productName);
            String curPrice = productInfo.getSales_price();
            search_holder.vCurPriceTxt.setText(FormatUtil.formatPriceDisplay(curPrice));
        
            String oldPrice = productInfo.getMarket_price();
        
            // The old price shows only when the market price string differs exactly from the sales
            // price and isn't "0"; in that case the current price turns red, otherwise black.
            if (!productInfo.getSales_price().equals(productInfo.getMarket_price()) && !"0".equals(productInfo.getMarket_price())) {
                if (search_holder.vOldPriceTxt.getVisibility() == View.GONE) {
                    search_holder.vOldPriceTxt.setVisibility(View.VISIBLE);
                }
                search_holder.vOldPriceTxt.setText(FormatUtil.formatPriceDisplay(oldPrice));
                search_holder.vCurPriceTxt.setTextColor(Color.RED);
            } else {
                if (search_holder.vOldPriceTxt.getVisibility() == View.VISIBLE) {
                    search_holder.vOldPriceTxt.setVisibility(View.GONE);
                }
                search_holder.vCurPriceTxt.setTextColor(Color.BLACK);
            }
        
            // setFlags replaces all paint flags with strike-through plus anti-aliasing, applied on
            // every bind whether or not the old price is visible.
            search_holder.vOldPriceTxt.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        
            List<String> tags = productInfo.getTags();
        
            search_holder.vProductImgLabelLayout.removeAllViews();
        
            // The sold-out overlay is reset to hidden on each bind and shown only when the tags
            // contain "is_soon_sold_out".
            search_holder.vSoldOutLayout.setVisibility(View.GONE);
            if (tags != null) {
                if (tags.contains("is_soon_sold_out")) {
                    search_holder.vSoldOutLayout.setVisibility(View.VISIBLE);
                }
                setTagImageViews(tags, search_holder.vProductImgLabelLayout);
            }
            
            final String curCateId = productInfo.getProduct_id();
            final String skn = productInfo.getProduct_skn();
            final String isGlobal = productInfo.getIs_global();
            final SearchProductDetailInfo finalProduct = productInfo;
            search_holder.vProductContentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This global flag is set before either click path runs.
                    YohoBuyApplicationLike.mHashMap.put("fromFlag", "brand");
                    if (mOnItemClickLitener != null) {
                        // The listener always gets the two-argument call; the four-argument call
                        // follows only when both product id and SKN are non-empty, otherwise a
                        // network-error toast is shown.
                        mOnItemClickLitener.onItemClick(v, finalPosition);
                        if(finalProduct != null && !TextUtils.isEmpty(finalProduct.getProduct_id()) && !TextUtils.isEmpty(finalProduct.getProduct_skn())){
                            mOnItemClickLitener.onItemClick(v, finalPosition, finalProduct.getProduct_id(), finalProduct.getProduct_skn());
                        }else {
                            CustomToast.makeText(ActivityProvider.getAppContext(), "网络错误,请稍后重试!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Opens the detail screen from the values captured at bind time.
                        ProductNavigator.openProductDetail(mContext, isGlobal, curCateId, skn, null, false, null);
                    }
                }
            });
        } catch (Throwable e) {
            // Any exception during binding hides the whole item instead of showing a half-filled
            // cell.
            holder.itemView.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == Item_type.TYPE_PRODUCT_LIST.ordinal()) {
            // titleView is reassigned each time a header or title holder is created, so it refers
            // only to the last one inflated.
            titleView = View.inflate(mContext, R.layout.item_photo_search_head_holder, null);
            holder = new HeadHolder(titleView);
        } else if (viewType == Item_type.TYPE_MAY_LIKE.ordinal()) {
            titleView = View.inflate(mContext, R.layout.item_recycle_title, null);
            holder = new TitleHolder(titleView);
        } else {
            // Product cells are inflated without a parent; DetailHolder then sets the image area's
            // size explicitly.
            View view = View.inflate(mContext, R.layout.list_item, null);
            holder = new DetailHolder(view);
        }
        return holder;
    }
    
    /**
     * Two callbacks per click: the first fires always, the second only when the product has an id
     * and an SKN.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        
        void onItemClick(View view, int position, String prodouctId, String productSkn);
    }
    
    public void setmOnItemClickLitener(OnItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
    
    class HeadHolder extends RecyclerView.ViewHolder {
        private ImageView imgPhoto;
        private ImageView imgHelp;
        private TextView  tvShowTip;
        private TextView titleTv;
        
        public HeadHolder(View itemView) {
            super(itemView);
            // A null view returns early and leaves all the header's fields null.
            if (itemView == null) {
                return;
            }
            imgPhoto = (ImageView) itemView.findViewById(R.id.item_photo_search_icon);
            imgHelp = (ImageView)itemView.findViewById(R.id.item_search_help_iv);
            tvShowTip = (TextView)itemView.findViewById(R.id.photo_search_no_result);
            titleTv = (TextView)itemView.findViewById(R.id.item_search_result_success_tv);
            // The divider, the no-result block and the success title are hidden whatever the
            // search data holds.
            itemView.findViewById(R.id.view_line1).setVisibility(View.GONE);
            itemView.findViewById(R.id.holder_ll_no_result).setVisibility(View.GONE);
            if (TextUtils.isEmpty(imgPath)) {
                imgPhoto.setVisibility(View.INVISIBLE);
                imgPhoto.setClickable(false);
                tvShowTip.setText("图片无法预览");
                tvShowTip.setVisibility(View.VISIBLE);
            } else{
                tvShowTip.setVisibility(View.GONE);
                imgPhoto.setVisibility(View.VISIBLE);
                // The header previews the searched photo from the local file.
                imgPhoto.setImageURI(Uri.fromFile(new File(imgPath)));
            }
            titleTv.setVisibility(View.GONE);
            imgHelp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The help dialog is shown on the activity's static instance, so that activity
                    // must have set it.
                    ActivityProvider.showDialog(PhotoSearchResultActivity.instance);
                }
            });
        }
    }
    
    
    class TitleHolder extends RecyclerView.ViewHolder {
        private TextView mTitle;
        public TitleHolder(View view) {
            super(view);
            mTitle = (TextView)view.findViewById(R.id.tv_title);
            // The section title text comes from the may_like string resource.
            mTitle.setText(mContext.getResources().getString(R.string.may_like));
        }
        
    }
    
    class DetailHolder extends RecyclerView.ViewHolder {
        private LinearLayout vProductContentLayout;
        private LinearLayout vProductImgLabelLayout;
        private RelativeLayout vProductImgLayout;
        private YohobuyImageView vProductImg;
        private ImageView vYohoodImg;
        private RelativeLayout vSoldOutLayout;
        private TextView vProdctNameTxt;
        private TextView vCurPriceTxt;
        private TextView vOldPriceTxt;
        private CheckBox vProFavCbx;
        private View vSelloutView;
        private boolean misHead;
        
        public DetailHolder(View rootView) {
            super(rootView);
            vProductContentLayout = (LinearLayout)rootView.findViewById(R.id.product_content_layout);
            vProductImgLayout = (RelativeLayout)rootView.findViewById(R.id.product_img_layout);
            vProductImgLabelLayout = (LinearLayout)rootView.findViewById(R.id.product_img_label_layout);
            vProductImg = (YohobuyImageView)rootView.findViewById(R.id.product_img);
            vYohoodImg = (ImageView)rootView.findViewById(R.id.yohood_img);
            vSoldOutLayout = (RelativeLayout)rootView.findViewById(R.id.sold_out_layout);
            vProFavCbx = (CheckBox)rootView.findViewById(R.id.product_fav_cbx);
            vProdctNameTxt = (TextView)rootView.findViewById(R.id.product_name_txt);
            vCurPriceTxt = (TextView)rootView.findViewById(R.id.product_cur_price_txt);
            vOldPriceTxt = (TextView)rootView.findViewById(R.id.product_old_price_txt);
            vSelloutView = rootView.findViewById(R.id.sellout_view);
            // The image area is product width wide and product height plus 18 dp tall, e.g. 495 by
            // 659 px plus 18 dp in pixels with the sizes worked out above.
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(mProductWidth, mProductHeight + DensityUtil.dip2px(mContext, 18));
            vProductImgLayout.setLayoutParams(llp);
        }
    }
}

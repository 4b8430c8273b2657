/*
 * Renders product tiles showing a picture, name, sale price, a struck-through original price when
 * discounted, plus state markers and tag images. Instead of reusing convertView, getExView builds
 * a fresh view per position and keeps it in two parallel lists, one of positions and one of views,
 * so a position seen again gets its earlier view back unchanged. The cache drops its oldest entry
 * first to stay bounded. clear() empties it together with the data, because cached views are keyed
 * only by position and would otherwise keep showing old products.
 */
package com.prirator.yohobuy.sale.adpter;

import android.content.Context;
import android.graphics.Paint;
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
import com.prirator.yohobuy.publicmodel.Product;
import com.prirator.yohobuy.utils.FormatUtil;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.ProductTagsView;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.ArrayList;
import java.util.List;

public class SaleGoodsAdapter extends AbstractBaseAdapter<Product> {

    private String mTagsFilter;
    private String mProductTotalNum;
    private String mParam;
    private int mImageWidth;
    private int mImageHeight;
    private int textColorBlack;
    private int textColorPriceRed;
    private int itemHeight;
    private RelativeLayout.LayoutParams lp;
    private AbsListView.LayoutParams layoutParams;
    private ItemClickListener listener;
    /**
     * Once more than ten positions are cached, the oldest is dropped before adding, so up to
     * eleven views are held at once.
     */
    private final int MAX_CACHE_VIEW_COUNT = 10;
    /**
     * Parallel to lstView: the view for lstPosition.get(i) is lstView.get(i), so both lists must
     * always be changed together.
     */
    private List<Integer> lstPosition = new ArrayList<Integer>();
    private List<View> lstView = new ArrayList<View>();

    public SaleGoodsAdapter(Context context, int imageWidth, int imageHeight) {
        super(context);
        this.textColorBlack = mContext.getResources().getColor(R.color.black);
        this.textColorPriceRed = mContext.getResources().getColor(R.color.red);
        this.mImageWidth = imageWidth;
        this.mImageHeight = imageHeight;
        // Reads mImageHeight, so it has to run after the assignments above.
        itemHeight = getHeight();
        layoutParams = new AbsListView.LayoutParams(mImageWidth, itemHeight);
        lp = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
    }

    public SaleGoodsAdapter(Context context) {
        super(context);
        this.textColorBlack = mContext.getResources().getColor(R.color.black);
        this.textColorPriceRed = mContext.getResources().getColor(R.color.red);
    }

    /**
     * Adds to the image height these dimension resources in pixels: the tips height three times in
     * total, the bottom margin, the state row and margin16dp; the cast truncates any fraction.
     */
    private int getHeight() {
        return (int) (mImageHeight + getPiex(R.dimen.mayLike_goodsStateTips_height)
                + getPiex(R.dimen.mayLike_goodsStateTips_height) * 2 + getPiex(R.dimen.margin_normal_bottom) + getPiex(R.dimen.mayLike_goods_state_height) + getPiex(R.dimen.margin16dp));
    }

    /**
     * Takes a dimension resource id and returns its size in pixels for the current display.
     */
    private float getPiex(int dp) {
        return mContext.getResources().getDimension(dp);
    }

    private void setTagImageViews(List<String> urlList, ViewGroup viewGroup) {
        viewGroup.addView(new ProductTagsView(mContext, urlList, "is_soon_sold_out"));
    }

    @Override
    public void clear() {
        mList.clear();
        lstPosition.clear();
        lstView.clear();
        this.notifyDataSetChanged();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected View getExView(final int position, View convertView, ViewGroup container) {
        // 每10个为一组，循环覆盖
        View cacheView;
        // Position not cached yet: trim the cache if it is over the limit, then build and fill a
        // new view.
        if (!lstPosition.contains(position)) {
            if (lstPosition.size() > MAX_CACHE_VIEW_COUNT) {
                lstPosition.remove(0);
                lstView.remove(0);
            }

            cacheView = View.inflate(mContext, R.layout.item_sale_goods, null);

            YohobuyImageView goodsImg = (YohobuyImageView) this.findView(cacheView,
                    R.id.homeMayLikeGoods_item_imageView_preview);
            TextView textView_goodsName = (TextView) this.findView(cacheView,
                    R.id.homeMayLikeGoods_item_textView_goodsName);
            TextView textView_salePrice = (TextView) this.findView(cacheView,
                    R.id.homeMayLikeGoods_item_textView_salePrice);
            TextView textView_originalPrice = (TextView) this.findView(cacheView,
                    R.id.homeMayLikeGoods_item_textView_originalPrice);
            ImageView state = (ImageView) this.findView(cacheView,
                    R.id.homeMayLikeGoods_layout_goodsStateTips_container);
            ImageView stateNew = (ImageView) this.findView(cacheView,
                    R.id.homeMayLikeGoods_layout_goodsStateTips_container_new);
            LinearLayout containerTop = (LinearLayout) this.findView(cacheView,
                    R.id.homeMayLikeGoods_layout_goodsStateTips_containerTop);

            Product product = mList.get(position);
            goodsImg.setLayoutParams(lp);
            // The image is requested at half the view's width and height.
            goodsImg.requestImageURI(ImageUrlUtil.getImageUrl(product.getPic_url(), mImageWidth / 2,
                    mImageHeight / 2));
            textView_goodsName.setText(product.getProduct_name());
            textView_salePrice.setText(FormatUtil.formatPriceDisplay(product.getSales_price()));
            // A market price that is present and differs from the sale price marks the item as
            // discounted, turning the sale price red and showing the market price; otherwise the
            // market price is hidden and the sale price stays black.
            if (!TextUtils.isEmpty(product.getMarket_price())
                    && !product.getSales_price().equals(product.getMarket_price())) {
                textView_salePrice.setTextColor(textColorPriceRed);
                textView_originalPrice.setVisibility(View.VISIBLE);
                textView_originalPrice.setText(FormatUtil.formatPriceDisplay(product.getMarket_price()));
            } else {
                textView_originalPrice.setVisibility(View.GONE);
                textView_salePrice.setTextColor(textColorBlack);
            }
            // setFlags replaces all paint flags, so anti-aliasing is turned back on right after
            // the strike-through is set.
            textView_originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            textView_originalPrice.getPaint().setAntiAlias(true);// 抗锯齿
            containerTop.removeAllViews();
            // Both state markers start hidden and are shown only for their matching entry in the
            // product's label tags.
            state.setVisibility(View.GONE);
            stateNew.setVisibility(View.GONE);
            List<String> urlList = product.getLabelTags();
            if (urlList != null) {
                if (urlList.contains("is_soon_sold_out")) {
                    state.setVisibility(View.VISIBLE);
                }
                if (urlList.contains("is_solded")) {
                    stateNew.setVisibility(View.VISIBLE);
                }
                // The whole tag list, not just the state tags, goes to ProductTagsView, which is
                // added to the top container.
                setTagImageViews(urlList, containerTop);
            }

            cacheView.setLayoutParams(layoutParams);
            lstPosition.add(position);
            lstView.add(cacheView);
        } else {
            // A cached view is returned as built and is not rebound, even if the product at this
            // position has changed.
            cacheView = lstView.get(lstPosition.indexOf(position));
        }
        return cacheView;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener {
        public void onProClick(int position, String productId, String proName);
    }

    public void setProductTotalNum(String productTotalNum) {
        this.mProductTotalNum = productTotalNum;
    }
}

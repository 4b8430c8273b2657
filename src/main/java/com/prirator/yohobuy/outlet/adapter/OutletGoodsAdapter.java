/*
 * Builds the product rows of the outlet goods list: a product image, name, sale price, a
 * struck-through market price when it differs, and at most one stock badge. getExView ignores
 * convertView and keeps its own cache of inflated rows, keyed by position in two index-aligned
 * lists. A position that is already cached gets its stored row back unchanged. Row and image sizes
 * come from the three-argument constructor, which derives the row height from the image height
 * plus dimension resources. Call ClearCache when the product list changes, or cached positions
 * keep showing their old product.
 */
package com.prirator.yohobuy.outlet.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.base.AbstractBaseAdapter;
import com.prirator.yohobuy.publicmodel.Product;
import com.prirator.yohobuy.utils.FormatUtil;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.ArrayList;
import java.util.List;

public class OutletGoodsAdapter extends AbstractBaseAdapter<Product> {
    /**
     * Size applied to every inflated row. It is null with the one-argument constructor, so rows
     * then keep the layout's own size.
     */
    private AbsListView.LayoutParams layoutParams;
    /**
     * Size applied to the product image view: the image width and height given to the constructor.
     */
    private RelativeLayout.LayoutParams lp;
    private int itemHeight;
    /**
     * Positions of cached rows, oldest first. Entry i pairs with the view at index i of lstView.
     */
    private List<Integer> lstPosition = new ArrayList<>();
    private List<View> lstView = new ArrayList<>();
    /**
     * Eviction only starts once more than this many rows are cached, so the cache holds up to 21
     * rows. At 21 entries, the next miss drops the oldest before adding one.
     */
    private final int MAX_CACHE_VIEW_COUNT = 20;
    private int mImageWidth;
    private int mImageHeight;
    private int textColorBlack;
    private int textColorPriceRed;

    /**
     * With this constructor the image size stays 0 and both layout-param fields stay null.
     */
    public OutletGoodsAdapter(Context context) {
        super(context);
        textColorBlack = mContext.getResources().getColor(R.color.black);
        textColorPriceRed = mContext.getResources().getColor(R.color.red);
    }

    public OutletGoodsAdapter(Context context, int imageWidth, int imageHeight)
    {
        super(context);
        textColorBlack = mContext.getResources().getColor(R.color.black);
        textColorPriceRed = mContext.getResources().getColor(R.color.red);
        mImageWidth = imageWidth;
        mImageHeight = imageHeight;
        // Must run after mImageHeight is set, because getHeight reads it.
        itemHeight = getHeight();
        layoutParams = new AbsListView.LayoutParams(imageWidth,itemHeight);
        lp = new RelativeLayout.LayoutParams(
                mImageWidth, mImageHeight);
    }

    private int getHeight()
    {
        // Image height plus three times the state-tips height plus the bottom margin and state
        // height, each in pixels. For example 300 + 3×20 + 10 + 30 = 400, with any fraction
        // dropped by the cast.
        return (int)(mImageHeight
                + getPiex(R.dimen.mayLike_goodsStateTips_height)
                + getPiex(R.dimen.mayLike_goodsStateTips_height)*2
                + getPiex(R.dimen.margin_normal_bottom)
                + getPiex(R.dimen.mayLike_goods_state_height));
    }

    /**
     * Resolves a dimension resource to a pixel value for the current display, as a float.
     */
    private float getPiex(int resId)
    {
        return mContext.getResources().getDimension(resId);
    }

    /**
     * Empties both lists, so the next request for each position inflates and binds a fresh row.
     */
    public void ClearCache()
    {
        lstPosition.clear();
        lstView.clear();
    }

    @Override
    protected View getExView(int position, View cvertview, ViewGroup parent) {

        View view;
        if(!lstPosition.contains(position))
        {
            // Removes the oldest entry from both lists together, which keeps them index-aligned.
            if (lstPosition.size()>MAX_CACHE_VIEW_COUNT)
            {
                lstPosition.remove(0);
                lstView.remove(0);
            }
            view = View.inflate(
                    mContext, R.layout.outlet_goods_list_item, null);
            YohobuyImageView yohoobuyImageView = (YohobuyImageView) findView(
                    view, R.id.outlet_item_imageView_preview);
            ImageView comingImageView = (ImageView) findView(view,R.id.outlet_goodsStateTips_container);
            ImageView soldOutImageView = (ImageView) findView(view,R.id.outlet_goodsStateTips_All_outcontainer);
            TextView tvwGoodsName = (TextView) findView(view,
                    R.id.outlet_item_textView_goodsName);
            TextView tvwSalePrice = (TextView) findView(view,
                    R.id.outlet_item_textView_salePrice);
            TextView tvwOriginalPrice = (TextView) findView(
                    view,
                    R.id.outlet_item_textView_originalPrice);

            Product goods = mList.get(position);
            if (lp != null) {
                yohoobuyImageView.setLayoutParams(lp);
            }
            // Asks for the image at half the display size using integer division, so a 301 by 400
            // image requests 150 by 200.
            yohoobuyImageView.requestImageURI(ImageUrlUtil.getImageUrl(goods.getPic_url(),mImageWidth/2,mImageHeight/2));
            tvwGoodsName.setText(goods.getProduct_name());

            tvwSalePrice.setText(FormatUtil.formatPriceDisplay(goods.getSales_price()));
            // The market price is shown, and the sale price turned red, only when a market price
            // is present and its raw text differs from the sale price. If both are "99", it stays
            // hidden. The strike-through below uses setFlags, which replaces all paint flags, so
            // anti-aliasing has to be set again after it.
            if (!TextUtils.isEmpty(goods.getMarket_price()) && !goods.getSales_price().equals(goods.getMarket_price())) {
                tvwSalePrice.setTextColor(textColorPriceRed);
                tvwOriginalPrice.setVisibility(View.VISIBLE);
                tvwOriginalPrice.setText(FormatUtil.formatPriceDisplay(goods.getMarket_price()));
            } else {
                tvwOriginalPrice.setVisibility(View.GONE);
                tvwSalePrice.setTextColor(textColorBlack);
            }
            // 给原价中间加上横线
            tvwOriginalPrice.getPaint().setFlags(
                    Paint.STRIKE_THRU_TEXT_FLAG);
            // 抗锯齿
            tvwOriginalPrice.getPaint().setAntiAlias(true);
            List<String> labelTags = goods.getLabelTags();
            // Both badges are hidden first. If the tags hold both labels, the soon-sold-out badge
            // wins and the sold-out one stays hidden.
            soldOutImageView.setVisibility(View.GONE);
            comingImageView.setVisibility(View.GONE);
            if(labelTags != null){
                if(labelTags.contains("is_soon_sold_out")){
                    comingImageView.setVisibility(View.VISIBLE);
                }else if(labelTags.contains("is_solded")){
                    soldOutImageView.setVisibility(View.VISIBLE);
                }
            }
            if (layoutParams != null) {
                view.setLayoutParams(layoutParams);
            }
            // Appends to both lists at once, so index i still pairs a position with its row.
            lstPosition.add(position);
            lstView.add(view);
        }else{
            // A cache hit returns the row exactly as bound earlier, with no rebinding.
            view = lstView.get(lstPosition.indexOf(position));
        }

        return view;
    }
}

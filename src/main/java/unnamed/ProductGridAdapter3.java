/*
 * Builds fixed-size product grid cells showing an image, a name, the sale price, a struck-through
 * market price when it differs, and a soon-sold-out or sold-out tag. Each built view is kept in
 * two parallel lists keyed by adapter position and handed back unchanged on later requests, so new
 * data at a cached position shows only after clearCache. The image takes the width and height
 * given to the constructor, and the cell height adds fixed dimension resources below it.
 */
package unnamed;

import com.prirator.R;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.yohobuy.base.BaseListAdapter;
import com.prirator.yohobuy.publicmodel.Product;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.FormatUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表适配器
 */
public class ProductGridAdapter3 extends BaseListAdapter<Product> {
    // 原价颜色
    private int normalTextColor;
    // 特价和原价不同时的价格颜色（高亮）
    private int highlightTextColor;
    // 宽度
    private int itemWidth;
    // 高度
    private int itemHeight;
    // 总高度
    private int itemTotalHeight;
    // GridView Layout属性
    private AbsListView.LayoutParams gridLayoutParams;
    // 图片的Layout属性
    private RelativeLayout.LayoutParams imageLayoutParams;
    // 缓存View
    private final int maxCacheSize = 20;
    /**
     * cachedPositions and cachedViews stay parallel, index i of one matching index i of the other,
     * so every add or remove must touch both.
     */
    private List<Integer> cachedPositions = new ArrayList<>();
    private List<View> cachedViews = new ArrayList<>();

    public ProductGridAdapter3(Context context, int itemWidth, int itemHeight) {
        super(context);
        this.normalTextColor = context.getResources().getColor(R.color.color_999999);
        this.highlightTextColor = context.getResources().getColor(R.color.color_cd0587);
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.itemTotalHeight = computeItemHeight();
        this.gridLayoutParams = new AbsListView.LayoutParams(itemWidth, itemTotalHeight);
        this.imageLayoutParams = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
    }

    public void clearCache() {
        this.cachedPositions.clear();
        this.cachedViews.clear();
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        View view;
        if (!cachedPositions.contains(position)) {
            // The oldest entry is dropped only once more than maxCacheSize entries exist, so the
            // lists can hold up to 21 views.
            if (cachedPositions.size() > maxCacheSize) {
                cachedPositions.remove(0);
                cachedViews.remove(0);
            }
            // convertView is never reused; each uncached position inflates a fresh layout.
            view = View.inflate(context, R.layout.product_grid_item_3, null);
            YohobuyImageView imgView = (YohobuyImageView) findView(view, R.id.product_grid_img);
            ImageView tagComeSoon = (ImageView) findView(view, R.id.label_comesoon);
            ImageView tagOver = (ImageView) findView(view, R.id.label_over);
            TextView tvTitle = (TextView) findView(view, R.id.product_title);
            TextView tvPrice = (TextView) findView(view, R.id.product_price);
            TextView tvOldPrice = (TextView) findView(view, R.id.product_price_old);
            Product product = items.get(position);
            imgView.setLayoutParams(imageLayoutParams);
            // The image is requested at half the cell size; e.g. a 300 by 400 item asks for 150 by
            // 200.
            imgView.setImageUrl(ImageUrlUtil.getImageUrl(product.getPic_url(), itemWidth / 2, itemHeight / 2));
            // 名字
            tvTitle.setText(product.getProduct_name());
            //  价格
            tvPrice.setText(FormatUtil.formatPriceDisplay(product.getSales_price()));
            // 是否有特价
            if (!TextUtils.isEmpty(product.getMarket_price()) && !product.getSales_price().equals(product.getMarket_price())) {
                // Reached only when a market price is present and its string differs from the sale
                // price string; an equal or empty market price takes the else branch and hides the
                // old price.
                tvPrice.setTextColor(highlightTextColor);
                tvOldPrice.setVisibility(View.VISIBLE);
                tvOldPrice.setText(FormatUtil.formatPriceDisplay(product.getMarket_price()));
            } else {
                tvOldPrice.setVisibility(View.GONE);
                tvPrice.setTextColor(normalTextColor);
            }
            // 原价的删除线
            tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tvOldPrice.getPaint().setAntiAlias(true);
            // 显示标签
            List<String> labelTags = product.getLabelTags();
            // Both tags are hidden first, and soon-sold-out wins over sold-out when both labels
            // are present, so at most one tag shows.
            tagOver.setVisibility(View.GONE);
            tagComeSoon.setVisibility(View.GONE);
            if(labelTags != null){
                if(labelTags.contains("is_soon_sold_out")){
                    tagComeSoon.setVisibility(View.VISIBLE);
                }else if(labelTags.contains("is_solded")){
                    tagOver.setVisibility(View.VISIBLE);
                }
            }
            view.setLayoutParams(gridLayoutParams);
            cachedPositions.add(position);
            cachedViews.add(view);
        } else {
            // A cached position returns its stored view as is, ignoring convertView and any newer
            // item data.
            view = cachedViews.get(cachedPositions.indexOf(position));
        }
        return view;

    }

    /**
     * Adds the image height, three product_grid_item_div values (one taken once and one doubled)
     * and two text top margins; e.g. 400 + 3*8 + 10 + 6 = 440 pixels, truncated to int.
     */
    private int computeItemHeight() {
        return (int) (itemHeight + getDimension(R.dimen.product_grid_item_div) + getDimension(R.dimen.product_grid_item_div) * 2 + getDimension(R.dimen.product_grid_item_text1_marginTop) + getDimension(R.dimen.product_grid_item_text2_marginTop));
    }

    private float getDimension(int res) {
        return context.getResources().getDimension(res);
    }
}

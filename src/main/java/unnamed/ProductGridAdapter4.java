/*
 * Renders products as fixed-size grid cells, computing the row height once from the image height
 * and dimension resources. Each position's cell is inflated and filled once, then kept in a small
 * cache made of two parallel lists, cachedPositions and cachedViews, whose indexes match. Later
 * requests for that position return the cached view and ignore convertView. clearItems empties the
 * items and both caches together, so cells built for old data are not returned after a clear.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.yohobuy.base.BaseListAdapter;
import com.prirator.yohobuy.publicmodel.Product;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.FormatUtil;
import com.prirator.yohobuy.utils.ProductTagView;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.ArrayList;
import java.util.List;

public class ProductGridAdapter4 extends BaseListAdapter<Product> {

    /**
     * Eviction runs only when more than this many positions are cached, so the cache grows to 11
     * views. From then on, each new position drops the oldest entry and adds one.
     */
    private final int maxCacheSize = 10;
    private int normalPriceColor;
    private int salePriceColor;
    private int itemWidth;
    private int itemHeight;
    private int rowHeight;
    private AbsListView.LayoutParams itemLayoutParams;
    private RelativeLayout.LayoutParams imageLayoutParams;
    /**
     * Parallel to cachedViews: the view for cachedPositions.get(i) is cachedViews.get(i), so both
     * lists must be added to and removed from together.
     */
    private List<Integer> cachedPositions = new ArrayList<Integer>();
    private List<View> cachedViews = new ArrayList<View>();

    public ProductGridAdapter4(Context context, int width, int height) {
        super(context);
        normalPriceColor = context.getResources().getColor(
                R.color.product_grid_normal_price);
        salePriceColor = context.getResources().getColor(
                R.color.product_grid_sale_price);
        itemWidth = width;
        itemHeight = height;

        // Computed after itemHeight is set, because the sum starts from it.
        rowHeight = computeRowHeight();

        itemLayoutParams = new AbsListView.LayoutParams(itemWidth, rowHeight);
        imageLayoutParams = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
    }

    @Override
    public void clearItems() {
        items.clear();
        cachedPositions.clear();
        cachedViews.clear();

        notifyDataSetChanged();
    }

    /**
     * Sums the image height, three bottom margins, the picture margin, the price top margin and
     * the bottom bar height, then truncates to int. For example, itemHeight 300 with margins 10, 5
     * and 8 and a bar of 40 gives 300+30+5+8+40 = 383.
     */
    private int computeRowHeight() {
        float height = itemHeight + getDimen(R.dimen.theme_product_marginBottom)
                + getDimen(R.dimen.theme_product_marginBottom) * 2
                + getDimen(R.dimen.theme_product_picMargin) + getDimen(R.dimen.theme_product_priceMarginTop)
                + getDimen(R.dimen.product_grid_bottom_height);
        return (int) height;
    }

    private float getDimen(int id) {
        return context.getResources().getDimension(id);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // item views are cached by position; the oldest one is dropped once the cache is full
        if (!cachedPositions.contains(position)) {
            if (cachedPositions.size() > maxCacheSize) {
                cachedPositions.remove(0);
                cachedViews.remove(0);
            }
            view = View.inflate(context, R.layout.product_list_grid_v1_item,
                    null);
            YohobuyImageView productImage = (YohobuyImageView) findView(
                    view, R.id.my_favourite_item_img);
            TextView name = (TextView) findView(
                    view, R.id.my_favourite_item_desc);
            TextView salesPrice = (TextView) findView(
                    view, R.id.my_favourite_item_sales_price);
            TextView marketPrice = (TextView) findView(
                    view, R.id.my_favourite_item_market_price);
            //抢购中角标和抢光角标
            ImageView isGoingSolded = (ImageView) findView(
                    view, R.id.fav_item_is_going_solded);
            ImageView isSolded = (ImageView) findView(
                    view, R.id.fav_item_is_solded);
            LinearLayout labelTags = (LinearLayout) findView(
                    view, R.id.fav_item_content);

            // Data is bound only when the view is first built. A cached view keeps the values of
            // whichever product was at this position at that time.
            final Product product = items.get(position);

            // 设置列表 商品图片 宽 高
            productImage.setLayoutParams(imageLayoutParams);

            // 设置商品图片
            String url = ImageUrlUtil.getImageUrl(product.getPic_url(),
                    itemWidth / 2, itemHeight / 2);
            productImage.setImageUrl(url);
            // 商品名称
            name.setText(product.getProduct_name());

            // 商品价格
            salesPrice.setText(FormatUtil.formatPriceDisplay(product.getSales_price()));

            // The market price is shown only when it is present and differs from the sales price;
            // in that case the sales price switches to the sale color.
            if (!TextUtils.isEmpty(product.getMarket_price())
                    && !product.getSales_price().equals(product.getMarket_price())) {
                salesPrice.setTextColor(salePriceColor);
                marketPrice.setVisibility(View.VISIBLE);
                marketPrice.setText((FormatUtil.formatPriceDisplay(product.getMarket_price())));
            } else {
                marketPrice.setVisibility(View.GONE);
                salesPrice.setTextColor(normalPriceColor);
            }

            // 市场价
            marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // setFlags replaces every paint flag with strike-through alone, so anti-aliasing has
            // to be switched back on here.
            marketPrice.getPaint().setAntiAlias(true);

            // Tags are cleared and both badges start hidden; only the is_soon_sold_out and
            // is_solded tags turn their badges on.
            labelTags.removeAllViews();
            isSolded.setVisibility(View.GONE);
            isGoingSolded.setVisibility(View.GONE);
            List<String> labelList = product.getLabelTags();
            if (labelList != null) {
                if (labelList.contains("is_soon_sold_out")) {
                    isGoingSolded.setVisibility(View.VISIBLE);
                }
                if (labelList.contains("is_solded")) {
                    isSolded.setVisibility(View.VISIBLE);
                }
                addLabelTags(labelList, labelTags);
            }

            view.setLayoutParams(itemLayoutParams);
            cachedPositions.add(position);
            cachedViews.add(view);
        } else {
            // Each position appears at most once in the cache, so indexOf finds the single
            // matching view.
            int index = cachedPositions.indexOf(position);
            view = cachedViews.get(index);
        }
        return view;
    }

    private void addLabelTags(List<String> tags, ViewGroup container) {
        // Receives the full tag list together with the is_soon_sold_out tag name.
        ProductTagView tagView = new ProductTagView(context, tags, "is_soon_sold_out");
        container.addView(tagView);
    }

}

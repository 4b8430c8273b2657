/*
 * Shows product cards in a list-adapter grid. Each cell shows a sized image, name, final price, an
 * optional struck-through original price, a country tag, a limited badge and an out-of-stock icon.
 * The constructor fixes the image size and resolves the two price colors once, and addItems
 * appends further products and refreshes the grid. getItemView reuses cell views through a holder
 * stored in the tag and rebinds every field, clearing the tag container first.
 */
package unnamed;

import com.prirator.R;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseListAdapter;
import com.prirator.yohobuy.utils.DensityUtils;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.List;

public class ProductGridAdapter extends BaseListAdapter<ProductInfo2> {

    private int itemWidth, itemHeight;
    private int itemSpacing;
    private int normalPriceColor, highlightPriceColor;


    @Override
    public void addItems(List<ProductInfo2> items) {
        if (items != null) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public ProductGridAdapter(Context context, int itemWidth, int itemHeight) {
        super(context);

        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;

        itemSpacing = context.getResources().getDimensionPixelOffset(R.dimen.product_grid_spacing);
        // The price colors are resolved once here: normal when the original price is absent or
        // equal to the final price, highlight when they differ.
        normalPriceColor = this.context.getResources().getColor(R.color.price_content);
        highlightPriceColor = this.context.getResources().getColor(R.color.sales_price_color);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        final GridItemHolder holder;
        if (convertView == null) {
            holder = new GridItemHolder();
            convertView = View.inflate(context, R.layout.product_list_item, null);
            holder.image = (YohobuyImageView) findView(convertView, R.id.product_image);
            holder.nameText = (TextView) findView(convertView, R.id.product_name);
            holder.finalPriceText = (TextView) findView(convertView, R.id.price);
            holder.originPriceText = (TextView) findView(convertView, R.id.origin_price);
            holder.promoIcon = (ImageView)findView(convertView,R.id.promotion_icon);
            holder.stockIcon = (ImageView)findView(convertView,R.id.out_stock_icon);
            holder.tagContainer = (LinearLayout) findView(convertView, R.id.tag_container);
            convertView.setTag(holder);
        } else {
            holder = (GridItemHolder) convertView.getTag();
        }

        final ProductInfo2 item = items.get(position);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
        holder.image.setLayoutParams(params);
        // The image view gets the full item size but the URL asks for half of it; for example, a
        // 300 by 400 item yields a 150 by 200 request.
        holder.image.setImageUrl(ImageUrlUtil.getImageUrl(item.getDefault_images(), itemWidth/2, itemHeight/2));

        holder.nameText.setText(item.getProduct_name());
        holder.finalPriceText.setText(item.getFormart_final_price());
        // The original price shows only when it is non-empty and differs from the final price as a
        // string. Final 199 with original 299 shows both, with the final price in the highlight
        // color; equal strings hide the original.
        if (TextUtils.isEmpty(item.getFormart_orign_price()) || item.getFormart_final_price().equals(item.getFormart_orign_price())) {
            holder.originPriceText.setVisibility(View.GONE);
            holder.finalPriceText.setTextColor(normalPriceColor);
        } else {
            holder.finalPriceText.setTextColor(highlightPriceColor);
            holder.originPriceText.setVisibility(View.VISIBLE);
            holder.originPriceText.setText(item.getFormart_orign_price());
        }
        // setFlags replaces all paint flags, which drops anti-aliasing, so it is turned back on in
        // the next call.
        holder.originPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.originPriceText.getPaint().setAntiAlias(true);

        // Tag views are added on every bind, so the container is cleared first to keep badges from
        // a recycled cell from piling up.
        holder.tagContainer.removeAllViews();

        holder.promoIcon.setVisibility(View.GONE);

        if (context != null) {
            holder.tagContainer.addView(Utils.createCountryTag(context, item.getCountry_name(), item.getIs_plane()));
        }

        if (item.isIs_limited()) {
            holder.tagContainer.addView(createLimitedBadge());
        }
        // Only the exact value N shows the out-of-stock icon; null or any other value hides it.
        if("N".equals(item.getIs_stock())){
            holder.stockIcon.setVisibility(View.VISIBLE);
        }else{
            holder.stockIcon.setVisibility(View.GONE);
        }


        // item height
        int height = (YohoBuyApplicationLike.SCREEN_W - (int)(30.0F * YohoBuyApplicationLike.DENSITY)) / 3 * 2;
        // The height above is two thirds of the screen width less 30 dp, with the integer division
        // done first. A 1080-pixel screen at density 3 gives (1080 - 90) / 3 * 2 = 660 pixels, and
        // 78 dp is added here.
        height += SystemUtils.dp2px(context, 78); // extra height
        // The whole cell is forced to this height, which overrides the height from the inflated
        // layout.
        convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));

        return convertView;
    }

    /**
     * Builds a new badge on each call: 18 dp tall, with a 1 dp left margin, centered vertically in
     * the tag row.
     */
    private ImageView createLimitedBadge()
    {
        ImageView image = new ImageView(context);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                SystemUtils.dp2px(context, 18));
        layoutParams.setMargins(SystemUtils.dp2px(context, 1), 0, 0, 0);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;

        image.setLayoutParams(layoutParams);
        image.setImageResource(R.drawable.item_cutprice);

        return image;
    }


    private static class GridItemHolder {
        public YohobuyImageView image;
        public TextView nameText;
        public TextView finalPriceText;
        public TextView originPriceText;
        public LinearLayout tagContainer;
        public ImageView promoIcon;
        private ImageView stockIcon;
    }

}

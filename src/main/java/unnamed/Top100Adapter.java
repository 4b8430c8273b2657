/*
 * RecyclerView adapter for a ranked product list. It shows each product's rank (position + 1),
 * image, name, optional sales phrase and prices. A click sends two tracking events and then opens
 * ProductDetailActivity with the product's ID and SKN.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.react.R;
import com.prirator.yohobuy.product.ui.ProductDetailActivity;
import com.prirator.yohobuy.publicmodel.Product;
import com.prirator.yohobuy.utils.FormatUtils;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.FormatUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.List;

public class Top100Adapter extends RecyclerView.Adapter {

    private List<Product> items;
    private Context context;
    private String tabId;
    /**
     * Zero-based. It is reported as categoryNum + 1 in the click event.
     */
    public int categoryNum;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindView((Top100ViewHolder)holder, position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public Top100Adapter(Context context, List<com.prirator.yohobuy.publicmodel.Product> items, int categoryNum, String tabId) {
        this.context = context;
        this.items = items;
        this.categoryNum = categoryNum;
        this.tabId = tabId;
    }

    public Top100ViewHolder createHolder(final ViewGroup parent, int viewType) {

        View root = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_product_top100, parent, false);
        Top100ViewHolder holder = new Top100ViewHolder(root);
        return holder;
    }

    public void bindView(final Top100ViewHolder holder, final int position) {

        // The image is always requested at 150×200, whatever the screen size.
        holder.image.setImageUrl(ImageUrlUtil.getImageUrl(items.get(position).getDefault_images(), 150, 200));
        // Ranks 1–10 (positions 0–9) get a different background from the rest.
        if (position >= 0 && position < 10) {
            holder.rank.setBackgroundResource(R.drawable.top100_rank_background_2);
        } else {
            holder.rank.setBackgroundResource(R.drawable.top100_rank_background);
        }
        // Concatenating with "" passes a String. setText(int) would treat the number as a resource
        // id.
        holder.rank.setText("" + (position + 1));

        holder.productName.setText(items.get(position).getProduct_name());

        String phrase = items.get(position).getSales_phrase();
        if (TextUtils.isEmpty(phrase)) {
            holder.salesPhrase.setVisibility(View.GONE);
        } else {
            holder.salesPhrase.setVisibility(View.VISIBLE);
            holder.salesPhrase.setText(phrase);
        }

        holder.salesPrice.setText(FormatUtil.formatPriceDisplay(items.get(position).getSales_price()));

        // The market price shows only when it is non-empty and differs from the sales price as a
        // string. For example, sales "80" and market "100" shows 100 struck through, with 80 in
        // red. The sales price must be non-null here.
        if (!TextUtils.isEmpty(items.get(position).getMarket_price())
                && !items.get(position).getSales_price().equals(items.get(position).getMarket_price())) {
            holder.marketPrice.setVisibility(View.VISIBLE);
            // The strike-through flag is ORed onto the existing paint flags, so anti-aliasing and
            // any other flags are kept.
            holder.marketPrice.getPaint().setFlags(holder.marketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.marketPrice.setText(FormatUtil.formatPriceDisplay(items.get(position).getMarket_price()));
            holder.salesPrice.setTextColor(Color.RED);
        } else {
            holder.marketPrice.setVisibility(View.GONE);
            holder.salesPrice.setTextColor(Color.BLACK);
        }

        // position is captured at bind time, so the click reads whichever item is at that index
        // when it happens.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击
                EventTracker.reportEventWithParams(context, "YB_GDS_TOP100_BAN_LIST", new Object[] {
                            "CAT_NUM", categoryNum + 1, //品类id, 从1开始
                            "PRD_ID", FormatUtils.parseIntOr(items.get(position).getProduct_id(), 1), //商品id
                            "PRD_NUM", position + 1}); //商品在二级页的位置

                EventTracker.reportEventWithParams(context, "YB_NEW_PRODUCT_TOP_GOODS_LIST_C", new Object[] {
                        "TAB_ID", tabId,
                        "PRD_NUM", position + 1,
                        "PRD_ID", FormatUtils.parseIntOr(items.get(position).getProduct_id(), 1)});

                Bundle mBundle = new Bundle();
                Intent intent = new Intent();
                // The detail screen receives the product's ID and SKN under the keys "ProductID"
                // and "ProductSKN".
                mBundle.putString("ProductID", items.get(position).getProduct_id());
                mBundle.putString("ProductSKN", items.get(position).getProduct_skn());
                intent.setClass(context, ProductDetailActivity.class);
                intent.putExtras(mBundle);
                context.startActivity(intent);
            }
        });

    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setItems(List<com.prirator.yohobuy.publicmodel.Product> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    class Top100ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout container;
        YohobuyImageView image;
        TextView rank;
        TextView productName;
        TextView salesPhrase, salesPrice, marketPrice;

        public Top100ViewHolder(View itemView) {
            super(itemView);
            image = (YohobuyImageView) itemView.findViewById(R.id.image);
            rank = (TextView) itemView.findViewById(R.id.rank);
            productName = (TextView) itemView.findViewById(R.id.product_name);
            salesPhrase = (TextView) itemView.findViewById(R.id.sales_phrase);
            salesPrice = (TextView) itemView.findViewById(R.id.sales_price);
            marketPrice = (TextView) itemView.findViewById(R.id.market_price);
            container = (LinearLayout) itemView.findViewById(R.id.top100_container);
        }

    }
}

/*
 * A RecyclerView form of the product card list. onCreateViewHolder inflates product_list_item into
 * a ProductItemHolder, and onBindViewHolder fills it from the product at that position. The price,
 * tag, badge and stock rules are the same as in ProductGridAdapter. Products accumulate through
 * addItems, which appends and refreshes the whole list. Tapping a card's container opens product
 * detail through ProductNavigator with the product id, the SKN and a Y or N global flag.
 */
package unnamed;

import com.prirator.R;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.yohobuy.utils.DensityUtils;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.LinkedList;
import java.util.List;

public class ProductListAdapter extends RecyclerView.Adapter {

    /**
     * The list only grows: addItems appends and nothing removes, so a position bound earlier still
     * points at the same product.
     */
    private final List<ProductInfo2> items = new LinkedList<>();

    private int itemWidth, itemHeight;
    private Context context;
    private int normalPriceColor, highlightPriceColor;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns ProductItemHolder instances.
        bindItem((ProductItemHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public ProductListAdapter(Context context, int itemWidth, int itemHeight) {
        this.context=context;
        // The colors are read through the context right away, so the context must be non-null.
        normalPriceColor = this.context.getResources().getColor(R.color.price_content);
        highlightPriceColor = this.context.getResources().getColor(R.color.sales_price_color);

        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }

    public ProductItemHolder createItemHolder(ViewGroup parent, int viewType){
        // Inflated against the parent without attaching, so the root's XML layout params are kept
        // and RecyclerView adds the view itself.
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_list_item, parent, false);
        ProductItemHolder holder = new ProductItemHolder(convertView);
        return holder;
    }

    public void bindItem(ProductItemHolder holder,final int position){

        ProductInfo2 item = items.get(position);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
        holder.productImage.setLayoutParams(params);
        // Half the view size is requested; for example, a 360 by 480 item asks for a 180 by 240
        // image.
        String imageUrl = ImageUrlUtil.getImageUrl(item.getDefault_images(), itemWidth / 2, itemHeight / 2);
        holder.productImage.setImageUrl(imageUrl);
        holder.nameText.setText(item.getProduct_name());
        holder.finalPriceText.setText(item.getFormart_final_price());
        // Same rule as the grid: the original price shows, and the final price is highlighted,
        // only when the original is non-empty and not equal to the final price.
        if (TextUtils.isEmpty(item.getFormart_orign_price()) || item.getFormart_final_price().equals(item.getFormart_orign_price())) {
            holder.originPriceText.setVisibility(View.GONE);
            holder.finalPriceText.setTextColor(normalPriceColor);
        } else {
            holder.finalPriceText.setTextColor(highlightPriceColor);
            holder.originPriceText.setVisibility(View.VISIBLE);
            holder.originPriceText.setText(item.getFormart_orign_price());
        }
        // setFlags overwrites every paint flag, so anti-aliasing is restored right after.
        holder.originPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.originPriceText.getPaint().setAntiAlias(true);

        // The country tag and badge are added on each bind, so earlier ones are removed first.
        holder.tagContainer.removeAllViews();

        LinearLayout.LayoutParams layoutParams;

        holder.promoIcon.setVisibility(View.GONE);


        // Positions 0 and 1 give the tag row a 16 dp top margin, and every other position resets
        // it to 0. The reset matters because a recycled holder may have been bound at position 0
        // or 1 before. The casts need the tag container to sit inside a LinearLayout.
        if(position == 0||position == 1){
            layoutParams = (LinearLayout.LayoutParams) holder.tagContainer.getLayoutParams();
            layoutParams.topMargin = SystemUtils.dp2px(context,16);
            holder.tagContainer.setLayoutParams(layoutParams);
        }else{
            layoutParams = (LinearLayout.LayoutParams) holder.tagContainer.getLayoutParams();
            layoutParams.topMargin = 0;
            holder.tagContainer.setLayoutParams(layoutParams);
        }

        if (context != null) {
            holder.tagContainer.addView(Utils.createCountryTag(context, item.getCountry_name(), item.getIs_plane()));
        }

        if (item.isIs_limited()) {
            holder.tagContainer.addView(createLimitedBadge());
        }
        // Only the exact value N shows the out-of-stock icon.
        if("N".equals(item.getIs_stock())){
            holder.stockIcon.setVisibility(View.VISIBLE);
        }else{
            holder.stockIcon.setVisibility(View.GONE);
        }
        // Captures the position from bind time and reads the item again on click. Because items
        // are only appended, that index still names the product that was shown.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int productId = items.get(position).getProduct_id();
                String skn = items.get(position).getProduct_skn();
                // The global flag is passed as the string Y or N.
                String is_global = items.get(position).is_global()?"Y":"N";
                ProductNavigator.openProductDetail(context, is_global, String.valueOf(productId), skn, null, false, null);
            }
        });
    }

    /**
     * Builds a new badge each time: 18 dp tall, with a 1 dp left margin, centered vertically.
     */
    private ImageView createLimitedBadge() {
        ImageView image = new ImageView(context);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                SystemUtils.dp2px(context, 18));
        layoutParams.setMargins(SystemUtils.dp2px(context, 1), 0, 0, 0);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;

        image.setLayoutParams(layoutParams);
        image.setImageResource(R.drawable.item_cutprice);

        return image;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addItems(List<ProductInfo2> items) {
        if (items != null) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    class ProductItemHolder extends RecyclerView.ViewHolder{
        private LinearLayout container;
        private YohobuyImageView productImage;
        private TextView nameText;
        private TextView finalPriceText;
        private TextView originPriceText;
        private ImageView promoIcon;
        private LinearLayout tagContainer;
        private ImageView stockIcon;

        public ProductItemHolder(View itemView){
            super(itemView);
            container = (LinearLayout)itemView.findViewById(R.id.container);
            productImage = (YohobuyImageView)itemView.findViewById(R.id.product_image);
            nameText = (TextView)itemView.findViewById(R.id.product_name);
            finalPriceText = (TextView)itemView.findViewById(R.id.price);
            originPriceText = (TextView)itemView.findViewById(R.id.origin_price);
            promoIcon = (ImageView)itemView.findViewById(R.id.promotion_icon);
            tagContainer = (LinearLayout) itemView.findViewById(R.id.tag_container);
            stockIcon = (ImageView)itemView.findViewById(R.id.out_stock_icon);

        }
    }

}

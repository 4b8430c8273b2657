/*
 * Lists product summaries with image, name, a price chosen for the signed-in user, the market
 * price and an add button. The caller supplies data through setProducts and handles row and
 * add-button taps through an OnProductClickListener set with setListener; both taps pass the row's
 * product. Rows reuse their child views through a view holder kept in the view tag.
 */
package com.prirator.livevideo.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prirator.livevideo.R;

import java.util.ArrayList;

import unnamed.ProductSummary;
import unnamed.UserSession;
import unnamed.FormatUtils;
import unnamed.ImageUrlUtil;

public class ProductAdapter extends BaseAdapter {

    private Context context;

    public OnProductClickListener listener;

    private ArrayList<ProductSummary> products;

    public ProductAdapter(Context context) {
        this.context = context;
    }

    /**
     * 赋值
     *
     * @param products
     */
    public void setProducts(ArrayList<ProductSummary> products) {
        // Stores the caller's list as given; the adapter does not notify its list view itself, so
        // the caller must do so to redraw.
        this.products = products;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is asked for no rows before setProducts.
        return null == products ? 0 : products.size();
    }

    @Override
    public Object getItem(int position) {
        // With no list this returns the integer 0, not a product.
        return null == products ? 0 : products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Products are read by position with no null check; getCount keeps positions inside the
        // list.
        final ProductSummary product = products.get(position);

        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_live_product, null);
            viewHolder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.live_product_img);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.live_product_name);
            viewHolder.priceView = (TextView) convertView.findViewById(R.id.live_product_price);
            viewHolder.marketPriceView = (TextView) convertView.findViewById(R.id.live_product_market_price);
            viewHolder.addButton = (Button) convertView.findViewById(R.id.live_product_add);
            viewHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.live_product_parent);
            viewHolder.priceLayout = (RelativeLayout) convertView.findViewById(R.id.live_price_rl);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String url = ImageUrlUtil.getImageUrl(product.getDefault_images());
        viewHolder.imageView.setImageURI(url);

        viewHolder.nameView.setText(product.getProduct_name());

        // Price pick order: a user flagged as student ("1") viewing a product marked "Y" for
        // student price sees the student price; otherwise VIP level "1", "2" or "3" selects the
        // matching VIP price, and any other level, or no signed-in user, falls back to the sales
        // price. For example, a non-student at VIP level 2 sees getVip2_price formatted.
        if (null != UserSession.getUser() ) {
            if(TextUtils.equals("1", UserSession.getUser().getIsStudent()) && TextUtils.equals("Y", product.getIs_student_price())){
                viewHolder.priceView.setText(FormatUtils.formatPrice(product.getStudent_price()));
            }else{
                if (TextUtils.equals("1",UserSession.getUser().getVipLevel())){
                    viewHolder.priceView.setText(FormatUtils.formatPrice(product.getVip1_price()));

                }else if(TextUtils.equals("2",UserSession.getUser().getVipLevel())){
                    viewHolder.priceView.setText(FormatUtils.formatPrice(product.getVip2_price()));

                }else if(TextUtils.equals("3",UserSession.getUser().getVipLevel())){
                    viewHolder.priceView.setText(FormatUtils.formatPrice(product.getVip3_price()));
                }else {
                    viewHolder.priceView.setText(FormatUtils.formatPrice(product.getSales_price()));
                }
            }
        } else {
            viewHolder.priceView.setText(FormatUtils.formatPrice(product.getSales_price()));
        }
        // The market price row is hidden only when the sales and market price strings match
        // exactly; the comparison uses the sales price even when a student or VIP price is shown
        // above.
        if (TextUtils.equals(product.getSales_price(), product.getMarket_price())) {
            viewHolder.priceLayout.setVisibility(View.GONE);
        } else {
            viewHolder.priceLayout.setVisibility(View.VISIBLE);
        }

        viewHolder.marketPriceView.setText(FormatUtils.formatPrice(product.getMarket_price()));

        // Listeners are replaced on every bind so a recycled row reports its current product,
        // captured here as final; the listener field is read at tap time, so setting it later
        // still takes effect.
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onItemClick(product);
                }
            }
        });

        viewHolder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onAddClick(product);
                }
            }
        });

        // Seckill, deposit-advance and limit-buy products hide the add button; any one "Y" flag is
        // enough.
        if ("Y".equals(product.getIs_seckill()) || "Y".equals(product.getIs_deposit_advance())
                || "Y".equals(product.getIs_limitbuy())) {
            viewHolder.addButton.setVisibility(View.GONE);
        } else {
            viewHolder.addButton.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * 添加监听器
     *
     * @param listener
     */
    public void setListener(OnProductClickListener listener) {
        this.listener = listener;
    }


    public interface OnProductClickListener {

        void onItemClick(ProductSummary product);

        void onAddClick(ProductSummary product);
    }

    class ViewHolder {

        SimpleDraweeView imageView;
        TextView nameView;
        TextView priceView;
        TextView marketPriceView;
        Button addButton;
        RelativeLayout itemLayout;
        RelativeLayout priceLayout;
    }
}

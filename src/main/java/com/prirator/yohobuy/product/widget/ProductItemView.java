/*
 * Grid cell that shows one product's image, name and sale price, and its market price only when
 * that differs from the sale price. A null product swaps the content for an empty placeholder.
 * bind fills the views and sets the click handlers. A tap on the cell notifies the optional
 * listener and then opens the product detail with a tag based on the position. The more button is
 * hidden at position 0 and otherwise notifies the listener.
 */
package com.prirator.yohobuy.product.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.publicmodel.Product;
import com.prirator.yohobuy.utils.FormatUtil;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

import unnamed.ProductNavigator;

public class ProductItemView extends LinearLayout {

    private TextView nameText;
    private YohobuyImageView imageView;
    private TextView priceText;
    private TextView marketPriceText;
    private RelativeLayout contentLayout;
    private TextView emptyView;
    private TextView moreButton;
    /**
     * Optional; when null, a tap on the cell still opens the product detail and the more button
     * does nothing.
     */
    ProductItemListener listener;

    public ProductItemView(Context context) {
        super(context);
        initViews();
    }

    public void setGoProduct(ProductItemListener goProduct) {
        this.listener = goProduct;
    }

    private void initViews() {
        // Without a context no layout is inflated, and bind would then fail on the null views.
        if (getContext() == null) {
            return;
        }
        setOrientation(LinearLayout.VERTICAL);

        // The layout is inflated into this view, so the findViewById calls below find its
        // children.
        inflate(getContext(), R.layout.product_grid_item, this);
        imageView = (YohobuyImageView) findViewById(R.id.image_url);
        nameText = (TextView) findViewById(R.id.product_name);
        priceText = (TextView) findViewById(R.id.sales_price);
        marketPriceText = (TextView) findViewById(R.id.market_price);
        contentLayout = (RelativeLayout) findViewById(R.id.content_layout);
        emptyView = (TextView) findViewById(R.id.product_empty);
        moreButton = (TextView) findViewById(R.id.more_products);
    }

    public void bind(final Product product, final int position) {
        // Click handlers from an earlier bind stay attached to a view that is rebound to null.
        if (product == null) {
            emptyView.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(GONE);
        } else {
            // Only the first position hides the more button.
            if (position == 0) {
                moreButton.setVisibility(GONE);
            } else {
                moreButton.setVisibility(VISIBLE);
            }
            emptyView.setVisibility(View.GONE);
            contentLayout.setVisibility(VISIBLE);
            // The image url is requested at 150 by 200.
            imageView.loadImage(ImageUrlUtil.getImageUrl(product.getDefault_images(), 150, 200));
            nameText.setText(product.getProduct_name());
            priceText.setText(FormatUtil.formatPriceDisplay(product.getSales_price() + ""));
            // The market price is cleared when it equals the sale price, so a recycled view never
            // keeps an old value.
            if (!TextUtils.equals(product.getMarket_price(), product.getSales_price())) {
                marketPriceText.setText(FormatUtil.formatPriceDisplay(product.getMarket_price() + ""));
            } else {
                marketPriceText.setText("");
            }
            moreButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMoreClick();
                    }
                }
            });
            this.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick();
                    }
                    if (product != null) {
                        // The source tag counts from one, so position 0 sends "_1".
                        ProductNavigator.openProductDetail(getContext(), product.getIs_global(),
                                product.getProduct_id(), product.getProduct_skn(),
                                "_" + (position + 1), false, null);
                    }
                }
            });
        }
    }

    /**
     * Callbacks from the cell; onItemClick runs before the detail page opens.
     */
    public interface ProductItemListener {

        void onMoreClick();

        void onItemClick();
    }
}

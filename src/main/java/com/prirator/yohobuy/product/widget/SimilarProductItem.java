/*
 * Binds one similar-product cell. initView inflates the layout and caches its views. initData then
 * either shows a bare divider for a null product, or fills the image, name and prices and installs
 * click listeners. Clicking a filled cell notifies the optional IGoProduct callback and then opens
 * the product detail screen with the product id and SKN. The find-similar label only notifies the
 * callback. setGoProduct may be called before or after initData, because the listeners read the
 * field when clicked.
 */
package com.prirator.yohobuy.product.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.product.ui.ProductDetailActivity;
import com.prirator.yohobuy.publicmodel.Product;
import com.prirator.yohobuy.utils.FormatUtil;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

public class SimilarProductItem extends LinearLayout{
	private TextView vDivideView;
	private TextView vFindSimilar;
	private TextView marketPrice, productName, productPrice;
	private YohobuyImageView productImg;
	private RelativeLayout vBaseView;
	/**
	 * An optional callback that is null-checked on every click.
	 */
	IGoProduct goProduct;
	public SimilarProductItem(Context context) {
		super(context);
		initView();
	}

	public SimilarProductItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public SimilarProductItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		if (getContext() != null) {
			setOrientation(LinearLayout.VERTICAL);
			inflate(getContext(), R.layout.item_similar_product, this);
			productImg = (YohobuyImageView) findViewById(R.id.similar_product_img);
			productName = (TextView) findViewById(R.id.similar_product_name);
			productPrice = (TextView) findViewById(R.id.similar_product_price);
			marketPrice = (TextView) findViewById(R.id.similar_product_market_price);
			vBaseView = (RelativeLayout) findViewById(R.id.base_view);
			vDivideView = (TextView) findViewById(R.id.divide_view);
			vFindSimilar = (TextView) findViewById(R.id.view_find_similiar);
		}
	}


	/**
	 * A null data shows only the divider. The base view and the "find similar" listener are then
	 * left as they were before, and the cell's click listener is cleared.
	 */
	public void initData(final Product data, int similarProductCount) {
		if (data == null) {
			vDivideView.setVisibility(View.VISIBLE);
			vBaseView.setVisibility(View.GONE);
			setOnClickListener(null);
		}else {
			// The find-similar label shows only when the similar count is non-zero.
			if (similarProductCount == 0) {
				vFindSimilar.setVisibility(View.GONE);
			}else {
				vFindSimilar.setVisibility(View.VISIBLE);
			}
			vDivideView.setVisibility(View.GONE);
			vBaseView.setVisibility(View.VISIBLE);
			// The image is requested at 150x200 through ImageUrlUtil.
			productImg.requestImageURI(ImageUrlUtil.getImageUrl(data.getDefault_images(), 150, 200));
			productName.setText(data.getProduct_name());
			productPrice.setText(FormatUtil.formatPriceDisplay(data.getSales_price()+""));
			// The market price shows only when it differs from the sales price, for example a
			// struck-through original next to a sale price. TextUtils.equals also treats two nulls
			// as equal.
			if (!TextUtils.equals(data.getMarket_price(), data.getSales_price())) {
				marketPrice.setText(FormatUtil.formatPriceDisplay(data.getMarket_price()+""));
			}else {
				marketPrice.setText("");
			}
			vFindSimilar.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (goProduct != null) {
						goProduct.goSimilar();
					}
				}
			});
			// data is final, so this listener keeps the product bound here. A later initData call
			// replaces the listener.
			setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (goProduct != null) {
						goProduct.goProductClick();
					}
					// The detail screen opens whether or not a callback is set.
					Intent intent = new Intent(getContext(), ProductDetailActivity.class);
					intent.putExtra("ProductID", data.getProduct_id());
					intent.putExtra("ProductSKN", data.getProduct_skn());
					getContext().startActivity(intent);
				}
			});
		}
	}
	public void setGoProduct(IGoProduct goProduct) {
		this.goProduct = goProduct;
	}
	public interface IGoProduct{
		public void goSimilar();
		public void goProductClick();
	}
}

/*
 * Builds the JSON text the cart requests expect from cart items, by string concatenation, and
 * gives shopping-cart fragments three empty hooks to override. Each builder writes one object per
 * kept item with the fields product_sku, buy_number, promotion_id, activity_id and batch_no,
 * passing every value through orZero. The three list builders differ only in which items they
 * keep.
 */
package com.prirator.yohobuy.shoppingcart.ui;

import android.text.TextUtils;

import com.prirator.yohobuy.base.BaseFragment;

import java.util.List;

import unnamed.CartData;
import unnamed.ShoppingCartGoodsInfo;

public class BaseShoppingcartFragment extends BaseFragment {
	public boolean selected = true;

	/**
	 * Hooks with empty bodies, so a subclass overrides only the ones it needs.
	 */
	protected void onEditModeChange(boolean isEdit) {
	};

	protected void onCheckedChange(boolean checked) {
	};

	protected void onCartUpdate(CartData cartData) {
	}

	/**
	 * Returns a one-element array for a single item, or "" (not "[]") when the item is null. The
	 * sku value is written inside quotes, while the other four values are written bare. For
	 * example, sku "" and goods number "2" give [{"product_sku":"0","buy_number":2,...}].
	 */
	protected String toJsonObject(ShoppingCartGoodsInfo item) {
		if (item == null) {
			return "";
		}
		StringBuilder builder = new StringBuilder();
		builder.append("[");
		builder.append("{");
		builder.append("\"product_sku\":").append("\"" + orZero(item.getmProductSku()) + "\"").append(",");
		builder.append("\"buy_number\":").append(orZero(item.getmGoodsNum())).append(",");
		builder.append("\"promotion_id\":").append(orZero(item.getmPromotion_id())).append(",");
		builder.append("\"activity_id\":").append(orZero(item.getBundle_activity_id())).append(",");
		builder.append("\"batch_no\":").append(orZero(item.getBatch_no()));
		builder.append("}");
		builder.append("]");
		return builder.toString();
	}

	/**
	 * Keeps every non-null item whose getType() is not 4. A null list, and a list where nothing is
	 * kept, both give "[]".
	 */
	protected String toJsonArray(List<ShoppingCartGoodsInfo> list) {

		if (list == null) {
			return "[]";
		}

		StringBuilder builder = new StringBuilder();
		builder.append("[");

		for (int i = 0; i < list.size(); i++) {
			// The comma test below works because the builder holds only "[" (length 1) until the
			// first object is written.
			if (list.get(i) != null && 4 != list.get(i).getType()) {
				// separate from the previous entry, if any
				if (builder.length() > 1) {
					builder.append(",");
				}
				builder.append("{");
				builder.append("\"product_sku\":").append(orZero(list.get(i).getmProductSku())).append(",");
				builder.append("\"buy_number\":").append(orZero(list.get(i).getmGoodsNum())).append(",");
				builder.append("\"promotion_id\":").append(orZero(list.get(i).getmPromotion_id())).append(",");
				builder.append("\"activity_id\":").append(orZero(list.get(i).getBundle_activity_id())).append(",");
				builder.append("\"batch_no\":").append(orZero(list.get(i).getBatch_no()));
				builder.append("}");
			}
		}
		builder.append("]");
		return builder.toString();
	}

	/**
	 * Keeps only items that are marked for buying, whose goods type is not "gift" and whose
	 * getType() is not 3. For example, a bought gift, a bought normal item and an unbought item
	 * yield a single object.
	 */
	protected String toBuyJsonArray(List<ShoppingCartGoodsInfo> list) {

		if (list == null) {
			return "[]";
		}

		StringBuilder builder = new StringBuilder();
		builder.append("[");

		for (int i = 0; i < list.size(); i++) {
			if (list.get(i) != null && list.get(i).isBuy() && !"gift".equals(list.get(i).getmGoodsType()) && 3 != list.get(i).getType()) {
				// separate from the previous entry, if any
				if (builder.length() > 1) {
					builder.append(",");
				}
				builder.append("{");
				builder.append("\"product_sku\":").append(orZero(list.get(i).getmProductSku())).append(",");
				builder.append("\"buy_number\":").append(orZero(list.get(i).getmGoodsNum())).append(",");
				builder.append("\"promotion_id\":").append(orZero(list.get(i).getmPromotion_id())).append(",");
				builder.append("\"activity_id\":").append(orZero(list.get(i).getBundle_activity_id())).append(",");
				builder.append("\"batch_no\":").append(orZero(list.get(i).getBatch_no()));
				builder.append("}");
			}
		}
		builder.append("]");
		return builder.toString();
	}

	/**
	 * An item is kept if its skn is non-empty, but the object it writes carries the item's sku,
	 * not the skn.
	 */
	protected String toSkuJsonArray(List<ShoppingCartGoodsInfo> list) {

		if (list == null) {
			return "[]";
		}

		StringBuilder builder = new StringBuilder();
		builder.append("[");

		for (int i = 0; i < list.size(); i++) {
			if (list.get(i) != null && !TextUtils.isEmpty(list.get(i).getmProductSkn())) {
				// separate from the previous entry, if any
				if (builder.length() > 1) {
					builder.append(",");
				}
				builder.append("{");
				builder.append("\"product_sku\":").append(orZero(list.get(i).getmProductSku())).append(",");
				builder.append("\"buy_number\":").append(orZero(list.get(i).getmGoodsNum())).append(",");
				builder.append("\"promotion_id\":").append(orZero(list.get(i).getmPromotion_id())).append(",");
				builder.append("\"activity_id\":").append(orZero(list.get(i).getBundle_activity_id())).append(",");
				builder.append("\"batch_no\":").append(orZero(list.get(i).getBatch_no()));
				builder.append("}");
			}
		}
		builder.append("]");
		return builder.toString();
	}

	// empty values are sent as "0"
	private String orZero(String s) {
		// TextUtils.isEmpty is true for both null and "", so either one becomes "0".
		return TextUtils.isEmpty(s) ? "0" : s;
	}

}

/*
 * Base fragment for the cart screens with empty hooks for visibility, load state and cart changes
 * that subclasses may override, plus helpers that write cart items as JSON array text of
 * product_sku, buy_number and promotion_id objects.
 */
package com.prirator.yohobuy.shoppingcartOld.ui;

import android.text.TextUtils;

import com.prirator.yohobuy.base.BaseFragment;

import java.util.List;

import unnamed.CartData2;
import unnamed.CartGoodsInfo2;

public class BaseShoppingcartFragment extends BaseFragment {

    public boolean autoRefresh = true;

    protected void onVisibilityChanged(boolean visibility) {

    }

    protected void onLoadStateChanged(boolean state) {

    }

    protected void onCartChanged(CartData2 cart) {

    }

    /**
     * Builds a one-element JSON array for a single item. The sku is quoted but buy_number and
     * promotion_id are written raw, with an empty value written as 0. A null item returns an
     * empty string, not "[]".
     */
    protected String productToJson(CartGoodsInfo2 cartGoodsSpecialInfo) {
        if (cartGoodsSpecialInfo == null) return "";
        StringBuilder importData = new StringBuilder();
        importData.append("[");
        importData.append("{").append("\"product_sku\":")
                .append("\"" + nullToEmpty(cartGoodsSpecialInfo.getmProductSku()) + "\"").append(",")
                .append("\"buy_number\":").append(orZero(cartGoodsSpecialInfo.getmGoodsNum())).append(",")
                .append("\"promotion_id\":").append(orZero(cartGoodsSpecialInfo.getmPromotion_id())).append("}");
        importData.append("]");
        return importData.toString();
    }

    // 将选中商品封装在json数据内。
    protected String listToJson(List<CartGoodsInfo2> buyInfoList) {
        // A null list yields [], while productToJson yields an empty string for a null item.
        if (buyInfoList == null) {
            return "[]";
        }
        StringBuilder importData = new StringBuilder();
        importData.append("[");
        for (int i = 0; i < buyInfoList.size(); i++) {
            if (buyInfoList.get(i) != null && buyInfoList.get(i).isBuy() && !"gift".equals(buyInfoList.get(i).getmGoodsType())) {// 商品被选中且不为赠品。
                importData.append("{").append("\"product_sku\":")
                        .append(nullToEmpty(buyInfoList.get(i).getmProductSku())).append(",")
                        .append("\"buy_number\":").append(orZero(buyInfoList.get(i).getmGoodsNum())).append(",")
                        .append("\"promotion_id\":").append(orZero(buyInfoList.get(i).getmPromotion_id()))
                        .append("}");
                // A comma follows every written item except the one at the last index, so a
                // trailing comma appears only when the last items are skipped: for selected A, B
                // and unselected C the text is [{A},{B}, before cleanup.
                if (i < buyInfoList.size() - 1) {
                    importData.append(",");// 在商品之间加"，"分开
                }
            }
        }
        // 去掉末尾多余的","
        if (importData.charAt(importData.length() - 1) == ',') {
            importData.deleteCharAt(importData.length() - 1);
        }
        // An empty list, or one with no selected non-gift items, leaves only the opening bracket,
        // giving [].
        importData.append("]");

        return importData.toString();
    }

    private String nullToEmpty(String s) {
        // TextUtils.isEmpty already covers null, so both null and empty become an empty string.
        return s == null || TextUtils.isEmpty(s) ? "" : s;
    }

    private String orZero(String s) {
        // Null or empty becomes 0, so buy_number and promotion_id always get a value.
        return TextUtils.isEmpty(s) ? "0" : s;
    }
}

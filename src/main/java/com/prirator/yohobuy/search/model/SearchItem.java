/*
 * Holds one row of the search result list: goods parameters, a product, and two display flags,
 * with nothing here requiring that any field be set.
 */
package com.prirator.yohobuy.search.model;

import com.prirator.yohobuy.home.model.GoodsParams;
import com.prirator.yohobuy.publicmodel.Product;

public class SearchItem {

    private GoodsParams mGood;
    private Product mProduct;
    /**
     * Both flags start as false until the setters are called, and the goods and product fields
     * start as null.
     */
    private boolean mShowMayLike;
    private boolean showTopView;

    public GoodsParams getmGood() {
        return mGood;
    }

    public Product getmProduct() {
        return mProduct;
    }

    public boolean isShowTopView() {
        return showTopView;
    }

    public boolean ismShowMayLike() {
        return mShowMayLike;
    }

    public void setShowTopView(boolean showTopView) {
        this.showTopView = showTopView;
    }

    public void setmGood(GoodsParams mGood) {
        this.mGood = mGood;
    }

    public void setmProduct(Product mProduct) {
        this.mProduct = mProduct;
    }

    public void setmShowMayLike(boolean mShowMayLike) {
        this.mShowMayLike = mShowMayLike;
    }
}

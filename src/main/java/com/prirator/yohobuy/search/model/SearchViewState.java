/*
 * Holds display state for a search screen: whether the top view and the may-like section show,
 * plus optional ProductInfo2, Product and BrandShopInfo references. Both flags start false and
 * every reference starts null, so readers must handle the unset case.
 */
package com.prirator.yohobuy.search.model;

import com.prirator.yohobuy.publicmodel.Product;

import unnamed.BrandShopInfo;
import unnamed.ProductInfo2;

public class SearchViewState {
    private boolean showTopView = false;
    private ProductInfo2 mGood = null;
    private Product mProduct = null;
    private boolean mShowMayLike = false; // 是否展示猜你喜欢
    private BrandShopInfo mShop = null;

    public void setShowTopView(boolean showTopView) {
        this.showTopView = showTopView;
    }

    public boolean isShowTopView() {
        return showTopView;
    }

    /**
     * mGood and mProduct are set separately; nothing keeps them describing the same item.
     */
    public void setmGood(ProductInfo2 mGood) {
        this.mGood = mGood;
    }

    public void setmProduct(Product mProduct) {
        this.mProduct = mProduct;
    }

    public ProductInfo2 getmGood() {
        return mGood;
    }

    public Product getmProduct() {
        return mProduct;
    }

    public void setmShowMayLike(boolean mShowMayLike) {
        this.mShowMayLike = mShowMayLike;
    }

    public boolean ismShowMayLike() {
        return mShowMayLike;
    }

    public BrandShopInfo getmShop() {
       return mShop;
    }

    public void setmShop(BrandShopInfo mShop){
        this.mShop = mShop;
    }
}

/*
 * Holds one new, sale or recommend attention entry built by AttentionList: brand fields, date,
 * new-product count, discount, favourite flag and a list of products. Through IItemBean it reports
 * NewAttentionViewProvider as its provider class. Counts, discounts and prices are kept as the
 * strings read from the response, not as numbers.
 */
package com.prirator.yohobuy.main.model;

import com.prirator.yohobuy.main.ui.attention.provider.IItemBean;
import com.prirator.yohobuy.main.ui.attention.provider.IViewProvider;
import com.prirator.yohobuy.main.ui.attention.provider.impl.NewAttentionViewProvider;

import java.util.List;

public class NewAttention implements IItemBean {
    private static final long     serialVersionUID = 1L;

    private String                mBrandId;          // 品牌ID

    private String                mBrandType;        // 品牌类型

    private String                mBrandName;        // 品牌名称

    private String                mBrandImg;         // 品牌图片url

    private String                mDate;

    private String                mNewProNum;        // 新品数量

    private String                mSaleDiscount;     // 特卖折扣

    /**
     * Both setmIsFav and the IItemBean setFav write this field, so either path changes the same
     * state.
     */
    private String                mIsFav;            // 是否关注

    /**
     * Kept in the JSON product order; empty when the product array is empty, and null on an
     * instance the parser did not fill.
     */
    private List<AttentionProduct> products;

    /**
     * Leaves every field null; callers fill the fields through the setters, as the parser does.
     */
    public NewAttention() {
    }

    /**
     * Returns "" instead of null so callers can use the ID without a null check; the other getters
     * here return null for unset fields.
     */
    public String getmBrandId() {
        return mBrandId == null ? "" : mBrandId;
    }

    public String getmBrandType() {
        return mBrandType;
    }

    public String getmBrandName() {
        return mBrandName;
    }

    public String getmBrandImg() {
        return mBrandImg;
    }

    public String getmDate() {
        return mDate;
    }

    public String getmNewProNum() {
        return mNewProNum;
    }

    public String getmSaleDiscount() {
        return mSaleDiscount;
    }

    public String getmIsFav() {
        return mIsFav;
    }

    public List<AttentionProduct> getProducts() {
        return products;
    }

    public void setmBrandId(String mBrandId) {
        this.mBrandId = mBrandId;
    }

    public void setmBrandType(String mBrandType) {
        this.mBrandType = mBrandType;
    }

    public void setmBrandName(String mBrandName) {
        this.mBrandName = mBrandName;
    }

    public void setmBrandImg(String mBrandImg) {
        this.mBrandImg = mBrandImg;
    }

    public void setmDate(String mDate) {
        this.mDate = mDate;
    }

    public void setmNewProNum(String mNewProNum) {
        this.mNewProNum = mNewProNum;
    }

    public void setmSaleDiscount(String mSaleDiscount) {
        this.mSaleDiscount = mSaleDiscount;
    }

    public void setmIsFav(String mIsFav) {
        this.mIsFav = mIsFav;
    }

    public void setProducts(List<AttentionProduct> products) {
        this.products = products;
    }

    /**
     * Pairs this item kind with its own provider class, separate from the one EventAttention
     * returns.
     */
    @Override
    public Class<? extends IViewProvider> getViewProviderClass() {
        return NewAttentionViewProvider.class;
    }

    @Override
    public void setFav(String isFav) {
        this.mIsFav = isFav;
    }

    /**
     * Static nested, so the parser can create each product without an enclosing NewAttention.
     */
    public static class AttentionProduct {
        private String mProTitle;

        private String mProImg;

        /**
         * Prices stay unparsed strings: "299.00" remains text, so any comparison or arithmetic
         * needs an explicit conversion first.
         */
        private String mProMarketPrice;

        private String mProSalePrice;

        private String mProUrl;

        private String mProId;

        public String getmProTitle() {
            return mProTitle;
        }

        public String getmProImg() {
            return mProImg;
        }

        public String getmProMarketPrice() {
            return mProMarketPrice;
        }

        public String getmProSalePrice() {
            return mProSalePrice;
        }

        public String getmProUrl() {
            return mProUrl;
        }

        public void setmProTitle(String mProTitle) {
            this.mProTitle = mProTitle;
        }

        public void setmProImg(String mProImg) {
            this.mProImg = mProImg;
        }

        public void setmProMarketPrice(String mProMarketPrice) {
            this.mProMarketPrice = mProMarketPrice;
        }

        public void setmProSalePrice(String mProSalePrice) {
            this.mProSalePrice = mProSalePrice;
        }

        public void setmProUrl(String mProUrl) {
            this.mProUrl = mProUrl;
        }

        /**
         * Like getmBrandId, this maps an unset ID to "" rather than null.
         */
        public String getmProId() {
            return mProId == null ? "" : mProId;
        }

        public void setmProId(String mProId) {
            this.mProId = mProId;
        }
    }

}

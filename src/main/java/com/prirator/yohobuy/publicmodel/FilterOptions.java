/*
 * Holds the filter choices offered for a product list: a sort list of CategoryItem, two brand
 * lists, and eight FilterItem lists for discount, color, size, price range, sex, age, style and
 * time, plus a cross-border flag string, product type strings and a limited flag. Each setter
 * stores the given list reference as is, so later changes to that list show through the getter.
 * Nothing here sorts, merges or checks the lists.
 */
package com.prirator.yohobuy.publicmodel;

import java.io.Serializable;
import java.util.List;

public class FilterOptions implements Serializable{

    private static final long serialVersionUID = 1L;
    /**
     * Sort choices use CategoryItem rather than FilterItem, so FilterItem's ordering does not
     * apply to them.
     */
    private List<CategoryItem> sortList;
    private List<BrandInfo> recomBrandList; // 推荐品牌
    private List<BrandInfo> brandList;
    private List<FilterItem> discountList;
    private List<FilterItem> colorList;
    private List<FilterItem> sizeList;
    /**
     * When items here carry type "price", FilterItem.compareTo orders them by the number before
     * the first comma in the id, so "0,100" sorts before "100,200".
     */
    private List<FilterItem> priceRangeList;
    private List<FilterItem> sexList;
    private List<FilterItem> ageList;
    private List<FilterItem> styleList;
    private List<FilterItem> timeList;

    /**
     * Kept as a string rather than a boolean; nothing in this class interprets its value.
     */
    private String is_global; // 是否是跨境
    private List<String> productType;
    
    /**
     * A primitive, so it reads false until set; its accessors are isLimited and setIsLimited.
     */
    private boolean isLimited;


    public List<String> getProductType() {
        return productType;
    }

    public void setProductType(List<String> productType) {
        this.productType = productType;
    }

    public String getIs_global() {
        return is_global;
    }

    public void setIs_global(String is_global) {
        this.is_global = is_global;
    }

    public List<FilterItem> getSexList() {
        return sexList;
    }

    public void setSexList(List<FilterItem> sexList) {
        this.sexList = sexList;
    }

    public List<FilterItem> getAgeList() {
        return ageList;
    }

    public void setAgeList(List<FilterItem> ageList) {
        this.ageList = ageList;
    }

    public List<BrandInfo> getRecomBrandList() {
        return recomBrandList;
    }

    public void setRecomBrandList(List<BrandInfo> recomBrandList) {
        this.recomBrandList = recomBrandList;
    }

    public List<FilterItem> getDiscountList() {
        return discountList;
    }

    public void setDiscountList(List<FilterItem> discountList) {
        this.discountList = discountList;
    }

    public List<CategoryItem> getSortList() {
        return sortList;
    }

    public void setSortList(List<CategoryItem> sortList) {
        this.sortList = sortList;
    }

    public List<BrandInfo> getBrandList() {
        return brandList;
    }

    public void setBrandList(List<BrandInfo> brandList) {
        this.brandList = brandList;
    }

    public List<FilterItem> getColorList() {
        return colorList;
    }

    public void setColorList(List<FilterItem> colorList) {
        this.colorList = colorList;
    }

    public List<FilterItem> getSizeList() {
        return sizeList;
    }

    public void setSizeList(List<FilterItem> sizeList) {
        this.sizeList = sizeList;
    }

    public List<FilterItem> getPriceRangeList() {
        return priceRangeList;
    }

    public void setPriceRangeList(List<FilterItem> priceRangeList) {
        this.priceRangeList = priceRangeList;
    }

    public List<FilterItem> getStyleList() {
        return styleList;
    }

    public void setStyleList(List<FilterItem> styleList) {
        this.styleList = styleList;
    }

    public List<FilterItem> getTimeList() {
        return timeList;
    }

    public void setTimeList(List<FilterItem> timeList) {
        this.timeList = timeList;
    }

    public boolean isLimited() {
        return isLimited;
    }

    public void setIsLimited(boolean isLimited) {
        this.isLimited = isLimited;
    }

}

/*
 * Groups the filter options for a listing: lists of Screen entries for age, color, discount, price
 * range, sex, size, style and time, plus Brand and Sort lists and a limited flag. Each setter
 * stores the list it receives, so callers share the list objects.
 */
package com.prirator.yohobuy.publicmodel;

import java.io.Serializable;
import java.util.List;

public class ScreenList implements Serializable {

    private static final long serialVersionUID = 1L;
    private List<Screen> ageList;
    private List<Brand> brandList;
    private List<Screen> colorList;
    private List<Screen> discountList;
    /**
     * Primitive, so it reads false until setIsLimited stores true.
     */
    private boolean isLimited;
    /**
     * Sorting this list with Collections.sort uses Screen.compareTo. For entries of type "price"
     * it compares the integer before the comma in id, so "100,200" sorts before "300,500", and an
     * id with no comma sorts last.
     */
    private List<Screen> priceRangeList;
    private List<Brand> recomBrandList;
    private List<Screen> sexList;
    /**
     * Sorted through Screen.compareTo, size names are ordered by their leading digits. "38" comes
     * before "40", and a name with no leading digits, such as "M", comes after both.
     */
    private List<Screen> sizeList;
    private List<Sort> sortList;
    private List<Screen> styleList;
    private List<Screen> timeList;

    public List<Screen> getAgeList() {
        return ageList;
    }

    public List<Brand> getBrandList() {
        return brandList;
    }

    public List<Screen> getColorList() {
        return colorList;
    }

    public List<Screen> getDiscountList() {
        return discountList;
    }

    public List<Screen> getPriceRangeList() {
        return priceRangeList;
    }

    public List<Brand> getRecomBrandList() {
        return recomBrandList;
    }

    public List<Screen> getSexList() {
        return sexList;
    }

    public List<Screen> getSizeList() {
        return sizeList;
    }

    public List<Sort> getSortList() {
        return sortList;
    }

    public List<Screen> getStyleList() {
        return styleList;
    }

    public List<Screen> getTimeList() {
        return timeList;
    }

    public boolean isLimited() {
        return isLimited;
    }

    public void setAgeList(List<Screen> ageList) {
        this.ageList = ageList;
    }

    public void setBrandList(List<Brand> brandList) {
        this.brandList = brandList;
    }

    public void setColorList(List<Screen> colorList) {
        this.colorList = colorList;
    }

    public void setDiscountList(List<Screen> discountList) {
        this.discountList = discountList;
    }

    public void setIsLimited(boolean isLimited) {
        this.isLimited = isLimited;
    }

    public void setPriceRangeList(List<Screen> priceRangeList) {
        this.priceRangeList = priceRangeList;
    }

    public void setRecomBrandList(List<Brand> recomBrandList) {
        this.recomBrandList = recomBrandList;
    }

    public void setSexList(List<Screen> sexList) {
        this.sexList = sexList;
    }

    public void setSizeList(List<Screen> sizeList) {
        this.sizeList = sizeList;
    }

    public void setSortList(List<Sort> sortList) {
        this.sortList = sortList;
    }

    public void setStyleList(List<Screen> styleList) {
        this.styleList = styleList;
    }

    public void setTimeList(List<Screen> timeList) {
        this.timeList = timeList;
    }
}

/*
 * Holds one help category: name, icon, description, ordering, level and jump values, plus a list
 * of FAQInfoDetail entries under it. SearchResultListAdapter shows categoryName as a row title and
 * passes categoryDescription as the content on tap. Values are stored and returned exactly as set,
 * with no parsing.
 */
package com.prirator.yohobuy.mine.model;

import cn.cyretix.entry.RrtMsg;

import java.util.List;

public class HelperCategoryDetail extends RrtMsg {

    public String id;
    public String categoryName;
    public String categoryIco;
    public String categoryDescription;
    public String orderBy;
    /**
     * jumpType and jumpUrl are private while the other seven fields are public, so only these two
     * must be reached through their accessors.
     */
    private String jumpType;
    public String categoryLevel;
    /**
     * Nests FAQ entries directly. getContentItems returns this same list, so changes made through
     * it alter this category, and it is null until set.
     */
    public List<FAQInfoDetail> contentItems;
    private String jumpUrl;

    /**
     * The explicit no-argument constructor leaves every field null.
     */
    public HelperCategoryDetail() {
    }

    public String getCategoryDescription() {
        return categoryDescription;
    }

    public String getCategoryIco() {
        return categoryIco;
    }

    public String getCategoryLevel() {
        return categoryLevel;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public List<FAQInfoDetail> getContentItems() {
        return contentItems;
    }

    public String getId() {
        return id;
    }

    public String getJumpType() {
        return jumpType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public void setCategoryDescription(String categoryDescription) {
        this.categoryDescription = categoryDescription;
    }

    public void setCategoryIco(String categoryIco) {
        this.categoryIco = categoryIco;
    }

    public void setCategoryLevel(String categoryLevel) {
        this.categoryLevel = categoryLevel;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setContentItems(List<FAQInfoDetail> contentItems) {
        this.contentItems = contentItems;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

}

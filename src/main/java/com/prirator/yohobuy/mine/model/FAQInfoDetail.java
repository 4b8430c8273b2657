/*
 * Holds one FAQ entry. SearchResultListAdapter shows its caption as a row title and passes the
 * caption and content to QuestionContentsActivity on tap. Five fields are public and four are
 * private, yet all nine have a getter and a setter, so field access and the accessors read the
 * same value.
 */
package com.prirator.yohobuy.mine.model;

import cn.cyretix.entry.RrtMsg;

public class FAQInfoDetail extends RrtMsg {

    /**
     * Every value is a string, including ids and orderBy, so any numeric use needs a parse.
     * Sorting by orderBy as text would put "10" before "9".
     */
    public String id;
    public String caption;
    public String content;
    private String categoryIco;
    private String firstCategoryId;
    private String secendCategoryId;
    private String categoryDescription;
    public String orderBy;
    public String helperType;

    public String getCaption() {
        return caption;
    }

    public String getCategoryDescription() {
        return categoryDescription;
    }

    public String getCategoryIco() {
        return categoryIco;
    }

    public String getContent() {
        return content;
    }

    public String getFirstCategoryId() {
        return firstCategoryId;
    }

    public String getHelperType() {
        return helperType;
    }

    public String getId() {
        return id;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public String getSecendCategoryId() {
        return secendCategoryId;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setCategoryDescription(String categoryDescription) {
        this.categoryDescription = categoryDescription;
    }

    public void setCategoryIco(String categoryIco) {
        this.categoryIco = categoryIco;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFirstCategoryId(String firstCategoryId) {
        this.firstCategoryId = firstCategoryId;
    }

    public void setHelperType(String helperType) {
        this.helperType = helperType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public void setSecendCategoryId(String secendCategoryId) {
        this.secendCategoryId = secendCategoryId;
    }

}

/*
 * Wraps a response whose payload is a list of HelperCategoryDetail, exposed both as a public field
 * and through getData and setData.
 */
package com.prirator.yohobuy.mine.model;

import cn.cyretix.entry.RrtMsg;

import java.util.List;

public class SearchAllInfo extends RrtMsg{

    public List<HelperCategoryDetail> data;

    public List<HelperCategoryDetail> getData() {
        return data;
    }

    public void setData(List<HelperCategoryDetail> data) {
        this.data = data;
    }
}

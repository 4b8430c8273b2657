/*
 * Response message extending RrtMsg whose payload is a list of the shared Category.CategoryDetail
 * entries, with no category type of its own.
 */
package com.prirator.yohobuy.brandstore.model;

import cn.cyretix.entry.RrtMsg;

import com.prirator.yohobuy.publicmodel.Category;

import java.util.List;

public class BrandStoreCategory extends RrtMsg{

    private List<Category.CategoryDetail> data;

    public List<Category.CategoryDetail> getData() {
        return data;
    }

    public void setData(List<Category.CategoryDetail> data) {
        this.data = data;
    }
}

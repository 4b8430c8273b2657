/*
 * Gson fills data from the supportService reply with one ProductFeature per tag. Each feature
 * carries a title, a description and a flag.
 */
package com.prirator.yohobuy.product.model;

import java.util.List;

import unnamed.ApiResult;

/**
 * Reply of app.product.supportService (parsed by Gson): the service/coupon tags of a product.
 */
public class SupportServiceResponse extends ApiResult {

    private List<ProductFeature> data;

    public List<ProductFeature> getData() {
        return data;
    }

    public void setData(List<ProductFeature> data) {
        this.data = data;
    }

    /**
     * Gson sets fields by name. A tag whose JSON lacks flag gets 0, so it is not treated as
     * highlighted.
     */
    public static class ProductFeature {
        private String title;
        private String desc;
        /** 1 marks a highlighted tag. */
        private int flag;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }
    }
}

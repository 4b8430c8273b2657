/*
 * Describes an API result whose data is a brand-type record: a type code, a type name, and a body
 * holding a template list plus head and foot article lists. This class has no parsing code. Its
 * nested types mirror the nesting data, then data, then list, head and foot.
 */
package com.prirator.yohobuy.publicmodel;

import java.util.List;

import unnamed.ApiResult;
import unnamed.ArticleItem;
import unnamed.HomeTemplate;

public class BrandListResponse extends ApiResult {

    private static final long serialVersionUID = 1L;
    private BrandTypeInfo data;

    public BrandTypeInfo getData() {
        return data;
    }

    public void setData(BrandTypeInfo data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing BrandListResponse.
     */
    public class BrandTypeInfo {
        private String brand_type;
        private String brand_type_name;
        /**
         * Shares its name with the outer data field, so the body is reached with
         * getData().getData().
         */
        private BrandListBody data;

        public String getBrand_type() {
            return brand_type;
        }

        public void setBrand_type(String brand_type) {
            this.brand_type = brand_type;
        }

        public String getBrand_type_name() {
            return brand_type_name;
        }

        public void setBrand_type_name(String brand_type_name) {
            this.brand_type_name = brand_type_name;
        }

        public BrandListBody getData() {
            return data;
        }

        public void setData(BrandListBody data) {
            this.data = data;
        }

    }

    /**
     * Also a non-static inner class; list holds HomeTemplate items, while head and foot hold
     * ArticleItem items.
     */
    public class BrandListBody {
        private List<HomeTemplate> list;
        private List<ArticleItem> head;
        private List<ArticleItem> foot;

        public List<HomeTemplate> getList() {
            return list;
        }

        public void setList(List<HomeTemplate> list) {
            this.list = list;
        }

        public List<ArticleItem> getHead() {
            return head;
        }

        public void setHead(List<ArticleItem> head) {
            this.head = head;
        }

        public List<ArticleItem> getFoot() {
            return foot;
        }

        public void setFoot(List<ArticleItem> foot) {
            this.foot = foot;
        }
    }

}

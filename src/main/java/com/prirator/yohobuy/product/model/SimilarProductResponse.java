/*
 * Gson fills data from the findLike reply. Data keeps the page number, the product the search
 * started from (product_info) and the similar products found (product_list). Gson maps its
 * snake_case field names by name unless a naming policy renames them.
 */
package com.prirator.yohobuy.product.model;

import com.prirator.yohobuy.publicmodel.Product;

import java.util.List;

import unnamed.ApiResult;

/**
 * Reply of app.search.findLike (parsed by Gson): the product itself and a page of similar ones.
 */
public class SimilarProductResponse extends ApiResult {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private int page;
        private Product product_info;
        /**
         * This is null when the reply omits the list, so check it before adding the page to an
         * adapter.
         */
        private List<Product> product_list;

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public Product getProduct_info() {
            return product_info;
        }

        public void setProduct_info(Product product_info) {
            this.product_info = product_info;
        }

        public List<Product> getProduct_list() {
            return product_list;
        }

        public void setProduct_list(List<Product> product_list) {
            this.product_list = product_list;
        }
    }
}

/*
 * Search response extending RrtMsg, with alg and data at the top. data holds two SearchResultInfo
 * blocks, which the holders read as the photo match list and the you-may-like list. Each block
 * carries paging counters and a product_list.
 */
package com.prirator.yohobuy.photosearch.model;

import cn.cyretix.entry.RrtMsg;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 搜索结果
 *
 */

public class SearchProductResultInfo extends RrtMsg {
    private String alg;
    private Data data;

    public String getAlg() {
        return alg;
    }

    public Data getData() {
        return data;
    }

    public void setAlg(String alg) {
        this.alg = alg;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Data and its nested SearchResultInfo are non-static inner classes, so each instance needs an
     * enclosing one to be created in code, and Java serialization also writes that enclosing
     * object.
     */
    public class Data implements Serializable {

        private SearchResultInfo photoListData;
        private SearchResultInfo youLikeData;

        public SearchResultInfo getPhotoListData() {
            return photoListData;
        }

        public SearchResultInfo getYouLikeData() {
            return youLikeData;
        }

        public void setPhotoListData(SearchResultInfo photoListData) {
            this.photoListData = photoListData;
        }

        public void setYouLikeData(SearchResultInfo youLikeData) {
            this.youLikeData = youLikeData;
        }

        public class SearchResultInfo implements Serializable {
            /**
             * The int counters default to 0 when never set, so a 0 cannot be told apart from a
             * missing value.
             */
            private int page;
            private int page_size;
            private int page_total;
            private ArrayList<SearchProductDetailInfo> product_list;
            private int total;

            public int getPage() {
                return page;
            }

            public int getPage_size() {
                return page_size;
            }

            public int getPage_total() {
                return page_total;
            }

            /**
             * May return null; PhotoProductListHolder replaces a null with an empty list before
             * use.
             */
            public ArrayList<SearchProductDetailInfo> getProduct_list() {
                return product_list;
            }

            public int getTotal() {
                return total;
            }

            public void setPage(int page) {
                this.page = page;
            }

            public void setPage_size(int page_size) {
                this.page_size = page_size;
            }

            public void setPage_total(int page_total) {
                this.page_total = page_total;
            }

            public void setProduct_list(ArrayList<SearchProductDetailInfo> product_list) {
                this.product_list = product_list;
            }

            public void setTotal(int total) {
                this.total = total;
            }
        }
    }


}

/*
 * Response holder that extends RrtMsg and carries a list of per-product entries. Each entry has an
 * id, a collection count and a favorite flag, all reached through plain getters and setters.
 */
package com.prirator.yohobuy.serverapi.model.home;

import cn.cyretix.entry.RrtMsg;

import java.util.List;

public class HomeProductNewInfo extends RrtMsg{

    public static class ProductNewinfo {
        private String  id;                 // 商品id
        /**
         * The count is kept as a String, so callers must parse it before doing arithmetic.
         */
        private String  collectionNum;      // 收藏数量
        private boolean favorite;           // 是否收藏

        public String getCollectionNum() {
            return collectionNum;
        }

        public String getId() {
            return id;
        }

        public boolean isFavorite() {
            return favorite;
        }

        public void setCollectionNum(String collectionNum) {
            this.collectionNum = collectionNum;
        }

        public void setFavorite(boolean favorite) {
            this.favorite = favorite;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    /**
     * Stays null until setData is called; there is no default empty list.
     */
    private List<ProductNewinfo> data;

    public List<ProductNewinfo> getData() {
        return data;
    }

    public void setData(List<ProductNewinfo> data) {
        this.data = data;
    }

}

/*
 * Wraps an RrtMsg response carrying a list of promotions, each holding an id, type, title and
 * banner value stored exactly as set. The list is exposed through getData and setData and is null
 * until set.
 */
package com.prirator.yohobuy.publicmodel;

import cn.cyretix.entry.RrtMsg;

import java.io.Serializable;
import java.util.List;

public class PromotionData extends RrtMsg {
    private List<Promotion> data;

    public List<Promotion> getData() {
        return data;
    }

    public void setData(List<Promotion> data) {
        this.data = data;
    }

    /**
     * This is a non-static inner class, so each Promotion keeps a reference to an enclosing
     * PromotionData. id is an int that reads 0 until set, while promotionType is text.
     */
    public class Promotion implements Serializable {

        private String commonBanner;
        private int id;
        private String promotionTitle;
        private String promotionType;

        public String getCommonBanner() {
            return commonBanner;
        }

        public int getId() {
            return id;
        }

        public String getPromotionTitle() {
            return promotionTitle;
        }

        public String getPromotionType() {
            return promotionType;
        }

        public void setCommonBanner(String commonBanner) {
            this.commonBanner = commonBanner;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPromotionTitle(String promotionTitle) {
            this.promotionTitle = promotionTitle;
        }

        public void setPromotionType(String promotionType) {
            this.promotionType = promotionType;
        }
    }
}

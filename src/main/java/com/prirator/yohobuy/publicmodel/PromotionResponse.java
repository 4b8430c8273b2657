/*
 * Reply type for the promotion dialog: data holds the Promotion list, which
 * PromotionListResponse.PromotionItem extends, so both lists share one shape.
 */
package com.prirator.yohobuy.publicmodel;

import java.util.List;
import cn.cyretix.entry.RrtMsg;

/**
 * The promotions listed in the promotion dialog of a product.
 */
public class PromotionResponse extends RrtMsg {
    private List<Promotion> data;

    public List<Promotion> getData() {
        return data;
    }

    /**
     * One promotion: id, kind, title and its time (seconds; 0 when none).
     */
    public static class Promotion {
        private int id;
        private String promotionType;
        private String promotionTitle;
        /**
         * Both times are longs in seconds; 0 means the promotion gives no time, so check for 0
         * before turning a value into a date.
         */
        private long startTime;
        private long endTime;

        public int getId() {
            return id;
        }

        public String getPromotionType() {
            return promotionType;
        }

        public String getPromotionTitle() {
            return promotionTitle;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        /**
         * Kind and title are the only fields with setters; id and times keep the parsed values.
         */
        public void setPromotionType(String promotionType) {
            this.promotionType = promotionType;
        }

        public void setPromotionTitle(String promotionTitle) {
            this.promotionTitle = promotionTitle;
        }
    }
}

package com.prirator.yohobuy.publicmodel;

import java.util.List;
import cn.cyretix.entry.RrtMsg;

/**
 * The promotions of a product.
 */
public class PromotionListResponse extends RrtMsg {
    private List<PromotionItem> data;

    public List<PromotionItem> getData() {
        return data;
    }

    /**
     * One promotion: its kind and title.
     */
    public static class PromotionItem {
        private String promotionType;
        private String promotionTitle;

        public String getPromotionType() {
            return promotionType;
        }

        public void setPromotionType(String promotionType) {
            this.promotionType = promotionType;
        }

        public String getPromotionTitle() {
            return promotionTitle;
        }

        public void setPromotionTitle(String promotionTitle) {
            this.promotionTitle = promotionTitle;
        }

    }
}

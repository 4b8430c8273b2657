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
     * One promotion of the product; the same fields as PromotionResponse.Promotion, so the
     * promotion list dialog can show it.
     */
    public static class PromotionItem extends PromotionResponse.Promotion {
    }
}

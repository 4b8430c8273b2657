package com.prirator.yohobuy.publicmodel;

import java.util.List;
import cn.cyretix.entry.RrtMsg;

/**
 * The rules of a product's promotions (short names).
 */
public class PromotionRuleResponse extends RrtMsg {
    private List<Rule> data;

    public List<Rule> getData() {
        return data;
    }

    /**
     * One promotion rule.
     */
    public static class Rule extends CouponData.CouponItem {
        private String rule4ShortName;

        public String getRule4ShortName() {
            return rule4ShortName;
        }

    }
}

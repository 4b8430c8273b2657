/*
 * Carries FAQ entries on top of RrtMsg in the public faqs field. setData fills it and there is no
 * getter, so readers use the field directly.
 */
package com.prirator.yohobuy.mine.model;

import cn.cyretix.entry.RrtMsg;

import java.util.List;

public class FAQInfo extends RrtMsg {
    public List<FAQInfoDetail> faqs;

    public void setData(List<FAQInfoDetail> faqs) {
        this.faqs = faqs;
    }
}

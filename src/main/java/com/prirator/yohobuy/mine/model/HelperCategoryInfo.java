/*
 * Carries two lists, HelperCategoryDetail and FAQInfoDetail entries, alongside what RrtMsg holds,
 * and only stores and returns the references.
 */
package com.prirator.yohobuy.mine.model;

import cn.cyretix.entry.RrtMsg;

import java.io.Serializable;
import java.util.List;

public class HelperCategoryInfo extends RrtMsg implements Serializable {
    /**
     * These fields are public as well as reachable through the accessors, and they stay null until
     * set.
     */
    public List<HelperCategoryDetail> categorys;
    public List<FAQInfoDetail> faqs;

    public List<HelperCategoryDetail> getCategorys() {
        return categorys;
    }

    public List<FAQInfoDetail> getFaqs() {
        return faqs;
    }

    public void setCategorys(List<HelperCategoryDetail> categorys) {
        this.categorys = categorys;
    }

    public void setFaqs(List<FAQInfoDetail> faqs) {
        this.faqs = faqs;
    }
}

package unnamed;

import java.io.Serializable;
import java.util.List;

/**
 * Carries both categories and FAQs. HelpListAdapter shows the FAQs when they are non-empty and
 * falls back to the categories otherwise.
 */
public class HelpCenterData extends ApiResult implements Serializable{
    public List<DataItem> categorys;
    public List<FaqItem> faqs;

    public List<DataItem> getCategorys() {
        return categorys;
    }

    public void setCategorys(List<DataItem> categorys) {
        this.categorys = categorys;
    }

    public List<FaqItem> getFaqs() {
        return faqs;
    }

    public void setFaqs(List<FaqItem> faqs) {
        this.faqs = faqs;
    }
}

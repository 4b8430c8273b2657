/*
 * Carries two public lists, help categories and FAQ entries, each also exposed through a getter
 * and setter; because it implements Serializable, serializing it writes both lists, whose elements
 * must then be serializable too.
 */
package unnamed;

import com.prirator.yohobuy.mine.model.HelperCategoryDetail;

import com.prirator.yohobuy.mine.model.FAQInfoDetail;

import java.io.Serializable;
import java.util.List;

public class HelpCenterData extends ApiResult implements Serializable{
    public List<HelperCategoryDetail> categorys;
    public List<FAQInfoDetail> faqs;

    public List<HelperCategoryDetail> getCategorys() {
        return categorys;
    }

    public void setCategorys(List<HelperCategoryDetail> categorys) {
        this.categorys = categorys;
    }

    public List<FAQInfoDetail> getFaqs() {
        return faqs;
    }

    public void setFaqs(List<FAQInfoDetail> faqs) {
        this.faqs = faqs;
    }
}

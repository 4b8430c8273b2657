/*
 * Carries the help search reply as Gson fills it: the outer object holds one HelpSearchData, which
 * pairs the matching FAQInfoDetail entries with the paging fields of that page.
 */
package unnamed;

import com.prirator.yohobuy.mine.model.FAQInfoDetail;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of app.helper.search (parsed by Gson): one page of the help questions matching the
 * keyword. Paging values are kept as the server's strings.
 */
public class HelpSearchResponse extends ApiResult {
    private static final long serialVersionUID = 1L;

    /**
     * Stays null when the reply has no "data" key.
     */
    private HelpSearchData data;

    public HelpSearchData getData() {
        return data;
    }

    public void setData(HelpSearchData data) {
        this.data = data;
    }

    /**
     * The field names are the snake_case keys themselves, so renaming one stops Gson's default
     * mapping from filling it.
     */
    public static class HelpSearchData implements Serializable {
        /**
         * Null, not empty, when the reply omits the key.
         */
        private List<FAQInfoDetail> helper_list;
        /**
         * These are strings rather than ints, so any page arithmetic must parse them and handle a
         * null or non-numeric value itself.
         */
        private String page;
        private String page_size;
        private String page_total;
        private String total;

        public List<FAQInfoDetail> getHelper_list() {
            return helper_list;
        }

        public void setHelper_list(List<FAQInfoDetail> helper_list) {
            this.helper_list = helper_list;
        }

        public String getPage() {
            return page;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public String getPage_size() {
            return page_size;
        }

        public void setPage_size(String page_size) {
            this.page_size = page_size;
        }

        public String getPage_total() {
            return page_total;
        }

        public void setPage_total(String page_total) {
            this.page_total = page_total;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }
    }
}

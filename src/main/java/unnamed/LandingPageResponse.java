/*
 * API response whose data object carries one landing page URL, next to the fields ApiResult holds.
 */
package unnamed;

public class LandingPageResponse extends ApiResult {
    private LandingPageData data;

    public LandingPageData getData() {
        return data;
    }

    public void setData(LandingPageData data) {
        this.data = data;
    }

    /**
     * Not static, so each LandingPageData instance needs an enclosing LandingPageResponse.
     */
    public class LandingPageData {

        private String landing_page_url;

        public String getLanding_page_url() {
            return landing_page_url;
        }

        public void setLanding_page_url(String landing_page_url) {
            this.landing_page_url = landing_page_url;
        }
    }

}

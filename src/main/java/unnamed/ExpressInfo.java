package unnamed;

import java.util.List;

/**
 * Shipment details. The fields have an m prefix, and the getters and setters keep it. As a reply
 * (express lookups), data holds the carrier, number, logo and the accept records of the shipment.
 */
public class ExpressInfo extends ApiResult {

    private String id;
    private String mExpressCompany;//物流公司
    private String mExpressCompanyID;//物流公司ID
    private String mExpressNumber;//物流号码

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The accessor names keep the lowercase m, as in getmExpressCompanyID. Frameworks that map by
     * property name see them as mExpressCompanyID and so on.
     */
    public String getmExpressCompanyID() {
        return mExpressCompanyID;
    }

    public void setmExpressCompanyID(String mExpressCompanyID) {
        this.mExpressCompanyID = mExpressCompanyID;
    }

    public String getmExpressNumber() {
        return mExpressNumber;
    }

    public void setmExpressNumber(String mExpressNumber) {
        this.mExpressNumber = mExpressNumber;
    }

    public String getmExpressCompany() {
        return mExpressCompany;
    }

    public void setmExpressCompany(String mExpressCompany) {
        this.mExpressCompany = mExpressCompany;
    }


    private ExpressData data;

    public ExpressData getData() {
        return data;
    }

    public void setData(ExpressData data) {
        this.data = data;
    }

    /** The shipment of an express lookup. is_support tells how the page shows it ("1", "3"). */
    public static class ExpressData {
        private String express_number;
        private String url;
        private String logo;
        private String caption;
        private String express_node;
        private String is_support;
        private List<AcceptRecord> express_detail;

        public String getExpress_number() {
            return express_number;
        }

        public String getUrl() {
            return url;
        }

        public String getLogo() {
            return logo;
        }

        public String getCaption() {
            return caption;
        }

        public String getExpress_node() {
            return express_node;
        }

        public String getIs_support() {
            return is_support;
        }

        public List<AcceptRecord> getExpress_detail() {
            return express_detail;
        }
    }

    /** One place and time the shipment passed. */
    public static class AcceptRecord {
        private String acceptTime;
        private String accept_address;
        private String express_id;
        private String express_number;
        private String order_code;

        public String getAcceptTime() {
            return acceptTime;
        }

        public String getAccept_address() {
            return accept_address;
        }

        public String getExpress_id() {
            return express_id;
        }

        public String getExpress_number() {
            return express_number;
        }

        public String getOrder_code() {
            return order_code;
        }
    }
}

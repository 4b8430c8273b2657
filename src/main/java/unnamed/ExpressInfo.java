package unnamed;

/**
 * Shipment details. The fields have an m prefix, and the getters and setters keep it.
 */
public class ExpressInfo {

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

}

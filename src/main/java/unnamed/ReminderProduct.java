/*
 * Plain record for a product reminder: SKN, image url, limit product code, price, name, reminder
 * id and sale time, all strings that read null until set.
 */
package unnamed;

public class ReminderProduct {
    private String defaultUrl;

    public String getProductSkn() {
        return productSkn;
    }

    public void setProductSkn(String productSkn) {
        this.productSkn = productSkn;
    }

    private String productSkn;

    public String getDefaultUrl() {
        return defaultUrl;
    }

    /**
     * The image url is written by setDefaultImage and read by getDefaultUrl; the class has no
     * setter named setDefaultUrl.
     */
    public void setDefaultImage(String defaultUrl) {
        this.defaultUrl = defaultUrl;
    }

    public String getLimitProductCode() {
        return limitProductCode;
    }

    public void setLimitProductCode(String limitProductCode) {
        this.limitProductCode = limitProductCode;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getReminderId() {
        return reminderId;
    }

    public void setReminderId(String reminderId) {
        this.reminderId = reminderId;
    }

    public String getSaleTime() {
        return saleTime;
    }

    public void setSaleTime(String saleTime) {
        this.saleTime = saleTime;
    }

    private String limitProductCode;
    private String price;
    private String productName;
    private String reminderId;
    private String saleTime;
}

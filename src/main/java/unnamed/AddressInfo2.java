package unnamed;

import java.io.Serializable;

/**
 * Delivery address of an order (the order list's "delivery_address"): consignee, mobile, area
 * code and area text (province city district), and the street address. Passed to the order
 * address screen as a Serializable extra and sent back by updateOrderAddressDetail.
 */
public class AddressInfo2 implements Serializable {

    private static final long serialVersionUID = 1L;

    private String user_name;
    private String mobile;
    private String area_code;
    private String area;
    private String address;

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getArea_code() {
        return area_code;
    }

    public void setArea_code(String area_code) {
        this.area_code = area_code;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}

/*
 * Plain Serializable bean: each of the three brand fields is a String reached through its own
 * getter and setter, with no checks or defaults.
 */
package unnamed;

import java.io.Serializable;

/**
 * Brand of a product in ProductDetail: id, name and logo.
 */
public class BrandInfo2 implements Serializable {
    /**
     * Fixed version id, so serialized copies stay readable while the field set is unchanged.
     */
    private static final long serialVersionUID = 1L;

    private String brand_id;
    private String brand_name;
    private String brand_ico;

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getBrand_ico() {
        return brand_ico;
    }

    public void setBrand_ico(String brand_ico) {
        this.brand_ico = brand_ico;
    }
}

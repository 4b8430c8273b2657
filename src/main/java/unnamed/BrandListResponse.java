/*
 * Gson maps reply keys to fields by name, so brand_id and brand_name must keep these exact
 * spellings or they stay null.
 */
package unnamed;

import java.io.Serializable;
import java.util.List;

/**
 * Brands of a shop (app.shops.getShopsBrands), read with Gson: "data" is the list of brands.
 */
public class BrandListResponse extends ApiResult {
    private static final long serialVersionUID = 1L;

    /**
     * Null when the reply carries no data key.
     */
    private List<Brand> data;

    public List<Brand> getData() {
        return data;
    }

    public void setData(List<Brand> data) {
        this.data = data;
    }

    /**
     * Static, so Gson can create each Brand without an outer response instance.
     */
    public static class Brand implements Serializable {
        private static final long serialVersionUID = 1L;

        private String brand_id;
        private String brand_name;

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
    }
}

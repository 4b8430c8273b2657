/*
 * Product entry that carries brand, image and SKN text together with an isSelected flag. The flag
 * starts false and changes only through setSelected.
 */
package unnamed;

public class SelectableProduct {
    private String brand_name;
    /**
     * Text here, while ProductDetail2 keeps brand_id as an int, so values move between them only
     * with a conversion.
     */
    private String brand_id;
    private String default_images;
    private boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getDefault_images() {
        return default_images;
    }

    public void setDefault_images(String default_images) {
        this.default_images = default_images;
    }

    public String getProduct_skn() {
        return product_skn;
    }

    public void setProduct_skn(String product_skn) {
        this.product_skn = product_skn;
    }

    /**
     * Declared after its accessors; field order has no effect on them.
     */
    private String product_skn;

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

}

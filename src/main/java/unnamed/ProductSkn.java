/*
 * Carries one product_skn string through a plain getter and setter.
 */
package unnamed;

public class ProductSkn {

    //#货号
    private String product_skn;

    public String getProduct_skn() {
        return product_skn;
    }

    public void setProduct_skn(String product_skn) {
        this.product_skn = product_skn;
    }
}

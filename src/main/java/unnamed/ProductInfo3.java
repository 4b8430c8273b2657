/*
 * Serializable holder for a product's URL, SKU, thumbnail and order ID.
 */
package unnamed;

import java.io.Serializable;

public class ProductInfo3 implements Serializable {

    public String productUrl;
    public String productSku;
    public String productThumb;
    public String orderID;
}

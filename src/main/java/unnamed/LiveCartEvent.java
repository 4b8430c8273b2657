package unnamed;

import java.util.ArrayList;

/**
 * Product list of a live room ("h5.product.batch" reply). The live screen also posts an empty one
 * on the event bus when the cart button is tapped.
 */
public class LiveCartEvent {
    private ArrayList<ProductSummary> product_list;

    public ArrayList<ProductSummary> getProduct_list() {
        return product_list;
    }

    public void setProduct_list(ArrayList<ProductSummary> product_list) {
        this.product_list = product_list;
    }
}

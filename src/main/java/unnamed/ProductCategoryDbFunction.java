/*
 * Subclass of BaseDbFunction for product category lists. saveItems and clearItems return false and
 * loadItems returns null, and none of them touches the database.
 */
package unnamed;

import android.content.Context;

import java.util.List;

public class ProductCategoryDbFunction extends BaseDbFunction {

    public ProductCategoryDbFunction(Context context) {
        super(context);
    }

    public boolean saveItems(List<ProductCategoryResponse.ProductCategory> items) {
        return false;
    }

    public boolean clearItems() {
        return false;
    }

    public List<ProductCategoryResponse.ProductCategory> loadItems() {
        return null;
    }
}

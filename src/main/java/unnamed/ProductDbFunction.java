/*
 * Subclass of BaseDbFunction for one CategoryResponse model. getModel returns null, and saveModel
 * and hasModel return false, without opening the database.
 */
package unnamed;

import android.content.Context;

import com.prirator.yohobuy.publicmodel.CategoryResponse;

public class ProductDbFunction extends BaseDbFunction {

    protected ProductDbFunction(Context context) {
        super(context);
    }

    public CategoryResponse getModel() {
        return null;
    }

    public boolean saveModel(CategoryResponse model) {
        return false;
    }

    public boolean hasModel() {
        return false;
    }
}

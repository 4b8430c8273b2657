/*
 * Subclass of BaseDbFunction for favorite entries with save, remove and clear calls. Each returns
 * false and never opens the database.
 */
package unnamed;

import android.content.Context;

import com.prirator.yohobuy.publicmodel.IconConfigResponse;

public class FavoriteDbFunction extends BaseDbFunction {

    protected FavoriteDbFunction(Context context) {
        super(context);
    }

    public boolean saveAddress(IconConfigResponse indication) {
        return false;
    }

    public boolean removeFavorite(String favorite) {
        return false;
    }

    public boolean clearFavorites() {
        return false;
    }
}

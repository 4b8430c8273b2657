/*
 * Declares one call that maps a position to a BrandListResult.
 */
package unnamed;

import com.prirator.yohobuy.main.model.BrandListResult;

public interface MainApi {
    BrandListResult getMainItem( int position );
}

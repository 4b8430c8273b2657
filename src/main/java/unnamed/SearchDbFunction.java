/*
 * Subclass of BaseDbFunction for search keywords and a GenderChooserEntry zone. Every save, add,
 * remove and clear call returns false and loadZone returns null, so callers get no stored data
 * back.
 */
package unnamed;

import android.content.Context;

import com.prirator.yohobuy.publicmodel.GenderChooserEntry;

public class SearchDbFunction extends BaseDbFunction {

    public SearchDbFunction(Context context) {
        super(context);
    }

    public boolean saveZone(GenderChooserEntry zone) {
        return false;
    }

    public boolean removeKeyword(String word) {
        return false;
    }

    public boolean addKeyword(String word) {
        return false;
    }

    public boolean clearKeywords() {
        return false;
    }

    public GenderChooserEntry loadZone() {
        return null;
    }
}

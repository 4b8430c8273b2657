/*
 * Parses the data array of a JSON floor object into a list of OutletCategoryNavigationItem, one
 * per element in array order, each built from its categoryName and url strings after the
 * superclass constructor has taken the whole object.
 */
package unnamed;

import com.prirator.yohobuy.outlet.model.OutletCategoryNavigationItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryNavigationResponse extends FloorBase {
    private List<OutletCategoryNavigationItem> categoryNavigationItemList = new ArrayList<>();

    public CategoryNavigationResponse(JSONObject json) {
        super(json);
        JSONArray dataList = json.optJSONArray("data");
        // A missing or non-array data field leaves the list empty; missing name or url keys become
        // empty strings through optString.
        if (dataList != null) {
            for (int i = 0; i < dataList.length(); i++) {
                JSONObject ad = dataList.optJSONObject(i);
                String categoryName = ad.optString("categoryName");
                String url = ad.optString("url");
                OutletCategoryNavigationItem categoryNavigationItem = new OutletCategoryNavigationItem(categoryName, url);
                categoryNavigationItemList.add(categoryNavigationItem);
            }
        }
    }

    public List<OutletCategoryNavigationItem> getCategoryNavigationItemList() {
        return categoryNavigationItemList;
    }

    public void setCategoryNavigationItemList(List<OutletCategoryNavigationItem> categoryNavigationItemList) {
        this.categoryNavigationItemList = categoryNavigationItemList;
    }
}

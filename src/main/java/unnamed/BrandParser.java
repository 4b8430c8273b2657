/*
 * Turns a JSON array of brand objects into BrandInfo3 records, copying each field by its key. The
 * two methods differ only in that the full one also copies shelves_brand_time. Both return null
 * for a null array and an empty list for an empty one, keeping the array's order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BrandParser {

    /**
     * String fields use optString, so absent keys yield empty strings. is_red_shop uses optInt,
     * which yields 0 when the key is absent or not numeric.
     */
    public List<BrandInfo3> parseBrandsFull(JSONArray brandsArr) {
        List<BrandInfo3> brandInfos = null;
        if (brandsArr != null) {
            int brandsCount = brandsArr.length();
            brandInfos = new ArrayList<BrandInfo3>();
            for (int i = 0; i < brandsCount; i++) {
                // optJSONObject returns null for an element that is not an object, and the calls
                // below then throw NullPointerException. Every element must therefore be an
                // object.
                JSONObject brandObj = brandsArr.optJSONObject(i);
                BrandInfo3 brandInfo = new BrandInfo3();
                brandInfo.setBrand_alif(brandObj.optString("brand_alif"));
                brandInfo.setBrand_domain(brandObj.optString("brand_domain"));
                brandInfo.setBrand_ico(brandObj.optString("brand_ico"));
                brandInfo.setBrand_keyword(brandObj.optString("brand_keyword"));
                brandInfo.setBrand_name(brandObj.optString("brand_name"));
                brandInfo.setBrand_name_cn(brandObj.optString("brand_name_cn"));
                brandInfo.setBrand_name_en(brandObj.optString("brand_name_en"));
                brandInfo.setHot_keyword(brandObj.optString("hot_keyword"));
                brandInfo.setId(brandObj.optString("id"));
                brandInfo.setIs_hot(brandObj.optString("is_hot"));
                brandInfo.setIs_show_new(brandObj.optString("is_show_new"));
                brandInfo.setShelves_brand_time(brandObj.optString("shelves_brand_time"));
                brandInfo.setShop_id(brandObj.optString("shop_id"));
                brandInfo.setShop_template_type(brandObj.optString("shop_template_type"));
                brandInfo.setType(brandObj.optString("type"));
                // Read as an int, unlike every other field here, which is kept as a string.
                brandInfo.setIs_red_shop(brandObj.optInt("is_red_shop"));
                brandInfos.add(brandInfo);
            }
        }
        return brandInfos;
    }

    /**
     * Matches parseBrandsFull except that shelves_brand_time is never read, so that field keeps
     * its default in every record returned.
     */
    public List<BrandInfo3> parseBrandsShort(JSONArray brandsArr) {
        List<BrandInfo3> brandInfos = null;
        if (brandsArr != null) {
            int brandsCount = brandsArr.length();
            brandInfos = new ArrayList<BrandInfo3>();
            for (int i = 0; i < brandsCount; i++) {
                JSONObject brandObj = brandsArr.optJSONObject(i);
                BrandInfo3 brandInfo = new BrandInfo3();
                brandInfo.setBrand_alif(brandObj.optString("brand_alif"));
                brandInfo.setBrand_domain(brandObj.optString("brand_domain"));
                brandInfo.setBrand_ico(brandObj.optString("brand_ico"));
                brandInfo.setBrand_keyword(brandObj.optString("brand_keyword"));
                brandInfo.setBrand_name(brandObj.optString("brand_name"));
                brandInfo.setBrand_name_cn(brandObj.optString("brand_name_cn"));
                brandInfo.setBrand_name_en(brandObj.optString("brand_name_en"));
                brandInfo.setHot_keyword(brandObj.optString("hot_keyword"));
                brandInfo.setId(brandObj.optString("id"));
                brandInfo.setIs_hot(brandObj.optString("is_hot"));
                brandInfo.setIs_show_new(brandObj.optString("is_show_new"));
                brandInfo.setShop_id(brandObj.optString("shop_id"));
                brandInfo.setShop_template_type(brandObj.optString("shop_template_type"));
                brandInfo.setType(brandObj.optString("type"));
                brandInfo.setIs_red_shop(brandObj.optInt("is_red_shop"));
                brandInfos.add(brandInfo);
            }
        }
        return brandInfos;
    }
}

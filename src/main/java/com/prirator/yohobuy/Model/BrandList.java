/*
 * Turns a JSON object whose keys each map to an array of brand objects into a map from key to
 * brand list. The keys come out sorted. Entries are first collected into a HashMap, then copied
 * into a TreeMap, so iterating over brands walks the keys in natural String order.
 */
package com.prirator.yohobuy.Model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrandList implements Serializable {

    public Map<String, List<Brand>> brands;

    public BrandList() {
    }

    public BrandList(JSONObject json) {
        Map<String, List<Brand>> brands_tmp;
        brands_tmp = new HashMap<String, List<Brand>>();
        Iterator<String> iter = json.keys();
        while(iter.hasNext()) {
            String str = iter.next();

            JSONArray brand_ja;
            try {
                // Throws JSONException when the value is not an array. The key is then skipped
                // entirely.
                brand_ja = json.getJSONArray(str);
                List<Brand> brand_list = new ArrayList<Brand>();
                for (int j = 0; j < brand_ja.length(); j++) {
                    Brand brand = new Brand(brand_ja.getJSONObject(j));
                    brand_list.add(brand);
                }
                // The list is stored only after every element has parsed. If any element is not a
                // JSON object, getJSONObject throws and the whole key is dropped, not just that
                // element.
                brands_tmp.put(str, brand_list);

            } catch (JSONException e) {
            }
        }
        // The TreeMap orders keys by String comparison, so keys "B" and "A" come out as A then B
        // whatever order json.keys() gave.
        brands = new TreeMap<String, List<Brand>>(brands_tmp);
    }

    @Override
    public String toString() {
        return "brands = " + brands;
    }
}

/*
 * Maps JSON arrays of brand entries into BrandNewOrRmd lists for the brand screen. The two methods
 * work the same way: for each array element they copy string fields with optString and the
 * red-shop flag with optInt into a new BrandNewOrRmd, keeping array order. The parser holds no
 * state, so one instance can be reused for both calls.
 */
package com.prirator.yohobuy.brand.parser;

import com.prirator.yohobuy.brand.model.BrandNewOrRmd;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 品牌界面解析
 */
public class BrandParser {

    /**
     * Builds the list of new brands, including the shelf time that parseBrandRmd leaves out.
     */
    public List<BrandNewOrRmd> parseBrandNew(JSONArray data) {
        List<BrandNewOrRmd> list  = null;
        BrandNewOrRmd bnor = null;
        // A null array gives a null result, not an empty list, while an empty array gives an empty
        // list; callers need to handle both.
        if(data != null) {
            int n = data.length();
            list = new ArrayList<BrandNewOrRmd>();
            JSONObject itemJSONObject = null;
            for (int i = 0; i < n; i++) {
                itemJSONObject = data.optJSONObject(i);
                bnor = new BrandNewOrRmd();
                bnor.setBrand_alif(itemJSONObject.optString("brand_alif"));
                bnor.setBrand_domain(itemJSONObject.optString("brand_domain"));
                bnor.setBrand_ico(itemJSONObject.optString("brand_ico"));
                bnor.setBrand_keyword(itemJSONObject.optString("brand_keyword"));
                bnor.setBrand_name(itemJSONObject.optString("brand_name"));
                bnor.setBrand_name_cn(itemJSONObject.optString("brand_name_cn"));
                bnor.setBrand_name_en(itemJSONObject.optString("brand_name_en"));
                bnor.setHot_keyword(itemJSONObject.optString("hot_keyword"));
                bnor.setId(itemJSONObject.optString("id"));
                bnor.setIs_hot(itemJSONObject.optString("is_hot"));
                bnor.setIs_show_new(itemJSONObject.optString("is_show_new"));
                bnor.setShelves_brand_time(itemJSONObject.optString("shelves_brand_time"));
                bnor.setShop_id(itemJSONObject.optString("shop_id"));
                bnor.setShop_template_type(itemJSONObject.optString("shop_template_type"));
                bnor.setType(itemJSONObject.optString("type"));
                // optInt turns "1" or 1 into 1 and a missing or non-numeric value into 0, which
                // BrandNewOrRmd documents as an ordinary shop; missing string keys become empty
                // strings.
                bnor.setIs_red_shop(itemJSONObject.optInt("is_red_shop"));
                // Each element gets its own BrandNewOrRmd; entries are not shared or deduplicated,
                // so repeated ids give repeated entries.
                list.add(bnor);
            }
        }
        return list;
    }

    /**
     * Same mapping as parseBrandNew for recommended brands, except shelves_brand_time is not read,
     * so it stays null in every entry.
     */
    public List<BrandNewOrRmd> parseBrandRmd(JSONArray data) {
        List<BrandNewOrRmd> list  = null;
        BrandNewOrRmd bnor = null;
        if(data != null) {
            int n = data.length();
            list = new ArrayList<BrandNewOrRmd>();
            JSONObject itemJSONObject = null;
            for (int i = 0; i < n; i++) {
                itemJSONObject = data.optJSONObject(i);
                bnor = new BrandNewOrRmd();
                bnor.setBrand_alif(itemJSONObject.optString("brand_alif"));
                bnor.setBrand_domain(itemJSONObject.optString("brand_domain"));
                bnor.setBrand_ico(itemJSONObject.optString("brand_ico"));
                bnor.setBrand_keyword(itemJSONObject.optString("brand_keyword"));
                bnor.setBrand_name(itemJSONObject.optString("brand_name"));
                bnor.setBrand_name_cn(itemJSONObject.optString("brand_name_cn"));
                bnor.setBrand_name_en(itemJSONObject.optString("brand_name_en"));
                bnor.setHot_keyword(itemJSONObject.optString("hot_keyword"));
                bnor.setId(itemJSONObject.optString("id"));
                bnor.setIs_hot(itemJSONObject.optString("is_hot"));
                bnor.setIs_show_new(itemJSONObject.optString("is_show_new"));
                bnor.setShop_id(itemJSONObject.optString("shop_id"));
                bnor.setShop_template_type(itemJSONObject.optString("shop_template_type"));
                bnor.setType(itemJSONObject.optString("type"));
                bnor.setIs_red_shop(itemJSONObject.optInt("is_red_shop"));
                list.add(bnor);
            }
        }
        return list;
    }
}

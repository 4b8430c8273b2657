/*
 * Holds one page of brand results: the brands plus total page count, page size and current page
 * number. It can be built directly or parsed from a JSON object. Parsing reads each number
 * separately, so a missing or malformed number leaves that field at 0 without stopping the rest.
 * The brands list is always created, even when the data array is absent.
 */
package com.prirator.yohobuy.Model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrandPage {
    public ArrayList<Brand> brands;
    public int totalPageNum;
    public int pageSize;
    public int curPage;
    
    private static final String TAG_LOG = BrandPage.class.getSimpleName();
    
    public BrandPage() {
    }
    
    public BrandPage(ArrayList<Brand> brands, int totalPageNum, int pageSize,
            int curPage) {
        super();
        this.brands = brands;
        this.totalPageNum = totalPageNum;
        this.pageSize = pageSize;
        this.curPage = curPage;
    }
    
    public BrandPage(JSONObject jobj) {
        this.brands = new ArrayList<Brand>();
        // Each read has its own try block, so a missing "totalPageNum" does not stop pageSize or
        // curPage from being read.
        try {
            totalPageNum = jobj.getInt("totalPageNum");
        } catch (JSONException e) {
        }
        try {
            pageSize = jobj.getInt("pageSize");
        } catch (JSONException e) {
        }
        try {
            curPage = jobj.getInt("curPage");
        } catch (JSONException e) {
        }
        JSONArray array = null;
        try {
            array = jobj.getJSONArray("data");
        } catch (JSONException e) {
        }
        // Without a "data" array the page keeps an empty, non-null brands list.
        if (array == null) {
            return;
        }
        for (int i=0;i<array.length();i++) {
            Brand brand;
            // Each element has its own try, so an element that is not a JSON object is skipped
            // while the remaining brands are still added.
            try {
                brand = new Brand(array.getJSONObject(i));
                brands.add(brand);
            } catch (JSONException e) {
            }
        }
    }

}

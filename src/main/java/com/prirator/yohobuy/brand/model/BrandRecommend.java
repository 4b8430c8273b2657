/*
 * Serializable holder for one recommended brand (id, name, icon link), with a static factory that
 * builds a list of them from a JSON array.
 */
package com.prirator.yohobuy.brand.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 品牌推荐实体
 */
public class BrandRecommend implements Serializable {

    /**
     * Reads brand_ico, id and brand_name from each element; optString gives an empty string for a
     * missing key rather than null.
     */
    public static List<BrandRecommend> extractFromJson(JSONArray jsonArray) {
        List<BrandRecommend> brandRecommendList = new ArrayList<BrandRecommend> ();
        // The try wraps the whole loop, so the first non-object element ends parsing and the
        // brands read so far are returned: [obj, 5, obj] yields one entry. An empty array gives an
        // empty list.
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject (i);

                BrandRecommend brandRecommend = new BrandRecommend ();
                brandRecommend.setmBrandIco (jsonObject.optString ("brand_ico"));
                brandRecommend.setmBrandId (jsonObject.optString ("id"));
                brandRecommend.setmBrandName (jsonObject.optString ("brand_name"));

                brandRecommendList.add (brandRecommend);

            }
        } catch (JSONException e) {
            e.printStackTrace ();
        }
        return brandRecommendList;
    }

    private static final long serialVersionUID = 1L;
    private String            mBrandId;
    private String            mBrandName;
    private String            mBrandIco;

    public BrandRecommend() {

    }

    public String getmBrandIco() {
        return mBrandIco;
    }

    public String getmBrandId() {
        return mBrandId;
    }

    public String getmBrandName() {
        return mBrandName;
    }

    public void setmBrandIco(String mBrandIco) {
        this.mBrandIco = mBrandIco;
    }

    public void setmBrandId(String mBrandId) {
        this.mBrandId = mBrandId;
    }

    public void setmBrandName(String mBrandName) {
        this.mBrandName = mBrandName;
    }
}

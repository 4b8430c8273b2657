/*
 * Turns a JSON array into a public, mutable list of BrandBaner objects in array order; the
 * no-argument constructor leaves that list empty.
 */
package com.prirator.yohobuy.brand.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrandBanerList implements Serializable {

    private static final long serialVersionUID = 1L;
    public List<BrandBaner> brandAdInfos = new ArrayList<BrandBaner>();

    public BrandBanerList() {

    }

    public BrandBanerList(JSONArray jsonArray) {
        for (int i = 0; i < jsonArray.length(); i++) {
            // The try sits inside the loop, so a non-object element is logged and skipped while
            // later ones are still read: [obj, 5, obj] yields two banners.
            try {
                JSONObject jsonObject = jsonArray.getJSONObject (i);
                BrandBaner brandBaner = new BrandBaner ();
                brandBaner.setmImgUrl (jsonObject.optString ("brand_banner"));
                brandBaner.setmOption (jsonObject.optString ("option"));
                brandBaner.setmAction (jsonObject.optString ("action"));
                brandAdInfos.add (brandBaner);
            } catch (JSONException e) {
                e.printStackTrace ();
            }
        }
    }
}

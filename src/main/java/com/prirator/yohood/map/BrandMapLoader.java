/*
 * Loads the brand map: it takes the raw JSON from a cache entry or, when none exists, posts to the
 * getBrandList endpoint, then parses it into a BrandMapResult. A fresh response with code 200 is
 * cached so that later loads skip the network. Brand entries are read from per-letter arrays under
 * data.list in a fixed key order and flattened into a single list. Parse and runtime errors are
 * printed, and the result is returned as far as it was filled.
 */
package com.prirator.yohood.map;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.app.community.AppConfig.UrlConfig;
import com.prirator.yohobuy.utils.NetHelper;
import com.prirator.yohood.map.BrandMapResult.BrandEntry;
import com.prirator.yohood.map.BrandMapResult.BrandEntry.BoothPosition;
import com.prirator.yohood.map.BrandMapResult.BrandListData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrandMapLoader implements BrandMapSource {

    @Override
    public BrandMapResult loadBrandMap() {
        String result = null;
        String urlStr = null;
        JSONObject jsonObject = null;
        BrandMapResult breadListResult = new BrandMapResult();
        // Empty parameter map; the request carries no fields.
        HashMap<String, String> upadtes = new HashMap<String, String>();
        BrandListData brandListData = breadListResult.new BrandListData();
        // Buckets are read in this order, so the flattened list runs "0-9" first and then A to Z.
        // Any other key under "list" is ignored.
        final String[] keys = new String[] { "0-9", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
                "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
        try {
            urlStr = UrlConfig.mobileApiUrl + "/getBrandList";
            // 缓存 
            
            String cacheKey = "mapBrandCache";
            String cachedResult = YohoBuyApplicationLike.mCache.getAsString(cacheKey);
           
            // 5 * 60 * 60 = 18000, passed as the lifetime when the response is stored in the
            // cache.
            int cachedTime = 5 * 60 * 60;
            // The network is used only when the cache holds no string for this key.
            if (cachedResult == null) {
                try {
                    result = NetHelper.postToHost("获取地图模块商家店铺地理信息列表", urlStr, upadtes);
                    jsonObject = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else{
                result = cachedResult;
                try {
                    jsonObject = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            
            
           // No parsed JSON gives a result with no data object, which the fragment skips.
           if(jsonObject == null){
               return breadListResult;
           }
            breadListResult.setCode(jsonObject.optInt("code"));
            breadListResult.setMessage(jsonObject.optString("message"));
            // Only freshly fetched responses with code 200 are stored. A cached response is not
            // stored again, so its lifetime still counts from when it was first stored.
            if(breadListResult.getCode() == 200 && cachedResult == null){
               YohoBuyApplicationLike.mCache.put(cacheKey, result, cachedTime);
            }
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                brandListData.setTotal(data.optInt("total"));
                // Both images are taken from the same "boothMapImage" field. optString returns ""
                // when the field is absent, and the fragment then uses its default images.
                brandListData.setSecondaryImage(data.optString("boothMapImage")); 
                brandListData.setPrimaryImage(data.optString("boothMapImage")); 
            }

            breadListResult.setData(brandListData);

            // Any exception from here on, or earlier inside the outer try, is printed by the catch
            // below and the partly filled result is returned.
            JSONObject list = data.optJSONObject("list");
            List<BrandEntry> brandList = new ArrayList<BrandEntry>();
            
                // Without a "list" object, booths is left null rather than set to an empty list.
                if (list != null) {
                    for (int i = 0; i < keys.length; i++) {
                        JSONArray alphabetList = list.optJSONArray(keys[i]);
                        if (alphabetList != null) {
                            for (int j = 0; j < alphabetList.length(); j++) {
                                BrandEntry brandEntry = breadListResult.new BrandEntry();
                                JSONObject entryObj = alphabetList.optJSONObject(j);
                                if (entryObj != null) {
                                    JSONObject posObj = entryObj.optJSONObject("booths");
                                    // A position object is made for every entry but attached only
                                    // when a "booths" object exists, so getBooth returns null
                                    // otherwise.
                                    BoothPosition pos = brandEntry.new BoothPosition();
                                    
                                   if(posObj != null){
                                    
                                    pos.setId(posObj.optString("id"));
                                    pos.setX(posObj.optString("x"));
                                    pos.setY(posObj.optString("y"));
                                    brandEntry.setBooth(pos);
                                   }
                                    
                                    // optString yields an empty string for absent fields, so these
                                    // values are never null from this parser.
                                    brandEntry.setId2(entryObj.optString("id"));
                                    brandEntry.setName(entryObj.optString("name"));
                                    brandEntry.setBoothId(entryObj.optString("boothId"));
                                    brandEntry.setFloor(entryObj.optString("floor"));
                                    brandEntry.setUrl(entryObj.optString("url"));
                                    brandList.add(brandEntry);
                                }

                            }
                        }
                    }
                    brandListData.setBooths(brandList);
                
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return breadListResult;
    }

}

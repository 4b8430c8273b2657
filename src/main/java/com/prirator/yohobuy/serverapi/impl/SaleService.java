/*
 * Builds query maps for sale-area endpoints, sends each one through NetHelper.get and turns the
 * JSON reply into an RrtMsg via MarketJsonUtils; one endpoint is parsed locally by getHomeData
 * instead. Every public method fills a fresh HashMap, so calls share no state, and the optional
 * yh_channel key is added only when it is non-empty. The string named url in each method is
 * descriptive text. getSaleTopInfo is the one method here that passes an explicit endpoint, as the
 * second argument.
 */
package com.prirator.yohobuy.serverapi.impl;

import android.text.TextUtils;

import cn.cyretix.entry.RrtMsg;

import com.prirator.IYohoBuyConst;
import com.prirator.yohobuy.sale.model.SaleDiscountInfo;
import com.prirator.yohobuy.sale.model.VipFloorData;
import com.prirator.yohobuy.serverapi.definition.ISaleService;
import com.prirator.yohobuy.serverapi.model.home.HomeBaseData;
import com.prirator.yohobuy.serverapi.model.home.HomeListParser;
import com.prirator.yohobuy.serverapi.model.home.HomeRootData;
import com.prirator.yohobuy.utils.MarketJsonUtils;
import com.prirator.yohobuy.utils.NetHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SaleService implements ISaleService {

    @Override
    public RrtMsg getDiscountList(String sort, String platform,String yh_channel) {

        String url = "获取折扣专场活动列表";
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("method", "app.activity.get");
        maps.put("sort", sort);
        maps.put("plateform", platform);
        maps.put("fromPage", "aFP_DiscountSession");
        // TextUtils.isEmpty treats null and zero-length alike, so a null or empty channel leaves
        // the key out entirely instead of sending it blank; the same check guards yh_channel in
        // every method of this class.
        if (!TextUtils.isEmpty(yh_channel)) {
            maps.put("yh_channel", yh_channel);
        }
        String result = NetHelper.get(url, maps);
        // The reply is mapped onto SaleDiscountInfo, with the list read from the data field;
        // getSpecialDetailTopData parses the same way, and both send app.activity.get.
        return MarketJsonUtils.toObjectHasListParams(result, SaleDiscountInfo.class, "data");
    }

    @Override
    public RrtMsg getSaleBreakingSort(String yh_channel, String fromPage) {

        String url = "获取断码区断码列表数据";
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("fromPage", fromPage);
        maps.put("method", "app.sale.getBreakingSort");
        if(!TextUtils.isEmpty(yh_channel)) {
            maps.put("yh_channel", yh_channel);
        }
        String json = NetHelper.get(url, maps);
        // No model class is named here, so the reply is handed to toObjectTransform as it is.
        return MarketJsonUtils.toObjectTransform(json);
    }

    @Override
    public RrtMsg getSaleTopInfo(String content_code,String yh_channel, String fromPage) {

        String url = "获取SALE顶部资源位数据";

        Map<String, String> map = new HashMap<String, String>();
        map.put("content_code", content_code);
        if (!TextUtils.isEmpty(yh_channel)) {
            map.put("yh_channel", yh_channel);
        }
        map.put("fromPage", fromPage);

        // The endpoint is BASE_API joined with a fixed resource path, and the reply is parsed by
        // getHomeData below rather than by MarketJsonUtils.
        String json = NetHelper.get(url, IYohoBuyConst.IRequestConst.BASE_API+"/operations/api/v5/resource/get", map);

        return getHomeData(json);
    }

    @Override
    public RrtMsg getVipGoodsList(String productPool,String yh_channel) {
        String url = "获取vip专享商品列表";

        Map<String, String> map = new HashMap<String, String>();
        map.put("method", "app.search.sales");
        if (!TextUtils.isEmpty(yh_channel)) {
            map.put("yh_channel", yh_channel);
        }
        // Concatenating with an empty string turns a null productPool into the text null rather
        // than throwing; limit and saleType are fixed values sent on every call.
        map.put("productPool", "" + productPool);
        map.put("limit", "4");
        map.put("saleType", "2");
        map.put("gender", "");
        String result = NetHelper.get(url, map);
        return MarketJsonUtils.toObject(result, VipFloorData.class);
    }

    @Override
    public RrtMsg getSpecialDetailTopData(String sort, String platform, int id,String yh_channel) {
        String url = "获取专题详情页面顶部图片以及剩余时间";
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("method", "app.activity.get");
        maps.put("sort", sort);
        maps.put("plateform", platform);
        // The int id is sent as text, so 42 becomes "42".
        maps.put("id", id + "");
        if (!TextUtils.isEmpty(yh_channel)) {
            maps.put("yh_channel", yh_channel);
        }

        String json = NetHelper.get(url, maps);
        return MarketJsonUtils.toObjectHasListParams(json, SaleDiscountInfo.class, "data");
    }

    /***
     * 解析首页资源位数据
     */
    private HomeRootData getHomeData(String json) {
        // A null reply yields null, which getSaleTopInfo returns to its caller unchanged.
        if (json == null) {
            return null;
        }
        HomeRootData homeRootData = new HomeRootData();
        ArrayList<HomeBaseData> listdata = new ArrayList<HomeBaseData>();
        try {
            JSONObject jsonObj = new JSONObject(json);
            int code = jsonObj.optInt("code");
            // getJSONArray throws when data is absent or is not an array; the catch below then
            // returns the object with neither code nor list set, because both setters run only
            // after the loop.
            JSONArray listarray = jsonObj.getJSONArray("data");
            for (int i = 0; i < listarray.length(); ++i) {
                JSONObject sectionObj = listarray.optJSONObject(i);
                // Entries that are not JSON objects come back null from optJSONObject and are
                // skipped, so the list can be shorter than the array.
                if (sectionObj != null) {
                    HomeBaseData mHomeSection = null;
                    mHomeSection = HomeListParser.handleJsonResult(sectionObj);
                    listdata.add(mHomeSection);
                }
            }

            homeRootData.setCode(code);
            homeRootData.setList(listdata);

        } catch (Exception e) {
            // Parse errors are only printed, and the partly filled object is still returned.
            e.printStackTrace();
        }
        return homeRootData;
    }
}

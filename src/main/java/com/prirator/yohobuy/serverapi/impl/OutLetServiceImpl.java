/*
 * Implements IOutletService, building parameter maps and sending them through NetHelper. One
 * endpoint's JSON is hand-parsed by getHomeData into a HomeRootData list using HomeListParser; the
 * others use MarketJsonUtils. No fields are kept, so the calls are independent.
 */
package com.prirator.yohobuy.serverapi.impl;

import cn.cyretix.entry.RrtMsg;

import com.prirator.IYohoBuyConst;
import com.prirator.yohobuy.outlet.model.OutletActivitys;
import com.prirator.yohobuy.outlet.model.OutletCateGoryData;
import com.prirator.yohobuy.serverapi.definition.IOutletService;
import com.prirator.yohobuy.serverapi.model.home.HomeBaseData;
import com.prirator.yohobuy.serverapi.model.home.HomeListParser;
import com.prirator.yohobuy.serverapi.model.home.HomeRootData;
import com.prirator.yohobuy.utils.MarketJsonUtils;
import com.prirator.yohobuy.utils.NetHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * DESC：outlet相关接口
 */

public class OutLetServiceImpl implements IOutletService {
    @Override
    public RrtMsg getOutletHomeData(String typeCode) {
        Map<String, String> params = new HashMap<>();
        params.put("content_code", typeCode);
        // The resource home request always asks for at most 20 items.
        params.put("limit", "20");
        return getHomeData(NetHelper.get("获取Outlet资源位数据", IYohoBuyConst.IRequestConst.BASE_API
                + "/operations/api/v5/resource/home", params));
    }

    //获取商品列表（按分类）
    @Override
    public RrtMsg getProductListByCategory(Map<String, String> params) {
        // Writes "method" into the caller's map, so it must be mutable and is changed for the
        // caller.
        params.put("method", "app.search.category");
        return MarketJsonUtils.toObjectTransform(NetHelper.get("奥莱首页商品列表", params, true));

    }

    @Override
    public RrtMsg getOutletCategory(String parentId, String fromPage) {

        Map<String, String> params = new HashMap<>();
        params.put("fromPage", fromPage);
        params.put("parent_id", parentId);
        return MarketJsonUtils.toObjectHasListParams(
                NetHelper.get("获取奥莱分类列表",
                        IYohoBuyConst.IRequestConst.BASE_API + "/operations/api/v6/category/getCategory", params, true),
                OutletCateGoryData.class, "data");
    }

    private HomeRootData getHomeData(String result) {
        HomeRootData data = null;
        // A null response returns null, not an empty HomeRootData.
        if (null != result) {
            data = new HomeRootData();
            List<HomeBaseData> homeBaseDataList = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(result);
                int code = jsonObject.optInt("code");
                JSONObject jsonData = jsonObject.optJSONObject("data");
                // A missing or empty "data" object still sets the code, with an empty list.
                if (null != jsonData && jsonData.length() > 0) {
                    JSONArray jsonArray = jsonData.optJSONArray("list");
                    if (null != jsonArray && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject subJsonData = jsonArray.optJSONObject(i);
                            // Non-object items are skipped; for example, list [{...}, 5] yields
                            // one parsed entry.
                            if (null != subJsonData) {
                                HomeBaseData baseData = HomeListParser.handleJsonResult(subJsonData);
                                homeBaseDataList.add(baseData);
                            }
                        }
                    }
                }
                // Code and list are set only after the loop, so an exception while parsing leaves
                // both unset on the returned object.
                data.setCode(code);
                data.setList(homeBaseDataList);
            } catch (Exception e) {
                // The exception is printed and swallowed, so callers still get the object.
                e.printStackTrace();
            }
        }
        return data;
    }

    @Override
    public RrtMsg getOutletActivityGet(String id, String size, String yhChannel, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "app.outlets.activityGet");
        params.put("platform", "2");
        // Concatenating with "" turns a null argument into the text "null".
        params.put("id", "" + id);
        params.put("size", "" + size);
        params.put("yh_channel", "" + yhChannel);
        params.put("type", "" + type);
        return MarketJsonUtils.toObjectHasListParams(NetHelper.get("奥莱活动列表接口", params, true), OutletActivitys.class, "data");
    }


}

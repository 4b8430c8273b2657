/*
 * Each method builds a parameter map naming the remote method, posts it with the two-argument
 * NetHelper.post that takes no host, and parses the reply with MarketJsonUtils into TopListInfo or
 * TopTenBrandListInfo; nothing is cached.
 */
package com.prirator.yohood.serverApi.impl;

import cn.cyretix.entry.RrtMsg;

import com.prirator.yohobuy.utils.MarketJsonUtils;
import com.prirator.yohobuy.utils.NetHelper;
import com.prirator.yohood.serverApi.definition.IYohoodTop10Service;
import com.prirator.yohood.top.model.TopListInfo;
import com.prirator.yohood.top.model.TopTenBrandListInfo;

import java.util.HashMap;
import java.util.Map;

public class YohoodTopServiceImpl implements IYohoodTop10Service {
    @Override
    public RrtMsg GetTop10List() {
        Map<String,String> params=new HashMap<>();
        params.put("method", "Yohood.LargeView.top");
        String resultStr=NetHelper.post("获取yohood首页模块数据",params);
        return MarketJsonUtils.toObject(resultStr, TopListInfo.class);
    }
    @Override
    public RrtMsg GetTopCategoryList(String tag_id) {
        Map<String,String>param=new HashMap<>();
        param.put("method","Yohood.LargeView.topProductList");
        // tag_id is passed through unchanged; a null tag_id is stored in the map as null.
        param.put("tag_id",tag_id);
        String json = NetHelper.post("获取yohood首页模块数据", param);
        return MarketJsonUtils.toObject(json,TopTenBrandListInfo.class);
    }
}

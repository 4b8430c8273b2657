package com.prirator.yohobuy.serverapi.impl;

import cn.cyretix.entry.RrtMsg;

import com.prirator.yohobuy.serverapi.definition.IPlusAndStarService;
import com.prirator.yohobuy.utils.MarketJsonUtils;
import com.prirator.yohobuy.utils.NetHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * The plus/star brands: the caller gives the url, the category goes as "cat".
 */
public class PlusAndStarService implements IPlusAndStarService {

    @Override
    public RrtMsg getTideBrand(String url, String cat) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cat", cat);
        return MarketJsonUtils.toObject(NetHelper.get("获取潮流品牌", url, params), RrtMsg.class);
    }
}

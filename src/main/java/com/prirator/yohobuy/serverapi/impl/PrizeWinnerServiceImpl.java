package com.prirator.yohobuy.serverapi.impl;

import cn.cyretix.entry.RrtMsg;

import com.prirator.yohobuy.serverapi.definition.IPrizeWinnerService;
import com.prirator.yohobuy.utils.MarketJsonUtils;
import com.prirator.yohobuy.utils.NetHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * The prize winner list: the caller gives the url; len and page page through the list, tag picks
 * the activity.
 */
public class PrizeWinnerServiceImpl implements IPrizeWinnerService {

    @Override
    public RrtMsg getWinnerNames(String url, int len, int page, String tag) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("len", String.valueOf(len));
        params.put("page", String.valueOf(page));
        params.put("tag", tag);
        return MarketJsonUtils.toObject(NetHelper.get("获取中奖名单", url, params), RrtMsg.class);
    }
}

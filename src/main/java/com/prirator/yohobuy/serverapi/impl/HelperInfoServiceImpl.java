/*
 * Fetches help-center data with GET requests that each send a method name and a showPlatform tag,
 * then maps the reply into an RrtMsg. Three methods call the same selfService method but read the
 * reply in different ways: hot search and self service keep a plain RrtMsg, while search-all reads
 * a SearchAllInfo list under data.
 */
package com.prirator.yohobuy.serverapi.impl;

import cn.cyretix.entry.RrtMsg;

import com.prirator.yohobuy.mine.model.HelperCategory;
import com.prirator.yohobuy.mine.model.SearchAllInfo;
import com.prirator.yohobuy.mine.model.SearchKeywordInfo;
import com.prirator.yohobuy.serverapi.definition.IHelperInfoService;
import com.prirator.yohobuy.utils.MarketJsonUtils;
import com.prirator.yohobuy.utils.NetHelper;

import java.util.HashMap;
import java.util.Map;

public class HelperInfoServiceImpl implements IHelperInfoService {

    @Override
    public RrtMsg getHelperCategoryInfo() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.helper.homeCategoryFaq");
        params.put("showPlatform", "yohobuy_ios");
        String returnStr = NetHelper.get("帮助中心分类", params, true);
        // Category FAQs are read as a HelperCategory list under the data key.
        return MarketJsonUtils.toObjectHasListParams(returnStr, HelperCategory.class, true, new String[] { "data" });
    }

    @Override
    public RrtMsg getHelperHotSearch() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.helper.selfService");
        params.put("showPlatform", "yohobuy_ios");
        String returnStr = NetHelper.get("帮助中心热词搜索", params, true);
        return MarketJsonUtils.toObject(returnStr, RrtMsg.class);
    }

    @Override
    public RrtMsg getHelperSearch(String keyword, String id, String fId, String name, String content, String sortOverall, String hits,
            String createTime, String status, String helperType) {
        Map<String, String> params = new HashMap<String, String>();
        // Only keyword is sent besides method and platform; results are read as SearchKeywordInfo
        // under data.
        params.put("method", "app.helper.search");
        params.put("keyword", keyword);
        params.put("showPlatform", "yohobuy_ios");
        String returnStr = NetHelper.get("帮助中心搜索", params, true);
        return MarketJsonUtils.toObjectHasListParams(returnStr, SearchKeywordInfo.class, true, new String[] { "data" });
    }

    @Override
    public RrtMsg getHelperSearchAll() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.helper.selfService");
        params.put("showPlatform", "yohobuy_ios");
        String returnStr = NetHelper.get("帮助中心搜索所有问题", params, true);
        return MarketJsonUtils.toObjectHasListParams(returnStr, SearchAllInfo.class, true, new String[] { "data" });
    }

    @Override
    public RrtMsg getHelperSelfService() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.helper.selfService");
        // This is the only method here that sends yohobuy_android; every other method sends
        // yohobuy_ios, so getHelperHotSearch asks the same selfService method with a different
        // platform.
        params.put("showPlatform", "yohobuy_android");
        String returnStr = NetHelper.get("帮助中心自助服务", params, true);
        return MarketJsonUtils.toObject(returnStr, RrtMsg.class);
    }

}

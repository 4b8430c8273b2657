/*
 * Wraps hot-sale list, banner, pre-payment, activity-template and activation requests. Each method
 * builds a parameter map, makes one NetHelper call and parses the response into its model. The
 * class holds no state and writes no cache, so calls do not depend on each other. The filtered
 * top-list overload first splits a query-style filter string into extra request parameters.
 */
package com.prirator.yohobuy.serverapi.impl;

import cn.cyretix.entry.RrtMsg;

import com.prirator.IYohoBuyConst;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.app.community.util.Logger;
import com.prirator.yohobuy.promotion.model.PromotionInfo;
import com.prirator.yohobuy.sale.model.HotSaleTopInfo;
import com.prirator.yohobuy.serverapi.definition.IHotSaleService;
import com.prirator.yohobuy.serverapi.model.BannerListInfo;
import com.prirator.yohobuy.start.model.GuangDianTongModel;
import com.prirator.yohobuy.utils.MarketJsonUtils;
import com.prirator.yohobuy.utils.NetHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class HotSaleServiceImpl implements IHotSaleService{

    @Override
    public RrtMsg getTop100List(int limit, int page, String fromPage) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.search.top");
        params.put("limit", limit + "");
        params.put("page", page + "");
        params.put("fromPage", fromPage);
        String response = NetHelper.get("获取热卖top100列表", params, true);
        return MarketJsonUtils.toObject(response, HotSaleTopInfo.class);
    }

    @Override
    public RrtMsg getBannerList(String cContentCode, String fromPage) {
        String url = IYohoBuyConst.IRequestConst.BASE_API + "/operations/api/v5/resource/get";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("content_code", cContentCode);
        params.put("fromPage", fromPage);
        String response = NetHelper.get("获取广告banner列表", url, params);
        return MarketJsonUtils.toObject(response, BannerListInfo.class);
    }

    @Override
    public RrtMsg getPayDoneBannerList(String cContentCode, String fromPage) {
        // Makes the same request as getBannerList, but the BannerListInfo constructor parses the
        // string. The method therefore returns a new object rather than a MarketJsonUtils result.
        String url = IYohoBuyConst.IRequestConst.BASE_API + "/operations/api/v5/resource/get";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("content_code", cContentCode);
        params.put("fromPage", fromPage);
        String response = NetHelper.get("获取广告banner列表",url, params);
        return new BannerListInfo(response);
    }

    @Override
    public RrtMsg payTimeSpaceCheck(String payment, String orderCode) {
        // Sends the order code and payment type with method app.order.savePrePayInfo and parses
        // the reply as a plain RrtMsg.
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.order.savePrePayInfo");
        params.put("orderCode", orderCode);
        params.put("payment", payment);
        String response = NetHelper.get("支付时间间隔检查", params, true);
        return MarketJsonUtils.toObject(response, RrtMsg.class);
    }

    @Override
    public RrtMsg getActivityTemplateInfo(String id, String fromPage) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        params.put("fromPage", fromPage);
        String response = NetHelper.get("活动模板详情", IYohoBuyConst.IRequestConst.BASE_API
                + "/operations/api/v5/activitytemplate/getActivityTemplateInfo", params);
        PromotionInfo info = MarketJsonUtils.toObject(response, PromotionInfo.class);
        return info;
    }


    @Override
    public RrtMsg getTop100List(int limit, int page, String filter, String tabId) {

        // paramMap stays null when the filter is null or empty, and then no extra keys are added.
        Map<String,String> paramMap = null;

        if (filter != null && !filter.isEmpty()){
            // The filter is split on & and then on the first =. For example, gender=1&sort=p=2&new
            // gives gender→1, sort→p=2 and new→"". Empty pieces, as in a&&b, add an empty key with
            // an empty value.
            String[] tempArray = filter.split("&");
            paramMap = new HashMap<String,String>();
            for (int i = 0; i < tempArray.length; ++i){
                String[] array = tempArray[i].split("=", 2);
                if (array.length == 1){
                    paramMap.put(array[0] ==null ? "" : array[0], "");
                    continue;
                }
                if (array.length == 2){
                    paramMap.put(array[0] ==null ? "" : array[0], array[1] == null ? "" : array[1]);
                    continue;
                }
                paramMap.put("","");
            }
        }



        // method is set before the filter keys, so a filter key named method replaces it. limit,
        // page and tab_id are set after, so they always override filter keys of the same name.
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.search.top");
        if (paramMap != null) {
            Set<String> keys = paramMap.keySet();
            for (String key : keys) {
                params.put(key, paramMap.get(key));
            }
        }
        params.put("limit", limit + "");
        params.put("page", page + "");
        params.put("tab_id", tabId);
        String response = NetHelper.get("获取热卖top100列表", params, true);
        return MarketJsonUtils.toObject(response, HotSaleTopInfo.class);
    }

    @Override
    public RrtMsg setGuangDianTongConfig(String imei, String td, String udid, String fromPage) {
        // Posts IMEI, td, udid, channel and fixed app values to the union activation endpoint and
        // logs the raw reply.
        Map<String, String> params = new HashMap<String, String>();
        params.put("imei", imei);
        params.put("td", td);
        params.put("udid", udid);
        params.put("appkey", "yohobuy");
        params.put("fromPage", fromPage);
        params.put("appid", "YOUR_GDT_APP_ID");
        params.put("channelId", YohoBuyApplicationLike.mChannel);
        String response = NetHelper.post("广点通接口", "http://union.example/union/ActivateUnionRest/activateUnion", params);
        cn.cyretix.util.Logger.i("dev","guangdiantong:"+response);
        // Full-width ＝ is changed to ASCII = before the text is URL-decoded as UTF-8 and parsed.
        String strTemp = response.replace("＝","=");
        GuangDianTongModel guangDianTongModel = null;
        try {
            guangDianTongModel = MarketJsonUtils.toObject(URLDecoder.decode(strTemp,"utf-8"), GuangDianTongModel.class);
        } catch (UnsupportedEncodingException e) {
            // If UTF-8 decoding reports UnsupportedEncodingException, the model stays null and
            // null is returned.
            e.printStackTrace();
        }
        return guangDianTongModel;
    }
}

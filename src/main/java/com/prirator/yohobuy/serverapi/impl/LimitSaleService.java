/*
 * Wraps the limited-sale remote API: each method fills a new map with a "method" name, its
 * arguments and "fromPage", then hands that map to NetHelper. Most methods send the map by GET or
 * POST and turn the response text into an RrtMsg result through MarketJsonUtils.
 * getActivitySetting instead passes the text to the LimitActivityInfo constructor. getLimitH5
 * sends nothing and returns whatever NetHelper.helpUrl gives back. No state is shared between
 * methods, so calls may come in any order.
 */
package com.prirator.yohobuy.serverapi.impl;

import cn.cyretix.entry.RrtMsg;

import com.prirator.yohobuy.publicmodel.ProductDetailInfo;
import com.prirator.yohobuy.restrictedchannel.model.AddToQueueInfo;
import com.prirator.yohobuy.restrictedchannel.model.LimitActivityInfo;
import com.prirator.yohobuy.restrictedchannel.model.MyRemindInfo;
import com.prirator.yohobuy.restrictedchannel.model.QueueInfo;
import com.prirator.yohobuy.restrictedchannel.model.QueueUserInfo;
import com.prirator.yohobuy.restrictedchannel.model.RestrictedCode;
import com.prirator.yohobuy.restrictedchannel.model.RestrictedDetails;
import com.prirator.yohobuy.restrictedchannel.model.RestrictedGoods;
import com.prirator.yohobuy.restrictedchannel.model.ShareLimitCode;
import com.prirator.yohobuy.serverapi.definition.ILimitSaleService;
import com.prirator.yohobuy.utils.MarketJsonUtils;
import com.prirator.yohobuy.utils.NetHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Has no fields, so one instance can serve every caller and each call stands alone.
 */
public class LimitSaleService implements ILimitSaleService {

    @Override
    public RrtMsg addToQueueList(String activityId, String fromPage) {
        Map<String, String> param = new HashMap<>();
        // Every method here puts a "method" entry naming the remote operation, and passes
        // "fromPage" through unchanged.
        param.put("method", "app.drawline.addQueue");
        param.put("activityId", activityId);
        param.put("fromPage", fromPage);
        String content = NetHelper.get("添加到排队", param, true);

        // Naming "data" as the list-parameter key, the same key used by every
        // toObjectHasListParams call in this class.
        return MarketJsonUtils.toObjectHasListParams(content, AddToQueueInfo.class, "data");
    }

    @Override
    public RrtMsg addUserReminder(String limitProductCode, String token, String fromPage) {
        Map<String, String> param = new HashMap<>();
        param.put("method", "app.reminder.addUserReminder");
        param.put("limitProductCode", limitProductCode);
        // This is the only method that puts a token into the request map; the others send none.
        param.put("token", token);
        param.put("fromPage", fromPage);
        String content = NetHelper.get("添加提醒", param, true);

        // The target type is plain RrtMsg, so the caller gets only the base result with no payload
        // model.
        return MarketJsonUtils.toObjectHasListParams(content, RrtMsg.class, "data");
    }

    @Override
    public RrtMsg delLimitCode(String limitCode, String fromPage) {
        Map<String, String> param = new HashMap<>();
        param.put("method", "app.limitcode.deleteinvalid");
        param.put("limitCode", limitCode);
        param.put("fromPage", fromPage);
        String content = NetHelper.post("删除限购码", param, true);

        // Uses the overload with an extra true and a String array of keys, as getLimitCodeList
        // does, rather than the single-key form.
        return MarketJsonUtils.toObjectHasListParams(content, RrtMsg.class, true, new String[]{"data"});
    }

    @Override
    public RrtMsg getActivitySetting(String activityId, String fromPage) {
        Map<String, String> param = new HashMap<>();
        param.put("method", "app.drawline.getActivityInfo");
        param.put("activityId", activityId);
        param.put("fromPage", fromPage);
        String content = NetHelper.get("获取活动配置信息", param, true);

        // Parsing of the raw response is left to the LimitActivityInfo constructor instead of
        // MarketJsonUtils.
        return new LimitActivityInfo(content);
    }

    @Override
    public RrtMsg getHasBeenSold(String limit, String page, String fromPage) {
        Map<String, String> param = new HashMap<>();
        param.put("method", "app.limitProduct.alreadySaleLimitProduct");
        // limit and page arrive as strings and are sent as given, with no default or range check
        // here; getSaleSoon and getTopSale do the same.
        param.put("limit", limit);
        param.put("page", page);
        param.put("fromPage", fromPage);
        String content = NetHelper.post("获取已经发售", param, true);

        return MarketJsonUtils.toObjectHasListParams(content, RestrictedGoods.class, "data");
    }

    @Override
    public RrtMsg getLimitCodeList(String fromPage) {
        Map<String, String> param = new HashMap<>();
        param.put("fromPage", fromPage);
        param.put("method", "app.limitcode.query");
        String content = NetHelper.post("获取限购码列表", param, true);

        return MarketJsonUtils.toObjectHasListParams(content, RestrictedCode.class, true, new String[]{"data"});
    }

    @Override
    public String getLimitH5(String limitProductCode, String fromPage) {
        Map<String, String> param = new HashMap<>();
        param.put("limitProductCode", limitProductCode);
        param.put("fromPage", fromPage);
        param.put("method", "app.limitProduct.limitProductHtml");

        // No request is sent here; the filled map goes to NetHelper.helpUrl, and its String is
        // returned as-is.
        return NetHelper.helpUrl("限购详情H5", param);
    }

    @Override
    public RrtMsg getLimitProDetails(String limitProductCode, String fromPage) {
        Map<String, String> param = new HashMap<>();
        param.put("method", "app.limitProduct.limitProductDetail");
        param.put("limitProductCode", limitProductCode);
        param.put("fromPage", fromPage);
        String content = NetHelper.get("限购商品详情", param, true);

        return MarketJsonUtils.toObjectHasListParams(content, RestrictedDetails.class, "data");
    }

    @Override
    public RrtMsg getLimitProSkuInfoBySkn(String productSkn, String fromPage) {
        Map<String, String> param = new HashMap<>();
        param.put("method", "app.limitProduct.getLimitProductDataBySkn");
        // Sent under the snake-case key product_skn, unlike the camelCase keys used by most
        // methods here.
        param.put("product_skn", productSkn);
        param.put("fromPage", fromPage);
        String content = NetHelper.post("通过商品skn获取限购商品sku信息 ", param, true);

        return MarketJsonUtils.toObjectHasListParams(content, ProductDetailInfo.class, "data");
    }

    @Override
    public RrtMsg getMyRemind(String fromPage) {
        Map<String, String> param = new HashMap<>();
        param.put("method", "app.reminder.getUserReminder");
        param.put("fromPage", fromPage);
        String content = NetHelper.get("我的提醒", param, true);

        return MarketJsonUtils.toObjectHasListParams(content, MyRemindInfo.class, "data");
    }

    @Override
    public RrtMsg getQueueList(String activityId, String sort, int limit, String fromPage) {
        // "0" means no sort order is sent
        String defaultSort = "0";
        Map<String, String> param = new HashMap<>();
        param.put("method", "app.drawline.getQueueList");
        param.put("activityId", activityId);
        // The int is turned into text by concatenation, so 20 is sent as "20".
        param.put("limit", limit + "");
        // With sort "0" the map holds four entries: method, activityId, limit and fromPage. With
        // sort "2" a fifth entry, sort=2, is added. A null sort is not equal to "0", so it is put
        // as a null value.
        if (!defaultSort.equals(sort))
            param.put("sort", sort);
        param.put("fromPage", fromPage);
        String content = NetHelper.get("排队列表", param, true);

        // Parsed with plain toObject and no "data" key, unlike the other response parsers in this
        // class.
        return MarketJsonUtils.toObject(content, QueueInfo.class);
    }

    @Override
    public RrtMsg getSaleSoon(String limit, String page, String fromPage) {
        Map<String, String> param = new HashMap<>();
        param.put("method", "app.limitProduct.soonToSaleLimitProduct");
        param.put("limit", limit);
        param.put("page", page);
        param.put("fromPage", fromPage);
        String content = NetHelper.post("获取即将发售", param, true);

        return MarketJsonUtils.toObjectHasListParams(content, RestrictedGoods.class, "data");
    }

    @Override
    public RrtMsg getShareLimitCode(String limitProductCode, String fromPage) {
        Map<String, String> param = new HashMap<>();
        // Although the method is named getShareLimitCode, the remote operation it calls is
        // app.limitcode.add, sent by GET.
        param.put("method", "app.limitcode.add");
        param.put("limitProductCode", limitProductCode);
        param.put("fromPage", fromPage);
        String content = NetHelper.get("用户分享限购码", param, true);

        return MarketJsonUtils.toObjectHasListParams(content, ShareLimitCode.class, "data");
    }

    @Override
    public RrtMsg getTopSale(String limit, String page, String fromPage) {
        Map<String, String> param = new HashMap<>();
        param.put("method", "app.limitProduct.hotLimitProduct");
        param.put("limit", limit);
        param.put("page", page);
        param.put("fromPage", fromPage);
        String content = NetHelper.post("获取热门发售", param, true);

        return MarketJsonUtils.toObjectHasListParams(content, RestrictedGoods.class, "data");
    }

    @Override
    public RrtMsg getUserQueueInfo(String activityId, String fromPage) {
        Map<String, String> param = new HashMap<>();
        param.put("method", "app.drawline.getUserActivityInfo");
        param.put("activityId", activityId);
        param.put("fromPage", fromPage);
        String content = NetHelper.get("获取用户活动信息", param, true);

        // The response is parsed into QueueUserInfo with the same "data" key used by the other
        // calls.
        return MarketJsonUtils.toObjectHasListParams(content, QueueUserInfo.class, "data");
    }

    @Override
    public RrtMsg setLimitProSkuInfo(String productSkn, String productSku, String colorName,
            String sizeName, String productSkc, String activityId, String fromPage) {

        Map<String, String> param = new HashMap<>();
        param.put("method", "app.limitProduct.userChoiceSku");
        // The SKU choice is sent as six snake-case keys. Here the activity goes under activity_id,
        // while the queue methods send activityId.
        param.put("product_skn", productSkn);
        param.put("product_sku", productSku);
        param.put("color_name", colorName);
        param.put("size_name", sizeName);
        param.put("product_skc", productSkc);
        param.put("activity_id", activityId);
        param.put("fromPage", fromPage);

        String content = NetHelper.post("用户选择/修改活动商品的sku信息 ", param, true);
        // The result is parsed as plain RrtMsg, so the caller gets only the base status and no
        // model of the chosen SKU.
        return MarketJsonUtils.toObjectHasListParams(content, RrtMsg.class, "data");
    }

}

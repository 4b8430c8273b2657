/*
 * Implements both order queries by posting form fields to fixed HTTPS endpoints through
 * NetHelper.post. The response text goes to MarketJsonUtils.toObjectHasListParams, with OrderInfo
 * as the target type and data as the list key, and the RrtMsg from that call is returned as is.
 */
package com.prirator.im.serviceapi.impl;

import cn.cyretix.entry.RrtMsg;

import com.prirator.im.serviceapi.definition.IOrderListService;
import com.prirator.im.serviceapi.model.OrderInfo;
import com.prirator.im.utils.MarketJsonUtils;
import com.prirator.yohobuy.utils.NetHelper;

import java.util.HashMap;
import java.util.Map;

public class OrderListServiceImpl implements IOrderListService {
    @Override
    public RrtMsg getOrderList(int uid, String imgSize, String encryptedUid) {
        String url =  "https://imhttp.shop.example/api/order/queryLastTenOrder";
        Map<String,String> map = new HashMap<>();
        map.put("uid", String.valueOf(uid));
        map.put("encryptedUid", encryptedUid);
        // imgSize is sent as given; a null still becomes a map entry, because HashMap accepts null
        // values.
        map.put("imgSize",imgSize);

        // The first argument is a label string passed along with the URL and form fields.
        String response = NetHelper.post("用户最近10笔订单", url, map);
        return MarketJsonUtils.toObjectHasListParams(response,
                OrderInfo.class,"data");
    }


    @Override
    public RrtMsg queryGlobalOrder(int uid, String encryptedUid) {
        String url =  "https://imhttp.shop.example/api/order/queryGlobalOrder";
        Map<String,String> map = new HashMap<>();
        // This query sends the id under the key uId, while getOrderList sends it under uid.
        map.put("uId", String.valueOf(uid));
        map.put("encryptedUid", encryptedUid);

        String response = NetHelper.post("用户全球购订单", url, map);
        return MarketJsonUtils.toObjectHasListParams(response,
                OrderInfo.class,"data");
    }

}

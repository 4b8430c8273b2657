/*
 * Each call builds a map whose method entry names the remote call, sends it through NetHelper and
 * turns the reply text into a model class with MarketJsonUtils.toObject. Hosts differ per call:
 * BASE_HOST serves the QR and ticket list, BASE_HOST_OLD the pass, and the module list appends
 * getMobileModuleList to YOHOODHOST_HOST. Only the module list call touches shared state, by
 * caching its raw reply.
 */
package com.prirator.yohood.serverApi.impl;

import cn.cyretix.entry.RrtMsg;

import com.prirator.IYohoBuyConst;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.utils.MarketJsonUtils;
import com.prirator.yohobuy.utils.NetHelper;
import com.prirator.yohood.model.BindDataInfo;
import com.prirator.yohood.model.QuickMarkInfo;
import com.prirator.yohood.model.TicketInfo;
import com.prirator.yohood.model.YohoodModuleList;
import com.prirator.yohood.model.YohoodTicketInfo;
import com.prirator.yohood.serverApi.definition.IYohoodService;

import java.util.HashMap;
import java.util.Map;

public class YohoodServiceImpl implements IYohoodService {

    /**
     * No fields, so no call depends on an earlier one.
     */
    public YohoodServiceImpl() {
    }

    @Override
    public RrtMsg GetIsBinding(String uid) {
        Map<String,String> params=new HashMap<>();
        params.put("method", "Yohood.passport.ifbinding");
        params.put("uid",uid);
        // Posted with only the method and uid entries; a null uid goes into the HashMap as a null
        // value.
        String resultStr=NetHelper.post("根据UID判断是否绑定是否有票",IYohoBuyConst.IRequestConst.YOHOOD_BINDING_HOST,params);
        return MarketJsonUtils.toObject(resultStr, BindDataInfo.class);
    }

    @Override
    public RrtMsg GetQuickMar(String order_code,String fromPage) {
        Map<String,String> params=new HashMap<>();
        params.put("method", "app.SpaceOrders.getQrByOrderCode");
        params.put("order_code",order_code);
        params.put("fromPage",fromPage);
        // Unlike the binding post, this passes a fourth argument of true to NetHelper.post.
        String resultStr=NetHelper.post("获取二维码",IYohoBuyConst.IRequestConst.BASE_HOST,params,true);
        return MarketJsonUtils.toObject(resultStr, QuickMarkInfo.class);
    }

    @Override
    public RrtMsg GetTicketCard(String uid) {
        Map<String,String> params=new HashMap<>();
        params.put("method", "Yohood.passport.pass");
        // Sent as a GET against BASE_HOST_OLD with only the method entry in the map.
        String resultStr=NetHelper.get("获取yohood id",IYohoBuyConst.IRequestConst.BASE_HOST_OLD,params,true);
        return MarketJsonUtils.toObject(resultStr, YohoodTicketInfo.class);
    }
    @Override
    public RrtMsg GetTicketInfoRequest() {
        Map<String,String> params=new HashMap<>();
        params.put("method", "Yohood.Ticket.ticketList");
        String resultStr=NetHelper.post("获取门票的skn",IYohoBuyConst.IRequestConst.BASE_HOST,params);
        return MarketJsonUtils.toObject(resultStr, TicketInfo.class);
    }

    @Override
    public RrtMsg GetYohoodModuleStatus() {
        HashMap<String,String> params=new HashMap<>();
        String resultStr=NetHelper.get("获取yohood首页模块数据",IYohoBuyConst.IRequestConst.YOHOODHOST_HOST+"getMobileModuleList",params);
        RrtMsg rrtMsg = MarketJsonUtils.toObject(resultStr, YohoodModuleList.class);
        // Caches only a non-null reply whose code is 200; after any other code or a null parse
        // result the cache keeps whatever it held before.
        if (null != rrtMsg && 200 == rrtMsg.getCode()) {
            // Stores the raw JSON text, not the parsed object, under a key equal to the URL path
            // segment.
            YohoBuyApplicationLike.mCache.put("getMobileModuleList", resultStr);
        }
        return rrtMsg;
    }
}

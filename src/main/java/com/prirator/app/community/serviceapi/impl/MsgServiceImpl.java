/*
 * Implements the message-center reads. Each builds a method-keyed map, sends it by GET through
 * NetHelper with true as the third argument, and parses the reply into a per-call model:
 * MessageCenterHomeInfo, MessageCenterReplyList or MsgCount. Only getInboxIndexInfo fixes
 * fromPage. The list and total calls take fromPage from the caller, so the page tag depends on
 * where they are used.
 */
package com.prirator.app.community.serviceapi.impl;

import cn.cyretix.entry.RrtMsg;

import com.prirator.app.community.message.model.MessageCenterHomeInfo;
import com.prirator.app.community.message.model.MessageCenterReplyList;
import com.prirator.app.community.model.MsgCount;
import com.prirator.app.community.serviceapi.definition.IMsgService;
import com.prirator.app.community.util.JsonUtils;
import com.prirator.app.community.util.NetHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 为消息提供接口
 */

public class MsgServiceImpl implements IMsgService {

    @Override
    public RrtMsg getInboxIndexInfo() {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("method", "app.social.getInboxIndexInfo");
        mapParams.put("fromPage", "aFP_CmtMessageCenter");
        String s = NetHelper.get("获取消息首页信息", mapParams, true);
        return JsonUtils.toObjectHasListParams(s, MessageCenterHomeInfo.class);

    }

    @Override
    public RrtMsg getInboxList(String type, String lastedTime, String limit, String fromPage) {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("method", "app.social.getInboxList");
        mapParams.put("type", type);
        mapParams.put("lastedTime", lastedTime);
        mapParams.put("limit", limit);
        mapParams.put("fromPage", fromPage);
        String s = NetHelper.get("获取用户的消息列表", mapParams, true);
        return JsonUtils.toObjectHasListParams(s, MessageCenterReplyList.class);
    }

    @Override
    public RrtMsg getMsgTotal(String fromPage) {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("method", "app.social.getTotal");
        // is_read is fixed to "N" on every call; the caller controls only fromPage, and the reply
        // is parsed into MsgCount.
        mapParams.put("is_read", "N");
        mapParams.put("fromPage", fromPage);
        String s = NetHelper.get("获取未读消息数", mapParams, true);
        return JsonUtils.toObjectHasListParams(s, MsgCount.class);
    }

}

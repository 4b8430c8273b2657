/*
 * Sends share-related requests to BASE_API joined with a path the caller gives, passing the
 * caller's own parameter map through unchanged, and parses each reply with MarketJsonUtils.
 * getShareInfo maps the data field onto ShareInfoData and setInfo maps it onto the base RrtMsg.
 * getYohoodShareInfo parses its argument directly, without any request.
 */
package com.prirator.yohobuy.serverapi.impl;

import cn.cyretix.entry.RrtMsg;

import com.prirator.ConfigManager;
import com.prirator.IYohoBuyConst;
import com.prirator.yohobuy.publicmodel.ShareInfoData;
import com.prirator.yohobuy.serverapi.definition.IShareService;
import com.prirator.yohobuy.utils.MarketJsonUtils;
import com.prirator.yohobuy.utils.NetHelper;
import com.prirator.yohood.model.YohoodShareData;

import java.util.HashMap;

public class ShareServiceImpl implements IShareService {

    @Override
    public RrtMsg getShareInfo(String path, HashMap<String, String> params) {

        String url = "获取逛的分享信息";
        // Nothing is added to params here, so the caller must supply the method name and every
        // other key; the path is appended to BASE_API as given.
        String result = NetHelper.get(url, IYohoBuyConst.IRequestConst.BASE_API + path, params, true);

        RrtMsg msg = MarketJsonUtils.toObjectHasListParams(result, ShareInfoData.class, "data");
        return msg;
    }

    @Override
    public RrtMsg setInfo(String path, HashMap<String, String> params) {

        String uid = ConfigManager.getUser() == null ? null : ConfigManager.getUser().getUid();
        String url = "请求服务器修改状态，没有数据返回";
        String result = NetHelper.get(url, IYohoBuyConst.IRequestConst.BASE_API + path, params, true);

        // The reply is parsed onto RrtMsg itself with data as the list field, so no payload model
        // is built.
        RrtMsg msg = MarketJsonUtils.toObjectHasListParams(result, RrtMsg.class, "data");
        return msg;
    }

    @Override
    public YohoodShareData getYohoodShareInfo(String path) {
        return MarketJsonUtils.toObjectHasListParams(path,
                YohoodShareData.class);
    }
}

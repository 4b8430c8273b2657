/*
 * Wraps the order-sharing and show endpoints. Each method fills a fresh parameter map with a
 * method name and its arguments, sends it to BASE_SHARE_API through NetHelper, and maps the JSON
 * reply onto a model class via MarketJsonUtils.toObject. The methods share no fields; the only
 * outside state they read is the device udid on YohoBuyApplicationLike and the cached user and
 * profile on ConfigManager. saveHeightAndWeight also writes to that cached profile. syncShow alone
 * uses a different base, SHOW_SHARE_API, and NetHelper.getEncoded.
 */
package com.prirator.yohobuy.serverapi.impl;

import android.util.Log;

import cn.cyretix.entry.RrtMsg;

import com.prirator.ConfigManager;
import com.prirator.IYohoBuyConst;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.serverapi.definition.ShareOrderService;
import com.prirator.yohobuy.serverapi.model.ProfilesInfo;
import com.prirator.yohobuy.shareorder.model.BindBean;
import com.prirator.yohobuy.shareorder.model.OwnerShareBean;
import com.prirator.yohobuy.shareorder.model.PublicInfo;
import com.prirator.yohobuy.shareorder.model.ShareOrderListInfo;
import com.prirator.yohobuy.shareorder.model.ShareOrderPresentListInfo;
import com.prirator.yohobuy.shareorder.model.ShowGetPraiseNum;
import com.prirator.yohobuy.shareorder.model.ShowShareBean;
import com.prirator.yohobuy.shareorder.model.YohoShowResponseBean;
import com.prirator.yohobuy.utils.MarketJsonUtils;
import com.prirator.yohobuy.utils.NetHelper;

import java.util.HashMap;
import java.util.Map;

public class ShareOrderServiceImpl implements ShareOrderService {

    @Override
    public RrtMsg getallToShareInfo(String uid, int page, int limits) {
        String url = "查询所有订单待晒单列表";
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("method", "show.allToShareOrderList");
        maps.put("uid", uid);
        // page and limits go out as decimal text, so page 2 with limits 10 sends "2" and "10"; no
        // range check is made here, and zero or negative values reach the request as given.
        maps.put("page", page + "");
        maps.put("limit", limits + "");
        maps.put("fromPage", "aFP_ShowOrderMain");
        // The final boolean flag differs between methods in this class, true here and false for
        // the channel, owner-list, bind-status and height-weight calls, so keep each call's value
        // when copying one.
        String result = NetHelper.get(url, IYohoBuyConst.IRequestConst.BASE_SHARE_API, maps, true);
        return MarketJsonUtils.toObject(result, ShareOrderListInfo.class);

    }

    @Override
    public RrtMsg getotherToShareInfo(String uid, String orderCode,int page, int limits) {
        String url = "查询其他订单待晒单列表";
        Map<String, String> map = new HashMap<String, String>();
        map.put("method", "show.otherToShareOrderList");
        map.put("uid", uid);
        // orderCode is sent as given; a null value still creates the key in the map, holding null.
        map.put("orderCode",orderCode);
        map.put("page", page + "");
        map.put("limit", limits + "");
        String result = NetHelper.get(url, IYohoBuyConst.IRequestConst.BASE_SHARE_API, map,true);
        return MarketJsonUtils.toObject(result, ShareOrderListInfo.class);
    }

    @Override
    public RrtMsg gettoShareInfo(String uid, String orderCode) {
        String url = "查询当前订单待晒单列表";
        Map<String, String> map = new HashMap<String, String>();
        map.put("method", "show.toShareOrderList");
        map.put("uid", uid);
        map.put("orderCode", orderCode);
        String result = NetHelper.get(url, IYohoBuyConst.IRequestConst.BASE_SHARE_API, map,true);
        // Unlike the two list queries above, this one takes no paging and maps onto
        // ShareOrderPresentListInfo.
        return MarketJsonUtils.toObject(result, ShareOrderPresentListInfo.class);
    }

    @Override
    public RrtMsg saveShareOrder(String parameters, String from) {
        String url = "保存晒单";
        Map<String, String> map = new HashMap<String, String>();
        map.put("method", "show.saveShareOrder");
        // parameters is a caller-built string passed through untouched, and the from argument
        // becomes fromPage.
        map.put("parameters", parameters);
        map.put("fromPage", from);
        String result = NetHelper.get(url, IYohoBuyConst.IRequestConst.BASE_SHARE_API, map,true);
        return MarketJsonUtils.toObject(result, PublicInfo.class);

    }

    @Override
    public RrtMsg getShowChannelList(int page, int limit) {
        String url = "查询show晒单列表";
        Map<String, String> map = new HashMap<String, String>();
        map.put("method", "show.showChannel");
        map.put("page", page + "");
        map.put("limit", limit + "");
        // The udid is read from a static field at call time rather than taken as a parameter, so a
        // null udid goes into the map as a null value.
        map.put("udid", YohoBuyApplicationLike.udid);
        map.put("fromPage","aFP_ShowMain");
        String result = NetHelper.get(url, IYohoBuyConst.IRequestConst.BASE_SHARE_API,
                map, false);
        // The raw reply is logged at info level under the shareorder tag before parsing;
        // getOwnerShareList and getBindStatus do the same.
        Log.i("shareorder", "resultJson ====== " + result);
        return MarketJsonUtils.toObject(result, ShowShareBean.class);

    }

    @Override
    public RrtMsg getOwnerShareList(String uid, int page, int limit) {
        String url = "查询用户所有的晒单列表";
        Map<String, String> map = new HashMap<String, String>();
        map.put("method", "show.ownerShareList");
        map.put("uid", uid);
        map.put("page", page + "");
        map.put("limit", limit + "");
        map.put("fromPage","aFP_ShowMinePost");
        String result = NetHelper.get(url, IYohoBuyConst.IRequestConst.BASE_SHARE_API,map, false);
        Log.i("shareorder", "resultJson ====== " + result);
        return MarketJsonUtils.toObject(result, OwnerShareBean.class);

    }

    @Override
    public RrtMsg getBindStatus(String uid) {
        String url = "获取绑定状态";
        Map<String, String> map = new HashMap<String, String>();
        map.put("method", "social.grant.query");
        map.put("uid", uid);
        map.put("fromPage","aFP_PostContent");

        String result = NetHelper.get(url, IYohoBuyConst.IRequestConst.BASE_SHARE_API, map, false);
        Log.i("shareorder", "resultJson ====== " + result);
        return MarketJsonUtils.toObject(result, BindBean.class);
    }

    @Override
    public RrtMsg setBindStatus(String  parameters) {
        String url = "设置绑定状态";
        Map<String, String> map = new HashMap<String, String>();
        map.put("method", "social.register");
        map.put("parameters", parameters);
        String result = NetHelper.get(url, IYohoBuyConst.IRequestConst.BASE_SHARE_API, map, true);
        // The reply is mapped onto the base RrtMsg type itself, as in saveHeightAndWeight, so no
        // payload model is built.
        return MarketJsonUtils.toObject(result, RrtMsg.class);
    }

    @Override
    public RrtMsg syncShow(String parameters) {
        String url = "同步到show";
        // Instead of a parameter map, NetHelper.getEncoded gets the base address with a query
        // prefix ending in parameters= and the payload as separate arguments; its reply maps onto
        // YohoShowResponseBean.
        return MarketJsonUtils.toObject(NetHelper.getEncoded(url,
                IYohoBuyConst.IRequestConst.SHOW_SHARE_API + "yPublish?parameters=", parameters),YohoShowResponseBean.class);
    }

    @Override
    public RrtMsg saveHeightAndWeight(int height, int weight) {
        String url = "保存身高体重";
        Map<String, String> map = new HashMap<String, String>();
        map.put("method", "app.passport.modifyBase");
        map.put("height",height + "");
        map.put("weight",weight + "");
        // Both the user and the cached profile must be present; otherwise the request goes out
        // without nick_name, uid and gender.
        if(ConfigManager.getUser()!= null && ConfigManager.getProfilesInfo() != null){
            ProfilesInfo.Profile data = ConfigManager.getProfilesInfo().getData();
            // The cached profile is updated before the request is sent and is not rolled back, so
            // it keeps the new values whatever the reply; height 175 is both stored and sent as
            // "175".
            data.setWeight(weight+"");
            data.setHeight(height+"");
            // nick_name and gender come from the same cached profile that was just edited, so the
            // request carries the stored name and gender together with the new measurements.
            map.put("nick_name", ConfigManager.getProfilesInfo().getData().getNickname());
            map.put("uid", ConfigManager.getUser().getUid());
            map.put("gender", ConfigManager.getProfilesInfo().getData().getGender());
        }
        map.put("fromPage","aFP_HeightAndWeightSetting");
        String result = NetHelper.get(url, IYohoBuyConst.IRequestConst.BASE_SHARE_API, map,false);
            return MarketJsonUtils.toObject(result, RrtMsg.class);
    }

    @Override
    public RrtMsg doShowPraise(String commentId){
        String url = "show点赞";
        Map<String, String> map = new HashMap<String, String>();
        // doShowPraise and cancelShowPraise differ only in the method name. Both parse into
        // ShowGetPraiseNum and identify the device by udid rather than by a user id.
        map.put("method", "show.addPraise");
        map.put("commentId", commentId);
        map.put("udid", YohoBuyApplicationLike.udid);
        map.put("fromPage","aFP_ShowMain");
        String result = NetHelper.get(url, IYohoBuyConst.IRequestConst.BASE_SHARE_API, map, true);
        return MarketJsonUtils.toObject(result, ShowGetPraiseNum.class);

    }

    @Override
    public RrtMsg cancelShowPraise(String commentId){
        String url = "show取消点赞";
        Map<String, String> map = new HashMap<String, String>();
        map.put("method", "show.cancelPraise");
        map.put("commentId", commentId);
        map.put("udid", YohoBuyApplicationLike.udid);
        map.put("fromPage","aFP_ShowMain");
        String result = NetHelper.get(url, IYohoBuyConst.IRequestConst.BASE_SHARE_API, map, true);
        return MarketJsonUtils.toObject(result, ShowGetPraiseNum.class);
    }

}

/*
 * Declares the calls for shared-order posts, each returning an RrtMsg. They cover paged feeds for
 * everyone, for another user and for the current user, the detail of one post, saving a new post,
 * likes, a height and weight record, and per-uid bind status and sync.
 */
package com.prirator.yohobuy.serverapi.definition;

import cn.cyretix.entry.RrtMsg;

public interface ShareOrderService {
    /**
     * 显示晒晒发现页面列表
     */
    RrtMsg getallToShareInfo(String fromPage,int page,int pageSize);

    RrtMsg getShowChannelList(int page, int pageSize);
    
    /**
     * 获取他人晒单首页内容
     */
    RrtMsg getotherToShareInfo(String fromPage, String userId, int page, int pageSize);
    
    /**
     * 显示晒晒个人页面列表
     * @param uid 当前用户名称
     */
    RrtMsg getOwnerShareList(String uid, int page, int pageSize);

    /**
     * 晒一晒逛详情
     */
    RrtMsg gettoShareInfo(String id, String fromPage);

    /**
	 * @param type: 用来区分哪个页面的晒单，从订单列表进入：1, 从订单详情进入：2， 立即购买进入：3
	 */
	RrtMsg saveShareOrder(String shopCartJson, String type);

    /**
     * 喜欢晒一晒
     */
    RrtMsg doShowPraise(String id);
    /**
     * 取消喜欢
     */
    RrtMsg cancelShowPraise(String id);
    
    RrtMsg saveHeightAndWeight(int height, int weight);

    RrtMsg getBindStatus(String uid);

    RrtMsg setBindStatus(String uid);

    RrtMsg syncShow(String uid);
}

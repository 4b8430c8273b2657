/*
 * Declares two order queries for one user, each returning an RrtMsg result.
 */
package com.prirator.im.serviceapi.definition;

import cn.cyretix.entry.RrtMsg;

public interface IOrderListService {
    /**
     * 获取用户最近10笔订单
     */
    RrtMsg getOrderList(int uid, String imgSize, String encryptedUid);

    /**
     * 查询全球购订单
     */
    RrtMsg queryGlobalOrder(int uid, String encryptedUid);
}

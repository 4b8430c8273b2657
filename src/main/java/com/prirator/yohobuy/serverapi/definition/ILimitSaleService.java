/*
 * Declares limited-sale calls. All but getLimitH5, which returns a plain String, return an RrtMsg,
 * and most take a caller-supplied url or a filter string.
 */
package com.prirator.yohobuy.serverapi.definition;

import cn.cyretix.entry.RrtMsg;

public interface ILimitSaleService {

    RrtMsg getLimitProDetails(String url, String id);

    /**
     * getTopSale, getSaleSoon and getHasBeenSold share the same product_id, url, filter parameter
     * order.
     */
    RrtMsg getTopSale(String product_id, String url, String filter);

    RrtMsg getSaleSoon(String product_id, String url, String filter);

    RrtMsg getHasBeenSold(String product_id, String url, String filter);

    RrtMsg addUserReminder(String url, String product_id, String saleTime);

    RrtMsg getMyRemind(String filter);

    RrtMsg addToQueueList(String url, String product_id);

    /**
     * Unlike the other queue calls, this takes an int position and a marketTime string besides id
     * and filter.
     */
    RrtMsg getQueueList(String id, String filter, int position, String marketTime);

    RrtMsg getUserQueueInfo(String id, String product_id);

    String getLimitH5(String type, String parameters);

    RrtMsg getActivitySetting(String url, String filter);

    RrtMsg getLimitProSkuInfoBySkn(String url, String filter);

    /**
     * Takes seven String arguments; goodsId, skn, market, sale and num are passed as text, so a
     * swapped pair still compiles.
     */
    RrtMsg setLimitProSkuInfo(String url, String goodsId, String skn, String market, String sale, String num, String filter);

    RrtMsg getShareLimitCode(String url,String productId);

    RrtMsg getLimitCodeList(String url);

    RrtMsg delLimitCode(String url, String codeId);
}

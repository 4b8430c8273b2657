/*
 * Declares hot-sale, banner and payment-check calls, each returning RrtMsg and each taking a url
 * string from the caller.
 */
package com.prirator.yohobuy.serverapi.definition;

import cn.cyretix.entry.RrtMsg;

public interface IHotSaleService {

    public RrtMsg getBannerList(String url, String lang);

    public RrtMsg getTop100List(int p, int count, String url);

    /**
     * Overload of getTop100List that keeps the same p, count and url order and adds mediaSource at
     * the end.
     */
    public RrtMsg getTop100List(int p, int count, String url, String mediaSource);

    public RrtMsg payTimeSpaceCheck(String url, String method);

    public RrtMsg setGuangDianTongConfig(String userId, String key, String time, String url);

    public RrtMsg getPayDoneBannerList(String url, String lang);
    
    public RrtMsg getActivityTemplateInfo(String url,String entryId);
}

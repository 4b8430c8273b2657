/*
 * Declares home-screen calls, each returning an RrtMsg. Two of them, getHomeData and setGdtInfo,
 * take an Android Context, so callers must have one at hand. The rest take plain strings or ints.
 */
package com.prirator.yohobuy.serverapi.definition;

import android.content.Context;

import cn.cyretix.entry.RrtMsg;

public interface IHomeService {

    /**
     * count and page are ints; jsonStr and type travel as strings beside them.
     */
    public RrtMsg getHomeData(Context context, String jsonStr, int count, int page, String type);

     public RrtMsg getHomeMenuList(String gender, String type);

    public RrtMsg getRecommendPopup(String url, String params);

    public RrtMsg getHomeAdInfo(String params);

    public RrtMsg getHomeFlipQueue(String url, String params);

    public RrtMsg getRecommendFlow(String url, String type);

    public RrtMsg getHomeSwitchGenderImgUrl(String gender);

    /**
     * The kid variant takes only count and page, while mayLikeGoodsList and BuyAlreadyBuyGoodsList
     * also take gender, multi and purpose in the same order.
     */
    public RrtMsg mayLikeKidGoodsList(int count, int page);

    public RrtMsg mayLikeGoodsList(int count, int page, String gender, String multi, String purpose);

    public RrtMsg BuyAlreadyBuyGoodsList(int count, int page, String gender, String multi, String purpose);

    public RrtMsg loadMayLikeCache();

    public RrtMsg getLifeStyle(String gender);

    public RrtMsg loadHomeCacheData(String localVersion);
    public RrtMsg setGdtInfo(Context context);
}

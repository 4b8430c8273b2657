/*
 * Declares the shopping-cart calls, each returning an RrtMsg. They cover reading cart counts and
 * contents, changing quantities and selection, moving items to favorites, and removing or
 * restoring them. Global-cart variants and "AndCart" forms sit beside the plain ones. Most calls
 * take their request values as a Map<String, String>, and several also take a fromPage string.
 */
package com.prirator.yohobuy.serverapi.definition;

import cn.cyretix.entry.RrtMsg;

import java.util.Map;

public interface IShoppingCartService {

    RrtMsg getGlobalCartNum(String uid, String strCache);
    RrtMsg getCartNum(String uid, String strCache, String fromPage);
    RrtMsg getShoppingCartInfo(String uid);
    /**
     * Unlike getShoppingCartSelected, this call names the item by a single cartId instead of a
     * parameter map.
     */
    RrtMsg setGlobalShoppingCartSelected(String cartId, String fromPage);
    RrtMsg getShoppingCartNumChange(Map<String, String> params);
    RrtMsg getGlobalShoppingCartInfo(String fromPage);
    RrtMsg setGlobalShoppingCartNumAdd(Map<String, String> params, String fromPage);
    RrtMsg setGlobalShoppingCartNumSub(Map<String, String> params, String fromPage);
    RrtMsg setGolbalShoppingCartAddFav(Map<String, String> params);
    RrtMsg getGolbalShoppingCartRemove(Map<String, String> params, String fromPage);
    RrtMsg getShoppingCartSelected(Map<String, String> params);
    RrtMsg getShoppingCartAddFav(Map<String, String> params);
    RrtMsg getShoppingCartRemoveAndCart(Map<String, String> params);
    RrtMsg getShoppingCartSelectedAndCart(Map<String, String> params);
    RrtMsg getShoppingCartAddFavAndCart(Map<String, String> params);
    RrtMsg getShoppingCartRemove(Map<String, String> params);

    /**
     * 取消删除
     */
    RrtMsg cancelShoppingCartDel(String deviceId ,String token,String cartId, String goodsId, boolean isGlobalCart, boolean isLoginCart);
}

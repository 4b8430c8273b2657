package com.prirator.yohobuy.shoppingcartOld.serviceapi;

import cn.cyretix.entry.RrtMsg;

import java.util.Map;

/**
 * Cart operations for the regular cart and the global-purchase cart; every call returns an RrtMsg,
 * and the methods that parse a cart body return null when the response has no "data" object or
 * fails to parse.
 */
public interface IShoppingCartService {

	/**
	 * 全球购-获取购物车商品总数
	 * @return
	 * RrtMsg
	 */
	public RrtMsg getGlobalCartNum(String shoppingKey ,String fromPage);
	
	/**
	 * In the implementation, shopping_key is sent only when token is non-empty, and the request
	 * carries method app.Shopping.count together with fromPage.
	 */
	public RrtMsg getCartNum(String platform,String token,String fromPage);
	/**
	 * 购物车-获取购物车信息
	 * @return
	 * RrtMsg
	 */
	public RrtMsg getShoppingCartInfo(String token);
	
	/**
	 * 全球购-获取购物车信息
	 * @return
	 * RrtMsg
	 */
	public RrtMsg getGlobalShoppingCartInfo(String token);

	/**
	 * 购物车-购物车收藏商品
	 * @return
	 * RrtMsg
	 */
	public RrtMsg getShoppingCartAddFav(Map<String, String> parameters);
	
	
	/**
	 * 全球购-购物车收藏商品
	 * 
	 * @return RrtMsg
	 */
	public RrtMsg setGolbalShoppingCartAddFav(Map<String, String> parameters);

	/**
	 * 购物车-收藏商品返回购物车信息
	 * @return
	 * RrtMsg
	 */
	public RrtMsg getShoppingCartAddFavAndCart(Map<String, String> parameters);

	/**
	 * 购物车-修改购物车商品
	 * @return
	 * RrtMsg
	 */
	public RrtMsg getShoppingCartNumChange(Map<String, String> parameters);

	/**
	 * 购物车-删除购物车商品
	 * @return
	 * RrtMsg
	 */
	public RrtMsg getShoppingCartRemove(Map<String, String> parameters);
	
	/**
	 * 全球购-删除购物车商品
	 * 
	 * @return RrtMsg
	 */
	public RrtMsg getGolbalShoppingCartRemove(Map<String, String> parameters, String token);

	/**
	 * 购物车-删除商品返回购物车数据
	 * @return
	 * RrtMsg
	 */
	public RrtMsg getShoppingCartRemoveAndCart(Map<String, String> parameters);

	/**
	 * 购物车-选中购物车商品
	 * @return
	 * RrtMsg
	 */
	public RrtMsg getShoppingCartSelected(Map<String, String> parameters);

	/**
	 * 购物车-选中商品返回购物车信息
	 * @return
	 * RrtMsg
	 */
	public RrtMsg getShoppingCartSelectedAndCart(Map<String, String> parameters);
	
	/**
	 * 购物车-全球购-选中商品
	 * @return
	 * RrtMsg
	 */
	public RrtMsg setGlobalShoppingCartSelected(String parameters,String shopping_key);

	/**
	 * 购物车-全球购-购物车商品增加
	 * @return
	 * RrtMsg
	 */
	public RrtMsg setGlobalShoppingCartNumAdd(Map<String, String> parameters,String shopping_key);

	/**
	 * 购物车-全球购-购物车商品减少
	 * @return
	 * RrtMsg
	 */
	public RrtMsg setGlobalShoppingCartNumSub(Map<String, String> parameters,String shopping_key);
	
	
	/**
     * 撤销删除商品
     * @param userToken
     * @param productSku
     * @param promotionId
     * @param buyNumber
     * @return
     */
    public RrtMsg cancelShoppingCartDel(String userToken, String productSku,
            String promotionId, String buyNumber, boolean isCombined,
            boolean isValidated);
}

/*
 * Declares product, cart, favorite, consultation, evaluation and instalment calls. Many list calls
 * take a String map of parameters, so callers set the keys. getProductInfo has four overloads that
 * extend the same url, product_id, productFrom and NetHelper.ParameterBack prefix with version,
 * buy_from and an extra params map. getIntro and getGlobalIntro return plain Strings; every other
 * method returns RrtMsg.
 */
package com.prirator.yohobuy.serverapi.definition;

import cn.cyretix.entry.RrtMsg;

import com.prirator.yohobuy.utils.NetHelper;

import java.util.HashMap;
import java.util.Map;

public interface IProductService {
    // 通过品牌ID获取列表
    RrtMsg getProductListByBrand(Map<String, String> param);

    // 通过品牌ID获取列表（new）
    RrtMsg getProductListByBrandStoreAllGoods(Map<String, String> param);

    // 通过品牌ID获取优惠券
    RrtMsg getBrandCoupon(String params, String param);

    // 通过品牌ID获取品牌信息
    RrtMsg getBrandInfo(String params, String description);

    // 通过分类tag获取列表
    RrtMsg getProductListByCategory(Map<String, String> param);

    // 通过特卖会获取列表
    RrtMsg getProductListBySale(Map<String, String> param);

    // 通过限量购获取列表
    RrtMsg getProductListByLi(Map<String, String> param);

    // 获取限量购状态
    RrtMsg getLimitStatus(String id, String url);

    // 获取抢购状态
    RrtMsg getSeckillInfo(String id);

    // 获取商品列表（新的抢购）
    RrtMsg getProductListByTemplateNew(Map<String, String> param);

    // 获取商品列表（场次 ）（老的抢购）
    RrtMsg getProductListByTemplate(Map<String, String> param);

    // 获取赠品列表
    RrtMsg getGiftProductInfo(String product_id, String type, String filter);

    // 获取新品列表
    RrtMsg getProductListByNew(Map<String, String> param);

    // 获取所在品牌下商品列表
    RrtMsg getProductListByShop(Map<String, String> param);

    // 获取ePrice列表
    RrtMsg getProductListByInstalment(Map<String, String> param);

    // 通过商品ID获取商品信息
    RrtMsg getProductInfo(String url, String product_id, String productFrom,
                          NetHelper.ParameterBack auth_back);
    /**
     * Adds version after auth_back.
     */
    RrtMsg getProductInfo(String url, String product_id, String productFrom,
                          NetHelper.ParameterBack auth_back, String version);

    /**
     * getProductInfo重载函数，带 buy_from 参数
     */
    RrtMsg getProductInfo(String url, String product_id, String productFrom,
                          NetHelper.ParameterBack auth_back, String version,
                          String buy_from);

    /**
     * buy_from moves to the last position here, after the params map, while in the six-argument
     * form it follows version directly.
     */
    RrtMsg getProductInfo(String url, String product_id, String productFrom,
                          NetHelper.ParameterBack auth_back, String version,
                          HashMap<String, String> params, String buy_from);

    RrtMsg getFeedBackList(String product_id, String p_url, String product_name);

    RrtMsg getFeedBackZan(String feedStatusId, String position, String type, String stylename);

    /**
     * Takes seven String arguments, including both buytoken and token, so their order must match
     * the declaration since a swap would still compile.
     */
    RrtMsg addProductToCart(String from_goods, String body, String buytoken, String token, String groupbuy, String realstatus, String secGoods);

    RrtMsg getConsultUseful(String consultid, String type);

    RrtMsg getConsultLike(String consultid, String type);

    RrtMsg getLatestConsult(String consultid, String type);

    RrtMsg getConsultCommon(String type);

 RrtMsg addConsult(String parameters, String ask, String buy_from,
           String auth);

    /**
     * num is passed as a String.
     */
    RrtMsg addGiftProductToCart(String from_goods, String token, String num,
                                String product_id, String type);

    /**
     * addFavorite and cancelFavorite take the same udid, product_id, token, auth arguments.
     */
    RrtMsg addFavorite(String udid, String product_id, String token, String auth);

    RrtMsg sendNotification(String type, String product_id, String auth);

    /**
     * The boolean isCancel is the only non-String argument.
     */
    RrtMsg addCancelFavBrand(String product_id, String besend, String token, boolean isCancel, String auth);

    RrtMsg cancelFavorite(String udid, String product_id, String token, String auth);

    RrtMsg getIsFavor(String type);

    /**
     * page is a String here, not an int.
     */
    RrtMsg getProductConsult(String url, String product_id, String page, String lang);

    RrtMsg getVirtual(String url, String token);

    RrtMsg checkIfBind();

    /**
     * getProductEvaluate and getEvaluationList share the url, product_id, page, lang shape with
     * getProductConsult.
     */
    RrtMsg getProductEvaluate(String url, String product_id, String page, String lang);

    RrtMsg getProductPromotion(String to_jsonstr, String promotionType);

    RrtMsg getRecommendList(String rec_param);

    RrtMsg showInstalment(String to_jsonstr, String channel);

    RrtMsg globalSwapProductToCart(String params, String token);

    /**
     * Adds a userType argument that globalSwapProductToCart lacks.
     */
    RrtMsg swapProductToCart(String params, String token, String userType);

    RrtMsg swapGift(Map<String, String> param);

    RrtMsg deleteBrose(String languype);

    RrtMsg addArrivalNotice(String product_id, String token);

    RrtMsg getEvaluationList(String url, String product_id, String page, String lang);

    RrtMsg getCouponList(String url, String description);

    /**
     * 检验ticket
     */
    RrtMsg checkTicket(String ticket, String method);

    /**
     * Takes a String parameter map like the other list calls.
     */
    RrtMsg getProductListByPromotionId(Map<String, String> param);

    RrtMsg getLatestEvaluate(String url, String description);

    RrtMsg getInstalment(String desLng, String method, String desDescription);


    /**
     * getIntro and getGlobalIntro return raw Strings, unlike the RrtMsg calls around them;
     * getGlobalIntro takes only projectId.
     */
    public String getIntro(String method,String projectId);
     public String getGlobalIntro(String projectId);
     public RrtMsg getGlobalProductInfo(String method,String projectId);
    public RrtMsg getBundleInfo(String method2);
     public RrtMsg getPriceGitf(Map<String, String> parameters);

    public RrtMsg getSimilar(String method, String projectId);

    public RrtMsg getSearchType(String url);

    public RrtMsg getAdvanceProductInfo(String method);
    public RrtMsg getShopByBrandId(String method2,String desDescription);
}

/*
 * Builds the request parameters for product detail, consult, favorite, cart, search-list,
 * evaluation, feedback and arrival-notice calls, and sends them through NetHelper get or post. The
 * response text then goes to MarketJsonUtils to become a RrtMsg subtype. Most methods start a
 * fresh HashMap and put a "method" name that picks the server operation, the call's arguments and
 * often a fromPage page code. Several methods switch between a normal and a seckill method name
 * when the type argument equals "is_seckill". The list methods that take a map write "method" into
 * the caller's own map. Two cart promotion calls parse the JSON by hand instead.
 */
package com.prirator.yohobuy.serverapi.impl;

import android.text.TextUtils;

import cn.cyretix.entry.RrtMsg;

import com.prirator.ConfigManager;
import com.prirator.IYohoBuyConst;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.home.model.GoodsParamsRoot;
import com.prirator.yohobuy.home.model.GuestRecommend;
import com.prirator.yohobuy.mine.model.FeedbackInfo;
import com.prirator.yohobuy.mine.model.InstalmentStatus;
import com.prirator.yohobuy.product.model.CommitInfo;
import com.prirator.yohobuy.product.model.LimitProductInfo;
import com.prirator.yohobuy.product.model.ProductFavor;
import com.prirator.yohobuy.product.model.SeckillResult;
import com.prirator.yohobuy.product.model.SimilarGoods;
import com.prirator.yohobuy.publicmodel.AddToCart;
import com.prirator.yohobuy.publicmodel.CheckBind;
import com.prirator.yohobuy.publicmodel.CommentList;
import com.prirator.yohobuy.publicmodel.ConsultCommonData;
import com.prirator.yohobuy.publicmodel.ConsultData;
import com.prirator.yohobuy.publicmodel.InstalmentList;
import com.prirator.yohobuy.publicmodel.LatestConsult;
import com.prirator.yohobuy.publicmodel.LatestEvaluate;
import com.prirator.yohobuy.publicmodel.ProductBundleInfo;
import com.prirator.yohobuy.publicmodel.ProductCouponInfo;
import com.prirator.yohobuy.publicmodel.ProductDetailInfo;
import com.prirator.yohobuy.publicmodel.ProductEvaluation;
import com.prirator.yohobuy.publicmodel.PromotionData;
import com.prirator.yohobuy.publicmodel.ShopList;
import com.prirator.yohobuy.publicmodel.ShowStage;
import com.prirator.yohobuy.search.model.SearchWordType;
import com.prirator.yohobuy.serverapi.definition.IProductService;
import com.prirator.yohobuy.serverapi.model.AdvanceProduct;
import com.prirator.yohobuy.shoppingcart.mode.YohoShoppingCartPriceGifts;
import com.prirator.yohobuy.shoppingcart.mode.YohoshoppingcartSwap;
import com.prirator.yohobuy.utils.DeveloperSettingUtil;
import com.prirator.yohobuy.utils.MarketJsonUtils;
import com.prirator.yohobuy.utils.NetHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ProductService implements IProductService{
    private final  String TAG = "YOHOBUY";

    /**
     * Delegates to the six-argument overload with a null tagsFilter, so no tags_filter parameter
     * is sent.
     */
    @Override
    public RrtMsg getProductInfo(String skn, String showcomment, String productId, NetHelper.ParameterBack parameterBack, String fromPage) {
        return getProductInfo( skn,  showcomment,  productId,  parameterBack,  null, fromPage);
    }

    /**
     * Same request as the six-argument overload, plus optional student and VIP-level fields copied
     * from paramsMap. Unlike that overload, it first lets the developer setting replace the skn.
     * paramsMap is dereferenced without a null check, so callers must pass a map, even an empty
     * one.
     */
    @Override
    public RrtMsg getProductInfo(String skn, String showcomment, String productId,
                                 NetHelper.ParameterBack parameterBack, String tagsFilter,HashMap<String, String> paramsMap, String fromPage) {
        // When the developer custom-skn switch is on, the caller's skn is thrown away and the
        // configured one is used, so every detail page loads that single product.
        if(DeveloperSettingUtil.getInstance(YohoBuyApplicationLike.getContext()).isOpenCustomSkn()) {
            skn = DeveloperSettingUtil.getInstance(YohoBuyApplicationLike.getContext()).getCustomSkn();
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.product.data");
        // Blank or null ids are left out of the request rather than sent empty; non-blank ones are
        // trimmed, so " 123 " goes out as "123".
        if (!TextUtils.isEmpty(skn)) {
            params.put("product_skn", skn.trim());
        }
        // showcomment and fromPage are put unconditionally, so a null argument becomes a null
        // value in the map.
        params.put("showcomment",showcomment);
        if (!TextUtils.isEmpty(productId)) {
            params.put("product_id", productId.trim());
        }
        if(!TextUtils.isEmpty(tagsFilter)){
            params.put("tags_filter", tagsFilter);
        }
        // Only the two keys checked here are forwarded; any other entries in paramsMap are
        // ignored, and a key present with a null value is forwarded as null.
        if (paramsMap.containsKey("is_student")) {
            params.put("is_student", paramsMap.get("is_student"));
        }
        if (paramsMap.containsKey("current_vip_level")) {
            params.put("current_vip_level", paramsMap.get("current_vip_level"));
        }
        params.put("fromPage", fromPage);
        return MarketJsonUtils.toObjectHasListParams(NetHelper.post("获取商品信息 ", params, true, parameterBack), ProductDetailInfo.class, "data");
    }

    @Override
    public RrtMsg getProductInfo(String skn, String showcomment, String productId, NetHelper.ParameterBack parameterBack, String tagsFilter, String fromPage) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.product.data");
        if (!TextUtils.isEmpty(skn)) {
            params.put("product_skn", skn.trim());
        }
        params.put("showcomment",showcomment);
        if (!TextUtils.isEmpty(productId)) {
            params.put("product_id", productId.trim());
        }
        if(!TextUtils.isEmpty(tagsFilter)){
            params.put("tags_filter", tagsFilter);
        }
        params.put("fromPage", fromPage);
        return MarketJsonUtils.toObjectHasListParams(NetHelper.post("获取商品信息 ", params, true, parameterBack), ProductDetailInfo.class, "data");
    }

    /**
     * Despite sharing the name, this four-argument overload asks for the seckill product data
     * method. It always tags the request with the product-detail page code instead of taking
     * fromPage.
     */
    @Override
    public RrtMsg getProductInfo(String skn, String showcomment, String productId,
                                 NetHelper.ParameterBack parameterBack) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.product.seckill.data");
        if (!TextUtils.isEmpty(skn)) {
            params.put("product_skn", skn.trim());
        }
        params.put("showcomment",showcomment);
        if (!TextUtils.isEmpty(productId)) {
            params.put("product_id", productId.trim());
        }
        params.put("fromPage", "aFP_ProductDetail");
        return MarketJsonUtils.toObjectHasListParams(NetHelper.post("获取秒杀商品信息 ", params, true, parameterBack), ProductDetailInfo.class, "data");
    }


    @Override
    public RrtMsg getConsultCommon(String pagetype) {
        Map<String, String> params = new HashMap<String, String>();
        if (TextUtils.equals("is_seckill", pagetype)) {
            params.put("method", "app.consult.seckill.common");
        } else {
            params.put("method", "app.consult.common");
        }
        params.put("fromPage", "aFP_ProductDetail");
        return MarketJsonUtils.toObjectHasListParams(NetHelper.get("获取常用咨询", params),
                ConsultCommonData.class, "data");
    }

    @Override
    public RrtMsg getLatestConsult(String product_id, String type) {
        Map<String, String> params = new HashMap<String, String>();
        if (TextUtils.equals("is_seckill", type)) {
            params.put("method", "app.consult.seckill.lastTwo");
        } else {
            params.put("method", "app.consult.lastTwo");
        }
        params.put("productId", product_id);
        params.put("limit", "3");
        params.put("fromPage", "aFP_ProductDetail");
        return MarketJsonUtils.toObjectHasListParams(NetHelper.get("获取商品的最新咨询", params, true),
                LatestConsult.class, "list");
    }

    @Override
    public RrtMsg getProductConsult(String productId, String page, String limit,String fromPage) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.consult.li");
        params.put("product_id", productId);
        params.put("page", page);
        params.put("limit", limit);
        params.put("fromPage", fromPage);
        return MarketJsonUtils.toObjectHasListParams(NetHelper.get("获取咨询列表", params, true), ConsultData.class,
                new String[]{"data", "list"});
    }

    @Override
    public RrtMsg addConsult(String uid, String productId, String content, String fromPage) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.consult.add");
        params.put("uid", uid);
        params.put("product_id", productId);
        params.put("content", content);
        params.put("fromPage", fromPage);
        return MarketJsonUtils.toObject(NetHelper.post("添加咨询", params, true),
                CommitInfo.class);
    }

    @Override
    public RrtMsg getConsultUseful(String id, String fromPage) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.consult.useful");
        params.put("id", id);
        params.put("fromPage", fromPage);
        return MarketJsonUtils.toObjectHasListParams(NetHelper.get("咨询有用", params, true), RrtMsg.class, "data");
    }

    @Override
    public RrtMsg getVirtual(String sku, String bugoods) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.seckill.data");
        params.put("product_sku", sku);
        params.put("buy_number", bugoods);
        params.put("mobile", ConfigManager.getUser().getMobile());
        params.put("fromPage", "aFP_ConfirmVirtualOrder");
        return MarketJsonUtils.toObject(NetHelper.get("获取电子票", params, true), RrtMsg.class);
    }

    @Override
    public RrtMsg getIsFavor(String id) {
        Map<String, String> params = new HashMap<String, String>();
        String url = IYohoBuyConst.IRequestConst.BASE_SINGLE + "/favorite";
        params.put("method", "app.favorite.isFavoriteNew");
        params.put("id", id);
        params.put("fromPage", "aFP_ProductDetail");
        return MarketJsonUtils.toObject(NetHelper.get("获取商品是否被收藏", url, params, true), ProductFavor.class);
    }

    @Override
    public RrtMsg addFavorite(String favoriteType, String id, String type, String fromPage) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.favorite.add");
        params.put("type", favoriteType);
        params.put("id", id);
        params.put("fromPage", fromPage);
        return MarketJsonUtils.toObject(NetHelper.post("收藏品牌或商品接口", params, true),
                RrtMsg.class);
    }

    @Override
    public RrtMsg cancelFavorite(String favoriteType, String favId, String type, String fromPage) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.favorite.cancel");
        params.put("type", favoriteType);
        params.put("fav_id", favId);
        params.put("fromPage", fromPage);
        return MarketJsonUtils.toObject(NetHelper.post("收藏品牌或商品接口", params, true),
                RrtMsg.class);
    }

    @Override
    public RrtMsg deleteBrose(String id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.browse.delete");
        params.put("skn", id);
        return MarketJsonUtils.toObject(NetHelper.get("删除记录接口", params, true), RrtMsg.class);
    }

    @Override
    public RrtMsg checkTicket(String sn, String buyNumbuer) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.shopping.ticket");
        params.put("product_sku", sn);
        params.put("buy_number", buyNumbuer);
        params.put("fromPage", "aFP_ProductDetail");
        return MarketJsonUtils.toObject(NetHelper.get("提交电子票订单", params, true), RrtMsg.class);
    }

    @Override
    public RrtMsg checkIfBind() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "Yohood.passport.ifbinding");
        return MarketJsonUtils.toObject(NetHelper.get("根据UID判断是否绑定是否有票", params, true), CheckBind.class);
    }

    @Override
    public RrtMsg getLimitStatus(String limitProductCode, String product_Skn) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.limitProduct.productStatus");
        params.put("limitProductCode", limitProductCode);
        params.put("product_skn", product_Skn);
        params.put("fromPage", "aFP_ProductDetail");
        return MarketJsonUtils.toObject(NetHelper.get("获取限购商品状态", params, true),
                LimitProductInfo.class);
    }

    @Override
    public RrtMsg getProductPromotion(String product_skn, String type) {
        Map<String, String> params = new HashMap<String, String>();
        if (TextUtils.equals("is_seckill", type)) {
            params.put("method", "app.product.seckill.promotion");
        } else {
            params.put("method", "app.product.promotion");
        }
        params.put("product_skn", product_skn);
        params.put("fromPage", "aFP_ProductDetail");
        return MarketJsonUtils.toObjectHasListParams(NetHelper.get("获取商品活动列表", params, true),
                PromotionData.class, "data");
    }

    @Override
    public RrtMsg getInstalment(String insid, String currentVipLevel, String product_skn) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.promotion.instalment");
        params.put("instalmentId", insid);
        params.put("current_vip_level", currentVipLevel);// 当前VIP等级
        params.put("product_skn", product_skn);
        params.put("fromPage", "aFP_ProductDetail"); // 第二个参数是页面简码
        return MarketJsonUtils.toObjectHasListParams(NetHelper.get("获取商品分期信息", params, true),
                InstalmentList.class, "data");
    }

    @Override
    public RrtMsg showInstalment(String productSkn, String currentVipLevel) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.show.instalment");
        if (ConfigManager.isLogined()) {
            final InstalmentStatus.InstalStatus status = ConfigManager.getUser().getInstalStatus();
            // A user without a stored instalment status sends empty strings for both status fields
            // rather than omitting them.
            params.put("instalmentStatus", status == null ? "" : status.getStatus());
            params.put("isShow", status == null ? "" : status.getIsShow());
            params.put("current_vip_level", currentVipLevel);
        }
        params.put("fromPage", "aFP_ProductDetail");
        return MarketJsonUtils.toObject(NetHelper.get("是否展示分期信息", params, true), ShowStage.class);
    }

    @Override
    public RrtMsg getBrandInfo(String id, String fromPage) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.brand.getBrandIntro");
        params.put("brand_id", id);
        params.put("fromPage", fromPage);// 第二个参数是页面简码
        return MarketJsonUtils.toObjectTransform(NetHelper.get("品牌信息", params, true));
    }

    @Override
    public RrtMsg getSearchType(String query) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.search.word");
        params.put("query", query);
        return MarketJsonUtils.toObjectHasListParams(NetHelper.post("获取搜索词跳转类型", params, true), SearchWordType.class,
                "data");
    }

    @Override
    public RrtMsg getProductListBySale(Map<String, String> params) {
        params.put("method", "app.search.sales");
        return MarketJsonUtils.toObjectTransform(NetHelper.get("sale商品列表", params, true));
    }

    @Override
    public RrtMsg getProductListByNew(Map<String, String> params) {
        params.put("method", "app.search.newProduct");
        return MarketJsonUtils.toObjectTransform(NetHelper.get("新品到着商品列表", params, true));
    }

    @Override
    public RrtMsg getProductListByLi(Map<String, String> params) {
        if (params != null) {
            if (params.containsKey("action_pool_list")) {
                params.put("method", "app.search.pool");
                params.remove("action_pool_list");
            } else if (params.containsKey("from_place")) {
                params.put("method", "app.product.vip");
            } else {
                params.put("method", "app.search.li");
            }
        }
        return MarketJsonUtils.toObjectTransform(NetHelper.get("搜索商品列表", params, true));
    }

    @Override
    public RrtMsg getProductListByPromotionId(Map<String, String> params) {
        params.put("method", "app.search.promotion");
        return MarketJsonUtils.toObjectTransform(NetHelper.get("促销列表商品", params, true));
    }

    @Override
    public RrtMsg getProductListByInstalment(Map<String, String> params) {
        params.put("method", "app.search.instalment");
        return MarketJsonUtils.toObjectTransform(NetHelper.get("有货分期商品列表", params
                , new NetHelper.PublicParamsAddOptions.Builder().setIsAddYhChannel(false).build()));
    }

    @Override
    public RrtMsg getProductListByShop(Map<String, String> params) {
        params.put("method", "app.search.shop");
        return MarketJsonUtils.toObjectTransform(NetHelper.get("根据店铺获取商品列表", params));
    }

    @Override
    public RrtMsg getProductListByBrand(Map<String, String> params) {
        params.put("method", "app.search.brand");
        return MarketJsonUtils.toObjectTransform(NetHelper.get("品牌列表商品", params, true));
    }

    @Override
    public RrtMsg getProductListByBrandStoreAllGoods(Map<String, String> params) {
        params.put("method", "app.search.li");
        return MarketJsonUtils.toObjectTransform(NetHelper.get("品牌店铺全部商品列表", params, true,
                new NetHelper.PublicParamsAddOptions.Builder().setIsAddYhChannel(false).build()));
    }

    @Override
    public RrtMsg getProductListByCategory(Map<String, String> params) {
        params.put("method", "app.search.category");
        return MarketJsonUtils.toObjectTransform(NetHelper.get("品类列表商品", params, true));
    }

    @Override
    public RrtMsg getProductListByTemplate(Map<String, String> params) {
        return MarketJsonUtils.toObjectTransform(NetHelper.get("活动模版商品列表",
                IYohoBuyConst.IRequestConst.BASEURL_API_OPERATION + "activitytemplate/getProduct", params));
    }

    @Override
    public RrtMsg getProductListByTemplateNew(Map<String, String> params) {
        if (params == null) {
            return null;
        }
        // 复制一份参数，避免修改调用方传入的 map
        Map<String, String> map = new HashMap<>();
        for (String key : params.keySet()) {
            map.put(key, params.get(key));
        }
        return MarketJsonUtils.toObject(
                NetHelper.get("国际馆商品列表",
                        IYohoBuyConst.IRequestConst.BASEURL_API_OPERATION + "activitytemplate/getProduct", map), GoodsParamsRoot.class);
    }

    @Override
    public RrtMsg getBundleInfo(String product_skn) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.query.bundleSkn");
        params.put("product_skn", product_skn);
        return MarketJsonUtils.toObjectHasListParams(NetHelper.get("获取量贩、套餐信息", params, true),
                ProductBundleInfo.class, "bundleInfo");
    }

    @Override
    public RrtMsg addProductToCart(String shopcard, String key, String product_sku, String number,
                                   String spro, String from, String fromPage) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.Shopping.add");
        if (key != null && !"".equals(key)) {
            params.put("shopping_key", key);
        }
        params.put("product_sku", product_sku);
        params.put("buy_number", number);
        params.put("selected", "Y");
        if (spro != null) {
            params.put("edit_product_sku", spro);
        }
        params.put("from", from);
        params.put("fromPage", fromPage);
        return MarketJsonUtils.toObjectHasListParams(NetHelper.post("添加商品到购物车", params, true),
                AddToCart.class, "data");
    }

    @Override
    public RrtMsg addGiftProductToCart(String key, String product_sku, String number,
                                       String promotionId, String goods_type) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.Shopping.add");
        if (key != null && !"".equals(key)) {
            params.put("shopping_key", key);
        }
        params.put("product_sku", product_sku);
        params.put("buy_number", number);
        params.put("selected", "Y");
        params.put("goods_type", goods_type);
        params.put("promotion_id", promotionId);
        params.put("fromPage", "aFP_ShopCart");
        return MarketJsonUtils.toObjectHasListParams(NetHelper.post("添加商品到购物车", params, true),
                AddToCart.class, "data");
    }

    @Override
    public RrtMsg getAdvanceProductInfo(String skn) {
        if(DeveloperSettingUtil.getInstance(YohoBuyApplicationLike.getContext()).isOpenCustomSkn()) {
            skn = DeveloperSettingUtil.getInstance(YohoBuyApplicationLike.getContext()).getCustomSkn();
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.depositAdvance.data");
        if (!TextUtils.isEmpty(skn)) {
            params.put("product_skn", skn.trim());
        }
        // Posted with the two-argument NetHelper.post, without the boolean flag most calls here
        // pass.
        return MarketJsonUtils.toObject(NetHelper.post("获取预支付商品信息 ", params),
                AdvanceProduct.class);
    }

    @Override
    public RrtMsg getPriceGitf(Map<String, String> params) {
        YohoShoppingCartPriceGifts goods = null;
        params.put("method", "app.Shopping.queryPromotionGifts");
        String str = NetHelper.get("查询赠品、加价购促销商品列表", params, true);
        // Returns null when the response has no "data" object or the text is not valid JSON. The
        // exception is swallowed, so callers only see the null.
        try {
            JSONObject json = new JSONObject(str);
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                goods = new YohoShoppingCartPriceGifts(data);
                // The top-level "code" is copied onto the model because the model is built only
                // from the "data" object; optInt yields 0 when code is absent.
                goods.setCode(json.optInt("code"));
            }
        } catch (Exception e) {
        }

        return goods;
    }

    @Override
    public RrtMsg getEvaluationList(String mlike, String productId, String page , String limit ) {
        String shareApiBasePath = IYohoBuyConst.IRequestConst.BASE_SHARE_API;
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "show.productShareOrderList");
        params.put("filterId", mlike);
        params.put("productId", productId);
        params.put("page", page);
        params.put("limit", limit);
        return MarketJsonUtils.toObjectHasListParams(NetHelper.get("晒单评价列表", shareApiBasePath, params, true),
                ProductEvaluation.class, new String[]{
                        "fileter", "list"
                });
    }

    @Override
    public RrtMsg getProductEvaluate(String product_id, String page, String limit,String fromPage) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.comment.li");
        params.put("product_id", product_id);
        params.put("page", page);
        params.put("limit", limit);
        params.put("fromPage", fromPage);
        return MarketJsonUtils.toObjectHasListParams(NetHelper.get("获取评论列表", params),
                CommentList.class, "data");
    }

    @Override
    public RrtMsg getLatestEvaluate(String product_id, String type) {
        Map<String, String> params = new HashMap<String, String>();
        if (TextUtils.equals(type, "is_seckill")) {
            params.put("method", "show.seckill.recentShareOrderByProductId");
        } else {
            params.put("method", "show.recentShareOrderByProductId");
        }
        params.put("productId", product_id);
        params.put("limit", "3");
        params.put("fromPage", "aFP_ProductDetail");
        return MarketJsonUtils.toObjectHasListParams(NetHelper.get("获取商品的最新评价", params, true),
                LatestEvaluate.class, "list");
    }

    @Override
    public RrtMsg getCouponList(String skn, String bid) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.coupons.queryProdPageCoupons");
        params.put("skn", skn);
        params.put("brandId", bid);
        return MarketJsonUtils
                .toObject(NetHelper.get("获取商品的优惠券列表", params, true), ProductCouponInfo.class);
    }

    @Override
    public RrtMsg getConsultLike(String id, String fromPage) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.consult.like");
        params.put("id", id);
        params.put("fromPage", fromPage);
        return MarketJsonUtils.toObjectHasListParams(NetHelper.get("咨询点赞", params, true), RrtMsg.class, "data");
    }

    @Override
    public RrtMsg getBrandCoupon(String coup_id, String fromPage) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.promotion.getCoupon");
        params.put("couponId", coup_id);
        params.put("fromPage", fromPage);
        return MarketJsonUtils.toObject(NetHelper.get("领取品牌券", params, true), RrtMsg.class);
    }

    @Override
    public RrtMsg getShopByBrandId(String brand_id, String type) {
        Map<String, String> params = new HashMap<String, String>();
        if (TextUtils.equals(type, "is_seckill")) {
            params.put("method", "app.shop.seckill.queryShopsByBrandId");
        } else  {
            params.put("method", "app.shop.queryShopsByBrandId");
        }
        params.put("fromPage", "aFP_ProductDetail");
        params.put("brand_id", brand_id);
        return MarketJsonUtils.toObjectHasListParams(NetHelper.get("获取商品品牌的店铺列表", params, true),
                ShopList.class, "data");
    }

    @Override
    public RrtMsg getFeedBackList(String page, String limit, String udid) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", page);
        params.put("limit", limit);
        params.put("udid", udid);
        String serverGobalUrl = IYohoBuyConst.IRequestConst.BASE_API + "/suggest/api/v1/suggest/getList";
        String netString = NetHelper
                .get("获取反馈列表", serverGobalUrl, params);
        RrtMsg postEntity = MarketJsonUtils.toObjectHasListParams(netString, FeedbackInfo.class, "data");
        // The raw response text is stored under "getFeedBackList" only for page "1" with code 200
        // and a non-empty list. An empty first page or a later page leaves any earlier cached copy
        // in place.
        if ("1".equals(page) && postEntity != null
                && postEntity.getCode() == 200) {
            // The cast relies on toObjectHasListParams returning a FeedbackInfo when given
            // FeedbackInfo.class.
            FeedbackInfo info = (FeedbackInfo) postEntity;
            // 只缓存第一页的数据
            if (info.getData().getList() != null) {
                if (info.getData().getList().size() > 0) {
                    YohoBuyApplicationLike.mCache.put("getFeedBackList", netString);
                }
            }
        }
        return postEntity;
    }

    @Override
    public RrtMsg getFeedBackZan(String uid, String udid, String isid, String click) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("udid", udid);
        params.put("suggest_id", isid);
        params.put("is_reliable", click);
        String serverGobalUrl = IYohoBuyConst.IRequestConst.BASE_API + "/suggest/api/v1/suggest/is_reliable";
        return MarketJsonUtils.toObject(NetHelper.get("反馈点赞", serverGobalUrl, params),
                RrtMsg.class);
    }

    @Override
    public RrtMsg getGiftProductInfo(String product_skn, String promotionId, String fromPage) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.product.gift");
        params.put("product_skn", product_skn);
        params.put("promotion_id", promotionId);
        params.put("fromPage", fromPage); // 第二个参数是页面简码
        return MarketJsonUtils.toObjectHasListParams(NetHelper.post("获取商品信息 ", params, true),
                ProductDetailInfo.class, "data");
    }

    @Override
    public RrtMsg swapProductToCart(String shopcard, String key, String swap_data) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.Shopping.swap");
        if (key != null && !"".equals(key)) {
            params.put("shopping_key", key);
        }
        params.put("swap_data", swap_data);
        params.put("fromPage", "aFP_ShopCart");
        return MarketJsonUtils.toObject(NetHelper.post("添加商品到购物车", params, true),
                AddToCart.class);
    }

    @Override
    public RrtMsg getSimilar(String product_skn , String page) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.search.findLike");
        params.put("product_skn", product_skn);
        params.put("limit", "30");
        params.put("page", page);
        return MarketJsonUtils.toObject(NetHelper.get("获取相似商品", params, true),
                SimilarGoods.class);
    }

    @Override
    public RrtMsg getRecommendList(String page) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.newuser.recommend");
        params.put("select_gender", ConfigManager.getChannelId());
        params.put("page", page);
        params.put("limit", "12");
        return MarketJsonUtils.toObject(NetHelper.get("获取新客推荐商品", params, true),
                GuestRecommend.class);
    }

    @Override
    public RrtMsg getSeckillInfo(String product_skn) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.seckill.data");
        params.put("product_skn", product_skn);
        params.put("fromPage", "aFP_ProductDetail"); // 第二个参数是页面简码
        return MarketJsonUtils.toObjectHasListParams(NetHelper.get("获取商品秒杀信息",
                params, true), SeckillResult.class, "secKillSku");
    }

    @Override
    public RrtMsg sendNotification(String product_id, String goods_id, String product_sku) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.product.notify");
        params.put("product_id", product_id);
        params.put("goods_id", goods_id);
        params.put("product_sku", product_sku);
        params.put("mobile", ConfigManager.getUser().getProfile());
        return MarketJsonUtils.toObject(NetHelper.get("到货通知", params, true), RrtMsg.class);
    }

    @Override
    public RrtMsg addArrivalNotice(String product_skn, String erp_sku_id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.arrivalNotice.add");
        params.put("product_skn", product_skn);
        params.put("erp_sku_id", erp_sku_id);
        params.put("mobile", ConfigManager.getUser().getProfile());
        return MarketJsonUtils.toObject(NetHelper.get("到货通知", params, true), RrtMsg.class);
    }

    @Override
    public RrtMsg addCancelFavBrand(String brand_skn, String fav_id, String type,
                                    boolean isAdd, String fromPage) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", brand_skn);
        params.put("fav_id", fav_id);
        params.put("type", type);
        if (isAdd) {
            params.put("method", "app.favorite.add");
        } else {
            params.put("method", "app.favorite.cancel");
        }
        params.put("fromPage", fromPage);
        return MarketJsonUtils.toObjectTransform(NetHelper.get("收藏品牌", params, true));
    }

    @Override
    public String getIntro(String product_skn, String type) {
        Map<String, String> params = new HashMap<String, String>();
        // 区分是否是秒杀
        if(TextUtils.equals("is_seckill", type)){
            params.put("method", "app.product.seckill.intro");
        }else{
            params.put("method", "app.product.intro");
        }
        params.put("product_skn", product_skn);
        params.put("return_type", "html");
        params.put("fromPage", "aFP_ProductDetail"); // 第二个参数是页面简码
        return NetHelper.helpUrl("帮助内容", params);
    }

    @Override
    public String getGlobalIntro(String product_skn) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("product_skn", product_skn);
        params.put("return_type", "html");
        params.put("fromPage", "aFP_GlobalProductDetail"); // 第二个参数是页面简码
        return NetHelper.helpGlobalUrl("帮助内容", params);
    }

    @Override
    public RrtMsg getGlobalProductInfo(String skn, String fromPage) {
        Map<String, String> params = new HashMap<>();
        params.put("product_skn", skn);
        params.put("fromPage", fromPage);
        return MarketJsonUtils.toObject(NetHelper.get("获取全球购商品详情信息", IYohoBuyConst.IRequestConst.BASE_GLOBAL_HOST + "/product/api/v2/detail/get", params, true), ProductDetailInfo.class);
    }

    @Override
    public RrtMsg globalSwapProductToCart(String update_goods_list, String key) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("update_goods_list", update_goods_list);
        // A null or empty key is sent as an empty string, so shopping_key is always present here,
        // unlike the main cart calls that drop it.
        if (TextUtils.isEmpty(key))
            params.put("shopping_key", "");
        else
            params.put("shopping_key", key);
        params.put("fromPage", "aFP_ShopCart");
        // Posts to the cart update path under BASE_GLOBAL_HOST and parses the result as AddToCart.
        return MarketJsonUtils.toObject(NetHelper.post("全球购购物车编辑",
                IYohoBuyConst.IRequestConst.BASE_GLOBAL_HOST + "/order/api/v1/cart/updateGoodInCart", params, true), AddToCart.class);
    }

    @Override
    public RrtMsg swapGift(Map<String, String> params) {
        YohoshoppingcartSwap swap = null;
        params.put("method", "app.Shopping.swapGift");
        String str = NetHelper.get("更换赠品、加价购", params, true);
        try {
            JSONObject json = new JSONObject(str);
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                swap = new YohoshoppingcartSwap(data);
                // Copies the top-level code onto the swap model built from "data", with 0 when
                // code is missing.
                swap.setCode(json.optInt("code"));
            }
        } catch (Exception e) {
        }

        return swap;
    }
}

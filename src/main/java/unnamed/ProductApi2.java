/*
 * Wraps the product, search, cart, consult, favorite and feedback requests of the UserApi
 * interface as one call per operation. Each method builds a fresh string map, usually naming the
 * remote operation under the "method" key, and sends it through one of the NetHelper post
 * variants. It then turns the response text into an ApiResult subtype with SafeJsonUtils, either
 * from the whole body or from a named key such as "data". Many product-detail calls choose between
 * a normal and a seckill operation by checking whether a type argument equals "is_seckill". Shared
 * state is limited to static configuration read at call time (the custom SKN override, the
 * logged-in user) and one write to the application cache in getFeedbackList.
 */
package unnamed;

import android.text.TextUtils;

import com.prirator.ApiConfig;
import com.prirator.AppConfig;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.product.model.AddConsultResponse;
import com.prirator.yohobuy.product.model.FavoriteStatusResponse;
import com.prirator.yohobuy.product.model.LimitProductInfo;
import com.prirator.yohobuy.product.model.OfflineStoreList;
import com.prirator.yohobuy.product.model.SeckillResult;
import com.prirator.yohobuy.product.model.SimilarProductResponse;
import com.prirator.yohobuy.product.model.SupportServiceResponse;
import com.prirator.yohobuy.publicmodel.CommentListResponse;
import com.prirator.yohobuy.publicmodel.ConsultListResult;
import com.prirator.yohobuy.publicmodel.DefaultQuestionResponse;
import com.prirator.yohobuy.publicmodel.ConsultPageResult;
import com.prirator.yohobuy.publicmodel.GoodsGroupResponse;
import com.prirator.yohobuy.publicmodel.InstalmentDescResponse;
import com.prirator.yohobuy.publicmodel.InstalmentPlanListResponse;
import com.prirator.yohobuy.publicmodel.PromotionRuleResponse;
import com.prirator.yohobuy.publicmodel.ProductDetailResponse;
import com.prirator.yohobuy.publicmodel.PromotionListResponse;
import com.prirator.yohobuy.publicmodel.QuestionListResponse;
import com.prirator.yohobuy.publicmodel.ShowOrderListResponse;
import com.prirator.yohobuy.publicmodel.EvaluationShowResponse;
import com.prirator.yohobuy.publicmodel.ShopBrandResponse;
import com.prirator.yohobuy.publicmodel.ShoppingCartResponse2;
import com.prirator.yohobuy.search.model.SearchBannerResponse;
import com.prirator.yohobuy.utils.ConfigHolder;
import com.prirator.yohobuy.utils.NetHelper;
import com.prirator.yohobuy.utils.NetHelper.RequestCallback;
import com.prirator.yohobuy.utils.NetHelper.RequestOptions;
import com.prirator.yohobuy.utils.SafeJsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Every request method builds its own parameter map, so no request data carries over between
 * calls. The only call from one method to another is getSeckillProductData delegating to
 * getProductInfo; the search-style methods that take a map write their "method" key straight into
 * the caller's map.
 */
public class ProductApi2 implements UserApi {
	private final String appName = "SHOPAPP";

	/**
	 * Posts to an absolute global-purchase URL instead of naming an operation under "method", and
	 * parses the whole body into ProductDetailResponse. Both values are put as given, with no
	 * trimming or empty check.
	 */
	@Override
	public ApiResult getGlobalProductDetail(String productSkn, String fromPage) {
		Map<String, String> args = new HashMap<String, String>();
		args.put("product_skn", productSkn);
		args.put("fromPage", fromPage);
		return SafeJsonUtils.fromJsonSafe(
				NetHelper.postToUrlSigned("获取全球购商品详情信息",
						ApiConfig.Endpoints.globalApiBase + "/product/api/v2/detail/get",
						args, true), ProductDetailResponse.class);
	}

	/**
	 * Delegates with a null tagsFilter, so the request carries no tags_filter key and uses the
	 * app.product.data operation that getProductInfo sets.
	 */
	@Override
	public ApiResult getSeckillProductData(String productSkn, String showComment,
			String productId, RequestCallback requestCallback, String fromPage) {
		return getProductInfo(productSkn, showComment, productId, requestCallback, null, fromPage);
	}

	/**
	 * SKN and product id are trimmed and sent only when non-empty, while showcomment is always
	 * put, even when null. fromPage is fixed to aFP_ProductDetail whatever the caller's page is.
	 * The callback goes to postWithCallback, and the result is read from the "data" key.
	 */
	@Override
	public ApiResult getSeckillProductInfo(String productSkn, String showComment,
			String productId, RequestCallback requestCallback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("method", "app.product.seckill.data");
		// An empty or null SKN leaves the key out entirely rather than sending an empty value; "
		// 123 " is sent as "123".
		if (!TextUtils.isEmpty(productSkn)) {
			params.put("product_skn", productSkn.trim());
		}
		params.put("showcomment", showComment);
		if (!TextUtils.isEmpty(productId)) {
			params.put("product_id", productId.trim());
		}
		params.put("fromPage", "aFP_ProductDetail");
		return SafeJsonUtils.fromJsonWithKey(
				NetHelper.postWithCallback("获取秒杀商品信息 ", params, true, requestCallback),
				ProductDetailResponse.class, "data");
	}

	/**
	 * Shared builder for the normal product-detail request. tags_filter is added only when
	 * non-empty and, unlike the SKN and id, is not trimmed, so " a " is sent with its spaces.
	 */
	public ApiResult getProductInfo(String productSkn, String showComment,
			String productId, RequestCallback requestCallback, String tagsFilter, String fromPage) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("method", "app.product.data");
		if (!TextUtils.isEmpty(productSkn)) {
			params.put("product_skn", productSkn.trim());
		}
		params.put("showcomment", showComment);
		if (!TextUtils.isEmpty(productId)) {
			params.put("product_id", productId.trim());
		}
		if (!TextUtils.isEmpty(tagsFilter)) {
			params.put("tags_filter", tagsFilter);
		}
		params.put("fromPage", fromPage);
		return SafeJsonUtils.fromJsonWithKey(
				NetHelper.postWithCallback("获取商品信息 ", params, true, requestCallback),
				ProductDetailResponse.class, "data");
	}

	/**
	 * Same request as getProductInfo, plus two VIP keys and the configured SKN override.
	 */
	@Override
	public ApiResult getProductInfoWithVip(String productSkn, String showComment,
			String productId, RequestCallback requestCallback, String tagsFilter, HashMap<String, String> vipParams, String fromPage) {
		// A configured override SKN replaces the requested one
		if(ConfigHolder.getInstance(YohoBuyApplicationLike.getContext()).isCustomSknEnabled()){
			// The override is applied before the empty check and trim below, so an override value
			// is trimmed too, and an empty override removes product_skn from the request.
			productSkn = ConfigHolder.getInstance(YohoBuyApplicationLike.getContext()).getCustomSknUid();
	    }
		Map<String, String> params = new HashMap<String, String>();
		params.put("method", "app.product.data");
		if (!TextUtils.isEmpty(productSkn)) {
			params.put("product_skn", productSkn.trim());
		}
		params.put("showcomment", showComment);
		if (!TextUtils.isEmpty(productId)) {
			params.put("product_id", productId.trim());
		}
		if (!TextUtils.isEmpty(tagsFilter)) {
			params.put("tags_filter", tagsFilter);
		}
		// Only is_student and current_vip_level are copied from vipParams; any other entries are
		// ignored. containsKey is called on vipParams directly, so callers must pass a map, even
		// an empty one.
		if(vipParams.containsKey("is_student")){
			params.put("is_student", vipParams.get("is_student"));
		}
		if(vipParams.containsKey("current_vip_level")){
			params.put("current_vip_level", vipParams.get("current_vip_level"));
		}
		params.put("fromPage", fromPage);
		return SafeJsonUtils.fromJsonWithKey(
				NetHelper.postWithCallback("获取商品信息 ", params, true, requestCallback),
				ProductDetailResponse.class, "data");
	}

	/**
	 * Sends only the operation name and the SKN (subject to the same override and trim rules as
	 * above) through the plain NetHelper.post, and parses the whole body into PreSaleResponse.
	 */
	@Override
	public ApiResult getDepositAdvanceProduct(String productSkn) {
		// A configured override SKN replaces the requested one
		if(ConfigHolder.getInstance(YohoBuyApplicationLike.getContext()).isCustomSknEnabled()){
			productSkn = ConfigHolder.getInstance(YohoBuyApplicationLike.getContext()).getCustomSknUid();
	    }
		Map<String, String> params = new HashMap<String, String>();
		params.put("method", "app.depositAdvance.data");
		if (!TextUtils.isEmpty(productSkn)) {
			params.put("product_skn", productSkn.trim());
		}
		return SafeJsonUtils.fromJsonSafe(
				NetHelper.post("获取预支付商品信息 ", params), PreSaleResponse.class);
	}

	/**
	 * Page and limit are passed through as strings without validation; the list is parsed from the
	 * "data" key.
	 */
	@Override
	public ApiResult getCommentList(String productId, String page, String limit, String fromPage) {
		Map<String, String> args = new HashMap<String, String>();
		args.put("method", "app.comment.li");
		args.put("product_id", productId);
		args.put("page", page);
		args.put("limit", limit);
		args.put("fromPage", fromPage);
		return SafeJsonUtils.fromJsonWithKey(NetHelper.postDefault("获取评论列表", args), CommentListResponse.class, "data");
	}

	/**
	 * The result is parsed along the key sequence "data" then "list", one level deeper than the
	 * single-key parses used elsewhere.
	 */
	@Override
	public ApiResult getConsultList(String productId, String page, String limit, String fromPage) {
		Map<String, String> args = new HashMap<String, String>();
		args.put("method", "app.consult.li");
		args.put("product_id", productId);
		args.put("page", page);
		args.put("limit", limit);
		args.put("fromPage", fromPage);
		return SafeJsonUtils.fromJsonWithParams(NetHelper.postWithDefaultHost("获取咨询列表", args,
				true), ConsultPageResult.class, new String[]{"data", "list"});
	}

	/**
	 * The match on "is_seckill" is exact and case-sensitive; null or any other value picks
	 * app.consult.common.
	 */
	@Override
	public ApiResult getCommonConsult(String type) {
		Map<String, String> args = new HashMap<String, String>();
		if(TextUtils.equals("is_seckill", type)){
			args.put("method", "app.consult.seckill.common");
		} else {
			args.put("method", "app.consult.common");
		}
		args.put("fromPage", "aFP_ProductDetail");
		return SafeJsonUtils.fromJsonWithKey(NetHelper.postDefault("获取常用咨询", args), ConsultListResult.class,
				"data");
	}

	/**
	 * Sends exactly the same request as getCommonConsult and differs only in parsing the "data"
	 * key into DefaultQuestionResponse.
	 */
	@Override
	public ApiResult getDefaultQuestions(String type) {
		Map<String, String> args = new HashMap<String, String>();
		if(TextUtils.equals("is_seckill", type)){
			args.put("method", "app.consult.seckill.common");
		} else {
			args.put("method", "app.consult.common");
		}
		args.put("fromPage", "aFP_ProductDetail");
		return SafeJsonUtils.fromJsonWithKey(NetHelper.postDefault("获取常用咨询", args), DefaultQuestionResponse.class,
				"data");
	}

	/**
	 * likeConsult and markConsultUseful share this shape: an operation name, the consult id and
	 * fromPage. The result is parsed as a plain ApiResult from "data".
	 */
	@Override
	public ApiResult likeConsult(String id, String fromPage) {
		Map<String, String> args = new HashMap<String, String>();
		args.put("method", "app.consult.like");
		args.put("id", id);
		args.put("fromPage", fromPage);
		return SafeJsonUtils.fromJsonWithKey(
				NetHelper.postWithDefaultHost("咨询点赞", args, true),
				ApiResult.class, "data");
	}

	@Override
	public ApiResult markConsultUseful(String id, String fromPage) {
		Map<String, String> args = new HashMap<String, String>();
		args.put("method", "app.consult.useful");
		args.put("id", id);
		args.put("fromPage", fromPage);
		return SafeJsonUtils.fromJsonWithKey(
				NetHelper.postWithDefaultHost("咨询有用", args, true),
				ApiResult.class, "data");
	}

	/**
	 * The uid is sent explicitly as a parameter, and the request goes through the signed post; the
	 * whole body is parsed into AddConsultResponse.
	 */
	@Override
	public ApiResult addConsult(String uid, String productId, String content, String fromPage) {
		Map<String, String> args = new HashMap<String, String>();
		args.put("method", "app.consult.add");
		args.put("uid", uid);
		args.put("product_id", productId);
		args.put("content", content);
		args.put("fromPage", fromPage);
		return SafeJsonUtils.fromJsonSafe(
				NetHelper.postSigned("添加咨询", args, true),
				AddConsultResponse.class);
	}

	/**
	 * Adds one SKU to the cart, always marked selected, and parses the cart returned under "data"
	 * into ShoppingCartResponse2.
	 */
	@Override
	public ApiResult addToCart(String uid, String shopKey,
			String productSku, String goodsNum,
			String edit_product_sku, String from, String fromPage) {
		Map<String, String> args = new HashMap<String, String>();
		args.put("method", "app.Shopping.add");
		// shopping_key is omitted when null or "", so a call without a key sends no shopping_key
		// at all.
		if (shopKey != null && !"".equals(shopKey)) {
			args.put("shopping_key", shopKey);
		}
		args.put("product_sku", productSku);
		args.put("buy_number", goodsNum);
		args.put("selected", "Y");
		// Unlike the shopping key, edit_product_sku is included whenever it is non-null, even when
		// empty.
		if (edit_product_sku != null) {
			args.put("edit_product_sku", edit_product_sku);
		}
		args.put("from", from);
		args.put("fromPage", fromPage);
		return SafeJsonUtils.fromJsonWithKey(
				NetHelper.postSigned("添加商品到购物车", args, true),
				ShoppingCartResponse2.class, "data");
	}

	/**
	 * Uses the same app.Shopping.add operation as addToCart but also sends goods_type and
	 * promotion_id, takes no edit SKU, and fixes fromPage to aFP_ShopCart.
	 */
	@Override
	public ApiResult addProductToCart(String shopKey,
			String productSku, String goodsNum,
			String promotionId, String goodsTypeforPost) {
		Map<String, String> args = new HashMap<String, String>();
		args.put("method", "app.Shopping.add");
		if (shopKey != null && !"".equals(shopKey)) {
			args.put("shopping_key", shopKey);
		}
		args.put("product_sku", productSku);
		args.put("buy_number", goodsNum);
		args.put("selected", "Y");
		args.put("goods_type", goodsTypeforPost);
		args.put("promotion_id", promotionId);
		args.put("fromPage", "aFP_ShopCart");
		return SafeJsonUtils.fromJsonWithKey(
				NetHelper.postSigned("添加商品到购物车", args, true),
				ShoppingCartResponse2.class, "data");
	}

	/**
	 * Unlike the add calls, the swap result is parsed from the whole body rather than the "data"
	 * key.
	 */
	@Override
	public ApiResult swapCartItem(String uid, String shopKey, String swapData) {
		Map<String, String> args = new HashMap<String, String>();
		args.put("method", "app.Shopping.swap");
		if (shopKey != null && !"".equals(shopKey)) {
			args.put("shopping_key", shopKey);
		}
		args.put("swap_data", swapData);
		args.put("fromPage", "aFP_ShopCart");
		return SafeJsonUtils.fromJsonSafe(
				NetHelper.postSigned("添加商品到购物车", args, true),
				ShoppingCartResponse2.class);
	}

	/**
	 * Sends the object id under "id"; cancelFavorite sends the favorite id under "fav_id" instead.
	 * Both use the same label and parse the whole body into ApiResult.
	 */
	@Override
	public ApiResult addFavorite(String where, String objId, String rootCategoryId, String fromPage) {
		Map<String, String> args = new HashMap<String, String>();
		args.put("method", "app.favorite.add");
		args.put("type", where);
		args.put("id", objId);
		args.put("fromPage", fromPage);
		return SafeJsonUtils.fromJsonSafe(
				NetHelper.postSigned("收藏品牌或商品接口", args, true),
				ApiResult.class);
	}

	@Override
	public ApiResult cancelFavorite(String where, String favId, String rootCategoryId, String fromPage) {
		Map<String, String> args = new HashMap<String, String>();
		args.put("method", "app.favorite.cancel");
		args.put("type", where);
		args.put("fav_id", favId);
		args.put("fromPage", fromPage);
		return SafeJsonUtils.fromJsonSafe(
				NetHelper.postSigned("收藏品牌或商品接口", args, true),
				ApiResult.class);
	}

	/**
	 * The skns string is sent as one value under "skn"; any splitting into several SKNs is left to
	 * the caller and the server.
	 */
	@Override
	public ApiResult deleteBrowseRecord(String skns) {
		Map<String, String> args = new HashMap<String, String>();
		args.put("method", "app.browse.delete");
		args.put("skn", skns);
		return SafeJsonUtils.fromJsonSafe(
				NetHelper.postWithDefaultHost("删除记录接口", args, true),
				ApiResult.class);
	}

	/**
	 * Sends nothing; it returns the string built by NetHelper.buildBaseUrl from the parameters,
	 * asking for return_type html. The productSku argument is sent under the key product_skn.
	 */
	@Override
	public String getHelpIntro(String productSku, String type) {
		Map<String, String> params = new HashMap<String, String>();
		if(TextUtils.equals("is_seckill", type)){
			params.put("method", "app.product.seckill.intro");
		} else {
			params.put("method", "app.product.intro");
		}
		params.put("product_skn", productSku);
		params.put("return_type", "html");
		params.put("fromPage", "aFP_ProductDetail");
		return NetHelper.buildBaseUrl("帮助内容", params);
	}

	/**
	 * Also only builds a string, through buildHtmlUrl, and puts no "method" key, so the operation
	 * is implied by what buildHtmlUrl produces.
	 */
	@Override
	public String getGlobalHelpIntro(String productSku) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("product_skn", productSku);
		params.put("return_type", "html");
		params.put("fromPage", "aFP_GlobalProductDetail");
		return NetHelper.buildHtmlUrl("帮助内容", params);
	}

	/**
	 * Posts to an absolute suggest-service URL. The returned text, held in the variable named url,
	 * is both parsed under "data" and possibly cached.
	 */
	@Override
	public ApiResult getFeedbackList(String page, String limit, String udid) {
		Map<String, String> args = new HashMap<String, String>();
		args.put("page", page);
		args.put("limit", limit);
		args.put("udid", udid);
		String url = NetHelper.postToUrl("获取反馈列表",
				ApiConfig.Endpoints.serviceBase + "/suggest/api/v1/suggest/getList", args);
		ApiResult response = SafeJsonUtils.fromJsonWithKey(url, PopupStatusResponse.class, "data");
		// The text is cached under "getFeedBackList" only for page "1" with code 200 and a
		// non-empty list. For example, page "2", or page "1" with an empty list, leaves the cache
		// untouched, while the response is returned either way.
		if("1".equals(page)){
			if(response != null && 200 == response.getCode() && ((PopupStatusResponse)response).getData().getList() != null && ((PopupStatusResponse)response).getData().getList().size() > 0)
			YohoBuyApplicationLike.mCache.put("getFeedBackList", url);
		}
		return response;
	}

	/**
	 * Another absolute suggest-service call with no "method" key; all four values are sent as
	 * given and the whole body is parsed into ApiResult.
	 */
	@Override
	public ApiResult likeFeedback(String uid, String udid, String suggestId,
			String isReliable) {
		Map<String, String> args = new HashMap<String, String>();
		args.put("uid", uid);
		args.put("udid", udid);
		args.put("suggest_id", suggestId);
		args.put("is_reliable", isReliable);
		return SafeJsonUtils.fromJsonSafe(
				NetHelper.postToUrl("反馈点赞",
						ApiConfig.Endpoints.serviceBase + "/suggest/api/v1/suggest/is_reliable", args),
						ApiResult.class);
	}

	/**
	 * The productSkn argument is sent under the key productId, and the list is parsed along the
	 * key path "fileter" then "list", spelled exactly as written there.
	 */
	@Override
	public ApiResult getShowOrderReviews(String shareOrderId, String productSkn,
			String page, String limit) {
		String requestUrl = ApiConfig.Endpoints.apiBaseAlt;
		Map<String, String> args = new HashMap<String, String>();
		args.put("method", "show.productShareOrderList");
		args.put("filterId", shareOrderId);
		args.put("productId", productSkn);
		args.put("page", page);
		args.put("limit", limit);
		return SafeJsonUtils.fromJsonWithParams(
				NetHelper.postToUrlSigned("晒单评价列表", requestUrl, args, true),
				EvaluationShowResponse.class, new String[]{"fileter", "list"});
	}

	/**
	 * Writes "method" into the caller's map, replacing any existing value, so the caller's map is
	 * changed by the call. The raw response is handed to parseResponse rather than a typed class.
	 */
	@Override
	public ApiResult getBrandSearch(Map<String, String> params) {
		params.put("method", "app.search.brand");
		return SafeJsonUtils.parseResponse(NetHelper.postWithDefaultHost("品牌列表商品", params,
				true));
	}

	@Override
	public ApiResult getPromotionSearch(Map<String, String> params) {
		params.put("method", "app.search.promotion");
		return SafeJsonUtils.parseResponse(NetHelper.postWithDefaultHost("促销列表商品", params,
				true));
	}

	/**
	 * Unlike its neighbors, this one sends through postDefault instead of postWithDefaultHost.
	 */
	@Override
	public ApiResult getShopSearch(Map<String, String> params) {
		params.put("method", "app.search.shop");
		return SafeJsonUtils.parseResponse(NetHelper.postDefault("根据店铺获取商品列表", params));
	}

	@Override
	public ApiResult getCategorySearch(Map<String, String> params) {
		params.put("method", "app.search.category");
		return SafeJsonUtils.parseResponse(NetHelper.postWithDefaultHost("品类列表商品", params,
				true));
	}

	/**
	 * Posts the caller's map as given, with no "method" key, to the same activity-template URL
	 * that getOverseasHallProducts uses.
	 */
	@Override
	public ApiResult getActivityTemplateProducts(Map<String, String> params) {
		return SafeJsonUtils.parseResponse(NetHelper.postToUrl("活动模版商品列表",
				ApiConfig.Endpoints.operationsV5Url + "activitytemplate/getProduct", params));
	}

	/**
	 * A null map returns null without sending anything. Otherwise every entry is copied into a new
	 * map, so the map handed to NetHelper is not the caller's, and the body is parsed into
	 * ProductListResponse2.
	 */
	@Override
	public ApiResult getOverseasHallProducts(Map<String, String> param) {
		if (param == null) {
			return null;
		}
		Map<String, String> requestParam = new HashMap<String, String>();
		for (Object obj : param.keySet()) {
			requestParam.put((String) obj, param.get(obj));
		}
		return SafeJsonUtils.fromJsonSafe(NetHelper.postToUrl("国际馆商品列表",
				ApiConfig.Endpoints.operationsV5Url + "activitytemplate/getProduct", requestParam),
				ProductListResponse2.class);
	}

	@Override
	public ApiResult getNewArrivalSearch(Map<String, String> params) {
		params.put("method", "app.search.newProduct");
		return SafeJsonUtils.parseResponse(NetHelper.postWithDefaultHost("新品到着商品列表", params,
				true));
	}

	@Override
	public ApiResult getSaleSearch(Map<String, String> params) {
		params.put("method", "app.search.sales");
		return SafeJsonUtils.parseResponse(NetHelper.postWithDefaultHost("sale商品列表", params,
				true));
	}

	/**
	 * Uses the same app.search.li operation as getKeywordSearch, but through the signed options
	 * variant with channel parameters turned off.
	 */
	@Override
	public ApiResult getBrandStoreSearch(Map<String, String> params) {
		params.put("method", "app.search.li");
		return SafeJsonUtils.parseResponse(NetHelper.postWithOptionsSigned("品牌店铺全部商品列表", params, true,
				new RequestOptions.Builder().setChannelParams(false).build()));
	}

	/**
	 * Same channel-off options as getBrandStoreSearch, but sent through the unsigned
	 * postWithOptions.
	 */
	@Override
	public ApiResult getInstalmentSearch(Map<String, String> params) {
		params.put("method", "app.search.instalment");
		return SafeJsonUtils.parseResponse(NetHelper.postWithOptions("有货分期商品列表", params,
				new RequestOptions.Builder().setChannelParams(false).build()));
	}

	/**
	 * The first matching marker wins. A map holding both action_pool_list and from_place gets
	 * app.search.pool, and loses action_pool_list before sending while from_place is still sent. A
	 * null map gets no method and is passed on as null.
	 */
	@Override
	public ApiResult getKeywordSearch(Map<String, String> params) {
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
		return SafeJsonUtils.parseResponse(NetHelper.postWithDefaultHost("搜索商品列表", params,
				true));
	}

	/**
	 * The query is sent unchanged through the signed post, and the result is parsed from "data"
	 * into SearchBannerResponse.
	 */
	@Override
	public ApiResult getSearchWordJump(String query) {
		Map<String, String> extraParams = new HashMap<String, String>();
		extraParams.put("method", "app.search.word");
		extraParams.put("query", query);
		return SafeJsonUtils.fromJsonWithKey(
				NetHelper.postSigned("获取搜索词跳转类型", extraParams, true),
				SearchBannerResponse.class, "data");
	}

	/**
	 * The gift promotion id is sent under the plain key promotion_id, and the result is parsed as
	 * a ProductDetailResponse from "data".
	 */
	@Override
	public ApiResult getGiftProducts(String productSkn,
			String gift_promotion_id, String fromPage) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("method", "app.product.gift");
		params.put("product_skn", productSkn);
		params.put("promotion_id", gift_promotion_id);
		params.put("fromPage", fromPage);
		return SafeJsonUtils.fromJsonWithKey(
				NetHelper.postSigned("获取商品信息 ", params, true),
				ProductDetailResponse.class, "data");
	}

	@Override
	public ApiResult getBrandInfo(String brandId, String fromPage) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("method", "app.brand.getBrandIntro");
		params.put("brand_id", brandId);
		params.put("fromPage", fromPage);
		return SafeJsonUtils.parseResponse(NetHelper.postWithDefaultHost("品牌信息", params,
				true));
	}

	/**
	 * The coupon id is sent under the camel-case key couponId, and the whole body is parsed into
	 * ApiResult.
	 */
	@Override
	public ApiResult claimBrandCoupon(String couponId, String fromPage) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("method", "app.promotion.getCoupon");
		params.put("couponId", couponId);
		params.put("fromPage", fromPage);
		return SafeJsonUtils.fromJsonSafe(
				NetHelper.postWithDefaultHost("领取品牌券", params, true),
				ApiResult.class);
	}

	/**
	 * Both id and fav_id are always sent whatever the direction; only the operation name depends
	 * on add.
	 */
	@Override
	public ApiResult updateFavorite(String id, String favId, String type,
			boolean add, String fromPage) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		params.put("fav_id", favId);
		params.put("type", type);
		if (add) {
			params.put("method", "app.favorite.add");
		} else {
			params.put("method", "app.favorite.cancel");
		}
		params.put("fromPage", fromPage);
		return SafeJsonUtils.parseResponse(NetHelper.postWithDefaultHost("收藏品牌", params,
				true));
	}

	@Override
	public ApiResult notifyArrival(String productSku, String erp_sku_id) {
		Map<String, String> args = new HashMap<String, String>();
		args.put("method", "app.arrivalNotice.add");
		args.put("product_skn", productSku);
		args.put("erp_sku_id", erp_sku_id);
		// The mobile value is read from the logged-in user's profile at call time, not passed in
		// by the caller.
		args.put("mobile", AppConfig.getLoginUser().getProfile());
		return SafeJsonUtils.fromJsonSafe(
				NetHelper.postWithDefaultHost("到货通知", args, true),
				ApiResult.class);
	}

	/**
	 * The whole body is parsed into PromotionRuleResponse rather than a keyed part of it.
	 */
	@Override
	public ApiResult getProductCoupons(String skn, String brandId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("method", "app.coupons.queryProdPageCoupons");
		params.put("skn", skn);
		params.put("brandId", brandId);
		return SafeJsonUtils.fromJsonSafe(
				NetHelper.postWithDefaultHost("获取商品的优惠券列表", params, true),
				PromotionRuleResponse.class);
	}

	@Override
	public ApiResult updateCartItems(String updateGoodsList, String shoppingKey) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("update_goods_list", updateGoodsList);
		// A null or empty key is normalized to "", so shopping_key is always present here, unlike
		// the add calls, which omit it.
		if (TextUtils.isEmpty(shoppingKey)) {
			params.put("shopping_key", "");
		} else {
			params.put("shopping_key", shoppingKey);
		}
		params.put("fromPage", "aFP_ShopCart");
		// Signed post to an absolute global-purchase cart URL with no "method" key; the whole body
		// is parsed into ShoppingCartResponse2.
		return SafeJsonUtils.fromJsonSafe(
				NetHelper.postSignedToUrl("全球购购物车编辑",
						ApiConfig.Endpoints.globalApiBase + "/order/api/v1/cart/updateGoodInCart",
						params, true), ShoppingCartResponse2.class);
	}

	/**
	 * The limit is fixed at "3", and the result is read from the "list" key rather than "data".
	 */
	@Override
	public ApiResult getLatestShareOrders(String productSku, String type) {
		Map<String, String> params = new HashMap<String, String>();
		if(TextUtils.equals(type, "is_seckill")) {
			params.put("method", "show.seckill.recentShareOrderByProductId");
		} else {
			params.put("method", "show.recentShareOrderByProductId");
		}
		params.put("productId", productSku);
		params.put("limit", "3");
		params.put("fromPage", "aFP_ProductDetail");
		return SafeJsonUtils.fromJsonWithKey(
				NetHelper.postWithDefaultHost("获取商品的最新评价", params, true),
				ShowOrderListResponse.class, "list");
	}

	/**
	 * Same shape as getLatestShareOrders: fixed limit "3", "list" key, and a seckill variant
	 * chosen by type.
	 */
	@Override
	public ApiResult getLatestConsults(String productSku, String type) {
		Map<String, String> params = new HashMap<String, String>();
		if(TextUtils.equals("is_seckill", type)){
			params.put("method", "app.consult.seckill.lastTwo");
		} else {
			params.put("method", "app.consult.lastTwo");
		}
		params.put("productId", productSku);
		params.put("limit", "3");
		params.put("fromPage", "aFP_ProductDetail");
		return SafeJsonUtils.fromJsonWithKey(
				NetHelper.postWithDefaultHost("获取商品的最新咨询", params, true),
				QuestionListResponse.class, "list");
	}

	/**
	 * Both brand_id and shop_id are always put, even when null; the result is parsed from "data"
	 * into ShopBrandResponse.
	 */
	@Override
	public ApiResult getShopList(String brandId, String shopId, String type) {
		Map<String, String> params = new HashMap<String, String>();
		if(TextUtils.equals(type, "is_seckill")){
			params.put("method", "app.product.seckill.queryShopsInfoById");
		} else {
			params.put("method", "app.product.queryShopsInfoById");
		}
		params.put("fromPage", "aFP_ProductDetail");
		params.put("brand_id", brandId);
		params.put("shop_id", shopId);
		return SafeJsonUtils.fromJsonWithKey(
				NetHelper.postWithDefaultHost("获取商品品牌的店铺列表", params, true),
				ShopBrandResponse.class, "data");
	}

	/**
	 * Picks the seckill or normal promotion operation from type and parses "data" into
	 * PromotionListResponse.
	 */
	@Override
	public ApiResult getProductPromotions(String productSkn, String type) {
		Map<String, String> params = new HashMap<String, String>();
		if(TextUtils.equals("is_seckill", type)){
			params.put("method", "app.product.seckill.promotion");
		} else {
			params.put("method", "app.product.promotion");
		}
		params.put("product_skn", productSkn);
		params.put("fromPage", "aFP_ProductDetail");
		return SafeJsonUtils.fromJsonWithKey(
				NetHelper.postWithDefaultHost("获取商品活动列表", params, true),
				PromotionListResponse.class, "data");
	}

	/**
	 * Sends the SKU and quantity as strings with a fixed fromPage; the whole body is parsed into
	 * ApiResult.
	 */
	@Override
	public ApiResult submitTicketOrder(String productSku, String number) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("method", "app.shopping.ticket");
		params.put("product_sku", productSku);
		params.put("buy_number", number);
		params.put("fromPage", "aFP_ProductDetail");
		return SafeJsonUtils.fromJsonSafe(
				NetHelper.postWithDefaultHost("提交电子票订单", params, true),
				ApiResult.class);
	}

	@Override
	public ApiResult getInstalmentDisplay(String productSku, String currentVipLevel) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("method", "app.show.instalment");
		// When logged out, only method and fromPage are sent, and currentVipLevel is dropped. When
		// logged in with no instalment status, instalmentStatus and isShow are sent as "".
		if (AppConfig.isLoggedIn()) {
			com.prirator.yohobuy.mine.model.InstalmentStatus.InstalStatus info = AppConfig.getLoginUser().getInstalStatus();
			params.put("instalmentStatus", info == null ? "" : info.getStatus());
			params.put("isShow", info == null ? "" : info.getIsShow());
			params.put("current_vip_level", currentVipLevel);
		}
		params.put("fromPage", "aFP_ProductDetail");
		return SafeJsonUtils.fromJsonSafe(
				NetHelper.postWithDefaultHost("是否展示分期信息", params, true),
				InstalmentDescResponse.class);
	}

	/**
	 * Sends all four values as given and parses "data" into InstalmentPlanListResponse.
	 */
	@Override
	public ApiResult getInstalmentInfo(String instalmentId, String currentVipLevel, String productSku) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("method", "app.promotion.instalment");
		params.put("instalmentId", instalmentId);
		params.put("current_vip_level", currentVipLevel);
		params.put("product_skn", productSku);
		params.put("fromPage", "aFP_ProductDetail");
		return SafeJsonUtils.fromJsonWithKey(
				NetHelper.postWithDefaultHost("获取商品分期信息", params, true),
				InstalmentPlanListResponse.class, "data");
	}

	/**
	 * The seckill data is parsed from the "secKillSku" key rather than "data".
	 */
	@Override
	public ApiResult getSeckillInfo(String productSku) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("method", "app.seckill.data");
		params.put("product_skn", productSku);
		params.put("fromPage", "aFP_ProductDetail");
		return SafeJsonUtils.fromJsonWithKey(
				NetHelper.postWithDefaultHost("获取商品秒杀信息", params, true),
				SeckillResult.class, "secKillSku");
	}

	/**
	 * The bundle data is parsed from the "bundleInfo" key.
	 */
	@Override
	public ApiResult getBundleInfo(String productSku) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("method", "app.query.bundleSkn");
		params.put("product_skn", productSku);
		return SafeJsonUtils.fromJsonWithKey(
				NetHelper.postWithDefaultHost("获取量贩、套餐信息", params, true),
				GoodsGroupResponse.class, "bundleInfo");
	}

	/**
	 * Writes "method" into the caller's map, then parses the response by hand instead of through
	 * SafeJsonUtils.
	 */
	@Override
	public ApiResult getPromotionGifts(Map<String, String> requestParams) {
		requestParams.put("method", "app.Shopping.queryPromotionGifts");
		String response = NetHelper.postWithDefaultHost("查询赠品、加价购促销商品列表",
				requestParams, true);
		ItemListResponse5 data = null;
		// Any parse failure, including a null response, is swallowed, and the method returns null.
		// A body without a "data" object also yields null, so callers must check for null.
		try {
			JSONObject json = new JSONObject(response);
			JSONObject dataObj = json.optJSONObject("data");
			if (dataObj != null) {
				data = new ItemListResponse5(dataObj);
				// The code comes from the top level of the body, not from inside "data"; a missing
				// code reads as 0 through optInt.
				data.setCode(json.optInt("code"));
			}
		} catch (Exception e) {
		}
		return data;
	}

	/**
	 * Same hand parsing as getPromotionGifts: null on any exception or on a missing "data" object,
	 * and the code is taken from the top level with 0 as the default.
	 */
	@Override
	public ApiResult swapGift(Map<String, String> requestParams) {
		requestParams.put("method", "app.Shopping.swapGift");
		String response = NetHelper.postWithDefaultHost("更换赠品、加价购", requestParams, true);
		SwapGiftResponse giftResponse = null;
		try {
			JSONObject json = new JSONObject(response);
			JSONObject data = json.optJSONObject("data");
			if (data != null) {
				giftResponse = new SwapGiftResponse(data);
				giftResponse.setCode(json.optInt("code"));
			}
		} catch (Exception e) {
		}
		return giftResponse;
	}

	@Override
	public ApiResult isProductFavorite(String id) {
		Map<String, String> args = new HashMap<String, String>();
		// Posts to a fixed "/favorite" path under singleBase while still naming the operation
		// under "method".
		String url = ApiConfig.Endpoints.singleBase + "/favorite";
		args.put("method", "app.favorite.isFavoriteNew");
		args.put("id", id);
		args.put("fromPage", "aFP_ProductDetail");
		return SafeJsonUtils.fromJsonSafe(
				NetHelper.postToUrlSigned("获取商品是否被收藏", url, args, true), FavoriteStatusResponse.class);
	}

	/**
	 * The whole body is parsed into LimitProductInfo.
	 */
	@Override
	public ApiResult getLimitProductStatus(String limitProductCode, String productSkn) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("method", "app.limitProduct.productStatus");
		params.put("limitProductCode", limitProductCode);
		params.put("product_skn", productSkn);
		params.put("fromPage", "aFP_ProductDetail");
		return SafeJsonUtils.fromJsonSafe(
				NetHelper.postWithDefaultHost("获取限购商品状态", params, true),
				LimitProductInfo.class);
	}

	@Override
	public ApiResult getSimilarProducts(String productSkn, String page) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("method", "app.search.findLike");
		params.put("product_skn", productSkn);
		// Page size is fixed at 30 results; only the page number comes from the caller.
		params.put("limit", "30");
		params.put("page", page);
		return SafeJsonUtils.fromJsonSafe(
				NetHelper.postWithDefaultHost("获取相似商品", params, true),
				SimilarProductResponse.class);
	}

	@Override
	public ApiResult getNewUserRecommend(String page) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("method", "app.newuser.recommend");
		// The gender filter is taken from AppConfig.getPlusChannel() at call time, and page size
		// is fixed at 12.
		params.put("select_gender", AppConfig.getPlusChannel());
		params.put("page", page);
		params.put("limit", "12");
		return SafeJsonUtils.fromJsonSafe(
				NetHelper.postWithDefaultHost("获取新客推荐商品", params, true),
				DataResponse.class);
	}

	/**
	 * Writes "method" into the caller's map and sends it through the signed post; the raw body
	 * goes to parseResponse.
	 */
	@Override
	public ApiResult addBundleToCart(Map<String, String> requestParams) {
		requestParams.put("method", "app.Shopping.addBundle");
		return SafeJsonUtils.parseResponse(NetHelper.postSigned("套餐加入购物车",
				requestParams, true));
	}

	/**
	 * Sent with an empty label; all three values are put even when null, and the whole body is
	 * parsed into SupportServiceResponse.
	 */
	@Override
	public ApiResult getSupportService(String productSkn, String instalmentId, String coupon_limit_status) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("method", "app.product.supportService");
		params.put("product_skn", productSkn);
		params.put("instalmentId", instalmentId);
		params.put("coupon_limit_status", coupon_limit_status);
		return SafeJsonUtils.fromJsonSafe(
				NetHelper.postWithDefaultHost("", params, true),
				SupportServiceResponse.class);
	}

	/**
	 * Coordinates are passed as strings exactly as given, with no range check, and the whole body
	 * is parsed into OfflineStoreList.
	 */
	@Override
	public ApiResult getStoreList(String longitude, String latitude, String productSkn){
		Map<String, String> params = new HashMap<String, String>();
		params.put("method", "app.product.storeList");
		params.put("product_skn", productSkn);
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		return SafeJsonUtils.fromJsonSafe(
				NetHelper.postWithDefaultHost("", params, true),
				OfflineStoreList.class);
	}

	/**
	 * Like the other map-taking searches, this writes "method" into the caller's map and returns
	 * the untyped parseResponse result.
	 */
	@Override
	public ApiResult getSpecialPromotions(Map<String, String> requestParams) {
		requestParams.put("method", "app.special.promotion");
		return SafeJsonUtils.parseResponse(NetHelper.postWithDefaultHost("促销活动商品列表",
				requestParams, true));
	}
}

/*
 * Implements ReviewApi by putting each call's arguments into a parameter map, posting it through
 * NetHelper to a path under Endpoints.serviceBase and turning the JSON body into an ApiResult
 * through JsonHelper. The category list and first-page article lists are read from the shared
 * YohoBuyApplicationLike.mCache first, under keys that include the active gender filter. They are
 * written back only after a network request returns code 200. Each network fetch of the article
 * list also clears the praiseState store. The article-list calls pass the raw body through
 * applyResponseCode after parsing, so a nonzero "code" found in the text replaces the parsed code.
 */
package unnamed;

import android.text.TextUtils;

import com.prirator.AppConfig;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.common.util.SharedPrefUtil;
import com.prirator.ApiConfig.Endpoints;
import com.prirator.yohobuy.publicmodel.ArticleTab;
import com.prirator.yohobuy.publicmodel.CommentListResponse;
import com.prirator.yohobuy.publicmodel.DataResponse;
import com.prirator.yohobuy.publicmodel.ArticleListResponse;
import com.prirator.yohobuy.publicmodel.MessageCountResponse;
import com.prirator.yohobuy.publicmodel.StrollChannelResponse;
import com.prirator.yohobuy.utils.JsonHelper;
import com.prirator.yohobuy.utils.NetHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GuangRemoteDataSource implements ReviewApi {
	/**
	 * Preference store that is cleared whenever getArticleList fetches from the network; no other
	 * method here reads or writes it.
	 */
	private SharedPrefUtil praiseState = new SharedPrefUtil(YohoBuyApplicationLike.getContext(), "PraiseState");

	/**
	 * Serves the category list from mCache when an entry exists, otherwise posts a request, and
	 * caches only that fresh response.
	 */
	@Override
	public ApiResult getCategoryList(String fromPage) {
		String tempJson = "";
		boolean isFirstRequest = false;
		Map<String, String> requestParams = new HashMap<>();
		requestParams.put("fromPage", fromPage);
		String url = Endpoints.serviceBase + "/guang/api/v1/category/get";
		// The gender from YohoBuyApplicationLike.GUANG_GENDER is used when set, otherwise
		// AppConfig.getGenderFilter(); it forms part of the key, so each gender has its own cache
		// entry.
		final String genderKey = (YohoBuyApplicationLike.GUANG_GENDER != null ? YohoBuyApplicationLike.GUANG_GENDER : AppConfig.getGenderFilter());
		final String cacheKey = "guangTypeList" + genderKey;

		tempJson = YohoBuyApplicationLike.mCache.getAsString(cacheKey);
						/* 无缓存  */
		if (TextUtils.isEmpty(tempJson)) {
			isFirstRequest = true;
			// The gender parameter is only needed on a network request, because a cache hit never
			// reaches the server.
			requestParams.put("gender", genderKey);
			tempJson = NetHelper.postToUrlSigned("逛分类列表", url, requestParams, false);
		}
		ApiResult apiResult = JsonHelper.fromJsonWithKey(tempJson, StrollChannelResponse.class, "data");

		if (apiResult != null) {
			// A cache hit leaves isFirstRequest false, so the stored entry is not rewritten and
			// its 300-second lifetime is not restarted by reads.
			if (200 == apiResult.getCode() && isFirstRequest) {
				YohoBuyApplicationLike.mCache.put(cacheKey, tempJson, 60 * 5);//保存5分钟
			}
		}

		return apiResult;
	}

	/**
	 * Returns the article page for a sort, reading mCache unless isRefresh is true, and caching
	 * only a fresh page "1" with code 200.
	 */
	@Override
	public ApiResult getArticleList(String sortId, String sortName, String page,
									boolean isRefresh, String fromPage) {

		String tempJson = "";
		boolean isFirstRequest = true;

		Map<String, String> requestParams = new HashMap<>();
		requestParams.put("sort_id", sortId);
		requestParams.put("page", page);
		requestParams.put("udid", YohoBuyApplicationLike.udid);
		requestParams.put("fromPage", fromPage);
		String url = Endpoints.serviceBase + "/guang/api/v2/article/getList";
		final String genderKey = (YohoBuyApplicationLike.GUANG_GENDER != null ? YohoBuyApplicationLike.GUANG_GENDER : AppConfig.getGenderFilter());
		// The parts are joined without separators, so sortId "1", sortName "2A" and sortId "12",
		// sortName "A" give the same key for the same page and gender.
		final String cacheKey = "guangList" + sortId + sortName + page + genderKey;

		// On refresh isFirstRequest stays true, so a successful refreshed page "1" replaces the
		// cached entry even though the cache was never read.
		if (isRefresh) {
						/* 下拉刷新  */
			requestParams.put("gender", genderKey);
			praiseState.clearAll();
			tempJson = NetHelper.postToUrlSigned("逛资讯列表", url, requestParams, true);
		} else {
			tempJson = YohoBuyApplicationLike.mCache.getAsString(cacheKey);
			if (TextUtils.isEmpty(tempJson)) {
							/* 无缓存  */
				isFirstRequest = true;
				requestParams.put("gender", genderKey);
				praiseState.clearAll();
				tempJson = NetHelper.postToUrlSigned("逛资讯列表", url, requestParams, true);
			} else {
				isFirstRequest = false;
			}
		}

		// The parsed code is then overwritten by any nonzero code that applyResponseCode finds in
		// the raw body, so the cache check below sees that code.
		ApiResult apiResult = JsonHelper.fromJsonWithKey(tempJson, ArticleTab.class, "artList");
		applyResponseCode(tempJson, apiResult);
		if (apiResult != null) {
			// Only page "1" is stored; later pages always go to the network when not refreshing.
			if (200 == apiResult.getCode() && isFirstRequest && "1".equals(page)) {
				YohoBuyApplicationLike.mCache.put(cacheKey, tempJson, 60 * 5);
			}
		}

		return apiResult;
	}

	/**
	 * Posts the given article ids and returns the parsed StrollArticleInfo result; sortId is sent
	 * only when sort_id is non-empty, so null or "" leaves the key out.
	 */
	@Override
	public ApiResult getSimpleArticleList(String articleIds, String sort_id, String fromPage) {

		Map<String, String> requestParams = new HashMap<>();
		requestParams.put("articleIds", articleIds);
		if (!TextUtils.isEmpty(sort_id)) {
			requestParams.put("sortId", sort_id);
		}
		requestParams.put("udid", YohoBuyApplicationLike.udid);
		requestParams.put("fromPage", fromPage);
		String url = Endpoints.serviceBase + "/guang/api/v2/article/getSimpleArticleList";

		String tempJson = NetHelper.postToUrlSigned("获取资讯列表详细信息", url, requestParams, true);
		ApiResult apiResult = JsonHelper.fromJsonSafe(tempJson, com.prirator.yohobuy.stroll.model.StrollArticleInfo.class);
		return apiResult;
	}

	/**
	 * Posts a comment for one article and returns the plain ApiResult parsed from the response.
	 */
	@Override
	public ApiResult addComment(String content, String article_id, String fromPage) {
		Map<String, String> requestParams = new HashMap<>();
		requestParams.put("content", content);
		requestParams.put("article_id", article_id);
		requestParams.put("fromPage", fromPage);
		String url = Endpoints.serviceBase + "/guang/api/v1/comments/add";

		String tempJson = NetHelper.postToHostSigned("提交评论", url, requestParams, true);
		ApiResult apiResult = JsonHelper.fromJsonSafe(tempJson, ApiResult.class);
		return apiResult;
	}


	/**
	 * Fetches one page of comments, with page and limit passed through unchanged, and parses the
	 * "list" key into CommentListResponse.
	 */
	@Override
	public ApiResult getCommentList(String article_id, String page,
									String limit, String fromPage) {
		Map<String, String> requestParams = new HashMap<>();
		requestParams.put("article_id", article_id);
		requestParams.put("page", page);
		requestParams.put("limit", limit);
		requestParams.put("fromPage", fromPage);

		String url = Endpoints.serviceBase + "/guang/api/v1/comments/getList";

		String tempJson = NetHelper.postToUrlSigned("获取评论列表", url, requestParams, false);
		ApiResult apiResult = JsonHelper.fromJsonWithKey(tempJson, CommentListResponse.class, "list");
		return apiResult;
	}

	/**
	 * Uses the same setFavorite endpoint as followAuthor; the request here carries article_id
	 * instead of author_id.
	 */
	@Override
	public ApiResult addFavorite(String article_id, String fromPage) {

		Map<String, String> requestParams = new HashMap<>();
		requestParams.put("article_id", article_id);
		requestParams.put("fromPage", fromPage);
		String url = Endpoints.serviceBase + "/guang/api/v1/favorite/setFavorite";
		String tempJson = NetHelper.postToHostSigned("用户收藏资讯信息添加", url, requestParams, true);
		ApiResult apiResult = JsonHelper.fromJsonSafe(tempJson, ApiResult.class);
		return apiResult;
	}

	/**
	 * 点赞
	 */
	@Override
	public ApiResult addPraise(String article_id, String fromPage) {

		// Sends the device udid with the article id, and the response is parsed as DataResponse
		// rather than a plain ApiResult.
		Map<String, String> requestParams = new HashMap<>();
		requestParams.put("article_id", article_id);
		requestParams.put("udid", YohoBuyApplicationLike.udid);
		requestParams.put("fromPage", fromPage);
		String url = Endpoints.serviceBase + "/guang/api/v2/praise/setPraise";

		String tempJson = NetHelper.postToHostSigned("点赞数统计", url, requestParams, false);
		ApiResult apiResult = JsonHelper.fromJsonSafe(tempJson, DataResponse.class);

		return apiResult;
	}

	@Override
	public ApiResult getUserFavoriteArticles(String datetime, String fromPage) {
		// The datetime argument is sent as the "page" parameter, and the page size is fixed at
		// "10".
		Map<String, String> requestParams = new HashMap<>();
		requestParams.put("page", datetime);
		requestParams.put("limit", "10");
		requestParams.put("fromPage", fromPage);
		String url = Endpoints.serviceBase + "/guang/api/v1/favorite/getUserFavArticleList";

		String tempJson = NetHelper.postToHostSigned("用户收藏资讯记录", url, requestParams, true);
		ApiResult apiResult = JsonHelper.fromJsonWithKey(tempJson, ArticleListResponse.class, "data");
		return apiResult;
	}

	@Override
	public ApiResult cancelFavorite(String datetime, String article_id, String fromPage) {

		// Only article_id and fromPage are sent; datetime is not put into the request.
		Map<String, String> requestParams = new HashMap<>();
		requestParams.put("article_id", article_id);
		requestParams.put("fromPage", fromPage);
		String url = Endpoints.serviceBase + "/guang/api/v1/favorite/cancelFavorite";

		String tempJson = NetHelper.postToHostSigned("用户取消收藏资讯", url, requestParams, true);
		ApiResult apiResult = JsonHelper.fromJsonSafe(tempJson, ApiResult.class);
		return apiResult;
	}

	@Override
	public ApiResult getArticleUpdateCount(
			String datetime, String fromPage) {

		// Posts through NetHelper.postToUrl, unlike the signed calls in the other methods, and
		// adds the same gender fallback as the list calls.
		Map<String, String> requestParams = new HashMap<>();
		requestParams.put("datetime", datetime);
		requestParams.put("fromPage", fromPage);
		String url = Endpoints.serviceBase + "/guang/api/v1/article/getArticleNotice";

		requestParams.put("gender", (YohoBuyApplicationLike.GUANG_GENDER != null ? YohoBuyApplicationLike.GUANG_GENDER : AppConfig.getGenderFilter()));

		String tempJson = NetHelper.postToUrl("获取逛的更新条数", url, requestParams);

		ApiResult apiResult = JsonHelper.fromJsonWithOptions(tempJson, MessageCountResponse.class, true, new String[]{"data"});
		return apiResult;
	}

	/**
	 * Splits the raw body on ":" into at most 6 parts and looks for a part that ends with the
	 * quoted key "code", then reads the number that leads the next part;
	 * setCode is only called when the parsed code is not 0.
	 */
	private void applyResponseCode(String str, ApiResult apiResult) {
		// With a limit of 6 the split yields at most six parts, so only keys found before the
		// sixth colon are checked. For {"code":400,"message":"x"} the parts are {"code",
		// 400,"message" and "x"}; the first ends with "code", so 400 is read from the next part.
		String[] props = str.split(":", 6);
		int code = 0;
		for (int i = 0; i + 1 < props.length; i++) {
			if (props[i].trim().endsWith("\"code\"")) {
				// An optional quote accepts "code":"200" as well as "code":200. Capping the match
				// at nine digits keeps Integer.valueOf within int range.
				Matcher matcher = Pattern.compile("^\\s*\"?(-?\\d{1,9})").matcher(props[i + 1]);
				if (!matcher.find()) {
					continue;
				}
				// The loop does not stop at a match, so a later "code" key within the split parts
				// wins; a code of 0, or a null apiResult, leaves the result unchanged.
				code = Integer.valueOf(matcher.group(1));
				if (code != 0 && apiResult != null) {
					apiResult.setCode(code);
				}
			}
		}
	}

	/**
	 * 取消点赞
	 */
	@Override
	public ApiResult cancelPraise(String article_id, String fromPage) {

		// Mirrors addPraise with the cancel endpoint, sending the same udid and parsing the
		// response as DataResponse.
		Map<String, String> requestParams = new HashMap<>();
		requestParams.put("article_id", article_id);
		requestParams.put("udid", YohoBuyApplicationLike.udid);
		requestParams.put("fromPage", fromPage);
		String url = Endpoints.serviceBase + "/guang/api/v2/praise/cancel";

		String tempJson = NetHelper.postToHostSigned("点赞数统计", url, requestParams, false);
		ApiResult apiResult = JsonHelper.fromJsonSafe(tempJson, DataResponse.class);

		return apiResult;
	}

	/**
	 * 添加关注收藏
	 */
	@Override
	public ApiResult followAuthor(String author_id, String fromPage) {
		// Shares the setFavorite endpoint with addFavorite and sends author_id so the request
		// targets an author.
		Map<String, String> requestParams = new HashMap<>();
		requestParams.put("author_id", author_id);
		requestParams.put("fromPage", fromPage);
		String url = Endpoints.serviceBase + "/guang/api/v1/favorite/setFavorite";
		String tempJson = NetHelper.postToHostSigned("用户添加关注", url, requestParams, true);
		ApiResult apiResult = JsonHelper.fromJsonSafe(tempJson, ApiResult.class);
		return apiResult;
	}

	/**
	 * 取消关注
	 */
	@Override
	public ApiResult unfollowAuthor(String author_id, String fromPage) {

		// Shares the cancelFavorite endpoint with cancelFavorite and sends author_id instead of
		// article_id.
		Map<String, String> requestParams = new HashMap<>();
		requestParams.put("author_id", author_id);
		requestParams.put("fromPage", fromPage);
		String url = Endpoints.serviceBase + "/guang/api/v1/favorite/cancelFavorite";
		String tempJson = NetHelper.postToHostSigned("用户取消关注", url, requestParams, true);
		ApiResult apiResult = JsonHelper.fromJsonSafe(tempJson, ApiResult.class);
		return apiResult;
	}

	/**
	 * 获取置顶的文章列表
	 */
	@Override
	public ApiResult getTopArticles() {
		// Fetches pinned articles with the same parsing and applyResponseCode step as
		// getArticleList, but with no cache read or write.
		Map<String, String> requestParams = new HashMap<>();
		requestParams.put("udid", YohoBuyApplicationLike.udid);
		String url = Endpoints.serviceBase + "/guang/api/v2/article/getTopList";
		requestParams.put("gender", (YohoBuyApplicationLike.GUANG_GENDER != null ? YohoBuyApplicationLike.GUANG_GENDER : AppConfig.getGenderFilter()));
		String tempJson = NetHelper.postToUrlSigned("逛资讯列表置顶贴", url, requestParams, true);
		ApiResult apiResult = JsonHelper.fromJsonWithKey(tempJson, ArticleTab.class, "artList");
		applyResponseCode(tempJson, apiResult);
		return apiResult;

	}


}

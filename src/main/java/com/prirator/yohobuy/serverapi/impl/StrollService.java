/*
 * Wraps the article ("guang") endpoints under BASE_API: favorites, praise, browse counts, comments
 * and article lists. Each call builds a parameter map, sends it through NetHelper and maps the
 * reply onto a model class through MarketJsonUtils. The article list and category list are kept in
 * the app-wide mCache for 300 (in that cache's units). Their cache keys, and the "gender"
 * parameter, come from GUANG_GENDER, falling back to ConfigManager when it is null. Every network
 * fetch of the article list clears a shared preferences store named "PraiseState".
 */
package com.prirator.yohobuy.serverapi.impl;

import android.text.TextUtils;

import cn.cyretix.entry.RrtMsg;

import com.prirator.ConfigManager;
import com.prirator.IYohoBuyConst;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.common.util.SharedPrefUtil;
import com.prirator.yohobuy.publicmodel.NewGuangNum;
import com.prirator.yohobuy.publicmodel.StrollCommentList;
import com.prirator.yohobuy.publicmodel.StrollGetPraiseNum;
import com.prirator.yohobuy.publicmodel.StrollInfo;
import com.prirator.yohobuy.publicmodel.StrollInformation;
import com.prirator.yohobuy.publicmodel.StrollSaveInfo;
import com.prirator.yohobuy.publicmodel.StrollSortList;
import com.prirator.yohobuy.serverapi.definition.IStrollService;
import com.prirator.yohobuy.stroll.model.StrollArticleInfo;
import com.prirator.yohobuy.stroll.model.StrollSingleInfo;
import com.prirator.yohobuy.utils.MarketJsonUtils;
import com.prirator.yohobuy.utils.NetHelper;

import java.util.HashMap;
import java.util.Map;

public class StrollService implements IStrollService {
    private static final String PRAISE_STATE = "PraiseState";
    /**
     * Created when the service is built, so the application context from YohoBuyApplicationLike
     * must already be available. getStrollInformation wipes this store on each network fetch.
     */
    private SharedPrefUtil state =
            new SharedPrefUtil(YohoBuyApplicationLike.getContext(), PRAISE_STATE);

    @Override
    public RrtMsg addFavorite(String key, String fromPage) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("article_id", key);
        params.put("fromPage", fromPage);
        return MarketJsonUtils.toObject(
                NetHelper.post("用户收藏资讯信息添加", IYohoBuyConst.IRequestConst.BASE_API
                                + "/guang/api/v1/favorite/setFavorite", params, true),
                RrtMsg.class);
    }

    @Override
    public RrtMsg cancelFav(String udid, String key, String fromPage) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("article_id", key);
        params.put("fromPage", fromPage);
        return MarketJsonUtils.toObject(
                NetHelper.post("用户取消收藏资讯", IYohoBuyConst.IRequestConst.BASE_API
                        + "/guang/api/v1/favorite/cancelFavorite", params, true), RrtMsg.class);
    }

    @Override
    public RrtMsg cancelFavorite(String key, String fromPage) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("article_id", key);
        params.put("udid", YohoBuyApplicationLike.udid);
        params.put("fromPage", fromPage);
        return MarketJsonUtils.toObject(
                NetHelper.post("点赞数统计", IYohoBuyConst.IRequestConst.BASE_API
                        + "/guang/api/v2/praise/cancel", params, false), StrollGetPraiseNum.class);
    }

    @Override
    public RrtMsg doFavorite(String key, String fromPage) {
        Map<String, String> params = new HashMap<>();
        params.put("article_id", key);
        params.put("udid", YohoBuyApplicationLike.udid);
        params.put("fromPage", fromPage);
        return MarketJsonUtils.toObject(
                NetHelper.post("点赞数统计", IYohoBuyConst.IRequestConst.BASE_API
                        + "/guang/api/v2/praise/setPraise", params, false),
                StrollGetPraiseNum.class);
    }

    @Override
    public RrtMsg doFavoriteGood(String skn, String fromPage) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("product_skn", skn);
        params.put("fromPage", fromPage);
        return MarketJsonUtils.toObject(
                NetHelper.post("添加用户收藏产品记录", IYohoBuyConst.IRequestConst.BASE_API
                        + "/shops/api/v1/product/favorite", params, true), RrtMsg.class);
    }

    @Override
    public RrtMsg getBrowse(String key, String fromPage) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("article_id", key);
        params.put("fromPage", fromPage);
        return MarketJsonUtils.toObject(
                NetHelper.post("统计浏览次数", IYohoBuyConst.IRequestConst.BASE_API
                        + "/guang/api/v1/browse/setBrowse", params, false), RrtMsg.class);
    }

    @Override
    public RrtMsg getCommentList(String key, String page, String limit, String fromPage) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("article_id", key);
        params.put("page", page);
        params.put("limit", limit);
        params.put("fromPage", fromPage);
        return MarketJsonUtils.toObjectHasListParams(
                NetHelper.get("获取评论列表", IYohoBuyConst.IRequestConst.BASE_API
                        + "/guang/api/v1/comments/getList", params, false), StrollCommentList.class,
                "list");
    }

    @Override
    public RrtMsg getFavList(String page, String fromPage) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", page);
        params.put("limit", "10");
        params.put("fromPage", fromPage);
        return MarketJsonUtils.toObjectHasListParams(
                NetHelper.post("用户收藏资讯记录", IYohoBuyConst.IRequestConst.BASE_API
                        + "/guang/api/v1/favorite/getUserFavArticleList", params, true),
                StrollSaveInfo.class, "data");
    }

    @Override
    public RrtMsg getNewGuangNum(String time, String fromPage) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("datetime", time);
        params.put("fromPage", fromPage);

        final String url = IYohoBuyConst.IRequestConst.BASE_API + "/guang/api/v1/article/getArticleNotice";
        params.put("gender", (YohoBuyApplicationLike.GUANG_GENDER == null? ConfigManager.getGenderString(): YohoBuyApplicationLike.GUANG_GENDER));
        String resultJson = NetHelper.post("获取逛的更新条数",url, params);
        return MarketJsonUtils.toObjectHasListParams(resultJson, NewGuangNum.class,
                true, new String[]{"data"});
    }

    @Override
    public RrtMsg getStrollInfo(String udid, String id, String fromPage) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        params.put("udid", YohoBuyApplicationLike.udid);
        params.put("fromPage", fromPage);
        return MarketJsonUtils.toObject(
                NetHelper.post("获取资讯基本信息", IYohoBuyConst.IRequestConst.BASE_API
                        + "/guang/api/v1/article/getArticleBaseInfo", params, true),
                StrollInfo.class);
    }

    @Override
    public RrtMsg getStrollInformation(String sort_id, String tag, String page,
            boolean refresh, String fromPage) {
        // Stays true only when the reply came from the network. A cache hit sets it false, so
        // cached text is never re-stored and its lifetime is not extended.
        boolean cache = true;
        Map<String, String> params = new HashMap<String, String>();
        params.put("sort_id", sort_id);
        params.put("page", page);
        params.put("udid", YohoBuyApplicationLike.udid);
        params.put("fromPage", fromPage);
        // tag goes into the key but is not sent to the server. With sort_id "0", tag null, page
        // "1" and gender "G", the key is "guangList0null1G".
        final String cacheId = "guangList" + sort_id + tag + page + (YohoBuyApplicationLike.GUANG_GENDER == null? ConfigManager.getGenderString(): YohoBuyApplicationLike.GUANG_GENDER);
        String url = IYohoBuyConst.IRequestConst.BASE_API + "/guang/api/v2/article/getList";
        String resultJson;

        if(refresh){
            params.put("gender", (YohoBuyApplicationLike.GUANG_GENDER == null? ConfigManager.getGenderString(): YohoBuyApplicationLike.GUANG_GENDER));
            // Clears the saved praise state before fetching fresh articles, so states recorded for
            // an older list do not carry over.
            state.clearAll();
            resultJson = NetHelper.get("逛资讯列表", url, params, true);
        }else{
            resultJson = YohoBuyApplicationLike.mCache.getAsString(cacheId);
            if (TextUtils.isEmpty(resultJson)) {
                params.put("gender", (YohoBuyApplicationLike.GUANG_GENDER == null? ConfigManager.getGenderString(): YohoBuyApplicationLike.GUANG_GENDER));
                state.clearAll();
                resultJson = NetHelper.get("逛资讯列表", url, params, true);
            } else {
                cache = false;
            }
        }

        RrtMsg rrtMsg = MarketJsonUtils.toObjectHasListParams(resultJson, StrollInformation.class,
                "artList");
        // Reads "code" from the raw text a second time and overrides the parsed code when a
        // non-zero value is found. This happens before the 200 check below.
        codeCast(resultJson, rrtMsg);
        if (rrtMsg != null && 200 == rrtMsg.getCode() && cache && "1".equals(page)) {
            YohoBuyApplicationLike.mCache.put(cacheId, resultJson,
                    300);
        }
        return rrtMsg;
    }

    /**
     * Splits the raw JSON on ":" into at most 6 pieces, so only keys before the fifth colon are
     * examined. When a piece ends with the quoted name code, the digits of the next piece up to
     * its first comma become the code. For {"code":200,"message":"ok"}, the pieces are {"code" and
     * 200,"message" and "ok"}, giving 200. Because non-digits are dropped, "-1" reads as 1. Empty
     * digits give 0, which is ignored. A later match overwrites an earlier one. A digit run too
     * long for an int throws NumberFormatException.
     */
    private void codeCast(String resultJson, RrtMsg rrtMsg) {
        String[] arrayKey = resultJson.split(":", 6);
        int result = 0;
        for (int i = 0; i < arrayKey.length; i++) {
            if (arrayKey[i].trim().endsWith("\"code\"") && i + 1 < arrayKey.length) {
                String value = arrayKey[i + 1].split(",")[0].replaceAll("[^0-9]", "");
                result = TextUtils.isEmpty(value) ? 0 : Integer.valueOf(value);
                if (result != 0 && rrtMsg != null) {
                    rrtMsg.setCode(result);
                }
            }
        }
    }

    @Override
    public RrtMsg getStrollListInfo(String articleIds, String sortId, String fromPage) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("articleIds", articleIds);
        if (!TextUtils.isEmpty(sortId)) {
            params.put("sortId", sortId);
        }
        params.put("udid", YohoBuyApplicationLike.udid);
        params.put("fromPage", fromPage);
        return MarketJsonUtils.toObject(
                NetHelper.post("获取资讯列表详细信息", IYohoBuyConst.IRequestConst.BASE_API
                        + "/guang/api/v2/article/getSimpleArticleList", params, true),
                StrollArticleInfo.class);
    }

    @Override
    public RrtMsg getStrollSingleInfo(String id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        params.put("udid", YohoBuyApplicationLike.udid);
        params.put("fromPage", "aFP_GuangDetail");
        return MarketJsonUtils.toObject(
                NetHelper

                        .post("获取单条资讯详细信息", IYohoBuyConst.IRequestConst.BASE_API + "/guang/api/v2/article/getArticlePraiseAndFavor",
                        params, true), StrollSingleInfo.class);
    }

    @Override
    public RrtMsg getStrollSortList(String fromPage) {
        boolean cache = true;
        Map<String, String> params = new HashMap<String, String>();
        params.put("fromPage", fromPage);
        final String cacheId = "guangTypeList" + (YohoBuyApplicationLike.GUANG_GENDER == null? ConfigManager.getGenderString(): YohoBuyApplicationLike.GUANG_GENDER);
        String url = IYohoBuyConst.IRequestConst.BASE_API + "/guang/api/v1/category/get";
        String resultJson = YohoBuyApplicationLike.mCache.getAsString(cacheId);
        if (TextUtils.isEmpty(resultJson)) {
            params.put("gender", (YohoBuyApplicationLike.GUANG_GENDER == null? ConfigManager.getGenderString(): YohoBuyApplicationLike.GUANG_GENDER));
            resultJson = NetHelper.post("逛分类列表", url, params, false );
        } else {
            cache = false;
        }
        RrtMsg rrtMsg = MarketJsonUtils.toObjectHasListParams(resultJson, StrollSortList.class,
                "data");
        // Only a network reply with code 200 is stored. A cache hit has cache false and is not
        // written again.
        if (rrtMsg != null && 200 == rrtMsg.getCode() && cache) {
            YohoBuyApplicationLike.mCache.put(cacheId, resultJson,
                    300);
        }
        return rrtMsg;
    }

    @Override
    public RrtMsg subComment(String content, String key, String fromPage) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("content", content);
        params.put("article_id", key);
        params.put("fromPage", fromPage);
        return MarketJsonUtils.toObject(
                NetHelper.post("提交评论", IYohoBuyConst.IRequestConst.BASE_API
                        + "/guang/api/v1/comments/add", params, true), RrtMsg.class);
    }
}

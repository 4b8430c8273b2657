package com.prirator.yohobuy.serverapi.definition;

import cn.cyretix.entry.RrtMsg;

/**
 * Stroll content service: lists, details, comments, likes and favorites, each returning an RrtMsg.
 */
public interface IStrollService {
    /**
     * 获取逛品牌列表
     * @param fromPage 混合页面
     */
    RrtMsg getStrollListInfo(String fromPage,String page,String time);

	/**
	 * Fetches one stroll item by id, with no page or paging arguments.
	 */
	RrtMsg getStrollSingleInfo(String id);

	 /**
     * 获取逛单品信息
     * @param fromPage 混合页面
     * @param sid id
     */
    RrtMsg getStrollInfo(String page,String sid, String fromPage);
    /**
     * get NewGuang Number
     */
	RrtMsg getNewGuangNum(String fromPage, String uid);
    /**
     * 获取逛排序菜单
     */
	RrtMsg getStrollSortList(String page);

    /**
     *  get stroll information details
     */
    RrtMsg getStrollInformation(String strollId,String content_type,String token_,boolean isFav,String uid);

    //评论
    RrtMsg getCommentList(String articleId, String sort,String uid, String token);
    /**
     * 用户在逛中的行为记录    
     * fromPage  混合页面
     * remote_id 对  用的type 为"7"
     */
    RrtMsg getBrowse(String fromPage, String remote_id);
    /**
     * 喜欢
     * 作品 1 美图 3 文章 4 最新商品 6
	 *id 如是作品,是作品id 如果是商品 则是商品id 如果是美图 是美图id 如果是文章 是文章id 如果是最新商品 是商品id
     */
	RrtMsg doFavoriteGood(String fromPage, String id);
    //喜欢
    RrtMsg doFavorite(String fromPage, String articleId);
    //取消喜欢
    RrtMsg cancelFav(String id,String type, String remote_id);  
    //收藏
    RrtMsg addFavorite(String favoriteId, String token);
    //取消收藏
    RrtMsg cancelFavorite(String strollId, String token);
    //评论
    RrtMsg subComment(String articleId, String content, String parentId);
    /**
     *  get favorite list
     */
    RrtMsg getFavList(String page,String pageSize);
}

/*
 * Declares the community home-page calls: the hot post list across all boards, adding or
 * cancelling a praise on a post, and the board carousel.
 */
package com.prirator.app.community.serviceapi.definition;

import cn.cyretix.entry.RrtMsg;

public interface ICommunityHomeService {
    /**
     * 社区首页获取最热帖子（所有板块）
     */
    RrtMsg getHomePagePostList(String lastedTime, String limit);

    /**
     * 对帖子点赞
     */
    RrtMsg addPostsPraise(String postsId, String forumCode, String fromPage);

    /**
     * 取消帖子点赞
     */
    RrtMsg canclePostsPraise(String postsId, String forumCode, String fromPage);

    /**
     * 获取首页的版块轮播信息
     */
    unnamed.ApiResult getForumCarouselInfo();
}

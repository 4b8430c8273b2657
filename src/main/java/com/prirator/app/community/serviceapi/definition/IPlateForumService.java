/*
 * Declares board-level reads: hot and new post lists for a forumCode, paged by lastedTime and an
 * int limit, plus the board header.
 */
package com.prirator.app.community.serviceapi.definition;

import cn.cyretix.entry.RrtMsg;

/**
 * 板块相关帖子接口
 */
public interface IPlateForumService {

    RrtMsg getHotPostList(String forumCode, String lastedTime, int limit);

    RrtMsg getNewPostList(String forumCode, String lastedTime, int limit);


    RrtMsg getForumHeadInfo(String forumCode);

}

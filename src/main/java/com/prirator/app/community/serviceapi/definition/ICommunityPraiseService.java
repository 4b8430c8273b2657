/*
 * Declares one call that pages through the praise list of a post by lastedTime and limit.
 */
package com.prirator.app.community.serviceapi.definition;

import cn.cyretix.entry.RrtMsg;

/**
 * 获取社区点赞信息
 */
public interface ICommunityPraiseService {
    RrtMsg getCommunityPraiseList(String postsId, String lastedTime, int limit);
}

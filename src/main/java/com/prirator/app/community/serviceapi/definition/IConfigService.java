/*
 * Declares two account calls: reading the posting user's settings and syncing the community user.
 */
package com.prirator.app.community.serviceapi.definition;

import cn.cyretix.entry.RrtMsg;

/**
 * 社区相关配置信息， 如获取是否禁言，是否屏蔽昵称，同步用户信息
 */
public interface IConfigService {

    RrtMsg getPostUser();

    RrtMsg synCommunityUser();

}

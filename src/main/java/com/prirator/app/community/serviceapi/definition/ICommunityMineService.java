/*
 * Declares the signed-in user's own community calls. These are paged lists of their answers,
 * favorites and posts, each taking a lastedTime string and an int limit, plus a profile read and
 * edits to the head icon, background, nickname and signature.
 */
package com.prirator.app.community.serviceapi.definition;

import cn.cyretix.entry.RrtMsg;

/**
 * 我的社区相关接口
 */

public interface ICommunityMineService {


    RrtMsg getMyAnswers(String lastedTime, int limit);

    RrtMsg getMyFavorites(String lastedTime, int limit);

    RrtMsg getMyPosts(String lastedTime, int limit);

    RrtMsg getUserInfo();

    RrtMsg modifyHead(String filePath);

    RrtMsg modifyUserBg(String bgPic);

    RrtMsg setHeadIcon(String headIco, String uid);

    RrtMsg setUserInfo(String nickName, String signature);

    RrtMsg uploadHeadIcon(String filePath);
}

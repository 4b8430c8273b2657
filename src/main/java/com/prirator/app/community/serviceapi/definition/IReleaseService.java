/*
 * Declares the posting calls: fetching the forum list and submitting a new post with its title,
 * images, text, forumCode and image sizes.
 */
package com.prirator.app.community.serviceapi.definition;

import cn.cyretix.entry.RrtMsg;

/**
 * 发帖相关
 */
public interface IReleaseService {

    RrtMsg getForum();

    RrtMsg socialAddPost(String title, String postImages, String postLog, String forumCode, String postLogSize);
}

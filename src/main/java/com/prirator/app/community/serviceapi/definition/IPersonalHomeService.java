/*
 * Declares reads of another user's home page, meaning their post list and their profile, both
 * keyed by a uid.
 */
package com.prirator.app.community.serviceapi.definition;

import cn.cyretix.entry.RrtMsg;

public interface IPersonalHomeService {
    RrtMsg getUserHomePostList(String uid, String lastedTime, String limit, String fromPage);

    RrtMsg getUserInfo(String uid);
}

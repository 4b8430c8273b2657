/*
 * Declares one paged winner-name lookup taking url, len, page and tag.
 */
package com.prirator.yohobuy.serverapi.definition;

import cn.cyretix.entry.RrtMsg;

public interface IPrizeWinnerService {

    public RrtMsg getWinnerNames(String url, int len, int page, String tag);
}

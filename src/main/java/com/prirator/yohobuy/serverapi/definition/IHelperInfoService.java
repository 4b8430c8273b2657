package com.prirator.yohobuy.serverapi.definition;

import cn.cyretix.entry.RrtMsg;

/**
 * The help centre: question categories, hot search words, search and self service.
 */
public interface IHelperInfoService {

    RrtMsg getHelperCategoryInfo();

    RrtMsg getHelperHotSearch();

    RrtMsg getHelperSearch(String keyword, String id, String fId, String name, String content, String sortOverall, String hits,
            String createTime, String status, String helperType);

    RrtMsg getHelperSearchAll();

    RrtMsg getHelperSelfService();
}

/*
 * Declares brand-store calls that return RrtMsg, plus a String getter and a void setter for a
 * cached category value kept as text.
 */
package com.prirator.yohobuy.serverapi.definition;

import cn.cyretix.entry.RrtMsg;

public interface IBrandStoreService {

    RrtMsg getBrandStoreCategory(String url, String from_id);

    RrtMsg getCategory(String categotyTag);

    RrtMsg getBrandList(String from_id, String tags);

    RrtMsg getBrandInfo(String brand_id, String subscribe_id);

    String getCategoryCacheDataB();

    void cacheCategoryCacheDataB(String datab);
}

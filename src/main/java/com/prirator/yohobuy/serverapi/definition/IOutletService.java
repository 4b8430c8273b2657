/*
 * Declares outlet calls returning RrtMsg; the category product list takes a String map of
 * parameters, and the rest take url strings.
 */
package com.prirator.yohobuy.serverapi.definition;

import cn.cyretix.entry.RrtMsg;

import java.util.Map;

public interface IOutletService {

    // 折扣折扣的首页接口
    RrtMsg getOutletHomeData(String url);

    // 奥莱分类接口
    RrtMsg getOutletCategory(String url, String resource_url);

    // 折扣商品分类列表
    RrtMsg getProductListByCategory(Map<String, String> parameters);

    /**
     * Adds packageId, filters and type after the url.
     */
    RrtMsg getOutletActivityGet(String url, String packageId, String filters,String type);
}

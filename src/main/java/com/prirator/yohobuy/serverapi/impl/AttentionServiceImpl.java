/*
 * Fetches one page of followed categories from the guang attention endpoint and turns the raw
 * reply into an AttentionList. Before parsing, it rewrites empty or data-less replies so that they
 * carry code 400.
 */
package com.prirator.yohobuy.serverapi.impl;

import com.prirator.IYohoBuyConst;
import com.prirator.yohobuy.main.model.AttentionList;
import com.prirator.yohobuy.serverapi.definition.IAttentionService;
import com.prirator.yohobuy.utils.NetHelper;

import java.util.HashMap;
import java.util.Map;

public class AttentionServiceImpl implements IAttentionService {

    @Override
    public AttentionList getAttentionList(int page) {
        Map<String, String> params = new HashMap<>();
        String result;
        params.put("page", page + "");
        params.put("fromPage", "aFP_CategoryConcern");
        result = NetHelper.get("分类关注",
                IYohoBuyConst.IRequestConst.BASE_API + "/guang/api/v1/attention/getlist", params, true);
        // Matching is on exact substrings with no whitespace. Example:
        // {"code":"200","data":{"list":[]}} becomes code "400". A data:null in any reply with an
        // empty list becomes {}. A data:null reply with no empty list is replaced whole by a 400
        // reply holding an empty page 1 of 1.
        if (result.contains("\"list\":[]") || result.contains("\"list\":\"\"")) {
            result = result.replace("\"code\":\"200\"", "\"code\":\"400\"").replace("\"data\":null", "\"data\":{}");
        } else if (result.contains("\"data\":null")){
            result = "{\"code\":\"400\",\"message\":\"无数据\",\"data\":{\"page\":1,\"total_page\":1,\"list\":[]}}";
        }
        return AttentionList.extractFromJsonObject(result);
    }

}

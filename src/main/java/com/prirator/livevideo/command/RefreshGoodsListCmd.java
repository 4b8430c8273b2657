/*
 * Goods-list refresh command; refresh starts as "Y" and isRefresh is true only while it still
 * equals "Y" exactly.
 */
package com.prirator.livevideo.command;

import unnamed.JsonUtil;

public class RefreshGoodsListCmd extends BaseCmd {
    public String refresh = "Y";
    public String msg;

    public boolean isRefresh() {
        // Written as "Y".equals so that a null refresh yields false instead of throwing.
        return "Y".equals(refresh);
    }

    @Override
    public void parseJson() {

    }
    @Override
    public String toJson() {
        return JsonUtil.toJsonString(this);
    }
}

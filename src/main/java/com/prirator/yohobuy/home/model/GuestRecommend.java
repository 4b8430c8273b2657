/*
 * Response wrapper extending RrtMsg whose data is a single GuestRecommModel.
 */
package com.prirator.yohobuy.home.model;

import cn.cyretix.entry.RrtMsg;

public class GuestRecommend extends RrtMsg {

    private GuestRecommModel data;

    public GuestRecommModel getData() {
        return data;
    }

    public void setData(GuestRecommModel data) {
        this.data = data;
    }


}

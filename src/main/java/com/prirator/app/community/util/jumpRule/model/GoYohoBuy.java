package com.prirator.app.community.util.jumpRule.model;

/**
 * 跳转到购物 app 的事件: an action the community does not handle itself, as its complete URL.
 */
public class GoYohoBuy {

    private String totalurl;

    public GoYohoBuy(String totalurl) {
        this.totalurl = totalurl;
    }

    public String getTotalurl() {
        return totalurl;
    }
}

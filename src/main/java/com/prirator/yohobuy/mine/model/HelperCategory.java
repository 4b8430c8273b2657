/*
 * Wraps one HelperCategoryInfo in an RrtMsg, exposed both as the public data field and through
 * getData and setData.
 */
package com.prirator.yohobuy.mine.model;

import cn.cyretix.entry.RrtMsg;

public class HelperCategory extends RrtMsg {

    public HelperCategoryInfo data;

    public HelperCategoryInfo getData() {
        return data;
    }

    public void setData(HelperCategoryInfo data) {
        this.data = data;
    }
}

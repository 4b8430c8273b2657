/*
 * Carries one OnlineServiceCategory.Question under data alongside the inherited RrtMsg fields;
 * data stays null until set.
 */
package com.prirator.yohobuy.serverapi.model;

import cn.cyretix.entry.RrtMsg;

public class QuestionDetail extends RrtMsg {

    private static final long serialVersionUID = 8690571164710119176L;
    private OnlineServiceCategory.Question data;

    public OnlineServiceCategory.Question getData() {
        return data;
    }

    public void setData(OnlineServiceCategory.Question data) {
        this.data = data;
    }

}

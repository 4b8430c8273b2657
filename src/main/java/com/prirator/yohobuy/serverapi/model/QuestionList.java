/*
 * Carries a list of OnlineServiceCategory.Question under data; the same list reference is stored
 * and returned, and it is null until set.
 */
package com.prirator.yohobuy.serverapi.model;

import cn.cyretix.entry.RrtMsg;

import java.util.List;

public class QuestionList extends RrtMsg {

    private static final long serialVersionUID = 1506878763684131552L;
    private List<OnlineServiceCategory.Question> data;

    public List<OnlineServiceCategory.Question> getData() {
        return data;
    }

    public void setData(List<OnlineServiceCategory.Question> data) {
        this.data = data;
    }

}

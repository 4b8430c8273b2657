package com.prirator.yohobuy.publicmodel;

import java.util.List;

import cn.cyretix.entry.RrtMsg;

/**
 * Reply of the guang (stroll) article list: the articles, parsed by Gson from the reply's artList.
 */
public class StrollInformation extends RrtMsg {

    private List<ArticleTab.AdItem> data;

    public List<ArticleTab.AdItem> getData() {
        return data;
    }
}

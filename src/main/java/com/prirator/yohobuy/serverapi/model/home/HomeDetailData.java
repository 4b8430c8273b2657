package com.prirator.yohobuy.serverapi.model.home;

import unnamed.FloorItem;

/**
 * One item of a home floor (image src, title, jump url; for some floors an id and a sort name).
 * The banners read their items as unnamed.FloorItem (instanceof), the same item under the name
 * the newer code gives it, so this class is that item.
 */
public class HomeDetailData extends FloorItem {

    public HomeDetailData() {
    }

    public HomeDetailData(String src, String url) {
        super(src, url);
    }

    public HomeDetailData(String src, String title, String url) {
        super(src, title, url);
    }

    public HomeDetailData(String src, String title, String url, String id) {
        super(src, title, url, id);
    }

    public HomeDetailData(String src, String title, String url, String id, String sortName) {
        super(src, title, url, id, sortName);
    }
}

package com.prirator.yohobuy.widget.banner;

public enum BannerType {

    home,//首页
    guang,//逛tab
    topic,//专题
    costumeView,//tip tab
    star,//明星 tab
    attention,//关注 tab
    newproduct,//新品 tab
    newComer//新人
}

package com.prirator.app.community.util.jumpRule;

/**
 * GoURL action type
 */
public class ActionType {
    /**
     * 帖子详情页
     */
    public static final String GO_COMM_POST_DETAIL = "go.comm.postdetail";

    /**
     * 版块帖子主页
     */
    public static final String GO_COMM_FORUM = "go.comm.forum";


    /**
     * 商品详情页
     */
    public static final String GO_COMM_PRODUCT_DETAIL = "go.comm.productDetail";

    /**
     * 普通h5页 $title $url
     */
    public static final String GO_COMM_H5 = "go.comm.h5";

}

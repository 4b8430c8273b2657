/*
 * Key names in the action JSON's params object, looked up in ABaseAction.mHashMap by the action
 * subclasses.
 */
package com.prirator.app.community.util.jumpRule;

/**
 * JSON数据常量类
 */
public class RuleConst {
    public static final String POST_ID = "postid";
    public static final String FORUM_ID = "forumid";
    public static final String PRODUCT_SKN = "product_skn";
    public static final String TITLE = "title";
    public static final String URL = "url";

}

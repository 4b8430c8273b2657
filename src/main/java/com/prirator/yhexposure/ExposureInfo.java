package com.prirator.yhexposure;

public class ExposureInfo {
    /**
     * Field names are the upper-case keys the tracking backend expects; the comments describe each
     * field's allowed values.
     */
    public String F_NAME;//:首页8栏1.每日推荐2.积分兑换3.品牌街4.发现5.购物车6.搜索7.优惠券8.我，
    public String F_ID;//:京东id
    public String F_INDEX;//暴光默认0，1.2.3.4.5.6.7.8.9.10.11 暴光的时候点击 F_INDEX=[] （点击空数组）
    public String P_NAME;//:列表:L1,L2,L3（P_PARAM为空，L1_CATE_ID,L2_CATE_ID为0），详情：D1,D2（P_PARAM为空，L1_CATE_ID,L2_CATE_ID为0）,首页：H1,H2,H3,H4；
    public String P_PARAM;
    public String I_INDEX;//:从j1到jn，为商品列表的位置数,列表底部两个互码位，暴光次序为[[...],[...],[...],[1*]]， 1* 表示第一个互码位，或[[...],[...],[...],[1*,2*]]， 1*,2* 分别表示第一个和第二个互码位。如果点击互码位，显示该互码位的上一个商品点击
    public String BRAND_ID;//品牌id
    public String L1_CATE_ID;//分类Id
    public String L2_CATE_ID;//分类2Id
    public String PRD_SKN;//商品ID
    public String KEYWORD;//自然搜索，注意encode 和decode
    public String SHOP_ID;//店铺ID
    public String TAB_ID;//默认0，1,2,3，4.....,搜索里面Id是1商品，2:品牌。3商品搜索结果页用“综合”，“价格由低到高”，“价格由高到低”，“上新”

    /**
     * Article and action URL have no documented value rules.
     */
    public String ARTICLE_ID;
    public String ACTION_URL;
}

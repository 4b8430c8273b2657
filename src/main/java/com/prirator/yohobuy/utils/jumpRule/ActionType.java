/*
 * Holds the string keys that identify jump actions, each a constant of the form go. followed by a
 * name; the class has no methods and serves only as a namespace for these static final values.
 * Values do not always follow the constant names: for example, GO_CENTRALHALL is go.subchannel and
 * GO_STUDENTIDENTIFICATION is go.picker, so code should use the constants instead of retyping
 * values. Several values are camel case, such as go.orderDetail, and must be matched with the
 * exact case shown.
 */
package com.prirator.yohobuy.utils.jumpRule;

/**
 * All action types
 */
public class ActionType {

    /**
     * home page
     */
    public static final String GO_HOME = "go.home";

    /**
     * 男女
     */
    public static final String GO_GENDER = "go.gender";

    /**
     * 榜单
     */
    public static final String GO_TOP100 = "go.top100";

    /**
     * 购物车
     */
    public static final String GO_SHOPCART = "go.shopcart";

    /**
     * subchannel
     */
    public static final String GO_CENTRALHALL = "go.subchannel";

    /**
     * sale
     */
    public static final String GO_SALE = "go.sale";

    /**
     * new goods
     */
    public static final String GO_NEW = "go.new";

    /**
     * 我的中心
     */
    public static final String GO_MINE = "go.mine";

    /**
     * 我的关注
     */
    public static final String GO_ATTENTION = "go.attention";

    /**
     * The constant is spelled SINGNIN while its value reads go.signin, so searching by name and
     * searching by value give different results.
     */
    public static final String GO_SINGNIN = "go.signin";

    /**
     * 优惠券
     */
    public static final String GO_COUPON = "go.coupon";

    /**
     * Like many keys here, the value is the constant name lowercased after the go. prefix.
     */
    public static final String GO_STAR = "go.star";

    /**
     * url  h5
     */
    public static final String GO_H5 = "go.h5";

    /**
     * share
     */
    public static final String GO_SHARE = "go.share";

    /**
     * showgoods
     */
    public static final String GO_SHOWGOODS = "go.showgoods";

    /**
     * activity
     */
    public static final String GO_ACTIVITY = "go.activity";

    /**
     * Its value starts with the whole GO_ACTIVITY value, so only a comparison of the full string
     * keeps the two keys apart.
     */
    public static final String GO_ACTIVITYTEMPLATE = "go.activitytemplate";

    /**
     * brand
     */
    public static final String GO_BRAND = "go.brand";

    /**
     * shop
     */
    public static final String GO_SHOP = "go.shop";


    /**
     * copy
     */
    public static final String GO_COPY = "go.copy";

    /**
     * 品牌分类列表
     */
    public static final String GO_BLK_BRAND_CATEGORY = "go.blkbrandcategory";

    /**
     * 我的优惠券
     */
    public static final String GO_MINEREDENVELOP = "go.mineredenvelop";

    /**
     * GO_ORDER, GO_MYORDER and GO_ORDERDETAIL each have their own value, and none is an alias of
     * another.
     */
    public static final String GO_MYORDER = "go.myorder";

    public static final String GO_MINEINFO = "go.mineinfo";//个人信息
    public static final String GO_MINEACTIVITY = "go.mineactivity";//我的活动
    /**
     * Keys from here to GO_PLUS have no description; each value is the constant name lowercased
     * with underscores dropped, for example GO_MINE_SHARE_LIST gives go.minesharelist.
     */
    public static final String GO_MINERESTRICTIONCODE = "go.minerestrictioncode";
    public static final String GO_MINEGUANG = "go.mineguang";
    public static final String GO_MINE_SHARE_LIST = "go.minesharelist";
    public static final String GO_POOL_LIST = "go.poollist";
    public static final String GO_NEWOUTLET = "go.newoutlet";
    public static final String GO_VIPPRO = "go.vippro";
    public static final String GO_PLUS = "go.plus";
    /**
     * Unlike the keys above it, this value is not just the lowercased name, because it adds new in
     * front of it.
     */
    public static final String GO_YOHOOD = "go.newyohood";
    /**
     * 个人设置
     */
    public static final String GO_SETTING = "go.setting";
    /**
     * 用户登录PC
     */
    public static final String GO_WEBLOGIN = "go.weblogin";
    /**
     * 海淘
     */
    public static final String GO_GLOBALPURCHASE = "go.globalpurchase";
    /**
     * 发现好货
     */
    public static final String GO_FIND_GOODGOODS = "go.findgoodgoods";
    /**
     * 更换订单详情
     */
    public static final String GO_CHANGEORDERDETAIL = "go.changeorderdetail";
    /**
     * 我的消息
     */
    public static final String GO_MESSAGEHOME = "go.messagehome";
    /**
     * 我的收藏
     */
    public static final String GO_FAV = "go.fav";
    /**
     * 浏览历史
     */
    public static final String GO_BROWSERHISTORY = "go.browserhistory";
    /**
     * YohoCoin
     */
    public static final String GO_YOHOCOIN = "go.yohocoin";
    /**
     * 我的分期列表
     */
    public static final String GO_INSTALMENTMYCARDLIST = "go.instalmentMyCardList";
    /**
     * Camel-case value, unlike the all-lowercase go.instalmentlist further down; the two are
     * separate keys.
     */
    public static final String GO_MYINSTALMENT = "go.myInstalment";
    /**
     * 订单详情
     */
    public static final String GO_ORDERDETAIL = "go.orderDetail";
    /**
     * Written in lowercase, unlike the camel-case instalment keys around it, so only the exact
     * string go.instalmentlist matches it.
     */
    public static final String GO_INSTALMENT_LIST = "go.instalmentlist";
    public static final String GO_ASSOCIATEPHONE = "go.associatephone";
    public static final String GO_LIST = "go.list";
    /**
     * 我的积分详情
     */
    public static final String GO_MEMBERBILL = "go.memberbill";

    /**
     * Paired with GO_VIDEO_REPLAY below; the two values share the go.video start and differ only
     * after it.
     */
    public static final String GO_VIDEO_LIVE = "go.videolive";

    public static final String GO_VIDEO_REPLAY = "go.videoreplay";

    /**
     * 会员信息
     */
    public static final String GO_VIPINFO = "go.vipInfo";

    /**
     * 退款订单详情页
     */
    public static final String GO_REFUNDORDERDETAIL = "go.refundorderdetail";
    /**
     * 分期详情页
     */
    public static final String GO_INSTALMENTMYCARD = "go.instalmentMyCard";
    public static final String GO_BINDCARDRESULT = "go.bindCardResult";
    /**
     * The key after this one, GO_STUDENTIDENTIFICATION, has the unrelated value go.picker, so its
     * value cannot be derived from its name.
     */
    public static final String GO_STUDENTHOME = "go.studenthome";

    /**
     * 学生认证页
     */
    public static final String GO_STUDENTIDENTIFICATION = "go.picker";


    /**
     * 登录PC扫码
     */
    public static final String GO_LOGINPCQR = "go.loginpcqr";


    /**
     * 优惠券领取
     */
    public static final String GO_COUPONCENTER = "go.couponCenter";

    public static final String GO_GUANGCHANNEL = "go.guangchannel";

    public static final String GO_SFHOME = "go.sfhome";

    /**
     * order
     */
    public static final String GO_ORDER = "go.order";

    /**
     * short size
     */
    public static final String GO_SHORTSIZE = "go.shortsize";

    /*
    * 分期协议列表
    */
    public static final String GO_INSTALMENTPROTOCOL = "go.instalmentProtocol";

    /*
    * 分期还款
    */
    public static final String GO_INSTALMENTREPAYMENT = "go.instalmentRepayment";

    /**
     * Values from here through GO_INSTALMENTACTIVATED are all camel case, for example
     * go.birthCoupons.
     */
    public static final String GO_BIRTHCOUPONS = "go.birthCoupons";

    public static final String GO_MESSAGELIST = "go.messageList";

    /*
     * 跳转物流详情页
     */
    public static final String GO_LOGISTICSDETAIL = "go.logisticsDetail";

    /*
     * 服务协议页
     */
    public static final String GO_SERVICECLAUSE = "go.serviceClause";

    public static final String GO_INSTALMENTACTIVATED = "go.instalmentActivated";

    /**
     * GO_DISCOUNTMARKETPRO's value is this one plus pro, so the two differ only by that ending.
     */
    public static final String GO_DISCOUNTMARKET = "go.discountmarket";

    public static final String GO_DISCOUNTMARKETPRO = "go.discountmarketpro";

    /**
     * 订单列表
     */
    public static final String GO_GLOBALORDERLIST = "go.globalorderlist";


    /**
     * Camel case like go.orderDetail; the exact case is part of the key.
     */
    public static final String GO_ORDERSERVICE = "go.orderService";
    /**
     * 限量抢购
     */
    public static final String  GO_LIMITPURCHASE = "go.limitpurchase";
    /**
     * 分享
     */
    public static final String  GO_SHAREORDER = "go.shareOrder";
    /*
     * 支付成功
     */
    public static final String GO_PAYSUCCESS = "go.paySuccess";
    /**
     * Camel case, while the next key, go.outletactivity, is all lowercase.
     */
    public static final String GO_RELIEVECARDSUCCESS = "go.relieveCardSuccess";
    public static final String GO_OUTLETACTIVITY = "go.outletactivity";

    /**
     * Camel-case value, distinct from go.orderDetail and the other detail keys.
     */
    public static final String GO_PRODUCTDETAIL = "go.productDetail";
}

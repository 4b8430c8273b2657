package com.prirator.app.community.util;

/**
 * Source-page tags passed with requests and statistics to say which screen an action came from.
 * Every value has the "aFP_" prefix followed by the page name.
 */
public interface FromPageConst {
    /**
     * The constant name and its value both keep the spelling "Lanuch", so the name and the tag
     * stay in step.
     */
    String LANUCH = "aFP_Lanuch";//启动-欢迎
    String SIGNIN = "aFP_SignIn";
    String HOME = "aFP_Home";//Android  | 购物首页
    String HOMEDRAWERLEVEL1 = "aFP_HomeDrawerLevel1";
    String SHOW = "aFP_Show";//Android  | Show首页
    String MY = "aFP_My";//Android  | 我的
    String GIFT = "aFP_Gift";//Android  | 礼物中心
    String LOGIN = "aFP_Login";//Android  | 登录
    String LOGISTICSCONTROLLER = "aFP_LogisticsController";//Android  | 物流相关
    String LOGISTICS = "aFP_Logistics";

    String WEB = "aFP_Web";
    String COMMITCONSULT = "aFP_CommitConsult";
    /**
     * The Cmt* tags cover community screens: channel content, messages, personal pages, the home
     * page, praise, like lists and post details.
     */
    String CMTCHANNELCONTENT = "aFP_CmtChannelContent";//Android  | 社区频道内容
    String CMTMESSAGECENTER = "aFP_CmtMessageCenter";//Android  | 社区消息中心
    String CMTSYSTEMMESSAGE = "aFP_CmtSystemMessage";//Android  | 社区系统消息
    String CMTPERSONAL = "aFP_CmtPersonal";//Android  | 社区个人
    String CMTMINECOMMUNITY = "aFP_CmtMineCommunity";//Android  | 社区我的界面
    String CMTMAIN = "aFP_CmtMain";//Android  | 社区首页
    String CMTRECEIVEADMIRE = "aFP_CmtReceiveAdmire";//Android  | 社区我收到的称赞
    String CMTLAUDUSERLIST = "aFP_CmtLaudUserList";//Android  | 社区点赞用户列表
    String CMTDETAILCONTENT = "aFP_CmtDetailContent";//Android  | 社区帖子详情
    /**
     * The Stroll* tags cover the Show activity list, its comments, its details and publishing.
     */
    String STROLL = "aFP_Stroll";//Android  | Show活动列表
    String STROLLCOMMENT = "aFP_StrollComment";//Android  | Show评论列表
    String STROLLCONTENT = "aFP_StrollContent";//Android  | Show活动详情
    String STROLLSAVE = "aFP_StrollSave";//Android  | Show发布
    String ACTIVITY = "aFP_Activity";//Android  | 活动
    String SUBCHANNEL = "aFP_SubChannel";//Android  | 二级频道
    String TOPRANKING = "aFP_TopRanking";//Android  | TOP排行:包含统一购物趋势
    String CATEGORY = "aFP_Category";//Android  | 分类
    String CATEGORYCONCERN = "aFP_CategoryConcern";//Android  | 分类关注
    String BRAND = "aFP_Brand";//Android  | 品牌
    /**
     * The *ProList tags name the product list screens, each told apart by its filter: broken
     * sizes, latest, outlet, new users, discount, VIP, category, brand.
     */
    String SHORTSIZEPROLIST = "aFP_ShortSizeProList";//Android  | 断码(断标）产品列表
    String LATESTPROLIST = "aFP_LatestProList";//Android  | 最新产品列表
    String OUTLETPROLIST = "aFP_OutLetProList";//Android  | OutLet产品列表
    String OUTLHOME = "aFP_OutLetHome";//Android  | OutLet首页
    String NEWUSERPROLIST = "aFP_NewUserProList";//Android  | 新人产品列表
    String DISCOUNTPROLIST = "aFP_DiscountProList";//Android  | 折扣产品列表
    String VIPPROLIST = "aFP_VipProList";//Android  | VIP产品列表
    String CATEGORYPROLIST = "aFP_CategoryProList";//Android  | 分类产品列表
    String BRADNPROLIST = "aFP_BrandProList";//Android  | 品牌产品列表
    String PRODUCTDETAIL = "aFP_ProductDetail";//Android  | 产品详情
    String PRODUCT_EVALUATE = "aFP_ProductEvaluate";//Android  | 产品评价
    String GLOBALPRODUCTDETAIL = "aFP_GlobalProductDetail";//Android  | 海外购产品详情
    String PRODUCTCONSULT = "aFP_ProductConsult";//Android  | 产品咨询
    /**
     * One tag covers every payment choice named in the comment: WeChat, Alipay, banner and finish.
     */
    String CHOOSEPAYMAY = "aFP_ChoosePayWay";//微信、支付宝、banner、finish
    String CONFIRMVIRTUALORDER = "aFP_ConfirmVirtualOrder";//Android  | 确认虚拟订单
    String PAYSUCCESS = "aFP_PaySuccess";//Android  | 支付成功
    String ROOT_PHONE = "aFP_Root_Phone";//Android  | 手机号
    String SHOPCART = "aFP_ShopCart";//Android  | 购物车
    String COUPON = "aFP_Coupon";//未使用、已使用、已过期
    String PAYMENT = "aFP_Payment";//Android  | 支付
    String MYREMIND = "aFP_MyRemind";//现货提醒、补货提醒
    String HOTSEARCH = "aFP_HotSearch";//热门搜索
    /**
     * The constant is STORESEARCH, but its value is the plain "aFP_Search".
     */
    String STORESEARCH = "aFP_Search";//搜索     | 搜索
    String STOREBASE = "aFP_StoreBase";
    String STOREMAIN = "aFP_StoreMain";
    String SEARCHPROLIST = "aFP_SearchProList";//Android  | 搜索产品列表
    String ORDERSElLECTCOUPON = "aFP_OrderSelectCoupon";//Android  | 确认订单选择优惠券
    String SHAREORDER = "aFP_ShareOrder";//Android  | 晒单
    String MYSHAREORDER = "aFP_MyShareOrder";//Android  | 我的晒单
    String SELECTLOGISTICS = "aFP_SelectLogistics";//Android  | 选择物流
    String EDITADDRESS = "aFP_EditAddress";//Android  | 编辑地址
    String MANAGERADDRESS = "aFP_ManagerAddress";//Android  | 管理地址
    String SELECTADDRESS = "aFP_SelectAddress";//Android  | 选择地址
    String PROMOTIONCODE = "aFP_PromotionCode";//Android  | 优惠码
    String RECOMMENDPRODUCT = "aFP_RecommendProduct";//Android  | 为您推荐页
    String SHOWORDERMAIN = "aFP_ShowOrderMain";//Android  | 晒单
    String SPECIALPROLIST = "aFP_SpecialProList";//Android  | 断货专区
    String EDITPRESONAINFO = "aFP_EditPresonaInfo";//Android  | 修改个人资料
    String GENDER = "aFP_Gender";//Android  | 设置性别
    String MYVIPLEVEL = "aFP_MyVIPLevel";//Android  | 我的VIP等级
    String VIPINFO = "aFP_VIPInfo";//Android  | VIP特权说明
    String DISCOUNTSESSION = "aFP_DiscountSession";//Android  | 折扣专区屏幕页面
    String PUBLISHMAIN = "aFP_PublishMain";//Android  | 发帖主界面
    String MINECOUPON = "aFP_MineCoupon";//未使用、已使用、已过期
    String MINEPURCHASECODE = "aFP_MinePurchaseCode";
    String MINECOLLECTIONGOODS = "aFP_MineCollectionGoods";//Android  | 我的商品收藏
    String MINECOLLECTIONBRAND = "aFP_MineCollectionBrand";//Android  | 我的品牌收藏
    String MINEBROWSEHISTORY = "aFP_MineBrowseHistory";//Android  | 我的浏览历史
    String RETURNDETAIL = "aFP_ReturnDetail";//Android  | 退货步骤明细(退再买再退)
    String REFUNDING = "aFP_Refunding";//Android  | 退款查询（退货中)
    String RETURNLOGISTICS = "aFP_ReturnLogistics";//Android  | 提交物流单号
    /**
     * Same value as PRODUCT_EVALUATE, so a receiver gets one identical tag from either constant.
     */
    String EXPRESSLIST = "aFP_ProductEvaluate";//Android  | 选择快递公司
    String EXCHANGING = "aFP_Exchanging";//Android  | 换货查询（换货中）
    String MINEORDERDETAIL = "aFP_MineOrderDetail";//Android  | 我的订单明细
    String LIMITPURCHASEHOME = "aFP_LimitPurchaseHome";//Android  | 起购号查询首页（起购号）
    String MYMIND = "aFP_Mymind";//Android  | 查询排队结果（起购号）
    /**
     * The Global* tags cover the overseas purchase flow: category, brand, products, buying,
     * paying, logistics, ordering, addresses and orders.
     */
    String  GLOBALCATEGORY = "aFP_GlobalCategory";//海外购分类
    String  GLOBALBRAND  = "aFP_GlobalBrand";//海外购品牌
    String LIMITPURCHASEDETAIL = "aFP_LimitPurchaseDetail";//Android  | 限购详情
    String LIMITPURCHASECHANNEL = "aFP_LimitPurchaseChannel";//Android  | 限购频道选择
    String  GLOBALPRODUCTLIST = "aFP_GlobalProductList";//海外购商品列表
    String  GLOBALPURCHASE  =  "aFP_GlobalPurchase";//海外购购买
    String  GLOBALPAYMENT  =  "aFP_GlobalPayment";//海外购支付
    String  GLOBALLOGISTICS  =  "aFP_GlobalLogistics";//海外购物流
    /**
     * Queue and result tags belong to the overseas queueing flow described in the comments beside
     * them.
     */
    String  QUEUE  =  "aFP_Queue";//海外购排队等待
    String  QUEUERESULT  =  "aFP_QueueResult";//海外购排队结果
    String  GLOBALTAKEORDER  =  "aFP_GlobalTakeOrder";//海外购下单
    String  GLOBALADDRESSMANAGER  =  "aFP_GlobalAddressManager";//海外购地址列表
    String  GLOBALADDRESSEDIT  =  "aFP_GlobalAddressEdit";//海外购地址编辑
    String  GLOBALADDRESSSELECT  =  "aFP_GlobalAddressSelect";//海外购地址选择
    String GLOBALORDERLIST  =  "aFP_GlobalOrderList" ;//排队中订单
    String GLOBALORDERDETAIL  =  "aFP_GlobalOrderDetail" ;//排队中订单详情
    /**
     * The N-prefixed tags mark the newer login screens: verification code, passwords, phone
     * binding, login and country codes.
     */
    String NVERIFICODEVIEW  =  "aFP_NVerifiCodeView" ;//新版验证码页
    String INSTALMENT  =  "aFP_Instalment" ;//分期支付
    String NSETPASSWORDVIEW  =  "aFP_NSetPasswordView" ;//设置新密码页面
    String NBINDPHONEVIEW  =  "aFP_NBindPhoneView" ;//手机绑定页面
    String RECEIVEBIRTHDAYCOUPON  =  "aFP_ReceiveBirthdayCoupon" ;//领取生日优惠券
    String NLOGIN  =  "aFP_Nlogin" ;//新版登录
    String NFORGETPASSWORDVIEW  =  "aFP_NForgetPasswordView" ;//新版忘记密码
    String QUESTIONLISTCONTROLLER  =  "aFP_QuestionListController" ;//问题列表界面
    String QUESTIONDESCRIPTIONCONTROLLER  =  "aFP_QuestionDescriptionController" ;//问题问卷界面
    String NCOUNTRYLISTVIEW = "aFP_NCountryListView";//新版国际区号界面
    String NINTERNATIONALVIEW = "aFP_NInternationalView";//国际手机号页面
    String MINEORDERCONTENT = "aFP_MineOrderContent";//我的-订单：单品点击
    String  H5ACTIVITY = "aFP_H5Activity";//H5活动来源
    String  MINEORDERCHANGEGOODS = "aFP_MineOrderChangeGoods";//我的-订单：更多-换货
    String  MINESETTING = "aFP_MineSetting";//我的-设置
    String  INSTALMENTGOODSTAKEORDER = "aFP_InstalmentGoodsTakeOrder";//分期商品支付
    String  EXCHANGEDETAIL = "aFP_ExchangeDetail";//退换货详情
    String  VIEWDIMENSIONCODE = "aFP_ViewDimensionCode";//我的专属二维码


}

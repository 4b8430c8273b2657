/*
 * Holds the tags that mark which page an event came from, as string constants shared across the
 * app. Every value starts with "aFP_" and is matched as exact, case-sensitive text, so a tag's
 * spelling, not its constant name, is what counts. As interface fields they are implicitly public
 * static final compile-time constants, so their text is copied into callers when compiled and
 * callers must be rebuilt after a value changes.
 */
package com.prirator.yohobuy.utils;

/**
 * 事件来源页面
 * 
 */
public interface FromPageConst {
    // 发现页的频道页
    String SECLVCHAN = "aFP_SubChannel";
    /**
     * Nothing makes values unique: SECLVCHAN and SUBCHANNEL both hold "aFP_SubChannel", so an
     * event carrying that tag cannot show which constant set it.
     */
    String PUBLISHMAIN = "aFP_PublishMain";
    String ACTIVITY = "aFP_Activity";
    /**
     * EXPRESSLIST holds the same text as PRODUCT_EVALUATE, "aFP_ProductEvaluate", so code matching
     * on one also matches the other.
     */
    String EXPRESSLIST = "aFP_ProductEvaluate";
    String SHOW = "aFP_ShowMain";
    String SHOWORDERMAIN = "aFP_ShowOrderMain";
    String SHAREORDER = "aFP_PostContent";
    String MYSHAREORDER = "aFP_ShowMinePost";

    String H5ACTIVITY = "aFP_H5Activity";
    String CMTMAIN = "aFP_CmtMain";
    String CMTPERSONAL = "aFP_CmtPersonal";

    String QUEUE = "aFP_Queue";
    String QUEUERESULT = "aFP_QueueResult";

    // 首页
    String LATESTPROLIST = "aFP_LatestProList";
    String STROLL = "aFP_Stroll";

    /**
     * Each value in this group starts with "aFP_Cmt", as do CMTMAIN and CMTPERSONAL above.
     */
    String CMTDETAILCONTENT = "aFP_CmtDetailContent";
    String CMTSYSTEMMESSAGE = "aFP_CmtSystemMessage";
    String CMTRECEIVEADMIRE = "aFP_CmtReceiveAdmire";
    String CMTCHANNELCONTENT = "aFP_CmtChannelContent";
    String CMTLAUDUSERLIST = "aFP_CmtLaudUserList";
    String CMTMESSAGECENTER = "aFP_CmtMessageCenter";
    String CMTMINECOMMUNITY = "aFP_CmtMineCommunity";

    String HOME = "aFP_Home";
    String HOTSEARCH = "aFP_HotSearch";
    String MY = "aFP_My";
    String SIGNIN = "aFP_SignIn";
    String CATEGORY = "aFP_Category";
    String LIMITPURCHASEDETAIL = "aFP_LimitPurchaseDetail";
    String BRAND = "aFP_Brand";
    String SHOPCART = "aFP_ShopCart";
    String WEB = "aFP_Web";
    String MYREMIND = "aFP_MyRemind";
    /**
     * MYMIND holds "aFP_Mymind" with a lower-case m, while MYREMIND holds "aFP_MyRemind"; matching
     * is exact, so the case must be kept.
     */
    String MYMIND = "aFP_Mymind";
    String MINECOLLECTIONBRAND = "aFP_MineCollectionBrand";
    String MINEORDERDETAIL = "aFP_MineOrderDetail";
    String MINECOLLECTIONGOODS = "aFP_MineCollectionGoods";
    String MINEBROWSEHISTORY = "aFP_MineBrowseHistory";
    String MYVIPLEVEL = "aFP_MyVIPLevel";
    String MINESETTING = "aFP_MineSetting";
    String TOPRANKING = "aFP_TopRanking";
    String RECOMMENDPRODUCT = "aFP_RecommendProduct";
    /**
     * Name and value differ here: STROLLCONTENT holds "aFP_GuangDetail" and the next three hold
     * "aFP_GuangMineFavor", "aFP_GuangComment" and "aFP_GuangFashion", so search by value when
     * tracing one of these tags.
     */
    String STROLLCONTENT = "aFP_GuangDetail";
    String STROLLSAVE = "aFP_GuangMineFavor";
    
    String STROLLCOMMENT = "aFP_GuangComment";
    String STROLLCOLLECT = "aFP_GuangFashion";

    String PAYSUCCESS = "aFP_PaySuccess";
    String PAYMENT = "aFP_Payment";
    String SHORTSIZEPROLIST = "aFP_ShortSizeProList";
    String NEWUSERPROLIST = "aFP_NewUserProList";
    String ORDERSElLECTCOUPON = "aFP_OrderSelectCoupon";
    String LIMITPURCHASEHOME = "aFP_LimitPurchaseHome";
    String LIMITPURCHASECHANNEL = "aFP_LimitPurchaseChannel";
    String SPECIALPROLIST = "aFP_SpecialProList";
    String SEARCHPROLIST = "aFP_SearchProList";
    String LOGISTICSCONTROLLER = "aFP_LogisticsController";

    String STOREBASE = "aFP_StoreBase";
    /**
     * STORESEARCH holds the bare "aFP_Search", without the "Store" word its neighbours carry in
     * their values.
     */
    String STORESEARCH = "aFP_Search";
    String HEIGHTANDWEIGHTSETTING = "aFP_HeightAndWeightSetting";
    String STOREMAIN = "aFP_StoreMain";
    String GIFT = "aFP_Gift";
    String INSTALMENT = "aFP_Instalment";
    String OUTLHOME = "aFP_OutLetHome";
    String OUTLETPROLIST = "aFP_OutLetProList";
    String BRADNPROLIST = "aFP_BrandProList";
    String CATEGORYPROLIST = "aFP_CategoryProList";
    String VIPPROLIST = "aFP_VipProList";
    String CATEGORYCONCERN = "aFP_CategoryConcern";

    String COUPON = "aFP_Coupon";
    String VIPDETAIL = "aFP_VipDetail";

    String DISCOUNTPROLIST = "aFP_DiscountProList";
    String DISCOUNTSESSION = "aFP_DiscountSession";

    String LOGISTICS = "aFP_Logistics";

    // login
    String NLOGIN = "aFP_Nlogin";
    /**
     * Values in this group put an N after the prefix, starting from "aFP_Nlogin" with a lower-case
     * l; they are different text from the LOGIN group below, so the two groups never match each
     * other.
     */
    String NSETPASSWORDVIEW = "aFP_NSetPasswordView";
    String NFORGETPASSWORDVIEW = "aFP_NForgetPasswordView";
    String NVERIFICODEVIEW = "aFP_NVerifiCodeView";
    String NBINDPHONEVIEW = "aFP_NBindPhoneView";
    String NCOUNTRYLISTVIEW = "aFP_NCountryListView";
    String NINTERNATIONALVIEW = "aFP_NInternationalView";

    // 我的页面
    String MINECOUPON = "aFP_MineCoupon";
    String MINEPURCHASECODE = "aFP_MinePurchaseCode";
    String MINEORDERCHANGEGOODS = "aFP_MineOrderChangeGoods";
    String EXCHANGING = "aFP_Exchanging";
    // 登录页
    String LOGIN = "aFP_Login";
    String SENDEDEMAIL = "aFP_SendedEmail";
    String GETPSDFROMEMAIL = "aFP_GetPsdFromEmail";
    String ENTERPASSWORD = "aFP_EnterPassword";
    String ASSOCIATEPHONE = "aFP_AssociatePhone";
    String VERIFICATIONCODE = "aFP_VerificationCode";
    String SETNEWPASSWORD = "aFP_SetNewPassword";
    
    //优惠码页
    String PROMOTIONCODE = "aFP_PromotionCode";

    String SELECTADDRESS = "aFP_SelectAddress";

    /**
     * CHOOSEPAYMAY holds "aFP_ChoosePayWay"; the constant name and its value are spelled
     * differently.
     */
    String CHOOSEPAYMAY = "aFP_ChoosePayWay";
    String CONFIRMVIRTUALORDER = "aFP_ConfirmVirtualOrder";

    String MINEORDERCONTENT = "aFP_MineOrderContent";
    String EXCHANGEDETAIL = "aFP_ExchangeDetail";

    String RETURNDETAIL = "aFP_ReturnDetail";
    String COMMITCONSULT = "aFP_CommitConsult";

    String REFUNDING = "aFP_Refunding";

    String SELECTLOGISTICS = "aFP_SelectLogistics";
    String VIPINFO = "aFP_VIPInfo";
    String VIEWDIMENSIONCODE = "aFP_ViewDimensionCode";
    String PRODUCTCONSULT = "aFP_ProductConsult";
    String PRODUCT_EVALUATE = "aFP_ProductEvaluate";
    String PRODUCTDETAIL = "aFP_ProductDetail";

    String RETURNLOGISTICS = "aFP_ReturnLogistics";
    String HOMEDRAWERLEVEL1 = "aFP_HomeDrawerLevel1";
    String EDITPRESONAINFO = "aFP_EditPresonaInfo";

    String ROOT_PHONE = "aFP_Root_Phone";

    String MODIFYNICKNAME = "aFP_ModifyNickName";
    String GENDER = "aFP_Gender";
    String EDITADDRESS = "aFP_EditAddress";

    String QUESTIONLISTCONTROLLER = "aFP_QuestionListController";
    String QUESTIONDESCRIPTIONCONTROLLER = "aFP_QuestionDescriptionController";

    // 海购
    String GLOBALPURCHASE = "aFP_GlobalPurchase";

    String GLOBALORDERDETAIL = "aFP_GlobalOrderDetail";

    String GLOBALCATEGORY = "aFP_GlobalCategory";

    String GLOBALORDERLIST = "aFP_GlobalOrderList";

    String GLOBALBRAND = "aFP_GlobalBrand";
    /**
     * SUBCHANNEL repeats SECLVCHAN's "aFP_SubChannel", so either constant may be used to send or
     * match that tag.
     */
    String SUBCHANNEL = "aFP_SubChannel";

    String GLOBALLOGISTICS = "aFP_GlobalLogistics";
    String GLOBALPAYMENT = "aFP_GlobalPayment";
    String GLOBALTAKEORDER = "aFP_GlobalTakeOrder";
    String GLOBALADDRESSSELECT = "aFP_GlobalAddressSelect";

    /**
     * Each GLOBAL-named constant holds a value starting with "aFP_Global", while MANAGERADDRESS
     * and INSTALMENTGOODSTAKEORDER below do not.
     */
    String GLOBALPRODUCTDETAIL = "aFP_GlobalProductDetail";
    String GLOBALPRODUCTLIST = "aFP_GlobalProductList";
    String GLOBALADDRESSMANAGER = "aFP_GlobalAddressManager";
    String GLOBALADDRESSEDIT = "aFP_GlobalAddressEdit";
    String MANAGERADDRESS = "aFP_ManagerAddress";
    String INSTALMENTGOODSTAKEORDER = "aFP_InstalmentGoodsTakeOrder";

    String RECEIVEBIRTHDAYCOUPON = "aFP_ReceiveBirthdayCoupon";

    /**
     * LANUCH holds "aFP_Lanuch", spelled like its name, so matching code must use that exact text.
     */
    String LANUCH = "aFP_Lanuch";
}

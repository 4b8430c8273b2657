/*
 * Declares the account-area calls: orders, messages, favorites, refunds and returns, coupons,
 * help, feedback, WeChat binding and address updates. Most return an RrtMsg, but the returns flow,
 * help pages, start ad and WeChat lookups return typed models or a map directly, so their callers
 * get parsed objects rather than a message. Most paged calls take an int index plus a page size,
 * while getMsgList takes only a page.
 */
package com.prirator.yohobuy.serverapi.definition;

import cn.cyretix.entry.RrtMsg;

import com.prirator.yohobuy.addressmanager.model.DeliveryAddress;
import com.prirator.yohobuy.loginandregister.model.BindRequestMode;
import com.prirator.yohobuy.main.model.StartAd;
import com.prirator.yohobuy.order.model.RefundSendType;
import com.prirator.yohobuy.order.model.ReturnsOrderSuccess;
import com.prirator.yohobuy.order.model.ReturnsRefundOrder;
import com.prirator.yohobuy.order.model.ReturnsReplaceOrder;
import com.prirator.yohobuy.publicmodel.WXUserInfo;
import com.prirator.yohobuy.serverapi.model.OnlineServiceCategory;
import com.prirator.yohobuy.serverapi.model.QuestionDetail;
import com.prirator.yohobuy.serverapi.model.QuestionList;

import java.util.HashMap;

public interface IMineService {

    // 订单
    RrtMsg getOrderList(int index, int pagesize, String type, String lang);

    RrtMsg confirmOrder(String orderno, String lang);

    /**
     * Takes method and mode strings beyond orderno and lang, unlike deleteOrder, which takes only
     * orderNo and lang.
     */
    RrtMsg delOrder(String orderno, String lang,String method,String mode);
    
    RrtMsg orderBugAgain(String orderNo, String lang);

    RrtMsg getShareInfo(String orderno, String jsonStr);

    RrtMsg getOrderDetail(String orderno);

    RrtMsg getOrderShareInfo(String orderNo, String lang);

    RrtMsg deleteOrder(String orderNo, String lang);

    // 消息中心
    RrtMsg getMsgList(int page);

    RrtMsg addLocalBrowseLogToServer(String broseData);

    RrtMsg getBrowseHistoryList(int index, int size, String method, String description);

    RrtMsg getSpaceOrderdetail(String urlMap, String mtd);

    RrtMsg getUnreadMsg();

    /**
     * Takes a StringBuilder rather than a String, so the caller passes the builder it assembled
     * the id text in.
     */
    RrtMsg deleteMsg(StringBuilder id);

    RrtMsg getCertificationPop();

    RrtMsg getCertificationLayout();

    RrtMsg getCommentPro(String url, String description);

    RrtMsg getExchange(String url, String remind_code,String companyName);

    RrtMsg getFavBrandList(int index, int pageSize, String params);

    RrtMsg getFavProList(int index, int pageSize, String params);

    RrtMsg getVipInfo();

    RrtMsg getCancelReason(String orderno);

    /**
     * reason is passed as an int, detail_reason as a String.
     */
    RrtMsg cancelRefund(String orderno, int reason, String detail_reason);

    RrtMsg getMemberBill();

    RrtMsg getFuzzySearch(String term, String url);

    RrtMsg getHotKeyWords();

    RrtMsg getInfoNum(String auth_2);

    RrtMsg getInstalmentStatus();

    RrtMsg getRefundList(int index, int page_size, String auth);

    RrtMsg getRefund(String goods_ids, String nums, String desc);

    RrtMsg refundApply(String order_id, String ids, String theme, String cause);

    RrtMsg getRefundApplyReason(String order_id);

    /**
     * Returns a RefundSendType model directly instead of an RrtMsg.
     */
    RefundSendType getRefundSendType(String order_id, String goods_ids, String description);

    RrtMsg checkExpress(String order_id, String express_sn, String express_name, String description);

    /**
     * getReplaceOrder and getRefundGoodsList likewise return their order models directly.
     */
    ReturnsReplaceOrder getReplaceOrder(String order_id, String goods_ids, String description);

    ReturnsRefundOrder getRefundGoodsList(String returns_goods, String order_id, String type);

    ReturnsOrderSuccess submitReturnsGoods(String audit_goods, String order_id, String mode, String audit_ex, String photos);

    /**
     * Takes eleven String arguments whose order must match the declaration exactly, because they
     * share one type and a swap would still compile.
     */
    ReturnsOrderSuccess submitReplaceGoods(String order_id, String repe_image, String repe_ex, String repe_goods, String goods_num,
            String photos, String show_goodsname, String repe_goodsname, String show_size, String size, String repe_goods_size);

    /**
     * getCoupons keys on uid and category, getCouponsList on a rediscode string.
     */
    RrtMsg getCoupons(String uid, String category);

    RrtMsg getCouponsList(String rediscode, String description);

    RrtMsg getCoinNum();

    RrtMsg getAddComment(String url, String description);

    RrtMsg submitSuggestion(String faultType, String contact, String content, String mobile);

    RrtMsg feedBack(String content, String description);

    /**
     * getHelp returns a raw String, while getHelpList, getHelpCategory and getHelpDetail return
     * QuestionList, OnlineServiceCategory and QuestionDetail models.
     */
    String getHelp(String url, String description);

    QuestionList getHelpList(int type, String description);

    public OnlineServiceCategory getHelpCategory();

    public QuestionDetail getHelpDetail(int helpId, String description);
     
    RrtMsg getServiceOnline();

    RrtMsg submitSugImg(String imgPath);

    RrtMsg getCoinList(String uid, String desc);

    RrtMsg getAllPrivilege();

    /**
     * Takes a HashMap of request values and returns a WXUserInfo; getWxOpenId instead takes the
     * wxCode and returns a String map.
     */
    public WXUserInfo getWxUnionId(HashMap<String,String> mode);

    public RrtMsg getYohoodTicketInfo();
    
    public RrtMsg getActivity();
    
    /**
     * Returns a StartAd model directly.
     */
    public StartAd getStartAd();
    
    public RrtMsg validCode(String phone, String code,String params);
    
    /**
     * relatedMobileAndEmail and checkIsCanBind take the same BindRequestMode type used by the
     * login service's binding calls.
     */
    public RrtMsg relatedMobileAndEmail(BindRequestMode bindMode);
    
    public RrtMsg bindWXAccount(String wxCode, String tag);
    
    public HashMap<String,String> getWxOpenId(String wxCode);
    
    public RrtMsg checkIsCanBind(BindRequestMode bindMode);
    public RrtMsg getAnnouncement();

    RrtMsg getFavProNum(String method);
    
    public RrtMsg setShareSucess(String url,String activityName,String parameters);

    RrtMsg getRedPackageNum();

    public RrtMsg sendCode(String url, String description);

    public RrtMsg updateAddress(String order_id, String address, String description);

    /**
     * Takes a whole DeliveryAddress object, while updateAddress takes the address as a String with
     * order_id first.
     */
    public RrtMsg updateOrderAddress(DeliveryAddress address, String order_id, String env);
    
    public RrtMsg notLike(String url, String description);

    public  RrtMsg getLimitCodeIndicator(String buyFrom);
}

/*
 * Declares the checkout calls, each returning an RrtMsg. They cover address book upkeep, area
 * lookup for picking an address level by level, order preview, price recomputation, coupon counts,
 * order submission and express-company data. Ordinary cart checkout, deposit orders, buy-now
 * orders and virtual-goods orders each have their own group of methods. The buy-now group is
 * overloaded with extra trailing arguments such as fromPage.
 */
package com.prirator.yohobuy.serverapi.definition;

import cn.cyretix.entry.RrtMsg;

import com.prirator.yohobuy.order.model.InvoiceInfo;
import com.prirator.yohobuy.order.model.OrderComputeSubmitInfo;
import com.prirator.yohobuy.order.model.SubmitExpressCompanyInfo;
import com.prirator.yohobuy.order.model.VirtualTakeOrderSumbitInfo;
import com.prirator.yohobuy.publicmodel.AddressInfo;

public interface ITakeOrderService {
    /**
     * 获取用户地址
     */
    RrtMsg getAddressList(String contentType);

    /**
     * 添加地址
     */
    RrtMsg addAddress(AddressInfo addressInfo, String contentType);
    /**
     * 修改地址
     */
    RrtMsg modifyAddress(AddressInfo addressInfo, String contentType);
    /**
     * 删除地址
     */
    RrtMsg deleteAddress(AddressInfo addressInfo, String contentType);
    /**
     * 获取订单信息
     */
    RrtMsg getOrderInfo(String typeId, String goodsId, String fromPage);

    /**
     * 获取预付款订单信息
     */
    RrtMsg getDepositOrderInfo(String goodsId);

    /**
     * 获取优惠券数量
     */
    RrtMsg getCountUsableCoupon();
    
    
    /**
     * 获取一个区域的信息，用于添加收货地址时进行地址的逐级选择。
     * @param pid 根地址编号，一般设置为0
     */
    RrtMsg getAearInfoList(String pid);
    
    /**
     * 价格计算
     */
    RrtMsg getPriceChange(OrderComputeSubmitInfo orderInfo, String token, String fromPage);

    /**
     * 预付款价格计算
     */
    RrtMsg getDepositPriceChange(OrderComputeSubmitInfo orderInfo);
    
    /**
     * 物流公司信息
     */
    RrtMsg getExpressCompanyList(String parameter);
    /**
     * 地址设置默认  contentType 用来保存用户统计
     */
    RrtMsg setDefAddress(AddressInfo address,String contentType);
    /**
     * 提交订单
     */
    RrtMsg sumbitOrder(OrderComputeSubmitInfo orderInfo, InvoiceInfo invoiceInfo, String tokenData, String fromPage, String referer);
    /**
     * 提交预付款订单
     */
    RrtMsg sumbitDepositOrder(OrderComputeSubmitInfo orderInfo, InvoiceInfo invoiceInfo);

    /**
     * 立即购买接口
     */
    RrtMsg BuyNowGetOrderInfo(String sku_id , String goods_spu_id, String number, String fromPage, String referer);

    /**
     * Overload of the buy-now order preview that adds a trailing extra string after the same five
     * arguments in the same order.
     */
    RrtMsg BuyNowGetOrderInfo(String sku_id , String goods_spu_id, String number, String fromPage, String referer, String extra);

    /**
     * 获取一个地区的详细信息 通过地区的id
     * @param areaId 地区的唯一标示符
     */
    RrtMsg getAreaInfoNew(String areaId);

    /**
     * 立即购买价格计算
     */
    RrtMsg BuyNowGetPriceChange(OrderComputeSubmitInfo orderInfo, String tokenData);

    /**
     * Overload that adds fromPage after the token data, in the same shape as the three-argument
     * getPriceChange used for cart checkout.
     */
    RrtMsg BuyNowGetPriceChange(OrderComputeSubmitInfo orderInfo, String tokenData, String fromPage);

    /**
     *  立即购买使用优惠券数量
     */
    RrtMsg BuyNowGetCountUsableCoupon(String sku_id , String fromPage);

    /**
     * 立即购买 提交订单
     */
    RrtMsg BuyNowSumbitOrder(OrderComputeSubmitInfo orderInfo, InvoiceInfo invoiceInfo, String tokenData);

    /**
     * Overload that adds fromPage; unlike sumbitOrder, it takes no referer argument.
     */
    RrtMsg BuyNowSumbitOrder(OrderComputeSubmitInfo orderInfo, InvoiceInfo invoiceInfo, String tokenData, String fromPage);

    /**
     * 获取全国快递货到付款地址
     */
 	RrtMsg getExpressPhoneAddressList();

    /**
     * 虚拟商品提交订单
     */
    RrtMsg getVirtualTakeOrder(VirtualTakeOrderSumbitInfo orderInfo, String type);

    /**
     * Submits a virtual-goods order from the info object alone, whereas getVirtualTakeOrder also
     * takes a type string.
     */
    RrtMsg sumbitVirtualGoodsOrder(VirtualTakeOrderSumbitInfo orderInfo);

    /**
     * The express number is an int while the area id stays a String, so a caller holding the
     * number as text must convert it first.
     */
    RrtMsg sumitExpressCompany(SubmitExpressCompanyInfo submitExpressCompanyInfo,int expressNo,String areaId);
}

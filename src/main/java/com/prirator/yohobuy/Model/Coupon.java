package com.prirator.yohobuy.Model;

/**
 * 优惠券(对应Coupon模型)
 */
public class Coupon {
    public String coupon_pic;                       // 图片地址
    public String id;                               // 分类ID不能为空
    public String start_date;                       //开始时间;
    public String end_date;                         //结束时间;
    public boolean status;                          //优惠券使用状态;
    public String coupons_code;                     //优惠券规则;
    public float couponValue;                          //优惠券金额;
    public String coupon_caption;                   //优惠券描述;
    public String canUse;                           //是否可用;支持 true 和 false
    public String coupons_id;                 //优惠券编号;
}

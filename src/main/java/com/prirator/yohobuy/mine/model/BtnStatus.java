/*
 * Holds one on/off flag per order action, each with a plain getter and setter and no logic between
 * them. Every flag is a primitive boolean, so a flag that was never set reads false rather than
 * null. Nothing here stops several flags from being true at the same time, and no flag depends on
 * another.
 */
package com.prirator.yohobuy.mine.model;

public class BtnStatus {
    /**
     * Getters use the JavaBeans is-prefix for booleans, for example isGetExpress for getExpress,
     * and setter names mirror the field names.
     */
    private boolean afterService;   //售后申请
    private boolean buyNow;         //立即购买
    private boolean closeOrder;     //取消订单
    private boolean confirm;        //提醒发货
    private boolean delOrder;       //订单删除
    private boolean getExpress;     //查看物流
    private boolean lookQrcode;     //查看二维码
    private boolean modifyAddress;  //修改地址
    private boolean readd;          //再次加入购物袋
    private boolean refundApply;    //申请退款
    private boolean shareOrder;     //晒单评价

    public boolean isAfterService() {
        return afterService;
    }

    public boolean isBuyNow() {
        return buyNow;
    }

    public boolean isCloseOrder() {
        return closeOrder;
    }

    public boolean isConfirm() {
        return confirm;
    }

    public boolean isDelOrder() {
        return delOrder;
    }

    public boolean isGetExpress() {
        return getExpress;
    }

    public boolean isLookQrcode() {
        return lookQrcode;
    }

    public boolean isModifyAddress() {
        return modifyAddress;
    }

    public boolean isReadd() {
        return readd;
    }

    public boolean isRefundApply() {
        return refundApply;
    }

    public boolean isShareOrder() {
        return shareOrder;
    }

    public void setAfterService(boolean afterService) {
        this.afterService = afterService;
    }

    public void setBuyNow(boolean buyNow) {
        this.buyNow = buyNow;
    }

    public void setCloseOrder(boolean closeOrder) {
        this.closeOrder = closeOrder;
    }

    public void setConfirm(boolean confirm) {
        this.confirm = confirm;
    }

    public void setDelOrder(boolean delOrder) {
        this.delOrder = delOrder;
    }

    public void setGetExpress(boolean getExpress) {
        this.getExpress = getExpress;
    }

    public void setLookQrcode(boolean lookQrcode) {
        this.lookQrcode = lookQrcode;
    }

    public void setModifyAddress(boolean modifyAddress) {
        this.modifyAddress = modifyAddress;
    }

    public void setReadd(boolean readd) {
        this.readd = readd;
    }

    public void setRefundApply(boolean refundApply) {
        this.refundApply = refundApply;
    }

    public void setShareOrder(boolean shareOrder) {
        this.shareOrder = shareOrder;
    }
}

/*
 * Models an order-list response: an RrtMsg carrying a list of OrderItem orders. Each order holds
 * its code, status and type with their descriptions, timestamps, an amount and a list of
 * OrdersGoodsBoList goods lines. All three classes are plain holders with getters and setters and
 * no checks, so any field that is never set stays null, or 0 for numbers. OrderListServiceImpl
 * names OrderInfo as the target type when it parses order responses.
 */
package com.prirator.im.serviceapi.model;

import cn.cyretix.entry.RrtMsg;

import java.util.List;

public class OrderInfo extends RrtMsg {

    /**
     * Holds the orders; getData returns this same list, not a copy, so edits made through it
     * change this object. It is null until setData runs.
     */
    private List<OrderItem> data;

    public void setData(List<OrderItem> data) {
        this.data = data;
    }

    public List<OrderItem> getData(){
        return data;
    }

    /**
     * Static nested, so it can be built without an enclosing OrderInfo; one instance stands for
     * one order in data.
     */
    public static class OrderItem{
        /**
         * Kept as text; no date parsing happens here, so createTime and updateTime hold whatever
         * form they were set in.
         */
        private String createTime;
        /**
         * An int primitive, so it reads 0 when never set, which cannot be told apart from a real
         * count of zero.
         */
        private int goodsNumber;
        private String id;
        /**
         * A float primitive: it reads 0.0 when unset and keeps about seven significant digits, so
         * 12345.67 is held as the nearest float to that value.
         */
        private float lastOrderAmount;
        private String orderCode;
        /**
         * Status and type each pair a code with a readable text in the matching Desc field;
         * nothing here keeps the two in step.
         */
        private String orderStatus;
        private String orderStatusDesc;
        private String orderType;
        private String orderTypeDesc;

        /**
         * The goods lines of this order, with the same null-until-set and shared-reference
         * behaviour as OrderInfo.data.
         */
        private List<OrdersGoodsBoList> ordersGoodsBoList;
        private String refundStatus;
        private String updateTime;

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setGoodsNumber(int goodsNumber) {
            this.goodsNumber = goodsNumber;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLastOrderAmount(float lastOrderAmount) {
            this.lastOrderAmount = lastOrderAmount;
        }

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public void setOrderStatusDesc(String orderStatusDesc) {
            this.orderStatusDesc = orderStatusDesc;
        }

        public void setOrderType(String orderType) {
            this.orderType = orderType;
        }

        public void setOrderTypeDesc(String orderTypeDesc) {
            this.orderTypeDesc = orderTypeDesc;
        }

        public void setOrdersGoodsBoList(List<OrdersGoodsBoList> ordersGoodsBoList) {
            this.ordersGoodsBoList = ordersGoodsBoList;
        }

        public void setRefundStatus(String refundStatus) {
            this.refundStatus = refundStatus;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getGoodsNumber() {
            return goodsNumber;
        }

        public String getId() {
            return id;
        }

        public float getLastOrderAmount() {
            return lastOrderAmount;
        }

        public String getOrderCode() {
            return orderCode;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public String getOrderStatusDesc() {
            return orderStatusDesc;
        }

        public String getOrderType() {
            return orderType;
        }

        public String getOrderTypeDesc() {
            return orderTypeDesc;
        }

        public List<OrdersGoodsBoList> getOrdersGoodsBoList() {
            return ordersGoodsBoList;
        }

        public String getRefundStatus() {
            return refundStatus;
        }

        public String getUpdateTime() {
            return updateTime;
        }
    }


    /**
     * Despite its name, one instance is a single goods line of an order, not a list; OrderItem
     * keeps a List of them.
     */
    public static class OrdersGoodsBoList{
        /**
         * Stored as a String, unlike OrderItem.goodsNumber, so callers that need a number must
         * parse it themselves.
         */
        private String buyNumber;
        private String colorName;
        private String createTime;
        private String id;
        private String imgUrl;
        /**
         * A float primitive like lastOrderAmount, so an unset price reads as 0.0.
         */
        private float lastPrice;
        private String productName;
        /**
         * Stored as given with no validation; productSku, sizeName and the other strings may each
         * be null.
         */
        private String productSku;
        private String sizeName;

        public void setBuyNumber(String buyNumber) {
            this.buyNumber = buyNumber;
        }

        public void setColorName(String colorName) {
            this.colorName = colorName;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setLastPrice(float lastPrice) {
            this.lastPrice = lastPrice;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setProductSku(String productSku) {
            this.productSku = productSku;
        }

        public void setSizeName(String sizeName) {
            this.sizeName = sizeName;
        }

        public String getBuyNumber() {
            return buyNumber;
        }

        public String getColorName() {
            return colorName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getId() {
            return id;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public float getLastPrice() {
            return lastPrice;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductSku() {
            return productSku;
        }

        public String getSizeName() {
            return sizeName;
        }
    }
}

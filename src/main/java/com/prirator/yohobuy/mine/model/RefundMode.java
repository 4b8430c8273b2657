/*
 * Models one page of refund orders. RefundMode wraps a RefundInfo, which holds the page number,
 * the totals and a list of RefundData, and each RefundData lists its goods as MineOrder.OrderGood
 * items. Both nested classes are inner, non-static classes that implement Serializable, so each
 * one keeps a reference to its enclosing RefundMode, and creating one needs that instance.
 */
package com.prirator.yohobuy.mine.model;

import cn.cyretix.entry.RrtMsg;

import java.io.Serializable;
import java.util.List;

/**
 * 退款单model
 */
public class RefundMode extends RrtMsg {
    /**
     * If the field layout changes while this value and the nested ids stay the same, data
     * serialized earlier is still accepted and loaded into the new shape.
     */
    private static final long serialVersionUID = -2217061148442359136L;
    
    private RefundInfo data;
    
    public class RefundData implements Serializable{
        private static final long serialVersionUID = -4269327491519866258L;
        private String canCancel;
        private String create_time;
        /**
         * Goods reuse the order-list item type rather than a refund-specific one, so any change to
         * MineOrder.OrderGood also changes what this list holds.
         */
        private List<MineOrder.OrderGood> goods;
        private String id;
        private String order_code;
        /**
         * refund_type is the only int field of RefundData. The others, canCancel included, are
         * strings, so callers test them by their string value.
         */
        private int refund_type;
        private String status;
        private String status_name;
        public String getCanCancel() {
            return canCancel;
        }
        public String getCreate_time() {
            return create_time;
        }
        public List<MineOrder.OrderGood> getGoods() {
            return goods;
        }
        public String getId() {
            return id;
        }
        public String getOrder_code() {
            return order_code;
        }
        public int getRefund_type() {
            return refund_type;
        }
        public String getStatus() {
            return status;
        }
        public String getStatus_name() {
            return status_name;
        }
        public void setCanCancel(String canCancel) {
            this.canCancel = canCancel;
        }
        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
        public void setGoods(List<MineOrder.OrderGood> goods) {
            this.goods = goods;
        }
        public void setId(String id) {
            this.id = id;
        }
        public void setOrder_code(String order_code) {
            this.order_code = order_code;
        }
        public void setRefund_type(int refund_type) {
            this.refund_type = refund_type;
        }
        public void setStatus(String status) {
            this.status = status;
        }
        public void setStatus_name(String status_name) {
            this.status_name = status_name;
        }
        
    }
    
    public class RefundInfo implements Serializable{
        private static final long serialVersionUID = 8711974823190454945L;
        private List<RefundData> list;
        /**
         * page and total_page are ints while total is a String, so relating the record count to
         * the page count means parsing total first and guarding against null.
         */
        private int page;
        private String total;
        private int total_page;
        public List<RefundData> getList() {
            return list;
        }
        public int getPage() {
            return page;
        }
        public String getTotal() {
            return total;
        }
        public int getTotal_page() {
            return total_page;
        }
        public void setList(List<RefundData> list) {
            this.list = list;
        }
        public void setPage(int page) {
            this.page = page;
        }
        public void setTotal(String total) {
            this.total = total;
        }
        public void setTotal_page(int total_page) {
            this.total_page = total_page;
        }
        
    }
    
    public RefundInfo getData() {
        return data;
    }
    public void setData(RefundInfo data) {
        this.data = data;
    } 
    
}

/*
 * Wraps an RrtMsg with a list of RefundTypeDetail entries, each holding an id, an is_default
 * marker and a name, all as strings. ReturnsRefundOrder reuses the same entry type for its
 * return_amount_mode list.
 */
package com.prirator.yohobuy.order.model;

import cn.cyretix.entry.RrtMsg;

import java.util.List;

public class RefundSendType extends RrtMsg {

    private List<RefundTypeDetail> data;

    public List<RefundTypeDetail> getData() {
        return data;
    }

    public void setData(List<RefundTypeDetail> data) {
        this.data = data;
    }

    /**
     * This is a non-static inner class, so each instance needs an enclosing RefundSendType. Code
     * outside the class must write outerInstance.new RefundTypeDetail().
     */
    public class RefundTypeDetail {

        private String id;
        private String is_default;
        private String name;

        public String getId() {
            return id;
        }

        public String getIs_default() {
            return is_default;
        }

        public String getName() {
            return name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIs_default(String is_default) {
            this.is_default = is_default;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}

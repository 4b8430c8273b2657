package com.prirator.yohobuy.order.model;

/**
 * The notice block of an exchange or return answer (ExchangeDataInfo.notice, OrderDetail2.notice):
 * its title and remark text.
 */
public class NoticeInfo {
    private String title;
    private String remark;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
